/*
 * Checks the overlay settings menu: each row opens its screen or dialog, and a touch outside the
 * rows closes it. It also checks that the smart locker row appears only once the first launch is
 * far enough back. tap shows the menu, clicks a row by index under menu_area and waits for the
 * ripple before checking that the menu hid itself. Row indexes therefore depend on which rows
 * exist.
 */
package best.phone.cleaner.boost.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.dialog.RateUsDialog;
import best.phone.cleaner.boost.ui.activity.AppManagerActivity;
import best.phone.cleaner.boost.ui.activity.settings.DeviceInfoActivity;
import best.phone.cleaner.boost.ui.activity.settings.FeedbackActivity;
import best.phone.cleaner.boost.ui.activity.settings.SettingsActivity;
import best.phone.cleaner.boost.ui.activity.settings.SmartLockerSettingsActivity;
import best.phone.cleaner.boost.utils.PreferenceUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingMenuViewTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ViewGroup rows(SettingMenuView menu) {
        return (ViewGroup) menu.findViewById(R.id.menu_area);
    }

    /** A tap on a row plays its ripple, then hides the menu and runs the row's entry. */
    private void tap(SettingMenuView menu, int row) {
        menu.setVisibility(View.VISIBLE);
        rows(menu).getChildAt(row).performClick();
        // 500 ms lets the ripple play out; the row's action and the hiding happen only after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void eachEntryOpensItsScreenAndRateUsItsDialog() {
        // First launch three hours ago, so the smart locker row is included and the menu has six
        // rows.
        PreferenceUtils.setFirstLauncherTime(activity, System.currentTimeMillis() - 3 * 3600 * 1000L);
        SettingMenuView menu = new SettingMenuView(activity);
        // The order of rows 0 to 4; row 5 is rate us.
        Class<?>[] screens = {SettingsActivity.class, DeviceInfoActivity.class,
                AppManagerActivity.class, SmartLockerSettingsActivity.class, FeedbackActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tap(menu, i);
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        tap(menu, 5);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateUsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A touch on the overlay outside the rows closes it.
        menu.setVisibility(View.VISIBLE);
        // A down at (1,1) lands on the overlay, outside the rows.
        menu.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0,
                android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void smartLockerEntryWaitsForTheLauncherWindowAndTheOthersKeepTheirEntries() {
        // First launch now, so the smart locker row is left out and five rows remain.
        PreferenceUtils.setFirstLauncherTime(activity, System.currentTimeMillis());
        SettingMenuView menu = new SettingMenuView(activity);
        assertEquals(5, rows(menu).getChildCount());
        // Index 3, which is smart locker in the full menu, now lands on feedback.
        tap(menu, 3);
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
