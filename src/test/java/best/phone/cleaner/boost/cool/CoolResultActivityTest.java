/*
 * Drives CoolResultActivity through its gauge, background-app kill, countdown and result, and
 * checks the buttons, a brief lifecycle switch, the path after a recent cool, and the ad cover's
 * scale-in animation. setUp resets the TemperatureManager singleton, points its sensor at a file
 * that does not exist and posts a sticky battery broadcast. The battery temperature is then the
 * only reading, and ControlService feeds it to the manager. open() turns the intent that
 * CoolResultActivity.start records on the shadow application into a set-up activity.
 */
package best.phone.cleaner.boost.cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import best.phone.cleaner.boost.BoostHost;
import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.cool.temperature.TemperatureManager;
import best.phone.cleaner.boost.service.ControlService;
import best.phone.cleaner.boost.ui.activity.BoostScanActivity;
import best.phone.cleaner.boost.ui.activity.JunkFilesScanActivity;
import best.phone.cleaner.boost.utils.PreferenceUtils;
import best.phone.cleaner.boost.utils.d.ScaleInFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostHost.ProcessMemory.class)
public class CoolResultActivityTest {

    private final Application app = BoostHost.app();
    private CoolResultActivity activity;

    @Before
    public void setUp() {
        // Animations end on their first frame; the countdown still runs on the clock.
        ValueAnimator.setDurationScale(0f);
        // No thermal file: the battery temperature that ControlService feeds stands alone.
        ReflectionHelpers.setStaticField(TemperatureManager.class, "instance", null);
        // The instance is cleared first so getInstance builds a fresh manager, and it is that
        // manager's sensor whose file list is replaced.
        Object sensor = ReflectionHelpers.getField(TemperatureManager.getInstance(app), "sensor");
        ReflectionHelpers.setField(sensor, "sensorFiles", new String[]{"/nonexistent/temp"});
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 400 is 40.0 °C, which shows as
        // 104.0 °F. Because the broadcast is sticky, a receiver registered later still gets it at
        // once.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 400));
    }

    private void open() {
        CoolResultActivity.start(app);
        activity = Robolectric.buildActivity(CoolResultActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private TextView text(int id) {
        return (TextView) activity.findViewById(id);
    }

    @Test
    public void showsTheTemperatureKillsBackgroundAppsAndEndsInTheDrop() throws Exception {
        new BoostHost().install("com.game", false).running("com.game", 4242);
        // The service is only created, not started, and is destroyed at the end of the test.
        ServiceController<ControlService> service = Robolectric.buildService(ControlService.class).create();
        // false selects Fahrenheit, as the 104.0°F assertion shows; true gives Celsius in the
        // other tests.
        PreferenceUtils.setTempUnit(app, false);
        open();
        idle(1);
        assertEquals("104.0°F", text(R.id.cooler_temperature).getText().toString());

        final ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // getBackgroundPackage gives the package last passed to killBackgroundProcesses. The test
        // polls until the screen has killed com.game rather than assuming a fixed time.
        BoostHost.waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return "com.game".equals(shadowOf(am).getBackgroundPackage());
            }
        });
        idle(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cool_rest_layout).getVisibility());
        assertTrue(text(R.id.tv_rest_time).getText().toString().endsWith(" s"));

        // Once the 30 s on the looper clock are up, the same text view shows the new temperature
        // in place of the seconds left.
        idle(30_000);
        assertTrue(text(R.id.tv_rest_time).getText().toString().matches("[0-9.]+°F"));
        assertEquals(app.getString(R.string.cool_dropped), text(R.id.tv_rest_des).getText().toString());

        // getNextStartedActivity removes the intent it returns, so each assertion sees only the
        // start caused by its own click.
        activity.findViewById(R.id.open_func_boost).performClick();
        assertEquals(BoostScanActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.open_func_junk_clean).performClick();
        assertEquals(JunkFilesScanActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        service.destroy();
    }

    @Test
    public void aBriefSwitchAwayBeforeTheResultStillShowsIt() {
        CoolResultActivity.start(app);
        // The activity is paused, stopped, restarted and resumed before the looper runs, so the
        // switch away falls inside the result animation.
        activity = Robolectric.buildActivity(CoolResultActivity.class, shadowOf(app).getNextStartedActivity())
                .create().start().resume().pause().stop().restart().start().resume().visible().get();
        idle(100);
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cool_result_view).getVisibility());
    }

    @Test
    public void withinThreeMinutesSkipsTheGaugeAndAfter30sIsAlreadyOptimal() {
        // A cool 60 s ago is within the three-minute window, so the gauge is skipped. It is also
        // past 30 s, so the screen shows the optimal text and no countdown.
        PreferenceUtils.setLastCoolTime(app, System.currentTimeMillis() - 60_000L);
        open();
        idle(100);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.cool_anim_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.optimize_text).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cool_rest_layout).getVisibility());
    }

    @Test
    public void adCoverGrowsAndFadesInFromNothing() {
        // The duration scale is static and setUp set it to 0, so it is put back to 1. Pausing the
        // choreographer makes frames advance only with the looper clock.
        ValueAnimator.setDurationScale(1f);
        ShadowChoreographer.setPaused(true);
        View cover = new View(app);
        ScaleInFactory.create().animate(cover);
        // Ten steps of 16 ms advance the clock 160 ms, which the asserts take to be mid-animation:
        // scale strictly between 0 and 1 and alpha below 1.
        for (int i = 0; i < 10; i++) {
            idle(16);
        }
        assertTrue(cover.getScaleX() > 0 && cover.getScaleX() < 1);
        assertTrue(cover.getAlpha() < 1);
    }
}
