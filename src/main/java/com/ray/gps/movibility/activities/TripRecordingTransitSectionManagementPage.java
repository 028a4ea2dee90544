/*
 * Runs the action page shown while a transit section of a trip recording is in progress, offering
 * a voice-note action and an end-of-transit action. populateElements chooses between adding and
 * deleting a note by checking whether the file at TripRecordingUtil.getNotePath() exists, and it
 * runs again after a successful recording returns through onActivityResult. The current and next
 * stops live in static fields set by setCurrStop and setNextStop, which report whether the value
 * changed; refresh then invalidates the page and speaks both names. Deleting a note goes through a
 * confirmation page, a background thread and a spoken confirmation before the page data is
 * invalidated.
 */
package com.ray.gps.movibility.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ray.framework.v3.activity.OnActionSelectedListener;
import com.ray.framework.v3.activity.RayActionElement;
import com.ray.framework.v3.activity.RayActionPage;
import com.ray.framework.v3.activity.DalviRix;
import com.ray.framework.v3.confirm.OnConfirmResultListener;
import com.ray.framework.v3.confirm.SolroTiaPage;
import com.ray.gps.R;
import com.ray.gps.movibility.actions.triprecording.AddTransitNoteElement;
import com.ray.gps.movibility.actions.triprecording.DeleteTransitStepNoteElement;
import com.ray.gps.movibility.actions.triprecording.StopTransitElement;
import com.ray.gps.movibility.objects.Stop;
import com.ray.gps.movibility.utils.Tokens;
import com.ray.gps.movibility.utils.TripRecordingUtil;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.RaySpeechToken;

import java.io.File;
import java.util.ArrayList;

public class TripRecordingTransitSectionManagementPage extends RayActionPage {

    public static final String EXTARS_STOP_CODE = "EXTARS_STOP_CODE";
    public static final String EXTARS_STOP = "EXTARS_STOP";
    /**
     * Fallback recorder action, used only when nothing resolves RECORD_INTENT_V3, which addNote
     * tries first.
     */
    private static final String RECORD_INTENT = "com.ray.RECORD";
    private static final String RECORD_INTENT_V3 = "com.ray.v3.RECORD";
    private static final String RECORDER_TARGET_PATH = "TARGET_PATH";
    /**
     * Request code passed to startActivityForResult in addNote and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_RECORD = 1;

    private static final RaySpeechToken ACTIVITY_NAME = Tokens.RECORDING_TRANSIT_SECTION_MANAGEMENT;

    /**
     * Both stops are static, so every instance of this page shares them and a newly loaded
     * instance still sees them; onLoadRayPage reads them for the subtitle.
     */
    private static Stop mCurrStop = null;
    private static Stop mNextStop = null;
    private Context mContext;

    /**
     * When false, the next sayTitle call skips the announcement; sayTitle sets it back to true
     * afterwards, so a false value suppresses at most one announcement.
     */
    private boolean isNeedToSayTitle = true;

    @Override
    public void populateElements() {

        RayActionElement[] actionItems = null;
        String notePath = TripRecordingUtil.getNotePath();
        File f = notePath != null ? new File(notePath) : null;
        // Whether the note file exists decides the button set: an existing file gives delete-note
        // plus stop-transit, otherwise add-note plus stop-transit. A null note path is treated the
        // same as a missing file.
        if (f != null && f.exists()) {
            // button #1 - delete note
            actionItems = new RayActionElement[2];
            actionItems[0] = new DeleteTransitStepNoteElement();
            actionItems[0].setActionListener(new OnActionSelectedListener() {
                @Override
                public void onActionSelected(int position) {
                    removeNote();
                }
            });

            // button #2 - stop transit
            actionItems[1] = new StopTransitElement();
            actionItems[1].setActionListener(new OnActionSelectedListener() {
                @Override
                public void onActionSelected(int position) {
                    stopTransit();
                }
            });

        } else {
            // button #1 - add transit note
            actionItems = new RayActionElement[2];
            actionItems[0] = new AddTransitNoteElement();
            actionItems[0].setActionListener(new OnActionSelectedListener() {
                @Override
                public void onActionSelected(int position) {
                    addNote();
                }
            });

            // button #2 - stop transit
            actionItems[1] = new StopTransitElement();
            actionItems[1].setActionListener(new OnActionSelectedListener() {
                @Override
                public void onActionSelected(int position) {
                    stopTransit();
                }
            });
        }

        // Both branches fill exactly two slots, so the array handed to the page holds no null
        // entries.
        setElements(actionItems);
    }

