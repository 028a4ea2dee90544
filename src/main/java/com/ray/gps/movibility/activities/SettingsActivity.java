package com.ray.gps.movibility.activities;

import android.content.Intent;
import android.os.Bundle;

import com.ray.gps.GPSApplication;
import com.ray.gps.movibility.actions.settingsactions.SendLogAction;
import com.ray.gps.movibility.actions.settingsactions.SetEmailAddressAction;
import com.ray.gps.movibility.actions.settingsactions.SetMaxWalkingDistance;
import com.ray.gps.movibility.actions.settingsactions.SetNotificationsAction;
import com.ray.gps.movibility.actions.settingsactions.SetSmsNumAction;
import com.ray.gps.movibility.actions.settingsactions.SetTrackingAction;
import com.ray.gps.movibility.mailclient.GmailSender;
import com.ray.gps.movibility.utils.Tokens;
import com.dalvirix.RayActionActivity;
import com.dalvirix.menuactions.ListActionLauncher;
import com.tallanex.speech.RayNameItem;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.RaySpeechToken;

public class SettingsActivity extends RayActionActivity {

	// "Enum" to get the string representation of each setting.
	public enum SettingsEnum {
		NOTIFICATIONS("notifications"),
		TARGET_EMAIL("TargetEmail"),
		TARGET_SMS("TragetSMS"),
		TRACKING("tracking"),
		MAX_WALKING_DISTANCE("maxWalkingDistance");
		

		private final String value;

		SettingsEnum(String value) {
			this.value = value;
		}

		public String getStr() {
			return value;
		}
	};

	// the ACTIVITY_NAME constant is a mechanism to have the TTS (or any platform translation utility)
	// do it's thing at runtime with "preloaded" speech tokens.
	private static final RaySpeechToken ACTIVITY_NAME = Tokens.SETTINGS;
	
	private static final String ACTION_KEYBOARD = "com.ray.KEYBOARD";
	private static final String ACTION_KEYBOARD_NUM = "com.ray.KEYBOARD_NUM";
	private static final String EXTRA_KEYBOARD = "com.ray.dialer.EXTRA_TEXT";
	private static final int REQUEST_KEYBOARD = 10;
	private static final String STATE_CURRENT_OPTION = "currentOption";

	// heading shown for the actions list
	private static String sActionHeading = null;

	private GPSApplication mApp;

	private ListActionLauncher[] mActionItems;

	// the setting currently being edited through the keyboard
	private SettingsEnum mCurrentOption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mApp = (GPSApplication) getApplication();

		if (savedInstanceState != null) {
			mCurrentOption = (SettingsEnum) savedInstanceState.getSerializable(STATE_CURRENT_OPTION);
		}

		createActions();

