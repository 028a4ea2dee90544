/*
 * Pairs a drawable with a boolean filter flag so both travel together. The constructor sets both,
 * and the accessors can change them freely.
 */
package com.soltalin;

import android.graphics.drawable.Drawable;

public class DrawableHolder 
{
	private Drawable mDrawable;
	private boolean mFilter;

	public Drawable getDrawable() {
		return mDrawable;
	}

	public void setDrawable(Drawable drawable) {
		this.mDrawable = drawable;
	}

	public boolean isFilter() {
		return mFilter;
	}

	public void setFilter(boolean filter) {
		this.mFilter = filter;
	}
	
	public DrawableHolder(Drawable drawable, boolean filter)
	{
		mDrawable = drawable;
		mFilter = filter;
	}
}
