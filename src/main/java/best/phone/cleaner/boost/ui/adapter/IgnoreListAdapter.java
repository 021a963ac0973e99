/*
 * RecyclerView adapter for apps on the ignore list, showing each JunkDetails entry's icon, looked
 * up by package name, and its app name. Tapping a row's img_delete button takes the entry out of
 * the shown list and then removes it from IgnoreListManager, so the display and the manager change
 * together. setItems replaces the whole list and redraws it.
 */
package best.phone.cleaner.boost.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.ignore.IgnoreListManager;
import best.phone.cleaner.boost.model.JunkDetails;
import best.phone.cleaner.boost.utils.PackageUtils;

import java.util.List;

public class IgnoreListAdapter extends RecyclerView.Adapter {
  private Context context;
  private List<JunkDetails> items;
  private IgnoreListManager ignoreManager;

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHolder((AppItemHolder) holder, position);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  public class AppItemHolder extends RecyclerView.ViewHolder {

    public AppItemHolder(View itemView) {
      super(itemView);
      icon = (ImageView) itemView.findViewById(R.id.app_icon);
      name = (TextView) itemView.findViewById(R.id.app_name);
      deleteButton = (ImageView) itemView.findViewById(R.id.img_delete);
    }

    public ImageView icon;
    public TextView name;
    public ImageView deleteButton;
  }

  public IgnoreListAdapter(Context context, List<JunkDetails> list) {
    this.context = context;
    this.items = list;
    ignoreManager = IgnoreListManager.getInstance(this.context);
  }

  public AppItemHolder createHolder(ViewGroup parent, int viewType) {
    // The row is inflated without a parent, so layout attributes on the root of ignore_list_item
    // are not applied as layout params.
    return new AppItemHolder(View.inflate(context, R.layout.ignore_list_item, null));
  }

  public void bindHolder(AppItemHolder holder, final int position) {
    final JunkDetails details = items.get(position);
    holder.icon.setImageDrawable(PackageUtils.getAppIcon(details.packageName));
    holder.name.setText(details.appName);
    // position is captured when the row is bound. After a removal, notifyDataSetChanged rebinds
    // the visible rows and gives each listener its new position: removing index 1 of three items
    // makes the old index 2 row rebind as 1.
    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        items.remove(position);
        notifyDataSetChanged();

        ignoreManager.removeIgnored(details);
      }
    });
  }

  @Override public int getItemCount() {
    // A null list counts as empty, so no row is bound until a list is set.
    return items == null ? 0 : items.size();
  }

  public void setItems(List<JunkDetails> list) {
    // The caller's list object is kept as-is, so later removals from delete taps change that same
    // list.
    items = list;
    notifyDataSetChanged();
  }
}
