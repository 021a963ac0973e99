// Stand-in for FlexibleAdapter's utilities class Utils (eu.davidea:flexible-adapter; the version
// served, 5.1.0, is built on androidx, not on this app's support library), written from its caller
// in this project: JunkFilesFlexibleAdapter.
package eu.davidea.flexibleadapter.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class Utils {

    /** The first visible position of a LinearLayoutManager, else RecyclerView.NO_POSITION. */
    public static int findFirstVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        // Any other layout manager, StaggeredGridLayoutManager included, gives NO_POSITION in this
        // stub, whereas the library reads a staggered grid's own positions.
        return RecyclerView.NO_POSITION;
    }

    /** The last visible position of a LinearLayoutManager, else RecyclerView.NO_POSITION. */
    public static int findLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return RecyclerView.NO_POSITION;
    }
}
