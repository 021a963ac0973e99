/*
 * Checks that the junk animation reports its start and end exactly once when run to completion.
 * The view is measured and laid out at exactly 720×1280. Its frames are advanced by drawing it
 * repeatedly onto a bitmap canvas.
 */
package best.phone.cleaner.boost.ui.view.junkprocess;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JunkAnimViewTest {

    @Test
    public void theJunkFallsIntoTheBinFrameByFrameAndTheEndIsReportedOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JunkAnimView view = new JunkAnimView(activity);
        // events[0] counts onStart and events[1] counts onEnd.
        final int[] events = new int[2];
        view.setAnimatorListener(new JunkAnimView.AnimationListener() {
            @Override
            public void onStart() {
                events[0]++;
            }

            @Override
            public void onEnd() {
                events[1]++;
            }
        });
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);

        view.start();
        // The host runs no draw pass, so the frames are drawn here.
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        // 2000 draws run through the whole animation and beyond, so a repeated end report would be
        // counted.
        for (int frame = 0; frame < 2000; frame++) {
            view.draw(canvas);
        }

        assertEquals(1, events[0]);
        assertEquals(1, events[1]);
    }
}
