/*
 * Runs a junk scan screen: it binds CleanerService and BoostService and starts a scan on each once
 * connected, and it also receives sticky JunkEntry events that report system cache progress
 * through EventBus. Service callbacks and events become messages on uiHandler, which updates the
 * running size, the progress text and each group's loading state, then calls checkAllScanned. When
 * the system cache, junk and process flags are all set, the selected size is worked out from the
 * adapter's header groups and the clean button appears. Tapping it saves clean preferences and
 * plays a countdown and color animation that removes list rows, then opens the result screen and
 * finishes.
 */
package best.phone.cleaner.boost.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.analytics.AnalyticsHelper;
import best.phone.cleaner.boost.analytics.AppEventTracker;
import best.phone.cleaner.boost.junkwrap.JunkEntry;
import best.phone.cleaner.boost.model.JunkGroup;
import best.phone.cleaner.boost.model.JunkInfo;
import best.phone.cleaner.boost.service.BoostService;
import best.phone.cleaner.boost.service.CleanerService;
import best.phone.cleaner.boost.ui.adapter.JunkFilesFlexibleAdapter;
import best.phone.cleaner.boost.ui.anim.SlideInRightAnimator;
import best.phone.cleaner.boost.utils.FormattedSize;
import best.phone.cleaner.boost.utils.JunkDataManager;
import best.phone.cleaner.boost.utils.MemoryFormatter;
import best.phone.cleaner.boost.utils.PreferenceUtils;
import best.phone.cleaner.boost.utils.memory.AppProcessInfo;
import best.phone.cleaner.boost.widget.FloatShadowButton;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.jaeger.library.StatusBarUtil;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JunkFilesScanActivity extends AppCompatActivity implements View.OnClickListener, BoostService.ScanCallback,
        CleanerService.CleanerCallback,
        JunkFilesFlexibleAdapter.JunkFilesSelectionListener {
    /**
     * The three colors drive the intro fade (main, center, end), and the clean animation plays
     * them in reverse order (end, center, start).
     */
    private int startColor;
    private int centerColor;
    private int endColor;
    private LinearLayout headerTitleBar;
    private LinearLayout sizeContainer;
    private RelativeLayout headerMain;
    private TextView cleanSuggestTv;
    private FrameLayout headerContent;
    private NumberProgressBar scanProgressBar;
    private BoostService boostService;
    /**
     * show and hide animation timer
     */
    private Timer scanTimer;
    public TextView totalSizeTv;
    public TextView sizeSuffixTv;
    public TextView progressMsgTv;
    /**
     * show selected file store size
     */
    public TextView storageSelectedTv;
    /**
     * main theme color
     */
    public int mainColor;
    /**
     * Set only by animateBackgroundColor; initViews starts the intro fade only while this is still
     * null.
     */
    private ValueAnimator colorAnimator;

    private JunkFilesFlexibleAdapter junkAdapter;
    private CleanerService cleanerService;
    private RecyclerView junkList;
    private LinearLayout headerAppbar;
    private FloatShadowButton cleanButton;
    /**
     * toolbar title back button
     */
    private FrameLayout backButton;
    /**
     * Source of junkGroupMap and junkGroupList; its groups are reset on every loadJunkData call.
     */
    private JunkDataManager junkDataManager;
    /**
     * total scanned junk file size
     */
    private long totalJunkSize;
    /**
     * select file size
     */
    private long selectedJunkSize;
    private boolean isScanDone = false;
    private boolean isCleanDone = false;
    /**
     * whether system cache file is scanned
     */
    private boolean isSystemCacheScanned = false;
    private boolean isAppCacheReady = false;
    /**
     * whether running process file is scanned
     */
    private boolean isProcessScanned = false;
    private boolean isLogScanReady = false;
    /**
     * whether junk files are scanned
     */
    private boolean isLogScanned = false;
    private boolean isFinishing = false;

    /**
     * cache file group map
     */
    private LinkedHashMap<Integer, JunkGroup> junkGroupMap = null;
    /**
     * cache file group list
     */
    private ArrayList<JunkGroup> junkGroupList = null;

    private boolean shouldAnimate = true;

    /**
     * Created while the activity is constructed, so it is tied to that thread's looper. Scan
     * callbacks, EventBus posts and the Timer thread all send messages here so that every view
     * change happens on that thread.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by onMessageEvent for each cache item; the progress value travels in the
                // Bundle and the item in obj.
                case 4098:
                    JunkInfo cacheJunkInfo = (JunkInfo) msg.obj;
                    progressMsgTv.setText(cacheJunkInfo.packageName);
                    totalJunkSize += cacheJunkInfo.size;
                    FormattedSize formattedSize = MemoryFormatter.format(JunkFilesScanActivity.this, totalJunkSize);
                    totalSizeTv.setText(formattedSize.value);
                    sizeSuffixTv.setText(formattedSize.unit);

                    int systemCanScanProgress = msg.getData().getInt("system_can_scan_progress");
                    Log.d("JunkFilesScanActivity", "handleMessage: progress:" + systemCanScanProgress);
                    scanProgressBar.setProgress(systemCanScanProgress);
                    break;
                // End of the system cache scan: group 0 is marked loaded before the completion
                // check.
                case 4099:
                    ArrayList<Integer> cacheGroupIds = new ArrayList<Integer>();
                    cacheGroupIds.add(0);
                    markGroupsLoaded(cacheGroupIds);
                    isSystemCacheScanned = true;
                    checkAllScanned();
                    break;
                // Shows only the package name; the process sizes are added all at once in 4115.
                case 4114:
                    JunkInfo processJunkInfo = (JunkInfo) msg.obj;
                    progressMsgTv.setText(processJunkInfo.packageName);
                    break;
                // Posted by onScanFinished after it has filled group 4. That group's size is added
                // to the running total once, not per process.
                case 4115:
                    isProcessScanned = true;
                    ArrayList<Integer> processGroupIds = new ArrayList<Integer>();
                    JunkGroup processGroup = junkGroupMap.get(4);
                    totalJunkSize += processGroup.size;
                    FormattedSize processSize = MemoryFormatter.format(JunkFilesScanActivity.this, totalJunkSize);
                    totalSizeTv.setText(processSize.value);
                    sizeSuffixTv.setText(processSize.unit);
                    processGroupIds.add(4);
                    markGroupsLoaded(processGroupIds);
                    checkAllScanned();
                    break;
                // Posted by onJunkScanProgress for each found file; it shows the path, not the
                // package name.
                case 4130:
                    JunkInfo junkInfo = (JunkInfo) msg.obj;
                    totalJunkSize += junkInfo.size;
                    progressMsgTv.setText(junkInfo.path);
                    FormattedSize logSize = MemoryFormatter.format(JunkFilesScanActivity.this, totalJunkSize);
                    totalSizeTv.setText(logSize.value);
                    sizeSuffixTv.setText(logSize.unit);
                    break;
                // A single completion message marks groups 2, 3 and 1 as loaded.
                case 4131:
                    isLogScanned = true;
                    ArrayList<Integer> logGroupIds = new ArrayList<Integer>();
                    logGroupIds.add(2);
                    logGroupIds.add(3);
                    logGroupIds.add(1);
                    markGroupsLoaded(logGroupIds);
                    checkAllScanned();
                    break;
                // Sent by the blink timer on its first two ticks; each one removes the row at
                // position 0.
                case 8209:
                    junkAdapter.removeItem(0);
                    break;
                // Last blink tick: it removes the top row and then clears whatever is left.
                case 8210:
                    junkAdapter.removeItem(0);
                    junkAdapter.clear();
                    break;
                default:
                    break;
            }
            // Returning false lets Handler.handleMessage run as well after this callback.
            return false;
        }
    });

    /**
     * Once connected, registers the activity for cleaner callbacks and starts the full junk scan,
     * which reports back through onJunkScanProgress and onJunkScanFinished.
     */
    private ServiceConnection cleanerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CleanerService.CleanerBinder cleanerBinder = (CleanerService.CleanerBinder) service;
            cleanerService = cleanerBinder.getService();
            cleanerService.setCallback(JunkFilesScanActivity.this);
            cleanerService.scanAllJunk();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            cleanerService.setCallback(null);
            cleanerService = null;
        }
    };
    /**
     * Once connected, registers for process scan callbacks and starts the scan, which ends in
     * onScanFinished.
     */
    private ServiceConnection boostConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            BoostService.BoostBinder binder = (BoostService.BoostBinder) iBinder;
            boostService = binder.getService();
            boostService.setScanCallback(JunkFilesScanActivity.this);
            boostService.startScan();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            boostService.setScanCallback(null);
            boostService = null;
        }
    };

    /**
     * When the preferences record that the last clean took every item, the scan is skipped and the
     * result screen opens with a size of 0 and no transition animation. Otherwise this screen
     * starts.
     */
    public static void launchJunkScan(Activity activity) {
        if (PreferenceUtils.isJunkFullCleaned(activity.getApplicationContext())) {
            JunkCleanResultActivity.launch(activity.getApplicationContext(), 0L);
            activity.overridePendingTransition(0, 0);
        } else {
            activity.startActivity(new Intent(activity, JunkFilesScanActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView because the status bar color is set from it right after.
        mainColor = getResources().getColor(R.color.main_color_start);
        setContentView(R.layout.activity_junk_files_scan2);
        setStatusBarColor(mainColor);
        initViews();
    }

    /**
     * The order matters: loadJunkData must run before the adapter is built from junkGroupList, and
     * the text views must exist before the services are bound, because the service callbacks
     * update them.
     */
    public void initViews() {
        // Registering delivers any sticky JunkEntry at once. At that point junkGroupMap is still
        // null, which is why onMessageEvent checks it.
        EventBus.getDefault().register(this);
        headerAppbar = (LinearLayout) findViewById(R.id.header_appbar);
        scanProgressBar = (NumberProgressBar) findViewById(R.id.scan_progress_bar);
        headerTitleBar = (LinearLayout) findViewById(R.id.header_title_bar);
        headerMain = (RelativeLayout) findViewById(R.id.header_main);
        sizeContainer = (LinearLayout) findViewById(R.id.size_container_ll);
        cleanSuggestTv = (TextView) findViewById(R.id.clean_suggest_tv);
        headerContent = (FrameLayout) findViewById(R.id.header_content);
        backButton = (FrameLayout) findViewById(R.id.title_back_btn);
        backButton.setOnClickListener(this);
        junkDataManager = JunkDataManager.getInstance(this);
        loadJunkData();
        junkAdapter = new JunkFilesFlexibleAdapter(junkGroupList);
        junkList = (RecyclerView) findViewById(R.id.junk_list);
        junkList.setLayoutManager(new SmoothScrollLinearLayoutManager(this));
        junkList.setAdapter(junkAdapter);
        junkList.setHasFixedSize(true);//Size of RV will not change
        junkAdapter.setAutoCollapseOnExpand(false).setAutoScrollOnExpand(true).setAnimationOnScrolling(true);
        junkAdapter.setListener(this);
        totalSizeTv = (TextView) findViewById(R.id.total_size);
        sizeSuffixTv = (TextView) findViewById(R.id.size_suffix_tv);
        progressMsgTv = (TextView) findViewById(R.id.progress_msg);
        storageSelectedTv = (TextView) findViewById(R.id.storage_selected);
        applyTypefaces();
        cleanButton = (FloatShadowButton) findViewById(R.id.junk_clean_btn);
        cleanButton.setCleanButtonDrawable(getResources().getDrawable(R.drawable.ic_float_junk));
        cleanButton.setOnClickListener(this);
        // Plays the 3-second fade from the main color through the center color to the end color
        // once for this activity instance.
        if (colorAnimator == null) {
            startColor = getResources().getColor(R.color.main_color_start);
            centerColor = getResources().getColor(R.color.anim_center_color);
            endColor = getResources().getColor(R.color.anim_end_color);
            animateBackgroundColor(mainColor, centerColor, endColor, 0, 3000);
        }
        // BIND_AUTO_CREATE creates each service if it is not running; the scans begin in the
        // connection callbacks, not here.
        bindService(new Intent(this, CleanerService.class), cleanerConnection, BIND_AUTO_CREATE);
        bindService(new Intent(this, BoostService.class), boostConnection, BIND_AUTO_CREATE);
    }

    /**
     * update status and size of the specified groups from the group map
     *
     * @param groupIds group id
     */
    private void markGroupsLoaded(ArrayList<Integer> groupIds) {
        if (groupIds != null && groupIds.size() > 0) {
            for (Integer groupId : groupIds) {
                for (JunkGroup junkGroup : (List<JunkGroup>) junkAdapter.getHeaderItems()) {
                    if (junkGroup.type == groupId) {
                        junkGroup.loadingStatus = 1;
                        junkGroup.size = junkGroupMap.get(groupId).size;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            // Hides the button so it cannot be tapped twice, saves whether every group was checked
            // as the full-clean flag that launchJunkScan reads later, and starts the reversed
            // color animation.
            case R.id.junk_clean_btn:
                cleanButton.setVisibility(View.GONE);
                AppEventTracker.INSTANCE.logEvent("junk_scan_page_clean_btn_click");
                AnalyticsHelper.trackEvent("junk_category", "junk_scan_page_clean_btn_click");
                boolean junkFullCleaned = isAllJunkItemsSelected();
                PreferenceUtils.setLastCleanTime(this, System.currentTimeMillis());
                PreferenceUtils.setJunkFullClean(this, junkFullCleaned);
                startFinishAnimation(endColor, centerColor, startColor);
                break;
            default:
                break;
        }
    }

    /**
     * clean file hide animation
     */
    private void startBlinkTimer() {
        // Swapping the item animator before the removals makes each removed row slide out with the
        // accelerating animation.
        junkList.setItemAnimator(new SlideInRightAnimator(new AccelerateInterpolator()));
        scanTimer = new Timer();
        // A one-element array so the anonymous TimerTask can change the counter.
        final int[] count = {0};
        junkAdapter.collapseAll();
        scanTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                count[0]++;
                if (count[0] == 3) {
                    uiHandler.obtainMessage(8210).sendToTarget();
                    scanTimer.cancel();
                } else {
                    uiHandler.obtainMessage(8209).sendToTarget();
                }
            }
        }, 200, 400);
    }

    /**
     * check whether all file items is checked
     *
     * @return true when all file items is checked
     */
    private boolean isAllJunkItemsSelected() {
        boolean allChecked;
        List<JunkGroup> junkGroups = junkAdapter.getHeaderItems();
        if (junkGroups != null) {
            allChecked = true;
            for (JunkGroup junkGroup : junkGroups) {
                if (!junkGroup.checked) {
                    allChecked = false;
                    break;
                }
            }
        } else {
            allChecked = true;
        }
        android.util.Log.d("JunkFilesScanActivity", "isAllJunkItemsSelected: " + allChecked);
        return allChecked;
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.in_from_right, 0);
        AnalyticsHelper.trackScreen("junk_scan_page");
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        if (boostService != null) {
            boostService.removeScanCallback(this);
        }
        if (cleanerService != null) {
            cleanerService.setCallback(null);
        }
        unbindService(cleanerConnection);
        unbindService(boostConnection);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * system cache scanned progress activity
     *
     * @param junkEntry scanning junkEntry
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onMessageEvent(JunkEntry junkEntry) {
        // With ThreadMode.POSTING this runs on whichever thread posted the event, so status 1 only
        // forwards data to uiHandler as message 4098.
        android.util.Log.d("JunkFilesScanActivity", "junk system cache ----->" + junkEntry.getJunkInfo());
        switch (junkEntry.getStatus()) {
            case 1:
                JunkInfo cacheJunkInfo = junkEntry.getJunkInfo();
                int progress = junkEntry.getProgress();
                Message message = uiHandler.obtainMessage(4098);
                Bundle bundle = new Bundle();
                bundle.putInt("system_can_scan_progress", progress);
                message.setData(bundle);
                message.obj = cacheJunkInfo;
                message.sendToTarget();
                break;
            // Group 0 in junkGroupMap is marked loaded here, and the adapter's copy is marked by
            // the 4099 handler through markGroupsLoaded.
            case 2:
                if (junkGroupMap != null) {
                    JunkGroup systemCacheGroup = junkGroupMap.get(0);
                    systemCacheGroup.loadingStatus = 1;
                    // Posted also for an empty cache group, so that the scan can complete.
                    uiHandler.obtainMessage(4099).sendToTarget();
                }
                break;
            default:
                break;
        }
    }

    /**
     * load junk file data
     */
    private void loadJunkData() {
        isSystemCacheScanned = false;
        isAppCacheReady = false;
        isLogScanned = false;
        isFinishing = false;
        isProcessScanned = false;
        isLogScanReady = false;
        junkDataManager.resetJunkGroups();
        junkGroupMap = junkDataManager.getJunkGroupMap();
        junkGroupList = junkDataManager.cloneJunkGroups();
    }

    /**
     * set the file item checked status
     *
     * @param junkGroup file item
     */
    private void setChildrenChecked(JunkGroup junkGroup) {
        if (junkGroup.children != null && junkGroup.children.size() > 0) {
            for (JunkInfo junkInfo : junkGroup.children)
                junkInfo.checked = junkGroup.checked;
        }
    }

    /**
     * set checked status when all sub file items is checked
     *
     * @param junkGroup file item
     */
    private void updateGroupChecked(JunkGroup junkGroup) {
        if (junkGroup != null) {
            boolean isChecked = true;
            if (junkGroup.children != null && junkGroup.children.size() > 0) {
                for (JunkInfo junkInfo : junkGroup.children) {
                    if (!junkInfo.checked) {
                        isChecked = false;
                        break;
                    }
                }
            }
            android.util.Log.d("JunkFilesScanActivity", "updateGroupCheckStatus: " + isChecked);
            junkGroup.checked = isChecked;
        }
    }

    /**
     * Total is the sum of all header sizes. Selected takes the whole size of a checked group, or
     * else the sizes of its checked children. Example: group A of 100 MB checked, and group B of
     * 60 MB unchecked with checked children of 10 and 5 MB, give total 160 MB and selected 115 MB.
     * The total shown then replaces the running count.
     */
    private void updateSelectedSizes() {
        android.util.Log.d("JunkFilesScanActivity", "mJunkGroupList size:" + junkGroupList.size());
        long selectedSize = 0;
        long total = 0;
        List<JunkGroup> junkGroups = junkAdapter.getHeaderItems();
        for (JunkGroup junkGroup : junkGroups) {
            total += junkGroup.size;
            if (junkGroup.checked) {
                selectedSize += junkGroup.size;
            } else if (junkGroup.children != null && junkGroup.children.size() > 0) {
                for (JunkInfo junkInfo : junkGroup.children) {
                    if (junkInfo.checked) {
                        selectedSize += junkInfo.size;
                    }
                }
            }
        }
        FormattedSize selectedFormatSize = MemoryFormatter.format(this, selectedSize);
        FormattedSize totalFormatSize = MemoryFormatter.format(this, total);
        totalSizeTv.setText(totalFormatSize.value);
        sizeSuffixTv.setText(totalFormatSize.unit);
        selectedJunkSize = selectedSize;
        progressMsgTv.setVisibility(View.GONE);
        storageSelectedTv.setText("Selected: " + selectedFormatSize);
        storageSelectedTv.setVisibility(View.VISIBLE);
    }

    /**
     * check whether all files is scanned
     */
    private void checkAllScanned() {
        if (isSystemCacheScanned && isLogScanned && isProcessScanned) {
            updateSelectedSizes();
            // With a duration of 0 the selected-size label jumps straight to the x position of the
            // size container.
            storageSelectedTv.animate()
                    .translationX(sizeContainer.getX())
                    .setDuration(0)
                    .start();
            scanProgressBar.setVisibility(View.INVISIBLE);
            PreferenceUtils.setLastJunkScanTime(this, System.currentTimeMillis());
            // A change duration of 0 makes the full range refresh below redraw without a change
            // animation; then the item at position 0 is expanded.
            junkList.getItemAnimator().setChangeDuration(0L);
            cleanButton.show();
            junkAdapter.notifyItemRangeChanged(0, junkAdapter.getItemCount());
            junkAdapter.expand(0);
        } else {
            junkAdapter.notifyDataSetChanged();
        }
    }

    /**
     * set up TypeFace class
     */
    private void applyTypefaces() {
        // If a font asset fails to load, the stack trace is printed and the views keep their
        // default typeface.
        try {
            Typeface percent = Typeface.createFromAsset(getAssets(), "fonts/percent_font.ttf");
            Typeface unit = Typeface.createFromAsset(getAssets(), "fonts/unit.ttf");
            totalSizeTv.setTypeface(percent);
            sizeSuffixTv.setTypeface(unit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set the status bar color
     *
     * @param startColor start color
     * @param endColor   end color
     * @param duration   animation cost time
     */
    private void animateBackgroundColor(int startColor, int centerColor, int endColor, long startDelay, long duration) {
        colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, centerColor, endColor);
        final ColorDrawable background = new ColorDrawable(startColor);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int color = (Integer) animator.getAnimatedValue();
                background.setColor(color);
                setStatusBarColor(color);
                headerAppbar.setBackgroundDrawable(background);
            }
        });
        colorAnimator.setStartDelay(startDelay);
        colorAnimator.setDuration(duration);
        colorAnimator.start();
    }

    /**
     * Runs the color fade and a size countdown together for the same length and with linear
     * timing, so both stay in step.
     */
    private void startFinishAnimation(int startColor, int centerColor, int endColor) {
        final ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, centerColor, endColor);
        final ColorDrawable background = new ColorDrawable(startColor);
        // For example, if junkAdapter.b() returns 7, the duration is 1200 + 120 × 5 = 1800 ms.
        long duration = 1200 + 120 * (junkAdapter.b() - 2);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int color = (Integer) animator.getAnimatedValue();
                background.setColor(color);
                setStatusBarColor(color);
                headerAppbar.setBackgroundDrawable(background);
            }
        });
        ValueAnimator sizeAnim = ValueAnimator.ofFloat(0, 1);
        sizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The fraction is inverted so the shown size falls from totalJunkSize to 0. At
                // fraction 0.25 with 400 MB scanned, 300 MB is shown.
                float percent = (float) animator.getAnimatedValue();
                percent = 1 - percent;
                FormattedSize formattedSize = MemoryFormatter.format(getApplicationContext(), (long) (percent * totalJunkSize));
                totalSizeTv.setText(formattedSize.value);
                sizeSuffixTv.setText(formattedSize.unit);
            }
        });
        colorAnimator.setDuration(duration);
        colorAnimator.setInterpolator(new LinearInterpolator());
        sizeAnim.setDuration(duration);
        sizeAnim.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(sizeAnim, colorAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                startBlinkTimer();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The result screen opens first, and finishing is delayed by 500 ms on uiHandler,
                // so it is already showing when this activity closes.
                JunkCleanResultActivity.launch(JunkFilesScanActivity.this, selectedJunkSize);
                overridePendingTransition(0, 0);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }
        });
        animatorSet.start();
    }

    @Override
    public void onGroupStateChanged(int position, boolean isChecked) {
        try {
            android.util.Log.d("JunkFilesScanActivity", "onHeaderCheckedChange: " + position + " isChecked:" + isChecked);
            setChildrenChecked((JunkGroup) junkAdapter.getItem(position));
            updateSelectedSizes();
            junkAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }

    }

    @Override
    public void onChildStateChanged(int groupId, int childPosition, boolean isChecked) {
        JunkGroup junkGroup = null;
        List<JunkGroup> junkGroups = junkAdapter.getHeaderItems();
        for (JunkGroup group : junkGroups) {
            if (group.type == groupId) {
                junkGroup = group;
            }
        }
        android.util.Log.d("JunkFilesScanActivity", "onChildCheckedChange: " + junkGroup.name);
        updateGroupChecked(junkGroup);
        updateSelectedSizes();
        junkAdapter.notifyDataSetChanged();
    }

    /**
     * BoostService progress and per-app results are not used here; the screen waits only for
     * onScanFinished.
     */
    @Override
    public void onProgressChanged(int progress) {

    }

    @Override
    public void onAppScanned(AppProcessInfo appProcess) {

    }

    /**
     * The cleaner's cache callbacks do nothing; cache progress reaches this screen through
     * JunkEntry events in onMessageEvent.
     */
    @Override
    public void onCacheScanProgress(JunkInfo junkInfo, int progress) {
    }

    @Override
    public void onCacheScanFinished() {

    }

    /**
     * Passes each found file to uiHandler as message 4130, so the view changes happen on the
     * handler's thread.
     */
    @Override
    public void onJunkScanProgress(JunkInfo junkInfo, int progress) {
        Message message = uiHandler.obtainMessage(4130);
        message.obj = junkInfo;
        message.sendToTarget();
    }

    @Override
    public void onJunkScanFinished() {
        uiHandler.obtainMessage(4131).sendToTarget();
    }

    @Override
    public void onScanFinished(List<AppProcessInfo> processInfoList) {
        Log.d("JunkFilesScanActivity", "scanEnd: ");
        List<JunkInfo> runningJunkInfos = new ArrayList<>();
        long totalSize = 0;
        JunkInfo junkInfo;
        for (AppProcessInfo processInfo : processInfoList) {
            junkInfo = new JunkInfo(4, processInfo.packageName);
            junkInfo.name = processInfo.appName;
            junkInfo.size = processInfo.memorySize;
            totalSize += junkInfo.size;
            runningJunkInfos.add(junkInfo);
        }
        JunkGroup junkGroup = JunkDataManager.getInstance(this).getJunkGroups().get(4);
        junkGroup.loadingStatus = 1;
        junkGroup.children.addAll(runningJunkInfos);
        junkGroup.size = totalSize;
        android.util.Log.d("JunkFilesScanActivity", "onMessageEvent: totalSize:" + totalSize);
        uiHandler.obtainMessage(4115).sendToTarget();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // An exception thrown by the superclass while saving state is caught, and nothing is
        // written for it.
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
        }
    }

    /**
     * Called on every frame of both color animations and once in onCreate with the main color.
     */
    public void setStatusBarColor(int color) {
        StatusBarUtil.a(this, color);
    }
}
