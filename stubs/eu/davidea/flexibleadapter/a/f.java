// Stand-in for FlexibleAdapter's sectionable item interface (ISectionable; eu.davidea:flexible-adapter,
// not served), written from its caller in this project: JunkInfo.
package eu.davidea.flexibleadapter.a;

import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * An item that belongs to a header.
 */
public interface f<VH extends FlexibleViewHolder, T extends e> extends d<VH> {

    T c();

    void a(T header);
}
