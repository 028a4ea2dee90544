/*
 * Runs the geocoding as the page's wait action. It uses the name, address, recording path and
 * modify flag that onLoadRayPage reads from the arguments. The address goes to MovibilityProtocol,
 * the app parses the reply into coordinates, and the outcome is announced through
 * setSpeechForFinish. The activity result is set to RESULT_OK only when coordinates were obtained
 * and the place was stored.
 */
package com.ray.gps.movibility.activities;

import android.app.Activity;
import android.os.Bundle;

import com.ray.framework.v3.activity.ControlOverlay;
import com.ray.framework.v3.activity.RayWaitPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.ServerResult;
import com.ray.gps.movibility.network.MovibilityProtocol;
import com.ray.gps.movibility.objects.Place;
import com.ray.gps.movibility.utils.Tokens;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.RaySpeechToken;

/**
 * Geocodes the address from the arguments while the wait page shows. It either stores a new Place
 * or, in modify mode, saves the current place with the page's fields and the new coordinates.
 */
public class GetPlaceCoordinatesWaitPage extends RayWaitPage {
    public static final int CODE = 15;
    private String mName;
    private String mAddress;
    private String mRecording;
    private double[] mCoordinates;
    private GPSApplication mApp;
    private boolean mModify;
    public static final RaySpeechToken ACTIVITY_NAME = new RaySpeechToken("Get current location");

    @Override
    public void onLoadRayPage() {
        mApp = (GPSApplication) getActivity().getApplication();

        Bundle bundle = getArguments();
        // Without arguments the fields stay null and mModify stays false, so doWaitAction would
        // pass a null address and take the add path.
        if (bundle != null) {
            mName = bundle.getString(AddNewPlaceListPage.PlaceOptionEnum.NAME.getTag());
            mAddress = bundle.getString(AddNewPlaceListPage.PlaceOptionEnum.ADDRESS.getTag());
            mRecording = bundle.getString(AddNewPlaceListPage.PlaceOptionEnum.RECORDING.getTag());
            // A missing flag defaults to false, which selects adding a new place.
            mModify = bundle.getBoolean("modify", false);
        }
        setRayPageIcon(R.drawable.ic_wait);
    }

    @Override
    public void doWaitAction() {
        // get the location / coordinates from google
        MovibilityProtocol protocol = new MovibilityProtocol(getActivity());
        // The request runs synchronously inside the wait action, and its result code decides
        // between parsing and the error path.
        ServerResult serverResult = protocol.getLocationCoordinates(mAddress);
        if (serverResult.code == ServerResult.DATA_OK) {
            // parse result to get coordinates
            mCoordinates = mApp.parseLocationCoordinates(serverResult.result);
            // A null parse result is handled like a server failure: the same error speech and log
            // are used, and no activity result is set.
            if (mCoordinates != null) {
                // create a new place object and store it as the new place in
                // the global app data
                if (!mModify) {
                    // Index 0 is used as latitude and index 1 as longitude, matching the setters
                    // in the modify branch.
                    Place newPlace = new Place(mName, mAddress, mRecording, mCoordinates[0], mCoordinates[1]);
                    mApp.setNewPlace(newPlace);
                    // say a message after you finish
                    setSpeechForFinish(new RaySpeechTTS(mSoltaLin.getText(Tokens.PLACE_ADDED_SUCCESS)));
                } else {
                    // Modify changes the app's current place object directly, overwriting all five
                    // fields, and then hands it to modifyPlace.
                    Place place = mApp.getCurrentPlace();
                    place.setName(mName);
                    place.setAddress(mAddress);
                    place.setRecordingPath(mRecording);
                    place.setLatitute(mCoordinates[0]);
                    place.setLongitute(mCoordinates[1]);
                    mApp.modifyPlace(place);
                    setSpeechForFinish(new RaySpeechTTS(mSoltaLin.getText(Tokens.PLACE_HAS_BEEN_MODIFY)));
                }
                getActivity().setResult(Activity.RESULT_OK);
            } else {
                setSpeechForFinish(new RaySpeechTTS(mSoltaLin.getText(Tokens.ERROR_GET_PLACE_LOCATION)));
                mApp.log("GetPlaceCoordinatesWaitActivity: could not get the location place from google",
                        0);
            }
        } else {
            setSpeechForFinish(new RaySpeechTTS(mSoltaLin.getText(Tokens.ERROR_GET_PLACE_LOCATION)));
            mApp.log("GetPlaceCoordinatesWaitActivity: could not get the location place from google",
                    0);
        }
    }

    @Override
    protected ControlOverlay getController() {
        return null;
    }

}
