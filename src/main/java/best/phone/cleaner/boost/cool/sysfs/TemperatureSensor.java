/*
 * Reads integers from a fixed list of kernel thermal and hwmon files through the inherited
 * readIntFile and scales the first positive reading to Celsius by its size.
 */
package best.phone.cleaner.boost.cool.sysfs;

import android.content.Context;

/**
 * Reads the CPU temperature from the kernel's thermal files.
 */
public class TemperatureSensor extends IntFileReader {

    /**
     * Tried in order; the first one that holds a positive value is used.
     */
    private static final String[] SENSOR_FILES = {
            "/sys/class/thermal/thermal_zone0/temp",
            "/sys/devices/virtual/thermal/thermal_zone0/temp",
            "/sys/class/hwmon/hwmon0/temp1_input",
            "/sys/class/hwmon/hwmon0/device/temp1_input",
    };

    private final String[] sensorFiles;

    public TemperatureSensor(Context context) {
        sensorFiles = SENSOR_FILES;
    }

    /**
     * Returns the temperature in Celsius, or -1 when no file can be read. Kernels write whole
     * degrees, tenths or thousandths: 45, 450 and 45000 all give 45.
     */
    public double readTemperature() {
        for (String file : sensorFiles) {
            int value = readIntFile(file);
            // The scale is picked by magnitude: 45000 / 1000.0 gives 45.0 and 450 / 10.0 gives
            // 45.0, while 100 is read as tenths and gives 10.0; a reading of zero or less moves on
            // to the next file.
            if (value >= 1000) {
                return value / 1000.0;
            } else if (value >= 100) {
                return value / 10.0;
            } else if (value > 0) {
                return value;
            }
        }
        return -1;
    }
}
