/*
 * Holds an item list with a total size. The constructor copies the list, so later changes to the
 * caller's list don't show here; a null list leaves items null.
 */
package best.phone.cleaner.boost.junkwrap;

import best.phone.cleaner.boost.model.JunkInfo;

import java.util.ArrayList;
import java.util.List;

public class JunkList {
    private List<JunkInfo> items;
    private long totalSize;

    public JunkList(List<JunkInfo> items, long totalSize) {
        if(items != null) {
            this.items = new ArrayList<>(items);
        }
        this.totalSize = totalSize;
    }
}
