/*
 * Provides a base for screens, and its onCreate runs a fixed order of steps. It reads the main
 * color, wraps the subclass's layout in a SwipeBackLayout inside a RelativeLayout, turns off
 * pull-to-back, passes the color to setStatusBarColor and then calls initViews. Subclasses supply
 * getLayoutId and initViews, and can rely on mainColor and the inflated views being ready in
 * initViews.
 */
package best.phone.cleaner.boost.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.ui.view.SwipeBackLayout;

import com.jaeger.library.StatusBarUtil;

public abstract class BaseActivity extends AppCompatActivity implements SwipeBackLayout.SwipeBackListener {

    /**
     * Set in onCreate before initViews runs, so subclasses can use it while building their views.
     */
    public int  mainColor;

    private SwipeBackLayout swipeBackLayout;

    @Override
    public void setContentView(int layoutResID) {
        // createSwipeContainer must run before addView below, because it is what assigns
        // swipeBackLayout.
        super.setContentView(createSwipeContainer());

        View contentView = LayoutInflater.from(this).inflate(layoutResID, null);

        swipeBackLayout.addView(contentView);
    }

    private View createSwipeContainer() {

        RelativeLayout rootLayout = new RelativeLayout(this);

        swipeBackLayout = new SwipeBackLayout(this);

        swipeBackLayout.setOnSwipeBackListener(this);

        rootLayout.addView(swipeBackLayout);

        return rootLayout;
    }

    public void setDragEdge(SwipeBackLayout.DragEdge dragEdge) {
        swipeBackLayout.setDragEdge(dragEdge);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    @Override
    public void onScrollChange(float fractionAnchor, float fractionScreen) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainColor = getResources().getColor(R.color.color_main);

        // Must come before getSwipeBackLayout on the next step, which would return null until
        // setContentView has created the container.
        setContentView(getLayoutId());

        getSwipeBackLayout().setEnablePullToBack(false);

        setStatusBarColor(mainColor);



        initViews();
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    public void setStatusBarColor(int statusColor){
        StatusBarUtil.a(this, statusColor);
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    /**
     * Any exception thrown while the superclass saves state is caught and discarded, so none
     * leaves this callback.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
        }

    }

}
