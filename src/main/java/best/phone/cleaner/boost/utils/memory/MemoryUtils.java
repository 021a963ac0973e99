/*
 * Scans running apps into a list of entries carrying memory use, and computes device RAM figures
 * for display. getRunningAppProcesses is the entry point: it picks a source by Android version and
 * merges entries by package. From N on it uses running services. From Lollipop it uses the
 * AndroidProcesses library's process list, falling back to parsing top output when that list is
 * empty. Before Lollipop it uses ActivityManager's process list. Each entry holds private dirty
 * memory in bytes and a systemApp flag, set when the package holds RECEIVE_BOOT_COMPLETED. The
 * memory helpers combine the MemTotal line of /proc/meminfo with ActivityManager's available
 * memory, or a saved percentage right after a boost, into percentages and text.
 */
package best.phone.cleaner.boost.utils.memory;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import best.phone.cleaner.boost.ignore.IgnoreListManager;
import best.phone.cleaner.boost.utils.PreferenceUtils;

import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.jaredrummler.android.processes.models.Stat;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MemoryUtils {
    /**
     * Keeps the process rows of top output as token arrays. Nothing is kept until the first line
     * containing PID, which is taken as the column header. After it, each line without PID is
     * trimmed and split on spaces, and is kept only if it gives exactly 10 tokens and the last
     * does not start with /system/bin/. For example "1234 0 3% S 12 100K 12M fg u0_a5 com.x.y"
     * gives 10 tokens, with column 2 "3%", column 6 "12M", column 8 "u0_a5" and column 9
     * "com.x.y", and is kept.
     */
    public static List<String[]> parseTopOutput(String result) {
        List<String[]> items = new ArrayList<>();
        Log.d("MemoryMonitor", "parseProcessRunningInfo: " + null);
        // Splitting on runs of newlines keeps blank lines from reaching the column check.
        // runTopCommand ends each line with " \n", and the trim below removes that trailing space.
        String[] res = result.split("[\n]+");
        // process lines are only collected after the column head line
        boolean flag = false;
        for (int i = 0; i < res.length; i++) {
            String item = res[i];
            // Any later line containing PID is dropped and leaves the flag set.
            if (item.indexOf("PID") == -1) {
                // the column head line has already been seen
                if (flag == true) {
                    // split a process information line by blank spaces
                    String[] line = item.trim().split("[ ]+");
                    // column number is not 10
                    if (line.length != 10)
                        continue;
                    else if (line[9].startsWith("/system/bin/"))
                        continue;
                    else {
                        items.add(line);
                    }
                }
            } else {
                flag = true;
            }
        }
        return items;

    }

    /**
     * Progress hooks for a scan. onScanCount gets the number of candidates before filtering,
     * except in getRunningProcesses, where it gets the kept count at the end. onProcessFound gets
     * each entry as it is built in the Lollipop and pre-Lollipop paths only.
     */
    public static interface ScanCallback {
        public void onScanCount(int count);

        public void onProcessFound(AppProcessInfo info);
    }

    /**
     * Builds entries from one run of top. Rows owned by root, radio, system or shell are dropped,
     * as are names that are not installed applications, ignored packages, names containing
     * com.abclauncher. or com.android., this app and FLAG_SYSTEM apps. Column indexes rely on the
     * 10-column rows that parseTopOutput guarantees.
     */
    public static List<AppProcessInfo> getRunningProcesses(Context context, ScanCallback callback) {
        final PackageManager pm = context.getPackageManager();
        List<AppProcessInfo> processs = new ArrayList<AppProcessInfo>();
        ApplicationInfo applicationInfo;

        String result = runTopCommand();
        List<String[]> items = parseTopOutput(result);
        List<String> ignores = IgnoreListManager.getInstance(context).getIgnoredPackages();

        for (int i = 0, len = items.size(); i < len; i++) {
            String[] item = items.get(i);

            // pid of the process is item[0], if it is null or the process belongs to a system user,
            if (item[0] == null || item[8].equals("root") || item[8].equals("radio") || item[8].equals("system")
                    || item[8].equals("shell")) {
                // jump to next loop
                continue;
            }

            // process name: element 9 of a process line String array
            String process_name = item[9];
            if (TextUtils.isEmpty(process_name))
                continue;
            Log.d("MemoryMonitor", "getRunningProcessInfo: process Name: ");
            try {
                // getApplicationInfo throws NameNotFoundException when column 9 is not an
                // installed package name, which sends the row to the catch below instead of
                // creating an entry.
                applicationInfo = pm.getApplicationInfo(process_name, 0);
                // if this application is in ignore list, then skip it
                if (applicationInfo != null && !ignores.contains(applicationInfo.packageName)) {
                    // These checks run only for packages not in the ignore list; ignored or null
                    // results take the else branch and are skipped.
                    if (applicationInfo.packageName.contains("com.abclauncher."))
                        continue;
                    if (applicationInfo.packageName.equals(context.getPackageName()))
                        continue;
                    if (applicationInfo.packageName.contains("com.android.")) {
                        continue;
                    }

                    // if this application is system App, then skip it
                    if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                        continue;
                    }
                } else {
                    continue;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // not an installed package: add its cpu usage to a matching entry
                for (int j = 0; j < processs.size(); j++) {
                    // A match is an earlier entry with the same user column or the same process
                    // name, and only the first match is updated. A cpu column of "0%" adds 2, and
                    // any other adds its integer value, so "7%" adds 7.
                    if (processs.get(j).uid.equals(item[8]) || processs.get(j).processName.equals(item[9])) {
                        if (item[2].replace("%", "").equals("0")) {
                            processs.get(j).importance += 2;
                        } else {
                            processs.get(j).importance += Integer.valueOf(item[2].replace("%", ""));
                        }
                        break;
                    }
                }
                continue;
            }


            // Only rows that resolved to an installed, non-filtered application reach here, so
            // applicationInfo is set for the label and package reads below.
            AppProcessInfo proInfo = new AppProcessInfo();
            proInfo.processName = item[9];
            // Column 0 is the pid and column 2 the cpu share, so "3%" becomes importance 3.
            // Columns 3 and 4 are copied as raw text into versionName and iconPath.
            proInfo.pid = Integer.parseInt(item[0]);
            proInfo.importance = Integer.valueOf(item[2].replace("%", ""));
            proInfo.versionName = item[3];
            proInfo.iconPath = item[4];
            long memory = 0;
            // "12M" gives 12 * 1024 * 1024 = 12,582,912, "500K" gives 512,000 and "1G" gives
            // 1,073,741,824. A value with none of these suffixes leaves 0.
            if (item[6].indexOf("M") != -1) { // current process occupies memory in MB if "M" is found
                memory = Long.parseLong(item[6].replace("M", "")) * 1024 * 1024L;
            } else if (item[6].indexOf("K") != -1) {// current process occupies memory in KB if "K" is found
                memory = Long.parseLong(item[6].replace("K", "")) * 1024L;
            } else if (item[6].indexOf("G") != -1) {
                memory = Long.parseLong(item[6].replace("G", "")) * 1024 * 1024L * 1024L;
            }
            proInfo.memorySize = memory;
            proInfo.uid = item[8];
            proInfo.appName = applicationInfo.loadLabel(pm).toString();
            proInfo.packageName = applicationInfo.packageName;

            if (!TextUtils.isEmpty(proInfo.packageName)) {

                // Entries are merged by package name. The first row for a package keeps its pid
                // and importance, and later rows only add memory, so rows of 12M and 500K for one
                // package end at 13,094,912 bytes.
                AppProcessInfo hasProcess = null;
                for (AppProcessInfo appProcessInfo : processs) {
                    if (appProcessInfo.packageName.equals(proInfo.packageName)) {
                        hasProcess = appProcessInfo;
                        break;
                    }
                }
                if (hasProcess != null) {
                    // if the process's application name match the packageName, add the memory to the item
                    hasProcess.memorySize += proInfo.memorySize;
                } else {
                    // The boot-permission check runs only for the first row of each package.
                    processs.add(proInfo);
                    PackageManager packageManager = context.getPackageManager();
                    // if this process has Receive_Boot_Compled permission, it will startup the application when boot
                    int permissionResult = packageManager.
                            checkPermission("android.permission.RECEIVE_BOOT_COMPLETED", proInfo.packageName);
                    if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                        // startup when boot
                        proInfo.systemApp = true;
                    } else {
                        // startup after boot is handled by user
                        proInfo.systemApp = false;
                    }
                }
            }
        }
        // This count is of entries kept after filtering and merging, and it is reported once the
        // scan ends.
        if (callback != null) {
            callback.onScanCount(processs.size());
        }
        return processs;
    }

    /**
     * Lists apps from running services, the source used from Android N on. A service's package
     * comes from its component, else from its process name. It is skipped if ignored, a home
     * launcher, named system or android, containing com.android. or com.google., not installed, or
     * this app. Services of the same package add their memory into one entry, so two services of
     * 3000 kB each end at 6,144,000 bytes. The result is sorted by AppProcessInfo's natural
     * ordering.
     */
    public static List<AppProcessInfo> getRunningServiceProcesses(Context context, ScanCallback callback) {
        List<AppProcessInfo> list = new ArrayList<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningApps =
                am.getRunningServices(150);
        if (callback != null) {
            callback.onScanCount(runningApps.size());
        }

        Log.d("MemoryMonitor", "getRunningProcessBeyond24: scan total size " + runningApps.size());
        // full scan all running processes

        AppProcessInfo info = null;
        List<String> ignorePkg = IgnoreListManager.getInstance(context).getIgnoredPackages();
        // Home launchers are appended to the list returned by the ignore manager, so the single
        // contains check below covers both.
        ignorePkg.addAll(getHomeLauncherPackages(context));
        PackageManager pm = context.getPackageManager();
        for (ActivityManager.RunningServiceInfo procInfo : runningApps) {
            ComponentName componentName = procInfo.service;
            // get the memory the process occupies
            int[] pids = new int[1];
            pids[0] = procInfo.pid;


            String runningPkgName;

            // The component's package is preferred; the process name is used only when there is no
            // component or package.
            if (componentName != null && componentName.getPackageName() != null) {
                runningPkgName = componentName.getPackageName();
            } else {
                runningPkgName = procInfo.process;
            }

            if (TextUtils.isEmpty(runningPkgName)) {
                continue;
            }

            if (ignorePkg.contains(runningPkgName)) {
                continue;
            }
            // Memory is read for every service that passes the ignore check, before the name
            // filters below. One pid in gives one MemoryInfo, at index 0.
            android.os.Debug.MemoryInfo[] memoryInfoArr = am.getProcessMemoryInfo(pids);

            android.os.Debug.MemoryInfo memoryInfo = memoryInfoArr[0];

            // Total private dirty is in kB, and times 1024 gives bytes, so 2048 kB becomes
            // 2,097,152.
            long totalPrivateDirty = memoryInfo.getTotalPrivateDirty() * 1024;// the process's physical memory taken

            Log.d("MemoryMonitor", "getRunningProcess: " + procInfo.process + "\n packageName： " + componentName +
                    "\n memSize = " + totalPrivateDirty);


            if (runningPkgName.equals("system") || runningPkgName.equals("android") ||
                    runningPkgName.contains("com.android.") || runningPkgName.contains("com.google.")) {
                continue;
            }
            ApplicationInfo applicationInfo = getApplicationInfoByName(runningPkgName, pm);
            // getApplicationInfoByName returns null for names that are not installed packages,
            // which drops them, as does this app's own package.
            if (applicationInfo == null || context.getPackageName().equals(applicationInfo.packageName)) {
                continue;
            }

            String appLabel = String.valueOf(applicationInfo.loadLabel(pm));

            info = new AppProcessInfo();
            info.appName = appLabel;
            info.memorySize = totalPrivateDirty;
            info.packageName = runningPkgName;
            {

                // Merge by package name: a repeat package only adds memory, and the
                // boot-permission flag is set once, for the first service of a package.
                AppProcessInfo hasProcess = null;
                for (AppProcessInfo appProcessInfo : list) {
                    if (appProcessInfo.packageName.equals(info.packageName)) {
                        hasProcess = appProcessInfo;
                        Log.d("MemoryMonitor", "getRunningProcessBeyond24: equal service: " + info.packageName + info.appName);
                        break;
                    }
                }
                if (hasProcess != null) {
                    Log.d("MemoryMonitor", "getRunningProcessBeyond24: equal service: " + info.packageName + info.appName);
                    // if the process has the same packageName as an existing item, add the memory to the item
                    hasProcess.memorySize += info.memorySize;
                } else {
                    list.add(info);
                    Log.d("MemoryMonitor", "getRunningProcessBeyond24: new service: " + info.packageName + info.appName);
                    PackageManager packageManager = context.getPackageManager();
                    // if this process has Receive_Boot_Compled permission, it will startup the application when boot
                    int result = packageManager.
                            checkPermission("android.permission.RECEIVE_BOOT_COMPLETED", runningPkgName);
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        // startup when boot
                        info.systemApp = true;
                    } else {
                        // startup after boot is handled by user
                        info.systemApp = false;
                    }
                }
            }

        }
        Collections.sort(list);
        return list;
    }

    /**
     * get the corresponding application information by package name
     */
    public static ApplicationInfo getApplicationInfoByName(String packageName, PackageManager pm) {
        // Returns the application part of getPackageInfo. It returns null when the name is null or
        // when the lookup throws for any reason, such as an unknown package.
        ApplicationInfo applicationInfo = null;
        if (packageName != null) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(packageName,
                        PackageManager.GET_ACTIVITIES);
                applicationInfo = packageInfo.applicationInfo;
            } catch (Exception e) {
            }
        }
        return applicationInfo;
    }

    /**
     * Entry point for a scan, run on the application context. The Lollipop and older paths skip
     * ignored packages plus home launchers, built here. Every path skips names containing
     * com.android. and this app's own package, and reports memory in bytes. All paths except the
     * top fallback return a sorted list.
     */
    public static List<AppProcessInfo> getRunningAppProcesses(Context context, ScanCallback callback) {
        long scanTime = 0;
        long parseTime = 0;
        context = context.getApplicationContext();
        PackageManager pm = context.getPackageManager();

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // ProcessInfoList.add adds memory to an existing equal entry instead of appending. The N
        // path and the top fallback return their own plain lists instead.
        List<AppProcessInfo> list = new ProcessInfoList();
        List<String> ignorePkg = IgnoreListManager.getInstance(context).getIgnoredPackages();
        ApplicationInfo applicationInfo;
        List<String> homes = getHomeLauncherPackages(context);
        if (homes != null && homes.size() != 0) {
            ignorePkg.addAll(homes);
        }

        // From Android N on, only running services are scanned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            list = getRunningServiceProcesses(context, callback);
            return list;

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                long start = System.currentTimeMillis();
                List<AndroidAppProcess> processes =
                        com.jaredrummler.android.processes.AndroidProcesses.getRunningAppProcesses();

                // If the library finds no processes, the top parser builds the whole result,
                // including its own callback count.
                if (processes.size() == 0) {
                    return getRunningProcesses(context, callback);
                }
                Log.d("MemoryMonitor", "getRunningProcessList: " + Build.VERSION.SDK_INT +
                        ": " + processes.size());
                if (callback != null) {
                    callback.onScanCount(processes.size());
                }
                scanTime = System.currentTimeMillis();
                for (AndroidAppProcess process : processes) {

                    // process name
                    try {
                        // Secondary process names lose their suffix after ':', so "com.x.y:remote"
                        // counts as "com.x.y".
                        String processName = process.name.split(":")[0];
                        Stat stat = process.stat();

                        int pid = stat.getPid();
                        String statText = String.valueOf(stat.state());
                        if (ignorePkg.contains(processName)) {
                            continue;
                        }
                        if (processName.equals("system")) {
                            continue;
                        }

                        if (processName.equals(context.getPackageName())) {
                            continue;
                        }
                        if (processName.equals("com.android.phone")) {
                            continue;
                        }
                        if (processName.equals("com.android.systemui")) {
                            continue;
                        }
                        if (processName.contains("com.android.")) {
                            continue;
                        }
                        if (processName.equals("com.android.launcher3"))
                            continue;

                        // Processes whose stat state is R are skipped.
                        if (statText.equals("R")) {
                            continue;
                        }
                        // getPackageInfo throws for names that are not installed packages; the
                        // catch below then skips the process.
                        String appName = process.getPackageInfo(context, 0).applicationInfo.loadLabel(pm).toString();

                        android.os.Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});

                        // kB to bytes, the same conversion as the service path.
                        long memSize = infos[0].getTotalPrivateDirty() * 1024;


                        AppProcessInfo info = new AppProcessInfo();
                        info.appName = appName;
                        info.memorySize = memSize;
                        // The callback receives the entry before systemApp and packageName are
                        // filled in.
                        if (callback != null) {
                            callback.onProcessFound(info);
                        }

                        {
                            PackageManager packageManager = context.getPackageManager();
                            // if this process has Receive_Boot_Compled permission, it will startup the application when boot
                            int result = packageManager.
                                    checkPermission("android.permission.RECEIVE_BOOT_COMPLETED", processName);
                            if (result == PackageManager.PERMISSION_GRANTED) {
                                // startup when boot
                                info.systemApp = true;
                            } else {
                                // startup after boot is handled by user
                                info.systemApp = false;
                            }
                        }
                        info.packageName = processName;

                        // Merges into an equal entry already in the ProcessInfoList, if one
                        // exists.
                        list.add(info);
                    } catch (Exception e) {
                        // Any failure, including a name that is not an installed package, skips
                        // this process and the scan goes on.
                        continue;
                    }
                }
                parseTime = System.currentTimeMillis();
                // Durations are logged in whole seconds by integer division, so anything under a
                // second logs 0.
                Log.d("MemoryMonitor", "BoostService getRunningProcessList: scanTime: " + (scanTime - start) / 1000);
                Log.d("MemoryMonitor", "BoostService getRunningProcessList: parseTime: " + (parseTime - scanTime) / 1000);
                Collections.sort(list);
                return list;
            }
        }

        // Pre-Lollipop path. As in the branch above, a failing process is only skipped and the
        // scan goes on.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // The count reported is of all processes, before any filtering.
        if (callback != null) {
            callback.onScanCount(processes.size());
        }

        Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
        while (iterator.hasNext()) {
            try {
                ActivityManager.RunningAppProcessInfo procInfo = iterator.next();
                if (ignorePkg.contains(procInfo.processName)) {
                    continue;
                }
                if (procInfo.processName.equals("system")) {
                    continue;
                }
                // Here process names keep any ':' suffix and are looked up as package names
                // unchanged. A name like "com.x.y:remote" therefore fails the lookup below and is
                // skipped.
                if (procInfo.processName.contains("com.android.")) {
                    continue;
                }
                applicationInfo = getApplicationInfoByName(procInfo.processName, pm);
                if (applicationInfo == null || context.getPackageName().equals(applicationInfo.packageName)) {
                    continue;
                }
                String appLabel = String.valueOf(applicationInfo.loadLabel(pm));

                int[] pids = new int[1];
                pids[0] = procInfo.pid;

                android.os.Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(pids);

                // kB to bytes.
                long memSize = infos[0].getTotalPrivateDirty() * 1024;


                AppProcessInfo info = new AppProcessInfo();
                info.appName = appLabel;
                info.memorySize = memSize;
                info.packageName = procInfo.processName;
                if (callback != null) {
                    callback.onProcessFound(info);
                }
                {
                    PackageManager packageManager = context.getPackageManager();
                    // if this process has Receive_Boot_Compled permission, it will startup the application when boot
                    int result = packageManager.
                            checkPermission("android.permission.RECEIVE_BOOT_COMPLETED", procInfo.processName);
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        // startup when boot
                        info.systemApp = true;
                    } else {
                        // startup after boot is handled by user
                        info.systemApp = false;
                    }
                }


                // Merges into an equal entry already in the ProcessInfoList, if one exists.
                list.add(info);
            } catch (Exception e) {
            }
        }
        Collections.sort(list);
        return list;


    }


    /**
     * Null or empty package names return at once. Otherwise
     * ActivityManager.killBackgroundProcesses is asked to end that package's background processes,
     * which needs the KILL_BACKGROUND_PROCESSES permission.
     */
    public static void killBackgroundProcess(String packageName, Context context) {
        if (packageName == null) {
            return;
        }
        if (packageName.isEmpty()) {
            return;
        }
        final ActivityManager am = (ActivityManager) context.getApplicationContext().
                getSystemService(
                        Context.ACTIVITY_SERVICE);

        am.killBackgroundProcesses(packageName);

    }


    /**
     * Available RAM in bytes, taken from ActivityManager.MemoryInfo.availMem.
     */
    public static long getAvailMemory(Context context) {// get the available memory RAM
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * get current memory percent
     */
    public static int getCurrentMemoryPercent(Context context) {
        int cur = 0;
        // Right after a boost, the saved cleaned percentage replaces the live figure.
        if (PreferenceUtils.isBoostedRecently(context)) {
            cur = PreferenceUtils.getCleanedMemoryPercent(context);
        } else {
            long avail = getAvailMemory(context);
            // percent holds available memory in MB here, not a percentage.
            int percent = (int) (avail / 1048576L);
            long totalMemory = getTotalMemory(); // B unit
            int total = (int) (totalMemory / 1048576L); // M unit
            Log.d("MemoryMonitor", "getCurrentMemoryPercent: avail: " + percent + ", totalMemory: " + total);
            // Used share in whole percent, truncated: 3000 MB total and 1200 MB available give
            // (3000 - 1200) / 3000 * 100 = 60.
            cur = (int) ((total - percent) * 1.0f / total * 100);
        }
        return cur;
    }

    public static long getTotalMemory() {// Get device's total memory RAM
        String str1 = "/proc/meminfo";// /proc/meminfo is a system information virtual file under linux, recording memory usage and other information

        BufferedReader localBufferedReader;
        int initial_memory = 0;

        // Only the first line of /proc/meminfo is read, the MemTotal line, and its second
        // whitespace token is the size in kB. "MemTotal:  3891244 kB" gives 3891244 * 1024 =
        // 3,984,633,856 bytes. Any read or parse failure leaves 0.
        try {
            FileReader localFileReader = new FileReader(str1);
            localBufferedReader = new BufferedReader(localFileReader, 8192);
            String str2 = localBufferedReader.readLine();// get the Memtotal line in /proc/meminfo
            String[] arrayOfString = str2.split("\\s+");
            initial_memory = Integer.valueOf(arrayOfString[1]).intValue();// value is in kB, so *1024
            localBufferedReader.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Multiplying by 1024L makes this long arithmetic, so sizes above 2 GiB fit.
        return initial_memory * 1024L;
    }

    public static String getMemoryUsageText(Context context) {
        long total = MemoryUtils.getTotalMemory();
        // 4 GiB total at 60% gives 2,576,980,377 bytes used, formatted as "2.40GB / 4.00GB".
        long used = total * getCurrentMemoryPercent(context) / 100;
        return SizeFormat.formatBytes(used) + " / " + SizeFormat.formatBytes(total);

    }

    public static int calcRemainingPercent(long savedMemory, int percent) {
        // Subtracts from percent the share of total RAM that savedMemory is, both in whole MB and
        // the share truncated. 512 MB saved of 4096 MB total is 12.5, truncated to 12, so percent
        // 70 becomes 58.
        int remainPercent;
        // get total memory
        int total = (int) (MemoryUtils.getTotalMemory() / 1024 / 1024);
        int used = (int) (savedMemory / 1024 / 1024);
        int percentUsed = (int) ((float) used / total * 1f * 100);
        remainPercent = percent - percentUsed;
        return remainPercent;
    }

    /**
     * call 'top -n 1' command
     */
    public static String runTopCommand() {
        // Runs top for one iteration, collects each output line with " \n" appended, waits for the
        // process to end and returns the text. Any exception returns an empty string, and the
        // process is destroyed in every case.
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec("/system/bin/top -n 1");

            StringBuilder log = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 8192);
            int b = reader.read();
            Log.d("MemoryMonitor", "runCommandTopN1: b = " + b);
            String line = "";
            while ((line = reader.readLine()) != null) {
                Log.d("MemoryMonitor", "runCommandTopN1: line= " + line);
                log.append(line + " \n");
            }
            process.waitFor();

            reader.close();
            Log.d("MemoryMonitor", "runCommandTopN1: " + log.toString());
            return log.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("MemoryMonitor", "runCommandTopN1: ");
            return "";
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Retrieve home launcher package name.
     *
     * @param context a {@link Context} object.
     * @return {@link List<String>} of the found packages, empty if none was found.
     */
    private static List<String> getHomeLauncherPackages(Context context) {
        // save all packages, maybe there is more than one home launcher.
        List<String> ignoreApps = new ArrayList<>();
        // Every package with an activity answering a MAIN intent with the HOME category
        // (MATCH_DEFAULT_ONLY) is added, so more than one launcher can appear. An exception leaves
        // the list as gathered so far.
        try {
            PackageManager pm = context.getPackageManager();

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);

            List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            for (ResolveInfo info : resolveInfoList) {
                ignoreApps.add(info.activityInfo.packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ignoreApps;
    }

    /**
     * Retrieves a flat list of all currently installed package's PackageInfo;
     */
    public static List<PackageInfo> getInstalledPackagesSafe(Context context, int flag) {
        List<PackageInfo> installedPackages = null;
        PackageManager packageManager = context.getPackageManager();

        try {
            installedPackages = packageManager.getInstalledPackages(flag);
        } catch (Exception e) {
            // If getInstalledPackages throws, the shell command pm list packages is run instead.
            // Each line such as "package:com.x.y" is cut after its first ':' and looked up with
            // the same flags. A failing lookup ends the loop through the outer catch, keeping the
            // packages gathered so far.
            installedPackages = new ArrayList<PackageInfo>();

            Process process = null;
            BufferedReader reader = null;
            try {
                process = Runtime.getRuntime().exec("pm list packages");
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                String line = null;
                while ((line = reader.readLine()) != null) {
                    String packageName = line.substring(line.indexOf(':') + 1);
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, flag);
                    installedPackages.add(packageInfo);
                }

                process.waitFor();

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }

        return installedPackages;
    }


}
