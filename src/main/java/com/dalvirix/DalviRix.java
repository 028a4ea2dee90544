/*
 * Base activity for screens that are driven by touch gestures, speech and vibration rather than by
 * ordinary widgets. onCreate checks that the manager package is installed, gets the shared
 * SoltaLin speech system and builds a black, full-screen, portrait layout whose only child is a
 * RayGestureOverlay fed by a RayUiAggregator. Gesture events come back through preProcessEvent,
 * which wakes the screen, plays touch feedback, turns screen-out events into EVENT_CANCEL, pairs
 * matching swipes into double swipes and hands the result to the subclass's processEvent. The
 * lifecycle methods announce the title, apply the speech speed and black-screen settings, keep the
 * last-activity and go-back fields in RayManager, send tracking start and stop intents, and bind
 * or unbind the permission test service. Subclasses must supply a non-null getActivityName and a
 * processEvent.
 */
package com.dalvirix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ray.extralib.Trackers;
import com.soltalin.RayIconBroker;
import com.soltalin.SoltaLin;
import com.soltalin.TestLogger;
import com.tallanex.settings.RayManager;
import com.tallanex.settings.RaySettings;
import com.tallanex.speech.RayNameItem;
import com.tallanex.speech.RaySpeechEffect;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechNumber;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechToken;

import java.util.ArrayList;

/**
 * DalviRix is an abstract class that manages Speech, Linear gestures, Menu handling and other default operations.
 * If the developer wishes to customize the menu he can do so by overriding {@link #onDrawMenu(Canvas)} method.
 * Other than that, developers will be required to override {@link #getActivityName()} and {@link #processEvent(RayUIEvent)} methods which will return 
 * the screen name, and will handle the received gesture event respectively.
 */
public abstract  class DalviRix extends Activity implements SoltaLin.OnSpeechCompleteListener, RayUiAggregator.RayUiAggregatorListenerInterface, RayMenuPainter {
	
	/**
	 * onStart and onStop put these actions and extras on the intents they send to the tracking
	 * service.
	 */
	private static final String ACTION_TRACK_START = "com.ray.manager.TRACK_START";
	private static final String ACTION_TRACK_STOP = "com.ray.manager.TRACK_STOP";
	private static final String EXTRA_APP_NAME = "com.ray.manager.EXTRA_APP_NAME";
	private static final String EXTRA_APP_VERSION = "com.ray.manager.EXTRA_APP_VERSION";
	private static final String EXTRA_SCREEN_NAME = "com.ray.manager.EXTRA_SCREEN_NAME";
	/**
	 * startNoPermissionActivity uses this key, and startTestPermissionsService writes the same
	 * literal key.
	 */
	static final String EXTRAS_PACKAGE_NAME = "EXTRAS_PACKAGE_NAME";
	private static final String EXTRAS_TYPE = "EXTRAS_TYPE";
	/**
	 * Request codes for the no-permission screen; onActivityResult ends the whole process when
	 * TYPE_NO_PERMISSIONS comes back.
	 */
	private static final int TYPE_NO_PERMISSIONS = 99991;
	private static final int TYPE_PERMISSIONS_LIMIT = 99992;
	/**
	 * After startLonghTouch, mLongTouchHandler calls onLongTouch once this delay passes, unless
	 * preProcessEvent cancels it first.
	 */
	private static final long LONG_TOUCH_TIMEOUT = 5000;//in milliseconds
	/**
	 * While this is true, onKeyDown and onKeyLongPress consume search, menu and back presses
	 * instead of passing them on.
	 */
	private boolean mDisableKeys = true;
    private static final String TAG = "RAC";
    /**
     * Filled in onCreate; invalidate() schedules a redraw of this view.
     */
    RayGestureOverlay mGestureOverlay;    
    protected LinearLayout mFrameLayout;
    protected SoltaLin mSoltaLin;
    long mLastTitleAnouncement = 0;
    protected boolean mIsCancel = false;
    /**
     * Pattern id that every touch cue and title announcement vibrates with; it is set in onCreate.
     */
    int mShortVibe;
    
    /**
     * These ids are valid only after super.onCreate has replaced the defaults, so subclasses
     * should not read them before then.
     */
    protected int mShortVibeId = 0;     
    protected int mLongVibeId = 1;
    protected int mSelectVibeId = 1;
   /**
    * Time after a first swipe in which an identical second swipe counts as a double swipe.
    */
   private static final long DOUBLE_SWIPE_RESET_TIMEOUT =  750;//in milliseconds
   
    /**
     * Current direction, for sliders and lists.
     */
   protected int mCurrentDirection;
    
    /**
     * True from a first swipe until either a second swipe arrives or mResetSwipeHandler fires.
     */
    boolean mSwipeOccured = false;     
    /**
     * Records whether turnOffScreen was the last brightness change, so onResume acts only when the
     * black-screen setting flips.
     */
    private boolean mIsBlackScreen = false;
    /**
     * Gates the finger-down, second-finger and out-of-area feedback in preProcessEvent.
     */
    private boolean mTouchSounds = true;    
    /**
     * Created in onCreate, so the registerIcon and getIcon methods must not run before that.
     */
    private RayIconBroker mIconBroker = null;
    /**
     * Created with no Looper, so it runs on the thread that builds the activity; it gets message 0
     * DOUBLE_SWIPE_RESET_TIMEOUT after a first swipe.
     */
    Handler mResetSwipeHandler = new Handler()
    {
    	@Override
    	public void handleMessage(Message msg)
    	{
    		// When no second swipe came, the synthetic event goes back through preProcessEvent,
    		// which replays mLastSwipe to processEvent. A lone swipe therefore reaches the
    		// subclass only after the timeout; for example, a swipe at 0 ms is delivered at about
    		// 750 ms.
    		if (mSwipeOccured) {
    			Log.i(TAG, "Resetting swipe");
    			preProcessEvent(new RayUIEvent(RayUiAggregator.EVENT_GESTURE_NO_LEFT_DOUBLE_SWIPE));

			}
    		mSwipeOccured = false;
    		super.handleMessage(msg);    		
    	}
    };

