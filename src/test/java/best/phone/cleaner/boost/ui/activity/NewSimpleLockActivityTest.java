/*
 * Tests the lock screen activity, which shows a clock, battery state and boost/CPU gauges. Battery
 * state comes in through ACTION_BATTERY_CHANGED intents. A sticky one is sent before open() so the
 * activity already sees it when it starts, and later plain broadcasts reach it once it is running.
 * open() calls the activity's own start method, catches the intent it fires and builds the
 * activity from that intent. The tests then close the screen by swipe, home key, the two tiles or
 * an incoming call.
 */
package best.phone.cleaner.boost.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.cool.CoolResultActivity;
import best.phone.cleaner.boost.receiver.PhoneCallReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NewSimpleLockActivityTest {
    /**
     * Each test runs in a fresh Robolectric application, so sticky broadcasts and started intents
     * don't leak between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Scale is fixed at 100 so the level reads directly as a percent, e.g. level 50 gives "50%";
     * status alone decides charging.
     */
    private static Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
    }

    private NewSimpleLockActivity open() {
        // start is called as the app would call it; the intent it fires is captured and then used
        // to build the activity, so the activity gets the same extras.
        NewSimpleLockActivity.start(app, "sl");
        Intent intent = shadowOf(app).getNextStartedActivity();
        NewSimpleLockActivity activity = Robolectric.buildActivity(NewSimpleLockActivity.class, intent)
                .setup().get();
        // Idling runs work the activity posts while starting, so the texts are filled in before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(NewSimpleLockActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsClockBatteryWithTimeToFullAndGauges() {
        app.sendStickyBroadcast(battery(50, BatteryManager.BATTERY_STATUS_CHARGING));
        NewSimpleLockActivity activity = open();

        // The clock may show one or two hour digits, as in 9:05 or 21:05.
        assertTrue(text(activity, R.id.simple_locker_time).matches("\\d{1,2}:\\d\\d"));
        assertFalse(text(activity, R.id.simple_locker_date).isEmpty());
        assertEquals("50%", text(activity, R.id.simple_locker_battery_pb_tv));
        View charge = activity.findViewById(R.id.simple_locker_charge_tv);
        assertEquals(View.VISIBLE, charge.getVisibility());
        // While charging, a non-empty charge text appears next to the battery level.
        assertFalse(text(activity, R.id.simple_locker_charge_tv).isEmpty());
        assertTrue(text(activity, R.id.simple_locker_boost_pb_tv).matches("\\d+%"));
        // The CPU gauge also accepts a leading minus sign.
        assertTrue(text(activity, R.id.simple_locker_cpu_pb_tv).matches("-?\\d+%"));

        app.sendBroadcast(battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("80%", text(activity, R.id.simple_locker_battery_pb_tv));
        // INVISIBLE rather than GONE: the charge text keeps its space in the layout.
        assertEquals(View.INVISIBLE, charge.getVisibility());
    }

    @Test
    public void batteryPercentReadsRightWhereTheLocaleHasOtherDigits() {
        // The ar-EG locale writes numbers in non-Latin digits by default; the gauge must still
        // show "37%".
        Locale arabic = new Locale("ar", "EG");
        Locale.setDefault(arabic);
        app.sendStickyBroadcast(battery(37, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertEquals("37%", text(open(), R.id.simple_locker_battery_pb_tv));
        // The default locale must still be Arabic afterwards, so the 37% did not come from
        // switching it.
        assertEquals(arabic, Locale.getDefault());
    }

    @Test
    public void swipeOrHomeClosesItAndTheTilesOpenBoostAndCooler() {
        app.sendStickyBroadcast(battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING));
        NewSimpleLockActivity activity = open();
        View lock = activity.findViewById(R.id.lock_drag_container);
        long down = SystemClock.uptimeMillis();
        // The swipe starts at mid-height on the left edge and moves right in five steps of a tenth
        // of the width, ending at 10 + width/2.
        int y = lock.getHeight() / 2;
        lock.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 5; i++) {
            lock.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    10 + lock.getWidth() / 10f * i, y, 0));
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP,
                10 + lock.getWidth() / 2f, y, 0));
        // Up to 100 frames of 16 ms of looper time; computeScroll is called by hand because no
        // draw pass drives the scroll.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            lock.computeScroll();
        }
        assertTrue(activity.isFinishing());

        activity = open();
        // A close-system-dialogs broadcast with reason "homekey" must finish the lock.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        activity = open();
        // The RAM tile finishes the lock and opens BoostScanActivity; the CPU tile below opens
        // CoolResultActivity instead.
        activity.findViewById(R.id.lock_ram_ll).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(BoostScanActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        activity = open();
        activity.findViewById(R.id.lock_cpu_ll).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(CoolResultActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRingingCallClosesTheOpenLock() {
        // The static call flag is saved and cleared so the ringing broadcast is the one that
        // counts; the finally block puts the old value back for later tests.
        boolean inCall = PhoneCallReceiver.inCall;
        PhoneCallReceiver.inCall = false;
        try {
            NewSimpleLockActivity activity = open();
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        } finally {
            PhoneCallReceiver.inCall = inCall;
        }
    }
}
