/*
 * Turns touches on the content area into menu actions by splitting it into a 2-column by 4-row
 * grid whose cells map to action indexes. A finger-down ray event starts tracking, and move events
 * repeat the lookup. Each newly entered action is reported as a hover and restarts a 5-second
 * timer that reports a hold. Finger-up selects the last hovered action, while cancel-select clears
 * it. onSizeSet must run before touches can be mapped to cells.
 */
package com.ray.framework.v3.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dalvirix.RayLog;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechToken;

public class MenuControlOverlay extends ControlOverlay {
	private static final int LONG_TOUCH_DELAY = 5000;
	private static final float COLUMNS = 2;
	private static final float ROWS = 4;

	/* Maps a grid cell (column * 4 + row) to an action index */
	private static final int[] ACTION_MAP = new int[8];
	static {
		// The index is column * 4 + row, so the top-left cell (0) gives action 5 and the
		// bottom-right cell (7) gives action 1. Entry 6 is never assigned and keeps Java's default
		// of 0.
		ACTION_MAP[0] = 5;
		ACTION_MAP[1] = 4;
		ACTION_MAP[2] = 3;
		ACTION_MAP[3] = 2;
		ACTION_MAP[4] = 6;
		ACTION_MAP[5] = 7;
		ACTION_MAP[7] = 1;
	}

	/* Message Types */
	private static final int MESSAGE_LONG_TOUCH = 11;

	/* Touch states */
	private static final int STATE_NONE = -1;
	private static final int STATE_TOUCH = 0;

	private int mState = STATE_NONE;
	private int mLastAction = -1;

	private float mCellHeight;
	private float mCellWidth;

	private IStar mStarEventListener = null;
	private SoltaLin mSoltaLin = null;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MESSAGE_LONG_TOUCH:
				if (mStarEventListener != null) {
					mStarEventListener.onActionHold();
				}
				break;
			}
		}
	};

	public MenuControlOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);

		mSoltaLin = SoltaLin.getSystem(context);

	}

	public void setStarEventListener(IStar starEventListener) {
		mStarEventListener = starEventListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Finger-down arrives only through onRayEvent, so moves are handled only during an active
		// touch, and every event is consumed.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (mState == STATE_TOUCH) {
				handleTouch(event.getX(), event.getY());
			}

		}

		return true;
	}

	@Override
	public void onSizeSet() {
		mCellWidth = getContentWidth() / COLUMNS;
		mCellHeight = getContentHeight() / ROWS;

	}

	@Override
	public void onRayEvent(RayEvent rayEvent) {

		switch (rayEvent.getEvent()) {
		case RayEvent.EVENT_FIRST_FINGER_DOWN:
			mState = STATE_TOUCH;

			handleTouch(rayEvent.getCoordinates().x,
					rayEvent.getCoordinates().y);

			break;
		case RayEvent.EVENT_FIRST_FINGER_UP:

			mState = STATE_NONE;

			// Cancel the pending hold so that lifting before 5 seconds reports only a selection.
			mHandler.removeMessages(MESSAGE_LONG_TOUCH);

			if (mLastAction >= 0) {
				if (mStarEventListener != null) {

					mStarEventListener.onActionSelected(mLastAction);
				}
			}

			mLastAction = -1;

			break;
		case RayEvent.EVENT_CANCEL_ENTER:
			mSoltaLin.speak(RaySpeechToken.Actions.CANCELATION);
			break;

		case RayEvent.EVENT_CANCEL_SELECT:
			mState = STATE_NONE;
			mHandler.removeMessages(MESSAGE_LONG_TOUCH);
			// A hover of -1 also resets mLastAction to -1, so the next finger-up selects nothing.
			sendActionHover(-1);

			break;
		case RayEvent.EVENT_DOUBLE_SWIPE_LEFT:
			getRayPage().back();

			break;
		}
	}

	private void handleTouch(float x, float y) {
		float tmpX = x - getContentCoordinates().x;
		float tmpY = y - getContentCoordinates().y;
		int action;
		
		if (isActiveStartArea(x, y)) {
			RayLog.d("ray_control", tmpX+" : "+tmpY);
			// With a 400x800 content area the cells are 200x200, so a point at (250, 450) gives i
			// = 1 and j = 2, which is cell 6.
			int i = (int) (tmpX / mCellWidth);
			int j = (int) (tmpY / mCellHeight);
			action = i * 4 + j;
			
			action = ACTION_MAP[action];
			// Only a change of action restarts the hold timer, so staying in one cell keeps the
			// countdown running.
			if (action >= 0 && action != mLastAction) {
				mHandler.removeMessages(MESSAGE_LONG_TOUCH);
				mHandler.sendEmptyMessageDelayed(MESSAGE_LONG_TOUCH,
						LONG_TOUCH_DELAY);
				sendActionHover(action);
			}

		}
	}

	private void sendActionHover(int action) {
		if (mStarEventListener != null) {
			mStarEventListener.onActionHover(action);
		}
		mLastAction = action;
	}

	@Override
	public boolean isActiveStartArea(float x, float y) {
		float tmpX = x - getContentCoordinates().x;
		float tmpY = y - getContentCoordinates().y;
		if (tmpX >= 0 && tmpX < getContentWidth() && tmpY >= 0
				&& tmpY < getContentHeight()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isActiveGestureArea(float x, float y) {
		float tmpX = x - getContentCoordinates().x;
		float tmpY = y - getContentCoordinates().y;
		if (tmpX >= 0 && tmpX < getContentWidth() && tmpY >= 0
				&& tmpY < getContentHeight()) {
			return true;
		} else {
			return false;
		}
	}

}
