/*
 * One animation frame of a falling bitmap: position, opacity 0..255, size factor and image.
 */
package best.phone.cleaner.boost.cool.fallingAnimation;

import android.graphics.Bitmap;
import android.graphics.PointF;

public class  Particle {
    public PointF position;
    public int alpha;
    public float scale;
    public Bitmap bitmap;
}
