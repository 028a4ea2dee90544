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
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.soltalin.SoltaLin;
import com.tallanex.speech.RayNameItem;
import com.tallanex.speech.RaySpeechEffect;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechNumber;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechToken;

import java.util.ArrayList;

public abstract class RayListActivity extends DalviRix implements RayMenuPainter {
	
    private static final String TAG = "RLA";
    private static final long DIRECTION_CHECK_INTERVAL = 100L;
    /** delay after finger down before the gesture (browsing) starts */
    private static final int START_BROWSING_DELAY = 300;
    private static final int MAX_LIST_ITEM_STRING_LENGTH = 32;
	/** minimum num of items in list to apply automatic sorting */
    private static final int LIST_SIZE_TO_FORCE_BROWSING = 20;
    private static final int COLOR_WHITE = Color.rgb(255, 255, 255);
    private static final long WAIT_AFTER_SPEECH = 1000L;
    /** ratio between display height and arrow-icons */
    private static final int MAGIC_ARROW_ICONS_RATIO = 8;
    
    /** true to avoid automatic sorting for list - might be desirable to avoid non-language specific lists from 
     * being condensed. Should be called once at the beginning of onCreate. should be static, so it not get reset. */
    private static boolean mKeepSortingAsIs = false;
    
    final public static String PHRASE_LIST = "list";
    private SparseArray<RaySpeechToken> mSoundMap;
    private SparseIntArray mVibrationMap;
    
    /**
     * Slot in mListItems, including the placeholder slot.
     */
    private int mCurrentItem = 0;
    private int mNextItem = 0;
    /** true is current item status is remain on last position and not increment */
    private boolean isStayOnCurrentItem = false;
    /**
     * True from the moment an item is spoken until the next update step.
     */
    boolean mWaitingForSpeech = false;
    
    /** current direction of organum touch Pad */
    protected int mCurrentDirection = -1;
    /**
     * Contains every item plus one previous-screen placeholder at mPrevScreenItem. The length is
     * never 0 after setListItems.
     */
    private RayNameItem[] mListItems;
	
    /** List sorting - specify if list should be sorted and how*/
   	private RayListSorting mListSorting;
   	/**
   	 * Maps each slot of mListItems to the index in the list passed to setListItems and is shifted
   	 * in step with it.
   	 */
   	private int[] mOriginalArrayIndexes;
   	
   	
   	/** list of ray name items, used by search mechanism*/
   	private RayNameItem[] mOriginalItems;
   	
   	/** original index array aligned with mOriginalItems, used by search mechanism */
   	private int[] mOriginalItemsIndexes;
    
    /** List of indexes on filtered items. filtered by search*/
    private int[] mFilteredArrayIndexes;
   	
   	/** If list is filtered by search */
   	private boolean mIsFiltered;
   	
    /** size of arrow icon */
    private int mArrowIconSize = 0;
    private Runnable mUpdateTimeTask;
    private Handler mHandler;
    /** is organum current in gesture */
    boolean mInGesture = false;
    /** post this handler in gesture started. In case event comes before this event is executed, async handling is needed*/
    Handler mGestureStartHandler = new Handler() {        
        public void handleMessage(Message msg) {
        	Log.i(TAG, "mGestureStartHandler handleMessage");
			onGestureStart();
            super.handleMessage(msg);
        }
    };
    /** true is after long touch event was detected */
    protected boolean mIsLongTouchActive = false;
    /**
     * True from gesture start until the first item is spoken.
     */
    boolean mFirstGesture = false;
    
    /** in case that while speek event arrive long touch, do not start long touch action, 
     * but set this variable to true and start long touch in on speech end */
    boolean mLongTouchEnabled = false;
    
    /** Number of items showen in screen */
    int mItemsInScreen;
    
    /** screen item number for previous screen' item, we keep this item, to be able to jump from prev screen
     * to current screen in long item lists. In short lists it always be same as current item */
    private int mPrevScreenItem;
    
    /** true while browsing the list by sorting indexes instead of by items */
    private boolean mIsBrowseIndexes;
    
    /** true while a user selection is pending on speech in progress */
    boolean mPendingGestureFinish = false;

    private static final String ACTION_KEYBOARD = "com.ray.KEYBOARD";
    
    private static final int REQUEST_SEARCH = 9001;
	
