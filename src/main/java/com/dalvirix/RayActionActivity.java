/*
 * Base screen for a spoken, gesture-driven menu. It draws a wrapping strip of action icons under a
 * heading in the upper half, and a control knob with left and right arrows in the lower half.
 * Touch events arrive through processEvent; a finger down starts a gesture after
 * START_BROWSING_DELAY, and the gesture speaks the focused action. Gesture codes set
 * mCurrentDirection to left or right, and a repeating check on mDirectionCheckHandler then steps
 * mCurrentAction one place per spoken name. Speech completion reopens the check and may run a
 * deferred launch, and a touch or select ends the gesture by launching the focused action.
 * Subclasses supply the heading and call setActionItems, which always adds a Back entry.
 */
package com.dalvirix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalvirix.menuactions.ListActionLauncher;
import com.soltalin.SoltaLin;
import com.tallanex.notification.HistoryUtils;
import com.tallanex.speech.RaySpeechEffect;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechToken;

import java.util.ArrayList;

public abstract class RayActionActivity extends DalviRix implements RayMenuPainter {
	
	/**
	 * Spoken-name delays for RaySpeechProperties: 200 ms when stepping between actions, 400 ms for
	 * the first name spoken at gesture start. The two property sets below differ only in this
	 * value.
	 */
	private static final long ACTION_SPEECH_DELAY = 200;
	private static final int COLOR_GRAY = Color.rgb(71, 71, 71);
	/**
	 * Gap between icons in pixels on a 320-pixel-wide display; onCreate scales it to the real
	 * width, e.g. 480 px gives 16 * 1.5 = 24.
	 */
	private static final int ACTION_DISTANCE = 16;
	/**
	 * Action icons are a fifth of the display width on each side, and the icon row starts a fifth
	 * of the display height from the top.
	 */
	private static final int MAGIC_ICONS_RATIO = 5;
	/**
	 * Unfocused names longer than 5 characters are cut to 4 plus "..", e.g. "Delete" becomes
	 * "Dele.."; the focused name is cut at 9.
	 */
	private static final int MAX_UNFOCUSED_ACTION_STRING_LENGTH = 5;
	private static final int MAX_FOCUSED_ACTION_STRING_LENGTH = 9;
	/**
	 * Period of the direction check while no gesture is running or no direction is held; after a
	 * spoken name the next check waits WAIT_AFTER_SPEECH instead.
	 */
	private static final long DIRECTION_CHECK_INTERVAL = 800;
	private static final long WAIT_AFTER_SPEECH = 1500;
	private static final long DEFAULT_SPEECH_DELAY = 400;
	
	public static final String PHRASE_ACTION = "action";
	
	/**
	 * Delay from finger down to gesture start; a touch, select, cancel or swipe inside this window
	 * removes the start message, so browsing never begins.
	 */
	private static final int START_BROWSING_DELAY = 300;
	private static final int MAX_ACTIONS_IN_SCREEN = 4;
	/**
	 * The arrow and knob icons are squares one eighth of the display height.
	 */
	private static final int MAGIC_ARROW_ICONS_RATIO = 8;

	// List Menu
	private ListActionLauncher mActionItems[];
	/**
	 * Index of the focused action in mActionItems, the list built by setActionItems including its
	 * Back entry; it wraps at both ends when stepped.
	 */
	private int mCurrentAction;
	int mIconWidth;
	/**
	 * True from the moment an action name is spoken until onSpeechComplete; while set,
	 * handleActionModeUpdate does not step and a select is deferred.
	 */
	boolean mWaitingForSpeech = false;
	private Handler mDirectionCheckHandler;
	private Runnable mUpdateTimeTask;
	/**
	 * Gesture direction: -1 none chosen yet, 0 idle or cancelled (the repeating check stops
	 * rescheduling), 1 left, 7 right.
	 */
	private int mCurrentDirection = -1;
	boolean mInGesture = false;
	private String TAG = "RLA";
	int mIconHeight;
	int mIconDistance;
	private int mArrowIconSize;
	
