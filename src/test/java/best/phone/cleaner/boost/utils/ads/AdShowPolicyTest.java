/*
 * Checks how long AdShowPolicy.shouldShowAd waits after the last ad, which depends on the SIM
 * country. shownHoursAgo sets the shadow's SIM country and stores the last show time under
 * "du_lc_show_time".
 */
package best.phone.cleaner.boost.utils.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import best.phone.cleaner.boost.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdShowPolicyTest {
    private static final long HOUR = 60 * 60 * 1000L;

    private final Context context = RuntimeEnvironment.getApplication();

    private void shownHoursAgo(long hours, String simCountry) {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(simCountry);
        PreferenceUtils.putValue(context, "du_lc_show_time", System.currentTimeMillis() - hours * HOUR);
    }

    @Test
    public void showsOnFirstUse() {
        // Fresh preferences hold no show time, so the first call allows an ad.
        assertTrue(AdShowPolicy.shouldShowAd(context));
    }

    @Test
    public void listedCountriesWaitTwelveHours() {
        // "gb" gets the 12-hour wait, so 11 hours is too soon and 13 hours is enough.
        shownHoursAgo(11, "gb");
        assertFalse(AdShowPolicy.shouldShowAd(context));
        shownHoursAgo(13, "gb");
        assertTrue(AdShowPolicy.shouldShowAd(context));
    }

    @Test
    public void otherCountriesWaitTwentyFourHours() {
        // "us" gets the 24-hour wait, so 13 hours is still too soon.
        shownHoursAgo(13, "us");
        assertFalse(AdShowPolicy.shouldShowAd(context));
        shownHoursAgo(25, "us");
        assertTrue(AdShowPolicy.shouldShowAd(context));
    }
}
