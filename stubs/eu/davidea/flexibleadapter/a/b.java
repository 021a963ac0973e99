// Stand-in for FlexibleAdapter's expandable item interface (IExpandable; eu.davidea:flexible-adapter,
// not served), written from its caller in this project: JunkGroup.
package eu.davidea.flexibleadapter.a;

import java.util.List;

import eu.davidea.viewholders.ExpandableViewHolder;

/**
 * An item whose sub items the adapter shows right after it while it is expanded.
 */
public interface b<VH extends ExpandableViewHolder, S extends d> extends d<VH> {

    /** Whether the sub items are shown. */
    boolean c();

    void a(boolean expanded);

    /** Nesting level: 0 for a top-level item. */
    int d();

    List<S> e();
}
