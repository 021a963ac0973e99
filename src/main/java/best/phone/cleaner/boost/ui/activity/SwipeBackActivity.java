/*
 * Base activity that wraps each subclass's layout in a SwipeBackLayout held by a RelativeLayout
 * root. onCreate calls the overridden setContentView with getLayoutRes(), turns pull-to-back off,
 * then calls initViews, so subclasses can reach the layout through getSwipeLayout and turn the
 * gesture back on there.
 */
package best.phone.cleaner.boost.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import best.phone.cleaner.boost.ui.view.SwipeBackLayout;

public abstract class SwipeBackActivity extends AppCompatActivity implements SwipeBackLayout.SwipeBackListener {
    private SwipeBackLayout swipeLayout;
    private RelativeLayout rootLayout;

    public abstract int getLayoutRes();

    public abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        getSwipeLayout().setEnablePullToBack(false);
        initViews();
    }

    @Override
    public void setContentView(int layoutResId) {
        // The wrapper becomes the window content and the subclass layout, inflated with a null
        // parent, is added inside the swipe layout; each setContentView(int) call builds a new
        // wrapper.
        super.setContentView(wrapWithSwipeLayout());
        View contentView = LayoutInflater.from(this).inflate(layoutResId, null);
        swipeLayout.addView(contentView);
    }

    private View wrapWithSwipeLayout() {
        rootLayout = new RelativeLayout(this);
        swipeLayout = new SwipeBackLayout(this);
        swipeLayout.setOnSwipeBackListener(this);
        rootLayout.addView(swipeLayout);
        return rootLayout;
    }

    /**
     * Returns null until setContentView has run.
     */
    public SwipeBackLayout getSwipeLayout() {
        return swipeLayout;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Exceptions from saving state are caught and dropped, so the activity does not crash when
        // state saving throws.
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
        }
    }
}