	/**
	 * Carries out a launch that was deferred until speech ended; onSpeechComplete sends it message
	 * 0.
	 */
	Handler mGestureFinishHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			gestureFinishAction();
			super.handleMessage(msg);
		}

	};

	/**
	 * Start gesture after X ms, so that a simple lifting of finger at the end of the gesture
	 * doesn't start a new gesture
	 */
	Handler mGestureStartHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG + "A", "-mGestureStartHandler");
			// Reached only when no touch, select, cancel or swipe event removed the delayed
			// message during START_BROWSING_DELAY.
			mWaitForFirstGesture = false;
			onGestureStart();
			super.handleMessage(msg);
		}

	};

	private boolean mWaitForFirstGesture = false;
	
	private RaySpeechProperties DEFAULT_SPEECH_PROPERTIES = 
		new RaySpeechProperties(this, -1, true,
				DEFAULT_SPEECH_DELAY, 3, 
				-1, false);
	
	private RaySpeechProperties ACTION_SPEECH_PROPERTIES = 
		new RaySpeechProperties(this, -1, true,
				ACTION_SPEECH_DELAY, 3, 
				-1, false);

	protected boolean mIsLongTouchActive = false;

	/**
	 * Set at gesture start and cleared by pause or by any event with a non-zero code; if it is
	 * still set when the first spoken name finishes, onSpeechComplete starts the long touch.
	 */
	private boolean mLongTouchEnabled = false;

	/**
	 * Set when the user selects while a name is still being spoken; onSpeechComplete then launches
	 * the action.
	 */
	boolean mPendingGestureFinish = false;
	
	@Override
	public void processEvent(RayUIEvent event) {
		Log.i(TAG + "A", "Event:" + RayUiAggregator.getStringForEvent(event.getEvent()));
		// A paused screen ignores every event and drops any pending long touch.
		if (mIsPaused) {
			mLongTouchEnabled = false;
			return;
		} 
		
		if (event.getEvent() != 0)
			mLongTouchEnabled = false;
		
		switch (event.getEvent()) {

		case RayUiAggregator.EVENT_FINGER_DOWN:
			mWaitForFirstGesture = true;
			mGestureStartHandler.sendEmptyMessageDelayed(0,START_BROWSING_DELAY);
			break;
		case RayUiAggregator.EVENT_TOUCH:
		case RayUiAggregator.EVENT_SELECT:
			Log.d(TAG + "A", "-touch");
			// A touch or select during the start delay cancels the gesture start. Inside a gesture
			// it selects, unless the long-touch help has opened, in which case the gesture ends
			// without launching. Direction returns to -1, so the knob is drawn unselected.
			mGestureStartHandler.removeMessages(0);
			if (mInGesture) {
				Log.d(TAG + "A", "-if (mInGesture)");
				onGestureFinish(!mIsLongTouchActive);
				mCurrentDirection = -1;
			}
			break;
		case RayUiAggregator.EVENT_CANCEL:
		case RayUiAggregator.EVENT_GESTURE_SWIPE_LEFT:
		case RayUiAggregator.EVENT_GESTURE_SWIPE_RIGHT:
		case RayUiAggregator.EVENT_GESTURE_SWIPE_DOWN:
		case RayUiAggregator.EVENT_GESTURE_SWIPE_UP:
			// Cancel and swipes end the gesture without launching anything and set direction 0.
			mGestureStartHandler.removeMessages(0);
			onGestureFinish(false);
			break;
		case RayUiAggregator.EVENT_SECOND_FINGER_UP:
			Log.i(TAG, "RayUiAggregator.EVENT_SECOND_FINGER_UP");
			if (mInGesture) {
				// Lifting a second finger drops the wait for speech and runs a direction check at
				// once, so stepping resumes without waiting for the spoken name to end.
				mWaitingForSpeech = false;
				mDirectionCheckHandler.post(mUpdateTimeTask);
			}
			break;
		default:
			// All other events are direction changes. Leaving the touch area enters cancel mode
			// once, speaking the cancel prompt and setting direction 0; coming back inside clears
			// it.
			if (mUiAggregator.isCurrentOutSideOfArea()) {
				if (!mIsCancel) {
					mIsCancel = true;
					mCurrentDirection = 0;
					mSoltaLin.speak(RaySpeechToken.Actions.CANCEL_DO);
				}
			} else {
				mIsCancel = false;
				onGestureChange(event.getEvent());
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mArrowIconSize = SoltaLin.getDisplayHeight(this) / MAGIC_ARROW_ICONS_RATIO;
		mDirectionCheckHandler = new Handler();
		
		registerIcon("control",false, "control_reg");
		registerIcon("control",true, "control_sel");
		
		registerIcon("left",false, "arrow_left_reg");
		registerIcon("left",true, "arrow_left_sel");
		
		registerIcon("right",false, "arrow_right_reg");
		registerIcon("right",true, "arrow_right_sel");
		
		registerIcon(Back.class,false, "back_reg");
		registerIcon(Back.class,true, "back_sel");
		
		mUpdateTimeTask = new Runnable() {
			@Override
			public void run() {
				// Removes any queued copies of itself first, so posts made from drawing, speech
				// completion and the check itself never pile up.
				mDirectionCheckHandler.removeCallbacks(this);
				handleActionModeUpdate();
			}
		};

		mIconWidth = mIconHeight = SoltaLin.getDisplayWidth(this) / MAGIC_ICONS_RATIO;
		mIconDistance = (int) (ACTION_DISTANCE * (SoltaLin.getDisplayWidth(this) / 320f));
	}

	protected void saveLastAction(String textTokens[], String pObjectId) {
		// Records the spoken tokens and object id in the history, together with the intent that
		// started this screen.
		HistoryUtils.registerLastAction(this, textTokens, pObjectId, getIntent());
	}

	private void drawActionsHeading(Canvas canvas) {
        Paint paint = new Paint();
		paint.setColor(Color.rgb(192, 192, 192));
		paint.setTextSize(mNameDrawer.titleSize * 0.95f);
		Paint.FontMetrics fm = paint.getFontMetrics();
		
		// The baseline sits |fm.top| below the title underline so the tops of the glyphs meet it;
		// the second heading sits one more text height lower.
		mNameDrawer.drawText(SoltaLin.cleanNikudFromString(getActionsHeading()),4,
				(float) (mNameDrawer.getTitleUnderlineHeight() + Math	.abs(fm.top)), paint);
		if (getActionsSecondHeading() != null) {
			mNameDrawer.drawText(SoltaLin.cleanNikudFromString(getActionsSecondHeading()),4,
					(float) (mNameDrawer.getTitleUnderlineHeight() + 2*Math.abs(fm.top)), paint);
		}
	}
	
	/**
	 * Override, should return the second part of the heading
	 * that is drawn in the menu
	 */
	public String getActionsSecondHeading() {
		return null;
	}
	
	@Override
	public void onDrawMenu(Canvas canvas) {
		super.onDrawMenu(canvas);
		int width = SoltaLin.getDisplayWidth(this);
		int height = SoltaLin.getDisplayHeight(this);
		Paint paint = new Paint();
	    paint.setColor(Color.rgb(34, 34, 34));
	    paint.setStyle(Paint.Style.FILL);
		// A dark panel from the title underline to mid-screen holds the heading and icons; the
		// gesture control is drawn below the mid-line.
		canvas.drawRect(0 , (float) mNameDrawer.getTitleUnderlineHeight(), width, height / 2, paint);
		paint.setColor(Color.rgb(85, 85, 85));
		canvas.drawLine(0, (float) mNameDrawer.getTitleUnderlineHeight(), width, (float) mNameDrawer.getTitleUnderlineHeight(),
				paint);
		canvas.drawLine(0, height / 2, width, height / 2, paint);
		drawActionsHeading(canvas);
		drawActionsMenu(canvas);
		drawGesture(canvas);
	}

	private void drawGesture(Canvas canvas) {
		Log.d("ray_dir", "drawGesture: " + mCurrentDirection);
		Paint paint = new Paint(); // new paint for viewing
		paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        
        Bitmap bitmapCtrl;
        if (mCurrentDirection == -1) {
        	 bitmapCtrl = getIcon("control", false);
		}
        
        else {
        	 bitmapCtrl = getIcon("control", true);
		}
        // The knob is centred horizontally at three quarters of the height, and the arrows sit one
        // icon plus a quarter icon to each side. E.g. width 480 and size 100 give knob x = 190,
        // left 65, right 315.
        int gestureCircleX = canvas.getWidth() * 1/ 2 - mArrowIconSize / 2;
        int gestureCircleY = (canvas.getHeight() * 3 / 4 - mArrowIconSize / 2);
        drawBitmapWithSize(bitmapCtrl, canvas, gestureCircleX, gestureCircleY, mArrowIconSize);
	        
        // Each arrow shows its selected image while the matching direction (1 left, 7 right) is
        // active.
        Bitmap bitmapLeft = getIcon("left", mCurrentDirection == 1);
        Bitmap bitmapRight = getIcon("right", mCurrentDirection == 7);
        if (bitmapLeft != null) {
        	int bitmapLeftRightY = (canvas.getHeight() * 3 / 4 - mArrowIconSize / 2);
        	int bitmapLeftRightX = gestureCircleX - mArrowIconSize - (mArrowIconSize / 4);
            drawBitmapWithSize(bitmapLeft, canvas, bitmapLeftRightX, bitmapLeftRightY, mArrowIconSize);
		}
        
        if (bitmapRight != null) {
  	        int bitmapLeftRightY = (canvas.getHeight() * 3 / 4 - mArrowIconSize / 2);
  	        int bitmapLeftRightX = gestureCircleX + mArrowIconSize + (mArrowIconSize / 4);
  	        drawBitmapWithSize(bitmapRight, canvas, bitmapLeftRightX, bitmapLeftRightY, mArrowIconSize);
      	  
		}
	}
	
	/**
     * Draw a bitmap at given position as a square of the given size
     */
    private void drawBitmapWithSize(Bitmap bmp, Canvas c, int left, int top, int size) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        Rect r = new Rect(left, top, left + size, top + size);
        c.drawBitmap(bmp, null, r, paint);
    }
	
	/**
	 * Draw the strip of action icons, starting one before the current action
	 * and wrapping around the list.
	 * 
	 * @param canvas
	 */
	private void drawActionsMenu(Canvas canvas) {
		int pad = mIconWidth / 8;
		int height = SoltaLin.getDisplayHeight(this) / MAGIC_ICONS_RATIO;

		drawActionsHeading(canvas);

		// Capping at the list length gives each action at most one slot and keeps currentAction
		// below twice the length, so a single subtraction is enough to wrap it.
		int actionsInScreen = MAX_ACTIONS_IN_SCREEN;
		if (actionsInScreen > mActionItems.length) // don't show more icons
													// than there are actions
			actionsInScreen = mActionItems.length;
		Paint paint = new Paint();
		paint.setTextSize(mNameDrawer.titleSize * 0.85f);
		Paint.FontMetrics fm = paint.getFontMetrics();
		paint.setTextAlign(Paint.Align.CENTER);

		int currentAction;
		// The strip starts one action before the focused one and wraps to the last; e.g. with 5
		// actions and focus 0 it shows 4, 0, 1, 2.
		if (mCurrentAction - 1 < 0) {
			currentAction = mActionItems.length - 1;
		} else {
			currentAction = mCurrentAction - 1;
		}
		paint.setColor(COLOR_GRAY);
		int i = pad + 5;
		for (int i1 = 0; i1 < actionsInScreen; i1++) {
			int actionNumber;

			if (currentAction < 0) {
				actionNumber = mActionItems.length + currentAction;
			} else if (currentAction > mActionItems.length - 1) {
				actionNumber = currentAction - mActionItems.length;
			} else {
				actionNumber = currentAction;

			}
			String actionName = mActionItems[actionNumber].getActionToken();
			
			boolean isSelected = false;
			mDirectionCheckHandler.postDelayed(mUpdateTimeTask, DIRECTION_CHECK_INTERVAL);
			String displayedAction;
			if (actionNumber == mCurrentAction) {
				isSelected = true;
				actionName = 
					mActionItems[actionNumber].getActionToken();
				paint.setColor(Color.rgb(255, 255, 255));
				String actionToDisplay = mSoltaLin.getText(actionName);
				if (actionToDisplay.length() > MAX_FOCUSED_ACTION_STRING_LENGTH) {
					// make the width of the focused item constant
					actionToDisplay = actionToDisplay.substring(0, MAX_FOCUSED_ACTION_STRING_LENGTH)
							+ "..";
				}
				displayedAction = actionToDisplay;
			} else {
				height = SoltaLin.getDisplayHeight(this) / MAGIC_ICONS_RATIO;
				actionName = mActionItems[actionNumber].getActionToken();
				paint.setColor(COLOR_GRAY);
				String actionToDisplay = mSoltaLin.getText(actionName);
				if (actionToDisplay.length() > MAX_UNFOCUSED_ACTION_STRING_LENGTH) {
					actionToDisplay = actionToDisplay.substring(0, MAX_UNFOCUSED_ACTION_STRING_LENGTH - 1)
							+ "..";
				}
				displayedAction = actionToDisplay;
			}
			// Slot x is pad + (icon width + gap) * slot, e.g. 12 + 120 * 2 = 252 for the third
			// slot at width 480; the icon top is one fifth of the display height.
			i = pad + (mIconWidth + mIconDistance) * i1;


			int iconY = 0;
			if (drawIcon(canvas, actionName,isSelected, i, height)) {
				iconY = (int) Math.abs(fm.top);
			}
			mNameDrawer.capitalize(displayedAction);
			currentAction++;
		}
	}

	protected void setActionItems(ListActionLauncher pActionsItems[]) {
		// Focus goes back to the first item whenever the list is replaced.
		mCurrentAction = 0;

		mActionItems = new ListActionLauncher[pActionsItems.length + 1];
		// One extra slot holds Back. Up to two actions get Back appended, e.g. [A, B] becomes [A,
		// B, Back]; longer lists keep their last action last, e.g. [A, B, C] becomes [A, B, Back,
		// C]. An empty list yields just [Back].
		if (pActionsItems.length <= 2)
		{
			System.arraycopy(pActionsItems, 0, mActionItems, 0, 
					pActionsItems.length);
			mActionItems[mActionItems.length - 1] = new Back(this);
		}
		else // Back goes second to last, the last given action stays last
		{
			System.arraycopy(pActionsItems, 0, mActionItems, 0, 
				pActionsItems.length - 1);
			mActionItems[mActionItems.length - 2] = new Back(this);
			mActionItems[mActionItems.length - 1] = pActionsItems[pActionsItems.length - 1];
		}
		invalidate();
	}
	
	void back() {
		finish();
	}	

	/**
	 * Set the actions from a list; a Back action is always added
	 * 
	 * @param pActionsItems
	 */
	protected void setActionItems(ArrayList<ListActionLauncher> pActionsItems) {

		ListActionLauncher laa[] = new ListActionLauncher[pActionsItems.size()];
		pActionsItems.toArray(laa);
		setActionItems(laa);
	}

	/**
	 * Gets one action item, or null if the index is out of range
	 * @param pActionIndex
	 */
	protected ListActionLauncher getActionItem(int pActionIndex) {
		ListActionLauncher ret = null;
		// Any failure, including an index outside the list or no list set yet, is swallowed and
		// yields null.
		try {
			ret = mActionItems[pActionIndex];
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Go to the default option provided by the current action
	 */
	public void goToDefault() {
		// A negative index from the focused action means it has no default, so focus stays where
		// it is.
		int index = mActionItems[mCurrentAction].getDefaultActionIndex();
		if (index >= 0) {
			mCurrentAction = index;
			invalidate();
		}
	}

	/**
	 * Draw the icon registered under the given name; returns false if there is none
	 * 
	 * @param canvas
	 * @param name
	 * @param selected
	 * @param x
	 * @param y
	 */
	protected boolean drawIcon(Canvas canvas, String name,boolean selected, int x, int y) {
		Bitmap bitmap = getIcon(name,selected);
		boolean ret = false;

		if (bitmap != null) {
			ret = true;
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setDither(true);
			// The bitmap is scaled into an mIconWidth by mIconHeight box with its top-left at (x,
			// y).
			Rect r = new Rect(x, y, x + mIconWidth, y + mIconHeight);
			canvas.drawBitmap(bitmap, null, r, paint);
		}
		return ret;
	}

	/**
	 * Run by the repeating check. Outside a gesture it only reschedules itself; inside a gesture
	 * it steps focus once per call unless a spoken name is still playing.
	 */
	synchronized void handleActionModeUpdate() {
		if (!mInGesture) {
			mDirectionCheckHandler.postDelayed(mUpdateTimeTask,DIRECTION_CHECK_INTERVAL);
		} else {
			int action = mCurrentAction;

			if (!mWaitingForSpeech) {
				switch (mCurrentDirection) {
				// Left steps back and right steps forward, both with wrap; e.g. with 4 actions,
				// left from 0 gives 3 and right from 3 gives 0.
				case 1:
					if (action == 0)
						action = mActionItems.length - 1;
					else
						action--;
					break;
				case 7:
					action++;
					if (action >= mActionItems.length)
						action = 0;
					break;
				default:
					// With no direction yet (-1) polling continues; direction 0 lets the polling
					// stop until something posts the check again.
					if (mCurrentDirection != 0) {
						mDirectionCheckHandler.postDelayed(mUpdateTimeTask,DIRECTION_CHECK_INTERVAL);
					}

					return;

				}
				Log.v(TAG, "Action After switch:" + action);

				mSoltaLin.vibratePattern(mShortVibeId);
				mGestureOverlay.invalidate();

				// Only a real change is spoken, and the next check is then posted by
				// onSpeechComplete rather than here. With a single action the index never changes,
				// so nothing is spoken.
				if (mCurrentAction != action) {
					mCurrentAction = action;
					mWaitingForSpeech = true;
					Log.i(TAG, "Speaking:" + mActionItems[action].getActionName().getText());
					Log.d(TAG + "A", "handleActionModeUpdate");
					mSoltaLin.speak(mActionItems[action].getActionName(),ACTION_SPEECH_PROPERTIES);
				}
			}
		}
	}

	@Override
	public void onSpeechComplete() {
		// A long touch fires only if no non-zero event arrived between gesture start and the end
		// of the first spoken name.
		if (mLongTouchEnabled)
			startLonghTouch();
		mLongTouchEnabled = false;
		
		// Resume direction checks a while after the speech ended; a pending
		// gesture finish is carried out now
		mWaitingForSpeech = false;
		if (mPendingGestureFinish)
			mGestureFinishHandler.sendEmptyMessage(0);
		mPendingGestureFinish = false;
		// Any queued check is replaced by one delayed WAIT_AFTER_SPEECH, so after each spoken name
		// the focus holds still for 1.5 s before it can move again.
		mDirectionCheckHandler.removeCallbacks(mUpdateTimeTask);
		mDirectionCheckHandler.postDelayed(mUpdateTimeTask,WAIT_AFTER_SPEECH);
	}

	public void onGestureStart() {
		Log.d(TAG + "A", "-onGestureStart");
		mInGesture = true;
		mIsLongTouchActive = false;
		mLongTouchEnabled = true;
		mGestureOverlay.invalidate();
		Log.i(TAG, "We have an action - post direction check");
		// Marking speech as pending keeps the check from stepping until this first name has been
		// spoken; onSpeechComplete then restarts the check.
		mWaitingForSpeech = true;
		Log.i(TAG, "Speaking:" + mActionItems[mCurrentAction].getActionName().getText());
		mSoltaLin.speak(mActionItems[mCurrentAction].getActionName(),
				DEFAULT_SPEECH_PROPERTIES);
	}

	public void onGestureChange(int g) {
		int lastDirection = mCurrentDirection;
		switch (g) {
		// Gesture code 5 maps to direction 1 (left) and code 1 to direction 7 (right); 20 closes
		// the screen and 25 ends the gesture without launching.
		case 5:
			mCurrentDirection = 1;
			Log.d("ray_dir", "onGestureChange left: " + mCurrentDirection);
			break;
		case 1:
			mCurrentDirection = 7;
			Log.d("ray_dir", "onGestureChange right: " + mCurrentDirection);
			break;
		case 20:
			finish();
			break;
		case 25:
			onGestureFinish(false);
			break;
		default:
			break;
		}
		// The overlay is redrawn only when the direction actually changed, so the arrow highlight
		// follows it.
		if (mCurrentDirection != lastDirection) {
			mGestureOverlay.invalidate();
		}
	}

	void gestureFinishAction() {
		Log.i(TAG, "gestureFinishAction");
		doAction(mCurrentAction);
		// Direction 0 after launching draws the knob as selected and stops the repeating check
		// from rescheduling.
		mCurrentDirection = 0;
		mGestureOverlay.invalidate();
	}

	public void onGestureFinish(boolean userSelect) {
		mInGesture = false;
		// Ends browsing at once, with no further steps, and a long vibration confirms it. A select
		// while a name is still being spoken is held in mPendingGestureFinish until
		// onSpeechComplete; a non-select only resets direction to 0.
		mDirectionCheckHandler.removeCallbacks(mUpdateTimeTask);
		mSoltaLin.vibratePattern(mLongVibeId);
		if (userSelect) {
			if (mWaitingForSpeech) {
				mPendingGestureFinish = true;
			} else {

				gestureFinishAction();
			}
		} else {
			mCurrentDirection = 0;
		}
	}

	private void doAction(int action) {

		Log.i(TAG, "doAction:" + action);
		mActionItems[action].launch(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Clears queued checks and a pending gesture start, then ends any active gesture without
		// launching.
		mDirectionCheckHandler.removeCallbacks(mUpdateTimeTask);
		mGestureStartHandler.removeMessages(0);
		if (mInGesture)
			onGestureFinish(false);
		mCurrentDirection = 0;
		invalidate();
	}
	
	/**
	 * Collects the spoken names of the menu items as strings and opens
	 * the help activity with them
	 */
	@Override
	public void onLongTouch() {
		// Marks the help as open, so the touch that ends this gesture does not also launch the
		// focused action.
		mIsLongTouchActive = true;
		String[] actionsArray = new String[mActionItems.length];
		for(int i=0; i<mActionItems.length; i++)
		{
			RaySpeechItem.SpeechResource ttsResource =  
				mActionItems[i].getActionName().getTTSResource(getApplicationContext());
			// Each entry joins the item's TTS strings with trailing spaces, e.g. [Open, mail]
			// gives "Open mail "; a missing or failed resource leaves an empty string.
			String ttsConcat = "";
			if (ttsResource != null && ttsResource.ok)
			{
				String[] ttsStrArray = ttsResource.result;
				for(String s : ttsStrArray) {
					ttsConcat += s + " ";
				}
			}
			actionsArray[i] = ttsConcat;
		}
		Intent helpIntent = getHelpIntent(actionsArray, 2);
		if (helpIntent != null)
			startActivity(helpIntent);
	}
	
	@Override
	protected void sayTitle() {
		// Plays a beep and then speaks the activity name, with cancel-previous turned off for the
		// name.
		mSoltaLin.speak(RaySpeechEffect.Beep.BEEP);
		sayActivityName();
	}
	
	abstract public String getActionsHeading();
	
	/**
	 * Say the name of the activity -- use only when you want the user to
	 * regain his bearings
	 */
	protected void sayActivityName() {
		RaySpeechProperties properties = new RaySpeechProperties();
		properties.setCancelPrevious(false);
		mSoltaLin.speak(getActivityName().getSpeechElements(), properties);
	}
	

}
