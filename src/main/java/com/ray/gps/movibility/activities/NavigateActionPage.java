/*
 * Shows a navigation action list whose entries depend on app state. Continue-current-journey
 * appears only when the current journey status is true, and choose-favorites only when favorites
 * exist; plan modes, new route and closest bus stop always appear. Each entry's listener calls a
 * method that logs and, for most entries, pushes the next page onto the page stack. chooseNewRoute
 * speaks a prompt and then starts a keyboard activity by intent action. onActivityResult stores
 * the typed destination in the app and opens the route summary page with that destination as an
 * argument.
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
import com.ray.gps.movibility.actions.navigationactions.ChooseFavoriteRouteElement;
import com.ray.gps.movibility.actions.navigationactions.ChooseNewRouteElement;
import com.ray.gps.movibility.actions.navigationactions.ChoosePlanModesElement;
import com.ray.gps.movibility.actions.navigationactions.ContinueCurrentJourneyElement;
import com.ray.gps.movibility.actions.navigationactions.OpenClosestBusStopElement;
import com.ray.gps.movibility.utils.Tokens;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.RaySpeechToken;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class NavigateActionPage extends RayActionPage {

    private GPSApplication mApp;
    private RayActionElement[] mActionItems;
    private static final RaySpeechToken ACTIVITY_NAME = new RaySpeechToken("navigate");
    private static String sActionHeading = null;

    private static final int REQUEST_KEYBOARD = 10;

    /**
     * Custom intent action for the keyboard activity and the extra key under which it returns the
     * typed text.
     */
    private final static String ACTION_KEYBOARD = "com.ray.KEYBOARD";
    private final static String EXTRA_KEYBOARD = "com.ray.dialer.EXTRA_TEXT";

    @Override
    public void onLoadRayPage() {

        mApp = (GPSApplication) getActivity().getApplication();

        setRayPageSubtitle(sActionHeading, null);
        setRayPageIcon(R.drawable.ic_navigate);

    }

    public void onSelect() {

    }

    @Override
    public void populateElements() {
        // The order of adds here is the order in which the entries are shown.
        ArrayList<RayActionElement> arr = new ArrayList<RayActionElement>();

        // Continue current journey
        if (mApp.getCurrentJourneyStatus()) {
            RayActionElement element = new ContinueCurrentJourneyElement();
            element.setActionListener(new OnActionSelectedListener() {

                public void onActionSelected(int direction) {
                    continueCurrentJourney();
                }
            });

            arr.add(element);
        }

        // Choose plan modes
        RayActionElement element = new ChoosePlanModesElement();
        element.setActionListener(new OnActionSelectedListener() {

            public void onActionSelected(int direction) {
                choosePlanMode();
            }
        });

        arr.add(element);

        // Choose from favorites
        if (mApp.isFavoritesExist()) {
            RayActionElement element1 = new ChooseFavoriteRouteElement();

            element1.setActionListener(new OnActionSelectedListener() {

                public void onActionSelected(int direction) {
                    chooseFavoriteRoute();
                }
            });

            arr.add(element1);
        }

        // Choose new route
        RayActionElement element1 = new ChooseNewRouteElement();

        element1.setActionListener(new OnActionSelectedListener() {

            public void onActionSelected(int direction) {
                chooseNewRoute();
            }
        });

        arr.add(element1);

        // Open closest bus stop options
        RayActionElement element2 = new OpenClosestBusStopElement();

        element2.setActionListener(new OnActionSelectedListener() {

            public void onActionSelected(int direction) {
                openClosestBusStopOptions();
            }
        });

        arr.add(element2);

        // The list is copied into mActionItems and handed to the page as an array.
        mActionItems = arr.toArray(new RayActionElement[arr.size()]);
        setElements(mActionItems);
    }

    public void startNewJourney() {
        mApp.log("NavigateActivity: start new journey", 0);
        ChooseNewRouteSummaryListPage page = new ChooseNewRouteSummaryListPage();
        Bundle args = new Bundle();
        // The journey start time is recorded as now before the summary page is pushed with empty
        // arguments.
        mApp.setCurrentJourneyTime(DateTime.now());
        page.setArguments(args);
        getDalviRix().pushRayPage(page);
    }

    public void choosePlanMode() {
        mApp.log("NavigateActivity: openning choose plan mode screen", 0);
        ChoosePlanModeListPage page = new ChoosePlanModeListPage();
        getDalviRix().pushRayPage(page);
    }

    public void chooseFavoriteRoute() {
        mApp.log("NavigateActivity: choose favorite route", 0);
        ChooseFavoriteRouteListPage page = new ChooseFavoriteRouteListPage();
        getDalviRix().pushRayPage(page);
    }

    public void chooseNewRoute() {
        mApp.log("NavigateActivity: choose new route", 0);

        RaySpeechProperties rsp = new RaySpeechProperties();

        // The keyboard is launched only after the destination prompt finishes, and the properties
        // ask for that to happen even if the prompt is interrupted.
        SoltaLin.OnSpeechCompleteListener osc = new SoltaLin.OnSpeechCompleteListener() {
            @Override
            public void onSpeechComplete() {
                Intent titleIntent = new Intent(ACTION_KEYBOARD);
                // Started as an implicit intent; if no installed activity handles this action,
                // Android throws ActivityNotFoundException.
                startActivityForResult(titleIntent, REQUEST_KEYBOARD);
            }
        };
        rsp.setOnSpeechCompleteListener(osc);
        rsp.setRunSpeechCompleteOnInterrupt(true);

        mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.CHOOSE_DESTINATION)), rsp);

    }

    public void openClosestBusStopOptions() {
        mApp.log("NavigateActivity: open bus stop options", 0);
        ClosestBusStopOptionsActionPage page = new ClosestBusStopOptionsActionPage();
        getDalviRix().pushRayPage(page);

    }

    public void continueCurrentJourney() {
        mApp.log("NavigateActivity: continue current journey", 0);
    }

    @Override
    protected RaySpeechItem getPageName() {
        return ACTIVITY_NAME;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A keyboard result that is neither OK nor cancelled re-prompts and relaunches the
        // keyboard. A cancelled keyboard and other request codes are left alone.
        // An OK result without text does nothing.
        if ((requestCode == REQUEST_KEYBOARD) && (resultCode == Activity.RESULT_OK)) {

            String msg = data.getStringExtra(EXTRA_KEYBOARD);
            if (msg != null) {
                mApp.log("the destination is set to: " + msg, 0);
                // The destination is both stored in the app and passed to the summary page under
                // the key destination.
                mApp.setDestination(msg);
                ChooseNewRouteSummaryListPage page = new ChooseNewRouteSummaryListPage();
                Bundle args = new Bundle();
                args.putString("destination", msg);
                page.setArguments(args);
                getDalviRix().pushRayPage(page);
            }
        } else if ((requestCode == REQUEST_KEYBOARD) && (resultCode != Activity.RESULT_CANCELED)) {
            // ask again for the destination
            mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.ERROR_DESTINATION_INPUT)));
            // Relaunching with the same request code repeats this branch, so prompting continues
            // until the keyboard returns OK or is cancelled.
            Intent titleIntent = new Intent(ACTION_KEYBOARD);
            startActivityForResult(titleIntent, REQUEST_KEYBOARD);
        }
    }
}
