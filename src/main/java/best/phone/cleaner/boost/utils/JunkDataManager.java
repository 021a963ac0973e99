/*
 * Holds one process-wide set of five junk categories, ids 0 to 4, built once from the application
 * context with localized names and empty child lists. The same JunkGroup objects sit in an
 * insertion-ordered id map and in a list. A change made through either one, including
 * resetJunkGroups, therefore shows through both. iconResources pairs each id with its header
 * drawable, and cloneJunkGroups hands out copies so callers can work on a snapshot.
 */
package best.phone.cleaner.boost.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.model.JunkGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class JunkDataManager {
    private static JunkDataManager instance;

    /**
     * Keys are the group ids used in initJunkGroups. The map is static and public, so every caller
     * shares it.
     */
    public static HashMap<Integer, Integer> iconResources = new HashMap<>();

    static {
        iconResources.put(0, R.drawable.junk_file_cache_header_icon);
        iconResources.put(1, R.drawable.junk_file_obsolete_apks_header_icon);
        iconResources.put(2, R.drawable.junk_file_temp_header_icon);
        iconResources.put(3, R.drawable.junk_file_log_header_icon);
        iconResources.put(4, R.drawable.junk_file_memory_header_icon);
    }

    private Context appContext;
    private ArrayList<JunkGroup> junkGroups = new ArrayList<>();
    private LinkedHashMap<Integer, JunkGroup> junkGroupMap = new LinkedHashMap<>();

    private JunkDataManager(Context context) {
        // Keeps only the application context, so the singleton does not hold an activity.
        this.appContext = context.getApplicationContext();
        initJunkGroups();
    }

    /**
     * Creates the singleton early. getInstance also creates it on first use, and once it exists
     * any later context argument is ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new JunkDataManager(context);
        }
    }

    public static JunkDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new JunkDataManager(context);
        }
        return instance;
    }

    public ArrayList<JunkGroup> getJunkGroups() {
        // Returns null rather than an empty list when there are no groups; after construction
        // there are five.
        if (junkGroups != null && junkGroups.size() > 0) {
            return junkGroups;
        }
        return null;
    }

    /**
     * Returns null for an id with no icon entry.
     */
    public static Drawable getHeaderIcon(Context context, int groupId) {
        if (iconResources.containsKey(groupId)) {
            return ContextCompat.getDrawable(context, iconResources.get(groupId));
        }
        return null;
    }

    /**
     * Called by the constructor. The list is appended to, not cleared, so list and map agree only
     * after a single call. The map's insertion order puts the groups in id order 0 to 4.
     */
    public void initJunkGroups() {
        JunkGroup cacheGroup = new JunkGroup(0);
        cacheGroup.name = appContext.getString(R.string.cache_clean);
        Log.d("JunkDataManager", "initJunkGroup: " + cacheGroup.name);
        cacheGroup.children = new ArrayList<>();
        junkGroupMap.put(0, cacheGroup);

        JunkGroup apkGroup = new JunkGroup(1);
        apkGroup.name = appContext.getString(R.string.apk_clean);
        apkGroup.children = new ArrayList<>();
        junkGroupMap.put(1, apkGroup);

        JunkGroup tempGroup = new JunkGroup(2);
        tempGroup.name = appContext.getString(R.string.tmp_clean);
        tempGroup.children = new ArrayList<>();
        junkGroupMap.put(2, tempGroup);

        JunkGroup logGroup = new JunkGroup(3);
        logGroup.name = appContext.getString(R.string.log_clean);
        logGroup.children = new ArrayList<>();
        junkGroupMap.put(3, logGroup);

        JunkGroup memoryGroup = new JunkGroup(4);
        memoryGroup.name = appContext.getString(R.string.memory_junk_clean);
        memoryGroup.children = new ArrayList<>();
        junkGroupMap.put(4, memoryGroup);

        junkGroups.addAll(junkGroupMap.values());
    }

    /**
     * Zeroes size and selection and empties the children in place, keeping the same objects and
     * their names.
     */
    public void resetJunkGroups() {
        for (JunkGroup junkGroup : junkGroups) {
            junkGroup.size = 0L;
            junkGroup.children.clear();
            junkGroup.selectState = 0;
        }
    }

    public LinkedHashMap<Integer, JunkGroup> getJunkGroupMap() {
        return junkGroupMap;
    }

    /**
     * A group whose cloneGroup throws CloneNotSupportedException is skipped, so the result may
     * hold fewer groups than are stored.
     */
    public ArrayList<JunkGroup> cloneJunkGroups() {
        ArrayList<JunkGroup> clonedGroups = new ArrayList<>();
        for (JunkGroup junkGroup : junkGroups) {
            try {
                clonedGroups.add(junkGroup.cloneGroup());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        return clonedGroups;
    }
}
