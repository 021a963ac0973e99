package best.phone.cleaner.boost.utils.c;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.utils.CommonUtils;
import best.phone.cleaner.boost.utils.memory.MemoryUtils;
import best.phone.cleaner.boost.utils.memory.SizeFormat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

/**
 * <p>Class that provides device info like brand, model, CPU info, storage and resolution, etc..</p>
 */
public class DeviceInfo {

    /**
     * <p>Sets to the string fetched from the "info_not_find" resource by an instance of this class.</p>
     */
    public static String notFoundText;

    /**
     * <p>Instance of {@link Display} that is asked a {@link WindowManager} instance with the {@code Context}.</p>
     */
    private Display display;

    /**
     * <p>Note that this class depends upon the initialization at the constructor.</p>
     * @param context  {@code Context} instance needed to init this instance
     */
    public DeviceInfo(Context context) {
        this.context =  context;
        display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // This static is rewritten by every new instance and is the fallback for
        // StringUtil.valueOrUnknown, so at least one DeviceInfo must exist before that fallback is
        // meaningful.
        notFoundText = context.getResources().getString(R.string.info_not_find);
    }

    /**
     * <p>Fetches the physical height of the device by invoking {@code Display#getRealMetrics} through reflection.</p>
     * 
     * @return the real height, or 0 if the invocation failed
     */
    private int getRealScreenHeight() {
        int realHeight = 0;
        DisplayMetrics dm = new DisplayMetrics();
        try {
            // Any failure, such as the method being absent or the call throwing, leaves realHeight
            // at 0, which getResolution treats as "not available".
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            realHeight = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return realHeight;
    }

    /**
     * <p>Gets the "BRAND" in {@link Build}, which makes sure that the caller will not get 'null' or an empty String.</p>
     * @return A human-friendly brand text
     * @see {@link Build#BRAND}
     */
    public final String getBrand() {
        return StringUtil.valueOrUnknown(StringUtil.spacesToUnderscores(Build.BRAND));
    }
    
    /**
     * <p>Gets the "MODEL" in {@link Build}, which makes sure that the caller will not get 'null' or an empty String.</p>
     * @return A human-friendly model text
     * @see {@link Build#MODEL}
     */
    public final String getModel() {
        return StringUtil.valueOrUnknown(StringUtil.spacesToUnderscores(Build.MODEL));
    }
    
    /**
     * <p>Gets the Android OS version.</p>
     * @return formatted string
     */
    public final String getOsVersion() {
        return StringUtil.valueOrUnknown(Build.VERSION.RELEASE);
    }

    /**
     * <p>Gets the height and width of the screen with "x" as the delimiter, using the physical height from
     * {@link #getRealScreenHeight()} when it is available.</p>
     * @return Resolution string
     */
    public final String getResolution() {
        Display display = this.display ;
        DisplayMetrics dm = new DisplayMetrics();
        // Width always comes from getMetrics, and only the height may come from the real metrics.
        display.getMetrics(dm);
        int height = getRealScreenHeight();
        if (height == 0) {
            height = dm.heightPixels;
        }

        // Height comes first, e.g. "1920x1080". The string always contains "x", so valueOrUnknown
        // always returns it unchanged.
        return StringUtil.valueOrUnknown(height + "x" + dm.widthPixels);
    }

    public final String getMemorySummary() {
        Resources res = context.getResources();
        long totalRam = MemoryUtils.getTotalMemory();
        long usedRam = MemoryUtils.getAvailMemory(context);
        String total = SizeFormat.formatBytes(totalRam);
        String used = SizeFormat.formatBytes(usedRam);
        // Each label is followed by its formatted size, with a line break and a leading space
        // before the second pair.
        return String.format("%s: %s \n %s: %s", res.getString(R.string.total), total, res.getString(R.string.free), used);
    }

    public final long getAvailableStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = 0L;
        long blockCount = 0L;
        // The long getters exist from API 18 on. Older devices use the int getters, whose values
        // are widened to long when assigned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            blockCount = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            blockCount = stat.getAvailableBlocks();
        }
        // Both operands are long, so large volumes do not overflow int, e.g. 4096 * 1000000 =
        // 4096000000 bytes.
        long totalStorage = blockCount * blockSize;

