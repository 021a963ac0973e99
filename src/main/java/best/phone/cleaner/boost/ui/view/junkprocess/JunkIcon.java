/*
 * A drawable sprite whose square bounds move by a fixed per-frame offset and shrink around their
 * centre. setBounds must come before update, draw or hasPassed, since it supplies both the
 * rectangle and the float centre that update advances. update rebuilds the rectangle from that
 * centre and a radius taken from the current width, and hasPassed turns true once the top edge
 * reaches maxHeight.
 */
package best.phone.cleaner.boost.ui.view.junkprocess;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;

public class JunkIcon {

    private int resId;
    private Rect bounds;
    private float offsetX;
    private float offsetY;
    private float sizeReduction;
    private float centerX;
    private float centerY;

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void update() {
        int radius = bounds.width() / 2;
        // The centre is kept in floats, so fractional offsets add up over the frames.
        centerX += offsetX;
        centerY += offsetY;
        if (centerY > 0) {
            // The compound assignment truncates to int, so 50 minus 0.41 gives 49; any positive
            // fraction removes a whole pixel, and only once the centre is below the top.
            radius -= sizeReduction;
        }
        Log.d("JunkProcessIcon", "move: " + centerX + "centerY: " + centerY + "radius: " + radius);
        bounds.set((int) centerX - radius, (int) centerY - radius, (int) centerX + radius, (int) centerY + radius);
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
        centerX = bounds.exactCenterX();
        centerY = bounds.exactCenterY();
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setSizeReduction(float sizeReduction) {
        this.sizeReduction = sizeReduction;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void draw(Context context, Canvas canvas) {
        Drawable drawable = context.getResources().getDrawable(resId);
        drawable.setBounds(bounds);
        drawable.draw(canvas);
    }

    public boolean hasPassed(float maxHeight) {
        return bounds.top >= maxHeight && bounds.bottom >= 0;
    }
}
