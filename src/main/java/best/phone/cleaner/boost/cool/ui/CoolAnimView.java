/*
 * Shows a spinning circle icon with a temperature label and fades itself out, acting as the
 * "cooling in progress" screen. Construction inflates the layout and chooses the unit suffix from
 * a preference. Callers then use setTemperature to show the view with a value, startRotation to
 * spin the icon, and fadeOut to hide it. Each animation takes a caller listener so the caller
 * learns when it ends.
 */
package best.phone.cleaner.boost.cool.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.utils.PreferenceUtils;

public class CoolAnimView extends FrameLayout {

    private ImageView circleIcon;

    private TextView temperatureText;

    private int animState = 0;

    public CoolAnimView(Context context) {
        super(context);
        initViews();
    }

    public CoolAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CoolAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * All three constructors call this, so the child views and the unit exist before any public
     * method runs. The unit is read once here, so a later preference change only shows in a newly
     * built view.
     */
    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = layoutInflater.inflate(R.layout.include_cool_layout, this, true);
        circleIcon = (ImageView) mView.findViewById(R.id.cooler_icon_circle);
        temperatureText = (TextView) mView.findViewById(R.id.cooler_temperature);
        if (PreferenceUtils.isCelsiusUnit(getContext())) {
            temperatureUnit = getContext().getResources().getString(R.string.temperature_unit_c);
        } else {
            temperatureUnit = getContext().getResources().getString(R.string.temperature_unit_f);
        }
    }

    private String temperatureUnit;

    public void setTemperature(float temperature) {

        setVisibility(View.VISIBLE);
        // The float is joined to the unit as text, so 36.5f gives "36.5" and 40f gives "40.0",
        // each followed by the unit string.
        temperatureText.setText(temperature + temperatureUnit);
    }

    public void resetRotation() {
        // A spin ends at 7200 degrees, which is 20 full turns and looks the same as 0, so this
        // only changes the stored angle.
        circleIcon.setRotation(0);
    }

    public void startRotation(Animator.AnimatorListener listener) {

        // Each call builds a new animator that always starts at 0: 20 turns over 6000 ms, speeding
        // up and then slowing to a stop. No reference is kept, so this class cannot cancel it.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(circleIcon, "rotation", 0f, 7200f);
        rotationAnimator.addListener(listener);
        rotationAnimator.setDuration(6000);
        rotationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rotationAnimator.start();
    }

    public void fadeOut(boolean isExist, Animator.AnimatorListener listener) {

        // This fades the whole view, not just the icon. Alpha is left at 0 afterwards, so the view
        // stays VISIBLE but unseen until something restores the alpha.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
        alphaAnimator.addListener(listener);
        alphaAnimator.setDuration(400);
        alphaAnimator.start();
    }
}
