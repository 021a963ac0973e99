/*
 * Inflates a native-ad layout into this frame and keeps references to its title, image, icon,
 * body, call-to-action text, ripple button, container and two cover backgrounds. Both constructors
 * run initViews, so these references are filled as soon as the view is built from XML. A Glide
 * view animator held here fades a loaded view in over 500 ms. When both covers were found, it
 * fades them in step with that view.
 */
package best.phone.cleaner.boost.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import best.phone.cleaner.boost.R;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;

public class AdLayout extends FrameLayout {

    /**
     * Both covers are looked up by id in initViews and may be null if the inflated layout lacks
     * them, which is why the fade checks both before touching either.
     */
    private View coverMiddleView;
    private View coverBottomView;

    private MaterialRippleLayout actionButton;

    // Fades the loaded view and the cover backgrounds in together
    private ViewPropertyAnimation.Animator fadeInCallback = new ViewPropertyAnimation.Animator() {
        // The view and both covers are set to zero alpha before the animator starts, so nothing
        // appears at full opacity on the first frame. Each update then copies the same 0-to-1
        // value to all three, keeping them in step.
        @Override
        public void animate(final View view) {
            view.setAlpha(0f);
            if (coverBottomView != null && coverMiddleView != null) {
                coverBottomView.setAlpha(0f);
                coverMiddleView.setAlpha(0f);
            }
            ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    view.setAlpha(value);
                    if (coverBottomView != null && coverMiddleView != null) {
                        coverBottomView.setAlpha(value);
                        coverMiddleView.setAlpha(value);
                    }
                }
            });
            va.setDuration(500);
            va.start();
        }
    };

    private TextView adTitle;
    private ImageView adImage;
    private ImageView adIcon;
    private TextView adBody;
    private LinearLayout adLayout;
    private TextView adCallToAction;


    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this frame as the root attaches the inflated views as its children and returns
        // this frame, so lookups on rootView and on this search the same tree.
        View rootView = inflater.inflate(R.layout.include_ad_layout_main_page, this);
        adImage = (ImageView) rootView.findViewById(R.id.native_ad_image);
        adIcon = (ImageView) rootView.findViewById(R.id.native_ad_icon);
        adBody = (TextView) rootView.findViewById(R.id.native_ad_body);
        adCallToAction = (TextView) rootView.findViewById(R.id.native_ad_call_to_action);
        actionButton = (MaterialRippleLayout) rootView.findViewById(R.id.ad_action_btn);
        adLayout = (LinearLayout) findViewById(R.id.ad_layout);
        adTitle = (TextView) findViewById(R.id.native_ad_title);

        coverMiddleView = findViewById(R.id.ad_cover_bg_middle);
        coverBottomView = findViewById(R.id.ad_cover_bg_bottom);
    }
}