	@Override
	/***
	 * auxiliary method to process organum events.
	 */
	public void processEvent(RayUIEvent event)
	{
        Log.i(TAG, "Event:" + RayUiAggregator.getStringForEvent(event.getEvent()));
        // Any non-zero event cancels a long touch that was deferred until speech end.
        if (event.getEvent() != 0)
        {
        	mLongTouchEnabled = false;
        }

        switch(event.getEvent())
        {
            case RayUiAggregator.EVENT_FINGER_DOWN:            	           	            
				Log.i(TAG, "RayUiAggregator.EVENT_FINGER_DOWN");
				// Browsing starts only after the finger rests for 300 ms. An earlier touch or
				// select removes this message, so a quick tap does not start a gesture.
				mGestureStartHandler.sendEmptyMessageDelayed(0, START_BROWSING_DELAY);
				break;
				
            case RayUiAggregator.EVENT_TOUCH:
            case RayUiAggregator.EVENT_SELECT:
            	Log.i(TAG, "RayUiAggregator.EVENT_TOUCH EVENT_SELECT");
            	mGestureStartHandler.removeMessages(0);
				/** if we were in gesture when finger up, then finish gesture and select */
				if (mInGesture)
				{
					Log.i(TAG, "if (mInGesture)");
					/** finish gesture and perform selection based on last direction */
					onGestureFinish(mIsLongTouchActive ? false : true);
					mIsLongTouchActive = false;
					mCurrentDirection = -1;
				}
                break;
                
            case RayUiAggregator.EVENT_CANCEL:
            case RayUiAggregator.EVENT_GESTURE_SWIPE_LEFT:
            case RayUiAggregator.EVENT_GESTURE_SWIPE_RIGHT:
            case RayUiAggregator.EVENT_GESTURE_SWIPE_DOWN:
            case RayUiAggregator.EVENT_GESTURE_SWIPE_UP:
            	/** finish gesture without selection */
            	onGestureFinish(false);
            	break;
            	
	        case RayUiAggregator.EVENT_SECOND_FINGER_DOWN:
	        	Log.i(TAG, "RayUiAggregator.EVENT_SECOND_FINGER_DOWN");
	        	if (mListSorting != null)
            	{
					mIsBrowseIndexes = true;
            	}
	        	break;
	        	
            case RayUiAggregator.EVENT_SECOND_FINGER_UP:
            	Log.i(TAG, "RayUiAggregator.EVENT_SECOND_FINGER_UP");
            	
            	if (mListSorting != null)
            	{
            		mIsBrowseIndexes = false;
            	}
            	// Resumes stepping at once in normal item mode after index browsing.
            	mHandler.post(mUpdateTimeTask);
            	break;
            	
            case RayUiAggregator.EVENT_GESTURE_DOUBLE_SWIPE_LEFT:
            	/** leave the list */
            	mHandler.removeCallbacksAndMessages(null);
            	mGestureStartHandler.removeMessages(0);
            	finish();
            	break;
            	
            case RayUiAggregator.EVENT_GESTURE_DOUBLE_SWIPE_RIGHT:
            	/** open the search keyboard */
            	mHandler.removeCallbacksAndMessages(null);
            	mGestureStartHandler.removeMessages(0);
            	search();
            	break;

            default:
            	if (mUiAggregator.isCurrentOutSideOfArea()) 
            	{
            		/** if we already raised cancel, then not repeat */
            		if (!mIsCancel) 
            		{
            			mIsCancel = true;  
            			/** if user intended to cancel then clear last direction*/
            			mCurrentDirection = 0;
            			mSoltaLin.speak(RaySpeechToken.Actions.CANCEL_DO);
            		}
            		            		
				}
            	else
            	{
            		mIsCancel = false;
            		onGestureChange(event.getEvent());
            	}

                break;
        }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mIsBrowseIndexes = false;
		createData(getIntent());
		// Example: a display 800 px high gives 100 px icons.
		mArrowIconSize = SoltaLin.getDisplayHeight(this)/MAGIC_ARROW_ICONS_RATIO;
		mHandler = new Handler();
		
	    registerIcon("control", false, "control_reg");
	    registerIcon("control", true, "control_sel");
	    registerIcon("down", false, "arrow_down_reg");
	    registerIcon("down", true, "arrow_down_sel");
	    registerIcon("up", false, "arrow_up_reg");
	    registerIcon("up", true, "arrow_up_sel");
	    
	    /** 
	     * initialize the vibration map - Key is the direction (5 down, 4 up) and vibration is from the vibration pattern 
	     */
	    mVibrationMap = new SparseIntArray();
	    int vibe = mSoltaLin.insertVibePattern(".-");
	    mVibrationMap.put(5, vibe);
	    vibe = mSoltaLin.insertVibePattern("-.");
	    mVibrationMap.put(4, vibe);
	    
	        
	    /** initialize the sounds */
	    mSoundMap = new SparseArray<RaySpeechToken>();
	    mSoundMap.put(5, RaySpeechEffect.Beep.DOWN);
	    mSoundMap.put(4, RaySpeechEffect.Beep.UP);
	    
	    
	    /**
	     * initialize the directions checker - this task checks the current direction and 
	     * calls the list update function  
	     */
	    mUpdateTimeTask = new Runnable()  {
	    	 public void run() {
	    		 mHandler.removeCallbacks(this);
	    		 handleListModeUpdate();
	    	 }
	    
	    };
	    mUiAggregator.setDialerMode(true);
	}
	
