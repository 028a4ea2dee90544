/*
 * Draws a vertical picker over the view's background: a translucent panel with one text row per
 * RayElement, a vertical bar, and a shadowed circle that the user drags up and down the bar.
 * onSizeChanged derives the geometry from the view height: row height, the vertically centred data
 * block, text size and the circle bitmap. setData recomputes that geometry for new elements, and
 * onDraw only reads the fields. Touch moves shift the circle by the finger's vertical delta, and
 * updateIndex maps its y to a row, notifying the listener and swapping the background to the row's
 * icon on a change. Releasing snaps the circle to the centre of its row.
 */
package com.ray.framework.v3.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public class RaySelectView extends View {

    public interface OnIndexChangedListener {
        void onIndexChanged(int index);
    }

    private static final float CIRCLE_MARGIN = 80.0f; // margine tra cerchio e testo
    private static final float CIRCLE_SIZE_DEFAULT = 80.0f;
    private static final float STROKE_WIDTH_DEFAULT = 2.0f;
    private static final float STROKE_WIDTH_BAR = 10.0f;

    private static final float ROW_HEIGHT_DEFAULT = 90.0f;
    /**
     * Passed through getScaledValue like the other size constants, so the fraction itself scales
     * with density: 0.2 at density 3, about 0.133 at density 2.
     */
    private static final float ROW_PADDING = 0.2f; // 20 % di padding sulle singole righe
    private static final float DATA_PADDING = 40.0f; // padding tra i dati e il cerchio

    private static final int BACKGROUND_COLOR = Color.parseColor("#bb000000");
    private static final int TEXT_COLOR = Color.parseColor("#f4f4f4");

    private float mWidth;
    private float mHeight;
    /**
     * mDataHeight is the height of all rows together; mBarStart is the top of the data block and
     * mDataStart the bottom edge of row 0, one row lower.
     */
    private float mDataHeight;
    /**
     * Row height minus the padding fraction at top and bottom; it drives the text size and the
     * panel width, and is recomputed only in onSizeChanged.
     */
    private float mRowHeightPadded;
    private float mRowHeightCalc;
    private float mDataStart;
    private float mBarStart;
    private float mCircleSize;

    private RayTheme mRayTheme;
    private Paint mPaint;
    private PointF mLastPoint;
    private PointF mCurrentPoint;
    /**
     * x is set by setBarPosition from the widest label; y is clamped to the bar while dragging and
     * snapped to a row centre by setIndex.
     */
    private PointF mCircleLocation;

    private Bitmap mBmp;

    private int mCurrentIndex = 0;

    private RayElement[] mData = null;
    private OnIndexChangedListener mOnIndexChangedListener = null;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mData != null) {
            // Raises each text baseline above the bottom edge of its row.
            float textPad = mRowHeightCalc * getScaledValue(ROW_PADDING);
            float dataMargin = getScaledValue(DATA_PADDING);

            // testo con sfondo
            mPaint.setColor(BACKGROUND_COLOR);
            // The panel runs from the left edge to past the circle by half a padded row plus two
            // margins, and extends one margin above and below the rows.
            canvas.drawRect(0, mBarStart - dataMargin, mCircleLocation.x + mRowHeightPadded / 2 + dataMargin * 2, mBarStart + mDataHeight + dataMargin, mPaint);

            // disegna barra verticale
            mPaint.setColor(mRayTheme.getDarkColor());
            mPaint.setStrokeWidth(getScaledValue(STROKE_WIDTH_BAR));
            canvas.drawLine(mCircleLocation.x, mBarStart, mCircleLocation.x, mBarStart + mDataHeight, mPaint);

            // disegna cerchio con ombra
            mPaint.setStrokeWidth(getScaledValue(STROKE_WIDTH_DEFAULT));
            // The bitmap is mCircleSize square, so it is offset by half that size to centre it on
            // mCircleLocation.
            canvas.drawBitmap(mBmp, mCircleLocation.x - mCircleSize / 2, mCircleLocation.y - mCircleSize / 2, mPaint);



            // disegna le singole righe
            for (int i = 0; i < mData.length; i++) {
                if (i == mCurrentIndex) {
                    mPaint.setColor(mRayTheme.getSelectedTextColor());

                }
                else {
                    mPaint.setColor(TEXT_COLOR);
                }
                // Row i's bottom edge is mDataStart plus i rows; with the layout traced in
                // onSizeChanged (mDataStart 365, row 90, textPad 18 at density 3), row 2's
                // baseline is 365 + 180 - 18 = 527.
                canvas.drawText(mData[i].getText(), dataMargin, mDataStart + mRowHeightCalc * i - textPad, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mCurrentPoint.set(event.getX(), event.getY());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // ha toccato
                mLastPoint.set(mCurrentPoint);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP: {
                // ha mollato
                resetCircleLocation();
                invalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // ha fatto qualche movimento
                float distanceY = mCurrentPoint.y - mLastPoint.y;
                // Storing the point makes the next MOVE measure only its own delta, so the circle
                // follows relative motion rather than jumping to the finger's absolute y.
                mLastPoint.set(mCurrentPoint);

                updateCircleLocation(distanceY);
                invalidate();
                break;
            }
        }

        // Consuming every event, including DOWN, keeps the following MOVE and UP events coming to
        // this view.
        return true;
    }

    public RaySelectView(DalviRix activity) {
        super(activity);
        mRayTheme = activity.getRayTheme();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(getScaledValue(STROKE_WIDTH_DEFAULT));

        mLastPoint = new PointF(0, 0);
        mCurrentPoint = new PointF(0, 0);

        // The size fields are still zero here, so the circle starts at the origin until
        // onSizeChanged or setData positions it.
        mCircleLocation = new PointF(mWidth / 2, mHeight / 2);
    }

    public void setOnIndexChangedListener(OnIndexChangedListener onIndexChangedListener) {
        mOnIndexChangedListener = onIndexChangedListener;
    }

    /**
     * Before the first layout mHeight is 0, so calcRowHeight returns 0 for any non-empty array;
     * onSizeChanged redoes the geometry once the real size is known. mRowHeightPadded and the text
     * size stay as the last onSizeChanged left them.
     */
    public void setData(RayElement[] data, int index) {
        mData = data;
        mRowHeightCalc = calcRowHeight();

        mDataHeight = mRowHeightCalc * (mData == null ? 0 : mData.length);
        mDataStart = mHeight / 2 - mDataHeight / 2 + mRowHeightCalc;
        mBarStart = mDataStart - mRowHeightCalc;
        // Label widths are measured with mPaint's current text size.
        setBarPosition();

        setIndex(index);
        // A null icon leaves the current background in place.
        Drawable backgroundDrawable = mData[index].getIconDrawable(getContext());
        if (backgroundDrawable != null) {
            setBackground(backgroundDrawable);
        }
    }

    public void setData(RayElement[] data) {
        setData(data, 0);
    }

    /**
     * Places the bar and circle to the right of the widest label, at scaled circle size plus that
     * width plus the data padding. With a null array, x keeps its last value.
     */
    private void setBarPosition() {
        float maxWidth = 0;
        if (mData != null) {
            for (RayElement rsi : mData) {
                float width = getTextWidth(rsi.getText(), mPaint);
                if (width > maxWidth) {
                    maxWidth = width;
                }
            }
            mCircleLocation.x = getScaledValue(CIRCLE_SIZE_DEFAULT) + maxWidth + getScaledValue(DATA_PADDING);
        }
    }

    /**
     * Because mDataStart is one row below mBarStart, this equals floor((y - mBarStart) / row).
     * Example: mBarStart 275, mDataStart 365, row 90; y 320 gives floor(-45/90) + 1 = 0, and y 724
     * gives floor(359/90) + 1 = 4.
     */
    private int calcIndex() {
        return (int) Math.floor((mCircleLocation.y - mDataStart) / mRowHeightCalc) + 1;
    }

    /**
     * Uses the scaled default height unless all rows would exceed 80% of the view height, and then
     * shrinks them to fit. At height 1000 and density 3, 5 rows keep 90, while 12 rows drop to 800
     * / 12 ≈ 66.7.
     */
    private float calcRowHeight() {
        float rowSize = getScaledValue(ROW_HEIGHT_DEFAULT);

        if (mData != null && (mData.length * rowSize) > mHeight * 0.8f) {
            rowSize = (mHeight * 0.8f / mData.length);
        }

        return rowSize;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * Does not notify the listener. mDataStart + (index - 1) rows is the row's top, and half a row
     * is added, so index 0 with mBarStart 275 and row 90 lands at y 320.
     */
    public void setIndex(int index) {
        mCurrentIndex = index;
        mCircleLocation.y = mDataStart + (index - 1f) * mRowHeightCalc + mRowHeightCalc / 2f;
    }

    /**
     * The listener receives the new index before mCurrentIndex is updated, so getCurrentIndex
     * inside the callback still returns the previous one.
     */
    private void updateIndex() {
        if (mData == null) {
            return;
        }
        int index = calcIndex();
        if (mCurrentIndex != index) {
            if (mOnIndexChangedListener != null) {
                mOnIndexChangedListener.onIndexChanged(index);
            }

            Drawable backgroundDrawable = mData[index].getIconDrawable(getContext());
            if (backgroundDrawable != null) {
                setBackground(backgroundDrawable);
            }
        }
        mCurrentIndex = index;
    }

    private void resetCircleLocation() {
        int index = calcIndex();
        setIndex(index);
    }

    private void updateCircleLocation(float distanceY) {

        // The lower end sits one pixel inside the bar, because y at exactly mBarStart +
        // mDataHeight would map to index mData.length, one past the last row.
        if (mCircleLocation.y + distanceY >= mBarStart + mDataHeight) {
            // deve stare dentro i dati
            mCircleLocation.y = mBarStart + mDataHeight - 1;
        }
        else if (mCircleLocation.y + distanceY < mBarStart) {
            mCircleLocation.y = mBarStart;
        }
        else {
            mCircleLocation.y += distanceY;
        }

        updateIndex();
    }

    /**
     * Prerenders the circle with its blur once per size change, so onDraw only blits a bitmap. The
     * circle's diameter is 80% of the bitmap to leave room for the shadow, and the shadow layer is
     * cleared afterwards because mPaint is shared with the bar and text drawing.
     */
    private void redrawCircleShadow(float size) {
        mBmp = Bitmap.createBitmap((int) size, (int) size, Bitmap.Config.ARGB_8888);
        Canvas bmpCanvas = new Canvas(mBmp);
        mPaint.setColorFilter(null);

        // disegna il cerchio
        mPaint.setColor(mRayTheme.getDarkColor());
        mPaint.setShadowLayer(getScaledValue(6.0f), getScaledValue(0.0f), getScaledValue(0.0f), Color.argb(255, 0, 0, 0));
        bmpCanvas.drawCircle(size / 2, size / 2, size * 0.8f / 2, mPaint);
        mPaint.setShadowLayer(0, 0, 0, 0xFF000000);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Worked layout at density 3, height 1000 and 5 rows: row 90, padded 54, data height 450,
        // mDataStart 500 - 225 + 90 = 365, and mBarStart 275, so the bar runs from 275 to 725.
        mWidth = w;
        mHeight = h;
        mRowHeightCalc = calcRowHeight();
        mRowHeightPadded = mRowHeightCalc * (1f - 2.0f * getScaledValue(ROW_PADDING));
        mDataHeight = mRowHeightCalc * (mData == null ? 0 : mData.length);
        mDataStart = mHeight / 2 - mDataHeight / 2 + mRowHeightCalc;
        mBarStart = mDataStart - mRowHeightCalc;
        mCircleSize = getScaledValue(CIRCLE_SIZE_DEFAULT);

        // imposta la dimensione del testo
        float textSize = pickTextSize(mRowHeightPadded);
        mPaint.setTextSize(textSize);

        // Re-centres the circle on the current row for the new row height.
        setIndex(mCurrentIndex);
        setBarPosition();
        redrawCircleShadow(mCircleSize);
    }

    private int getTextWidth(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.right - bounds.left;
    }

    /**
     * Measures the height of the first character, J, at size 100 and scales linearly to the
     * target. If J were 70 px tall at size 100, a 54 px target would give 54 * 100 / 70 ≈ 77.
     */
    private float pickTextSize(float defaultHeight) {
        Paint tempPaint = new Paint();
        float testTextSize = 100f;
        tempPaint.setTextSize(testTextSize);
        Rect bounds = new Rect();
        tempPaint.getTextBounds("Jj", 0, 1, bounds);
        int height = (bounds.bottom - bounds.top);
        return defaultHeight * testTextSize / height;
    }

    /**
     * Treats values as pixels at density 3 and converts them to the current screen, so 90 becomes
     * 60 at density 2.
     */
    public float getScaledValue(float value) {
        return (value / 3.0f) * getResources().getDisplayMetrics().density;
    }

}
