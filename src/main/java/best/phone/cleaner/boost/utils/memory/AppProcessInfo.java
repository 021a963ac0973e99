/*
 * Holds one running app's process data for a list that can be sorted by memory and passed between
 * components as a Parcelable. Only appName, memorySize and packageName go through the parcel, so
 * the other fields come back at their defaults. Equality and hash go by packageName alone.
 */
package best.phone.cleaner.boost.utils.memory;

import android.os.Parcel;
import android.os.Parcelable;

public class AppProcessInfo implements Parcelable, Comparable {
    public boolean systemApp;
    /**
     * Starts true, so a new entry counts as selected until cleared.
     */
    public boolean selected = true;//default is select
    public String processName;
    public String versionName;
    public String appName;
    public String packageName;
    public String iconPath;
    public String uid;
    public int    pid;
    public int    importance;
    public long   memorySize;

    public static final Creator<AppProcessInfo> CREATOR = new Creator<AppProcessInfo>() {
        public AppProcessInfo createFromParcel(Parcel source) {
            return new AppProcessInfo(source);
        }

        public AppProcessInfo[] newArray(int size) {
            return new AppProcessInfo[size];
        }
    };

    @Override
    public int compareTo(Object another) {
        // Sorting a list puts the largest memorySize first, e.g. 500 before 200.
        return compareByMemory((AppProcessInfo) another);
    }

    public AppProcessInfo() {
    }

    /**
     * Reads in the same order that writeToParcel writes; changing one order without the other
     * mixes up the fields.
     */
    protected AppProcessInfo(Parcel in) {
        appName = in.readString();
        memorySize = in.readLong();
        packageName = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;

        if(o == null) {
            return false;
        }

        if(o instanceof AppProcessInfo) {
            AppProcessInfo object = (AppProcessInfo)o;

            if(this.packageName.equals(object.packageName)) {
                return true;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        return packageName == null ? 0 : packageName.hashCode();
    }

    /**
     * Compare by the running memory size, bigger comes first.
     */
    public int compareByMemory(AppProcessInfo another) {
        // Comparing rather than subtracting keeps a large long difference from overflowing the int
        // result.
        if(this.memorySize > another.memorySize) {
            return -1;
        } else if(this.memorySize < another.memorySize) {
            return 1;
        } else {
            return 0;
        }
    }

    public String toString() {
        return "pid: " + pid + ", uid: " + uid + ", appName: " + appName + ", \nprocessName: " + processName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeLong(memorySize);
        dest.writeString(packageName);
    }
}
