/*
 * Loads the installed apps as JunkDetails in the background with the support-library loader,
 * sorted by the sortType given at construction: 1 by installDate, 2 by appName, and any other
 * value by apkSize, with larger values first. A cached list is delivered again on restart. The
 * PackageReceiver created with this loader is kept until reset, when it is unregistered and the
 * cache is dropped.
 */
package best.phone.cleaner.boost.task;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import best.phone.cleaner.boost.model.JunkDetails;
import best.phone.cleaner.boost.receiver.PackageReceiver;
import best.phone.cleaner.boost.utils.PackageUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppListLoader extends AsyncTaskLoader {

    private List<JunkDetails> apps;
    private PackageReceiver receiver;
    private int sortType;

    public AppListLoader(Context context, int sortType) {
        super(context);
        this.sortType = sortType;
    }

    @Override
    public void deliverResult(Object data) {
        // The raw loader hands over Object, so this casts and goes to the typed overload below,
        // which caches the list.
        deliverResult((List<JunkDetails>) data);
    }

    @Override
    public Object loadInBackground() {
        return loadApps();
    }

    @Override
    public void onCanceled(Object data) {
        cancelDelivery((List<JunkDetails>) data);
    }

    public List<JunkDetails> loadApps() {
        apps = PackageUtils.getInstalledApps(getContext());

        Collections.sort(apps, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareApps((JunkDetails) lhs, (JunkDetails) rhs);
            }

            // sortType 2 orders by name, the others put the larger value first
            public int compareApps(JunkDetails first, JunkDetails second) {
                // -1 stays when first holds the larger value, so first sorts ahead; e.g. apkSize
                // 500 vs 200 gives -1, 200 vs 500 gives 1, and equal values give 0.
                int result = -1;
                switch (AppListLoader.this.sortType) {
                    default:
                        if (second.apkSize >= first.apkSize) {
                            result = second.apkSize > first.apkSize ? 1 : 0;
                        }
                        break;
                    case 1:
                        if (second.installDate >= first.installDate) {
                            result = second.installDate > first.installDate ? 1 : 0;
                        }
                        break;
                    case 2:
                        result = first.appName.compareTo(second.appName);
                }

                return result;
            }
        });
        return apps;
    }

    public void deliverResult(List<JunkDetails> apps) {
        Log.d("AppListLoader", "deliverResult: ");
        this.apps = apps;
        // The list is cached even when the loader is stopped, so onStartLoading can hand it out
        // later.
        if (isStarted()) {
            super.deliverResult(apps);
        }
    }

    protected void onStartLoading() {
        Log.d("AppListLoader", "onStartLoading: ");
        if (apps != null) {
            deliverResult(apps);
        }

        if (receiver == null) {
            receiver = new PackageReceiver(this);
        }

        // Reloads when the content was flagged as changed or nothing has been loaded yet;
        // otherwise the cached delivery above is all that happens.
        if (takeContentChanged() || apps == null) {
            forceLoad();
        }
        super.onStartLoading();
    }

    protected void onStopLoading() {
        cancelLoad();
    }

    public void cancelDelivery(List<JunkDetails> apps) {
        super.onCanceled(apps);
    }

    protected void onReset() {
        super.onReset();
        onStopLoading();

        if (apps != null) {
            apps = null;
        }

        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
