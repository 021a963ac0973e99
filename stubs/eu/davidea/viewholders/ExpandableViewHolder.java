// Stand-in for FlexibleAdapter's expandable view holder (eu.davidea:flexible-adapter; the version
// served, 5.1.0, is built on androidx, not on this app's support library), written from its caller
// in this project: JunkGroup.ExpandableHeaderViewHolder.
package eu.davidea.viewholders;

import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IExpandable;

/**
 * The holder of an expandable item: a click on the row expands or collapses it, a long click may
 * collapse it.
 */
public class ExpandableViewHolder extends FlexibleViewHolder
        implements View.OnClickListener, View.OnLongClickListener {

    public ExpandableViewHolder(View view, FlexibleAdapter adapter, boolean stickyHeader) {
        super(view, adapter, stickyHeader);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    /** Whether a click on the row toggles the expansion. */
    protected boolean isViewExpandableOnClick() {
        return true;
    }

    /** Whether a long click on an expanded row collapses it. */
    protected boolean isViewCollapsibleOnLongClick() {
        // This stub returns false here, so a long click never collapses a row, whereas the
        // library's default is true.
        return false;
    }

    /**
     * Whether a click is also handed on to the adapter's item-click listener; this adapter has none,
     * so nothing asks.
     */
    protected boolean shouldNotifyParentOnClick() {
        return false;
    }

    /** Expands the item if it is collapsed, else collapses it. */
    protected void toggleExpansion() {
        int position = getAdapterPosition();
        Object item = adapter.getItem(position);
        if (item instanceof IExpandable && ((IExpandable) item).isExpanded()) {
            collapseView(position);
        } else {
            expandView(position);
        }
    }

    protected void expandView(int position) {
        adapter.expand(position);
    }

    protected void collapseView(int position) {
        adapter.collapse(position);
    }

    @Override
    public void onClick(View view) {
        // In this stub a false flag also stops a click from collapsing the row, whereas the
        // library's flag guards only expanding, and collapsing depends on
        // isViewCollapsibleOnClick.
        if (isViewExpandableOnClick()) {
            toggleExpansion();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        int position = getAdapterPosition();
        Object item = adapter.getItem(position);
        if (isViewCollapsibleOnLongClick() && item instanceof IExpandable && ((IExpandable) item).isExpanded()) {
            collapseView(position);
            return true;
        }
        return false;
    }
}
