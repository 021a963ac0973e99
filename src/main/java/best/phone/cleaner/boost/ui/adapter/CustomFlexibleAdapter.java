/*
 * FlexibleAdapter subclass whose protected constructor passes null to the superclass as its item
 * list.
 */
package best.phone.cleaner.boost.ui.adapter;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class CustomFlexibleAdapter extends FlexibleAdapter {
  protected CustomFlexibleAdapter() {
    super(null);
  }
}
