// Stand-in for FlexibleAdapter's base item class AbstractFlexibleItem (eu.davidea:flexible-adapter;
// the version served, 5.1.0, is built on androidx, not on this app's support library), written from
// its callers in this project: AbstractJunkItem and JunkGroup.
package eu.davidea.flexibleadapter.items;

import android.support.v7.widget.RecyclerView;

/**
 * Base of the adapter's items. The flags are kept for the item; this adapter neither drags, hides
 * nor selects rows.
 */
public abstract class AbstractFlexibleItem<VH extends RecyclerView.ViewHolder> implements IFlexible<VH> {
    protected boolean draggable;
    protected boolean hidden;
    protected boolean selectable = true;

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
