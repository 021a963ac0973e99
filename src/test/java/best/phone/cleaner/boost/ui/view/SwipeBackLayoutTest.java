package best.phone.cleaner.boost.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.ui.activity.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackLayoutTest {

    /** A screen that turns swipe-back on, as IgnoreListActivity does. */
    public static class SwipeScreen extends BaseActivity {
        boolean enable = true;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public int getLayoutId() {
            return R.layout.include_tool_bar_main;
        }

        @Override
        public void initViews() {
            if (enable) {
                getSwipeBackLayout().setEnablePullToBack(true);
            }
            setDragEdge(SwipeBackLayout.DragEdge.LEFT);
        }
    }

    /** Drags from the left edge to toX, lets go, and lets the content settle. */
    private static SwipeScreen swipe(boolean enable, float toX) {
        ActivityController<SwipeScreen> controller = Robolectric.buildActivity(SwipeScreen.class);
        SwipeScreen screen = controller.get();
        screen.enable = enable;
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        SwipeBackLayout layout = screen.getSwipeBackLayout();
        long down = SystemClock.uptimeMillis();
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
            layout.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void draggingFromTheEdgePastHalfTheWidthFinishesTheScreen() {
        SwipeScreen screen = swipe(true, 250);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aShorterDragSlidesBackAndKeepsTheScreen() {
        SwipeScreen screen = swipe(true, 150);
        assertFalse(screen.isFinishing());
        assertEquals(0, screen.getSwipeBackLayout().getChildAt(0).getLeft());
    }

    @Test
    public void baseActivityLeavesSwipeBackOffUnlessTheScreenTurnsItOn() {
        SwipeScreen screen = swipe(false, 250);
        assertFalse(screen.isFinishing());
        assertEquals(0, screen.getSwipeBackLayout().getChildAt(0).getLeft());
    }
}
