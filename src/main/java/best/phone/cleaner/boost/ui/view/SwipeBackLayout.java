package best.phone.cleaner.boost.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds one screen's content. With pull-to-back on, the content can be dragged from the drag edge;
 * let go past half the screen it slides out and the activity finishes, otherwise it slides back.
 */
public class SwipeBackLayout extends ViewGroup {

    /** In the order of ViewDragHelper's EDGE_* flags (1 << ordinal). */
    public enum DragEdge {
        LEFT, RIGHT, TOP, BOTTOM
    }

    public interface SwipeBackListener {
        void onScrollChange(float fractionAnchor, float fractionScreen);
    }

    private static final float FINISH_ANCHOR = 0.5f;

    private final ViewDragHelper dragHelper;
    private DragEdge dragEdge = DragEdge.LEFT;
    private boolean enablePullToBack = true;
    private SwipeBackListener swipeBackListener;
    private int offsetLeft;
    private int offsetTop;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        setDragEdge(dragEdge);
    }

    public void setOnSwipeBackListener(SwipeBackListener listener) {
        swipeBackListener = listener;
    }

    public void setEnablePullToBack(boolean enable) {
        enablePullToBack = enable;
    }

    public void setDragEdge(DragEdge edge) {
        dragEdge = edge;
        dragHelper.setEdgeTrackingEnabled(1 << edge.ordinal());
    }

    private boolean isHorizontal() {
        return dragEdge == DragEdge.LEFT || dragEdge == DragEdge.RIGHT;
    }

    /** Width or height of the screen, along the drag. */
    private int getDragRange() {
        return isHorizontal() ? getWidth() : getHeight();
    }

    /** +1 when the content leaves towards the right or bottom, -1 towards the left or top. */
    private int getDirection() {
        return dragEdge == DragEdge.LEFT || dragEdge == DragEdge.TOP ? 1 : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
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
            child.layout(offsetLeft, offsetTop, offsetLeft + child.getMeasuredWidth(),
                    offsetTop + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enablePullToBack && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enablePullToBack) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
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
            return isHorizontal() ? getWidth() : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return isHorizontal() ? 0 : getHeight();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (!isHorizontal()) {
                return 0;
            }
            return getDirection() > 0 ? Math.max(0, Math.min(left, getWidth()))
                    : Math.min(0, Math.max(left, -getWidth()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (isHorizontal()) {
                return 0;
            }
            return getDirection() > 0 ? Math.max(0, Math.min(top, getHeight()))
                    : Math.min(0, Math.max(top, -getHeight()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            offsetLeft = left;
            offsetTop = top;
            float fractionScreen = Math.abs(isHorizontal() ? left : top) / (float) getDragRange();
            if (swipeBackListener != null) {
                swipeBackListener.onScrollChange(fractionScreen / FINISH_ANCHOR, fractionScreen);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int distance = Math.abs(isHorizontal() ? releasedChild.getLeft() : releasedChild.getTop());
            int target = distance > getDragRange() * FINISH_ANCHOR ? getDirection() * getDragRange() : 0;
            if (isHorizontal()) {
                dragHelper.settleCapturedViewAt(target, 0);
            } else {
                dragHelper.settleCapturedViewAt(0, target);
            }
            ViewCompat.postInvalidateOnAnimation(SwipeBackLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            int distance = Math.abs(isHorizontal() ? offsetLeft : offsetTop);
            if (state == ViewDragHelper.STATE_IDLE && distance > 0 && distance == getDragRange()) {
                ((Activity) getContext()).finish();
            }
        }
    }
}
