/*
 * Does all its work in doWaitAction. It polls the application for a fix, tries the platform
 * Geocoder, and falls back to the web lookup when the Geocoder is missing or throws. Finally it
 * hands a list of speech items to setSpeechForFinish. Every failure ends in a single error token
 * instead of an address.
 */
package com.ray.gps.sendlocation;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.ray.framework.v3.activity.ControlOverlay;
import com.ray.framework.v3.activity.RayWaitPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.ServerResult;
import com.ray.gps.places.utilities.SpeechTokens;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechTTS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Wait page that speaks the address of the current location: the platform Geocoder's lines and
 * country, or the web lookup's formatted address, then the accuracy. The page leaves once it has
 * spoken.
 */
public class RaySayAddressPage extends RayWaitPage {

	/** how long to wait for a first fix, in ms */
	private static final long FIX_WAIT = 20000;

	private GPSApplication mApp;

	@Override
	public void onLoadRayPage() {
		mApp = (GPSApplication) getActivity().getApplication();
		setRayPageIcon(R.drawable.ic_location);
	}

	@Override
	protected RaySpeechItem getPageName() {
		return SpeechTokens.IDENTIFYING_LOCATION;
	}

	@Override
	protected ControlOverlay getController() {
		return null;
	}

	@Override
	public void doWaitAction() {
		// Polls every 500 ms until the deadline, so at most about 40 checks are made.
		long end = System.currentTimeMillis() + FIX_WAIT;
		Location location = mApp.getCurrentLocation();
		while (location == null && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				// When the wait is interrupted, the method returns without setting any speech.
				return;
			}
			location = mApp.getCurrentLocation();
		}
		if (location == null) {
			setSpeechForFinish(Tokens.LOCATION_ERROR);
			return;
		}
		ArrayList<RaySpeechItem> speech = new ArrayList<RaySpeechItem>();
		try {
			if (!Geocoder.isPresent()) {
				// Throwing sends the no-geocoder case down the same fallback path as a Geocoder
				// failure.
				throw new Exception("no geocoder");
			}
			Geocoder gc = new Geocoder(getActivity(), SoltaLin.getSystem(getActivity()).getCurrentLocale());
			// Asks for at most one result. An empty list without an exception skips the web lookup
			// and ends in the CANNOT_GET_LOCATION branch.
			List<Address> addresses = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			for (Address a : addresses) {
				for (int j = 0; j <= a.getMaxAddressLineIndex(); j++) {
					speech.add(new RaySpeechTTS(a.getAddressLine(j)));
				}
				speech.add(new RaySpeechTTS(a.getCountryName()));
			}
		} catch (Exception e) {
			try {
				ServerResult sr = new LocationProtocol(getActivity()).getAddressJsonFromGoogle(location.getLatitude(), location.getLongitude());
				if (sr.code == ServerResult.DATA_OK) {
					// Only the first result's formatted_address is spoken. Any code other than
					// DATA_OK leaves the list empty.
					speech.add(new RaySpeechTTS(new JSONObject(sr.result).getJSONArray("results").getJSONObject(0).getString("formatted_address")));
				}
			} catch (Exception ex) {
				// Any failure of the web lookup empties the list, so the error branch below is
				// taken.
				speech.clear();
			}
		}
		if (speech.isEmpty()) {
			setSpeechForFinish(com.ray.gps.movibility.utils.Tokens.CANNOT_GET_LOCATION);
			return;
		}
		// The accuracy comes last, rounded to whole metres, e.g. 12.6 is spoken as 13.
		speech.add(new RaySpeechTTS(mSoltaLin.getText("accuracy") + ": " + Math.round(location.getAccuracy()) + " " + mSoltaLin.getText("meters")));
		setSpeechForFinish(speech);
	}
}
