/*
 * Draws one row of the optimise list: an icon, a title, a tips line, a size or count text and a
 * progress hook drawing. bindItem sets a static state. playItemAnimation then draws the hook from
 * 0 to 100, bounces the icon and counts the size text up using an animator from
 * createFloatSizeAnimator or createIntSizeAnimator. After that it swaps the icon for a hook image.
 * The running set is kept in currentAnimator, so cancelAnimation can jump it to its end state.
 */
package best.phone.cleaner.boost.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.widget.DrawHookView;

public class OptimizeItemView extends FrameLayout {

    private DrawHookView hookView;
    private TextView sizeText;
    private TextView tipsText;
    private TextView titleText;
    private ImageView itemIcon;
    /**
     * Both suffixes include a leading space and are built once from resources.
     */
    private String cleanSuffix;
    private String boostSuffix;
    private AnimatorSet currentAnimator;
    private ImageView hookIcon;

    public OptimizeItemView(Context context) {
        super(context);
        initViews(context);
    }

    public OptimizeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OptimizeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.item_optimize_all, this, true);
        hookView = (DrawHookView) v.findViewById(R.id.hook_view);
        itemIcon = (ImageView) v.findViewById(R.id.item_icon);
        sizeText = (TextView) v.findViewById(R.id.all_optimize_size);
        tipsText = (TextView) v.findViewById(R.id.all_optimize_tips);
        titleText = (TextView) v.findViewById(R.id.item_title);
        cleanSuffix = " " + context.getResources().getString(R.string.optimize_clean_suffix);
        boostSuffix = " " + context.getResources().getString(R.string.optimize_boost_suffix);
        hookIcon = (ImageView) findViewById(R.id.item_hook);
    }

    public void setOptimizeSizeText(String text) {
        sizeText.setText(text);
    }


    /**
     * A duration of 0 means the default of 1500 ms. With that default, the icon bounce and the
     * counter start at 500 ms, the bounce lasts 500 ms and the counter 1000 ms, so both end at
     * 1500 ms. The clean set then starts 150 ms after the hook ends, at 1650 ms, and lasts 800 ms.
     * The listener's end callback fires at about 2450 ms. The delay applies only to the hook; the
     * bounce and counter delays are measured from the start of the set.
     */
    public void playItemAnimation(ValueAnimator valueAnimator, long duration, long delay, Interpolator interpolator, Animator.AnimatorListener listener) {
        long hookDuration;
        if(duration == 0) {
            hookDuration = 1500;
        } else {
            hookDuration = duration;
        }

        ObjectAnimator hookAnim = ObjectAnimator.ofInt(hookView, "progress", 0, 100);
        hookView.setVisibility(View.VISIBLE);

        hookAnim.setDuration(hookDuration);
        hookAnim.setStartDelay(delay);
        // A null interpolator falls back to linear progress.
        hookAnim.setInterpolator(interpolator == null ? new LinearInterpolator() : interpolator);

        ObjectAnimator iconAnim = getIconBounceAnim();
        iconAnim.setStartDelay(hookAnim.getDuration() / 3);
        iconAnim.setDuration(hookAnim.getDuration() / 3);

        // The counter always lasts 1000 ms, whatever hookDuration is, and this overrides the
        // duration the animator was created with.
        valueAnimator.setDuration(1000);
        valueAnimator.setStartDelay(hookAnim.getDuration() / 3);

        AnimatorSet cleanAnim = getCleanAnim();
        cleanAnim.setStartDelay(150);

        currentAnimator = new AnimatorSet();
        // before() is tied to hookAnim, so cleanAnim waits for the hook drawing to end.
        currentAnimator.play(hookAnim).with(iconAnim).with(valueAnimator).before(cleanAnim);
        currentAnimator.addListener(listener);
        currentAnimator.start();
    }

    /**
     * Scales the icon 1 → 1.1 → 1. The 300 ms default is overridden by playItemAnimation.
     */
    public ObjectAnimator getIconBounceAnim() {
        PropertyValuesHolder scaleHolder_x = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 1.0f);
        PropertyValuesHolder scaleHolder_y = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 1.0f);
        ObjectAnimator bounceAnim = ObjectAnimator.ofPropertyValuesHolder(itemIcon, scaleHolder_x, scaleHolder_y);
        bounceAnim.setDuration(300);
        bounceAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        return bounceAnim;
    }

    /**
     * The icon swells to 1.1 and shrinks to 0 over 400 ms; then the hook image pops from 0 through
     * 1.1 to 1 over another 400 ms.
     */
    public AnimatorSet getCleanAnim() {
        ObjectAnimator boostIconDismiss = ObjectAnimator.ofPropertyValuesHolder(itemIcon,
                PropertyValuesHolder.ofFloat("scaleX", 1, 1.1f, 1.0f, 0.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1, 1.1f, 1.0f, 0.0f));
        boostIconDismiss.setDuration(400);
        boostIconDismiss.setInterpolator(new LinearInterpolator());
        boostIconDismiss.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                itemIcon.setVisibility(View.GONE);
                // Resets the scale so the icon is full size when bindItem shows it again.
                itemIcon.setScaleX(1.0f);
                itemIcon.setScaleY(1.0f);
                hookIcon.setVisibility(View.VISIBLE);
                // The hook image starts at scale 0 so it does not appear full size before
                // hookAppears begins.
                hookIcon.setScaleX(0.0f);
                hookIcon.setScaleY(0.0f);
            }
        });

        ObjectAnimator hookAppears = ObjectAnimator.ofPropertyValuesHolder(hookIcon,
                PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f, 1.1f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f, 1.1f, 1.0f)
        );
        hookAppears.setInterpolator(new AccelerateInterpolator());
        hookAppears.setDuration(400);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(boostIconDismiss).before(hookAppears);
        return animatorSet;
    }

    /**
     * tips and title are string resource ids and icon is a drawable id. This undoes the icon/hook
     * swap left by getCleanAnim.
     */
    public void bindItem(String size, int tips, int title, int icon) {
        itemIcon.setImageResource(icon);
        itemIcon.setVisibility(View.VISIBLE);
        hookIcon.setVisibility(View.GONE);
        sizeText.setText(size);
        tipsText.setText(tips);
        titleText.setText(title);

        // The ic_hook icon marks the finished state, so the hook drawing is shown complete instead
        // of hidden.
        if(icon == R.drawable.ic_hook) {
            hookView.setProgress(100);
            hookView.setVisibility(View.VISIBLE);
        } else {
            hookView.setVisibility(View.GONE);
        }
    }

    /**
     * Counts from 0 to the target with one decimal place: 12.34 shows as " 12.3" plus the clean
     * suffix. String.format uses the default locale, so the decimal separator may be a comma.
     */
    public ValueAnimator createFloatSizeAnimator(float targetSize) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, targetSize);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                sizeText.setText(" " + String.format("%.1f", value) + cleanSuffix);
            }
        });
        return valueAnimator;
    }

    public ValueAnimator createIntSizeAnimator(int targetSize) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, targetSize);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt delivers boxed Integers, which the cast unboxes.
                int value = (int) animation.getAnimatedValue();
                sizeText.setText(" " + value + boostSuffix);
            }
        });
        return valueAnimator;
    }

  /**
   * end() jumps every child to its final values and fires the end listeners, including the
   * caller's and the icon swap in getCleanAnim. The reference is then dropped either way.
   */
  public void cancelAnimation() {
        if(currentAnimator != null && currentAnimator.isRunning()) {
            currentAnimator.end();
        }
      currentAnimator = null;
    }
}
