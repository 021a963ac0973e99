/*
 * Draws two stroked arcs in the largest square that fits at the view's top-left corner.
 * setCircularProgress and setProgressColor only store state and invalidate, and onDraw rebuilds
 * the bounds from the current size on every draw.
 */
package best.phone.cleaner.boost.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring gauge of the lock screen: a faint full ring with an arc over it, clockwise from the top,
 * that covers the given percent in the progress colour.
 */
public class CircularProgress extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp converted to pixels: at density 2.0 both rings are 8 px wide.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0x4DFFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    /**
     * Percent from 0 to 100.
     */
    public void setCircularProgress(int percent) {
        progress = percent;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the stroke inside the view: in a 200 px square with
        // an 8 px stroke, the arc runs from 4 to 196.
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        bounds.set(half, half, size - half, size - half);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        // The sweep is progress times 3.6 degrees from -90, which is twelve o'clock: 25 gives 90
        // degrees, ending at three o'clock; values outside 0-100 are drawn as given.
        canvas.drawArc(bounds, -90, progress * 360f / 100, false, progressPaint);
    }
}
