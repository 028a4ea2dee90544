/*
 * Wheel adapter for text rows, seven visible at a time, that reports a selected ratio of 1.7 and
 * uses a filled selected background. Each row shows the element's text passed through
 * SoltaLin.cleanNikudFromString, plus an optional icon. Text size follows the SoltaLin system text
 * size setting, mapped to a normal dimension or to a larger selected dimension. The selected row
 * uses the selected_view layout and the selected text color; other rows use list_row_view and the
 * theme text color.
 */
package com.ray.framework.v3.activity;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ray.framework.R;
import com.soltalin.SoltaLin;

public class ListWheelAdapter extends RayWheelAdapter {

	//--------------------------Constructor-----------------------------------
	public ListWheelAdapter(Context context,RayTheme theme)
	{
		super(theme);
		mContext = context;	
	}

	@Override
	public float getSelectedRatio() {
		return 1.7F;
	}

	//--------------------------Public-----------------------------------

	@Override
	public int getVisibleCount() {
		return 7;
	}
	
	/**
	 * Get selected background view
	 * @return Selected background view
	 */
	@Override
	public View getSelectedBgView()
	{
		// Created on the first call and returned again on every later call.
		if (mSelectedBgView == null)
			mSelectedBgView = new ShadowRectangleView(mContext, null,ShadowRectangleView.TYPE_FILL,getTheme().getSelectedColor());
		
		return mSelectedBgView;
	}
	
	private int getTextSizeSelected(int textSize)
	{
		int dimesion = 0;
		// Any size value other than the three SoltaLin constants uses the normal selected
		// dimension.
		switch(textSize)
		{
			case SoltaLin.TEXT_SIZE_NORMAL: dimesion = R.dimen.list_text_selected_normal;
						break;
			case SoltaLin.TEXT_SIZE_LARGE: dimesion = R.dimen.list_text_selected_large;
						break;
			case SoltaLin.TEXT_SIZE_EXTRA_LARGE: dimesion = R.dimen.list_text_selected_extra_large;
						break;
			default: dimesion = R.dimen.list_text_selected_normal;
						break;
			
		}
		if (dimesion  <= 0)
			dimesion = R.dimen.list_text_selected_normal;
		// Returns pixels already scaled for density, which is why the caller sets the size with
		// COMPLEX_UNIT_PX.
		return mContext.getResources().getDimensionPixelSize(dimesion);
	}
	
	private int getTextSize(int textSize)
	{
		int dimesion = 0;
		// Uses the same mapping as getTextSizeSelected but to the unselected dimensions; for
		// example, TEXT_SIZE_LARGE gives list_text_large.
		switch(textSize)
		{
			case SoltaLin.TEXT_SIZE_NORMAL: dimesion = R.dimen.list_text_normal;
						break;
			case SoltaLin.TEXT_SIZE_LARGE: dimesion = R.dimen.list_text_large;
						break;
			case SoltaLin.TEXT_SIZE_EXTRA_LARGE: dimesion = R.dimen.list_text_extra_large;
						break;
			default: dimesion = R.dimen.list_text_normal;
						break;
			
		}
		
		if (dimesion  <= 0)
			dimesion = R.dimen.list_text_normal;
		
		return mContext.getResources().getDimensionPixelSize(dimesion);
	}

	@Override
	protected  View createSelectedView(int index) 
	{
		LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.selected_view, null);
		ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
		
		int iconResource = getElement(index).getIconResource();
		// A non-positive resource id means there is no icon, and the ImageView is hidden with GONE
		// so it takes no room in the row.
		if (iconResource <= 0)
		{
			imgIcon.setVisibility(View.GONE);
		}
		else
			imgIcon.setImageResource(iconResource);
		
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);

		txtTitle.setText(SoltaLin.cleanNikudFromString(getElement(index).getText()));
		txtTitle.setTextColor(getTheme().getSelectedTextColor());
		// The text size is read from the SoltaLin system each time a view is built, so a changed
		// setting applies to newly created rows.
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,getTextSizeSelected(
				SoltaLin.getSystem(mContext).getTextSize()));
		
		return view;
	}

	@Override
	protected View createNormalView(int index) 
	{
		LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.list_row_view, null);
		
		ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
		
		int iconResource = getElement(index).getIconResource();
		if (iconResource <= 0)
		{
			imgIcon.setVisibility(View.GONE);
		}
		else
			imgIcon.setImageResource(iconResource);
	
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		txtTitle.setText(SoltaLin.cleanNikudFromString(getElement(index).getText()));
		txtTitle.setTextColor(getTheme().getTextColor());
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,getTextSize(
				SoltaLin.getSystem(mContext).getTextSize()));

		return view;
	}

	private Context mContext = null;
	private View mSelectedBgView = null;

}
