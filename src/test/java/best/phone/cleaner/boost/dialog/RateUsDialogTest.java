/*
 * Checks where each button of RateUsDialog leads; every button must also dismiss the dialog, which
 * click() asserts. The like button opens the app's store page, pinned to the Play Store package.
 * When no activity can take that intent, it opens a browser and still counts as rated. Dislike
 * opens FeedbackActivity, and close starts nothing.
 */
package best.phone.cleaner.boost.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.ui.activity.settings.FeedbackActivity;
import best.phone.cleaner.boost.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class RateUsDialogTest {

    /**
     * The page is built from the app's package id, and both like tests expect exactly this URI.
     */
    private static final String STORE_PAGE =
            "https://play.google.com/store/apps/details?id=best.phone.cleaner.boost";
    private Activity activity;
    private RateUsDialog dialog;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new RateUsDialog(activity);
        dialog.show();
    }

    private void click(int id) {
        dialog.findViewById(id).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void likeOpensTheStorePage() {
        click(R.id.like_it);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(STORE_PAGE), intent.getData());
        assertEquals("com.android.vending", intent.getPackage());
    }

    @Test
    public void withoutTheStoreAppLikeOpensTheBrowserAndCountsAsRated() {
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException. The store-pinned intent therefore fails, and only the https
        // VIEW filter registered below can take the fallback.
        shadowOf(activity.getApplication()).checkActivities(true);
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, filter);

        click(R.id.like_it);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(STORE_PAGE), intent.getData());
        // A null package shows the fallback intent is not pinned, so any matching browser may
        // handle it.
        assertNull(intent.getPackage());
        // Counted as rated, the prompt is not due again.
        PreferenceUtils.putValue(activity, "optimize_all_times", 2);
        assertFalse(PreferenceUtils.shouldShowRateUs(activity));
    }

    @Test
    public void dislikeOpensFeedbackAndCloseOnlyCloses() {
        click(R.id.dislike);
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        dialog = new RateUsDialog(activity);
        dialog.show();
        click(R.id.close_dialog);
        // null shows that close recorded no started activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
