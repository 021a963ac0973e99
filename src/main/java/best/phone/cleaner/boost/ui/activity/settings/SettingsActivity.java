/*
 * Settings screen that shows the toolbar title and four preference rows, restores the
 * temperature-unit and notification switches from PreferenceUtils, and writes each switch change
 * straight back. Clicks on the about and ignore rows open AboutActivity and IgnoreListActivity
 * through their static start helpers, and the back button finishes. Notification toggles are also
 * reported to AppEventTracker and AnalyticsHelper, and each resume records a screen view.
 */
package best.phone.cleaner.boost.ui.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.analytics.AnalyticsHelper;
import best.phone.cleaner.boost.analytics.AppEventTracker;
import best.phone.cleaner.boost.ui.activity.BaseActivity;
import best.phone.cleaner.boost.ui.activity.IgnoreListActivity;
import best.phone.cleaner.boost.utils.PreferenceUtils;
import best.phone.cleaner.boost.widget.Preference;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

  private LinearLayout toolBar;
  private FrameLayout backButton;
  private TextView titleText;
  private String titleString;
  private Preference aboutPref;
  private Preference ignorePref;
  private Preference temperaturePref;
  private Preference notificationPref;

  @Override public int getLayoutId() {
    return R.layout.activity_settings;
  }

  /**
   * Every view is looked up before it is wired; the toolbar color comes from the mainColor field
   * inherited from BaseActivity.
   */
  @Override public void initViews() {
    toolBar = (LinearLayout) findViewById(R.id.tool_bar_main_ll);
    backButton = (FrameLayout) findViewById(R.id.back_btn);
    backButton.setOnClickListener(this);
    titleText = (TextView) findViewById(R.id.enter_title_tv);
    titleString = getResources().getString(R.string.settings_text);

    toolBar.setBackgroundColor(mainColor);
    titleText.setText(titleString);

    aboutPref = (Preference) findViewById(R.id.pref_about);
    ignorePref = (Preference) findViewById(R.id.pref_ignore);
    temperaturePref = (Preference) findViewById(R.id.pref_temperature);
    notificationPref = (Preference) findViewById(R.id.pref_notification);

    aboutPref.setOnClickListener(this);
    ignorePref.setOnClickListener(this);
    // Checked means Celsius. The switch and summary are set from the stored unit before the
    // listener below is attached, so restoring the state does not write back to preferences.
    if (PreferenceUtils.isCelsiusUnit(getApplicationContext())) {
      temperaturePref.setSwitch(true);
      temperaturePref.setSummary(
          getApplicationContext().getResources().getString(R.string.temperature_unit_c));
    } else {
      temperaturePref.setSwitch(false);
      temperaturePref.setSummary(
          getApplicationContext().getResources().getString(R.string.temperature_unit_f));
    }
    temperaturePref.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is stored as-is, so true keeps Celsius and false keeps Fahrenheit, matching
        // how the switch is read above; the summary is then swapped to the matching unit label.
        PreferenceUtils.setTempUnit(getApplicationContext(), isChecked);
        if (!isChecked) {
          temperaturePref.setSummary(
              getApplicationContext().getResources().getString(R.string.temperature_unit_f));
        } else {
          temperaturePref.setSummary(
              getApplicationContext().getResources().getString(R.string.temperature_unit_c));
        }
      }
    });

    //notification
    if (PreferenceUtils.isPushMessageEnabled(getApplicationContext())) {
      notificationPref.setChecked(true);
    } else {
      notificationPref.setChecked(false);
    }
    // This listener is attached only after the saved state is applied, so restoring it logs no
    // open or close event. Each real toggle saves the new flag, then sends the same event name to
    // both trackers, using setting_category for AnalyticsHelper.
    notificationPref.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.setPushMessageEnabled(getApplicationContext(), isChecked);
        if (!isChecked) {
          AppEventTracker.INSTANCE.logEvent("close_notification");
          AnalyticsHelper.trackEvent("setting_category", "close_notification");
        } else {
          AppEventTracker.INSTANCE.logEvent("open_notification");
          AnalyticsHelper.trackEvent("setting_category", "open_notification");
        }
      }
    });
  }

  /**
   * Dispatches by view id; only the three views registered in initViews reach here, and any other
   * id is ignored.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.pref_ignore:
        IgnoreListActivity.start(this);
        break;
      case R.id.pref_about:
        AboutActivity.start(this);
        break;
      case R.id.back_btn:
        finish();
        break;
    }
  }

  /**
   * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-Activity context. Any exception from
   * startActivity is swallowed, so callers get no signal that the screen did not open.
   */
  public static void start(Context context) {
    try {
      Intent intent = new Intent(context, SettingsActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (Exception ignored) {

    }
  }

  @Override protected void onResume() {
    super.onResume();
    // Plays the zoom-in animation on entering, with no exit animation for the screen underneath.
    overridePendingTransition(R.anim.in_pending_zoom, 0);
    AnalyticsHelper.trackScreen("setting_page");
  }

  @Override protected void onPause() {
    super.onPause();
    // Passing 0 for both turns off the transition animation when this screen is left.
    overridePendingTransition(0, 0);
  }

}
