/*
 * Drives the ignore-list screen and its add screen end to end under Robolectric, with BoostHost
 * faking installed packages and, through the shadow in @Config, process memory. The ignore set is
 * seeded through PreferenceUtils, rows are removed and added by clicks, and the test checks both
 * what each screen lists and what gets persisted. The row and rows helpers force a measure and
 * layout pass so the RecyclerView has child views to read. The last step checks that the persisted
 * set leaves ignored apps out of a running-process scan.
 */
package best.phone.cleaner.boost.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import best.phone.cleaner.boost.BoostHost;
import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.utils.PreferenceUtils;
import best.phone.cleaner.boost.utils.memory.MemoryUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostHost.ProcessMemory.class)
public class IgnoreListActivityTest {

    @Test
    public void removeAndAddAppsAndTheNextScanLeavesIgnoredOut() throws Exception {
        // Three user apps and one system app; the add screen is expected to list only the user
        // apps, so org.sys never appears in a row.
        BoostHost host = new BoostHost().install("com.user.a", false).install("com.user.b", false)
                .install("com.user.c", false).install("org.sys", true);
        PreferenceUtils.setIgnoreSet(BoostHost.app(), Collections.singleton("com.user.a"));

        ActivityController<IgnoreListActivity> list = Robolectric.buildActivity(IgnoreListActivity.class).setup();
        final IgnoreListActivity activity = list.get();
        // The add button becoming visible is the signal that the ignore list has finished loading.
        BoostHost.waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return activity.findViewById(R.id.add_btn).getVisibility() == View.VISIBLE;
            }
        });
        // Labels from the fake host read "Label " followed by the package name.
        assertEquals("[Label com.user.a]", rows(activity).toString());

        row(activity, 0).findViewById(R.id.img_delete).performClick();
        assertEquals("[]", rows(activity).toString());

        activity.findViewById(R.id.add_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        IgnoreListAddActivity add = Robolectric.buildActivity(IgnoreListAddActivity.class, next).setup().get();
        // The app just removed from the ignore list comes last.
        assertEquals("[Label com.user.b, Label com.user.c, Label com.user.a]", rows(add).toString());
        row(add, 0).findViewById(R.id.img_delete).performClick();
        assertEquals("[Label com.user.c, Label com.user.a]", rows(add).toString());

        // Pausing and resuming makes the list pick up the set changed on the add screen: a was
        // removed and b added, so only b remains.
        list.pause().resume();
        assertEquals("[Label com.user.b]", rows(activity).toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ignore_click_tips_tv).getVisibility());
        list.pause().stop().destroy();
        // Destroying the activity first means the preference is read only after the screen's
        // lifecycle has ended.
        assertEquals(Collections.singleton("com.user.b"), PreferenceUtils.getIgnoreSet(BoostHost.app()));

        // Both b and c run, but b is ignored, so only c is counted and the scan returns 1.
        host.running("com.user.b", 10).running("com.user.c", 11);
        assertEquals(1, MemoryUtils.getRunningAppProcesses(BoostHost.app(), null).size());
    }

    private static View row(android.app.Activity activity, int position) {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.ignore_list_rv);
        // Idling applies pending adapter updates before the layout pass.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // An exact 480x1600 size gives the layout room to attach rows; without a layout pass
        // findViewByPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static List<String> rows(android.app.Activity activity) {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.ignore_list_rv);
        List<String> names = new ArrayList<>();
        // Each label lookup re-runs row(), so every position must fit inside the 1600 pixel height
        // to be laid out.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(activity, i).findViewById(R.id.app_name)).getText().toString());
        }
        return names;
    }
}
