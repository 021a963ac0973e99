/*
 * Builds a settings menu by inflating one row per string in the main_menu_settings array into
 * menuArea, and tags each row with its array index. When a row's ripple completes,
 * menuClickListener reads that tag and starts the matching screen or shows the rate dialog. Index
 * 3 is left out unless the launcher-window preference check passes. Any touch that reaches the
 * view itself hides it, and so does every row click.
 */
package best.phone.cleaner.boost.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.analytics.AnalyticsHelper;
import best.phone.cleaner.boost.analytics.AppEventTracker;
import best.phone.cleaner.boost.dialog.RateUsDialog;
import best.phone.cleaner.boost.ui.activity.AppManagerActivity;
import best.phone.cleaner.boost.ui.activity.settings.DeviceInfoActivity;
import best.phone.cleaner.boost.ui.activity.settings.FeedbackActivity;
import best.phone.cleaner.boost.ui.activity.settings.SettingsActivity;
import best.phone.cleaner.boost.ui.activity.settings.SmartLockerSettingsActivity;
import best.phone.cleaner.boost.utils.PreferenceUtils;

public class SettingMenuView extends FrameLayout {
    String[] menuItems;
    LinearLayout menuArea;

    public SettingMenuView(Context context) {
        super(context);
        setupMenu();
    }

    public SettingMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupMenu();
    }

    public SettingMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupMenu();
    }

    private void setupMenu() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true adds setting_menu_view under this frame; the result is
        // cast to ViewGroup only to look up menu_area.
        ViewGroup container = (ViewGroup) inflater.inflate(R.layout.setting_menu_view, this, true);
        menuArea = (LinearLayout) container.findViewById(R.id.menu_area);
        menuItems = getResources().getStringArray(R.array.main_menu_settings);

        for (int i = 0; i < menuItems.length; i++) {
            // The row for index 3 is skipped when the preference check fails. Tags still hold
            // original indices, so the row for index 4 keeps tag 4 and still opens the feedback
            // screen.
            if(i==3 && !PreferenceUtils.isLauncherWindowPassed(getContext().getApplicationContext())) continue;

            // inflate with a root attaches the row and returns menuArea, not the new row.
            inflater.inflate(R.layout.setting_menu_item, menuArea);
            // So the new row is read back as the last child of menuArea.
            ViewGroup item = (ViewGroup) menuArea.getChildAt(menuArea.getChildCount() - 1);
            // The tag is the array index, not the visible position, and it is what the click
            // switch reads.
            item.setTag(i);
            ((RippleView) item).setOnRippleCompleteListener(menuClickListener);

            // The row layout is expected to have its TextView as the first child.
            TextView text = (TextView) item.getChildAt(0);
            text.setText(menuItems[i]);
        }
    }

    RippleView.OnRippleCompleteListener menuClickListener = new RippleView.OnRippleCompleteListener() {
        @Override
        public void onComplete(RippleView rippleView) {
            // Unboxes the Integer tag set in setupMenu.
            int position = (int) rippleView.getTag();
            // The menu hides on every click, even for a tag outside 0–5, which matches no case and
            // does nothing else.
            SettingMenuView.this.setVisibility(GONE);
            switch (position) {
                case 0:
                    SettingsActivity.start(getContext());
                    break;
                case 1:
                    DeviceInfoActivity.start(getContext());
                    break;
                case 2:
                    AppManagerActivity.start(getContext());
                    break;
                case 3:
                    SmartLockerSettingsActivity.start(getContext());
                    break;
                case 4:
                    FeedbackActivity.start(getContext());
                    break;
                case 5:
                    AppEventTracker.INSTANCE.logEvent("rate_us_dialog_show");
                    AnalyticsHelper.trackEvent("rate_us_category", "rate_us_dialog_show");
                    new RateUsDialog(getContext()).show();
                    break;
            }
        }
    };

    /**
     * A touch not consumed by a row, such as on empty space, hides the menu. Returning true
     * consumes the gesture, so views underneath never get it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.setVisibility(GONE);
        return true;
    }
}
