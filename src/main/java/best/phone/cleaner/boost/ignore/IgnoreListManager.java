/*
 * Keeps a process-wide set of ignored package names, loaded once from preferences, plus two app
 * lists split by that set. loadApps fills the lists off the main thread, and addIgnored and
 * removeIgnored change the set and move the app between the lists in memory. Only save writes the
 * set back to preferences. The set and both lists are always read and written under the manager's
 * lock.
 */
package best.phone.cleaner.boost.ignore;

import android.content.Context;
import android.os.AsyncTask;

import best.phone.cleaner.boost.model.JunkDetails;
import best.phone.cleaner.boost.utils.PackageUtils;
import best.phone.cleaner.boost.utils.PreferenceUtils;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The ignore (white) list: package names that no boost closes, kept in the preferences. Every
 * getter returns a copy.
 */
public class IgnoreListManager {

    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static IgnoreListManager instance;

    private final Context context;
    private final Set<String> ignoreSet;
    private final List<JunkDetails> ignoredApps = new ArrayList<>();
    private final List<JunkDetails> otherApps = new ArrayList<>();

    private IgnoreListManager(Context context) {
        this.context = context.getApplicationContext();
        // A copy of the stored set, so edits stay in memory until save is called.
        ignoreSet = new HashSet<>(PreferenceUtils.getIgnoreSet(this.context));
    }

    public static synchronized IgnoreListManager getInstance(Context context) {
        if (instance == null) {
            instance = new IgnoreListManager(context);
        }
        return instance;
    }

    public synchronized List<String> getIgnoredPackages() {
        return new ArrayList<>(ignoreSet);
    }

    /**
     * Splits the installed user apps into ignored and other apps in the background, then runs
     * onLoaded on the main thread.
     */
    public void loadApps(final Context context, final Action onLoaded) {
        new AsyncTask<Void, Void, List<JunkDetails>>() {
            @Override
            protected List<JunkDetails> doInBackground(Void... params) {
                // Reading and sorting happen on the worker thread; the shared lists are touched
                // only in onPostExecute, under the manager's lock.
                List<JunkDetails> apps = PackageUtils.getInstalledApps(context);
                PackageUtils.sortByPriority(apps);
                return apps;
            }

            @Override
            protected void onPostExecute(List<JunkDetails> apps) {
                // Both lists are rebuilt from scratch on every load, so an earlier load's contents
                // never linger; apps whose package is in ignoreSet go to ignoredApps and all
                // others go to otherApps.
                synchronized (IgnoreListManager.this) {
                    ignoredApps.clear();
                    otherApps.clear();
                    for (JunkDetails app : apps) {
                        (ignoreSet.contains(app.packageName) ? ignoredApps : otherApps).add(app);
                    }
                }
                // An exception from the callback is printed and swallowed, so it does not
                // propagate out of onPostExecute on the main thread.
                try {
                    onLoaded.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    public synchronized List<JunkDetails> getIgnoredApps() {
        return new ArrayList<>(ignoredApps);
    }

    public synchronized List<JunkDetails> getOtherApps() {
        return new ArrayList<>(otherApps);
    }

    public synchronized void addIgnored(JunkDetails details) {
        ignoreSet.add(details.packageName);
        move(details, otherApps, ignoredApps);
    }

    public synchronized void removeIgnored(JunkDetails details) {
        ignoreSet.remove(details.packageName);
        move(details, ignoredApps, otherApps);
    }

    /**
     * Matches by package name rather than identity, so a different JunkDetails for the same app is
     * still removed; the target list gets the given object even when the source list held no
     * match.
     */
    private static void move(JunkDetails details, List<JunkDetails> from, List<JunkDetails> to) {
        for (Iterator<JunkDetails> it = from.iterator(); it.hasNext(); ) {
            if (it.next().packageName.equals(details.packageName)) {
                it.remove();
            }
        }
        to.add(details);
    }

    public synchronized void save() {
        PreferenceUtils.setIgnoreSet(context, new HashSet<>(ignoreSet));
    }
}
