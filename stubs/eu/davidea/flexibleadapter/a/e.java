// Stand-in for FlexibleAdapter's header item interface (IHeader; eu.davidea:flexible-adapter, not
// served), written from its callers in this project: JunkGroup and JunkInfo.
package eu.davidea.flexibleadapter.a;

import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * Marks an item as a header: FlexibleAdapter.i() returns the header items that are shown.
 */
public interface e<VH extends FlexibleViewHolder> extends d<VH> {
}
