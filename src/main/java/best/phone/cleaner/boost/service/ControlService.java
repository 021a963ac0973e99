/*
 * Long-lived started service that keeps a static instance and starts keep-alive helpers:
 * DaemonService, then JobService on Lollipop and later, or otherwise ServiceGuard with the value
 * 120. It listens for screen-off, battery-changed and power-disconnected broadcasts.
 * BatteryReceiver tracks the charging state from battery broadcasts, passes the battery
 * temperature to TemperatureManager, and opens NewSimpleLockActivity on screen off or when
 * charging starts, if preferences and remote config allow it. Every broadcast first checks whether
 * an overheating notification should be shown. startControlService starts the service only when no
 * instance is alive.
 */
package best.phone.cleaner.boost.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import best.phone.cleaner.boost.cool.CoolResultActivity;
import best.phone.cleaner.boost.cool.temperature.TemperatureManager;
import best.phone.cleaner.boost.analytics.AnalyticsHelper;
import best.phone.cleaner.boost.notify.NotificationHelper;
import best.phone.cleaner.boost.service.daemon.DaemonService;
import best.phone.cleaner.boost.service.daemon.JobService;
import best.phone.cleaner.boost.ui.activity.NewSimpleLockActivity;
import best.phone.cleaner.boost.utils.PreferenceUtils;
import best.phone.cleaner.boost.utils.config.RemoteConfigManager;
import best.phone.cleaner.boost.utils.memory.AppProcessInfo;
import best.phone.cleaner.boost.utils.memory.MemoryUtils;

import com.keepalive.guard.ServiceGuard;

import java.util.ArrayList;
import java.util.List;

public class ControlService extends Service {

    /**
     * Set in onCreate and cleared in onDestroy, so null means the service is not running.
     * startControlService relies on this.
     */
    private static ControlService instance;
    private Context appContext;
    private BatteryReceiver batteryReceiver;

    public static ControlService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("ControlService", "onCreate: ");
        instance = this;

        DaemonService.startDaemon(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobService.schedule(this);
        } else {
            ServiceGuard.schedule(this, ControlService.class, 120);
        }

