/*
 * Stand-in for the Ray manager app's TTS service (component com.ray.manager/.remote.NuanceTtsService).
 * Written for this project from its caller, NuanceTextToSpeech: each phrase is printed and kept
 * in SPOKEN, and its end is reported with onSpeakEnd(tag) a moment later on the main looper.
 */
package com.ray.manager.remote;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NuanceTtsService extends INuanceTtsService.Stub {

	/** every phrase said, in order */
	public static final List<String> SPOKEN = new CopyOnWriteArrayList<String>();
	private static final long PHRASE_MS = 50;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private IEndSpeakCallback mCallback;
	private int mGeneration;

	@Override
	public void init(int language, IEndSpeakCallback cb) throws RemoteException {
		mCallback = cb;
	}

	@Override
	public void say(String text, final String tag, int language, int audioStream) throws RemoteException {
		System.out.println("SPEAK: " + text);
		SPOKEN.add(text);
		final int generation = mGeneration;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					if (generation == mGeneration && mCallback != null) {
						mCallback.onSpeakEnd(tag);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}, PHRASE_MS);
	}

	/** a stopped phrase never reports its end */
	@Override
	public void stop() throws RemoteException {
		mGeneration++;
	}

	@Override
	public void setSpeed(float speed) throws RemoteException {
	}

	@Override
	public void updateLanguage(int language) throws RemoteException {
	}

	@Override
	public boolean languageAvailable(int language) throws RemoteException {
		return true;
	}
}
