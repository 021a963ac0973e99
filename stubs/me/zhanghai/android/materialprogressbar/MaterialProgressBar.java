// Stand-in for me.zhanghai.android.materialprogressbar.MaterialProgressBar (the MaterialProgressBar
// library, not served): the project only places it in layouts and casts it, so it is the
// platform's ProgressBar under that name.
package me.zhanghai.android.materialprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MaterialProgressBar extends ProgressBar {

    public MaterialProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
