/*
 * Shows the result screen after a full optimisation: a result icon, four buttons that open single
 * features, and a container that receives a native ad. The caller sets one click listener on all
 * four buttons, calls loadMopubAd to fetch and render an ad into the container, and plays the
 * entrance animations playHeadAndScrollAnimation and playResultAnimation. Leaving goes through the
 * animated getHideAnim or the immediate hideResult. Both hide the ad container, scroll the
 * enclosing NestedScrollView back to the top, hide this view and make the icon invisible, so the
 * next show starts from the same state. destroyAds releases the ad loaders and ads held in fields.
 */
package best.phone.cleaner.boost.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.utils.ads.AdHelper;
import best.phone.cleaner.boost.utils.ads.MoPubAdHolder;

import com.duapps.ad.DuNativeAd;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;

public class MainOptimizeResult extends FrameLayout {

    private TextView boostButton;
    private TextView junkCleanButton;
    private LinearLayout adContainer;
    private ImageView resultIcon;
    /**
     * Created lazily by the first playResultAnimation and reused afterwards; both hide paths
     * cancel it if it is still running.
     */
    private ObjectAnimator resultIconAnimator;
    private ImageView nativeAdImage;
    private ImageView nativeAdIcon;
    private TextView nativeAdTitle;
    private TextView nativeAdActionText;
    private TextView nativeAdBody;
    private LinearLayout adChoiceContainer;
    /**
     * The ad currently rendered in adContainer; each successful load destroys the previous one
     * before replacing it, so at most one is held.
     */
    private NativeAd nativeAd;
    /**
     * Loader from the latest loadMopubAd call; it is destroyed before a new one is created.
     */
    private MoPubAdHolder adLoader;
    private DuNativeAd duAdLoader;
    private com.facebook.ads.NativeAd facebookAd;
    private TextView ignoreListButton;
    private TextView coolerButton;

    public MainOptimizeResult(Context context) {
        super(context);
        initViews(context);
    }

    public MainOptimizeResult(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MainOptimizeResult(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // With attachToRoot true, inflate returns this view itself, so v.findViewById and
        // findViewById search the same tree.
        View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.include_optimize_all_result, this, true);
        ignoreListButton = (TextView) v.findViewById(R.id.open_func_ignorelist);
        boostButton = (TextView) v.findViewById(R.id.open_func_boost);
        junkCleanButton = (TextView) v.findViewById(R.id.open_func_junk_clean);
        coolerButton = (TextView) v.findViewById(R.id.open_func_cooler);
        adContainer = (LinearLayout) v.findViewById(R.id.ad_container_ll);
        resultIcon = (ImageView) findViewById(R.id.optimize_result_icon);
        initAdViews();
    }

    /**
     * Caches the native-ad views by id; an id missing from the inflated layout leaves its field
     * null.
     */
    private void initAdViews() {
        nativeAdImage = (ImageView) findViewById(R.id.native_ad_image);
        nativeAdIcon = (ImageView) findViewById(R.id.native_ad_icon);
        nativeAdTitle = (TextView) findViewById(R.id.native_ad_title);
        nativeAdActionText = (TextView) findViewById(R.id.native_ad_action_tv);
        nativeAdBody = (TextView) findViewById(R.id.native_ad_body);
        adChoiceContainer = (LinearLayout) findViewById(R.id.ad_choice);
    }

    /**
     * One listener serves all four buttons; it receives the clicked button as its View argument
     * and can tell them apart from that.
     */
    public void setOpenClickListener(OnClickListener listener) {
        boostButton.setOnClickListener(listener);
        junkCleanButton.setOnClickListener(listener);
        ignoreListButton.setOnClickListener(listener);
        coolerButton.setOnClickListener(listener);
    }

    /**
     * Removes the listener from all four buttons, so they stop responding and no longer reference
     * it.
     */
    public void clearClickListeners() {
        boostButton.setOnClickListener(null);
        junkCleanButton.setOnClickListener(null);
        ignoreListButton.setOnClickListener(null);
        coolerButton.setOnClickListener(null);
    }

