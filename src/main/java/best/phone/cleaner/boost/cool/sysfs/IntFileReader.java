package best.phone.cleaner.boost.cool.sysfs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Abstract class to read sysfs and all that requires int values
 */
public abstract class IntFileReader {
    /**
     * Reads the first line as a decimal int; returns -1 when the file is missing, unreadable,
     * empty or not a number.
     */
    protected static int readIntFile(String filepath) {
        int val = -1;
        try {
            File fh = new File(filepath);

            BufferedReader br = new BufferedReader(new FileReader(fh));
            String line = br.readLine();
            br.close();
            val = Integer.parseInt(line);
        } catch (Exception e) {
            // any IO exception or Number Format Exception
            if (DebugFlags.isDebug())
                e.printStackTrace();
        }
        return val;
    }

    @Override
    public void finalize() {
    }

}
