/*
 * Checks how AdHelper builds placement ids from stored ids and falls back to defaults.
 */
package best.phone.cleaner.boost.utils.ads;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import best.phone.cleaner.boost.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void placementIdsUseTheStoredIdWithThePrefixOrTheDefault() {
        // With nothing stored, each getter returns the prefix followed by its default suffix.
        assertEquals("YOUR_FB_APP_ID_BC_FULL", AdHelper.getBannerAdId(context, true));
        assertEquals("YOUR_FB_APP_ID_CD_F", AdHelper.getCardAdId(context));

        // Ids arrive from remote config without the prefix, or already with it.
        PreferenceUtils.putString(context, "jc_f", "1234_5678");
        // The boolean picks the key: false reads "jc_f" and true reads "jc_full".
        PreferenceUtils.putString(context, "jc_full", "YOUR_FB_APP_ID_99");
        // An id without the prefix gets it added in front; one that already starts with it is used
        // as is.
        assertEquals("YOUR_FB_APP_ID_1234_5678", AdHelper.getJunkAdId(context, false));
        assertEquals("YOUR_FB_APP_ID_99", AdHelper.getJunkAdId(context, true));
    }

}
