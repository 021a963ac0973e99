/*
 * Records the Application in a static field during onCreate, so getInstance returns null before
 * that point, and then starts analytics with the application.
 */
package best.phone.cleaner.boost;

import android.app.Application;

import best.phone.cleaner.boost.analytics.AnalyticsHelper;

/**
 * The application: holds the process-wide instance and runs the app-wide start-up.
 */
public class CustomApplication extends Application {

    private static CustomApplication instance;

    public static CustomApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AnalyticsHelper.init(this);
    }
}
