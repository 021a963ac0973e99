/*
 * Stand-in for the DU Ad Platform's shimmering ad frame: a plain FrameLayout that keeps the
 * auto-start flag and draws no shimmer.
 */
package com.duapps.ad.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShimmerLJYFrameLayout extends FrameLayout {
    private boolean autoStart;

    public ShimmerLJYFrameLayout(Context context) {
        super(context);
    }

    public ShimmerLJYFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }
}
