/*
 * Abstract touch overlay that shows a circle hint at a fixed spot while one finger is down, and
 * reacts to page events. onPageSet takes the circle color from the page theme and lets the
 * subclass choose the default icon. onSizeSet places the circle at the control's horizontal centre
 * and at the content's y coordinate. Touch down and up toggle a state that onDraw checks, and
 * cancel events swap the icon and speak a cancel message.
 */
package com.ray.framework.v3.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ray.framework.R;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechToken;

public abstract class RayControlOverlay extends ControlOverlay
{
	/**
	 * Circle diameter in unscaled units; half of it is also added to the start-area margin.
	 */
	private static final int 		CIRCLE_SIZE 			= 240;
	private static final int 		UI_DIRECTION_DISTANCE 	= 120;
	private static final int 		UI_CANCEL_DISTANCE		= 70;
	private RayCircleHint 			mCircleHint 			= new RayCircleHint(getContext(), null);
	private static final int 		STATE_NONE 				= 0;
	private static final int 		STATE_TOUCHING			= 1;
	private int 					mState;
	private SoltaLin 				mSoltaLin;
	
	public RayControlOverlay(Context context, AttributeSet attributes)
	{
		super(context, attributes);
		mCircleHint.setSize(CIRCLE_SIZE);
		mSoltaLin = SoltaLin.getSystem(context);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	public abstract void setDefaultIcon();
	
	@Override
	public void onPageSet()
	{
		mCircleHint.setColor(getRayPage().getTheme().getCircleColor());
		setDefaultIcon();
	}
	
	public void onSizeSet()
	{
		mCircleHint.setPosition(getControlWidth() / 2,getContentCoordinates().y);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The hint is only painted between a single-pointer down and the matching up.
		if (mState != STATE_NONE)
			mCircleHint.draw(canvas);
	}
	
	@Override
	public void onRayEvent(RayEvent event)
	{
		switch(event.getEvent())
		{
			// Entering the cancel zone speaks the cancel token and shows the cancel icon; leaving
			// it restores the subclass's default icon.
			case RayEvent.EVENT_CANCEL_ENTER:
				mSoltaLin.speak(RaySpeechToken.Actions.CANCELATION);
				setCircleIcon(R.drawable.ic_cancel);
				break;
				
			case RayEvent.EVENT_CANCEL_EXIT:
				setDefaultIcon();
				break;
				
			case RayEvent.EVENT_DOUBLE_SWIPE_LEFT:
				getRayPage().back();
				break;
				
			default:
				break;
		}
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event)
    {
		// Events with more than one pointer leave the state unchanged. The method still returns
		// true so the overlay keeps receiving the gesture.
		if (event.getPointerCount() == 1)
		{
			switch(event.getActionMasked())
			{
				case MotionEvent.ACTION_DOWN:
					mState = STATE_TOUCHING;
					invalidate();
					break;
					
				case MotionEvent.ACTION_UP:
					mState = STATE_NONE;
					invalidate();
					break;
			}
		}
		return true;
    }
	
	/*************************************************************************************************/
    /*                                                                                               */
    /* Publics                                                                                       */
    /*                                                                                               */
    /*************************************************************************************************/
	
	public void setCircleIcon(int resource)
	{
		mCircleHint.setIcon(resource, getRayPage().getTheme().getArrowColor());
		invalidate();
	}
	
	public boolean isActiveStartArea(float xCoord, float yCoord)
	{
		// The start margin adds half the circle to the cancel distance, 70 + 120 = 190 units
		// before getScaled, so a start point must lie farther from each edge than a gesture point.
		float nonActiveDistance = this.getScaled(UI_CANCEL_DISTANCE + (CIRCLE_SIZE/2));
		return  (xCoord >= nonActiveDistance && xCoord <= getDisplaySize().x - nonActiveDistance && yCoord >= nonActiveDistance && yCoord <= getDisplaySize().y - nonActiveDistance);
	}
	
	public boolean isActiveGestureArea(float xCoord, float yCoord)
	{
		float nonActiveDistance = this.getScaled(UI_CANCEL_DISTANCE);
		// Bounds are checked inclusively against the display size on all four sides.
		return (xCoord >= nonActiveDistance && xCoord <= getDisplaySize().x - nonActiveDistance && yCoord >= nonActiveDistance && yCoord <= getDisplaySize().y - nonActiveDistance);  
	}
}
