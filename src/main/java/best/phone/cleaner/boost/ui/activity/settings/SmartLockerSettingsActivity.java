/*
 * Settings screen with a single switch for the battery locker, set from
 * PreferenceUtils.isBatteryLockEnabled and saved back on every toggle. Turning it off also clears
 * the simple-locker flag, stores the close time and logs a close_locker event; turning it on
 * resets the stored close time to 0. The back button finishes the screen, and each resume records
 * a screen view.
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
import best.phone.cleaner.boost.utils.PreferenceUtils;
import best.phone.cleaner.boost.widget.Preference;

public class SmartLockerSettingsActivity extends BaseActivity implements View.OnClickListener {

  private LinearLayout toolBar;
  private FrameLayout backButton;
  private TextView titleText;
  private String titleString;
  private Preference lockerPref;

  @Override public int getLayoutId() {
    return R.layout.activity_smart_locker_settings;
  }

  @Override public void initViews() {
    toolBar = (LinearLayout) findViewById(R.id.tool_bar_main_ll);
    titleText = (TextView) findViewById(R.id.enter_title_tv);
    lockerPref = (Preference) findViewById(R.id.pref_smart_locker);
    backButton = (FrameLayout) findViewById(R.id.back_btn);
    backButton.setOnClickListener(this);

    titleString = getResources().getString(R.string.smart_locker_title);
    toolBar.setBackgroundColor(mainColor);
    titleText.setText(titleString);

    // The switch is set before the listener is attached, so restoring the saved state runs none of
    // the writes below.
    lockerPref.setSwitch(PreferenceUtils.isBatteryLockEnabled(getApplicationContext()));
    lockerPref.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The first toggle marks the user as initialized; later toggles skip this because the
        // check is already true.
        if (!PreferenceUtils.isUserInit(getApplicationContext())) {
          PreferenceUtils.markUserInit(getApplicationContext());
        }
        PreferenceUtils.setBatteryLockEnabled(getApplicationContext(), isChecked);
        if (!isChecked) {
          // isChecked is false on this branch, so this always stores false for the simple locker.
          // The close time that follows is milliseconds since the epoch from
          // System.currentTimeMillis.
          PreferenceUtils.setSimpleLockerOpen(getApplicationContext(), isChecked);
          //record locker close time
          PreferenceUtils.setBatteryCloseTime(getApplicationContext(),
              System.currentTimeMillis());
          AppEventTracker.INSTANCE.logEvent("close_locker");
          AnalyticsHelper.trackEvent("locker_category", "close_locker");
        } else {
          // When the locker is turned back on, 0L replaces the recorded close time; no analytics
          // event is sent for enabling.
          PreferenceUtils.setBatteryCloseTime(getApplicationContext(), 0L);
        }
      }
    });
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back_btn:
        finish();
        break;
    }
  }

  /**
   * Same launch pattern as SettingsActivity.start: the NEW_TASK flag allows a non-Activity
   * context, and any exception from startActivity is swallowed.
   */
  public static void start(Context context) {
    try {
      Intent intent = new Intent(context, SmartLockerSettingsActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (Exception ignored) {

    }
  }

  @Override protected void onResume() {
    super.onResume();
    AnalyticsHelper.trackScreen("locker_setting_page");
  }
}
