/*
 * Checks SystemEventMonitor against a recording listener. Constructing the monitor seeds the
 * listener at once. Clock, battery and close-system-dialogs broadcasts are then fed through the
 * main looper, and stop(context) must cut the listener off. The listener appends tags to events in
 * call order, and keeps the battery intent, level and temperature in fields that the assertions
 * read.
 */
package best.phone.cleaner.boost.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemEventMonitorTest {
    /**
     * Only the level, time, date and home calls are logged here, in arrival order. Battery intents
     * and temperatures go to their own fields, so the size checks below never count them.
     */
    private final List<String> events = new ArrayList<>();
    private Intent battery;
    private int level;
    private int temperature;

    private final SystemEventListener listener = new SystemEventListener() {
        public void setBatteryLevel(int level) { events.add("level"); SystemEventMonitorTest.this.level = level; }
        public void onBatteryChanged(Intent intent) { battery = intent; }
        public void setTime(String time) { events.add("time " + time); }
        public void setTemperature(int temperature) { SystemEventMonitorTest.this.temperature = temperature; }
        public void setDate(String date) { events.add("date"); }
        public void onHomeKeyPressed() { events.add("home"); }
    };

    private void send(Context context, Intent intent) {
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedsClockBatteryAndHomeKeyUntilStopped() {
        Context context = RuntimeEnvironment.getApplication();
        // A sticky broadcast stays cached, so a receiver registered later still gets it when it
        // registers. The battery assertions right after construction depend on this.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42));

        SystemEventMonitor monitor = new SystemEventMonitor(context, listener);
        // Seeded at once, and the sticky battery state arrives right after registration.
        assertEquals("level", events.get(0));
        // The seeded time string must contain exactly one colon: for example, "12:05" splits into
        // two parts.
        assertEquals(2, events.get(1).split(":").length);
        // The cached sticky intent is delivered through the looper, so battery stays null until
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(battery);
        assertEquals(42, battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));

        events.clear();
        send(context, new Intent(Intent.ACTION_TIME_TICK));
        // A single tick must produce exactly two logged calls.
        assertEquals(2, events.size());
        send(context, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        send(context, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertEquals("home", events.get(events.size() - 1));
        // The "recentapps" reason logs nothing; only "homekey" appends "home". The count therefore
        // goes from 2 to 3, not 4.
        assertEquals(3, events.size());

        monitor.stop(context);
        send(context, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // After stop the receiver no longer runs, so a further home key leaves the count at 3.
        assertEquals(3, events.size());
    }

    @Test
    public void batteryBroadcastPassesItsLevelAndTemperature() {
        Context context = RuntimeEnvironment.getApplication();
        SystemEventMonitor monitor = new SystemEventMonitor(context, listener);
        send(context, new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 15)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312));
        assertEquals(15, level);
        // The temperature extra is in tenths of a degree, and the monitor passes on whole degrees
        // by integer division: 312 / 10 = 31.
        assertEquals(31, temperature);
        monitor.stop(context);
    }
}
