/*
 * Top-level (level 0) list entry of type 0 that carries an icon resource and a title. Through
 * AbstractExpandableItem it can hold DeviceInfoItem children; DeviceInfoAdapter binds its title
 * and icon.
 */
package best.phone.cleaner.boost.ui.adapter;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DeviceInfoHeader extends AbstractExpandableItem<DeviceInfoItem>
    implements MultiItemEntity {
  public int iconRes;
  public String title;

  public DeviceInfoHeader(int iconRes, String title) {
    this.iconRes = iconRes;
    this.title = title;
  }

  @Override public int getLevel() {
    return 0;
  }

  @Override public int getItemType() {
    return 0;
  }
}
