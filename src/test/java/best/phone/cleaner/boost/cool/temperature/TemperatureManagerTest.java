/*
 * Checks how TemperatureManager combines its sensor file with the battery value passed to
 * setCalibration, and how it reports in each unit and judges overheating. setUp rebuilds the
 * singleton, points its sensor at one temporary file, which no test has written yet, and selects
 * Celsius. Tests write the file with sensorReads before calling setCalibration and reading back.
 */
package best.phone.cleaner.boost.cool.temperature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import best.phone.cleaner.boost.utils.PreferenceUtils;

import org.junit.Before;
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
public class TemperatureManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private TemperatureManager manager;
    private File sensorFile;

    @Before
    public void setUp() {
        // The static instance is cleared so every test starts from a new manager, not one left
        // over from an earlier test.
        ReflectionHelpers.setStaticField(TemperatureManager.class, "instance", null);
        manager = TemperatureManager.getInstance(app);
        sensorFile = new File(folder.getRoot(), "temp");
        Object sensor = ReflectionHelpers.getField(manager, "sensor");
        ReflectionHelpers.setField(sensor, "sensorFiles", new String[]{sensorFile.getPath()});
        PreferenceUtils.setTempUnit(app, true);
    }

    private void sensorReads(String value) throws IOException {
        FileWriter w = new FileWriter(sensorFile);
        w.write(value);
        w.close();
    }

    @Test
    public void blendsThirtyPercentSensorWithSeventyPercentBatteryAndWarnsAbove38() throws IOException {
        sensorReads("40000");
        manager.setCalibration(30);
        // 0.3 × 40 + 0.7 × 30 = 12 + 21 = 33 °C, not overheated.
        assertEquals(33f, manager.getTemperature(app), 1e-4);
        assertFalse(manager.isOverheated(app));

        sensorReads("50000");
        manager.setCalibration(40);
        // 0.3 × 50 + 0.7 × 40 = 15 + 28 = 43 °C, above the 38 limit, so overheated. Celsius is
        // shown with one decimal.
        assertEquals(43f, manager.getTemperature(app), 1e-4);
        assertTrue(manager.isOverheated(app));
        assertEquals("43.0°C", manager.getTemperatureDesc(app));
    }

    @Test
    public void usesTheOneValueThereIsAndGuessesOnlyForTheGauge() throws IOException {
        // The file does not exist yet, so the sensor gives -1 and only the battery value of 40 is
        // used.
        manager.setCalibration(40);
        assertEquals(40f, manager.getTemperature(app), 0);
        assertTrue(manager.isOverheated(app));
        assertEquals("40.0°C", manager.getTemperatureDesc(app));

        sensorReads("45");
        // A calibration of 0 is treated as no battery value, so the sensor's 45 whole degrees
        // stand alone.
        manager.setCalibration(0);
        assertEquals(45f, manager.getTemperature(app), 0);
        assertTrue(manager.isOverheated(app));

        // With neither value the reading is a guess between 35 and 44, and a guess never counts as
        // overheated.
        sensorFile.delete();
        float guess = manager.getTemperature(app);
        assertTrue(guess >= 35 && guess <= 44);
        assertFalse(manager.isOverheated(app));
    }

    @Test
    public void fahrenheitIsConvertedAfterTheBlendAndOverheatStaysInCelsius() throws IOException {
        PreferenceUtils.setTempUnit(app, false);
        sensorReads("40000");
        manager.setCalibration(30);
        // The blend gives 33 °C; 33 × 1.8 + 32 = 91.4, shown as a whole 91 °F. The overheat check
        // still uses 33 °C, so it stays false.
        assertEquals(91f, manager.getTemperature(app), 0);
        assertEquals("91°F", manager.getTemperatureDesc(app));
        assertFalse(manager.isOverheated(app));
    }
}
