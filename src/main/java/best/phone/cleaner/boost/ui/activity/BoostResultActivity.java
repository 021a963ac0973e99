/*
 * Shows the result of a memory boost: a color-expand animation, then a freed-memory count or an
 * entry animation, then either a full-screen native ad or a result view with shortcuts to other
 * tools. Whether memorySize from the launch intent is zero drives most choices: which ad views are
 * bound, which ad id is requested, which result animation plays and what replaces it. When memory
 * was freed, a worker thread kills the listed background processes while the count animates, and a
 * MoPub interstitial, if loaded, is shown before the result. Ad loading runs alongside the
 * animations, and the adLoaded flag links the two.
 */
package best.phone.cleaner.boost.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.analytics.AnalyticsHelper;
import best.phone.cleaner.boost.analytics.AppEventTracker;
import best.phone.cleaner.boost.cool.CoolResultActivity;
import best.phone.cleaner.boost.ui.view.CleanResultView;
import best.phone.cleaner.boost.utils.ads.AdHelper;
import best.phone.cleaner.boost.utils.ads.DuAdListener;
import best.phone.cleaner.boost.utils.ads.FacebookAdListener;
import best.phone.cleaner.boost.utils.ads.FacebookNativeAdBean;
import best.phone.cleaner.boost.utils.config.RemoteConfigManager;
import best.phone.cleaner.boost.utils.d.ScaleInFactory;
import best.phone.cleaner.boost.utils.memory.AppProcessInfo;
import best.phone.cleaner.boost.utils.memory.MemoryUtils;
import best.phone.cleaner.boost.widget.BoostResultAnimView;
import best.phone.cleaner.boost.widget.CircleTransformation;

import com.bumptech.glide.Glide;
import com.duapps.ad.banner.view.ShimmerLJYFrameLayout;
import com.duapps.ad.DuNativeAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.h;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.ArrayList;
import java.util.List;

/**
 * Also implements the Facebook InterstitialAdListener; of those callbacks only display and
 * dismissal do any work.
 */
public class BoostResultActivity extends BaseActivity implements View.OnClickListener, InterstitialAdListener {

    private static final String TAG = "BoostResultActivity";
    private FrameLayout mainLayout;
    private BoostResultAnimView resultAnimView;
    private CleanResultView noFullResultView;
    private View expandView;

    /**
     * Processes to kill, read from the intent; may be null, and KillProcessThread empties it once
     * every package has been handled.
     */
    List<AppProcessInfo> killList;
    /**
     * Memory amount from the intent; zero, which is also the default when the extra is absent,
     * selects the full-screen ad flow, and any other value selects the inline native ad and count
     * flow.
     */
    private long memorySize;
    private Thread killThread;
    private String cleanFrom;

    private NativeAd fbNativeAd;
    private h fbAdView;

    private LinearLayout adWrapper;
    private LinearLayout adMainLayout;
    private ImageView adImage;
    private ImageView adIcon;
    private TextView adTitle;
    private TextView adActionText;
    private TextView adSummaryText;
    private LinearLayout adChoice;
    private String adPlatform;
    private DuNativeAd duAd;

    private LinearLayout fullScreenAdContainer;
    private RelativeLayout fullAdLayout;
    private LinearLayout adDetailLayout;
    private TextView fullAdSummary;
    private ImageView fullAdCoverImage;
    private TextView fullAdActionText;
    private LinearLayout fullAdChoice;
    private ImageView fullAdIcon;
    private TextView fullAdTitle;
    private boolean canShowResult = false;

    private boolean stopped = false;
    private ShimmerLJYFrameLayout adOpenLayout;
    /**
     * Set to true by either ad loader's success callback and read once, when the result animation
     * fades out, to decide whether the full-screen ad is shown.
     */
    private boolean adLoaded = false;

    /**
     * Created only when remote config allows key "b"; otherwise it stays null, and the show and
     * destroy paths check for that.
     */
    private MoPubInterstitial mopubInterstitial;

