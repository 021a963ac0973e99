/*
 * A self-styled image button that moves between hidden, shown and launched. show and reset bring
 * it to full size, full opacity and enabled. playAnimation leaves it enlarged, transparent and
 * disabled until one of them is called again.
 */
package best.phone.cleaner.boost.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;

import best.phone.cleaner.boost.R;

/**
 * The round floating action button of the boost and junk scan screens: an icon on a round
 * background with a shadow. It starts hidden; show() pops it in, reset() puts it back at rest,
 * and playAnimation() plays the launch animation once it is pressed.
 */
public class FloatShadowButton extends AppCompatImageView {

    public FloatShadowButton(Context context) {
        this(context, null);
    }

    public FloatShadowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.bg_float_shadow_button);
        setScaleType(ScaleType.CENTER);
        // super has already applied any src attribute from the layout, so the default icon fills
        // in only when none was given.
        if (getDrawable() == null) {
            setImageResource(R.drawable.ic_float_boost);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Elevation exists only from Lollipop, so older versions skip it; the 6 dp are turned
            // into pixels by the display density.
            setElevation(6 * getResources().getDisplayMetrics().density);
        }
        setVisibility(INVISIBLE);
    }

    public void setCleanButtonDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }

    public void show() {
        // reset first cancels any running view-property animation and restores alpha and the
        // enabled state. That way show also recovers a button that playAnimation left faded.
        reset();
        setScaleX(0f);
        setScaleY(0f);
        // Scales from 0 to 1 in 300 ms; the overshoot interpolator passes 1 briefly before it
        // settles.
        animate().scaleX(1f).scaleY(1f).setDuration(300)
                .setInterpolator(new OvershootInterpolator()).start();
    }

    public void reset() {
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        setAlpha(1f);
        setEnabled(true);
        setVisibility(VISIBLE);
    }

    /**
     * Grows the button while it fades out; it takes no more clicks until reset() or show().
     */
    public void playAnimation(Animator.AnimatorListener listener) {
        setEnabled(false);
        AnimatorSet set = new AnimatorSet();
        // The property names resolve to the view's setScaleX, setScaleY and setAlpha. When the set
        // ends, the button stays at scale 1.5 and alpha 0 but is still VISIBLE.
        set.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.5f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.5f),
                ObjectAnimator.ofFloat(this, "alpha", 1f, 0f));
        set.setDuration(400);
        set.addListener(listener);
        set.start();
    }
}
