// Stand-in for FlexibleAdapter's view holder (eu.davidea:flexible-adapter; the version served, 5.1.0,
// is built on androidx, not on this app's support library), written from its callers in this
// project: JunkInfo.ChildViewHolder and JunkGroup's ExpandableViewHolder.
package eu.davidea.viewholders;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * A view holder that knows its adapter.
 */
public class FlexibleViewHolder extends RecyclerView.ViewHolder {
    protected final FlexibleAdapter adapter;

    public FlexibleViewHolder(View view, FlexibleAdapter adapter) {
        this(view, adapter, false);
    }

    /** Sticky headers are not drawn by this adapter; the flag is accepted and not used. */
    public FlexibleViewHolder(View view, FlexibleAdapter adapter, boolean stickyHeader) {
        super(view);
        // Unlike the library's holder, this stub sets no click or long-click listener on the row
        // and forwards no clicks to the adapter's listeners.
        this.adapter = adapter;
    }

    /** Elevation of the row while it is activated; this adapter activates no rows. */
    public float getActivationElevation() {
        return 0;
    }

    /**
     * Adds the animators that play when the row shows a new item while the adapter animates on
     * scrolling (FlexibleAdapter.setAnimationOnScrolling(true)). None by default.
     */
    public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
    }
}
