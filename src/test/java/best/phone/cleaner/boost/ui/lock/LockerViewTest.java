/*
 * Exercises the swipe-to-unlock view with synthetic touches on a full-size child, and records the
 * child's left edge while it settles. setUp hosts the view in a real activity and idles the looper
 * so the view has a size before any swipe. The listener only counts finish callbacks, and swipe
 * fills lefts for the tests to read afterwards.
 */
package best.phone.cleaner.boost.ui.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockerViewTest {
    private LockerView lockerView;
    private View content;
    /**
     * Number of onScrollFinish calls; a correct unlock gives exactly 1.
     */
    private int finished;
    /**
     * Left edge of the child at release and after each settle frame, in order.
     */
    private final List<Integer> lefts = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        lockerView = new LockerView(activity);
        content = new View(activity);
        lockerView.addView(content, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        lockerView.setOnScrollFinishListener(new LockerView.ScrollFinishListener() {
            @Override
            public void onScrollFinish() {
                finished++;
            }
        });
        activity.setContentView(lockerView);
        // Runs the pending layout so getWidth and getHeight are non-zero when swipe uses them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags right from x=10 to x=10+distance in five steps of 10 ms, releases, lets it settle. */
    private void swipe(int distance) {
        long down = SystemClock.uptimeMillis();
        int y = lockerView.getHeight() / 2;
        lockerView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Move i puts the finger at 10 + distance·i/5, so the fifth move already reaches the
            // release point.
            lockerView.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10,
                    MotionEvent.ACTION_MOVE, 10 + distance * i / 5f, y, 0));
        }
        lockerView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50,
                MotionEvent.ACTION_UP, 10 + distance, y, 0));
        // The first entry is where the finger let go, so the monotonic check also catches a jump
        // back at release.
        lefts.add(content.getLeft());
        // 100 frames of 16 ms give about 1.6 s to settle. computeScroll is stepped by hand because
        // nothing draws the view here.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            lefts.add(content.getLeft());
            lockerView.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void swipePastAThirdOfTheWidthUnlocksOnce() {
        // 2/5 of the width is past a third: on a 720 px view that is a 288 px drag against a 240
        // px threshold.
        swipe(lockerView.getWidth() * 2 / 5);

        assertEquals(1, finished);
        // An unlock leaves the child pushed fully off to the right.
        assertEquals(lockerView.getWidth(), content.getLeft());
    }

    @Test
    public void releasedContentSlidesOnFromWhereItWasLetGo() {
        swipe(lockerView.getWidth() * 2 / 5);

        for (int i = 1; i < lefts.size(); i++) {
            assertTrue(lefts.toString(), lefts.get(i) >= lefts.get(i - 1));
        }
    }

    @Test
    public void shorterSwipeSlidesBackWithoutUnlocking() {
        // A quarter of the width stays under a third, so the child returns to 0 and no callback
        // fires.
        swipe(lockerView.getWidth() / 4);

        assertEquals(0, finished);
        assertEquals(0, content.getLeft());
    }
}
