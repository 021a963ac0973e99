// Stand-in for FlexibleAdapter's expandable item interface IExpandable (eu.davidea:flexible-adapter;
// the version served, 5.1.0, is built on androidx, not on this app's support library), written from
// its caller in this project: JunkGroup.
package eu.davidea.flexibleadapter.items;

import java.util.List;

import eu.davidea.viewholders.ExpandableViewHolder;

/**
 * An item whose sub items the adapter shows right after it while it is expanded.
 */
public interface IExpandable<VH extends ExpandableViewHolder, S extends IFlexible> extends IFlexible<VH> {

    /** Whether the sub items are shown. */
    boolean isExpanded();

    void setExpanded(boolean expanded);

    /** Nesting level: 0 for a top-level item. */
    int getExpansionLevel();

    List<S> getSubItems();
}
