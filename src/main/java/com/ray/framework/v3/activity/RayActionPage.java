/*
 * Page whose wheel comes from action_ray_layout with an ActionWheelAdapter themed by getTheme. It
 * keeps a Back element and speaks its page name as the title.
 */
package com.ray.framework.v3.activity;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ray.framework.R;
import com.tallanex.speech.RaySpeechToken;

public abstract class RayActionPage extends RayElementPage {

	private RayElement mBackElement = null;

	@Override
	protected void onCreateWheels(LayoutInflater inflater, ViewGroup contentFrame) {

		// The element is created here, so getBackElement returns null until onCreateWheels has
		// run.
		mBackElement = new RayElement("Back",
				RaySpeechToken.Actions.PREV_SCREEN, R.drawable.ic_back);

		contentFrame.addView(inflater.inflate(R.layout.action_ray_layout, null));

		ScrollWheel wheel = (ScrollWheel) contentFrame
				.findViewById(R.id.wheelRay);

		RayWheelAdapter adapter = new ActionWheelAdapter(getActivity(),
				getTheme());

		setWheel(wheel, adapter);

	}

	@Override
	protected void sayTitle() {
		// Nothing is spoken before the page is loaded.
		if (isLoaded())
			mSoltaLin.speak(getPageName());
	}

	@Override
	public RayElement getBackElement() {
		return mBackElement;
	}

}
