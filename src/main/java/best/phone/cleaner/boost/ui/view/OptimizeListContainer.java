/*
 * Lays out a vertical list whose first three children must be OptimizeItemView rows: clean, boost
 * and auto start, reached by index 0, 1 and 2 and cast. After inflation the rows are bound to zero
 * values. showItems chooses between those and the finished hook states, then reveals the rows 150
 * ms apart. The animate methods start each row's counting animation. A LayoutTransition animates
 * children as they appear and disappear.
 */
package best.phone.cleaner.boost.ui.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import best.phone.cleaner.boost.R;

public class OptimizeListContainer extends LinearLayout {

    public OptimizeListContainer(Context context) {
        super(context);
        initContainer();
    }

    public OptimizeListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContainer();
    }

    public OptimizeListContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContainer();
    }

    private void initContainer() {
        setupLayoutTransition();
    }

    private void setupLayoutTransition() {
        // All transition phases last 800 ms. Disappearing uses the alpha_hide animator resource.
        // Appearing and change-appearing share one bouncing fade: alpha 0.3 → 1, translationY 300
        // → -10 → 10 → -5 → 5 → 0.
        LayoutTransition transition = new LayoutTransition();
        transition.setDuration(800);
        Animator defaultDownAnim = AnimatorInflater.loadAnimator(getContext(), R.animator.alpha_hide);
        transition.setAnimator(LayoutTransition.DISAPPEARING, defaultDownAnim);
        setLayoutTransition(transition);
        final PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0.3f, 1.0f);
        final PropertyValuesHolder translateYHolder = PropertyValuesHolder.ofFloat("translationY", 300, -10, 10, -5, 5, 0);
        // The target here is only a template; LayoutTransition runs a clone of it on each affected
        // child.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, alphaHolder, translateYHolder).setDuration(800);
        animator.setInterpolator(new AccelerateInterpolator());
        transition.setAnimator(LayoutTransition.APPEARING, animator);
        transition.setAnimator(LayoutTransition.CHANGE_APPEARING, animator);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindItems();
    }

    private void bindItems() {
        bindCleanItem();
        bindBoostItem();
        bindAutoStartItem();
    }

    private void bindCleanItem() {
        OptimizeItemView itemView = (OptimizeItemView) getChildAt(0);
        // " 0.0 " plus the suffix matches the format that createFloatSizeAnimator starts counting
        // from.
        String size = " 0.0 " + getContext().getResources().getString(R.string.optimize_clean_suffix);
        itemView.bindItem(size, R.string.optimize_clean_tips, R.string.optimize_clean_title, R.drawable.ic_optimize_item_clean);
    }

    private void bindCleanBestItem() {
        OptimizeItemView itemView = (OptimizeItemView) getChildAt(0);
        // An empty size text together with the hook icon shows the row as already done.
        itemView.bindItem("", R.string.optimize_clean_best, R.string.optimize_clean_title, R.drawable.ic_hook);
    }

    private void bindBoostItem() {
        OptimizeItemView itemView = (OptimizeItemView) getChildAt(1);
        String size = " 0 " + getContext().getResources().getString(R.string.optimize_boost_suffix);
        itemView.bindItem(size, R.string.optimize_boost_tips, R.string.optimize_boost_title, R.drawable.ic_optimize_item_boost);
    }

    private void bindBoostBestItem() {
        OptimizeItemView itemView = (OptimizeItemView) getChildAt(1);
        itemView.bindItem("", R.string.optimize_boost_best, R.string.optimize_boost_title, R.drawable.ic_hook);
    }

    private void bindAutoStartItem() {
        OptimizeItemView itemView = (OptimizeItemView) getChildAt(2);
        String size = " 0 " + getContext().getResources().getString(R.string.optimize_boost_suffix);
        itemView.bindItem(size, R.string.optimize_auto_start_tips, R.string.optimize_auto_start_title, R.drawable.ic_optimize_auto);
    }

    private void bindAutoStartBestItem() {
        OptimizeItemView itemView = (OptimizeItemView) getChildAt(2);
        itemView.bindItem("", R.string.optimize_auto_start_best, R.string.optimize_auto_start_title, R.drawable.ic_hook);
    }

    public void animateCleanValue(float cleanTotalSize, Animator.AnimatorListener listener) {
        OptimizeItemView itemView = (OptimizeItemView) getChildAt(0);
        // Duration 0 selects the 1500 ms default, with no delay and a linear interpolator.
        itemView.playItemAnimation(itemView.createFloatSizeAnimator(cleanTotalSize), 0, 0, null, listener);
    }

    public void animateBoostValue(int boostTotalSize, Animator.AnimatorListener listener) {
        OptimizeItemView itemView = (OptimizeItemView) getChildAt(1);
        itemView.playItemAnimation(itemView.createIntSizeAnimator(boostTotalSize), 0, 0, null, listener);
    }

    public void animateAutoStartValue(int autoAppCount, Animator.AnimatorListener listener) {
        OptimizeItemView itemView = (OptimizeItemView) getChildAt(2);
        itemView.playItemAnimation(itemView.createIntSizeAnimator(autoAppCount), 0, 0, null, listener);
    }

    /**
     * showHook true shows every row in its finished hook state; false rebinds the zero values.
     */
    public void showItems(boolean showHook) {
        if(showHook) {
            showBestItems();
        } else {
            bindItems();
        }

        setVisibility(View.VISIBLE);
        // Reveal the children one after another
        for(int i = 0; i < getChildCount(); i++) {
            // Each Runnable captures its own index and looks the child up when it runs, at delays
            // of 0, 150 and 300 ms for three rows.
            final int index = i;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    View child = getChildAt(index);
                    child.setVisibility(View.VISIBLE);
                }
            }, i * 150);
        }
    }

    /**
     * Hides the rows as well as the container, so the next showItems reveals them again with the
     * stagger.
     */
    public void hideItems() {
        setVisibility(View.GONE);
        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(View.GONE);
        }
    }

    /**
     * Each bind touches a different child, so the order of these calls does not matter.
     */
    public void showBestItems() {
        bindAutoStartBestItem();
        bindCleanBestItem();
        bindBoostBestItem();
    }

    /**
     * Hides the container and ends any running row animation, which jumps it to its final state
     * and fires its end listeners; the rows' own visibility is left unchanged.
     */
    public void resetItems() {
        setVisibility(View.GONE);
        for(int i = 0; i < getChildCount(); i++) {
            OptimizeItemView item = (OptimizeItemView) getChildAt(i);
            item.cancelAnimation();
        }
    }
}
