/*
 * Draws a thermometer whose inner fill changes color and height, then draws the outer frame on
 * top. The inner bitmap acts as a mask for a filled rectangle whose top edge and color come from
 * the animation progress. startAnimation drives a 0 to 1 fraction over 2000 ms; each update moves
 * the rectangle's top down and lightens the color from red toward white, then calls invalidateSelf
 * so draw runs again. The constructor runs init, so the bitmap, rectangles and outer drawable
 * exist before draw is called.
 */
package best.phone.cleaner.boost.cool.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import best.phone.cleaner.boost.R;

public class TempAnimDrawable extends Drawable {
    private String tag = "TempAnimDrawable";

    private Drawable outerDrawable;
    private Paint paint;
    private Bitmap innerBitmap;
    private PorterDuffXfermode xfermode;
    private PaintFlagsDrawFilter drawFilter;

    private int tint;
    private Rect srcRect;
    private Rect dstRect;
    private int innerHeight;
    private int innerWidth;
    private float fraction;
    private ValueAnimator animator;

    public TempAnimDrawable(Context context) {
        init(context);
    }

    /**
     * Sizes and rectangles come from the inner bitmap's pixel size, and all drawing happens at the
     * origin in those pixels rather than at the drawable's bounds.
     */
    public void init(Context context) {

        Resources resources = context.getResources();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.TRANSPARENT);
        // DST_IN keeps what is already drawn only where the bitmap is opaque, which clips the fill
        // rectangle to the bitmap's shape.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

        /*
        FILTER_BITMAP_FLAG：这个标志直接改变双线性过滤位图的 DRAW 技术。
        如果位图的显示比原始 的更大或更小，是否进行线性过滤增强就取决于它了。
        如果没有设置这个标志，就是最近邻域查找。如果想提 高视觉质量之类的，快速地设置这个标志是很有用的。
        注意，即使没有设置这个标志，只要设置了位图的 paint，显示出来的东西 可能就是经过了双线性过滤的了。
        因此，为了确保那些 Canvas 不经过过滤直接显示，这 个标志是同样重要的。
         */
        drawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        outerDrawable = resources.getDrawable(R.drawable.thermo_outer);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) resources.getDrawable(R.drawable.thermo_inner);
        if (bitmapDrawable != null) {
            innerBitmap = bitmapDrawable.getBitmap();
        }
        innerHeight = innerBitmap.getHeight();
        innerWidth = innerBitmap.getWidth();
        // srcRect always covers the whole bitmap. dstRect starts as a copy of it, and only its top
        // edge changes as the animation runs.
        srcRect = new Rect(0, 0, innerBitmap.getWidth(), innerBitmap.getHeight());
        dstRect = new Rect(srcRect);
        // The frame is placed at its intrinsic size at the origin, so it lines up with the masked
        // layer drawn at 0,0.
        outerDrawable.setBounds(new Rect(0, 0, outerDrawable.getIntrinsicWidth(),
                outerDrawable.getIntrinsicHeight()));

    }

    @Override
    public void draw(Canvas canvas) {

        // An offscreen layer the size of the inner bitmap is needed so that DST_IN masks only the
        // fill. Without it, the mask would also cut into whatever is already on the canvas.
        int saveCount = canvas.saveLayer(0f, 0f, innerWidth, innerHeight, null, Canvas.ALL_SAVE_FLAG);

        //draw
        paint.setColor(Color.rgb(255, tint, tint));
        canvas.drawRect(dstRect, paint);
        paint.setXfermode(xfermode);
        // The xfermode is cleared right after the mask so that the next fill rectangle draws
        // normally.
        canvas.drawBitmap(innerBitmap, srcRect, srcRect, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);
        // The frame is drawn after the layer is restored, so the mask does not clip it.
        outerDrawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    /**
     * RESTART = 1  已经到最后一帧，则从第一帧重新开始动画
     * REVERSE = 2  已经到最后一帧，则从最后一帧往回播
     */
    //设置动画开始
    public void startAnimation() {

        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // For example, with innerHeight 200 and fraction 0.25, the top becomes 50 and the
                // tint becomes 63. The fill then covers rows 50 to 200 in rgb(255,63,63), so the
                // column shrinks downward and turns paler as time passes.
                fraction = animation.getAnimatedFraction();
                dstRect.top = (int) (innerHeight * fraction);
                tint = (int) (fraction * 255);
                Log.d(tag,"onAnimationUpdate: animatedFraction"+fraction+"mInnerBpHeight"+innerHeight+"mInnerBpWidth"+innerWidth+"dimension");
                invalidateSelf();

            }
        });

        animator.setDuration(2000);
        animator.start();
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(1000);
    }

    public void stopAnimation() {

        // This only works after startAnimation, because animator is assigned only there.
        // Cancelling leaves the fill at its current height and color.
        animator.cancel();
    }
}
