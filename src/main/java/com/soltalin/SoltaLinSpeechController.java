/*
 * Queues speech items and hands them to RaySpeechService one at a time. speak appends an item,
 * clearing first if asked. processSpeechQueue takes the head only when nothing is speaking or
 * waiting. The Handler speaks it after its delay, and the service's completion callback clears the
 * speaking flag and pulls the next item. The service, flags and current element are static and
 * shared by all controllers, while each controller has its own queue.
 */
package com.soltalin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechProperties;

import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

class SoltaLinSpeechController implements
		RaySpeechService.RaySpeechServiceOnComplete {

	static final int UNDEFINED = -1;

	/**
	 * Language codes used across the package. NUM_OF_LANGUAGES counts the codes 0 to 11.
	 */
	static final int ENGLISH_GB = 0;
	static final int ENGLISH_US = 1;
	static final int HEBREW = 2;
	static final int FRENCH = 3;
	static final int ARABIC = 4;
	static final int DUTCH = 5;
	static final int PORTUGUESE_BR = 6;
	static final int TURKISH = 7;
	static final int RUSSIAN = 8;
	static final int GERMAN = 9;
	static final int SPANISH = 10;
	static final int CHINESE = 11;

	static final int NUM_OF_LANGUAGES = 12;

	public static final int DEFAULT_DELAY_FOR_SPEECH = 0;

	private static RaySpeechService mSpeechService;

	private LinkedList<SpeechListElement> mSpeechQueue;
	/**
	 * mSpeaking is true from the moment the Handler speaks an item until the completion callback.
	 * mQueued is true from scheduling until the Handler runs. Only when both are false is an item
	 * taken from the queue.
	 */
	private static boolean mSpeaking = false;
	private static boolean mQueued = false;
	/**
	 * Item now spoken or waiting on the Handler. The completion callback checks its element type
	 * and listener.
	 */
	private static SpeechListElement mTopSpeechElement = null;
	private static Object lock = new Object();
	private static String TAG = "RSSC";

	public class SpeechListElement {

		RaySpeechItem speech;
		RaySpeechProperties properties;

		public SpeechListElement(RaySpeechItem speech,
				RaySpeechProperties properties) {
			this.speech = speech;
			this.properties = properties;
		}
	}

	SoltaLinSpeechController(Context context) {
		// Each new controller replaces the shared static service.
		mSpeechService = new RaySpeechService(context, this);
		mSpeechQueue = new LinkedList<SpeechListElement>();
		
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that first loads this class, so
	 * queued speech starts on that thread.
	 */
	private static Handler mDelayedSpeechHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (mTopSpeechElement != null) {
				Log.i(TAG, "Speaking:" + mTopSpeechElement.speech.getText());
				mSpeaking = true;
				mSpeechService.speak(mTopSpeechElement);
				mQueued = false;
			}
		}

	};

	/**
	 * Message what=0, delayed by the item's property delay. clearSpeech cancels it by removing
	 * what=0 messages.
	 */
	private void speakTopElement() {
		mQueued = true;
		mDelayedSpeechHandler.sendEmptyMessageDelayed(0,
				mTopSpeechElement.properties.getDelay());
	}

	public boolean isSpeaking() {
		return mSpeaking || mQueued;
	}

	/**
	 * Does nothing while busy. On an empty queue, remove throws NoSuchElementException, which only
	 * sets the current item to null.
	 */
	private synchronized void processSpeechQueue() {
		if ((!mSpeaking) && (!mQueued)) {

			try {
				synchronized (lock) {
					mTopSpeechElement = mSpeechQueue.remove();
				}
				speakTopElement();

			} catch (NoSuchElementException e) {
				synchronized (lock) {
					mTopSpeechElement = null;
				}
			}
		}
	}

	@Override
	public void onRaySpeechServiceComplete(int pElementType) {
		if (mTopSpeechElement != null) {
			try {
				if ((mTopSpeechElement.properties.getElementType() == pElementType)
						|| (mTopSpeechElement.properties.getElementType() == -1)) {
					synchronized (lock) {
						SoltaLin.OnSpeechCompleteListener osc = mTopSpeechElement.properties
								.getOnSpeechCompleteListener();
						if (osc != null) {
							RaySpeechProperties rsp = new RaySpeechProperties(
									mTopSpeechElement.properties);
							rsp.setOnSpeechCompleteListener(null);
							mTopSpeechElement.properties = rsp;
							osc.onSpeechComplete();
						}
					}
					mSpeaking = false;
					processSpeechQueue();
				}
			} catch (Exception e) {

			}
		} else {
			mSpeaking = false;
			processSpeechQueue();
		}
	}

	void speak(RaySpeechItem rsi, RaySpeechProperties properties) {
		// A null item adds nothing but still tries to start the queue. cancelPrevious empties the
		// queue and stops speech before the new item is added, so it plays next.
		if (rsi != null) {
			if (properties.isCancelPrevious()) {
				Log.d(TAG, "CancelPrevious:" + rsi.getText());
				clearSpeech();
			}

			mSpeechQueue.addLast(new SpeechListElement(rsi, properties));
		}
		processSpeechQueue();
	}

	Handler getQueueHandler() {
		return mDelayedSpeechHandler;
	}

	/**
	 * Reads the current item's listener only if its properties allow running it on interruption.
	 * It then cancels the pending Handler message, stops the service, empties the queue and clears
	 * both flags before calling the listener, so the listener sees an idle controller.
	 */
	void clearSpeech() {
		SoltaLin.OnSpeechCompleteListener scl = null;

		try {
			if (mTopSpeechElement != null) {
				synchronized (lock) {
					if ((mTopSpeechElement.properties != null)
							&& mTopSpeechElement.properties
									.isRunSpeechCompleteOnInterrupt()) {
						scl = mTopSpeechElement.properties
								.getOnSpeechCompleteListener();
					}
				}
			}
		} catch (Exception e) {

		}
		mDelayedSpeechHandler.removeMessages(0);
		mSpeechService.clearSpeech();

		if (mSpeechQueue != null)
			mSpeechQueue.clear();

		mSpeaking = false;
		mQueued = false;

		if (scl != null) {
			synchronized (lock) {
				mTopSpeechElement = null;
				scl.onSpeechComplete();
			}

		}
	}

	/**
	 * Tokens are trimmed and empty ones skipped, e.g. "a, b,,c" with "," gives ["a","b","c"].
	 */
	public String[] separateByDelim(String string, String delim) {
		StringTokenizer tok = new StringTokenizer(string, delim);
		String[] res = new String[tok.countTokens()];
		for (int i = 0; i < res.length; i++)
			res[i] = tok.nextToken().trim();
		return res;
	}

	void setSpeechSpeed(float speed) {

		if (mSpeechService != null) {
			mSpeechService.setSpeechSpeed(speed);
		}
	}

	float getSpeechSpeed() {
		// Returns 1.0 when no service exists.
		float speed = 1.0f;
		if (mSpeechService != null) {
			speed = mSpeechService.getSpeechSpeed();
		}
		return speed;
	}

	public void updateLanguage(int language) {

		if (mSpeechService != null) {
			mSpeechService.updateLanguage(language);
		}
	}

	public boolean isLanguageAvailable(int language) {

		return mSpeechService.isLanguageAvailableInTTS(language);
	}

}
