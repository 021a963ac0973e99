/*
 * Draws twelve line segments at even 30-degree steps around the centre of the bounds. Each runs
 * from half the radius out to the edge of the largest inscribed circle. Alpha and the colour
 * filter go straight to the single Paint.
 */
package best.phone.cleaner.boost.ui.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * One firework burst: sparks radiating from the centre of the bounds.
 */
public class SparkDrawable extends Drawable {

    private static final int SPARKS = 12;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SparkDrawable() {
        paint.setColor(0xFFFFC107);
        // The stroke width is 4 raw pixels and is not scaled by screen density.
        paint.setStrokeWidth(4);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float outer = Math.min(bounds.width(), bounds.height()) / 2f;
        float inner = outer / 2;
        for (int i = 0; i < SPARKS; i++) {
            // The angle is i * 2π / 12: i = 0 points right (cos 1, sin 0), and i = 3 points down,
            // because canvas y grows downward.
            double angle = 2 * Math.PI * i / SPARKS;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + outer * cos, cy + outer * sin, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
