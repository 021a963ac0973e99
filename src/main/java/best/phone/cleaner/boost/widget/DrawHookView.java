/*
 * A view that strokes a circle and then a check mark according to a progress value. setProgress
 * clamps and stores the value and invalidates the view, and onDraw derives from it how much of
 * each shape to draw. Nothing animates by itself; callers drive the progress.
 */
package best.phone.cleaner.boost.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle with a hook (check mark) inside it, stroked as progress goes from 0 to 100: the first
 * two thirds draw the circle, the last third the hook.
 */
public class DrawHookView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path segment = new Path();
    private int progress;

    public DrawHookView(Context context) {
        this(context, null);
    }

    public DrawHookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawHookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFF43A047);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        // Clamped so that the fractions in onDraw stay between 0 and 1; 150 draws like 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0 || progress <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting a full stroke width keeps the stroke, which is centred on the path, inside
        // the view's bounds.
        float radius = size / 2f - paint.getStrokeWidth();
        // Progress 33 gives 0.5, a 180 degree arc clockwise from the top (-90). From 66 on, the
        // circle is complete.
        float circlePart = Math.min(1f, progress / 66f);
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, -90, 360 * circlePart,
                false, paint);

        if (progress > 66) {
            Path hook = new Path();
            hook.moveTo(cx - radius / 2, cy);
            hook.lineTo(cx - radius / 8, cy + radius * 3 / 8);
            hook.lineTo(cx + radius / 2, cy - radius / 3);
            PathMeasure measure = new PathMeasure(hook, false);
            segment.reset();
            // The hook's length fraction is (progress - 66) / 34, so 83 draws half of it and 100
            // draws all of it. segment is reset first because getSegment adds to its destination
            // path, and starting with a move keeps the hook from joining to earlier content.
            measure.getSegment(0, measure.getLength() * (progress - 66) / 34f, segment, true);
            canvas.drawPath(segment, paint);
        }
    }
}
