// Stand-in for FlexibleAdapter (eu.davidea:flexible-adapter; the version served, 5.1.0, is built on
// androidx, not on this app's support library), written from its callers in this project:
// JunkFilesScanActivity, JunkFilesFlexibleAdapter, CustomFlexibleAdapter, JunkGroup, JunkInfo. Only
// the members they call are here.
package eu.davidea.flexibleadapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import eu.davidea.flexibleadapter.items.IExpandable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * A RecyclerView adapter over a flat list of items in which an expanded item's sub items follow it.
 * Each item creates and binds its own row; its layout is the view type.
 */
public class FlexibleAdapter<T extends IFlexible> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> items;
    private RecyclerView recyclerView;
    private boolean autoCollapseOnExpand;
    private boolean autoScrollOnExpand;
    private boolean animateOnScrolling;
    /** The item each holder shows, so that only a holder showing a new item is animated. */
    private final Map<RecyclerView.ViewHolder, Object> boundItems = new WeakHashMap<>();
    private int lastBoundPosition = -1;

    /** Takes a copy of the items; null gives an empty adapter. */
    public FlexibleAdapter(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
    }

    /** Whether expanding an item first collapses the others. */
    public FlexibleAdapter setAutoCollapseOnExpand(boolean autoCollapseOnExpand) {
        this.autoCollapseOnExpand = autoCollapseOnExpand;
        return this;
    }

    /** Whether the list scrolls to an item that is expanded. */
    public FlexibleAdapter setAutoScrollOnExpand(boolean autoScrollOnExpand) {
        this.autoScrollOnExpand = autoScrollOnExpand;
        return this;
    }

    /** Whether a row that comes to show a new item plays its holder's scroll animators. */
    public FlexibleAdapter setAnimationOnScrolling(boolean animateOnScrolling) {
        this.animateOnScrolling = animateOnScrolling;
        return this;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The number of rows shown. */
    public int b() {
        return items.size();
    }

    /** The item at a position, or null outside the list. */
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** The header items that are shown, in order. */
    public List<T> getHeaderItems() {
        List<T> headers = new ArrayList<>();
        for (T item : items) {
            if (item instanceof IHeader) {
                headers.add(item);
            }
        }
        return headers;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayoutRes();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (T item : items) {
            if (item.getLayoutRes() == viewType) {
                return item.createViewHolder(this, LayoutInflater.from(parent.getContext()), parent);
            }
        }
        // Throws when no item now in the list has this type; FlexibleAdapter looks up an item it
        // remembered for each view type, so it can still create rows for a type whose items are
        // gone.
        throw new IllegalStateException("No item has the view type " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        T item = items.get(position);
        item.bindViewHolder(this, holder, position, payloads);
        if (animateOnScrolling && holder instanceof FlexibleViewHolder && boundItems.get(holder) != item) {
            List<Animator> animators = new ArrayList<>();
            ((FlexibleViewHolder) holder).scrollAnimators(animators, position, position > lastBoundPosition);
            if (!animators.isEmpty()) {
                // Animators start at once, with their own durations; FlexibleAdapter gives them a
                // shared duration and staggers each row's start with an entry delay.
                AnimatorSet set = new AnimatorSet();
                set.playTogether(animators);
                set.start();
            }
        }
        boundItems.put(holder, item);
        lastBoundPosition = position;
    }

    /** Whether the item is expanded. */
    public boolean isExpanded(T item) {
        return item instanceof IExpandable && ((IExpandable) item).isExpanded();
    }

    /** Whether the item is expandable and has sub items. */
    public boolean hasSubItems(T item) {
        if (!(item instanceof IExpandable)) {
            return false;
        }
        List subItems = ((IExpandable) item).getSubItems();
        return subItems != null && !subItems.isEmpty();
    }

    /** Rebinds the rows of the given items. */
    public void a(List<T> changed) {
        for (T item : changed) {
            int position = items.indexOf(item);
            if (position >= 0) {
                notifyItemChanged(position);
            }
        }
    }

    /** Rebinds count rows from start. */
    public void a(int start, int count) {
        notifyItemRangeChanged(start, count);
    }

    /** Shows the sub items of the expandable item at a position after it. */
    public void expand(int position) {
        T item = getItem(position);
        if (!hasSubItems(item) || isExpanded(item)) {
            return;
        }
        if (autoCollapseOnExpand) {
            for (int i = items.size() - 1; i >= 0; i--) {
                if (i != position && isExpanded(items.get(i))) {
                    collapse(i);
                    if (i < position) {
                        position = items.indexOf(item);
                    }
                }
            }
        }
        IExpandable expandable = (IExpandable) item;
        List<T> subItems = new ArrayList<T>(expandable.getSubItems());
        items.addAll(position + 1, subItems);
        expandable.setExpanded(true);
        notifyItemRangeInserted(position + 1, subItems.size());
        if (autoScrollOnExpand && recyclerView != null) {
            // Scrolls only to the parent row; FlexibleAdapter scrolls so that as many of the new
            // sub items as fit come into view.
            recyclerView.smoothScrollToPosition(position);
        }
    }

    /** Hides the rows that follow the expanded item at a position, up to the next expandable one. */
    public void collapse(int position) {
        T item = getItem(position);
        if (!isExpanded(item)) {
            return;
        }
        int count = 0;
        // Removes every following row up to the next expandable item, whatever it is;
        // FlexibleAdapter removes just the item's own sub items, counting those of expanded sub
        // items.
        while (position + 1 < items.size() && !(items.get(position + 1) instanceof IExpandable)) {
            items.remove(position + 1);
            count++;
        }
        ((IExpandable) item).setExpanded(false);
        notifyItemRangeRemoved(position + 1, count);
    }

    /** Collapses every expanded item. */
    public void collapseAll() {
        for (int i = items.size() - 1; i >= 0; i--) {
            collapse(i);
        }
    }

    /** Removes the row at a position. */
    public void removeItem(int position) {
        if (getItem(position) != null) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /** Removes every row. */
    public void clear() {
        int count = items.size();
        items.clear();
        notifyItemRangeRemoved(0, count);
    }
}