	/**
	 * Set the list of items
	 * @param listItems
	 */
	protected void setListItems(RayNameItem[] listItems)
	{	
		if(listItems != null){
			if (mListSorting == null // no external list sortings object
					&& listItems.length >= LIST_SIZE_TO_FORCE_BROWSING // enough items in list to sort 
					&& !mKeepSortingAsIs // no decision to avoid sorting
					)
			{
				mListSorting = new RayListSortingAB();
			}
			
			if (mListSorting != null)
			{
				// The sorting object returns the order; otherwise positions map to themselves (0,
				// 1, 2, ...).
				mOriginalArrayIndexes = mListSorting.setIndexes(listItems);
			}
			else
			{
				mOriginalArrayIndexes = new int [listItems.length];
				for (int i=0; i < listItems.length; ++i)
				{
					mOriginalArrayIndexes[i] = i;
				}
			}
			
			
			/*
			 * Allocate items array
			 * We add one extra item for prev screen
			 */
			mListItems = new RayNameItem[listItems.length+1];
			
			/* Copy items for sorted array */
			System.arraycopy(listItems, 0, mListItems, 0, listItems.length);
		
			/* Create place holder for previous screen item */
			mListItems[mListItems.length-1] = new RayNameItem(
					mSoltaLin.getText(RaySpeechToken.Actions.PREV_SCREEN), 
					RaySpeechToken.Actions.PREV_SCREEN);;
	
		/* Add placeholder for prev screen in original items */
			if(mOriginalArrayIndexes != null){
				int [] temp = mOriginalArrayIndexes;
				mOriginalArrayIndexes = new int [temp.length+1];
				System.arraycopy(temp, 0, mOriginalArrayIndexes, 0, temp.length);
				// The placeholder maps to its own slot index, e.g. 5 for a five-item list.
				mOriginalArrayIndexes[mOriginalArrayIndexes.length-1] = mListItems.length-1;
			}
			else{
				/* 
				 * no orig index array, set orig index to be same order as current arr 
				 */
				mOriginalArrayIndexes = new int [mListItems.length];
				for (int i=0;i < mOriginalArrayIndexes.length; i ++){
					mOriginalArrayIndexes[i] = i; 
				}
			}
				
				
		}
		else{
			/*
			 * Create place holder for previous screen item 
			 *
			 */
			mListItems = new RayNameItem[1];
			// With no items, the placeholder is the only slot and also announces the empty list.
			mListItems[mListItems.length-1] = new RayNameItem(
					mSoltaLin.getText(RaySpeechToken.Actions.PREV_SCREEN), 
					new RaySpeechItem[]{RaySpeechToken.Actions.PREV_SCREEN, RaySpeechToken.UI.EMPTY_LIST});
		}
		mIsFiltered = false;
		// Starts with the placeholder in the last slot. The call below then moves it to just
		// before the current item, or leaves it last when current is 0.
		mPrevScreenItem = mListItems.length-1;
		movePrevIndexAccordingToCurrentItem();
	}
	
	/**
	 * Set the list of items using explicit list sorting
	 * @param listItems
	 * @param pListSorting
	 */
	protected void setListItems(RayNameItem[] listItems, RayListSorting pListSorting)
	{
		// Setting the sorting first keeps setListItems from choosing the automatic
		// RayListSortingAB.
		mListSorting = pListSorting;
		setListItems(listItems);
	}

	/**
	 * Return the list of items
	 * @return
	 */
	protected RayNameItem[] getListItems()
	{
		return mListItems;
	}

	
	/**
	 * Return the selected item
	 * @return
	 */
	protected RayNameItem getSelectedItem()
	{
		return mListItems[mCurrentItem];
	}

	@Override
	public void onDrawMenu(Canvas canvas)
	{
		super.onDrawMenu(canvas);
		
	    int width = SoltaLin.getDisplayWidth(this);
	    int height = SoltaLin.getDisplayHeight(this);
	    
		// Dark background for the list area
	    Paint paint = new Paint();
	    paint.setColor(Color.rgb(0x22, 0x22, 0x22));
	    paint.setStyle(Paint.Style.FILL);
	    canvas.drawRect(0, mNameDrawer.getTitleUnderlineHeight(), width, height/2, paint);
	
	    // Double underline
		paint.setColor(Color.rgb(0x55, 0x55, 0x55));
		canvas.drawLine(0, mNameDrawer.getTitleUnderlineHeight(), width, mNameDrawer.getTitleUnderlineHeight(), paint);
		canvas.drawLine(0, height/2, width, height/2, paint);
	    
	    drawItems(canvas);
		drawGesture(canvas);
		
	}

	private void drawGesture(Canvas canvas)
	{
		
		/** take pen ready for storke */
		Paint paint = new Paint();
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		Bitmap bitmapCtrl;
		if  (mCurrentDirection == -1)
		{
			bitmapCtrl = getIcon("control", false);
		}
		else
		{
			bitmapCtrl = getIcon("control", true);
		}
		
		/** draw center control dot */
		int gestureCircleX = canvas.getWidth() * 1/2 - mArrowIconSize/2; /* horizontal*/
		// Control centred at three quarters of the height. Example: 480x800 with 100 px icons puts
		// its corner at (190, 550).
		int gestureCircleY = canvas.getHeight() * 3/4 - mArrowIconSize/2; /* vertical*/
		
		drawBitmapWithSize(bitmapCtrl, canvas, gestureCircleX, gestureCircleY, mArrowIconSize);
        Bitmap bitmapUp = getIcon("up", mCurrentDirection == 4);
        Bitmap bitmapDown = getIcon("down", mCurrentDirection == 5);
		
		/** draw arrows icons */
		if (bitmapUp != null)
		{
			int left = canvas.getWidth()/2 - mArrowIconSize/2;
			// Arrows sit a quarter icon clear of the control. Example: up at top 425 and down at
			// top 675 for the numbers above.
			int top = gestureCircleY - (mArrowIconSize + mArrowIconSize/4);
			
			drawBitmapWithSize(bitmapUp, canvas, left, top, mArrowIconSize);
		}
		
		if (bitmapDown != null)
		{
			int left = canvas.getWidth()/2 - mArrowIconSize/2;
			int top = gestureCircleY + mArrowIconSize + mArrowIconSize/4;
			
			drawBitmapWithSize(bitmapDown, canvas, left, top, mArrowIconSize);
		}
	}
	
