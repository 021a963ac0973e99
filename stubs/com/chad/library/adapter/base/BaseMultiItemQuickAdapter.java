// Stand-in for BaseRecyclerViewAdapterHelper's BaseMultiItemQuickAdapter (not served): a
// RecyclerView adapter whose items are MultiItemEntity objects, each view type inflated from the
// layout registered for it, and whose expandable items can show their sub-items.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

// T is left unbounded so that a raw subclass overrides convert(BaseViewHolder, Object).
public abstract class BaseMultiItemQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final List<T> data;
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        this.data = data;
    }

    protected void addItemType(int viewType, int layoutResId) {
        layouts.put(viewType, layoutResId);
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    /**
     * Puts the sub-items of every expandable item straight after it.
     */
    @SuppressWarnings("unchecked")
    public void expandAll() {
        for (int i = data.size() - 1; i >= 0; i--) {
            if (data.get(i) instanceof AbstractExpandableItem) {
                AbstractExpandableItem<T> item = (AbstractExpandableItem<T>) data.get(i);
                if (!item.isExpanded()) {
                    item.setExpanded(true);
                    // Opens one level only: an expandable sub-item stays collapsed, while the
                    // library's expandAll also expands expandable items nested among the
                    // sub-items.
                    data.addAll(i + 1, item.getSubItems());
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return ((MultiItemEntity) data.get(position)).getItemType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(layouts.get(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