		registerIcons();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(STATE_CURRENT_OPTION, mCurrentOption);
	}

	/**
	 * The boolean picks which icon of a pair is registered for an action class; the names passed
	 * with true carry the _sel suffix.
	 */
	private void registerIcons() {
		//get max walking distance+
		registerIcon(SetMaxWalkingDistance.class, false, "get_current_instruction");
		registerIcon(SetMaxWalkingDistance.class, true, "get_current_instruction_sel");

		// modify target email +
		registerIcon(SetEmailAddressAction.class, false, "play_reg");
		registerIcon(SetEmailAddressAction.class, true, "play_sel");

		// modify target sms +
		registerIcon(SetSmsNumAction.class, false, "sms_target_address");
		registerIcon(SetSmsNumAction.class, true, "sms_target_address_sel");

		//set workday notifications -
		registerIcon(SetNotificationsAction.class, false, "set_notifications_off");
		registerIcon(SetNotificationsAction.class, true, "set_notifications_off_sel");

		//set workday notifications -
		registerIcon(SetNotificationsAction.class, false, "set_notifications_on");
		registerIcon(SetNotificationsAction.class, true, "set_notifications_on_sel");

		//set tracking mode -TODO: add icons!!!!
		registerIcon(SetTrackingAction.class, false, "play_reg");
		registerIcon(SetTrackingAction.class, true, "play_sel");

		//set tracking mode
		registerIcon(SetTrackingAction.class, false, "play_reg");
		registerIcon(SetTrackingAction.class, true, "play_sel");

		//set send log +
		registerIcon(SendLogAction.class, false, "activate_guidance");
		registerIcon(SendLogAction.class, true, "activate_guidence_sel");
	}

	/**
	 * Function to do all the dirty work of creating the menu options. The actions use the callback methods defined in
	 * this class.
	 */
	private void createActions() {

		// The array is rebuilt on every call and handed to setActionItems, so calling this again
		// after a preference changes refreshes the list.
		mActionItems = new ListActionLauncher[]{ 
			new SendLogAction(this), 
			new SetMaxWalkingDistance(this), 
		};
		setActionItems(mActionItems);
	}

	// ///////////////////////////////////
	//
	// Callback methods defined here
	//
	// ///////////////////////////////////

	/**
	 * Function to set the state of the workday notifications.
	 * 
	 * @param isOn
	 *            true if need to enable workday notifications. false otherwise.
	 */
	public void setNotifications(boolean  isOn) {

		// save the preference value
		mApp.log("setting notifications: " + isOn, 0);
		mApp.saveSettingsPreference(SettingsEnum.NOTIFICATIONS, isOn);

		// confirm the saved preference
		mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.PREFERENCE_SAVED)));

		// recreate the actions to change the states.
		createActions();
	}

	/**
	 * Function to set the state of the tracking mode.
	 * 
	 * @param isOn
	 *            true if need to enable tracking. false otherwise.
	 */
	public void setTracking(boolean isOn) {

		// save the preference value
		mApp.log("setting tracking: " + isOn, 0);
		mApp.saveSettingsPreference(SettingsEnum.TRACKING, isOn);

		// confirm the saved preference
		mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.PREFERENCE_SAVED)));

		// recreate the actions to change the states.
		createActions();
	}

	/**
	 * Sets mCurrentOption before launching the keyboard, because all three keyboard launches share
	 * REQUEST_KEYBOARD and onActivityResult can only tell them apart by this field.
	 */
	public void setSmsNumber() {

		// open the numeric keyboard; the value is saved in onActivityResult
		mApp.log("open keyboard to save target SMS", 0);

		// set current options for onActivityResult to know which field is being edited.
		mCurrentOption = SettingsEnum.TARGET_SMS;

		Intent titleIntent  =  new Intent(ACTION_KEYBOARD_NUM);
		startActivityForResult(titleIntent, REQUEST_KEYBOARD);


	}

	public void setEmailAddress() {

		// open the keyboard; the value is saved in onActivityResult
		mApp.log("open keyboard to save target Email", 0);

		// set current options for onActivityResult to know which field is being edited.
		mCurrentOption = SettingsEnum.TARGET_EMAIL;

		Intent titleIntent  =  new Intent( ACTION_KEYBOARD);
		startActivityForResult(titleIntent, REQUEST_KEYBOARD);

	}

	/**
	 * Uses the numeric keyboard because the result is parsed as an int in onActivityResult.
	 */
	public void setMaxWalkingDistance() {


		// open the numeric keyboard; the value is saved in onActivityResult
		mApp.log("open keyboard to save max walking distance", 0);

		// set current options for onActivityResult to know which field is being edited.
		mCurrentOption = SettingsEnum.MAX_WALKING_DISTANCE;

		Intent titleIntent  =  new Intent(ACTION_KEYBOARD_NUM);
		startActivityForResult(titleIntent, REQUEST_KEYBOARD);
	}


	/**
	 * Both outcomes are spoken. Any exception from building or sending the mail ends in the
	 * failure token, and the success token is spoken only after sendMail returns.
	 */
	public void sendLog(){
		mApp.log("sending log", 0);

		try { 
			GmailSender sender = new GmailSender("app.logs@mail.example", "YOUR_MAIL_PASSWORD");
			sender.sendMail("Message from Ray Movilibility",   
					mApp.getLog(),
					"app.logs@mail.example",   
					"log.recipient@mail.example"); 

			mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.LOG_SENT_SUCCESS)));
		} catch (Exception e) {   
			mApp.log("SendMail: could not send mail to address: log.recipient2@mail.example", 2);
			mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.LOG_SENT_FAIL)));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// One request code serves the email, SMS and walking distance edits; the switch below on
		// mCurrentOption picks which setting is saved.
		if (requestCode == REQUEST_KEYBOARD) {
			// check that user has entered a new value
			if (resultCode == RESULT_OK) {
				String userInput = "";
				userInput = data.getStringExtra(EXTRA_KEYBOARD);

				// if valid input we will set it otherwise ignore.
				if (userInput != null && userInput.length() > 0 && mCurrentOption != null) {

					// now check what action we need to do based on what setting was requested to be modified.
					switch(mCurrentOption) {

					case TARGET_EMAIL:
						mApp.log("the target email is: " + userInput, 0);
						mApp.saveSettingsPreference(SettingsEnum.TARGET_EMAIL, userInput);
						mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.EMAIL_UPDATED)));
						break;

					case TARGET_SMS:
						mApp.log("sms target is set to: " + userInput, 0);
						mApp.saveSettingsPreference(SettingsEnum.TARGET_SMS, userInput);
						mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.SMS_UPDATED)));
						break;

					case MAX_WALKING_DISTANCE:
						mApp.log("max walking distance is set to: " + userInput, 0);
						// Walking distance is the only setting stored as an int; the email and SMS
						// values are stored as the raw text.
						int distance;
						try {
							distance = Integer.parseInt(userInput);
						} catch (NumberFormatException e) {
							mApp.log("SettingsActivity: bad input", 2);
							mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.BAD_INPUT)));
							break;
						}
						mApp.saveSettingsPreference(SettingsEnum.MAX_WALKING_DISTANCE, distance);
						mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.MAX_WALKING_DISTANCE_UPDATED)));
						break;

					default:
						break;
					}
				} else { //inform user that he entered a bad input and send a TTS notify.
					mApp.log("SettingsActivity: bad input", 2);
					mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.BAD_INPUT)));
				}
			}
		}
	}

	// ///////////////////////////////////
	//
	// Required overrides from the parent interface
	//
	// ///////////////////////////////////
	@Override
	public String getActionsHeading() {
		// Never returns null; an unset heading is reported as an empty string.
		return sActionHeading != null ? sActionHeading : "";
	}

	@Override
	protected RayNameItem getActivityName() {
		return new RayNameItem(ACTIVITY_NAME);
	}
}
