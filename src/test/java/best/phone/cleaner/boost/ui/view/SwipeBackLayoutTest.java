/*
 * Checks edge swipe-back on BaseActivity screens. A drag from the left edge past half the width
 * finishes the screen, and a shorter one springs back. Screens that never enable the feature
 * ignore the drag. swipe creates the activity, feeds a down, three moves and an up 100 ms apart,
 * then steps the settle frames by hand.
 */
package best.phone.cleaner.boost.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import best.phone.cleaner.boost.ui.activity.BaseActivity;
import best.phone.cleaner.boost.ui.activity.IgnoreListActivity;
import best.phone.cleaner.boost.ui.activity.settings.AboutActivity;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackLayoutTest {

    /** Opens the screen, drags from the left edge to toX, lets go, and lets the content settle. */
    private static BaseActivity swipe(Class<? extends BaseActivity> type, float toX) {
        BaseActivity screen = Robolectric.buildActivity(type).setup().get();
        // Lets the first layout run so the layout has its size before the touches arrive.
        shadowOf(Looper.getMainLooper()).idle();
        SwipeBackLayout layout = screen.getSwipeBackLayout();
        long down = SystemClock.uptimeMillis();
        // The drag starts at x 2, inside the edge zone; for toX 250 the points are 2, 30, 125 and
        // 250.
        float[] xs = {2, 30, toX / 2, toX};
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xs[0], 100, 0));
        for (int i = 1; i < xs.length; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            layout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_MOVE, xs[i], 100, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        layout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, toX, 100, 0));
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Nothing draws here, so computeScroll is stepped by hand for 100 frames of 16 ms.
            layout.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void draggingTheIgnoreListPastHalfTheWidthFinishesIt() {
        // A drag to 250 px counts as past half the width, so the activity finishes.
        assertTrue(swipe(IgnoreListActivity.class, 250).isFinishing());
    }

    @Test
    public void aShorterDragSlidesBackAndKeepsTheScreen() {
        BaseActivity screen = swipe(IgnoreListActivity.class, 150);
        assertFalse(screen.isFinishing());
        // The child back at 0 means the content slid all the way back.
        assertEquals(0, screen.getSwipeBackLayout().getChildAt(0).getLeft());
    }

    @Test
    public void screensThatDoNotTurnItOnKeepSwipeBackOff() {
        // The same 250 px drag as the finishing case, so only the screen type differs.
        BaseActivity screen = swipe(AboutActivity.class, 250);
        assertFalse(screen.isFinishing());
        assertEquals(0, screen.getSwipeBackLayout().getChildAt(0).getLeft());
    }
}