	private void drawBitmapWithSize(Bitmap bmp, Canvas canvas, int left, int top, int size)
	{
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		Rect r = new Rect(left,top, left + size, top + size);
		
		canvas.drawBitmap(bmp, null, r, paint);
	}
	
	public void onLongTouch()
	{
		mIsLongTouchActive  = true;
		
		int len = 0;
		// The count passed excludes the placeholder.
		if(mListItems != null && mListItems.length >= 2)
		len = mListItems.length -1 ;
		Intent intent = getHelpIntent(len, 3);
		if(intent != null)
		startActivity(intent);
	}
	
	
	protected void sayTitle(){
		mSoltaLin.speak(RaySpeechEffect.Beep.BEEP);
		sayActivityName();
		
		RaySpeechProperties properties = new RaySpeechProperties();
		properties.setCancelPrevious(false);
		properties.setOnSpeechCompleteListener(new SoltaLin.OnSpeechCompleteListener() {
			
			public void onSpeechComplete() {
				onAnnouncementCompelte();
				
			}
		});
		/* the last list item is the previous-screen placeholder, so it is not counted */
		int len = 0;
		if(mListItems != null && mListItems.length >= 2)
		len = mListItems.length -1 ;
		if(len > 1){
			mSoltaLin.speak(new RaySpeechItem[]{RaySpeechToken.UI.NUM_OF_ITEMS, new RaySpeechNumber(Integer.valueOf(len))}, properties);
		}
		else if(len == 1){
			mSoltaLin.speak(RaySpeechToken.UI.SINGLE_ITEM, properties);
		}
		else{
			mSoltaLin.speak(RaySpeechToken.UI.EMPTY_LIST, properties);
		}
	}
	
	protected void sayLocationInList(){
		RaySpeechProperties properties = new RaySpeechProperties();
		properties.setCancelPrevious(false);
		properties.setOnSpeechCompleteListener(new SoltaLin.OnSpeechCompleteListener() {
			
			public void onSpeechComplete() {
				onAnnouncementCompelte();
			}
		});
		
		int len = 0;
		if(mListItems != null && mListItems.length >= 2)
		len = mListItems.length -1;
		if(len > 1){
			// Position is spoken 1-based and only for two or more items.
			RaySpeechItem []speachLoc = new RaySpeechItem[]{RaySpeechToken.UI.CURRENT_ITEM, new RaySpeechNumber(Integer.valueOf(mCurrentItem + 1)), 
			RaySpeechToken.UI.FROM, new RaySpeechNumber(Integer.valueOf(len))};
			mSoltaLin.speak(speachLoc, properties);
		}
	}
	

	protected void onAnnouncementCompelte()
	{
		
	}
	
	
	protected void sayActivityName(){
		RaySpeechProperties properties = new RaySpeechProperties();
		properties.setCancelPrevious(false);
		mSoltaLin.speak(getActivityName().getSpeechElements(), properties);
	}
	
	
	/**
	 * Move to next item in list
	 * @return		Next item number in list
	 */
	protected int moveToNextItem()
	{
		int item = mCurrentItem;
		// On normal operation increment current
		if(!isStayOnCurrentItem){
			// The stay flag consumes one step without moving, then is cleared below.
			item++;
		}
		// Counts the placeholder slot too, so the wrap happens after it.
		if(item == mListItems.length)
		{
			item = 0;
			mCurrentItem = -1;
		}
		
		isStayOnCurrentItem = false;
		return item;
	}
	
	
	/**
	 * Move to previous item in list
	 */
	protected int moveToPreviousItem()
	{
		int item = mCurrentItem;
		if(!isStayOnCurrentItem){
			item--;
		}
		// Wraps from the first slot to the last.
		if(item == -1)
		{
			item = mListItems.length-1;
			mCurrentItem = -1;
		}
		
		isStayOnCurrentItem = false;
		return item;
		
	}
	
	protected int moveToSpesificItem(int itemNum){
		mCurrentItem = itemNum;
		int item = itemNum;
		
		// Out-of-range numbers wrap to 0 the same way moveToNextItem does.
		if(item >= mListItems.length){
			item = 0;
			mCurrentItem = -1;
		}
		isStayOnCurrentItem = false;
		return item;
	}
	
	@Override
	public void onSpeechComplete()
	{
		if (mLongTouchEnabled) {
			startLonghTouch();
		}
		mLongTouchEnabled = false;
		
		// Drops any queued step first so only one update is pending at a time.
		mHandler.removeCallbacks(mUpdateTimeTask);
		if (mInGesture)
		{
			long waitAfterSpeech = WAIT_AFTER_SPEECH;
			
			if (mSoltaLin.getSpeechSpeed() > 1.0f )
			{
				// The pause only shrinks for faster speech. Speed 2.0 gives 500 ms; any speed of
				// 1.0 or less keeps 1000 ms.
				waitAfterSpeech = (long)(waitAfterSpeech/mSoltaLin.getSpeechSpeed());
			}
			// When speech ends while the finger still holds a direction, the next step is
			// scheduled. This is what repeats browsing.
			mHandler.postDelayed(mUpdateTimeTask, waitAfterSpeech);
			
		}
		
	}

	private void selectItem()
	{
		// The placeholder slot acts as "previous screen" and leaves the activity instead of
		// selecting.
		if(mCurrentItem == mPrevScreenItem){
        	mHandler.removeCallbacksAndMessages(null);
        	finish();
		}
		else
		doItemSelection();
	}
	
