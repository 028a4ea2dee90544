/*
 * Shows the actions for the app's current place: navigate to it, modify it, remove it, hear its
 * details, or record a voice comment. mPlace is fetched once in onLoadRayPage and shared by every
 * action. Navigation fills the app's origin, destination and journey time before pushing the route
 * summary page. Removal runs on a worker thread and pops this page after the confirmation speech.
 * Recording first sets a new file path on the place and saves the place only when the recorder
 * returns RESULT_OK.
 */
package com.ray.gps.movibility.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import com.ray.framework.v3.activity.OnActionSelectedListener;
import com.ray.framework.v3.activity.RayActionElement;
import com.ray.framework.v3.activity.RayActionPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.movibility.actions.placedetailsaction.PlaceAddVoidCommentElement;
import com.ray.gps.movibility.actions.placedetailsaction.PlaceInformationElement;
import com.ray.gps.movibility.actions.placedetailsaction.PlaceModifyElement;
import com.ray.gps.movibility.actions.placedetailsaction.PlaceNavigateElement;
import com.ray.gps.movibility.actions.placedetailsaction.PlaceRemoveElement;
import com.ray.gps.movibility.objects.Place;
import com.ray.gps.movibility.utils.Tokens;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.RaySpeechToken;

import java.io.File;
import java.util.UUID;

import org.joda.time.DateTime;

public class GetPlaceDetailsActionPage extends RayActionPage {

    private static final RaySpeechToken ACTIVITY_NAME = Tokens.PLACE_DETAILS;
    private GPSApplication mApp;
    private Place mPlace;
    public static final int REQUEST_RECORD = 1;
    public static final String EXTRA_TARGET_PATH = "TARGET_PATH";
    public static final String RECORD_INTENT = "com.ray.RECORD";
    private RayActionElement[] mActionItems;
    private static final String RECORD_INTENT_V3 = "com.ray.v3.RECORD";

    @Override
    public void populateElements() {
        // Menu order: navigate, modify, remove, information, voice comment.
        mActionItems = new RayActionElement[5];

        RayActionElement navigateElement = new PlaceNavigateElement();
        navigateElement.setActionListener(new OnActionSelectedListener() {
            @Override
            public void onActionSelected(int actionId) {
                navigate();
            }
        });
        mActionItems[0] = navigateElement;

        RayActionElement modifyElement = new PlaceModifyElement();
        modifyElement.setActionListener(new OnActionSelectedListener() {
            @Override
            public void onActionSelected(int actionId) {
                modify();
            }
        });
        mActionItems[1] = modifyElement;

        RayActionElement removeElement = new PlaceRemoveElement();
        removeElement.setActionListener(new OnActionSelectedListener() {
            @Override
            public void onActionSelected(int actionId) {
                remove();
            }
        });
        mActionItems[2] = removeElement;

        RayActionElement informationElement = new PlaceInformationElement();
        informationElement.setActionListener(new OnActionSelectedListener() {
            @Override
            public void onActionSelected(int actionId) {
                information();
            }
        });
        mActionItems[3] = informationElement;

        RayActionElement addVoiceCommentElement = new PlaceAddVoidCommentElement();
        addVoiceCommentElement.setActionListener(new OnActionSelectedListener() {
            @Override
            public void onActionSelected(int actionId) {
                startRecord();
            }
        });
        mActionItems[4] = addVoiceCommentElement;

        setElements(mActionItems);
    }

    @Override
    protected RaySpeechItem getPageName() {
        return ACTIVITY_NAME;
    }

    @Override
    public void onLoadRayPage() {
        mApp = (GPSApplication) getActivity().getApplication();
        mPlace = mApp.getCurrentPlace();
        setRayPageIcon(R.drawable.ic_places);
    }

    @Override
    public void onSelect() {
    }

