/*
 * Turns raw finger callbacks into higher-level UI events such as directions, swipes, select and
 * screen-out, and delivers each as a RayUIEvent to the listener given to the constructor.
 * Callbacks record the touch-down and latest points and post messages to a Handler, so most events
 * reach the listener from the handler's thread after the callback returns. While a finger is held,
 * a 500 ms timeout keeps reporting the direction from the anchor point to the latest point, and
 * the first non-NONE report moves the state from finger-down to direction-established. On finger
 * up that state picks the outcome: finger-down gives a swipe or select, judged with the swipe
 * radius, while established gives a screen-out when the last point is within 30 px of an edge,
 * else select. In dialer mode the anchor trails the finger, so changes of direction register.
 */
package com.dalvirix;

import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class RayUiAggregator implements RayUiAggregatorFingerMoveInterface,
		GestureOverlayView.OnGesturePerformedListener {

	/**
	 * EVENT_NONE and EVENT_DIRECTION_NONE share 0, so getStringForEvent prints either one as
	 * "EVENT_NONE".
	 */
	public static final int EVENT_NONE = 0;
	public static final int EVENT_DIRECTION_NONE = 0;
	public static final int EVENT_DIRECTION_RIGHT = 1;
	public static final int EVENT_DIRECTION_DOWN_RIGHT = 2;
	public static final int EVENT_DIRECTION_DOWN = 3;
	public static final int EVENT_DIRECTION_DOWN_LEFT = 4;
	public static final int EVENT_DIRECTION_LEFT = 5;
	public static final int EVENT_DIRECTION_UP_LEFT = 6;
	public static final int EVENT_DIRECTION_UP = 7;
	public static final int EVENT_DIRECTION_UP_RIGHT = 8;
	public static final int EVENT_GESTURE_HOME = 9;

	/**
	 * These codes, with the second-finger codes, also serve as mHandler message codes, alongside
	 * the private codes from 1001 up.
	 */
	public static final int EVENT_FINGER_DOWN = 12;
	public static final int EVENT_FINGER_UP = 13;
	public static final int EVENT_FLIP = 14;
	public static final int EVENT_SHAKE = 15;
	public static final int EVENT_PROXIMITY_ON = 16;
	public static final int EVENT_PROXIMITY_OFF = 17;
	public static final int EVENT_TOUCH = 18;
	public static final int EVENT_SELECT = 19;
	public static final int EVENT_GESTURE_DOUBLE_SWIPE_LEFT = 20;
	public static final int EVENT_GESTURE_DOUBLE_SWIPE_RIGHT = 21;
	public static final int EVENT_GESTURE_DOUBLE_SWIPE_DOWN = 22;
	public static final int EVENT_GESTURE_DOUBLE_SWIPE_UP = 23;
	protected static final int EVENT_GESTURE_NO_LEFT_DOUBLE_SWIPE = 24;
	public static final int EVENT_CANCEL = 25;

	public static final int EVENT_OUT_OF_AREA = 30;
	public final static int EVENT_SECOND_FINGER_DOWN = 32;
	public final static int EVENT_SECOND_FINGER_UP = 33;

	public static final int EVENT_GESTURE_SWIPE_LEFT = 110;
	public static final int EVENT_GESTURE_SWIPE_RIGHT = 111;
	public static final int EVENT_GESTURE_SWIPE_DOWN = 112;
	public static final int EVENT_GESTURE_SWIPE_UP = 113;
	public static final int EVENT_GESTURE_SCREEN_OUT_LEFT = 120;
	public static final int EVENT_GESTURE_SCREEN_OUT_RIGHT = 121;
	public static final int EVENT_GESTURE_SCREEN_OUT_DOWN = 122;
	public static final int EVENT_GESTURE_SCREEN_OUT_UP = 123;

	/**
	 * Each side of the screen gets a 15% inset, and a touch outside what remains counts as out of
	 * area. For a 1000x2000 screen the area is x 150..850 and y 300..1700, edges included.
	 */
	private static final double TOUCH_PADDING_LEFT = 0.15;
	private static final double TOUCH_PADDING_RIGHT = 0.15;
	private static final double TOUCH_PADDING_TOP = 0.15;
	private static final double TOUCH_PADDING_BOTTOM = 0.15;

	/**
	 * Raw pixels, not scaled by density; a final point this close to any screen edge counts as a
	 * screen-out.
	 */
	public static final int MARGIN_FOR_CANCEL = 30; //in pixels

	/**
	 * INITIALIZED until a finger goes down, FINGER_DOWN until a direction report finds a non-NONE
	 * direction, then DIRECTION_ESTABLISHED; finger up or a detected gesture returns to
	 * INITIALIZED.
	 */
	private final static int STATE_INITIALIZED = 0;
	private final static int STATE_FINGER_DOWN = 1;
	private final static int STATE_DIRECTION_ESTABLISHED = 2;

	protected static class Constants {

		/**
		 * The constructor multiplies this by density to get the pixel travel that moves the dialer
		 * anchor; density 2 gives 90 px.
		 */
		private static final float DIRECTION_CHANGE_TRESHOLD = 45;

		// Radius
		public static final float RADIUS_THRESHOLD = 60;
		/**
		 * RADIUS_THRESHOLD (held, not dialer), this one (held, dialer) and SWIPE_RADIUS_THRESHOLD
		 * are all multiplied by density to give the minimum travel before a direction counts; at
		 * density 2 that is 120, 80 and 80 px.
		 */
		public static final float DIALER_RADIUS_THRESHOLD = 40;

		public static final float SWIPE_RADIUS_THRESHOLD = 40;

		// Angle
		public static final float ANGLE_THRESHOLD = (float) Math.PI / 8;

		/**
		 * Angles come from atan2 of the down point minus the current point, so a move left gives 0
		 * and a move up (screen y shrinking) gives +π/2. Each direction accepts ±π/8 around its
		 * angle, giving eight 45° sectors, and RIGHT covers both ends near ±π.
		 */
		public static final double LEFT_ANGLE = 0;
		public static final double RIGHT_ANGLE = Math.PI;
		public static final double RIGHT_WRAP_ANGLE = -Math.PI;
		public static final double UP_LEFT_ANGLE = Math.PI / 4;
		public static final double DOWN_LEFT_ANGLE = -Math.PI / 4;
		public static final double UP_RIGHT_ANGLE = ((Math.PI / 4) * 3);
		public static final double DOWN_RIGHT_ANGLE = -((Math.PI / 4) * 3);
		public static final double UP_ANGLE = Math.PI / 2;
		public static final double DOWN_ANGLE = -Math.PI / 2;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, and every
	 * posted event is handled on that thread in queue order.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EVENT_DIRECTION_DETECTION_TIMEOUT:
				RayLog.i(TAG, "handleMessage:EVENT_DIRECTION_DETECTION_TIMEOUT");
				handleDirectionDetectTimeoutEvent();
				break;
			// msg.obj is null when onGesturePerformed posts this; handleFingerUpEvent does not
			// read its argument.
			case EVENT_FINGER_UP:
				RayLog.i(TAG, "handleMessage:EVENT_FINGER_UP");
				PointF point = (PointF) msg.obj;
				handleFingerUpEvent(point);
				break;
			case RayUiAggregator.EVENT_GESTURE_HOME:
				RayLog.i(TAG, "handleMessage:EVENT_GESTURE_HOME");
				handleGestureDetected(RayUiAggregator.EVENT_GESTURE_HOME);
				break;
			// Forwarded only when the first finger landed inside the touch area; onFingerDown has
			// already reported out-of-area touches synchronously.
			case RayUiAggregator.EVENT_FINGER_DOWN:
				if (mTouchedInArea) {
					mActivity.preProcessEvent(new RayUIEvent(
							RayUiAggregator.EVENT_FINGER_DOWN));
				}
				break;
			// Gated by where the first finger landed, not by where the second finger went down.
			case RayUiAggregator.EVENT_SECOND_FINGER_DOWN:
				if (mTouchedInArea) {
					mActivity.preProcessEvent(new RayUIEvent(
							RayUiAggregator.EVENT_SECOND_FINGER_DOWN));
				}
				break;
			case RayUiAggregator.EVENT_SECOND_FINGER_UP:
				if (mTouchedInArea) {
					mActivity.preProcessEvent(new RayUIEvent(
							RayUiAggregator.EVENT_SECOND_FINGER_UP));
				}
				break;
			default:
				RayLog.i(TAG, "handleMessage:Unrecognized event");
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Receives every event; calls on it are unguarded, so it must be non-null.
	 */
	RayUiAggregatorListenerInterface mActivity;
	PointF mCurrentPoint;
	/**
	 * Anchor for direction measurement: set on finger down, moved forward by dialer re-anchoring,
	 * null after finger up.
	 */
	PointF mFingerDownPoint;
	/**
	 * Trailing point in dialer mode; the anchor jumps here once the finger has moved far enough
	 * past it.
	 */
	PointF mNewStartPoint;
	private int mCurrentState = STATE_INITIALIZED;
	private int mLastDirection = EVENT_DIRECTION_NONE;
	private int mScreenWidth;
	private int mScreenHeight;
	private float mDensity;
	private boolean mIsDialerMode = false;
	private boolean mTouchedInArea = false;
	private Rect mTouchableArea;
	/**
	 * Selects STATE_NEW for the next direction report; cleared after each report and set again
	 * only by dialer re-anchoring.
	 */
	private boolean newEvent = true;
	private float mDialerRadiusTreshold;
	private int mDirectyionChangeThreshold;

	protected static final String TAG = "RayUiAggregator";

	/**
	 * Delay in ms before the first direction report after finger down, and between repeated
	 * reports while the finger is held.
	 */
	private static final long DIRECTION_DETECTION_TIMEOUT = 500;

	private static final int EVENT_DIRECTION_DETECTION_TIMEOUT = 1001;
	private static final int EVENT_GESTURE_DETECTED = 1002;

	public RayUiAggregator(RayUiAggregatorListenerInterface activity,
			int screenWidth, int screenHeight, float density) {
		mActivity = activity;
		mScreenWidth = screenWidth;
		mScreenHeight = screenHeight;
		mDensity = density;
		mTouchableArea = new Rect();
		mTouchableArea.left = (int) (screenWidth * TOUCH_PADDING_LEFT);
		mTouchableArea.right = (int) (screenWidth * (1 - TOUCH_PADDING_RIGHT));
		mTouchableArea.top = (int) (screenHeight * TOUCH_PADDING_TOP);
		mTouchableArea.bottom = (int) (screenHeight * (1 - TOUCH_PADDING_BOTTOM));
		// Pixel thresholds precomputed once; density 1.5 gives 60 px for the dialer radius and 67
		// px (truncated from 67.5) for re-anchoring.
		mDialerRadiusTreshold = Constants.DIALER_RADIUS_THRESHOLD * mDensity;
		mDirectyionChangeThreshold = (int) (mDensity * Constants.DIRECTION_CHANGE_TRESHOLD);
	}

	private boolean isInTouchArea(float x, float y) {
		if (x >= mTouchableArea.left && x <= mTouchableArea.right
				&& y >= mTouchableArea.top && y <= mTouchableArea.bottom) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True only between a finger down that landed inside the touch area and the handled finger up.
	 */
	public boolean isTouched() {
		return mFingerDownPoint != null && mTouchedInArea;
	}

	/**
	 * In dialer mode this is the moving anchor, not necessarily where the finger first landed;
	 * null when no finger is down.
	 */
	public PointF getFingerPosition() {
		return mFingerDownPoint;
	}

	public void setDialerMode(boolean mode) {
		mIsDialerMode = mode;
	}

	/**
	 * Decides from mCurrentState and mCurrentPoint, the last recorded move. Example at density 2
	 * (swipe radius 80 px): down at (500,500), last move at (300,520), no direction established
	 * yet; delta (200,-20), r about 201, theta about -0.1 rad, so LEFT and a swipe-left event.
	 */
	protected void handleFingerUpEvent(PointF point) {

		RayLog.i(TAG, "handleFingerUpEvent:" + mCurrentState);
		RayLog.i(TAG, "Removing " + "EVENT_DIRECTION_DETECTION_TIMEOUT"
				+ " messages");
		// Stops the repeating direction reports so none arrive after the release.
		mHandler.removeMessages(EVENT_DIRECTION_DETECTION_TIMEOUT);
		if (mCurrentState == STATE_FINGER_DOWN) {
			// Uses the swipe radius, which is smaller than the held radius outside dialer mode, so
			// a short flick still counts.
			switch (getCurrentDirection(true)) { 
			case Direction.LEFT:
			case Direction.DOWN_LEFT:
				RayLog.i(TAG, "handleFingerUpEvent:swipeLeft");
				mActivity.preProcessEvent(new RayUIEvent(
						EVENT_GESTURE_SWIPE_LEFT));
				break;
			case Direction.RIGHT:
			case Direction.DOWN_RIGHT:
				RayLog.i(TAG, "handleFingerUpEvent:swipeRight");
				mActivity.preProcessEvent(new RayUIEvent(
						EVENT_GESTURE_SWIPE_RIGHT));
				break;
			case Direction.UP:
				RayLog.i(TAG, "handleFingerUpEvent:swipeUp");
				mActivity.preProcessEvent(new RayUIEvent(EVENT_GESTURE_SWIPE_UP));
				break;
			case Direction.DOWN:
				RayLog.i(TAG, "handleFingerUpEvent:swipeDown");
				mActivity.preProcessEvent(new RayUIEvent(
						EVENT_GESTURE_SWIPE_DOWN));
				break;
			// NONE, UP_LEFT and UP_RIGHT land here and become a select, but only for touches that
			// began inside the area.
			default:
				RayLog.i(TAG, "handleFingerUpEvent:select");
				if (mTouchedInArea) {
					mActivity.preProcessEvent(new RayUIEvent(EVENT_SELECT));
				}
				break;
			}
			mCurrentState = STATE_INITIALIZED;
		} else if(mCurrentState == STATE_DIRECTION_ESTABLISHED) {
			if (mCurrentPoint.x < MARGIN_FOR_CANCEL ) {
				RayLog.i(TAG, "handleFingerUpEvent:outLeft- due to off screen left");
				mActivity.preProcessEvent(new RayUIEvent(
						EVENT_GESTURE_SCREEN_OUT_LEFT));	
			} else if (mCurrentPoint.x > mScreenWidth -  MARGIN_FOR_CANCEL ) {
				RayLog.i(TAG, "handleFingerUpEvent:outLeft- due to off screen right");
				mActivity.preProcessEvent(new RayUIEvent(
						EVENT_GESTURE_SCREEN_OUT_RIGHT));
			} else if (mCurrentPoint.y < MARGIN_FOR_CANCEL ) {
				RayLog.i(TAG, "handleFingerUpEvent:outUp- due to off screen up");
				mActivity.preProcessEvent(new RayUIEvent(
						EVENT_GESTURE_SCREEN_OUT_UP));	
			} else if (mCurrentPoint.y > mScreenHeight -  MARGIN_FOR_CANCEL ) {
				RayLog.i(TAG, "handleFingerUpEvent:outDown- due to off screen Down");
				mActivity.preProcessEvent(new RayUIEvent(
						EVENT_GESTURE_SCREEN_OUT_DOWN));	
			} else {
				RayLog.i(TAG, "handleFingerUpEvent:select");
				if (mTouchedInArea) {
					mActivity.preProcessEvent(new RayUIEvent(EVENT_SELECT));
				}
			}
			mCurrentState = STATE_INITIALIZED;
		}
		// Runs for every finger up, even when the state was already INITIALIZED, so isTouched
		// turns false.
		mFingerDownPoint = null;
	}

	/**
	 * Reports once and then reschedules itself, giving a report every 500 ms until a finger up or
	 * a gesture removes the pending message.
	 */
	private void handleDirectionDetectTimeoutEvent() {
		reportDirectionToClients();
		RayLog.i(TAG, "Sending " + "EVENT_DIRECTION_DETECTION_TIMEOUT");
		mHandler.sendEmptyMessageDelayed(EVENT_DIRECTION_DETECTION_TIMEOUT,
				DIRECTION_DETECTION_TIMEOUT);
	}

	/**
	 * Resetting the state and clearing the timeout keep a later finger up from adding a swipe or
	 * select.
	 */
	private void handleGestureDetected(int event) {
		mActivity.preProcessEvent(new RayUIEvent(event));
		mCurrentState = STATE_INITIALIZED;
		RayLog.i(TAG, "Removing " + "EVENT_DIRECTION_DETECTION_TIMEOUT"
				+ " messages");
		mHandler.removeMessages(EVENT_DIRECTION_DETECTION_TIMEOUT);
	}

	/**
	 * Sends an event even when the direction is NONE (as EVENT_DIRECTION_NONE), so listeners get
	 * periodic updates while the finger is still; only a non-NONE result establishes the
	 * direction.
	 */
	private void reportDirectionToClients() {
		int direction = getCurrentDirection(false);
		RayLog.i(TAG, "reportDirectionToClients:" + direction + ", new event:"+newEvent);
		if (direction != Direction.NONE) {
			RayLog.i(TAG, "Changing current state");
			mCurrentState = STATE_DIRECTION_ESTABLISHED;
		}
		// STATE_NEW goes out only on the first report after construction or after a dialer
		// re-anchor; every other report is STATE_REPEATING.
		int state = RayUIEvent.STATE_REPEATING;
		if(newEvent) {
			state = RayUIEvent.STATE_NEW;
		}
		
		if (mTouchedInArea) {
			mActivity.preProcessEvent(new RayUIEvent(directionToEvent(direction) , state));
		}
		newEvent = false;
	}

	/**
	 * Translates the inner Direction numbering into the public EVENT_DIRECTION_* codes, which use
	 * a different order; NONE logs an error and yields EVENT_DIRECTION_NONE.
	 */
	private int directionToEvent(int direction) {
		switch (direction) {
		case Direction.DOWN:
			return EVENT_DIRECTION_DOWN;
		case Direction.DOWN_LEFT:
			return EVENT_DIRECTION_DOWN_LEFT;
		case Direction.LEFT:
			return EVENT_DIRECTION_LEFT;
		case Direction.RIGHT:
			return EVENT_DIRECTION_RIGHT;
		case Direction.UP:
			return EVENT_DIRECTION_UP;
		case Direction.UP_LEFT:
			return EVENT_DIRECTION_UP_LEFT;
		case Direction.DOWN_RIGHT:
			return EVENT_DIRECTION_DOWN_RIGHT;
		case Direction.UP_RIGHT:
			return EVENT_DIRECTION_UP_RIGHT;
		default:
			RayLog.e(TAG, "Invalid direction");
		}
		return EVENT_DIRECTION_NONE;
	}

	/**
	 * Returns NONE when either point is missing or the travel is below the radius for the mode.
	 */
	private int getCurrentDirection(boolean forswipe) {
		int direction = Direction.NONE;
		Log.d("RAAA", "forswipe:" + forswipe);
		double thetaTolerance = Constants.ANGLE_THRESHOLD;
		float rTolerance;
		if (forswipe) {
			rTolerance = Constants.SWIPE_RADIUS_THRESHOLD * mDensity;
		} else if (mIsDialerMode) {
			rTolerance = mDialerRadiusTreshold;
		} else {
			rTolerance = Constants.RADIUS_THRESHOLD * mDensity;
		}

		if (mCurrentPoint != null && mFingerDownPoint != null) {

			// Down minus current, so the angle names the direction the finger moved. Example: down
			// (500,500), current (500,300) gives delta (0,200) and theta π/2, so UP.
			float deltaX = mFingerDownPoint.x - mCurrentPoint.x;
			float deltaY = mFingerDownPoint.y - mCurrentPoint.y;
			RayLog.i(TAG, "getCurrentDirection finger down X="
					+ mFingerDownPoint.x + " finger down Y="
					+ mFingerDownPoint.y);
			RayLog.i(TAG, "getCurrentDirection current point X="
					+ mCurrentPoint.x + " current point Y=" + mCurrentPoint.y);
			RayLog.i(TAG, "getCurrentDirection deltaX=" + deltaX + " deltaY="
					+ deltaY);
			double r = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
			if (r < rTolerance) {
				RayLog.i(TAG, "Below tolerance");
			} else {
				double theta = Math.atan2(deltaY, deltaX);
				if (Math.abs(theta - Constants.LEFT_ANGLE) < thetaTolerance) {
					RayLog.i(TAG, "Direction left");
					direction = Direction.LEFT;
				} else if (Math.abs(theta - Constants.UP_LEFT_ANGLE) < thetaTolerance) {
					RayLog.i(TAG, "Direction UpLeft");
					direction = Direction.UP_LEFT;
				} else if (Math.abs(theta - Constants.UP_ANGLE) < thetaTolerance) {
					RayLog.i(TAG, "Direction Up");
					direction = Direction.UP;
				} else if (Math.abs(theta - Constants.UP_RIGHT_ANGLE) < thetaTolerance) {
					RayLog.i(TAG, "Direction Up Right");
					direction = Direction.UP_RIGHT;
				} else if (Math.abs(theta - Constants.DOWN_RIGHT_ANGLE) < thetaTolerance) {
					RayLog.i(TAG, "Direction Down Right");
					direction = Direction.DOWN_RIGHT;
				} else if (Math.abs(theta - Constants.DOWN_ANGLE) < thetaTolerance) {
					RayLog.i(TAG, "Direction Down");
					direction = Direction.DOWN;
				} else if (Math.abs(theta - Constants.DOWN_LEFT_ANGLE) < thetaTolerance) {
					RayLog.i(TAG, "Direction Down Left");
					direction = Direction.DOWN_LEFT;
				} else if (theta > Constants.RIGHT_ANGLE - thetaTolerance
						|| theta < Constants.RIGHT_WRAP_ANGLE + thetaTolerance) {
					RayLog.i(TAG, "Direction Right");
					direction = Direction.RIGHT;
				} else {
					RayLog.i(TAG, "Direction None");
				}
			}
		}
		return direction;
	}

	/**
	 * Reports out-of-area at once, ahead of any posted message, then posts FINGER_DOWN and
	 * schedules the first direction report 500 ms later.
	 */
	@Override
	public void onFingerDown(float x, float y) {
		mTouchedInArea = isInTouchArea(x, y);
		mIsMovingInTouchArea = isInTouchArea(x, y);
		if (!mTouchedInArea) {
			mActivity.preProcessEvent(new RayUIEvent(EVENT_OUT_OF_AREA));
		}
		RayLog.i(TAG, "onFingerDown: (" + x + "," + y + ")+ CurentState:"
				+ mCurrentState);

		mFingerDownPoint = new PointF(x, y);
		mCurrentPoint = new PointF(x, y);
		// reportDirectionToClients only promotes this state; handleFingerUpEvent reads it to
		// choose swipe versus edge logic.
		mCurrentState = STATE_FINGER_DOWN;

		RayLog.i(TAG, "Sending " + "EVENT_DIRECTION_DETECTION_TIMEOUT");
		mHandler.sendEmptyMessage(EVENT_FINGER_DOWN);
		mHandler.sendEmptyMessageDelayed(EVENT_DIRECTION_DETECTION_TIMEOUT,
				DIRECTION_DETECTION_TIMEOUT);
	}

	/**
	 * Leaves the first finger's state and points unchanged and schedules no direction report.
	 */
	@Override
	public void onSecondFingerDown(float x, float y) {
		boolean _touchedInArea = isInTouchArea(x, y);
		if (!_touchedInArea) {
			mActivity.preProcessEvent(new RayUIEvent(EVENT_OUT_OF_AREA));
		}
		RayLog.i(TAG, "onSecondFingerDown: (" + x + "," + y + ")+ CurentState:"
				+ mCurrentState);

		RayLog.i(TAG, "Sending " + "EVENT_DIRECTION_DETECTION_TIMEOUT");
		mHandler.sendEmptyMessage(EVENT_SECOND_FINGER_DOWN);
	}

	@Override
	public void onFingerUp(float x, float y) {
		RayLog.i(TAG, "onFingerUp: (" + x + "," + y + ")+ CurentState:"
				+ mCurrentState);
		// Posted rather than handled here, so it is processed after messages already queued, such
		// as FINGER_DOWN.
		Message msg = mHandler.obtainMessage(EVENT_FINGER_UP, new PointF(x, y));
		mHandler.sendMessage(msg);
		// Cleared at once, so the next dialer move seeds the trailing point again.
		mNewStartPoint = null;
	}

	@Override
	public void onSecondFingerUp(float x, float y) {
		RayLog.i(TAG, "onSecondFingerUp: (" + x + "," + y + ")+ CurentState:"
				+ mCurrentState);
		Message msg = mHandler.obtainMessage(EVENT_SECOND_FINGER_UP, new PointF(x,
				y));
		mHandler.sendMessage(msg);
	}

	
	/**
	 * Updated on finger down and on every move with the latest in-area test.
	 */
	private boolean mIsMovingInTouchArea = true;
	public boolean getIsTouchedInArea(){
		return mTouchedInArea;
	}
	
	/**
	 * Clamps y to the screen height, so edge checks see a point on the bottom edge rather than one
	 * past it. Movement is recorded only while a finger is down.
	 */
	@Override
	public void onFingerMove(float x, float y) {
		if (y > mScreenHeight) {
			y = mScreenHeight;
		}
		boolean tmp = isInTouchArea(x, y);
		if (tmp != mIsMovingInTouchArea) {
		}
		mIsMovingInTouchArea = tmp;
		RayLog.i(TAG, "onFingerMove: (" + x + "," + y + ")+ CurentState:"
				+ mCurrentState);
		if (mFingerDownPoint != null) {
			// a new start point is calculated when user moves some small
			// distance (defined by DIRECTION_CHANGE_TRESHOLD constant)
			if (distance(mCurrentPoint, mNewStartPoint) > mDirectyionChangeThreshold
					&& mIsDialerMode) {

				// Reached in dialer mode once the previous move position is more than the
				// re-anchor threshold from mNewStartPoint; a null mNewStartPoint counts as (0,0),
				// so the first dialer move usually just seeds it. Example at 90 px: trailing point
				// (400,400), previous move (500,400), distance 100, so the anchor becomes
				// (400,400) and the trailing point (500,400).
				if (mNewStartPoint != null) {
					mFingerDownPoint.x = mNewStartPoint.x;
					mFingerDownPoint.y = mNewStartPoint.y;
				}
				// Marks the next direction report as STATE_NEW now that the anchor has moved.
				newEvent = true;
				mNewStartPoint = new PointF();
				mNewStartPoint.x = mCurrentPoint.x;
				mNewStartPoint.y = mCurrentPoint.y;
			}

			// Stored after the re-anchor check, so that check always works one move behind.
			mCurrentPoint = new PointF(x, y);
		}
	}

	/**
	 * A null point counts as the origin, so a null argument gives the other point's distance from
	 * (0,0).
	 */
	private double distance(PointF p1, PointF p2) {
		double x1 = p1 == null ? 0 : p1.x;
		double y1 = p1 == null ? 0 : p1.y;
		double x2 = p2 == null ? 0 : p2.x;
		double y2 = p2 == null ? 0 : p2.y;
		return Math.sqrt(Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2));
	}

	/**
	 * Cancels pending direction reports. Outside dialer mode it posts a finger up with no point,
	 * which handleFingerUpEvent resolves from the current state; in dialer mode it posts nothing.
	 */
	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		RayLog.i(TAG, "onGesturePerformed");
		mHandler.removeMessages(EVENT_DIRECTION_DETECTION_TIMEOUT);
		if (mIsDialerMode) {
			return;
		}
		mHandler.sendEmptyMessage(EVENT_FINGER_UP);
	}

	/**
	 * Internal codes returned by getCurrentDirection; they are numbered differently from
	 * EVENT_DIRECTION_*, so pass them through directionToEvent before sending.
	 */
	public class Direction {

		public static final int NONE = 0;
		public static final int LEFT = 1;
		public static final int UP_LEFT = 2;
		public static final int DOWN_LEFT = 3;
		public static final int UP = 4;
		public static final int DOWN = 5;
		public static final int DOWN_RIGHT = 6;
		public static final int RIGHT = 7;
		public static final int UP_RIGHT = 8;
	}

	public class Gestures {

		public static final int HOME_GESTURE = 1;
	}

	public interface RayUiAggregatorListenerInterface {
		public void preProcessEvent(RayUIEvent event);
	}

	/**
	 * Debug names for event codes; an unknown code gives "Unknown event " followed by the number.
	 */
	public static String getStringForEvent(int event) {
		switch (event) {
		case EVENT_CANCEL:
			return "EVENT_CANCEL";
		case EVENT_DIRECTION_DOWN:
			return "EVENT_DIRECTION_DOWN";
		case EVENT_DIRECTION_DOWN_LEFT:
			return "EVENT_DIRECTION_DOWN_LEFT";
		case EVENT_DIRECTION_DOWN_RIGHT:
			return "EVENT_DIRECTION_DOWN_RIGHT";
		case EVENT_DIRECTION_LEFT:
			return "EVENT_DIRECTION_LEFT";
		case EVENT_DIRECTION_NONE:
			return "EVENT_NONE";
		case EVENT_DIRECTION_RIGHT:
			return "EVENT_DIRECTION_RIGHT";
		case EVENT_DIRECTION_UP:
			return "EVENT_DIRECTION_UP";
		case EVENT_DIRECTION_UP_LEFT:
			return "EVENT_DIRECTION_UP_LEFT";
		case EVENT_DIRECTION_UP_RIGHT:
			return "EVENT_DIRECTION_UP_RIGHT";
		case EVENT_FINGER_DOWN:
			return "EVENT_FINGER_DOWN";
		case EVENT_FINGER_UP:
			return "EVENT_FINGER_UP";
		case EVENT_FLIP:
			return "EVENT_FLIP";
		case EVENT_GESTURE_DOUBLE_SWIPE_DOWN:
			return "EVENT_GESTURE_DOUBLE_SWIPE_DOWN";
		case EVENT_GESTURE_DOUBLE_SWIPE_LEFT:
			return "EVENT_GESTURE_DOUBLE_SWIPE_LEFT";
		case EVENT_GESTURE_DOUBLE_SWIPE_RIGHT:
			return "EVENT_GESTURE_DOUBLE_SWIPE_RIGHT";
		case EVENT_GESTURE_DOUBLE_SWIPE_UP:
			return "EVENT_GESTURE_DOUBLE_SWIPE_UP";
		case EVENT_GESTURE_HOME:
			return "EVNET_GESTURE_HOME";
		case EVENT_GESTURE_NO_LEFT_DOUBLE_SWIPE:
			return "EVENT_GESTURE_NO_LEFT_DOUBLE_SWIPE";
		case EVENT_GESTURE_SCREEN_OUT_DOWN:
			return "EVENT_GESTURE_SCREEN_OUT_DOWN";
		case EVENT_GESTURE_SCREEN_OUT_LEFT:
			return "EVENT_GESTURE_SCREEN_OUT_LEFT";
		case EVENT_GESTURE_SCREEN_OUT_RIGHT:
			return "EVENT_GESTURE_SCREEN_OUT_RIGHT";
		case EVENT_GESTURE_SCREEN_OUT_UP:
			return "EVENT_GESTURE_SCREEN_OUT_UP";
		case EVENT_GESTURE_SWIPE_DOWN:
			return "EVENT_GESTURE_SWIPE_DOWN";
		case EVENT_GESTURE_SWIPE_LEFT:
			return "EVENT_GESTURE_SWIPE_LEFT";
		case EVENT_GESTURE_SWIPE_RIGHT:
			return "EVENT_GESTURE_SWIPE_RIGHT";
		case EVENT_GESTURE_SWIPE_UP:
			return "EVENT_GESTURE_SWIPE_UP";
		case EVENT_OUT_OF_AREA:
			return "EVENT_OUT_OF_AREA";
		case EVENT_PROXIMITY_OFF:
			return "EVENT_PROXIMITY_OFF";
		case EVENT_PROXIMITY_ON:
			return "EVENT_PROXIMITY_ON";
		case EVENT_SECOND_FINGER_DOWN:
			return "EVENT_SECOND_FINGER_DOWN";
		case EVENT_SECOND_FINGER_UP:
			return "EVENT_SECOND_FINGER_UP";
		case EVENT_SELECT:
			return "EVENT_SELECT";
		case EVENT_SHAKE:
			return "EVENT_SHAKE";
		case EVENT_TOUCH:
			return "EVNET_TOUCH";
		default:
			return "Unknown event " + event;
		}
	}

	/**
	 * True only for the four screen-out codes, 120 to 123.
	 */
	public static boolean isScreenOutEvent(int event) {
		if (event == EVENT_GESTURE_SCREEN_OUT_LEFT
				|| event == EVENT_GESTURE_SCREEN_OUT_RIGHT
				|| event == EVENT_GESTURE_SCREEN_OUT_DOWN
				|| event == EVENT_GESTURE_SCREEN_OUT_UP) {
			return true;
		}
		return false;
	}

	/**
	 * Maps the single swipe codes 110..113 to the double-swipe codes 20..23; any other input gives
	 * -1.
	 */
	public static int getDoubleSwipeFromSwipe(int event) {
		switch (event) {
		case EVENT_GESTURE_SWIPE_LEFT:
			return EVENT_GESTURE_DOUBLE_SWIPE_LEFT;
		case EVENT_GESTURE_SWIPE_RIGHT:
			return EVENT_GESTURE_DOUBLE_SWIPE_RIGHT;
		case EVENT_GESTURE_SWIPE_DOWN:
			return EVENT_GESTURE_DOUBLE_SWIPE_DOWN;
		case EVENT_GESTURE_SWIPE_UP:
			return EVENT_GESTURE_DOUBLE_SWIPE_UP;
		default:
			return -1;
		}
	}
	
	/**
	 * Same 30 px edge test as a direction-established finger up, applied to the last recorded
	 * point; false before any touch. The point is kept after finger up, so after a release it
	 * still reflects the last touch.
	 */
	public boolean isCurrentOutSideOfArea(){
		boolean isOutSideOfArea = false;
		if (mCurrentPoint != null) {
			if (mCurrentPoint.x < MARGIN_FOR_CANCEL ) {
				RayLog.i(TAG, "isOutSideOfArea True- due to off screen left");
				isOutSideOfArea = true;
			} else if (mCurrentPoint.x > mScreenWidth -  MARGIN_FOR_CANCEL ) {
				RayLog.i(TAG, "isOutSideOfArea True- due to off screen right");
				isOutSideOfArea = true;
			} else if (mCurrentPoint.y < MARGIN_FOR_CANCEL ) {
				RayLog.i(TAG, "isOutSideOfArea True- due to off screen up");
				isOutSideOfArea = true;
			} else if (mCurrentPoint.y > mScreenHeight -  MARGIN_FOR_CANCEL ) {
				RayLog.i(TAG, "isOutSideOfArea True- due to off screen down");
				isOutSideOfArea = true;
			}
		}
		return isOutSideOfArea;
	}
}
