package best.phone.cleaner.boost.utils.d;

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
				// Reset to 0 before animate() takes its start values, so the view goes from
				// invisible and zero size to full over 300 ms.
				view.setScaleX(0);
				view.setScaleY(0);
				view.setAlpha(0);
				view.animate()
						.scaleX(1)
						.scaleY(1)
						.alpha(1)
						.setDuration(300).start();
			}
		};
	}
}
