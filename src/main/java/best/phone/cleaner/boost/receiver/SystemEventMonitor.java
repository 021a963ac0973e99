/*
 * Registers one receiver for battery, time-tick, timezone and close-system-dialog broadcasts and
 * turns each into SystemEventListener calls. The constructor first pushes placeholder values (60
 * percent battery, 37 degrees) and the current time and date, then registers, so the listener has
 * values to show before any broadcast arrives. The owner must call stop with a context to
 * unregister.
 */
package best.phone.cleaner.boost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import best.phone.cleaner.boost.utils.CommonUtils;

/**
 * Event monitor for system status changes
 * Such as battery status
 */
public class SystemEventMonitor {
    private SystemEventListener listener;
    /**
     * Kept so stop can unregister it. It is never nulled, so each call to stop tries to unregister
     * again.
     */
    private BroadcastReceiver receiver;

    public SystemEventMonitor(final Context context, SystemEventListener listener) {
        this.listener = listener;

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case Intent.ACTION_BATTERY_CHANGED:
                        if (SystemEventMonitor.this.listener != null) {
                            SystemEventMonitor.this.listener.onBatteryChanged(intent);
                            // Level defaults to 0 and scale to 100 when the extras are missing,
                            // and both go to CommonUtils.getPercent.
                            SystemEventMonitor.this.listener.setBatteryLevel(CommonUtils.getPercent(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0), intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)));
                            // The extra is in tenths of a degree Celsius and integer division
                            // truncates, so 371 becomes 37.
                            SystemEventMonitor.this.listener.setTemperature(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10);
                            // Time and date are refreshed on battery broadcasts too, as well as on
                            // the per-minute tick and on timezone changes.
                            SystemEventMonitor.this.listener.setTime(CommonUtils.getCurrentTime(context));
                            SystemEventMonitor.this.listener.setDate(CommonUtils.getCurrentDate(context));
                        }
                        break;
                    case Intent.ACTION_TIMEZONE_CHANGED:
                    case Intent.ACTION_TIME_TICK:
                        if (SystemEventMonitor.this.listener != null) {
                            SystemEventMonitor.this.listener.setTime(CommonUtils.getCurrentTime(context));
                            SystemEventMonitor.this.listener.setDate(CommonUtils.getCurrentDate(context));
                        }
                        break;
                    case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                        // Only the reason value "homekey" counts. Close-dialog broadcasts carrying
                        // any other reason, or none, are ignored.
                        if (SystemEventMonitor.this.listener != null && "homekey".equals(intent.getStringExtra("reason"))) {
                            SystemEventMonitor.this.listener.onHomeKeyPressed();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        // Placeholders shown until the first battery broadcast replaces them.
        // ACTION_BATTERY_CHANGED is sticky, so registration usually delivers the current battery
        // intent right away.
        if (listener != null) {
            listener.setBatteryLevel(60);
            listener.setTemperature(37);
            listener.setTime(CommonUtils.getCurrentTime(context));
            listener.setDate(CommonUtils.getCurrentDate(context));
        }
        context.registerReceiver(receiver, filter);
    }

    public void stop(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
