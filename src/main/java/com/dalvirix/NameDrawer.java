/*
 * Draws capitalized screen titles and free text onto one canvas held for the object's lifetime,
 * using a white anti-aliased paint whose text size comes from the display density. The constructor
 * reads the display metrics once, so the title size is fixed from then on. drawScreenTitle places
 * the title either at the left edge or right-aligned, paints a black box behind it, then draws it.
 * getTitleUnderlineHeight recomputes the title's bottom line from the same paint's font metrics.
 */
package com.dalvirix;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Draws screen titles and text with a size scaled to the display density
 */
public class NameDrawer {
    private float mTitleUnderlineHeight = 0;
    private Paint mPaint;
    private Canvas mCanvas;
    protected float titleSize;
    public final static int LEFT_TO_RIGHT = 1;
    public final static int RIGHT_TO_LEFT = 2;

    public static final int TEXT_SIZE_TITLE = 34;

    public NameDrawer(Display display, Canvas canvas) {
        mCanvas = canvas;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Density divided by 7.2, e.g. 160 dpi gives about 22.2 px and 480 dpi about 66.7 px.
        titleSize = displayMetrics.densityDpi / 7.2f;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(titleSize);
        // TODO maybe move drawings for the backgrounds here ?
    }

    /**
     * Draw an activity title
     *
     * @param screenTitle should show the title of the screen by default
     * @param direction   can be left to right or right to left
     */
    public void drawScreenTitle(String screenTitle, int direction) {
        //TODO add the option to go up, down, left, right of text
        Rect textBounds = new Rect();
        mPaint.getTextBounds(screenTitle, 0, screenTitle.length(), textBounds);
        float textStart = 0;
        // The baseline sits one full font height (bottom minus top) below the canvas top.
        float textPos = calculateHeight(mPaint.getFontMetrics());
        switch (direction) {
            case LEFT_TO_RIGHT:
                textStart = 0;
                break;
            case RIGHT_TO_LEFT:
                // Right-aligns with a 5 px margin; the bounds are measured on the uncapitalized
                // title, so the drawn width can differ slightly.
                textStart = mCanvas.getWidth() - textBounds.width() - 5;
                break;
            // Any other direction draws nothing and leaves the stored underline height unchanged.
            default:
                return;
        }

        // Baseline plus descent is the lowest point glyphs reach, the same value
        // getTitleUnderlineHeight returns.
        float lineHeight = textPos + mPaint.getFontMetrics().descent;
        float underlineWidth = mCanvas.getWidth();
        String capitalizedName = capitalize(screenTitle);
        Paint landscapeModeBlackBackground = new Paint();
        landscapeModeBlackBackground.setColor(Color.BLACK);
        // The box spans from the baseline minus the measured text height down to the descent line,
        // hiding what was drawn behind the title.
        mCanvas.drawRect(new Rect((int) (textStart), (int) (textPos - Math.abs(textBounds.bottom - textBounds.top)), (int) (textStart) + textBounds.right, (int) (lineHeight)),
                landscapeModeBlackBackground);

        mCanvas.drawText(capitalizedName, textStart, textPos, mPaint);
        mTitleUnderlineHeight = lineHeight;

    }

    public void drawText(String txt, float x, float y, Paint paint) {
        if (txt == null || paint == null) {
            return;
        }
        // This sets anti-aliasing on the caller's own Paint, so the change persists for its later
        // uses.
        paint.setAntiAlias(true);
        mCanvas.drawText(txt, x, y, paint);
    }

    public float getTitleUnderlineHeight() {
        return calculateHeight(mPaint.getFontMetrics()) + mPaint.getFontMetrics().descent;
    }

    private float calculateHeight(Paint.FontMetrics metrics) {
        return metrics.bottom - metrics.top;
    }

    @Deprecated
    String reverseText(String origin) {
        StringBuffer buffer = new StringBuffer(origin);
        buffer.reverse();
        return buffer.toString();

    }

    /**
     * Uppercases the first character and each one after a space, leaving the rest unchanged, e.g.
     * "main menu" becomes "Main Menu"; an empty string returns empty.
     */
    String capitalize(String origin) {
        boolean capitalize = true;
        char[] array = origin.toCharArray();
        for (int i = 0; i < array.length; i++) {
            if (capitalize) {
                array[i] = Character.toUpperCase(array[i]);
                capitalize = false;
            }
            if (array[i] == ' ') {
                capitalize = true;
            }
        }
        return new String(array);
    }

    public float getTitleSize() {
        return titleSize;
    }
}
