/*
 * Tests how ControlService reacts to system broadcasts: the lock screens it opens on screen-off
 * and on charging, the hot-battery notification and the gates that hold it back, its restart
 * through a scheduled job, and killing background apps. setUp backdates the first launch by three
 * hours and starts the service through its static starter. It then builds the service from the
 * exact intent that starter queued. Each broadcast is followed by draining the main looper, so the
 * service's receivers have run before any check. startedLock consumes the activity queue, so each
 * trigger's start is read before the next one.
 */
package best.phone.cleaner.boost.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import best.phone.cleaner.boost.BoostHost;
import best.phone.cleaner.boost.cool.CoolResultActivity;
import best.phone.cleaner.boost.receiver.PhoneCallReceiver;
import best.phone.cleaner.boost.service.daemon.DaemonService;
import best.phone.cleaner.boost.service.daemon.JobService;
import best.phone.cleaner.boost.ui.activity.NewSimpleLockActivity;
import best.phone.cleaner.boost.utils.PreferenceUtils;
import best.phone.cleaner.boost.utils.config.RemoteConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostHost.ProcessMemory.class)
public class ControlServiceTest {
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600 * 1000L;
    private Application app;
    private ServiceController<ControlService> controller;
    private TimeZone timeZone;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        timeZone = TimeZone.getDefault();
        // Three hours since first launch lies outside the start-up windows in which the locks stay
        // away. The tests that move it to one hour fall inside those windows.
        PreferenceUtils.setFirstLauncherTime(app, System.currentTimeMillis() - 3 * HOUR);
        // A fresh fetch time keeps screen-off's remote-config refresh off the network; the
        // process-wide config is built anew on this test's application.
        PreferenceUtils.putValue(app, "fetch_remote_config_time", System.currentTimeMillis());
        ReflectionHelpers.setStaticField(RemoteConfigManager.class, "instance", null);
        ControlService.startControlService(app);
        // Under Robolectric, startControlService only queues the intent. The service is then
        // created from that same intent.
        Intent started = shadowOf(app).getNextStartedService();
        controller = Robolectric.buildService(ControlService.class, started).create();
    }

    @After
    public void tearDown() {
        controller.destroy();
        // inCall is static and can be left set by the ringing broadcast. The default time zone is
        // restored because setLocalHour changes it for the whole process.
        PhoneCallReceiver.inCall = false;
        TimeZone.setDefault(timeZone);
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void sendBattery(int status, int temperature) {
        send(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature));
    }

    /** The "from" extra of the lock screen started since the last call, or null. */
    private String startedLock() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        assertEquals(NewSimpleLockActivity.class.getName(), intent.getComponent().getClassName());
        // Each trigger may start at most one activity; a second queued start fails the test.
        assertNull(shadowOf(app).getNextStartedActivity());
        return intent.getStringExtra("from");
    }

    @Test
    public void runsFromStartAndItsJobRestartsIt() {
        assertSame(controller.get(), ControlService.getInstance());
        // onCreate starts the daemon; a second start of the running service sends nothing.
        assertEquals(DaemonService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        ControlService.startControlService(app);
        // A null here shows that starting the already running service queues nothing more.
        assertNull(shadowOf(app).getNextStartedService());

        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(JobService.class.getName(),
                scheduler.getAllPendingJobs().get(0).getService().getClassName());
        controller.destroy();
        assertNull(ControlService.getInstance());
        // Running the job after destroy must queue a fresh start of ControlService.
        Robolectric.buildService(JobService.class).create().get().onStartJob(null);
        assertEquals(ControlService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Rebuilt so that tearDown has a live controller to destroy.
        controller = Robolectric.buildService(ControlService.class).create();
    }

    @Test
    public void screenOffShowsTheSimpleLockWhenItIsOnAndNoCallIsActive() {
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        // With the simple lock off, screen-off starts nothing.
        assertNull(startedLock());

        PreferenceUtils.setSimpleLockerOpen(app, true);
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        // "sl" identifies the simple lock as the source of the lock screen.
        assertEquals("sl", startedLock());

        // A ringing broadcast marks a call as active, and the lock must not show during it.
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(startedLock());

        // Within f_lc_d hours of the first launch the lock stays away.
        PhoneCallReceiver.inCall = false;
        // One hour since first launch falls inside the window; the three hours set up earlier did
        // not.
        PreferenceUtils.setFirstLauncherTime(app, System.currentTimeMillis() - HOUR);
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(startedLock());
    }

    @Test
    public void chargingShowsTheBatteryLockOncePerCharge() {
        PreferenceUtils.setBatteryLockEnabled(app, true);
        // The very first charge only arms the later ones.
        sendBattery(BatteryManager.BATTERY_STATUS_CHARGING, 300);
        // No lock shows on the first charging state the service sees.
        assertNull(startedLock());

        sendBattery(BatteryManager.BATTERY_STATUS_DISCHARGING, 300);
        sendBattery(BatteryManager.BATTERY_STATUS_CHARGING, 300);
        // After a discharge, the new charge opens the lock with "bl" as its source.
        assertEquals("bl", startedLock());
        sendBattery(BatteryManager.BATTERY_STATUS_FULL, 300);
        // Going from charging to full is the same charge, so no second lock is started.
        assertNull(startedLock());

        // Screen-off while charging shows the battery lock, whatever the simple lock says.
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals("bl", startedLock());
        PreferenceUtils.setBatteryLockEnabled(app, false);
        PreferenceUtils.setSimpleLockerOpen(app, true);
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        // The battery is still full, and with the battery lock off screen-off starts nothing, even
        // though the simple lock is on.
        assertNull(startedLock());

        // Within f_bl_d hours of the first launch neither path shows it.
        PreferenceUtils.setBatteryLockEnabled(app, true);
        PreferenceUtils.setFirstLauncherTime(app, System.currentTimeMillis() - HOUR);
        sendBattery(BatteryManager.BATTERY_STATUS_DISCHARGING, 300);
        sendBattery(BatteryManager.BATTERY_STATUS_CHARGING, 300);
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(startedLock());
    }

    /** Sets the time zone so that the local hour is now the given one. */
    private void setLocalHour(int hour) {
        // Java's % can return a negative value, so 24 is added before taking % again. Example:
        // wanted hour 5 at 14 UTC gives (5 - 14) % 24 = -9, then 15. Because 15 > 12, the zone
        // becomes GMT-09:00, and 14 - 9 = 5.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = ((hour - utcHour) % 24 + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(
                String.format("GMT%s%02d:00", offset > 12 ? "-" : "+", offset > 12 ? 24 - offset : offset)));
    }

    /** Sends up to 64 hot battery broadcasts (the helper flips a coin) until a notification shows. */
    private Notification hotBatteryNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 100 is the one posted. The temperature extra 600 is 60 degrees in
        // tenths. The loop stops at the first notification or after 64 tries, so a random skip
        // almost never hides the notification. A test expecting none sees every one of the 64
        // attempts held back.
        for (int i = 0; i < 64 && shadowOf(manager).getNotification(100) == null; i++) {
            sendBattery(BatteryManager.BATTERY_STATUS_DISCHARGING, 600);
        }
        return shadowOf(manager).getNotification(100);
    }

    @Test
    public void hotBatteryPostsTheCoolerNotificationWithMainBehindIt() {
        setLocalHour(12);
        Notification notification = hotBatteryNotification();

        // The pending intent carries a back stack: MainActivity first, with the cooler result on
        // top, opened with "notification" as its source.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals("best.phone.cleaner.boost.MainActivity", intents[0].getComponent().getClassName());
        assertEquals(CoolResultActivity.class.getName(), intents[1].getComponent().getClassName());
        assertEquals("notification", intents[1].getStringExtra("from"));
    }

    @Test
    public void pushGatesHoldTheNotificationBack() {
        // Local hour 5 falls in a period when no push is sent.
        setLocalHour(5);
        assertNull(hotBatteryNotification());

        setLocalHour(12);
        PreferenceUtils.setPushMessageEnabled(app, false);
        // With push messages turned off, nothing is posted at midday.
        assertNull(hotBatteryNotification());

        PreferenceUtils.setPushMessageEnabled(app, true);
        // A push sent seven hours ago still blocks a new one.
        PreferenceUtils.setLastPushTime(app, System.currentTimeMillis() - 7 * HOUR);
        assertNull(hotBatteryNotification());

        PreferenceUtils.setLastPushTime(app, 0);
        // Half an hour after first launch is too early for any push.
        PreferenceUtils.setFirstLauncherTime(app, System.currentTimeMillis() - HOUR / 2);
        assertNull(hotBatteryNotification());
    }

    @Test
    public void killBackgroundAppsKillsTheRunningApps() throws InterruptedException {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.user.game";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = "com.user.game";
        shadowOf(app.getPackageManager()).installPackage(info);
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName("com.user.game", "com.user.game.Sync");
        service.process = "com.user.game";
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The package is installed and has a running service, which is what the kill is expected
        // to find.
        shadowOf(am).setServices(Collections.singletonList(service));

        ControlService.getInstance().killBackgroundApps(app);
        // The kill finishes off the test thread, so the test polls for up to 5 s (100 tries of 50
        // ms each).
        for (int i = 0; i < 100 && shadowOf(am).getBackgroundPackage() == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("com.user.game", shadowOf(am).getBackgroundPackage());
    }
}
