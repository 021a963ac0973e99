// Stand-in for FlexibleAdapter's SmoothScrollLinearLayoutManager (eu.davidea:flexible-adapter; the
// version served, 5.1.0, is built on androidx, not on this app's support library), written from its
// caller in this project: JunkFilesScanActivity.
package eu.davidea.flexibleadapter.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager; smoothScrollToPosition scrolls smoothly, as LinearLayoutManager's
 * does.
 */
public class SmoothScrollLinearLayoutManager extends LinearLayoutManager {

    /**
     * Default scroller; FlexibleAdapter's snaps the target to the top.
     */
    public SmoothScrollLinearLayoutManager(Context context) {
        super(context);
    }
}
