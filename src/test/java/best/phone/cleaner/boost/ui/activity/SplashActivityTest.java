/*
 * Launches the app's launcher activity with a StandInServer acting as HTTP proxy and serving a
 * config file. It checks that the first launch time is recorded and ControlService started.
 * MainActivity must open with new-task and clear-task flags, the splash must finish, and the
 * remote config fetch must stamp its time. RemoteConfigManager's cached instance is cleared first
 * so a fresh one fetches through the proxy. The server is stopped in finally even when an
 * assertion fails.
 */
package best.phone.cleaner.boost.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import best.phone.cleaner.boost.MainActivity;
import best.phone.cleaner.boost.service.ControlService;
import best.phone.cleaner.boost.utils.PreferenceUtils;
import best.phone.cleaner.boost.utils.config.RemoteConfigManager;

import example.StandInServer;

import java.io.File;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SplashActivityTest {

    /**
     * A new temporary folder per test gives the server a writable directory.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void launcherRecordsTheFirstLaunchStartsServicesFetchesConfigAndHandsOverToMain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the static "instance" field stops an instance left by an earlier test from
        // being reused.
        ReflectionHelpers.setStaticField(RemoteConfigManager.class, "instance", null);
        StandInServer server = StandInServer.start(0, new File("stubs/example/config.json"), tmp.newFolder());
        server.useAsHttpProxy();
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The manifest's launcher entry must resolve to SplashActivity.
            assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            long first = PreferenceUtils.getFirstLauncherTime(app);
            // Any stored value other than -1 shows the first launch was written.
            assertNotEquals(-1, first);

            assertEquals(ControlService.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
            shadowOf(Looper.getMainLooper()).idle();
            Intent main = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            // Masking keeps only these two flags for the comparison, so other flags on the intent
            // don't matter.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                    main.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            // One second of looper time lets the splash's delayed finish run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertTrue(splash.isFinishing());

            // The served config arrives: its fetch time is stamped.
            long end = System.currentTimeMillis() + 10000;
            while (PreferenceUtils.getLong(app, "fetch_remote_config_time", -1) == -1
                    && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotEquals(-1, PreferenceUtils.getLong(app, "fetch_remote_config_time", -1));

            // A later launch keeps the first launch time.
            Robolectric.buildActivity(SplashActivity.class, launch).setup();
            assertEquals(first, PreferenceUtils.getFirstLauncherTime(app));
        } finally {
            server.stop();
        }
    }
}
