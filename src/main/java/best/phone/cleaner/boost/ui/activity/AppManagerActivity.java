/*
 * Lists apps in a scrolling list, lets the user sort them with three tabs and sends a system
 * uninstall request for each app the user selects. The base class's onCreate calls initViews,
 * which wires up the views, creates the adapter and starts loader 0. When the AppListLoader
 * delivers its list, onLoadFinished hides the loading view, shows the tabs and the action bar,
 * hands the data to the adapter and applies the selected tab's sort. Tab changes and the uninstall
 * button both act through the adapter, which holds the list and the current selection.
 */
package best.phone.cleaner.boost.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.analytics.AnalyticsHelper;
import best.phone.cleaner.boost.model.JunkDetails;
import best.phone.cleaner.boost.task.AppListLoader;
import best.phone.cleaner.boost.ui.activity.adapter.AppManagerAdapter;
import best.phone.cleaner.boost.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class AppManagerActivity extends BaseActivity
        implements
        TabLayout.OnTabSelectedListener,
        LoaderManager.LoaderCallbacks<List<JunkDetails>>,
        View.OnClickListener {

    private LinearLayout toolBarLayout;
    private FrameLayout backButton;
    private TextView titleView;
    private String title ;

    private RecyclerView appsRecyclerView;
    private AppManagerAdapter adapter;

    private TabLayout tabLayout;

    private LoadingLayout loadingLayout;
    private List<JunkDetails> apps = new ArrayList<>();
    private int sortMode;
    private Button uninstallButton;
    private LinearLayout actionLayout;

    /**
     * Starts this screen from any Context. The NEW_TASK flag lets a context that is not an
     * activity launch it, and any failure to start is only printed, never thrown.
     */
    public static void start(Context context) {
        try {
            Intent intent = new Intent(context, AppManagerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_manager;
    }

    @Override
    public void initViews() {

        toolBarLayout = (LinearLayout)findViewById(R.id.tool_bar_main_ll);
        backButton = (FrameLayout)findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.enter_title_tv);
        title=getResources().getString(R.string.app_manager);
        toolBarLayout.setBackgroundColor(mainColor);
        titleView.setText(title);
        loadingLayout = (LoadingLayout)findViewById(R.id.loading_layout);
        actionLayout = (LinearLayout)findViewById(R.id.action_layout);
        uninstallButton = (Button) findViewById(R.id.uninstall_btn);
        uninstallButton.setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Tab positions 0, 1 and 2 are the sort keys passed to adapter.sortBy, so the order of these
        // addTab calls fixes their meaning. The first tab starts selected.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.app_manager_app_uninstall_size)), true);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.app_manager_app_uninstall_date)), false);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.app_manager_app_uninstall_name)), false);
        tabLayout.setOnTabSelectedListener(this);
        appsRecyclerView = (RecyclerView) findViewById(R.id.apps_rv);
        appsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts with the empty apps list; the loader's result later replaces it
        // through setApps.
        adapter = new AppManagerAdapter(this, apps);
        appsRecyclerView.setAdapter(adapter);
        // Starts loader id 0 with no arguments. If a loader with this id already exists, for
        // example after a configuration change, LoaderManager reuses it and delivers its data
        // again instead of creating a new one.
        getSupportLoaderManager().initLoader(0, null, this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen("app_manage_page");
    }

    @Override
    public void onClick(View view) {
        Log.d("AppManagerActivity", "onClick: ");
        switch (view.getId()) {
            case R.id.uninstall_btn:
                AnalyticsHelper.trackEvent("app_manage_category", "uninstall");
                uninstallSelectedApps();
                break;
            case R.id.back_btn:
                finish();
                break;

        }
    }

    /**
     * Each selected package gets its own delete request, so three selected apps open three
     * uninstall screens. The boolean returned by uninstallApp is ignored here.
     */
    private void uninstallSelectedApps() {
        for (JunkDetails model : adapter.getSelectedApps()) {
            uninstallApp(model.packageName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true as soon as the ACTION_DELETE intent starts, which does not say whether the user
     * confirmed. For "com.example.app" the data URI is "package:com.example.app". If starting
     * fails, a toast shows the exception text and the method returns false.
     */
    public boolean uninstallApp(String packageName) {
        boolean isUninstalled = false;
        try {
            Intent intent = new Intent(Intent.ACTION_DELETE);
            intent.setData(Uri.parse("package:" + packageName));
            startActivity(intent);
            isUninstalled = true;
        } catch (Exception e) {

            Toast.makeText(this, "" + e, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return isUninstalled;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Log.d("AppManagerActivity", "onTabSelected: " + tab.getPosition());
        adapter.sortBy(tab.getPosition());
        AnalyticsHelper.trackEvent("app_manage_category", "sort", tab.getPosition() + "");
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public Loader<List<JunkDetails>> onCreateLoader(int id, android.os.Bundle args) {
        return new AppListLoader(this, sortMode);
    }

    @Override
    public void onLoadFinished(Loader<List<JunkDetails>> loader, List<JunkDetails> data) {
        Log.d("AppManagerActivity", "onLoadFinished: ");
        loadingLayout.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        actionLayout.setVisibility(View.VISIBLE);
        adapter.setApps(data);
        adapter.sortBy(tabLayout.getSelectedTabPosition());
    }

    @Override
    public void onLoaderReset(Loader<List<JunkDetails>> loader) {
        adapter.setApps(null);
    }
}
