// Stand-in for FlexibleAdapter's animator helper AnimatorHelper (eu.davidea:flexible-adapter; the
// version served, 5.1.0, is built on androidx, not on this app's support library), written from its
// caller in this project: JunkInfo.ChildViewHolder.
package eu.davidea.flexibleadapter.helpers;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.List;

public class AnimatorHelper {

    /** Adds a fade of the view from the given alpha to opaque. */
    public static void alphaAnimator(List<Animator> animators, View view, float alphaFrom) {
        view.setAlpha(alphaFrom);
        animators.add(ObjectAnimator.ofFloat(view, "alpha", alphaFrom, 1f));
    }
}
