/*
 * Builds the result view directly and checks which texts and guide cards updateResult shows for
 * the boost and junk-clean sources. The two helpers only read a child's text or visibility by id.
 */
package best.phone.cleaner.boost.ui.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class CleanResultViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    @Test
    public void boostResultShowsTheFreedSizeSplitAndTheIgnoreListAndJunkGuides() {
        CleanResultView view = new CleanResultView(context);
        // 1572864 bytes is 1.5 × 1048576, so the size splits into "1.5" and "MB".
        view.updateResult(1572864, "from_phone_boost");

        assertEquals("1.5", text(view, R.id.result_mem_title_tv));
        assertEquals("MB", text(view, R.id.memory_unit));
        assertEquals(View.GONE, visibility(view, R.id.has_done_tv));
        assertEquals(View.VISIBLE, visibility(view, R.id.guide_ignore_list));
        assertEquals(View.VISIBLE, visibility(view, R.id.guide_junk_clean));
        // The card for the feature that just ran is hidden, while the other guides stay visible.
        assertEquals(View.GONE, visibility(view, R.id.guide_phone_boost));
        assertEquals(View.VISIBLE, visibility(view, R.id.guide_cpu_cooler));
    }

    @Test
    public void junkCleanWithNothingFreedShowsTheDoneTextAndTheBoostGuideOnly() {
        // A cool time of now is what hides the CPU cooler card below.
        PreferenceUtils.setLastCoolTime(context, System.currentTimeMillis());
        CleanResultView view = new CleanResultView(context);
        view.updateResult(0, "from_junk_clean");

        // With nothing freed, the size keeps its space but is not shown (INVISIBLE, not GONE), and
        // the done text appears instead.
        assertEquals(View.INVISIBLE, visibility(view, R.id.memory_text));
        assertEquals(View.VISIBLE, visibility(view, R.id.has_done_tv));
        assertEquals(context.getString(R.string.has_been_cleaned), text(view, R.id.has_done_tv));
        assertEquals(View.VISIBLE, visibility(view, R.id.guide_phone_boost));
        assertEquals(View.GONE, visibility(view, R.id.guide_ignore_list));
        assertEquals(View.GONE, visibility(view, R.id.guide_cpu_cooler));
    }
}
