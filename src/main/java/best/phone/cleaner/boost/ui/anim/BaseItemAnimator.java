/*
 * Adapts QueuedItemAnimator for subclasses that animate each holder without its position in the
 * batch: every removal is accepted after preAnimateRemove runs, and the index is dropped before
 * the Impl calls.
 */
package best.phone.cleaner.boost.ui.anim;

import android.support.v7.widget.RecyclerView;

/**
 * Hands each queued removal and addition to the subclass' Impl methods; preAnimateRemove runs when
 * a removal is queued. The delays are the subclass' to give.
 */
public abstract class BaseItemAnimator extends QueuedItemAnimator {

    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    protected void preAnimateRemove(RecyclerView.ViewHolder holder) {
    }

    /**
     * Zero by default, so the animation starts at once; a subclass can override this to stagger
     * items.
     */
    protected long getRemoveDelay(RecyclerView.ViewHolder holder) {
        return 0;
    }

    protected long getAddDelay(RecyclerView.ViewHolder holder) {
        return 0;
    }

    @Override
    boolean queueRemove(RecyclerView.ViewHolder holder) {
        preAnimateRemove(holder);
        return true;
    }

    @Override
    void startRemove(RecyclerView.ViewHolder holder, int index) {
        animateRemoveImpl(holder);
    }

    @Override
    void startAdd(RecyclerView.ViewHolder holder, int index) {
        animateAddImpl(holder);
    }
}
