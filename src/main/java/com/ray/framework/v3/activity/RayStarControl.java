/*
 * Turns RayEvents delivered to the overlay into IStar callbacks. Each of the eight direction
 * events becomes a hover on the matching action id, a first-finger-up selects the last hovered
 * action, and a cancel selects ACTION_NONE. A Handler fires onActionHold when a direction is held.
 * mLastAction carries the hovered id from the hover events to the finger-up that reports it.
 */
package com.ray.framework.v3.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.ray.framework.R;

public class RayStarControl extends RayControlOverlay {

    /**
     * Message code used only to post and cancel the hold timer.
     */
    private static final int MESSAGE_LONG_TOUCH = 11;
    private static final int LONG_TOUCH_DELAY = 5000;
    /**
     * Last hovered action id, reset to ACTION_NONE after it is reported, so a second finger-up
     * selects nothing.
     */
    private int mLastAction = RayStarPage.ACTION_NONE;
    private IStar mStarEventListener = null;
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that builds the
     * control, and onActionHold runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_LONG_TOUCH) {
                if (mStarEventListener != null) {
                    mStarEventListener.onActionHold();
                }
            }
        }
    };

    public RayStarControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStarEventListener(IStar starEventListener) {
        this.mStarEventListener = starEventListener;
    }

    @Override
    public void onPageSet() {
        super.onPageSet();
    }

    @Override
    public void onRayEvent(RayEvent rayEvent) {
        super.onRayEvent(rayEvent);

        if (mStarEventListener != null) {
            int action = RayStarPage.ACTION_NONE;
            // Every direction event restarts the 5 s hold timer. onActionHold fires only if no
            // further such event, code 5 or code 22 arrives first.
            if (rayEvent.getEventGroup() == RayEvent.EVENT_GROUP_DIRECTION) {
                mHandler.removeMessages(MESSAGE_LONG_TOUCH);
                mHandler.sendEmptyMessageDelayed(MESSAGE_LONG_TOUCH, LONG_TOUCH_DELAY);
            }
            // Direction events map to the ACTION_ID constants; any other event leaves action at
            // ACTION_NONE.
            switch (rayEvent.getEvent()) {
                case RayEvent.EVENT_DIRECTION_LEFT: {
                    action = RayStarPage.ACTION_ID_LEFT;
                    break;
                }
                case RayEvent.EVENT_DIRECTION_UP_LEFT: {
                    action = RayStarPage.ACTION_ID_UP_LEFT;
                    break;
                }
                case RayEvent.EVENT_DIRECTION_UP: {
                    action = RayStarPage.ACTION_ID_UP;
                    break;
                }
                case RayEvent.EVENT_DIRECTION_UP_RIGHT: {
                    action = RayStarPage.ACTION_ID_UP_RIGHT;
                    break;
                }
                case RayEvent.EVENT_DIRECTION_RIGHT: {
                    action = RayStarPage.ACTION_ID_RIGHT;
                    break;
                }
                case RayEvent.EVENT_DIRECTION_DOWN_RIGHT: {
                    action = RayStarPage.ACTION_ID_DOWN_RIGHT;
                    break;
                }
                case RayEvent.EVENT_DIRECTION_DOWN: {
                    action = RayStarPage.ACTION_ID_DOWN;
                    break;
                }
                case RayEvent.EVENT_DIRECTION_DOWN_LEFT: {
                    action = RayStarPage.ACTION_ID_DOWN_LEFT;
                    break;
                }
                // Reports ACTION_NONE as the selection, which RayStarPage.onActionSelected treats
                // as clearing the highlight without running any listener.
                case RayEvent.EVENT_CANCEL_SELECT: {
                    mHandler.removeMessages(MESSAGE_LONG_TOUCH);
                    action = RayStarPage.ACTION_NONE;
                    mLastAction = RayStarPage.ACTION_NONE;
                    mStarEventListener.onActionSelected(mLastAction);
                    break;
                }
                case RayEvent.EVENT_FIRST_FINGER_UP: {
                    mHandler.removeMessages(MESSAGE_LONG_TOUCH);
                    action = RayStarPage.ACTION_NONE;
                    // A finger-up selects something only after a hover.
                    if (mLastAction != RayStarPage.ACTION_NONE) {
                        mStarEventListener.onActionSelected(mLastAction);
                        mLastAction = RayStarPage.ACTION_NONE;
                    }
                    break;
                }
            }

            // ACTION_NONE is -1 and the ids run from 0 to 7, so this holds only for the eight
            // direction cases; cancel and finger-up never produce a hover.
            if (action >= 0) {
                if (mStarEventListener != null) {
                    mStarEventListener.onActionHover(action);
                }
                mLastAction = action;
            }

        }
    }

    @Override
    public void setDefaultIcon() {
        setCircleIcon(R.drawable.ic_multi_arrow);
    }
}
