/*
 * Builds the location menu, where directions 0, 6 and 7 open a mobility page, speak the current
 * address, and open a places page. populateActions pairs each element from getRayElement with a
 * listener from getAction, which runs the launcher from getActionLauncher. Speaking the address
 * goes through a separate wait activity: getLocation starts it for a result, onActivityResult
 * routes the direction it echoes back, and doSayAddress turns the application's current location
 * into speech items. The address comes from the platform Geocoder when one is present, with a web
 * geocoding request as the fallback, and the failure paths speak a cannot-get-location message
 * instead.
 */
package com.ray.gps;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.ray.framework.v3.activity.OnActionSelectedListener;
import com.ray.framework.v3.activity.RayElement;
import com.ray.framework.v3.activity.RayStarPage;
import com.ray.gps.movibility.activities.MovibilityStarPage;
import com.ray.gps.movibility.utils.Tokens;
import com.ray.gps.places.mainactions.RayPlacesStarPage;
import com.ray.gps.sendlocation.LocationProtocol;
import com.dalvirix.menuactions.ActionLauncher;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.RaySpeechToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RayGPSMenuPage extends RayStarPage {
	/**
	 * Request code that onActivityResult matches to recognise the wait activity's answer; results
	 * for any other request code are ignored here.
	 */
	private static final int LOCATION_DIALOG_REQUEST_CODE = 99;
	/**
	 * Spoken name of this page, returned by getPageName.
	 */
	public static final RaySpeechToken LOCATION_MENU = new RaySpeechToken("location_menu");
	/**
	 * Speech label of the direction-6 element, the one that reads the address aloud.
	 */
	public static final RaySpeechToken CURRENT_ADDRESS = new RaySpeechToken("current_address");
	
	/**
	 * Set in onLoadRayPage; doSayAddress reads the current location and its accuracy from it.
	 */
	private GPSApplication mApp;

	@Override
	public void onLoadRayPage() {
		// The cast requires the hosting application to be a GPSApplication, otherwise a
		// ClassCastException is thrown here.
		mApp = (GPSApplication) getActivity().getApplication();
		setRayPageIcon(R.drawable.ic_gps);
	}

	@Override
	public void populateActions() {
		int direction;
		// Visits all eight direction slots; getRayElement returns null for 1 to 5, so only 0, 6
		// and 7 get an action.
		for (direction = 0; direction < 8; direction++) {
			RayElement elem = getRayElement(direction);
			if (elem != null) {
				OnActionSelectedListener action = getAction(direction);
				setAction(direction, elem, action);
			}
		}

		// Direction 5, which has no element above, is assigned the back action.
		setBackAction(5);
	}

	@Override
	protected RaySpeechItem getPageName() {
		return LOCATION_MENU;
	}

	/**
	 * Returns the element for a direction as a speech label plus icon, or null for any direction
	 * other than 0, 6 and 7.
	 */
	private RayElement getRayElement(int direction) {
		RayElement rayElement = null;
		switch (direction) {
		case 0:
			rayElement = new RayElement();
			rayElement.setSpeechElement(RaySpeechToken.Apps.MOVIBILITY);
			rayElement.setIcon(R.drawable.ic_movibility);
			break;
		case 6:
			rayElement = new RayElement();
			rayElement.setSpeechElement(CURRENT_ADDRESS);
			rayElement.setIcon(R.drawable.ic_location);
			break;
		case 7:
			rayElement = new RayElement();
			rayElement.setSpeechElement(RaySpeechToken.Apps.PLACES);
			rayElement.setIcon(R.drawable.ic_places);
			break;
		}

		return rayElement;
	}

	/**
	 * The launcher is chosen once, from this method's direction; the direction later passed to
	 * onActionSelected is not consulted.
	 */
	private OnActionSelectedListener getAction(int direction) {

		final ActionLauncher actionLauncher = getActionLauncher(direction);
		OnActionSelectedListener action = new OnActionSelectedListener() {
			@Override
			public void onActionSelected(int direction) {
				// The activity is passed as data, but none of the launchers below reads it.
				actionLauncher.launch(getActivity());
			}
		};

		return action;
	}

	/**
	 * Maps each direction to what selecting it does; the default launcher does nothing, so every
	 * direction gets a non-null launcher.
	 */
	protected ActionLauncher getActionLauncher(int direction) {
		ActionLauncher launch;

		switch (direction) {
		case 0:
			launch = new ActionLauncher() {

				@Override
				public void launch(Object data) {

					MovibilityStarPage page = new MovibilityStarPage();
					// Opens the mobility page on top of this one through the framework's page
					// stack.
					getDalviRix().pushRayPage(page);
				}
			};
			break;
		case 6:
			launch = new ActionLauncher() {

				@Override
				public void launch(Object data) {
					// Asks for a fix of 50 meters or better; the 6 comes back in the result so
					// onActivityResult knows to speak the address.
					getLocation(6, 50);
				}
			};
			break;
		case 7:
			launch = new ActionLauncher() {

				@Override
				public void launch(Object data) {
					RayPlacesStarPage page = new RayPlacesStarPage();
					getDalviRix().pushRayPage(page);
				}
			};
			break;
		default:
			launch = new ActionLauncher() {

				@Override
				public void launch(Object data) {
				}
			};
		}

		return launch;
	}

	/**
	 * The accuracy and the calling direction travel as intent extras; the wait page reads both and
	 * echoes the direction back.
	 */
	private void getLocation(int direction,int accuracy)
	{
		// Title speech stays off while waiting and speaking; the speech-complete listener in
		// doSayAddress turns it back on.
		setSayTitle(false);

		Intent waitForLocation = new Intent(getActivity(), RayWaitForLocationActivity.class);
		waitForLocation.putExtra(RayWaitForLoactionPage.EXTRAS_REQUIRED_ACCURACY, accuracy);
		waitForLocation.putExtra(RayWaitForLoactionPage.EXTRAS_ACTION, direction);
		startActivityForResult(waitForLocation, LOCATION_DIALOG_REQUEST_CODE);
	}

	/**
	 * RESULT_OK with direction 6 speaks the address; RESULT_OK with -1 speaks the failure and pops
	 * this page; a non-OK result only speaks the failure.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case LOCATION_DIALOG_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				// -1 is the default when the extra is missing, and the -1 case below treats it as
				// a failure.
				int direction = data.getIntExtra(RayWaitForLoactionPage.EXTRAS_ACTION, -1);
				switch(direction)
				{
				case 6:
					doSayAddress();
					break;
				case -1:
					mSoltaLin.speak(Tokens.CANNOT_GET_LOCATION);
					getDalviRix().forcePopRayPage();
				}

			}else
			{
				mSoltaLin.speak(Tokens.CANNOT_GET_LOCATION);

			}
			break;

		}
	}

	/**
	 * Collects speech items for the current location and speaks them with rsp, so title speech is
	 * re-enabled after every path below, success or failure.
	 */
	private void doSayAddress()
	{
		RaySpeechProperties rsp = new RaySpeechProperties();
		// The listener must run even when the address speech is interrupted, or title speech would
		// stay disabled.
		rsp.setRunSpeechCompleteOnInterrupt(true);
		SoltaLin.OnSpeechCompleteListener osc = new SoltaLin.OnSpeechCompleteListener() {

			@Override
			public void onSpeechComplete() {
				setSayTitle(true);
			}
		};
		rsp.setOnSpeechCompleteListener(osc);
		
		 ArrayList<RaySpeechItem> addressTXT = new ArrayList<RaySpeechItem>();

		    double latitude = mApp.getCurrentLocation().getLatitude();
		    double longitude = mApp.getCurrentLocation().getLongitude();
		    // A -1 in either coordinate is treated as no location and goes straight to the failure
		    // message.
		    if(latitude!=-1d && longitude!=-1d)
		    {
		    // Without a geocoding backend on the device this is false, and the web request below
		    // is the only lookup.
		    if (Geocoder.isPresent()) {
		    	try
		    	{
		    		// Address text is requested in the speech system's current locale.
		    		Geocoder gc = new Geocoder(getActivity(),SoltaLin.getSystem(getActivity()).getCurrentLocale());
		    		try
		    		{
		            // At most one result is asked for; if the platform service throws, for example
		            // an IOException without network, the catch below tries the web lookup.
		            List<Address> addresses= gc.getFromLocation(latitude, longitude, 1); // get the found Address Objects
		 
		            if(addresses != null) {
		                for(int i=0; i<addresses.size(); i++) {
		                    Address a= addresses.get(i);
		                  
		                    // Address line indices run from 0 to getMaxAddressLineIndex inclusive,
		                    // hence <=; a maximum of -1 skips the loop.
		                    for(int j=0; j<=a.getMaxAddressLineIndex(); j++) {
		                    	// A line in the current language becomes one speech item; any
		                    	// other line is split into runs of same-language words.
		                    	if(SoltaLin.getCurrentLanguage()!=SoltaLin.getLanguageOfString(a.getAddressLine(j)))
		                    	{
		                    		// join neighbouring words of the same language into one speech item
		                    		List<String> words = new ArrayList<String>();
		                    		// Example with words W1 W2 X1, where only W1 and W2 share a
		                    		// language: W1 gives "W1 ", W2 merges into "W1 W2 ", X1 starts
		                    		// "X1 ", so two items result.
		                    		String[] arr = a.getAddressLine(j).split(" ");
		                    		for(int k = 0 ; k<arr.length ; k++)
		                    		{
		                    			String s = arr[k];
		                    			if(words.size()!=0 && SoltaLin.getLanguageOfString(words.get(words.size()-1))==SoltaLin.getLanguageOfString(s))
		                    			{
		                    				s = words.get(words.size()-1)+s+" ";
		                    				words.set(words.size()-1, s);
		                    			}else
		                    			{
		                    				words.add(s + " ");
		                    			}
		                    		}
		                    		
		                    		for(int k =0 ; k<words.size() ; k++)
		                    		{
		                    			addressTXT.add(new RaySpeechTTS(words.get(k)));
		                    		}
		                    		
		                    	}else
		                    	{
		                    		addressTXT.add(new RaySpeechTTS(a.getAddressLine(j)));
		                    	}
		                    }
		                    // The country name follows each address's lines as its own item.
		                    addressTXT.add(new RaySpeechTTS(a.getCountryName()));
		                }
		            }
		            
		            // Empty here means the Geocoder returned null or no addresses, which speaks
		            // the failure.
		            if(addressTXT != null && !addressTXT.isEmpty()) {
		                	float accuracy = mApp.getCurrentLocation().getAccuracy();
		                	// An accuracy of -1 is taken as unknown, so no accuracy item is added.
		                	if(accuracy != -1F) {
		                		// Math.round gives whole meters, e.g. 12.6 becomes 13, placed
		                		// between the localized accuracy and meters texts.
		                		String accuracyTxt = mSoltaLin.getText("accuracy") + ": " + Math.round(accuracy) + " " + mSoltaLin.getText("meters");
		                		addressTXT.add(new RaySpeechTTS(accuracyTxt));
		                	}
		                	mSoltaLin.speak(addressTXT, rsp);
		                } else {
		                    Log.e("GPS","No location details");
		                    mSoltaLin.speak(Tokens.CANNOT_GET_LOCATION, rsp);
		                }
		    		}catch (Exception e)
		    		{
		    			// Fallback after the platform lookup threw: fetch the address as JSON
		    			// through LocationProtocol.
		    			try
		    			{
		    				LocationProtocol lp =new LocationProtocol(getActivity());
		    		
		    				ServerResult sr = lp.getAddressJsonFromGoogle(latitude, longitude);
		    				// DATA_OK is ServerResult's success code; any other code speaks the
		    				// failure.
		    				if(sr!=null && sr.code==ServerResult.DATA_OK)
		        			{
			    				String addressJson = sr.result;
			    				JSONObject jsonObject = new JSONObject(addressJson);
			    				// Only the first entry of results is used; an empty array makes
			    				// getJSONObject throw a JSONException, which the catch below turns
			    				// into the failure message.
			    				JSONArray jsonArray = jsonObject.getJSONArray("results");
			    				jsonObject = jsonArray.getJSONObject(0);
			    				String name = jsonObject.getString("formatted_address");
			    				addressTXT.add(new RaySpeechTTS(name));
			    				if(addressTXT != null && !addressTXT.isEmpty()) {
			                		float accuracy = mApp.getCurrentLocation().getAccuracy();
			                		if(accuracy != -1F) {
			                			String accuracyTxt = mSoltaLin.getText("accuracy") + ": " + Math.round(accuracy) + " " + mSoltaLin.getText("meters");
			                			addressTXT.add(new RaySpeechTTS(accuracyTxt));
			                		}
			                		mSoltaLin.speak(addressTXT, rsp);
			                	} else {
			                    	Log.e("GPS","No location details");
			                    	mSoltaLin.speak(Tokens.CANNOT_GET_LOCATION, rsp);
			                	}
		        		
		        			}
		        			else
		        			{
		        				Log.e("GPS","error: "+ sr.result );
		        				mSoltaLin.speak(Tokens.CANNOT_GET_LOCATION, rsp);
		        			}
		    			}catch (Exception ex)
		    			{
		    				Log.e("GPS",ex.getMessage(),ex);
		    				mSoltaLin.speak(Tokens.CANNOT_GET_LOCATION, rsp);
		    			}
		    		}
		    	}catch (Exception e)
		    	{
		    		// Reached mainly when creating the Geocoder throws, since both lookups inside
		    		// have their own catches; this path speaks the internet-error token.
		    		Log.e("GPS","Device is not connected to the Internet",e);
		    		mSoltaLin.speak(RaySpeechToken.Status.INTERNET_ERROR, rsp);
		        }
		    } else {
		         // With no Geocoder, the web request is the only lookup; its handling is the same
		         // as the fallback above.
		         try
		    		{
			    		LocationProtocol lp =new LocationProtocol(getActivity());
			    		
			    		ServerResult sr = lp.getAddressJsonFromGoogle(latitude, longitude);
			    		if(sr!=null && sr.code==ServerResult.DATA_OK)
		    			{
			    			String addressJson = sr.result;
			    			JSONObject jsonObject = new JSONObject(addressJson);
			    			JSONArray jsonArray = jsonObject.getJSONArray("results");
			    			jsonObject = jsonArray.getJSONObject(0);
			    			String name = jsonObject.getString("formatted_address");
			    			addressTXT.add(new RaySpeechTTS(name));
			    			if(addressTXT != null && !addressTXT.isEmpty()) {
			                	float accuracy = mApp.getCurrentLocation().getAccuracy();
			                	if(accuracy != -1F) {
			                		String accuracyTxt = mSoltaLin.getText("accuracy") + ": " + Math.round(accuracy) + " " + mSoltaLin.getText("meters");
			                		addressTXT.add(new RaySpeechTTS(accuracyTxt));
			                	}
			                	mSoltaLin.speak(addressTXT, rsp);
			                } else {
			                    Log.e("GPS","No location details");
			                    mSoltaLin.speak(Tokens.CANNOT_GET_LOCATION, rsp);
			                }
			    			
			    		
			    		}
			    		else
			    		{
			    			Log.e("GPS","error: "+ sr.result );
			    			mSoltaLin.speak(Tokens.CANNOT_GET_LOCATION, rsp);
			    		}
		    		}catch (Exception ex)
		    		{
		    			Log.e("GPS",ex.getMessage(),ex);
		    			mSoltaLin.speak(Tokens.CANNOT_GET_LOCATION, rsp);
		    		}
		    		
		    	}
		    
		    }else
			{
			    // The -1 coordinate case also speaks through rsp, so title speech comes back.
			    Log.e("GSP","No location details");
                mSoltaLin.speak(Tokens.CANNOT_GET_LOCATION, rsp);
			}
	
	}
}
