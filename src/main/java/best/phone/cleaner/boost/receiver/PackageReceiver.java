/*
 * Forwards package install, removal and change broadcasts to an AppListLoader. Registration
 * happens in the constructor, so creating the receiver is what starts the listening, and every
 * broadcast only marks the loader's content as changed.
 */
package best.phone.cleaner.boost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import best.phone.cleaner.boost.task.AppListLoader;

/**
 * Registers itself on the loader's context for package added, removed and changed broadcasts and
 * tells the loader that its content changed. AppListLoader.onReset unregisters it.
 */
public class PackageReceiver extends BroadcastReceiver {
    private final AppListLoader loader;

    public PackageReceiver(AppListLoader loader) {
        this.loader = loader;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        loader.getContext().registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        loader.onContentChanged();
    }
}
