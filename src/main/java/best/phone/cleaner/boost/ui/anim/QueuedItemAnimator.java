/*
 * Buffers removals and additions until RecyclerView calls runPendingAnimations, then starts all
 * removals before any additions, each numbered from 0 within its own kind. A started holder stays
 * in runningAnimations until a Default*VpaListener's onAnimationEnd removes it and dispatches its
 * finish. When all three lists are empty, dispatchAnimationsFinished fires. Subclasses must attach
 * these listeners to the animations they start; otherwise holders never leave runningAnimations
 * and isRunning stays true.
 */
package best.phone.cleaner.boost.ui.anim;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * The queue behind BaseItemAnimator and CustomFlexibleItemAnimator: additions and removals wait
 * for runPendingAnimations, which starts each with its index in the batch; the subclass animates
 * with the Default*VpaListener, which reports the end. A removal that queueRemove refuses ends at
 * once. Moves and changes are not animated.
 */
abstract class QueuedItemAnimator extends SimpleItemAnimator {

    protected Interpolator interpolator;

    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    /**
     * Holders whose animation has started but whose listener has not yet seen the end; isRunning
     * depends on this list.
     */
    private final List<RecyclerView.ViewHolder> runningAnimations = new ArrayList<>();

    abstract boolean queueRemove(RecyclerView.ViewHolder holder);

    abstract void startRemove(RecyclerView.ViewHolder holder, int index);

    abstract void startAdd(RecyclerView.ViewHolder holder, int index);

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Finishes any animation or pending entry this holder already has, so it cannot sit in a
        // pending list twice.
        endAnimation(holder);
        if (queueRemove(holder)) {
            pendingRemovals.add(holder);
            return true;
        }
        // A refused removal is reported finished at once with its view reset, and false tells
        // RecyclerView that no runPendingAnimations call is needed for it.
        ViewStateResetter.resetViewState(holder.itemView);
        dispatchRemoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        // RecyclerView expects one finish per holder, so the new holder gets its own dispatch when
        // it is a different object from the old one.
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        // Snapshots and clears the queues before starting anything, so holders queued from inside
        // a start call wait for the next run and do not alter the lists being walked. For example,
        // two removals and one addition start as remove 0, remove 1, add 0.
        List<RecyclerView.ViewHolder> removals = new ArrayList<>(pendingRemovals);
        List<RecyclerView.ViewHolder> additions = new ArrayList<>(pendingAdditions);
        pendingRemovals.clear();
        pendingAdditions.clear();
        runningAnimations.addAll(removals);
        runningAnimations.addAll(additions);
        for (int i = 0; i < removals.size(); i++) {
            startRemove(removals.get(i), i);
        }
        for (int i = 0; i < additions.size(); i++) {
            startAdd(additions.get(i), i);
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        // A running animation ends through its listener, which dispatches the finish.
        ViewCompat.animate(item.itemView).cancel();
        // Only still-pending holders are finished here, because no listener exists yet to do it;
        // List.remove returns false for holders that were not pending.
        if (pendingRemovals.remove(item)) {
            ViewStateResetter.resetViewState(item.itemView);
            dispatchRemoveFinished(item);
        }
        if (pendingAdditions.remove(item)) {
            ViewStateResetter.resetViewState(item.itemView);
            dispatchAddFinished(item);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        // Copies all three lists first, because endAnimation and the listeners remove entries from
        // them while the loop runs.
        List<RecyclerView.ViewHolder> all = new ArrayList<>(runningAnimations);
        all.addAll(pendingRemovals);
        all.addAll(pendingAdditions);
        for (RecyclerView.ViewHolder holder : all) {
            endAnimation(holder);
        }
    }

    @Override
    public boolean isRunning() {
        return !(pendingRemovals.isEmpty() && pendingAdditions.isEmpty() && runningAnimations.isEmpty());
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    protected class DefaultRemoveVpaListener implements ViewPropertyAnimatorListener {
        private final RecyclerView.ViewHolder holder;

        public DefaultRemoveVpaListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchRemoveStarting(holder);
        }

        @Override
        public void onAnimationEnd(View view) {
            // Resets the view and drops the holder from the running list before checking whether
            // the whole batch is finished.
            ViewStateResetter.resetViewState(view);
            runningAnimations.remove(holder);
            dispatchRemoveFinished(holder);
            dispatchFinishedWhenDone();
        }

        /**
         * Nothing is done here; the end callback that follows a cancel does the bookkeeping.
         */
        @Override
        public void onAnimationCancel(View view) {
        }
    }

    protected class DefaultAddVpaListener implements ViewPropertyAnimatorListener {
        private final RecyclerView.ViewHolder holder;

        public DefaultAddVpaListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchAddStarting(holder);
        }

        @Override
        public void onAnimationEnd(View view) {
            ViewStateResetter.resetViewState(view);
            runningAnimations.remove(holder);
            dispatchAddFinished(holder);
            dispatchFinishedWhenDone();
        }

        @Override
        public void onAnimationCancel(View view) {
        }
    }
}
