package best.phone.cleaner.boost.cool.sysfs;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void scalesMilliDeciAndWholeDegreesToCelsius() throws IOException {
        assertEquals(45.5, new TemperatureSensor(file("45500\n")).readTemperature(), 1e-9);
        assertEquals(45.5, new TemperatureSensor(file("455")).readTemperature(), 1e-9);
        assertEquals(45.0, new TemperatureSensor(file("45")).readTemperature(), 1e-9);
    }

    @Test
    public void skipsMissingUnreadableAndZeroFilesAndGivesMinusOneWhenNoneIsLeft() throws IOException {
        String missing = new File(folder.getRoot(), "none").getPath();
        assertEquals(38.0, new TemperatureSensor(missing, file("hot"), file("0"), file("38000"))
                .readTemperature(), 1e-9);
        assertEquals(-1.0, new TemperatureSensor(missing, file(""), file("-5")).readTemperature(), 1e-9);
    }
}
