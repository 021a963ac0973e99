/*
 * Shows a list of JunkDetails app entries, each row with an icon, name, formatted install date,
 * size text and a checkbox, and tracks which entries the user has ticked. Tapping a row flips its
 * checkbox and adds or removes the entry in selectedApps. Rows always take their check state from
 * that set, so check marks survive view recycling and re-sorting. setApps replaces the contents
 * and drops every selection, and sortBy reorders the backing list in place before a full redraw.
 */
package best.phone.cleaner.boost.ui.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.model.JunkDetails;
import best.phone.cleaner.boost.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class AppManagerAdapter extends RecyclerView.Adapter {
    /**
     * Backing list. setApps and sortBy change it in place, so the list given to the constructor is
     * shared with the caller and must be mutable.
     */
    private List<JunkDetails> apps;
    private Context context;
    /**
     * Ticked entries. Membership depends on JunkDetails equals and hashCode.
     */
    private HashSet<JunkDetails> selectedApps = new HashSet<>();
    private ArrayList<JunkDetails> pendingApps = new ArrayList<>();

    public AppManagerAdapter(Context context, List<JunkDetails> apps) {
        this.apps = apps;
        this.context = context;
    }

    public AppItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.app_manager_row_layout, parent, false);
        return new AppItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((AppItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * The check state is always reset from selectedApps, because a recycled holder still carries
     * the check of the row it showed before.
     */
    public void bindItemHolder(final AppItemHolder holder, int position) {
        final JunkDetails item = apps.get(position);
        holder.icon.setImageDrawable(item.icon);
        holder.name.setText(item.appName);
        holder.installDate.setText(CommonUtils.formatDate(item.installDate));
        holder.size.setText(item.sizeText);
        if (selectedApps.contains(item)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // The listener is replaced on every bind so it captures this row's item and holder. A
        // click flips the box first and then copies the new state into selectedApps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                if (holder.checkBox.isChecked()) {
                    selectedApps.add(item);
                    Log.d("AppManagerAdapter", "onClick: add size:" + selectedApps.size());
                } else {
                    selectedApps.remove(item);
                    Log.d("AppManagerAdapter", "onClick: remove size:" + selectedApps.size());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return apps == null ? 0 : apps.size();
    }

    /**
     * Copies the entries into the existing backing list rather than swapping the reference, and a
     * null argument leaves it empty. Selections are cleared because they refer to the old
     * contents.
     */
    public void setApps(List<JunkDetails> apps) {
        this.apps.clear();
        selectedApps.clear();
        if (apps != null) {
            this.apps.addAll(apps);
        }
        notifyDataSetChanged();
    }

    /**
     * Sorts in place. Type 1 puts the newest install date first. Type 2 orders by app name with
     * case-sensitive String.compareTo, so "Zoo" comes before "apple". Any other value puts the
     * largest apkSize first, so sizes 5, 20, 12 become 20, 12, 5.
     */
    public void sortBy(final int sortType) {
        Collections.sort(apps, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareItems((JunkDetails) lhs, (JunkDetails) rhs);
            }

            public int compareItems(JunkDetails item1, JunkDetails item2) {
                int result = -1;
                switch (sortType) {
                    case 1:
                        if (item2.installDate < item1.installDate) {
                            result = -1;
                        } else if (item2.installDate > item1.installDate) {
                            result = 1;
                        } else {
                            result = 0;
                        }
                        break;
                    case 2:
                        result = item1.appName.compareTo(item2.appName);
                        break;
                    default:
                        if (item2.apkSize < item1.apkSize) {
                            result = -1;
                        } else if (item2.apkSize > item1.apkSize) {
                            result = 1;
                        } else {
                            result = 0;
                        }
                        break;
                }
                return result;
            }
        });
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live set, so later taps or a setApps call change what the caller holds.
     */
    public HashSet<JunkDetails> getSelectedApps() {
        return selectedApps;
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does not search the view
     * tree again.
     */
    public class AppItemHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView installDate;
        public TextView size;
        public CheckBox checkBox;

        public AppItemHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.app_icon);
            name = (TextView) itemView.findViewById(R.id.app_name);
            installDate = (TextView) itemView.findViewById(R.id.app_install_date);
            size = (TextView) itemView.findViewById(R.id.app_size);
            checkBox = (CheckBox) itemView.findViewById(R.id.app_check);
        }

    }
}
