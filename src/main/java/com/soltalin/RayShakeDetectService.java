/*
 * Watches the accelerometer and calls OnShakeDetectedListener when one axis reverses direction
 * hard enough, often enough, within a time window. The constructor registers at once, so
 * unregisterListener must be called to stop updates. Each sample is split into gravity and linear
 * acceleration. For each axis, an over-threshold reading either opens the window or counts a shake
 * when its sign flipped while the window is open. The window is one pending Handler message shared
 * by all three axes, and when it fires every count is reset.
 */
package com.soltalin;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class RayShakeDetectService implements SensorEventListener {

	private static final String TAG = "RShakeDS";

	private static final int NUMBER_OF_AXES = 3;

	private OnShakeDetectedListener mOnShakeDetectedListener;
	private int mShakePeriod;
	private int mShakeCount;
	private float[] mLinearAcceleration = new float[NUMBER_OF_AXES];
	private float[] mLastLinearAcceleration = new float[NUMBER_OF_AXES];
	private float[] mAccelerationThreshold = new float[NUMBER_OF_AXES];
	private float[] gravity = new float[3];
	private int[] mCurrentShakeCount = new int[NUMBER_OF_AXES];
	private SensorManager sensorManager;

	float[] lastValues = new float[NUMBER_OF_AXES];

	/**
	 * Created without a Looper argument, so it is bound to the thread that builds the service. A
	 * pending message means the window is open.
	 */
	Handler mShakePeriodHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			resetShakeCount();
			stopShakePeriod();
		};
	};

	RayShakeDetectService(Context context,
			OnShakeDetectedListener onShakeDetectedListener,
			float[] accelerationThreshold, int shakeCount, int period) {

		mOnShakeDetectedListener = onShakeDetectedListener;
		if (accelerationThreshold.length != NUMBER_OF_AXES) {
			throw new IllegalArgumentException(
					"accelerationThreshold length should be " + NUMBER_OF_AXES);
		}
		// Keeps the caller's array itself, one threshold per axis.
		mAccelerationThreshold = accelerationThreshold;

		mShakeCount = shakeCount;
		mShakePeriod = period;

		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		final float alpha = 0.8f;

		// low-pass filter isolates the slow component; the remainder is treated as linear acceleration
		gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
		gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
		gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];

		// Gravity starts at zero, so early samples count almost the whole reading as linear. For
		// example, a steady 10 gives gravity 2 and linear 8 on the first sample.
		mLinearAcceleration[0] = event.values[0] - gravity[0];
		mLinearAcceleration[1] = event.values[1] - gravity[1];
		mLinearAcceleration[2] = event.values[2] - gravity[2];

		for (int i = 0; i < mLinearAcceleration.length; i++) {
			if (Math.abs(mLinearAcceleration[i]) > mAccelerationThreshold[i]) {
				if (mLinearAcceleration[i] * mLastLinearAcceleration[i] < 0
						&& isInShakePeriod()) {
					Log.i(TAG, "single shake detected[" + i + "]: ");
					mCurrentShakeCount[i]++;
					Log.i(TAG, "mCurrentShakeCount[" + i + "]: "
							+ mCurrentShakeCount[i]);
					if (mCurrentShakeCount[i] == mShakeCount) {
						mOnShakeDetectedListener.onShakeDetected();
						Log.i(TAG, "serial shake detect[" + i + "]: ");
						resetShakeCount();
						stopShakePeriod();
					} else {
						// Closing the window here means the next over-threshold reading reopens it
						// instead of counting. As a result, the count rises only on alternate
						// strong reversals.
						stopShakePeriod();
					}
				} else {
					startShakePeriod();
				}
				// Only over-threshold readings are remembered, so the sign test compares against
				// the last strong reading on that axis.
				mLastLinearAcceleration[i] = mLinearAcceleration[i];
			}
		}
	}

	private void stopShakePeriod() {
		mShakePeriodHandler.removeMessages(0);
	}

	private void resetShakeCount() {
		mCurrentShakeCount[0] = 0;
		mCurrentShakeCount[1] = 0;
		mCurrentShakeCount[2] = 0;
	}

	private void startShakePeriod() {
		mShakePeriodHandler.sendEmptyMessageDelayed(0, mShakePeriod);
	}

	private boolean isInShakePeriod() {
		return mShakePeriodHandler.hasMessages(0);
	}

	void unregisterListener() {
		sensorManager.unregisterListener(this);
	}

	public interface OnShakeDetectedListener {

		void onShakeDetected();

	}
}
