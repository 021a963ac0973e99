/*
 * Calls MemoryUtils.killBackgroundProcess once per app, in list order, on the AsyncTask worker
 * thread, and reports nothing back when it finishes.
 */
package best.phone.cleaner.boost.task2;

import android.content.Context;
import android.os.AsyncTask;

import best.phone.cleaner.boost.utils.memory.AppProcessInfo;
import best.phone.cleaner.boost.utils.memory.MemoryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Kills the background processes of the given apps off the main thread. The list is copied, since
 * the caller's list is cleared in place by its next scan.
 */
public class AppKillTask extends AsyncTask<Void, Void, Void> {

    private final List<AppProcessInfo> apps;
    private final Context context;

    public AppKillTask(List<AppProcessInfo> apps, Context context) {
        this.apps = new ArrayList<>(apps);
        // Holds the application context, so the task keeps no caller's activity alive while it
        // runs.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (AppProcessInfo app : apps) {
            MemoryUtils.killBackgroundProcess(app.packageName, context);
        }
        return null;
    }
}
