/*
 * Runs an eight-item star menu driven by gesture events: items sit on a square ring around a
 * center, each gesture event maps to a direction and each direction to an item index, and hovering
 * speaks that item's title. Releasing selects the hovered item, either launching its action at
 * once or storing it in mOnSpeechCompletionAction until the pending speech finishes. Hovering one
 * item for LONG_SELECT_TIMEOUT switches the release to that item's alternate action. onCreate must
 * size the menu before createMenuItems runs, and subclasses supply the entries through
 * fillMenuItems.
 */
package com.dalvirix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalvirix.menuactions.ActionLauncher;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechEffect;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechToken;

public abstract class RayStarActivity extends DalviRix {

	/**
	 * Slot count for mMenuItems and mMenuPositions; the position table and both direction mappings
	 * cover exactly eight.
	 */
	protected final static int DEFAULT_NUMBER_OF_MENU_ITEMS = 8;
	/**
	 * Distance from the center to an item, as a multiple of the item side; 1.6 leaves a gap of 0.6
	 * side between neighbouring items.
	 */
	private static final double MENU_ITEMS_DELTA = 1.6;
	/**
	 * Fraction of the shorter screen side the menu may span.
	 */
	private static final double MENU_MARGIN = 0.80;
	private static final String TAG = "RSA";

	/**
	 * Draw styles for drawMenu: REAL draws icons or thick outlines plus the control icon, GHOST
	 * draws thin dashed grey outlines and a circle.
	 */
	class MenuType{
		public final static int GHOST = 1;
		public final static int REAL = 2;
	}

	/**
	 * One slot: spoken title, action run on selection, optional icon key, and an alternate title
	 * and action offered after a long hover.
	 */
	public class MenuItem{
		public RaySpeechItem menuTitle;
		public RaySpeechItem alternateTitle;
		public ActionLauncher action;
		public String iconId;
		public ActionLauncher alternateAction;
	}

	public class Position{
		public double x;
		public double y;

		Position(double inX, double inY){
			x = inX;
			y = inY;
		}

		boolean equals(Position point){
			return point.x == this.x && point.y == this.y; 
		}
	}

	/**
	 * Side of each square item in pixels; set in onCreate before createMenuItems derives the ring
	 * radius from it.
	 */
	private double mMenuItemSideLength;
	
	private Position mMenuPosition;
	/**
	 * Current draw center of the menu; onGestureStart moves it under the finger and resetGhostMenu
	 * copies mMenuPosition back.
	 */
	private Position mGhostMenuPosition;
	private Handler mVibrationsHandler;
	private static final long ACTION_LOCK_DELAY = 50;
	private static final long LONG_SELECT_TIMEOUT = 5000;
	/**
	 * Set by onLongSelect so the next release runs selectAlternateAction; cleared by
	 * startLongSelect and after every selection.
	 */
	private boolean mIsExecuteAlternateAction = false;
	
