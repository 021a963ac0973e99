/*
 * Shows the result screen after a junk scan, in one of two modes chosen by the byte count in the
 * launch intent. With a nonzero count it binds CleanerService, plays a count-up with the bin lid
 * opening and closing, and fills a small inline native ad. With a zero count it shows a completion
 * message, plays only the closing shrink-and-flip, and fills a full-screen native ad. junkBytes is
 * read first in initViews and then decides which ad views are bound, which ad placement is
 * requested and which animation runs. Each path ends by showing a ready interstitial, or else
 * showResultView, which either fades to the full-screen ad or slides the result card up.
 */
package best.phone.cleaner.boost.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.analytics.AnalyticsHelper;
import best.phone.cleaner.boost.analytics.AppEventTracker;
import best.phone.cleaner.boost.cool.CoolResultActivity;
import best.phone.cleaner.boost.service.CleanerService;
import best.phone.cleaner.boost.ui.view.CleanResultView;
import best.phone.cleaner.boost.ui.view.junkprocess.JunkAnimView;
import best.phone.cleaner.boost.utils.FormattedSize;
import best.phone.cleaner.boost.utils.MemoryFormatter;
import best.phone.cleaner.boost.utils.ads.AdHelper;
import best.phone.cleaner.boost.utils.ads.DuAdListener;
import best.phone.cleaner.boost.utils.ads.FacebookAdListener;
import best.phone.cleaner.boost.utils.ads.FacebookNativeAdBean;
import best.phone.cleaner.boost.utils.config.RemoteConfigManager;
import best.phone.cleaner.boost.utils.d.ScaleInFactory;
import best.phone.cleaner.boost.widget.CircleTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.banner.view.ShimmerLJYFrameLayout;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.h;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the extra buttons on the no-ad result view (see onClick) and as a
 * Facebook interstitial listener, whose display and dismiss callbacks mirror the MoPub ones.
 */
public class JunkCleanResultActivity extends BaseActivity implements View.OnClickListener, InterstitialAdListener {
    private TextView junkCleanUnitView;
    private TextView junkCleanCompleteView;
    private TextView junkCleanTitle;
    private JunkAnimView progressView;
    private CleanResultView noFullAdResultView;
    private FrameLayout resultContainer;
    private ImageView binImage;
    private ImageView cabImage;
    private ImageView okImage;

    private TextView adTitleView;
    private TextView adActionView;
    private ImageView adImageView;
    private ImageView adIconView;
    private TextView adSummaryView;
    private LinearLayout adMainLayout;

    private RelativeLayout fullAdLayout;
    private TextView fullAdTitleView;
    private TextView fullAdSummaryView;
    private TextView fullAdActionView;
    private ImageView fullAdCoverImage;
    private ImageView fullAdIconView;

    private LinearLayout adWrapper, adDetailLayout, fullAdChoice;
    private LinearLayout animLayout;
    private LinearLayout toolBar;
    private static final String TAG = "JunkCleanResultActivity";
    private JunkAnimView.AnimationListener animListener;
    private LinearLayout inlineAdChoice;
    /**
     * True only if bindService succeeded, so onDestroy unbinds only a connection that actually
     * exists.
     */
    private boolean cleanStarted = false;
    private String cleanFrom;
    /**
     * Bytes of junk to show as cleaned, read from the "memory" extra; 0 selects the full-screen-ad
     * path everywhere in this class.
     */
    private long junkBytes;
    private NativeAd nativeAd;
    /**
     * Set once any native ad has loaded; only on the zero-bytes path does showResultView fade to
     * the full-screen ad instead of sliding the result card.
     */
    private boolean adLoaded = false;
    private DuNativeAd duAd;
    private h fbAdHolder;
    private ShimmerLJYFrameLayout fullAdOpenLayout;
    /**
     * Main-thread handler for the delayed animation start; onDestroy clears it so a pending run
     * cannot touch a destroyed screen.
     */
    private Handler handler = new Handler();
    /**
     * Ad network name from remote config; "fb" picks Facebook, anything else the DuNativeAd path.
     */
    private String adSource;
    private LinearLayout fullScreenAdContainer;
    /**
     * Stays null unless remote config allows an interstitial; startCleanAnimation checks it before
     * deciding how the screen ends.
     */
    private MoPubInterstitial interstitial;


