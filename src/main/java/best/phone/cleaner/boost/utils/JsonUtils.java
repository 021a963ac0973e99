/*
 * Null-tolerant readers for org.json objects. Each getter returns null or the caller's default
 * when the key is empty, the object is null, or the key is missing or mapped to JSON null;
 * otherwise it calls the library's typed getter. A JSONException from that getter, raised when the
 * value cannot be converted to the requested type, is printed and the same fallback is returned,
 * so no JSONException reaches the caller.
 */
package best.phone.cleaner.boost.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    public static String getString(String key, JSONObject jsonObject) {
        String result = null;
        // isNull is true both for a missing key and for an explicit JSON null, so neither case
        // reaches getString.
        if (!TextUtils.isEmpty(key) && jsonObject != null && !jsonObject.isNull(key)) {
            try {
                result = jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static JSONObject getJsonObject(String key, JSONObject jsonObject) {
        JSONObject result = null;
        if (!TextUtils.isEmpty(key) && jsonObject != null && !jsonObject.isNull(key)) {
            try {
                result = jsonObject.getJSONObject(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static JSONArray getJsonArray(String key, JSONObject jsonObject) {
        JSONArray result = null;
        if (!TextUtils.isEmpty(key) && jsonObject != null && !jsonObject.isNull(key)) {
            try {
                result = jsonObject.getJSONArray(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The default is returned both when the key is missing and when its value cannot be read as a
     * boolean, so callers cannot tell those cases apart.
     */
    public static boolean getBoolean(String key, JSONObject jsonObject, boolean defaultValue) {
        boolean result = defaultValue;
        if (!TextUtils.isEmpty(key) && jsonObject != null && !jsonObject.isNull(key)) {
            try {
                result = jsonObject.getBoolean(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static int getInt(String key, JSONObject jsonObject, int defaultValue) {
        int result = defaultValue;
        if (!TextUtils.isEmpty(key) && jsonObject != null && !jsonObject.isNull(key)) {
            try {
                result = jsonObject.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