	/**
	 * direction-changed interval handler, instead of doing itertion upon each event, we do it once 
	 * every time interval - of 100mSec 
	 */
	synchronized void handleListModeUpdate()
	{
		// Outside a gesture this task polls every 100 ms until a gesture begins.
		if (!mInGesture)
		{
			mHandler.postDelayed(mUpdateTimeTask, DIRECTION_CHECK_INTERVAL);
			
		}
		else
		{
			boolean refresh = false;
			mWaitingForSpeech = false;
			// A selection made while speech was pending is carried out here, before any further
			// stepping.
			if (mPendingGestureFinish)
			{
				selectItem();
				mPendingGestureFinish = false;
			}
			else {
				// After a cancel (finger outside the area) no step is taken until the finger
				// returns.
				if (!mIsCancel)
				{
					try
					{
						switch (mCurrentDirection)
						{
						
							case 4: // up
				            	/** if we are not in browse mode, then we move to previous item */
				            	if (!mIsBrowseIndexes)
				            	{
				            		mNextItem = moveToPreviousItem();
				            	}
				            	/** if we are in index browse mode, we move to prev list index */
				            	else if (mListSorting != null)
				            	{
				            		/* Stay on last item */
				            		isStayOnCurrentItem = true;
				            		/* If already on last - stay there 
				            		 * becouse the last item is the static page */
				            		if(mCurrentItem == mListItems.length-1) 
				            			mNextItem = mListSorting.moveToPreviousItem(mListItems[0].getText());
				            		else
				            			mNextItem = mListSorting.moveToPreviousItem(mListItems[mCurrentItem].getText());
				            	}
				            	else {
				            		/** if no indexes mode is set, then just move to next item */
				            		mNextItem = moveToNextItem();
				            	}
				            	refresh = true;
								break;
							case 5: // down
				            	/** if we are not in browse mode, then we move to next item */
				            	if (!mIsBrowseIndexes ) 
								{
									mNextItem = moveToNextItem();
				            	}
				            	/** if we are in index browse mode, we move to next list index */
								else if (mListSorting != null)
				            	{
				            		/* Stay on last item */
				            		isStayOnCurrentItem = true;
				            		/* If already on last - stay there 
				            		 * becouse the last item is the static page */
				            		if(mCurrentItem == mListItems.length-1) 
				            			mNextItem = mListSorting.moveToNextItem(mListItems[mCurrentItem-1].getText());
				            		else 
				            			mNextItem = mListSorting.moveToNextItem(mListItems[mCurrentItem].getText());
				            	}
				            	else {
				            		/** if no indexes mode is set, then just move to next item */
				            		mNextItem = moveToNextItem();
				            	}
				            	refresh= true;
								break;
							default:
								break;
						}
						
						if (refresh)
						{
							mCurrentItem = mNextItem;
							Log.d("mCurrentItem_L", "" + mCurrentItem);
							mGestureOverlay.invalidate();
							
							/** count loops, raise beep on loop*/
							if (mNextItem == 0)
							{
								mSoltaLin.speak(RaySpeechEffect.Beep.CYCLE);
							}
							iterateList(mNextItem == 0 ? true : false);
						}								
					}
					catch (ArrayIndexOutOfBoundsException e)
					{
						
					}				
				}
			}
		}
	}
	
	/**
	 * Called once touch is on screen
	 */
	public void onGestureStart()
    {
		/* once gesture - let long touch handle things*/
		mLongTouchEnabled = true;
		mIsLongTouchActive = false;
		// Flags are set before the first item is spoken. onGestureChange checks mFirstGesture to
		// avoid a duplicate step.
		mInGesture = true;
		mNextItem = mCurrentItem;
		mFirstGesture = true;
		Log.i(TAG, "OnGestureStart");
		mGestureOverlay.invalidate();
		
		
        Log.i(TAG, "We have a gesture - post direction check");
		mHandler.post(new Runnable(){

			public void run()
			{
				Log.d("dddebug", "iterateList start");
				iterateList(false);
					
			}
			
		});
    }

	public void onGestureChange(int g)
	{
		Log.i(TAG, "OnGestureChange:" + RayUiAggregator.getStringForEvent(g));
		// Direction codes: -1 none, 0 cancelled, 4 up, 5 down.
		int lastDirection = mCurrentDirection;
		
		switch (g)
		{
			case 3:
				/** direction down */
				mCurrentDirection = 5;
				break;
				
			case 7:
				/** direction up */
				mCurrentDirection = 4;
				break;
				
            case 110:
            	
            	/** finish gesture without selection */
            	onGestureFinish(false);
            	break;
			default:
				break;
		}
		
		
		if (mCurrentDirection != lastDirection)
		{
			/** repaint gesture canvas*/
			mGestureOverlay.invalidate();
			RaySpeechProperties properties = new RaySpeechProperties();
			properties.setCancelPrevious(false);
			mSoltaLin.speak(mSoundMap.get(mCurrentDirection), properties);
			
			// Posts a step only when no item speech is pending and the first item was already
			// spoken by onGestureStart; otherwise the list would move twice.
			if (mCurrentDirection != 0 && !mWaitingForSpeech && !mFirstGesture)
			{
				mHandler.postDelayed(mUpdateTimeTask, 0);
			}
		}
	}

