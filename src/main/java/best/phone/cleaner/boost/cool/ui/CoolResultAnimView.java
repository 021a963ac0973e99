/*
 * Plays the three-phase "cooling finished" animation: snowflakes drop in, a message fades in, and
 * then everything settles. playEnterAnimation starts the enter phase after a delay. Each phase's
 * end callback starts the next phase, and the caller's listener is attached only to the last
 * phase. So the caller hears the end of the whole sequence, about 2900 ms after the delay. The end
 * values of each phase are the start values of the next, so the motion looks continuous. The tips
 * phase picks its message from the time since the last cool, which is stored in preferences.
 */
package best.phone.cleaner.boost.cool.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.utils.PreferenceUtils;

public class CoolResultAnimView extends FrameLayout {

    /**
     * The big flake and the three small flakes are animated together in every phase. The small
     * ones share the same value holders, so they always move in step.
     */
    private ImageView snowBig;
    private ImageView snow1;
    private ImageView snow2;
    private ImageView snow3;

    /**
     * Hidden until the tips phase sets it to alpha 0, makes it VISIBLE and fades it in.
     */
    private TextView justOptimizeText;

    public CoolResultAnimView(Context context) {
        super(context);
        initViews();
    }

    public CoolResultAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CoolResultAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * All three constructors call this, so every flake and the text view are bound before any
     * animation can run.
     */
    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = layoutInflater.inflate(R.layout.include_cool_result_anim_layout, this, true);
        snow1 = (ImageView) mView.findViewById(R.id.snow_1);
        snow2 = (ImageView) mView.findViewById(R.id.snow_2);
        snow3 = (ImageView) mView.findViewById(R.id.snow_3);
        snowBig = (ImageView) mView.findViewById(R.id.snow_big);

