/*
 * Stores app state in the default SharedPreferences: action timestamps, flags, counters and
 * settings, each under a fixed string key, with getSharedString as the one reader of a named file.
 * Timestamps are epoch milliseconds compared with System.currentTimeMillis(), and the
 * is...Recently and ...Due checks turn them into yes/no answers for fixed windows. Most writes go
 * through putValue and are applied asynchronously; putStringSet, setIgnoreSet and putString commit
 * synchronously. shouldShowRateUs records the time whenever it returns true, and
 * setLastOptimizeAll bumps the counter that shouldShowRateUs reads.
 */
package best.phone.cleaner.boost.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class PreferenceUtils {
    /**
     * Picks the typed put by runtime class. Any other type, including null, throws
     * IllegalArgumentException before anything is written. apply() writes to disk in the
     * background, but readers in this process see the new value at once.
     */
    public static void putValue(Context context, String key, Object value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            throw new IllegalArgumentException("not support value type");
        }
        editor.apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getLong(key, defaultValue);
    }

    /**
     * Same as getInt; getLong2, getStringSet2 and getString2 likewise only delegate.
     */
    public static int getInt2(Context context, String key, int defaultValue) {
        return getInt(context, key, defaultValue);
    }

    public static long getLong2(Context context, String key, long defaultValue) {
        return getLong(context, key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Reads from the named private preferences file, not the default file used everywhere else
     * here; a missing key gives null.
     */
    public static String getSharedString(Context context, String prefsName, String key) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }


    /**
     * Returns null when the key is absent. The returned set belongs to SharedPreferences and must
     * not be modified.
     */
    public static Set<String> getStringSet(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getStringSet(key, null);
    }

    public static Set<String> getStringSet2(Context context, String key) {
        return getStringSet(context, key);
    }

    public static void putStringSet(Context context, String key, Set<String> value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet(key, value);
        editor.commit();  //commit可以立即写入数据
        editor.apply();
    }

    /**
     * Removes the old set and commits before putting the new one, so the stored value is replaced
     * as a whole; a null set leaves the key removed.
     */
    public static void setIgnoreSet(Context context, Set<String> set) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("ignore_set_key");
        editor.commit();
        editor.putStringSet("ignore_set_key", set);
        editor.commit();
        editor.apply();
    }

    /**
     * A missing key yields a new empty HashSet, so the result is never null.
     */
    public static Set<String> getIgnoreSet(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getStringSet("ignore_set_key", new HashSet<String>());
    }

    public static boolean isSimpleLockerOpen(Context context) {
        return getBoolean(context, "simple_locker_open_key", false);
    }

    public static void setSimpleLockerOpen(Context context, boolean open) {
        putValue(context, "simple_locker_open_key", open);
    }

    public static boolean isBoostedRecently(Context context) {
        long time = System.currentTimeMillis();
        // Inclusive two-minute window. With no stored time the default 0 makes the gap huge, so
        // the result is false.
        return time - getLong(context, "last_boost_time", 0L) <= 2 * 60 * 1000L;
    }

    public static void setLastBoostTime(Context context, long time) {
        putValue(context, "last_boost_time", time);
    }

    public static boolean isCleanedRecently(Context context) {
        long time = System.currentTimeMillis();
        // Inclusive three-minute window on the time written by setLastCleanTime; unset means
        // false.
        return time - getLong(context, "last_clean_time", 0L) <= 3 * 60 * 1000L;
    }

    public static boolean isJunkFullCleaned(Context context) {
        long time = System.currentTimeMillis();
        // lastJunkScanTime holds the last_clean_time value. The result is true only inside a
        // strict three-minute window and with the full-clean flag set.
        long lastJunkScanTime = getLong(context, "last_clean_time", 0L);
        boolean isJunkFullCleaned = getBoolean(context, "junk_full_clean", false);
        if (time - lastJunkScanTime < 3 * 60 * 1000L && isJunkFullCleaned) {
            Log.d("xxxxxxxx", "isJunkFullCleaned: ");
            return true;
        }
        return false;
    }

    public static void setLastCleanTime(Context context, long time) {
        putValue(context, "last_clean_time", time);
    }

    public static void setJunkFullClean(Context context, boolean full) {
        putValue(context, "junk_full_clean", full);
    }

    public static void setLastJunkScanTime(Context context, long time) {
        putValue(context, "last_junk_scan_time", time);
    }

    public static boolean isCooledRecently(Context context) {
        long time = System.currentTimeMillis();
        return time - getLong(context, "last_cool_time", 0L) <= 3 * 60 * 1000L;
    }

    public static void setLastCoolTime(Context context, long time) {
        putValue(context, "last_cool_time", time);
    }

    public static long getLastCoolTime(Context context) {
        // Returns -1 when no cool time is stored, whereas isCooledRecently treats a missing time
        // as 0.
        return getLong(context, "last_cool_time", -1L);
    }

    public static void setLastOptimizeAll(Context context, long time) {
        // Counts the run before storing its time, and both writes go through apply.
        incrementOptimizeAllTimes(context);
        putValue(context, "last_optimize_all", time);
    }

    //距上次优化全部是否超过180分钟
    public static boolean isOptimizeAllDueLong(Context context) {
        long long3 = 180;
        // Strictly more than 180 minutes. Never optimized counts as overdue because the default
        // time is 0.
        return System.currentTimeMillis() - PreferenceUtils.getLong(context, "last_optimize_all", 0L) > long3 * 60 * 1000L;
    }

    /**
     * 距上次优化全部是否超过十分钟
     */
    public static boolean isOptimizeAllDue(Context context) {
        long long2 = 10;

        // Strictly more than ten minutes. CommonUtils.getRecommendedLevel uses this check and the
        // 180-minute one to pick its base score.
        return System.currentTimeMillis() - PreferenceUtils.getLong(context, "last_optimize_all", 0L) > long2 * 60 * 1000L;
    }

    public static void setCleanedMemoryPercent(Context context, int percent) {
        putValue(context, "cleaned_memory_percent", percent);
    }

    public static int getCleanedMemoryPercent(Context context) {
        return getInt(context, "cleaned_memory_percent", 60);
    }

    public static boolean isShowRateUs(Context context) {
        return getBoolean(context, "show_rate_us");
    }

    public static void setShowRateUs(Context context, boolean rated) {
        putValue(context, "show_rate_us", rated);
    }

    public static void setShowRateUsTime(Context context, long time) {
        putValue(context, "show_rate_us_time", time);
    }

    public static long getShowRateUsTime(Context context) {
        return getLong(context, "show_rate_us_time", 0L);
    }

    public static void incrementOptimizeAllTimes(Context context) {
        int times = getOptimizeAllTimes(context);
        // The count starts at 0 when unset, so the first optimize-all stores 1.
        putValue(context, "optimize_all_times", times + 1);
    }

    public static boolean shouldShowRateUs(Context context) {
        long now = System.currentTimeMillis();
        long last = getShowRateUsTime(context);
        boolean rated = isShowRateUs(context);
        int times = getOptimizeAllTimes(context);
        // Declines when already rated, when shown within the last 24 hours, or before a second
        // optimize-all. Otherwise it stores now as the shown time, so the next call within a day
        // returns false.
        if (rated || now - last <= 24 * 60 * 60 * 1000L || times <= 1) {
            return false;
        } else {
            setShowRateUsTime(context, System.currentTimeMillis());
            return true;
        }
    }

    public static int getOptimizeAllTimes(Context context) {
        return getInt(context, "optimize_all_times", 0);
    }

    public static void setLastSystemCacheScanTime(Context context, long time) {
        putValue(context, "last_system_cache_scan_time", time);
    }

    public static boolean isSystemCacheScanDue(Context context) {
        long long2 = 100000;
        // 100000 ms is 100 seconds; with no stored scan time the scan is due.
        return System.currentTimeMillis() - PreferenceUtils.getLong(context, "last_system_cache_scan_time", 0L) > long2;
    }

    public static long getFirstLauncherTime(Context context) {
        return getLong(context, "first_launcher_time", -1L);
    }

    public static void setFirstLauncherTime(Context context, long time) {
        putValue(context, "first_launcher_time", time);
    }

    /**
     * 距首次启动是否已超过 f_lc_d 小时
     * @param context
     * @return
     */
    public static boolean isLauncherWindowPassed(Context context) {
        // f_lc_d is stored in hours, default 2, and a value of zero or less makes the threshold 0.
        // With no first launch stored, the -1 default makes the elapsed time exceed the two-hour
        // default.
        int f_lc_d = getInt(context, "f_lc_d", 2);
        long hours = f_lc_d > 0 ? f_lc_d * 3600L * 1000L : 0;
        return System.currentTimeMillis() - PreferenceUtils.getLong(context, "first_launcher_time", -1L) > hours;
    }

    public static boolean isBatteryLockEnabled(Context context) {
        return getBoolean(context, "settings_battery_lock_key", false);
    }

    public static void setBatteryLockEnabled(Context context, boolean open) {
        putValue(context, "settings_battery_lock_key", open);
    }

    public static boolean isUserInit(Context context) {
        return getBoolean(context, "user_init", false);
    }

    public static void markUserInit(Context context) {
        putValue(context, "user_init", true);
    }

    public static boolean isBatteryLockWindowPassed(Context context) {
        int f_lb_d = getInt(context, "f_bl_d", 2); //默认两个小时
        // Only -1 is kept as a raw -1 ms, which any elapsed time of zero or more exceeds. Other
        // values are hours, so the default 2 gives 7,200,000 ms.
        long hours = (f_lb_d == -1 ? f_lb_d : f_lb_d * 3600L * 1000L);
        return System.currentTimeMillis() - PreferenceUtils.getLong(context, "first_launcher_time", -1L) > hours;
    }

    public static void setTempUnit(Context context, boolean celsius) {
        putValue(context, "temp_unit", celsius);
    }

    public static boolean isCelsiusUnit(Context context) {
        // When the unit was never set, the default follows CommonUtils.isMetricRegion.
        return getBoolean(context, "temp_unit", CommonUtils.isMetricRegion());
    }

    public static void setBatteryCloseTime(Context context, long time) {
        putValue(context, "battery_close_time", time);
    }

    public static boolean isBatteryCloseExpired(Context context) {
        long last = PreferenceUtils.getLong(context, "battery_close_time", 0);
        // True after more than eight hours since the stored close time; an unset time counts as
        // expired.
        return System.currentTimeMillis() - last > 8 * 3600 * 1000L;
    }

    public static void setLastPushTime(Context context, long time) {
        putValue(context, "last_push_time", time);
    }

    public static void setPushMessageEnabled(Context context, boolean value) {
        putValue(context, "push_message", value);
    }

    public static boolean isPushMessageEnabled(Context context) {
        // Push messages are on unless they have been turned off.
        return getBoolean(context, "push_message", true);
    }

    public static boolean shouldSendPush(Context context) {
        long now = System.currentTimeMillis();
        // Needs more than one hour since the first launch and more than eight hours since the last
        // push, both strict. Defaulting the first launch to now makes the one-hour check fail when
        // none is stored.
        long start = PreferenceUtils.getLong(context, "first_launcher_time", System.currentTimeMillis());
        long lastPushTime = PreferenceUtils.getLong(context, "last_push_time", 0);
        return now - start > 1 * 3600 * 1000L && now - lastPushTime > 8 * 3600 * 1000L;
    }

    /**
     * getEditor returns a fresh editor on each call; nothing is saved until the caller commits or
     * applies it.
     */
    public static SharedPreferences getPrefs(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs;
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        return editor;
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static String getString2(Context context, String key, String defaultValue) {
        return getString(context, key, defaultValue);
    }

    /**
     * Commits synchronously on the calling thread, unlike putValue, which applies.
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        editor.commit();
    }
}
