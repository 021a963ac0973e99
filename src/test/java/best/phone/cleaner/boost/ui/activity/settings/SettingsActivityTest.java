/*
 * Drives the real settings screen and checks that each row writes its preference, updates its own
 * text and opens its screen. It uses the switch lookup from SettingsScreensTest. Preferences are
 * set before setupActivity so the screen reads them while it is created. Each Robolectric test
 * starts from fresh preferences.
 */
package best.phone.cleaner.boost.ui.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.ui.activity.IgnoreListActivity;
import best.phone.cleaner.boost.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void switchesStoreTheUnitAndNotificationsAndRowsOpenTheirScreens() {
        // true stands for Celsius here, as the summary check below shows.
        PreferenceUtils.setTempUnit(context, true);
        PreferenceUtils.setSimpleLockerOpen(context, true);
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        TextView summary = (TextView) activity.findViewById(R.id.pref_temperature)
                .findViewById(R.id.pref_summary);
        assertEquals(activity.getString(R.string.temperature_unit_c), summary.getText().toString());
        CompoundButton unit = SettingsScreensTest.switchOf(activity, R.id.pref_temperature);
        // Unchecking stores Fahrenheit, and the summary text follows at once. The simple locker
        // flag set above must stay untouched.
        unit.setChecked(false);
        assertFalse(PreferenceUtils.isCelsiusUnit(context));
        assertEquals(activity.getString(R.string.temperature_unit_f), summary.getText().toString());
        assertTrue(PreferenceUtils.isSimpleLockerOpen(context));

        CompoundButton notifications = SettingsScreensTest.switchOf(activity, R.id.pref_notification);
        // With no stored value, notifications start checked.
        assertTrue(notifications.isChecked());
        notifications.setChecked(false);
        assertFalse(PreferenceUtils.isPushMessageEnabled(context));

        activity.findViewById(R.id.pref_about).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is checked before
        // the next one is made.
        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.pref_ignore).performClick();
        assertEquals(IgnoreListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
