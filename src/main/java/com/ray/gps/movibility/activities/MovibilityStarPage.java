/*
 * Builds the top-level menu page, which has up to eight star slots. populateActions asks
 * getRayElement for each slot index and, where one exists, pairs it with a listener from
 * getAction, which wraps the launcher that getActionLauncher returns for the same index. On load
 * the page checks Google Play services. When GPS is off it speaks a warning and pops itself. It
 * also uploads any stored error report through HttpManager, whose reply arrives in
 * handleHttpResponse, and in debug mode replaces the stored places with those from the debug XML
 * resource. The stops slot first waits for a location fix in RayWaitForLocationActivity under
 * request code 99, and continues in onActivityResult.
 */
package com.ray.gps.movibility.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import com.bugsense.trace.BugSenseHandler;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.ray.framework.v3.activity.OnActionSelectedListener;
import com.ray.framework.v3.activity.RayElement;
import com.ray.framework.v3.activity.RayStarPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.RayWaitForLocationActivity;
import com.ray.gps.movibility.handlers.interfaces.HttpResponseHandler;
import com.ray.gps.movibility.network.HttpManager;
import com.ray.gps.movibility.objects.Place;
import com.ray.gps.movibility.utils.Tokens;
import com.ray.gps.movibility.utils.TripRecordingUtil;
import com.dalvirix.menuactions.ActionLauncher;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.RaySpeechToken;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MovibilityStarPage extends RayStarPage implements HttpResponseHandler {

    /**
     * Request code handed to the Play services error dialog; onActivityResult below only reacts to
     * code 99, so the dialog's result is not acted on here.
     */
    public static final int GOOGLE_PLAY_SERVICES_CONNECT = 1;
    private GPSApplication mApp;
    private final static RaySpeechToken ACTIVITY_NAME = Tokens.MOVIBILITY_MENU;

    @Override
    public void populateActions() {
        // Slots 3 and 5 get no element from getRayElement, so they are skipped and get no action
        // of their own.
        for (int i = 0; i < 8; i++) {
            RayElement elem = getRayElement(i);

            if (elem != null) {
                OnActionSelectedListener action = getAction(i);
                setAction(i, elem, action);
            }
        }
        // Slot 5 is left empty above so that it can serve as the back action.
        setBackAction(5);
    }

    @Override
    protected RaySpeechItem getPageName() {
        return ACTIVITY_NAME;
    }

    @Override
    public void onLoadRayPage() {

        mApp = (GPSApplication) getActivity().getApplication();

        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        // Only these three codes show the resolution dialog; success and every other code leave
        // the page loading without a prompt.
        if (resultCode == ConnectionResult.SERVICE_MISSING || resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || resultCode == ConnectionResult.SERVICE_DISABLED) {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), GOOGLE_PLAY_SERVICES_CONNECT);
            dialog.show();
        }

        // With GPS off the title is not spoken, and the listener pops this page once the warning
        // speech completes; the properties also ask for the listener to run if the speech is
        // interrupted and for earlier speech to be cancelled.
        if (!mApp.getIsGPSEnabled()) {
            setSayTitle(false);
            RaySpeechProperties rsp = new RaySpeechProperties();

            SoltaLin.OnSpeechCompleteListener osc = new SoltaLin.OnSpeechCompleteListener() {
                public void onSpeechComplete() {
                    getDalviRix().forcePopRayPage();
                }
            };
            rsp.setOnSpeechCompleteListener(osc);
            rsp.setRunSpeechCompleteOnInterrupt(true);
            rsp.setCancelPrevious(true);
            mSoltaLin.speak(Tokens.GPS_NOT_ENABLED, rsp);
        }

        BugSenseHandler.initAndStartSession(getActivity(), "YOUR_BUGSENSE_API_KEY");
        // Runs on every page load, so errors left over from a failed upload are sent again the
        // next time this page loads.
        checkForErrors();

        // Exceptions from place setup are printed and swallowed so the page still loads; because
        // createDefaultPlaces clears places first, a failure there can leave the app with no
        // places.
        try {
            if (mApp.getIsDebug() && mApp.shouldSetDefaultPlaces()) {
                createDefaultPlaces();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setRayPageIcon(R.drawable.ic_movibility);

    }

    /**
     * creates the ray element, set the words to be spoken
     * 
     * @param direction
     * @return RayElement ray element
     */
    private RayElement getRayElement(int direction) {
        // Returns null for indices 3 and 5 and for anything outside 0 to 7; populateActions relies
        // on that null to leave those slots empty.
        RayElement rayElement = null;
        switch (direction) {
        case 0:
            rayElement = new RayElement();
            rayElement.setSpeechElement(Tokens.MENU_RECENT_TRIPS);
            rayElement.setIcon(R.drawable.ic_recent_trips);
            break;
        case 1:
            rayElement = new RayElement();
            rayElement.setSpeechElement(Tokens.RECORD_TRIP);
            rayElement.setIcon(R.drawable.ic_records);
            break;
        case 2:
            rayElement = new RayElement();
            rayElement.setSpeechElement(Tokens.MENU_STOPS);
            rayElement.setIcon(R.drawable.ic_movibility);
            break;
        case 4:
            rayElement = new RayElement();
            rayElement.setSpeechElement(Tokens.MENU_CURRENT_TRIP);
            rayElement.setIcon(R.drawable.ic_trip);
            break;
        case 6:
            rayElement = new RayElement();
            rayElement.setSpeechElement(Tokens.NEW_TRIP);
            rayElement.setIcon(R.drawable.ic_new_trip);
            break;
        case 7:
            rayElement = new RayElement();
            rayElement.setSpeechElement(Tokens.MENU_PLACES);
            rayElement.setIcon(R.drawable.ic_places);
            break;
        default:
            break;
        }

        return rayElement;
    }

    /**
     * creates a specific action based on the direction
     * 
     * @param direction
     * @return OnActionSelectedListener action
     */
    private OnActionSelectedListener getAction(int direction) {

        // The launcher is bound to the slot when the listener is built, and the dir passed at
        // selection time is ignored; getActionLauncher covers the same indices as getRayElement,
        // so every slot that gets a listener gets a non-null launcher.
        final ActionLauncher al = getActionLauncher(direction);

        OnActionSelectedListener action = new OnActionSelectedListener() {

            public void onActionSelected(int dir) {
                al.launch(getActivity());
            }

        };
        return action;
    }

    /**
     * creates the default test places according to the XML file
     */
    private void createDefaultPlaces() {
        // Existing places are removed before the XML is read, so an empty or unreadable file
        // leaves no places at all.
        mApp.removeAllPlaces();
        ArrayList<Place> places = readXML();
        for (int i = 0; i < places.size(); i++) {
            Place place = places.get(i);
            mApp.setNewPlace(place);
        }
    }

    /**
     * reads an XML file
     * 
     * @return ArrayList of places
     */
    private ArrayList<Place> readXML() {
        ArrayList<Place> items = new ArrayList<Place>();
        XmlResourceParser xrp;
        try {
            xrp = getActivity().getResources().getXml(R.xml.debug);
            int eventType = xrp.getEventType();

            // Walks the pull-parser events of the debug resource until END_DOCUMENT, advancing
            // with next() at the bottom of each pass.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    // Only start tags named place, in any letter case, are used; each must carry
                    // name, address, lat and long attributes, and a missing or non-numeric lat or
                    // long makes parseDouble throw, which escapes this method.
                    if (xrp.getName().equalsIgnoreCase("place")) {
                        String name = xrp.getAttributeValue(null, "name");
                        String address = xrp.getAttributeValue(null, "address");
                        String lat = xrp.getAttributeValue(null, "lat");
                        String lng = xrp.getAttributeValue(null, "long");

                        items.add(new Place(name, address, null, Double.parseDouble(lat), Double.parseDouble(lng)));
                    }
                }
                eventType = xrp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return items;
    }

    /**
     * create the specific action
     * 
     * @param direction
     *            , the direction of the menu item
     * @return ActionLauncher for the direction, or null if none
     */
    private ActionLauncher getActionLauncher(int direction) {

        ActionLauncher launch = null;

        switch (direction) {
        case 0: // RECENT TRIPS
            launch = new ActionLauncher() {

                public void launch(Object data) {
                    ChooseRecentTripListPage recentTripsPage = new ChooseRecentTripListPage();
                    getDalviRix().pushRayPage(recentTripsPage);
                }

            };
            break;

        case 1: // RECORD TRIPS
            launch = new ActionLauncher() {

                public void launch(Object data) {
                    // The page title is not spoken when recording starts, and a location is
                    // requested with the five-minute setting from TripRecordingUtil.
                    setSayTitle(false);
                    TripRecordingUtil.googleServicesGetLocation(getActivity(), TripRecordingUtil.FIVE_MINUTES);
                }

            };
            break;
        case 2: // STOPS
            launch = new ActionLauncher() {

                public void launch(Object data) {
                    // Stops need a location fix of accuracy 50 first; direction 2 travels with the
                    // intent so that onActivityResult knows to open the stop list.
                    getLocation(2, 50);
                }

            };
            break;
        case 4: // CURRENT TRIP
            launch = new ActionLauncher() {

                public void launch(Object data) {
                    // Without a current journey the user only hears a message and no page is
                    // pushed.
                    if (mApp.getCurrentJourney() != null) {

                        PerformJourneyActionsPage page = new PerformJourneyActionsPage();
                        getDalviRix().pushRayPage(page);
                    } else {
                        mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.JOURNY_NOT_SET)));
                    }

                }

            };
            break;
        case 6: // NEW TRIP
            launch = new ActionLauncher() {

                public void launch(Object data) {

                    // Origin is set to the literal "Current Location" before the user picks a
                    // destination on the next page.
                    mApp.setOrigin("Current Location");
                    ChooseNewRouteDestinationListPage destinationPage = new ChooseNewRouteDestinationListPage();

                    getDalviRix().pushRayPage(destinationPage);
                }

            };
            break;
        case 7: // PLACES
            launch = new ActionLauncher() {

                public void launch(Object data) {

                    ChoosePlaceListPage placeListPage = new ChoosePlaceListPage();
                    getDalviRix().pushRayPage(placeListPage);
                }

            };
            break;
        default:
            break;
        }
        return launch;
    }

    private void checkForErrors() {
        String errorsStr = null;
        try {
            // An exception here is treated the same as having no errors: errorsStr stays null and
            // nothing is sent.
            errorsStr = mApp.getErrorsStr();
        } catch (Exception e) {
        } // error is handled if errorsStr is null. no errors.
        if (errorsStr != null) {
            String url = mApp.getSendErrorUrl(errorsStr);
            // send errors.
            HttpManager hm = new HttpManager(this, getActivity());
            hm.execute(url);
        }
    }

    public void handleHttpResponse(String res) {
        // Stored errors are deleted only when the reply's status parses as success; otherwise they
        // are kept and logged as a failure.
        if (mApp.parseStatus(res)) {
            mApp.deleteErrors();
        } else {
            mApp.log("fail sending errors", 2);
        }
    }

    /**
     * creates an intent to get some location
     * 
     * @param direction
     *            , the next page to go to
     * @param accuracy
     *            , the accuracy need for the location
     */
    private void getLocation(int direction, int accuracy) {
        // Accuracy and direction ride along as extras; the result returns to onActivityResult
        // under request code 99.
        Intent waitForLocation = new Intent(getActivity(), RayWaitForLocationActivity.class);
        waitForLocation.putExtra("EXTRAS_REQUIRED_ACCURACY", accuracy);
        waitForLocation.putExtra("EXTRAS_ACTION", direction);
        startActivityForResult(waitForLocation, 99);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 99:
            if (resultCode == Activity.RESULT_OK) {
                // The direction is read back from the result intent; a missing extra gives -1,
                // which is handled as no location and also pops this page, while other values do
                // nothing.
                int direction = data.getIntExtra("EXTRAS_ACTION", -1);

                switch (direction) {
                case 2: // STOPS
                    ChooseStopListPage stopListPage = new ChooseStopListPage();

                    Bundle args = new Bundle();
                    args.putBoolean("EXTRAS_IS_RECORDING_ACTION", false);
                    args.putInt("PAGE_NUMBER", 0);
                    stopListPage.setArguments(args);

                    getDalviRix().pushRayPage(stopListPage);
                    break;
                case -1: // can't get location
                    mSoltaLin.speak(Tokens.CANNOT_GET_LOCATION);
                    this.getDalviRix().forcePopRayPage();
                    break;
                }
            } else {
                // A result other than OK only speaks the message and, unlike the -1 case, leaves
                // this page open.
                mSoltaLin.speak(Tokens.CANNOT_GET_LOCATION);
            }
            break;

        }

    }
}
