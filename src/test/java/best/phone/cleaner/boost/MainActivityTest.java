/*
 * Robolectric tests that drive MainActivity with a paused choreographer and set memory, storage
 * and temperature readings, plus two installed apps with running services. run moves the main
 * looper's clock forward while the scan service works on its own thread. Each test checks what the
 * screen shows and which activities it starts after clicks, lifecycle changes and back presses.
 * setUp must finish before any activity is built, since the screen reads these values when it
 * starts and again on resume.
 */
package best.phone.cleaner.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import best.phone.cleaner.boost.cool.CoolResultActivity;
import best.phone.cleaner.boost.cool.temperature.TemperatureManager;
import best.phone.cleaner.boost.dialog.RateUsDialog;
import best.phone.cleaner.boost.service.BoostService;
import best.phone.cleaner.boost.ui.activity.BoostScanActivity;
import best.phone.cleaner.boost.ui.activity.IgnoreListActivity;
import best.phone.cleaner.boost.ui.activity.JunkFilesScanActivity;
import best.phone.cleaner.boost.ui.view.MainTitle;
import best.phone.cleaner.boost.utils.PreferenceUtils;
import best.phone.cleaner.boost.utils.StorageStats;
import best.phone.cleaner.boost.utils.memory.MemoryUtils;
import best.phone.cleaner.boost.utils.memory.SizeFormat;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main screen. Its activities are never finished here: onDestroy then ends the process. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostHost.ProcessMemory.class)
public class MainActivityTest {