    /**
     * The memory and kill-list extras are added together, and only when the list is non-null and
     * memory is nonzero; otherwise the page opens with memory zero and takes the full-screen ad
     * path. The list must be an ArrayList because it is cast before it is bundled.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context launch it.
     */
    public static void start(Context context, long memory, List<AppProcessInfo> list) {
        Intent intent = new Intent(context, BoostResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("clean_from", "from_phone_boost");
        if (list != null && memory != 0) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("boost_kill_list", (ArrayList) list);
            intent.putExtras(bundle);

            intent.putExtra("memory",memory);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        // Side effect: mainColor is cached here and initViews reads it for the toolbar background,
        // so this must run before initViews.
        mainColor = getResources().getColor(R.color.color_main);
        return R.layout.activity_boost_result;
    }

    @Override
    public void initViews() {
        cleanFrom = getIntent().getStringExtra("clean_from");
        findViewById(R.id.title_tool_bar).setBackgroundDrawable(new ColorDrawable(mainColor));
        findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        expandView = findViewById(R.id.anim_color_expand_view);
        resultAnimView = (BoostResultAnimView) findViewById(R.id.result_anim_view);
        resultAnimView.setBoostText(getResources().getString(R.string
                .free_memory));

        mainLayout = (FrameLayout) findViewById(R.id.boost_result_main_layout);
        noFullResultView = (CleanResultView) findViewById(R.id
                .boost_no_full_result_layout);
        noFullResultView.setStartExtraListener(this);

        fullScreenAdContainer = (LinearLayout) findViewById(R.id.full_screen_ad_container);

        // Extras must be read before bindAdViews and loadAds, because both branch on memorySize;
        // if it were still zero, both would take the full-screen path.
        readIntentExtras();
        bindAdViews();
        loadAds();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starting the expansion here defers it until the window is attached; the expansion's
        // start also starts the result animation.
        startExpandAnim();
    }

    private void bindAdViews() {
        // Only one of the two ad view sets is looked up and the other set's fields stay null, so
        // every bind method must follow the same memorySize test.
        if(memorySize != 0){
            bindNativeAdViews();
        }else {
            bindFullAdViews();
        }
    }

    private void bindFullAdViews() {
        fullAdLayout = (RelativeLayout) findViewById(R.id.full_ad_layout);
        adDetailLayout = (LinearLayout) findViewById(R.id.ad_detail);
        fullAdIcon = (ImageView) findViewById(R.id.full_ad_icon);
        fullAdTitle = (TextView) findViewById(R.id.full_ad_title);
        fullAdSummary = (TextView) findViewById(R.id.full_ad_summary);
        fullAdCoverImage = (ImageView) findViewById(R.id.full_cover_image1);
        fullAdActionText = (TextView) findViewById(R.id.full_ad_action);
        fullAdChoice = (LinearLayout) findViewById(R.id.full_ad_choice);
        adOpenLayout = (ShimmerLJYFrameLayout) findViewById(R.id.ad_open_layout);
    }

    private void bindNativeAdViews() {
        Log.d(TAG, "initNativeAdViews: --->");

        adWrapper = (LinearLayout) findViewById(R.id.ad_wrapper);
        adMainLayout = (LinearLayout) findViewById(R.id.ad_main_ll);
        adImage = (ImageView) findViewById(R.id.ad_iv);
        adIcon = (ImageView) findViewById(R.id.simple_locker_ad_icon);
        adTitle = (TextView) findViewById(R.id.simple_locker_ad_title);
        adActionText = (TextView) findViewById(R.id.ad_action_tv);
        adSummaryText = (TextView) findViewById(R.id.ad_summary);
        adChoice = (LinearLayout) findViewById(R.id.ad_choice);
    }


    private void loadAds() {
        adPlatform = RemoteConfigManager.getInstance(getApplicationContext()).getFbAdType();
        // Any remote value other than "fb", including empty, selects the Du native ad; a failed
        // Facebook load also falls back to Du.
        if (!TextUtils.isEmpty(adPlatform) && "fb".equals(adPlatform)) {
            loadFbAd();
        } else {
            loadDuAd();
        }

        //Also load one instance of mopub
        if (RemoteConfigManager.getInstance(this).shouldDisplay("b")) {
            Log.d(TAG, "should show fb InterstitialAd: ");
            prepareInterstitial();
        }
    }

    private void prepareInterstitial() {
        loadMopubInterstitial();
    }

    private void loadMopubInterstitial() {
        mopubInterstitial = new MoPubInterstitial(this, "YOUR_MOPUB_AD_UNIT_ID");

        mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                Log.d(TAG, "onInterstitialLoaded: ");
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                Log.d(TAG, "onInterstitialFailed: " + errorCode);
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                Log.d(TAG, "onInterstitialShown: ");
                try {
                    // Counts this display under key "b", the same key that shouldDisplay checks
                    // and the Facebook interstitial callback records; failures are ignored.
                    RemoteConfigManager.getInstance(BoostResultActivity.this).recordDisplay("b");
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                Log.d(TAG, "onInterstitialClicked: ");
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                Log.d(TAG, "onInterstitialDismissed: ");
                try {
                    // When the interstitial was shown at the end of the count animation, its
                    // dismissal is what moves the page on to the result screen.
                    hideAnimAndShowResult(0);
                } catch (Exception ignored) {
                }
            }
        });
        mopubInterstitial.load();
    }

    private void bindFbNativeAd(FacebookNativeAdBean adBean) {
        String title = adBean.title;
        String coverImage = adBean.coverImgUrl;
        String iconImage = adBean.iconForAdUrl;
        String adBody = adBean.body;
        // socialContext supplies the button text; an empty value hides the action view entirely
        // instead of leaving it blank.
        String callToAction = adBean.socialContext;
        fbNativeAd = adBean.nativeAd;
        adWrapper.setVisibility(View.VISIBLE);
        adMainLayout.setVisibility(View.VISIBLE);
        // Set the Text.
        adTitle.setText(title);
        adSummaryText.setText(adBody);
        //bindActionText
        if (TextUtils.isEmpty(callToAction)) {
            adActionText.setVisibility(View.GONE);
        } else {
            adActionText.setText(callToAction);
        }
        //Bind images
        Glide.with(getApplicationContext()).load(coverImage).crossFade().into(adImage);
        Glide.with(getApplicationContext()).load(iconImage).crossFade().into(adIcon);
        //bind choice
        AdChoicesView adChoicesView = new AdChoicesView(this, fbNativeAd, true);
        adChoice.addView(adChoicesView);
        //Bind clickable
        List<View> clickViews = new ArrayList<>();
        clickViews.add(adTitle);
        clickViews.add(adSummaryText);
        clickViews.add(adImage);
        clickViews.add(adIcon);
        clickViews.add(adActionText);
        // Only the listed child views inside adMainLayout respond to clicks, not the whole layout.
        fbNativeAd.registerViewForInteraction(adMainLayout, clickViews);
    }

    private void bindDuNativeAd(DuNativeAd duAd) {

        String title = duAd.getTitle();
        String coverImgUrl = duAd.getImageUrl();
        String iconImgUrl = duAd.getIconUrl();
        String adText = duAd.getShortDesc();
        String callToAction = duAd.getCallToAction();

        adWrapper.setVisibility(View.VISIBLE);
        adMainLayout.setVisibility(View.VISIBLE);

        adTitle.setText(title);
        if (TextUtils.isEmpty(callToAction)) {
            adActionText.setVisibility(View.GONE);
        } else {
            adActionText.setText(callToAction);
        }
        adSummaryText.setText(adText);

        Glide.with(getApplicationContext()).load(coverImgUrl).crossFade().into(adImage);
        Glide.with(getApplicationContext()).load(iconImgUrl).crossFade().into(adIcon);

        // Du registers the whole container as clickable, unlike the Facebook path's list of child
        // views.
        duAd.registerViewForInteraction(adMainLayout);
    }

    /**
     * Fills the full-screen layout: the cover scales in, the icon is cropped to a circle, and only
     * the title, summary and action text inside adDetailLayout are clickable.
     */
    private void bindFbFullScreenAd(FacebookNativeAdBean adBean) {
        String title = adBean.title;
        String coverImage = adBean.coverImgUrl;
        String iconImage = adBean.iconForAdUrl;
        String adBody = adBean.body;
        String callToAction = adBean.socialContext;
        Log.d(TAG, "showFullScreenFbAd: " + adBody + title);
        fbNativeAd = adBean.nativeAd;
        // Set the Text.
        fullAdTitle.setText(title);
        fullAdSummary.setText(adBody);
        //bindActionText
        if (TextUtils.isEmpty(callToAction)) {
            fullAdActionText.setVisibility(View.GONE);
        } else {
            fullAdActionText.setText(callToAction);
        }
        //Bind images
        Glide.with(getApplicationContext()).load(coverImage).animate(ScaleInFactory.create()).into(fullAdCoverImage);
        Glide.with(getApplicationContext()).load(iconImage).bitmapTransform(new CircleTransformation(getApplicationContext())).crossFade().into(fullAdIcon);
        //bind choice
        AdChoicesView adChoicesView = new AdChoicesView(this, fbNativeAd, true);
        fullAdChoice.addView(adChoicesView);
        //Bind clickables
        List<View> clickViews = new ArrayList<>();
        clickViews.add(fullAdTitle);
        clickViews.add(fullAdSummary);
        clickViews.add(fullAdActionText);
        fbNativeAd.registerViewForInteraction(adDetailLayout, clickViews);

        // Enables auto-start on adOpenLayout only once an ad has been bound into it.
        adOpenLayout.setAutoStart(true);
    }

    private void bindDuFullScreenAd(DuNativeAd duAd) {
        String title = duAd.getTitle();
        String coverImgUrl = duAd.getImageUrl();
        String iconImgUrl = duAd.getIconUrl();
        String adText = duAd.getShortDesc();
        String callToAction = duAd.getCallToAction();

        fullAdTitle.setText(title);
        fullAdSummary.setText(adText);
        if (TextUtils.isEmpty(callToAction)) {
            fullAdActionText.setVisibility(View.GONE);
        } else {
            fullAdActionText.setText(callToAction);
        }

        Glide.with(getApplicationContext()).load(coverImgUrl).animate(ScaleInFactory.create()).into(fullAdCoverImage);
        Glide.with(getApplicationContext()).load(iconImgUrl).bitmapTransform(new CircleTransformation(getApplicationContext())).crossFade().into(fullAdIcon);

        // Here all of fullAdLayout, cover and icon included, is clickable, whereas the Facebook
        // full-screen path limits clicks to the text views.
        duAd.registerViewForInteraction(fullAdLayout);

        adOpenLayout.setAutoStart(true);
    }

    private void loadDuAd() {
        Log.d(TAG, "loadDuAd: --->");
        // The ad id depends on memorySize: the first id when it is zero (full-screen), the second
        // otherwise. The ad is kept in duAd so that onDestroy can release it.
        duAd = AdHelper.loadDuNativeAd(this, (memorySize== 0) ? 136971 : 136263, new DuAdListener() {
            @Override
            public void onAdLoaded(DuNativeAd ad) {
                // Binding errors are caught and printed so a bad ad cannot crash the page;
                // adLoaded is already true by then, even if binding fails.
                try {
                    Log.d(TAG, "onNativeAdLoaded: ");
                    adLoaded = true;
                    if(memorySize != 0){
                        bindDuNativeAd(ad);
                    }else {
                        bindDuFullScreenAd(ad);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        duAd.load();
    }

    private void loadFbAd() {
        Log.d(TAG, "loadFbAd: --->");
        boolean isFullPage = ( memorySize== 0);
        // getBannerAdId picks the id from isFullPage, mirroring the memorySize-based id choice in
        // the Du branch.
        AdHelper.loadNativeAd(this, AdHelper.getBannerAdId(getApplicationContext(), isFullPage), new FacebookAdListener() {
            @Override
            public void onAdLoaded(final FacebookNativeAdBean adBean) {
                Log.d(TAG, "fb onNativeAdLoaded: --->" + adBean);
                // adLoaded is read only when the result fade ends; an ad reported later is still
                // bound, but it does not by itself make the full-screen container visible.
                adLoaded = true;
                if(memorySize != 0){
                    bindFbNativeAd(adBean);
                }else {
                    bindFbFullScreenAd(adBean);
                }
            }

            @Override
            public void onAdFailed() {
                Log.d(TAG, "fb onNativeAdLoadError: --->");
                // On failure the Du ad is requested instead, with the same memorySize-based id and
                // binding.
                loadDuAd();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Disables the enter transition; onPause sets the zoom exit animation instead.
        overridePendingTransition(0, 0);
        AnalyticsHelper.trackScreen("boost_result_page");
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, R.anim.out_pending_zoom_o);
    }

    private void startExpandAnim() {
        Log.d(TAG, "startExpandAnim: ");
        // Scales the expand view from 1 to 20 times its size on both axes over 600 ms,
        // accelerating, so it covers the screen in the main color.
        ObjectAnimator expandAnim = ObjectAnimator.ofPropertyValuesHolder(expandView,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 20f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 20f));
        expandAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                expandView.setVisibility(View.VISIBLE);
                // The result animation starts together with the expansion, not after it, so both
                // run at the same time.
                startResultAnim();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the expansion, the main layout and the status bar take the same color, so
                // hiding the expand view leaves the screen unchanged.
                setStatusBarColor(getResources().getColor(R.color.color_main));
                ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor
                        (R.color.color_main));
                // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    mainLayout.setBackgroundDrawable(colorDrawable);
                } else {
                    mainLayout.setBackground(colorDrawable);
                }
                expandView.setVisibility(View.GONE);
            }
        });
        expandAnim.setInterpolator(new AccelerateInterpolator());
        expandAnim.setDuration(600);
        expandAnim.start();
    }

    private void startResultAnim() {
        // Two flows. With memory freed, a 500 ms count runs while processes are killed. With zero
        // memory, a 400 ms entry animation is followed by a 2000 ms hold before the fade.
        long animDuration = 500;
        if(memorySize != 0){
            resultAnimView.playCountAnimation(memorySize, animDuration, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (memorySize != 0) {
                        // Killing runs on a worker thread started when counting begins, so the
                        // kill calls do not block the UI animation.
                        killThread = new KillProcessThread();
                        killThread.start();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // If the interstitial is ready it is shown, and its dismissal callback
                    // continues to the result; otherwise the result follows at once.
                    if (mopubInterstitial!= null && mopubInterstitial.isReady()) {
                        try {
                            mopubInterstitial.show();
                        } catch (Exception ignored) {
                        }
                    } else {
                        hideAnimAndShowResult(0);
                    }
                }
            });
        }else {
            resultAnimView.playEnterAnimation(400, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    resultAnimView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The fade starts 2000 ms after the entry animation ends and lasts 400 ms, so
                    // the result appears about 2400 ms after the entry finishes.
                    hideAnimAndShowResult(2000);
                }
            });
        }
    }

    /**
     * Fades resultAnimView to transparent over 400 ms after the given delay. When the fade ends,
     * the full-screen ad is shown only if an ad loaded and memorySize is zero; every other case,
     * such as zero memory with no ad yet, shows noFullResultView.
     */
    private void hideAnimAndShowResult(long delay) {
        Log.d(TAG, "showResultView: "+canShowResult+stopped);
        resultAnimView.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                if(adLoaded && memorySize == 0){
                    Log.d(TAG, "onAnimationEnd: show full ");
                    showFullScreenAdWithAnimation();
                }else {
                    Log.d(TAG, "showResultView onAnimationEnd: show native");
                    noFullResultView.showWithAnimation(memorySize, cleanFrom);
                }
            }
        }).alpha(0f)
                .setDuration(400)
                .setStartDelay(delay)
                .start();
    }

    private void showFullScreenAdWithAnimation() {
        Log.d(TAG, "showResultView showFullScreenAdWithAnimation: " );
        // Alpha is forced to 0 when the animation starts, so the container, hidden until now,
        // fades in from fully transparent over 400 ms.
        fullScreenAdContainer.animate()
                .setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        fullScreenAdContainer.setAlpha(0);
                        fullScreenAdContainer.setVisibility(View.VISIBLE);
                    }
                })
                .alpha(1f)
                .setDuration(400)
                .start();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Boost and junk clean finish this page after launching their screens; the ignore list and
        // cooler leave it on the back stack.
        switch (v.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.open_func_boost:
                // Open boost scan
                BoostScanActivity.start(getApplicationContext(), null, null);
                finish();
                //Log
                AppEventTracker.INSTANCE.logEvent("no_ad_page_boost_btn_click");
                AnalyticsHelper.trackEvent("boost_category", "no_ad_page_boost_btn_click");
                break;
            case R.id.open_func_ignorelist:
                // The ignore-list intent is started after the switch; this is the only case that
                // sets intent.
                intent = new Intent(this, IgnoreListActivity.class);

                AppEventTracker.INSTANCE.logEvent("no_ad_page_ignore_btn_click");
                AnalyticsHelper.trackEvent("IGNORE_LIST_CATEGORY", "no_ad_page_ignore_btn_click");
                break;
            case R.id.open_func_junk_clean:
                // Open junk file clean
                JunkFilesScanActivity.launchJunkScan(this);
                finish();

                AppEventTracker.INSTANCE.logEvent("no_ad_page_clean_btn_click");
                AnalyticsHelper.trackEvent("junk_category", "no_ad_page_clean_btn_click");
                break;
            case R.id.open_func_cooler:
                // Open cooler
                AnalyticsHelper.trackEvent("cool_category", "cool_boost");
                CoolResultActivity.start(this);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void readIntentExtras() {
        // Any exception while reading extras is printed and ignored, leaving memorySize at zero
        // and killList possibly null, which selects the full-screen ad flow.
        try {
            //read extras
            killList = getIntent().getParcelableArrayListExtra("boost_kill_list");
            // A missing memory extra yields 0, the same as a launch that had nothing to kill.
            memorySize = getIntent().getLongExtra("memory",0);
            cleanFrom = getIntent().getStringExtra("clean_from");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An inner thread, so it can read killList and pass the activity as context. It kills each
     * listed package in order and then clears the list, so a second run would kill nothing.
     */
    class KillProcessThread extends Thread {
        @Override
        public void run() {
            if (killList != null && killList.size() != 0) {
                for (AppProcessInfo process : killList) {
                    MemoryUtils.killBackgroundProcess(process.packageName, BoostResultActivity.this);
                }
                killList.clear();
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        fbAdView = null;
    }

    @Override
    protected void onDestroy() {
        // Only the reference is dropped; a kill thread that is still running keeps going.
        killThread = null;
        noFullResultView.clearExtraListeners();
        if(adOpenLayout != null){
            adOpenLayout.clearAnimation();
        }
        // All ad releases share one try block and exceptions are ignored, so super.onDestroy still
        // runs; a failure in an earlier release skips the later ones.
        try{
            if(fbNativeAd != null){
                fbNativeAd.destroy();
            }
            if(duAd != null){
                duAd.destroy();
            }
            if(fbAdView != null){
                fbAdView.b();
            }
            if(mopubInterstitial != null){
                mopubInterstitial.destroy();
            }
        }catch (Exception ignored){
        }
        super.onDestroy();
    }

    /**
     * Facebook related interface.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Records under key "b", the same counter the MoPub path updates, so both interstitial
        // types count toward the same shouldDisplay check.
        RemoteConfigManager.getInstance(this).recordDisplay("b");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        try {
            // Like the MoPub dismissal, this continues to the result screen; exceptions are
            // ignored.
            hideAnimAndShowResult(0);
        } catch (Exception ignored) {

        }
    }

    /**
     * Errors and the remaining Facebook interstitial callbacks are deliberately left empty.
     */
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
}
