package best.phone.cleaner.boost.utils.d;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bumptech.glide.request.animation.ViewPropertyAnimation;

public class ScaleInFactory {

	/**
	 * Every call returns a new animator that grows and fades the view in.
	 */
	public static ViewPropertyAnimation.Animator create() {
		return new ViewPropertyAnimation.Animator() {
			@Override
			public void animate(final View view) {
				view.animate()
						.scaleX(1)
						.scaleY(1)
						.alpha(1)
						.setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationStart(Animator animation) {
								// Resetting to 0 at start makes the view go from invisible and
								// zero size to full over 300 ms.
								view.setScaleX(0);
								view.setScaleY(0);
								view.setAlpha(0);
							}
						})
						.setDuration(300).start();
			}
		};
	}
}
