/*
 * Wheel adapter that shows icon-only rows, five visible at a time, and reports a selected ratio of
 * 2.5. Each row is inflated from action_row_view. The element's icon is tinted with the theme's
 * text color, or with the selected text color for the selected row.
 */
package com.ray.framework.v3.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ray.framework.R;

public class ActionWheelAdapter extends RayWheelAdapter{

	//--------------------------Constructor-----------------------------------
	public ActionWheelAdapter(Context context,RayTheme theme)
	{
		super(theme);
		mContext = context;
	}

	@Override
	public float getSelectedRatio() {
		return 2.5F;
	}

	//--------------------------Public-----------------------------------

	@Override
	public int getVisibleCount() {
		return 5;
	}
	
	/**
	 * Get selected background view
	 * @return Selected background view
	 */
	@Override
	public View getSelectedBgView()
	{
		// Built on the first call and reused on every later call.
		if (mSelectedBgView == null)
			mSelectedBgView = new ShadowRectangleView(mContext, null, ShadowRectangleView.TYPE_WRAP,getTheme().getSelectedColor());
		
		return mSelectedBgView;
	}
	
	private Drawable getFilteredDrawable(Drawable drawable, int color)	
	{
		// Copies the drawable from its constant state and mutates the copy, so the tint does not
		// spread to other drawables sharing that state.
		Drawable filteredImage = drawable.getConstantState().newDrawable();
		// SRC_ATOP keeps the icon's alpha shape and paints the color over its opaque pixels.
		filteredImage.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		return filteredImage;
	}

	@Override
	protected View createSelectedView(int index) 
	{
		LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.action_row_view, null);
		ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
		imgIcon.setImageDrawable(getFilteredDrawable(getElement(index).getIconDrawable(mContext),getTheme().getSelectedTextColor()));
		
		return view;
	}

	@Override
	protected  View createNormalView(int index) 
	{
		LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.action_row_view, null);
		ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
		imgIcon.setImageDrawable(getFilteredDrawable(getElement(index).getIconDrawable(mContext),getTheme().getTextColor()));
		
		return view;
	}


	private View mSelectedBgView = null;
	private Context mContext = null;
}
