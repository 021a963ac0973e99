// Stand-in for Android-SpinKit's SpinKitView (com.github.ybq:Android-SpinKit, not served), written
// from its caller in this project: JunkGroup (the group row's loading spinner).
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A small indeterminate spinner.
 */
public class SpinKitView extends ProgressBar {

    /**
     * Ignores SpinKit's style attributes and shows the default ProgressBar spinner.
     */
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
