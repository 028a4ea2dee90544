/*
 * List page that builds its scroll wheel from an inflated list layout with a list adapter. It
 * supplies a back element for the previous-screen action. Once loaded, it announces the page name
 * followed by how many items the list holds.
 */
package com.ray.framework.v3.activity;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ray.framework.R;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechNumber;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechToken;

public abstract class RayListPage extends RayElementPage {
	private RayElement mBackElement = null;

	@Override
	protected void onCreateWheels(LayoutInflater inflater,
			ViewGroup contentFrame) {
		mBackElement = new RayElement(mSoltaLin
				.getText(RaySpeechToken.Actions.PREV_SCREEN),
				RaySpeechToken.Actions.PREV_SCREEN, R.drawable.ic_back);

		contentFrame.addView(inflater.inflate(R.layout.list_ray_layout, null));
		ScrollWheel wheel = (ScrollWheel) contentFrame
				.findViewById(R.id.wheelRay);
		RayWheelAdapter adapter = new ListWheelAdapter(getActivity(),
				getTheme());
		setWheel(wheel, adapter);
	}

	@Override
	protected void sayTitle() {
		if (isLoaded()) {
			mSoltaLin.speak(getPageName());

			// Not cancelling previous speech lets the count play after the page name instead of
			// cutting it off.
			RaySpeechProperties properties = new RaySpeechProperties();
			properties.setCancelPrevious(false);
			int numItems = getNumberOfElements();
			// For example, 5 elements speak the count phrase with 5, 1 element speaks the
			// single-item phrase, and 0 speaks the empty-list phrase.
			if (numItems > 1) {
				mSoltaLin.speak(new RaySpeechItem[] {
						RaySpeechToken.UI.NUM_OF_ITEMS,
						new RaySpeechNumber(numItems) }, properties);
			} else if (numItems == 1) {
				mSoltaLin.speak(RaySpeechToken.UI.SINGLE_ITEM, properties);
			} else {
				mSoltaLin.speak(RaySpeechToken.UI.EMPTY_LIST, properties);
			}
		}
	}

	@Override
	public RayElement getBackElement() {
		return mBackElement;
	}

}
