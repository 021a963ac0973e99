/*
 * Static helpers for screen geometry and dp/px conversion, clock and date text, battery charge
 * estimates, country and temperature-unit choices, a device-state score and app metadata. Nothing
 * here holds instance state. getRemainingChargeTime combines the four static charge bases with the
 * battery intent, and its seconds feed getFullTimeText, which builds the localized time-until-full
 * phrase. getRecommendedLevel reads the timing checks in PreferenceUtils and adds the two
 * temperature terms from getBatteryPenaltyHigh and getBatteryPenaltyLow. PreferenceUtils in turn
 * reads isMetricRegion as its default temperature unit.
 */
package best.phone.cleaner.boost.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import best.phone.cleaner.boost.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class CommonUtils {
    /**
     * Percentage and time offsets for USB and AC charging. getRemainingChargeTime adds them to the
     * current level and to the elapsed seconds, and nothing shown here changes them.
     */
    private static long usbPercentBase = 50;
    private static long usbTimeBase = 12288400;
    private static long acPercentBase = 50;
    private static long acTimeBase = 3967350;

    /**
     * True when the event's x and y fall inside the target's rectangle, taken from
     * getLocationOnScreen plus its width and height; a point exactly on an edge counts as inside.
     */
    public static boolean isTouchInView(View target, MotionEvent ev) {
        int[] location = new int[2];
        target.getLocationOnScreen(location); //获取在屏幕上的绝对坐标
        int left = location[0];
        int top = location[1];
        return !(ev.getX() < left || ev.getX() > left + target.getWidth() || ev.getY() < top || ev.getY() > top + target.getHeight());
    }

    /**
     * Reads the default display's height in pixels from the window service; getScreenWidth below
     * does the same for width.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast, so 3 dp at density 1.5 gives
     * 4.5 + 0.5 = 5.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Divides by densityDpi over 160; at 480 dpi the factor is 3, so 1920 px becomes 640 dp.
     */
    public static float pxToDp(int px, DisplayMetrics dm) {
        float density = dm.densityDpi / 160f;
        return px / density;
    }

    /**
     * Writes the pixel width, pixel height and the height in dp to the debug log and returns
     * nothing.
     */
    public static void logScreenInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels; // width
        int high = dm.heightPixels;
        float printDeviceDp = pxToDp(high, dm);  //px --> dp
        Log.d("CommonUtils", "width:" + width + " high:" + high + " printDeviceDp:" + printDeviceDp);
    }

    //获取当前系统时间
    public static String getCurrentTime(Context context) {
        Date date = new Date();
        SimpleDateFormat timeFormat;
        // Follows the user's 24-hour setting. The 12-hour pattern has no AM/PM marker, so 14:05
        // prints as 2:05.
        if (DateFormat.is24HourFormat(context)) {
            timeFormat = new SimpleDateFormat("HH:mm");
        } else {
            timeFormat = new SimpleDateFormat("h:mm");
        }
        return timeFormat.format(date);
    }

    //获取当前系统日期
    public static String getCurrentDate(Context context) {
        // Month and day with abbreviated weekday and month names and no year, laid out by the
        // platform for the current locale.
        return DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_ALL);
    }

    /**
     * Returns -1 when EXTRA_PLUGGED is 0. For AC or USB it divides (elapsed seconds + time base)
     * by (level + percent base), multiplies by the points still missing up to EXTRA_SCALE and
     * divides by 1000. Any other plugged value leaves all four terms at 0, so mod is 0 and the
     * result is 0.
     */
    public static long getRemainingChargeTime(Intent intent, int level) {
        long time = SystemClock.elapsedRealtime() / 1000;
        long[] remaining = new long[2];
        long[] base = new long[2];
        switch (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)) {
            case 0:
                return -1;
            case BatteryManager.BATTERY_PLUGGED_AC:
                remaining[0] = level;
                remaining[1] = time;
                base[0] = acPercentBase;
                base[1] = acTimeBase;
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                remaining[0] = level;
                remaining[1] = time;
                base[0] = usbPercentBase;
                base[1] = usbTimeBase;
                break;
            default:
                break;
        }
        long mod = remaining[0] + base[0];
        long usage = remaining[1] + base[1];
        // Example for AC at level 40, scale 100 and 1000 s since boot: 3968350 / 90 is about
        // 44092.8, times 60 is 2645566 after the long cast, and integer division by 1000 gives
        // 2645 seconds.
        long remain = (long) ((mod > 0 ? ((double) usage / mod) : 0) * (intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0) - level)) / 1000;
        return remain;  //单位是秒
    }

    /**
     * Formats current / total * 100 with the pattern "#", which keeps no fraction digits and
     * rounds half-even, then parses it back: 1 of 3 gives 33.3, then "33", then 33. Locale.ENGLISH
     * keeps the digits ASCII, so parsePercent's digit filter keeps them.
     */
    public static int getPercent(int current, int total) {
        String pstr = "#";
        DecimalFormat format = new DecimalFormat("", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        format.applyPattern(pstr);
        String percent = format.format((float) current / (float) total * 100);
        return parsePercent(percent);
    }

    /**
     * Strips every non-digit, including a minus sign, so "-5" yields 5. A string with no digits,
     * such as the infinity sign from a zero total, fails to parse and the method returns 10.
     */
    public static int parsePercent(String percent) {
        int num = 10;
        try {
            num = Integer.parseInt(Pattern.compile("[^0-9]").matcher(percent).replaceAll("").trim());
        } catch (Exception e) {
        }
        return num;
    }

    public static String getFullTimeText(Context context, Intent intent, int level) {
        // The seconds estimate is narrowed to int, and -1 means not plugged in, which yields null.
        int full = (int) getRemainingChargeTime(intent, level);
        if (full == -1) {
            return null; //未充电
        }
        // Splits seconds into whole hours and leftover minutes. 2645 s gives 0 hours and 44
        // minutes, so only the minute phrase is used.
        int minutes = full / 60 % 60;
        int hours = full / 3600;
        String first = context.getResources().getString(R.string.battery_full_time_start_text);
        String txt = null;
        if (hours == 0 && minutes > 0) {
            txt = first + " " + context.getResources().getQuantityString(R.plurals.battery_full_time_minute, minutes, minutes);
        } else if (hours > 0 && minutes == 0) {
            txt = first + " " + context.getResources().getQuantityString(R.plurals.battery_full_time_hour, hours, hours);
        } else if (hours > 0 && minutes > 0) {
            txt = first + " " +
                    context.getResources().getQuantityString(R.plurals.battery_full_time_hour, hours, hours) +
                    " " +
                    context.getResources().getQuantityString(R.plurals.battery_full_time_minute, minutes, minutes);
        } else if (hours == 0 && minutes == 0 && level < 100) {
            //full time is < 60s ,but not full yet
            txt = first + " " + context.getResources().getQuantityString(R.plurals.battery_full_time_minute, 1, 1);
        }
        // Runs after the estimate branches, so level 100 always ends with the full-battery text
        // whatever the estimate gave.
        if (level == 100) {
            txt = context.getResources().getString(R.string.battery_is_full);
        }

        return txt;
    }

    public static String getPlayStoreUrl(Context context) {
        // Builds the store details link from this app's own package name.
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /**
     * Gets the SIM card country code, falling back to the default locale's country.
     */
    public static String getSimCountry(Context context) {
        // The locale country is used if the telephony lookup throws or, on a SIM-less device,
        // gives an empty ISO.
        String countryArea = Locale.getDefault().getCountry();
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            String iso = telephonyManager.getSimCountryIso();
            if (!TextUtils.isEmpty(iso)) {
                countryArea = iso;
            }
        } catch (Exception e) {
        }
        return countryArea.toLowerCase();
    }

    /**
     * Returns 100 within 10 minutes of the last optimize-all. Otherwise the score is 50, plus 20
     * if under 180 minutes, 15 if boosted within 2 minutes, 5 if cleaned within 3 minutes, plus
     * the temperature terms, capped at 100 (90 + 15 + 5 at 0 degrees would give 110).
     */
    public static int getRecommendedLevel(Context c, int highTemp, int lowTemp) {
        int percent;
        // Within ten minutes of the last optimize-all the score is 100 whatever the temperatures
        // are. With no stored time the check counts as due, so the additive branch runs.
        if (!PreferenceUtils.isOptimizeAllDue(c)) {
            percent = 100;
        } else {
            percent = 50;
            if (PreferenceUtils.isOptimizeAllDue(c) && !PreferenceUtils.isOptimizeAllDueLong(c)) {
                percent += 20;
            }
            if (PreferenceUtils.isBoostedRecently(c)) {
                percent += 15;
            }
            if (PreferenceUtils.isCleanedRecently(c)) {
                percent += 5;
            }
            // Example: optimized between 10 and 180 minutes ago, not recently boosted or cleaned,
            // both temperatures 40: 50 + 20 + 9 + 3 = 82.
            percent += getBatteryPenaltyHigh(highTemp);
            percent += getBatteryPenaltyLow(lowTemp);
        }
        return Math.min(percent, 100);
    }

    /**
     * Falls from 15 at 0 degrees to 0 at 100 by integer division, so 40 gives 60 * 15 / 100 = 9.
     * Temperatures above 100 give negative values that lower the score.
     */
    public static int getBatteryPenaltyHigh(int temp) {
        return (100 - temp) * 15 / 100;
    }

    /**
     * Same shape with weight 5: 40 gives 60 * 5 / 100 = 3, and 0 gives 5.
     */
    public static int getBatteryPenaltyLow(int temp) {
        return (100 - temp) * 5 / 100;
    }

    /**
     * Treats every country except US, KY and BZ as metric, compared case-insensitively; an empty
     * locale country counts as metric.
     */
    static public boolean isMetricRegion() {
        String country_out = Locale.getDefault().getCountry();
        return !"US".equalsIgnoreCase(country_out) && !"KY".equalsIgnoreCase(country_out) &&
                !"BZ".equalsIgnoreCase(country_out);
    }

    /**
     * The int cast truncates toward zero: 37.5 gives 99.5 and returns 99, and -40 maps to -40.
     */
    public static int celsiusToFahrenheit(float celsius) {
        return (int) (celsius * 1.8d + 32);
    }

    /**
     * One shared formatter in the default locale and time zone; formatDate renders epoch
     * milliseconds as year-month-day.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static String formatDate(long date) {
        Date d = new Date(date);
        return dateFormat.format(d);
    }

    private final static Pattern trimPattern = Pattern.compile("^[\\s|\\p{javaSpaceChar}]*(.*)[\\s|\\p{javaSpaceChar}]*$");

    /**
     * Returns -1 when the package manager cannot find this app's own package.
     */
    public static int getVersionCode(Context ctx) {
        int version = -1;
        PackageManager manager = ctx.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            version = info.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
