/*
 * Checks CommonUtils.getRecommendedLevel against the optimize-all, boost and clean times kept in
 * preferences. It also checks PreferenceUtils.shouldShowRateUs against the optimize-all count and
 * the last time the prompt was shown.
 */
package best.phone.cleaner.boost.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The time windows behind the main screen's score and its rate-us prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenRulesTest {

    private static final long MINUTE = 60 * 1000L;
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void scoreIsFullForTenMinutesAfterAnOptimizeAllAndLosesItsBonusAfterThreeHours() {
        long now = System.currentTimeMillis();
        PreferenceUtils.putValue(context, "last_optimize_all", now - 9 * MINUTE);
        // Within ten minutes of an optimize-all the score is 100 whatever the inputs.
        assertEquals(100, CommonUtils.getRecommendedLevel(context, 90, 90));
        PreferenceUtils.putValue(context, "last_optimize_all", now - 179 * MINUTE);
        // Under three hours the bonus still applies: 59 from the formula below plus 20 gives 79.
        assertEquals(79, CommonUtils.getRecommendedLevel(context, 60, 40));
        // 50 + (100 - 60) * 15 / 100 + (100 - 40) * 5 / 100
        PreferenceUtils.putValue(context, "last_optimize_all", now - 181 * MINUTE);
        // Past three hours only the base formula is left: 50 + 6 + 3 = 59.
        assertEquals(59, CommonUtils.getRecommendedLevel(context, 60, 40));
        // A recent boost and clean add their bonuses, and the score stops at 100.
        PreferenceUtils.putValue(context, "last_optimize_all", now - 11 * MINUTE);
        PreferenceUtils.setLastBoostTime(context, now);
        PreferenceUtils.setLastCleanTime(context, now);
        // Inputs 0 and 0 give a base of 50 + 15 + 5 = 70. The boost and clean bonuses then bring
        // it to the cap of 100.
        assertEquals(100, CommonUtils.getRecommendedLevel(context, 0, 0));
    }

    @Test
    public void rateUsIsDueAfterTwoOptimizeAllsAndShowsAtMostOnceADay() {
        PreferenceUtils.incrementOptimizeAllTimes(context);
        assertFalse(PreferenceUtils.shouldShowRateUs(context));
        PreferenceUtils.incrementOptimizeAllTimes(context);
        // A due prompt answers true only once; that true call counts as a showing, so the next
        // call is false.
        assertTrue(PreferenceUtils.shouldShowRateUs(context));
        assertFalse(PreferenceUtils.shouldShowRateUs(context));
        PreferenceUtils.setShowRateUsTime(context, System.currentTimeMillis() - 23 * 60 * MINUTE);
        // 23 hours since the last showing is still inside the one-day window.
        assertFalse(PreferenceUtils.shouldShowRateUs(context));
        PreferenceUtils.setShowRateUsTime(context, System.currentTimeMillis() - 25 * 60 * MINUTE);
        assertTrue(PreferenceUtils.shouldShowRateUs(context));
    }
}
