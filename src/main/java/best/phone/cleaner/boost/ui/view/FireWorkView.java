/*
 * A view that lays out six firework areas scaled to its size and draws up to two spark drawables
 * while its drawing flag is set. onSizeChanged stores the new size and rebuilds the firework list.
 * Each entry holds its own SparkDrawable bounded to its square.
 */
package best.phone.cleaner.boost.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FireWorkView extends View {
    private int width;
    private int height;

    private List<Firework> fireworks;
    private SparkDrawable preDrawable;
    private SparkDrawable senDrawable;

    private boolean drawing = false;
    private boolean started = false;

    public FireWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        initFireworks(width, height);
    }

    /**
     * The list is cleared and reused, so a resize replaces the entries rather than adding to them.
     * Sizes come from the smaller half-dimension. For a 1080 by 1920 view, r is 540, giving radii
     * of 180, 135 and 108. The first square is then centred at 135, 480 and spans -45 to 315
     * across, so it can reach past the left edge.
     */
    private void initFireworks(int width, int height) {
        if(fireworks == null) {
            fireworks = new ArrayList<>();
        } else {
            fireworks.clear();
        }
        int halfWidth = width / 2;
        int halfHeight = height / 2;

        int r = Math.min(halfWidth, halfHeight);

        int rBig = r / 3;
        int rMedi = r / 4;
        int rSmall = r / 5;

        fireworks.add(new Firework(new Rect(halfWidth / 4 - rBig, halfHeight / 2 - rBig,
                halfWidth / 4 + rBig, halfHeight / 2 + rBig)));
        fireworks.add(new Firework(new Rect(halfWidth * 3 / 4 - rMedi, halfHeight / 4 - rMedi,
                halfWidth * 3 / 4 + rMedi, halfHeight / 4 + rMedi)));
        fireworks.add(new Firework(new Rect(halfWidth * 5 / 4 - rSmall, halfHeight / 2 - rSmall,
                halfWidth * 5 / 4 + rSmall, halfHeight / 2 + rSmall)));

        fireworks.add(new Firework(new Rect(halfWidth * 7 / 4 - rBig, halfHeight - rBig,
                halfWidth * 7 / 4 + rBig, halfHeight + rBig)));
        // Unlike the others, this square starts at three quarters of the height and extends
        // downward by twice the small radius, instead of being centred on that point.
        fireworks.add(new Firework(new Rect(halfWidth * 7 / 4 - rSmall, halfHeight * 3 / 2,
                halfWidth * 7 / 4 + rSmall, halfHeight *3 / 2 + rSmall * 2)));
        fireworks.add(new Firework(new Rect(halfWidth / 2 - rSmall, halfHeight - rSmall,
                halfWidth / 2 + rSmall, halfHeight + rSmall)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("XXXXX", "onDraw: " + preDrawable + senDrawable);
        // Nothing is painted unless drawing is set. The second drawable is drawn after the first,
        // so it lies on top.
        if (drawing) {
            if (preDrawable != null) {
                Log.d("XXXX", "onDraw: mPreDrawable");
                preDrawable.draw(canvas);
            }

            if (senDrawable != null) {
                Log.d("XXXX", "onDraw: mSenDrawable");
                senDrawable.draw(canvas);
            }
        }
    }

    class Firework {
        public Rect bounds;
        public SparkDrawable drawable;
        public float radius;
        public float speed;

        public Firework(Rect bounds) {
            Log.d("XXXX", "Fireworks: bounds" + bounds);
            this.bounds = bounds;
            this.drawable = new SparkDrawable();
            drawable.setBounds(bounds);
            // bounds.width() / 4 is integer division done before the float store, so a width of
            // 362 gives 90.0.
            this.radius = bounds.width() / 4;
            this.speed = 4.0f;
        }
    }
}
