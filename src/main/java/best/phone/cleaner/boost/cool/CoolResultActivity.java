/*
 * Runs the phone-cooling screen. On attach it either plays a temperature rotation and fades to a
 * result entry animation, or after a recent cool goes straight to that entry, which also asks
 * ControlService to kill background apps. The result panel then cross-fades in, and a 30-second
 * rest counted from the stored last cool time either ticks down and flips to a random temperature
 * drop or shows a pulsing completion ring. Meanwhile a Facebook native ad is requested with a DU
 * ad as fallback, and the shared flags resultShown and adLoaded decide where it is bound and which
 * container shows.
 */
package best.phone.cleaner.boost.cool;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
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
import best.phone.cleaner.boost.cool.fallingAnimation.FallingLayout;
import best.phone.cleaner.boost.cool.temperature.TemperatureManager;
import best.phone.cleaner.boost.cool.ui.CoolAnimView;
import best.phone.cleaner.boost.cool.ui.CoolResultAnimView;
import best.phone.cleaner.boost.cool.ui.TempAnimDrawable;
import best.phone.cleaner.boost.service.ControlService;
import best.phone.cleaner.boost.ui.activity.BaseActivity;
import best.phone.cleaner.boost.ui.activity.BoostScanActivity;
import best.phone.cleaner.boost.ui.activity.JunkFilesScanActivity;
import best.phone.cleaner.boost.utils.PreferenceUtils;
import best.phone.cleaner.boost.utils.ads.AdHelper;
import best.phone.cleaner.boost.utils.ads.DuAdListener;
import best.phone.cleaner.boost.utils.ads.FacebookAdListener;
import best.phone.cleaner.boost.utils.ads.FacebookNativeAdBean;
import best.phone.cleaner.boost.utils.d.ScaleInFactory;
import best.phone.cleaner.boost.widget.CircleTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.duapps.ad.DuNativeAd;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class CoolResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Length of the rest period in seconds. startRestCountdown compares it with the seconds since
     * the stored last cool time, so 12 s elapsed leaves 18 s to count down, and 30 or more skips
     * the countdown.
     */
    private static final int REST_DURATION = 30;

    private LinearLayout titleBar;
    private CoolAnimView coolAnimView;
    private CoolResultAnimView coolResultAnimView;
    private DuNativeAd duNativeAd;
    private NativeAd fbNativeAd;
    private LinearLayout coolResultView;
    private ImageView animVectorImage;
    private RelativeLayout completeImgLayout;
    private TextView restTimeText;
    private TextView optimizeText;
    /**
     * Set when the result panel starts fading in. The ad binders check it to choose between
     * inflating into adContainer, which is not yet shown, and filling the fallback ad_wrapper
     * views once the result is on screen.
     */
    private boolean resultShown = false;
    private FrameLayout adContainer;
    private View coolNoAdContainer;
    private boolean stopped = false;
    /**
     * Set by whichever ad loads. It keeps the DU fallback from loading over a Facebook ad, and it
     * tells showResultView whether to reveal adContainer or the no-ad container.
     */
    private boolean adLoaded;
    /**
     * Read once in showCoolAnim and handed to coolAnimView when its rotation starts.
     */
    private float currentTemperature;
    private ImageView optimizedRingImage;
    private FallingLayout fallingLayout;
    private TempAnimDrawable vectorDrawable;
    /**
     * Kept so onDestroy can end the pulse, which repeats indefinitely.
     */
    private ObjectAnimator ringAnimator;
    /**
     * Seconds still to display. startRestCountdown sets it to REST_DURATION minus the elapsed
     * seconds, and each tick decrements it.
     */
    private int restSeconds;
    private LinearLayout restLayout;
    private TextView restDesText;

    public static void start(Context context) {
        Intent intent = new Intent(context, CoolResultActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
        // activity, such as a service or the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cool_result;
    }

    @Override
    public void initViews() {
        titleBar = (LinearLayout) findViewById(R.id.title_bar);
        TextView titleView = (TextView) titleBar.findViewById(R.id.enter_title_tv);
        titleView.setText(R.string.cooler_title);
        coolAnimView = (CoolAnimView) findViewById(R.id.cool_anim_view);
        coolResultAnimView = (CoolResultAnimView) findViewById(R.id.cool_result_anim_view);
        coolNoAdContainer = findViewById(R.id.cool_no_ad_container);

        findViewById(R.id.back_img).setOnClickListener(this);
        findViewById(R.id.open_func_boost).setOnClickListener(this);
        findViewById(R.id.open_func_junk_clean).setOnClickListener(this);
        coolResultView = (LinearLayout) findViewById(R.id.cool_result_view);

        animVectorImage = (ImageView) findViewById(R.id.img_anim_vector);
        completeImgLayout = (RelativeLayout) findViewById(R.id.cool_complete_img_ll);

        optimizedRingImage = (ImageView) findViewById(R.id.ic_optimized_ring);
        restTimeText = (TextView) findViewById(R.id.tv_rest_time);
        restDesText = (TextView) findViewById(R.id.tv_rest_des);
        optimizeText = (TextView) findViewById(R.id.optimize_text);
        restLayout = (LinearLayout) findViewById(R.id.cool_rest_layout);
        adContainer = (FrameLayout) findViewById(R.id.ad_container);

        // The ad request starts here, during setup, so it can complete while the cool animations
        // play.
        handleIntentSource();
        loadFbAd();
    }

    private void handleIntentSource() {
        Intent intent = getIntent();
        if (intent != null) {
            String from = intent.getStringExtra("from");
            // The "from" extra is optional. A missing intent or an empty value sends no analytics
            // event.
            if (!TextUtils.isEmpty(from)) {
                AnalyticsHelper.trackEvent("cool_category", from);
            }
        }
    }

    /**
     * Binds a Facebook ad into one of two layouts, chosen by resultShown. Before the result shows,
     * it inflates cool_result_ad_ll into adContainer, which showResultView reveals later.
     * Afterwards it reuses the ad_wrapper views in the no-ad container and swaps which container
     * is visible. The ad is kept in fbNativeAd so onDestroy can release it.
     */
    private void bindFbAdData(FacebookNativeAdBean facebookNativeAdBean) {
        Log.d("CoolResultActivity", "bindFbAdData: ");
        String adTitle = facebookNativeAdBean.title;
        String coverUrl = facebookNativeAdBean.coverImgUrl;
        String iconUrl = facebookNativeAdBean.iconForAdUrl;
        String adDesc = facebookNativeAdBean.body;
        String adAction = facebookNativeAdBean.socialContext;
        fbNativeAd = facebookNativeAdBean.nativeAd;

        View view;
        ImageView cover;
        ImageView icon;
        TextView title;
        TextView action;
        TextView desc;
        LinearLayout choicesLayout;

        if (!resultShown) {
            // With a non-null root, View.inflate attaches the layout to adContainer and returns
            // adContainer itself, so the whole container is what gets registered for interaction
            // below.
            view = View.inflate(this, R.layout.cool_result_ad_ll, adContainer);

            cover = (ImageView) view.findViewById(R.id.native_ad_image);
            icon = (ImageView) view.findViewById(R.id.native_ad_icon);
            title = (TextView) view.findViewById(R.id.native_ad_title);
            action = (TextView) view.findViewById(R.id.native_ad_call_to_action);
            desc = (TextView) view.findViewById(R.id.native_ad_body);
            choicesLayout = (LinearLayout) view.findViewById(R.id.ad_choice);
        } else {
            Log.d("CoolResultActivity", "bindFbAdData:  show no adll");
            view = findViewById(R.id.ad_wrapper);
            cover = (ImageView) findViewById(R.id.ad_iv);
            icon = (ImageView) findViewById(R.id.simple_locker_ad_icon);
            title = (TextView) findViewById(R.id.simple_locker_ad_title);
            action = (TextView) findViewById(R.id.ad_action_tv);
            desc = (TextView) findViewById(R.id.ad_summary);
            choicesLayout = (LinearLayout) findViewById(R.id.ad_choice);

            // The result panel may already be showing the no-ad container. Making ad_wrapper
            // visible and hiding adContainer places the late ad there instead.
            view.setVisibility(View.VISIBLE);
            coolNoAdContainer.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.GONE);
        }

        title.setText(adTitle);
        desc.setText(adDesc);
        // An empty call-to-action text (socialContext for this ad) hides the action view rather
        // than showing a blank label.
        if (TextUtils.isEmpty(adAction)) {
            action.setVisibility(View.GONE);
        } else {
            action.setText(adAction);
        }
        // Glide is given the application context, so these loads follow the application's
        // lifecycle rather than this activity's.
        Glide.with(getApplicationContext()).load(coverUrl).animate(ScaleInFactory.create()).into(cover);
        // The icon is cropped by CircleTransformation and cross-faded in, while the cover uses the
        // ScaleInFactory animation.
        Glide.with(getApplicationContext()).load(iconUrl).bitmapTransform(new Transformation[]{new CircleTransformation(getApplicationContext())}).crossFade().into(icon);
        choicesLayout.addView(new AdChoicesView(this, fbNativeAd, true));

        // Passing this list to registerViewForInteraction limits ad click handling to these five
        // views inside the registered container.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(title);
        clickViews.add(action);
        clickViews.add(desc);
        clickViews.add(cover);
        clickViews.add(icon);
        fbNativeAd.registerViewForInteraction(view, clickViews);
    }

    /**
     * Mirrors bindFbAdData for a DU ad, reading texts and URLs through its getters. It adds no
     * AdChoices view and registers the whole view for clicks rather than a list of children.
     */
    private void bindDuAdData(DuNativeAd nativeAd) {
        String adTitle = nativeAd.getTitle();
        String coverUrl = nativeAd.getImageUrl();
        String iconUrl = nativeAd.getIconUrl();
        String adDesc = nativeAd.getShortDesc();
        String adAction = nativeAd.getCallToAction();

        View view;
        ImageView cover;
        ImageView icon;
        TextView title;
        TextView action;
        TextView desc;
        if (!resultShown) {
            view = View.inflate(this, R.layout.cool_result_ad_ll, adContainer);

            cover = (ImageView) view.findViewById(R.id.native_ad_image);
            icon = (ImageView) view.findViewById(R.id.native_ad_icon);
            title = (TextView) view.findViewById(R.id.native_ad_title);
            action = (TextView) view.findViewById(R.id.native_ad_call_to_action);
            desc = (TextView) view.findViewById(R.id.native_ad_body);
        } else {
            view = findViewById(R.id.ad_wrapper);
            cover = (ImageView) findViewById(R.id.ad_iv);
            icon = (ImageView) findViewById(R.id.simple_locker_ad_icon);
            title = (TextView) findViewById(R.id.simple_locker_ad_title);
            action = (TextView) findViewById(R.id.ad_action_tv);
            desc = (TextView) findViewById(R.id.ad_summary);

            view.setVisibility(View.VISIBLE);
            coolNoAdContainer.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.GONE);
        }

        title.setText(adTitle);
        desc.setText(adDesc);
        if (TextUtils.isEmpty(adAction)) {
            action.setVisibility(View.GONE);
        } else {
            action.setText(adAction);
        }
        Glide.with(getApplicationContext()).load(coverUrl).animate(ScaleInFactory.create()).into(cover);
        Glide.with(getApplicationContext()).load(iconUrl).bitmapTransform(new Transformation[]{new CircleTransformation(getApplicationContext())}).crossFade().into(icon);
        nativeAd.registerViewForInteraction(view);
    }

    /**
     * Requests the card native ad. On load it sets adLoaded before binding, so showResultView will
     * reveal the filled container. A failure hands over to loadDuAd, and clicks need no handling
     * here.
     */
    private void loadFbAd() {
        AdHelper.loadNativeAd(this, AdHelper.getCardAdId(this), new FacebookAdListener() {
            @Override
            public void onAdLoaded(FacebookNativeAdBean adBean) {
                Log.d("CoolResultActivity", "onNativeAdLoaded: load fb data isShowResultView" + resultShown);
                adLoaded = true;
                bindFbAdData(adBean);
            }

            @Override
            public void onAdFailed() {
                loadDuAd();
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }
        });
    }

    private void loadDuAd() {
        Log.d("CoolResultActivity", "loadDuAd: --->");
        // This guard keeps the fallback from replacing an ad that is already bound.
        if (!adLoaded) {
            // The returned ad is stored before load() is called, so onDestroy can release it even
            // if nothing ever loads.
            duNativeAd = AdHelper.loadDuNativeAd(this, 137531, new DuAdListener() {
                @Override
                public void onAdLoaded(DuNativeAd nativeAd) {
                    // Exceptions from binding are caught and printed rather than thrown out of the
                    // ad callback.
                    try {
                        Log.d("CoolResultActivity", "onNativeAdLoaded: isShowResult" + resultShown);
                        adLoaded = true;
                        bindDuAdData(nativeAd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            duNativeAd.load();
        }
    }

    /**
     * The choice between the full run and the shortened run is made once the window is attached,
     * so the views can animate.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d("CoolResultActivity", "onAttachedToWindow: " + PreferenceUtils.isCooledRecently(getApplicationContext()));
        // A recent cool skips the rotation and keeps the earlier stored time. The rest countdown
        // then resumes from what is left of that run, or, after 30 s, shows the finished ring.
        if (PreferenceUtils.isCooledRecently(getApplicationContext())) {
            runPostCoolAnim();
        } else {
            // Storing the time before the animation makes the countdown measure from now. If the
            // rotation and fades take 4 s, startRestCountdown finds 4 s elapsed and counts down
            // from 26.
            PreferenceUtils.setLastCoolTime(getApplicationContext(), System.currentTimeMillis());
            showCoolAnim();
        }
    }

    /**
     * Reads the temperature once and shows it as the rotation begins. When the rotation ends it
     * resets the rotation and moves on to the fade-out step.
     */
    private void showCoolAnim() {
        TemperatureManager temperatureManager = TemperatureManager.getInstance(getApplicationContext());
        currentTemperature = temperatureManager.getTemperature(getApplicationContext());
        Log.d("CoolResultActivity", "showCoolAnim: " + currentTemperature);
        coolAnimView.startRotation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                coolAnimView.resetRotation();
                hideCoolAnimAndShowResult();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                coolAnimView.setTemperature(currentTemperature);
            }
        });
    }

    private void hideCoolAnimAndShowResult() {
        Log.d("CoolResultActivity", "hideCoolAnimAndShowResult: ---------->");
        // The end of fadeOut is the only path from the rotation to the result. coolResultAnimView
        // is made visible just before its entry animation plays.
        coolAnimView.fadeOut(true, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                coolAnimView.setVisibility(View.GONE);
                coolResultAnimView.setVisibility(View.VISIBLE);
                runPostCoolAnim();
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
            }
        });
    }

    /**
     * Both start paths share this step. The entry animation plays with no delay, triggers the
     * background-app kill at its start, and hands off to showResultView at its end.
     */
    private void runPostCoolAnim() {
        coolResultAnimView.playEnterAnimation(0L, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showResultView();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                ControlService service = ControlService.getInstance();
                // A null instance only skips the kill step; the animation and the result still
                // play.
                if (service != null) {
                    service.killBackgroundApps(getApplicationContext());
                }
            }
        });
    }

    private void showResultView() {
        // stopped is set in onStop and cleared in onStart, so a result arriving while the screen is
        // in the background closes the activity instead of showing.
        if (stopped) {
            finish();
            return;
        }
        // 播放雪花动画
        fallingLayout = (FallingLayout) findViewById(R.id.snow_anim_layout);
        fallingLayout.setVisibility(View.VISIBLE);
        fallingLayout.startLooping();

        // Both fades use the default animator duration and play together, cross-fading the entry
        // view out and the result panel in.
        ObjectAnimator animToHide = ObjectAnimator.ofFloat(coolResultAnimView, View.ALPHA, 1.0F, 0.0F);
        animToHide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                coolResultAnimView.setVisibility(View.GONE);
            }
        });
        ObjectAnimator animToShow = ObjectAnimator.ofFloat(coolResultView, View.ALPHA, 0.0F, 1.0F);
        animToShow.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Alpha is reset to 0 before the panel becomes visible, so it does not appear at
                // full opacity on its first frame.
                coolResultView.setAlpha(0.0F);
                coolResultView.setVisibility(View.VISIBLE);
                // From here on, an ad that arrives binds into the fallback ad_wrapper views
                // instead of adContainer.
                resultShown = true;
                // If no ad has loaded yet, the no-ad container shows. A later ad then fills its
                // ad_wrapper.
                if (!adLoaded) {
                    coolNoAdContainer.setVisibility(View.VISIBLE);
                } else {
                    adContainer.setVisibility(View.VISIBLE);
                }

                startRestCountdown();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animToHide).with(animToShow);
        animatorSet.start();
    }

    /**
     * Seconds are counted from the stored last cool time. A cool stored 40 s ago gives 40 ≥ 30, so
     * the completion text and ring show at once. A cool stored 12 s ago gives restSeconds 18 and
     * starts the countdown.
     */
    private void startRestCountdown() {
        long lastCoolTime = PreferenceUtils.getLastCoolTime(getApplicationContext());
        long elapsedSeconds = (System.currentTimeMillis() - lastCoolTime) / 1000;
        if (elapsedSeconds >= REST_DURATION) {
            optimizeText.setVisibility(View.VISIBLE);
            startRingPulse();
        } else {
            restSeconds = (int) (REST_DURATION - elapsedSeconds);
            startCountdown();
        }
    }

    /**
     * Shows the remaining seconds, ticking once per second until the flip to the temperature result.
     */
    public void tickRestCountdown() {
        // Each call shows the current value and then decrements it. With restSeconds 2, it shows
        // "2 s" and schedules the next call a second later. That call shows "1 s", reaches 0, and
        // flips at once.
        restTimeText.setText(String.valueOf(restSeconds) + " s");
        restSeconds--;
        if (restSeconds > 0) {
            // Posting on restTimeText keeps each tick on the UI thread. The isFinishing check ends
            // the chain once the activity is closing.
            restTimeText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        tickRestCountdown();
                    }
                }
            }, 1000L);
        } else {
            flipToTemperature();
        }
    }

    /**
     * In each 1.8 s cycle the ring grows from 0.6 to full scale, tilts from 30° to 60° and back,
     * and fades in from transparent, then restarts until onDestroy ends it. The start listener
     * reveals completeImgLayout, which the path that skips the countdown needs.
     */
    private void startRingPulse() {
        PropertyValuesHolder scaleXPVH = PropertyValuesHolder.ofFloat("scaleX", 0.6F, 0.8F, 1.0F);
        PropertyValuesHolder scaleYPVH = PropertyValuesHolder.ofFloat("scaleY", 0.6F, 0.8F, 1.0F);
        PropertyValuesHolder rotationPVH = PropertyValuesHolder.ofFloat("rotation", 30.0F, 60.0F, 30.0F);
        PropertyValuesHolder alphaPVH = PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F);
        ringAnimator = ObjectAnimator.ofPropertyValuesHolder(optimizedRingImage, scaleXPVH, scaleYPVH, rotationPVH, alphaPVH);
        ringAnimator.setDuration(1800L);
        ringAnimator.setInterpolator(new LinearInterpolator());
        ringAnimator.setRepeatMode(ValueAnimator.RESTART);
        ringAnimator.setRepeatCount(ValueAnimator.INFINITE);
        ringAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                completeImgLayout.setVisibility(View.VISIBLE);
            }
        });
        ringAnimator.start();
    }

    /**
     * The animated drawable plays alongside the numeric countdown. It is kept in vectorDrawable so
     * showTemperatureDrop and onDestroy can stop it. The first tick runs immediately, so the first
     * value appears without a one-second wait.
     */
    private void startCountdown() {
        vectorDrawable = new TempAnimDrawable(getApplicationContext());
        animVectorImage.setImageDrawable(vectorDrawable);
        animVectorImage.setVisibility(View.VISIBLE);
        restLayout.setVisibility(View.VISIBLE);
        vectorDrawable.startAnimation();
        tickRestCountdown();
    }

    /**
     * Runs when the countdown image has turned edge-on. It swaps the image for completeImgLayout,
     * pre-rotated to 90° so the next animator can turn it back to face the viewer. It also
     * rewrites the rest text while restLayout is faded out.
     */
    private void showTemperatureDrop() {
        animVectorImage.setVisibility(View.GONE);
        completeImgLayout.setRotationY(90.0F);
        completeImgLayout.setVisibility(View.VISIBLE);
        // (int)(Math.random() * 10) is 0 to 9, so drop runs from 2.0 to 2.9 in tenths; for
        // example, 7 gives 2.7.
        float drop = 2.0f + (int) (Math.random() * 10) * 1f / 10;
        String restTemperatureText;
        if (PreferenceUtils.isCelsiusUnit(getApplicationContext())) {
            restTemperatureText = drop + getResources().getString(R.string.temperature_unit_c);
        } else {
            // A temperature difference converts by the 1.8 factor alone, with no 32-degree offset,
            // so a 2.5 °C drop becomes 4.5 °F.
            drop *= 1.8;
            restTemperatureText = drop + getResources().getString(R.string.temperature_unit_f);
        }
        restTimeText.setText(restTemperatureText);
        restDesText.setText(R.string.cool_dropped);

        if (vectorDrawable != null) {
            vectorDrawable.stopAnimation();
        }
    }

    /**
     * The set first turns the countdown image to 90° while fading restLayout out. It then turns
     * completeImgLayout from 90° back to 0° while fading restLayout in with its new text. The two
     * end listeners on animImageClose run in the order they were added, so the swap happens before
     * the ring pulse starts.
     */
    private void flipToTemperature() {
        ObjectAnimator animImageClose = ObjectAnimator.ofFloat(animVectorImage, View.ROTATION_Y, 0.0F, 90.0F);
        animImageClose.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showTemperatureDrop();
            }
        });
        ObjectAnimator animRestClose = ObjectAnimator.ofFloat(restLayout, View.ALPHA, 1.0F, 0.0F);
        ObjectAnimator animResultShow = ObjectAnimator.ofFloat(completeImgLayout, View.ROTATION_Y, 90.0F, 0.0F);
        ObjectAnimator animRestShow = ObjectAnimator.ofFloat(restLayout, View.ALPHA, 0.0F, 1.0F);
        animImageClose.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startRingPulse();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        // before() starts animResultShow when animRestClose ends, and the second play call runs
        // animRestShow alongside animResultShow, giving two stages.
        animatorSet.play(animRestClose).with(animImageClose).before(animResultShow);
        animatorSet.play(animResultShow).with(animRestShow);
        animatorSet.start();
    }

    @Override
    public void onClick(View v) {
        Log.d("CoolResultActivity", "onClick: " + v);
        // Back closes this screen. The two shortcuts open other scans without finishing this one.
        switch (v.getId()) {
            case R.id.back_img:
                Log.d("CoolResultActivity", "onClick: ");
                finish();
                break;
            case R.id.open_func_boost:
                BoostScanActivity.start(getApplicationContext(), null, null);
                break;
            case R.id.open_func_junk_clean:
                JunkFilesScanActivity.launchJunkScan(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen view is logged on every resume, not only on first creation.
        AnalyticsHelper.trackScreen("cool_page");
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * Releases both ads and stops the snow, the drawable and the ring pulse. Each is null-checked
     * because the screen can close before an ad loads or before the result creates them. Any
     * exception is swallowed so that super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            if (fbNativeAd != null) {
                fbNativeAd.destroy();
            }
            if (duNativeAd != null) {
                duNativeAd.destroy();
            }
            if (fallingLayout != null) {
                fallingLayout.stopSpawning();
            }
            if (vectorDrawable != null) {
                vectorDrawable.stopAnimation();
                vectorDrawable = null;
            }
            if (ringAnimator != null && ringAnimator.isRunning()) {
                ringAnimator.end();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
