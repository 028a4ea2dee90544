/*
 * Turns raw touch and key input into abstract Ray events for a full-screen activity, and hosts a
 * stack of page fragments in a single black root frame. When the manager package is missing,
 * onCreate only shows a dialog that leads to its market page, and the rest of the setup is
 * skipped. Otherwise it creates the SoltaLin system object, the permission manager and the
 * trackers, then calls onRayCreate. dispatchTouchEvent and dispatchKeyEvent read mEventType to
 * choose between touch gestures, arrow keys and volume keys. The touch path shares timing state
 * with mEventHandler, whose delayed messages move a gesture from waiting to ready, and every event
 * ends up in sendEvent, which forwards it to the registered RayEventListener.
 */
package com.ray.framework.v3.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ray.extralib.Trackers;
import com.soltalin.SoltaLin;
import com.tallanex.RayLogger;
import com.tallanex.settings.RaySettings;
import com.tallanex.speech.RaySpeechEffect.Beep;

import java.util.EmptyStackException;
import java.util.Stack;

/**
 * Ray Activity, should be used for main activity for application
 */
public abstract class DalviRix extends Activity
{
    private final static String         LOG_TAG = "ray_activity";
    private final static String         LOG_TAG_EVENT = "ray_event";
    
    /**
     * View id set on the root FrameLayout in onCreate; pushRayPage and popRayPage replace whatever
     * fragment sits in this container.
     */
    private final static int            MAIN_FRAME_ID = 301;
    
    // ui mode durations, 300 ms touch before action event, 400 ms before first swipe step
    private final static int            UI_TOUCH_DELAY = 300;
    /**
     * A release counts as a swipe only while the MESSAGE_SWIPE_DELAY posted on ACTION_DOWN has not
     * yet fired, so the finger must lift within 400 ms of touching down.
     */
    private final static int			UI_SWIPE_DELAY = 400;
    /**
     * The swipe counter is cleared this long after the first down of a series, so both left swipes
     * of a double swipe must finish inside this window.
     */
    private final static int			UI_DOUBLE_SWIPE_DELAY = 750;

    // ui event handler message
    private final static int            MESSAGE_TOUCH_DELAY = 1;
    private final static int			MESSAGE_SWIPE_DELAY = 2;
    private final static int			MESSAGE_DOUBLE_SWIPE_DELAY = 3;
    /**
     * Each message id must differ from the others, because removeMessages cancels by id and would
     * otherwise drop unrelated timers.
     */
    private final static int            MESSAGE_SECOND_TOUCH_DELAY = 5;
    
    /**
     * mUIState moves from NONE to WAITING_DELAY on an accepted down, then to READY when
     * MESSAGE_TOUCH_DELAY fires, and back to NONE on release.
     */
    private final static int			UI_STATE_NONE = 0;
    private final static int			UI_STATE_WAITING_DELAY = 1;
    private final static int			UI_STATE_READY = 2;

    /**
     * WAITING from an accepted down until MESSAGE_SWIPE_DELAY fires or the finger lifts; only in
     * this state can a release become a swipe.
     */
    private final static int			SWIPE_STATE_NONE = 0;
    private final static int			SWIPE_STATE_WAITING = 1;

    private final static int            UI_TOUCH_TRESHOLD = 50; // minimal distance to recognize move
    /**
     * Direction events are numbered 41 to 48: 41 plus the index of the nearest multiple of PI/4 (0
     * to 7) around the first touch point.
     */
    private final static int            UI_DIRECTION_START = 41; // start index of direction events
    private final static int			UI_DIRECTION_DISTANCE = 120; // minimal distance to transfer direction
    /**
     * PI/10 (18 degrees) is under half the PI/4 spacing, so at most one of the eight directions
     * can match a given angle and the gaps between them send nothing.
     */
    private final static double			UI_DIRECTION_ANGLE_TRESHOLD = Math.PI / 10; // valid angle for direction
    private final static int			UI_CANCEL_DISTANCE = 70; // distance to cancel active state
    private final static int            UI_SWIPE_DISTANCE = 200;
    /**
     * Scaled vertical drift still allowed for a swipe to count as horizontal.
     */
    private final static int            UI_SWIPE_DIRECTION_TRESHOLD = 250;
    
	// activity variables
    private int                         mUIState = UI_STATE_NONE;
    /**
     * Selects the input mode: TOUCH enables gesture decoding, VOLUME turns volume keys into key
     * events, and KEYS_ARROWS maps the D-pad; onCreate starts in TOUCH.
     */
    private int                         mEventType;
    /**
     * Sign of the current vertical movement: positive while the finger moves up the screen (y
     * falling), negative while it moves down, 0 before any vertical movement.
     */
    private float                       mPullDirection;
    private int							mSwipeState = SWIPE_STATE_NONE;
    /**
     * Counts left swipes inside the double-swipe window; reaching 2 sends a double swipe and
     * resets it.
     */
    private int							mSwipeCounter = 0;
	private PointF                      mFirstPoint; // first touch point
    /**
     * Where the current vertical run began; it moves whenever the vertical direction flips or the
     * finger re-enters the active area, so each pull is measured from there.
     */
    private PointF                      mPullPoint;
    /**
     * Previous ACTION_MOVE position, used only to get the sign of the latest vertical step.
     */
    private PointF                      mLastPoint;
    private int                         mLastDirectionEvent = -1; // last direction event in ready state
    private boolean                     mLastEventCancel; // last ui event is cancel event
    private int							mLastPullEvent = -1; // last pull direction event in ready state
    /**
     * 0 means no second finger has been seen yet, 1 means a second finger is down and its 600 ms
     * timer is pending, and 2 means the timer fired and SECOND_FINGER_DOWN was sent.
     */
    private int							mSecondTouchState = 0; // second touch in multitouch mode
    /**
     * Device density divided by 3, so every pixel constant is taken as tuned for density 3; at
     * density 2 the 120 direction distance becomes 80 px.
     */
    private float                       mScreenScale; // current screen scale
    private Point                       mDisplaySize; // physical display size in pixels
    
