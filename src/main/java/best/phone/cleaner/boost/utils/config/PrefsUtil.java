/*
 * Thin helpers over the app's default SharedPreferences that RemoteConfigManager uses to read and
 * write the lock-screen switches.
 */
package best.phone.cleaner.boost.utils.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsUtil {

    public static SharedPreferences getPrefs(Context context) {
        // Every helper goes through the default preferences file, so the keys share one namespace
        // with any other code using that file.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }

    public static boolean getBoolean2(Context context, String key, boolean def) {
        return PrefsUtil.getPrefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean val) {
        SharedPreferences.Editor editor = PrefsUtil.getEditor(context);
        editor.putBoolean(key, val);
        // commit writes synchronously on the calling thread and returns whether it succeeded; that
        // result is discarded here.
        editor.commit();
    }
}
