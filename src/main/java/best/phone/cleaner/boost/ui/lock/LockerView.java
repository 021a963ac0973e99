/*
 * A full-screen overlay whose single child can be dragged sideways, with a ViewDragHelper taking
 * the touch events and moving the child. The child's shift is kept in dragOffset, which onLayout
 * adds to the child's left margin, so each drag step requests a layout. On release the child
 * either slides fully right or back to 0, computeScroll drives that slide, and reaching the right
 * edge calls the ScrollFinishListener once. onMeasure must run before touches or layout, since it
 * is what sets contentView.
 */
package best.phone.cleaner.boost.ui.lock;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A locker layout that can be dragged from the left edge to unlock.
 */
public class LockerView extends FrameLayout {
    private ViewDragHelper dragHelper;
    /**
     * Pixels the child sits right of its left margin; grows by each dragged dx and is reset from
     * the child's real position on release.
     */
    private int dragOffset;
    /**
     * Set only when a release chooses the slide to the right, so the idle callback notifies the
     * listener for that slide alone.
     */
    private boolean scrollFinished;

    public LockerView(Context context) {
        super(context);
        setupView();
    }

    public LockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public LockerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    /**
     * First child, assigned in onMeasure; while null, tryCaptureView refuses every capture.
     */
    private View contentView;

    private void setupView() {
        setBackgroundColor(Color.parseColor("#33000000"));
        setFitsSystemWindows(true);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        // Left-edge swipes capture the child through onEdgeDragStarted, and tryCaptureView also
        // lets a touch on the child capture it directly.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setOnScrollFinishListener(ScrollFinishListener listener) {
        this.scrollFinishListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Consumes every event so the helper sees the whole gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances the slide started by smoothSlideViewTo one frame; true means frames remain, so
        // another redraw is posted.
        if (dragHelper.continueSettling(true)) {
            Log.d("LockerView", "computeScroll: -->");
            postInvalidateOnAnimation();
        } else {
            Log.d("LockerView", "computeScroll:unable --->");
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return contentView != null && contentView == child;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            dragHelper.captureChildView(contentView, pointerId);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            Log.d("LockerView", "clampViewPositionHorizontal: left= " + left + ", dx = " + dx);
            // Keeps the child between 0 and its own width; with width 1080, left -20 becomes 0 and
            // left 1200 becomes 1080.
            return Math.min(Math.max(left, 0), contentView.getWidth());
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            Log.d("LockerView", "onViewPositionChanged: dx= " + dx + ", left = " + left);
            dragOffset += dx;
            Log.d("LockerView", "onViewPositionChanged: " + dragOffset);
            // onLayout reapplies dragOffset, so the new position holds through later layout
            // passes.
            requestLayout();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            Log.d("LockerView", "getViewHorizontalDragRange: " + child.getWidth());
            return contentView != null && contentView == child ? contentView.getWidth() : 0;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            Log.d("LockerView", "onViewReleased: " + releasedChild.getWidth() + "," + releasedChild.getLeft() + "," + xvel);
            // Needs a third of the width and rightward velocity: at width 900, left 400 with xvel
            // 0 slides back.
            if (releasedChild.getLeft() >= releasedChild.getWidth() / 3 && xvel > 0) {
                dragHelper.smoothSlideViewTo(contentView, releasedChild.getWidth(), 0);
                scrollFinished = true;
                Log.d("LockerView", "onViewReleased: -->" + dragOffset);
            } else {
                Log.d("LockerView", "onViewReleased: 0 0 ");
                dragHelper.smoothSlideViewTo(contentView, 0, 0);
            }
            // Resyncs dragOffset with where the child sits now, since the slide adds further dx
            // through onViewPositionChanged.
            dragOffset = releasedChild.getLeft() - ((FrameLayout.LayoutParams) releasedChild.getLayoutParams()).leftMargin;
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            Log.d("LockerView", "onViewDragStateChanged: " + state + scrollFinished + (scrollFinishListener == null));
            if (state == ViewDragHelper.STATE_IDLE && scrollFinished && scrollFinishListener != null) {
                scrollFinishListener.onScrollFinish();
                scrollFinished = false;
            }
        }
    }

    private ScrollFinishListener scrollFinishListener;

    public interface ScrollFinishListener {
        void onScrollFinish();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        contentView = getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        // Child gets the parent's exact size minus its margins, e.g. 1080 wide with 16 px side
        // margins gives 1048.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width - (params.leftMargin + params.rightMargin), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height - (params.topMargin + params.bottomMargin), MeasureSpec.EXACTLY);
        contentView.measure(childWidthSpec, childHeightSpec);

        Log.d("LockerView", "onMeasure: " + contentView.getWidth() + ", he= " + contentView.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.d("LockerView", "onLayout: " + changed + left);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        // Places the child at its margins shifted right by dragOffset, keeping its measured size.
        contentView.layout(params.leftMargin + dragOffset, params.topMargin, contentView.getMeasuredWidth() + params.leftMargin + dragOffset, contentView.getMeasuredHeight() + params.topMargin);
    }
}
