/*
 * Shows a waiting indicator: ten outlined circles in a ring with one filled, and a handler that
 * moves the fill every 2 seconds with a beep or a vibration. startAnimation queues the first tick
 * after 500 ms. stopAnimation ends the loop and, when no tick has run yet, clears speech.
 */
package com.ray.framework.v3.activity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechEffect;

public class WaitView extends View {
    
    private double mScreenWidth;
    private double mScreenHeight;
    private double mPaintArea;
    private double mMenuItemSideLength;
    
    private Paint mPaint;
    
    private static final double MENU_MARGIN = 0.9;
    private static final int NUMBER_OF_CIRCLES = 10;
    
    private int mCurrentCircle = 0;
    
    private boolean mIsAnimation = true;
    
    private RayTheme mRayTheme;

    private int mShortVibeId;

    private SoltaLin mSoltaLin;
    
    /**
     * True once a tick has run since startAnimation; stopAnimation clears speech only while this
     * is false.
     */
    private boolean mIsCircleRun = false;
    
    public WaitView(DalviRix context) {
        super(context);
        mSoltaLin = SoltaLin.getSystem(context);
        mRayTheme = context.getRayTheme();
        // The vibration pattern is registered once and its id is reused on every even tick.
        mShortVibeId = mSoltaLin.insertVibePattern(".");
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);
    }
    
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            // stopAnimation clears mIsAnimation and removes the pending message, which ends the
            // loop.
            if(mIsAnimation) {
                mIsCircleRun = true;
                // The first tick moves from 0 to 1, an odd circle, so it beeps; the next tick
                // vibrates, and the two alternate around the ring.
                mCurrentCircle = (mCurrentCircle + 1) % NUMBER_OF_CIRCLES;
                // postInvalidate, unlike invalidate, may be called from any thread.
                postInvalidate();
                
                if(mCurrentCircle % 2 == 1) {
                    mSoltaLin.speak(RaySpeechEffect.Beep.WAIT);
                } else {
                    mSoltaLin.vibratePattern(mShortVibeId);
                }
                
                sendEmptyMessageDelayed(0, 2000);
            }
        }
    };
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mScreenWidth = w;
        mScreenHeight = h;
        
        if (mScreenWidth < mScreenHeight) {
            mPaintArea = (mScreenWidth * MENU_MARGIN);
        } else {
            mPaintArea = (mScreenHeight * MENU_MARGIN);
        }
        
        // On a 1000 x 1600 view the area is 90% of 1000 = 900 px, and each circle is 900 / 5.625 =
        // 160 px across.
        mMenuItemSideLength = mPaintArea / 5.625;
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // The ring radius keeps whole circles inside the area: 900 / 2 - 160 / 2 = 370 px.
        float r = (float)((mPaintArea / 2) - (mMenuItemSideLength / 2));
        
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mRayTheme.getBackgroundColor());
        
        canvas.drawRect(0, 0, (float)mScreenWidth, (float)mScreenHeight, mPaint);
        
        for (int i = 0; i < NUMBER_OF_CIRCLES; i++) {
            // Circles are 36 degrees apart, starting at the right and running clockwise, since
            // screen y grows downward.
            double currentStep = i * (2 * Math.PI / NUMBER_OF_CIRCLES);
            double x = Math.cos(currentStep);
            double y = Math.sin(currentStep);

            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mRayTheme.getTextColor());
            canvas.drawCircle((float)((mScreenWidth / 2.0) + (r * x)), 
                             (float)((mScreenHeight / 2.0) + (r * y)),
                             (float)(mMenuItemSideLength / 2.0),
                             mPaint);
            // The current circle gets a fill at 80% of the outline radius, 64 px for a 160 px
            // circle.
            if(i == mCurrentCircle) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(mRayTheme.getDarkColor());
                canvas.drawCircle((float)((mScreenWidth / 2.0) + (r * x)), 
                                  (float)((mScreenHeight / 2.0) + (r * y)),
                                  (float)((mMenuItemSideLength / 2.0) * 0.8),
                                  mPaint);
            }
        }
    }
    
    public void stopAnimation() {
        mIsAnimation = false;
        mHandler.removeMessages(0);
        
        if(!mIsCircleRun) {
            //stop other speeches;
            mSoltaLin.clearSpeech();
        }
    }
    
    public void startAnimation() {
        mIsCircleRun = false;
        mIsAnimation = true;
        mHandler.sendEmptyMessageDelayed(0, 500);
    }
}
