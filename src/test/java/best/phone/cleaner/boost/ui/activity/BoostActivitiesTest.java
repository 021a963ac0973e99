/*
 * Tests the boost screens against BoostHost's device. BoostScanActivity lists the running user
 * apps with a memory total, and unchecking a row lowers that total. The boost button hands the
 * checked apps and the freed memory to BoostResultActivity, which kills them and shows a result
 * card. Scanning and killing run off the main thread and through animations, so each step waits
 * with BoostHost.waitFor on a view's visibility or another condition. Rows are read after a forced
 * measure and layout of the RecyclerView at a fixed size.
 */
package best.phone.cleaner.boost.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import best.phone.cleaner.boost.BoostHost;
import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.ui.activity.adapter.BoostScanRecyclerAdapter;
import best.phone.cleaner.boost.utils.MemoryFormatter;
import best.phone.cleaner.boost.utils.PreferenceUtils;
import best.phone.cleaner.boost.utils.memory.AppProcessInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostHost.ProcessMemory.class)
public class BoostActivitiesTest {

    /**
     * Byte values for the 3000 and 1000 passed to running(). The asserted total of A + B shows
     * that those figures are read as units of 1024 bytes.
     */
    private static final long A = 3000 * 1024L;
    private static final long B = 1000 * 1024L;

