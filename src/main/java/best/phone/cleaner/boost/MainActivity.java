/*
 * Drives the home screen: a circular score built from memory and storage percentages, tiles that
 * open boost, junk clean and cooling, and a one-tap optimize flow. It binds BoostService, makes
 * itself the service's scan callback and starts a scan; the process list that comes back sets how
 * much memory the flow shows as released. Startup plays a scan animation whose end or cancel
 * enables the center button. Tapping the button fades the tiles, runs staged counters through a
 * handler, kills running apps via the service, shrinks the button and shows the result view. The
 * shared flags isBoosting and pageState gate clicks and back presses throughout.
 */
package best.phone.cleaner.boost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.grabner.circleprogress.CircleProgressView;

import best.phone.cleaner.boost.analytics.AnalyticsHelper;
import best.phone.cleaner.boost.analytics.AppEventTracker;
import best.phone.cleaner.boost.cool.CoolResultActivity;
import best.phone.cleaner.boost.cool.temperature.TemperatureManager;
import best.phone.cleaner.boost.dialog.RateUsDialog;
import best.phone.cleaner.boost.model.JunkInfo;
import best.phone.cleaner.boost.service.BoostService;
import best.phone.cleaner.boost.ui.activity.BaseActivity;
import best.phone.cleaner.boost.ui.activity.BoostScanActivity;
import best.phone.cleaner.boost.ui.activity.IgnoreListActivity;
import best.phone.cleaner.boost.ui.activity.JunkFilesScanActivity;
import best.phone.cleaner.boost.ui.anim.TouchAnimListener;
import best.phone.cleaner.boost.ui.view.MainOptimizeResult;
import best.phone.cleaner.boost.ui.view.MainTitle;
import best.phone.cleaner.boost.ui.view.OptimizeListContainer;
import best.phone.cleaner.boost.ui.view.RippleView;
import best.phone.cleaner.boost.ui.view.SettingMenuView;
import best.phone.cleaner.boost.utils.CommonUtils;
import best.phone.cleaner.boost.utils.FormattedSize;
import best.phone.cleaner.boost.utils.JunkDataManager;
import best.phone.cleaner.boost.utils.MemoryFormatter;
import best.phone.cleaner.boost.utils.PreferenceUtils;
import best.phone.cleaner.boost.utils.StorageStats;
import best.phone.cleaner.boost.utils.config.RemoteConfigManager;
import best.phone.cleaner.boost.utils.memory.AppProcessInfo;
import best.phone.cleaner.boost.utils.memory.MemoryUtils;
import best.phone.cleaner.boost.utils.memory.SizeFormat;

