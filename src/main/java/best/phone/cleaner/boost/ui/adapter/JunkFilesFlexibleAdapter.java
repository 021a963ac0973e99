/*
 * FlexibleAdapter for junk file groups that holds a JunkFilesSelectionListener for group and child
 * check changes, which other code reads and replaces through the getter and setter. It also
 * measures how many rows the RecyclerView's layout manager shows, and updateVisibleItems collects
 * unexpanded items from the top of the adapter and passes them to a.
 */
package best.phone.cleaner.boost.ui.adapter;

import best.phone.cleaner.boost.model.JunkGroup;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JunkFilesFlexibleAdapter extends FlexibleAdapter {
  /**
   * Callbacks for a change in the checked state of a group or of one of its children, identified
   * by their positions.
   */
  public interface JunkFilesSelectionListener {
    void onGroupStateChanged(int groupPosition, boolean checked);

    void onChildStateChanged(int groupPosition, int childPosition, boolean checked);
  }

  private JunkFilesSelectionListener listener;

  public JunkFilesFlexibleAdapter(List items) {
    super(items);
  }

  public JunkFilesSelectionListener getListener() {
    return listener;
  }

  public void setListener(JunkFilesSelectionListener listener) {
    this.listener = listener;
  }

  public int getVisibleItemCount() {
    int firstVisible = Utils.findFirstVisibleItemPosition(getRecyclerView().getLayoutManager());
    int lastVisible = Utils.findLastVisibleItemPosition(getRecyclerView().getLayoutManager());
    // The range is inclusive: first 3 and last 9 give 7 visible rows.
    return lastVisible - firstVisible + 1;
  }

  public void updateVisibleItems() {
    int firstVisible = Utils.findFirstVisibleItemPosition(getRecyclerView().getLayoutManager());
    int lastVisible = Utils.findLastVisibleItemPosition(getRecyclerView().getLayoutManager());
    List<IFlexible> pending = new ArrayList<>();
    // This is one less than getVisibleItemCount; first 0 and last 5 give 5.
    int visibleItem = lastVisible - firstVisible;
    boolean none = true;

    // proceed only when at least one group passes the check
    Iterator iterator = getHeaderItems().iterator();
    // Returns without doing anything unless at least one header group has sub items.
    while (iterator.hasNext()) {
      if (hasSubItems((JunkGroup) iterator.next())) {
        none = false;
        break;
      }
    }
    if (none) {
      return;
    }
    // Scans from position 0, not from the first visible row, checking at most visibleItem + 10
    // positions. It skips null and expanded items and stops once visibleItem items are collected.
    // With visibleItem 5 it checks up to 15 positions and keeps at most 5; with visibleItem 0 the
    // loop ends after position 0.
    int max = visibleItem + 10;
    for (int i = 0; i < max; i++) {
      IFlexible item = getItem(i);
      if (item != null) {
        if (!isExpanded(item)) {
          pending.add(item);
        }
      }
      if (pending.size() >= visibleItem) {
        break;
      }
    }
    a(pending);
  }

  public void notifyAllChanged() {
    // Covers every position from 0 through getItemCount.
    a(0, getItemCount());
  }
}
