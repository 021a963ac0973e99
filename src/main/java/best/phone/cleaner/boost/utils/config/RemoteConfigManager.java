/*
 * Holds the app's remotely controlled ad and lock-screen settings. The singleton restores cached
 * ad weights, ad types, lock type and select type from preferences. refresh then pulls new values
 * at most every 45 minutes, from Firebase Remote Config when Play services were available at
 * construction, otherwise from an HTTP endpoint through Volley. Both paths copy the same keys into
 * fields, persist them, store per-space ad ids, and push the lock switches into user preferences.
 * Callers then ask which ad network to use (getLcAdType, getFbAdType), whether a display type may
 * show (shouldDisplay, then recordDisplay), and which lock type applies.
 */
package best.phone.cleaner.boost.utils.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import best.phone.cleaner.boost.utils.CommonUtils;
import best.phone.cleaner.boost.utils.JsonUtils;
import best.phone.cleaner.boost.utils.PreferenceUtils;
import best.phone.cleaner.boost.utils.RequestQueueHolder;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 从远程服务端获取配置
 */

public class RemoteConfigManager {
    private static final String TAG = "RemoteConfigManager";

    /**
     * Created on the first getInstance call; the Context passed to later calls is ignored.
     */
    private static RemoteConfigManager instance;

    /**
     * Stores the application context, so the long-lived singleton does not keep the caller's
     * Activity alive.
     */
    private Context context;

    /**
     * Stays null when Play services are unavailable at construction, and refresh uses that null to
     * choose the HTTP path.
     */
    private FirebaseRemoteConfig firebaseConfig;

    /**
     * Pairs a network name with an integer weight. Lists are sorted ascending by prob and searched
     * for the first entry whose prob is at least a random value from 0 to 9, so prob works as a
     * cumulative upper bound. For example, with [du:3, fb:9], values 0–3 pick du and 4–9 pick fb.
     */
    class AdProb {
        public AdProb(String name, int prob) {
            this.name = name;
            this.prob = prob;
        }

        public String getName() {
            return name;
        }

        public int getProb() {
            return prob;
        }

        private String name;
        private int prob;

        @Override
        public String toString() {
            return getName() + " prob:" + getProb();
        }
    }


    //########################回调的远程参数################################
    private List<String> adTypes = new ArrayList<>();

    /**
     * Remote "sl" and "bl" values. applyLockSettings copies them into user preferences only when
     * the explicit fsl and fbl values are -1.
     */
    private boolean simpleLockOpen;
    private boolean batteryLockOpen;

    //接口状态
    private int status = 0;

    //全屏锁
    private int fullScreenLock = -1;

    //电池锁
    private int fbLock = -1;

    //轮询计数器
    private int seqIndex = 0;

    //广告的分布概率
    private List<AdProb> adProbs = new ArrayList<>();

    //锁屏广告的分布概率
    private List<AdProb> lcAdProbs = new ArrayList<>();

    //简约锁延迟
    private int slDelay = -1;

    //电池锁延迟
    private int blDelay = -1;

    //各类型展示开关 o, b, j, c
    private boolean oEnabled = false;

    /**
     * The four display flags are reset and set together by parseOptions from the remote "full"
     * array and read by shouldDisplay.
     */
    private boolean bEnabled = false;

    private boolean jEnabled = false;

    private boolean cEnabled = false;


    /**
     * Stays "w" until a cached "lct" preference or updateLockType replaces it.
     */
    private String lockType = "w";

    /**
     * With "seq", getLcAdType rotates through adTypes; any other value switches it to weighted
     * picking from lcAdProbs.
     */
    private String lockSelectType = "seq";

    /**
     * Whitelist filled by loadAdTypes; updateAdTypes drops any remote ad type not listed here.
     */
    private Set<String> knownAdTypes = new HashSet<>();

    /**
     * Cached JSON is parsed first. Malformed or missing text leaves the weight lists empty rather
     * than failing construction.
     */
    private RemoteConfigManager(Context context) {
        this.context = context.getApplicationContext();
        String adProbsStr = PreferenceUtils.getString2(this.context, "ad_prob", "");
        String lcAdProbsStr = PreferenceUtils.getString2(this.context, "lc_ad_prob", "");
        if (!TextUtils.isEmpty(adProbsStr)) {
            try {
                JSONArray array = new JSONArray(adProbsStr);
                parseAdProbs(array, adProbs);
            } catch (JSONException e) {
            }
        }
        if (!TextUtils.isEmpty(lcAdProbsStr)) {
            try {
                JSONArray array = new JSONArray(lcAdProbsStr);
                parseAdProbs(array, lcAdProbs);
            } catch (JSONException e) {
            }
        }
        // Must run before any updateAdTypes call, because it also fills the knownAdTypes whitelist
        // that updateAdTypes filters against.
        loadAdTypes();
        lockType = PreferenceUtils.getString2(this.context, "lct", lockType);
        lockSelectType = PreferenceUtils.getString2(this.context, "lcst", lockSelectType);
        // Play services are checked only once, here, so the choice between Firebase and HTTP holds
        // for the singleton's whole life.
        if (isGooglePlayAvailable()) {
            initFirebase();
        }
    }