    @Test
    public void scanListsRunningAppsUncheckingFollowsTheTotalAndBoostOpensTheResult() throws Exception {
        new BoostHost().install("com.user.a", false).install("com.user.b", false)
                .running("com.user.b", 1000).running("com.user.a", 3000);
        final Activity scan = Robolectric.buildActivity(BoostScanActivity.class).setup().get();
        final View button = scan.findViewById(R.id.boost_clean_btn);
        BoostHost.waitFor(visible(button));

        // Each row title is the label that BoostHost gives the installed package.
        assertEquals("[Label com.user.a, Label com.user.b]", rows(scan).toString());
        assertEquals(size(A + B), text(scan, R.id.head_memory_size));
        assertTrue(text(scan, R.id.head_memory_use).contains(" / "));

        // Clicking row 1 (com.user.b) unchecks it, so the total drops from A + B to A.
        row(scan, 1).findViewById(R.id.item_container).performClick();
        assertEquals(size(A), text(scan, R.id.head_memory_size));

        button.performClick();
        // Waiting for the button to disappear lets the boost finish before the started activity is
        // read.
        BoostHost.waitFor(visible(button, View.GONE));
        Intent result = shadowOf(scan).getNextStartedActivity();
        assertEquals(BoostResultActivity.class.getName(), result.getComponent().getClassName());
        // Only the checked app goes along: the freed memory is A, and the kill list holds only
        // com.user.a.
        assertEquals(A, result.getLongExtra("memory", 0));
        List<AppProcessInfo> kill = result.getParcelableArrayListExtra("boost_kill_list");
        assertEquals("com.user.a", kill.get(0).packageName);
        assertEquals(1, kill.size());

        // Within two minutes of the boost, start opens the result in its already-boosted mode.
        BoostScanActivity.start(BoostHost.app(), null, null);
        Intent again = shadowOf(BoostHost.app()).getNextStartedActivity();
        assertEquals(BoostResultActivity.class.getName(), again.getComponent().getClassName());
        // A memory extra of 0 marks the result screen's already-boosted mode.
        assertEquals(0, again.getLongExtra("memory", 0));
        // 121 seconds is just past two minutes, so start opens the scan screen again.
        PreferenceUtils.setLastBoostTime(BoostHost.app(), System.currentTimeMillis() - 121 * 1000L);
        BoostScanActivity.start(BoostHost.app(), null, null);
        assertEquals(BoostScanActivity.class.getName(),
                shadowOf(BoostHost.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyScanStillShowsTheBoostButton() throws Exception {
        // A fresh host with no apps installed or running.
        new BoostHost();
        Activity scan = Robolectric.buildActivity(BoostScanActivity.class).setup().get();
        // Both the header and the boost button must appear even when the scan finds nothing.
        BoostHost.waitFor(visible(scan.findViewById(R.id.recycle_head)));
        BoostHost.waitFor(visible(scan.findViewById(R.id.boost_clean_btn)));
    }

    @Test
    public void newItemsReplaceTheShownRows() throws Exception {
        new BoostHost().install("com.user.a", false).running("com.user.a", 3000);
        Activity scan = Robolectric.buildActivity(BoostScanActivity.class).setup().get();
        BoostHost.waitFor(visible(scan.findViewById(R.id.boost_clean_btn)));
        AppProcessInfo b = new AppProcessInfo();
        b.appName = "B";
        RecyclerView rv = (RecyclerView) scan.findViewById(R.id.run_app_recycler_view);
        ((BoostScanRecyclerAdapter) rv.getAdapter()).setItems(Arrays.asList(b, b));
        // The row titles come from the new items right away; both rows show the same object.
        assertEquals("[B, B]", rows(scan).toString());
        // The old row slides out; once every animation ends, only the new rows stay attached.
        BoostHost.waitFor(() -> !rv.getItemAnimator().isRunning());
        // Without this wait, the outgoing row would still be attached while it animates, giving
        // more than two children.
        assertEquals(2, rv.getChildCount());
    }

    @Test
    public void resultKillsTheSelectedAppsShowsTheFreedMemoryAndItsCardOpensScreens() throws Exception {
        AppProcessInfo app = new AppProcessInfo();
        app.packageName = "com.user.a";
        // Started with A bytes and one app to kill. The queued intent is then used to build the
        // activity, so it receives the same extras.
        BoostResultActivity.start(BoostHost.app(), A, new ArrayList<>(Collections.singletonList(app)));
        Intent intent = shadowOf(BoostHost.app()).getNextStartedActivity();
        final Activity result = Robolectric.buildActivity(BoostResultActivity.class, intent).setup().get();
        final View card = result.findViewById(R.id.boost_no_full_result_layout);
        BoostHost.waitFor(visible(card));

        final ActivityManager am = (ActivityManager) result.getSystemService(Context.ACTIVITY_SERVICE);
        BoostHost.waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return "com.user.a".equals(shadowOf(am).getBackgroundPackage());
            }
        });
        // The title shows the freed memory passed in, formatted the same way as size(A).
        assertEquals(size(A), text(result, R.id.result_mem_title_tv));

        result.findViewById(R.id.open_func_ignorelist).performClick();
        assertEquals(IgnoreListActivity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        result.findViewById(R.id.open_func_boost).performClick();
        assertEquals(BoostScanActivity.class.getName(),
                shadowOf(BoostHost.app()).getNextStartedActivity().getComponent().getClassName());
        // Opening the boost screen from the card also finishes this result screen.
        assertTrue(result.isFinishing());
    }

    @Test
    public void alreadyBoostedResultHoldsItsMessageForTwoSecondsBeforeTheCard() {
        long start = SystemClock.uptimeMillis();
        // The host runs every animation to its end: the 400 ms message, 2 s on screen, 400 ms fade.
        Activity result = Robolectric.buildActivity(BoostResultActivity.class).setup().get();
        assertEquals(View.VISIBLE, result.findViewById(R.id.boost_no_full_result_layout).getVisibility());
        assertTrue(SystemClock.uptimeMillis() - start >= 2800);
        assertEquals(result.getString(R.string.boost_already_boosted), text(result, R.id.boost_result_text));
    }

    private static Callable<Boolean> visible(View view) {
        return visible(view, View.VISIBLE);
    }

    /**
     * Returns a condition rather than a value, so waitFor re-reads the visibility on every poll.
     */
    private static Callable<Boolean> visible(final View view, final int visibility) {
        return new Callable<Boolean>() {
            @Override public Boolean call() {
                return view.getVisibility() == visibility;
            }
        };
    }

    private static String size(long bytes) {
        // Uses the app's own formatter, so the expected strings match the shown text exactly.
        return MemoryFormatter.format(BoostHost.app(), bytes).value;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(Activity activity, int position) {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.run_app_recycler_view);
        // An exact 480×1600 measure and layout attaches the rows. findViewByPosition returns only
        // attached views, so without this pass it would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static List<String> rows(Activity activity) {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.run_app_recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(activity, i).findViewById(R.id.app_title)).getText().toString());
        }
        return names;
    }
}
