/*
 * Walks external storage in the background down to four folder levels and files names ending in
 * .apk, .log and .tmp or .temp under per-kind JunkInfo totals (kinds 1, 3 and 2). Each match goes
 * to the JunkCallback and is posted on EventBus as a JunkPosition with code 1. After the walk,
 * non-empty totals are copied into the matching JunkDataManager groups, and groups of kinds 1, 2,
 * 3 and 5 get loadingStatus 1. Then a code 2 JunkPosition is posted, and the callback, if set,
 * receives the non-empty totals.
 */
package best.phone.cleaner.boost.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import best.phone.cleaner.boost.CustomApplication;
import best.phone.cleaner.boost.callback.JunkCallback;
import best.phone.cleaner.boost.junkwrap.JunkPosition;
import best.phone.cleaner.boost.model.JunkGroup;
import best.phone.cleaner.boost.model.JunkInfo;
import best.phone.cleaner.boost.utils.JunkDataManager;
import best.phone.cleaner.boost.utils.PackageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

public class JunkScanTask extends AsyncTask<Void, Void, Void> {
    private JunkInfo apkJunk;
    private JunkCallback callback;
    private Context context;
    private JunkInfo logJunk;
    /**
     * Deepest depth scanPath lists: with the root at 0 and a limit of 4, root/a/b/c/d/x.apk is
     * still found, but a file one folder further down is not.
     */
    private final int maxDepth;
    private PackageManager packageManager;
    /**
     * Totals handed to onScanFinished; it holds only the kind holders whose size ended above zero,
     * in apk, log, temp order.
     */
    private ArrayList<JunkInfo> results;
    private JunkInfo tempJunk;

    private JunkInfo cacheJunk;

    @Override
    protected Void doInBackground(Void... params) {
        return scanJunk(params);
    }

    public JunkScanTask(Context context, JunkCallback callback) {
        this.maxDepth = 4;
        this.results = new ArrayList<>();
        this.context = context;
        this.callback = callback;
        // Holders for the running totals per kind; the type numbers match those given to each
        // found JunkInfo and the group indexes used in scanJunk.
        this.apkJunk = new JunkInfo(1);
        this.logJunk = new JunkInfo(3);
        this.tempJunk = new JunkInfo(2);
        //cache类型
        this.cacheJunk = new JunkInfo(5);
        this.packageManager = CustomApplication.getInstance().getPackageManager();
    }

