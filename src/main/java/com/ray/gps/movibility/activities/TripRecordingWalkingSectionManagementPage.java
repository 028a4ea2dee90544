/*
 * Runs the action page shown while a walking section of a trip recording is in progress.
 * populateElements offers three buttons: add a point in the route, a note action that adds or
 * deletes depending on whether the file at TripRecordingUtil.getNotePath() exists, and stop
 * walking. The subtitle and the spoken address both come from a static heading set through
 * setHeader, which reports whether it changed and invalidates the page data. Notes are recorded by
 * an external recorder activity whose successful result rebuilds the buttons, and deleted through
 * a confirmation page, a background thread and a spoken confirmation.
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
import com.ray.gps.movibility.actions.triprecording.AddWalkingPointInRouteElement;
import com.ray.gps.movibility.actions.triprecording.AddWalkingStepNoteElement;
import com.ray.gps.movibility.actions.triprecording.DeleteWalkingStepNoteElement;
import com.ray.gps.movibility.actions.triprecording.StopWalkingElement;
import com.ray.gps.movibility.utils.Tokens;
import com.ray.gps.movibility.utils.TripRecordingUtil;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.RaySpeechToken;

import java.io.File;
import java.util.ArrayList;

public class TripRecordingWalkingSectionManagementPage extends RayActionPage {

    private static final RaySpeechToken ACTIVITY_NAME = Tokens.ADD_WALKING_SECTION_MANAGEMENT;

    /**
     * Static, so every instance of this page shares it; setHeader writes it, onLoadRayPage shows
     * it as the subtitle and sayAddress speaks it. Null means no heading.
     */
    private static String sActionHeading = null; // heading strings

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
    /**
     * Null until onLoadRayPage runs; stopWalking and the removeNote callbacks cast it, so they
     * need the page to be loaded first.
     */
    private Context mContext;

    /**
     * When false, the next sayTitle call skips the announcement; sayTitle sets it back to true
     * afterwards.
     */
    private boolean isNeedToSayTitle = true;

    @Override
    public void onLoadRayPage() {
        // Kept for removeNote's callbacks and stopWalking, which cast it to Activity and
        // DalviRix.
        mContext = getActivity();
        TripRecordingUtil.setActionPage(this);
        setRayPageIcon(R.drawable.ic_walk);
        // The first subtitle part is whatever setHeader last stored; the second is always null on
        // this page.
        setRayPageSubtitle(sActionHeading, null);
    }

    @Override
    public void populateElements() {
        String notePath = TripRecordingUtil.getNotePath();

        RayActionElement[] actionItems = null;

        File f = notePath != null ? new File(notePath) : null;
        // A null note path counts as having no note, so the add-note button is offered.
        if (f == null || !f.exists()) {

            actionItems = new RayActionElement[3];
            // Point-in-route and stop-walking sit in the same slots in both branches; only slot 1
            // switches between add-note and delete-note.
            actionItems[0] = new AddWalkingPointInRouteElement();
            actionItems[0].setActionListener(new OnActionSelectedListener() {
                @Override
                public void onActionSelected(int position) {
                    addPointInRoute();
                }
            });

            actionItems[1] = new AddWalkingStepNoteElement();
            actionItems[1].setActionListener(new OnActionSelectedListener() {
                @Override
                public void onActionSelected(int position) {
                    addNote();
                }
            });

            actionItems[2] = new StopWalkingElement();
            actionItems[2].setActionListener(new OnActionSelectedListener() {
                @Override
                public void onActionSelected(int position) {
                    stopWalking();
                }
            });

        } else {

            actionItems = new RayActionElement[3];
            actionItems[0] = new AddWalkingPointInRouteElement();
            actionItems[0].setActionListener(new OnActionSelectedListener() {
                @Override
                public void onActionSelected(int position) {
                    addPointInRoute();
                }
            });

            actionItems[1] = new DeleteWalkingStepNoteElement();
            actionItems[1].setActionListener(new OnActionSelectedListener() {
                @Override
                public void onActionSelected(int position) {
                    removeNote();
                }
            });

            actionItems[2] = new StopWalkingElement();
            actionItems[2].setActionListener(new OnActionSelectedListener() {
                @Override
                public void onActionSelected(int position) {
                    stopWalking();
                }
            });

        }

        setElements(actionItems);
    }

    @Override
    public void onSelect() {

    }

    @Override
    protected RaySpeechItem getPageName() {
        return ACTIVITY_NAME;
    }

    public void addPointInRoute() {
        // Rebuilding right after the step is added makes populateElements read getNotePath() again
        // and choose the note button anew.
        TripRecordingUtil.addInnerWalkingStep();
        populateElements();
    }

    public void addNote() {
        String notePath = TripRecordingUtil.getNotePath();
        System.out.println("notePath=" + notePath);
        // Without a note path no recorder is launched and the buttons stay as they are.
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

        i.putExtra(RECORDER_TARGET_PATH, notePath);
        // The result arrives in onActivityResult under REQUEST_RECORD.
        startActivityForResult(i, REQUEST_RECORD);
    }

    public void removeNote() {
        // setSayTitle(false) is called before the confirmation page is pushed; confirm and cancel
        // both call setSayTitle(true) again.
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
                // UI thread; the loader stop and spoken result are posted back to the UI thread.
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
            // machine exit.
            if (!ok)
                f.deleteOnExit();
        }
    }

    public void stopWalking() {
        // The step is ended before the page is popped through the activity held in mContext.
        TripRecordingUtil.endStep();
        ((DalviRix) mContext).forcePopRayPage();
    }

    /**
     * Stores the heading and returns whether it differs, treating null as a value: null to "A"
     * gives true, "A" to "A" gives false, "A" to null gives true, null to null gives false.
     */
    public boolean setHeader(String pHeader) {
        System.out.println("setHeader " + pHeader);

        boolean isChanged = false;

        if (sActionHeading != null) {

            if (pHeader != null) {
                if (!sActionHeading.equals(pHeader))
                    isChanged = true;
            } else {
                isChanged = true;
            }
        } else {
            if (pHeader != null) {
                isChanged = true;
            }
        }

        sActionHeading = pHeader;
        System.out.println("changed=" + isChanged);

        // The page data is invalidated on every call, whether or not the heading changed.
        invalidateData();
        return isChanged;
    }

    public void refresh() {
        // Invalidates the page data and then speaks the heading.
        invalidateData();
        sayAddress();
    }

    public void sayAddress() {
        System.out.println("sayAddress " + sActionHeading);
        // Nothing is spoken while the heading is null.
        if (sActionHeading != null) {
            ArrayList<RaySpeechItem> rsi = new ArrayList<RaySpeechItem>();
            rsi.add(new RaySpeechTTS(sActionHeading));
            mSoltaLin.speak(rsi);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("UPLOAD", "onActivityResult");

        switch (requestCode) {
            case REQUEST_RECORD:
                // Only a successful recording rebuilds the buttons, so the delete-note button
                // appears once the recorder reports RESULT_OK.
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
