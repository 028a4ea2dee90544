/*
 * Keeps drawables under string keys and turns them into bitmaps on request, some of them tinted.
 * registerIcon wraps a given drawable, or one found by name in the own resources and then the home
 * resources, in a DrawableHolder. getIconBitmap finds the holder with the same key rule and
 * renders it through drawableToBitmap. A filtered entry is stored under the key with "-sel"
 * appended, so one key can hold a plain icon and a filtered icon side by side.
 */
package com.soltalin;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class RayIconBroker {

	Resources mHomeResources;
	Resources mOwnResources;
	private String mOwnDrawableRes;
	/**
	 * Keyed by the caller's key, or by key + "-sel" for filtered entries. Registering the same key
	 * again replaces the earlier holder.
	 */
	HashMap<String, DrawableHolder> mBitmapIdsMap = new HashMap<String, DrawableHolder>();
	private static final String DRAWABLE_RES = "com.ray.manager:drawable/";

	public RayIconBroker(Resources homeResources, Resources resources,
			String drawableRes) {
		mHomeResources = homeResources;
		mOwnResources = resources;
		// A package name "x" becomes the prefix "x:drawable/", the fully qualified form that
		// getIdentifier accepts with a null type and package.
		mOwnDrawableRes = drawableRes + ":drawable/";
	}

	public void registerIcon(String key, boolean isFilter, String stringId) {
		DrawableHolder d = new DrawableHolder(
				getDrawableFromResources(stringId), false);

		if (isFilter) {
			mBitmapIdsMap.put(key + "-" + "sel", d);
		} else {
			mBitmapIdsMap.put(key, d);
		}
	}

	public void registerIcon(String key, boolean isFilter, Drawable d) {
		DrawableHolder db = new DrawableHolder(d, isFilter);
		if (isFilter) {
			mBitmapIdsMap.put(key + "-" + "sel", db);
		} else {
			mBitmapIdsMap.put(key, db);
		}
	}

	public Bitmap getIconBitmap(String key, boolean isFilter) {
		DrawableHolder db;
		if (isFilter) {
			db = mBitmapIdsMap.get(key + "-" + "sel");
		} else {
			db = mBitmapIdsMap.get(key);
		}
		Bitmap b = null;
		// Returns null for an unknown key and for a name-based registration whose lookup found
		// nothing.
		if (db != null && db.getDrawable() != null) {
			b = drawableToBitmap(db);
		}
		return b;

	}

	public static Bitmap drawableToBitmap(DrawableHolder db) {

		return db.isFilter() ?drawableToBitmapFilter(db.getDrawable()) : drawableToBitmap(db
				.getDrawable());
	};

	public static Bitmap drawableToBitmapFilter(Drawable drawable) {
		// Always renders into a new bitmap at the intrinsic size. A drawable with no intrinsic
		// size (-1) makes createBitmap throw.
		Bitmap viewImage = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(viewImage);
		drawable.setColorFilter(Color.parseColor("#8ec041"), PorterDuff.Mode.MULTIPLY);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		// The tint is cleared because the same drawable object stays in the map and is drawn again
		// later.
		drawable.clearColorFilter();

		return viewImage;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;

		if (drawable instanceof BitmapDrawable) {
			// A BitmapDrawable returns its own bitmap, so nothing is drawn.
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		return bitmap;
	}

	private Drawable getDrawableFromResources(String stringId) {
		Drawable drawable = null;
		int bitmapId = mOwnResources.getIdentifier(mOwnDrawableRes + stringId,
				null, null);
		// getIdentifier returns 0 when no resource matches, so the own resources win and the home
		// package is only a fallback. If both miss, the result is null.
		if (bitmapId == 0) {
			bitmapId = mHomeResources.getIdentifier(DRAWABLE_RES + stringId,
					null, null);
			if (bitmapId != 0) {
				drawable = mHomeResources.getDrawable(bitmapId);
			}
		} else {
			drawable = mOwnResources.getDrawable(bitmapId);
		}
		return drawable;
	}

	public void clearIcons() {
		mBitmapIdsMap.clear();
	}
}
