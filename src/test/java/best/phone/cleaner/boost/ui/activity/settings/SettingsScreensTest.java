/*
 * Checks the smart locker switch and the about screen. switchOf finds the pref_switch child inside
 * a preference row, and SettingsActivityTest uses it too, so a change to that row layout affects
 * both test classes.
 */
package best.phone.cleaner.boost.ui.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.CompoundButton;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    static CompoundButton switchOf(Activity activity, int prefId) {
        return (CompoundButton) activity.findViewById(prefId).findViewById(R.id.pref_switch);
    }

    @Test
    public void smartLockerSwitchTurnsTheChargingLockOffAndOn() {
        PreferenceUtils.setBatteryLockEnabled(context, true);
        PreferenceUtils.setSimpleLockerOpen(context, true);
        SmartLockerSettingsActivity activity = Robolectric.setupActivity(SmartLockerSettingsActivity.class);
        CompoundButton lock = switchOf(activity, R.id.pref_smart_locker);
        assertTrue(lock.isChecked());
        // Opening the screen does not count as a user choice; only the switch change below does.
        assertFalse(PreferenceUtils.isUserInit(context));

        // Turning the switch off clears both lock flags, records the user's choice and leaves the
        // close time not yet expired.
        lock.setChecked(false);
        assertFalse(PreferenceUtils.isBatteryLockEnabled(context));
        assertFalse(PreferenceUtils.isSimpleLockerOpen(context));
        assertTrue(PreferenceUtils.isUserInit(context));
        assertFalse(PreferenceUtils.isBatteryCloseExpired(context));

        // Turning it back on re-enables the battery lock and leaves the close time counted as
        // expired.
        lock.setChecked(true);
        assertTrue(PreferenceUtils.isBatteryLockEnabled(context));
        assertTrue(PreferenceUtils.isBatteryCloseExpired(context));
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        // The label is the versions string followed directly by the version name, expected as
        // "1.0".
        assertEquals(activity.getString(R.string.versions) + "1.0",
                ((TextView) activity.findViewById(R.id.about_versions)).getText().toString());
    }
}