    private void scanPath(File file, int depth) {
        // Null or missing paths and anything past maxDepth are skipped; listFiles returns null for
        // a folder it cannot read, which also ends this branch.
        if (file != null && file.exists() && depth <= this.maxDepth) {
            Log.d("OverallScanTask", "travelPath: point1");
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File childFile : listFiles) {
                    Log.d("OverallScanTask", "travelPath: point3");
                    // Checked before each entry, so after a cancel each level returns at its next
                    // entry and the whole walk unwinds quickly.
                    if (isCancelled()) {
                        return;
                    }
                    Log.d("OverallScanTask", "travelPath: point4");
                    if (childFile.isFile()) {
                        String name = childFile.getName();
                        long length = childFile.length();
                        JunkInfo junkInfo = null;
                        Log.d("OverallScanTask", "travelPath: fileName:" + name);
                        // Suffix tests are case sensitive, so X.APK is not matched; files with any
                        // other ending are not recorded.
                        if (name.endsWith(".apk")) {
                            junkInfo = new JunkInfo(1);
                            junkInfo.size = length;
                            junkInfo.name = name;
                            junkInfo.path = childFile.getAbsolutePath();
                            junkInfo.expanded = false;
                            junkInfo.checked = true;
                            // The label is set only when the archive parses; an apk that cannot be
                            // read keeps appName unset but is still listed.
                            PackageInfo packageArchiveInfo = this.packageManager.getPackageArchiveInfo(childFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                            if (packageArchiveInfo != null) {
                                junkInfo.appName = PackageUtils.getAppLabel(packageArchiveInfo.applicationInfo.packageName);
                            }
                            junkInfo.updateId();
                            this.apkJunk.children.add(junkInfo);
                            // Running total in bytes for the kind; scanJunk uses it both as the
                            // group size and as the test for whether the kind is reported.
                            this.apkJunk.size += length;
                        } else if (name.endsWith(".log")) {
                            junkInfo = new JunkInfo(3);
                            junkInfo.size = length;
                            junkInfo.name = name;
                            junkInfo.path = childFile.getAbsolutePath();
                            junkInfo.expanded = false;
                            junkInfo.checked = true;
                            junkInfo.updateId();
                            this.logJunk.children.add(junkInfo);
                            this.logJunk.size += length;
                        } else if (name.endsWith(".tmp") || name.endsWith(".temp")) {
                            junkInfo = new JunkInfo(2);
                            junkInfo.size = length;
                            junkInfo.name = name;
                            junkInfo.path = childFile.getAbsolutePath();
                            junkInfo.expanded = false;
                            junkInfo.checked = true;
                            junkInfo.updateId();
                            this.tempJunk.children.add(junkInfo);
                            this.tempJunk.size += length;
                        }
                        if (junkInfo != null) {
                            this.callback.onItemScanned(junkInfo, 0);
                        }
                        if (junkInfo != null) {
                            EventBus.getDefault().post(new JunkPosition(junkInfo, 1));
                        }
                    } else if (depth < this.maxDepth) {
                        scanPath(childFile, depth + 1);
                    }
                }
                return;
            }
            Log.d("OverallScanTask", "travelPath: point2:");
        }
    }

    private void resetResults() {
        // Clears totals from any earlier run so the holders start at zero; the shared groups are
        // only appended to in scanJunk.
        this.results.clear();
        this.apkJunk.size = 0;
        this.apkJunk.children.clear();
        this.cacheJunk.size = 0;
        this.cacheJunk.children.clear();
        this.logJunk.size = 0;
        this.logJunk.children.clear();
        this.tempJunk.size = 0;
        this.tempJunk.children.clear();
    }

    protected Void scanJunk(Void... voids) {
        resetResults();
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        if (externalStorageDirectory != null) {
            scanPath(externalStorageDirectory, 0);
        }
        // Groups are looked up by an index equal to the kind number, so when any kind is found the
        // list needs at least four entries.
        ArrayList<JunkGroup> junkGroups = JunkDataManager.getInstance(this.context).getJunkGroups();
        if (this.apkJunk.size > 0) {
            JunkGroup apkGroup = junkGroups.get(1);
            apkGroup.children.addAll(this.apkJunk.children);
            // The group size is replaced, not added to, while its children are appended.
            apkGroup.size = this.apkJunk.size;
            this.results.add(this.apkJunk);
        }
        if (this.logJunk.size > 0) {
            JunkGroup logGroup = junkGroups.get(3);
            logGroup.children.addAll(this.logJunk.children);
            logGroup.size = this.logJunk.size;
            this.results.add(this.logJunk);
        }
        if (this.tempJunk.size > 0) {
            JunkGroup tempGroup = junkGroups.get(2);
            tempGroup.children.addAll(this.tempJunk.children);
            tempGroup.size = this.tempJunk.size;
            this.results.add(this.tempJunk);
        }
        Iterator<JunkGroup> it = junkGroups.iterator();
        while (it.hasNext()) {
            JunkGroup group = it.next();
            switch (group.type) {
                case 1:
                case 2:
                case 3:
                case 5:
                    group.loadingStatus = 1;
                    break;
            }
        }
        // Posted once after the per-item code 1 posts made during the walk.
        EventBus.getDefault().post(new JunkPosition(null, 2));
        if (this.callback != null) {
            this.callback.onScanFinished(this.results);
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        Log.d("OverallScanTask", "onCancelled: ");
        super.onCancelled();
    }
}
