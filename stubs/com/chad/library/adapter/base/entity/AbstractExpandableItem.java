// Stand-in for BaseRecyclerViewAdapterHelper's AbstractExpandableItem (not served): a list item
// that holds sub-items, which the adapter shows below it once it is expanded.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableItem<T> {
    /**
     * Never null here, while the library's list stays null until a first sub-item is added.
     */
    private final List<T> subItems = new ArrayList<>();
    private boolean expanded;

    public void addSubItem(T subItem) {
        subItems.add(subItem);
    }

    public List<T> getSubItems() {
        return subItems;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public abstract int getLevel();
}