        appContext = getApplicationContext();
        registerBatteryReceiver();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Log.d("ControlService", "onDestroy: ");
        unregisterBatteryReceiver();
        instance = null;
        super.onDestroy();
    }

    public void registerBatteryReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);

            batteryReceiver = new BatteryReceiver();
            // Because ACTION_BATTERY_CHANGED is sticky, registering usually delivers the current
            // battery intent at once, which sets charging before the first screen-off.
            registerReceiver(batteryReceiver, filter);
        } catch (Exception e) {
            // Registration failures are only logged, which leaves the service running without the
            // receiver.
            Log.d("ControlService", "initReceiver: " + e.getMessage());
        }
    }

    public void unregisterBatteryReceiver() {
        try {
            if (batteryReceiver != null) {
                unregisterReceiver(batteryReceiver);
            }
        } catch (Exception e) {
            Log.d("ControlService", "initReceiver: " + e.getMessage());
        }
    }

    /**
     * Works on a new thread. It copies the process list from MemoryUtils, passing no callback,
     * then kills each package in turn.
     */
    public void killBackgroundApps(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AppProcessInfo> runningApps = new ArrayList<>();
                runningApps.addAll(MemoryUtils.getRunningAppProcesses(context, null));

                for (AppProcessInfo process : runningApps) {
                    MemoryUtils.killBackgroundProcess(process.packageName, context);
                }
            }
        }).start();
    }

    public class BatteryReceiver extends BroadcastReceiver {
        /**
         * Starts false and is updated only by battery-changed broadcasts. Screen-off reads it to
         * choose the lock type.
         */
        private boolean charging;
        private boolean autoLaunch;

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("BatteryReceiver", "onReceive: -->");

            String action = intent.getAction();
            Context applicationContext = context.getApplicationContext();

            // Runs before the switch for every action, including power-disconnected, which has no
            // case of its own, and actions whose branch returns early.
            showCoolNotificationIfNeeded(context);

            switch (action) {
                case Intent.ACTION_SCREEN_ON:
                    Log.d("BatteryReceiver", "onReceive: --screen on");
                    break;

                case Intent.ACTION_SCREEN_OFF:
                    RemoteConfigManager.getInstance(context).refresh();
                    Log.d("BatteryReceiver", "onReceive: ACTION_SCREEN_OFF-->");

                    // When not charging, the simple locker needs its toggle on and its time window
                    // passed and opens with type "sl". When charging, the battery lock needs the
                    // same two checks and opens with "bl".
                    if (!charging) {
                        if (!PreferenceUtils.isSimpleLockerOpen(context)) {
                            return;
                        }

                        if (!PreferenceUtils.isLauncherWindowPassed(context)) {
                            return;
                        }

                        launchLockScreen(applicationContext, "sl");
                    } else {
                        if (!PreferenceUtils.isBatteryLockEnabled(context)) {
                            return;
                        }

                        if (!PreferenceUtils.isBatteryLockWindowPassed(context)) {
                            return;
                        }

                        launchLockScreen(applicationContext, "bl");
                    }
                    break;

                case Intent.ACTION_BATTERY_CHANGED:
                    Log.d("BatteryReceiver", "onReceive: ACTION_BATTERY_CHANGED");

                    //是否在充电
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                    // Both charging and full count as charging, so a phone that is full and still
                    // plugged in takes the battery-lock path.
                    charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

                    //当前温度
                    // EXTRA_TEMPERATURE is in tenths of a degree Celsius. Integer division
                    // truncates, so 365 becomes 36.
                    int temperature = (Integer) intent.getExtras().get(BatteryManager.EXTRA_TEMPERATURE) / 10;
                    TemperatureManager.getInstance(context).setCalibration(temperature);

                    // AUTO_LAUNCH_KEY acts as a latch so the lock opens once per plug-in. It stays
                    // true until a charging broadcast passes both checks, which then set it false.
                    // Later battery broadcasts while charging skip this block, and the first
                    // broadcast after unplugging sets it back to true. If a check fails, the early
                    // return leaves it true, so the next broadcast tries again.
                    autoLaunch = PreferenceUtils.getBoolean(applicationContext, "AUTO_LAUNCH_KEY", true);

                    if (autoLaunch) {
                        if (charging) {
                            if (!PreferenceUtils.isBatteryLockEnabled(applicationContext)) {
                                return;
                            }

                            if (!PreferenceUtils.isBatteryLockWindowPassed(context)) {
                                return;
                            }

                            // On the very first qualifying charge event the flag is only cleared
                            // and nothing is shown. Every later one opens the lock screen.
                            boolean firstLauncher = PreferenceUtils.getBoolean(applicationContext, "FIRST_LAUNCHER_KEY", true);
                            if (firstLauncher) {
                                PreferenceUtils.putValue(applicationContext, "FIRST_LAUNCHER_KEY", false);
                            } else {
                                launchLockScreen(applicationContext, "bl");
                            }
                            PreferenceUtils.putValue(applicationContext, "AUTO_LAUNCH_KEY", false);
                        }
                    }

                    if (!charging) {
                        PreferenceUtils.putValue(applicationContext, "AUTO_LAUNCH_KEY", true);
                    }
                    break;

                default:
                    break;
            }
        }

        private void launchLockScreen(Context context, String type) {
            // "w" and "a" both show the lock activity. Any other value shows nothing.
            switch (RemoteConfigManager.getInstance(context).getLockType()) {
                case "w":
                    NewSimpleLockActivity.start(context, type);
                    break;

                case "a":
                    NewSimpleLockActivity.start(context, type);
                    break;

                default:
                    break;
            }
        }
    }

    public static void startControlService(Context context) {
        // Guards only on the static instance, so a call made while the service is alive does
        // nothing.
        if (instance == null) {
            Intent service = new Intent(context, ControlService.class);
            context.startService(service);
        }
    }

    private void showCoolNotificationIfNeeded(Context context) {
        // All four conditions must hold. After the notification is shown, the time of this push is
        // recorded.
        if (PreferenceUtils.shouldSendPush(context)
                && PreferenceUtils.isPushMessageEnabled(context)
                && NotificationHelper.shouldShowNotification()
                && TemperatureManager.getInstance(context).isOverheated(context)) {

            // Send notification.
            AnalyticsHelper.trackEvent("setting_category", "message_push", "cool");
            NotificationHelper.showNotification(context, CoolResultActivity.class);
            PreferenceUtils.setLastPushTime(context, System.currentTimeMillis());
        }
    }
}
