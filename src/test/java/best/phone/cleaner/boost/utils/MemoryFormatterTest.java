/*
 * Checks where MemoryFormatter.format switches units and how many decimals each unit gets. split
 * joins the value and unit with "|".
 */
package best.phone.cleaner.boost.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MemoryFormatterTest {

    private static String split(long bytes) {
        Context context = RuntimeEnvironment.getApplication();
        FormattedSize size = MemoryFormatter.format(context, bytes);
        return size.value + "|" + size.unit;
    }

    @Test
    public void splitsNumberAndUnitAtEachStep() {
        // 1023 stays in bytes with no decimals, and 1024 is the first KB.
        assertEquals("1023|B", split(1023));
        assertEquals("1.0|KB", split(1024));
        assertEquals("1.0|MB", split(1024 * 1024));
        // GB shows two decimals, while KB and MB show one.
        assertEquals("1.00|GB", split(1024L * 1024 * 1024));
    }
}
