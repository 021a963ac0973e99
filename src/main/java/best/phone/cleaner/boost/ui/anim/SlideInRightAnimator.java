/*
 * Slides removed rows off to the right with a stagger by index, and brings added rows back to x
 * offset 0 with no delay. A removal waits 100 ms plus 120 ms per index and then moves for a fixed
 * 200 ms, while additions use the base class's add duration. Both use the interpolator held by
 * CustomFlexibleItemAnimator, which the second constructor replaces.
 */
package best.phone.cleaner.boost.ui.anim;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.animation.Interpolator;

import best.phone.cleaner.boost.model.JunkInfo;

public class SlideInRightAnimator extends CustomFlexibleItemAnimator {
    private long initialDelay = 100;
    private long delayPerItem = 120;
    private long duration = 300;

    public SlideInRightAnimator() {

    }

    public SlideInRightAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder, int index) {
        // Index 3 gives 100 + 3 * 120 = 460 ms before the row starts moving.
        long delay = initialDelay + index * delayPerItem;
        Log.d("SlideInRightAnimator", "animateRemoveImpl: " + index + " delay:" + delay);
        if (holder instanceof JunkInfo.ChildViewHolder)
            Log.d("SlideInRightAnimator", "animateRemoveImpl: " + ((JunkInfo.ChildViewHolder) holder).nameText.getText());
        // The fixed 200 ms is used here instead of getRemoveDuration().
        ViewCompat.animate(holder.itemView)
                .translationX(holder.itemView.getRootView().getWidth())
                .setDuration(200)
                .setInterpolator(interpolator)
                .setListener(new DefaultRemoveVpaListener(holder))
                .setStartDelay(delay)
                .start();
    }

    @Override
    protected boolean preAnimateRemove(final RecyclerView.ViewHolder holder) {
        // Starts the removal from the item's laid-out position.
        ViewCompat.setTranslationX(holder.itemView, 0);
        return true;
    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder, int index) {
        // The index is not used, so every added row starts together.
        ViewCompat.animate(holder.itemView)
                .translationX(0)
                .setDuration(getAddDuration())
                .setInterpolator(interpolator)
                .setListener(new DefaultAddVpaListener(holder))
                .start();
    }
}
