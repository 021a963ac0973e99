/*
 * Checks that FallingLayout's spawning loop keeps the main looper scheduled until stopSpawning is
 * called. A zero duration scale ends each fall at once, so after stopSpawning and two more seconds
 * the looper's queue must be empty.
 */
package best.phone.cleaner.boost.cool.fallingAnimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FallingLayoutTest {

    @Test
    public void snowLoopsUntilStopSpawning() {
        // Each fall ends on its first frame, so only the spawning loop keeps the looper busy.
        ValueAnimator.setDurationScale(0f);
        Activity activity = Robolectric.setupActivity(Activity.class);
        FallingLayout layout = new FallingLayout(activity);
        activity.setContentView(layout);
        layout.startLooping();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A non-zero next-task time means a task is still queued: the loop has posted its next
        // spawn.
        assertNotEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        layout.stopSpawning();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Duration.ZERO here means nothing is queued, so no spawn was posted after the stop.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
