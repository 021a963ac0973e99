/*
 * Base for particle path evaluators: it keeps the view size and the particle bitmap. Its evaluate
 * casts the animator's start and end values to Particle and hands them to interpolate, so the
 * animator's values must be the Particles returned by createStartState and createEndState.
 */
package best.phone.cleaner.boost.cool.fallingAnimation;

import android.animation.TypeEvaluator;
import android.graphics.Bitmap;

public abstract class FallingEvaluator implements TypeEvaluator {

    public FallingEvaluator(int width, int height, Bitmap bitmap) {
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }

    public int width;
    public int height;
    public Bitmap bitmap;

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (Particle) startValue, (Particle) endValue);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public abstract Particle interpolate(float fraction, Particle start, Particle end);

    public abstract Particle createStartState();

    public abstract Particle createEndState();
}