    /**
     * The "memory" extra is added only when nonzero, and readIntentExtras defaults a missing extra
     * to 0, so both cases take the full-screen-ad path. FLAG_ACTIVITY_NEW_TASK lets a non-activity
     * context start this screen.
     */
    public static void launch(Context context, long memory) {
        Log.d(TAG, "clean result start: ");
        Intent starter = new Intent(context, JunkCleanResultActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (memory != 0) {
            starter.putExtra("memory", memory);
        }
        context.startActivity(starter);

    }

    @Override
    public int getLayoutId() {
        // mainColor is later the start colour of the status-bar fade in showResultView, so it must
        // be set here, before any animation runs.
        mainColor = getResources().getColor(R.color.dark_progress_bg);
        return R.layout.activity_junk_result;
    }


    @Override
    public void initViews() {
        Log.d(TAG, "initViews: ----------->");
        cleanFrom = getIntent().getStringExtra("clean_from");

        findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.enter_title_tv);
        titleView.setText(getString(R.string.page_title_junk_files));


        resultContainer = (FrameLayout) findViewById(R.id.junk_result_ll);
        noFullAdResultView = (CleanResultView) findViewById(R.id.junk_no_full_ad_result);
        // Buttons inside the result view call back into this activity's onClick.
        noFullAdResultView.setStartExtraListener(this);
        toolBar = (LinearLayout) findViewById(R.id.title_tool_bar);
        animLayout = (LinearLayout) findViewById(R.id.junk_process_anim_ll);
        okImage = (ImageView) findViewById(R.id.junk_ok);
        progressView = (JunkAnimView) findViewById(R.id.progress);
        binImage = (ImageView) findViewById(R.id.bin);
        cabImage = (ImageView) findViewById(R.id.cab);
        junkCleanTitle = (TextView) findViewById(R.id.junk_clean_title);
        fullScreenAdContainer = (LinearLayout) findViewById(R.id.full_screen_ad_container);
        junkCleanUnitView = (TextView) findViewById(R.id.junk_clean_unit);
        junkCleanCompleteView = (TextView) findViewById(R.id.junk_clean_complete);
        Runnable runnable;
        // Must run before bindAdViews and loadAds: both branch on junkBytes, which would still be
        // 0 and wrongly pick the full-screen views and placement.
        readIntentExtras();
        bindAdViews();

        loadAds();

        if (junkBytes != 0) {
            // The selected junk is deleted by the cleaner service once it is bound.
            cleanStarted = bindService(new Intent(this, CleanerService.class), cleanerConnection, BIND_AUTO_CREATE);
            // Chains the progress view to the other animations: when it starts the lid opens and
            // the count runs, and when it ends startCleanAnimation(true) closes the lid that
            // startCountAnimation opened.
            animListener = new JunkAnimView.AnimationListener() {
                @Override
                public void onStart() {
                    startCountAnimation();
                }

                @Override
                public void onEnd() {
                    startCleanAnimation(true);
                }
            };
            progressView.setAnimatorListener(animListener);
            runnable = new Runnable() {
                @Override
                public void run() {
                    progressView.start();
                }
            };
        } else {
            // Nothing was counted, so the title and unit are swapped for the completion text, and
            // startCleanAnimation(false) skips the lid close because the lid never opened.
            showCleanCompleteState();
            runnable = new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "run: start Clean end Anim");
                    startCleanAnimation(false);
                }
            };

        }
        // The animations read view widths, heights and positions, which are only set after layout;
        // posting through handler lets onDestroy cancel the start.
        handler.postDelayed(runnable, 300);
    }

    private void prepareInterstitial() {
        initMoPubInterstitial();
    }

    private void initMoPubInterstitial() {
        interstitial = new MoPubInterstitial(this, "YOUR_MOPUB_AD_UNIT_ID");
        // Loading only logs. Showing records a display under "j", the same key loadAds checks with
        // shouldDisplay; dismissing moves on to the result view after 700 ms.
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
                Log.d(TAG, "onInterstitialLoaded: ");
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode errorCode) {
                Log.d(TAG, "onInterstitialFailed: " + errorCode);
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
                Log.d(TAG, "onInterstitialShown: ");
                try {
                    RemoteConfigManager.getInstance(JunkCleanResultActivity.this).recordDisplay("j");
                } catch (Exception e) {

                }
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
                Log.d(TAG, "onInterstitialClicked: ");
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                Log.d(TAG, "onInterstitialDismissed: ");
                try {
                    showResultView(700);
                } catch (Exception e) {

                }

            }
        });
        // Loading runs while the animations play; startCleanAnimation shows the ad only if it
        // reports ready by then, otherwise the result view appears without it.
        interstitial.load();
    }


    /**
     * Called only on the zero-bytes path, so these fields stay null after an inline-ad launch;
     * onDestroy therefore null-checks fullAdOpenLayout.
     */
    private void bindFullScreenViews() {
        fullAdLayout = (RelativeLayout) findViewById(R.id.full_ad_layout);
        adDetailLayout = (LinearLayout) findViewById(R.id.ad_detail);
        fullAdIconView = (ImageView) findViewById(R.id.full_ad_icon);
        fullAdTitleView = (TextView) findViewById(R.id.full_ad_title);
        fullAdSummaryView = (TextView) findViewById(R.id.full_ad_summary);
        fullAdCoverImage = (ImageView) findViewById(R.id.full_cover_image1);
        fullAdActionView = (TextView) findViewById(R.id.full_ad_action);
        fullAdChoice = (LinearLayout) findViewById(R.id.full_ad_choice);
        fullAdOpenLayout = (ShimmerLJYFrameLayout) findViewById(R.id.ad_open_layout);
    }

    /**
     * Binding only one layout means a later show method must match this choice; the ad load
     * callbacks branch on the same junkBytes test.
     */
    private void bindAdViews() {
        // Inline ad when junk was cleaned, full-screen ad otherwise
        if (junkBytes != 0) {
            bindInlineAdViews();
        } else {
            bindFullScreenViews();
        }
    }

    /**
     * A Facebook load failure falls back to loadNativeAd, so either network can end up filling the
     * views. The interstitial is created only when shouldDisplay("j") allows it; otherwise
     * interstitial stays null.
     */
    private void loadAds() {
        adSource = RemoteConfigManager.getInstance(getApplicationContext()).getFbAdType();
        if (!TextUtils.isEmpty(adSource) && "fb".equals(adSource)) {
            loadFbAd();
        } else {
            loadNativeAd();
        }
        boolean shouldDisplay = RemoteConfigManager.getInstance(this).shouldDisplay("j");
        if (shouldDisplay) {
            prepareInterstitial();
        }

    }

    /**
     * Fills the full-screen ad: the action button is hidden when there is no call-to-action text,
     * the cover scales in and the icon is cropped to a circle. Title, summary and action are
     * registered as clickable inside adDetailLayout. The ad is kept in nativeAd so onDestroy can
     * destroy it, and the shimmer layout starts on its own.
     */
    private void showFbFullScreenAd(FacebookNativeAdBean adBean) {
        String title = adBean.title;
        String coverImage = adBean.coverImgUrl;
        String iconImage = adBean.iconForAdUrl;
        String summary = adBean.body;
        String action = adBean.callToAction;
        NativeAd fbNativeAd = adBean.nativeAd;
        fbNativeAd.n().getUrl();
        Log.d(TAG, "showFullScreenFbAd: " + summary + title);
        this.nativeAd = fbNativeAd;
        fullAdTitleView.setText(title);
        fullAdSummaryView.setText(summary);

        if (TextUtils.isEmpty(action)) {
            fullAdActionView.setVisibility(View.GONE);
        } else {
            fullAdActionView.setText(action);
        }
        Glide.with(getApplicationContext()).load(coverImage).animate(ScaleInFactory.create()).into(fullAdCoverImage);
        Glide.with(getApplicationContext()).load(iconImage).bitmapTransform(new Transformation[]{new CircleTransformation(getApplicationContext())}).crossFade().into(fullAdIconView);
        AdChoicesView nativeAdChoiceIconView = new AdChoicesView(this, fbNativeAd, true);
        fullAdChoice.addView(nativeAdChoiceIconView);
        // Add adChoiceIconView to your layout
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(fullAdTitleView);
        clickableViews.add(fullAdSummaryView);
        clickableViews.add(fullAdActionView);
        this.nativeAd.registerViewForInteraction(adDetailLayout, clickableViews);
        fullAdOpenLayout.setAutoStart(true);
    }

    /**
     * Inline counterpart of showFbFullScreenAd: it first reveals the hidden wrapper and card, then
     * registers all five views (text, cover, icon and action) as clickable within adMainLayout.
     * The ad is kept in nativeAd for onDestroy.
     */
    private void showFbInlineAd(FacebookNativeAdBean adBean) {
        String title = adBean.title;
        String coverImage = adBean.coverImgUrl;
        String iconImage = adBean.iconForAdUrl;
        String summary = adBean.body;
        String action = adBean.callToAction;
        NativeAd fbNativeAd = adBean.nativeAd;
        fbNativeAd.n().getUrl();
        this.nativeAd = fbNativeAd;
        adWrapper.setVisibility(View.VISIBLE);
        adMainLayout.setVisibility(View.VISIBLE);
        adTitleView.setText(title);
        adSummaryView.setText(summary);
        if (TextUtils.isEmpty(action)) {
            adActionView.setVisibility(View.GONE);
        } else {
            adActionView.setText(action);
        }
        Glide.with(getApplicationContext()).load(coverImage).crossFade().into(adImageView);
        Glide.with(getApplicationContext()).load(iconImage).crossFade().into(adIconView);
        AdChoicesView nativeAdChoiceIconView = new AdChoicesView(this, fbNativeAd, true);
        inlineAdChoice.addView(nativeAdChoiceIconView);
        // Add adChoiceIconView to your layout
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adTitleView);
        clickableViews.add(adSummaryView);
        clickableViews.add(adImageView);
        clickableViews.add(adIconView);
        clickableViews.add(adActionView);
        this.nativeAd.registerViewForInteraction(adMainLayout, clickableViews);
    }

    private void bindInlineAdViews() {
        adWrapper = (LinearLayout) findViewById(R.id.ad_wrapper);
        adMainLayout = (LinearLayout) findViewById(R.id.ad_main_ll);
        adImageView = (ImageView) findViewById(R.id.ad_iv);
        adIconView = (ImageView) findViewById(R.id.simple_locker_ad_icon);
        adTitleView = (TextView) findViewById(R.id.simple_locker_ad_title);
        adActionView = (TextView) findViewById(R.id.ad_action_tv);
        adSummaryView = (TextView) findViewById(R.id.ad_summary);
        inlineAdChoice = (LinearLayout) findViewById(R.id.ad_choice);
    }

    /**
     * Zero-bytes state: hides the size, unit and tips so only the completion message is visible.
     */
    private void showCleanCompleteState() {
        findViewById(R.id.junk_clean_tips).setVisibility(View.GONE);
        junkCleanUnitView.setVisibility(View.GONE);
        junkCleanTitle.setVisibility(View.GONE);
        junkCleanCompleteView.setVisibility(View.VISIBLE);
        junkCleanCompleteView.setText(R.string.junk_clean_complete);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen to analytics each time it comes to the foreground.
        AnalyticsHelper.trackScreen("junk_result_page");
    }

    /**
     * Runs two animators together. The lid rotates from 0 to -125 degrees over 1000 ms around its
     * bottom-left corner (pivot x 0, y equal to its height). At the same time a 0 to 1 value over
     * 3000 ms scales junkBytes for display, e.g. 10,000,000 bytes at 0.5 formats 5,000,000 bytes.
     * MemoryFormatter splits the result into a number for the title and a unit for the unit view.
     */
    private void startCountAnimation() {
        ObjectAnimator cabAnim = ObjectAnimator.ofFloat(cabImage, "rotation", 0, -125.0f);

        cabAnim.setDuration(1000);
        cabAnim.setInterpolator(new LinearInterpolator());
        cabAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                cabImage.setPivotX(0);
                cabImage.setPivotY(cabImage.getHeight());
            }
        });
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                FormattedSize formattedSize = MemoryFormatter.format(getApplicationContext(), (long) (value * junkBytes));
                junkCleanTitle.setText(formattedSize.value);
                junkCleanUnitView.setText(formattedSize.unit);
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(3000);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(cabAnim, valueAnimator);
        animatorSet.start();
    }

    /**
     * Shrinks the progress view toward the bin, swaps the bin and lid for the OK image, then grows
     * it back and ends the screen. With cabAnim true the lid first rotates back from -125 to 0.
     * That is true only after startCountAnimation, since the zero-bytes path never opened it.
     */
    private void startCleanAnimation(boolean cabAnim) {
        ObjectAnimator cabCloseAnim = ObjectAnimator.ofFloat(cabImage, "rotation", -125f, 0);
        cabCloseAnim.setDuration(1000);
        cabCloseAnim.setInterpolator(new LinearInterpolator());

        cabCloseAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                cabImage.setPivotX(0);
                cabImage.setPivotY(cabImage.getHeight());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores a centred pivot so the lid's later rotations or scales are not skewed
                // by the corner pivot used for opening and closing.
                cabImage.setPivotX(cabImage.getWidth() / 2);
                cabImage.setPivotY(cabImage.getHeight() / 2);
            }
        });

        // Target scales make the progress view match the bin. For example, a 400 px wide view and
        // a 100 px wide bin give 0.25. A 500 px tall view with the bin's y at 300 gives (500 -
        // 300) / 500 = 0.4.
        float binScaleX = binImage.getWidth() * 1.0f / progressView.getWidth();
        float binScaleY = (progressView.getHeight() - binImage.getY()) * 1.0f / progressView.getHeight();
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, binScaleX);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, binScaleY);
        // Rotating about X to 90 degrees leaves the view edge-on, so the image swap in
        // onAnimationEnd happens while it cannot be seen.
        PropertyValuesHolder rotationX = PropertyValuesHolder.ofFloat("rotationX", 0f, 90f);
        ObjectAnimator scaleProgressAnim = ObjectAnimator.ofPropertyValuesHolder(progressView, scaleX, scaleY, rotationX);
        scaleProgressAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                binImage.setVisibility(View.INVISIBLE);
                cabImage.setVisibility(View.INVISIBLE);
                okImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The shrink pivots halfway between the lid's top and the progress view's bottom,
                // so the view collapses toward the bin area.
                progressView.setPivotY(cabImage.getY() + (progressView.getHeight() - cabImage.getY()) / 2);
                progressView.setPivotX(progressView.getWidth() / 2);
            }
        });

        scaleProgressAnim.setDuration(700);
        scaleProgressAnim.setInterpolator(new LinearInterpolator());
        PropertyValuesHolder resetScaleX = PropertyValuesHolder.ofFloat("scaleX", binScaleX, 1.0f);
        PropertyValuesHolder resetScaleY = PropertyValuesHolder.ofFloat("scaleY", binScaleY, 1.0f);
        // Resuming at 270 degrees, which looks the same as the edge-on 90, lets the view turn
        // face-on again with the OK image showing after 90 more degrees.
        PropertyValuesHolder resetRotationX = PropertyValuesHolder.ofFloat("rotationX", 270f, 360f);
        ObjectAnimator resetScaleAnim = ObjectAnimator.ofPropertyValuesHolder(progressView, resetScaleX, resetScaleY, resetRotationX);
        resetScaleAnim.setDuration(700);
        resetScaleAnim.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();

        // Total length is 1000 + 700 + 700 = 2400 ms with the lid close, or 1400 ms without it.
        if (cabAnim) {
            animatorSet.playSequentially(cabCloseAnim, scaleProgressAnim, resetScaleAnim);
        } else {
            animatorSet.playSequentially(scaleProgressAnim, resetScaleAnim);
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // An interstitial that exists but is not yet ready is skipped. In that case the
                // result view follows at once, and its own dismiss callback never fires.
                if (interstitial != null && interstitial.isReady()) {
                    try {
                        interstitial.show();
                    } catch (Exception e) {

                    }
                } else {
                    showResultView(700);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Fades the animation area out over 400 ms and removes it, then fades the full-screen ad
     * container in over 400 ms. The container is set to alpha 0 and made visible, together with
     * the toolbar, as the fade-in starts.
     */
    private void fadeToResultPage() {
        animLayout.animate().alpha(0.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                animLayout.setVisibility(View.GONE);
                fullScreenAdContainer.animate().alpha(1.0f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        fullScreenAdContainer.setAlpha(0f);
                        fullScreenAdContainer.setVisibility(View.VISIBLE);
                        toolBar.setVisibility(View.VISIBLE);
                    }
                }).setDuration(400).start();
            }
        }).setDuration(400).start();
    }

    /**
     * delay applies only to the slide branch; the fade-to-ad branch starts at once. The fade runs
     * only with zero bytes and a loaded ad, so an inline-ad launch always slides the result card
     * in.
     */
    private void showResultView(long delay) {
        Log.d(TAG, "showResultView: " + cleanStarted);


        if (junkBytes == 0 && adLoaded) {
            fadeToResultPage();
        } else {
            final float height = animLayout.getHeight();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float v = (float) valueAnimator.getAnimatedValue();
                    // Both views move by the same fraction of the animation area's height. For
                    // example, with height 800 at v = 0.25 the animation area sits at -200 and the
                    // result container at 600, and they meet as v reaches 1.
                    animLayout.setTranslationY(-v * height);
                    resultContainer.setTranslationY((1 - v) * height);
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    animLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    toolBar.setVisibility(View.VISIBLE);
                    int color = getResources().getColor(R.color.color_main);
                    toolBar.setBackgroundDrawable(new ColorDrawable(color));
                    // The container is moved one full height down before it becomes visible, so it
                    // enters from below instead of flashing in place.
                    resultContainer.setTranslationY(height);
                    resultContainer.setVisibility(View.VISIBLE);
                    noFullAdResultView.setVisibility(View.VISIBLE);
                    // The card shows the cleaned byte count, 0 on the zero-bytes path, tagged with
                    // its source string.
                    noFullAdResultView.updateResult(junkBytes, "from_junk_clean");
                }
            });
            // Fades the status bar from the screen's dark mainColor to the page background over
            // the same 500 ms as the slide.
            ValueAnimator statusColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                    mainColor,
                    getResources().getColor(R.color.main_page_bg));
            statusColorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int color = (int) animator.getAnimatedValue();
                    setStatusBarColor(color);
                }
            });

            statusColorAnimation.setDuration(500);
            valueAnimator.setDuration(500);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setStartDelay(delay);
            animatorSet.playTogether(statusColorAnimation, valueAnimator);
            animatorSet.start();
        }

    }

    /**
     * A missing "memory" extra yields 0, so every later junkBytes test treats it as the zero-bytes
     * path.
     */
    private void readIntentExtras() {
        try {
            Intent intent = getIntent();
            junkBytes = intent.getLongExtra("memory", 0);
            cleanFrom = intent.getStringExtra("clean_from");
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Connecting clears the service callback and starts cleanJunk, so the service sends nothing
     * back here. The on-screen animation runs on its own fixed timing, not on the service's
     * progress. Disconnecting drops the reference.
     */
    private ServiceConnection cleanerConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            cleanerService.setCallback(null);
            cleanerService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            cleanerService = ((CleanerService.CleanerBinder) service).getService();
            cleanerService.setCallback(null);
            cleanerService.cleanJunk();

        }
    };
    private CleanerService cleanerService;


    /**
     * Inline Du ad: reveals the wrapper and card, hides the action button when there is no
     * call-to-action text, loads the cover and icon, and registers the whole card for clicks.
     */
    private void showInlineNativeAd(DuNativeAd ad) {
        String title = ad.getTitle();
        String coverImageUrl = ad.getImageUrl();
        String iconUrl = ad.getIconUrl();
        String summary = ad.getShortDesc();
        String actionMsg = ad.getCallToAction();
        adWrapper.setVisibility(View.VISIBLE);
        adMainLayout.setVisibility(View.VISIBLE);
        adTitleView.setText(title);
        if (TextUtils.isEmpty(actionMsg)) {
            adActionView.setVisibility(View.GONE);
        } else {
            adActionView.setText(actionMsg);
        }
        adSummaryView.setText(summary);
        Glide.with(getApplicationContext()).load(coverImageUrl).crossFade().into(adImageView);
        Glide.with(getApplicationContext()).load(iconUrl).crossFade().into(adIconView);
        ad.registerViewForInteraction(adMainLayout);
    }

    /**
     * Full-screen Du ad: same field handling as the inline version, but the icon is
     * circle-cropped, the whole full-screen layout is registered for clicks and the shimmer starts
     * automatically.
     */
    private void showFullScreenNativeAd(DuNativeAd ad) {
        String title = ad.getTitle();
        String coverImageUrl = ad.getImageUrl();
        String iconUrl = ad.getIconUrl();
        String summary = ad.getShortDesc();
        String actionMsg = ad.getCallToAction();


        fullAdTitleView.setText(title);
        fullAdSummaryView.setText(summary);

        if (TextUtils.isEmpty(actionMsg)) {
            fullAdActionView.setVisibility(View.GONE);
        } else {
            fullAdActionView.setText(actionMsg);
        }
        Glide.with(getApplicationContext()).load(coverImageUrl).crossFade().into(fullAdCoverImage);
        Glide.with(getApplicationContext()).load(iconUrl).bitmapTransform(new Transformation[]{new CircleTransformation(getApplicationContext())}).crossFade().into(fullAdIconView);
        ad.registerViewForInteraction(fullAdLayout);
        fullAdOpenLayout.setAutoStart(true);

    }

    /**
     * Also the fallback when the Facebook load fails. duAd is kept so onDestroy can destroy it.
     */
    private void loadNativeAd() {


        // The placement number depends only on whether junkBytes is 0, matching the layout chosen
        // in bindAdViews.
        duAd = AdHelper.loadDuNativeAd(JunkCleanResultActivity.this, junkBytes == 0 ? 136972 : 136262, new DuAdListener() {
            @Override
            public void onAdLoaded(DuNativeAd ad) {
                try {
                    Log.d(TAG, "onNativeAdLoaded: ");
                    // Set before the views are filled so showResultView can tell that the
                    // full-screen container has content to fade to.
                    adLoaded = true;
                    if (junkBytes != 0) {
                        showInlineNativeAd(ad);
                    } else {
                        showFullScreenNativeAd(ad);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        duAd.load();
    }

    private void loadFbAd() {
        Log.d(TAG, "loadFbAd: --->");
        // fullAd picks the Facebook placement the same way loadNativeAd picks its number: true
        // only for the zero-bytes path.
        boolean fullAd = junkBytes == 0;
        AdHelper.loadNativeAd(JunkCleanResultActivity.this, AdHelper.getJunkAdId(getApplicationContext(), fullAd), new FacebookAdListener() {
            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onAdLoaded(FacebookNativeAdBean adBean) {
                Log.d(TAG, "fb onNativeAdLoaded: --->" + adBean);
                adLoaded = true;
                if (junkBytes != 0) {
                    showFbInlineAd(adBean);
                } else {
                    showFbFullScreenAd(adBean);
                }
            }

            @Override
            public void onAdFailed() {
                Log.d(TAG, "fb onNativeAdLoadError: --->");
                // Retries with the Du network; the same zero-bytes test then decides inline or
                // full-screen.
                loadNativeAd();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        fbAdHolder = null;
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        super.onDestroy();
        // Drops the delayed animation start if the screen closes within the 300 ms window.
        handler.removeCallbacksAndMessages(null);
        // unbindService on a connection that was never bound would throw, hence the cleanStarted
        // guard.
        if (cleanStarted) {
            unbindService(cleanerConnection);
        }
        try {
            // fullAdOpenLayout is bound only on the zero-bytes path, so it can be null here.
            if (fullAdOpenLayout != null) {
                fullAdOpenLayout.clearAnimation();
            }
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            if (duAd != null) {
                duAd.destroy();
            }
            if (fbAdHolder != null) {
                fbAdHolder.b();
            }

            if (interstitial != null) {
                interstitial.destroy();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Back closes the screen. Boost starts its own screen and finishes this one, and both it and
     * the cooler log click events. The ignore-list and junk-clean buttons only build an intent,
     * which is handled after the switch.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.open_func_boost:
                BoostScanActivity.start(JunkCleanResultActivity.this, null, null);
                finish();
                AppEventTracker.INSTANCE.logEvent("no_ad_page_boost_btn_click");
                AnalyticsHelper.trackEvent("boost_category", "no_ad_page_boost_btn_click");
                break;
            case R.id.open_func_ignorelist:
                intent = new Intent(JunkCleanResultActivity.this, IgnoreListActivity.class);
                AppEventTracker.INSTANCE.logEvent("no_ad_page_ignore_btn_click");
                AnalyticsHelper.trackEvent("IGNORE_LIST_CATEGORY", "no_ad_page_ignore_btn_click");
                break;

            case R.id.open_func_junk_clean:
                intent = new Intent(JunkCleanResultActivity.this, JunkFilesScanActivity.class);
                AppEventTracker.INSTANCE.logEvent("no_ad_page_clean_btn_click");
                AnalyticsHelper.trackEvent("junk_category", "no_ad_page_clean_btn_click");
                break;
            case R.id.open_func_cooler:
                AnalyticsHelper.trackEvent("cool_category", "cool_junk");
                CoolResultActivity.start(JunkCleanResultActivity.this);
                break;
        }
        // Closes this screen and opens the chosen one; the cooler button leaves this screen open
        // underneath.
        if (intent != null) {
            finish();
            startActivity(intent);
        }

    }


    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * Counts a Facebook interstitial display under the same "j" key as the MoPub listener, so both
     * networks share one display budget.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {
        RemoteConfigManager.getInstance(this).recordDisplay("j");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // As with MoPub, dismissing the interstitial leads to the result view after 700 ms.
        try {
            showResultView(700);
        } catch (Exception e) {

        }
    }
}
