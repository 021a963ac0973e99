/*
 * Slides and fades RecyclerView rows in on addition and out on removal, while moves and changes
 * are reported finished at once with no animation. animateAdd and animateRemove only queue
 * holders, and RecyclerView then calls runPendingAnimations, which starts a staggered AnimatorSet
 * for each queued row. Each finished animation takes its holder out of its queue, so isRunning
 * stays true until both queues are empty, and only then is dispatchAnimationsFinished sent. An
 * added row's adapter position is kept in its view tag and later sets the stagger for that row's
 * removal.
 */
package best.phone.cleaner.boost.ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class CustomItemAnimator extends SimpleItemAnimator {
    List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();//方法animateRemove添加到这里,然后等到runPendingAnimations在真正执行动画。
    List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();//方法animateAdd添加到这里,然后等到runPendingAnimations在真正执行动画。
    /**
     * May stay null; every use checks it first.
     */
    AnimationCallback callback;
    private OnAnimationFinishListener finishListener;

    public void setOnAnimationFinishListener(OnAnimationFinishListener listener) {
        finishListener = listener;
    }

    @Override
    public void runPendingAnimations() {
        Log.d("CustomItemAnimator", "runPendingAnimations: ");
        // handle the pending additions
        if (!pendingAdditions.isEmpty()) {
            // Each added row slides in from one measured width to the left while fading from its
            // current alpha, which animateAdd set to 0, up to 1.
            for (final RecyclerView.ViewHolder viewHolder : pendingAdditions) {
                final View itemView = viewHolder.itemView;
                itemView.setPivotX(itemView.getMeasuredWidth() / 2);
                itemView.setPivotY(itemView.getMeasuredHeight() / 2);
                // The position is read back as an int when the removal delay is built, so the same
                // view leaves with the stagger it arrived with.
                itemView.setTag(viewHolder.getPosition());
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(itemView, "translationX", -itemView.getMeasuredWidth(), 0),
                        ObjectAnimator.ofFloat(itemView, "alpha", itemView.getAlpha(), 1)
                );
                animatorSet.setTarget(itemView);
                animatorSet.setDuration(300);
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                // Staggers rows by 30 ms per position: position 4 gives 4 * 300 / 10 = 120 ms, and
                // position 0 starts at once.
                animatorSet.setStartDelay(viewHolder.getPosition() * 300 / 10);

                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Dropping the holder here lets isRunning turn false once every addition
                        // has finished. The callback fires once per item, the finish listener
                        // once the last addition is done.
                        pendingAdditions.remove(viewHolder);
                        dispatchAddFinished(viewHolder);
                        if (callback != null) {
                            callback.onItemAddAnimationEnd();
                        }
                        if (pendingAdditions.isEmpty() && finishListener != null) {
                            finishListener.onAnimationFinish();
                        }
                        dispatchFinishedWhenDone();
                    }
                });
                animatorSet.start();
            }
        }

        if (!pendingRemovals.isEmpty()) {
            // Loops over a copy because removeFinished takes the holder out of pendingRemovals,
            // right away for rows with no checked box, which would break iteration over the live
            // list.
            for (final RecyclerView.ViewHolder viewHolder : new ArrayList<>(pendingRemovals)) {
                // Requires the row's root to be a ViewGroup whose first child is also a ViewGroup;
                // any other layout throws ClassCastException here. Only realView's direct children
                // are searched for a checkbox.
                final ViewGroup itemView = (ViewGroup) viewHolder.itemView;
                ViewGroup realView = (ViewGroup) itemView.getChildAt(0);
                boolean animated = false;
                // 只对勾选了复选框的条目执行移除动画
                for (int i = 0; i < realView.getChildCount(); i++) {
                    View childAt = realView.getChildAt(i);
                    if (childAt instanceof AppCompatCheckBox) {
                        if (((AppCompatCheckBox) childAt).isChecked()) {
                            animated = true;
                            itemView.setPivotX(itemView.getMeasuredWidth() / 2);
                            itemView.setPivotY(itemView.getMeasuredHeight() / 2);
                            AnimatorSet animatorSet = new AnimatorSet();
                            // Mirrors the addition: the row slides right by its own measured width
                            // while fading to fully transparent.
                            animatorSet.playTogether(
                                    ObjectAnimator.ofFloat(itemView, "translationX", 0, itemView.getMeasuredWidth()),
                                    ObjectAnimator.ofFloat(itemView, "alpha", itemView.getAlpha(), 0)
                            );
                            animatorSet.setTarget(itemView);
                            animatorSet.setDuration(300);
                            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                            Log.d("CustomItemAnimator", "runPendingAnimations: viewHolder.getPosition()" + itemView.getTag());
                            // Uses the same 30 ms per position as additions, taken from the
                            // position stored in the tag (0 for a row that was never added here).
                            animatorSet.setStartDelay((itemView.getTag() == null ? 0 : (int) itemView.getTag()) * 300 / 10);
                            animatorSet.start();

                            animatorSet.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    Log.d("CustomItemAnimator", "onAnimationEnd: 222");
                                    if (callback != null) {
                                        callback.onItemRemoveAnimationEnd();
                                    }
                                    // The removal callback is told before the holder's view is
                                    // reset and released.
                                    removeFinished(viewHolder);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                        }
                    }
                }
                // Rows with no checked box are released without animating, so they still get
                // dispatchRemoveFinished and leave the queue.
                if (!animated) {
                    removeFinished(viewHolder);
                }
            }
        }
    }

    /**
     * A removed row goes back to the pool, so its fade and offset are cleared first.
     */
    private void removeFinished(RecyclerView.ViewHolder holder) {
        // Dropping the holder first matters, because dispatchFinishedWhenDone asks isRunning,
        // which reads this queue.
        pendingRemovals.remove(holder);
        // Restores alpha 1 and zero translation, undoing the slide-out before the view is reused.
        ViewStateResetter.resetViewState(holder.itemView);
        dispatchRemoveFinished(holder);
        dispatchFinishedWhenDone();
    }

    /**
     * Runs after every finished add or remove; only when neither queue holds a holder is
     * RecyclerView told all animations are done.
     */
    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /**
     * Told once, when the last pending addition has finished.
     */
    public interface OnAnimationFinishListener {
        void onAnimationFinish();
    }

    /**
     * onItemAddAnimationEnd fires per finished addition, and onItemRemoveAnimationEnd per
     * finished removal.
     */
    public interface AnimationCallback {
        public void onItemAddAnimationEnd();

        public void onItemRemoveAnimationEnd();
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        Log.d("CustomItemAnimator", "animateRemove: ");
        // ArrayList.add returns true, which tells RecyclerView to call runPendingAnimations.
        return pendingRemovals.add(holder);
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        Log.d("CustomItemAnimator", "animateAdd: ");
        // Hides the row until its staggered start so it does not show in place first; the alpha
        // animator then fades it up from 0.
        holder.itemView.setAlpha(0);
        return pendingAdditions.add(holder);
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        Log.d("CustomItemAnimator", "animateMove: ");
        // Reports the move finished at once, and false means no pending run is needed, so moved
        // rows jump to their new place.
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        Log.d("CustomItemAnimator", "animateChange: ");
        // The old holder is flagged true and the new one false; a holder that is both is reported
        // only once.
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        Log.d("CustomItemAnimator", "endAnimation: ");
    }

    @Override
    public void endAnimations() {
        Log.d("CustomItemAnimator", "endAnimations: ");
    }

    @Override
    public boolean isRunning() {
        Log.d("CustomItemAnimator", "isRunning: ");
        // True while any holder is queued in either list.
        return !(pendingAdditions.isEmpty() && pendingRemovals.isEmpty());
    }
}
