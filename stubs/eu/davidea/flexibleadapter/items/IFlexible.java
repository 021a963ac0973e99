// Stand-in for FlexibleAdapter's item interface IFlexible (eu.davidea:flexible-adapter; the version
// served, 5.1.0, is built on androidx, not on this app's support library), written from its callers
// in this project: JunkGroup and JunkInfo.
package eu.davidea.flexibleadapter.items;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * An item of a FlexibleAdapter: it names its row layout, creates its view holder and binds it.
 */
public interface IFlexible<VH extends RecyclerView.ViewHolder> {

    /** The row layout; the adapter also uses it as the item's view type. */
    int getLayoutRes();

    /** Creates the view holder of this item's row. */
    VH createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent);

    /** Binds this item to the holder at the given adapter position. */
    void bindViewHolder(FlexibleAdapter adapter, VH holder, int position, List payloads);
}
