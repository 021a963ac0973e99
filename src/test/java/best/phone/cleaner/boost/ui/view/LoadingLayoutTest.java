/*
 * Checks that the loading layout contains a progress bar. It also checks that after startAnimation
 * the layout shrinks away, turns GONE and calls its end listener.
 */
package best.phone.cleaner.boost.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import best.phone.cleaner.boost.R;

@RunWith(RobolectricTestRunner.class)
public class LoadingLayoutTest {

    @Test
    public void shrinksAwayThenGoesGoneAndTellsTheListener() {
        LoadingLayout layout = new LoadingLayout(RuntimeEnvironment.getApplication());
        assertTrue(layout.findViewById(R.id.loading_cir_pb) instanceof android.widget.ProgressBar);
        // A one-element array lets the anonymous listener record the call.
        final boolean[] ended = {false};
        layout.setOnLoadingEndListener(new LoadingLayout.OnLoadingEndListener() {
            @Override
            public void onLoadingEnd() {
                ended[0] = true;
            }
        });
        layout.startAnimation();
        // 600 ms of looper time lets the shrink animation finish and its end callback run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertTrue(ended[0]);
        assertEquals(View.GONE, layout.getVisibility());
    }
}
