/*
 * Offers three actions at the user's nearest bus stop: hearing its line list, choosing a line, or
 * choosing a destination. The line and destination actions swap the menu for follow-up elements
 * and then open a keyboard activity. mCurrentOption is set just before that launch and tells
 * onActivityResult whether the typed text is a destination or a line number. A line number is
 * accepted only if one of the app's current transit routes has that short name. The line-list
 * action first waits for a location fix and pushes the list page only when that wait succeeds.
 */
package com.ray.gps.movibility.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ray.framework.v3.activity.OnActionSelectedListener;
import com.ray.framework.v3.activity.RayActionElement;
import com.ray.framework.v3.activity.RayActionPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.RayWaitForLocationActivity;
import com.ray.gps.movibility.actions.closeststopactions.ChooseBusDirectionElement;
import com.ray.gps.movibility.actions.closeststopactions.ChooseDestinationElement;
import com.ray.gps.movibility.actions.closeststopactions.ChooseLineElement;
import com.ray.gps.movibility.actions.closeststopactions.GuideToClosestStopElement;
import com.ray.gps.movibility.actions.closeststopactions.PresentStopLineListElement;
import com.ray.gps.movibility.objects.TransitRoute;
import com.ray.gps.movibility.utils.Tokens;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.RaySpeechToken;

public class ClosestBusStopOptionsActionPage extends RayActionPage {
    /**
     * Records which keyboard request is pending, so the single REQUEST_KEYBOARD result can be
     * routed to the right handling.
     */
    private enum STOP_OPTIONS {
        DESTINATION, LINE_NUMBER
    }

    private static final RaySpeechToken ACTIVITY_NAME = Tokens.CLOSEST_BUS_STOP_OPTIONS;
    /**
     * Request codes that separate the keyboard result from the location-wait result in
     * onActivityResult.
     */
    private static final int REQUEST_KEYBOARD = 10;
    private static final int REQUEST_LOCATION = 99;
    private GPSApplication mApp;
    private static final String ACTION_KEYBOARD = "com.ray.KEYBOARD";
    private static final String ACTION_KEYBOARD_NUM = "com.ray.KEYBOARD_NUM";
    private static final String EXTRA_KEYBOARD = "com.ray.dialer.EXTRA_TEXT";
    private STOP_OPTIONS mCurrentOption;
    private static String sActionHeading = null;
    private RayActionElement[] mActionItems;

    @Override
    public void populateElements() {
        // The array order fixes the menu positions: 0 is the line list, 1 is choose line, 2 is
        // choose destination.
        mActionItems = new RayActionElement[3];

        RayActionElement presentLineListElement = new PresentStopLineListElement();
        presentLineListElement.setActionListener(new OnActionSelectedListener() {
            @Override
            public void onActionSelected(int actionId) {
                presentLineList();

            }
        });
        mActionItems[0] = presentLineListElement;

        RayActionElement chooseLineElement = new ChooseLineElement();
        chooseLineElement.setActionListener(new OnActionSelectedListener() {
            @Override
            public void onActionSelected(int actionId) {
                chooseLine();
            }
        });
        mActionItems[1] = chooseLineElement;

        RayActionElement chooseDestinationElement = new ChooseDestinationElement();
        chooseDestinationElement.setActionListener(new OnActionSelectedListener() {
            @Override
            public void onActionSelected(int actionId) {
                chooseDestination();
            }
        });
        mActionItems[2] = chooseDestinationElement;

        setElements(mActionItems);
    }

    @Override
    protected RaySpeechItem getPageName() {
        return ACTIVITY_NAME;
    }

    @Override
    public void onLoadRayPage() {
        mApp = (GPSApplication) getActivity().getApplication();
        setRayPageIcon(R.drawable.ic_bus_stop);
        setRayPageSubtitle(sActionHeading, null);
    }

