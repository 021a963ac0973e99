/*
 * Lists scanned running processes (AppProcessInfo), each row with an icon, app name, compact
 * memory size and a checkbox the user can toggle. The selection lives on each AppProcessInfo's
 * selected flag, not in the adapter, so the caller's objects reflect every toggle. An optional
 * OnItemCheckedListener is told after each toggle. The adapter holds its own list of item
 * references, and setItems and clearItems replace it with range notifications so removals and
 * insertions animate. release drops the items, the listener and the context.
 */
package best.phone.cleaner.boost.ui.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.utils.PackageUtils;
import best.phone.cleaner.boost.utils.memory.AppProcessInfo;
import best.phone.cleaner.boost.utils.memory.SizeFormat;

import java.util.ArrayList;
import java.util.List;

public class BoostScanRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor and setItems copy references into this list. Later changes to the caller's
     * list are not seen here, but changes to the objects themselves are.
     */
    private List<AppProcessInfo> items = new ArrayList<>();
    private Context context;
    private OnItemCheckedListener listener;

    public BoostScanRecyclerAdapter(Context context, List<AppProcessInfo> items) {
        if (items != null && items.size() != 0)
            this.items.addAll(items);
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Announces every current position as removed, then empties the list.
     */
    public void clearItems() {
        if (items != null) {
            notifyItemRangeRemoved(0, items.size());
            items.clear();
        }
    }

    /**
     * If rows exist, their removal is announced and the list is cleared; if it is empty, a fresh
     * list is started. New items are then announced as inserted from position 0. Passing null or
     * an empty list leaves the view empty.
     */
    public void setItems(List<AppProcessInfo> items) {
        if (this.items == null || this.items.size() == 0) {
            this.items = new ArrayList<>();
        } else {
            notifyItemRangeRemoved(0, this.items.size());
            this.items.clear();
        }

        if (items != null && items.size() != 0) {
            this.items.addAll(items);
            notifyItemRangeInserted(0, this.items.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_boost_scan_items, parent, false);
        ScanItemHolder holder = new ScanItemHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ScanItemHolder scanItemHolder = (ScanItemHolder) holder;
        final AppProcessInfo info = items.get(position);
        Drawable drawable = PackageUtils.getAppIcon(info.packageName);
        scanItemHolder.icon.setImageDrawable(drawable);
        scanItemHolder.title.setText(info.appName);

        Log.d("Xxxxxxxxx", "onBindViewHolder: " + info.selected);
        // The check always comes from info.selected, so a recycled holder does not keep another
        // row's check.
        if (info.selected) {
            scanItemHolder.checkBox.setChecked(true);
        } else {
            scanItemHolder.checkBox.setChecked(false);
        }
        scanItemHolder.memoryText.setText(SizeFormat.formatBytesCompact(info.memorySize));
        // Reattached on every bind so it captures this row's info. It flips both the checkbox and
        // info.selected, then passes the listener the state from before the tap: false means the
        // item was just selected, true means it was just deselected.
        scanItemHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = info.selected;
                scanItemHolder.checkBox.setChecked(!checked);
                info.selected = !info.selected;

                if (listener != null) {
                    listener.onItemChecked(info, checked);
                }
            }
        });

    }

    /**
     * Drops the items, the listener and the context when the screen is destroyed.
     */
    public void release() {
        // After this call getItemCount returns 0. Rows must not be created again, because
        // inflation needs the context.
        items.clear();
        listener = null;
        context = null;
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface OnItemCheckedListener {
        void onItemChecked(AppProcessInfo info, boolean checked);
    }

    private static class ScanItemHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        ImageView icon;
        TextView title;
        CheckBox checkBox;
        TextView memoryText;

        public ScanItemHolder(View itemView) {
            super(itemView);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.item_container);
            icon = (ImageView) itemView.findViewById(R.id.app_icon);
            title = (TextView) itemView.findViewById(R.id.app_title);
            memoryText = (TextView) itemView.findViewById(R.id.memory_text_view);
            checkBox = (CheckBox) itemView.findViewById(R.id.scan_item_cb);
        }

    }
}
