/*
 * Collects a place's name, address and optional voice recording on a four-item list page, then
 * either passes them to GetPlaceCoordinatesWaitPage or updates the application's current place
 * directly. Name and address come back from an external keyboard activity, with mOption
 * remembering which field the pending result fills; the recording is written by a recorder
 * activity to a freshly generated external-storage path. When the MODIFY argument is true,
 * populateElements preloads the fields from the current place, and saving updates it in place
 * unless a new address was typed. populateElements relies on mApp, which onLoadRayPage sets.
 */
package com.ray.gps.movibility.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import com.ray.framework.v3.activity.RayElement;
import com.ray.framework.v3.activity.RayListPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.movibility.objects.Place;
import com.ray.gps.movibility.utils.Tokens;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.RaySpeechToken;

import java.util.UUID;

/**
 * create a new place to go (object), options are name, address, and log
 * 
 * 
 */
public class AddNewPlaceListPage extends RayListPage {
	/**
	 * Launches the external keyboard for both name and address; the typed text comes back under
	 * EXTRA_KEYBOARD.
	 */
	private static final String ACTION_KEYBOARD = "com.ray.KEYBOARD";
	private static final String EXTRA_KEYBOARD = "com.ray.dialer.EXTRA_TEXT";
	public static final int REQUEST_RECORD = 1;
	private static final int REQUEST_KEYBOARD = 10;
	public static final String EXTRA_TARGET_PATH = "TARGET_PATH";
	public static final String RECORD_INTENT = "com.ray.RECORD";
	/**
	 * Preferred recorder action; startRecord falls back to RECORD_INTENT when no activity handles
	 * it.
	 */
	private static final String RECORD_INTENT_V3 = "com.ray.v3.RECORD";

	private static final RaySpeechToken ACTIVITY_NAME = Tokens.ENTER_PLACE_DETAILS;
	private GPSApplication mApp;
	private String mName;
	private String mAddress;
	/**
	 * Target path handed to the recorder; reset to null when the recorder does not return
	 * RESULT_OK, so a cancelled recording is never saved.
	 */
	private String mRecording;
	/**
	 * Set in onSelect just before the keyboard opens, so onActivityResult knows whether the text
	 * is a name or an address.
	 */
	private PlaceOptionEnum mOption;
	public static final String MODIFY = "modify";
	private boolean mModify;
	/**
	 * Becomes true once an address is typed; it forces the save through the coordinates page even
	 * in modify mode.
	 */
	private boolean mAddressChanged;

	/**
	 * Tags double as Bundle keys for GetPlaceCoordinatesWaitPage; only NAME and ADDRESS are ever
	 * assigned to mOption.
	 */
	public enum PlaceOptionEnum {
		NAME("name"),
		ADDRESS("address"),
		RECORDING("recording"),
		ADD_CHANGED("add_changed");

		String tag;

		PlaceOptionEnum(String tag) {
			this.tag = tag;
		}

		public String getTag() {
			return tag;
		}
	};

	@Override
	public void onLoadRayPage() {
		mApp = (GPSApplication) this.getActivity().getApplication();
		mModify = false;
		mAddressChanged = false;
		setRayPageIcon(R.drawable.ic_places);
	}

	@Override
	public void populateElements() {
		// The array order fixes the indexes that onSelect switches on, so reordering items means
		// renumbering those cases.
		RayElement[] listItems = new RayElement[] {
				new RayElement()
				, new RayElement(), new RayElement(), new RayElement() };

		// set name and to speech
		listItems[0].setText(mSoltaLin.getText(Tokens.PLACE_NAME));
		listItems[0].setSpeechElement(Tokens.PLACE_NAME);

		// set address and to speech
		listItems[1].setText(mSoltaLin.getText(Tokens.PLACE_ADDRESS));
		listItems[1].setSpeechElement(Tokens.PLACE_ADDRESS);

		// set voice comment and to speech
		listItems[2].setText(mSoltaLin.getText(Tokens.VOICE_COMMENT));
		listItems[2].setSpeechElement(Tokens.VOICE_COMMENT);

		// set save place
		listItems[3].setText(mSoltaLin.getText(Tokens.SAVE_PLACE));
		listItems[3].setSpeechElement(Tokens.SAVE_PLACE);

		// set the elements
		setElements(listItems);

		// Modify current place
		Bundle b = getArguments();
		if (b != null) {

			if (b.getBoolean(AddNewPlaceListPage.MODIFY, false)) {
				// this is modifying an existing place
				// so populate the fields and go right to modifying
				mModify = true;

				// Preloading these lets a modified place be saved without retyping the name or
				// address.
				Place place = mApp.getCurrentPlace();
				mName = place.getName();
				mAddress = place.getAddress();
				mRecording = place.getRecordingPath();

			}
		}
	}

