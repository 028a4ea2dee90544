/*
 * Turns ray gestures into repeated scrolling on an IScroll listener. A first finger down announces
 * the current item, and pulling up or down picks a direction. A Handler message loop then steps
 * forward or backward, waiting SPEECH_DELAY after each step completes before starting the next.
 * Lifting the first finger, or cancelling the selection, clears the direction and any pending
 * steps. Second-finger gestures switch between the original and alternative lists or skip ahead at
 * once. mLastEvent and mIsFirstStep are shared between the gesture callbacks and the handler, and
 * together they decide whether a step runs now, later or not at all.
 */
package com.ray.framework.v3.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.ray.framework.R;
import com.soltalin.SoltaLin;
import com.tallanex.RayLogger;
import com.tallanex.speech.RaySpeechEffect;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechToken;

public class RayScrollControl extends RayControlOverlay {
	private static final String TAG_SCROLL_CONTROL = "scroll_control";

	private static final int MESSAGE_STEP = 0;
	/**
	 * Milliseconds between one step completing and the next step, used as the Handler delay.
	 */
	private static final int SPEECH_DELAY = 1300;

	// -1 means no scroll direction is active
	private int mLastEvent = -1;
	private IScroll mScrollEventListener = null;
	private SoltaLin mSoltaLin;
	/**
	 * True from first finger down until the first step runs, or until the first announcement ends
	 * with no direction chosen. While it is true, up and down only record the direction.
	 */
	private boolean mIsFirstStep;

