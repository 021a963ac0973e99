/*
 * A result panel shown after a cleaning or boosting task. It inflates its layout into itself,
 * fills in the freed-memory figure, picks which follow-up feature guides to show, and slides
 * itself into view. showWithAnimation drives the display and calls updateResult at animation
 * start, so results are written just before the panel becomes visible. The four feature buttons
 * share one click listener, which callers set and later remove with clearExtraListeners.
 */
package best.phone.cleaner.boost.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.utils.FormattedSize;
import best.phone.cleaner.boost.utils.MemoryFormatter;
import best.phone.cleaner.boost.utils.PreferenceUtils;

public class CleanResultView extends FrameLayout {
    private LinearLayout memoryText;

    private TextView hasDoneText;
    private TextView boostMemText;
    private ImageView funcEntryIcon;
    private LinearLayout junkCleanGuide;
    private LinearLayout phoneBoostGuide;
    private LinearLayout ignoreListGuide;
    private LinearLayout coolerGuide;
    private TextView boostButton;
    private TextView ignoreListButton;
    private TextView junkCleanButton;
    private TextView coolerButton;

    public CleanResultView(Context context) {
        super(context);
        initViews();
    }

    public CleanResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CleanResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.layout_no_full_screen_result, this, true);
        hasDoneText = (TextView) rootView.findViewById(R.id.has_done_tv);
        memoryText = (LinearLayout) rootView.findViewById(R.id.memory_text);
        boostMemText = (TextView) rootView.findViewById(R.id.result_boost_mem_tv);

        funcEntryIcon = (ImageView) rootView.findViewById(R.id.func_entry_icon_white);
        junkCleanGuide = (LinearLayout) rootView.findViewById(R.id.guide_junk_clean);
        phoneBoostGuide = (LinearLayout) rootView.findViewById(R.id.guide_phone_boost);
        ignoreListGuide = (LinearLayout) rootView.findViewById(R.id.guide_ignore_list);
        coolerGuide = (LinearLayout) rootView.findViewById(R.id.guide_cpu_cooler);

        boostButton = (TextView) rootView.findViewById(R.id.open_func_boost);
        ignoreListButton = (TextView) rootView.findViewById(R.id.open_func_ignorelist);
        junkCleanButton = (TextView) rootView.findViewById(R.id.open_func_junk_clean);
        coolerButton = (TextView) rootView.findViewById(R.id.open_func_cooler);
    }

    /**
     * A fromTag equal to from_junk_clean shows the phone-boost guide. Any other value, including
     * null or empty, shows the ignore-list and junk-clean guides. Guides are only ever switched to
     * visible here, so a guide shown by an earlier call stays shown.
     */
    public void updateResult(long memorySize, String fromTag){
        if(!TextUtils.isEmpty(fromTag) && fromTag.equals("from_junk_clean")) {
            funcEntryIcon.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    R.drawable.ic_boost_optimize_icon));
            phoneBoostGuide.setVisibility(VISIBLE);
        } else {
            funcEntryIcon.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    R.drawable.ic_boost_optimize_icon));
            ignoreListGuide.setVisibility(VISIBLE);
            junkCleanGuide.setVisibility(VISIBLE);
        }

        // Zero freed bytes hides the amount and shows the done text instead. Only the junk-clean
        // case replaces that text, so other callers keep whatever text the layout defines.
        if(memorySize == 0) {
            memoryText.setVisibility(INVISIBLE);
            boostMemText.setVisibility(INVISIBLE);
            hasDoneText.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(fromTag) && fromTag.equals("from_junk_clean")) {
                hasDoneText.setText(getContext().getString(R.string.has_been_cleaned));
            }
        } else {
            // MemoryFormatter splits the byte count into a number and a unit, which are written to
            // two separate text views.
            FormattedSize formattedSize = MemoryFormatter.format(getContext().getApplicationContext(),
                    memorySize);

            TextView freeMemoryTv = (TextView) findViewById(R.id.result_mem_title_tv);
            freeMemoryTv.setText(formattedSize.size);
            TextView freeMemoryUnitTv = (TextView) findViewById(R.id.memory_unit);
            freeMemoryUnitTv.setText(formattedSize.unit);
        }

        // The cooler guide appears only when the preferences say no cooling ran recently.
        if(!PreferenceUtils.isCooledRecently(getContext().getApplicationContext()) ) {
            coolerGuide.setVisibility(VISIBLE);
        }
    }

    /**
     * The same listener goes to all four buttons, so it has to tell them apart, for example by
     * view id.
     */
    public void setStartExtraListener(View.OnClickListener listener){
        boostButton.setOnClickListener(listener);
        ignoreListButton.setOnClickListener(listener);
        junkCleanButton.setOnClickListener(listener);
        coolerButton.setOnClickListener(listener);
    }

    public void clearExtraListeners(){
        boostButton.setOnClickListener(null);
        ignoreListButton.setOnClickListener(null);
        junkCleanButton.setOnClickListener(null);
        coolerButton.setOnClickListener(null);
    }


    /**
     * Slides the panel up from half the screen height while fading it in, over 400 ms with an
     * accelerating curve. On a 1920-pixel-tall display, for example, it starts 960 pixels down.
     */
    public void showWithAnimation(final long memorySize, final String fromTag) {
        Log.d("XXXXX", "showViewWithAnimation: " + memorySize);
        final int halfHeight = getContext().getResources().getDisplayMetrics().heightPixels / 2;
        ObjectAnimator resultPageAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f),
                PropertyValuesHolder.ofFloat("translationY", halfHeight, 0.0f));
        resultPageAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The start offset, zero alpha and result content are all set here, before the
                // first frame. The panel therefore becomes visible already in its starting
                // position with its content in place.
                setTranslationY(halfHeight);
                updateResult(memorySize, fromTag);
                setAlpha(0.0f);
                setVisibility(View.VISIBLE);
            }
        });
        resultPageAnimator.setDuration(400).setInterpolator(new AccelerateInterpolator());
        resultPageAnimator.start();
    }
}