	/**
	 * Iterate item list
	 */
	private void iterateList(boolean isFirst)
	{
		mFirstGesture = false;
		// Stays true until handleListModeUpdate runs. Meanwhile onGestureChange does not post a
		// step of its own.
		mWaitingForSpeech = true;
		/**
		 * speak the current item properties
		 */
		
		/** check if we are in index select mode */
		if (mIsBrowseIndexes && mListSorting != null)
		{
			RaySpeechItem[] labels = mListSorting.getIndexSpeech(mCurrentItem).getSpeechElements();
			
			int forcedLang = mListSorting.getIndexLang(mCurrentItem);
			for (int i=0; i < labels.length; ++i)
			{
				RaySpeechProperties properties = new RaySpeechProperties();
				
				if (i == labels.length-1)
				{
					// Only the last label reports completion, so onSpeechComplete fires once per
					// item.
					properties.setOnSpeechCompleteListener(this);
				}
				if (i == 0) { properties.setCancelPrevious(isFirst ? false : true); }
				else properties.setCancelPrevious(false);
				properties.setForcedLanguage(forcedLang);
				mSoltaLin.speak(labels[i], properties);
			}
		}
		else
		{
			int numOfElements = mListItems[mCurrentItem].getSpeechElements().length;
			
			for (int i=0; i < numOfElements ; ++i)
			{
				// The first element interrupts the previous item's speech, except after a cycle,
				// so the cycle beep is still heard.
				boolean cancel = (i == 0) ? ((isFirst) ? false : true) : false;
				// Only the last element registers this activity as the listener, driving
				// onSpeechComplete once per item.
				RayListActivity activity = i == numOfElements - 1 ? this : null;
				RaySpeechProperties properties = new RaySpeechProperties();
				properties.setCancelPrevious(cancel);
				properties.setOnSpeechCompleteListener(activity);
				mSoltaLin.speak(mListItems[mCurrentItem].getSpeechElements()[i], properties);
			}				
		}
		/** vibrate when moving up or down */
		if(mCurrentDirection == 5 || mCurrentDirection == 4){
			mSoltaLin.vibratePattern(mVibrationMap.get(mCurrentDirection));	
		}
		
		onItemChanged();
	}

	public void onGestureFinish(boolean userSelect)
	{
		/** gesture ended */
		mInGesture = false;
		Log.i(TAG, "update OnGestureFinish:" + userSelect);
		/**
		 * once touch pad is released this function is called
		 */
		
		if (userSelect)
		{
            /** send vibration */
            mSoltaLin.vibratePattern(mLongVibeId);
            
        	if (mWaitingForSpeech)
        	{
        		/** if waiting for speech, then don't cancel handler, sinnce speech handlers depend on
        		 * thread messages sent via this hanldler */
        		mPendingGestureFinish = true;
        		mHandler.removeCallbacks(mUpdateTimeTask);
        		
        	}
			selectItem();
			mPendingGestureFinish = false;
			
		}
		// Runs on every finish, so the placeholder moves next to wherever browsing stopped.
		movePrevIndexAccordingToCurrentItem();
	}

	
	private void movePrevIndexAccordingToCurrentItem() {
		/* 
		 *  move prev index according to current
		 */
		int tmpCurr = mCurrentItem%mListItems.length;
		int tmpPrev = mPrevScreenItem%mListItems.length;	
		
		// Runs only when the placeholder is not already in place. It resets direction and the stay
		// flag so the next step starts from a neutral state.
		if(tmpPrev != tmpCurr){
			shiftArrayIndexes();
			mPrevScreenItem = (mCurrentItem - 1) % mListItems.length;
			if (mPrevScreenItem < 0)
			{
				mPrevScreenItem = mListItems.length - 1;
			}
			if (mListSorting != null)
			{
				// The sorting indexes are rebuilt against the shifted array, so they must follow
				// the shift.
				mListSorting.initIndexes(mListItems, mPrevScreenItem);
			}
			
		
			mCurrentDirection = 0;
			isStayOnCurrentItem = false;	
		}
	}
	
