package com.ray.gps.movibility.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ray.gps.GPSApplication;
import com.ray.gps.movibility.actions.authorizeactions.AcceptTrackerAction;
import com.ray.gps.movibility.actions.authorizeactions.RejectTrackerAction;
import com.ray.gps.movibility.activities.wait_activities.AuthorizeTrackerWaitActivity;
import com.ray.gps.movibility.utils.Tokens;
import com.dalvirix.RayActionActivity;
import com.dalvirix.menuactions.ListActionLauncher;
import com.tallanex.speech.RayNameItem;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.RaySpeechToken;

/**
 * Class handling the action list for an incoming request to allow a tracker
 * (Father, Mother, etc..) to track the user location record user response (allow/decline)
 * 
 * 
 */
public class AuthorizeTrackerActionActivity extends RayActionActivity {

	private ListActionLauncher[] mActionItems;
	private static String sActionHeading = null;
	private GPSApplication mApp;
	private String mTrackerName;
	public static final String HOURS = "hours";
	public static final String AUTHORIZED = "authorized";
	public static final String TRACKER = "tracker";

	private static final RaySpeechToken ACTIVITY_NAME = Tokens.AUTHORIZE_TRACKER;

	private static final String ACTION_KEYBOARD_NUM = "com.ray.KEYBOARD_NUM";
	private static final String EXTRA_KEYBOARD = "com.ray.dialer.EXTRA_TEXT";
	private static final int REQUEST_KEYBOARD = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		mApp = (GPSApplication) this.getApplication();

		createActions();

		// this will register all the icons
		registerIcons();

		Bundle b = getIntent().getExtras();

		if (b != null) {

			mTrackerName = b.getString(TRACKER);

			if (mTrackerName != null) {
				// Spaces become underscores before the name is spoken and passed to the wait
				// activity.
				mTrackerName = mTrackerName.replace(" ", "_");
			}
			// A null or empty name ends the activity; with no extras at all it stays open and
			// mTrackerName stays null.
			if (mTrackerName != null && mTrackerName.length() > 0) {
				mApp.log(mTrackerName + " is requesting to track your location", 0);

			} else {
				// got bad tracker name
				mApp.log("got empty tracker name", 2);
				// not really interested in this..
				// suicide activity
				finish();
			}

		}

	}

	/**
	 * The request is spoken after the title: spoken from onCreate, it was cleared by the beep that
	 * starts the title on the first resume.
	 */
	@Override
	protected void sayTitle() {
		super.sayTitle();
		if (mTrackerName != null && mTrackerName.length() > 0) {
			RaySpeechProperties properties = new RaySpeechProperties();
			properties.setCancelPrevious(false);
			mSoltaLin.speak(new RaySpeechTTS(mTrackerName + " " + mSoltaLin.getText(Tokens.REQUEST_TRACK_LOCATION)), properties);
		}
	}

	private void registerIcons() {

		// Each action gets two icons, one for normal and one for the selected state.
		registerIcon(AcceptTrackerAction.class, false, "accept_tracker");
		registerIcon(AcceptTrackerAction.class, true, "accept_tracker_sel");
		registerIcon(RejectTrackerAction.class, false, "decline_tracker");
		registerIcon(RejectTrackerAction.class, true, "decline_tracker_sel");
	}

	private void createActions() {
		// Accept comes first, then reject, in the action list.
		mActionItems = new ListActionLauncher[] { new AcceptTrackerAction(this)
				, new RejectTrackerAction(this) };

		setActionItems(mActionItems);
	}

	/**
	 * allow tracker to track user location for a set no of hours
	 */
	public void acceptTracker() {

		// The hours come from the numeric keyboard and are handled in onActivityResult.
		mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.TRACK_HOURS) + " " + mTrackerName + " " + mSoltaLin.getText(Tokens.TRACK_LOCATION)));

		// bring the keyboard
		Intent titleIntent = new Intent(ACTION_KEYBOARD_NUM);
		startActivityForResult(titleIntent, REQUEST_KEYBOARD);
	}

	/**
	 * disallow tracker to track user location
	 */
	public void rejectTracker() {

		Intent actionIntent = new Intent(this, AuthorizeTrackerWaitActivity.class);
		actionIntent.putExtra(TRACKER, mTrackerName);
		actionIntent.putExtra(AUTHORIZED, false);
		// A rejection always sends zero hours with AUTHORIZED false.
		actionIntent.putExtra(HOURS, 0);
		startActivity(actionIntent);
		finish();
	}

	@Override
	public String getActionsHeading() {

		// sActionHeading is never assigned in this class, so the heading is empty.
		return (sActionHeading != null ? sActionHeading : "");
	}

	@Override
	protected RayNameItem getActivityName() {
		return new RayNameItem(ACTIVITY_NAME);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// get keyboard input
		if (requestCode == REQUEST_KEYBOARD && resultCode == Activity.RESULT_OK) {

			// get the number of hours
			String msg = data.getStringExtra(EXTRA_KEYBOARD);

			// Cancelled or empty input leaves the activity open so the user can choose again.
			if (msg != null && msg.length() > 0) {

				mApp.log("number of hours to track " + msg, 0);

				// get AuthorizeTracker wait page and send the number of hours
				// to track user as user input

				Intent actionIntent = new Intent(this, AuthorizeTrackerWaitActivity.class);
				actionIntent.putExtra(TRACKER, mTrackerName);
				actionIntent.putExtra(AUTHORIZED, true);
				actionIntent.putExtra(HOURS, Integer.parseInt(msg));
				startActivity(actionIntent);
				// Finishing after the launch keeps back navigation from returning to this choice.
				finish();
			}
		}
	}
}
