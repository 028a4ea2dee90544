/*
 * Draws a filled, shadowed circle with an optional tinted icon centred on it, at a position and
 * size set from outside. The setters only store values, and setIcon also rebuilds the icon bitmap.
 * onDraw reads all of them, so callers set color, size, position and icon and then trigger a
 * redraw of whatever canvas hosts the drawing. Size is given in units that getScaled converts
 * through the display density before drawing.
 */
package com.ray.framework.v3.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class RayCircleHint extends View
{
    private Paint mPaint = null;
    private int mColor;
    private int mSize;
    private int mIconColor;
    private int mIconResource = 0;
    private Bitmap mBmp = null;
    private int mPositonX;
    private int mPositionY;
    /**
     * Density divided by 3, so sizes are in units that a density-3 screen draws unchanged; at
     * density 2 the scale is 0.667, and a size of 240 becomes a 160-pixel diameter.
     */
    private float mScreenScale = getResources().getDisplayMetrics().density / 3f;
    
    public RayCircleHint(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        
        // With hardware acceleration on, shadow layers on shapes are only rendered in software
        // layers, so the view opts out of the hardware layer on API levels that have it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Builds the icon bitmap lazily when an icon resource is set but no bitmap exists yet; a
        // resource id of 0 or less means no icon.
        if (mBmp == null && mIconResource > 0)
            mBmp = drawableToBitmapFilter(getResources().getDrawable(mIconResource));
        mPaint.setColorFilter(null);
        mPaint.setColor(mColor);
        mPaint.setShadowLayer(getScaled(15f), getScaled(-5f), getScaled(5f), Color.argb(190, 0, 0, 0));
        // The radius is half the scaled size, and the circle is centred on the stored position.
        canvas.drawCircle(mPositonX, mPositionY, getScaled(mSize)/2f, mPaint);
        // Clears the shadow so the icon bitmap, drawn next with the same paint, gets none.
        mPaint.setShadowLayer(0f, 0f, 0f, 0xff000000);
        // The bitmap is drawn unscaled, offset by half its own width and height so that its centre
        // sits on the circle's centre.
        if (mBmp != null)
            canvas.drawBitmap(mBmp, mPositonX - mBmp.getWidth() / 2, mPositionY - mBmp.getHeight() / 2, mPaint);
    }
    
    public Bitmap drawableToBitmapFilter(Drawable drawable) 
    { 
            Bitmap bitmap   =   Bitmap.createBitmap(drawable.getIntrinsicWidth(), 
                            drawable.getIntrinsicHeight(), 
                            Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap); 
            // SRC_ATOP paints the icon color only where the drawable already has pixels, so the
            // icon keeps its alpha shape while taking a single color.
            drawable.setColorFilter(mIconColor, PorterDuff.Mode.SRC_ATOP);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight()); 
            drawable.draw(canvas); 
            // Removes the tint again so the drawable object is left without the filter once the
            // bitmap is made.
            drawable.clearColorFilter();
            return bitmap; 
    }
    
    /*************************************************************************************************/
    /*                                                                                               */
    /* Publics                                                                                       */
    /*                                                                                               */
    /*************************************************************************************************/
    
    public void          setColor(int color)                { mColor = color;                                                                                }
    /**
     * Clearing mBmp before rebuilding means a new icon never shows the old bitmap, and a resource
     * of 0 or less leaves no icon at all.
     */
    public void          setIcon(int res, int color)        { mIconResource = res; mIconColor = color; mBmp = null; if (mIconResource > 0) mBmp = drawableToBitmapFilter(getResources().getDrawable(mIconResource));               }
    public void          setPosition(int posX, int posY)    { mPositonX = posX; mPositionY = posY;                                                           }
    public void          setSize(int size)                  { mSize = size;                                                                                  }
    
    
    /*************************************************************************************************/
    /*                                                                                               */
    /* Privates                                                                                      */
    /*                                                                                               */
    /*************************************************************************************************/
    
    private float getScaled(float size)
    {
        return size * mScreenScale;
    }
}
