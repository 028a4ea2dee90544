/*
 * Holds a drawable reference given either as a local resource id or as a resource name, and turns
 * it into a Drawable on request. Names are looked up in the resources of the com.ray.manager
 * package, not the caller's own package.
 */
package com.ray.framework.v3.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class RayIcon {
	private int mResId = -1;
	private String mResName = null;

	public RayIcon(int resId) {
		mResId = resId;
	}

	public RayIcon(String resName) {
		mResName = resName;
	}

	public int getResource() {
		return mResId;
	}

	@SuppressWarnings("deprecation")
	public Drawable getDrawable(Context context) {
		Drawable drawable = null;
		int id = -1;
		Resources resources = null;

		// Only a positive id counts. An id of 0 or below falls through to the name.
		if (mResId > 0) {
			id = mResId;
			resources = context.getResources();
		} else if (mResName != null) {
			resources = getManagerResources(context);
			if (resources != null) {
				id = resources.getIdentifier(mResName, null, null);
			}
		}

		// A name that isn't found gives an id of 0 from getIdentifier, so the method returns null
		// rather than throwing.
		if (id > 0 && resources != null) {
			drawable = resources.getDrawable(id);
		}

		return drawable;
	}

	private Resources getManagerResources(Context context) {
		Resources res = null;

		PackageManager packageManager = context.getPackageManager();
		try {
			res = packageManager
					.getResourcesForApplication("com.ray.manager");
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package is only logged, and the method returns null.
			e.printStackTrace();
		}

		return res;
	}

}
