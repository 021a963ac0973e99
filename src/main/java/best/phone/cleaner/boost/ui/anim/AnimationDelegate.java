/*
 * Declares start points for a RecyclerView row's removal and addition animations, each with and
 * without a ViewPropertyAnimatorListener that is told of the animation's progress.
 */
package best.phone.cleaner.boost.ui.anim;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;

public interface AnimationDelegate {
    public void startRemove(RecyclerView.ViewHolder holder);

    public void startRemove(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);

    public void startAdd(RecyclerView.ViewHolder holder);

    public void startAdd(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);
}
