/*
 * Abstract activity that shows a waiting animation while a subclass's background thread works,
 * then returns a result telling the caller how the wait ended. onCreate computes the ring geometry
 * and runs init, then starts a daemon timeout timer and the thread from getBackgroundThread. A
 * failed init or a null thread finishes at once. The timer sets the timeout flag and finishes when
 * it fires, and a left swipe sets mIsCancel and finishes. finish interrupts the thread, cancels
 * the timer and stores WAIT_RESULT, choosing timeout first, then cancel, then OK.
 */
package com.dalvirix;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.soltalin.SoltaLin;
import com.tallanex.speech.RayNameItem;
import com.tallanex.speech.RaySpeechEffect;
import com.tallanex.speech.RaySpeechProperties;

import java.util.Timer;
import java.util.TimerTask;

abstract public class RayWaitActivity extends DalviRix{
	/**
	 * Intent extra key for the outcome; the activity result code itself is always RESULT_OK, so
	 * callers must read this extra.
	 */
	public final static String WAIT_RESULT="WAIT_RESULT";
	public final static int WAIT_RESULT_OK=0;
	public final static int WAIT_RESULT_TIMEOUT=1;
	public final static int WAIT_RESULT_ERROR=2;
	public final static int WAIT_RESULT_CANCEL=3;
	
