// Stand-in for FlexibleAdapter's sectionable item interface ISectionable (eu.davidea:flexible-adapter;
// the version served, 5.1.0, is built on androidx, not on this app's support library), written from
// its caller in this project: JunkInfo.
package eu.davidea.flexibleadapter.items;

import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * An item that belongs to a header.
 */
public interface ISectionable<VH extends FlexibleViewHolder, T extends IHeader> extends IFlexible<VH> {

    T getHeader();

    void setHeader(T header);
}
