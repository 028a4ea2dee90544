/*
 * Base fragment for ray screens. It builds a themed frame with an action bar and a content area,
 * then wires an optional control overlay into the host activity's event routing. After that it
 * calls the subclass hooks onLoadRayPage and onRayCreate, in that order. While loading, a wait
 * view sits in the content area, and its animation starts only after the please-wait prompt
 * finishes speaking. On each resume the page title is spoken, unless setSayTitle(false) was
 * called.
 */
package com.ray.framework.v3.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ray.framework.R;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechToken;

public abstract class RayPage extends Fragment {
	private ViewGroup mRootView = null;
	private ViewGroup mContentFrame = null;
	private ViewGroup mActionBar = null;
	private boolean mIsLoading;
	private WaitView mWaitView;

	protected SoltaLin mSoltaLin = null;
	protected Activity mActivity = null;
	private boolean mSayTitle;

	/**
	 * Final, so subclasses can't skip caching the speech system and the activity, which
	 * onCreateView and the loader rely on. Speaking the title is on by default.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSayTitle = true;

		mSoltaLin = SoltaLin.getSystem(getActivity());
		mActivity = getActivity();
	}

	/**
	 * Final, so the build order can't change: theme colors, controller, onLoadRayPage, title text,
	 * then onRayCreate.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mRootView = (ViewGroup) inflater.inflate(R.layout.ray_layout, null);

		// Reset for each new view, because a recreated view gets a fresh wait view that isn't yet
		// attached to the content frame.
		mIsLoading = false;
		mWaitView = new WaitView(getDalviRix());

		ViewGroup mainFrame = (ViewGroup) mRootView
				.findViewById(R.id.frameMain);
		mainFrame.setBackgroundColor(getTheme().getBackgroundColor());
		mActionBar = (ViewGroup) mRootView.findViewById(R.id.lytActionBar);
		mActionBar.setBackgroundColor(getTheme().getActionBarColor());
		((TextView) mRootView.findViewById(R.id.txtAbTitle))
				.setTextColor(getTheme().getActionBarTextColor());
		((TextView) mRootView.findViewById(R.id.txtAbSubTitle1))
				.setTextColor(getTheme().getActionBarTextColor());
		((TextView) mRootView.findViewById(R.id.txtAbSubTitle2))
				.setTextColor(getTheme().getActionBarTextColor());

		mContentFrame = (ViewGroup) mRootView.findViewById(R.id.lytContent);
		// Added last to the root view, so the overlay is drawn above the layout's frames and the
		// subclass content placed in them later.
		setRayController();

		onLoadRayPage();

		// The title is read after onLoadRayPage, so getPageName can depend on data set up there.
		String title = mSoltaLin.getText(getPageName());
		((TextView) mRootView.findViewById(R.id.txtAbTitle))
				.setText(SoltaLin.cleanNikudFromString(title));

		onRayCreate(inflater, mContentFrame);
		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (mSayTitle) {
			sayTitle();
		}
	}

	public void startLoader() {
		// The guard keeps repeated calls from adding the wait view twice. Adding a view that
		// already has a parent throws.
		if (!mIsLoading) {
			mIsLoading = true;
			mContentFrame.addView(mWaitView);

			RaySpeechProperties properties = new RaySpeechProperties();
			properties.setCancelPrevious(false);
			// The animation starts only once the prompt finishes. Not cancelling previous speech
			// lets the prompt play after any speech already in progress.
			properties
					.setOnSpeechCompleteListener(new SoltaLin.OnSpeechCompleteListener() {
						@Override
						public void onSpeechComplete() {
							mWaitView.startAnimation();
						}
					});
			mSoltaLin.speak(RaySpeechToken.UI.PLEASE_WAIT, properties);
		}
	}

	public void stopLoader() {
		// The animation is stopped unconditionally, before the loading check.
		mWaitView.stopAnimation();

		if (mIsLoading) {
			mIsLoading = false;
			mContentFrame.removeView(mWaitView);
		}
	}

	/**
	 * Leaves the wait view in place and the loading flag set, so resumeLoader can restart the
	 * animation.
	 */
	public void pauseLoader() {
		mWaitView.stopAnimation();
	}

	public void resumeLoader() {
		if (mIsLoading) {
			mWaitView.startAnimation();
		}
	}

	/**
	 * If getDrawable returns null, the icon is cleared.
	 */
	public void setRayPageIcon(RayIcon icon) {
		((ImageView) mActionBar.findViewById(R.id.imgAbIcon))
				.setImageDrawable(icon.getDrawable(mActivity));
	}

	public void setRayPageIcon(int resId) {
		((ImageView) mActionBar.findViewById(R.id.imgAbIcon))
				.setImageResource(resId);
	}

	/**
	 * A null title hides its line with GONE so it takes no space. Non-null text is shown after
	 * cleanNikudFromString.
	 */
	public void setRayPageSubtitle(String title1, String title2) {
		TextView txtSubtitle1 = (TextView) mRootView
				.findViewById(R.id.txtAbSubTitle1);
		TextView txtSubtitle2 = (TextView) mRootView
				.findViewById(R.id.txtAbSubTitle2);

		if (title1 != null) {
			txtSubtitle1.setVisibility(View.VISIBLE);
			txtSubtitle1.setText(SoltaLin.cleanNikudFromString(title1));
		} else {
			txtSubtitle1.setVisibility(View.GONE);
		}

		if (title2 != null) {
			txtSubtitle2.setVisibility(View.VISIBLE);
			txtSubtitle2.setText(SoltaLin.cleanNikudFromString(title2));
		} else {
			txtSubtitle2.setVisibility(View.GONE);
		}
	}

	public void setSayTitle(boolean sayTitle) {
		mSayTitle = sayTitle;
	}

	/**
	 * A null controller leaves the page without an overlay and leaves the activity's event
	 * listener unchanged.
	 */
	private void setRayController() {
		ControlOverlay controller = getController();
		if (controller != null) {
			mRootView.addView(controller);
			controller.setRayPage(this);
			getDalviRix().setEventListener(controller);
		}
	}

	public void getContentBounds(int[] location) {
		mContentFrame.getLocationOnScreen(location);
	}

	public int getContentWidth() {
		return mContentFrame.getWidth();
	}

	public int getContentHeight() {
		return mContentFrame.getHeight();
	}

	public void getActionBarBounds(int[] location) {
		mActionBar.getLocationOnScreen(location);
	}

	public RayTheme getTheme() {
		return getDalviRix().getRayTheme();
	}

	/**
	 * Requires the host activity to be a DalviRix; otherwise the cast throws
	 * ClassCastException.
	 */
	public DalviRix getDalviRix() {
		return (DalviRix) mActivity;
	}

	ViewGroup getContentFrame() {
		return mContentFrame;
	}

	public void back() {
		getDalviRix().back();
	}

	protected abstract RaySpeechItem getPageName();

	protected void sayTitle() {
		mSoltaLin.speak(getPageName());
	}

	protected abstract ControlOverlay getController();

	public abstract void onRayCreate(LayoutInflater inflater,
			ViewGroup contentFrame);

	public abstract void onLoadRayPage();

	/**
	 * Default of 30 seconds; subclasses may override it.
	 */
	protected int getTimeOutInSeconds() {
		return 30;
	}
}
