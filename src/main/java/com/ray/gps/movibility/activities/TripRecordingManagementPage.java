/*
 * Drives an in-progress trip recording from an action page where the user adds a walking or
 * transit step or stops recording. Stopping halts periodic updates, sends the recorded XML to the
 * server on a worker thread, converts the reply and keeps it as JSON, then opens a keyboard
 * activity to ask for a trip name. onActivityResult adds that name, turns the JSON into a
 * RecentTrip, hands it to the application and pops the page once the confirmation speech ends. A
 * static heading, updated through setHeader, is what refresh and sayAddress speak as the current
 * location.
 */
package com.ray.gps.movibility.activities;

import android.app.Activity;
import android.content.Intent;

import com.ray.framework.v3.activity.OnActionSelectedListener;
import com.ray.framework.v3.activity.RayActionElement;
import com.ray.framework.v3.activity.RayActionPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.ServerResult;
import com.ray.gps.movibility.actions.triprecording.AddTransitSectionElement;
import com.ray.gps.movibility.actions.triprecording.AddWalkingSectionElement;
import com.ray.gps.movibility.actions.triprecording.StopTripRecordingElement;
import com.ray.gps.movibility.network.MovibilityProtocol;
import com.ray.gps.movibility.objects.RecentTrip;
import com.ray.gps.movibility.objects.RecordingStep;
import com.ray.gps.movibility.objects.TransitStep;
import com.ray.gps.movibility.objects.WalkingStep;
import com.ray.gps.movibility.utils.Tokens;
import com.ray.gps.movibility.utils.TripRecordingUtil;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.RaySpeechToken;

import java.util.ArrayList;

import org.json.JSONObject;

public class TripRecordingManagementPage extends RayActionPage		{

	// the ACTIVITY_NAME constant is a mechanism to have the TTS (or any platform translation utility)
	// do it's thing at runtime with "preloaded" speech tokens.
	private static final RaySpeechToken ACTIVITY_NAME = Tokens.RECORD_TRIP_MANAGEMENT;

	private static final String ACTION_KEYBOARD = "com.ray.KEYBOARD";
	private static final String EXTRA_KEYBOARD = "com.ray.dialer.EXTRA_TEXT";
	/**
	 * Request code that onActivityResult matches to recognise the trip-name keyboard.
	 */
	private static final int REQUEST_KEYBOARD = 10;

	// string holding current location
	private static String sActionHeading = null;
	GPSApplication mApp;

	/**
	 * Written on the worker thread in stopRecording and read in onActivityResult after the
	 * keyboard returns; it stays null until a server reply parses as JSON.
	 */
	JSONObject mJson = null;
	@Override
	public void onLoadRayPage() {

mApp = (GPSApplication) getActivity().getApplication();
		

		// Registers this page with TripRecordingUtil's static state.
		TripRecordingUtil.setActionPage(this);
		setRayPageSubtitle(sActionHeading, null);

		setRayPageIcon(R.drawable.ic_records);


	}

	@Override
	public void onSelect() {

	}

	@Override
	protected RaySpeechItem getPageName() {
		return ACTIVITY_NAME;
	}

	@Override
	public void populateElements() {

		// Always three actions in a fixed order (walk, transit, stop), rebuilt on each call.
		RayActionElement[] actionItems = new RayActionElement[3];

		actionItems[0] = new AddWalkingSectionElement();
		actionItems[0].setActionListener(new OnActionSelectedListener() {

			@Override
			public void onActionSelected(int pActionId) {
				TripRecordingManagementPage.this.addWalkingSection();

			}
		});

		actionItems[1] = new AddTransitSectionElement();
		actionItems[1].setActionListener(new OnActionSelectedListener() {

			@Override
			public void onActionSelected(int pActionId) {
				TripRecordingManagementPage.this.addTransitSection();

			}
		});

		actionItems[2] = new StopTripRecordingElement();
		actionItems[2].setActionListener(new OnActionSelectedListener() {

			@Override
			public void onActionSelected(int pActionId) {
				TripRecordingManagementPage.this.stopRecording();

			}
		});
		setElements(actionItems);
	}

	public void addWalkingSection() {
		// step mode 1: walking
		TripRecordingUtil.addStep(RecordingStep.STEP_MODE_WALK);
		

	}

	public void addTransitSection() {
		// step mode 2: transit
		TripRecordingUtil.addStep(RecordingStep.STEP_MODE_TRANSIT);


	}

