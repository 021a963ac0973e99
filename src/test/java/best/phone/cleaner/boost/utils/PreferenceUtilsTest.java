package best.phone.cleaner.boost.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void secondGettersReturnTheDefaultForAnAbsentKeyAndOtherwiseTheStoredValue() {
        assertEquals("def", PreferenceUtils.getString2(context, "lct", "def"));
        assertEquals(-1L, PreferenceUtils.getLong2(context, "fetch_remote_config_time", -1));
        assertEquals(-1, PreferenceUtils.getInt2(context, "ad_type_current_index", -1));
        // RemoteConfigManager installs its default ad types only when this is null.
        assertNull(PreferenceUtils.getStringSet2(context, "ad_types"));

        PreferenceUtils.putString(context, "lct", "simple");
        PreferenceUtils.putValue(context, "fetch_remote_config_time", 42L);
        PreferenceUtils.putValue(context, "ad_type_current_index", 2);
        PreferenceUtils.putStringSet(context, "ad_types", Collections.singleton("du"));
        assertEquals("simple", PreferenceUtils.getString2(context, "lct", "def"));
        assertEquals(42L, PreferenceUtils.getLong2(context, "fetch_remote_config_time", -1));
        assertEquals(2, PreferenceUtils.getInt2(context, "ad_type_current_index", -1));
        assertEquals(Collections.singleton("du"), PreferenceUtils.getStringSet2(context, "ad_types"));
    }

    @Test
    public void rateUsIsDueAfterTwoOptimizeAllsUntilTheUserRated() {
        PreferenceUtils.incrementOptimizeAllTimes(context);
        assertFalse(PreferenceUtils.shouldShowRateUs(context));
        PreferenceUtils.incrementOptimizeAllTimes(context);
        assertTrue(PreferenceUtils.shouldShowRateUs(context));

        PreferenceUtils.setShowRateUsTime(context, 0L);
        PreferenceUtils.setShowRateUs(context, true);
        assertFalse(PreferenceUtils.shouldShowRateUs(context));
    }
}
