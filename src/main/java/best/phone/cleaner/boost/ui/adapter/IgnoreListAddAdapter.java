/*
 * RecyclerView adapter for apps that can be added to the ignore list, showing each entry's icon
 * and app name. Tapping a row's img_delete button removes the entry from this list and passes it
 * to IgnoreListManager.addIgnored, which moves the app out of the candidate list and onto the
 * ignored list.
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

public class IgnoreListAddAdapter extends RecyclerView.Adapter {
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

  public IgnoreListAddAdapter(Context context, List<JunkDetails> list) {
    this.context = context;
    this.items = list;
    // The manager is fetched with the application context, not with the context passed in.
    ignoreManager = IgnoreListManager.getInstance(context.getApplicationContext());
  }

  public AppItemHolder createHolder(ViewGroup parent, int viewType) {
    return new AppItemHolder(View.inflate(context, R.layout.ignore_list_add_item, null));
  }

  public void bindHolder(AppItemHolder holder, final int position) {
    final JunkDetails details = items.get(position);
    holder.icon.setImageDrawable(PackageUtils.getAppIcon(details.packageName));
    holder.name.setText(details.appName);
    // The position is captured at bind time, as in IgnoreListAdapter, and notifyDataSetChanged
    // refreshes it. The list is updated and redrawn before the manager is told, and the list
    // passed to the constructor is changed in place.
    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        items.remove(position);
        notifyDataSetChanged();
        ignoreManager.addIgnored(details);
      }
    });
  }

  @Override public int getItemCount() {
    // A null list counts as empty, so nothing is bound until items exist.
    return items == null ? 0 : items.size();
  }
}
