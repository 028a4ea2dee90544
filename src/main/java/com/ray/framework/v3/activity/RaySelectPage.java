/*
 * Page that shows its elements in a select view and speaks the element at each new index. Touch
 * events reach the view through a touch overlay that forwards them to this page.
 */
package com.ray.framework.v3.activity;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.dalvirix.RayLog;

public abstract class RaySelectPage extends RayPage implements ITouch {
	private RaySelectView mSelectView;
	private RayElement[] mElementsArray;

	@Override
	public void onRayCreate(LayoutInflater inflater, ViewGroup contentFrame) {
		// Subclasses are expected to call setElements here, because the array is handed to the
		// view right after. Without it, the view receives null.
		populateElements();
		
		mSelectView = new RaySelectView(getDalviRix());
		mSelectView.setData(mElementsArray);
		mSelectView.setOnIndexChangedListener(new RaySelectView.OnIndexChangedListener() {
			@Override
			public void onIndexChanged(int index) {
				RayLog.d("new index: " + index);
				// The index is used directly, so it must fall within the array set earlier.
				mSoltaLin.speak(mElementsArray[index].getSpeechElements());
			}
		});

		contentFrame.addView(mSelectView);
	}

	public void setElements(RayElement[] elementsArray) {
		mElementsArray = elementsArray;
	}

	public int getCurrentIndex() {
		return mSelectView.getCurrentIndex();
	}

	@Override
	protected ControlOverlay getController() {
		// The overlay sends its touches back to this page, which passes them on to the select
		// view.
		ControlOverlay controller = new TouchControlOverlay(getActivity(), null);
		((TouchControlOverlay) controller).setTouchListener(this);
		return controller;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mSelectView.onTouchEvent(event);
	}
	
	public abstract void populateElements();
}
