package best.phone.cleaner.boost.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatShadowButtonTest {

    @Test
    public void hiddenUntilShownAndItsLaunchAnimationEndsForTheCaller() {
        FloatShadowButton button = new FloatShadowButton(RuntimeEnvironment.getApplication(), null);
        assertEquals(View.INVISIBLE, button.getVisibility());
        button.show();
        assertEquals(View.VISIBLE, button.getVisibility());

        final boolean[] ended = {false};
        button.playAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ended[0] = true;
            }
        });
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(ended[0]);

        button.reset();
        assertTrue(button.isEnabled());
        assertEquals(1f, button.getAlpha(), 0f);
    }
}
