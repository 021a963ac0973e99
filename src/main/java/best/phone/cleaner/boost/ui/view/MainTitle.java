/*
 * Builds a title bar with a caption, optional start and end icon buttons, and a red dot indicator.
 * The caption and icons come from XML attributes at construction, and setting an icon, from an
 * attribute or a setter, also makes its button visible. Clicks are delivered through RippleView
 * completion listeners, not plain click listeners. The red dot follows a stored boolean preference
 * and is refreshed only when updateRedPoint is called.
 */
package best.phone.cleaner.boost.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.utils.PreferenceUtils;

public class MainTitle extends RelativeLayout {

    private ImageView leftIconView;
    private ImageView rightIconView;
    private TextView titleText;
    private ImageView redPoint;
    private RippleView leftButton;
    private RippleView rightButton;
    private String title;
    private Drawable rightIcon;
    private Drawable leftIcon;

    public MainTitle(Context context) {
        // Passes null attrs, so obtainStyledAttributes returns defaults: no caption and no icons.
        this(context, null);
    }

    public MainTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MainTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Reads all attributes first and recycles the array, then inflates into this view and applies
     * the values to the inflated children.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MainTitle);
        title = ta.getString(R.styleable.MainTitle_mainCaption);
        leftIcon = ta.getDrawable(R.styleable.MainTitle_mainStartIcon);
        rightIcon = ta.getDrawable(R.styleable.MainTitle_mainEndIcon);
        // Must come after the last read; a recycled TypedArray must not be used again.
        ta.recycle();

        inflate(getContext(), R.layout.include_main_title, this);

        leftIconView = (ImageView) findViewById(R.id.main_title_left_icon);
        rightIconView = (ImageView) findViewById(R.id.main_title_right_icon);
        leftButton = (RippleView) findViewById(R.id.main_title_left_button);
        rightButton = (RippleView) findViewById(R.id.main_title_right_button);
        titleText = (TextView) findViewById(R.id.main_title_text);
        redPoint = (ImageView) findViewById(R.id.red_point);

        // A null or empty caption leaves the layout's default text in place.
        if(title != null && !title.equals("")) {
            titleText.setText(title);
        }

        if(rightIcon != null) {
            setRightButtonIcon(rightIcon);
        }

        if(leftIcon != null) {
            setLeftButtonIcon(leftIcon);
        }
        updateRedPoint();
    }

    public void updateRedPoint() {
        // A missing preference counts as false and hides the dot. The view does not watch the
        // preference, so callers must call this again after it changes.
        if(PreferenceUtils.getBoolean(getContext(), "RED_POINT_KEY", false)) {
            redPoint.setVisibility(VISIBLE);
        } else {
            redPoint.setVisibility(GONE);
        }
    }

    public void setRightButtonIcon(Drawable iconDrawable) {
        rightIconView.setImageDrawable(iconDrawable);
        rightButton.setVisibility(VISIBLE);
    }


    /**
     * Click handling goes through RippleView's completion callback, not setOnClickListener.
     */
    public void setRightButtonOnclickListener(RippleView.OnRippleCompleteListener listener) {
        rightButton.setOnRippleCompleteListener(listener);
    }

    public void setLeftButtonIcon(Drawable iconDrawable) {
        leftIconView.setImageDrawable(iconDrawable);
        leftButton.setVisibility(VISIBLE);
    }

    public void setLeftButtonOnclickListener(RippleView.OnRippleCompleteListener l) {
        leftButton.setOnRippleCompleteListener(l);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("MainTitle", "onTouchEvent: ");
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void hideRightButton() {
        rightButton.setVisibility(GONE);
    }

    /**
     * Does not set an icon; it shows whatever icon the button already has.
     */
    public void showRightButton() {
        rightButton.setVisibility(VISIBLE);
    }

    public void hideLeftButton() {
        leftButton.setVisibility(GONE);
    }

    /**
     * Overloaded with an int version that takes a string resource id.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

}
