/*
 * Turns strings of '.', '-', '_' and ' ' into vibrator timing arrays, keeps them in a fixed table,
 * and plays one by the index insertPattern returned. Each array alternates off and on durations in
 * milliseconds and starts with an off delay, the layout Vibrator.vibrate(long[], int) takes.
 * Passing -1 as the repeat index plays it once.
 */
package com.soltalin;

import android.content.Context;
import android.os.Vibrator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RayVibrationService {

	private Vibrator mVibrator;
	/**
	 * Next table slot to fill. It resets to 0 once it reaches MAX_VIBE_PATTERNS - 1, so only slots
	 * 0 to 254 are filled. After that, new patterns overwrite old ones and earlier ids play the
	 * new pattern.
	 */
	int mCurrentVibePattern;
	private long[][] mVibePatternsArray;

	private static final long SHORT_VIBE = 50;
	private static final long LONG_VIBE = 200;
	private static final long VERY_LONG_VIBE = 800;
	private static final long VIBE_BREAK = 150;
	private static final long DEFAULT_VIBE_BREAK = 50;
	private static final String ILLEGAL_PATTERN_EXCEPTION_MESSAGE = "Illegal vibe pattern. The pattern should include only '.', '-', '_' and ' ' characters ";
	private static int MAX_VIBE_PATTERNS = 256;

	RayVibrationService(Context appContext) {
		mVibrator = (Vibrator) appContext
				.getSystemService(Context.VIBRATOR_SERVICE);
		mVibePatternsArray = new long[MAX_VIBE_PATTERNS][];
		mCurrentVibePattern = 0;
	}

	int insertPattern(String pattern) {

		if (mCurrentVibePattern >= (MAX_VIBE_PATTERNS - 1)) {
			// Wrap around and overwrite the oldest slots
			mCurrentVibePattern = 0;
		}
		char[] charArray = pattern.toCharArray();
		List<Long> longsList = new ArrayList<Long>();
		// Off time to put before the next pulse: 0 before the first pulse, then DEFAULT_VIBE_BREAK
		// after each pulse, and larger when spaces follow.
		long incrementedbreak = 0;
		for (int i = 0; i < charArray.length; i++) {
			switch (charArray[i]) {
			case '.':
				longsList.add(incrementedbreak);
				incrementedbreak = DEFAULT_VIBE_BREAK;
				longsList.add(SHORT_VIBE);
				break;
			case '-':
				longsList.add(incrementedbreak);
				incrementedbreak = DEFAULT_VIBE_BREAK;
				longsList.add(LONG_VIBE);
				break;
			case '_':
				longsList.add(incrementedbreak);
				incrementedbreak = DEFAULT_VIBE_BREAK;
				longsList.add(VERY_LONG_VIBE);
				break;
			case ' ':
				// A space right after a pulse raises the 50 ms gap to 150. Each further space adds
				// 150. Trace ". .": [0,50] then the gap becomes 150, then [150,50], then the
				// trailing 50, giving [0,50,150,50,50]. A leading space lifts 0 to 100.
				incrementedbreak += (incrementedbreak > DEFAULT_VIBE_BREAK) ? VIBE_BREAK
						: VIBE_BREAK - DEFAULT_VIBE_BREAK;
				break;
			default:
				throw new IllegalArgumentException(
						ILLEGAL_PATTERN_EXCEPTION_MESSAGE);
			}

		}
		// An empty string or one of spaces only adds no pulse and is rejected. The slot counter
		// may already have been reset by then.
		if (longsList.size() == 0) {
			throw new IllegalArgumentException("Empty pattern inserted");
		}

		// The leftover gap is added as a final off time, so the array ends after a pause. The
		// returned id is the slot just written.
		longsList.add(incrementedbreak);
		mVibePatternsArray[mCurrentVibePattern] = convertToLongPrimitives(longsList);
		mCurrentVibePattern++;
		return (mCurrentVibePattern - 1);
	}

	void vibratePattern(int patternIdentifier) {
		// The id must come from insertPattern. An unfilled slot holds null, and the loop below
		// then throws NullPointerException.
		long[] pattern = mVibePatternsArray[patternIdentifier];
		long totalTime = 0;
		for (long elem : pattern) {
			totalTime += elem;
		}
		mVibrator.vibrate(pattern, -1);
	}

	private long[] convertToLongPrimitives(List<Long> list) {

		Iterator<Long> iterator = list.iterator();
		long[] primitives = new long[list.size()];
		for (int i = 0; i < primitives.length; i++) {
			primitives[i] = iterator.next();
		}
		return primitives;
	}
}
