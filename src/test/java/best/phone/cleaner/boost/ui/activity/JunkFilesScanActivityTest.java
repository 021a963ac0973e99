/*
 * Covers the junk screens with two tests. The first checks that SlideInRightAnimator leaves a
 * removed row where it was. The second writes three junk files to Robolectric's external storage,
 * scans them, and unselects the temp group. It then cleans, follows the result activity until its
 * result page shows, and opens boost from there. waitFor sleeps in real time so work off the main
 * thread can progress, and advances the main looper's clock so posted and delayed messages run.
 */
package best.phone.cleaner.boost.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.model.JunkGroup;
import best.phone.cleaner.boost.ui.anim.SlideInRightAnimator;
import best.phone.cleaner.boost.ui.view.junkprocess.JunkAnimView;
import best.phone.cleaner.boost.utils.JunkDataManager;
import best.phone.cleaner.boost.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class JunkFilesScanActivityTest {

    /**
     * Writes a zero-filled file of the given size, creating parent folders, so the size totals can
     * be predicted.
     */
    private static File file(String path, int bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
        return file;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 20 seconds of wall time; the assert fails with "timed out".
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Each 10 ms of real sleep advances the looper by 100 ms, so animation steps and
            // delays move ten times faster than the clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void aRemovedRowWaitsInPlaceForItsSlideOut() {
        View row = new View(RuntimeEnvironment.getApplication());
        row.layout(0, 0, 320, 64);
        // ViewHolder is abstract, so an empty anonymous subclass wraps the row.
        new SlideInRightAnimator().animateRemove(new RecyclerView.ViewHolder(row) {});
        // Right after animateRemove the row has not moved yet: its translation is still 0.
        assertEquals(0f, row.getTranslationX(), 0f);
    }

    @Test
    public void scanSelectAndCleanDeleteTheSelectedFilesAndShowTheResult() throws Exception {
        File apk = file("Download/old.apk", 1000);
        File log = file("logs/a.log", 2000);
        File temp = file("b.tmp", 3000);
        final JunkFilesScanActivity activity = Robolectric.buildActivity(JunkFilesScanActivity.class).setup().get();
        final View cleanButton = activity.findViewById(R.id.junk_clean_btn);

        waitFor(() -> cleanButton.getVisibility() == View.VISIBLE);

        TextView selected = activity.findViewById(R.id.storage_selected);
        assertEquals(View.VISIBLE, selected.getVisibility());
        // 1000 + 2000 + 3000 = 6000 bytes, and 6000 / 1024 ≈ 5.86 shows as 5.9KB.
        assertEquals("Selected: 5.9KB", selected.getText().toString());
        RecyclerView list = activity.findViewById(R.id.junk_list);
        // Group headers take the first adapter positions, so position 2 is the temp group,
        // matching index 2 in JunkDataManager.
        JunkGroup.ExpandableHeaderViewHolder tempRow = (JunkGroup.ExpandableHeaderViewHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals(View.VISIBLE, tempRow.sizeText.getVisibility());
        assertEquals(View.GONE, tempRow.loadingView.getVisibility());

        // Unselecting the temp group unselects its file and the selected size follows.
        tempRow.checkBox.performClick();
        assertFalse(JunkDataManager.getInstance(activity).getJunkGroups().get(2).children.get(0).checked);
        // With the 3000-byte temp file unselected, 3000 bytes remain: 3000 / 1024 ≈ 2.93, shown as
        // 2.9KB.
        assertEquals("Selected: 2.9KB", selected.getText().toString());

        cleanButton.performClick();
        Intent[] started = new Intent[1];
        // A one-element array lets the lambda store the intent, because captured locals must be
        // effectively final.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(JunkCleanResultActivity.class.getName(), started[0].getComponent().getClassName());
        // The 1000-byte apk plus the 2000-byte log are cleaned, giving 3000; the temp file is
        // kept.
        assertEquals(3000L, started[0].getLongExtra("memory", 0));
        assertTrue(PreferenceUtils.isCleanedRecently(activity));

        final JunkCleanResultActivity result = Robolectric.buildActivity(JunkCleanResultActivity.class, started[0]).setup().get();
        // Deletion is only awaited after the result activity is built, so the files may still
        // exist when it starts.
        waitFor(() -> !apk.exists() && !log.exists());
        assertTrue(temp.exists());

        // The host runs no draw pass: the bin animation is drawn here, frame by frame.
        final JunkAnimView anim = result.findViewById(R.id.progress);
        // Math.max keeps the bitmap at least 1x1, because the view may have zero size and
        // createBitmap rejects zero dimensions.
        final Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, anim.getWidth()), Math.max(1, anim.getHeight()), Bitmap.Config.ARGB_8888));
        final View resultPage = result.findViewById(R.id.junk_result_ll);
        waitFor(() -> {
            anim.draw(canvas);
            return resultPage.getVisibility() == View.VISIBLE;
        });
        // 3000 bytes appears as the number 2.9, matching the selected size shown before cleaning.
        assertEquals("2.9", ((TextView) result.findViewById(R.id.result_mem_title_tv)).getText().toString());
        result.findViewById(R.id.open_func_boost).performClick();
        assertEquals(BoostScanActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