        justOptimizeText = (TextView) mView.findViewById(R.id.cool_just_optimize);
    }

    /**
     * The delay applies only to the enter phase; the later phases start as soon as the previous
     * one ends. The listener receives only the final phase's events, not those of the first two.
     */
    public void playEnterAnimation(long delay, final AnimatorListenerAdapter listener) {

        // Both offsets are in pixels from resources. A positive TRANSLATION_Y moves down, so the
        // big flake rises from bigTransY to 30 px below its rest position.
        final float bigTransY = getContext().getResources().getDimensionPixelSize(R.dimen.anim_big_star_transY);
        final float smallTransY = getContext().getResources().getDimensionPixelSize(R.dimen.anim_small_start_transY);

        // The alpha stops at 0.8 here; the tips phase continues it from 0.8 to 1.0 so that the
        // flakes brighten smoothly.
        PropertyValuesHolder alphaAnim = PropertyValuesHolder.ofFloat(View.ALPHA, 0, 0.8f);
        PropertyValuesHolder transYAnim = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, bigTransY, 30);
        final ObjectAnimator bigStarEnter = ObjectAnimator.ofPropertyValuesHolder(snowBig, alphaAnim, transYAnim);
        bigStarEnter.setInterpolator(new DecelerateInterpolator());
        bigStarEnter.setDuration(1500);

        // The flakes rotate 20 to 380 degrees, a full turn plus 20, so they end at 20 degrees
        // where the tips rotation begins. They move down from -smallTransY to -15 px, and the tips
        // phase continues from -15 to 0.
        PropertyValuesHolder rotationAnim = PropertyValuesHolder.ofFloat(View.ROTATION, 20, 380);
        PropertyValuesHolder smallTransYAnim = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -smallTransY, -15);
        final ObjectAnimator star1Enter = ObjectAnimator.ofPropertyValuesHolder(snow1, rotationAnim, smallTransYAnim, alphaAnim);
        final ObjectAnimator star2Enter = ObjectAnimator.ofPropertyValuesHolder(snow2, rotationAnim, smallTransYAnim, alphaAnim);
        final ObjectAnimator star3Enter = ObjectAnimator.ofPropertyValuesHolder(snow3, rotationAnim, smallTransYAnim, alphaAnim);
        star1Enter.setInterpolator(new LinearInterpolator());
        star1Enter.setDuration(1500);
        star2Enter.setInterpolator(new LinearInterpolator());
        star2Enter.setDuration(1500);
        star3Enter.setInterpolator(new LinearInterpolator());
        star3Enter.setDuration(1500);

        final AnimatorSet enterSet = new AnimatorSet();
        // The four animators run together for 1500 ms, so the set ends when all four have
        // finished.
        enterSet.play(bigStarEnter).with(star1Enter).with(star2Enter).with(star3Enter);
        enterSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The flakes are hidden and offset before the first frame, and the view is only
                // made visible here. Without this, a view that was left visible would show the
                // flakes at rest during the delay.
                snowBig.setTranslationY(bigTransY);
                snowBig.setAlpha(0f);
                snow1.setAlpha(0f);
                snow2.setAlpha(0f);
                snow3.setAlpha(0f);

                snow1.setTranslationY(smallTransY);
                snow2.setTranslationY(smallTransY);
                snow3.setTranslationY(smallTransY);

                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This chains to the tips phase and passes the caller's listener on unchanged.
                playTipsAnimation(listener);
            }
        });
        enterSet.setStartDelay(delay);
        enterSet.start();
    }

    private void playTipsAnimation(final AnimatorListenerAdapter listener) {

        // Every value here starts where the enter phase ended: alpha 0.8, big flake at 30 px,
        // small flakes at 20 degrees and -15 px. All parts then run for 800 ms.
        PropertyValuesHolder alphaAnim = PropertyValuesHolder.ofFloat(View.ALPHA, 0.8f, 1.0f);
        PropertyValuesHolder transYAnim = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 30, 10);
        ObjectAnimator bigStarTips = ObjectAnimator.ofPropertyValuesHolder(snowBig, transYAnim, alphaAnim);
        bigStarTips.setInterpolator(new DecelerateInterpolator());
        bigStarTips.setDuration(800);

        PropertyValuesHolder rotationAnim = PropertyValuesHolder.ofFloat(View.ROTATION, 20, 60);
        PropertyValuesHolder smallTransYAnim = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -15, 0);
        ObjectAnimator star1Tips = ObjectAnimator.ofPropertyValuesHolder(snow1, rotationAnim, smallTransYAnim, alphaAnim);
        ObjectAnimator star2Tips = ObjectAnimator.ofPropertyValuesHolder(snow2, rotationAnim, smallTransYAnim, alphaAnim);
        ObjectAnimator star3Tips = ObjectAnimator.ofPropertyValuesHolder(snow3, rotationAnim, smallTransYAnim, alphaAnim);
        star1Tips.setInterpolator(new LinearInterpolator());
        star1Tips.setDuration(800);
        star2Tips.setInterpolator(new LinearInterpolator());
        star2Tips.setDuration(800);
        star3Tips.setInterpolator(new LinearInterpolator());
        star3Tips.setDuration(800);

        // The message is chosen by elapsed seconds. For example, a cool 12,000 ms ago gives 12,
        // which is under 30, so it shows the cooling_down text; 45 s ago shows the optimize text
        // instead.
        long secondsSinceCool = (System.currentTimeMillis()
                - PreferenceUtils.getLastCoolTime(getContext())) / 1000;
        if (secondsSinceCool < 30) {
            justOptimizeText.setText(R.string.cooling_down);
        } else {
            justOptimizeText.setText(R.string.cool_optimize_text);
        }
        final ObjectAnimator tipsAnim = ObjectAnimator.ofFloat(
                justOptimizeText, "alpha", 0, 1);
        tipsAnim.setDuration(800);
        tipsAnim.setInterpolator(new DecelerateInterpolator());
        tipsAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.d("CoolResultActivity", "onAnimationStart: tipsAnim ");
                // The alpha is reset when the animation starts so that the text cannot flash at
                // its old opacity before the fade begins.
                justOptimizeText.setAlpha(0f);
                justOptimizeText.setVisibility(View.VISIBLE);
            }
        });

        AnimatorSet tipsSet = new AnimatorSet();
        // The text fade runs together with the four flake animators, so the message appears while
        // the flakes settle.
        tipsSet.play(bigStarTips).with(star1Tips).with(star2Tips).with(star3Tips).with(tipsAnim);
        tipsSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This chains to the last phase, so the caller's listener is attached only there.
                playFinalAnimation(listener);
            }
        });
        tipsSet.start();
    }

    private void playFinalAnimation(AnimatorListenerAdapter listener) {

        // The big flake finishes its drop from 10 to 0, its rest position. The small flakes only
        // turn 60 to 80 degrees; their translation and alpha stay where the tips phase left them.
        PropertyValuesHolder transYAnim = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 10, 0);
        final ObjectAnimator bigStarFinal = ObjectAnimator.ofPropertyValuesHolder(snowBig, transYAnim);
        bigStarFinal.setInterpolator(new DecelerateInterpolator());
        bigStarFinal.setDuration(600);

        PropertyValuesHolder rotationAnim = PropertyValuesHolder.ofFloat("rotation", 60, 80);
        final ObjectAnimator star1Final = ObjectAnimator.ofPropertyValuesHolder(snow1, rotationAnim);
        final ObjectAnimator star2Final = ObjectAnimator.ofPropertyValuesHolder(snow2, rotationAnim);
        final ObjectAnimator star3Final = ObjectAnimator.ofPropertyValuesHolder(snow3, rotationAnim);
        star1Final.setInterpolator(new LinearInterpolator());
        star1Final.setDuration(600);
        star2Final.setInterpolator(new LinearInterpolator());
        star2Final.setDuration(600);
        star3Final.setInterpolator(new LinearInterpolator());
        star3Final.setDuration(600);

        final AnimatorSet finalSet = new AnimatorSet();
        finalSet.play(bigStarFinal).with(star1Final).with(star2Final).with(star3Final);
        // The caller's listener goes on this set, so its onAnimationEnd fires only after this 600
        // ms phase, which ends the whole sequence.
        finalSet.addListener(listener);
        finalSet.start();
    }
}
