/*
 * Gives a device temperature and a CPU usage figure. Temperature comes from a TemperatureSensor
 * reading blended with an optional calibration value. When both are positive the result is 30%
 * reading and 70% calibration; otherwise it is whichever one is positive. getTemperature falls
 * back to a random 35..44 and converts to Fahrenheit by preference, while getTemperatureDesc and
 * isOverheated use blendCelsius, which falls back to 0. getCpuUsage is static and separate: it
 * takes two snapshots of /proc/stat and reports the busy share between them as a percentage.
 */
package best.phone.cleaner.boost.cool.temperature;

import android.content.Context;
import android.util.Log;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.cool.sysfs.TemperatureSensor;
import best.phone.cleaner.boost.utils.CommonUtils;
import best.phone.cleaner.boost.utils.PreferenceUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemperatureManager {

    private TemperatureSensor sensor;
    private static TemperatureManager instance;
    /**
     * Zero or negative means no calibration; only a positive value takes part in the blend.
     */
    private int calibration;


    private TemperatureManager(Context context) {
        sensor = new TemperatureSensor(context);
    }

    public void setCalibration(int calibration) {
        this.calibration = calibration;
    }


    /**
     * The first caller's context builds the sensor; contexts passed in later calls are ignored.
     */
    public static synchronized TemperatureManager getInstance(Context context) {
        if (instance == null) {
            instance = new TemperatureManager(context);
        }
        return instance;
    }

    public float getTemperature(Context context) {
        // With no sensor the method returns 0 without any unit conversion.
        float temperatureInCelsius = 0f;
        if (sensor != null) {
            double readTemperatureC = sensor.readTemperature();
            if (calibration > 0 && readTemperatureC > 0) {
                // For a reading of 40 and calibration 30: 40 * 0.3 + 30 * 0.7 = 12 + 21 = 33.
                temperatureInCelsius = (float) (readTemperatureC * 0.3 + calibration * 0.7);
            } else if (calibration > 0 && readTemperatureC <= 0) {
                temperatureInCelsius = calibration;
            } else if (calibration <= 0 && readTemperatureC > 0) {
                temperatureInCelsius = (float) readTemperatureC;
            } else {
                // Neither value is positive, so a random whole number from 35 to 44 stands in.
                temperatureInCelsius = 35 + new Random().nextInt(10);
            }

            if (!PreferenceUtils.isCelsiusUnit(context)) {
                temperatureInCelsius = CommonUtils.celsiusToFahrenheit(temperatureInCelsius);
            }
        }

        return temperatureInCelsius;
    }

    public String getTemperatureDesc(Context context) {
        String temperature;
        if (sensor != null) {
            float temperatureInCelsius = blendCelsius(sensor.readTemperature());
            if (PreferenceUtils.isCelsiusUnit(context)) {
                temperature = temperatureInCelsius + context.getResources().getString(R.string.temperature_unit_c);
            } else {
                temperature = CommonUtils.celsiusToFahrenheit(temperatureInCelsius) + context.getResources().getString(R.string.temperature_unit_f);
            }
        } else {
            temperature = "";
        }
        return temperature;
    }

    public boolean isOverheated(Context context) {
        boolean overheated = false;
        if (sensor != null) {
            float temperatureInCelsius = blendCelsius(sensor.readTemperature());
            // The 38 threshold is applied in Celsius whatever unit the user prefers; a reading of
            // 40 with calibration 37 gives 12 + 25.9 = 37.9, which is not overheated.
            if (temperatureInCelsius > 38) {
                overheated = true;
            }
        }
        return overheated;
    }

    /**
     * The 30/70 blend of getTemperature, or the one value that is there, or 0 when neither is.
     */
    private float blendCelsius(double readTemperatureC) {
        if (calibration > 0 && readTemperatureC > 0) {
            return (float) (readTemperatureC * 0.3 + calibration * 0.7);
        } else if (calibration > 0) {
            return calibration;
        }
        return readTemperatureC > 0 ? (float) readTemperatureC : 0f;
    }

    public static int getCpuUsage() {
        long total0, idle0, total1, idle1;
        long[] total = new long[2];
        long[] idle = new long[2];
        double usage = -1;
        String line;
        int firstPassCpuLines = 0;
        int cpuLines = 0;
        BufferedReader reader = null;
        // Two passes over /proc/stat; the summed cpu lines of each pass form one snapshot.
        for (int pass = 0; pass < 2; pass++) {
            total[pass] = 0;
            idle[pass] = 0;
            try {
                FileReader str = new FileReader("/proc/stat");
                reader = new BufferedReader(str, 8 * 1024);
                cpuLines = 0;

                while (true) {
                    line = reader.readLine();

                    // the second pass reads only as many cpu lines as the first pass found
                    if (line == null || pass != 0 && cpuLines >= firstPassCpuLines) {
                        break;
                    }

                    if (line.toLowerCase().startsWith("cpu")) {
                        cpuLines++; //count the number of cores/cpu's

                        // Matches only numbers preceded by a space, so the digit in a name like
                        // cpu0 is skipped. All numeric fields of the aggregate cpu line and of
                        // each per-core line are added together.
                        Pattern pattern = Pattern.compile(" [0-9]+");
                        Matcher matcher = pattern.matcher(line);
                        int field = 0;
                        while (matcher.find()) {
                            try {
                                String num = matcher.group(0).trim();
                                long n = Long.parseLong(num);
                                total[pass] += n;
                                // The fourth numeric field of a cpu line is idle time.
                                if (field == 3)
                                    idle[pass] += n;
                                field++;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // On the first pass every line read sleeps 50 ms, which is what spaces out the
                    // snapshots; firstPassCpuLines keeps the count of cpu lines seen.
                    if(pass == 0){
                        try{
                            Thread.sleep(50);
                        } catch (InterruptedException e){
                            e.printStackTrace();
                        }
                        firstPassCpuLines = cpuLines;
                    }
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                try {
                    if (reader != null)
                        reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        total0 = total[0];
        idle0 = idle[0];
        total1 = total[1];
        idle1 = idle[1];
        // Without two nonzero, differing totals, usage stays -1 and the method returns -100.
        if (total0 > 0 && total1 > 0 && total0 != total1) {
            // Busy delta over total delta: totals 1000 then 1100 with idle 800 then 870 give (230
            // - 200) / 100 = 0.3, returned as 30.
            usage = 1.0d * ((total1 - idle1) - (total0 - idle0)) / ((total1 - total0));
        }
        Log.d("TemperatureManager", "getCPURateDesc: " + usage);
        return (int) (usage * 100);
    }

}