    public void navigate() {
        mSoltaLin.speak(new RaySpeechItem[] { Tokens.NAVIGATING_TO, new RaySpeechTTS(mPlace.getPlaceName()) });
        mApp.log("setting origin to be current location", 0);
        // The origin is the literal text "Current Location", the destination is the place's
        // address, and the journey time is now.
        mApp.setOrigin("Current Location");
        mApp.setDestination(mPlace.getAddress());
        mApp.setCurrentJourneyTime(new DateTime());
        // Go to start trip
        Bundle args = new Bundle();
        args.putInt("destination_type", ChooseNewRouteSummaryListPage.JOURNEY);
        args.putString("destination", mApp.getDestination());
        // The coordinates go as one "latitude,longitude" string: latitude 40.4 and longitude -3.7
        // give "40.4,-3.7".
        args.putString("coordinates", mPlace.getLatitute() + "," + mPlace.getLongitute());
        // prepare the Route to summary page
        ChooseNewRouteSummaryListPage page = new ChooseNewRouteSummaryListPage();
        page.setArguments(args);
        getDalviRix().pushRayPage(page);
    }

    public void modify() {
        // go to modify new Place list options page
        AddNewPlaceListPage page = new AddNewPlaceListPage();
        Bundle args = new Bundle();
        // Uses the same "modify" key name that GetPlaceCoordinatesWaitPage reads to choose
        // updating the current place over adding a new one.
        args.putBoolean("modify", true);
        page.setArguments(args);
        getDalviRix().pushRayPage(page);
    }

    public void remove() {
        // The loader shows while removePlace runs off the UI thread.
        startLoader();
        new Thread(new Runnable() {
            @Override
            public void run() {
                RaySpeechProperties rsp = new RaySpeechProperties();
                SoltaLin.OnSpeechCompleteListener osc = new SoltaLin.OnSpeechCompleteListener() {
                    @Override
                    public void onSpeechComplete() {
                        // Leaves this page once the confirmation finishes, because the place it
                        // shows has been removed.
                        getDalviRix().forcePopRayPage();
                    }
                };
                rsp.setOnSpeechCompleteListener(osc);
                // The pop also runs when the speech is interrupted, so an interrupted confirmation
                // still leaves the page.
                rsp.setRunSpeechCompleteOnInterrupt(true);
                // Removal is by id on the worker thread, and the loader stop and the speech are
                // posted only after it returns.
                mApp.removePlace(mPlace.getId());
                // stop loader has to be run on the UI thread; it clears the speech, so the
                // confirmation follows it there
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoader();
                        mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.PLACE_REMOVED_SUCCESS)), rsp);
                    }
                });
            }
        }).start();

    }

    public void information() {
        GetPlaceInformationListPage page = new GetPlaceInformationListPage();
        getDalviRix().pushRayPage(page);
    }

    public void addVoiceComment() {
        // delete the recording file first since it is unnecessary now
        if (mPlace.getRecordingPath() != null) {
            File file = new File(mPlace.getRecordingPath());
            boolean success = file.delete();
            mPlace.setRecordingPath(null);
            if (!success) {
                mApp.log("could not delete place recorded file", 2);
            }
        }
        // start a new recording
        startRecord();

    }

    private void startRecord() {
        // The file name is a random UUID with no extension, placed directly in the external
        // storage root.
        String targetPath = Environment.getExternalStorageDirectory() + "/" + UUID.randomUUID();
        // set the new place object
        mPlace.setRecordingPath(targetPath);
        PackageManager pm = getActivity().getPackageManager();
        Intent recorderIntent = new Intent(RECORD_INTENT_V3);
        // Uses the v3 recorder action when some activity handles it, and falls back to the older
        // action otherwise.
        if (recorderIntent.resolveActivity(pm) == null) {
            recorderIntent = new Intent(RECORD_INTENT);
        }
        recorderIntent.putExtra(EXTRA_TARGET_PATH, targetPath);
        startActivityForResult(recorderIntent, REQUEST_RECORD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECORD) {
            if (resultCode == Activity.RESULT_OK) {
                // save the place recording path
                mApp.modifyPlace(mPlace);
                mApp.log("place recording was saved", 0);
                mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.RECORDED_COMMENT_SAVED)));
            } else {
                // After a cancelled or failed recording the path is set to null in memory and
                // nothing is saved.
                mPlace.setRecordingPath(null);
            }
        }
    }
}
