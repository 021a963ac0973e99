/*
 * Checks the cooling views on their own, without an activity. CoolAnimView labels the temperature
 * with the unit chosen in settings, and CoolResultAnimView picks its closing text from the last
 * cool time. playResultAnimation sets that time, plays the enter animation with no delay, runs the
 * looper three seconds, checks the end callback fired, and returns the text shown.
 */
package best.phone.cleaner.boost.cool.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CoolViewsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void gaugeShowsTheUnitChosenInSettings() {
        PreferenceUtils.setTempUnit(app, false);
        CoolAnimView gauge = new CoolAnimView(app);
        // The value is shown as given, 104 stays 104.0, so the gauge only adds the chosen unit and
        // does no conversion.
        gauge.setTemperature(104f);
        assertEquals("104.0°F", ((TextView) gauge.findViewById(R.id.cooler_temperature)).getText().toString());

        PreferenceUtils.setTempUnit(app, true);
        gauge = new CoolAnimView(app);
        gauge.setTemperature(40f);
        assertEquals("40.0°C", ((TextView) gauge.findViewById(R.id.cooler_temperature)).getText().toString());
    }

    @Test
    public void resultAnimationSaysCoolingDownWithin30sOfACoolAndOptimalAfter() {
        // 20 s after a cool falls inside the 30 s window and gives the cooling-down text; 40 s
        // falls outside it and gives the optimal text.
        assertEquals(app.getString(R.string.cooling_down), playResultAnimation(20_000L));
        assertEquals(app.getString(R.string.cool_optimize_text), playResultAnimation(40_000L));
    }

    private String playResultAnimation(long cooledAgoMillis) {
        PreferenceUtils.setLastCoolTime(app, System.currentTimeMillis() - cooledAgoMillis);
        CoolResultAnimView view = new CoolResultAnimView(app);
        final boolean[] ended = {false};
        view.playEnterAnimation(0L, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ended[0] = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // The boolean array lets the anonymous listener set a flag the enclosing method can read.
        assertTrue(ended[0]);
        return ((TextView) view.findViewById(R.id.cool_just_optimize)).getText().toString();
    }
}
