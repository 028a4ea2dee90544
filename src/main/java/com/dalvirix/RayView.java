/*
 * Abstract full-screen view group that sits between the gesture layer and concrete screens. The
 * constructor builds a RayUiAggregator sized to the display and a RayGestureOverlay child that
 * fills the view. Events come in through preProcessEvent, the listener method this class
 * implements for the aggregator. It wakes the screen, plays touch beeps and vibrations, and turns
 * screen-out events into EVENT_CANCEL. It also pairs swipes into double swipes before handing
 * events to the subclass's processEvent. Two handlers drive the timed parts: one releases a
 * pending single swipe after 750 ms, and the other fires onLongTouch 5 seconds after
 * startLonghTouch.
 */
package com.dalvirix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import com.soltalin.RayIconBroker;
import com.soltalin.SoltaLin;
import com.soltalin.TestLogger;
import com.tallanex.speech.RayNameItem;
import com.tallanex.speech.RaySpeechEffect;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechToken;

abstract public class RayView extends ViewGroup implements SoltaLin.OnSpeechCompleteListener, RayUiAggregator.RayUiAggregatorListenerInterface, RayMenuPainter{
	/**
	 * 
	 * Base view: preprocesses events, handles repeats and speech, vibrate patterns and more
	 *
	 */
	private final static String TAG="RAC";
	static final int PERMISSION_NOT_ALLOW=-1;
	static final int PERMISSION_ALLOW=0;
	static final int PERMISSION_ALLOW_LIMIT=1;
	static final int MSG_RET_PERMISSION_VALUE=3;	
	private static final long LONG_TOUCH_TIMEOUT = 5000;
	static final int MSG_REGISTER_CLIENT = 1;
	static final int MSG_UNREGISTER_CLIENT = 2;	
	private static final long DOUBLE_SWIPE_RESET_TIMEOUT=750;
	long mLastTitleAnouncement=0;
	protected int mCurrentDirection;
	protected NameDrawer mNameDrawer;	
	protected boolean mIsCancel=false;	
	protected int mShortVibeId=0;
	protected int mLongVibeId=1;
	protected int mSelectVibeId=1;
	//whether a first swipe is waiting for a repeat
	boolean mSwipeOccured=false;
	private boolean mTouchSounds=true;
	private RayIconBroker mIconBroker=null;
	protected SoltaLin mSoltaLin;
	private boolean mIsDrawingName=true;
	
