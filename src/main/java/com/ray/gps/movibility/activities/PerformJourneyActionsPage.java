/*
 * A voice-driven action page for the application's current journey, which speaks instructions and
 * reacts to tracking events. onLoadRayPage must run first: it fetches the application and journey
 * that every later method uses. populateElements may start the journey, then builds the action
 * list. The list depends on whether the journey is active and is rebuilt through createActions
 * after each state change. JourneyHandler and ServerQueryingHandler callbacks update the last
 * distance, the current transit stop code and the two static subtitle headings.
 * getCurrentInstuction and the subtitle builder both read that state.
 */
package com.ray.gps.movibility.activities;

import android.location.Location;
import android.os.Bundle;
import android.view.WindowManager;

import com.ray.framework.v3.activity.OnActionSelectedListener;
import com.ray.framework.v3.activity.RayActionElement;
import com.ray.framework.v3.activity.RayActionPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.movibility.actions.journeyactions.GetCurrentInstructionElement;
import com.ray.gps.movibility.actions.journeyactions.GetCurrentLocationElement;
import com.ray.gps.movibility.actions.journeyactions.PlayNoteElement;
import com.ray.gps.movibility.actions.journeyactions.PresentJourneyElement;
import com.ray.gps.movibility.actions.journeyactions.StopJourneyElement;
import com.ray.gps.movibility.handlers.interfaces.JourneyHandler;
import com.ray.gps.movibility.handlers.interfaces.ServerQueryingHandler;
import com.ray.gps.movibility.objects.Journey;
import com.ray.gps.movibility.objects.PointInfo;
import com.ray.gps.movibility.objects.Route;
import com.ray.gps.movibility.objects.TransitLine;
import com.ray.gps.movibility.objects.TransitRoute;
import com.ray.gps.movibility.services.ServerQueryingService;
import com.ray.gps.movibility.utils.Tokens;
import com.ray.gps.movibility.utils.TripRecordingUtil;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechFile;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.RaySpeechToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class PerformJourneyActionsPage extends RayActionPage implements JourneyHandler, ServerQueryingHandler {

	private final static RaySpeechToken ACTIVITY_NAME = Tokens.JOURNEY_OPTIONS;

	/**
	 * The window on either side of the scheduled journey time, in milliseconds, within which the
	 * journey may be auto-activated.
	 */
	private static final int MAX_RELEVANT_TIME = 300000; // 5 Minutes

	private GPSApplication mApp;
	private RayActionElement[] mActionItems;
	private Journey mJourney;
	/**
	 * -1 means no distance has been reported yet; getCurrentInstuction then falls back to the
	 * route's own distance.
	 */
	private double mCurrDistance = -1;
	private Location mCurrLocation;
	private String mCurrentAddress;
	/**
	 * Set only by handleArriveToInnerTransitStop; while it is null, stop counts fall back to the
	 * whole route.
	 */
	private String mCurrStopCode = null;

	/**
	 * Static, so the last subtitle headings outlive any one page instance; a null heading forces
	 * the next location update to redraw.
	 */
	private static String sActionHeading = null;
	private static String sSecondActionHeading = null;

	@Override
	public void onLoadRayPage() {
		mApp = (GPSApplication) getActivity().getApplication();
		mJourney = mApp.getCurrentJourney();
		this.setRayPageIcon(R.drawable.ic_gps);
	}

	@Override
	public void populateElements() {
		mApp.log("GetJourneyInstructions: getting journey instrucations",
				0);
		// The instructions are fetched before the activation check and the action list, which read
		// the journey's current route.
		mJourney.getJourneyInstructions();
		// The flag is posted to the UI thread because this method is not assumed to run on it; the
		// screen then stays on while the page is shown.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getActivity().getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});

		// Auto-activation happens only once, for a journey that is not yet active. It needs both
		// the time window and the origin-location check, and the location check runs only if the
		// time check passed. An active journey that has not ended gets its services again: a page
		// pushed over this one destroyed it, and onDestroy stopped them.
		if (!mJourney.isActivated() && isJourneyTimeRelevant()
				&& mApp.isJourneyOriginLocationRelevant(mJourney)) {
			activateJourney(true);
		} else if (mJourney.isActivated() && mApp.getCurrentJourneyStatus()) {
			activateJourney(false);
		}

		createActions();
	}

	@Override
	public void onSelect() {
	}

	@Override
	protected RaySpeechItem getPageName() {
		return ACTIVITY_NAME;
	}

	/**
	 * Uses the absolute difference, so both early and late count. For example, a journey scheduled
	 * 4 minutes from now gives about 240000 ms, which is under 300000 and relevant; 6 minutes
	 * either way is not.
	 */
	private boolean isJourneyTimeRelevant() {
		return (Math
				.abs(mJourney.getWhen().toDate().getTime()
						- new Date().getTime()) < MAX_RELEVANT_TIME);
	}

	/**
	 * Called after every change of journey or transit state so the spoken action list matches the
	 * new state.
	 */
	private void createActions() {
		if (mJourney.isActivated()) {
			createActiveJourneyActions();
		} else {
			createBasicActions();
		}
	}

	/**
	 * An inactive journey offers only two actions: present the journey and say the current
	 * location.
	 */
	private void createBasicActions() {
		mActionItems = new RayActionElement[2];

		mActionItems[0] = new PresentJourneyElement();
		mActionItems[0]
				.setActionListener(new OnActionSelectedListener() {

					@Override
					public void onActionSelected(int position) {
						presentJourneyAction();
					}
				});

		mActionItems[1] = new GetCurrentLocationElement();
		mActionItems[1]
				.setActionListener(new OnActionSelectedListener() {

					@Override
					public void onActionSelected(int position) {
						sayCurrentLocation();
					}
				});

		setElements(mActionItems);
	}

	private void createActiveJourneyActions() {
		ArrayList<RayActionElement> arr = new ArrayList<RayActionElement>();
		RayActionElement isntructionElement = new GetCurrentInstructionElement();
		isntructionElement
				.setActionListener(new OnActionSelectedListener() {

					@Override
					public void onActionSelected(int position) {
						speakCurrentInstruction();
					}
				});
		arr.add(isntructionElement);

		RayActionElement presentJourneyElement = new PresentJourneyElement();
		presentJourneyElement
				.setActionListener(new OnActionSelectedListener() {

					@Override
					public void onActionSelected(int position) {
						presentJourneyAction();
					}
				});
		arr.add(presentJourneyElement);

		RayActionElement stopJourneyElement = new StopJourneyElement();
		stopJourneyElement.setActionListener(new OnActionSelectedListener() {

			@Override
			public void onActionSelected(int position) {
				stopJourney();
			}
		});
		arr.add(stopJourneyElement);

		RayActionElement action = new GetCurrentLocationElement();
		action.setActionListener(new OnActionSelectedListener() {

			@Override
			public void onActionSelected(int position) {
				sayCurrentLocation();
			}
		});
		arr.add(action);

		// The note action is listed only when a recorded note file exists for the current route
		// id, the same check playNote repeats before playing.
		if (mJourney.getCurrentRoute().getId() != null) {
			String path = TripRecordingUtil.getNotePath(mJourney
					.getCurrentRoute().getId());
			File f = new File(path);
			if (f.exists()) {
				RayActionElement entry = new PlayNoteElement();
				entry.setActionListener(new OnActionSelectedListener() {

					@Override
					public void onActionSelected(int position) {
						playNote();
					}
				});
				arr.add(entry);
			}
		}
		mActionItems = arr.toArray(new RayActionElement[arr.size()]);

		setElements(mActionItems);
	}

	/**
	 * Once the user reports being on transit, bus ETA querying is no longer needed, so the server
	 * querying service is stopped.
	 */
	public void setUserOnBus() {
		System.out.println("setUserOnBus");
		mApp.log("PerformJourneyActionsPage: user sets he is on the bus",
				0);
		mSoltaLin.speak(new RaySpeechTTS(
				mSoltaLin.getText(Tokens.ON_BUS_SETTINGS)));
		mApp.setUserCurrentlyOnTransit(true);
		mApp.stopServerQueringService();
		createActions();
	}

	public void setUserOffBus() {
		mApp.log("PerformJourneyActionsPage: user sets he is off the bus",
				0);
		mSoltaLin.speak(new RaySpeechTTS(
				mSoltaLin.getText(Tokens.OFF_BUS_SETTINGS)));
		mApp.setUserCurrentlyOnTransit(false);
		createActions();
	}

	public void presentJourneyAction() {
		mApp.log("PerformJourneyActionsPage: getting journey instructions",
				0);

		PresentJourneyListPage detailsPage = new PresentJourneyListPage();
		Bundle args = new Bundle();
		args.putInt("destination_type", 0);
		detailsPage.setArguments(args);

		this.getDalviRix().pushRayPage(detailsPage);
	}

	public void addJourneyToFavorites() {
		String destination = mJourney.getDestination().getName();
		mApp.log("Adding " + destination + " to favorites", 0);
		mApp.setFavoriteJourney(destination);

		createActions();
		mSoltaLin.speak(new RaySpeechTTS(
				mSoltaLin.getText(Tokens.DESTINATION_ADDED_FAVORITES)));
	}

	public void removeJourneyFromFavorites() {
		String destination = mJourney.getDestination().getName();
		mApp.log("Removing " + destination + " from favorites", 0);

		mApp.removeFavoriteJourney(destination);

		createActions();
		mSoltaLin.speak(new RaySpeechTTS(
				mSoltaLin.getText(Tokens.DESTINATION_REMOVED_FAVORITES)));
	}

	/**
	 * With getLatestLocation true the journey is started first; a re-activation after the page is
	 * recreated skips startJourney and only restarts services and marks the journey active.
	 * Tracking starts before the journey is marked active, and createActions then lists the
	 * active-journey actions.
	 */
	public void activateJourney(boolean getLatestLocation) {
		System.out.println("PerformJourneyActionsPage - activateJourney");
		if (getLatestLocation) {
			mJourney.startJourney();
		}
		mApp.log("activating journey", 0);
		mApp.startJourneyTrackingService(PerformJourneyActionsPage.this);
		mApp.setCurrentJourneyStatus(true);

		mJourney.activateJourney();
		createActions();
		// Only a transit route starts ETA polling for its stop. Each mode sets a matching page
		// icon, posted to the UI thread.
		if (this.mJourney.getCurrentRoute().getMode() == Route.TRANSIT_ROUTE) {
			mApp.startServerQueringService(this, ServerQueryingService.GET_BUS_ETA_IN_STOP);
						PerformJourneyActionsPage.this.getActivity().runOnUiThread(
									new Runnable() {
										public void run() {
											setRayPageIcon(R.drawable.ic_bus_on);
										}
									});
		} else if (this.mJourney.getCurrentRoute().getMode() == Route.WALKING_ROUTE) {
							PerformJourneyActionsPage.this.getActivity().runOnUiThread(
											new Runnable() {
												public void run() {
													setRayPageIcon(R.drawable.ic_walk);
												}
											});
						}
	}

	public void getTransitTime() {
		mSoltaLin.speak(new RaySpeechTTS(mSoltaLin
				.getText(Tokens.NEXT_TRANSIT_TIME)
				+ " "
				+ mJourney.getNextTransitTime()));
	}

	/**
	 * Builds the spoken instruction by appending the destination address, then a stop count for
	 * transit or a distance otherwise. A destination with no address is reverse-geocoded once, and
	 * the result is stored on the destination info so later calls reuse it.
	 */
	private String getCurrentInstuction() {

		String s = mJourney.getCurrentInstruction();

		if (mJourney.getCurrentRoute() != null) {
			if (this.mJourney.getCurrentRoute().getDestinationInfo() != null) {
				if (this.mJourney.getCurrentRoute().getDestinationInfo()
						.getAddress() == null) {
					double lat = this.mJourney.getCurrentRoute()
							.getDestinationInfo().getLocation()[0];
					double lng = this.mJourney.getCurrentRoute()
							.getDestinationInfo().getLocation()[1];
					String address = mApp.getAddressFromLatLng(lat, lng);
					if (address != null) {
						this.mJourney.getCurrentRoute().getDestinationInfo()
								.setAddress(address);
						s += ". " + mSoltaLin.getText(Tokens.TO) + " "
								+ address;
					}
				} else {
					s += ". " + mSoltaLin.getText(Tokens.TO) + " "
							+ this.mJourney.getCurrentRoute()
									.getDestinationInfo().getAddress();
				}
			}

			// Example: with 10 stops and the current stop at index 3, 10 - 3 - 1 = 6 stops are
			// spoken; at the last index the result is 0 and nothing is added.
			if (this.mJourney.getCurrentRoute().getMode() == Route.TRANSIT_ROUTE) {
				int stopNum = -1;
				// With a known current stop, the stops left after it are spoken. Otherwise the
				// route's total stop count is used. Zero and -1 are not spoken.
				if (mCurrStopCode != null) {
					stopNum = ((TransitRoute) this.mJourney.getCurrentRoute())
							.getStopNum(mCurrStopCode);
					if (stopNum > -1)
						stopNum = ((TransitRoute) this.mJourney.getCurrentRoute())
								.getNumOfStops() - stopNum - 1;
				} else {
					stopNum = ((TransitRoute) this.mJourney.getCurrentRoute())
							.getNumOfStops();
				}

				if (stopNum > 0)
					s += ". " + stopNum + " " + mSoltaLin.getText(Tokens.STOPS);
			} else {
				// The int cast truncates, so a distance under 1, including the initial -1, falls
				// back to the route's distance.
				if ((int) mCurrDistance > 0)
					s += ". " + (int) mCurrDistance + " "
							+ mSoltaLin.getText(Tokens.METERS);
				else {
					if (this.mJourney.getCurrentRoute().getDistance() > 0) {
						s += ". "
								+ this.mJourney.getCurrentRoute().getDistance()
								+ " " + mSoltaLin.getText(Tokens.METERS);
					}
				}
			}
		}
		return s;
	}

	public void speakCurrentInstruction() {
		System.out.println("speakCurrentInstruction ");
		String s = getCurrentInstuction();
		System.out.println("s = " + s);
		mSoltaLin.speak(new RaySpeechTTS(s));
	}

	/**
	 * Stops tracking and deactivates the journey before the confirmation is spoken and the page
	 * goes back.
	 */
	public void stopJourney() {
		mApp.log("PerformJourneyActionsPage: user asked to stop the journey",
				0);
		mApp.stopJourneyTrackingService();
		mJourney.deactivateJourney();

		mSoltaLin.speak(new RaySpeechTTS(
				mSoltaLin.getText(Tokens.JOURNY_STOPPED)));
		this.getDalviRix().back();
	}

	/**
	 * Both services are stopped whenever the page is destroyed. This is why populateElements
	 * restarts them for a journey still marked as current.
	 */
	@Override
	public void onDestroy() {
		System.out.println("PerformJourneyActionsPage: onDestroy");
		mApp.stopJourneyTrackingService();
		mApp.stopServerQueringService();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		System.out.println("PerformJourneyActionsPage: onPause");
		super.onPause();
	}

	@Override
	public void handleArriveToInnerRouteDestination(PointInfo stop) {
		mApp.log(
				"PerformJourneyActionsPage: user arrive to inner destination, continue to next route",
				0);
		System.out.println("getNextRoute2");
		// Advances the journey to its next route, then speaks that route's instruction at once.
		this.mJourney.getNextRoute();
		mApp.log("next instruction is: " + this.mJourney.getCurrentInstruction(), 0);

		speakCurrentInstruction();

		// A new transit leg needs bus ETA queries for its boarding stop, so the querying service
		// is restarted here.
		if (this.mJourney.getCurrentRoute().getMode() == Route.TRANSIT_ROUTE) {
			mApp.log("starting transit route ", 0);
			mApp.startServerQueringService(this, ServerQueryingService.GET_BUS_ETA_IN_STOP);
			handleSendMessage("user is waiting for bus "
					+ ((TransitRoute) this.mJourney.getCurrentRoute())
							.getLine().getShortName());
		}
		createActions();
	}

	@Override
	public void handleArriveToJourneyDestination(PointInfo stop) {
		mApp.log(
				"PerformJourneyActionsPage: user finish the journey at "
						+ stop.getName(), 0);
		// Tracking stops and the journey status is cleared before the completion page is pushed,
		// so populateElements will not reactivate this journey.
		mApp.stopJourneyTrackingService();
		mApp.setCurrentJourneyStatus(false);
		mSoltaLin.speak(new RaySpeechTTS(
				mSoltaLin.getText(Tokens.ARRIVAL_SUCCESS)));

		TripCompletionActionPage page = new TripCompletionActionPage();

		getDalviRix().pushRayPage(page);

	}

	@Override
	public void handleGoingInWrongDirection(PointInfo stop) {
		mApp.log(
				"PerformJourneyActionsPage: user is going in the wrong direction",
				0);
		mSoltaLin.speak(new RaySpeechTTS(
				mSoltaLin.getText(Tokens.WRONG_DIRECTION)));
	}

	@Override
	public void handleUserOnBus(TransitLine line) {
		System.out.println("handleUserOnBus");
		mApp.log(
				"PerformJourneyActionsPage: ServerQueryingService sets the use is on the bus "
						+ line.getShortName(), 0);
		// Once the user is detected on the bus, ETA polling is stopped and the page switches to
		// the bus icon.
		mApp.stopServerQueringService();
		this.setRayPageIcon(R.drawable.ic_bus_on);
		createActions();
		handleSendMessage("user on bus " + line.getShortName());
	}

	@Override
	public void handleUserOffBus(TransitLine line) {
		mApp.log("PerformJourneyActionsPage: user is off the bus", 0);
		mSoltaLin.speak(new RaySpeechTTS(
				mSoltaLin.getText(Tokens.USER_OFF_BUS)));
		handleSendMessage("user off bus " + line.getShortName());
		this.setRayPageIcon(R.drawable.ic_walk);
		createActions();
	}

	@Override
	public void handleArriveToInnerTransitStop(PointInfo stop) {
		mApp.log("PerformJourneyActionsPage user arrive to a bus stop "
				+ stop.getName(), 0);
		String stopsToEndMsg = "";
		boolean isOriginStop = false;
		if (this.mJourney.getCurrentRoute().getMode() == Route.TRANSIT_ROUTE) {
			mCurrStopCode = stop.getStopCode();
			int stopNum = ((TransitRoute) this.mJourney.getCurrentRoute())
					.getStopNum(stop.getStopCode());
			// getStopNum returns -1 for a stop not on the route, and then the stops-left message
			// stays empty.
			if (stopNum != -1)
				stopsToEndMsg = mSoltaLin.getText(Tokens.GET_OFF_IN)
						+ " "
						+ (((TransitRoute) this.mJourney.getCurrentRoute())
								.getNumOfStops() - stopNum - 1) + " "
						+ mSoltaLin.getText(Tokens.STOPS);
			if (this.mCurrStopCode.equals(((TransitRoute) this.mJourney
					.getCurrentRoute()).getOriginStopInfo().getStopCode()))
				isOriginStop = true;
		}

		if (!isOriginStop) {
			RaySpeechProperties rsp = new RaySpeechProperties();
			// Cancel-previous is turned off for this announcement, as for the other event
			// announcements on this page.
			rsp.setCancelPrevious(false);
			mSoltaLin
					.speak(new RaySpeechTTS(mSoltaLin
							.getText(Tokens.ARRIVE_BUS_STOP)
							+ " "
							+ stop.getName()
							+ ". " + stopsToEndMsg), rsp);
		}
	}

	@Override
	public void handleUserMissStop(PointInfo stop) {
		mApp.log("User missed the bus at " + stop.getName(), 0);

		RaySpeechProperties rsp = new RaySpeechProperties();
		rsp.setCancelPrevious(false);
		mSoltaLin.speak(new RaySpeechTTS(mSoltaLin
				.getText(Tokens.MISSED_STOP)
				+ " " + stop.getName()), rsp);
		handleSendMessage("User missed his stop at " + stop.getName());
	}

	private void handleSendMessage(String msg) {
		// Not implemented; messages are discarded.
	}

	@Override
	public void handleGetLineETAQuery(PointInfo pointInfo) {
		RaySpeechProperties rsp = new RaySpeechProperties();
		rsp.setCancelPrevious(false);
		if (pointInfo != null && pointInfo.getTransitLine() != null) {
			if (pointInfo.getTransitLine().getIsInStop())
				mSoltaLin
						.speak(Tokens.BUS_IN_STOP, rsp);

		} else {
			mApp.log("cannot get line ETA", 2);
			try {
				throw new Exception();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Speaks the address found at the last location update; it stays unset until
	 * handleChangeLocation has run with a change.
	 */
	public void sayCurrentLocation() {
		mSoltaLin.speak(new RaySpeechTTS(mCurrentAddress));
	}

	@Override
	public void handleChangeLocation(Location location, double currentDist) {
		boolean changed = false;
		this.mCurrLocation = location;
		if (Math.abs(mCurrDistance - currentDist) > 5) {
			changed = true;
		}
		if (sActionHeading == null
				|| !sActionHeading.equals(getCurrentInstuction())) {
			changed = true;

		}

		if (changed) {
			mCurrDistance = currentDist;
			mCurrentAddress = mApp.getAddressFromLatLng(mCurrLocation.getLatitude(), mCurrLocation.getLongitude());
			// For transit, the first heading is the destination address plus distance, or only the
			// distance if no address can be found.
			if (this.mJourney.getCurrentRoute().getMode() == Route.TRANSIT_ROUTE) {
				if (this.mJourney.getCurrentRoute().getDestinationInfo() != null) {
					String address = null;
					if (this.mJourney.getCurrentRoute().getDestinationInfo()
							.getAddress() == null) {
						double lat = this.mJourney.getCurrentRoute()
								.getDestinationInfo().getLocation()[0];
						double lng = this.mJourney.getCurrentRoute()
								.getDestinationInfo().getLocation()[1];
						address = mApp.getAddressFromLatLng(lat, lng);
						if (address != null) {
							this.mJourney.getCurrentRoute()
									.getDestinationInfo().setAddress(address);
						}
					} else {
						address = this.mJourney.getCurrentRoute()
								.getDestinationInfo().getAddress();

					}
					if (address != null)
						sActionHeading = address + " (" + (int) mCurrDistance
								+ " " + mSoltaLin.getText(Tokens.METERS) + ")";
					else
						sActionHeading = (int) mCurrDistance + " "
								+ mSoltaLin.getText(Tokens.METERS);
				}

				// Once a stop code is known and found on the route, the stop name and stops left
				// replace the address heading. Example: stop index 2 of 8 gives "name (5 stops)".
				if (mCurrStopCode != null) {
					int stopNum = ((TransitRoute) this.mJourney
							.getCurrentRoute()).getStopNum(mCurrStopCode);
					if (stopNum > -1) {
						PointInfo stop = ((TransitRoute) this.mJourney
								.getCurrentRoute()).getStop(stopNum);
						if (stop != null) {
							sActionHeading = stop.getName()
									+ " ("
									+ (((TransitRoute) this.mJourney
											.getCurrentRoute()).getNumOfStops()
											- stopNum - 1) + " "
									+ mSoltaLin.getText(Tokens.STOPS) + ")";
						} else if (this.mJourney.getCurrentRoute()
								.getDestinationInfo() != null) {

							String address = null;

							if (this.mJourney.getCurrentRoute()
									.getDestinationInfo().getAddress() == null) {
								double lat = this.mJourney.getCurrentRoute()
										.getDestinationInfo().getLocation()[0];
								double lng = this.mJourney.getCurrentRoute()
										.getDestinationInfo().getLocation()[1];
								address = mApp.getAddressFromLatLng(lat, lng);
								if (address != null) {
									this.mJourney.getCurrentRoute()
											.getDestinationInfo()
											.setAddress(address);
								}
							} else {
								address = this.mJourney.getCurrentRoute()
										.getDestinationInfo().getAddress();
							}

							if (address != null)
								sActionHeading = address + " ("
										+ (int) mCurrDistance + " "
										+ mSoltaLin.getText(Tokens.METERS)
										+ ")";
							else
								sActionHeading = (int) mCurrDistance + " "
										+ mSoltaLin.getText(Tokens.METERS);
						}
					} else if (this.mJourney.getCurrentRoute()
							.getDestinationInfo() != null) {

						String address = null;

						if (this.mJourney.getCurrentRoute()
								.getDestinationInfo().getAddress() == null) {
							double lat = this.mJourney.getCurrentRoute()
									.getDestinationInfo().getLocation()[0];
							double lng = this.mJourney.getCurrentRoute()
									.getDestinationInfo().getLocation()[1];
							address = mApp.getAddressFromLatLng(lat, lng);
							if (address != null) {
								this.mJourney.getCurrentRoute()
										.getDestinationInfo()
										.setAddress(address);
							}
						} else {
							address = this.mJourney.getCurrentRoute()
									.getDestinationInfo().getAddress();
						}

						if (address != null)
							sActionHeading = address + " ("
									+ (int) mCurrDistance + " "
									+ mSoltaLin.getText(Tokens.METERS) + ")";
						else
							sActionHeading = (int) mCurrDistance + " "
									+ mSoltaLin.getText(Tokens.METERS);
					}
				}

			} else if (this.mJourney.getCurrentRoute().getMode() == Route.WALKING_ROUTE) {
				if (this.mJourney.getCurrentRoute().getDestinationInfo() != null) {
					String address = null;
					if (this.mJourney.getCurrentRoute().getDestinationInfo()
							.getAddress() == null) {
						double lat = this.mJourney.getCurrentRoute()
								.getDestinationInfo().getLocation()[0];
						double lng = this.mJourney.getCurrentRoute()
								.getDestinationInfo().getLocation()[1];
						address = mApp.getAddressFromLatLng(lat, lng);
						if (address != null) {
							this.mJourney.getCurrentRoute()
									.getDestinationInfo().setAddress(address);
						}
					} else {
						address = this.mJourney.getCurrentRoute()
								.getDestinationInfo().getAddress();

					}
					if (address != null)
						sActionHeading = address + " (" + (int) mCurrDistance
								+ " " + mSoltaLin.getText(Tokens.METERS) + ")";
					else
						sActionHeading = (int) mCurrDistance + " "
								+ mSoltaLin.getText(Tokens.METERS);
				}

			}

			// The second heading shows the current address with the location accuracy, or the
			// accuracy alone when no address was found.
			if (mCurrentAddress != null)
				sSecondActionHeading = mCurrentAddress + "(" + mCurrLocation.getAccuracy() + ")";
			else
				sSecondActionHeading = ""+mCurrLocation.getAccuracy();

			// The subtitles are set before invalidateData so the redraw shows the new headings.
			setRayPageSubtitle(sActionHeading, sSecondActionHeading);
			invalidateData();
		}
	}

	@Override
	protected void sayTitle() {
		// The page name and the current instruction are both spoken with cancel-previous off, so
		// the instruction follows the title.
		RaySpeechProperties properties = new RaySpeechProperties();
		properties.setCancelPrevious(false);
		mSoltaLin.speak(getPageName(), properties);
		mSoltaLin.speak(new RaySpeechTTS(this.getCurrentInstuction()),
				properties);
	}

	public void playNote() {
		RaySpeechProperties properties = new RaySpeechProperties();
		SoltaLin.OnSpeechCompleteListener osc = new SoltaLin.OnSpeechCompleteListener() {

			@Override
			public void onSpeechComplete() {
			}

		};

		properties.setOnSpeechCompleteListener(osc);

		// Pending speech is cleared first so the recorded note plays straight away.
		mSoltaLin.clearSpeech();

		if (mJourney.getCurrentRoute().getId() != null) {
			String path = TripRecordingUtil.getNotePath(mJourney
					.getCurrentRoute().getId());
			File f = new File(path);
			if (f.exists()) {
				mSoltaLin.speak(new RaySpeechFile(path), properties);
			}
		}
	}
}
