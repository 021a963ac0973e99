/*
 * Generates the falling path for one particle. createStartState picks a random column and two
 * random control points, and createEndState reuses that column one bitmap height below the bottom.
 * interpolate then walks a cubic Bezier curve between them while fading alpha. startX and the
 * control points live in fields, so createStartState must run before createEndState and
 * interpolate, and each evaluator serves a single particle.
 */
package best.phone.cleaner.boost.cool.fallingAnimation;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.Random;

public class BezierEvaluator extends FallingEvaluator {

    /**
     * Set by createStartState; controlPoint1 lies in the upper half of the travel range and
     * controlPoint2 in the lower half.
     */
    private PointF controlPoint2;
    private PointF controlPoint1;
    private int startX;

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (Particle) startValue, (Particle) endValue);
    }

    public BezierEvaluator(int width, int height, Bitmap bitmap) {
        super(width, height, bitmap);
    }

    private PointF randomPoint(int minY, int maxY) {
        PointF pointF = new PointF();
        // x lands within two bitmap widths either side of startX: with width 20 and startX 100,
        // nextInt(80) gives 0..79, so x is 60..139.
        pointF.x = new Random().nextInt(getBitmap().getWidth() * 4) + startX - getBitmap().getWidth() * 2;

        pointF.y = randomInRange(minY, maxY);

        return pointF;
    }

    private int randomInRange(int minY, int maxY) {
        // maxY must be positive or nextInt throws. For minY 200 and maxY 400, nextInt(400) % 201
        // gives 0..200, so the result is 200..400.
        return new Random().nextInt(maxY) % (maxY - minY + 1) + minY;
    }

    @Override
    public Particle interpolate(float t, Particle startState, Particle endState) {
        float f = 1.f - t;

        Particle particle = new Particle();

        PointF position = new PointF();

        // cubic Bezier curve through the two random control points
        position.x = (f * f * f * startState.position.x)
                + (3 * f * f * t * controlPoint1.x)
                + (3 * f * t * t * controlPoint2.x)
                + (t * t * t * endState.position.x);

        position.y = (f * f * f * startState.position.y)
                + (3 * f * f * t * controlPoint1.y)
                + (3 * f * t * t * controlPoint2.y)
                + (t * t * t * endState.position.y);

        particle.position = position;
        // Linear fade: with start 255, end 55 and t 0.5, the result is 255 - 200 * 0.5 = 155.
        particle.alpha = (int) (startState.alpha - (startState.alpha - endState.alpha) * t);
        // The end state never sets scale, so the drawn size stays fixed for the whole fall.
        particle.scale = startState.scale;
        particle.bitmap = getBitmap();
        return particle;
    }

    @Override
    public Particle createStartState() {
        Particle particle = new Particle();
        PointF position;
        int width = getWidth();
        // Falls back to 100 so nextInt gets a positive bound before the view is measured.
        if (width == 0) width = 100;
        startX = new Random().nextInt(width);

        int rangeY = getHeight() - getBitmap().getHeight();
        int midY = rangeY / 2;
        controlPoint1 = randomPoint(0, midY);
        controlPoint2 = randomPoint(midY, rangeY);

        position = new PointF(startX, -getBitmap().getHeight());
        particle.position = position;
        particle.alpha = 255;
        // Gives one of 0.4, 0.5, 0.6, 0.7, 0.8 or 0.9.
        particle.scale = 0.4f + new Random().nextInt(6) / 10f;
        return particle;
    }

    @Override
    public Particle createEndState() {
        Particle particle = new Particle();
        PointF position;

        position = new PointF(startX, (getHeight() + getBitmap().getHeight()));
        particle.position = position;
        particle.alpha = new Random().nextInt(80);
        return particle;
    }
}