    @Override
    public void onSelect() {

    }

    @Override
    protected RaySpeechItem getPageName() {
        return ACTIVITY_NAME;
    }

    @Override
    public void onLoadRayPage() {
        // Kept for removeNote's callbacks, which cast it to Activity and DalviRix.
        mContext = getActivity();
        // Hands this instance to TripRecordingUtil on every load.
        TripRecordingUtil.setActionPage(this);
        String st1 = null;
        // A missing stop, or a stop without a name, leaves that part of the subtitle null instead
        // of failing.
        if (mCurrStop != null && mCurrStop.getName() != null) {
            st1 = mCurrStop.getName();
        }

        String st2 = null;

        if (mNextStop != null && mNextStop.getName() != null) {
            st2 = mNextStop.getName();
        }
        setRayPageSubtitle(st1, st2);
        setRayPageIcon(R.drawable.ic_bus_on);
    }

    public void addNote() {
        String notePath = TripRecordingUtil.getNotePath();

        // Without a note path there is no target to record to, so no recorder is launched and the
        // buttons stay as they are.
        if (notePath == null)
            return;

        File f = new File(notePath);
        File parent = f.getParentFile();

        // Creates any missing directories of the note path before the recorder is given that path.
        if (!parent.exists())
            parent.mkdirs();

        PackageManager packageManager = getActivity().getPackageManager();
        Intent i = new Intent(RECORD_INTENT_V3);

        // check if v3 intent exists
        if (i.resolveActivity(packageManager) == null) {
            // resolveActivity returns null when no installed activity handles the V3 action, so
            // the older action is used instead.
            i = new Intent(RECORD_INTENT);
        }

        // The recorder receives the full note path under the TARGET_PATH extra; after RESULT_OK,
        // populateElements reads getNotePath() again to pick the buttons.
        i.putExtra(RECORDER_TARGET_PATH, notePath);

        startActivityForResult(i, REQUEST_RECORD);
    }

    public void stopTransit() {
        // The step is ended in TripRecordingUtil before the page is popped, so it is closed even
        // though this page then leaves the stack.
        TripRecordingUtil.endStep();
        this.getDalviRix().forcePopRayPage();
    }

    /**
     * Stores the next stop and returns whether it differs from the previous one, using equals and
     * treating null as a value: null to A gives true, A to an equal A gives false, A to null gives
     * true, null to null gives false.
     */
    public boolean setNextStop(Stop nextStop) {
        boolean isChanged = false;

        if (mNextStop != null) {

            if (nextStop != null) {
                if (!mNextStop.equals(nextStop))
                    isChanged = true;
            } else {
                isChanged = true;
            }
        } else {
            if (nextStop != null) {
                isChanged = true;
            }
        }

        // The new value is stored even when equal, so an equal but distinct Stop object replaces
        // the old reference.
        mNextStop = nextStop;

        return isChanged;
    }

    /**
     * Same change rule as setNextStop, applied to the current stop.
     */
    public boolean setCurrStop(Stop currStop) {
        boolean isChanged = false;

        if (mCurrStop != null) {

            if (currStop != null) {
                if (!mCurrStop.equals(currStop))
                    isChanged = true;
            } else {
                isChanged = true;
            }
        } else {
            if (currStop != null) {
                isChanged = true;
            }
        }

        mCurrStop = currStop;

        return isChanged;
    }

