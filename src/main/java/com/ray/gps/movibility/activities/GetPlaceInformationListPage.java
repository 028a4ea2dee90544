/*
 * Lists the current place's name and address, plus a play-recording entry only when the place has
 * a recording path. Entries are addressed by fixed indices, so the recording entry, when present,
 * is last at index 2. Selecting the address repeats it aloud, selecting the recording plays the
 * file, and selecting the name does nothing.
 */
package com.ray.gps.movibility.activities;

import android.media.MediaPlayer;

import com.ray.framework.v3.activity.RayElement;
import com.ray.framework.v3.activity.RayListPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.movibility.objects.Place;
import com.ray.gps.movibility.utils.Tokens;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.RaySpeechToken;

public class GetPlaceInformationListPage extends RayListPage {
    private static final RaySpeechToken ACTIVITY_NAME = new RaySpeechToken("Place information");
    private final int PLACE_NAME = 0;
    private final int PLACE_ADDRESS = 1;
    private final int PLACE_RECORDING = 2;
    private GPSApplication mApp;
    private Place mPlace;

    @Override
    public void populateElements() {
        RayElement[] listItems;
        // Sizes the array by whether a recording exists: a place without one gets 2 entries, and
        // index 2 is never created.
        if (mPlace.getRecordingPath() == null)
            listItems = new RayElement[2];
        else {
            listItems = new RayElement[3];
            listItems[PLACE_RECORDING] = new RayElement();
            listItems[PLACE_RECORDING].setText(Tokens.PLAY_RECORDED_COMMENT.getText());
            listItems[PLACE_RECORDING].setSpeechElement(Tokens.PLAY_RECORDED_COMMENT);
        }
        listItems[PLACE_NAME] = new RayElement();
        listItems[PLACE_NAME].setText("name: " + mPlace.getPlaceName());
        listItems[PLACE_NAME]
                .setSpeechElements(new RaySpeechItem[] { Tokens.NAME, new RaySpeechTTS(mPlace.getPlaceName()) });
        listItems[PLACE_ADDRESS] = new RayElement();
        listItems[PLACE_ADDRESS].setText("address: " + mPlace.getAddress());
        listItems[PLACE_ADDRESS].setSpeechElements(new RaySpeechItem[] { Tokens.ADDRESS,
                new RaySpeechTTS(mPlace.getAddress()) });
        setElements(listItems);
    }

    @Override
    public void onSelect() {
        switch (getCurrentIndex()) {
            case PLACE_ADDRESS:
                mSoltaLin.speak(new RaySpeechTTS(mPlace.getAddress()));
                break;
            case PLACE_RECORDING:
                // listen for the stored recording
                playRecordedComment();
                break;
        }
    }

    @Override
    protected RaySpeechItem getPageName() {
        return ACTIVITY_NAME;
    }

    @Override
    public void onLoadRayPage() {
        mApp = (GPSApplication) getActivity().getApplication();
        mPlace = mApp.getCurrentPlace();
        setRayPageIcon(R.drawable.ic_info);
    }

    private void playRecordedComment() {
        // The player releases itself on completion. If setting the source, preparing or starting
        // throws, it is released in the catch instead.
        MediaPlayer mp = new MediaPlayer();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        try {
            mp.setDataSource(mPlace.getRecordingPath());
            // prepare() is synchronous, so playback starts only after the file is ready.
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();
            mp.release();
        }
    }

}
