package com.dalvirix;

import android.graphics.Canvas;

/**
 * Implemented by components that draw a menu on a Canvas.
 *
 */
public interface RayMenuPainter 
{
    
    /**
     * Draws the menu on the given Canvas.
     *
     * @param canvas Allows you to draw.
     */
    public void onDrawMenu( Canvas canvas);
    
}
