/*
 * Adapts QueuedItemAnimator for subclasses that need each holder's index within its batch. The
 * index is passed through unchanged, and the subclass decides per holder whether a removal is
 * animated at all.
 */
package best.phone.cleaner.boost.ui.anim;

import android.support.v7.widget.RecyclerView;

/**
 * Hands each queued removal and addition to the subclass' Impl methods with its index in the
 * batch. preAnimateRemove runs when a removal is queued; a removal it refuses ends at once.
 */
public abstract class CustomFlexibleItemAnimator extends QueuedItemAnimator {

    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder, int index);

    /**
     * Returning false makes QueuedItemAnimator reset the view and report the removal finished at
     * once, without queueing it.
     */
    protected abstract boolean preAnimateRemove(RecyclerView.ViewHolder holder);

    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder, int index);

    @Override
    boolean queueRemove(RecyclerView.ViewHolder holder) {
        return preAnimateRemove(holder);
    }

    @Override
    void startRemove(RecyclerView.ViewHolder holder, int index) {
        animateRemoveImpl(holder, index);
    }

    @Override
    void startAdd(RecyclerView.ViewHolder holder, int index) {
        animateAddImpl(holder, index);
    }
}
