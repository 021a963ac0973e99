/*
 * Runs entirely on the AsyncTask worker thread. It lists the installed packages, asks the platform
 * for each app's cache size, and reports every app, cached or not, with a percent progress. Only
 * apps with a positive size are summed and appended to group 0 held by JunkDataManager. Both
 * callback methods and the EventBus posts are called from the worker thread, so receivers that
 * touch views must switch threads themselves.
 */
package best.phone.cleaner.boost.task;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;

import best.phone.cleaner.boost.callback.JunkCallback;
import best.phone.cleaner.boost.junkwrap.JunkEntry;
import best.phone.cleaner.boost.model.JunkGroup;
import best.phone.cleaner.boost.model.JunkInfo;
import best.phone.cleaner.boost.utils.JunkDataManager;
import best.phone.cleaner.boost.utils.PackageUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Reads the cache size of every installed app. Each app is reported to the callback and posted as
 * JunkEntry(info, progress 0-100, 1); the apps with a cache become the children of the cache group
 * (group 0), whose size becomes their total. The end is posted as JunkEntry(null, 100, 2), also
 * when no app has a cache.
 */
public class CacheJunkScanTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private JunkCallback callback;
    private PackageManager packageManager;

    public CacheJunkScanTask(Context context, JunkCallback callback) {
        this.context = context;
        this.callback = callback;
        this.packageManager = context.getPackageManager();
    }

    @Override
    protected Void doInBackground(Void... params) {
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        ArrayList<JunkInfo> cacheJunks = new ArrayList<>();
        long totalSize = 0;
        for (int i = 0; i < packages.size(); i++) {
            String packageName = packages.get(i).packageName;
            JunkInfo junkInfo = new JunkInfo(0, packageName);
            junkInfo.name = PackageUtils.getAppLabel(packageName);
            junkInfo.size = getCacheSize(packageName);
            if (junkInfo.size > 0) {
                cacheJunks.add(junkInfo);
                totalSize += junkInfo.size;
            }
            // Integer division: with 8 packages the 3rd gives 300 / 8 = 37 and the last always
            // gives 100; with no packages the loop never runs, so nothing is divided.
            int progress = (i + 1) * 100 / packages.size();
            callback.onItemScanned(junkInfo, progress);
            EventBus.getDefault().post(new JunkEntry(junkInfo, progress, 1));
        }
        // Children are appended to whatever group 0 already holds, while its size is overwritten
        // with this scan's total.
        JunkGroup cacheGroup = JunkDataManager.getInstance(context).getJunkGroups().get(0);
        cacheGroup.children.addAll(cacheJunks);
        cacheGroup.size = totalSize;
        EventBus.getDefault().post(new JunkEntry(null, 100, 2));
        callback.onScanFinished(cacheJunks);
        return null;
    }

    /**
     * From Android 8 the platform answers through StorageStatsManager, which needs usage access for
     * other apps; without it an app counts as having no cache. Before, the hidden
     * getPackageSizeInfo answers through an observer.
     */
    private long getCacheSize(String packageName) {
        // Queries the current user's copy of the package on the default internal volume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                StorageStatsManager statsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                return statsManager.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName,
                        Process.myUserHandle()).getCacheBytes();
            } catch (Exception e) {
                return 0;
            }
        }
        // The observer may answer on another thread, so it writes into a one-element array, and
        // the latch makes this thread wait for that write.
        final long[] cacheSize = {0};
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            Method method = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            method.invoke(packageManager, packageName, new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                    if (succeeded && stats != null) {
                        // Internal and external caches are added: 2 MB plus 1 MB counts as 3 MB.
                        cacheSize[0] = stats.cacheSize + stats.externalCacheSize;
                    }
                    latch.countDown();
                }
            });
            // Waits at most five seconds; on timeout the default zero is returned, and an answer
            // that arrives later no longer affects the result.
            latch.await(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize[0];
    }
}
