/*
 * Checks how TemperatureSensor turns sysfs-style files into degrees Celsius. Each case writes
 * files to a temporary folder and swaps them in for the sensor's kernel paths before
 * readTemperature is called.
 */
package best.phone.cleaner.boost.cool.sysfs;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class TemperatureSensorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String file(String content) throws IOException {
        File f = folder.newFile();
        FileWriter w = new FileWriter(f);
        w.write(content);
        w.close();
        return f.getPath();
    }

    /** The app's sensor, reading the given files in place of the kernel's. */
    private static double read(String... files) {
        TemperatureSensor sensor = new TemperatureSensor(RuntimeEnvironment.getApplication());
        // The field is replaced after construction, so whatever paths the constructor chose are
        // never read.
        ReflectionHelpers.setField(sensor, "sensorFiles", files);
        return sensor.readTemperature();
    }

    @Test
    public void scalesMilliDeciAndWholeDegreesToCelsius() throws IOException {
        // 45500 is read as millidegrees (÷1000 = 45.5), 455 as decidegrees (÷10 = 45.5) and 45 as
        // whole degrees. A trailing newline is allowed.
        assertEquals(45.5, read(file("45500\n")), 1e-9);
        assertEquals(45.5, read(file("455")), 1e-9);
        assertEquals(45.0, read(file("45")), 1e-9);
    }

    @Test
    public void skipsMissingUnreadableAndZeroFilesAndGivesMinusOneWhenNoneIsLeft() throws IOException {
        String missing = new File(folder.getRoot(), "none").getPath();
        // The missing file, the non-numeric "hot" and the zero are each passed over in order, so
        // 38000 gives 38.0. With only missing, empty and negative entries the result is -1.
        assertEquals(38.0, read(missing, file("hot"), file("0"), file("38000")), 1e-9);
        assertEquals(-1.0, read(missing, file(""), file("-5")), 1e-9);
    }
}
