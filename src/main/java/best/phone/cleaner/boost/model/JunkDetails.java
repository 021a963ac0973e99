package best.phone.cleaner.boost.model;

import android.graphics.drawable.Drawable;

/**
 * Plain data holder; every field starts null or 0 until a caller fills it.
 */
public class JunkDetails {
    public String appName = null;
    public String packageName = null;
    public long totalSize = 0;
    public long cacheSize = 0;
    public String path = null;
    public Drawable icon = null;
}
