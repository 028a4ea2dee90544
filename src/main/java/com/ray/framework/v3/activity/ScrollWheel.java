/*
 * Draws a wrapping vertical picker. Rows above and below a taller selected row come from the
 * adapter's normal views, and the selected band comes from its selected views. A pixel offset,
 * changed by drags or by the handler's timed steps, slides all rows. Once the offset passes a full
 * row height it resets to zero and mCurrentElement moves by one, and getRotatedIndex wraps every
 * index into the data. The adapter must be set before the view is sized, since row heights read
 * its selected ratio.
 */
package com.ray.framework.v3.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tallanex.RayLogger;

public class ScrollWheel extends View {

    private WheelAdapter  mAdapter;

    private static final int   DEFAULT_VISIBLE_ELEMENTS = 7;
    private int   mNumberOfVisibleElements;
    /**
     * Rows laid out, capped at the visible count; mDataSize keeps the full count used for
     * wrapping.
     */
    private int   mNumberOfElements;
    private int   mNumberOfElementsTop;
    private int   mNumberOfElementsBottom;
    private float mWidth;
    private float mHeight;
    private float mRowHeight;
    private float mSelectedRowHeight;
    private float mScreenTopOffset = 0.0f; //Fix offset when data has fewer elements

    private float mOffset           = 0;
    private float mTargetOffset;
    private float mAcceleration;
    /**
     * Raw index of the top visible row; the selected row is this plus mNumberOfElementsTop.
     */
    private int   mCurrentElement   = 0;
    private int   mDataSize         = 0;
    
    private boolean mIsScrolling;

    
    public ScrollWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        if (isInEditMode()) {
            setAdapter(new ActionWheelAdapter(getContext(), RayTheme.getDefaultTheme()));
        }
        
