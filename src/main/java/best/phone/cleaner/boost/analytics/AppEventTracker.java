/*
 * Enum singleton wrapping a Facebook AppEventsLogger, built from the application instance the
 * first time INSTANCE is touched; logEvent forwards event names only while that logger exists.
 */
package best.phone.cleaner.boost.analytics;

import best.phone.cleaner.boost.CustomApplication;

import com.facebook.appevents.AppEventsLogger;

public enum AppEventTracker {
    INSTANCE;
    private AppEventsLogger logger;

    private AppEventTracker() {
        logger = AppEventsLogger.newLogger(CustomApplication.getInstance());
    }

    public void logEvent(String eventName) {
        if (logger != null) {
            logger.logEvent(eventName);
        }
    }
}
