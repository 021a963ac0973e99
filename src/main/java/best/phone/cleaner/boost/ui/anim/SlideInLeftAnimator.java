/*
 * Slides removed rows to the right by the root view's width and slides added rows back to their
 * laid-out x position, using the base class's durations, per-holder delays, interpolator and
 * listeners.
 */
package best.phone.cleaner.boost.ui.anim;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

public class SlideInLeftAnimator extends BaseItemAnimator {

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        // The root view's width carries the row at least as far as the window is wide, whatever
        // the row's own width.
        ViewCompat.animate(holder.itemView)
                .translationX(holder.itemView.getRootView().getWidth())
                .setDuration(getRemoveDuration())
                .setInterpolator(interpolator)
                .setListener(new DefaultRemoveVpaListener(holder))
                .setStartDelay(getRemoveDelay(holder))
                .start();
    }

    @Override
    protected void preAnimateRemove(final RecyclerView.ViewHolder holder) {
        // Before a removal, the row is shifted a full root-view width to the left of its place.
        ViewCompat.setTranslationX(holder.itemView, 
                -holder.itemView.getRootView().getWidth());
    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView)
                .translationX(0)
                .setDuration(getAddDuration())
                .setInterpolator(interpolator)
                .setListener(new DefaultAddVpaListener(holder))
                .setStartDelay(getAddDelay(holder))
                .start();
    }
    
}
