/*
 * Turns gestures on the overlay into list and navigation calls. An extra finger landing switches
 * the listener to its alternative list, and lifting one switches it back; other touch events pass
 * to the listener. Two short touches within 300 ms trigger a select tap, and a double left swipe
 * goes back a page. Both area checks accept every point, so the whole overlay is active.
 */
package com.ray.framework.v3.activity;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tallanex.RayLogger;

public class TouchControlOverlay extends ControlOverlay {

    private static final int DOBULE_TOUCH_DELAY = 300;
    private ITouch mTouchListener;
    private long mLastShortTouch = 0;

    public TouchControlOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        // software rendering on API 11 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setTouchListener(ITouch touchListener) {
        mTouchListener = touchListener;
    }

    @Override
    public void onPageSet() {
        // Not implemented
    }

    @Override
    public void onSizeSet() {
        // Not implemented
    }

    @Override
    public void onRayEvent(RayEvent rayEvent) {
        switch (rayEvent.getEvent()) {
            case RayEvent.EVENT_SHORT_TOUCH:
                // The time is stored after every short touch, so each touch within 300 ms of the
                // previous one fires: touches at 0, 200 and 350 ms fire twice.
                if (System.currentTimeMillis() - mLastShortTouch < DOBULE_TOUCH_DELAY) {
                    if (null != mTouchListener) {
                        mTouchListener.onSelectTap();
                    }
                }
                mLastShortTouch = System.currentTimeMillis();
                break;

            case RayEvent.EVENT_DOUBLE_SWIPE_LEFT:
                getRayPage().back();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean eventHandled = true;
        // Masking strips the pointer index so ACTION_POINTER_DOWN and ACTION_POINTER_UP match for
        // any finger.
        int action = event.getActionMasked();

        RayLogger.d("t_over", "start");

        // With several fingers, pointer down and up are consumed here and not passed to the
        // listener; without a listener the event still counts as handled.
        if(event.getPointerCount() > 1){
            switch (action) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    RayLogger.d("t_over", "two down");
                    if (mTouchListener != null) {
                        mTouchListener.alternativeList();
                    }
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    RayLogger.d("t_over", "two up");
                    if (mTouchListener != null) {
                        mTouchListener.originalList();
                    }
                    break;

                default:
                    if (mTouchListener != null) {
                        eventHandled = mTouchListener.onTouchEvent(event);
                    }
                    break;
            }
        } else {
            switch (action) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    RayLogger.d("t_over", "one down");
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    RayLogger.d("t_over", "one up");
                    break;

                default:
                    break;
            }

            if (mTouchListener != null) {
                eventHandled = mTouchListener.onTouchEvent(event);
            } else {
                // With one finger and no listener, the event is left unhandled.
                eventHandled = false;
            }
        }
        return eventHandled;
    }

    @Override
    public boolean isActiveStartArea(float x, float y) {
        return true;
    }

    @Override
    public boolean isActiveGestureArea(float x, float y) {
        return true;
    }
}
