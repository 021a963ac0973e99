/*
 * Takes over a gesture from its child views once a horizontal drag goes past the system touch
 * slop, so the wrapper handles the rest. The intercept and touch handlers share downX, and each
 * records it on ACTION_DOWN. Only horizontal distance is compared, so vertical movement never
 * triggers the takeover.
 */
package best.phone.cleaner.boost.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Customized LinearLayout apply to Simple Ads.
 * It takes over touch events once a horizontal drag exceeds the touch slop.
 */
public class SimpleAdViewWrapper extends LinearLayout {
    public SimpleAdViewWrapper(Context context) {
        super(context);
    }

    public SimpleAdViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleAdViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float downX;
    /**
     * Read once per instance from the static ViewConfiguration value.
     */
    private int touchSlop = ViewConfiguration.getTouchSlop();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Log.d("SimpleAdViewWrapper", "onInterceptTouchEvent: "+event);
        int action = event.getAction();
        float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                Log.d("SimpleAdViewWrapper", "onInterceptTouchEvent: ---->");
                // With a slop of 8 and a down at x=100, a move to 109 gives 9 > 8 and intercepts,
                // while 108 does not.
                if (Math.abs(downX - x) > touchSlop) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Intercepting at lift-off sends children ACTION_CANCEL, so a drag past the slop
                // does not finish as a child tap.
                if (Math.abs(downX - x) > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // This runs only when no child consumed the down, and keeps downX current for this
                // path.
                downX = event.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                // Drags past the slop are consumed here and never reach LinearLayout's default
                // handling.
                if (Math.abs(downX - x) > touchSlop) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(downX - x) > touchSlop) {
                    return true;
                }
                break;
        }
        // Movement within the slop falls back to the LinearLayout default.
        return super.onTouchEvent(event);
    }
}
