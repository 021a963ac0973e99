/*
 * Shows a full-screen lock screen over the keyguard with memory, battery and CPU gauges, a clock,
 * a shimmering unlock hint and one native ad. start() launches it unless a call is in progress.
 * onCreate then sets the window flags, binds views, picks an ad type from the intent or remote
 * config, registers the activity as listener for SystemEventMonitor and PhoneCallReceiver, and
 * loads an ad. Listener callbacks update time, date and gauges, and setBatteryLevel refreshes
 * memory and then posts a handler message that reads CPU usage. Dragging the locker, the home key,
 * a ringing or off-hook call, or tapping a gauge finishes the activity, and onDestroy releases
 * listeners, the handler and ad objects.
 */
package best.phone.cleaner.boost.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.cool.CoolResultActivity;
import best.phone.cleaner.boost.cool.temperature.TemperatureManager;
import best.phone.cleaner.boost.receiver.PhoneCallReceiver;
import best.phone.cleaner.boost.receiver.SystemEventListener;
import best.phone.cleaner.boost.receiver.SystemEventMonitor;
import best.phone.cleaner.boost.ui.lock.LockerView;
import best.phone.cleaner.boost.ui.view.CircularProgress;
import best.phone.cleaner.boost.utils.CommonUtils;
import best.phone.cleaner.boost.utils.PreferenceUtils;
import best.phone.cleaner.boost.utils.ads.AdHelper;
import best.phone.cleaner.boost.utils.ads.AdShowPolicy;
import best.phone.cleaner.boost.utils.ads.DuAdListener;
import best.phone.cleaner.boost.utils.ads.MoPubAdHolder;
import best.phone.cleaner.boost.utils.config.RemoteConfigManager;
import best.phone.cleaner.boost.utils.memory.MemoryUtils;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.sdk.AppLovinPostbackListener;
import com.applovin.sdk.AppLovinSdk;
import com.bumptech.glide.Glide;
import com.duapps.ad.DuNativeAd;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.NativeListener;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements both the system-event listener and the call-state listener, and initViews registers
 * this activity with both, so the overridden callbacks below are how outside events reach the
 * screen.
 */
