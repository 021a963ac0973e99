/*
 * Builds both scale animators once, in the constructor, and starts one of them per touch event.
 * ACTION_DOWN starts the grow; up, cancel or outside first finishes a grow that is still running
 * and then starts the shrink.
 */
package best.phone.cleaner.boost.ui.anim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;

/**
 * Grows the target to 105% on press and bounces it back to 100% on release, cancel or an outside
 * touch.
 */
public class TouchAnimListener implements View.OnTouchListener {
    private View target;
    private ObjectAnimator scaleUpAnimator;
    private ObjectAnimator scaleDownAnimator;

    public TouchAnimListener(View target) {
        this.target = target;
        initAnimators();
    }

    private void initAnimators() {
        // ScaleUp
        scaleUpAnimator = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.05f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.05f));
        // The start values are fixed and not read from the view, so each start begins at exactly 1
        // or 1.05; ending the grow before the shrink means the shrink starts where the grow
        // stopped.
        scaleUpAnimator.setDuration(300);

        // ScaleDown
        scaleDownAnimator = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("scaleX", 1.05f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1.05f, 1f));
        scaleDownAnimator.setDuration(300);
        // Only the release uses the bounce; the press keeps the default interpolator.
        scaleDownAnimator.setInterpolator(new BounceInterpolator());
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction is compared unmasked, so secondary-pointer down and up events match no branch
        // and start nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scaleUpAnimator.start();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            // 如果正在执行，就先结束执行
            if (scaleUpAnimator.isRunning()) {
                // Finishing the scale-up first stops both animators from writing scale at the same
                // time.
                scaleUpAnimator.end();
            }
            scaleDownAnimator.start();
        }
        // Returns false so the touch is not consumed and the view's own click handling still runs.
        return false;
    }
}
