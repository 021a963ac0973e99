/*
 * Drives BoostService through its binder. BoostHost installs one app and marks it as running. A
 * scan is started with a callback that captures the finished list, and killing the running apps is
 * then confirmed through the shadow ActivityManager. Both the scan and the kill finish off the
 * test thread, so BoostHost.waitFor polls for each outcome instead of asserting at once.
 */
package best.phone.cleaner.boost.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import best.phone.cleaner.boost.BoostHost;
import best.phone.cleaner.boost.utils.memory.AppProcessInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostHost.ProcessMemory.class)
public class BoostServiceTest {

    /**
     * Set by onScanFinished, possibly from the scan's thread. The waitFor poll reads it until it
     * is non-null.
     */
    private List<AppProcessInfo> result;

    @Test
    public void boundServiceScansRunningAppsAndKillsThem() throws Exception {
        new BoostHost().install("com.user.a", false).running("com.user.a", 11);
        // The service is created, and its onBind result is cast to BoostBinder. getService then
        // gives direct access to the created instance.
        final BoostService service = ((BoostService.BoostBinder) Robolectric.buildService(BoostService.class)
                .create().get().onBind(new Intent())).getService();
        service.setScanCallback(new BoostService.ScanCallback() {
            @Override public void onProgressChanged(int progress) { }
            @Override public void onAppScanned(AppProcessInfo process) { }
            @Override public void onScanFinished(List<AppProcessInfo> apps) {
                result = apps;
            }
        });
        service.startScan();
        // This is checked before any waiting, so startScan must mark the service as running
        // synchronously.
        assertTrue(service.isRunning());
        BoostHost.waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return result != null;
            }
        });

        // The host reports no process memory: the app is still listed, with 0 bytes.
        assertEquals(1, result.size());
        assertEquals("com.user.a", result.get(0).packageName);
        assertTrue(service.hasScanResult());
        assertFalse(service.isIdle());

        service.killRunningApps();
        final ActivityManager am = (ActivityManager) BoostHost.app().getSystemService(Context.ACTIVITY_SERVICE);
        BoostHost.waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                // The shadow records the last package passed to killBackgroundProcesses. Polling
                // for it shows that the asynchronous kill reached the scanned app.
                return "com.user.a".equals(shadowOf(am).getBackgroundPackage());
            }
        });
    }
}
