/*
 * Waits until the application has a location good enough for the caller, then returns the outcome
 * to the activity that started it. doWaitAction reads the required accuracy and calling action
 * from the intent, starts a check every 3 seconds, and blocks on a latch until endWait releases
 * it. A check succeeds when a location exists and is within the required meters, or when no
 * accuracy was required. While accuracy is too coarse it switches the app to rapid updates once,
 * and it gives up after 30 seconds.
 */
package com.ray.gps;

import android.app.Activity;
import android.content.Intent;

import com.ray.framework.v3.activity.ControlOverlay;
import com.ray.framework.v3.activity.RayWaitPage;
import com.ray.gps.movibility.utils.MyLocation;
import com.ray.gps.sendlocation.Tokens;
import com.tallanex.speech.RaySpeechItem;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RayWaitForLoactionPage extends RayWaitPage {

	/**
	 * Extra keys shared with the menu page, which writes both and reads EXTRAS_ACTION back from
	 * the result.
	 */
	public static final String EXTRAS_REQUIRED_ACCURACY = "EXTRAS_REQUIRED_ACCURACY";
	public static final String EXTRAS_ACTION = "EXTRAS_ACTION";
	private GPSApplication mApp;
	/**
	 * the required accuracy in meters
	 */
	private int mRequiredAccuracy = -1;
	/**
	 * Set when each wait starts; both 30-second limits count from it.
	 */
	private long startTime;
	private int mAction = -1;
	/**
	 * Ensures changeLocationUpdateTime is called only once per wait; reset in doWaitAction.
	 */
	private boolean isRapidUpdates;
	/** released when the wait has its outcome, so that doWaitAction returns only then */
	private CountDownLatch mDone;

	@Override
	public void doWaitAction() {
		isRapidUpdates = false;
		startTime = System.currentTimeMillis();
		if (getActivity().getIntent().getExtras() != null) {
			mRequiredAccuracy = getActivity().getIntent().getIntExtra(EXTRAS_REQUIRED_ACCURACY, -1);
			mAction = getActivity().getIntent().getIntExtra(EXTRAS_ACTION, -1);
		}
		mDone = new CountDownLatch(1);
		waitForLoaction();
		try {
			mDone.await();
		} catch (InterruptedException e) {
			// the page's own timeout cancelled the wait
		}
	}

	private void waitForLoaction() {
		final ExecutorService executor = Executors.newCachedThreadPool();
		ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
		// The first check runs at once, then every 3 seconds; each check runs on the cached pool,
		// not on the scheduler thread.
		scheduler.scheduleAtFixedRate(new Runnable() {

			@Override
			public void run() {

				executor.submit(new Runnable() {

					@Override
					public void run() {

						if (mApp.getCurrentLocation() != null) {
							if (mRequiredAccuracy > -1) {
								// Accuracy is a radius in meters, so larger is worse: with 50
								// required, a fix of 80 keeps waiting on rapid updates and a later
								// fix of 40 ends the wait.
								if (mApp.getCurrentLocation().getAccuracy() > mRequiredAccuracy) {
									if (!isRapidUpdates) {
										isRapidUpdates = true;
										mApp.changeLocationUpdateTime(MyLocation.UpdateIntervalTime.RAPID_INTERVAL_TIME);
									}
								} else {
									executor.shutdown();
									endWait(true);
									return;
								}
								long currTime = System.currentTimeMillis();
								// 30 seconds converted to 30000 ms; reaching it while still too
								// coarse returns a cancelled result.
								if (currTime > startTime
										+ TimeUnit.MILLISECONDS.convert(30,
												TimeUnit.SECONDS)) {
									executor.shutdown();
									endWait(false);
								}
							} else {
								executor.shutdown();
								endWait(true);
							}
						} else {
							// With no location at all after 30 s, LOCATION_ERROR is spoken and a
							// cancelled result is returned.
							long currTime = System.currentTimeMillis();
							if (currTime > startTime
									+ TimeUnit.MILLISECONDS.convert(30,
											TimeUnit.SECONDS)) {
								executor.shutdown();
								playError(Tokens.LOCATION_ERROR);
							}
						}
					}
				});

			}
		}, 0, 3, TimeUnit.SECONDS);

	}

	@Override
	protected ControlOverlay getController() {
		return null;
	}

	@Override
	public void onLoadRayPage() {
		mApp = (GPSApplication) getActivity().getApplication();
		setRayPageIcon(R.drawable.ic_wait);

	}

	public void playError(RaySpeechItem error) {
		pauseLoader();

		mSoltaLin.clearSpeech();

		setSpeechForFinish(error);
		endWait(false);
	}

	/**
	 * mAction is always echoed back so the caller can route the result. Once the result is set,
	 * doWaitAction returns and the wait page leaves, which finishes the activity.
	 */
	private void endWait(boolean foundLocation) {
		Intent ret = new Intent();
		ret.putExtra(EXTRAS_ACTION, mAction);
		if (foundLocation)
			getActivity().setResult(Activity.RESULT_OK, ret);
		else
			getActivity().setResult(Activity.RESULT_CANCELED, ret);
		mDone.countDown();
	}

}
