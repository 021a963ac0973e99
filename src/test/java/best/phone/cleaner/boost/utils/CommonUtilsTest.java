package best.phone.cleaner.boost.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void recommendedLevelAddsTheRecentWorkAndStopsAtOneHundred() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        PreferenceUtils.putValue(context, "last_optimize_all", now - 11 * 60 * 1000L);
        // 50 + 20 (optimized within 3 h) + (100 - 60) * 15 / 100 + (100 - 40) * 5 / 100
        assertEquals(79, CommonUtils.getRecommendedLevel(context, 60, 40));

        PreferenceUtils.setLastBoostTime(context, now);
        PreferenceUtils.setLastCleanTime(context, now);
        assertEquals(100, CommonUtils.getRecommendedLevel(context, 0, 0));
    }
}
