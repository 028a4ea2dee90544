/*
 * Turns raw multi-touch events into down, move and up calls on the aggregator, and draws by
 * letting the painter paint after the default onDraw. The first finger is followed by its pointer
 * id rather than its index, because an index shifts when other pointers come or go while the id
 * stays fixed. mFirstPointerId holds -1 whenever no first finger is down. It is set on ACTION_DOWN
 * and cleared when the first finger lifts or the whole touch ends, so each touch reports at most
 * one onFingerUp.
 */
package com.dalvirix;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * Full-screen view of the old screens. It passes every touch to the aggregator as first- and
 * second-finger callbacks, and paints only through the painter's onDrawMenu.
 * It is a plain View: the aggregator is not registered as an OnGesturePerformedListener, because
 * onFingerUp already reports every lift.
 */
public class RayGestureOverlay extends View {

	private RayUiAggregatorFingerMoveInterface mAggregator;
	private RayMenuPainter mPainter;
	/**
	 * Id of the pointer that started the touch. Only its moves are reported. Every other pointer
	 * counts as a second finger.
	 */
	private int mFirstPointerId = -1;

	public RayGestureOverlay(Context context, RayUiAggregator aggregator, RayMenuPainter painter) {
		super(context);
		mAggregator = aggregator;
		mPainter = painter;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPainter.onDrawMenu(canvas);
	}

	/**
	 * Coordinates are view-relative; the overlay fills a full-screen window, so they match the
	 * screen coordinates the aggregator's areas are computed in.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getActionIndex names the changed pointer only for POINTER_DOWN and POINTER_UP, which are
		// the two cases that read it.
		int index = event.getActionIndex();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// At ACTION_DOWN the only pointer is at index 0, so its id marks the first finger for
			// the rest of the touch.
			mFirstPointerId = event.getPointerId(0);
			mAggregator.onFingerDown(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mAggregator.onSecondFingerDown(event.getX(index), event.getY(index));
			break;
		case MotionEvent.ACTION_MOVE:
			// After the first finger has lifted, the remaining finger moves nothing.
			int firstIndex = event.findPointerIndex(mFirstPointerId);
			if (firstIndex >= 0) {
				mAggregator.onFingerMove(event.getX(firstIndex), event.getY(firstIndex));
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The lifting pointer is compared by id, so a second finger that lifts first goes to
			// onSecondFingerUp and the first finger stays tracked.
			if (event.getPointerId(index) == mFirstPointerId) {
				// The first finger lifts while another stays down: the touch ends here.
				mFirstPointerId = -1;
				mAggregator.onFingerUp(event.getX(index), event.getY(index));
			} else {
				mAggregator.onSecondFingerUp(event.getX(index), event.getY(index));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancel ends the touch too, otherwise the aggregator keeps repeating directions.
			if (event.getPointerId(0) == mFirstPointerId) {
				mAggregator.onFingerUp(event.getX(), event.getY());
			} else {
				mAggregator.onSecondFingerUp(event.getX(), event.getY());
			}
			mFirstPointerId = -1;
			break;
		}
		// Returning true for ACTION_DOWN is what makes the view receive the rest of the touch's
		// events.
		return true;
	}
}