        mLastPoint = new PointF(0, 0);
        mCurrentPoint = new PointF(0, 0);
        mCurrentElement = 0;
    }
    
    /**
     * With 10 items and 7 visible, the 7 rows split into 3 above and 3 below the selected one.
     * Below three rows, the two-row layout needs a data count of exactly 2; any other case shows
     * one selected row.
     */
    public void setNumberOfElements(int numberOfElements, int numberOfVisibleElements) {
        
        mDataSize = numberOfElements;
        mNumberOfElements = numberOfElements;
        mNumberOfVisibleElements = numberOfVisibleElements;
        
        if (mNumberOfElements > mNumberOfVisibleElements) {
            mNumberOfElements = mNumberOfVisibleElements;
        }
        
        if (mNumberOfElements >= 3) {
            mNumberOfElementsTop = (mNumberOfElements - 1) / 2;
            mNumberOfElementsBottom = mNumberOfElements - 1 - mNumberOfElementsTop;
        }
        else if (numberOfElements == 2) {
            mNumberOfElements = 2;
            mNumberOfElementsTop = 1;
            mNumberOfElementsBottom = 0;
        }
        else {
            mNumberOfElements = 1;
            mNumberOfElementsTop = 0;
            mNumberOfElementsBottom = 0;
        }
    }
    
    /**
     * Height is shared by visible-1 rows and one row that is ratio times taller. With 800 px, 7
     * visible and ratio 2, rows are 100 px and the selected row is 200 px. Three rows in 7 slots
     * get (7-3)*100/2 = 200 px above them to centre them.
     */
    private void calculateRowHeight() {
        float ratio = mAdapter.getSelectedRatio();
        mRowHeight = mHeight / (mNumberOfVisibleElements + ratio - 1);
        mSelectedRowHeight = mRowHeight * ratio;
        
        mScreenTopOffset = 0.0f;
        if(mNumberOfElements < mNumberOfVisibleElements) {
            mScreenTopOffset = (mNumberOfVisibleElements - mNumberOfElements) * mRowHeight / 2;
        }
    }
    
    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        mAdapter.setWheel(this);
        dataChanged(0);
    }
    
    public void dataChanged(int index) {
        setNumberOfElements(mAdapter.getCount(), mAdapter.getVisibleCount());
        calculateRowHeight();
        // Makes the selected raw index mDataSize + index, which wraps to index: with 10 items, 3
        // above and index 4, this gives 11, and 11 + 3 = 14 wraps to 4.
        mCurrentElement = -mNumberOfElementsTop + mDataSize  + index;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if (mDataSize < 1) {
            return;
        }
        
        canvas.save();
        canvas.translate(0, mScreenTopOffset); //Fix offset when data has fewer elements
                
        View view;
        
        // Draw top
        canvas.save();
        canvas.clipRect(0, 0, mWidth, mRowHeight * mNumberOfElementsTop);
        // Starts one row above the top so the row entering from above is drawn; with the selected
        // row rising from below, that makes mNumberOfElementsTop + 2 views.
        canvas.translate(0, mOffset - mRowHeight);
            
        for (int i = 0, index = mCurrentElement-1; i < mNumberOfElementsTop+2; i++, index++) {
            view = mAdapter.getNormalView(getRotatedIndex(index));
            setViewLayout(view, mRowHeight);
            view.draw(canvas);
            canvas.translate(0, mRowHeight);
        }
        canvas.restore();
        
        // Draw selected bg
        canvas.save();
        canvas.translate(0, mRowHeight * mNumberOfElementsTop + mSelectedRowHeight * 0.05f);
        view = mAdapter.getSelectedBgView();
        setViewLayout(view, mSelectedRowHeight * 0.9f);
        view.draw(canvas);
        
        // Draw selected view
        canvas.clipRect(0, mSelectedRowHeight * 0.1f, mWidth, mSelectedRowHeight * 0.8f);
        // Previous, current and next selected views sit one selected row apart; the scaled offset
        // moves them by the same fraction of a row as the normal rows move.
        canvas.translate(0, getScaledOffset() - mSelectedRowHeight * 0.95f);
        for (int i = 0, index = mCurrentElement + mNumberOfElementsTop - 1; i < 3; i++, index++) {
            view = mAdapter.getSelectedView(getRotatedIndex(index));
            setViewLayout(view, mSelectedRowHeight * 0.8f);
            view.draw(canvas);
            canvas.translate(0, mSelectedRowHeight);
        }
        canvas.restore();
        
        // Draw bottom
        canvas.save();
        canvas.clipRect(0, mRowHeight * mNumberOfElementsTop + mSelectedRowHeight, mWidth, mRowHeight * mNumberOfElementsBottom + mRowHeight * mNumberOfElementsTop + mSelectedRowHeight);
        // Starts one row above the bottom area with the selected element, which slides in when
        // dragging down; the extra row at the end enters when dragging up.
        canvas.translate(0, mOffset + mRowHeight * mNumberOfElementsTop + mSelectedRowHeight - mRowHeight);
        for (int i = 0, index = mCurrentElement + mNumberOfElementsTop; i < mNumberOfElementsBottom+2; i++, index++) {
            view = mAdapter.getNormalView(getRotatedIndex(index));
            setViewLayout(view, mRowHeight);
            view.draw(canvas);
            canvas.translate(0, mRowHeight);
        }
        canvas.restore();
        
        canvas.restore();
    }
    
    public int getCurrentIndex() {
        return getRotatedIndex(mCurrentElement + mNumberOfElementsTop);
    }
    
    /**
     * Negative indexes get enough multiples of mDataSize added first: -12 with 10 items gives -12
     * / 10 = -1, so 20 is added, giving 8.
     */
    private int getRotatedIndex(int index) {
        if (index < 0) {
            index += (Math.abs(index/mDataSize) + 1) * mDataSize;
        }
        else if (index == 0) {
            return index;
        }
        
        index = index % mDataSize;
        return index;
    }
    
    public void pullDown() {
        // During an animation, the pending tick is dropped and mTargetOffset is added in one jump;
        // the recursive call, with mIsScrolling now false, starts a fresh scroll.
        if (mIsScrolling) {
            mScrollHandler.removeMessages(0);
            mIsScrolling = false;
            updateOffset(mTargetOffset);
            invalidate();
            pullDown();
        }
        else {
            mIsScrolling = true;
            mTargetOffset = mRowHeight;
            // The first step is 1% of the distance and grows 16% per 16 ms tick: 1, 1.16, 1.35 px
            // for a 100 px row starting from zero.
            mAcceleration = (mTargetOffset - mOffset) / 100;
            mScrollHandler.sendEmptyMessage(0);
        }
    }
    
    public void pullUp() {
        if (mIsScrolling) {
            mScrollHandler.removeMessages(0);
            mIsScrolling = false;
            updateOffset(mTargetOffset);
            invalidate();
            pullUp();
        }
        else {
            mIsScrolling = true;
            mTargetOffset = -mRowHeight;
            mAcceleration = (mTargetOffset - mOffset) / 100;
            mScrollHandler.sendEmptyMessage(0);
        }
    }
    
    /**
     * Past half a row, the release completes the move; otherwise the offset returns to zero. With
     * 100 px rows, offset 60 targets 100 and offset 30 targets 0. At exactly zero nothing is
     * scheduled.
     */
    private void pull() {
        RayLogger.d("1: " + mRowHeight + " : " + mOffset);
        if (mOffset != 0) {
            if (mOffset > 0) {
                if (mOffset > mRowHeight * 0.5) {
                    mTargetOffset = mRowHeight;
                }
                else {
                    mTargetOffset = 0;
                }
            }
            else if (mOffset < 0){
                if (mOffset < -0.5 * mRowHeight) {
                    mTargetOffset = -mRowHeight;
                }
                else {
                    mTargetOffset = 0;
                }
            }
            
            mIsScrolling = true;
            mAcceleration = (mTargetOffset - mOffset) / 100;
            RayLogger.d("2: " + mTargetOffset + " " + mAcceleration);
            mScrollHandler.sendEmptyMessage(0);
        }
    }
    
    private float getScaledOffset() {
        return mOffset / mRowHeight * mSelectedRowHeight;
    }
    
    /**
     * Passing a full row in either direction shifts mCurrentElement by one and zeroes the offset,
     * dropping the excess: 90 + 30 with 100 px rows ends at 0, not 20.
     */
    private void updateOffset(float offset) {
        mOffset += offset;
        if (mOffset > mRowHeight) {
            mCurrentElement--;
            mOffset = 0;
        }
        else if(mOffset < -mRowHeight) {
            mOffset = 0;
            mCurrentElement++;
        }
    }
    
    private void setViewLayout(View view, float height) {
        
        // Exact measure and layout give each view the row's size before view.draw renders it.
        int layoutWidth = MeasureSpec.makeMeasureSpec((int) mWidth, MeasureSpec.EXACTLY);
        int layoutHeight = MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.EXACTLY);
        view.measure(layoutWidth, layoutHeight);
        view.layout(0, 0, (int) mWidth, (int) height );
    }
    
    // Manual input
    private PointF mLastPoint;
    private PointF mCurrentPoint;
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mCurrentPoint.set(event.getX(), event.getY());
        
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastPoint.set(mCurrentPoint);
            break;
        case MotionEvent.ACTION_MOVE:
            float offset = mCurrentPoint.y - mLastPoint.y;
            mLastPoint.set(mCurrentPoint);
            updateOffset(offset);
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            pull();
            break;
        }

        return true;
    }
    
    /**
     * Built without a looper, so ticks run on the looper of the thread that created the view.
     * Steps repeat until the remaining distance is no more than one step; that last step reaches
     * or passes the target, and the offset is then zeroed.
     */
    private Handler mScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!mIsScrolling) {
                return;
            }
            
            if (Math.abs(mOffset - mTargetOffset) > Math.abs(mAcceleration)) {
                updateOffset(mAcceleration);
                mAcceleration *= 1.16;
                sendEmptyMessageDelayed(0, 16);
            }
            else {
                mIsScrolling = false;
                updateOffset(mAcceleration);
                mOffset = 0;
            }
            invalidate();
        }
    };
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        calculateRowHeight();
    }
}
