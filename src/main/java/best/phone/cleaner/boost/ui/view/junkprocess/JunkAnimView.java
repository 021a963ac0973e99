/*
 * Runs a one-shot animation in which six junk icons and three bubbles per icon fall from above or
 * beside the view toward a spot near its horizontal centre. start() builds every sprite in
 * populate(), giving each a per-frame velocity so its sideways drift and shrink finish as it
 * reaches endY. dispatchDraw draws and advances all sprites every frame and keeps invalidating
 * while running is true. onMeasure must run before start(), since it supplies the size and endY;
 * once the last icon and bubble pass endY, onEnd fires.
 */
package best.phone.cleaner.boost.ui.view.junkprocess;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class JunkAnimView extends RelativeLayout {

    private float bubbleSpeed = 16;
    private float iconSpeed = 18;
    private Paint paint;
    private List<JunkBubble> bubbles;
    private List<JunkIcon> icons;
    private int[] iconResIds = {
            R.drawable.junk_1,
            R.drawable.junk_2,
            R.drawable.junk_3,
            R.drawable.junk_4,
            R.drawable.junk_5,
            R.drawable.junk_6
    };
    private final int iconCount = iconResIds.length;
    private float bubbleSize = 20;
    /**
     * Line in pixels past which sprites stop being drawn; onMeasure sets it, and populate() falls
     * back to the screen height while it is still 0.
     */
    private float endY;
    private int viewHeight;
    private int viewWidth;
    /**
     * Left edge of a band around the centre, half an icon wide, from which each icon's landing x
     * is picked.
     */
    private float iconMinX;
    private float iconMaxX;
    private AnimationListener listener;
    private boolean running = false;
    private Random random = new Random();

    public JunkAnimView(Context context) {
        super(context);
        init();
    }

    public JunkAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JunkAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xB3FFFFFF);
        bubbleSpeed = getContext().getResources().getDimensionPixelSize(R.dimen.clean_anim_bubble_speed);
        iconSpeed = getContext().getResources().getDimensionPixelSize(R.dimen.clean_anim_icon_speed);
    }

    /**
     * Sprites are drawn before super.dispatchDraw, so child views paint over them. Calling
     * invalidate() inside the draw pass schedules the next frame, so sprites advance one update
     * per frame until running turns false.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (running) {
            drawBubbles(canvas);
            drawIcons(canvas);
        }
        super.dispatchDraw(canvas);
        if (running) {
            invalidate();
        }
    }

    private void drawBubbles(Canvas canvas) {
        if (bubbles == null) {
            return;
        }
        for (JunkBubble bubble : bubbles) {
            if (!bubble.hasPassed(endY)) {
                bubble.draw(canvas, paint);
            }
            bubble.update();
        }
    }

    private void drawIcons(Canvas canvas) {
        if (icons == null) {
            return;
        }
        for (JunkIcon junkIcon : icons) {
            if (!junkIcon.hasPassed(endY)) {
                junkIcon.draw(getContext(), canvas);
            }
            junkIcon.update();
        }
        // The end is judged only by the last icon and bubble created; the last icon starts highest
        // because iconTop only decreases in populate().
        JunkIcon lastIcon = icons.get(icons.size() - 1);
        JunkBubble lastBubble = bubbles.get(bubbles.size() - 1);
        if (lastIcon.hasPassed(endY) && lastBubble.hasPassed(endY)) {
            running = false;
            // One more frame redraws with running false, which draws no sprites and ends the loop.
            invalidate();
            if (listener != null) {
                listener.onEnd();
            }
        }
    }

    /**
     * Sizes come straight from the measure specs, and start() refuses to run while either is 0.
     * Example: width 1080, height 1920 and a junk_1 width of 200 give iconMinX 490, iconMaxX 590
     * and endY = 960 + 100 + 50 = 1110.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        int junkIconMinSize = getResources().getDrawable(R.drawable.junk_1).getIntrinsicWidth();
        iconMinX = viewWidth / 2 - (junkIconMinSize * 0.5f) / 2;
        iconMaxX = viewWidth / 2 + (junkIconMinSize * 0.5f) / 2;
        endY = viewHeight / 2 + junkIconMinSize / 2 + (junkIconMinSize * 0.5f) / 2;
        Log.d("junkanimview", "onMeasure: " + getWidth() + MeasureSpec.getSize(widthMeasureSpec));
    }

    public void setAnimatorListener(AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored while running or before a size is measured. onStart fires before the sprites are
     * built; if onStart or building throws, the lists are emptied and onEnd fires at once instead
     * of after the animation. postInvalidate requests the first frame from any thread.
     */
    public void start() {
        if (running || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        try {
            if (listener != null) {
                listener.onStart();
            }
            populate();
            running = true;
        } catch (Exception e) {
            if (bubbles != null) {
                bubbles.clear();
            }
            if (icons != null) {
                icons.clear();
            }
            running = false;
            if (listener != null) {
                listener.onEnd();
            }
        }
        postInvalidate();
    }

    /**
     * Clears and refills both lists. junkIconSize is half of junk_1's intrinsic height, and each
     * icon shrinks toward half of that, junkIconMinSize, as it lands.
     */
    private void populate() {
        if (bubbles == null) {
            bubbles = new ArrayList<>();
        } else {
            bubbles.clear();
        }
        if (icons == null) {
            icons = new ArrayList<>();
        } else {
            icons.clear();
        }

        final Drawable junkIcon = getResources().getDrawable(R.drawable.junk_1);
        int junkIconSize = junkIcon.getIntrinsicHeight() / 2;
        // A drawable with no intrinsic size gives a non-positive value here, so a fixed positive
        // half-size is used instead.
        if (junkIconSize <= 0) {
            junkIconSize = 8552448;
        }
        float junkIconMinSize = junkIconSize * 0.5f;
        // The cast applies to the negated value before doubling; with junkIconSize 50 this gives
        // -50, so the first icon's bottom edge sits at the view's top.
        int iconTop = (int) -junkIconMinSize * 2;
        float speed = iconSpeed;

        endY = endY == 0 ? CommonUtils.getScreenHeight(getContext()) : endY;
        float thirdOfEndY = endY / 3;
        if (viewWidth == 0) {
            viewWidth = CommonUtils.getScreenWidth(getContext());
        }

        // Each icon after the first starts between one and two thirds of endY higher than the one
        // before, so they land one after another.
        for (int i = 1; i <= iconCount; i++) {
            JunkIcon junkProcessIcon = new JunkIcon();
            // Start x lies in the middle half of the width; nextInt needs a positive bound, and a
            // throw here is caught by start().
            int iconCenterX = viewWidth / 4 + random.nextInt(viewWidth / 2);
            if (i != 1) {
                iconTop -= thirdOfEndY + random.nextInt((int) thirdOfEndY);
            }
            junkProcessIcon.setResId(iconResIds[i - 1]);
            final Rect iconRect = new Rect(
                    iconCenterX - junkIconSize,
                    iconTop - junkIconSize,
                    iconCenterX + junkIconSize,
                    iconTop + junkIconSize);
            junkProcessIcon.setBounds(iconRect);
            // diffY is how far the centre moves until the top edge reaches endY, ignoring the
            // shrink. Example: endY 1110, iconTop -50, junkIconSize 50, speed 20: diffY 1210, time
            // 60.5 frames; with iconCenterX 300 and offset 10, endX is 490 + 10 + 25 = 525, so
            // offsetX is 225 / 60.5 ≈ 3.72 and sizeReduction 25 / 60.5 ≈ 0.41 per frame.
            int offset = random.nextInt((int) (junkIconMinSize * 2));
            float endX = iconMinX + offset + junkIconMinSize;
            float diffY = (endY - iconTop + junkIconSize);
            float dy = Math.abs(diffY);
            float time = dy / speed;
            float dx = endX - iconCenterX;
            junkProcessIcon.setOffsetX(dx / time);
            junkProcessIcon.setOffsetY(speed);
            junkProcessIcon.setSizeReduction((junkIconSize - junkIconMinSize) / time);

            bubbles.add(createLeftBubble(i, iconTop));
            bubbles.add(createRightBubble(i, iconTop));
            bubbles.add(createCenterBubble(i, iconTop));

            icons.add(junkProcessIcon);
        }
    }

    /**
     * Starts left of the view, further out for later icons because order scales the random offset,
     * and aims for an x within bubbleSize of the centre when its centre is one radius past endY.
     * Example: width 1080, order 2, nextInt giving 100: startX = -200 - 20 = -220.
     */
    private JunkBubble createLeftBubble(int order, float iconTop) {
        float startX = -random.nextInt(viewWidth / 2) * order - bubbleSize;
        float startY = iconTop;
        float diffX = random.nextInt((int) (bubbleSize * 2)) + viewWidth / 2 - bubbleSize;
        float diffY = (endY - startY + bubbleSize);
        float time = diffY / bubbleSpeed;
        diffX = (diffX - startX) / time;
        diffY = bubbleSpeed;
        float sizeReduction = bubbleSize / 2 / time;
        JunkBubble bubble = new JunkBubble(startX, startY, bubbleSize);
        bubble.setVelocityX(diffX);
        bubble.setVelocityY(diffY);
        bubble.setShrinkRate(sizeReduction);
        return bubble;
    }

    /**
     * Starts past the right edge and two radii below its icon's top. Example: width 1080, order 3,
     * nextInt giving 50: offsetX = 150 + 120 = 270, startX = 1370. Target x and shrink match the
     * left bubble's.
     */
    private JunkBubble createRightBubble(int order, float iconTop) {

        float startY = iconTop + bubbleSize * 2;
        int offsetX = random.nextInt(viewWidth / 6) * order + viewWidth / 9;
        float startX = viewWidth + bubbleSize + offsetX;

        float diffX = random.nextInt((int) (bubbleSize * 2)) + viewWidth / 2 - bubbleSize;
        diffX = (diffX - startX);
        float diffY = (endY - startY + bubbleSize);
        float time = diffY / bubbleSpeed;

        diffX = diffX / time;
        diffY = bubbleSpeed;
        float sizeReduction = bubbleSize / 2 / time;

        JunkBubble bubble = new JunkBubble(startX, startY, bubbleSize);
        bubble.setVelocityX(diffX);
        bubble.setVelocityY(diffY);
        bubble.setShrinkRate(sizeReduction);
        return bubble;
    }

    /**
     * Starts anywhere across the width; unlike the side bubbles, its timing ends when the centre
     * itself reaches endY.
     */
    private JunkBubble createCenterBubble(int order, float iconTop) {
        float startX = random.nextInt(viewWidth);
        float startY = iconTop;
        float diffX = random.nextInt((int) (bubbleSize * 2)) + viewWidth / 2 - bubbleSize;
        float diffY = (endY - startY);
        float time = diffY / bubbleSpeed;
        diffX = (diffX - startX) / time;
        float sizeReduction = Math.abs(bubbleSize * 0.5f) / time;

        diffY = bubbleSpeed;
        JunkBubble bubble = new JunkBubble(startX, startY, bubbleSize);
        bubble.setVelocityX(diffX);
        bubble.setVelocityY(diffY);
        bubble.setShrinkRate(sizeReduction);
        return bubble;
    }

    public interface AnimationListener {
        void onStart();
        void onEnd();
    }
}