    /**
     * Builds a renderer that maps ad fields to ids in a separate ad layout, replaces any earlier
     * loader and starts a request; the result arrives later in the listener below.
     */
    public void loadMopubAd(final Activity activity) {
        MoPubStaticNativeAdRenderer renderer = new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(R.layout.include_new_optimize_result_ad_ll_mopub)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_body)
                .callToActionId(R.id.native_ad_action_tv)
                .mainImageId(R.id.native_ad_image)
                .iconImageId(R.id.native_ad_icon)
                .privacyInformationIconImageId(R.id.ad_tag)
                .build());
        MoPubNative.MoPubNativeNetworkListener mediationListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(final NativeAd ad) {
                Log.d("MainOptimizeResult", "mp ad loaded success");
                // Destroys the previously shown ad before taking the new one.
                if(nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = ad;
                adContainer.setVisibility(View.VISIBLE);
                // Empties the container first, so a reload replaces the old ad view instead of
                // stacking a second one.
                adContainer.removeAllViews();
                // createAdView may return null; the container is then left visible but empty.
                View adView = ad.createAdView(activity, adContainer);
                if (adView != null) {
                    ad.renderAdView(adView);
                    // renderAdView fills the title, text, images and button, and prepare hands the
                    // filled view to the ad. Both must run before the view is shown.
                    ad.prepare(adView);
                    // Adds the view only when createAdView did not attach it already, because
                    // adding a view that has a parent throws IllegalStateException.
                    if (adView.getParent() == null) {
                        Log.d("MainOptimizeResult", "onNativeLoad: --->" + adView.isShown());
                        adContainer.addView(adView);
                        Log.d("MainOptimizeResult", "onNativeLoad: --->" + adView.isShown());
                        // Looks up ad_tag, the privacy icon id from the ViewBinder, inside the
                        // view that was just added.
                        AdHelper.setupAdClick(adContainer.findViewById(R.id.ad_tag), nativeAd);
                    }
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                Log.d("MainOptimizeResult", "mobpub ad loaded fail: --->" + errorCode);
            }
        };
        // Destroys any earlier loader, so repeated calls keep only one.
        if(adLoader != null) {
            adLoader.destroy();
        }
        adLoader = new MoPubAdHolder(activity, "YOUR_MOPUB_AD_UNIT_ID", renderer, mediationListener);
        adLoader.loadAd();
    }

    /**
     * Fades the icon in over 300 ms while it slides down from one icon height above its place. For
     * example, a 120 px icon moves from translationY -120 to 0. The start offset is fixed when the
     * animator is first created, so if that happens before layout the height is 0 and the icon
     * only fades.
     */
    public void playResultAnimation() {
        if(resultIconAnimator == null) {
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            PropertyValuesHolder translationYHolder = PropertyValuesHolder.ofFloat("translationY", -resultIcon.getHeight(), 0);
            resultIconAnimator = ObjectAnimator.ofPropertyValuesHolder(resultIcon, alphaHolder, translationYHolder);
        }

        // The animator is reused, so old listeners are removed first; otherwise every call would
        // add one more.
        resultIconAnimator.removeAllListeners();
        resultIconAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Applies the start values at the start, so the icon does not show at full alpha
                // and position before the first frame.
                resultIcon.setVisibility(View.VISIBLE);
                resultIcon.setAlpha(0f);
                // Reads the current height, which can differ from the height captured when the
                // holder was built.
                resultIcon.setTranslationY(-resultIcon.getHeight());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            // On cancel the icon snaps to its resting state: fully opaque and in place.
            @Override
            public void onAnimationCancel(Animator animation) {
                resultIcon.setTranslationY(0);
                resultIcon.setAlpha(1f);
            }
        });
        resultIconAnimator.setDuration(300);
        resultIconAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        resultIconAnimator.start();
    }

    /**
     * Fades the header in over 500 ms while the scroll view fades in and rises from two thirds of
     * the screen height over 600 ms. The listener is attached to the set, so its end callback
     * fires after the longer animation.
     */
    public void playHeadAndScrollAnimation(Animator.AnimatorListener listener) {
        final NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.optimize_all_scroll_view);
        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.optimize_all_result_head);
        int height = getContext().getResources().getDisplayMetrics().heightPixels;
        // Uses integer arithmetic: on a 1920 px tall screen, 1920 * 2 / 3 = 1280 px.
        final int offsetY = height * 2 / 3;

        ObjectAnimator headAnim = ObjectAnimator.ofFloat(appBarLayout, "alpha", 0f, 1f);
        headAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Sets alpha 0 at start, so the header does not flash fully visible before the
                // first frame.
                appBarLayout.setAlpha(0);
            }
        });
        headAnim.setDuration(500);
        headAnim.setInterpolator(new AccelerateInterpolator(0.8f));

        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        PropertyValuesHolder translationYHolder = PropertyValuesHolder.ofFloat("translationY", offsetY, 0);
        ObjectAnimator scrollAnim = ObjectAnimator.ofPropertyValuesHolder(scrollView, alphaHolder, translationYHolder);
        scrollAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Puts the scroll view at its start offset and makes it transparent before the
                // first frame.
                scrollView.setTranslationY(offsetY);
                scrollView.setAlpha(0f);
            }
        });
        scrollAnim.setDuration(600);
        scrollAnim.setInterpolator(new AccelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();

        // A null listener is allowed; the animation then runs without callbacks.
        if(listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.playTogether(headAnim, scrollAnim);
        animatorSet.start();
    }

    /**
     * Returns an unstarted 600 ms animator that slides this view right by its own width; the
     * caller decides when to start it. The width is read now, so a view that has not been laid out
     * (width 0) does not move.
     */
    public ObjectAnimator getHideAnim() {
        ObjectAnimator hideAnim = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0, getWidth());
        hideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Does the same cleanup as hideResult, then resets translationX so the next show
                // appears in place.
                adContainer.setVisibility(View.GONE);
                // Requires the ad container's grandparent to be a NestedScrollView; any other
                // parent type throws ClassCastException.
                NestedScrollView scrollView = (NestedScrollView) adContainer.getParent().getParent();
                scrollView.fullScroll(FOCUS_UP);
                setVisibility(GONE);
                setTranslationX(0);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Cancelling triggers the icon animator's onAnimationCancel, which restores the
                // icon's resting values before it is made invisible here.
                if(resultIconAnimator != null && resultIconAnimator.isRunning()) {
                    resultIconAnimator.cancel();
                }
                resultIcon.setVisibility(View.INVISIBLE);
            }
        });
        hideAnim.setDuration(600);
        return hideAnim;
    }

    /**
     * Immediate version of getHideAnim's end state, without the slide; it does not touch
     * translationX.
     */
    public void hideResult() {
        adContainer.setVisibility(View.GONE);
        NestedScrollView scrollView = (NestedScrollView) adContainer.getParent().getParent();
        scrollView.fullScroll(FOCUS_UP);
        setVisibility(GONE);
        if(resultIconAnimator != null && resultIconAnimator.isRunning()) {
            resultIconAnimator.cancel();
        }
        resultIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Releases every ad object that is not null. An exception from any destroy call skips the
     * remaining ones and is discarded.
     */
    public void destroyAds() {
        try {
            if(duAdLoader != null) {
                duAdLoader.destroy();
            }
            if(facebookAd != null) {
                facebookAd.destroy();
            }
            if(adLoader != null) {
                adLoader.destroy();
            }
            if(nativeAd != null) {
                nativeAd.destroy();
            }
        } catch (Exception e) {

        }
    }
}
