// Stand-in for FlexibleAdapter's header item interface IHeader (eu.davidea:flexible-adapter; the
// version served, 5.1.0, is built on androidx, not on this app's support library), written from its
// callers in this project: JunkGroup and JunkInfo.
package eu.davidea.flexibleadapter.items;

import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * Marks an item as a header: FlexibleAdapter.getHeaderItems() returns the header items that are shown.
 */
public interface IHeader<VH extends FlexibleViewHolder> extends IFlexible<VH> {
}
