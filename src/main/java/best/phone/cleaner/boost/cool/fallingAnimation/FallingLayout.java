/*
 * A FrameLayout that draws falling bitmaps on top of its children. Each spawn run starts 10 to 19
 * ValueAnimators, one per particle, and each has its own evaluator. On every frame, the particle
 * is stored under its update listener's hash code in a shared SparseArray and a redraw is
 * requested; dispatchDraw then paints every stored particle. The end or cancel listener removes
 * the entry with the same key. startLooping repeats spawning every 1 to 1.5 seconds until
 * stopSpawning clears the flag.
 */
package best.phone.cleaner.boost.cool.fallingAnimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import best.phone.cleaner.boost.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FallingLayout extends FrameLayout {

    private Paint paint;
    private int measuredHeight;
    private int measuredWidth;
    private Rect bounds;
    private Rect destRect;
    private int animationType = 1;
    private int animDuration = 6000;
    /**
     * Keyed by the hash code of each particle's PositionUpdateListener; holds only the latest
     * frame of each running animation.
     */
    private SparseArray<Particle> particles = new SparseArray<>();
    private List<Bitmap> bitmaps = new ArrayList<>();
    private boolean looping = true;
    private boolean spawnActive;

    public FallingLayout(Context context) {
        super(context);
        init();
    }

    public FallingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FallingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setStyle(Paint.Style.STROKE);

        bounds = new Rect();
        destRect = new Rect();

        // Two bitmaps are loaded here, so the list is not empty when the spawner picks one at
        // random.
        loadBitmap(R.drawable.ic_anim_snow);
        loadBitmap(R.drawable.ic_anim_cycle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredHeight = getMeasuredHeight();
        // Cached for the spawner, which hands them to each evaluator as the fall area.
        measuredWidth = getMeasuredWidth();
    }


    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    public void loadBitmap(int resId) {
        Bitmap b = BitmapFactory.decodeResource(getContext().getResources(), resId);
        bitmaps.add(b);
    }

    public void spawnParticles() {
        Runnable createParticle = new ParticleSpawner();
        if (measuredWidth > 0 && measuredHeight > 0) {
            createParticle.run();
        } else {
            // Before the first measure both sizes are 0, so the spawn is posted to run after the
            // view is laid out.
            post(createParticle);
        }
    }

    public void startLooping() {
        looping = true;
        spawnParticles();
        if (looping) {
            // Each call schedules its own repeat 1000..1499 ms later, so calling startLooping
            // again while a chain is running adds a second chain. The repost checks looping, so
            // stopSpawning ends the chain without touching particles already falling.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (looping) {
                        startLooping();
                    }
                    
                }
            }, new Random().nextInt(500) + 1000);
        }
    }

    public void stopSpawning() {
        looping = false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the particles above the child views.
        super.dispatchDraw(canvas);

        for (int i = 0; i < particles.size(); i++) {
            Particle p = particles.valueAt(i);
            if (p != null) {
                bounds.left = 0;
                bounds.top = 0;
                bounds.right = p.bitmap.getWidth();
                bounds.bottom = p.bitmap.getHeight();
                destRect.left = (int) p.position.x;
                destRect.top = (int) p.position.y;
                // The drawn size is the bitmap size times scale: a 40x40 bitmap at scale 0.5
                // placed at (100.7, 20.2) fills (100, 20)-(120, 40).
                destRect.right = (int) (destRect.left + p.bitmap.getWidth() * p.scale);
                destRect.bottom = (int) (destRect.top + p.bitmap.getHeight() * p.scale);
                paint.setAlpha(p.alpha);
                canvas.drawBitmap(p.bitmap, null, destRect, paint);
            }
        }
    }

    private class ParticleSpawner implements Runnable {

        @Override
        public void run() {
            Random rand = new Random();
            int particleCount = rand.nextInt(10) + 10;
            for (int i = 0; i < particleCount; i++) {
                int randomBitmapIndex = rand.nextInt(bitmaps.size());
                Log.d("fallingLayout", "run: randomBitmapIndex: " + randomBitmapIndex);
                Bitmap b = bitmaps.get(randomBitmapIndex);
                // animationType must be a code the factory knows, which is only 1; otherwise ev is
                // null. createStartState runs before createEndState because Java evaluates
                // arguments left to right, and the evaluator's shared fields need that order.
                FallingEvaluator ev = EvaluatorFactory.create(animationType, measuredWidth, measuredHeight, b);
                ValueAnimator animator = ValueAnimator.ofObject(ev, ev.createStartState(), ev.createEndState());

                PositionUpdateListener positionUpdateListener = new PositionUpdateListener();
                animator.addUpdateListener(positionUpdateListener);
                // The removal key matches the key the update listener stores under, its own hash
                // code.
                animator.addListener(new RemoveOnEndListener(positionUpdateListener.hashCode()));
                // With the default 6000 ms this is 4500 plus 0..1499, so 4500..5999 ms;
                // animDuration must be at least 4 for nextInt to get a positive bound.
                animator.setDuration(animDuration * 3 / 4 + rand.nextInt(animDuration / 4));
                animator.setInterpolator(new LinearInterpolator());
                animator.start();
            }
        }
    }

    private class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Particle p = (Particle) animation.getAnimatedValue();
            // hashCode here is the listener's own, giving one stable key per animation.
            particles.put(hashCode(), p);
            // postInvalidate schedules dispatchDraw to repaint with the new frame.
            postInvalidate();
        }
    }

    private class RemoveOnEndListener extends AnimatorListenerAdapter {
        private int particleId;

        public RemoveOnEndListener(int particleId) {
            this.particleId = particleId;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            particles.remove(particleId);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            particles.remove(particleId);
        }
    }
}
