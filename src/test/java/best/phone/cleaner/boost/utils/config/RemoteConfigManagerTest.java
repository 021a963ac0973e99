/*
 * Tests RemoteConfigManager against a local HTTP server that serves a JSON file and is installed
 * as the HTTP proxy, so the manager's config fetch reaches it. setUp clears the static singleton
 * so each test builds a new manager for its own context. Results are read back through
 * PreferenceUtils. The "fetch_remote_config_time" key is both the fetch throttle and the sign that
 * a config was applied. One test reports Play Services as available so the Firebase path runs
 * instead, and resets that afterwards.
 */
package best.phone.cleaner.boost.utils.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import best.phone.cleaner.boost.utils.PreferenceUtils;
import best.phone.cleaner.boost.utils.RequestQueueHolder;

import com.android.volley.RequestQueue;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import example.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RemoteConfigManagerTest {
    private static final long MINUTE = 60 * 1000L;
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private StandInServer server;
    private File config;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Without this reset, getInstance would hand back the manager built in an earlier test,
        // with its old context and state.
        ReflectionHelpers.setStaticField(RemoteConfigManager.class, "instance", null);
        context = RuntimeEnvironment.getApplication();
        config = tmp.newFile("config.json");
        // Port 0 lets the server pick any free port.
        server = StandInServer.start(0, config, tmp.newFolder("feedback"));
        server.useAsHttpProxy();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Serves the given config, clears the fetch time and refreshes until the config is applied. */
    private RemoteConfigManager refreshWith(String json) throws Exception {
        Files.write(config.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // Removing the fetch time lifts the 45-minute throttle, and it gives the loop below a
        // value to wait for.
        PreferenceUtils.getEditor(context).remove("fetch_remote_config_time").commit();
        RemoteConfigManager manager = RemoteConfigManager.getInstance(context);
        manager.refresh();
        long end = System.currentTimeMillis() + 10000;
        // Volley delivers the response through the main looper, so each pass idles it; -1 means
        // nothing has been applied yet.
        while (PreferenceUtils.getLong(context, "fetch_remote_config_time", -1) == -1) {
            shadowOf(Looper.getMainLooper()).idle();
            // After ten seconds without an applied config the test fails instead of hanging.
            if (System.currentTimeMillis() > end) {
                fail("config not applied");
            }
            Thread.sleep(20);
        }
        return manager;
    }

    @Test
    public void refreshAppliesTheServedConfig() throws Exception {
        RemoteConfigManager manager = refreshWith(
                "{\"bl\":true,\"sl_d\":5,\"lct\":\"w\",\"lctv\":1,\"as\":{\"bc\":{\"f\":\"id-1\"}}}");
        assertTrue(PreferenceUtils.isBatteryLockEnabled(context));
        assertEquals(5, PreferenceUtils.getInt(context, "f_lc_d", -1));
        assertEquals("id-1", PreferenceUtils.getString(context, "bc_f", null));
        // lctv at or above this version forces the "a" lock type at once.
        assertEquals("a", manager.getLockType());
    }

    @Test
    public void withPlayServicesRefreshAppliesTheFirebaseValues() {
        // With Play Services reported available, refresh applies the Firebase values before it
        // returns, so no polling is needed.
        GoogleApiAvailability.getInstance().setResult(ConnectionResult.SUCCESS);
        try {
            FirebaseRemoteConfig firebase = FirebaseRemoteConfig.getInstance();
            // "sl" asks for the simple locker, "fbl" 1 forces the battery lock on and "fsl" -1
            // leaves the simple locker unforced.
            firebase.setRemoteValue("sl", true);
            firebase.setRemoteValue("fbl", 1);
            firebase.setRemoteValue("fsl", -1);
            firebase.setRemoteValue("sl_d", 5);
            PreferenceUtils.getEditor(context).remove("fetch_remote_config_time").commit();
            RemoteConfigManager.getInstance(context).refresh();
            assertTrue(PreferenceUtils.isBatteryLockEnabled(context));
            assertTrue(PreferenceUtils.isSimpleLockerOpen(context));
            assertEquals(5, PreferenceUtils.getInt(context, "f_lc_d", -1));
        } finally {
            // Restores the missing result so later tests take the HTTP path again.
            GoogleApiAvailability.getInstance().setResult(ConnectionResult.SERVICE_MISSING);
        }
    }

    @Test
    public void refreshFetchesAtMostEvery45Minutes() {
        // The queue is shared through RequestQueueHolder, so the listener is removed in finally to
        // keep it out of other tests.
        RequestQueue queue = RequestQueueHolder.getRequestQueue(context);
        AtomicInteger queued = new AtomicInteger();
        RequestQueue.RequestEventListener listener = (request, event) -> {
            // Counts only queued requests to the config host.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED
                    && request.getUrl().contains("config.example")) {
                queued.incrementAndGet();
            }
        };
        queue.addRequestEventListener(listener);
        try {
            long now = System.currentTimeMillis();
            // 44 minutes since the last fetch is inside the 45-minute window, so no request is
            // queued.
            PreferenceUtils.putValue(context, "fetch_remote_config_time", now - 44 * MINUTE);
            RemoteConfigManager.getInstance(context).refresh();
            assertEquals(0, queued.get());
            // 46 minutes is past the window, so exactly one fetch is queued.
            PreferenceUtils.putValue(context, "fetch_remote_config_time", now - 46 * MINUTE);
            RemoteConfigManager.getInstance(context).refresh();
            assertEquals(1, queued.get());
        } finally {
            queue.removeRequestEventListener(listener);
        }
    }

    @Test
    public void lockSwitchRules() throws Exception {
        // Closed by the user less than 8 hours ago: even a forced switch waits.
        PreferenceUtils.setBatteryCloseTime(context, System.currentTimeMillis());
        // fbl 1 would force the lock on, but a close time of now keeps it off.
        refreshWith("{\"fbl\":1}");
        assertFalse(PreferenceUtils.isBatteryLockEnabled(context));

        // Later, a user who chose keeps the choice against the wished value...
        PreferenceUtils.setBatteryCloseTime(context, System.currentTimeMillis() - 9 * 60 * MINUTE);
        // Marks that the user has chosen, so the wished values "bl" and "sl" no longer override
        // the stored ones.
        PreferenceUtils.markUserInit(context);
        refreshWith("{\"bl\":true,\"sl\":true,\"fbl\":-1,\"fsl\":-1}");
        assertFalse(PreferenceUtils.isBatteryLockEnabled(context));
        assertFalse(PreferenceUtils.isSimpleLockerOpen(context));

        // ...but not against a forced one: fbl 1 turns on, fsl 0 turns off.
        PreferenceUtils.putValue(context, "simple_locker_open_key", true);
        refreshWith("{\"fbl\":1,\"fsl\":0}");
        // Nine hours after the close, fbl 1 wins over the user's choice.
        assertTrue(PreferenceUtils.isBatteryLockEnabled(context));
        assertFalse(PreferenceUtils.isSimpleLockerOpen(context));
    }

    @Test
    public void lockAdTypeGoesRoundAndSurvivesAListOfUnknownTypes() throws Exception {
        RemoteConfigManager manager = RemoteConfigManager.getInstance(context);
        HashSet<String> seen = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            // Successive calls step through du, mv and al, so three calls see all three.
            seen.add(manager.getLcAdType());
        }
        assertEquals(new HashSet<>(Arrays.asList("du", "mv", "al")), seen);

        refreshWith("{\"adx\":[\"fb\"]}");
        // "fb" is not one of the known types, and the result must still be one of the three.
        assertTrue(seen.contains(manager.getLcAdType()));
    }

    @Test
    public void storedProbabilitiesPickTheAdTypesAfterARestart() {
        // Each list holds a single entry, so whatever the weight, the pick is that entry.
        PreferenceUtils.putValue(context, "ad_prob", "[{\"name\":\"mp\",\"prob\":9}]");
        PreferenceUtils.putValue(context, "lc_ad_prob", "[{\"name\":\"al\",\"prob\":9}]");
        // "lcst" set to "prob" makes the lock ad type use the stored probabilities instead of the
        // rotation.
        PreferenceUtils.putString(context, "lcst", "prob");
        // Nothing is fetched here; the manager reads the stored lists when it is created, as it
        // would after a restart.
        RemoteConfigManager manager = RemoteConfigManager.getInstance(context);
        assertEquals("mp", manager.getFbAdType());
        assertEquals("al", manager.getLcAdType());
    }
}