    @Override
    public void onSelect() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_KEYBOARD:
                // A cancelled or failed keyboard result is ignored without any speech, and
                // mCurrentOption keeps its value.
                if (resultCode == Activity.RESULT_OK) {
                    String msg = data.getStringExtra(EXTRA_KEYBOARD);
                    // Null or empty text, or no option chosen yet, falls through to the bad-input
                    // message below.
                    if ((msg != null) && (msg.length() > 0) && mCurrentOption == STOP_OPTIONS.DESTINATION) {
                        mApp.log("the destination is set to: " + msg, 0);
                        mApp.setDestination(msg);
                    } else if ((msg != null) && (msg.length() > 0) && mCurrentOption == STOP_OPTIONS.LINE_NUMBER) {
                        mApp.log("the line number is set to: " + msg, 0);
                        // check if the bus stops at the closest bus stop
                        boolean stopsHere = false;
                        // The |= keeps scanning every route instead of stopping at the first
                        // match. The flag ends true if any route's short name equals the text
                        // exactly: typing "27" matches a route named "27" but not one named "27A".
                        for (TransitRoute route : mApp.getCurrentTransitLineList()) {
                            stopsHere |= msg.equals(route.getLine().getShortName());
                        }
                        if (stopsHere) {
                            mApp.setCurrentTransitLine(msg);
                        } else {
                            mApp.log("bus number " + msg + " doesnt stop at the closest bus stop", 0);
                            // The message is spoken as one TTS string made of the BUS_NUMBER text,
                            // the typed number and the NO_STOP text, separated by spaces.
                            mSoltaLin.speak(
                                    new RaySpeechTTS(mSoltaLin.getText(Tokens.BUS_NUMBER) + " " + msg + " "
                                            + mSoltaLin.getText(Tokens.NO_STOP)));
                        }
                    } else {
                        mApp.log("ClosestBusStopOptionActivity: bad input", 2);
                        mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.BAD_INPUT)));
                    }
                }
                break;
            case REQUEST_LOCATION:
                // Only a successful wait opens the line list, starting at page 0 and not in
                // recording mode. Otherwise the user hears that the location could not be
                // obtained.
                if (resultCode == Activity.RESULT_OK) {
                    PresentLineListPage page = new PresentLineListPage();
                    Bundle args = new Bundle();
                    args.putBoolean("EXTRAS_IS_RECORDING_ACTION", false);
                    args.putInt("PAGE_NUMBER", 0);
                    page.setArguments(args);
                    getDalviRix().pushRayPage(page);
                } else {
                    mSoltaLin.speak(Tokens.CANNOT_GET_LOCATION);
                }
                break;
        }
    }

    public void presentLineList() {
        // Passed to the wait activity as the required accuracy. The outcome comes back through
        // onActivityResult under REQUEST_LOCATION.
        int minimumAccuracy = 50;
        getLocation(minimumAccuracy);
    }

    public void chooseLine() {
        mApp.log("ClosestBusStopOptionActivity: choosing line", 0);
        // Replaces the three-item menu with two follow-ups before the keyboard opens. The swap
        // stays even if the keyboard is later cancelled, because onActivityResult acts only on
        // RESULT_OK.
        mActionItems = new RayActionElement[2];

        RayActionElement chooseBusDirectionElement = new ChooseBusDirectionElement();
        chooseBusDirectionElement.setActionListener(new OnActionSelectedListener() {
            @Override
            public void onActionSelected(int actionId) {
                chooseBusDirection();
            }
        });
        mActionItems[0] = chooseBusDirectionElement;

        RayActionElement guideToClosestStopElement = new GuideToClosestStopElement();
        guideToClosestStopElement.setActionListener(new OnActionSelectedListener() {
            @Override
            public void onActionSelected(int actionId) {
                guideToClosestStop();
            }
        });
        mActionItems[1] = guideToClosestStopElement;

        setElements(mActionItems);
        invalidateData();
        // Must be set before the result arrives, so that the text from the numeric keyboard is
        // checked against the stop's lines.
        mCurrentOption = STOP_OPTIONS.LINE_NUMBER;
        Intent titleIntent = new Intent(ACTION_KEYBOARD_NUM);
        startActivityForResult(titleIntent, REQUEST_KEYBOARD);
    }

    public void chooseDestination() {
        mApp.log("ClosestBusStopOptionActivity: choosing destination", 0);
        // Only one follow-up is offered here: guidance to the closest stop.
        mActionItems = new RayActionElement[1];

        RayActionElement guideToClosestStopElement = new GuideToClosestStopElement();
        guideToClosestStopElement.setActionListener(new OnActionSelectedListener() {
            @Override
            public void onActionSelected(int actionId) {
                guideToClosestStop();
            }
        });
        mActionItems[0] = guideToClosestStopElement;

        setElements(mActionItems);
        invalidateData();
        // Marks the text keyboard's result as a destination to be stored on the app.
        mCurrentOption = STOP_OPTIONS.DESTINATION;
        Intent titleIntent = new Intent(ACTION_KEYBOARD);
        startActivityForResult(titleIntent, REQUEST_KEYBOARD);

    }

    public void chooseBusDirection() {
        mApp.log("ClosestBusStopOptionActivity: choose bus direction request", 0);
        ChooseBusDirectionListPage page = new ChooseBusDirectionListPage();
        getDalviRix().pushRayPage(page);
    }

    public void guideToClosestStop() {
        mApp.log("ClosestBusStopOptionActivity: guide to closest stop request", 0);
        Bundle args = new Bundle();
        // The destination is read when this action is chosen, so it reflects the latest keyboard
        // text that onActivityResult stored.
        args.putString("destination", mApp.getDestination());
        // The app builds the summary page from these arguments; this class only pushes it.
        PerformStopActionsPage page = mApp.getRouteToSummaryIntent(args);
        getDalviRix().pushRayPage(page);
    }

    private void getLocation(int accuracy) {
        Intent waitForLocation = new Intent(getActivity(), RayWaitForLocationActivity.class);
        waitForLocation.putExtra("EXTRAS_REQUIRED_ACCURACY", accuracy);
        startActivityForResult(waitForLocation, REQUEST_LOCATION);
    }
}