public class NewSimpleLockActivity extends AppCompatActivity implements SystemEventListener,
        PhoneCallReceiver.CallStateListener {
    /**
     * Message code for the handler: refreshMemory sends it and handleMessage answers by reading
     * CPU usage.
     */
    private static final int WHAT_CPU_USAGE = 1001;

    private FrameLayout slideLayout;

    private TextView boostText;
    private TextView batteryText;
    private TextView cpuText;

    private CircularProgress boostProgress;
    private CircularProgress batteryProgress;
    private CircularProgress cpuProgress;

    private SystemEventMonitor eventMonitor;

    /**
     * Created by the no-argument constructor while the activity is being constructed, so it is
     * bound to the main thread's looper and the CPU reading and view updates run there. onDestroy
     * sets it to null, which is why refreshMemory checks it before sending.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_CPU_USAGE: {
                    // A fresh CPU reading is taken on each WHAT_CPU_USAGE message and written
                    // straight to the CPU gauge and its label.
                    int percent = TemperatureManager.getCpuUsage();
                    setCpuPercent(percent);
                    break;
                }
            }
        }
    };

    private ShimmerTextView unlockTipsView;
    private Shimmer shimmerAnimator;
    private String unlockTipsText;
    private View ramLayout;
    private View batteryLayout;
    private View cpuLayout;
    private TextView timeView;
    private TextView dateView;
    private FrameLayout adContainer;
    private TextView chargeText;
    private NativeAd nativeAd;
    private ImageView coverImage;
    private ImageView iconImage;
    private TextView callToActionView;
    private TextView adTitleView;
    private TextView adBodyView;
    private LinearLayout nativeAdLayout;
    private DuNativeAd duAd;
    /**
     * Ad network key set by readIntent and possibly overridden in pickAdSource; "du", "mv", "mp"
     * and "al" pick a loader and any other value falls back to the du loader.
     */
    private String adType;
    private MvNativeHandler mvHandler;
    private Campaign mvCampaign;
    private MoPubAdHolder mopubHolder;
    private AppLovinNativeAd applovinAd;

    /**
     * Returns without doing anything while PhoneCallReceiver.inCall is set, so the lock screen is
     * not opened over a call. FLAG_ACTIVITY_NEW_TASK lets callers pass a context that is not an
     * activity, such as a service or receiver.
     */
    public static void start(Context context, String from) {
        if (PhoneCallReceiver.inCall) {
            return;
        }
        Intent lockIntent = new Intent(context, NewSimpleLockActivity.class);
        lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        lockIntent.putExtra("from", from);
        context.startActivity(lockIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowFlags();
        setContentView(R.layout.activity_locker);

        initViews();
    }

    /**
     * Order matters: bindViews fills the view fields and unlockTipsText, readIntent sets adType,
     * and only then does startAds read adType. The monitor and the call listener registered here
     * are both released in onDestroy.
     */
    public void initViews() {
        bindViews();
        readIntent();

        // The activity is passed as the listener, so events come back through the overridden
        // listener methods below; onDestroy calls stop on this monitor.
        eventMonitor = new SystemEventMonitor(this, this);
        // PhoneCallReceiver holds one static listener; onRinging and onOffHook close this screen,
        // and onDestroy sets the listener back to null.
        PhoneCallReceiver.setListener(this);

        unlockTipsView.setText(unlockTipsText);
        shimmerAnimator = new Shimmer();
        // One shimmer sweep over the unlock hint takes 2800 ms; the animator is cancelled in
        // onDestroy.
        shimmerAnimator.setDuration(2800L);
        shimmerAnimator.start(unlockTipsView);
        Log.d("NewSimpleLockActivity", "initViews: ");
        startAds();
    }

    private void bindViews() {
        LockerView lockerView = (LockerView) findViewById(R.id.lock_drag_container);
        // Finishing the activity when the drag gesture completes is what unlocks the screen.
        lockerView.setOnScrollFinishListener(new LockerView.ScrollFinishListener() {
            @Override
            public void onScrollFinish() {
                finish();
            }
        });
        // The settings entry in the shared locker layout is hidden on this screen.
        findViewById(R.id.lock_setting).setVisibility(View.GONE);

        timeView = (TextView) lockerView.findViewById(R.id.simple_locker_time);
        dateView = (TextView) lockerView.findViewById(R.id.simple_locker_date);

        boostText = (TextView) lockerView.findViewById(R.id.simple_locker_boost_pb_tv);
        batteryText = (TextView) lockerView.findViewById(R.id.simple_locker_battery_pb_tv);
        cpuText = (TextView) lockerView.findViewById(R.id.simple_locker_cpu_pb_tv);

        boostProgress = (CircularProgress) lockerView.findViewById(R.id.simple_locker_boost_pb);
        batteryProgress = (CircularProgress) lockerView.findViewById(R.id.simple_locker_battery_pb);
        cpuProgress = (CircularProgress) lockerView.findViewById(R.id.simple_locker_cpu_pb);

        // The CPU gauge shows 30% until the first WHAT_CPU_USAGE message replaces it with a real
        // reading.
        cpuText.setText("30%");
        cpuProgress.setCircularProgress(30);

        ramLayout = lockerView.findViewById(R.id.lock_ram_ll);
        batteryLayout = lockerView.findViewById(R.id.lock_battery_ll);
        cpuLayout = lockerView.findViewById(R.id.lock_cpu_ll);

        // Tapping the RAM gauge opens the boost scan and closes the lock screen; finish still runs
        // if openBoost caught a launch failure.
        ramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBoost();
                finish();
            }
        });

        // Tapping the CPU gauge opens the cool result screen and then closes the lock screen.
        cpuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(createCoolIntent());
                finish();
            }
        });

        unlockTipsView = (ShimmerTextView) lockerView.findViewById(R.id.unlock_tips_text);
        slideLayout = (FrameLayout) lockerView.findViewById(R.id.slide_layout);
        unlockTipsText = getResources().getString(R.string.lc_unlock_tips);
        chargeText = (TextView) lockerView.findViewById(R.id.simple_locker_charge_tv);
        // This container is the one inflateNativeAd fills; loadMopubAd looks it up again by the
        // same id.
        adContainer = (FrameLayout) lockerView.findViewById(R.id.ad_container);
    }

    /**
     * A non-empty ad_type extra wins; an empty or missing extra falls through to the remote config
     * value.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (!TextUtils.isEmpty(intent.getStringExtra("ad_type"))) {
                adType = intent.getStringExtra("ad_type");
            } else {
                RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance(getApplicationContext());
                adType = remoteConfigManager.getLcAdType();
            }
        }
    }

    public void onLockShown() {
    }

    /**
     * FLAG_SHOW_WHEN_LOCKED puts the window above the keyguard, FLAG_DISMISS_KEYGUARD dismisses a
     * non-secure keyguard, and FLAG_FULLSCREEN hides the status bar.
     */
    private void setWindowFlags() {
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void startAds() {
        onLockShown();
        pickAdSource();
    }

    private void pickAdSource() {
        // When the policy allows an ad, the du network is forced and the current time is stored
        // under du_lc_show_time before loading.
        boolean shouldShowAd = AdShowPolicy.shouldShowAd(this);

        if (shouldShowAd) {
            PreferenceUtils.putValue(this, "du_lc_show_time", System.currentTimeMillis());
            adType = "du";
        }

        // Example: with the policy declining and adType "mp", MoPub loads and falls back to du if
        // it fails; "al" does the same with AppLovin; "mv" only logs its load error; an
        // unrecognised value goes straight to du.
        switch (adType) {

            case "du":
                loadDuAd();
                break;
            case "mv":
                loadMvAd();
                break;
            case "mp":
                loadMopubAd();
                break;
            case "al":
                loadApplovinAd();

                break;
            default:
                loadDuAd();

                break;
        }
    }

    /**
     * Replaces the container's content with a fresh copy of the shared native ad layout and
     * repoints the root, cover, icon, title, call-to-action and body fields at its views. The du,
     * AppLovin and Mobvista loaders call it before writing text or images into those fields. If
     * inflation throws, the error is logged and the fields keep their earlier values.
     */
    private void inflateNativeAd() {
        try {

            // Clearing first keeps at most one ad view in the container even when more than one
            // loader renders into it.
            if (adContainer.getChildCount() != 0) {
                this.adContainer.removeAllViews();
            }

            // Inflated with a null parent and added explicitly below, so the layout is attached
            // exactly once.
            View nativeAdView = getLayoutInflater().inflate(R.layout.include_common_native_ad_layout, null, false);
            nativeAdLayout = (LinearLayout) nativeAdView.findViewById(R.id.native_ad_main_ll);
            coverImage = (ImageView) nativeAdView.findViewById(R.id.native_ad_cover);
            iconImage = (ImageView) nativeAdView.findViewById(R.id.native_ad_icon);
            adTitleView = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
            callToActionView = (TextView) nativeAdView.findViewById(R.id.native_ad_call_to_action);
            adBodyView = (TextView) nativeAdView.findViewById(R.id.native_ad_body);

            this.adContainer.addView(nativeAdView);

        } catch (Exception e) {
            Log.d("NewSimpleLockActivity", "initCommonNativeAd: " + e.getMessage());
            e.printStackTrace();
        }
    }


    private void loadDuAd() {

        // AdHelper builds the DuNativeAd with this listener, but loading starts only at
        // duAd.load() below; keeping it in duAd lets onDestroy destroy it.
        duAd = AdHelper.loadDuNativeAd(this, 135660, new DuAdListener() {
            @Override
            public void onAdLoaded(DuNativeAd ad) {
                try {
                    Log.d("NewSimpleLockActivity", "du ad loaded success");
                    inflateNativeAd();
                    nativeAdLayout.setVisibility(View.VISIBLE);

                    String coverImgPath, iconImgPath, description, callToAction,
                            title;
                    title = ad.getTitle();
                    coverImgPath = ad.getImageUrl();
                    iconImgPath = ad.getIconUrl();
                    description = ad.getShortDesc();
                    callToAction = ad.getCallToAction();
                    adTitleView.setText(title);
                    // An empty call-to-action hides the button instead of showing a blank label.
                    if (TextUtils.isEmpty(callToAction)) {
                        callToActionView.setVisibility(View.GONE);
                    } else {
                        callToActionView.setText(callToAction);
                    }
                    adBodyView.setText(description);
                    // Glide is given the application context, so these image requests are not tied
                    // to this activity's lifecycle.
                    Glide.with(getApplicationContext()).load(coverImgPath).centerCrop().crossFade().into(coverImage);
                    Glide.with(getApplicationContext()).load(iconImgPath).centerCrop().crossFade().into(iconImage);


                    // The whole ad layout is registered with the DuNativeAd for interaction; no
                    // click listener is set here.
                    ad.registerViewForInteraction(nativeAdLayout);
                } catch (Exception e) {
                    // Any failure while filling the ad is printed and not rethrown, so the lock
                    // screen stays up.
                    e.printStackTrace();
                }

            }
        });

        duAd.load();
    }

    private void loadApplovinAd() {
        // Kept final so the inner callback can reuse the SDK for the impression postback.
        final AppLovinSdk sdk = AppLovinSdk.getInstance(getApplicationContext());
        // Requests two native ads; one of them is chosen at random when they arrive.
        sdk.getNativeAdService().loadNativeAds(2, new AppLovinNativeAdLoadListener() {
            @Override
            public void onNativeAdsLoaded(final List list) {
                Log.d("NewSimpleLockActivity", "app lovein ad loaded success");
                if (list != null && list.size() > 0) {
                    try {
                        // The view work is posted with runOnUiThread so it runs on the main thread
                        // whichever thread delivers the load callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // pick one of the loaded ads at random
                                int index = (int) (Math.random() * list.size());
                                // Math.random() is below 1, so index stays within 0..size-1. For
                                // example, with 3 ads, 0.99 * 3 truncates to 2.
                                applovinAd = (AppLovinNativeAd) list.get(index);
                                if (applovinAd != null) {

                                    inflateNativeAd();

                                    String coverImgPath, iconImgPath, description, callToAction,
                                            title;

                                    title = applovinAd.getTitle();
                                    coverImgPath = applovinAd.getImageUrl();
                                    iconImgPath = applovinAd.getIconUrl();
                                    description = applovinAd.getDescriptionText();
                                    callToAction = applovinAd.getCtaText();

                                    adTitleView.setText(title);
                                    if (TextUtils.isEmpty(callToAction)) {
                                        callToActionView.setVisibility(View.GONE);
                                    } else {
                                        callToActionView.setText(callToAction);
                                    }
                                    adBodyView.setText(description);
                                    Glide.with(getApplicationContext()).load(coverImgPath).centerCrop().crossFade().into(coverImage);
                                    Glide.with(getApplicationContext()).load(iconImgPath).centerCrop().crossFade().into(iconImage);

                                    // No view registration is done for AppLovin, so the click is
                                    // forwarded by hand through launchClickTarget with this
                                    // activity as context.
                                    nativeAdLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Log.d("NewSimpleLockActivity", "applovin ad loaded onClick: ");
                                            if (applovinAd != null) {
                                                try {
                                                    applovinAd.launchClickTarget(NewSimpleLockActivity.this);
                                                } catch (Exception e) {
                                                    Log.d("NewSimpleLockActivity", "fail luancher click target applovin");
                                                }
                                            }
                                        }
                                    });
                                    // The impression tracking URL is fired once the ad is
                                    // rendered; success is only logged and failure ignored.
                                    String postbackUrl = applovinAd.getImpressionTrackingUrl();
                                    sdk.getPostbackService().dispatchPostbackAsync(postbackUrl, new AppLovinPostbackListener() {
                                        @Override
                                        public void onPostbackSuccess(String s) {
                                            Log.d("NewSimpleLockActivity", "ad loaded applovin onPostbackSuccess: ");
                                        }

                                        @Override
                                        public void onPostbackFailure(String s, int i) {

                                        }
                                    });
                                }
                            }
                        });
                    } catch (Exception e) {

                    }


                }
            }

            @Override
            public void onNativeAdsFailedToLoad(int i) {
                Log.d("NewSimpleLockActivity", "applovin ad loaded fail: " + i);
                // On AppLovin failure the du loader runs instead.
                loadDuAd();
            }
        });
    }

    private void loadMvAd() {
        Map<String, Object> nativeProperties = MvNativeHandler.getNativeProperties("YOUR_MOBVISTA_UNIT_ID");
        // The request asks for a single campaign, and only the first entry of the result list is
        // used.
        nativeProperties.put("ad_num", 1);

        mvHandler = new MvNativeHandler(nativeProperties, this);
        mvHandler.setAdListener(new NativeListener.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> list, int i) {
                Log.d("NewSimpleLockActivity", "mv ad loaded success:" + list.size());
                if (list != null && list.size() > 0) {
                    inflateNativeAd();

                    mvCampaign = list.get(0);

                    String coverImgPath, iconImgPath, description, callToAction,
                            title;
                    title = mvCampaign.getAppName();
                    coverImgPath = mvCampaign.getImageUrl();
                    iconImgPath = mvCampaign.getIconUrl();
                    description = mvCampaign.getAppDesc();


                    Log.d("NewSimpleLockActivity", "onAdLoaded:coverImgUrl " + coverImgPath);
                    Log.d("NewSimpleLockActivity", "onAdLoaded:coverImgUrl " + iconImgPath);

                    callToActionView.setText(mvCampaign.getAdCall());
                    adTitleView.setText(title);
                    adBodyView.setText(description);

                    Glide.with(getApplicationContext()).load(coverImgPath).into(coverImage);
                    Glide.with(getApplicationContext()).load(iconImgPath).into(iconImage);

                    // The call-to-action, cover image and title become clickable; the icon and
                    // body are not in the list.
                    List<View> clickViews = new ArrayList<>();
                    clickViews.add(callToActionView);
                    clickViews.add(coverImage);
                    clickViews.add(adTitleView);


                    // The campaign is registered through the same mvHandler that loaded it, with
                    // the call-to-action as the main view.
                    mvHandler.registerView(callToActionView, clickViews, mvCampaign);
                }
                Log.e("", "onAdLoaded");
            }

            @Override
            public void onAdLoadError(String s) {
                // A load error is only logged; no other network is tried.
                Log.e("NewSimpleLockActivity", "onAdLoadError" + s);
            }

            @Override
            public void onAdClick(Campaign campaign) {
                Log.e("NewSimpleLockActivity", "onAdClick");
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {

            }
        });
        mvHandler.load();
    }

    private void loadMopubAd() {
        // MoPub renders its own layout into the container, so the container is looked up again and
        // emptied before the request.
        adContainer = (FrameLayout) findViewById(R.id.ad_container);

        if (adContainer.getChildCount() != 0) {
            this.adContainer.removeAllViews();
        }

        // The ViewBinder maps MoPub's title, text, call-to-action, main image, icon and privacy
        // icon onto ids in include_new_simple_lock_ad, which the renderer fills.
        MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(R.layout.include_new_simple_lock_ad)
                        .titleId(R.id.simple_locker_ad_title)
                        .textId(R.id.ad_summary)
                        .callToActionId(R.id.ad_action_tv)
                        .mainImageId(R.id.ad_iv)
                        .iconImageId(R.id.simple_locker_ad_icon)
                        .privacyInformationIconImageId(R.id.ad_tag)
                        .build());
        MoPubNative.MoPubNativeNetworkListener moPubNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd ad){
                Log.d("NewSimpleLockActivity", "mp ad loaded success");
                nativeAd = ad;


                // createAdView inflates the bound layout against adContainer, renderAdView fills
                // it, and prepare readies it for MoPub's tracking before it is attached.
                View nativeAdView = nativeAd.createAdView(NewSimpleLockActivity.this,adContainer);
                if (nativeAdView != null) {
                    nativeAd.renderAdView(nativeAdView);
                    nativeAd.prepare(nativeAdView);

                    // A view can have only one parent and addView throws if it already has one, so
                    // the view is added only while still detached.
                    if (nativeAdView.getParent() == null) {
                        Log.d("NewSimpleLockActivity", "onNativeLoad: --->" + nativeAdView.isShown());
                        adContainer.addView(nativeAdView);
                        Log.d("NewSimpleLockActivity", "onNativeLoad: --->" + nativeAdView.isShown());
                        // After attaching, the privacy icon view (ad_tag) and the ad are passed to
                        // AdHelper.setupAdClick.
                        AdHelper.setupAdClick(adContainer.findViewById(R.id.ad_tag), nativeAd);
                    }
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                Log.d("NewSimpleLockActivity", "mobpub ad loaded fail: --->" + errorCode);
                //load du ad
                loadDuAd();
            }
        };

        // MoPubAdHolder owns the request; onDestroy destroys it together with the NativeAd kept
        // from onNativeLoad.
        mopubHolder = new MoPubAdHolder(this, "YOUR_MOPUB_AD_UNIT_ID", moPubStaticNativeAdRenderer, moPubNativeNetworkListener);
        mopubHolder.loadAd();
    }

    @Override
    public void setTime(String timeText) {
        timeView.setText(timeText);
    }

    @Override
    public void setDate(String dateText) {
        dateView.setText(dateText);
    }

    /**
     * Reads level, scale and status from the battery intent, each defaulting to 0 when missing;
     * CommonUtils turns level and scale into the percent on the battery gauge.
     */
    @Override
    public void onBatteryChanged(Intent intent) {
        Log.d("NewSimpleLockActivity", "receiveBatteryData: ------------->");
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        int percent = CommonUtils.getPercent(level, scale);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        Log.d("NewSimpleLockActivity", "receiveBatteryData: ------------->" + percent + ", " + batteryText);
        batteryProgress.setCircularProgress(percent);
        batteryText.setText(percent + "%");

        // FULL counts as charging, so a plugged-in full battery still gets the charge text.
        boolean chargingStatus = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        String chargeFullText = CommonUtils.getFullTimeText(getApplicationContext(), intent, percent);
        // The charge label shows only while charging and when getFullTimeText returns non-empty
        // text; INVISIBLE instead of GONE keeps its space, so the layout does not shift.
        if (chargingStatus) {
            chargeText.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(chargeFullText)) {
                chargeText.setVisibility(View.INVISIBLE);
            } else {
                chargeText.setText(chargeFullText);
            }
        } else {
            chargeText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Pressing home dismisses the lock screen.
     */
    @Override
    public void onHomeKeyPressed() {
        finish();
    }

    @Override
    public void setTemperature(int temperature) {
    }

    /**
     * A ringing or active call closes the lock screen; returning to idle below does not reopen it.
     */
    @Override
    public void onRinging() {
        finish();
    }

    @Override
    public void onOffHook() {
        finish();
    }

    @Override
    public void onIdle() {
    }

    /**
     * The percent argument is not used; each call refreshes the memory gauge, and refreshMemory
     * then queues a CPU reading.
     */
    @Override
    public void setBatteryLevel(int percent) {
        refreshMemory();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Teardown stops the event monitor, clears the call listener and cancels the shimmer, then
        // drops any queued CPU message before nulling the handler so a late refreshMemory cannot
        // post again.
        super.onDestroy();

        eventMonitor.stop(this);
        PhoneCallReceiver.setListener(null);
        shimmerAnimator.cancel();
        handler.removeMessages(WHAT_CPU_USAGE);
        handler = null;
        // Ad objects are destroyed inside one try; an exception is printed and any destroy calls
        // after it are skipped.
        try {
            if (duAd != null) {
                duAd.destroy();
            }
            if (mopubHolder!=null) {
                mopubHolder.destroy();
            }
            if (nativeAd != null) {
                nativeAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the memory usage percent and colours the gauge and label boost_danger above 75 and
     * white otherwise, so 76 turns red while 75 stays white.
     */
    private void refreshMemory() {
        int percent = MemoryUtils.getCurrentMemoryPercent(getApplicationContext());
        boostProgress.setCircularProgress(percent);

        int color = 0;
        if (percent > 75) {
            color = getResources().getColor(R.color.boost_danger);
        } else {
            color = getResources().getColor(R.color.white);
        }
        if (color != 0) {
            boostProgress.setProgressColor(color);
            boostText.setTextColor(color);
        }

        boostText.setText(percent + "%");

        // handler is null after onDestroy, and isFinishing covers the gap between finish() and
        // destruction, so no CPU message is queued for a closing screen.
        if (handler != null && !isFinishing()) {
            handler.sendEmptyMessage(WHAT_CPU_USAGE);
        }
    }

    private void setCpuPercent(int percent) {
        cpuText.setText(percent + "%");

        cpuProgress.setCircularProgress(percent);
    }

    /**
     * The from extra marks this launch for BoostScanActivity; a launch exception is logged and
     * swallowed, so the caller's finish still runs.
     */
    private void openBoost() {
        try {
            Intent activityIntent = new Intent(this, BoostScanActivity.class);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activityIntent.putExtra("from", "newsimplelock");
            startActivity(activityIntent);
        } catch (Exception e) {
            Log.d("NewSimpleLockActivity", "openMemoryCleanActivity:  failed");
        }
    }

    /**
     * Only builds the intent; the CPU click listener starts it and then finishes.
     */
    private Intent createCoolIntent() {
        Intent intent = new Intent(this, CoolResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", "newsimplelock");
        return intent;
    }
}