	private double mScreenWidth;
	private double mScreenHeight;
	private double mTitleHeight;
	private double mPaintArea;
	/**
	 * The ring fills 90% of the shorter screen side.
	 */
	private static final double MENU_MARGIN=0.9;
	private static final int NUMBER_OF_CIRCLES=10;
	/**
	 * Index of the highlighted circle, cycling from 0 to 9.
	 */
	private int mCurrentCircle=0;
	private double mMenuItemSideLength;
	private boolean mIsAnimation=true;
	/**
	 * Animation loop: each message advances the highlight and gives feedback. The first message is
	 * queued by sayTitle's speech-complete callback.
	 */
	protected Handler mHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mIsAnimation)
			{
				mCurrentCircle=(mCurrentCircle+1)%NUMBER_OF_CIRCLES;
				mGestureOverlay.invalidate();
				// Odd steps beep unless speech is playing, and even steps vibrate with pattern id
				// 1; for example, a step from 0 to 1 beeps, and a step from 1 to 2 vibrates.
				if (mCurrentCircle%2==1)
				{
					if (!mSoltaLin.isSpeaking())
					{
						mSoltaLin.speak(RaySpeechEffect.Beep.WAIT);
					}
				}else
				{
					mSoltaLin.vibratePattern(1);
				}
			}
			// Reschedules every 2000 ms even while mIsAnimation is false, so stopAnimation freezes
			// the highlight and sounds but not the loop; only onPause removes the messages.
			sendEmptyMessageDelayed(0, 2000);
		}
	};
	private Timer mTimer=null;
	private boolean mIsTimeout=false;
	private Thread mBackgroundThread=null;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		mScreenWidth=SoltaLin.getDisplayWidth(this);		
		mScreenHeight=SoltaLin.getDisplayHeight(this);
		NameDrawer nameDrawer=new NameDrawer(getWindowManager().getDefaultDisplay(), null);
		Paint p=new Paint();
		p.setTextSize(nameDrawer.getTitleSize());
		// Title height is the font's line height at the title size plus 5 px; it shifts the ring
		// centre down below the title.
		mTitleHeight=p.getFontMetrics().bottom-p.getFontMetrics().top+5;
		
		// Uses the shorter side; for a 1080×1920 screen the paint area is 1080 × 0.9 = 972.
		if (mScreenWidth<mScreenHeight)
		{
			mPaintArea=mScreenWidth*MENU_MARGIN;
		} else
		{
			mPaintArea=mScreenHeight*MENU_MARGIN;
		}
		// Circle diameter; 972 / 5.625 = 172.8.
		mMenuItemSideLength=(mPaintArea/5.625);
		boolean initOK=init();
		if (initOK) 
		{
			mIsTimeout=false;
			mBackgroundThread=getBackgroundThread();
			TimerTask tskTimeout=new TimerTask() 
			{
				@Override
				public void run() 
				{
					mIsTimeout=true;
					stopBackgroundThread();
					finish();
				}
			};
			// A daemon timer thread does not keep the process alive; its task calls finish from
			// that thread, not the UI thread.
			mTimer=new Timer(true);
			mTimer.schedule(tskTimeout,getTimeOutInSeconds() * 1000);
			if (mBackgroundThread!=null)
			{
				mBackgroundThread.start();		
			} else
			{
				// With no thread there is nothing to wait for, so the activity finishes with
				// WAIT_RESULT_OK.
				finish();
			}
			
		}else
		{
			finish();
		}
	}

	/********************************************************************************************************************
	* Methods used to handle timeout
	********************************************************************************************************************/
	private void stopBackgroundThread()
	{
		if (mBackgroundThread!=null)
		{
			// Only interrupts; the background thread must check its interrupt status to actually
			// stop.
			if (mBackgroundThread.isAlive())
			{
				mBackgroundThread.interrupt();
			}
		}
	}
	
	/********************************************************************************************************************
	* Methods used to handle input
	********************************************************************************************************************/
	@Override
	protected void sayTitle()
	{
		// Spoken only while animating. The completion listener starts the animation loop 500 ms
		// after the title ends.
		if (mIsAnimation)
		{
			RayNameItem rsi=getActivityName();
			RaySpeechProperties properties=new RaySpeechProperties();
			properties.setOnSpeechCompleteListener(new SoltaLin.OnSpeechCompleteListener() 
			{				
				@Override
				public void onSpeechComplete() 
				{
					mHandler.sendEmptyMessageDelayed(0, 500);
				}
			});
			mSoltaLin.speak(rsi.getSpeechElements(),properties);					
		}
		
	}
	@Override
	public void onDrawMenu(Canvas canvas)	
	{
		super.onDrawMenu(canvas);
		// Distance from the centre to each circle's centre; with the numbers above, 486 − 86.4 =
		// 399.6.
		float radius=(float)((mPaintArea/2)-(mMenuItemSideLength/2)); 

		Paint p=new Paint();
		p.setAntiAlias(true);		
		p.setStrokeWidth(2);

		for(int i=0;i<NUMBER_OF_CIRCLES;i++)
		{
			//angle between each menu item
			double angle=((Math.PI*2)/(NUMBER_OF_CIRCLES));
			//angle of the current menu item
			angle=angle*i;
			//x-offset
			double x=Math.cos(angle);
			//y-offset
			double y=Math.sin(angle);
			
			p.setStyle(Style.STROKE);
			p.setColor(Color.GRAY);		
			canvas.drawCircle( (float)(mScreenWidth/2+radius*x),
								(float)((mScreenHeight+mTitleHeight)/2+radius*y), 
								(float)mMenuItemSideLength/2, p);
			// The highlighted circle gets a green fill at 80% of the outline radius, drawn over
			// its gray outline.
			if (i==mCurrentCircle)
			{
				p.setStyle(Style.FILL);
				p.setColor(Color.GREEN);
				canvas.drawCircle( (float)(mScreenWidth/2+radius*x),
									(float)((mScreenHeight+mTitleHeight)/2+radius*y), 
									(float)(mMenuItemSideLength/2*0.8), p);					
			}
		}
	}

	@Override
	public void processEvent(RayUIEvent event) 
	{
		
		// Only a double left swipe acts here. It cancels without setting mIsCancel, so finish
		// reports WAIT_RESULT_OK unless the timeout already fired.
		if (event.getEvent() == RayUiAggregator.EVENT_GESTURE_DOUBLE_SWIPE_LEFT) 
		{
			onUserCancel();
			finish();
		}

	}
	/********************************************************************************************************************
	* Methods used to handle pause/resume
	********************************************************************************************************************/

	@Override
	protected void onPause() 
	{
		super.onPause();
		// Stops the animation loop; nothing shown restarts it except another sayTitle.
		mHandler.removeMessages(0);
	}

	/********************************************************************************************************************
	 * Methods used to start/stop animations
	 ********************************************************************************************************************/
	
	public void stopAnimation()
	{
		mIsAnimation=false;
	}
	
	public void startAnimation()
	{
		mIsAnimation=true;
	}
	@Override
	public void preProcessEvent(RayUIEvent event)
	{
		// Replaces the base preprocessing entirely, with no touch sounds, swipe pairing or
		// long-touch handling. Any event other than a left swipe is ignored here.
		if (event.getEvent() == RayUiAggregator.EVENT_GESTURE_SWIPE_LEFT)
		{
			// A swipe cancels the wait, so finish returns WAIT_RESULT_CANCEL.
			mIsCancel=true;
			onUserCancel();
			finish();
		}
	}
	@Override
	public void onLongTouch()
	{
		
	}
	@Override
	protected RayNameItem getActivityName() 
	{
		return null;
	}
	
	abstract protected Thread getBackgroundThread();
	/*
	 * Stops the background thread and the timeout timer and sets the wait result
	 */
	@Override
	public void finish()
	{	
		// Also runs from the timeout task, which has already set mIsTimeout and stopped the
		// thread; calling it twice only repeats these cleanup steps.
		stopBackgroundThread();
		if (mTimer!=null)
		{
			mTimer.cancel();
		}
		Intent data=new Intent();		
		// Timeout is checked first, so a timeout that coincides with a cancel still reports
		// WAIT_RESULT_TIMEOUT.
		if (mIsTimeout)
		{					
			data.putExtra(WAIT_RESULT, WAIT_RESULT_TIMEOUT);			
			setResult(RESULT_OK, data);
		} else if (mIsCancel)
		{
			data.putExtra(WAIT_RESULT, WAIT_RESULT_CANCEL);
			setResult(RESULT_OK, data);
		} else
		{
			data.putExtra(WAIT_RESULT, WAIT_RESULT_OK);
			setResult(RESULT_OK, data);
		}
		super.finish();	  
	}
	
	protected abstract boolean init();
	protected abstract void onUserCancel();
	
}
