/*
 * A circle sprite that moves by a fixed velocity on each update and shrinks by shrinkRate only
 * while both x and y are non-negative. JunkAnimView sets velocities and rate after construction,
 * then draws and updates it each frame.
 */
package best.phone.cleaner.boost.ui.view.junkprocess;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

public class JunkBubble {

    private float velocityX;
    private float velocityY;
    private float x;
    private float y;
    private float radius;
    private float shrinkRate;

    public JunkBubble(float x, float y, float radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
    }

    public void setVelocityX(float value) {
        this.velocityX = value;
    }

    public void setVelocityY(float value) {
        this.velocityY = value;
    }

    public void setShrinkRate(float value) {
        this.shrinkRate = value;
    }

    public void update() {
        this.x += velocityX;
        this.y += velocityY;
        if (isInBounds()) {
            Log.d("bubble", "move: reduce radius");
            radius -= shrinkRate;
        }
    }

    public boolean hasPassed(float maxHeight) {
        // True once the bottom edge is below maxHeight; the other terms only require x + radius
        // and y + radius to be non-negative.
        return (y + radius) > maxHeight && (x + radius) >= 0 && (y + radius) >= 0;
    }

    public boolean isInBounds() {
        return !(x < 0 || y < 0);
    }

    public void draw(Canvas canvas, Paint paint) {
        canvas.drawCircle(x, y, radius, paint);
    }
}