	@Override
	public void onSelect() {

		switch (getCurrentIndex()) {
			case 0:
				mOption = PlaceOptionEnum.NAME;
				// start speech recognition or use input dialog
				Intent intent = new Intent(ACTION_KEYBOARD);
				startActivityForResult(intent, REQUEST_KEYBOARD);
				break;

			case 1:
				mOption = PlaceOptionEnum.ADDRESS;
				// start speech recognition or use input dialog
				intent = new Intent(ACTION_KEYBOARD);
				startActivityForResult(intent, REQUEST_KEYBOARD);
				break;

			case 2:

				// start recorder
				startRecord();
				break;

			case 3:

				// With MODIFY set and only the name retyped, the place is updated here; once an
				// address is typed, doAddNewPlace runs instead with both ADD_CHANGED and MODIFY
				// true, so the new address passes through the coordinates page.
				if (mModify && !mAddressChanged) {
					// modify the address object
					modifyPlace();

				} else {
					// go create the place
					doAddNewPlace();

				}
				break;
		}
	}

	@Override
	protected RaySpeechItem getPageName() {
		return ACTIVITY_NAME;
	}

	private void startRecord() {

		// unique recording path
		mRecording = Environment.getExternalStorageDirectory() + "/" + UUID.randomUUID();

		PackageManager pm = getActivity().getPackageManager();
		Intent recorderIntent = new Intent(RECORD_INTENT_V3);

		// A null result means no installed activity handles the v3 action.
		if (recorderIntent.resolveActivity(pm) == null) {
			// new interface not supported
			recorderIntent = new Intent(RECORD_INTENT);
		}
		recorderIntent.putExtra(EXTRA_TARGET_PATH, mRecording);

		startActivityForResult(recorderIntent, REQUEST_RECORD);
	}

	private void doAddNewPlace() {

		// The recording is optional, but both name and address must be set; otherwise only an
		// error is spoken.
		if (mName != null && mAddress != null) {
			mApp.log("creating new place name: " + mName + " address is: " + mAddress, 0);

			GetPlaceCoordinatesWaitPage placePage = new GetPlaceCoordinatesWaitPage();

			Bundle args = new Bundle();
			args.putString(PlaceOptionEnum.NAME.getTag(), mName);
			args.putString(PlaceOptionEnum.ADDRESS.getTag(), mAddress);
			args.putString(PlaceOptionEnum.RECORDING.getTag(), mRecording);
			args.putBoolean(PlaceOptionEnum.ADD_CHANGED.getTag(), mAddressChanged);
			args.putBoolean(MODIFY, mModify);
			placePage.setArguments(args);

			getDalviRix().pushRayPage(placePage);

		} else {

			// missing the required fields
			mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.ERROR_PLACE_MISSING_NAME_ADDRESS)));
		}

	}

	private void modifyPlace() {

		// Only name and recording are written back, since this path runs only while the address is
		// unchanged.
		mApp.log("modifying place name: " + mName + " address is: " + mAddress, 0);
		Place place = mApp.getCurrentPlace();
		place.setName(mName);
		place.setRecordingPath(mRecording);
		mApp.modifyPlace(place);
		// go to the previous screen after modifying the place
		RaySpeechProperties rsp = new RaySpeechProperties();
		// The page is popped only after the confirmation speech ends, so the user hears it before
		// leaving.
		SoltaLin.OnSpeechCompleteListener osc = new SoltaLin.OnSpeechCompleteListener() {

			@Override
			public void onSpeechComplete() {
				getDalviRix().forcePopRayPage();
			}
		};
		rsp.setOnSpeechCompleteListener(osc);
		// Also pops the page when the confirmation is cut short.
		rsp.setRunSpeechCompleteOnInterrupt(true);

		mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.PLACE_HAS_BEEN_MODIFY)), rsp);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Check which request we're responding to
		if (requestCode == REQUEST_KEYBOARD && resultCode == Activity.RESULT_OK) {

			// get the typed text
			String msg = data.getStringExtra(EXTRA_KEYBOARD);

			if (msg != null) {

				// Relies on mOption having been set by onSelect case 0 or 1 before the keyboard
				// was launched.
				switch (mOption) {
					case NAME:
						mName = msg;
						mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.NAME_SAVED)));
						mApp.log("place name is: " + msg, 0);
						break;
					case ADDRESS:
						mAddress = msg;
						mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.ADDRESS_SAVED)));
						mAddressChanged = true;
						mApp.log("address name is: " + msg, 0);
						break;
				}
			}

		} else if (requestCode == REQUEST_RECORD) {

			// Any result other than RESULT_OK from the recorder discards the path.
			if (resultCode == Activity.RESULT_OK) {
				mApp.log("place recording was saved", 0);
				mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.RECORDING_SAVED)));
			} else {
				// clear recording name
				mRecording = null;
			}

		} else {

			// Reached by unknown request codes and also by a cancelled keyboard, such as request
			// 10 returning RESULT_CANCELED, which is logged and answered with the spoken input
			// error.
			mApp.log("bad input, request_code: " + requestCode, 0);
			mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.ERROR_DESTINATION_INPUT)));
		}
	}
}
