/*
 * Abstract base for a speech engine. Subclasses supply speaking, stopping, speed, language and
 * shutdown. This class only holds the two listeners they use to report that the engine is ready
 * and that an utterance, named by its key, finished.
 */
package com.soltalin;

public abstract class RayTextToSpeech {
	OnTextToSpeechCompleteListener mCompleteListener;
	OnTextToSpeechInitListener mInitListener;

	abstract void speak(String text, String key, int streamType);
	
	abstract boolean isLanguageAvailable(int language);

	abstract void shutdown();

	abstract void setSpeed(float speed);

	abstract void updateLanguage(int language);

	abstract void stop();

	void setOnTextCompleteListener(OnTextToSpeechCompleteListener listener) {
		this.mCompleteListener = listener;
	}

	void setOnTextInitListener(OnTextToSpeechInitListener listener) {
		this.mInitListener = listener;
	}

	public static interface OnTextToSpeechInitListener {
		void onTextToSpeechInit();
	}

	public static interface OnTextToSpeechCompleteListener {
		void onTextToSpeechComplete(String key);
	}

}