    public static RemoteConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new RemoteConfigManager(context);
        }
        return instance;
    }

    private boolean isGooglePlayAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
                == ConnectionResult.SUCCESS;
    }

    private void initFirebase() {
        Log.d(TAG, "initFireBase: ");
        firebaseConfig = FirebaseRemoteConfig.getInstance();
        // With developer mode off, fetchFirebaseData always takes its 1800-second cache branch.
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        firebaseConfig.setConfigSettings(settings);
    }

    public void refresh() {
        // Both sources share one throttle. The fetch time is saved only after a response is
        // applied, so a failed or rejected fetch is retried on the next refresh.
        if (shouldFetchConfig()) {
            if (firebaseConfig != null) {
                fetchFirebaseData();
            } else {
                fetchRemoteConfig();
            }
        }
    }

    private void fetchFirebaseData() {
        Log.d(TAG, "fetchFireBaseData: ");
        // 缓存过期时间(秒)
        long cacheExpiration = 0;
        // Example: with developer mode off, cacheExpiration is 1800, so Firebase may answer from
        // values up to 30 minutes old.
        if (!firebaseConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 1800;
        }
        firebaseConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "onComplete: fetch data success!");
                            // Fetched values must be activated before refreshFirebaseConfig reads
                            // them; without this step the getters would still return the
                            // previously active set.
                            firebaseConfig.activateFetched();
                            refreshFirebaseConfig();
                        } else {
                            Log.d(TAG, "onComplete: fetch data failed");
                        }
                    }
                });
    }


    /**
     * Returns null for empty or malformed text, and every downstream parser treats null as "keep
     * current state".
     */
    private JSONArray parseJsonArray(String content) {
        JSONArray array = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                array = new JSONArray(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    private void refreshFirebaseConfig() {
        Log.d(TAG, "refreshFireBaseConfig: ");
        // Status changes only when the key has a non-empty value, whereas the switch, lock and
        // delay fields below are overwritten unconditionally.
        String text = firebaseConfig.getString("status");
        if (!TextUtils.isEmpty(text)) {
            status = (int) firebaseConfig.getLong("status");
        }
        simpleLockOpen = firebaseConfig.getBoolean("sl");
        batteryLockOpen = firebaseConfig.getBoolean("bl");


        fbLock = (int) firebaseConfig.getLong("fbl");
        fullScreenLock = (int) firebaseConfig.getLong("fsl");

        slDelay = (int) firebaseConfig.getLong("sl_d");
        blDelay = (int) firebaseConfig.getLong("bl_d");
        String lcType = firebaseConfig.getString("lct");
        int version = (int) firebaseConfig.getLong("lctv");
        int delay = (int) firebaseConfig.getLong("lctd");
        // The lock type is touched only when "lct" is non-empty; updateLockType then applies its
        // own version and delay rules.
        if (!TextUtils.isEmpty(lcType)) {
            updateLockType(lcType, version, delay);
        }
        String lcst = firebaseConfig.getString("lcst");
        if (!TextUtils.isEmpty(lcst)) {
            lockSelectType = lcst;
            saveLockSelectType(lockSelectType);
        }

        String adProbsStr = firebaseConfig.getString("ads");
        String adTypesStr = firebaseConfig.getString("adx");
        String lcAdProbsStr = firebaseConfig.getString("lcs");
        String optionStr = firebaseConfig.getString("full");

        JSONArray optionArray = parseJsonArray(optionStr);

        JSONArray adProbs = parseJsonArray(adProbsStr);
        JSONArray adTypes = parseJsonArray(adTypesStr);

        JSONArray lcAdProbs = parseJsonArray(lcAdProbsStr);

        // The parsers run before applyLockSettings and the saves, so the settings pushed to
        // preferences reflect this fetch. A null array leaves its own state unchanged.
        parseOptions(optionArray);
        saveAndParseAdProbs(adProbs, "ad_prob", this.adProbs);
        saveAndParseAdProbs(lcAdProbs, "lc_ad_prob", this.lcAdProbs);
        updateAdTypes(adTypes);
        applyLockSettings();
        saveFetchTime();
        saveSlDelay();
        saveBlDelay();
        String adIds = firebaseConfig.getString("as");
        Log.d(TAG, "refreshFireBaseConfig: as = " + adIds);
        // An empty or malformed "as" value throws here and is only logged, leaving previously
        // stored ad ids in place.
        try {
            JSONObject json = new JSONObject(adIds);
            updateAdSpaceIds(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /***
     * 旋转字符串
     * @param value
     */
    private String rotateString(String value) {
        // Moves the last half of the string to the front. The cut point is the length minus half
        // of it, rounded down. Example: "abcde" has length 5 and cutPoint 3, so s1 is "de", s2 is
        // "abc", and the result is "deabc".
        if (!TextUtils.isEmpty(value)) {
            int length = value.length();
            int cutPoint = length - length / 2;
            String s1 = value.substring(cutPoint, length);
            String s2 = value.substring(0, cutPoint);
            value = s1 + s2;
        }
        return value;
    }

    /***
     * 更新广告
     * @param json
     */
    private void updateAdSpaceIds(JSONObject json) {
        // For each key whose value is an object, stores its "f" and "full" strings under key_f and
        // key_full. Example: {"bc":{"f":"1","full":"2"}} writes bc_f=1 and bc_full=2, which
        // AdHelper.getBannerAdId later reads. Empty ids are skipped, so the earlier value stays. A
        // non-object entry throws and is caught per key, so the remaining keys are still
        // processed.
        Log.d(TAG, "updateAdSpaceId: " + json);
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!TextUtils.isEmpty(key)) {
                    try {
                        JSONObject ads = json.getJSONObject(key);
                        if (ads != null) {
                            if (ads.has("f")) {
                                String id = ads.getString("f");
                                if (!TextUtils.isEmpty(id)) {
                                    PreferenceUtils.putString(context, key + "_f", id);
                                }
                            }
                            if (ads.has("full")) {
                                String id = ads.getString("full");
                                if (!TextUtils.isEmpty(id)) {
                                    PreferenceUtils.putString(context, key + "_full", id);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //下载远程配置文件
    public void fetchRemoteConfig() {
        Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d(TAG, "onResponse: " + jsonObject);
                JSONObject config = null;
                try {
                    // The payload is accepted only when the top-level status is 1. The "data"
                    // string has its halves swapped back by rotateString and is then
                    // Base64-decoded into the config JSON.
                    if (jsonObject.has("status") && jsonObject.getInt("status") == 1) {
                        String data = jsonObject.getString("data");
                        if (data != null) {
                            String newStr = rotateString(data);
                            String base64 = new String(android.util.Base64.decode(newStr, android.util.Base64.DEFAULT));
                            config = new JSONObject(base64);
                            Log.d(TAG, "onResponse: " + base64);
                        }

                        if (config != null) {
                            // Each getter is passed the field's current value as its fallback
                            // argument, unlike the lock-type values below, which fall back to -1.
                            RemoteConfigManager.this.status = JsonUtils.getInt("status", config, RemoteConfigManager.this.status);
                            RemoteConfigManager.this.batteryLockOpen = JsonUtils.getBoolean("bl", config, RemoteConfigManager.this.batteryLockOpen);
                            RemoteConfigManager.this.simpleLockOpen = JsonUtils.getBoolean("sl", config, RemoteConfigManager.this.simpleLockOpen);
                            RemoteConfigManager.this.fbLock = JsonUtils.getInt("fbl", config, RemoteConfigManager.this.fbLock);
                            RemoteConfigManager.this.fullScreenLock = JsonUtils.getInt("fsl", config, RemoteConfigManager.this.fullScreenLock);
                            RemoteConfigManager.this.slDelay = JsonUtils.getInt("sl_d", config, RemoteConfigManager.this.slDelay);
                            RemoteConfigManager.this.blDelay = JsonUtils.getInt("bl_d", config, RemoteConfigManager.this.blDelay);

                            String lcType = JsonUtils.getString("lct", config);
                            int version = JsonUtils.getInt("lctv", config, -1);
                            int delay = JsonUtils.getInt("lctd", config, -1);
                            if (!TextUtils.isEmpty(lcType)) {
                                updateLockType(lcType, version, delay);
                            }

                            String lcst = JsonUtils.getString("lcst", config);
                            if (!TextUtils.isEmpty(lcst)) {
                                lockSelectType = lcst;
                                saveLockSelectType(lockSelectType);
                            }

                            JSONArray adProbs = JsonUtils.getJsonArray("ads", config);
                            saveAndParseAdProbs(adProbs, "ad_prob", RemoteConfigManager.this.adProbs);

                            JSONArray adTypes = JsonUtils.getJsonArray("adx", config);
                            updateAdTypes(adTypes);

                            JSONArray lcAdProbs = JsonUtils.getJsonArray("lcs", config);
                            saveAndParseAdProbs(lcAdProbs, "lc_ad_prob", RemoteConfigManager.this.lcAdProbs);

                            JSONObject json = JsonUtils.getJsonObject("as", config);
                            updateAdSpaceIds(json);

                            JSONArray option = JsonUtils.getJsonArray("full", config);
                            parseOptions(option);

                            // The same final sequence as the Firebase path: lock switches are
                            // applied before the fetch time and delays are saved.
                            applyLockSettings();

                            saveFetchTime();
                            saveSlDelay();
                            saveBlDelay();
                        }
                    }
                } catch (Exception e) {
                    // Any exception here, including a bad Base64 or JSON payload, abandons the
                    // rest of the update, so the fetch time is not saved.
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d(TAG, "fail donwload remote config file:" + volleyError.getMessage());
            }
        };

        // The request goes onto the shared Volley queue, and the listeners above run when it
        // completes.
        RequestQueue queue = RequestQueueHolder.getRequestQueue(context);
        Map<String, String> params = new HashMap<>();
        JSONObject js = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://config.example:3001/config/v3/?themeId=bma", js,
                response, error);
        queue.add(jsonObjectRequest);
    }

    /**
     * In "seq" mode it reads the stored index, picks a random start when the index is missing or
     * out of range, stores the following index modulo the list size, and returns the current
     * entry. Example: with adTypes [al, du, mv] and stored index 2, it returns "mv" and stores 0.
     * In other modes it makes a weighted pick from lcAdProbs, and the result stays "du" when the
     * list is empty or no weight matches.
     */
    public String getLcAdType() {
        String result = "du";
        if ("seq".equals(lockSelectType)) {
            int currentIndex = PreferenceUtils.getInt2(context, "ad_type_current_index", -1);
            if (currentIndex == -1 || currentIndex >= adTypes.size()) {
                currentIndex = new Random().nextInt(adTypes.size());
            }
            int nextIndex = (currentIndex + 1) % (adTypes.size());
            PreferenceUtils.putValue(context, "ad_type_current_index", nextIndex);
            result = adTypes.get(currentIndex);
        } else if (lcAdProbs != null && lcAdProbs.size() > 0) {
            try {
                // Casting Math.random() * 10 to int gives a whole number from 0 to 9.
                int value = (int) (Math.random() * 10);
                for (int i = 0; i < lcAdProbs.size(); i++) {
                    AdProb adProb = lcAdProbs.get(i);
                    if (value <= adProb.getProb()) {
                        result = adProb.getName();
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
        Log.d(TAG, "getLcAdType: " + result);
        return result;
    }

    /***
     *  加载本地存储的广告类型
     */
    private void loadAdTypes() {
        // knownAdTypes always gets the four names. adTypes comes from the stored set, sorted
        // alphabetically, or, when nothing is stored, defaults to du, mv, al in that unsorted
        // order. An exception leaves both lists as they were.
        try {
            Set<String> adTypes = PreferenceUtils.getStringSet2(context, "ad_types");
            knownAdTypes.add("du");
            knownAdTypes.add("mp");
            knownAdTypes.add("al");
            knownAdTypes.add("mv");
            if (adTypes == null) {
                this.adTypes.clear();
                this.adTypes.add("du");
                this.adTypes.add("mv");
                this.adTypes.add("al");
            } else {
                this.adTypes.clear();
                this.adTypes.addAll(adTypes);
                Collections.sort(this.adTypes);
            }
        } catch (Exception e) {
        }
    }

    private boolean shouldFetchConfig() {
        long time = PreferenceUtils.getLong2(context, "fetch_remote_config_time", -1);
        // 45 * 60 * 1000 is 2,700,000 ms; a stored -1 means no successful fetch has been recorded.
        return time == -1 || (System.currentTimeMillis() - time >= 45 * 60 * 1000);
    }

    private void saveFetchTime() {
        PreferenceUtils.putValue(context, "fetch_remote_config_time", System.currentTimeMillis());
    }

    /**
     * When both version codes are positive and the app's version code is at most the remote one,
     * the lock type is forced to "a" and lctype is ignored. Otherwise lctype applies once
     * delayHours have passed since first launch. Example: remote version 8, current version 10,
     * delay 24, first launch 30 hours ago gives lctype. A negative delay or an unknown first
     * launch changes nothing. The result is stored under "lct", which the constructor restores.
     */
    private void updateLockType(String lctype, int version, int delayHours) {
        long first = PreferenceUtils.getFirstLauncherTime(context);
        int currentVersionCode = CommonUtils.getVersionCode(context);
        Log.d(TAG, "updateLockType: " + lctype + "version: " + version
                + ", delay: " + delayHours + "currentV: " + currentVersionCode);
        if (currentVersionCode > 0 && version > 0 && currentVersionCode <= version) {
            lockType = "a";
            PreferenceUtils.putString(context, "lct", "a");
            return;
        }
        long now = System.currentTimeMillis();
        // The long cast matters: 1000 hours times 3,600,000 ms is 3.6 billion, which would
        // overflow an int.
        long delay = (long) delayHours * 3600 * 1000;

        //首次启动后已超过延迟时间
        if (first > 0 && delay >= 0 && (now - first) > delay) {
            Log.d(TAG, "updateLockType: lcType= " + lctype);
            lockType = lctype;
            PreferenceUtils.putString(context, "lct", lockType);
        }
    }

    private void saveLockSelectType(String lcst) {
        PreferenceUtils.putString(context, "lcst", lcst);
    }

    /**
     * Persisted under "f_lc_d" and "f_bl_d", keys that differ from the remote "sl_d" and "bl_d"
     * names.
     */
    private void saveSlDelay() {
        PreferenceUtils.putValue(context, "f_lc_d", slDelay);
    }

    private void saveBlDelay() {
        PreferenceUtils.putValue(context, "f_bl_d", blDelay);
    }


    /***
     * 解析开启的展示类型 o, b, j, c
     * @param array
     */
    private void parseOptions(JSONArray array) {
        // A null array leaves the flags untouched. A non-null array clears all four first, so any
        // type missing from it is switched off, and unknown strings are ignored.
        if (array != null) {
            oEnabled = bEnabled = jEnabled = cEnabled = false;
            for (int i = 0; i < array.length(); i++) {
                try {
                    String str = array.getString(i);
                    switch (str) {
                        case "o":
                            oEnabled = true;
                            break;
                        case "b":
                            bEnabled = true;
                            break;
                        case "j":
                            jEnabled = true;
                            break;
                        case "c":
                            cEnabled = true;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /***
     * 判断当前类型是否应该展示
     * @param type 展示类型
     * @return
     */
    public boolean shouldDisplay(String type) {
        // Returns true only for an enabled type that has never been recorded, or whose last
        // recordDisplay was more than 86,400,000 ms (24 hours) ago. Unknown or empty types give
        // false.
        if (!TextUtils.isEmpty(type)) {
            boolean shouldDis = false;
            switch (type) {
                case "o":
                    shouldDis = oEnabled;
                    break;
                case "b":
                    shouldDis = bEnabled;
                    break;
                case "j":
                    shouldDis = jEnabled;
                    break;
                case "c":
                    shouldDis = cEnabled;
                    break;
            }
            if (shouldDis) {
                String lastDisplayKey = getLastDisplayKey(type);
                long displayTime = PreferenceUtils.getLong2(context, lastDisplayKey, -1);
                if (displayTime == -1) {
                    return true;
                } else {
                    long now = System.currentTimeMillis();
                    //当上次展示时间超过24小时,应该展示
                    if ((now - displayTime) > 24 * 60 * 60 * 1000) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static String getLastDisplayKey(String type) {
        // Builds keys such as "o_last_display", shared by shouldDisplay and recordDisplay.
        return TextUtils.isEmpty(type) ? null : type + "_last_display";
    }

    public void recordDisplay(String type) {
        // Call this after actually showing a type, so that shouldDisplay starts its 24-hour wait;
        // an empty type is ignored.
        String lastDisplayKey = getLastDisplayKey(type);
        if (!TextUtils.isEmpty(lastDisplayKey)) {
            PreferenceUtils.putValue(context, lastDisplayKey, System.currentTimeMillis());
        }
    }

    /**
     * Clears the target list first, skips entries whose prob is -1, and sorts ascending. An entry
     * missing "name" or "prob" stops parsing, leaving only the entries read before it, in unsorted
     * order.
     */
    private void parseAdProbs(JSONArray array, List<AdProb> probs) {
        if (array != null) {
            try {
                probs.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    String name = json.getString("name");
                    int prob = json.getInt("prob");
                    if (prob != -1) {
                        probs.add(new AdProb(name, prob));
                    }
                }
                Collections.sort(probs, new Comparator<AdProb>() {
                    @Override
                    public int compare(AdProb o1, AdProb o2) {
                        // Ascending order makes the first entry whose prob is at least the random
                        // value win in getLcAdType and getFbAdType.
                        return (o1.getProb() - o2.getProb());
                    }
                });
                Log.d(TAG, "parseAdProbs: " + probs);
            } catch (JSONException e) {
                Log.d(TAG, "parseAdProbs: " + probs);
                e.printStackTrace();
            }
        }
    }

    private void updateAdTypes(JSONArray array) {
        // Runs only when an array is given and the current list is non-empty. Example:
        // ["mv","xx","du"] keeps only known names and becomes [du, mv], which is stored as a set.
        if (array != null && adTypes != null && adTypes.size() > 0) {
            adTypes.clear();
            for (int i = 0; i < array.length(); i++) {
                try {
                    String typeStr = array.getString(i);
                    if (knownAdTypes.contains(typeStr)) {
                        adTypes.add(typeStr);
                    }
                } catch (Exception e) {
                }
            }
            // When no known name survives, the list is reloaded from the stored set or the
            // defaults, and nothing new is persisted.
            if (adTypes.isEmpty()) {
                loadAdTypes();
                return;
            }
            Collections.sort(adTypes);
            PreferenceUtils.putStringSet(context, "ad_types", new HashSet<>(adTypes));
        }
    }

    private void saveAndParseAdProbs(JSONArray array, String key, List<AdProb> probs) {
        if (array != null) {
            // The raw array is saved before parsing, so the constructor rebuilds the same list on
            // the next launch.
            String arrayStr = array.toString();
            PreferenceUtils.putValue(context, key, arrayStr);
            parseAdProbs(array, probs);
        }
    }

    /**
     * Makes the same weighted pick as getLcAdType, but over adProbs, and the result stays "fb"
     * when the list is empty or no weight matches.
     */
    public String getFbAdType() {
        String result = "fb";
        if (adProbs != null && adProbs.size() > 0) {
            try {
                int value = (int) (Math.random() * 10);
                for (int i = 0; i < adProbs.size(); i++) {
                    AdProb adProb = adProbs.get(i);
                    if (value <= adProb.getProb()) {
                        result = adProb.getName();
                        break;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "getAdType: fb");
            }
        }
        Log.d(TAG, "getAdType: --->fb");
        return result;
    }

    /***
     * 根据远程参数和本地参数更新锁屏值
     */
    private void applyLockSettings() {
        // Does anything only when PreferenceUtils.isBatteryCloseExpired is true. An explicit fbl
        // or fsl value other than -1 forces its switch: 0 turns it off, anything else turns it on.
        // With -1, the remote "bl" or "sl" value is copied only when it differs from the local one
        // and PreferenceUtils.isUserInit is false.
        boolean localBatteryLock = PrefsUtil.getBoolean2(context,
                "settings_battery_lock_key", false);
        boolean localLock = PrefsUtil.getBoolean2(context,
                "simple_locker_open_key", false);

        if (PreferenceUtils.isBatteryCloseExpired(context)) {
            if (fbLock != -1) {
                boolean open = fbLock != 0;
                PrefsUtil.putBoolean(context, "settings_battery_lock_key", open);
            } else {
                if (localBatteryLock != batteryLockOpen &&
                        !PreferenceUtils.isUserInit(context)) {
                    PrefsUtil.putBoolean(context, "settings_battery_lock_key", batteryLockOpen);
                }
            }

            if (fullScreenLock != -1) {
                boolean open = fullScreenLock != 0;
                PrefsUtil.putBoolean(context, "simple_locker_open_key", open);
            } else {
                if (localLock != simpleLockOpen && !PreferenceUtils.isUserInit(context)) {
                    PrefsUtil.putBoolean(context, "simple_locker_open_key", simpleLockOpen);
                }
            }
        }
    }

    /**
     * Returns "w", a cached "lct" value, or whatever updateLockType most recently set.
     */
    public String getLockType() {
        return lockType;
    }
}
