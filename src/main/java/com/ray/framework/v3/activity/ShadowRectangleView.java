/*
 * Pre-renders a rounded rectangle with a soft shadow into a bitmap whenever the view gets a
 * non-zero size; onDraw only copies that bitmap. The rectangle is inset so the shadow fits inside
 * the bitmap. In TYPE_WRAP mode the rectangle's width is also trimmed, centred, toward the view's
 * height.
 */
package com.ray.framework.v3.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ShadowRectangleView extends View {
    
    public static final int TYPE_FILL = 1;
    public static final int TYPE_WRAP = 2;
    
    private static final int SHADOW_RADIUS = 10;
    private static final int RECTANGLE_BOUNDS = 10;
    
    private int mType = TYPE_FILL;
    
    private int mColor = 0xff0000ff;
    
    private RectF mRect;
    private Paint mPaint = null;
    private Paint mBmpPaint = null;
    private Bitmap mBmp;
    
    private int mWidth;
    private int mHeight;
    
    private float mScreenScale;
    
    public ShadowRectangleView(Context context, AttributeSet attrs) {
        // Passes null attributes, TYPE_FILL and color 0 to the full constructor.
        this(context, null, TYPE_FILL, 0);
    }
    
    public ShadowRectangleView(Context context, AttributeSet attrs, int type, int color) {
        super(context, attrs);
        mColor = color;
        // Sizes are scaled by density / 3, so 10 stays 10 px at density 3 and becomes about 3.3 px
        // at density 1.
        mScreenScale = getResources().getDisplayMetrics().density / 3;
        mBmpPaint = new Paint();
        mBmpPaint.setAntiAlias(true);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mRect = new RectF();
        mType = type;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mBmp exists only after onSizeChanged has run with a non-zero size.
        if (mBmp != null) {
            canvas.drawBitmap(mBmp, 0, 0, mBmpPaint);
        }
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        if (w > 0 && h > 0) {
            redrawBG(mWidth, mHeight);
        }
    }
    
    private void redrawBG(int width, int height) {
        
        float tmpWidthLimit = 0;
        if (mType == TYPE_FILL) {
            tmpWidthLimit = 0;
        }
        if (mType == TYPE_WRAP) {
            // Uses integer division: a 300 x 100 view gives 100, leaving a rectangle 100 px wide
            // before insets, which matches the height.
            tmpWidthLimit = (width - height) / 2;
        }
        
        mRect.set(getScaled(RECTANGLE_BOUNDS) + tmpWidthLimit, getScaled(RECTANGLE_BOUNDS),
                width - getScaled(RECTANGLE_BOUNDS) - tmpWidthLimit,
                height - getScaled(RECTANGLE_BOUNDS));

        mBmp = Bitmap.createBitmap(width,
                                   height, Bitmap.Config.ARGB_8888);
        
        Canvas mCanvas = new Canvas(mBmp);
        
        mPaint.setColorFilter(null);
        mPaint.setColor(mColor);
        mPaint.setShadowLayer(getScaled(SHADOW_RADIUS), getScaled(0), getScaled(0), Color.argb(190, 0, 0, 0));
        mCanvas.drawRoundRect(mRect, getScaled(SHADOW_RADIUS), getScaled(SHADOW_RADIUS), mPaint);
        // Zero offsets spread the shadow evenly, and the shadow layer is reset here because it
        // would otherwise stay on the paint.
        mPaint.setShadowLayer(0, 0, 0, 0xff000000);
    }
    
    private float getScaled(float size) {
        return mScreenScale * size;
    }
    
}
