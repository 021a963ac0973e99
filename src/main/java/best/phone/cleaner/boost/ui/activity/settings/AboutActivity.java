/*
 * Shows the About screen: a toolbar tinted with mainColor, a back button that closes the screen,
 * and a line that joins a localized version label with the app's version name. The layout comes
 * from getLayoutId, and views are set up in initViews. onResume reports the screen to analytics.
 */
package best.phone.cleaner.boost.ui.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.analytics.AnalyticsHelper;
import best.phone.cleaner.boost.ui.activity.BaseActivity;
import best.phone.cleaner.boost.utils.PackageUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout toolbar;
    private FrameLayout backButton;
    private TextView titleView;
    private TextView versionView;
    private String pageTitle;
    private String versionText;

    /**
     * Uses a plain intent with no FLAG_ACTIVITY_NEW_TASK, so the context passed should be an
     * Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initViews() {
        toolbar = (LinearLayout) findViewById(R.id.tool_bar_main_ll);
        backButton = (FrameLayout) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.enter_title_tv);
        versionView = (TextView) findViewById(R.id.about_versions);

        pageTitle = getResources().getString(R.string.about_page_title);
        versionText = getResources().getString(R.string.versions);
        toolbar.setBackgroundColor(mainColor);
        titleView.setText(pageTitle);
        String versionName = PackageUtils.getVersionName(this, getPackageName());
        // The label and the version name are joined with no separator, so any spacing between them
        // must be in the string resource.
        versionView.setText(versionText + versionName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, so returning to this screen counts again.
        AnalyticsHelper.trackScreen("about_page");
    }

}
