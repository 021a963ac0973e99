/*
 * Turns byte counts into display text and frees storage. format picks a unit by dividing by 1024
 * again and again and returns a FormattedSize. cleanJunkFiles deletes the files named in junk
 * entries, and cleanSystemCache asks the package manager, through reflection, to trim app caches.
 * The three are independent static helpers with no shared state.
 */
package best.phone.cleaner.boost.utils;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;

import best.phone.cleaner.boost.CustomApplication;
import best.phone.cleaner.boost.model.JunkInfo;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Formats byte counts for display, with the thresholds of SizeFormat: bytes under 1 KB, then KB and
 * MB with one decimal, GB with two. The number text always uses '.' so that it parses as a float.
 */
public class MemoryFormatter {

    /**
     * Each unit is the previous one divided by 1024, and the first that falls below 1 picks the
     * branch. 1023 bytes gives "1023" B, 1536 gives "1.5" KB, exactly 1024 gives "1.0" KB, and
     * 3,221,225,472 gives "3.00" GB. Anything of 1024 GB or more stays in GB.
     */
    public static FormattedSize format(Context context, long bytes) {
        float kb = bytes / 1024f;
        float mb = kb / 1024;
        float gb = mb / 1024;
        if (kb < 1) {
            return new FormattedSize(String.valueOf(bytes), "B");
        } else if (mb < 1) {
            return new FormattedSize(String.format(Locale.US, "%.1f", kb), "KB");
        } else if (gb < 1) {
            return new FormattedSize(String.format(Locale.US, "%.1f", mb), "MB");
        }
        return new FormattedSize(String.format(Locale.US, "%.2f", gb), "GB");
    }

    /** Deletes the file of each junk entry that has a path. */
    public static void cleanJunkFiles(List<JunkInfo> junks, IPackageDataObserver listener) {
        for (JunkInfo junk : junks) {
            if (junk.path != null) {
                new File(junk.path).delete();
            }
        }
    }

    /**
     * Asks the platform to trim every app's cache (the hidden freeStorageAndNotify, asking for more
     * space than there is). It needs CLEAR_APP_CACHE, which only system apps hold from Android 6; where
     * it is refused, nothing is trimmed. The listener, if any, is the platform's observer.
     */
    public static void cleanSystemCache(IPackageDataObserver listener) {
        PackageManager packageManager = CustomApplication.getInstance().getPackageManager();
        try {
            // The method is looked up on the runtime class of the package manager because it is
            // not part of the public API. A refusal or a missing method arrives as an exception in
            // the catch below.
            packageManager.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class)
                    .invoke(packageManager, Long.MAX_VALUE, listener);
        } catch (Exception e) {
            // Failures are only logged; the caller is not told.
            e.printStackTrace();
        }
    }
}
