/*
 * Runs junk scans and junk cleanup in the background for a bound activity. Starting the service,
 * or calling scanAllJunk, launches a CacheJunkScanTask for system cache, and scanAllJunk also
 * launches a JunkScanTask for storage junk. Both tasks forward per-item progress and completion to
 * the single CleanerCallback. cleanJunk and cleanJunkTypes start a JunkCleanThread, which reads
 * the grouped results from the JunkDataManager singleton, picks entries by group type, resets the
 * groups, and deletes files or system cache through MemoryFormatter. The cacheScanning flag and a
 * stored last-scan time decide whether a cache scan starts or an event is posted on EventBus
 * instead.
 */
package best.phone.cleaner.boost.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import best.phone.cleaner.boost.callback.JunkCallback;
import best.phone.cleaner.boost.junkwrap.JunkEntry;
import best.phone.cleaner.boost.model.JunkGroup;
import best.phone.cleaner.boost.model.JunkInfo;
import best.phone.cleaner.boost.task.JunkScanTask;
import best.phone.cleaner.boost.task.CacheJunkScanTask;
import best.phone.cleaner.boost.utils.JunkDataManager;
import best.phone.cleaner.boost.utils.MemoryFormatter;
import best.phone.cleaner.boost.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Background service that cleans junk in background
 */
public class CleanerService extends Service {
    /**
     * Single receiver of scan progress for both scan types. The service never clears it, and
     * setCallback simply replaces it.
     */
    private CleanerCallback callback;//for interact with activity
    private CleanerBinder binder;

    private boolean pending = false;
    private boolean cleaning = false;
    private long lastScanTime = 0;

    private Method packageSizeMethod;
    private Method freeStorageMethod;

    private boolean cacheScanning = false;//true while the cache scanning task runs
    private boolean ready = false;

