/*
 * Multi-type list adapter for device info. View type 0 shows a header's title and icon, type 1 a
 * name/value row, and type 2 a divider with nothing to bind. These types match the getItemType
 * values of DeviceInfoHeader, DeviceInfoItem and DeviceInfoDivider.
 */
package best.phone.cleaner.boost.ui.adapter;

import best.phone.cleaner.boost.R;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class DeviceInfoAdapter extends BaseMultiItemQuickAdapter {

  public DeviceInfoAdapter(List mData) {
    super(mData);
    addItemType(0, R.layout.device_info_list_item);
    addItemType(1, R.layout.device_info_item_meta);
    addItemType(2, R.layout.device_info_item_divider);
  }

  @Override protected void convert(BaseViewHolder holder, Object item) {
    bindItem(holder, (MultiItemEntity) item);
  }

  protected void bindItem(BaseViewHolder holder, MultiItemEntity item) {
    // Each cast relies on the view type matching the entity class. An item that reports type 0 but
    // is not a DeviceInfoHeader throws ClassCastException.
    switch (holder.getItemViewType()) {
      case 0:
        DeviceInfoHeader header = (DeviceInfoHeader) item;
        holder.setText(R.id.title, header.title)
            .setImageResource(R.id.icon, header.iconRes);
        break;
      case 1:
        DeviceInfoItem itemData = (DeviceInfoItem) item;
        holder.setText(R.id.name, itemData.name);
        holder.setText(R.id.value, itemData.value);
        break;
      case 2:
        break;
    }
  }
}