        return totalStorage;
    }

    public final String getStorageSummary() {
        long avail = getAvailableStorage();
        long memTotal = getTotalStorage();
        String storage = SizeFormat.formatBytes(avail);
        String total = SizeFormat.formatBytes(memTotal);
        Resources res = context.getResources();
        // Same layout as getMemorySummary: total first, then free.
        return String.format("%s: %s \n %s: %s", res.getString(R.string.total), total, res.getString(R.string.free), storage);
    }

    /**
     * <p>Returns the size of the total storage installed in the device.</p>
     * @return Size of the total storage, unit: "Bytes".
     */
    public long getTotalStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

        long blockSize = 0L;
        long blockCount = 0L;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            blockCount = stat.getBlockCountLong();
        } else {
            blockSize = stat.getBlockSize();
            blockCount = stat.getBlockCount();
        }

        long totalStorage = blockCount * blockSize;

        return totalStorage;

    }

    /**
     * <p>Reads the property line "Hardware" from the "/proc/cpuinfo" file.</p>
     *
     * @return Text of the hardware or an empty string if it is not found or the reader meets IOException
     */
    public String getCpuHardware() {
        String cpuInfoPath = "/proc/cpuinfo";
        String cpuHardware = "";
        File cpuInfoFile = new File(cpuInfoPath);
        // If the file is missing, the method returns the empty string.
        if (cpuInfoFile.exists()) {

            FileReader fileReader = null;
            try {
                fileReader = new FileReader(cpuInfoFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);

            try {
                while(true) {
                    String line = bufferedReader.readLine();
                    if (null == line) {
                        break;
                    }
                    // This matches the tag anywhere in the line, but the substring below counts
                    // from column 0. It also skips the colon and the following character, e.g.
                    // "Hardware\t: abc" gives "abc".
                    int ix = line.indexOf("Hardware\t:");
                    if (ix < 0) {
                        continue;
                    }

                    cpuHardware = line.substring("Hardware\t:".length() + 1);
                    // The finally block closes the reader again. A second close on a
                    // BufferedReader has no effect.
                    bufferedReader.close();
                    break;
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return cpuHardware;
    }

    /**
     * <p>Counts the CPU cores listed under "/sys/devices/system/cpu/".</p>
     *
     * @return the number of cores, or 1 if they could not be counted
     */
    public int getCpuCoreCount() {
        // The name must match the whole pattern, so only cpu0, cpu1 and on are counted. Entries
        // like "cpufreq" or "cpuidle" are skipped.
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                //Check if filename is "cpu", followed by a number
                if (Pattern.matches("cpu([0-9]+)", pathname.getName())) {
                    return true;
                }

                return false;
            }
        }

        // The count stays 1 only when listing throws, for example when listFiles returns null and
        // files.length fails. It can be 0 if nothing matches.
        int cpuCount = 1;
        try {
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            Log.d("DeviceInfo", "CPU Count: " + files.length);
            cpuCount = files.length;
        } catch (Exception e) {
            Log.d("DeviceInfo", "CPU Count: Failed.");
            e.printStackTrace();
        }

        return cpuCount;
    }

    /**
     * Reads cpuinfo_max_freq and cpuinfo_min_freq for cpu0 to cpuCount-1 by running cat, and keeps
     * the largest max and the smallest min. Each is divided by 1000, e.g. 300000 and 2000000 give
     * "300MHZ-2000MHZ".
     */
    public String getCpuFrequencyRange(int cpuCount) {
        long minFreq = 0;
        long maxFreq = 0;

        for(int i = 0; i < cpuCount; i++) {
            try {
                String[] maxCmds = { "/system/bin/cat", "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq" };
                String[] minCmds = { "/system/bin/cat", "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_min_freq" };

                ProcessBuilder pb = new ProcessBuilder(maxCmds);
                Process process = pb.start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String value = reader.readLine().trim();
                reader.close();
                process.destroy();
                // 0 means "nothing read yet", so the first value seeds the maximum and later
                // values only raise it.
                if (maxFreq == 0) {
                    maxFreq = Long.parseLong(value);
                } else {
                    long tmp = Long.parseLong(value);
                    if (tmp > maxFreq) {
                        maxFreq = tmp;
                    }
                }

                pb = new ProcessBuilder(minCmds);
                process = pb.start();
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                value = reader.readLine().trim();
                reader.close();
                process.destroy();
                if (minFreq == 0) {
                    minFreq = Long.parseLong(value);
                } else {
                    long tmp = Long.parseLong(value);
                    if (tmp < minFreq) {
                        minFreq = tmp;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure ends the loop, but values read for earlier cores are kept.
                break;
            }
        }

        // "N/A" is returned unless both a nonzero minimum and a nonzero maximum were read.
        if (maxFreq != 0 && minFreq != 0) {
            return minFreq / 1000 + "MHZ" + '-' + maxFreq / 1000 + "MHZ" ;
        }
        else  {
            return "N/A";
        }
    }

    public final int getBatteryLevel() {
        int batteryLevel = 0;
        Intent intent = queryBatteryIntent();
        if (intent != null) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // The float cast keeps the fraction before scaling, e.g. 57/100 gives 0.57 and then
            // 57. The final int cast truncates.
            batteryLevel = (int) (((float) level / scale) * 100.0f);
        }

        return batteryLevel;
    }

    public final float getBatteryTemperature() {
        float temp = 0.0f;
        Intent batteryIntent = queryBatteryIntent();
        if (batteryIntent != null) {
            // The extra is in tenths of a degree Celsius, e.g. 315 gives 31.5. A missing extra
            // gives 0.
            float temperatureTenth = (float) batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            temp = (float) (temperatureTenth / 10.0);
        }

        return temp;
    }

    public final String getTemperatureText() {
        String unit = context.getResources().getString(R.string.temperature_unit_c);
        String unit_f = context.getResources().getString(R.string.temperature_unit_f);
        float temperature = getBatteryTemperature();
        float f = CommonUtils.celsiusToFahrenheit(temperature);

        // Float concatenation prints the full float text, e.g. "31.5" followed by the unit
        // resource.
        return String.format("%s / %s", temperature + unit, f + unit_f);
    }

    /**
     * <p>Only the filter IntentFilter({@link Intent#ACTION_BATTERY_CHANGED}) is given to the invocation of
     * registering a null broadcast receiver, so the sticky battery broadcast is returned directly.</p>
     * @return An Intent with the {@link Intent#ACTION_BATTERY_CHANGED} or null if there is none
     */
    private Intent queryBatteryIntent() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // With a null receiver nothing is registered, so there is nothing to unregister later.
        return context.registerReceiver(null, filter);
    }

    private Context context;
}