    /**
     * preProcessEvent registers this method as the listener for the second-finger beep; the
     * default does nothing and subclasses may override it.
     */
    @Override
    public void onSpeechComplete() {}

    /**
	 * Swallows the search, back and menu keys while keys are disabled.
	 */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {    
                // A key goes to the default handling if it is not one of the three, or if keys are
                // enabled. Otherwise it is consumed; for example, back with mDisableKeys true
                // returns true and so does not close the activity.
                if ((! ((keyCode == KeyEvent.KEYCODE_SEARCH) || (keyCode ==  KeyEvent.KEYCODE_MENU) || (keyCode == KeyEvent.KEYCODE_BACK)))
                	||((!mDisableKeys)))
        	return super.onKeyDown(keyCode, event);    

			return true;
    }
    /**
     * Plays the volume beep unless speech is in progress.
     */
    void soundBeep()
    {
    	// The beep is skipped while speech is playing, so a volume change never interrupts an
    	// announcement.
    	if (!mSoltaLin.isSpeaking())
  		  mSoltaLin.speak(RaySpeechEffect.Beep.VOLUME);
    }
    protected NameDrawer mNameDrawer;
    protected  PowerManager mPowerManager;
     /**
     * 
     * @return The text of the activity name.
     */
    protected String getHelpInfo()
    {
    	// Relies on the non-null activity name that onCreate requires.
    	return getActivityName().getText();
    }
    
	/**
	 * Must not return null: onCreate throws if it does. Its text and speech feed sayTitle, the
	 * drawn title and every help intent.
	 */
	protected abstract RayNameItem getActivityName();
    
    /**
     * Each cleanup step is guarded separately, so a failure in one does not prevent the other. The
     * Trackers call catches only Error, so an Exception thrown there would propagate and skip the
     * unbind.
     */
    @Override
        protected void onDestroy() {
            super.onDestroy();
            try {
                Trackers.destroy(this);
            } catch(Error er) {}
            try {
            	// Does nothing unless a binding was recorded in mIsBound.
            	stopTestPermissionsService();
    		}catch (Throwable t) {
    		    Log.e("Activity", "Failed to unbind from the service", t);
    		    
    		}
     }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.d(TAG, "onWindowFocusChanged: " + hasFocus);

