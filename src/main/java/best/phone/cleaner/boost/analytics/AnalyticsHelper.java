/*
 * Sends screen-view and event hits to Google Analytics through one static Tracker shared by the
 * whole process. init stores the context and creates the tracker once. Until both the context and
 * the tracker are non-null, every tracking call is silently dropped. The shorter trackEvent
 * overloads pass a null label and a zero value down to the five-argument form, which builds the
 * hit map and sends it.
 */
package best.phone.cleaner.boost.analytics;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

public class AnalyticsHelper {
    /**
     * Created lazily by initTracker; stays null if creation threw, which keeps isInitialized
     * false.
     */
    private static Tracker tracker;
    private static Context context = null;

    public static void trackScreen(String screenName) {
        if (isInitialized()) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * The builder's setters return the same builder, so the chain fills the passed-in builder and
     * build() yields the parameter map that is sent as one hit.
     */
    public static void trackEvent(String category, String action, String label, long value, HitBuilders.EventBuilder builder) {
        if (isInitialized()) {
            Map<String, String> map = builder.setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value).build();

            tracker.send(map);
        }
    }

    public static void trackEvent(String category, String action, String label) {
        trackEvent(category, action, label, 0, new HitBuilders.EventBuilder());
    }

    public static void trackEvent(String category, String action) {
        trackEvent(category, action, null);
    }

    private static boolean isInitialized() {
        return context != null && tracker != null;
    }

    /**
     * synchronized with the null check so concurrent init calls create at most one tracker; later
     * calls do nothing.
     */
    private synchronized static void initTracker(Context context) {
        if (tracker == null) {
            try {
                tracker = GoogleAnalytics.getInstance(context)
                    .newTracker("UA-XXXXXXXX-X");
            } catch (Exception e) {
                // A failure is only logged, and tracking then stays disabled.
                Log.e(AnalyticsHelper.class.getSimpleName(), e.getMessage(), e);
            }
        }
    }

    /**
     * Must run before any tracking call; calling it again replaces the stored context but keeps
     * the first tracker.
     */
    public static void init(Context appContext) {
        context = appContext;
        initTracker(context);
    }
}