    /**
     * Own record of the pushed pages, because the fragment transactions are not added to the
     * FragmentManager back stack; the top entry is the page on screen.
     */
    Stack<Fragment> mFragmentStack;
    private RayEventListener 	mEventListener; // ray event listener
    
    private PermissionsManager mPermissionsManager;
    
    /**
     * Stays null when the manager package is missing, so onResume and onPause check it before use.
     */
    private SoltaLin                mSoltaLin = null; // rayIO class

    /**
     * Created with no Looper argument, so it binds to the thread that builds the activity; the
     * delayed messages posted from dispatchTouchEvent are run there.
     */
    private Handler		mEventHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
        	switch (msg.what)
        	{
        	    // The finger stayed down for UI_TOUCH_DELAY without lifting or swiping, so the
        	    // gesture becomes READY and the touch point stored in msg.obj is reported.
        	    case MESSAGE_TOUCH_DELAY:
        	    {
        	        mUIState = UI_STATE_READY;
        	        sendEvent(RayEvent.EVENT_FIRST_FINGER_DOWN, (PointF) msg.obj );
        	    }
        	    break;
        		  
            	// The swipe window has closed; a later release is handled as a touch release
            	// instead of a swipe.
            	case MESSAGE_SWIPE_DELAY:
            	{
                    mSwipeState = SWIPE_STATE_NONE;
            	}
            	break;
            	case MESSAGE_DOUBLE_SWIPE_DELAY:
            	{
                	mSwipeCounter = 0;
            	}
            	break;
            	// The second finger stayed down 600 ms, so it is reported as down and a later
            	// pointer-up becomes SECOND_FINGER_UP instead of a short touch.
            	case MESSAGE_SECOND_TOUCH_DELAY:
                {
                    mSecondTouchState = 2;
                    sendEvent(RayEvent.EVENT_SECOND_FINGER_DOWN, (PointF) msg.obj );
                }
                break;
        	}
        }
    };  

    /**
     * Called when app started
     */
    public abstract void onRayCreate();
    
    /**
     * Called when actvity created, very first activity call
     * will create frame layout as a inner window view
     * and will initialize RayIO class
     * 
     * onCreate : OnActivity view creation
     * onStart  : When Activity become visible
     * onResume : When Activity become ready for interaction
     * onPause  : When Activity went into background
     * onStop   : When Activity hiden
     * onDestroy: When Activity destroyed
     * onRayCreate: After RayIO created and ready to use
     * onBackPressed: Hard way back press
     */
    @SuppressWarnings("deprecation")
    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        // Builds the full-screen portrait root frame first, so the download dialog also has a
        // window; the fields for touch decoding, SoltaLin and the trackers are set up only when
        // the manager package is found, and onRayCreate runs last, after all of them exist.
        super.onCreate(savedInstanceState);
        RayLogger.enter(LOG_TAG);

        // remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // set frame layout as initial layout
        FrameLayout frame = new FrameLayout(this.getApplicationContext());
        frame.setBackgroundColor(Color.BLACK);
        frame.setId(MAIN_FRAME_ID);
        setContentView(frame);
        
        // remove decor
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // set portraite orientation for lockscreen
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        // check for Ray Manager intalled
        if( !isRayManagerExist() ) 
        	openManagerDownload();
        
        else
        {
	        // create touch point
	        mFirstPoint = new PointF();
	        mPullPoint = new PointF();
	        mLastPoint = new PointF();
	        mDisplaySize = new Point();
	        
	        Display display = getWindowManager().getDefaultDisplay();
	        // Real size includes the system bar areas, which matches the full-screen immersive
	        // layout; the default area checks measure their edge margins against it.
	        display.getRealSize(mDisplaySize);
	        
	        mEventType = RayEvent.EventType.TOUCH;
	        
	        mScreenScale = getResources().getDisplayMetrics().density / 3;
	        mFragmentStack = new Stack<>();
	        
	        // onRayCreate and the theme, speech and touch code all use this object, so it has to
	        // exist before them.
	        mSoltaLin = SoltaLin.getSystem(this);
            mPermissionsManager = new PermissionsManager();
            mPermissionsManager.checkRayPernmissions(this, mSoltaLin);
            
            // Tracker keys are set up here before onStart, which is where Trackers.start is
            // called.
            initTrackers();
            
	        // call onCreateBody
	        onRayCreate();
	        RayLogger.exit(LOG_TAG);
        }
    }

    /**
     * onStart and onStop pair tracker start and stop with visibility, each also sending an intent
     * to the manager's tracking service.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        startTrackers();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Immersive mode is applied again on each resume; language and speech speed are re-read
        // from settings so changes made while the activity was paused take effect.
        setImmersiveUIMode();
        // Without the Ray manager only the download dialog is shown.
        if( mSoltaLin != null )
            refreshUISettings();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // Clears any queued speech so it does not go on playing while the activity is in the
        // background.
        if( mSoltaLin != null )
            mSoltaLin.clearSpeech();
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        stopTrackers();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The permission manager is null when the manager package was missing in onCreate, so it
        // is checked before stopping its service.
        destroyTrackers();
        if( mPermissionsManager != null )
            mPermissionsManager.stopPermissionService(this);
    }

    /**
     * Any Error from the configuration or key-map queries is caught and ignored, leaving the
     * current system UI flags as they are.
     */
    private void setImmersiveUIMode() 
    {
        try
        {
            // Remove navigation bar on devices without hardware keys
            boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

            // The navigation bar is hidden only when the device has neither a permanent menu key
            // nor a back key, so users with hardware keys keep the standard bars.
            if( !hasMenuKey && !hasBackKey )
            	getWindow().getDecorView().
                    setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |  
                                          View.SYSTEM_UI_FLAG_FULLSCREEN |
                                          View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                          View.SYSTEM_UI_FLAG_IMMERSIVE |
                                          View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        catch( Error e )
        {}
    }
    
    /**
     * Reads the "speech_speed" setting as a float and passes it to SoltaLin; a missing or
     * unparsable value leaves the default of 1.0.
     */
    private void setSpeedSettings()
    {
        float speed = 1.0f;
        
        String speedStr = RaySettings.getSetting(this, "speech_speed");
        if( speedStr != null )
        {
            try
            {
                speed = Float.parseFloat(speedStr);   
            }
            catch( Exception e )
            {
                
            }
        }
        
        mSoltaLin.setSpeechSpeed(speed);        
    }
    
  private void setLanguageSettings()
    {
        int language = SoltaLin.getCurrentLanguage();
        mSoltaLin.updateLanguage(language);        
    }    
    
    /**
     * Prefers the theme held by SoltaLin and falls back to getDefaultTheme when it returns null;
     * either way the menu style comes from SoltaLin.
     */
    public final RayTheme getRayTheme()
    {
    	RayTheme theme = mSoltaLin.getTheme();
    	if( theme != null )	theme.setMenutStyle(mSoltaLin.getMenuStyle());
    	else theme = getDefaultTheme();
    	return theme;    	
    }
    
    /**
     * Get default Ray theme
     * 
     * @return Ray theme
     */
    public RayTheme getDefaultTheme()
    {
        // The menu style is applied only when a default theme exists, and null is passed through
        // to the caller.
        RayTheme theme = RayTheme.getDefaultTheme();
        if( theme != null )  theme.setMenutStyle(mSoltaLin.getMenuStyle());
        return theme;       
    }
    
    /**
     * Refresh Ray IO interface settings
     * for the current application state
     */
    public void refreshUISettings()
    {
        // Called from onResume and open to subclasses that need to re-apply settings at other
        // times.
        setLanguageSettings();
        setSpeedSettings();
    }    
    
    /**
     * Push Ray page substitute android fragment 
     * to set ui in view
     * 
     * @param page
     */
    public void pushRayPage(RayPage page)
    {
        // Replaces the container content with a fade and records the page; the transaction is
        // committed asynchronously, so the page is attached later on the main thread.
        FragmentManager manager = getFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.setCustomAnimations(
                android.R.animator.fade_in, android.R.animator.fade_out);
        ft.replace(MAIN_FRAME_ID, page);
        ft.commit();
        
        // The stack grows on every push, so pushing the same page twice records it twice.
        mFragmentStack.push(page);
    }
    
    /**
     * get back to the last page on the pages stack
     * @return false if not deeper
     */
    public boolean popRayPage()
    {
    	// With fewer than two pages the current one is the root and is kept; the caller gets
    	// false, which back() turns into finish().
    	if (mFragmentStack.size() < 2)
    		return false;
    	
        // Drops the visible page and shows the one under it again, using the same fade as a push.
        mFragmentStack.pop();
        Fragment fragment = mFragmentStack.peek();

    	FragmentManager manager = getFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.setCustomAnimations(
                android.R.animator.fade_in, android.R.animator.fade_out);
        ft.replace(MAIN_FRAME_ID, fragment);
        ft.commit();
        
        return true;
    }    

    public boolean forcePopRayPage()
    {
        // Unlike popRayPage this may remove the last page; returns false only when the stack is
        // already empty.
        if (mFragmentStack.size() < 1)
        {
            return false;
        }
        mFragmentStack.pop();
        // peek throws EmptyStackException once the last page is gone, so no transaction is made
        // and the removed fragment stays in the frame, while true is still returned.
        try {
            Fragment fragment = mFragmentStack.peek();
            FragmentManager manager = getFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.setCustomAnimations(
                    android.R.animator.fade_in, android.R.animator.fade_out);
            ft.replace(MAIN_FRAME_ID, fragment);
            ft.commit();
        } catch (EmptyStackException e)
        {

        }
        return true;
    }
    
    /**
     * Set ray event listener to listen touch
     * events on the view
     * 
     * @param listener strong refernce, use weak 
     *                 ref or remove before
     */
    public void setEventListener(RayEventListener listener)
    {
        // A null listener turns off both event delivery and the listener-based area checks, so the
        // default screen-margin checks apply.
        mEventListener = listener;
    }
    
    /**
     * Set ray event type to listen touch, kay and touchless events
     */
    public void setEventType(int eventType)
    {
        mEventType = eventType;
    }
    
    /**
     * set activity in the hard back state
     * pop up all pager
     * and close activity 
     */
    public void back()
    {
        // Pops one page if a deeper page exists, otherwise finishes the activity; subclasses can
        // call it from onBackPressed.
        if( !popRayPage() ) finish();
    }
   
	/**
	 * Dispatch key event listen and miss for no listerer
	 * 
	 * @param event
	 * @return
	 */
    @Override
	public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Starts as consumed; only keys this method does not handle change it to the result of
        // super.dispatchKeyEvent.
        boolean returnValue = true;
		int keyAction = event.getAction();
		int keyCode = event.getKeyCode();
        // Volume key presses adjust all three streams unless the mode is VOLUME, where they become
        // EVENT_KEY_UP and EVENT_KEY_DOWN; their releases fall through to the last branch, which
        // skips super, so they count as consumed too.
        if( (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                && keyAction == KeyEvent.ACTION_DOWN )
        {
            // Ray Hardware control equal to temple swipe 
        	if( keyCode == KeyEvent.KEYCODE_VOLUME_UP )	
        	{
        	    if( mEventType != RayEvent.EventType.VOLUME )
                    rayVolumeUp();
        	    else sendEvent(RayEvent.EVENT_KEY_UP, null);
        	}
        	else if( keyCode == KeyEvent.KEYCODE_VOLUME_DOWN )
        	{
        	    if( mEventType != RayEvent.EventType.VOLUME )
                    rayVolumeDown();
                else sendEvent(RayEvent.EVENT_KEY_DOWN, null);
        	}
        	else returnValue = super.dispatchKeyEvent(event);
        }
        else if (mEventType == RayEvent.EventType.KEYS_ARROWS && keyAction == KeyEvent.ACTION_DOWN)
        {
            // directional keys are mapped to ray events
            switch (keyCode)
            {
                // Only ACTION_DOWN reaches these cases; arrow key releases go on to the later
                // branches and, not being back or volume keys, are passed to super.
                case KeyEvent.KEYCODE_DPAD_UP:
                    sendEvent(RayEvent.EVENT_KEY_UP, null);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    sendEvent(RayEvent.EVENT_KEY_DOWN, null);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    sendEvent(RayEvent.EVENT_KEY_LEFT, null);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    sendEvent(RayEvent.EVENT_KEY_RIGHT, null);
                    break;
                default:
                    returnValue = super.dispatchKeyEvent(event);
                    break;
            }
        }
        else if( keyCode == KeyEvent.KEYCODE_BACK )
        {
            // The back press is acted on only on release, and both its down and up are consumed
            // without super, so the platform default back handling does not run here.
            if( keyAction == KeyEvent.ACTION_UP )
                onBackPressed();
        }
        else if( keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN )
            returnValue = super.dispatchKeyEvent(event);
        
		// Volume, back and mapped keys handled here do not reach super and are reported as consumed.
		return returnValue;
	}
    
    /**
     * Empty on purpose for this class: back does nothing until a subclass overrides it, for
     * example by calling back().
     */
    @Override
    public void onBackPressed()
    {
    }

    /**
     * Call touch events listener on this events
     * or call super if no lister or unknow type
     */
    @Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
        // touch gestures are handled only for event type 1
        if( mEventType != RayEvent.EventType.TOUCH ) 
            return super.dispatchTouchEvent(event);

	    // Masked action removes the pointer index bits, so ACTION_POINTER_DOWN and
	    // ACTION_POINTER_UP match no matter which finger changed.
	    int action = event.getActionMasked();
	    RayLogger.d( LOG_TAG_EVENT, "p: " + event.getActionIndex());
	    // Built from getX() and getY() without an index, which read pointer 0, and passed as the
	    // event point for every branch below.
	    PointF touchPoint = new PointF( event.getX(), event.getY());
	    
	    // second touch state
	    if( event.getActionIndex() > 0 )
	    {
	        // A pointer index above 0 means a second finger; a quick tap and a 600 ms hold are
	        // told apart by MESSAGE_SECOND_TOUCH_DELAY.
	        switch( action )
	        {
	            case MotionEvent.ACTION_POINTER_DOWN:
                    mEventHandler.sendMessageDelayed(
                            mEventHandler.obtainMessage(MESSAGE_SECOND_TOUCH_DELAY, touchPoint), 
                                                        600 );
                    mSecondTouchState = 1;
	            break;
                
                // If the timer already fired (state 2) the finger is reported as lifted; if it is
                // still pending (state 1) the timer is cancelled and the tap is a short touch.
                case MotionEvent.ACTION_POINTER_UP:
                    // send events
                    if( mSecondTouchState == 2 )
                    {   
                        sendEvent(RayEvent.EVENT_SECOND_FINGER_UP, touchPoint);         
                    }
                    else if( mSecondTouchState == 1 )
                    {
                        mEventHandler.removeMessages(MESSAGE_SECOND_TOUCH_DELAY);
                        sendEvent(RayEvent.EVENT_SECOND_FINGER_SHORT_TOUCH, touchPoint);       
                    }
                break;
	        }
	    }
	    
	    
	    // Index 0 covers first-finger down and up and all moves, because ACTION_MOVE always has
	    // action index 0.
	    if( event.getActionIndex() == 0 )
	    {
    	    switch( action )
    	    {
    	        // handle beeps on the area border events
    	        // down
                case MotionEvent.ACTION_DOWN:
                {
		            // Applies only to single-finger downs; a first-finger down that starts outside
		            // the start area beeps SCREEN_OUT and leaves mUIState as it was, so the
		            // release that follows sends no touch event.
		            if( event.getPointerCount() <= 1 )
		            {
    		            if( isActiveStartArea(event.getX(), event.getY()) )
    		            {
                            mSoltaLin.speak(Beep.TOUCH);
	    		            mFirstPoint.set(event.getX(), event.getY());
	    		            mPullPoint.set(event.getX(), event.getY());
	    		            mLastPoint.set(event.getX(), event.getY());
		                    mLastDirectionEvent = -1;
		                    mPullDirection = 0;
		                    mLastPullEvent = -1;
		                    // All three points and the last direction and pull events are reset so
		                    // that no earlier gesture can stop this one from emitting.
		                    mUIState = UI_STATE_WAITING_DELAY;
                            mSwipeState = SWIPE_STATE_WAITING;
                            // Three timers start at once: after 300 ms the touch becomes READY,
                            // after 400 ms a swipe is no longer possible, and after 750 ms the
                            // double-swipe count resets.
                            mEventHandler.sendMessageDelayed(
                                    mEventHandler.obtainMessage(MESSAGE_SWIPE_DELAY, null), UI_SWIPE_DELAY );
	    		            mEventHandler.sendMessageDelayed(
                                    mEventHandler.obtainMessage(MESSAGE_TOUCH_DELAY, touchPoint), UI_TOUCH_DELAY );
	    		            
	    		            // The double-swipe timer starts only on the first down of a series;
	    		            // example: down at 0 ms, left swipe, down at 400 ms, left swipe lifted
	    		            // at 600 ms gives a count of 2 and a double swipe, while a second down
	    		            // after 750 ms finds the count already reset.
	    		            if( mSwipeCounter == 0 )
                                mEventHandler.sendMessageDelayed(
                                    mEventHandler.obtainMessage(MESSAGE_DOUBLE_SWIPE_DELAY, null), 
                                                                UI_DOUBLE_SWIPE_DELAY );
    		            }
    		            else mSoltaLin.speak(Beep.SCREEN_OUT);
                    }
                }
    	        break;
            
                // up
                case MotionEvent.ACTION_UP: 
                {
                    // Lifting outside the gesture area cancels the selection; in both cases the
                    // swipe and UI states return to NONE.
                    if( event.getPointerCount() <= 1 )
                    {
                        if( isActiveGestureArea(event.getX(), event.getY()) )
                        {
                            // Swipe needs the release inside the 400 ms window and farther than
                            // the scaled 200 from the first point; at density 3 that is more than
                            // 200 px.
                            if( mSwipeState == SWIPE_STATE_WAITING && 
                                getDistance(mFirstPoint, event.getX(), event.getY()) > getScaled(UI_SWIPE_DISTANCE) )
                            {
                            	// Removing the touch timer stops a later READY transition; if it
                            	// had already fired at 300 ms, FIRST_FINGER_DOWN was sent before
                            	// this swipe.
                            	mEventHandler.removeMessages(MESSAGE_TOUCH_DELAY);
                                mEventHandler.removeMessages(MESSAGE_SWIPE_DELAY);
                                
                                // check on swipe to the left
                                if( mFirstPoint.x > event.getX() )
                                {
                                    //check on horizontal
    	         	            if( Math.abs(mFirstPoint.y - event.getY() ) < 
    	         	            		getScaled(UI_SWIPE_DIRECTION_TRESHOLD) )
                                    {
    	                                // Only left swipes that stay within the horizontal
    	                                // tolerance are counted; a rightward or steep swipe sends
    	                                // no event, although its timers are already cancelled.
    	                                mSwipeCounter++;
    	                                if( mSwipeCounter == 2 )
    	                                {
    	                                	resetDoubleSwipe();
    		        	                    sendEvent(RayEvent.EVENT_DOUBLE_SWIPE_LEFT, null);    	                                	
    	                                }
    	                                else sendEvent(RayEvent.EVENT_SWIPE_LEFT, null);   	                                
                                    }
                                }
                            }
                            // handle touch up
                            else
                            {
                                // After the 300 ms hold the release is a finger-up; before it the
                                // tap is a short touch, which also ends any double-swipe series.
                                if( mUIState == UI_STATE_READY )
                                    sendEvent(RayEvent.EVENT_FIRST_FINGER_UP, touchPoint);       
                                
                                else if( mUIState == UI_STATE_WAITING_DELAY )
                                {
                                	resetDoubleSwipe();
                                    mEventHandler.removeMessages(MESSAGE_TOUCH_DELAY);
                                    sendEvent(RayEvent.EVENT_SHORT_TOUCH, touchPoint);                                     
                                }
                            }
                        }
                        else
                        {
                            // Lifting outside the gesture area drops the pending READY transition
                            // and reports the selection as cancelled.
                            mEventHandler.removeMessages(MESSAGE_TOUCH_DELAY);
                            sendEvent(RayEvent.EVENT_CANCEL_SELECT, touchPoint);
                        }
                        
                        mSwipeState = SWIPE_STATE_NONE;
                        mUIState = UI_STATE_NONE;
                    }
                }
                break;
                    
                // handle move
                // handle cancel event
                case MotionEvent.ACTION_MOVE: 
                {
                    // Moves inside the area track direction and pulls; moves outside send a single
                    // CANCEL_ENTER until the finger comes back.
                    if( isActiveGestureArea(event.getX(), event.getY()) )
                    {
    		            // Coming back from outside starts a fresh pull run at this point and
    		            // reports CANCEL_EXIT once.
    		            if( mLastEventCancel )
    		            {
                            // back into the active area after cancel
                            mLastEventCancel = false;
                            mPullPoint.set(event.getX(), event.getY());
                            sendEvent(RayEvent.EVENT_CANCEL_EXIT, touchPoint);
                        }
                        
                        // Positive when this step moved up the screen (y fell), negative when it
                        // moved down, 0 for a purely horizontal step.
                        float currentDirection = 
                        		Math.signum( mLastPoint.y - event.getY());
                        // Horizontal steps keep the previous direction, and a flip restarts the
                        // pull measurement here, so a pull has to cover its full distance in the
                        // new direction.
                        if( currentDirection != mPullDirection && currentDirection != 0 )
                        {
                        	RayLogger.d(LOG_TAG_EVENT, "direction change: " + currentDirection);
                            mPullPoint.set(event.getX(), event.getY());
                            
                            mPullDirection = Math.signum(currentDirection);
                        }

                        // handle direction and pull events
		                if( mUIState == UI_STATE_READY )
		                {
		                    // Direction is judged from the first touch point once the finger is
		                    // more than the scaled 120 away from it, and only while READY.
		                    if( getDistance(mFirstPoint, event.getX(), event.getY() ) > 
		                    				getScaled(UI_DIRECTION_DISTANCE) )
		                    {
		                    	double fingerAngle = getAngle(
		                                mFirstPoint, event.getX(), event.getY());
		                        // i runs to 8 so an angle just under 2*PI matches 2*PI, and i % 8
		                        // maps it to the same event as angle 0; for example, a finger
		                        // moved straight right from the first point gives angle PI, i = 4,
		                        // event 45.
		                        for( int i = 0; i < 9; i++ )
		                        {
		                            double controlAngle = Math.PI / 4 * i;
		                            if( Math.abs( controlAngle - fingerAngle ) < UI_DIRECTION_ANGLE_TRESHOLD )
		                            {
		                                int currentEvent =  UI_DIRECTION_START + (i % 8);
		                                // Repeated moves within the same sector send nothing; the
		                                // event is sent again only after another direction or a
		                                // cancel has cleared it.
		                                if( currentEvent != mLastDirectionEvent )
		                                {
		                                    mLastDirectionEvent = currentEvent;
		                                    sendEvent(mLastDirectionEvent, touchPoint);
		                                }
		                            }
		                        }
		                    }
		                    
		                    // Pull is measured as vertical distance from mPullPoint; example: at
		                    // density 3, moving down 121 px since the last flip sends PULL_DOWN
		                    // once.
		                    if( Math.abs(mPullPoint.y - event.getY()) > 
		                    					getScaled(UI_DIRECTION_DISTANCE) )
		                    {
		                        int currentEvent;
		                        
		                        // Negative direction (finger moving down the screen) gives
		                        // PULL_DOWN; positive, and 0 before any vertical movement, gives
		                        // PULL_UP.
		                        if( mPullDirection < 0 )
		                            currentEvent = RayEvent.EVENT_PULL_DOWN;
		                        else currentEvent = RayEvent.EVENT_PULL_UP; 
		                        
		                        if( mLastPullEvent != currentEvent )
		                        {
		                            mLastPullEvent = currentEvent;
		                            sendEvent(mLastPullEvent, touchPoint);
		                        }
		                    }
                        }
    
                        // Updated only inside the active area, so the first step after coming back
                        // is compared with the last point seen before leaving.
                        mLastPoint.set( event.getX(), event.getY());
		            }
                    else 
                    {
    		            // Clearing the last direction and pull lets the same events fire again
    		            // after the finger comes back.
    		            if( !mLastEventCancel )
    		            {
    		                mLastDirectionEvent = -1;
    		                mLastPullEvent = -1;
    		                mLastEventCancel = true;
    	                    sendEvent(RayEvent.EVENT_CANCEL_ENTER, touchPoint);
		                }
                    }                    
                }
                break;
                    
                default:
                    break;
            }
        }
		// Every touch also goes on to the normal view hierarchy, so views under the root frame
		// still receive it.
		return super.dispatchTouchEvent(event);
	}

    /**
     * Check on area start in portrait mode only
     * 
     * @param x is the x
     * @param y is the y
     * @return
     */
    private boolean isActiveStartArea( float x, float y )
    {
    	// A listener replaces the default rule; without one, a start counts only when it is at
    	// least the scaled 190 from each edge of the real display size.
    	boolean isActive = true;

    	if( mEventListener != null )
    		isActive = mEventListener.isActiveStartArea(x, y);
    	
    	else
    	{
    		float nonActiveDistance = getScaled(190);
	    	isActive = 
	    			x >= nonActiveDistance && x <= mDisplaySize.x - nonActiveDistance &&
	                y >= nonActiveDistance && y <= mDisplaySize.y - nonActiveDistance;
    	}
    	
    	return isActive;
    }
    
    /**
     * Check on active area in portrait mode
     * 
     * @param x is x
     * @param y is y
     * @return
     */
    private boolean isActiveGestureArea( float x, float y )
    {
    	// Same rule as the start area, but the margin is the smaller scaled 70, so a gesture that
    	// began in the start area stays active until it comes closer to an edge.
    	boolean isActive = true;
    	
    	if( mEventListener != null )
    		isActive = mEventListener.isActiveGestureArea(x,  y);
    	
    	else
    	{
	    	float nonActiveDistance = getScaled(UI_CANCEL_DISTANCE);
	    	isActive = 
	    			x >= nonActiveDistance && x <= mDisplaySize.x - nonActiveDistance &&
	                y >= nonActiveDistance && y <= mDisplaySize.y - nonActiveDistance;
    	}

        return isActive;
    }
    
	/**
	 * Cancels the pending reset too, so the next first down starts a new 750 ms window.
	 */
	private void resetDoubleSwipe()
	{
    	mSwipeCounter = 0;
        mEventHandler.removeMessages(MESSAGE_DOUBLE_SWIPE_DELAY);
	}
    
    /**
     * Every event is logged by name even with no listener; the point can be null for key and swipe
     * events.
     */
    private void sendEvent(int event, PointF point)
    {
        RayLogger.d(LOG_TAG_EVENT, RayEvent.getEventName(event));
        if( mEventListener != null )
            mEventListener.onRayEvent(new RayEvent(mEventType, event, point));
    }
    
    // get angle between points
    private double getAngle( PointF p1, float ax, float ay)
    {
        // Angle of the vector from the current position back to the first point, in screen
        // coordinates where y grows downward: a move left gives about 0 or 2*PI, up PI/2, right
        // PI, down 3*PI/2.
        double vx = p1.x - ax;
        double vy = p1.y - ay;
        
        double angle = Math.atan2(vy, vx);
        // atan2 returns a value in (-PI, PI]; shifting zero and negative values by 2*PI gives the
        // range (0, 2*PI], so an exact 0 becomes 2*PI.
        if( angle > 0 ) return angle;
        else return angle + 2 * Math.PI;
    }
    
    /* Calculate distance between points */
    private float getDistance( PointF p1, float x2, float y2 )
    {
        return (float) Math.sqrt( 
                    Math.pow(p1.x - x2, 2) + Math.pow(p1.y - y2, 2));        
    }
    
    /**
     * Converts a density-3 pixel value to device pixels through mScreenScale.
     */
    private float getScaled( float value )
    {
    	return value * mScreenScale;
    }
    
    void rayVolumeUp()
    {
        // The media volume fraction drives all three streams so that they move together; a beep
        // confirms each step.
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        int maxRingVolume = am.getStreamMaxVolume(AudioManager.STREAM_RING);
        int currentMediaVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxMediaVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int maxCallVolume = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        
        float ringVolume;
        float mediaVolume;
        float callVolume;
        
        // Example: media volume 6 of 10 gives 0.6, which becomes 0.7, so media goes to 7 and a
        // ring stream with maximum 7 goes to 5 (4.9 + 0.5, truncated).
        float ratio = (float)currentMediaVolume / (float)maxMediaVolume;
        if (ratio == 1.0f)
        {
            ringVolume = (float)maxRingVolume;
            mediaVolume = (float)maxMediaVolume;
            callVolume = (float)maxCallVolume;
        }
        else
        {
            ratio += 0.1;
            if (ratio > 1.0f)
            {
                ratio = 1.0f;
            }
            // Adding 0.5 before the int cast rounds each stream to the nearest step of its own
            // range.
            ringVolume = ratio * (maxRingVolume - 0) + 0.5f;
            mediaVolume = ratio * (maxMediaVolume - 0) + 0.5f;
            callVolume = ratio * (maxCallVolume - 0) + 0.5f;
        }
         
        am.setStreamVolume(AudioManager.STREAM_RING, (int)ringVolume, 0);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, (int)mediaVolume, 0);
        am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, (int)callVolume, 0);
        soundBeep();
        // Speech plays only when SoltaLin is not already speaking.
        am.setMode(AudioManager.MODE_NORMAL);
    }
    
    
    void rayVolumeDown()
    {
        // Mirror of rayVolumeUp: the media fraction drops by 0.1, is clamped at 0, and is applied
        // to the ring, media and call streams.
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        int maxRingVolume = am.getStreamMaxVolume(AudioManager.STREAM_RING);
        int currentMediaVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxMediaVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int maxCallVolume = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        
        float ringVolume;
        float mediaVolume;
        float callVolume;
        
        // A media fraction already at 0 sets every stream to 0 directly instead of rounding.
        float ratio = (float)currentMediaVolume / (float)maxMediaVolume;
        if (ratio == 0.0f)
        {
            ringVolume = 0;
            mediaVolume = 0;
            callVolume = 0;
        } else
        {
            // Example: media 6 of 10 gives 0.6, then 0.5, so media goes to 5 (5.0 + 0.5,
            // truncated) and a ring stream with maximum 7 goes to 4 (3.5 + 0.5).
            ratio -= 0.1;
            if (ratio < 0.0f)
            {
                ratio = 0.0f;
            }
            ringVolume = ratio * (maxRingVolume - 0) + 0.5f;
            mediaVolume = ratio * (maxMediaVolume - 0) + 0.5f;
            callVolume = ratio * (maxCallVolume - 0) + 0.5f;
        }
         
        am.setStreamVolume(AudioManager.STREAM_RING, (int)ringVolume, 0);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, (int)mediaVolume, 0);
        am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, (int)callVolume, 0);
        soundBeep();
        am.setMode(AudioManager.MODE_NORMAL);
    }  
    
    void soundBeep()
    {
    	if( !mSoltaLin.isSpeaking() )
        	mSoltaLin.speak(Beep.VOLUME);            	
    }
    
    /**
     * Intent action and extra keys shared with the manager's tracking service; start and stop send
     * the same three extras.
     */
    private final static String ACTION_TRACK_START = "com.ray.manager.TRACK_START";
    private final static String ACTION_TRACK_STOP = "com.ray.manager.TRACK_STOP";
    private final static String EXTRA_SCREEN_NAME = "com.ray.manager.EXTRA_SCREEN_NAME";
    private final static String EXTRA_APP_VERSION = "com.ray.manager.EXTRA_APP_VERSION";
    private final static String EXTRA_APP_NAME = "com.ray.manager.EXTRA_APP_NAME";
    /**
     * Failures of any kind are swallowed, so tracker problems never stop onCreate.
     */
    private void initTrackers()
    {
    	try
    	{
        	Trackers.initKeys(this, SoltaLin.getRayAccount(this), SoltaLin.getVersion(this));
    	}
    	catch( Exception e ){}
    	catch( Error e ) {}
    }
    
    /**
     * The two tries are separate, so the service intent is still sent when Trackers.start fails.
     */
    private void startTrackers()
    {
    	    	
    	try
    	{    		
        	Trackers.start(this, SoltaLin.getRayAccount(this));
    	}
    	catch( Exception e ){}
    	catch( Error e ) {}
    	
    	try
    	{
    		// first start tracking
        	Intent trackService = new Intent(ACTION_TRACK_START);
        	// The screen name is the runtime subclass name, which tells the service which activity
        	// is running.
        	trackService.putExtra(EXTRA_SCREEN_NAME, this.getClass().getName());
        	trackService.putExtra(EXTRA_APP_VERSION, getPackageManager().
        			getPackageInfo(getPackageName(), 0).versionName);
        	Resources res = getResources();
        	// The app label is looked up by resource name and added only when that resource
        	// exists, since getIdentifier returns 0 when it is missing.
        	int labelId = res.getIdentifier("app_name", "string", getPackageName());
        	if( labelId > 0 ) trackService.putExtra(EXTRA_APP_NAME, getResources().getString(labelId));
        	startService(trackService);
    	}
    	catch( Exception e ){}
    	catch( Error e ) {}
    }
    
    /**
     * Same two steps as startTrackers, each in its own try, with the stop action.
     */
    private void stopTrackers()
    {
    	try
    	{
        	Trackers.stop(this);
    	}
    	catch( Exception e ){}
    	catch( Error e ) {}
    	
    	try
    	{
    		// last stop tracking
        	Intent trackService = new Intent(ACTION_TRACK_STOP);
        	trackService.putExtra(EXTRA_SCREEN_NAME, this.getClass().getName());
        	trackService.putExtra(EXTRA_APP_VERSION, getPackageManager().
        			getPackageInfo(getPackageName(), 0).versionName);
        	Resources res = getResources();
        	int labelId = res.getIdentifier("app_name", "string", getPackageName());
        	if( labelId > 0 ) trackService.putExtra(EXTRA_APP_NAME, getResources().getString(labelId));
        	startService(trackService);   
    	}
    	catch( Exception e ) {}
    	catch( Error e ) {}
    }
    
    /**
     * Called from onDestroy after super, before the permission service is stopped.
     */
    private void destroyTrackers()
    {
    	try
    	{
        	Trackers.destroy(this);
    	}
    	catch( Error e ) {}
    }
    
    /**
     * The dialog cannot be cancelled by touch or back, so the activity closes only through one of
     * its two buttons, and each one calls finish().
     */
    private void openManagerDownload()
    {
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
    	
		    alertDialogBuilder.setTitle("Missing Ray Framework");
		    alertDialogBuilder
		        .setMessage("Please download \"Ray UI Training\" from Google Play.")
		        .setCancelable(false)
		        .setPositiveButton("Download",new DialogInterface.OnClickListener() 
		        {
		            public void onClick(DialogInterface dialog,int id) 
		            {
		            	// Opens the manager's store page by market URI before finishing this
		            	// activity.
		            	Intent intent = new Intent(Intent.ACTION_VIEW);
		            	intent.setData(Uri.parse("market://details?id=com.ray.manager"));
		            	startActivity(intent);
		            	finish();
		            }
		          })
		        .setNegativeButton("Cancel",new DialogInterface.OnClickListener() 
		        {
		            public void onClick(DialogInterface dialog,int id) 
		            {
		                dialog.cancel();
		                finish();
		            }
		        });
	 
		    AlertDialog alertDialog = alertDialogBuilder.create();
		    alertDialog.show();
    }
    
    /**
     * Returns true when package info for the manager package is found and false when
     * PackageManager reports it is not installed.
     */
    private boolean isRayManagerExist()
    {
        PackageManager packageManager = getPackageManager();
        boolean result = true;
        try
        {
        	packageManager.getPackageInfo("com.ray.manager", PackageManager.GET_META_DATA);
        }
        catch( PackageManager.NameNotFoundException e ){result = false;}
        return result;
    }
}
