/*
 * Tests CleanerService's file junk scan, its clean, and its cache scan against Robolectric's
 * external storage. Each test lays out files under the storage root and runs a scan whose end is
 * signalled through a callback latch. It then reads the results from the JunkDataManager
 * singleton's groups. As the assertions show, index 0 holds app caches, 1 APKs, 2 temp files and 3
 * logs. Cache-scan progress also arrives as JunkEntry posts on the default EventBus, which this
 * test instance collects while registered.
 */
package best.phone.cleaner.boost.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import best.phone.cleaner.boost.junkwrap.JunkEntry;
import best.phone.cleaner.boost.model.JunkGroup;
import best.phone.cleaner.boost.model.JunkInfo;
import best.phone.cleaner.boost.utils.JunkDataManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CleanerServiceTest {
    private CleanerService service;
    private JunkDataManager junkData;
    private File root;
    /**
     * Each latch is counted down once, by the matching finished callback. Tests wait on it for up
     * to 10 s, because scans run off the test thread.
     */
    private final CountDownLatch junkScanDone = new CountDownLatch(1);
    private final CountDownLatch cacheScanDone = new CountDownLatch(1);
    /**
     * Both lists are filled from scan threads, so adding to them is synchronized on the list
     * itself.
     */
    private final List<JunkInfo> reported = new ArrayList<>();
    private final List<JunkEntry> cacheEvents = new ArrayList<>();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        junkData = JunkDataManager.getInstance(context);
        // JunkDataManager is a process-wide singleton. Resetting its groups keeps earlier tests'
        // results out of these assertions.
        junkData.resetJunkGroups();
        root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        service = Robolectric.buildService(CleanerService.class).create().get();
        service.setCallback(new CleanerService.CleanerCallback() {
            @Override
            public void onCacheScanProgress(JunkInfo junk, int progress) {
            }

            @Override
            public void onJunkScanFinished() {
                junkScanDone.countDown();
            }

            @Override
            public void onJunkScanProgress(JunkInfo junk, int progress) {
                synchronized (reported) {
                    reported.add(junk);
                }
            }

            @Override
            public void onCacheScanFinished() {
                cacheScanDone.countDown();
            }
        });
        // Registration routes the service's JunkEntry posts to onJunkEntry. tearDown undoes it, so
        // a later test's posts never reach a stale instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onJunkEntry(JunkEntry entry) {
        synchronized (cacheEvents) {
            cacheEvents.add(entry);
        }
    }

    /**
     * Writes a zero-filled file of the given size under the storage root, creating missing parent
     * directories first. Expected group sizes are therefore plain byte counts.
     */
    private File file(String path, int bytes) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
        return file;
    }

    private JunkGroup group(int type) {
        return junkData.getJunkGroups().get(type);
    }

    private List<String> names(JunkGroup group) {
        List<String> names = new ArrayList<>();
        for (JunkInfo info : group.children) {
            names.add(info.name);
        }
        // Sorting makes the comparison independent of the order in which the scan walked the tree.
        java.util.Collections.sort(names);
        return names;
    }

    private void scanFiles() throws Exception {
        service.scanJunk(null);
        assertTrue(junkScanDone.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void scanFindsTheJunkFilesInExternalStorageAndSizesThem() throws Exception {
        file("old.apk", 10);
        file("logs/a.log", 20);
        file("1/2/3/4/deep.tmp", 30);
        file("1/2/3/4/5/deeper.log", 50);
        file("b.temp", 40);
        file("UPPER.LOG", 60);
        file("notes.txt", 70);

        // The expected groups show what the scan leaves out: deeper.log, five directories down
        // while deep.tmp at four is found; UPPER.LOG, with an upper-case extension; and notes.txt.
        scanFiles();

        assertEquals(java.util.Arrays.asList("old.apk"), names(group(1)));
        assertEquals(10, group(1).size);
        assertEquals(java.util.Arrays.asList("b.temp", "deep.tmp"), names(group(2)));
        // Two temp files are summed: b.temp 40 + deep.tmp 30 = 70 bytes.
        assertEquals(70, group(2).size);
        assertEquals(java.util.Arrays.asList("a.log"), names(group(3)));
        assertEquals(20, group(3).size);
        assertEquals(new File(root, "logs/a.log").getAbsolutePath(), group(3).children.get(0).path);
        // One progress report per collected file: old.apk, a.log, deep.tmp and b.temp.
        assertEquals(4, reported.size());
        for (int type = 1; type <= 3; type++) {
            // A loadingStatus of 1 marks a file group as finished loading.
            assertEquals(1, group(type).loadingStatus);
        }
    }

    @Test
    public void anEmptyStorageStillFinishesTheScanAndMarksTheFileGroupsLoaded() throws Exception {
        // The storage holds a file, but nothing the scan collects, so every group ends empty and
        // still reports loaded.
        file("notes.txt", 70);

        scanFiles();

        for (int type = 1; type <= 3; type++) {
            assertTrue(group(type).children.isEmpty());
            assertEquals(0, group(type).size);
            assertEquals(1, group(type).loadingStatus);
        }
    }

    @Test
    public void cleanDeletesTheSelectedFilesAndLeavesTheOthers() throws Exception {
        File apk = file("old.apk", 10);
        File log = file("logs/a.log", 20);
        File kept = file("keep.tmp", 30);
        scanFiles();
        // Unchecking the only temp file takes keep.tmp off the delete list, while the APK and log
        // stay checked.
        group(2).children.get(0).checked = false;

        service.cleanJunk();

        // Cleaning runs asynchronously, so the test polls for up to 10 s until both checked files
        // are gone.
        long end = System.currentTimeMillis() + 10000;
        while ((apk.exists() || log.exists()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse(apk.exists());
        assertFalse(log.exists());
        assertTrue(kept.exists());
        assertTrue(group(1).children.isEmpty());
        // Cleaning also removes the deleted APK from its group and drops the group size to 0.
        assertEquals(0, group(1).size);
    }

    @Test
    public void cacheScanPutsTheAppsWithACacheIntoTheCacheGroupAndPostsTheEnd() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StorageStats stats = new StorageStats();
        stats.cacheBytes = 4096;
        StorageStatsManager statsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        // Gives the app's own package a 4096-byte cache in the shadow StorageStatsManager, so the
        // cache scan finds exactly one app.
        shadowOf(statsManager).addStorageStats(StorageManager.UUID_DEFAULT, context.getPackageName(),
                Process.myUserHandle(), stats);

        service.startCacheJunkScan();
        assertTrue(cacheScanDone.await(10, TimeUnit.SECONDS));

        JunkGroup cacheGroup = group(0);
        assertEquals(1, cacheGroup.children.size());
        assertEquals(context.getPackageName(), cacheGroup.children.get(0).packageName);
        assertEquals(4096, cacheGroup.size);
        JunkEntry last = cacheEvents.get(cacheEvents.size() - 1);
        assertNull(last.getJunkInfo());
        // The last post carries no JunkInfo and status 2, marking the end of the scan; the first
        // post has status 1.
        assertEquals(2, last.getStatus());
        assertEquals(1, cacheEvents.get(0).getStatus());
    }
}
