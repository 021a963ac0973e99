/*
 * Consumes every touch while enabled and treats a release inside its bounds as a click. Each click
 * runs the normal click listeners and then grows a translucent circle from the touch point, or
 * from the centre, drawn over the children. The completion listener fires 250 ms later, when the
 * circle's animation ends and the ripple state is cleared.
 */
package best.phone.cleaner.boost.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Wraps its child and plays a ripple from the touch point on a tap. The tap counts as done when
 * the ripple ends: the listener is called then, even if the view has stopped drawing meanwhile.
 */
public class RippleView extends RelativeLayout {

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    private static final long RIPPLE_DURATION = 250;

    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRippleCompleteListener onRippleCompleteListener;
    private ValueAnimator rippleAnimator;
    /**
     * -1 means there is no touch point, and startRipple then uses the centre, as for a
     * performClick called from code or by accessibility.
     */
    private float rippleX = -1;
    private float rippleY = -1;
    private float rippleRadius;

    public RippleView(Context context) {
        super(context);
        init();
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ripplePaint.setColor(0x33000000);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.onRippleCompleteListener = listener;
    }

    /**
     * Takes the taps of its (non-clickable) child as its own; a release inside the view is a click.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        // Only an ACTION_UP inside 0..width by 0..height clicks; down and move are still returned
        // as handled, which is what makes the up reach this view at all.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getY() >= 0
                && event.getX() <= getWidth() && event.getY() <= getHeight()) {
            rippleX = event.getX();
            rippleY = event.getY();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        startRipple();
        return true;
    }

    private void startRipple() {
        // A click during a running ripple still reaches the click listeners through
        // super.performClick, but it starts no new ripple and so causes no second onComplete.
        if (rippleAnimator != null && rippleAnimator.isRunning()) {
            return;
        }
        if (rippleX < 0) {
            rippleX = getWidth() / 2f;
            rippleY = getHeight() / 2f;
        }
        // The radius reaches the farthest corner: a touch at (10, 20) in a 100 x 60 view gives
        // hypot(90, 40), about 98.5, so the circle covers the whole view by the end.
        float maxRadius = (float) Math.hypot(Math.max(rippleX, getWidth() - rippleX),
                Math.max(rippleY, getHeight() - rippleY));
        rippleAnimator = ValueAnimator.ofFloat(0, maxRadius);
        rippleAnimator.setDuration(RIPPLE_DURATION);
        rippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rippleRadius = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        rippleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the radius hides the circle, and rippleX = -1 makes the next click
                // without a touch point start from the centre again.
                rippleRadius = 0;
                rippleX = -1;
                invalidate();
                if (onRippleCompleteListener != null) {
                    onRippleCompleteListener.onComplete(RippleView.this);
                }
            }
        });
        rippleAnimator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the ripple shows on top; dispatchDraw is used because a
        // ViewGroup without a background can skip onDraw.
        if (rippleRadius > 0) {
            canvas.drawCircle(rippleX, rippleY, rippleRadius, ripplePaint);
        }
    }
}
