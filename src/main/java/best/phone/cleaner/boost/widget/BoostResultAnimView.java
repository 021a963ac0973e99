/*
 * A card that inflates its own layout and offers two separate animations. playCountAnimation
 * rewrites the size and unit texts on every frame through MemoryFormatter. playEnterAnimation
 * hides those texts and scales the whole card in with the boosted message, while setBoostText only
 * changes the caption. The listeners passed in hear the animator's start and end, so callers chain
 * their next step on the animation's end.
 */
package best.phone.cleaner.boost.widget;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.utils.FormattedSize;
import best.phone.cleaner.boost.utils.MemoryFormatter;

/**
 * The result screen's first card: counts the freed memory up, or, right after a boost, shows that
 * the phone is already boosted.
 */
public class BoostResultAnimView extends FrameLayout {

    private TextView sizeText;
    private TextView unitText;
    private TextView boostText;

    public BoostResultAnimView(Context context) {
        super(context);
        initViews();
    }

    public BoostResultAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BoostResultAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with attachToRoot true adds the layout as children of this view and returns
        // this view, so the lookups below search those children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.include_boost_result_anim_layout, this, true);
        sizeText = (TextView) view.findViewById(R.id.boost_result_size);
        unitText = (TextView) view.findViewById(R.id.boost_result_unit);
        boostText = (TextView) view.findViewById(R.id.boost_result_text);
    }

    public void setBoostText(String text) {
        boostText.setText(text);
    }

    /**
     * Counts from 0 up to memory bytes over duration ms; the listener hears start and end.
     */
    public void playCountAnimation(final long memory, long duration, AnimatorListenerAdapter listener) {
        // Runs a plain 0 to 1 fraction; the byte count is derived from it on each frame rather
        // than animated directly.
        ValueAnimator countAnimator = ValueAnimator.ofFloat(0f, 1f);
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated fraction already includes the decelerating curve, so the count
                // climbs fast and slows near the end, and the unit changes as it passes each
                // threshold. For 3,145,728 bytes, fraction 0.5 gives 1,572,864 and shows "1.5"
                // "MB", while early frames show B and then KB. The cast to long truncates, and the
                // last frame, at fraction 1, shows exactly memory.
                FormattedSize size = MemoryFormatter.format(getContext(),
                        (long) (memory * animation.getAnimatedFraction()));
                sizeText.setText(size.value);
                unitText.setText(size.unit);
            }
        });
        countAnimator.setDuration(duration);
        countAnimator.setInterpolator(new DecelerateInterpolator());
        countAnimator.addListener(listener);
        countAnimator.start();
    }

    /**
     * Fades and grows the "already boosted" text in over duration ms.
     */
    public void playEnterAnimation(long duration, AnimatorListenerAdapter listener) {
        // GONE takes the size and unit out of the layout, so only the caption remains in the card.
        sizeText.setVisibility(View.GONE);
        unitText.setVisibility(View.GONE);
        boostText.setText(R.string.boost_already_boosted);
        // Animates this whole card, not only the caption, from transparent at 60 % size. Scaling
        // happens around the view's pivot, which by default is its centre.
        ObjectAnimator enterAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.6f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.6f, 1f));
        enterAnimator.setDuration(duration);
        enterAnimator.setInterpolator(new DecelerateInterpolator());
        enterAnimator.addListener(listener);
        enterAnimator.start();
    }
}
