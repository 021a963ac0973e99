/*
 * Tests AppManagerActivity's list of installed apps. setUp installs three user apps whose APKs
 * differ in size and date, opens the activity, and waits until its list holds three rows, since
 * the list is loaded off the main thread. Rows are read by creating and binding view holders
 * straight from the adapter, so no layout pass is needed. Tabs reorder the list, clicking a row
 * toggles its selection, and the uninstall button must send one delete request per selected app.
 */
package best.phone.cleaner.boost.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.ui.adapter.AppManagerFragmentAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * JUnit creates the folder for each test and deletes it afterwards, so APK files never carry
     * over between tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private AppManagerActivity activity;
    private RecyclerView list;

    /** A user app whose APK has the given size and date. */
    private void install(String pkg, String label, int size, long date) throws Exception {
        // The file's length and last-modified time are the only size and date given for the app,
        // and the tab orders checked below follow them.
        File apk = tmp.newFile(pkg + ".apk");
        java.nio.file.Files.write(apk.toPath(), new byte[size]);
        apk.setLastModified(date);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk.getPath();
        // A non-localized label gives the app a display name without any resources.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Before
    public void setUp() throws Exception {
        long now = System.currentTimeMillis();
        install("app.alpha", "Alpha", 3000, now - 30 * DAY);
        install("app.beta", "Beta", 1000, now - DAY);
        install("app.gamma", "Gamma", 2000, now - 10 * DAY);
        activity = Robolectric.setupActivity(AppManagerActivity.class);
        list = (RecyclerView) activity.findViewById(R.id.apps_rv);
        waitForRows(3);
    }

    private void waitForRows(int count) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Keeps draining the main looper so that results posted from the loading thread get
        // delivered. After 10 s the test fails, reporting the row count reached.
        while (list.getAdapter().getItemCount() != count) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("list has " + list.getAdapter().getItemCount() + " rows");
            }
            Thread.sleep(20);
        }
    }

    private RecyclerView.ViewHolder row(int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder of view type 0 is created and bound on each call. This shows what the
        // adapter produces for that position, even with nothing laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(i).itemView.findViewById(R.id.app_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void eachTabSortsTheList() {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        // Default tab, by size with the largest first: Alpha 3000, Gamma 2000, Beta 1000 bytes.
        assertEquals(Arrays.asList("Alpha", "Gamma", "Beta"), names());
        tabs.getTabAt(1).select();
        // Second tab, newest first: Beta 1 day old, Gamma 10 days, Alpha 30 days.
        assertEquals(Arrays.asList("Beta", "Gamma", "Alpha"), names());
        tabs.getTabAt(2).select();
        // Third tab sorts by name. Going back to the first tab restores the size order.
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), names());
        tabs.getTabAt(0).select();
        assertEquals(Arrays.asList("Alpha", "Gamma", "Beta"), names());
    }

    @Test
    public void thePagerTitlesAreTheTabNames() {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        AppManagerFragmentAdapter pager = new AppManagerFragmentAdapter(activity.getSupportFragmentManager(), activity) {};
        for (int i = 0; i < pager.getCount(); i++) {
            // Each pager title must equal the tab label at the same position.
            assertEquals(tabs.getTabAt(i).getText(), pager.getPageTitle(i));
        }
    }

    @Test
    public void uninstallAsksOneDeletePerSelectedApp() {
        row(0).itemView.performClick();
        row(2).itemView.performClick();
        row(1).itemView.performClick();
        // Clicking row 1 twice selects it and then clears it. Rows 0 and 2 stay selected, which in
        // the size order are Alpha and Beta.
        row(1).itemView.performClick();
        activity.findViewById(R.id.uninstall_btn).performClick();
        ShadowActivity shadow = shadowOf(activity);
        List<Uri> deleted = new ArrayList<>();
        // Drains every started activity; each must be an ACTION_DELETE with a package: URI.
        for (Intent intent; (intent = shadow.getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_DELETE, intent.getAction());
            deleted.add(intent.getData());
        }
        assertEquals(2, deleted.size());
        // Compared as sets, because the order of the requests is not fixed.
        assertEquals(new java.util.HashSet<>(Arrays.asList(Uri.parse("package:app.alpha"),
                Uri.parse("package:app.beta"))), new java.util.HashSet<>(deleted));
    }

    @Test
    public void anAddedPackageReloadsTheListAndDropsTheSelection() throws Exception {
        row(0).itemView.performClick();
        install("app.delta", "Delta", 500, System.currentTimeMillis());
        // The package-added broadcast makes the activity reload its list.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:app.delta")));
        waitForRows(4);
        activity.findViewById(R.id.uninstall_btn).performClick();
        // The earlier selection is dropped by the reload, so uninstall starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
