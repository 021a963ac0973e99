/*
 * A loading overlay that inflates a circular progress bar into itself, sets a background drawable
 * and, on Lollipop and later, an elevation of 10. startAnimation shrinks the whole overlay to
 * nothing. When that ends, the view is set to GONE and the registered end listener, if any, is
 * notified.
 */
package best.phone.cleaner.boost.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import best.phone.cleaner.boost.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class LoadingLayout extends FrameLayout {
    private MaterialProgressBar progressBar;
    private Drawable background;
    private OnLoadingEndListener loadingEndListener;

    private AnimatorSet animatorSet;

    public LoadingLayout(Context context) {
        super(context);
        initViews();
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.include_loading_pb, this, true);
        progressBar = (MaterialProgressBar) view.findViewById(R.id.loading_cir_pb);
        background = getContext().getResources().getDrawable(R.drawable.bg_loading_pb);
        setBackgroundDrawable(background);
        // setElevation exists only from API 21, hence the version check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(10);
        }
        // The set is built once and reused. Both scales go from 1 to 0 together over 500 ms,
        // shrinking toward the view's pivot, which by default is its centre.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", 1f, 0f).setDuration(500),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f).setDuration(500));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                Log.d("showRecyclerView", "onAnimationStart: ");
                super.onAnimationStart(animator);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Log.d("showRecyclerView", "onAnimationEnd: ");
                // The listener is read only when the animation ends. A listener set after
                // startAnimation but before the end is still called, and a null listener simply
                // skips notification.
                setVisibility(View.GONE);
                if (loadingEndListener != null) {
                    loadingEndListener.onLoadingEnd();
                }
            }
        });
    }

    public void setOnLoadingEndListener(OnLoadingEndListener onLoadingEndListener) {
        this.loadingEndListener = onLoadingEndListener;
    }

    public interface OnLoadingEndListener {
        void onLoadingEnd();
    }

    /**
     * Takes no arguments, so it sits beside View.startAnimation(Animation) as an overload and runs
     * the prepared shrink set.
     */
    public void startAnimation() {
        animatorSet.start();
    }
}
