/*
 * Callbacks through which SystemEventMonitor hands battery, temperature, time, date, raw battery
 * intents and home-key presses to its owner.
 */
package best.phone.cleaner.boost.receiver;

import android.content.Intent;

/**
 * Listener of system parameters
 */
public interface SystemEventListener {
    void setBatteryLevel(int level);

    void onBatteryChanged(Intent intent);

    void setTime(String time);

    void setTemperature(int temperature);

    void setDate(String date);

    void onHomeKeyPressed();
}
