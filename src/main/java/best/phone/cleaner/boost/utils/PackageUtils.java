/*
 * Static helpers over PackageManager: listing user-installed apps with icon, label and APK size,
 * mapping launcher packages to labels, looking up one app's icon, label or version name, and
 * ordering JunkDetails so a fixed set of packages comes first. The single-package icon and label
 * lookups use the CustomApplication instance rather than a passed Context. Failed lookups fall
 * back to a default icon, a null label or "1.0", and getInstalledApps returns whatever it gathered
 * before a failure.
 */
package best.phone.cleaner.boost.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.Formatter;

import best.phone.cleaner.boost.CustomApplication;
import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.model.JunkDetails;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class PackageUtils {

    /**
     * Package names sorted ahead of all others; a lower index in this list sorts earlier.
     */
    private static List<String> priorityPackages = new ArrayList<>();

    static {
        priorityPackages.add("com.facebook.katana");
        priorityPackages.add("com.tencent.mobileqq");
        priorityPackages.add("com.tencent.mm");
    }

    /**
     * Puts priority entries first in list order and the rest by appName. Matching uses the package
     * name. Lists with fewer than two entries are left untouched.
     */
    public static void sortByPriority(List<JunkDetails> list) {
        if (list == null || list.size() < 2) {
            return;
        }
        Collections.sort(list, new Comparator<JunkDetails>() {
            @Override
            public int compare(JunkDetails lhs, JunkDetails rhs) {
                int lhsPriority = priorityPackages.indexOf(lhs.packageName);
                int rhsPriority = priorityPackages.indexOf(rhs.packageName);
                if (lhsPriority == rhsPriority) {
                    // Equal non-negative indexes mean the same priority entry. Two non-priority
                    // entries fall back to comparing appName, which must not be null.
                    return lhsPriority != -1 ? 0 : lhs.appName.compareTo(rhs.appName);
                } else if (rhsPriority != -1 && (lhsPriority == -1 || lhsPriority >= rhsPriority)) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Keeps only non-system packages other than this app, with appName from the label, apkSize and
     * sizeText from the file at sourceDir and installDate as its last-modified time.
     * getPackageInfo is called without the listing flags, so a package it cannot find is logged
     * and skipped.
     */
    public static List<JunkDetails> getInstalledApps(Context context) {
        ArrayList<JunkDetails> infoArrayList = new ArrayList<>();
        try {
            PackageInfo item;
            PackageManager packageManager = context.getPackageManager();
            List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager
                    .GET_DISABLED_UNTIL_USED_COMPONENTS |
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            for (ApplicationInfo packageInfo : packages) {
                // File.length and lastModified return 0 when the file cannot be read, so such apps
                // get a zero size and date.
                File sourceDir = new File(packageInfo.sourceDir);
                try {
                    item = packageManager.getPackageInfo(packageInfo.packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    item = null;
                }
                if (item != null && isUserApp(item.applicationInfo)) {
                    JunkDetails info = new JunkDetails();
                    info.packageName = packageInfo.packageName;
                    if (!TextUtils.isEmpty(info.packageName) && !info.packageName.equals(context.getPackageName())){
                        info.icon = item.applicationInfo.loadIcon(packageManager);
                        info.appName = item.applicationInfo.loadLabel(packageManager).toString
                                ();
                        info.apkSize = sourceDir.length();
                        info.sizeText = Formatter.formatFileSize(context, sourceDir.length());
                        info.installDate = sourceDir.lastModified();
                        infoArrayList.add(info);
                    }
                }
            }
        } catch (Exception e) {
        }
        // Any failure while listing ends the scan quietly, so the result can be partial or empty.
        return infoArrayList;
    }

    /**
     * False for preinstalled system apps and for system apps that received an update.
     */
    public static boolean isUserApp(ApplicationInfo info) {
        return (info.flags & (ApplicationInfo.FLAG_SYSTEM |
                ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0;
    }

    /**
     * Keyed by package name, so a package with several launcher activities keeps the label of the
     * last one returned. Only appName and packageName are filled in.
     */
    public static HashMap<String, JunkDetails> getLauncherApps(Context context) {
        HashMap<String, JunkDetails> appLists = new HashMap<>();
        final PackageManager packageManager = context.getPackageManager();
        // get the launcher activities
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> packages = packageManager.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo resolveInfo : packages) {
            JunkDetails appInfo = new JunkDetails();
            appInfo.appName = resolveInfo.activityInfo.loadLabel(context.getPackageManager()).toString();
            appInfo.packageName = resolveInfo.activityInfo.packageName;
            appLists.put(appInfo.packageName, appInfo);
        }
        return appLists;
    }

    /**
     * Returns the ic_default_app drawable when the package is not installed.
     */
    public static Drawable getAppIcon(String packageName) {
        PackageManager packageManager = CustomApplication.getInstance().getPackageManager();
        Drawable drawable;
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager
                    .GET_META_DATA);
            drawable = packageManager.getApplicationIcon(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            drawable = CustomApplication.getInstance().getResources().getDrawable(R.drawable
                    .ic_default_app);
        }
        return drawable;
    }

    /**
     * Returns null, after printing the stack trace, when the package is not found.
     */
    public static String getAppLabel(String packageName) {
        PackageManager packageManager = CustomApplication.getInstance().getPackageManager();
        String label = null;
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager
                    .GET_GIDS);
            label = String.valueOf(applicationInfo.loadLabel(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return label;
    }

    /**
     * "1.0" is returned only when the lookup throws; a found package whose versionName is null
     * yields null.
     */
    public static String getVersionName(Context context, String pkg) {
        String versionName = "1.0";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(pkg, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }
}