		// On regaining focus, the vibration and title are repeated only if the stored
		// last_activity is exactly "screen". A class name stored by saveLastActivity does not
		// match unless it equals that string.
		if(hasFocus) {
			String activityName = RayManager.getField(getApplicationContext(), "last_activity");
	    	if("screen".equals(activityName)) {
	    		mSoltaLin.vibratePattern(mShortVibe);
	    		sayTitle();
	    	}
		} else {
			// Losing focus drops the permission test binding, so a binding started in onCreate
			// lasts at most until the window first loses focus.
			try {
				stopTestPermissionsService();
			}catch (Throwable t) {
			    Log.e("Activity", "Failed to unbind from the service", t);
			    
			}
		}
	}
	
	/**
	 * Speaks the activity name.
	 */
	protected void sayTitle() {
    	mSoltaLin.speak(getActivityName().getSpeechElements());
    }
	
	/**
	 * Raises the ring, media and call volumes by a tenth of their range.
	 */
	void rayVolumeUp() 
	{
		// The media stream is the reference: its share of its maximum is raised by 0.1 and that
		// share is applied to all three streams. Example: media 3 of max 10 gives 0.3, which
		// becomes 0.4; media 10*0.4+0.5=4.5 truncates to 4, and a ring max of 7 gives 3.3, which
		// truncates to 3.
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);	
		float ringVolume, mediaVolume, callVolume;    
		// calculate the volume and set
		int maxVolumeRing = am.getStreamMaxVolume(AudioManager.STREAM_RING);
		int currentVolumeMedia = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		int maxVolumeMedia = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int maxCallVolume = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);


		float newPercentage = ((float) currentVolumeMedia / (float) maxVolumeMedia);    	
		//check if already at max volume
		if(newPercentage == 1.0)
		{            
			ringVolume = (float) maxVolumeRing;
			mediaVolume = (float) maxVolumeMedia;
			callVolume = (float) maxCallVolume;
		} else {
			//calculate new percentage, increment 0.1
			newPercentage += 0.1;
			if(newPercentage > 1)
			{
				newPercentage = (float) 1;
			}    	    

			//calculate after rounding 0.5 up the value
			ringVolume = (float) ((maxVolumeRing * newPercentage) + 0.5);
			mediaVolume = (float) ((maxVolumeMedia * newPercentage) + 0.5);
			callVolume =  (float) ((maxCallVolume * newPercentage) + 0.5);
		}
		//set volumes
		am.setStreamVolume(AudioManager.STREAM_RING, (int) ringVolume, 0);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, (int) mediaVolume, 0);
		am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, (int) callVolume, 0);

		soundBeep();

		am.setMode(AudioManager.MODE_NORMAL);
	}
	/**
	 * Lowers the ring, media and call volumes by a tenth of their range.
	 */
    void rayVolumeDown()
    {
    	// This mirrors rayVolumeUp, again driven only by the media stream's share. Example: media
    	// 1 of 10 gives 0.1, minus 0.1 is about 0, so every stream rounds to 0, even a ring stream
    	// that was higher.
    	AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    	int ringVolume, mediaVolume, callVolume;    
    	// calculate the volume and set
    	int maxVolumeRing = am.getStreamMaxVolume(AudioManager.STREAM_RING);
    	int currentVolumeMedia = am.getStreamVolume(AudioManager.STREAM_MUSIC);
    	int maxVolumeMedia = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    	int maxCallVolume = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);

        float newPercentage = ((float) currentVolumeMedia / (float) maxVolumeMedia);
        // Once media is already silent, every stream is forced to 0.
        if(newPercentage == 0)
        {
          ringVolume = 0;
          mediaVolume = 0;
          callVolume = 0;
        } 
       else {
          //calculate new percentage, decrement 0.1        	
          newPercentage -= 0.1;
          if(newPercentage < 0)
          {
            newPercentage = 0;
          }  
         //calculate new value after rounding 0.5 up
          ringVolume = (int) ((maxVolumeRing * newPercentage) + 0.5);
          mediaVolume = (int) ((maxVolumeMedia * newPercentage) + 0.5);
          callVolume =  (int) ((maxCallVolume * newPercentage) + 0.5);
    }
    am.setStreamVolume(AudioManager.STREAM_RING, ringVolume, 0);
    am.setStreamVolume(AudioManager.STREAM_MUSIC, mediaVolume, 0);
    am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, callVolume, 0);

        soundBeep();

		am.setMode(AudioManager.MODE_NORMAL);
	}
    /**
     * Overriden {@link Activity#dispatchKeyEvent(KeyEvent)}. Handles volume buttons.
     */
    @Override
	public boolean dispatchKeyEvent(KeyEvent event)
    {
    	// Both volume keys are always consumed, so the system never applies its own volume step.
    	// Down acts on ACTION_DOWN, so repeat events while it is held step repeatedly; up acts
    	// only on ACTION_UP, once per release.
    	boolean ret = true;   
    	int action = event.getAction();
    	int keyCode = event.getKeyCode();
    	switch(keyCode)
    	{
    	case KeyEvent.KEYCODE_VOLUME_DOWN : 
    		if(action == KeyEvent.ACTION_DOWN)
    		{
    			rayVolumeDown();
    		}    		
    		break;
    	case KeyEvent.KEYCODE_VOLUME_UP : 
    		if(action == KeyEvent.ACTION_UP)
    		{
    			rayVolumeUp();
    		}    		
    		break;
    	default: ret = super.dispatchKeyEvent(event);
    	}    	
    	return ret;
    }
    @Override
		public boolean onKeyLongPress(int keyCode,
				KeyEvent event)
		{
    	// Uses the same key test as onKeyDown, so a long press on search, menu or back is consumed
    	// while keys are disabled.
    	if ((((keyCode == KeyEvent.KEYCODE_SEARCH) || (keyCode ==  KeyEvent.KEYCODE_MENU) || (keyCode == KeyEvent.KEYCODE_BACK))) &&  mDisableKeys)
    		return true;
			return super.onKeyLongPress(keyCode, event);
		}
    @Override 
    public boolean onSearchRequested() {
        // Returning false means the search key never opens a search UI.
        return false;
    }
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Without the manager package, the store page is opened and the process ends at once.
		// Nothing below runs, and mSoltaLin stays unset.
		if(!isRayManagerExist()){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.ray.manager"));
			startActivity(intent);
			System.exit(0);
			
		}

		// Forces the first onResume to announce the title even if this class was recorded as the
		// last activity.
		isCreated = true;
		mSoltaLin = SoltaLin.getSystem(this);
		
		// The permission test is skipped inside the manager package itself. Elsewhere it runs if
		// it never ran (-1) or if more than an hour has passed.
		if(mSoltaLin != null && !getPackageName().equals("com.ray.manager")){
			//testing if permissions
			long permissionsRuntime = mSoltaLin.getPermissionsCheckRunTime();
			if(permissionsRuntime == -1)//never ran
			{
				startTestPermissionsService();
			} else {
				long now = System.currentTimeMillis();
				//check if one hour passed
				long hour = 3600000;
				// The check is strict: with a last run at T, it reruns at T+3600001 ms but not at
				// exactly T+3600000 ms.
				if(permissionsRuntime + hour < now)
				{
					startTestPermissionsService();
				}
			}
		}
		// Icons are looked up in the Ray resources and in this package's own resources.
		mIconBroker = new RayIconBroker(mSoltaLin.getRayResources(), getResources(), getPackageName());
		try {
		// Tracker setup may fail with an exception or an error; either is ignored and creation
		// continues.
		Trackers.initKeys(this, SoltaLin.getRayAccount(this), SoltaLin.getVersion(this));
		} catch (Exception e) {
		} catch (Error er) {}
		
		// These ids come from the patterns registered with mSoltaLin. The field defaults above
		// are replaced here.
		mShortVibeId = mSoltaLin.insertVibePattern(".");  
		mLongVibeId = mSoltaLin.insertVibePattern("-");  
		mSelectVibeId = mSoltaLin.insertVibePattern("..");
        // Window features must be requested before setContentView, which is called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        
        //Draw main frames
		int width = SoltaLin.getDisplayWidth(this);
		int height = SoltaLin.getDisplayHeight(this);	
	
		// The aggregator gets the display size and density, and this activity as its listener.
		mUiAggregator = new RayUiAggregator(this,width,height, getResources().getDisplayMetrics().density);
	
		mGestureOverlay = new RayGestureOverlay(this, mUiAggregator, this);
		mGestureOverlay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		// A vertical black LinearLayout holds the overlay as its only child and becomes the
		// content view.
		mFrameLayout = new LinearLayout(this);
		mFrameLayout.setOrientation(LinearLayout.VERTICAL);
		mFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		mFrameLayout.setBackgroundColor(Color.BLACK);
		//Draw the views    
		mFrameLayout.addView(mGestureOverlay);
		setContentView(mFrameLayout);
		
		// Fullscreen is forced and the orientation is locked to portrait for every subclass.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// This check runs only after the layout is in place; a null name aborts creation with a
		// NullPointerException.
		if(getActivityName() == null)
			throw new NullPointerException("Activity name must be returned by overriding getActivtyName().");    

		// mShortVibe is the pattern used for touch feedback and title cues throughout.
		mShortVibe = SoltaLin.getSystem(this).insertVibePattern(".");
		mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);

       
	}
	/**
	 * Starts the no-permission screen.
	 * @param pType the permission result type, also used as the request code
	 */
	protected void startNoPermissionActivity(int pType)
	{
    	// pType doubles as the request code, so the result comes back to onActivityResult;
    	// TYPE_NO_PERMISSIONS there terminates the process.
    	Intent no_permission_intent = new Intent("com.ray.permissions.NO_PERMISSION");
    	no_permission_intent.putExtra(EXTRAS_TYPE, pType);
    	no_permission_intent.putExtra(EXTRAS_PACKAGE_NAME, getPackageName());    	
    	startActivityForResult(no_permission_intent,pType);
	}
	/**
	 * Stays true from creation until the end of the first onResume.
	 */
	private boolean isCreated = true;
	/**
	 * True before the first resume and after each onPause.
	 */
	boolean mIsPaused = true;
	@Override
	protected void onResume()
	{
		Log.i(TAG, "onResume");
		try {
		// Immersive mode is applied only when the device has neither a permanent menu key nor a
		// back key. Any Error raised here, such as a missing platform method, is swallowed so that
		// resume continues.
		boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

		if(!hasMenuKey && !hasBackKey) {
		    
		    View decorView = getWindow().getDecorView();
		    // Hide both the navigation bar and the status bar.
		    int uiOptions =   View.SYSTEM_UI_FLAG_LAYOUT_STABLE
		                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
		                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
		                            | View.SYSTEM_UI_FLAG_IMMERSIVE
		                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

		               decorView.setSystemUiVisibility(uiOptions);
		}
		} catch (Error er) {}
		// Speed defaults to 1; an absent setting or one that does not parse leaves it at 1. For
		// example, "1.5" gives 1.5.
		float speed = 1;
		String speedStr = RaySettings.getSetting(this, "speech_speed");
		if(speedStr != null){
			try{
				speed = Float.parseFloat(speedStr);
			} catch (Exception e){}
		}
		// Language and speed are reapplied on every resume, so changes made while another screen
		// was in front take effect here.
		int language = SoltaLin.getCurrentLanguage();
		mSoltaLin.updateLanguage(language);
		mSoltaLin.setSpeechSpeed(speed);
		
		// The title is announced on the first resume, or when a different screen was recorded
		// last. Returning to the same screen with nothing in between is silent.
		if (isCreated || !isThisLastActivity()) 
		{
			mSoltaLin.vibratePattern(mShortVibe);
			sayTitle();
		}
		isCreated = false;
		// Saved only after the check above; saving first would make isThisLastActivity always
		// true.
		saveLastActivity();
		mIsPaused = false;
		// The flag is reset before the handler runs, so one "1" is consumed by exactly one resume.
		if (isGoBackFlag()) {
			resetGoBackFlag();
			handleKillFromPowerMenu();
		}
		String blackScreen = RaySettings.getSetting(this, "ray_black_screen");
		// Only the value "1" means black screen. Brightness is changed only on a transition,
		// tracked by mIsBlackScreen.
		if(blackScreen != null && blackScreen.equals("1")){
			if (!mIsBlackScreen){	
				mIsBlackScreen = true;
				turnOffScreen();
			}
		} else {
			if(mIsBlackScreen == true){
				mIsBlackScreen = false;
				turnOnScreen();
			}
		}
		
		
		// super.onResume is called last, after all of the above.
		super.onResume();
	}

	private void openManagerDownload() {

		  // The dialog cannot be cancelled; either button ends this activity, and Download first
		  // opens the store page.
		  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		  alertDialogBuilder.setTitle("Missing Ray Framework");
		  alertDialogBuilder
		    .setMessage("Please download \"Ray UI Training\" from Google Play.")
		    .setCancelable(false)
		    .setPositiveButton("Download",new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog,int id) {		        
		    	  
		    	Intent intent = new Intent(Intent.ACTION_VIEW);
			    intent.setData(Uri.parse("market://details?id=com.ray.manager"));
			    startActivity(intent);
		   		finish();
		      }
		      })
		      .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog,int id) {
		          dialog.cancel();
		          finish();
		        }
		      });

		    AlertDialog alertDialog = alertDialogBuilder.create();
		 
		    alertDialog.show();

	}

	//whether the Ray manager package is installed
	private boolean isRayManagerExist() {

	      // Only the presence of the package matters; NameNotFoundException means it is absent.
	      PackageManager pm = getPackageManager();
	      boolean app_installed = false;
	      try {
	          pm.getPackageInfo("com.ray.manager", PackageManager.GET_META_DATA );
	          app_installed = true;
	      }
	      catch (PackageManager.NameNotFoundException e) 
	      {
	    	  app_installed = false; 
	         }
	      return app_installed;
		
	}

	private boolean isRayHomeExist() {

	PackageManager pm = getPackageManager();
	      boolean app_installed = false;
	      try {
	          pm.getPackageInfo("com.ray.home", PackageManager.GET_META_DATA );
	          app_installed = true;
	      }
	      catch (PackageManager.NameNotFoundException e) 
	      {
	    	   	  app_installed = false; 
	         }
	      return app_installed;
		
	}


	private boolean isGoBackFlag(){
		// A null or any value other than "1" counts as not set.
		String go_back = RayManager.getField(getApplicationContext() ,"go_back");
    	if(go_back != null ){
    		return "1".equals(go_back);
    	}   	
    	return false;
    }

    private void resetGoBackFlag(){
    	RayManager.setField(getApplicationContext(), "go_back", "0");
    }

	private boolean isThisLastActivity(){
    	// Compares against the full class name; a missing field means this is not the last
    	// activity.
    	String last_activity = RayManager.getField(getApplicationContext(),"last_activity");
    	if (last_activity != null){
    		return getClass().getName().equals(last_activity);
    	}
    	return false;
    }

    protected void saveLastActivity(){
    	// getClass() gives the subclass name, so each screen records its own identity.
    	RayManager.setField(getApplicationContext(), "last_activity", getClass().getName());
    }
    
    
    protected String getBatteryStatus() {
    	// Returns the raw field, which may be null; sayBatteryStatus passes it on without a check.
    	return RayManager.getField(getApplicationContext(), "battery_status");
    }
    
    protected boolean getBatteryIsCharging() {
    	// Only the value "1" means charging; null or anything else returns false.
    	String battery_is_charge = RayManager.getField(getApplicationContext(), "battery_is_charge");
    	if(battery_is_charge == null)
        	return false;
    	
    	return battery_is_charge.equals("1");
    }
    /**
     * Returns -1 when there is no mobile network info, mobile is unavailable, or the field is
     * missing or not an integer. For example, "2" gives 2, and null makes parseInt throw, which is
     * caught, giving -1.
     */
    protected int getConnectivityStatus() {
    	int res = -1;
    	ConnectivityManager cm =
    	        (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo mMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    	
    	if(mMobile != null && mMobile.isAvailable())
    	{
    		String res_avail =RayManager.getField(getApplicationContext() ,"connectivity_status");
    		try{
    		res = Integer.parseInt(res_avail);
    		} catch (Exception er)
    		{
    			
    		}
    	}
    	return res;
    } 
    
    /**
     * Registers an icon for a menu item.
     * @param tokenText The menu item text.
     * @param isDarked Whether this item is darked (active) or not.
     * @param drawable the drawable for the icon.
     * */
    public void registerIcon(String tokenText, boolean isDarked, Drawable drawable) {
    	// The first registration wins: registering "Back", true with drawable A and then B keeps
    	// A.
    	if (mIconBroker.getIconBitmap(tokenText, isDarked) == null)
    		mIconBroker.registerIcon(tokenText, isDarked, drawable);
    }
    
    /**
     * Registers an icon for a menu item.
     * @param tokenText The menu item text.
     * @param isDarked Whether this item is darked (active) or not.
     * @param drawableName the name of the drawable for the icon.
     * */
    public void registerIcon(String tokenText, boolean isDarked, String drawableName) {
    	if (mIconBroker.getIconBitmap(tokenText, isDarked) == null)
    		mIconBroker.registerIcon(tokenText, isDarked, drawableName);
    }
    
    /**
     * Registers an icon for a menu item, keyed by the class name.
     * @param clazz The class whose name is the menu item key.
     * @param isDarked Whether this item is darked (active) or not.
     * @param drawableName the name of the drawable for the icon.
     * */
    public void registerIcon(Class<?> clazz, boolean isDarked, String drawableName) {
    	// The key is the fully qualified class name, so it differs from the plain text keys.
    	if (mIconBroker.getIconBitmap(clazz.getName(), isDarked) == null)
    		mIconBroker.registerIcon(clazz.getName(), isDarked, drawableName);
    }
    
    /**
     * Registers an icon for a menu item.
     * @param text The menu item token.
     * @param isDarked Whether this item is darked (active) or not.
     * @param drawableName the name of the drawable for the icon.
     * */
    public void registerIcon(RaySpeechToken text, boolean isDarked, String drawableName) {
    	// Keyed by the token text, so it shares its entry with the String overloads for the same
    	// text.
    	if (mIconBroker.getIconBitmap(text.getText(), isDarked) == null)
    		mIconBroker.registerIcon(text.getText(), isDarked, drawableName);
    }
    
    /**
     * 
     * @param tokenText
     * @param isDarked
     * @return Bitmap of the associated registered Icon.
     */
    public Bitmap getIcon(String tokenText, boolean isDarked) {
    	// Returns null when nothing is registered for that text and state.
    	return mIconBroker.getIconBitmap(tokenText, isDarked);
    }
	
	protected RayUiAggregator mUiAggregator;
	
	protected void sayBatteryStatus(){
		// Speaks the battery level token, the number, percent and, when charging, the charging
		// token, without cancelling earlier speech.
		ArrayList<RaySpeechItem> speechArray = new ArrayList<RaySpeechItem>();
		speechArray.add(RaySpeechToken.Status.BETTERY_LEVEL);
		String battery_status = getBatteryStatus();
		
		speechArray.add(new RaySpeechNumber(battery_status));
		speechArray.add(RaySpeechToken.Key.PERCENT);

		boolean is_charging = getBatteryIsCharging(); 
		if (is_charging) {
				speechArray.add(RaySpeechToken.Status.CHARGING);
		}
	
		RaySpeechProperties rsp = new RaySpeechProperties();
		rsp.setCancelPrevious(false);
		mSoltaLin.speak(speechArray,rsp);
		
	}
	
	@Override
	protected void onPause()
	{
		Log.i(TAG, "onPause");
		mIsPaused = true;
		// Queued speech is dropped so that nothing keeps talking after the screen leaves the
		// foreground.
		clearSpeech();
	    super.onPause();
	}
	public void clearSpeech()
	{
		mSoltaLin.clearSpeech();
	}
	public TestLogger getTestLogger()
	{
		return mSoltaLin.getTestLogger();
	}
	/**
	 * Receives forwarded events, EVENT_CANCEL for screen-out events, double swipes, and single
	 * swipes delayed by the reset timer.
	 */
	public abstract void processEvent(RayUIEvent event);
	
	@Override
	public void onDrawMenu(Canvas canvas) {
		int language = SoltaLin.getCurrentLanguage();

		// A new NameDrawer is made on every draw, bound to that call's canvas.
		mNameDrawer = new NameDrawer(getWindowManager().getDefaultDisplay(), canvas);
		// Hebrew and Arabic draw the title right to left, and the other listed languages left to
		// right. Any other code draws no title.
		switch(language)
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
			mNameDrawer.drawScreenTitle(SoltaLin.cleanNikudFromString(mSoltaLin.getText(getActivityName())), NameDrawer.LEFT_TO_RIGHT);
			break;
		case SoltaLin.HEBREW:
		case SoltaLin.ARABIC:
			mNameDrawer.drawScreenTitle(SoltaLin.cleanNikudFromString(mSoltaLin.getText(getActivityName())), NameDrawer.RIGHT_TO_LEFT);
			break;
		default:
			Log.e(TAG, "Unknown language\n");
			break;
		}			
	}
	
     protected void invalidate(){
    	 // postInvalidate only schedules a redraw and may be called from any thread.
    	 mGestureOverlay.postInvalidate();
     }
		
	Handler mLongTouchHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Runs only if no nonzero event arrived during LONG_TOUCH_TIMEOUT after
			// startLonghTouch.
			onLongTouch();
			super.handleMessage(msg);
		}
	};
	/**
	 * A hook with an empty default; subclasses override it to react to a long touch.
	 */
	public void onLongTouch(){}
    
    /**
     * Builds an intent for starting the contextual-help service.
     * @param actions The actions.
     * @param type The help type.
     * @return The built intent.
     */
    protected Intent getHelpIntent(String[] actions,int type){
    	// Every help variant carries the spoken name text and the type; this one adds the actions
    	// array, and the next one adds an item count.
    	String nameStr = mSoltaLin.getText(getActivityName());
    	Intent intent =SoltaLin.getHelpIntent()
    			.putExtra("com.ray.manager.EXTRA_CONTEXTUAL_HELP_ACTIVITY_ACTIONS",actions)
    			.putExtra("com.ray.manager.EXTRA_CONTEXTUAL_HELP_ACTIVITY_NAME", nameStr)
    			.putExtra("com.ray.manager.EXTRA_CONTEXTUAL_HELP_ACTIVITY_TYPE", type);
    	return intent;
    }
    
    /**
     * Builds an intent for starting the contextual-help service.
     * @param numOfItems The number of items in the activity.
     * @param type The help type.
     * @return The built intent.
     */
    protected Intent getHelpIntent(int numOfItems,int type){
    	String nameStr = mSoltaLin.getText(getActivityName());
    	Intent intent =SoltaLin.getHelpIntent()
    			.putExtra("com.ray.manager.EXTRA_CONTEXTUAL_HELP_ACTIVITY_ITEMS_NUM",numOfItems)
    			.putExtra("com.ray.manager.EXTRA_CONTEXTUAL_HELP_ACTIVITY_NAME", nameStr)
    			.putExtra("com.ray.manager.EXTRA_CONTEXTUAL_HELP_ACTIVITY_TYPE", type);
    	return intent;
    	
    }
    
    /**
     * Builds an intent for starting the contextual-help service.
     * @param type The help type.
     * @return The built intent.
     */
    protected Intent getHelpIntent(int type){
    	String nameStr = mSoltaLin.getText(getActivityName());
    	Intent intent =SoltaLin.getHelpIntent()
    			.putExtra("com.ray.manager.EXTRA_CONTEXTUAL_HELP_ACTIVITY_NAME", nameStr)
    			.putExtra("com.ray.manager.EXTRA_CONTEXTUAL_HELP_ACTIVITY_TYPE", type);
    	return intent;
    }
    
    
    public void startLonghTouch()
    {
    	// Each call queues another message 0; a single removeMessages call in preProcessEvent
    	// clears them all.
    	mLongTouchHandler.sendEmptyMessageDelayed(0,LONG_TOUCH_TIMEOUT);
    }
    
    public void setTouchSoundsOn(boolean offState)
    {
    	// The value is stored as given, so passing true turns touch sounds on.
    	mTouchSounds = offState;
    }
   /**
    * Holds the first swipe of a possible pair; -1 until a swipe occurs.
    */
   int mLastSwipe = -1;
	@Override
	public void preProcessEvent(RayUIEvent event) {
		// briefly wake the screen
		PowerManager.WakeLock wl_temp = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.ON_AFTER_RELEASE,"tempWakeLock");
		wl_temp.acquire();
		wl_temp.release();
		invalidate();
    	// An event code of 0 leaves a pending long touch in place; any other code cancels it.
    	if(event.getEvent()!= 0) {
    		mLongTouchHandler.removeMessages(0);
    	}
    	
    	if (mTouchSounds)
    	{
    		if (event.getEvent() == RayUiAggregator.EVENT_FINGER_DOWN)
    		{
    			mSoltaLin.clearSpeech();
    			mSoltaLin.speak(RaySpeechEffect.Beep.TOUCH);
    			mSoltaLin.vibratePattern(mShortVibe);
    		}
    		if (event.getEvent() == RayUiAggregator.EVENT_SECOND_FINGER_DOWN)
    		{
    			mSoltaLin.clearSpeech();
    			RaySpeechProperties properties = new RaySpeechProperties();
    			// When this beep finishes, onSpeechComplete is called.
    			properties.setOnSpeechCompleteListener(this);
    			mSoltaLin.speak(RaySpeechEffect.Beep.TOUCH,properties );
    			mSoltaLin.vibratePattern(mShortVibe);
    		}

    		if (event.getEvent() == RayUiAggregator.EVENT_OUT_OF_AREA)
    		{
    			mSoltaLin.vibratePattern(mShortVibe);
    			mSoltaLin.speak(RaySpeechEffect.Beep.SCREEN_OUT);
    		}
    	}
    	Log.i(TAG, "preProcessEvent:" + RayUiAggregator.getStringForEvent(event.getEvent()));
    	// Screen-out events take priority: they play the cancel beep and replace the original
    	// event with EVENT_CANCEL, and the other branches are skipped.
    	if (RayUiAggregator.isScreenOutEvent(event.getEvent()))
    	{
    		Log.i(TAG, "Processing cancel event");
    		mSoltaLin.speak(RaySpeechEffect.Beep.CANCEL);
    		processEvent(new RayUIEvent(RayUiAggregator.EVENT_CANCEL));
    	}
    	else if (event.getEvent() == RayUiAggregator.EVENT_GESTURE_NO_LEFT_DOUBLE_SWIPE)
    	{
    		Log.i(TAG, "Processing last swipe");
    		
    		// Replays the held first swipe, since no matching second one arrived in time.
    		processEvent(new RayUIEvent(mLastSwipe));
    	}
    	else if (isSwipe(event.getEvent()))
    	{
    		// A second swipe stops the timer. If it matches, the double-swipe code is sent; if
    		// not, both are dropped. For example, 110 then 110 sends getDoubleSwipeFromSwipe(110),
    		// but 110 then 111 sends nothing.
    		if (mSwipeOccured)
    		{
    			mResetSwipeHandler.removeMessages(0);
    			mSwipeOccured = false;
    			if (event.getEvent() == mLastSwipe)
    			{
    				Log.i(TAG, "Double swipe " + RayUiAggregator.getStringForEvent(RayUiAggregator.getDoubleSwipeFromSwipe(event.getEvent())));
    				SoltaLin.getSystem(this).clearSpeech();
    				processEvent(new RayUIEvent(RayUiAggregator.getDoubleSwipeFromSwipe(event.getEvent())));
    			}
    		}
    		else
    		{
    			Log.i(TAG, "First swipe " + RayUiAggregator.getStringForEvent(event.getEvent()));
    			// The first swipe is held back, and speech is cleared at once.
    			mLastSwipe = event.getEvent();
    			mSwipeOccured = true;
    			SoltaLin.getSystem(this).clearSpeech();
    			mResetSwipeHandler.sendEmptyMessageDelayed(0, DOUBLE_SWIPE_RESET_TIMEOUT);
    			
    		}
    	}
    	else
    	{
    		// Any event that is not a screen-out, replay or swipe reaches processEvent unchanged.
    		processEvent(event);
    	}
    		
	}
	private boolean isSwipe(int event)
	{
		// Only these four codes go through the swipe pairing; every other code is forwarded
		// directly.
		return (event == 110 || event == 112 || event == 111 || event == 113);
	}
	
	
	protected int getTimeOutInSeconds() {
		return 30;
	}
	public void handleKillFromPowerMenu(){
		// Called from onResume when the go_back flag is "1"; by default it just finishes the
		// activity.
		finish();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Tracker failures, exceptions or errors, are ignored.
		try {
		Trackers.start(this,SoltaLin.getRayAccount(this));
		} catch (Exception e) {
		} catch (Error er) {}
		try {
			Intent intent = new Intent(ACTION_TRACK_START);
			intent.putExtra(EXTRA_SCREEN_NAME, getClass().getName());
			intent.putExtra(EXTRA_APP_VERSION, getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			Resources res = getResources();
			// getIdentifier returns 0 when there is no app_name string, so the name extra is then
			// omitted. A failed version lookup is caught below, and no intent is sent.
			int id = res.getIdentifier("app_name", "string", getPackageName());
			
			if (id > 0) {
				intent.putExtra(EXTRA_APP_NAME, getResources().getString(id));
			}

			startService(intent);
		} catch (Exception e) {
		} catch (Error er) {}
	}
	
	private void turnOffScreen() {

		WindowManager.LayoutParams lp=getWindow().getAttributes();
		// Brightness 0 applies to this window only; the service intent is sent alongside it.
		lp.screenBrightness=0;
		getWindow().setAttributes(lp);
		startService(new Intent("com.ray.home.BLACK_SCREEN"));
	}

	private void turnOnScreen() {

		WindowManager.LayoutParams lp=getWindow().getAttributes();
		// 1 sets full brightness for this window; it does not return to the system default.
		lp.screenBrightness=1;
		getWindow().setAttributes(lp);
	}

	
	
	@Override
	protected void onStop() {
		super.onStop();

		// Mirrors onStart, using the stop action and the same extras.
		try {
		Trackers.stop(this);
		} catch (Exception e) {
		} catch (Error er) {}
		try {
			
			Intent intent = new Intent(ACTION_TRACK_STOP);
			intent.putExtra(EXTRA_SCREEN_NAME, getClass().getName());
			intent.putExtra(EXTRA_APP_VERSION, getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			Resources res = getResources();
			int id = res.getIdentifier("app_name", "string", getPackageName());
			
			if (id > 0) {
				intent.putExtra(EXTRA_APP_NAME, getResources().getString(id));
			}
			startService(intent);
		} catch (Exception e) {
		} catch (Error er) {}
	}
	
	/**
	 * Binds to the permission test service.
	 */
	void startTestPermissionsService() {
		
		// mIsBound is what stopTestPermissionsService checks before it unregisters and unbinds.
		Intent intent = new Intent("com.ray.permissions.TEST");
		intent.putExtra("EXTRAS_PACKAGE_NAME", getPackageName());
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	    mIsBound = true;
	}	
	
	
	/**
	 * Receives messages from the permission test service.
	 */
	Handler mIncomingHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	    }
	};
	
	/**
	 * Passed as replyTo in register and unregister messages, so the service can answer this
	 * activity's handler.
	 */
	final Messenger mMessenger = new Messenger(mIncomingHandler);
	boolean mIsBound;
	Messenger mService = null;
	/**
	 * Register is sent on connect and unregister in stopTestPermissionsService.
	 */
	static final int MSG_REGISTER_CLIENT = 1;
    static final int MSG_UNREGISTER_CLIENT = 2;
    static final int MSG_RET_PERMISSION_VALUE = 3;
    
    
    static final int PERMISSION_ALLOW = 0;
    static final int PERMISSION_ALLOW_LIMIT = 1;
    static final int PERMISSION_NOT_ALLOW = -1;
    
    
	
	/**
	 * Class for interacting with the main interface of the service.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
	    // Wraps the binder in a Messenger and registers at once; a RemoteException is ignored and
	    // leaves mService set.
	    public void onServiceConnected(ComponentName className, IBinder service) {
	        mService = new Messenger(service);
	        try {
	           Message msg = Message.obtain(null, MSG_REGISTER_CLIENT);
	           msg.replyTo = mMessenger;
	           mService.send(msg);
	        } catch (RemoteException e) {
	           
	        }
	    }

	    public void onServiceDisconnected(ComponentName className) {
	        // Clearing mService makes stopTestPermissionsService skip the unregister send but
	        // still unbind.
	        mService = null;
	       
	    }
	};
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);  
		
		// TYPE_NO_PERMISSIONS finishes and exits the process whatever resultCode is; every other
		// request code is ignored.
		switch (requestCode){
		case TYPE_NO_PERMISSIONS:
			finish();
			System.exit(0);
			break;
		case TYPE_PERMISSIONS_LIMIT:
			break;
		default:
			break;
			
		}
		
	}  

	
	/**
	 * 
	 * @return The path of the permissions file.
	 */
	private String getResourceUrl() {
		String url = getApplicationContext().getFilesDir().getAbsolutePath();
		return url + "/" + "permissions.json";
	}
		
	
	void stopTestPermissionsService(){
		// Both onDestroy and focus loss call this; resetting mIsBound makes later calls do nothing
		// until the next bind.
		if (mIsBound) 
		{
		   // If we have received the service, and hence registered with it, then now is the time to unregister.
		    if (mService != null) 
		    {
		       try 
		       {
		           Message msg = Message.obtain(null, MSG_UNREGISTER_CLIENT);
		           msg.replyTo = mMessenger;
		           mService.send(msg);
		       } catch (RemoteException e) {
		        
		       }
		    }
		    // Detach our existing connection.
		    unbindService(mConnection);
		    mIsBound = false;
		
			
		}
	}
}
