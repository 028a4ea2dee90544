package com.ray.framework.v3.activity;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

/**
 * Base overlay that caches page and display geometry and forwards hover input to the activity as
 * touch input.
 */
public abstract class ControlOverlay extends View implements RayEventListener{

	
	public ControlOverlay(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		mAccessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
	}
	@Override
	public boolean isActiveStartArea(float X, float Y) {
		return true;
	}

	@Override
	public boolean isActiveGestureArea(float X, float Y) {
		return true;
	}

	//---------------------Public Methods-------------------------------
	/**
	 * Set Ray Page
	 * @param rayPage	Current Ray Page
	 */
	public final void setRayPage(RayPage rayPage)
	{
		// Must be called before the first layout or hover event. Both onSizeChanged and
		// dispatchHoverEvent dereference mRayPage.
		mRayPage = rayPage;
		mDisplaySize = new Point();
		// getRealSize includes system bars such as the navigation bar.
		mRayPage.getActivity().getWindowManager().getDefaultDisplay().getRealSize(mDisplaySize);
		onPageSet();
	}
	
	/**
	 * Return content coordinates
	 * @return coordinates
	 */
	public Point getContentCoordinates()
	{
		return mContentCoordinates;
	}
	
	/**
	 * Return actionBar coordinates
	 * @return coordinates
	 */
	public Point getActionBarCoordinates()
	{
		return mActionBarCoordinates;
	}
	
	/**
	 * Get Control width
	 * @return Control width
	 */
	public int getControlWidth()
	{
		return mControlWidth;
	}
	
	/**
	 * Get Control height
	 * @return Control height
	 */
	public int getControlHeight()
	{
		return mControlHeight;
	}
	
	/**
	 * get Content width
	 * @return Content width
	 */
	public int getContentWidth()
	{
		return mContentWidth;
	}
	
	/**
	 * get Content Height
	 * @return Content Height
	 */
	public int getContentHeight()
	{
		return mContentHeight;
	}
	
	/**
	 * Get display size
	 * @return Display size (including navigation bar)
	 */
	public Point getDisplaySize()
	{
		return mDisplaySize;
	}
	
	/**
	 * Get ray Page
	 * @return Ray Page
	 */
	public RayPage getRayPage()
	{
		return mRayPage;
	}

	/**
	 * Hook that runs after the page and display size are set.
	 */
	public void onPageSet()
	{}
	
	/**
	 * Called when size is first calculated
	 */
	public void onSizeSet()
	{
		
	}
	
	@Override
	protected boolean dispatchHoverEvent(MotionEvent event) 
	{
		final AccessibilityManager accessibilityManager = mAccessibilityManager;

		boolean isAccessibilityEnabled = accessibilityManager.isEnabled();
		
		boolean isExploreByTouchEnabled = accessibilityManager.isTouchExplorationEnabled();
		// With explore-by-touch on, finger contact arrives as hover events. Rewriting them in
		// place as down, move and up lets the activity's touch handling work unchanged. Other
		// actions pass through as they are.
		if (isAccessibilityEnabled && isExploreByTouchEnabled) {
			// Translate the hover event into the matching touch event
			final int action = event.getAction();
			
			switch (action) {

			case MotionEvent.ACTION_HOVER_ENTER:
				event.setAction(MotionEvent.ACTION_DOWN);
				break;
			case MotionEvent.ACTION_HOVER_MOVE:
				event.setAction(MotionEvent.ACTION_MOVE);
				break;
			case MotionEvent.ACTION_HOVER_EXIT:
				event.setAction(MotionEvent.ACTION_UP);
				break;
			}
		}

		return mRayPage.getActivity().dispatchTouchEvent(event);
	}
	
	/**
	 * Get scaled size
	 * @param size 	Requested size
	 * @return		Scaled size
	 */
	public float getScaled(float size)
	{
		return mScreenScale * size;
	}


	private Point mDisplaySize = null;
	private RayPage mRayPage = null;
	/**
	 * Scale is relative to density 3. At density 1.5 the factor is 0.5, so getScaled(30) returns
	 * 15.
	 */
	private float mScreenScale = getResources().getDisplayMetrics().density / 3;
	private Point mContentCoordinates = new Point(0,0);;
	private Point mActionBarCoordinates= new Point(0,0);;
	private int mControlWidth, mControlHeight, mContentWidth, mContentHeight;
	
	private AccessibilityManager mAccessibilityManager;
	
	protected static final String LOG_TAG = "ray_control";
	
	/**
	 * Runs on every size change, not only the first one.
	 */
	@Override
	protected final void onSizeChanged(int width, int height, int oldwidth, int oldheight)
	{
		super.onSizeChanged(width, height, oldwidth, oldheight);
		mControlWidth = width;
		mControlHeight = height;
		
		// One buffer serves both bounds calls. Content coordinates are copied out before the
		// action bar call overwrites it.
		int [] contentArray = new int[2];
		mRayPage.getContentBounds(contentArray);
		mContentCoordinates.set(contentArray[0],contentArray[1]);

		mContentWidth	  = mRayPage.getContentWidth();
		mContentHeight	  = mRayPage.getContentHeight();
		
		
		
		mRayPage.getActionBarBounds(contentArray);

		mActionBarCoordinates.set(contentArray[0], contentArray[1]);

		// Runs last, so subclasses see all geometry fields updated.
		onSizeSet();
	}
}
