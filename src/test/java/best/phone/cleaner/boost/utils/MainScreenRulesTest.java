package best.phone.cleaner.boost.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules behind the main screen's score and its rate-us prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenRulesTest {

    private static final long MINUTE = 60 * 1000L;
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void scoreIsFullRightAfterAnOptimizeAllThenFallsWithUsageAndTime() {
        long now = System.currentTimeMillis();
        PreferenceUtils.setLastOptimizeAll(context, now - 9 * MINUTE);
        assertEquals(100, CommonUtils.getRecommendedLevel(context, 90, 90));

        // Due (over 10 min) but not long due: 50 + 20 + (100-60)*15/100 + (100-40)*5/100.
        PreferenceUtils.setLastOptimizeAll(context, now - 11 * MINUTE);
        assertEquals(79, CommonUtils.getRecommendedLevel(context, 60, 40));

        // Long due (over 180 min) loses the 20; a boost and a clean just now add 15 and 5.
        PreferenceUtils.setLastOptimizeAll(context, now - 181 * MINUTE);
        assertEquals(59, CommonUtils.getRecommendedLevel(context, 60, 40));
        PreferenceUtils.setLastBoostTime(context, now);
        PreferenceUtils.setLastCleanTime(context, now);
        assertEquals(79, CommonUtils.getRecommendedLevel(context, 60, 40));

        // Low usage with every bonus would pass 100: the ring and the text stop at 100.
        PreferenceUtils.setLastOptimizeAll(context, now - 11 * MINUTE);
        assertEquals(100, CommonUtils.getRecommendedLevel(context, 0, 0));
    }

    @Test
    public void rateUsShowsAfterTwoOptimizeAllsAtMostOnceADayUntilRated() {
        PreferenceUtils.setLastOptimizeAll(context, System.currentTimeMillis());
        assertFalse(PreferenceUtils.shouldShowRateUs(context));

        PreferenceUtils.setLastOptimizeAll(context, System.currentTimeMillis());
        assertTrue(PreferenceUtils.shouldShowRateUs(context));
        assertFalse(PreferenceUtils.shouldShowRateUs(context));

        PreferenceUtils.setShowRateUsTime(context, System.currentTimeMillis() - 25 * 60 * MINUTE);
        PreferenceUtils.setShowRateUs(context, true);
        assertFalse(PreferenceUtils.shouldShowRateUs(context));
    }
}