	public RayView(Context context, Display display)
	{
		super(context);		
		// SoltaLin supplies speech, vibration, text and resources; it is obtained once here and
		// shared by every method below through mSoltaLin.
		mSoltaLin=SoltaLin.getSystem(context);
		mDisplay=display;
		mIconBroker=new RayIconBroker(mSoltaLin.getRayResources(),getResources(),context.getPackageName());
		Point size=new Point();
		// The display size is read once, so width and height stay fixed for the view's life and
		// are what measuring, layout and the aggregator use, even if the display changes later.
		display.getSize(size);
		mDefaultWidth=size.x;
		mDefaultHeight=size.y;
		// The aggregator gets this view as its listener, so gestures it recognises come back into
		// preProcessEvent.
		mUiAggregator=new RayUiAggregator(this,mDefaultWidth,mDefaultHeight,getResources().getDisplayMetrics().density);		
		mGestureOverlay=new RayGestureOverlay(context,mUiAggregator,this);				
		mGestureOverlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));		
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		this.setBackgroundColor(Color.BLACK);		
		this.addView(mGestureOverlay);
		mGestureOverlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		// Registers a one-element vibration pattern and keeps its id; every vibration in
		// preProcessEvent uses this id.
		mShortVibe=mSoltaLin.insertVibePattern(".");
		mPowerManager=(PowerManager)context.getSystemService(Context.POWER_SERVICE);

		
	}
	
	/**
	 * Returns the construction-time display width, not the laid-out width.
	 */
	public int getCalculatedWidth()
	{
		
		return mDefaultWidth;
	}
	public int getCalculatedHeight()
	{
		return mDefaultHeight;
	}
	
	/**
	 * sets whether to draw the screen name or not
	 * @param isDrawingName
	 */
	public void setDrawName(boolean isDrawingName)
	{
		mIsDrawingName=isDrawingName;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored: each child and this view are sized from the
		// display size captured in the constructor.
		int count=getChildCount();
		for(int i=0;i<count;i++)
		{
			View child=getChildAt(i);
			child.measure(getCalculatedWidth(),getCalculatedHeight());
		}
		setMeasuredDimension(getCalculatedWidth(),getCalculatedHeight());
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count=getChildCount();
		for(int i=0;i<count;i++)
		{
			View child=getChildAt(i);
			// Every child is stacked at the origin and given the full display size, so the gesture
			// overlay covers the whole screen.
			child.layout(0, 0, getCalculatedWidth(), getCalculatedHeight());
		}
		
	}
	
	protected abstract RayNameItem getActivityName();
	private Display mDisplay;
	private int mDefaultWidth;
	private int mDefaultHeight;
	protected PowerManager mPowerManager;
	
	@Override
	public void onSpeechComplete()
	{
	}
	void soundBeep()
	{
		// Beeps only while nothing is speaking, so it never cuts off speech.
		if (!mSoltaLin.isSpeaking())
		{
			mSoltaLin.speak(RaySpeechEffect.Beep.VOLUME);
		}
	}
	protected void sayTitle()
	{
		mSoltaLin.speak(getActivityName().getSpeechElements());
		
	}
	public void registerIcon(String name,boolean isSelected,Drawable id)
	{
		// Registers only when the broker has no bitmap for this name and selection state, so the
		// first registration for a key wins and later ones are ignored.
		Bitmap bm=mIconBroker.getIconBitmap(name, isSelected);
		if (bm==null)
		{
			mIconBroker.registerIcon(name, isSelected, id);
		}
	}
	public void registerIcon(String name,boolean isSelected,String text)
	{
		Bitmap bm=mIconBroker.getIconBitmap(name, isSelected);
		if (bm==null)
		{
			mIconBroker.registerIcon(name, isSelected, text);
		}			
	}
	public void registerIcon(Class<?> appClass,boolean isSelected,String text)
	{
		// Keys the icon by the fully qualified class name.
		Bitmap bm=mIconBroker.getIconBitmap(appClass.getName(), isSelected);
		if (bm==null)
		{
			mIconBroker.registerIcon(appClass.getName(), isSelected,text);
		}			
	}
	public void registerIcon(RaySpeechToken name,boolean isSelected,String text)
	{
		// Keys the icon by the token's text.
		Bitmap bm=mIconBroker.getIconBitmap(name.getText(),isSelected);
		if (bm==null)
		{
			mIconBroker.registerIcon(name.getText(),isSelected,text);
		}			
	}
	
	public Bitmap getIcon(String name,boolean isSelected)
	{
		return mIconBroker.getIconBitmap(name, isSelected);
	}
	public void clearSpeech()
	{
		mSoltaLin.clearSpeech();
	}
	public TestLogger getTestLogger()
	{
		return mSoltaLin.getTestLogger();
	}	
	@Override
	public void onDrawMenu(Canvas canvas)
	{
		// Runs only while mIsDrawingName is set (true by default). The NameDrawer is rebuilt on
		// every draw because it is bound to the canvas passed in.
		if (mIsDrawingName)
		{
			int language=SoltaLin.getCurrentLanguage();
			mNameDrawer=new NameDrawer(mDisplay, canvas);									
			//the title alignment depends on the current language
			switch(language)
			{
			// Left-to-right languages draw the title left to right.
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
				mNameDrawer.drawScreenTitle(SoltaLin.cleanNikudFromString(mSoltaLin.getText(getActivityName())),NameDrawer.LEFT_TO_RIGHT);					
				break;							
			// Hebrew and Arabic draw it right to left.
			case SoltaLin.HEBREW:
			case SoltaLin.ARABIC:
				mNameDrawer.drawScreenTitle(SoltaLin.cleanNikudFromString(mSoltaLin.getText(getActivityName())),NameDrawer.RIGHT_TO_LEFT);					
				break;
			default:
				// An unlisted language only logs an error, and no title is drawn.
				Log.e(TAG,"Unknown language\n");
				break;
			}
		}
	}
	
	@Override
	public void invalidate()
	{
		// Redraws are redirected to the overlay through postInvalidate, which can be called from
		// any thread; this view itself is not invalidated.
		mGestureOverlay.postInvalidate();
	}
	public void onLongTouch()
	{
		
	}
	public void startLonghTouch()
	{		
		// Queues message 0 for 5000 ms; preProcessEvent removes it when an event with a nonzero
		// code arrives first.
		mLongTouchHandler.sendEmptyMessageDelayed(0, LONG_TOUCH_TIMEOUT);				
	}
	
	
	RayGestureOverlay mGestureOverlay;
	/**
	 * When a swipe event occurs, it waits to see if it will be repeated.  This handler
	 * executes the swipe event if it isn't repeated in time.
	 */
	Handler mResetSwipeHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			// Acts only while a swipe is still pending. The synthetic event loops back through
			// preProcessEvent, which passes mLastSwipe to processEvent as a single swipe.
			if (mSwipeOccured)
			{
				Log.i(TAG,"Resetting swipe");
				preProcessEvent(new RayUIEvent(RayUiAggregator.EVENT_GESTURE_NO_LEFT_DOUBLE_SWIPE));
			}
			mSwipeOccured=false;
			super.handleMessage(msg);
		};
		
	};
	Handler mLongTouchHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			// Runs only if the delayed message from startLonghTouch survives the full timeout.
			onLongTouch();
			super.handleMessage(msg);
		};
	};
	/**
	 * Code of the swipe waiting for a possible repeat; -1 before the first swipe, and not reset
	 * after it is dispatched or paired.
	 */
	int mLastSwipe=-1;	
	protected RayUiAggregator mUiAggregator;
	public void setTouchSoundsOn(boolean isOn)
	{
		mTouchSounds=isOn;
	}
	int mShortVibe;
	/**
	 * Preprocessing event to be called by the system.
	 * 
	 * This manages touch sounds, managing the swipes and if necessary, calling processEvent.
	 * processEvent is abstract so can be overridden
	 * 
	 * 
	 * 
	 * @param event
	 */
	@Override
	public void preProcessEvent(RayUIEvent event)
	{
		// Acquiring and at once releasing a full wake lock with ACQUIRE_CAUSES_WAKEUP turns the
		// screen on for every event, and ON_AFTER_RELEASE keeps it on for a while after the
		// release.
		PowerManager.WakeLock screenWakeLock=mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.ON_AFTER_RELEASE, "tempWakeLock");
		screenWakeLock.acquire();
		screenWakeLock.release();
		invalidate();
		// Any event with a nonzero code cancels a pending long touch; code 0 leaves it scheduled.
		if (event.getEvent()!=0)
		{
			mLongTouchHandler.removeMessages(0);
		}		
			if (mTouchSounds)
			{
				if (event.getEvent() == RayUiAggregator.EVENT_FINGER_DOWN)
				{
					// Speech is cleared first so the touch beep interrupts whatever was being
					// said.
					mSoltaLin.clearSpeech();					
					mSoltaLin.speak(RaySpeechEffect.Beep.TOUCH);
					mSoltaLin.vibratePattern(mShortVibe);					
				}
				if (event.getEvent() == RayUiAggregator.EVENT_SECOND_FINGER_DOWN)
				{					
					mSoltaLin.clearSpeech();
					RaySpeechProperties properties=new RaySpeechProperties();
					// Completion goes to onSpeechComplete, which is empty here, so a subclass can
					// react once the second-finger beep finishes.
					properties.setOnSpeechCompleteListener(this);
					mSoltaLin.speak(RaySpeechEffect.Beep.TOUCH,properties);
					mSoltaLin.vibratePattern(mShortVibe);
				}
				if (event.getEvent() == RayUiAggregator.EVENT_OUT_OF_AREA)
				{
					mSoltaLin.vibratePattern(mShortVibe);
					mSoltaLin.speak(RaySpeechEffect.Beep.SCREEN_OUT);
				}
			}
		Log.i(TAG,"preProcessEvent:"+RayUiAggregator.getStringForEvent(event.getEvent()));	
		// Screen-out events skip the swipe pairing entirely; a swipe already pending stays
		// pending, and its timer still fires.
		if (RayUiAggregator.isScreenOutEvent(event.getEvent()))
		{				
			Log.i(TAG,"Processing cancel event");
			mSoltaLin.speak(RaySpeechEffect.Beep.CANCEL);
			processEvent(new RayUIEvent(RayUiAggregator.EVENT_CANCEL));
		} else
		{			
			/*
			 * Double swipe logic:
			 * A double swipe is passed to processEvent if a swipe occurs and then another occurs
			 * within the timeout, in the same direction.  Otherwise, on timeout, processEvent
			 * is passed the single swipe.
			 */
			if (event.getEvent() == RayUiAggregator.EVENT_GESTURE_NO_LEFT_DOUBLE_SWIPE)
			{			
				Log.i(TAG,"Processing last swipe");
				// This is the path the reset handler takes 750 ms after an unrepeated swipe.
				processEvent(new RayUIEvent(mLastSwipe));
			} else
			{				
				if (isSwipe(event.getEvent()))
				{										
					if (mSwipeOccured)
					{		
						mResetSwipeHandler.removeMessages(0);	
						mSwipeOccured=false;
						// When both swipes share a code, the pair becomes its double-swipe event;
						// for example, two identical swipes 400 ms apart yield
						// getDoubleSwipeFromSwipe of that code. A different second swipe matches
						// nothing, so both swipes are dropped and neither reaches processEvent.
						if (event.getEvent()==mLastSwipe)
						{	
							Log.i(TAG,"Double swipe "+RayUiAggregator.getStringForEvent(RayUiAggregator.getDoubleSwipeFromSwipe(event.getEvent())));
							mSoltaLin.clearSpeech();
							processEvent(new RayUIEvent(RayUiAggregator.getDoubleSwipeFromSwipe(event.getEvent())));
						}						
					} else
					{	
						Log.i(TAG,"First swipe "+RayUiAggregator.getStringForEvent(event.getEvent()));
						// The first swipe is held back rather than dispatched, and speech is
						// cleared so the repeat is not talked over.
						mLastSwipe=event.getEvent();
						mSwipeOccured=true;
						mSoltaLin.clearSpeech();
						mResetSwipeHandler.sendEmptyMessageDelayed(0, DOUBLE_SWIPE_RESET_TIMEOUT);
					}
				}else
				{					
					processEvent(event);
				}
			}
		}
	}
	/**
	 * returns true if the passed value is a swipe
	 */
	private boolean isSwipe(int value)
	{		
		// Only these four codes enter the double-swipe pairing; every other code goes straight to
		// processEvent.
		return (value==110 || value==112 || value==111 || value==113);		
	}
	
	public abstract void processEvent(RayUIEvent event);
	
	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent evt)
	{
		// Returning true reports the event as handled without adding any text from this view or
		// its children.
		return true;
	}
	
}
