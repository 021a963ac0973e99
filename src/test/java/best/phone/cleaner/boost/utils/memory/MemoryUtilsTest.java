/*
 * Robolectric tests for three things: the running-app scan in MemoryUtils, the per-package merge
 * in ProcessInfoList, and the memory percentage reported around a boost. BoostHost.ProcessMemory
 * is installed as a shadow for every test. The scan tests build a fake device with BoostHost,
 * listing its installed, running and home packages, and check which packages the scan keeps and in
 * what order. The second scan test also installs RunningApps, so its process list comes from
 * AndroidProcesses. The percent test sets the available memory on the shadowed ActivityManager,
 * then moves the stored last-boost time to either side of the two-minute window.
 */
package best.phone.cleaner.boost.utils.memory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Parcel;

import best.phone.cleaner.boost.BoostHost;
import best.phone.cleaner.boost.ignore.IgnoreListManager;
import best.phone.cleaner.boost.model.JunkDetails;
import best.phone.cleaner.boost.utils.PreferenceUtils;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostHost.ProcessMemory.class)
public class MemoryUtilsTest {

    @Test
    public void scanLeavesOutIgnoredSystemHomeAndSelfAndMergesOnePackage() {
        Context app = BoostHost.app();
        // com.user.a runs twice, at 11 and 12, so its merged entry is expected at (11 + 12) * 1024
        // = 23552. That is below com.user.c at 30 * 1024, which puts c first. com.user.gone runs
        // but is never installed, and it is expected to drop out along with the ignored, home,
        // settings, system and own entries.
        new BoostHost().install("com.user.a", false).install("com.user.c", false)
                .install("com.user.ignored", false).install("com.user.home", false)
                .install("com.android.settings", false)
                .home("com.user.home")
                .running("com.user.a", 11).running("com.user.ignored", 50).running("com.user.home", 60)
                .running("com.android.settings", 70).running("system", 80).running(app.getPackageName(), 90)
                .running("com.user.gone", 95).running("com.user.c", 30).running("com.user.a", 12);
        // The ignore entry must be added before the scan below for com.user.ignored to be left
        // out.
        JunkDetails ignored = new JunkDetails();
        ignored.packageName = "com.user.ignored";
        IgnoreListManager.getInstance(app).addIgnored(ignored);

        List<AppProcessInfo> apps = MemoryUtils.getRunningAppProcesses(app, null);

        List<String> names = new ArrayList<>();
        for (AppProcessInfo info : apps) {
            names.add(info.packageName);
        }
        // Largest first; com.user.a's two services are one entry with their memory summed.
        assertEquals("[com.user.c, com.user.a]", names.toString());
        assertEquals(23 * 1024, apps.get(1).memorySize);
        assertEquals("Label com.user.a", apps.get(1).appName);
    }

    @Test
    @Config(shadows = RunningApps.class, instrumentedPackages = "com.jaredrummler.android.processes")
    public void lollipopScanSkipsAProcessThatIsNoPackageAndGoesOn() {
        // Raising SDK_INT to M makes the scan take the branch named in the test, which the
        // RunningApps shadow feeds.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        new BoostHost().install("com.user.a", false);
        List<AppProcessInfo> apps = MemoryUtils.getRunningAppProcesses(BoostHost.app(), null);
        // com.user.gone is not an installed package, so it is skipped, and the scan goes on to
        // com.user.a rather than stopping.
        assertEquals(1, apps.size());
        assertEquals("com.user.a", apps.get(0).packageName);
    }

    /** Our own process, once as a name that is no package and once as com.user.a. */
    @Implements(AndroidProcesses.class)
    public static class RunningApps {
        @Implementation
        protected static List<AndroidAppProcess> getRunningAppProcesses() {
            List<AndroidAppProcess> list = new ArrayList<>();
            for (String name : new String[]{"com.user.gone", "com.user.a"}) {
                // The writes follow the order in which AndroidAppProcess.CREATOR reads its fields
                // back. setDataPosition(0) rewinds the parcel so that reading starts at the name.
                // Both entries carry this test process's own pid.
                Parcel parcel = Parcel.obtain();
                parcel.writeString(name);
                parcel.writeInt((int) ProcessHandle.current().pid());
                parcel.writeByte((byte) 0);
                parcel.writeInt(10000);
                parcel.setDataPosition(0);
                list.add(AndroidAppProcess.CREATOR.createFromParcel(parcel));
            }
            return list;
        }
    }

    @Test
    public void processInfoListMergesSamePackage() {
        ProcessInfoList list = new ProcessInfoList();
        list.add(process("p", 100));
        list.add(process("q", 5));
        // "p" is added a second time, so it merges into the existing entry: 100 + 20 = 120. The
        // list stays at two entries, with p still first.
        list.add(process("p", 20));
        assertEquals(2, list.size());
        assertEquals(120, ((AppProcessInfo) list.get(0)).memorySize);
    }

    @Test
    public void memoryPercentIsLiveUnlessBoostedInTheLastTwoMinutes() {
        Context app = BoostHost.app();
        long total = MemoryUtils.getTotalMemory();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // A quarter of total RAM free means three quarters in use, so the live percent is expected
        // at 75, within 1 for rounding.
        memoryInfo.availMem = total / 4;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);

        assertEquals(75, MemoryUtils.getCurrentMemoryPercent(app), 1);

        // A boost of a quarter of the RAM from 75 % leaves 50 %, stored as the cleaned percent.
        int after = MemoryUtils.calcRemainingPercent(total / 4, 75);
        assertEquals(50, after, 1);
        PreferenceUtils.setCleanedMemoryPercent(app, after);
        // 100 s ago is inside the two-minute window, so the stored 50 is expected exactly, not the
        // live 75.
        PreferenceUtils.setLastBoostTime(app, System.currentTimeMillis() - 100 * 1000L);
        assertEquals(after, MemoryUtils.getCurrentMemoryPercent(app));

        // 121 s ago is past the 120 s window, so the percent falls back to the live figure of 75.
        PreferenceUtils.setLastBoostTime(app, System.currentTimeMillis() - 121 * 1000L);
        assertEquals(75, MemoryUtils.getCurrentMemoryPercent(app), 1);
    }

    private static AppProcessInfo process(String pkg, long memory) {
        AppProcessInfo info = new AppProcessInfo();
        info.packageName = pkg;
        info.memorySize = memory;
        return info;
    }
}