	public void stopRecording() {
		// Shows a loader while the network call runs on a separate thread, since Android does not
		// allow network access on the main thread.
		TripRecordingUtil.stopPeriodicUpdates();
		startLoader();
		new Thread (new Runnable() {

			
			@Override
			public void run() {
				String xml = TripRecordingUtil.getXML();
				MovibilityProtocol mp = new MovibilityProtocol(getActivity());
				
				ServerResult sr = mp.testJourney(xml);
				
				
				// Pops this page once the error speech finishes;
				// setRunSpeechCompleteOnInterrupt(true) makes it run even when the speech is cut
				// off.
				SoltaLin.OnSpeechCompleteListener sc = new SoltaLin.OnSpeechCompleteListener() {
					
					@Override
					public void onSpeechComplete() {
						TripRecordingManagementPage.this.getDalviRix().forcePopRayPage();
						
					}
				};
				final RaySpeechProperties rsp = new RaySpeechProperties();
				rsp.setOnSpeechCompleteListener(sc);
				rsp.setRunSpeechCompleteOnInterrupt(true);

				// Success needs both a non-null result and DATA_OK; any other outcome speaks the
				// error and then pops the page through the listener.
				if(sr != null && sr.code == ServerResult.DATA_OK) {
					String res = TripRecordingUtil.fromXML(sr.result);
					
					// The loader is dismissed on the UI thread because view changes must run
					// there.
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							TripRecordingManagementPage.this.stopLoader();
						}
					});

					try {
						// If the converted reply is not valid JSON, the catch below speaks the
						// error and pops the page.
						mJson = new JSONObject(res);
						
						// ask the user for a name for the recorded trip
						TripRecordingManagementPage.this.setSayTitle(false);
						Intent  titleIntent  =  new Intent( ACTION_KEYBOARD);
						startActivityForResult(titleIntent, REQUEST_KEYBOARD);
					} catch (Exception e) {
						e.printStackTrace();
						TripRecordingManagementPage.this.mSoltaLin.speak(Tokens.ERROR_GET_JOURNEY_INFORMATION, rsp);
					}
				} else {
					mSoltaLin.speak(Tokens.ERROR_GET_JOURNEY_INFORMATION, rsp);
				}
				
			
			

			}
		}).start();
		
	}

	/**
	 * Reports whether the heading value changed, treating null as a value, and always stores the
	 * new one. For example, null to "A" gives true, "A" to "A" gives false, "A" to null gives
	 * true, and null to null gives false.
	 */
	public boolean setHeader(String pHeader) {
		boolean isChanged = false;
		if(sActionHeading != null){
			if(pHeader != null){
				if(!sActionHeading.equals(pHeader)){
					isChanged = true;
				}
			} else {
				isChanged = true;
			}
		} else {
			if(pHeader != null){
				isChanged = true;
			}

		}
		sActionHeading = pHeader;
		return isChanged;

	}

	/**
	 * Marks the page data as stale, then speaks the current heading.
	 */
	public void refresh(){
		invalidateData();
		sayAddress();
	}

	/**
	 * Speech depends on the last step. A walking step with an end address speaks the heading; a
	 * transit step with an arrival stop speaks the bus-stop token and then the heading. With no
	 * step, it speaks the heading only if it is non-empty. Otherwise an empty list is passed to
	 * speak.
	 */
	private void sayAddress() {

		ArrayList<RaySpeechItem> rsi = new ArrayList<RaySpeechItem>();
		RecordingStep step = TripRecordingUtil.getLastStep();
		if(step != null){
			if(step.getStepMode() == RecordingStep.STEP_MODE_WALK){
				WalkingStep ws = (WalkingStep) step;
				if(ws.getEndAddress() != null){
					rsi.add(new RaySpeechTTS(sActionHeading));
				}
			} else if (step.getStepMode() == RecordingStep.STEP_MODE_TRANSIT){
				TransitStep ts = (TransitStep) step;
				if(ts.getArrivalStop() != null){
					rsi.add(Tokens.BUS_STOP);
					rsi.add(new RaySpeechTTS(sActionHeading));
				}
			}
		} else if(sActionHeading != null && !sActionHeading.equals("")){
			rsi.add(new RaySpeechTTS(sActionHeading));
		}


		mSoltaLin.speak(rsi);
		}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// check that user has entered a new name
		if (requestCode == REQUEST_KEYBOARD && resultCode == Activity.RESULT_OK) {
				String name = "";
				name = data.getStringExtra(EXTRA_KEYBOARD);
				
				// A null name does nothing, and the page stays open.
				if(name != null) {
					System.out.println("mJson=" + mJson);
					try{
					// A failed put is only printed; the trip is still parsed from the JSON without
					// the name field.
					mJson.put("name", name);
					} catch(Exception e){
						System.out.println("ERROR!!!");
					}
					RecentTrip trip = TripRecordingUtil.parseJourney(mJson.toString(), name);
					mApp.setNewRecentTrip(trip);
					SoltaLin.OnSpeechCompleteListener osc = new SoltaLin.OnSpeechCompleteListener() {
						
						@Override
						public void onSpeechComplete() {
							TripRecordingManagementPage.this.getDalviRix().forcePopRayPage();
							
						}
					};
					RaySpeechProperties rsp = new RaySpeechProperties();
					rsp.setOnSpeechCompleteListener(osc);
					rsp.setRunSpeechCompleteOnInterrupt(true);
					// The page is popped after the confirmation ends, even if it is interrupted.
					mSoltaLin.speak(Tokens.JOURNEY_SAVED, rsp);
				} 
		} else {
				
				// Any other request code or a result that is not OK, such as a cancelled keyboard,
				// pops the page at once.
				this.getDalviRix().forcePopRayPage();
		}
	}

}
