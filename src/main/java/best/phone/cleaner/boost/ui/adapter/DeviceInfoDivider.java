/*
 * List entry of type 2, which DeviceInfoAdapter draws as a divider with no bound data.
 */
package best.phone.cleaner.boost.ui.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DeviceInfoDivider implements MultiItemEntity {
  @Override public int getItemType() {
    return 2;
  }
}
