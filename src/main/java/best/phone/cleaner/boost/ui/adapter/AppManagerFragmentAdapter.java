/*
 * Pager adapter for the app manager with three fixed pages, each an AppManagerPageFragment created
 * from its position and titled with the size, date or name string.
 */
package best.phone.cleaner.boost.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.ui.fragment.AppManagerPageFragment;

public class AppManagerFragmentAdapter extends FragmentPagerAdapter {
  private String[] titles;

  @Override public Fragment getItem(int position) {
    return AppManagerPageFragment.newInstance(position);
  }

  @Override public int getCount() {
    // This count must stay equal to titles.length, because getPageTitle indexes titles directly; a
    // larger count would throw ArrayIndexOutOfBoundsException.
    return 3;
  }

  @Override public CharSequence getPageTitle(int position) {
    return titles[position];
  }

  protected AppManagerFragmentAdapter(FragmentManager fm, Context context) {
    super(fm);
    // Index order 0 size, 1 date, 2 name is also the page order.
    titles = new String[] {context.getString(R.string.app_manager_app_uninstall_size),
        context.getString(R.string.app_manager_app_uninstall_date), context.getString(R.string.app_manager_app_uninstall_name)};
  }
}
