/*
 * Name/value pair of item type 1, which DeviceInfoAdapter binds to its name and value text views.
 */
package best.phone.cleaner.boost.ui.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DeviceInfoItem implements MultiItemEntity {
  public String name;
  public String value;

  public DeviceInfoItem(String name, String value) {
    this.name = name;
    this.value = value;
  }

  @Override public int getItemType() {
    return 1;
  }
}
