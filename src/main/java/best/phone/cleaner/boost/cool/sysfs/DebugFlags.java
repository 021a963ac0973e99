package best.phone.cleaner.boost.cool.sysfs;

/**
 * Flag to represent debug environment
 */
public class DebugFlags {
    /**
     * No setter exists, so readIntFile never prints stack traces.
     */
    private static boolean debug = false;


    public static boolean isDebug() {
        return debug;
    }
}
