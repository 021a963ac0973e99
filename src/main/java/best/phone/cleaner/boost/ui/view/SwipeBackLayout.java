/*
 * Sizes its first child to exactly its own size and lays it out at offsetLeft. ViewDragHelper
 * moves that child only after an edge drag, and every position change updates offsetLeft, so a
 * relayout keeps the dragged position. On release, the child settles to 0 or to the full width
 * through computeScroll. When the drag goes idle at the full width, the context, which must be an
 * Activity, is finished.
 */
package best.phone.cleaner.boost.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds one screen's content. With pull-to-back on, the content can be dragged from the left edge;
 * let go past half the screen it slides out to the right and the activity finishes, otherwise it
 * slides back.
 */
public class SwipeBackLayout extends ViewGroup {

    /** In the order of ViewDragHelper's EDGE_* flags (1 << ordinal). */
    public enum DragEdge {
        LEFT
    }

    public interface SwipeBackListener {
        void onScrollChange(float fractionAnchor, float fractionScreen);
    }

    private static final float FINISH_ANCHOR = 0.5f;

    private final ViewDragHelper dragHelper;
    private boolean enablePullToBack = true;
    private SwipeBackListener swipeBackListener;
    /**
     * The child's current left edge; onLayout reads it so that a layout pass during a drag does
     * not snap the content back.
     */
    private int offsetLeft;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        setDragEdge(DragEdge.LEFT);
    }

    public void setOnSwipeBackListener(SwipeBackListener listener) {
        swipeBackListener = listener;
    }

    public void setEnablePullToBack(boolean enable) {
        enablePullToBack = enable;
    }

    public void setDragEdge(DragEdge edge) {
        // For LEFT this gives 1, ViewDragHelper.EDGE_LEFT.
        dragHelper.setEdgeTrackingEnabled(1 << edge.ordinal());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as given, whatever the mode, so wrap_content behaves like
        // match_parent; only child 0 is measured and laid out.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (getChildCount() > 0) {
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            child.layout(offsetLeft, 0, offsetLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the children get every touch; when enabled, the helper takes over the
        // gesture once an edge drag begins.
        return enablePullToBack && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enablePullToBack) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to the helper after a down reaches
        // this view.
        return true;
    }

    @Override
    public void computeScroll() {
        // Returns true while the settle started in onViewReleased still has distance to cover, so
        // frames keep being requested until the child rests at 0 or at the full width.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only a drag that starts at the edge moves the content (onEdgeDragStarted).
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (getChildCount() > 0) {
                dragHelper.captureChildView(getChildAt(0), pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the child between 0 and the layout width, so it cannot move left of its
            // resting place or past the right edge.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            offsetLeft = left;
            float fractionScreen = left / (float) getWidth();
            if (swipeBackListener != null) {
                // fractionAnchor reaches 1 at the finish threshold: a 270 px drag on a 1080 px
                // screen gives fractionScreen 0.25 and fractionAnchor 0.5.
                swipeBackListener.onScrollChange(fractionScreen / FINISH_ANCHOR, fractionScreen);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Only the position counts, not the fling speed: at 1080 px width, a release at 541
            // settles to 1080 and a release at 540 settles back to 0.
            int target = releasedChild.getLeft() > getWidth() * FINISH_ANCHOR ? getWidth() : 0;
            dragHelper.settleCapturedViewAt(target, 0);
            ViewCompat.postInvalidateOnAnimation(SwipeBackLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // The offsetLeft > 0 check keeps a zero-width layout, where 0 equals the width, from
            // finishing the activity.
            if (state == ViewDragHelper.STATE_IDLE && offsetLeft > 0 && offsetLeft == getWidth()) {
                ((Activity) getContext()).finish();
            }
        }
    }
}
