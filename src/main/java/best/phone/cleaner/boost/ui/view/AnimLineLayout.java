/*
 * A LinearLayout that animates its children as they are added or removed, using a LayoutTransition
 * built by applyAppearStyle. Every constructor applies the default scale style, and calling
 * applyAppearStyle again replaces the whole transition.
 */
package best.phone.cleaner.boost.ui.view;

import android.animation.AnimatorInflater;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import best.phone.cleaner.boost.R;

public class AnimLineLayout extends LinearLayout {

    private AppearStyle appearStyle = AppearStyle.SCALE_APPEAR;

    public enum AppearStyle {
        SCALE_APPEAR,
        TRANSITION_APPEAR
    }

    public AnimLineLayout(Context context) {
        super(context);
        applyAppearStyle(appearStyle);
    }

    public AnimLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAppearStyle(appearStyle);
    }

    public AnimLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAppearStyle(appearStyle);
    }

    /**
     * Builds a fresh 400 ms transition. Removed children use the alpha_hide animator resource.
     * Added children either fade in while sliding up 600 pixels, or fade in while growing from
     * zero scale. The argument, not the field, picks the branch. LayoutTransition runs the
     * appearing animator on each added child rather than on this layout itself.
     */
    public void applyAppearStyle(AppearStyle appearStyle) {
        LayoutTransition transition = new LayoutTransition();
        transition.setDuration(400);

        transition.setAnimator(LayoutTransition.DISAPPEARING,
                AnimatorInflater.loadAnimator(getContext(), R.animator.alpha_hide));

        ObjectAnimator animAppear;
        if(appearStyle == AppearStyle.TRANSITION_APPEAR) {
            animAppear = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f),
                    PropertyValuesHolder.ofFloat("translationY", 600, 0.0f));
        } else {
            animAppear = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f),
                    PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f),
                    PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f));
        }
        animAppear.setDuration(400);
        transition.setAnimator(LayoutTransition.APPEARING, animAppear);

        setLayoutTransition(transition);
    }
}