    private static final long MINUTE = 60 * 1000L;
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private Context app;
    private ActivityManager activityManager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Frames come with the clock that the test moves on, so animations take their time.
        ShadowChoreographer.setPaused(true);
        activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Six tenths used puts RAM usage near 60 %, the value the score examples below assume.
        setRamUsedTenths(6);
        // Storage: 400 of 1000 blocks used on /system, 800 of 1000 on the card: 60 %.
        ShadowStatFs.registerStats("/system", 1000, 600, 600);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 200, 200);
        // A baseline sensor reading; tests that need another one call setSensor again before they
        // build the activity.
        setSensor("30000");
        // Two running apps with services; the second starts at boot.
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = "org.example.app" + i;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            // Only the second app asks for the boot permission, which later shows as the count of
            // 1 in the optimize-all result.
            info.requestedPermissions = i == 2
                    ? new String[]{"android.permission.RECEIVE_BOOT_COMPLETED"} : new String[0];
            shadowOf(app.getPackageManager()).installPackage(info);
            ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
            service.service = new ComponentName(info.packageName, info.packageName + ".Sync");
            // Pids 101 and 102; with ProcessMemory, each process then reports 101 or 102 kB.
            service.pid = 100 + i;
            services.add(service);
        }
        shadowOf(activityManager).setServices(services);
    }

    private void setRamUsedTenths(int tenths) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = MemoryUtils.getTotalMemory();
        // Divides before multiplying, so the available amount is an exact number of tenths of the
        // total that MemoryUtils reports. For tenths 3, availMem is seven tenths of it and about
        // 30 % reads as used.
        memoryInfo.availMem = memoryInfo.totalMem / 10 * (10 - tenths);
        shadowOf(activityManager).setMemoryInfo(memoryInfo);
    }

    private void setSensor(String value) throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), value.getBytes());
        // The manager is a singleton that keeps its sensor, so it is cleared first. The next
        // getInstance builds a fresh one, whose sensor files are then replaced by the one
        // temporary file holding value.
        ReflectionHelpers.setStaticField(TemperatureManager.class, "instance", null);
        Object sensor = ReflectionHelpers.getField(TemperatureManager.getInstance(app), "sensor");
        ReflectionHelpers.setField(sensor, "sensorFiles", new String[]{file.getPath()});
    }

    /** Runs the main thread for the given time while the service's scan works on its own thread. */
    private static void run(long millis) throws InterruptedException {
        // Each step sleeps 5 ms of real time for the scan thread, then moves the looper clock 100
        // ms, so run(7000) is 70 steps. A millis under 100 still takes one step.
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private ActivityController<MainActivity> start() throws InterruptedException {
        // setup brings the activity to resumed, and the seven seconds let the first scan finish,
        // including its five-second spin when an optimize-all is due.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        run(7000);
        return controller;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String rowCount(MainActivity activity, int row) {
        ViewGroup list = activity.findViewById(R.id.optimize_list_container);
        return ((TextView) list.getChildAt(row).findViewById(R.id.all_optimize_size)).getText().toString();
    }

    private static String startedClass() {
        // getNextStartedActivity removes the intent it returns, so successive calls check
        // successive clicks. A click that started nothing fails with a NullPointerException.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void statusShowsUsageScoreAndWarningAndRefreshesOnReturn() throws Exception {
        // Thirty minutes is past the ten-minute window tested below, so the screen scans and shows
        // the optimize-all prompt.
        PreferenceUtils.setLastOptimizeAll(app, System.currentTimeMillis() - 30 * MINUTE);
        // A higher reading than the one in setUp, which makes the temperature warning visible.
        setSensor("45000");
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();

        int ram = MemoryUtils.getCurrentMemoryPercent(app);
        assertEquals(ram + "%", text(activity, R.id.ram_percent));
        assertEquals(MemoryUtils.getMemoryUsageText(app), text(activity, R.id.ram_use));
        assertEquals("60%", text(activity, R.id.storage_percent));
        StorageStats storage = new StorageStats();
        assertEquals(SizeFormat.formatBytes(storage.getAvailableSize()) + " / "
                + SizeFormat.formatBytes(storage.getTotalSize()), text(activity, R.id.storage_use));
        // Due but not long due: 50 + 20 + (100 - ram) * 15 / 100 + (100 - 60) * 5 / 100.
        assertEquals(String.valueOf(70 + (100 - ram) * 15 / 100 + 2), text(activity, R.id.score));
        assertEquals(app.getString(R.string.optimize_all), text(activity, R.id.boost_txt));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.warn_temp_tv).getVisibility());
        assertEquals(TemperatureManager.getInstance(app).getTemperatureDesc(app), text(activity, R.id.warn_temp_tv));

        // RAM use drops and a cool is recorded just now. Pausing and resuming the activity alone
        // must refresh the readings, the score and the warning.
        setRamUsedTenths(3);
        PreferenceUtils.setLastCoolTime(app, System.currentTimeMillis());
        controller.pause().resume();
        run(3000);
        int ramNow = MemoryUtils.getCurrentMemoryPercent(app);
        assertTrue(ramNow < ram);
        assertEquals(ramNow + "%", text(activity, R.id.ram_percent));
        assertEquals(MemoryUtils.getMemoryUsageText(app), text(activity, R.id.ram_use));
        // With RAM at 30 %, the score is 70 + 70 * 15 / 100 + 2 = 82 in integer arithmetic; at the
        // 60 % from setUp it was 70 + 6 + 2 = 78.
        assertEquals(String.valueOf(70 + (100 - ramNow) * 15 / 100 + 2), text(activity, R.id.score));
        assertEquals(View.GONE, activity.findViewById(R.id.warn_temp_tv).getVisibility());
    }

    @Test
    public void optimizeAllKillsCountsRecordsAndShowsTheResultEvenAfterBoostTookTheScan() throws Exception {
        // Starts the counter at 1, so the assertion of 2 below proves exactly one increment.
        PreferenceUtils.putValue(app, "optimize_all_times", 1);
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();

        // Boost takes the service's one callback and ends its scan; back on the main screen the
        // scan runs again and reaches this screen.
        activity.findViewById(R.id.boost_entry_layout).performClick();
        assertEquals(BoostScanActivity.class.getName(), startedClass());
        // pause and stop mirror leaving for the Boost screen. Its kill is then triggered directly
        // on the bound service, which is read from the activity by reflection.
        controller.pause().stop();
        ((BoostService) ReflectionHelpers.getField(activity, "boostService")).killRunningApps();
        run(500);
        // Returning restarts the main screen, and three seconds let its new scan deliver counts
        // before the button is pressed.
        controller.restart().resume();
        run(3000);

        long before = System.currentTimeMillis();
        activity.findViewById(R.id.boost_button).performClick();
        // Nine seconds cover the optimize-all run and its result animation.
        run(9000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.optimize_all_result).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main_page).getVisibility());
        // An image alpha of 255 means the result icon has faded fully in.
        assertEquals(255, ((ImageView) activity.findViewById(R.id.optimize_result_icon)).getImageAlpha());
        assertEquals(app.getString(R.string.optimize_complete),
                ((TextView) activity.findViewById(R.id.main_title_text)).getText().toString());
        assertEquals(" 2 " + app.getString(R.string.optimize_boost_suffix), rowCount(activity, 1));
        assertEquals(" 1 " + app.getString(R.string.optimize_boost_suffix), rowCount(activity, 2));
        assertTrue(PreferenceUtils.getLong(app, "last_optimize_all", 0) >= before);
        assertEquals(2, PreferenceUtils.getOptimizeAllTimes(app));
        // The shadow records the package of the last background-process kill, which must be one of
        // the two apps installed in setUp.
        assertTrue(shadowOf(activityManager).getBackgroundPackage().startsWith("org.example.app"));

        int[] shortcuts = {R.id.open_func_boost, R.id.open_func_ignorelist, R.id.open_func_junk_clean, R.id.open_func_cooler};
        Class<?>[] screens = {BoostScanActivity.class, IgnoreListActivity.class, JunkFilesScanActivity.class, CoolResultActivity.class};
        // Parallel arrays: clicking shortcut i must start screen i, and each check consumes that
        // started intent.
        for (int i = 0; i < shortcuts.length; i++) {
            activity.findViewById(shortcuts[i]).performClick();
            assertEquals(screens[i].getName(), startedClass());
        }

        // Back returns to the main page, where the second optimize-all makes rate-us due.
        activity.onBackPressed();
        run(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_page).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.optimize_all_result).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateUsDialog);
    }

    @Test
    public void boostOpenedDuringTheFirstScanLeavesTheMainScreenItsCountsAfterBack() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The service binds and its first scan starts; Boost is opened before that scan ends.
        run(100);
        activity.findViewById(R.id.boost_entry_layout).performClick();
        controller.pause().stop();
        ActivityController<BoostScanActivity> boost = Robolectric.buildActivity(BoostScanActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        run(3000);
        // Back: Boost pauses, the main screen resumes, and only then is Boost destroyed.
        boost.pause();
        controller.restart().resume();
        boost.stop().destroy();
        // Seven seconds let the main screen's scan run again and finish after Boost has been torn
        // down.
        run(7000);

        activity.findViewById(R.id.boost_button).performClick();
        run(9000);
        // The counts match a full scan, so destroying Boost did not cut off the main screen's
        // results.
        assertEquals(" 2 " + app.getString(R.string.optimize_boost_suffix), rowCount(activity, 1));
        assertEquals(" 1 " + app.getString(R.string.optimize_boost_suffix), rowCount(activity, 2));
        assertTrue(PreferenceUtils.getLong(app, "last_optimize_all", 0) > 0);
    }

    @Test
    public void aDestroyForAConfigurationChangeDoesNotEndTheProcess() throws Exception {
        ActivityController<MainActivity> controller = start();
        // As on rotation: the system marks the activity as changing configurations, then destroys it.
        ReflectionHelpers.setField(android.app.Activity.class, controller.get(), "mChangingConfigurations", true);
        controller.pause().stop().destroy();
        // Reaching this assertion at all shows that onDestroy took the configuration-change path
        // and did not end the process.
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void withinTenMinutesOfAnOptimizeAllTheScanIsShortAndOptimizeAllGoesStraightToTheResult() throws Exception {
        // Nine minutes is inside the ten-minute window.
        PreferenceUtils.setLastOptimizeAll(app, System.currentTimeMillis() - 9 * MINUTE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(3000);
        // Inside the window the score is pinned at 100 and the status reads excellent.
        assertEquals("100", text(activity, R.id.score));
        assertEquals(app.getString(R.string.all_boost_status_excellent), text(activity, R.id.boost_txt));
        activity.findViewById(R.id.boost_button).performClick();
        // No scan spin is needed here, so five seconds reach the result page, and the counter goes
        // from 0 to 1.
        run(5000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.optimize_all_result).getVisibility());
        assertEquals(1, PreferenceUtils.getOptimizeAllTimes(app));

        // Over ten minutes later the scan spins for five seconds before the button answers.
        PreferenceUtils.putValue(app, "last_optimize_all", System.currentTimeMillis() - 11 * MINUTE);
        // A new activity reads the new time when it is created. Three seconds in, it is still
        // scanning and the button has no listener yet.
        MainActivity due = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(3000);
        assertEquals(app.getString(R.string.scanning_phone), text(due, R.id.boost_txt));
        assertFalse(due.findViewById(R.id.boost_button).hasOnClickListeners());
        // Three and a half more seconds pass the five-second mark, and by then the listener is
        // attached.
        run(3500);
        assertTrue(due.findViewById(R.id.boost_button).hasOnClickListeners());
    }

    @Test
    public void tilesOpenTheirScreensAndBackTwiceWithinThreeSecondsLeaves() throws Exception {
        MainActivity activity = start().get();
        activity.findViewById(R.id.clean_entry_layout).performClick();
        assertEquals(JunkFilesScanActivity.class.getName(), startedClass());
        activity.findViewById(R.id.boost_entry_layout).performClick();
        assertEquals(BoostScanActivity.class.getName(), startedClass());
        activity.findViewById(R.id.cool_entry_layout).performClick();
        assertEquals(CoolResultActivity.class.getName(), startedClass());

        // Opens the settings menu by hand; the first back press only closes it.
        activity.findViewById(R.id.setting_menu_view).setVisibility(View.VISIBLE);
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.setting_menu_view).getVisibility());

        // With the menu closed, back shows the exit toast and opens a three-second window.
        activity.onBackPressed();
        assertEquals(app.getString(R.string.exit_toast), ShadowToast.getTextOfLatestToast());
        // 3.1 seconds let that window lapse, so the next press only opens it again, and the press
        // after that finishes the activity.
        run(3100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTitleBarMadeInCodeTakesATitleAndAnIcon() {
        // Built with only a context, not inflated from a layout. The icon is a plain
        // ColorDrawable, so no resource is needed.
        MainTitle title = new MainTitle(app);
        title.setTitle("Boost");
        title.setRightButtonIcon(new ColorDrawable());
        assertEquals("Boost", ((TextView) title.findViewById(R.id.main_title_text)).getText().toString());
    }
}
