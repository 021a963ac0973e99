/*
 * Returns a view to its untransformed state, with full opacity, unit scale, no translation or
 * rotation and its pivot at its centre, and clears its ViewCompat animator's interpolator and
 * start delay so a reused row does not carry them into its next animation.
 */
package best.phone.cleaner.boost.ui.anim;

import android.support.v4.view.ViewCompat;
import android.view.View;

public final class ViewStateResetter {

    public static void resetViewState(View view) {
        ViewCompat.setAlpha(view, 1);
        ViewCompat.setScaleY(view, 1);
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setTranslationY(view, 0);
        ViewCompat.setTranslationX(view, 0);
        ViewCompat.setRotation(view, 0);
        ViewCompat.setRotationY(view, 0);
        ViewCompat.setRotationX(view, 0);

        ViewCompat.setPivotY(view, view.getMeasuredHeight()/2);
        ViewCompat.setPivotX(view, view.getMeasuredWidth()/2);

        ViewCompat.animate(view)
                .setInterpolator(null)
                .setStartDelay(0);
    }
}
