/*
 * Runs a subclass's doWaitAction on an AsyncTask worker thread while a loader is shown, then
 * leaves through the activity's back(). The wait can end in two ways: the task finishing, or a
 * daemon Timer firing after getTimeOutInSeconds and cancelling the task. When the task finishes,
 * the page either goes back at once or first speaks the finish items and goes back from the
 * speech-complete listener. Finish speech must be set before the task completes for it to be
 * spoken.
 */
package com.ray.framework.v3.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.soltalin.SoltaLin;
import com.tallanex.RayLogger;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechToken;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/*
 * For Doing Something Time Consuming
 */

public abstract class RayWaitPage extends RayPage {

    private RaySpeechProperties mRSP;
    private RunningTask mRunningTask;
    private RaySpeechItem[] mSpeechForFinish;
    private Timer mTimer = null;
    private boolean mIsTimeout = false;

    @Override
    public void onRayCreate(LayoutInflater pInflater, ViewGroup pContentView) {
        // These properties are built before the task starts so that onPostExecute can hand them to
        // speak. Their listener hides the loader, cancels the timer so the timeout cannot fire
        // afterwards, and goes back.
        mRSP = new RaySpeechProperties();
        mRSP.setCancelPrevious(false);
        SoltaLin.OnSpeechCompleteListener osc = new SoltaLin.OnSpeechCompleteListener() {
            public void onSpeechComplete() {
                if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            stopLoader();
                        }
                    });
                }
                mTimer.cancel();
                if(getActivity() != null) {
                    ((DalviRix) getActivity()).back();
                }
            }
        };
        mRSP.setRunSpeechCompleteOnInterrupt(true);
        mRSP.setOnSpeechCompleteListener(osc);
        mRunningTask = new RunningTask(getActivity());

        // This runs on the Timer thread, so stopLoader is posted to the UI thread. cancel(true)
        // interrupts doWaitAction if it is still running, and a cancelled AsyncTask skips
        // onPostExecute, so no finish speech follows a timeout.
        TimerTask ctt = new TimerTask() {
            public void run() {
                mIsTimeout = true;
                mRunningTask.cancel(true);
                if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            stopLoader();
                        }
                    });
                    ((DalviRix) getActivity()).back();
                }
            }
        };
        this.mTimer = new Timer(true);
        // The delay is in milliseconds: 30 seconds gives 30000. Timer(true) makes a daemon thread,
        // which does not keep the process alive.
        this.mTimer.schedule(ctt, (this.getTimeOutInSeconds() * 1000));

        // The task starts last, after the timer is scheduled, so the timeout covers the whole run.
        mRunningTask.execute();
    }

    @Override
    protected RaySpeechItem getPageName() {
        return RaySpeechToken.UI.PLEASE_WAIT;
    }

    /**
     * Keeps the caller's array itself rather than a copy, so later edits to that array change what
     * is spoken.
     */
    public void setSpeechForFinish(RaySpeechItem[] pSpeechForFinish) {
        if(pSpeechForFinish == null) {
            mSpeechForFinish = null;
        } else {
            mSpeechForFinish = pSpeechForFinish;
        }
    }

    public void setSpeechForFinish(RaySpeechItem pSpeechForFinish) {
        if(pSpeechForFinish == null) {
            mSpeechForFinish = null;
        } else {
            mSpeechForFinish = new RaySpeechItem[1];
            mSpeechForFinish[0] = pSpeechForFinish;
        }
    }

    /**
     * Copies the list into a new array in the same order. An empty list gives a zero-length array,
     * which is non-null, so onPostExecute still takes the speech branch.
     */
    public void setSpeechForFinish(ArrayList<RaySpeechItem> pSpeechForFinish) {
        if(pSpeechForFinish == null) {
            mSpeechForFinish = null;
        } else {
            mSpeechForFinish = new RaySpeechItem[pSpeechForFinish.size()];
            for(int i = 0; i < pSpeechForFinish.size(); i++) {
                mSpeechForFinish[i] = pSpeechForFinish.get(i);
            }
        }
    }

    public abstract void doWaitAction();

    class RunningTask extends AsyncTask<Object, Void, String> {
        Context mContext;

        RunningTask(Context pContext) {
            mContext = pContext;
        }

        protected void onPreExecute() {
            RayLogger.d("PRE");
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    startLoader();
                }
            });
        }

        @Override
        protected String doInBackground(Object... params) {
            // This runs on the AsyncTask worker thread, so doWaitAction must not touch views
            // directly.
            doWaitAction();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            RayLogger.d("onPostExecute");

            super.onPostExecute(result);

            // Non-null finish speech defers leaving the page until the listener set in onRayCreate
            // fires. Otherwise the loader is hidden, the timer is cancelled and back() is called
            // right here.
            if(mSpeechForFinish != null) {
                mSoltaLin.speak(mSpeechForFinish, mRSP);
            } else {
                if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            stopLoader();
                        }
                    });
                }

                mTimer.cancel();
                if(getActivity() != null) {
                    ((DalviRix) getActivity()).back();
                }
            }
        }
    }
}