	/**
	 * Called once touch pad is selected when in this activity
	 */
	public abstract void doItemSelection();

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mUpdateTimeTask = null;
	}
	
	void drawItems(Canvas canvas)
	{
		final int titleUnderlineHeight = (int)mNameDrawer.getTitleUnderlineHeight();
		final int listArea = SoltaLin.getDisplayHeight(this)/2 - titleUnderlineHeight;
        final Paint paint = new Paint(); // Paint for item text
        canvas.save();
        canvas.translate(0, 40);

		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setTextSize(mNameDrawer.titleSize*0.85f);
		Paint.FontMetrics fm = paint.getFontMetrics();
		final float itemFontHeight = fm.bottom - fm.top;

		// Guess the number of items we can fit on the screen
		mItemsInScreen = (int) ( listArea / (7f*itemFontHeight/4f));
		// Capping at the slot count means the window below wraps at most once in each direction.
		if(mItemsInScreen > mListItems.length){
			mItemsInScreen = mListItems.length;
		}
		// Centres the current item. With 5 rows and current 7, rows 5 to 9 are drawn.
		int startItem = mCurrentItem - mItemsInScreen/2;
		int endItem = mCurrentItem + (mItemsInScreen +1)/2;
		for(int i=startItem; i< endItem; i++)
		{
			int itemNumber;
			// Indexes before the start or past the end wrap around, so the list reads as a circle.
			if(i < 0) {
				itemNumber = mListItems.length+i;
			}
			else if(i > mListItems.length-1) {
				itemNumber = i - mListItems.length;
			}
			else{
				itemNumber = i;
			}
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setTextSize(mNameDrawer.titleSize*0.85f);
			if(itemNumber == mCurrentItem)
			{
				paint.setColor(Color.GREEN);
			}	
			else if (isSpecialItem(itemNumber))
			{
				paint.setColor(Color.CYAN);
			}
			else
			{
				paint.setColor(COLOR_WHITE);
			}

			// Peel the nikud
			String itemString = "";
			if(mListItems[itemNumber] != null){
			itemString = SoltaLin.cleanNikudFromString( mListItems[itemNumber].getText());
			if(itemString.length() > MAX_LIST_ITEM_STRING_LENGTH){
				// Long names are cut to 32 characters plus "..".
				itemString = itemString.substring(0, MAX_LIST_ITEM_STRING_LENGTH) + "..";
			}
			}
			
			Rect txtBounds = new Rect();
			paint.getTextBounds(itemString, 0, itemString.length(), txtBounds);
			int x;
			switch (SoltaLin.getCurrentLanguage())
			{
				case SoltaLin.ENGLISH_GB: 
				case SoltaLin.ENGLISH_US: 
				case SoltaLin.FRENCH: 
				case SoltaLin.DUTCH: 
				case SoltaLin.PORTUGUESE_BR: 
				case SoltaLin.TURKISH: 
				case SoltaLin.RUSSIAN: 
				case SoltaLin.GERMAN: 
				case SoltaLin.SPANISH: 
				case SoltaLin.CHINESE: 
					x = 5; break;

				// For right-align languages calculate the width
				case SoltaLin.HEBREW: 
				case SoltaLin.ARABIC: 
					x = canvas.getWidth() - txtBounds.width() - 10; break;

				default: Log.e(TAG, "Unknown language\n"); x = 5;
			}
			mNameDrawer.drawText(itemString, x,
					// Set the item at position
					titleUnderlineHeight + (itemFontHeight*3f/4f) + (i-startItem)*(itemFontHeight*3f/2f),
					paint);
			
		}
		canvas.restore();  

	}
	
	/**
	 * tests if item should be marked specially. Default returns false. 
	 * @param itemNumber
	 * @return
	 */
	protected boolean isSpecialItem(int itemNumber)
	{
		return false;
	}
	
	/**
	 * Will be called every time current item changes
	 */
	protected void onItemChanged()
	{
		
	}
	
	
	@Override
	protected void onPause() {
		// initial remove message for timer
		mHandler.removeCallbacks(mUpdateTimeTask);
		
		super.onPause();
	}

	protected void setKeepSortingAsIs(boolean pKeepSortingAsIs) {
		// The field is static, so the setting applies to every list activity in the process until
		// changed.
		mKeepSortingAsIs = pKeepSortingAsIs;
	}

	
	/**
	 * Get the current item number in list
	 */
	protected int getCurrentItem()
	{
		int selectedItem = mCurrentItem;
		if(mIsFiltered){
			if(mFilteredArrayIndexes != null && 
				mFilteredArrayIndexes.length > mCurrentItem ){
				// In a filtered list, positions map through the filter indexes, which already hold
				// original indexes.
				selectedItem =  mFilteredArrayIndexes[mCurrentItem];
			}
			else if (mOriginalArrayIndexes!=null  && mOriginalArrayIndexes.length > mCurrentItem ){
				selectedItem =  mOriginalArrayIndexes[mCurrentItem];
			}
		}
		else{
			if(mOriginalArrayIndexes!=null){
				// Maps the displayed position back to the index in the list passed by the caller.
				// Example: indexes [2,0,1,3] with current 0 return 2.
				selectedItem = mOriginalArrayIndexes[mCurrentItem];
			}
		}	
		return selectedItem;
	}
	
	protected void setCurrentItem(int pCurrentItem)
	{
		mCurrentItem = pCurrentItem;
	}
	
	private void shiftArrayIndexes(){
		// Both arrays are shifted with the same indexes so mOriginalArrayIndexes stays
		// position-aligned with mListItems.
		mListItems = shiftArray(mListItems, mPrevScreenItem, mCurrentItem);
		if(mOriginalArrayIndexes != null){
			mOriginalArrayIndexes = 
				shiftIntArray(mOriginalArrayIndexes, mPrevScreenItem, mCurrentItem);
		}
		invalidate();
	}
	
	private RayNameItem[] shiftArray(RayNameItem []array , int prevIndex, int currIndex){
		RayNameItem []tmpArray = new RayNameItem[array.length];
		if(prevIndex > currIndex){
			System.arraycopy(array, currIndex, tmpArray, currIndex, prevIndex - currIndex);
			// If prev is not last
			if(prevIndex+1 < array.length){ 
			System.arraycopy(array, prevIndex + 1, tmpArray, prevIndex, array.length- (prevIndex+1));
			}
			// Example with 6 slots, prevIndex 5 and currIndex 0: the first copy keeps slots 0 to
			// 4, length works out to 1, and array[0] lands in slot 5. The placeholder written
			// below then replaces slot 5, so the order is unchanged.
			int length = tmpArray.length-(array.length + prevIndex -(prevIndex+1));
			System.arraycopy(array, 0, tmpArray, tmpArray.length + prevIndex - (prevIndex+1), length );
			if(currIndex - length > 0){
			System.arraycopy(array, length, tmpArray, 0, currIndex - length);
			}
		}
		else{
			System.arraycopy(array, currIndex, tmpArray, currIndex, array.length - currIndex);
			
			System.arraycopy(array, 0, tmpArray, 0,  prevIndex);
			if(currIndex - prevIndex > 0){
			System.arraycopy(array, prevIndex+1, tmpArray , prevIndex, currIndex - prevIndex );
			}
		}
		// The fresh placeholder always goes just before currIndex, or into the last slot when
		// currIndex is 0. This matches the mPrevScreenItem value computed after the shift.
		if(currIndex - 1 < 0)
			tmpArray[tmpArray.length - 1] = new RayNameItem(
					mSoltaLin.getText(RaySpeechToken.Actions.PREV_SCREEN), 
					RaySpeechToken.Actions.PREV_SCREEN);
		else
			tmpArray[currIndex - 1] = new RayNameItem(
					mSoltaLin.getText(RaySpeechToken.Actions.PREV_SCREEN), 
					RaySpeechToken.Actions.PREV_SCREEN);
		
		return tmpArray;
	}
	private int[] shiftIntArray(int []array, int prevIndex, int currIndex){
		int []tmpArray = new int[array.length];
		if(prevIndex > currIndex){
			System.arraycopy(array, currIndex, tmpArray, currIndex, prevIndex - currIndex);
			// If prev is not last
			if(prevIndex + 1 < array.length){
			System.arraycopy(array, prevIndex + 1, tmpArray, prevIndex, array.length- (prevIndex+1));
			}
			int length = tmpArray.length-(array.length + prevIndex -(prevIndex+1));
			System.arraycopy(array, 0, tmpArray, tmpArray.length + prevIndex - (prevIndex+1), length );
			if(currIndex - length > 0){
			System.arraycopy(array, length, tmpArray, 0, currIndex - length);
			}
		}
		else{
			System.arraycopy(array, currIndex, tmpArray, currIndex, array.length - currIndex);
			System.arraycopy(array, 0, tmpArray, 0,  prevIndex);
			if(currIndex - prevIndex > 0){
			System.arraycopy(array, prevIndex+1, tmpArray , prevIndex, currIndex - prevIndex );
			}
		}
		// The placeholder slot gets length-1, the same value setListItems gives the placeholder,
		// so getCurrentItem maps it consistently.
		if(currIndex - 1 < 0)
			tmpArray[tmpArray.length - 1] = tmpArray.length-1;
		else
			tmpArray[(currIndex - 1)] = tmpArray.length-1;
	return tmpArray;
	}
	
	public void search()
	{
		if(mOriginalItems == null) {
			mOriginalItems = getListItems();
			mOriginalItemsIndexes = mOriginalArrayIndexes;
		}
		// The unfiltered list is kept on the first search only, so every later search filters the
		// full list rather than the previous result.
		mListItems = mOriginalItems;
		mOriginalArrayIndexes = mOriginalItemsIndexes;
		final Intent intent = new Intent(ACTION_KEYBOARD);
		startActivityForResult(intent, REQUEST_SEARCH);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_CANCELED) {
            return;
        }
		
		switch (requestCode) {
		case REQUEST_SEARCH:
			if (resultCode == RESULT_OK) {
				String txt = data.getStringExtra("com.ray.dialer.EXTRA_TEXT");
				if (txt != null) {
					// The filtered list is new, so browsing restarts at its first slot.
					mCurrentItem  = 0;
					filterListItems(txt);
				}
				
			}
			break;
		default:
			break;
		}
	}
	
	private void filterListItems(String txt) {
		ArrayList<Integer> filteredIndexs = new ArrayList<Integer>();
		RayNameItem[] currList = getListItems();
		ArrayList<RayNameItem> newList = new ArrayList<RayNameItem>();
		for (int i = 0; i < currList.length; i++) {
			RayNameItem rni = currList[i]; // Cur RNI
			if(rni != null && rni.getTextItems() != null){
				String[] strArr = rni.getTextItems(); // Phonem list 
				for (int j = 0; j < strArr.length; j++) {
					String str = strArr[j]; // Current string
					// Plain substring match, case-sensitive. The break adds each item at most once
					// even if several of its text items match.
					if (str != null && str.indexOf(txt) != -1) {
						// Add current index to the filtered indexes list
						if(mOriginalArrayIndexes == null){
							filteredIndexs.add(i); // In case list is not sorted set index to orig index
							newList.add(rni);
							break;
						}
						else if (i < mOriginalArrayIndexes.length){
							filteredIndexs.add(mOriginalArrayIndexes[i]); // add orig index of current item
							newList.add(rni); // add to new list current item
							break;
						}else{
							System.out.println("Error- index:"+
									i + ", mOriginalArrayIndexes.length: "+ 
									mOriginalArrayIndexes.length + ". text=" +txt);
							break;
						}
					}
				}
			}
		}
		mFilteredArrayIndexes = new int[newList.size()];
		for( int i = 0; i < filteredIndexs.size(); i++){
			mFilteredArrayIndexes[i] = filteredIndexs.get(i);
		}
		currList = new RayNameItem[newList.size()];
		currList = newList.toArray(currList);
		// setListItems appends a new placeholder and resets mIsFiltered to false, so the flag must
		// be set after this call.
		setListItems(currList, mListSorting);
		
		mIsFiltered = true;
	}
	
	
	/**
	 * Create data for activity. Called in onCreate
	 * @param intent
	 */
	protected abstract void createData(Intent intent);
}