import com.facebook.appevents.AppEventsLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener,
        BoostService.ScanCallback {
    private MainTitle titleBar;
    private CircleProgressView progressView;
    private TextView scoreText;
    private RelativeLayout boostButton;
    private TextView boostStatusText;
    /**
     * Score from 0 to 100 shown in the center; set from CommonUtils.getRecommendedLevel, forced to
     * 100 when an optimize finishes, and read by every score animation as its start or end point.
     */
    private int displayedScore;
    private int memoryUsagePercent;
    /**
     * Computed in loadMemoryAndStorageStatus as available divided by total storage, in whole
     * percent.
     */
    private int storageUsagePercent;
    private ImageView scanRingView;
    private AnimatorSet scanAnimator;
    private LinearLayout cleanEntryLayout;
    private LinearLayout boostEntryLayout;
    private LinearLayout coolEntryLayout;
    private TextView warningText;
    private BoostService boostService;
    /**
     * Latest progress value reported by the service; zeroed on each resume and used as the boost
     * counter's target.
     */
    private int scannedCount;
    /**
     * Running sum of process memory sizes; calculateTotalMemory adds to it, so it must be zeroed
     * before each new scan.
     */
    private long totalRunningMemory;
    /**
     * One fifteenth of totalRunningMemory, recomputed on every finished scan.
     */
    private long releasableMemory;
    private List<AppProcessInfo> runningApps;
    private MainHandler handler;
    private ArrayList<JunkInfo> junkInfos;
    private boolean isFirstResume = false;
    private LinearLayout mainEntryLayout;
    private OptimizeListContainer optimizeListContainer;
    private FrameLayout centerButtonLayout;

    private TextView ramPercentText;
    private TextView ramUseText;
    private TextView storagePercentText;
    private TextView storageUseText;
    private LinearLayout mainPage;
    private MainOptimizeResult optimizeResultView;
    private PageState pageState = PageState.NORMAL;
    private boolean exitPending = false;
    /**
     * True from the center button tap until the result animation ends or the page resets; while
     * set, tile clicks are ignored and back does nothing on the normal page.
     */
    private boolean isBoosting = false;
    private SettingMenuView settingMenu;
    /**
     * True when an optimize-all is not due, which selects the short one-turn scan animation.
     */
    private boolean isSlowScan;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        Log.d("MainActivity", "initViews: ");
        // Binding is asynchronous, so boostService stays null until onServiceConnected runs; every
        // use below checks for that.
        bindService(new Intent(this, BoostService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        titleBar = (MainTitle) findViewById(R.id.main_toolbar_layout);
        settingMenu = (SettingMenuView) findViewById(R.id.setting_menu_view);
        titleBar.setRightButtonOnclickListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                settingMenu.setVisibility(View.VISIBLE);
            }
        });

        centerButtonLayout = (FrameLayout) findViewById(R.id.center_button_ll);
        progressView = (CircleProgressView) findViewById(R.id.memory_progress);
        boostButton = (RelativeLayout) findViewById(R.id.boost_button);
        scoreText = (TextView) findViewById(R.id.score);
        boostStatusText = (TextView) findViewById(R.id.boost_txt);
        warningText = (TextView) findViewById(R.id.warn_temp_tv);

        cleanEntryLayout = (LinearLayout) findViewById(R.id.clean_entry_layout);
        boostEntryLayout = (LinearLayout) findViewById(R.id.boost_entry_layout);
        coolEntryLayout = (LinearLayout) findViewById(R.id.cool_entry_layout);
        cleanEntryLayout.setOnClickListener(this);
        boostEntryLayout.setOnClickListener(this);
        coolEntryLayout.setOnClickListener(this);

        scanRingView = (ImageView) findViewById(R.id.anim_ring);
        mainEntryLayout = (LinearLayout) findViewById(R.id.main_entry_layout);
        optimizeListContainer = (OptimizeListContainer) findViewById(R.id.optimize_list_container);
        isFirstResume = true;

        mainPage = (LinearLayout) findViewById(R.id.main_page);
        optimizeResultView = (MainOptimizeResult) findViewById(R.id.optimize_all_result);
        optimizeResultView.setOpenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.open_func_boost: {
                        if (boostService != null) {
                            boostService.startScan();
                            BoostScanActivity.start(getApplicationContext(), null, null);
                        }
                    }
                    break;
                    case R.id.open_func_ignorelist: {
                        IgnoreListActivity.startNewTask(getApplicationContext());
                    }
                    break;
                    case R.id.open_func_junk_clean: {
                        JunkFilesScanActivity.launchJunkScan(MainActivity.this);
                    }
                    break;
                    case R.id.open_func_cooler: {
                        AnalyticsHelper.trackEvent("cool_category", "cool_main");
                        CoolResultActivity.start(MainActivity.this);
                    }
                    break;
                }
            }
        });

        ramPercentText = (TextView) findViewById(R.id.ram_percent);
        ramUseText = (TextView) findViewById(R.id.ram_use);
        storagePercentText = (TextView) findViewById(R.id.storage_percent);
        storageUseText = (TextView) findViewById(R.id.storage_use);
        handler = new MainHandler(this);
        // Must run before the score is computed, because getRecommendedLevel reads the two
        // percentages this call fills in.
        loadMemoryAndStorageStatus();
        displayedScore = CommonUtils.getRecommendedLevel(getApplicationContext(), memoryUsagePercent, storageUsagePercent);
        // The center button has no click listener until this animation ends or is cancelled, so
        // optimize cannot start mid-scan.
        startScanAnimation(300);
        CommonUtils.logScreenInfo(this);
    }

    /**
     * Ends a still-running scan animation first; end() fires the set's normal end path, which
     * wires the button and sets the status text, before the tiles fade.
     */
    private void fadeOutEntryLayout() {
        if (scanAnimator != null && scanAnimator.isRunning())
            endScanAnimation();
        mainEntryLayout.animate().alpha(0f).setDuration(400).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha is restored before hiding so the tiles reappear fully opaque when
                // resetToNormalState makes them visible again.
                mainEntryLayout.setAlpha(1f);
                mainEntryLayout.setVisibility(View.GONE);
                prepareResult();
            }
        });
    }

    private void prepareResult() {
        // Items are hidden and the counter sequence plays only when an optimize-all is due and the
        // score is below 100; otherwise the flow skips straight to the result.
        final boolean showItems = !(PreferenceUtils.isOptimizeAllDue(getApplicationContext()) && displayedScore != 100);
        optimizeListContainer.showItems(showItems);
        // Runs 1500 ms after the fade ends. By then onClick has already set isBoosting, even
        // though it sets the flag after calling fadeOutEntryLayout.
        handler.postDelayed(new Runnable() {
            public void run() {
                Log.d("MainActivity", "run: getAdtype" + RemoteConfigManager.getInstance(getApplicationContext()).getFbAdType());
                optimizeResultView.loadMopubAd(MainActivity.this);
                if (showItems)
                    showResultIfOptimizing();
                else {
                    playCleanResultAnimations();
                }
            }
        }, 1500);
    }

    private void playOptimizeAnimation() {
        //optimizing
        ObjectAnimator alphaExit = ObjectAnimator.ofFloat(boostStatusText, "alpha", 1, 0);
        final ObjectAnimator alphaEnter = ObjectAnimator.ofFloat(boostStatusText, "alpha", 0, 1);
        alphaExit.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                boostStatusText.setText(R.string.optimizing);
            }
        });
        ValueAnimator mainPageAnimator = ValueAnimator.ofInt(displayedScore, 100);
        mainPageAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                updateScore(value);
                progressView.setValue(value);
            }
        });
        mainPageAnimator.setDuration(3000);
        mainPageAnimator.setInterpolator(new LinearInterpolator());

        alphaExit.setDuration(200);
        alphaExit.setInterpolator(new AccelerateInterpolator());

        alphaEnter.setDuration(300);
        alphaEnter.setInterpolator(new LinearInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(alphaExit, alphaEnter, mainPageAnimator);
        set.start();
    }

    /**
     * Colour bands: 80 and above uses the center button colour, 60 to 79 the normal colour,
     * anything lower the danger colour; for example 72 gets the normal colour.
     */
    private void updateScore(int score) {
        int scoreColor = score >= 80 ?
                getResources().getColor(R.color.center_button_text) : score >= 60 && score < 80 ?
                getResources().getColor(R.color.score_color_normal) : getResources().getColor(R.color.score_color_danger);
        scoreText.setTextColor(scoreColor);
        scoreText.setText("" + score);
    }

    private void startOptimizing() {
        playOptimizeAnimation();
        titleBar.setTitle(R.string.optimize_all);
        titleBar.hideRightButton();
    }

    @Override
    public void onScanFinished(List<AppProcessInfo> processInfos) {
        Log.d("MainActivity", "scanEnd: " + processInfos.size());
        this.runningApps = processInfos;
        calculateTotalMemory();
    }

    @Override
    public void onProgressChanged(int value) {
        Log.d("MainActivity", "scanNum: " + value);
        scannedCount = value;
    }

    @Override
    public void onAppScanned(AppProcessInfo process) {

    }

    /**
     * Three counters run staggered: the cleaned-memory value at once, the boost count after 1000
     * ms, and the auto-start count after 2000 ms; only the last one's end moves on to the result.
     */
    private void playCleanResultAnimations() {
        // The formatted value's string is parsed back to a float so the counter animates the same
        // number the formatter would print.
        final FormattedSize clean = MemoryFormatter.format(this, releasableMemory);
        optimizeListContainer.animateCleanValue(Float.parseFloat(clean.value), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Starting the clean counter is what switches the center area into its optimizing
                // animation and title.
                startOptimizing();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                optimizeListContainer.animateBoostValue(scannedCount, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // The last-optimize time is saved only when the scan reported at least one
                        // item, so an empty scan does not mark the optimize as done.
                        if (scannedCount != 0) {
                            PreferenceUtils.setLastOptimizeAll(getApplicationContext(), System.currentTimeMillis());
                        }
                        boostService.killRunningApps();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
            }
        }, 1000);

        // Fallback when no scan result is available: Math.random()*10 truncates to 0 through 9,
        // giving 10 through 19.
        int count = (int) (Math.random() * 10) + 10;
        // With a scan result, the count is instead the number of processes whose systemApp flag is
        // set; for example 3 of 40 flagged gives 3.
        if (runningApps != null && runningApps.size() > 0) {
            int autoStartCount = 0;
            for (AppProcessInfo app : runningApps)
                if (app.systemApp)
                    autoStartCount++;
            count = autoStartCount;
        }
        final int autoStartCount = count;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                optimizeListContainer.animateAutoStartValue(autoStartCount, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showResultIfOptimizing();
                    }
                });
            }
        }, 2000);
    }


    /**
     * Fades the main page in over 400 ms while the result view plays its own hide animation,
     * returning the screen to its normal state.
     */
    private void playResultEntryAnimation() {
        ObjectAnimator resultAlphaIn = ObjectAnimator.ofFloat(mainPage, View.ALPHA, 0f, 1f);
        resultAlphaIn.setDuration(400);
        resultAlphaIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The reset makes the main page visible, so alpha is dropped to 0 right after to
                // keep it from showing fully before the fade.
                resetToNormalState();
                mainPage.setAlpha(0f);
            }
        });
        AnimatorSet set = new AnimatorSet();
        AnimatorSet.Builder builder = set.play(resultAlphaIn);
        builder.with(optimizeResultView.getHideAnim());
        set.start();
    }

    /**
     * Puts every flag and view the optimize flow changed back to the idle home screen, and may
     * offer the rate dialog each time it runs.
     */
    private void resetToNormalState() {
        pageState = PageState.NORMAL;
        optimizeListContainer.setVisibility(View.GONE);
        optimizeListContainer.resetItems();
        isBoosting = false;

        mainPage.setVisibility(View.VISIBLE);
        mainEntryLayout.setVisibility(View.VISIBLE);
        mainEntryLayout.setAlpha(1f);
        boostStatusText.setText(R.string.all_boost_status_excellent);
        titleBar.showRightButton();
        titleBar.hideLeftButton();
        titleBar.setTitle(R.string.app_name);
        if (PreferenceUtils.shouldShowRateUs(getApplicationContext())) {
            new RateUsDialog(this).show();
        }
    }

    /**
     * false hides the result view and resets at once; true resets through the animated fade-in,
     * which is what back and the title back button use.
     */
    private void setResultMode(boolean isResult) {
        if (!isResult) {
            optimizeResultView.hideResult();
            resetToNormalState();
        } else {
            playResultEntryAnimation();
        }
    }

    /**
     * The result only appears for a tap-started optimize, so a postDelayed step firing after a
     * reset does nothing.
     */
    private void showResultIfOptimizing() {
        if (isBoosting)
            playButtonShrinkAnimation();
    }

    /**
     * Shrinks and fades the center button to nothing over 600 ms after a 300 ms delay; its end
     * hands over to the result view.
     */
    private void playButtonShrinkAnimation() {
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1, 0);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1, 0);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(centerButtonLayout, alphaHolder, scaleXHolder, scaleYHolder);
        objectAnimator.setDuration(600);
        objectAnimator.setStartDelay(300);
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showOptimizeResultView();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The score is fixed at 100 so later score animations and resetScanUi treat the
                // phone as optimized.
                displayedScore = 100;
                boostStatusText.setText(R.string.optimize_complete);
                optimizeListContainer.hideItems();
                titleBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_back));

                titleBar.setTitle(R.string.optimize_complete);
                // The title back button now leaves the result page through the same path as the
                // system back key.
                titleBar.setLeftButtonOnclickListener(new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {
                        setResultMode(true);
                    }
                });
                titleBar.hideRightButton();
            }
        });
    }

    /**
     * Restores the alpha and scale values the shrink and fade animations left behind, so the next
     * return to the main page shows them at full size.
     */
    private void showResultPage() {
        mainPage.setVisibility(View.GONE);
        mainPage.setAlpha(1f);
        optimizeListContainer.setVisibility(View.GONE);
        optimizeListContainer.setAlpha(1f);
        centerButtonLayout.setScaleX(1f);
        centerButtonLayout.setScaleY(1f);
        centerButtonLayout.setAlpha(1f);
        optimizeResultView.setVisibility(View.VISIBLE);
        optimizeListContainer.hideItems();
        mainEntryLayout.setVisibility(View.VISIBLE);
        // RESULT makes onBackPressed leave the result page instead of offering to exit.
        pageState = PageState.RESULT;
    }

    private void showOptimizeResultView() {
        optimizeResultView.playHeadAndScrollAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                showResultPage();

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // isBoosting is cleared only after the result animation starts, so taps during the
                // transition are still ignored.
                optimizeResultView.playResultAnimation();
                isBoosting = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // All tile and button taps are dropped while an optimize is running.
        if (!isBoosting) {
            switch (v.getId()) {
                case R.id.boost_entry_layout:
                    AppEventTracker.INSTANCE.logEvent("main_page_bottom_boost_btn_click");
                    AnalyticsHelper.trackEvent("boost_category", "main_page_bottom_boost_btn_click");
                    Log.d("MainActivity", "onClick: " + PreferenceUtils.isBoostedRecently(getApplicationContext()));
                    if (boostService != null) {
                        // A scan already running is left alone; the callback is cleared so results
                        // stop arriving here while the boost screen is in front.
                        if (boostService.isIdle())
                            boostService.startScan();
                        boostService.setScanCallback(null);
                    }
                    BoostScanActivity.start(this, null, null);

                    break;
                case R.id.clean_entry_layout:
                    AppEventTracker.INSTANCE.logEvent("main_page_clean_btn_click");
                    AnalyticsHelper.trackEvent("junk_category", "main_page_clean_btn_click");
                    JunkFilesScanActivity.launchJunkScan(this);

                    break;
                case R.id.cool_entry_layout:
                    AppEventTracker.INSTANCE.logEvent("main_cool_entry");
                    AnalyticsHelper.trackEvent("cool_category", "main_cool_entry");
                    Log.d("MainActivity", "onClick: " + PreferenceUtils.isBoostedRecently(getApplicationContext()));
                    CoolResultActivity.start(this);

                    break;
                case R.id.boost_button:
                    fadeOutEntryLayout();
                    // Set after fadeOutEntryLayout, which is safe because that method's
                    // callbacks run later on the main thread.
                    isBoosting = true;
                    break;
            }
        }

    }

    /**
     * Loads both percentages into the fields and sets the temperature warning, which is shown only
     * when overheated and no cooling was done recently.
     */
    private void loadMemoryAndStorageStatus() {
        // Get total storage
        StorageStats stats = new StorageStats();
        long total = stats.getTotalSize();
        long available = stats.getAvailableSize();
        memoryUsagePercent = MemoryUtils.getCurrentMemoryPercent(getApplicationContext());
        // Example: 32 GB available of 128 GB total gives 32/128 = 0.25, stored as 25.
        storageUsagePercent = (int) (((available * 1.0) / total) * 100);
        Log.d("MainActivity", "getUseStatus: " + memoryUsagePercent + " ,disk: " + storageUsagePercent);

        TemperatureManager temperatureManager = TemperatureManager.getInstance(getApplicationContext());
        if (temperatureManager.isOverheated(getApplicationContext()) && !PreferenceUtils.isCooledRecently(getApplicationContext())) {
            warningText.setVisibility(View.VISIBLE);
            warningText.setText(temperatureManager.getTemperatureDesc(getApplicationContext()));
        } else {
            warningText.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the size and percent texts from the stored percentages; the storage size text reads
     * available / total.
     */
    private void updateStatusTexts() {

        StorageStats storage = new StorageStats();
        long totalStorage = storage.getTotalSize();
        long availableStorage = storage.getAvailableSize();
        String storageUseSize = SizeFormat.formatBytes(availableStorage) + " / " + SizeFormat.formatBytes(totalStorage);
        String storagePercent = storageUsagePercent + "%";

        String ramUseSize = MemoryUtils.getMemoryUsageText(getApplicationContext());
        String ramPercent = memoryUsagePercent + "%";

        storageUseText.setText(storageUseSize);
        ramUseText.setText(ramUseSize);
        storagePercentText.setText(storagePercent);
        ramPercentText.setText(ramPercent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        // Only scans once the service is bound; a scan already running is joined, not restarted.
        // The running-memory total and scanned count are zeroed first because calculateTotalMemory
        // adds onto them. The service has one callback slot, which Boost or Clean may have taken
        // and cleared: take it back.
        if (boostService != null) {
            totalRunningMemory = 0;
            scannedCount = 0;
            boostService.setScanCallback(this);
            boostService.startScan();
        }
        AnalyticsHelper.trackScreen("main_page");
        loadMemoryAndStorageStatus();
        // The first resume writes the texts directly. Later resumes write them too, then start both
        // percentages at 100% and count them down to the freshly loaded values.
        if (isFirstResume) {
            isFirstResume = false;
            updateStatusTexts();
        } else {
            updateStatusTexts();
            storagePercentText.setText("100%");
            ramPercentText.setText("100%");
            final int scoreBeforeOptimize = displayedScore;
            final int scoreNow = CommonUtils.getRecommendedLevel(getApplicationContext(), memoryUsagePercent, storageUsagePercent);
            // The score animates only when it changed; with an equal score only the percent
            // countdown plays.
            animateScoreChange(scoreBeforeOptimize, scoreNow, 300, scoreBeforeOptimize != scoreNow);
        }

        try {
            // Any exception from the analytics SDK here is swallowed so resuming never fails on
            // it.
            AppEventsLogger.activateApp(getApplicationContext());
        } catch (Exception e) {
        }
    }

    /**
     * Runs two 0-to-1 animators: one moves the score from the old to the new value, the other
     * counts both percent texts down from 100 to their stored values.
     */
    private void animateScoreChange(final int scoreBeforeOptimize, final int scoreNow, long startDelay, boolean playTogether) {
        ValueAnimator scoreAnim = ValueAnimator.ofFloat(0, 1);
        scoreAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float per = (float) animation.getAnimatedValue();
                // Linear blend: from 70 to 85, halfway gives 70 - 0.5 * (70 - 85) = 77.5, shown as
                // 77.
                int value = (int) (scoreBeforeOptimize - per * (scoreBeforeOptimize - scoreNow));
                updateScore(value);
                progressView.setValue(value);
            }
        });
        scoreAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // displayedScore is updated only at the end, so the update callback keeps
                // interpolating from the old value.
                displayedScore = scoreNow;
            }
        });

        ValueAnimator percentAnim = ValueAnimator.ofFloat(0, 1);
        percentAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float per = (float) animation.getAnimatedValue();
                int ramValue = (int) (100 - (100 - memoryUsagePercent) * per);
                int storageValue = (int) (100 - per * (100 - storageUsagePercent));
                setPercentTexts(ramValue, storageValue);
            }
        });

        // Durations grow with the distance travelled: memory at 60% gives 300 + 40 * 30 = 1500 ms,
        // and a score change of 15 gives 500 + 60 * 15 = 1400 ms.
        percentAnim.setDuration(300 + Math.abs(100 - memoryUsagePercent) * 30);
        scoreAnim.setDuration(500 + 60 * Math.abs(scoreBeforeOptimize - scoreNow));
        scoreAnim.setStartDelay(startDelay);
        // When both run, only the score waits for startDelay; the percent countdown starts
        // immediately.
        if (playTogether) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(scoreAnim, percentAnim);
            set.start();
        } else {
            percentAnim.start();
        }
    }

    private void setPercentTexts(int ramValue, int storageValue) {
        storagePercentText.setText(storageValue + "%");
        ramPercentText.setText(ramValue + "%");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops any held junk list when the page goes to the background.
        if (junkInfos != null)
            junkInfos.clear();
        AppEventsLogger.deactivateApp(this);
    }

    /**
     * The ring spins with the status text flickering, then one 1000 ms step fills the progress,
     * counts the score down and fades the ring out.
     */
    private void startScanAnimation(long delay) {
        isSlowScan = !PreferenceUtils.isOptimizeAllDue(getApplicationContext());
        int angle;
        long duration;
        if (isSlowScan) {
            // 362 degrees in 1500 ms is just over one turn; 1802 degrees in 5000 ms is just over
            // five.
            angle = 362;
            duration = 1500;
        } else {
            angle = 1802;
            duration = 5000;
        }

        ObjectAnimator fastRotateAnim = ObjectAnimator.ofFloat(scanRingView, "rotation", 0, angle);
        fastRotateAnim.setInterpolator(new LinearInterpolator());
        fastRotateAnim.setDuration(duration);
        fastRotateAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                boostStatusText.setText(R.string.scanning_phone);
            }
        });

        ObjectAnimator textFlickerAnimator = ObjectAnimator.ofFloat(boostStatusText, "alpha", 1, 0.4f);
        textFlickerAnimator.setRepeatMode(ValueAnimator.REVERSE);
        final long flickerDuration = 500;
        textFlickerAnimator.setRepeatCount(calculateRepeatCount(duration, flickerDuration));
        textFlickerAnimator.setInterpolator(new LinearInterpolator());
        textFlickerAnimator.setDuration(flickerDuration);

        ValueAnimator mainPageAnimator = ValueAnimator.ofFloat(0, 1);
        mainPageAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float per = (float) animation.getAnimatedValue();
                progressView.setValue(displayedScore * per);
                // Progress grows from 0 to the score while the number falls from 100 to it; with a
                // score of 80, halfway shows progress 40 and text 90.
                updateScore((int) (100 - per * (100 - displayedScore)));
                scanRingView.setAlpha(1 - per);
            }
        });
        mainPageAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scanRingView.setVisibility(View.GONE);
            }
        });
        mainPageAnimator.setDuration(1000);

        scanAnimator = new AnimatorSet();
        AnimatorSet.Builder builder = scanAnimator.play(fastRotateAnim);
        builder.with(textFlickerAnimator);
        builder.before(mainPageAnimator);
        scanAnimator.addListener(new AnimatorListenerAdapter() {
            // Cancelling an AnimatorSet also reports end; this flag keeps the end handler from
            // running after the cancel handler.
            boolean cancelled = false;

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d("MainActivity", " onScanCancel onAnimationEnd: ---->");
                if (!cancelled)
                    restoreBoostButtonClick();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                // The cancel path wires the same click and touch listeners as the end path, then
                // restores the idle score display.
                boostButton.setOnClickListener(MainActivity.this);
                boostButton.setOnTouchListener(new TouchAnimListener(boostButton));
                resetScanUi();
            }
        });
        scanAnimator.setStartDelay(delay);
        scanAnimator.start();
    }

    /**
     * An odd repeat count in REVERSE mode means an even number of passes, so the flicker ends back
     * at full alpha; 1500/500 = 3 stays 3, while 5000/500 = 10 becomes 11.
     */
    private int calculateRepeatCount(long duration, long flickerDuration) {
        int count = (int) (duration / flickerDuration);
        return count % 2 == 0 ? count + 1 : count;
    }

    /**
     * Puts the progress ring, score, ring image and status text back to their idle look for the
     * current score; the flicker may have left the text dimmed, hence the alpha reset.
     */
    private void resetScanUi() {
        Log.d("MainActivity", "onScanCancel: " + displayedScore);
        progressView.setValue(displayedScore);
        progressView.setStartAngle(90);
        progressView.invalidate();
        updateScore(displayedScore);
        scanRingView.setVisibility(View.GONE);
        boostStatusText.setAlpha(1.0f);
        if (displayedScore != 100) {
            boostStatusText.setText(R.string.optimize_all);
        } else {
            boostStatusText.setText(R.string.all_boost_status_excellent);
        }
    }

    /**
     * A perfect score shows the excellent label; anything lower shows the optimize label and
     * pulses the button to draw a tap.
     */
    private void updateBoostButtonState() {
        if (displayedScore == 100) {
            boostStatusText.setText(R.string.all_boost_status_excellent);
        } else {
            boostStatusText.setText(R.string.optimize_all);
            playBoostButtonPulse();
        }
    }

    /**
     * Scale keyframes go 1, 0.95, 1, 1.05, 1 over 600 ms; repeat count 2 gives three passes, the
     * middle one reversed, after a 1000 ms delay.
     */
    private void playBoostButtonPulse() {
        Keyframe hold1 = Keyframe.ofFloat(0f, 1f);
        Keyframe hold2 = Keyframe.ofFloat(0.25f, 0.95f);
        Keyframe hold3 = Keyframe.ofFloat(0.5f, 1f);
        Keyframe hold4 = Keyframe.ofFloat(0.75f, 1.05f);
        Keyframe hold5 = Keyframe.ofFloat(1f, 1f);

        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, hold1, hold2, hold3, hold4, hold5);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, hold1, hold2, hold3, hold4, hold5);

        final ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(boostButton, scaleXHolder, scaleYHolder);
        pulse.setDuration(600);
        pulse.setInterpolator(new LinearInterpolator());
        pulse.setRepeatMode(ObjectAnimator.REVERSE);
        pulse.setRepeatCount(2);
        pulse.setStartDelay(1000);
        pulse.start();
    }

    private void restoreBoostButtonClick() {
        boostButton.setOnClickListener(MainActivity.this);
        boostButton.setOnTouchListener(new TouchAnimListener(boostButton));
        updateBoostButtonState();
    }

    /**
     * Called only while a scan animation exists; end() jumps it to its final frame and runs the
     * normal end path.
     */
    private void endScanAnimation() {
        scanAnimator.end();
    }

    @Override
    public void onBackPressed() {
        // Off the normal page, back returns to it with the fade-in animation.
        if (pageState != PageState.NORMAL) {
            Log.d("MainActivity", "onBackPressed: ----->");
            setResultMode(true);
        } else if (!isBoosting) {
            if (settingMenu.isShown()) {
                settingMenu.setVisibility(View.GONE);
            } else
                confirmExit();
        }
    }

    /**
     * A second back within 3000 ms of the first finishes the activity; the handler clears the flag
     * after that window.
     */
    private void confirmExit() {
        if (exitPending) {
            finish();
        } else {
            exitPending = true;
            Toast.makeText(this, R.string.exit_toast, Toast.LENGTH_SHORT).show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 3000);
        }
    }

    /**
     * Adds each process size to the running total, then takes one fifteenth; for example 1,500,000
     * summed gives 100,000.
     */
    private void calculateTotalMemory() {
        if (runningApps != null && runningApps.size() != 0) {
            for (AppProcessInfo processInfo : runningApps) {
                totalRunningMemory += processInfo.memorySize;
            }
        }
        releasableMemory = totalRunningMemory / 15;
        Log.d("MainActivity", "calculateTotalRunningMemory: " + runningApps.size());
    }

    @Override
    protected void onDestroy() {
        // Teardown order: ads, a running scan animation (its cancel handler still touches views),
        // the result view's listeners, then the service callback is cleared before unbinding.
        optimizeResultView.destroyAds();
        if (scanAnimator != null && scanAnimator.isRunning()) {
            scanAnimator.cancel();
        }
        scanAnimator = null;
        optimizeResultView.clearClickListeners();
        if (boostService != null) {
            boostService.setScanCallback(null);
        }
        unbindService(serviceConnection);
        JunkDataManager.getInstance(getApplicationContext()).resetJunkGroups();
        super.onDestroy();
        // Unless the destroy is part of a configuration change, the whole process exits after
        // cleanup.
        if (!isChangingConfigurations())
            System.exit(0);
    }

    /**
     * Runs when the bind completes; on first launch onResume has usually already run with no
     * service, so this is where the first scan starts.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("MainActivity", "onServiceConnected: -->");
            MainActivity.this.boostService = ((BoostService.BoostBinder) service).getService();
            boostService.setScanCallback(MainActivity.this);
            boostService.startScan();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the callback before dropping the reference so the service stops calling back
            // into this activity.
            boostService.setScanCallback(null);
            boostService = null;
        }
    };

    /**
     * Keeps the activity only through a weak reference and ignores messages once it has been
     * collected; the delayed runnables in this class are also posted on it.
     */
    private class MainHandler extends Handler {
        private WeakReference<MainActivity> activityRef;

        public MainHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 119:
                        // The message with what equal to 119 ends the scan animation.
                        activity.endScanAnimation();
                    break;
                }
            }
        }
    }

    /**
     * Tracks which screen is showing so the back key knows whether to return to the normal page.
     */
    private enum PageState {
        NORMAL, AD, RESULT
    }
}