	public RayScrollControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSoltaLin = SoltaLin.getSystem(context);
	}

	public void setScrollEventListener(IScroll scrollEventListener) {
		mScrollEventListener = scrollEventListener;
	}

	@Override
	public void onPageSet() {
		super.onPageSet();
	}

	@Override
	public void onRayEvent(RayEvent rayEvent) {
		// The base overlay handles the event first. Without a scroll listener, nothing else
		// happens.
		super.onRayEvent(rayEvent);

		if (mScrollEventListener != null) {
			// raw RayEvent codes; 51 scrolls backward, 52 scrolls forward
			switch (rayEvent.getEvent()) {
			case RayEvent.EVENT_CANCEL_ENTER:
				// Cancelling entry only drops a pending step; the direction and icon stay as they
				// are.
				mScrollHandler.removeMessages(MESSAGE_STEP);
				break;
			case RayEvent.EVENT_CANCEL_SELECT:
				setCircleIcon(R.drawable.ic_double_arrow);
				mLastEvent = -1;
				mScrollHandler.removeMessages(MESSAGE_STEP);
				break;
			case RayEvent.EVENT_FIRST_FINGER_DOWN:
				// For example, a finger down followed by a pull up before the announcement
				// completes only sets the direction; when current completes, a step is scheduled
				// SPEECH_DELAY later. If no direction was chosen by then, the first-step flag is
				// cleared, so a later pull steps at once.
				mIsFirstStep = true;
				mScrollEventListener
						.current(new OnScrollCompleteListener() {
							@Override
							public void onScrollComplete() {
								if (mLastEvent != -1) {
									mScrollHandler.sendEmptyMessageDelayed(
											MESSAGE_STEP, SPEECH_DELAY);
								} else {
									mIsFirstStep = false;
								}
							}
						});
				break;
			case RayEvent.EVENT_FIRST_FINGER_UP:
				setCircleIcon(R.drawable.ic_double_arrow);
				mLastEvent = -1;
				mScrollHandler.removeMessages(MESSAGE_STEP);
				mScrollEventListener.onStopScroll();
				break;
			case RayEvent.EVENT_SECOND_FINGER_UP:
				originalList();
				break;
			case RayEvent.EVENT_SECOND_FINGER_DOWN:
				alternativeList();
				break;
			case RayEvent.EVENT_SECOND_FINGER_SHORT_TOUCH:
				skip();
				break;
			case RayEvent.EVENT_PULL_DOWN:
				down();
				break;
			case RayEvent.EVENT_PULL_UP:
				up();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Each message runs one step, and that step's completion callback posts the next. Scrolling
	 * therefore repeats until the direction is cleared or the messages are removed.
	 */
	private Handler mScrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			scrollStep();
			mIsFirstStep = false;
		}
	};

	private void scrollStep() {
		RayLogger.d(TAG_SCROLL_CONTROL,
				"scrollStep " + RayEvent.getEventName(mLastEvent));
		// Clears queued steps first, so a direct call from up, down or skip doesn't leave a second
		// loop running alongside.
		mScrollHandler.removeMessages(MESSAGE_STEP);
		OnScrollCompleteListener onScrollCompleteListener = new OnScrollCompleteListener() {
			@Override
			public void onScrollComplete() {
				mScrollHandler.sendEmptyMessageDelayed(MESSAGE_STEP,
						SPEECH_DELAY);
			}
		};

		// With no direction (-1), neither branch runs and no further step is scheduled, which ends
		// the loop.
		if (mLastEvent == RayEvent.EVENT_PULL_UP) {
			mScrollEventListener.forward(onScrollCompleteListener);
		} else if (mLastEvent == RayEvent.EVENT_PULL_DOWN) {
			mScrollEventListener.backward(onScrollCompleteListener);
		}
	}

	private void up() {
		RayLogger.enter(TAG_SCROLL_CONTROL);
		mLastEvent = RayEvent.EVENT_PULL_UP;
		// During the wait before the first step, a pull only switches direction, and the pending
		// message then steps that way. Otherwise the step runs immediately.
		if (!mIsFirstStep) {
			scrollStep();
		}
		setCircleIcon(R.drawable.ic_arrow_up);
	}

	private void down() {
		RayLogger.enter(TAG_SCROLL_CONTROL);
		mLastEvent = RayEvent.EVENT_PULL_DOWN;
		if (!mIsFirstStep) {
			scrollStep();
		}
		setCircleIcon(R.drawable.ic_arrow_down);
	}

	/**
	 * Cuts current speech and steps now in the last direction. With no direction, it only silences
	 * speech.
	 */
	private void skip() {
		mSoltaLin.clearSpeech();
		scrollStep();
	}

	/**
	 * Switching lists cuts speech and pending steps, then announces the current item. Stepping
	 * resumes afterwards only if a direction is still held.
	 */
	private void originalList() {
		mSoltaLin.clearSpeech();
		mScrollEventListener.originalList();
		mScrollHandler.removeMessages(MESSAGE_STEP);
		mScrollEventListener
				.current(new OnScrollCompleteListener() {
					@Override
					public void onScrollComplete() {
						if (mLastEvent != -1) {
							mScrollHandler.sendEmptyMessageDelayed(
									MESSAGE_STEP, SPEECH_DELAY);
						}
					}
				});
	}

	/**
	 * Same sequence as originalList, applied to the alternative list.
	 */
	private void alternativeList() {
		mSoltaLin.clearSpeech();
		mScrollEventListener.alternativeList();
		mScrollHandler.removeMessages(MESSAGE_STEP);
		mScrollEventListener
				.current(new OnScrollCompleteListener() {
					@Override
					public void onScrollComplete() {
						if (mLastEvent != -1) {
							mScrollHandler.sendEmptyMessageDelayed(
									MESSAGE_STEP, SPEECH_DELAY);
						}
					}
				});
	}

	/**
	 * Maps a pull direction to an up or down beep that plays after current speech; any other value
	 * plays nothing.
	 */
	private void beep(int direction) {
		RayLogger.enter(TAG_SCROLL_CONTROL);

		RaySpeechToken beep = null;
		if (direction == RayEvent.EVENT_PULL_DOWN) {
			beep = RaySpeechEffect.Beep.DOWN;
		} else if (direction == RayEvent.EVENT_PULL_UP) {
			beep = RaySpeechEffect.Beep.UP;
		}
		if (beep != null) {
			RaySpeechProperties rsp = new RaySpeechProperties();
			rsp.setCancelPrevious(false);
			mSoltaLin.speak(beep, rsp);
		}
	}

	@Override
	public void setDefaultIcon() {
		setCircleIcon(R.drawable.ic_double_arrow);
	}


}
