/*
 * Decides whether a loaded DU lock-screen ad may be shown, using the last-shown timestamp stored
 * under "du_lc_show_time". If nothing is stored it allows the ad. Otherwise it allows it once more
 * than 24 hours have passed, or more than 12 hours when the SIM country is in countryCodes.
 * Nothing here writes that timestamp; it is read only.
 */
package best.phone.cleaner.boost.utils.ads;

import android.content.Context;

import best.phone.cleaner.boost.utils.CommonUtils;
import best.phone.cleaner.boost.utils.PreferenceUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Du加载成功,是否能展示的策略
 */
public class AdShowPolicy {
    /**
     * Differs from AdHelper.supportedCountries: this set has "tw" and lacks "us", so "us" devices
     * wait the full 24 hours.
     */
    public static final Set<String> countryCodes = new HashSet<>();

    static {
        countryCodes.addAll(Arrays.asList("au", "ca", "nz", "jp", "nl", "se",
                "kr", "de", "gb", "fr", "hk", "sg", "tw"));
    }

    public static boolean shouldShowAd(Context context) {
        try {
            //当上次展示这个类型的广告时间大于24小时时展示
            long lastShownTime = PreferenceUtils.getLong2(context, "du_lc_show_time", -1);
            if (lastShownTime != -1) {
                //当这几个国家展示间隔大于12小时时展示
                String countryCode = CommonUtils.getSimCountry(context);
                // Example: last shown 13 hours ago, so duration is 46,800,000 ms. That exceeds
                // 43,200,000, so a "gb" device gets true, while a "us" device waits until
                // 86,400,000 ms.
                long duration = System.currentTimeMillis() - lastShownTime;
                if (countryCodes.contains(countryCode)) {
                    if (duration > 12 * 60 * 60 * 1000) {
                        return true;
                    }
                }
                if (duration > 24 * 60 * 60 * 1000) {
                    return true;
                }
            } else {
                //从未展示过时直接展示
                return true;
            }
        } catch (Exception e) {
        }
        // Also reached when reading the preference or the SIM country throws, so failures suppress
        // the ad.
        return false;
    }
}