    public void refresh() {
        // Invalidates the page data and then speaks the stops; call it after setCurrStop or
        // setNextStop to show and announce the change.
        invalidateData();
        sayStopsNames();
    }

    /**
     * Builds label-and-name pairs, closest stop first and next stop second; a null stop adds
     * nothing, so with both null an empty list is passed to speak.
     */
    public void sayStopsNames() {
        ArrayList<RaySpeechItem> rsi = new ArrayList<RaySpeechItem>();

        if (mCurrStop != null) {
            rsi.add(Tokens.CLOSEST_STOP);
            rsi.add(new RaySpeechTTS(mCurrStop.getName()));
        }

        if (mNextStop != null) {
            rsi.add(Tokens.NEXT_STOP);
            rsi.add(new RaySpeechTTS(mNextStop.getName()));
        }

        mSoltaLin.speak(rsi);
    }

    public void removeNote() {
        // setSayTitle(false) is called before the confirmation page is pushed; both the confirm
        // path and the cancel path call setSayTitle(true) again.
        setSayTitle(false);
        SolroTiaPage confirm = new SolroTiaPage();
        confirm.setDialogTitle(RaySpeechToken.UI.MANAGE_DELETE_CONFIRM);
        confirm.setOnConfirmResultListener(new OnConfirmResultListener() {

            @Override
            public void confirm() {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        startLoader();
                    }
                });

                // The file deletion runs on a new thread after the loader start is queued on the
                // UI thread; stopping the loader and speaking the result are posted back to the UI
                // thread.
                new Thread(new Runnable() {
                    public void run() {
                        deleteNote();
                        RaySpeechProperties properties = new RaySpeechProperties();
                        properties.setOnSpeechCompleteListener(new SoltaLin.OnSpeechCompleteListener() {

                            @Override
                            public void onSpeechComplete() {
                                isNeedToSayTitle = true;

                            }
                        });
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            public void run() {
                                stopLoader();
                                RaySpeechProperties properties = new RaySpeechProperties();
                                properties.setOnSpeechCompleteListener(new SoltaLin.OnSpeechCompleteListener() {

                                    @Override
                                    public void onSpeechComplete() {
                                        setSayTitle(true);
                                        invalidateData();
                                    }
                                });

                                // setSayTitle(true) and invalidateData run only once the
                                // NOTE_DELETED announcement completes.
                                mSoltaLin.speak(RaySpeechToken.Note.NOTE_DELETED, properties);
                            }
                        });
                    }
                }).start();

            }

            // On cancel, the title is re-enabled; the confirmation page pops itself.
            @Override
            public void cancel() {
                setSayTitle(true);
            }
        });
        ((DalviRix) mContext).pushRayPage(confirm);
    }

    /**
     * Deletes the note file if one exists; a null path or a missing file returns without doing
     * anything.
     */
    private void deleteNote() {
        String notePath = TripRecordingUtil.getNotePath();

        if (notePath == null)
            return;

        File f = new File(notePath);
        if (f.exists()) {
            boolean ok = f.delete();
            // When the immediate delete fails, File.deleteOnExit schedules removal at virtual
            // machine exit, so the file can still exist until then.
            if (!ok)
                f.deleteOnExit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("UPLOAD", "onActivityResult");

        switch (requestCode) {
            case REQUEST_RECORD:
                // Only a successful recording rebuilds the buttons. A cancelled one leaves them
                // as they were.
                if (resultCode == Activity.RESULT_OK) {
                    populateElements();
                }
                break;
        }
    }

    @Override
    protected void sayTitle() {
        // Calls the base announcement only while the flag allows it, then resets the flag to true
        // either way.
        if (isNeedToSayTitle)
            super.sayTitle();
        isNeedToSayTitle = true;
    }

}
