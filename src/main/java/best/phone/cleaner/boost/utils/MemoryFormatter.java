package best.phone.cleaner.boost.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Formats byte counts for display, with the thresholds of SizeFormat: bytes under 1 KB, then KB and
 * MB with one decimal, GB with two. The number text always uses '.' so that it parses as a float.
 */
public class MemoryFormatter {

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
}
