/*
 * Plain holder for one app's name, package, install date, APK size, display text for the size and
 * icon; all fields are public and start empty.
 */
package best.phone.cleaner.boost.model;

import android.graphics.drawable.Drawable;

public class JunkDetails {
    public String appName = null;
    public String packageName = null;
    public long installDate = 0;
    public long apkSize = 0;
    public String sizeText = null;
    public Drawable icon = null;
}