    public CleanerService() {
        super();
        binder = new CleanerBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("CleanerService", "onDestroy: ");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        // Looks up hidden PackageManager methods by reflection. If one is missing, the error is
        // only printed, and that field and any not yet assigned stay null.
        try{
            Log.d("CleanerService", "onCreate: ");
            packageSizeMethod = getPackageManager().getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            freeStorageMethod = getPackageManager().getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
        }catch (NoSuchMethodException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("CleanerService", "onStartCommand: CleanerService");
        startCacheJunkScan();
        // The system will not recreate the service after killing it unless it is started again.
        return Service.START_NOT_STICKY;
    }

    /**
     * The two scans run at the same time on separate pools, so the callback can receive cache and
     * storage progress interleaved.
     */
    public void scanAllJunk() {
        startCacheJunkScan();
        scanJunk(null);
    }

    public void cleanJunk() {
        // cleaning is cleared only by JunkCleanThread, and only when its dataManager is non-null.
        // Calling cleanJunkTypes directly leaves the flag untouched.
        cleaning = true;
        cleanJunkTypes(null);
    }

    public void cleanJunkTypes(ArrayList<Integer> junkIds) {
        // A null or empty junkIds makes the thread fall back to its default type set.
        new JunkCleanThread(JunkDataManager.getInstance(this), junkIds).start();
    }

    /**
     * Start to scan cache junks
     */
    public void startCacheJunkScan() {
        Log.d("CleanerService", "startCacheJunkScan: "+cacheScanning);
        // A scan starts when none is running, or when PreferenceUtils reports it due even though
        // one is still running. Otherwise nothing is scanned and a JunkEntry is posted on the
        // default EventBus.
        if (!cacheScanning || PreferenceUtils.isSystemCacheScanDue(this)) {
            // The time is stored when the scan starts, not when it ends, so the due check counts
            // from the start.
            PreferenceUtils.setLastSystemCacheScanTime(this, System.currentTimeMillis());
            cacheScanning = true;
            new CacheJunkScanTask(getApplicationContext(), new JunkCallback() {
                @Override
                public void onItemScanned(JunkInfo item, int currentProgress) {
                    Log.d("CleanerService", "onProgress: ");
                    if (callback != null) {
                        callback.onCacheScanProgress(item, currentProgress);
                    }
                }

                @Override
                public void onScanFinished(ArrayList<JunkInfo> cacheJunks) {
                    Log.d("CleanerService", "onFinish: ");
                    // This is the only place that clears the flag. If a task never finishes, only
                    // the due check can start another scan.
                    cacheScanning = false;
                    if (callback != null) {
                        callback.onCacheScanFinished();
                    }
                }

            }).executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            EventBus.getDefault().post(new JunkEntry(null, 100, 2));
        }
    }
    /*
    * Start scanning junk files
    * */
    public void scanJunk(final JunkCallback listener) {
        // There is no running check here, so repeated calls start concurrent storage scans, each
        // on its own new pool.
        new JunkScanTask(getApplicationContext(), new JunkCallback() {
            @Override
            public void onItemScanned(JunkInfo item, int currentProgress) {
                if (callback != null) {
                    callback.onJunkScanProgress(item, currentProgress);
                }
            }

            @Override
            public void onScanFinished(ArrayList<JunkInfo> otherJunks) {
                if (callback != null) {
                    callback.onJunkScanFinished();
                }
            }
        }).executeOnExecutor(Executors.newCachedThreadPool());
    }

    public void setCallback(CleanerCallback callback) {
        this.callback = callback;
    }

    public class CleanerBinder extends Binder {
        public CleanerService getService() {
            return CleanerService.this;
        }
    }


    /**
     * Interface for callback of clean task
     */
    public interface CleanerCallback {
        /**
         * System cache junk scan progress callback
         *
         * @param junk
         * @param progress
         */
        void onCacheScanProgress(JunkInfo junk, int progress);

        /**
         * Phone storage junk scan finished callback
         */
        void onJunkScanFinished();

        /**
         * Phone storage junk scan progress callback
         *
         * @param junk
         * @param progress
         */
        void onJunkScanProgress(JunkInfo junk, int progress);

        /**
         * System cache junk scan finished callback
         */
        void onCacheScanFinished();
    }

    /**
     * Thread that cleans the selected junk types
     */
    class JunkCleanThread extends Thread {
        /**
         * IDs are held as boxed Integer values, and contains below boxes junkGroup.type the same
         * way before comparing.
         */
        private Set selectedTypes = new HashSet();
        private JunkDataManager dataManager;

        public JunkCleanThread(JunkDataManager dataManager, ArrayList<Integer> junkIds) {
            this.dataManager = dataManager;
            // With no selection the defaults are 0, 1, 2 and 3. Type 5 is not among them, so a
            // default clean never takes type-5 groups even though the switch handles them.
            if (junkIds != null && junkIds.size() > 0) {
                selectedTypes.addAll(junkIds);
            } else {
                // no selection: clean the default junk types
                selectedTypes.add(0);
                selectedTypes.add(1);
                selectedTypes.add(3);
                selectedTypes.add(2);
            }
        }

        @Override
        public void run() {
            if (dataManager != null) {
                ArrayList<JunkGroup> junks = dataManager.getJunkGroups();
                ArrayList<JunkInfo> junkFiles = new ArrayList<>();
                ArrayList<JunkInfo> cacheJunks = new ArrayList<>();

                // Example with the defaults: a type-0 group of 3 entries and a type-1 group with 1
                // of 2 entries checked give 3 cache entries and 1 file. A type-5 group is skipped
                // because 5 is not selected.
                if (junks != null && junks.size() > 0) {
                    for (JunkGroup junkGroup : junks) {
                        // Case 0 takes every entry of children. Cases 1, 2, 3 and 5 take only
                        // checked entries. Other values are skipped.
                        if (selectedTypes.contains(junkGroup.type)) {
                            switch (junkGroup.type) {
                                case 0:
                                    if (junkGroup.children != null && junkGroup.children.size() > 0) {
                                        cacheJunks.addAll(junkGroup.children);
                                    }
                                    break;
                                case 1:
                                case 2:
                                case 3:
                                case 5:
                                    if (junkGroup.children != null && junkGroup.children.size() > 0) {
                                        for (JunkInfo junk : junkGroup.children) {
                                            if (junk.checked) {
                                                junkFiles.add(junk);
                                            }
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    // The selected entries were already copied into local lists before the groups
                    // are reset, and deletion only starts after the reset.
                    dataManager.resetJunkGroups();
                    if (junkFiles.size() > 0) {
                        cleanJunkFiles(junkFiles);
                    }
                    if (cacheJunks.size() > 0) {
                        cleanCache(cacheJunks);
                    }
                }

                // Reached whenever dataManager is non-null, even when there were no groups to
                // clean.
                cleaning = false;
            }
        }

        private void cleanJunkFiles(ArrayList<JunkInfo> junkFiles) {
            MemoryFormatter.cleanJunkFiles(junkFiles, null);
        }

        private void cleanCache(ArrayList<JunkInfo> cacheJunks) {
            // The collected entries only decide whether this runs. The call itself receives no
            // list.
            MemoryFormatter.cleanSystemCache(null);
        }
    }
}