	/**
	 * Message 0 fires onLongSelect LONG_SELECT_TIMEOUT ms after the last direction change unless a
	 * selection, event 25 or finishing removes it first.
	 */
	Handler mLongSelectHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			onLongSelect();
			super.handleMessage(msg);
		}
	};
	
	private static final long STAR_MENU_SPEECH_DELAY = 50;

	/**
	 * Action deferred until onSpeechComplete; while it is non-null, both select methods ignore new
	 * releases.
	 */
	private ActionLauncher mOnSpeechCompletionAction = null;
	private boolean mDrawGhost = true;
	protected MenuItem[] mMenuItems = null;
	protected Position[] mMenuPositions = null;
	/**
	 * Lies outside every direction and item index; directionToItem turns it into -1.
	 */
	protected static final int INVALID_INT_VALUE = -15;

	/**
	 * Item whose title was spoken last; selectAction compares the released item against it.
	 */
	private int mLastSpoken = INVALID_INT_VALUE;

	/**
	 * Events 110–113 and 120–123 snap the ghost menu back to the screen center before the
	 * superclass handles them.
	 */
	@Override
	public void preProcessEvent (RayUIEvent event) {
		switch(event.getEvent()){
		case 110:
		case 111:
		case 112:
		case 113:
		case 120:
		case 121:
		case 122:
		case 123:
			resetGhostMenu();
			break;
		}
		super.preProcessEvent(event);
	}
	
	@Override
	public void processEvent(RayUIEvent rayUIEvent) {
		switch(rayUIEvent.getEvent()){
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			// Gesture events 1–8. Inside the area a new direction is announced; after a cancel
			// left the direction at 0, the first differing event only clears mIsCancel, and the
			// next one is announced.
			if(!mUiAggregator.isCurrentOutSideOfArea()) {
				if(mCurrentDirection != convertGestureToDirection(rayUIEvent.getEvent())){
					if(!(mIsCancel && mCurrentDirection == 0)) {
						onGestureChange(convertGestureToDirection(rayUIEvent.getEvent()));
					}
					mIsCancel = false;
				}
			} else {
				// Leaving the area speaks the cancel token once, guarded by mIsCancel, and clears
				// the direction so a release there selects nothing.
				if(!mIsCancel) {
					mIsCancel = true;
					mSoltaLin.speak(RaySpeechToken.Actions.CANCEL_DO);
					mCurrentDirection = 0;
				}
				
			}
			break;
			
		case 12:
			// Touch down starts the superclass long-touch handling and moves the menu under the
			// finger.
			startLonghTouch();
			onGestureStart();
			break;
		case 19:
			resetGhostMenu();
			// Direction 0 maps to -1, so a release without a hover, or after a cancel, launches
			// nothing.
			int actionItem = directionToItem(mCurrentDirection);
			Log.i(RayStarActivity.TAG, "Direction:" + mCurrentDirection + " actionItem:" + actionItem);
			if(actionItem != -1){
				if(!mIsExecuteAlternateAction) {
					selectAction(actionItem);
				}
				else {
					selectAlternateAction(actionItem);
				}
			}
			mCurrentDirection = 0;
			break;
		case 20:
			handleFinishGesture();
			break;
		case 25:
			// Event 25 abandons the gesture: timer stopped, no direction, menu recentred.
			mLongSelectHandler.removeMessages(0);
			mCurrentDirection = 0;
			resetGhostMenu();
			break;
		}

	}

	protected void handleFinishGesture() {
		mLongSelectHandler.removeMessages(0);
		finish();
	}

	/**
	 * Combined with directionToItem, gesture event g always lands on item g-1; for example, event
	 * 5 gives direction 1 and item 4. Unknown events give 0.
	 */
	private int convertGestureToDirection(int event) {
		Log.i(RayStarActivity.TAG, "Convert from:" + event);
		int rtn;
		switch(event){
		case 1:
			rtn = 7;
			break;
		case 2:
			rtn = 6;
			break;
		case 3:
			rtn = 5;
			break;
		case 4:
			rtn = 3;
			break;
		case 5:
			rtn = 1;
			break;
		case 6:
			rtn = 2;
			break;
		case 7:
			rtn = 4;
			break;
		case 8:
			rtn = 8;
			break;
		default:
			rtn = 0;
		}
		return rtn;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		registerIcon("control", false, "control_reg");
		registerIcon("control", true, "control_sel");
		registerIcon("empty", false, "empty_box_reg");
		registerIcon("empty", true, "empty_box_sel");
		
		int width = SoltaLin.getDisplayWidth(this);
		int height = SoltaLin.getDisplayHeight(this);
		double maxSide = 0;

		if (width < height)
			maxSide = width * MENU_MARGIN;
		else
			maxSide = height * MENU_MARGIN;

		// Example: a 480x800 screen gives maxSide 384, an item side of about 89.3 and a ring
		// radius of about 142.9, so the outer item edge sits about 187.5 px from the center,
		// inside half of maxSide.
		mMenuItemSideLength = maxSide / 4.3;
		// Two separate objects, so moving the ghost never moves the stored center.
		mMenuPosition = new Position(width/2.0, height/2.0);
		mGhostMenuPosition = new Position(width/2.0, height/2.0);
		createMenuItems();
		mDrawGhost = true;
		mCurrentDirection = 0;
		// onGestureChange removes and re-posts message 0 with a 50 ms delay, so rapid direction
		// changes vibrate once, after they settle.
		mVibrationsHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 0) {
					mSoltaLin.vibratePattern(mShortVibeId);
				}
			}
			
		};
	}
	
	@Override
	public void onDrawMenu(Canvas canvas) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setFilterBitmap(true);
		p.setDither(true);
		drawMenu(canvas, MenuType.REAL);
		
		// Both 0 and INVALID_INT_VALUE would map to item -1 and fail the array access, so the
		// highlight is skipped for them.
		if(mCurrentDirection != 0 && mCurrentDirection != INVALID_INT_VALUE) {
			int left;
			int top;
			left = (int) mGhostMenuPosition.x;
			top = (int) mGhostMenuPosition.y;
			int gestureIndex = directionToItem(mCurrentDirection);
			String iconId = mMenuItems[gestureIndex].iconId;
			// Icons are looked up by iconId, or by the title text when an item has none.
			if (iconId == null) iconId = mMenuItems[gestureIndex].menuTitle.getText();
			Bitmap thumb = getIcon(iconId, true);
			// Without a selected icon, the hovered item is marked by a green dot of radius 10 at
			// its center.
			if (thumb == null) {
				p.setStrokeWidth(1);
				p.setStyle(Paint.Style.FILL);
				p.setColor(Color.GREEN);
				
				canvas.drawCircle( (float)left + (float)mMenuPositions[gestureIndex].x,
						(float)top + (float)mMenuPositions[gestureIndex].y,
						10,
						p );
			}
			else {
				// Shift from the item center to the top-left corner so the square bitmap is
				// centered on the item.
				left = (int) ((float)left + (float)mMenuPositions[gestureIndex].x
						- mMenuItemSideLength /2);
				top = (int) ((float)top + (float)mMenuPositions[gestureIndex].y
						- mMenuItemSideLength /2);
				Rect inRect = new Rect(left, top, (int)(left + mMenuItemSideLength), (int)(top + mMenuItemSideLength));
				canvas.drawBitmap(thumb, null, inRect, p);
			}
		}
		super.onDrawMenu(canvas);
	}
	
	public void onGestureStart() {
		if(mUiAggregator.mFingerDownPoint != null){
			mGhostMenuPosition.x = mUiAggregator.mFingerDownPoint.x;
			mGhostMenuPosition.y = mUiAggregator.mFingerDownPoint.y;
		}
		mGestureOverlay.invalidate();
	}

	public void onGestureChange(int direction) {
		Log.i(RayStarActivity.TAG, "Gesture changed:" + direction);
		// Each direction change restarts the long-select timer, so the 5 s count applies to the
		// item currently hovered.
		mCurrentDirection = direction;
		startLongSelect();
		RaySpeechProperties props = new RaySpeechProperties();
		props.setDelay(RayStarActivity.STAR_MENU_SPEECH_DELAY);
		// Completion calls onSpeechComplete, which launches any deferred action.
		props.setOnSpeechCompleteListener(this);
		mSoltaLin.speak(mMenuItems[directionToItem(mCurrentDirection)].menuTitle,props);
		mLastSpoken = directionToItem(direction);
		mVibrationsHandler.removeMessages(0);
		mVibrationsHandler.sendEmptyMessageDelayed(0, 50);
		mGestureOverlay.invalidate();
	}

	/**
	 * Stops both timers, recentres the menu and leaves the direction at INVALID_INT_VALUE, which
	 * onDrawMenu treats as no highlight.
	 */
	public void onGestureFinish() {
		mLongSelectHandler.removeMessages(0);
		mVibrationsHandler.removeMessages(0);
		mCurrentDirection = itemToDirection(mLastSpoken);
		resetGhostMenu ();		
		mCurrentDirection = INVALID_INT_VALUE;
		mGestureOverlay.invalidate();
	}
	
	@Override
	public void onSpeechComplete(){
		Log.i(RayStarActivity.TAG, "On Speech complete");
		// Launches the action stored by a select method once speech ends, then clears it so new
		// releases are accepted again.
		if(mOnSpeechCompletionAction != null) {
			Log.v(RayStarActivity.TAG, "launching action");
			mSoltaLin.vibratePattern(mLongVibeId);
			mOnSpeechCompletionAction.launch(null);
			mOnSpeechCompletionAction = null;
		}
	}

	public void doAction(int actionIdentifier) {
		mLastSpoken = actionIdentifier;
	}

	/**
	 * Must put a non-null MenuItem in each of the eight slots; createMenuItems dereferences every
	 * slot right after this call.
	 */
	protected abstract void fillMenuItems();

	void createMenuItems() {
		mMenuItems = new MenuItem[DEFAULT_NUMBER_OF_MENU_ITEMS];
		mMenuPositions = new Position[DEFAULT_NUMBER_OF_MENU_ITEMS];
		double delta = mMenuItemSideLength * MENU_ITEMS_DELTA ;

		fillMenuItems();
		
		// Untitled items get the EMPTY token, which onLongTouch skips and whose text serves as the
		// icon key.
		for( int i = 0;i < DEFAULT_NUMBER_OF_MENU_ITEMS; i++ ) {
			if(mMenuItems[i].menuTitle == null) {
				mMenuItems[i].menuTitle = RaySpeechToken.System.EMPTY;
			}
		}

		// Offsets run clockwise on screen, where y grows downward: item 0 right, 2 below, 4 left,
		// 6 above, odd items on the diagonals.
		mMenuPositions[0] = new Position ( delta, 0 );
		mMenuPositions[1] = new Position ( delta, delta );
		mMenuPositions[2] = new Position ( 0, delta );
		mMenuPositions[3] = new Position ( -delta, delta );
		mMenuPositions[4] = new Position ( -delta, 0 );
		mMenuPositions[5] = new Position ( -delta, -delta );
		mMenuPositions[6] = new Position ( 0, -delta );
		mMenuPositions[7] = new Position ( delta, -delta );

	}

	void resetGhostMenu() {
		mGhostMenuPosition.x = mMenuPosition.x;
		mGhostMenuPosition.y = mMenuPosition.y;
	}

	/**
	 * If the released item is not the last one spoken, it is recorded and its action waits for
	 * onSpeechComplete; otherwise the method beeps, vibrates and launches now. Either way,
	 * alternate mode, the timer and the direction are cleared.
	 */
	void selectAction(int actionItem) {
		if(mOnSpeechCompletionAction == null){
			if( mLastSpoken !=  actionItem ){//Select action is moved to next speech completed
				Log.i(RayStarActivity.TAG,"Saving action:" + actionItem + " Last Spoken:" + mLastSpoken);
				doAction(actionItem);
				mOnSpeechCompletionAction = mMenuItems[actionItem].action;
	        }else{
	        	Log.i(RayStarActivity.TAG,"Performing action:" + actionItem);
	        	mSoltaLin.speak(RaySpeechEffect.Beep.SELECT);
	        	mSoltaLin.vibratePattern(mSelectVibeId);
	        	if(mMenuItems[actionItem].action != null){
	        		mMenuItems[actionItem].action.launch(this);
	        	}
	        }
			mIsExecuteAlternateAction = false;
			mLongSelectHandler.removeMessages(0);
			mCurrentDirection = 0;
		}
    }

	/**
	 * Draws the eight items around mGhostMenuPosition and the control icon at its center; for
	 * REAL, an item without an unselected icon falls back to an outline box.
	 */
	void drawMenu(Canvas canvas, int menuType) {
		mNameDrawer = new NameDrawer(getWindowManager().getDefaultDisplay(), canvas);
		Paint itemPaint = new Paint();
		itemPaint.setAntiAlias(true);
		itemPaint.setFilterBitmap(true);
		itemPaint.setDither(true);
		Rect outRect;
		double incrementX = 0;
		double incrementY = 0;

		incrementX = mGhostMenuPosition.x;
		incrementY = mGhostMenuPosition.y;

		if (menuType == MenuType.REAL) {
			itemPaint.setColor(Color.WHITE);
		} else {
			itemPaint.setColor(Color.GRAY);
			DashPathEffect dashPath = new DashPathEffect(new float[] { 2, 10 }, 1);
			itemPaint.setPathEffect(dashPath);
		}
		
		// Half the item side, used to build each fallback outline box.
		float max = (float)(mMenuItemSideLength / 2);

		for (int i = 0; i < DEFAULT_NUMBER_OF_MENU_ITEMS; i++) {
			float tmp1 = (float) mMenuPositions[i].x;
			float tmp2 = (float) mMenuPositions[i].y;
			Bitmap thumb;
			String iconId = mMenuItems[i].iconId;
			if (iconId == null) iconId = mMenuItems[i].menuTitle.getText();
			thumb = getIcon(iconId, false);
			if (menuType == MenuType.REAL && thumb != null) {
				int left;
				int top;
				// Ghost center plus item offset, minus half the side, gives the top-left of the
				// item square.
				left = (int) (tmp1 + incrementX - mMenuItemSideLength /2);
				top = (int) (tmp2 + incrementY -( mMenuItemSideLength /2));

				outRect = new Rect(left, top, (int) (left + mMenuItemSideLength), (int) (top + mMenuItemSideLength));
				canvas.drawBitmap(thumb, null, outRect, itemPaint);

				itemPaint.setStrokeWidth(1);
				itemPaint.setStyle(Paint.Style.FILL);
				itemPaint.setTextSize( mNameDrawer.titleSize * 0.85f );
				itemPaint.setTextAlign( Paint.Align.CENTER );
				itemPaint.getFontMetrics();
				if (directionToItem(mCurrentDirection) != i)
					itemPaint.setColor(Color.rgb(107, 107, 107));
				else
					itemPaint.setColor(Color.rgb(192, 192, 192));
			}
			else {
				RectF boundingBox = new RectF((float) incrementX + tmp1 - max, (float) incrementY + tmp2 - max,
						(float) incrementX + tmp1 + max, (float) incrementY + tmp2 + max);
				itemPaint.setStyle(Paint.Style.STROKE);
				if (menuType == MenuType.REAL) {
					itemPaint.setStrokeWidth(3);
				} else {
					itemPaint.setStrokeWidth(1);
				}
				itemPaint.setColor(Color.WHITE);
				
				canvas.drawRoundRect(boundingBox, 10, 10, itemPaint);
				itemPaint.setStrokeWidth(1);

				itemPaint.setTextAlign( Paint.Align.CENTER );
				itemPaint.setStyle(Paint.Style.FILL);
				itemPaint.setTextSize( mNameDrawer.titleSize * 0.85f );
			}
		}
		if (menuType == MenuType.REAL) {
			Bitmap thumb;
			// The selected control icon is shown whenever mCurrentDirection is not 0.
			if (mCurrentDirection == 0)
				thumb = getIcon("control", false);
			else
				thumb = getIcon("control", true);
			int left;
			int top;
			left = (int) ((float)mGhostMenuPosition.x - mMenuItemSideLength /2);
			top = (int) ((float)mGhostMenuPosition.y - mMenuItemSideLength /2);
			Rect inRect = new Rect(left, top, (int)(left + mMenuItemSideLength), (int)(top + mMenuItemSideLength));
			canvas.drawBitmap(thumb, null, inRect, itemPaint);
		}
		else {
			itemPaint.setColor(Color.rgb(107, 107, 107));
			canvas.drawCircle((int)mGhostMenuPosition.x, (int)mGhostMenuPosition.y, 30, itemPaint);
		}
	}

	/**
	 * Inverse of itemToDirection; any value outside 1–8, including INVALID_INT_VALUE, gives -1,
	 * which callers must check before indexing.
	 */
	public int directionToItem(int direction) {
		Log.i(RayStarActivity.TAG, "directionToItem:" + direction);
		int rtn;
		switch(direction) {
		case 1:
			rtn = 4;
			break;
		case 2:
			rtn = 5;
			break;
		case 3:
			rtn = 3;
			break;
		case 4:
			rtn = 6;
			break;
		case 5:
			rtn = 2;
			break;
		case 6:
			rtn = 1;
			break;
		case 7:
			rtn = 0;
			break;
		case 8:
			rtn = 7;
			break;
		default:
			Log.v(RayStarActivity.TAG, "Invalid direction");
			rtn = -1;
		}
		return rtn;
	}

	/**
	 * Maps item indices back to directions, for example item 4 to direction 1; an invalid item
	 * gives 0.
	 */
	public int itemToDirection(int item) {
		int rtn;
		switch (item) {
		case 0:
			rtn = 7;
			break;
		case 1:
			rtn = 6;
			break;
		case 2:
			rtn = 5;
			break;
		case 3:
			rtn = 3;
			break;
		case 4:
			rtn = 1;
			break;
		case 5:
			rtn = 2;
			break;
		case 6:
			rtn = 4;
			break;
		case 7:
			rtn = 8;
			break;
		default:
			Log.e(RayStarActivity.TAG, "Invalid item");
			rtn = 0;
		}
		return rtn;
	}

	@Override
	public void onLongTouch() {
		// One help string per slot: null for EMPTY items, otherwise the TTS pieces each followed
		// by a space, so ["Open", "mail"] gives "Open mail "; an unresolved resource gives an
		// empty string.
		String[] actionsArray = new String[mMenuItems.length];
		int i = 0;
		
		for ( MenuItem mi : mMenuItems ) {
			String ttsConcat = null;
			
			if ( !mi.menuTitle.getToken().equals( RaySpeechToken.System.EMPTY.getToken() ) ) {
				RaySpeechItem.SpeechResource ttsResource = mi.menuTitle.getTTSResource(getApplicationContext());
				ttsConcat = "";
				
				if ( ttsResource != null && ttsResource.ok == true ) {
					for ( String s : ttsResource.result )
						ttsConcat += s + " ";
				}
			}
				
			actionsArray[i++] = ttsConcat;
		}
		
		// A null intent starts nothing.
		Intent intent = getHelpIntent(actionsArray, 1 );
		if ( intent != null )
			startActivity(intent);
	}
	
	/**
	 * Same flow as selectAction, but with the alternate action.
	 */
	void selectAlternateAction(int actionItem) {
		if(mOnSpeechCompletionAction == null){
			if( mLastSpoken !=  actionItem ){//Select action is moved to next speech completed
				Log.i(RayStarActivity.TAG,"Saving action:" + actionItem + " Last Spoken:" + mLastSpoken);
				doAction(actionItem);
				mOnSpeechCompletionAction = mMenuItems[actionItem].alternateAction;
	        }else{
	        	Log.i(RayStarActivity.TAG,"Performing action:" + actionItem);
	        	mSoltaLin.speak(RaySpeechEffect.Beep.SELECT);
	        	mSoltaLin.vibratePattern(mSelectVibeId);
	        	if(mMenuItems[actionItem].alternateAction != null){
	        		mMenuItems[actionItem].alternateAction.launch(this);
	        	}
	        }
			mIsExecuteAlternateAction = false;
			mLongSelectHandler.removeMessages(0);
			mCurrentDirection = 0;
		}
    }


	/**
	 * Re-arms the 5 s timer and drops any pending alternate mode.
	 */
	public void startLongSelect() {
		mIsExecuteAlternateAction = false;
		mLongSelectHandler.removeMessages(0);
		mLongSelectHandler.sendEmptyMessageDelayed(0, LONG_SELECT_TIMEOUT);
	}

	public void onLongSelect() {
		// Runs on the timer and indexes by mLastSpoken, which the preceding onGestureChange
		// recorded. Only items that have both an alternate title and an alternate action switch
		// the release to alternate mode and announce it.
		if(mMenuItems[mLastSpoken].alternateTitle != null && mMenuItems[mLastSpoken].alternateAction != null) {
			mIsExecuteAlternateAction  = true;
			RaySpeechProperties props = new RaySpeechProperties();
			props.setDelay(RayStarActivity.STAR_MENU_SPEECH_DELAY);
			props.setOnSpeechCompleteListener(this);
			mSoltaLin.speak(mMenuItems[mLastSpoken].alternateTitle,props);
		}
	}

}
