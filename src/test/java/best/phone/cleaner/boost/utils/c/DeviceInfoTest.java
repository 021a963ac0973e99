/*
 * Checks the device facts DeviceInfo reads from the display, Build, ActivityManager, StatFs and
 * the sticky battery broadcast, on a 360×640 dp xhdpi screen. Each test sets the Robolectric
 * shadows before it creates or queries DeviceInfo.
 */
package best.phone.cleaner.boost.utils.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceInfoTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void resolutionPutsTheHeightFirstAndAnEmptyModelReadsUnknown() {
        DeviceInfo info = new DeviceInfo(app);
        // xhdpi is twice mdpi, so 360×640 dp becomes 720×1280 px, written height first.
        assertEquals("1280x720", info.getResolution());
        ShadowBuild.setModel("");
        assertEquals("Unknown", info.getModel());
    }

    @Test
    public void ramAndStorageShowTotalAndFree() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 3 << 29 bytes is 1.5 GiB, shown as "1.50GB". The total is not pinned; it only has to end
        // in B.
        memoryInfo.availMem = 3L << 29;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        // With 4096-byte blocks, 1<<20 blocks make 4 GiB in total and 1<<18 available blocks make
        // 1 GiB free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 18, 1 << 18);
        DeviceInfo info = new DeviceInfo(app);

        assertTrue(info.getMemorySummary(), info.getMemorySummary().matches("Total: .+B \n Free: 1\\.50GB"));
        assertEquals(4L << 30, info.getTotalStorage());
        assertEquals(1L << 30, info.getAvailableStorage());
        assertEquals("Total: 4.00GB \n Free: 1.00GB", info.getStorageSummary());
    }

    @Test
    public void batteryLevelIsZeroWithoutABroadcastAndTakesTheScaleIntoAccount() {
        DeviceInfo info = new DeviceInfo(app);
        // No battery broadcast has been sent yet, so the level reads 0.
        assertEquals(0, info.getBatteryLevel());

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 114)
                .putExtra(BatteryManager.EXTRA_SCALE, 200));
        // The level is scaled to a percent: 114 / 200 = 57.
        assertEquals(57, info.getBatteryLevel());
    }
}
