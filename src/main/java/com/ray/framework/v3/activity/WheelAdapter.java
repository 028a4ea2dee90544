/*
 * Supplies a ScrollWheel with its counts, selected-row ratio and row views, and forwards scroll,
 * touch, index and data-change calls to the wheel it is bound to. setWheel, called from
 * ScrollWheel.setAdapter, must run before any forwarding method.
 */
package com.ray.framework.v3.activity;

import android.view.MotionEvent;
import android.view.View;

public abstract class WheelAdapter {
    
    private ScrollWheel mWheel;
    
    public void setWheel(ScrollWheel wheel) {
        mWheel = wheel;
    }
    
    public void scrollUp() {
        mWheel.pullUp();
    }
    
    public void scrollDown() {
        mWheel.pullDown();
    }

    protected void dataChanged(int index) {
        mWheel.dataChanged(index);
        // Requests a redraw so the new data shows without waiting for a touch.
        mWheel.invalidate();
    }
    
    public boolean onTouchEvent(MotionEvent event) {
        return mWheel.onTouchEvent(event);
    }
    
    public int getCurrentIndex() {
        return mWheel.getCurrentIndex();
    }

    abstract public int getCount();
    abstract public View getSelectedView(int index);
    abstract public View getNormalView(int index);
    abstract public int getVisibleCount();
    abstract public float getSelectedRatio();
    abstract public View getSelectedBgView();
}
