/*
 * Shows the bus lines serving one stop and speaks each line's arrival estimate, or, in
 * trip-recording mode, picks a line for the recorded transit step. The stop code, the stop object
 * and two flags come in through the page arguments in onLoadRayPage. populateElements fetches
 * routes from the server, and getRoutesList fills mLines and mArrivalTimes as parallel lists with
 * one entry per line. addRoutes matches those lines against the stop's routes to build the list,
 * and mIndexMap records which mLines entry each shown row refers to. onSelect uses that map to go
 * from the selected row back to the line and its arrival time.
 */
package com.ray.gps.movibility.activities;

import android.os.Bundle;
import android.util.SparseIntArray;

import com.ray.framework.v3.activity.RayElement;
import com.ray.framework.v3.activity.RayListPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.ServerResult;
import com.ray.gps.movibility.network.MovibilityProtocol;
import com.ray.gps.movibility.objects.Line;
import com.ray.gps.movibility.objects.RouteOfStop;
import com.ray.gps.movibility.objects.Stop;
import com.ray.gps.movibility.utils.Tokens;
import com.ray.gps.movibility.utils.TripRecordingUtil;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.RaySpeechToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseRoutesListPage extends RayListPage {

	public static final String EXTARS_STOP = "EXTARS_STOP";
	public static final String EXTARS_STOP_CODE = "EXTARS_STOP_CODE";
	public static final String EXTARS_LINES = "EXTARS_LINES";

	private static final RaySpeechToken ACTIVITY_NAME = Tokens.LINES_LIST;


	private GPSApplication mApp;
	private String mStopCode;
	private Stop mStop;
	private boolean mShowAllLines;
	private boolean mIsRecordingAction;
	private long[] mArrivalTimes;
	/**
	 * Holds the parsed lines that are kept; index i here lines up with mArrivalTimes[i].
	 */
	ArrayList<Line> mLines;
	/**
	 * Maps each list position to its index in mLines and mArrivalTimes, because addRoutes shows
	 * rows in route order and drops some lines.
	 */
	SparseIntArray mIndexMap = null;

	@Override
	public void onLoadRayPage() {
		mApp = (GPSApplication)getActivity().getApplication();

		Bundle b = getArguments();

		mStopCode = b.getString(EXTARS_STOP_CODE); 
		// The literal key equals ChooseStopListPage.EXTARS_IS_SHOW_ALL_LINES, which that page sets
		// to true.
		mShowAllLines = b.getBoolean("EXTARS_IS_SHOW_ALL_LINES", false); 

		mStop = b.getParcelable(EXTARS_STOP); 
		mIndexMap = new SparseIntArray();
		
		mIsRecordingAction = b.getBoolean(ChooseStopListPage.EXTRAS_IS_RECORDING_ACTION, false);

		setRayPageIcon(R.drawable.ic_movibility);
	}
	@Override
	public void populateElements() {
		getRoutesList();
	}

	/**
	 * Every failure speaks the no-ETA token and closes the page: the request fails, the result
	 * body is null, or no line survives parsing.
	 */
	private void getRoutesList() {
		MovibilityProtocol mp = new MovibilityProtocol(getActivity());
		ServerResult sr = mp.getRoutesForStop(mStopCode, mShowAllLines);
		if (null != sr && ServerResult.DATA_OK == sr.code) {
			mApp.log("ChooseRoutesListPage: got the next bus time from the server", 0);
			if (null != sr.result) {
				

				mLines = new ArrayList<Line>();
				ArrayList<Integer> routesIds = new ArrayList<Integer>();
				ArrayList<Long> arrivalTimes = new ArrayList<Long>();
				try {
					JSONObject jsonObject = new JSONObject(sr.result);
					JSONArray answers = jsonObject.getJSONArray("answer");
					for (int i = 0; i < answers.length(); i++) {
						JSONObject answer = answers.getJSONObject(i);

						JSONArray stopsInRoute = answer.getJSONArray("stops");
						// The stops of each route are copied into Stop objects that have no
						// routes, no direction and a distance of -1.
						Stop transitStops [] = new Stop[stopsInRoute.length()];
						if (null != stopsInRoute) {
							for (int j = 0; j < stopsInRoute.length(); j++) {
								JSONObject stop = stopsInRoute.getJSONObject(j);
								String stop_id = stop.getString("stop_id");
								ArrayList<String> ids = new ArrayList<String>();
								ids.add(stop_id);
								String stop_code = stop.getString("stop_code");
								double [] loc = new double [2];
								JSONObject location = stop.getJSONObject("location");
								if (null != location) {
									loc[0] = location.getDouble("lat");
									loc[1] = location.getDouble("lng");
								}
								String name = stop.getString("name");
								Stop s = new Stop(ids, stop_code, name, loc, null, null, -1);
								transitStops[j] = s;
							} 
						}	
						JSONObject line = answer.getJSONObject("line");
						int lineId = line.getInt("id");
						routesIds.add(lineId);
						String lineShortName = line.getString("short_name");
						String lineLongName = line.getString("long_name");
						String lineDescription = line.getString("description");
						JSONObject agency = line.getJSONObject("agency");
						int agencyId = agency.getInt("id");
						String agencyName = agency.getString("name");
						String agencyUrl = agency.getString("url");
						// The head sign is always empty for lines built here.
						String headSign = "";
						Line lineObj = new Line(lineId, lineShortName, lineLongName, lineDescription, 
												agencyId, agencyName, agencyUrl, headSign, transitStops);
						// A time is stored as epoch millis. A line whose time fails to parse is
						// dropped together with its time, so both lists stay the same length.
						String time = answer.getString("arrival_time");
						if (time != null && !time.equals("")) {
							DateTime dt = null;
							try {
								SimpleDateFormat  format = new SimpleDateFormat("dd/MM/yy HH:mm:ss", mSoltaLin.getCurrentLocale());
								dt = new DateTime(format.parse(time).getTime());
								mLines.add(lineObj);
								arrivalTimes.add(dt.getMillis());
							} catch (Exception e) { }
							
						} else if (mShowAllLines) {
							arrivalTimes.add(new Long(-1));
							mLines.add(lineObj);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (null != arrivalTimes && arrivalTimes.size() > 0) {
					mArrivalTimes = new long [arrivalTimes.size()];
					for (int i = 0;i < arrivalTimes.size(); i++) {
						mArrivalTimes[i] = arrivalTimes.get(i);
					}
					addRoutes();
				} else {
					speakError();
				}
			} else {
				speakError();
			}
		} else {
			speakError();
		}
	}
	
	/**
	 * The listener runs even if the speech is interrupted, so the page is always popped once the
	 * message ends or is cut off.
	 */
	private void  speakError() {
		SoltaLin.OnSpeechCompleteListener osc = new SoltaLin.OnSpeechCompleteListener() {
			@Override
			public void onSpeechComplete() {
				getDalviRix().forcePopRayPage();
			}
		};

		RaySpeechProperties rsp = new RaySpeechProperties();
		rsp.setCancelPrevious(false);
		rsp.setOnSpeechCompleteListener(osc);
		rsp.setRunSpeechCompleteOnInterrupt(true);
		RaySpeechItem rsi = Tokens.NO_ETA;
		mSoltaLin.speak(rsi, rsp);
	}

	@Override
	public void onSelect() {
		Line line = mLines.get(mIndexMap.get(getCurrentIndex()));
		System.out.println("Selected line " + line.getShortName() + "(" + mIndexMap.get(getCurrentIndex()) + ")");
		
		if (!mIsRecordingAction) {
			// A positive time gives the wait from now. For example, an arrival 300000 ms ahead is
			// passed to parseBusETA as 300000, and a -1 marker speaks NO_ETA instead.
			long arrivalTime = mArrivalTimes[mIndexMap.get(getCurrentIndex())];
			RaySpeechItem rsi = null;
			if (arrivalTime > 0) {
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(arrivalTime);
				long milliSecondsToWait = c.getTimeInMillis() - DateTime.now().toDate().getTime();
				String s = mApp.parseBusETA(milliSecondsToWait);
				
				rsi = new RaySpeechTTS(s);
			} else {
				rsi = Tokens.NO_ETA;
			}
			SoltaLin.getSystem(getActivity()).speak(rsi);
		} else {
			// Recording mode stores the chosen line as the transit step's line, with start stop
			// index 0. This page is then replaced by the section management page.
			TripRecordingUtil.setStartStopInTransitStep(0);
			TripRecordingUtil.setLineInTransitStep(line);
			getDalviRix().forcePopRayPage();
			TripRecordingTransitSectionManagementPage page = new TripRecordingTransitSectionManagementPage();
			getDalviRix().pushRayPage(page);
		}
	}

	@Override
	protected RaySpeechItem getPageName() {
		return ACTIVITY_NAME;
	}

	/**
	 * Two passes over the stop's routes put lines that have an arrival time before lines that
	 * don't. A route is shown only if its parsed id matches a line id in mLines.
	 */
	private void addRoutes() {
		Map<String, String> linesDescription = new HashMap<String, String>();
		List<String> tmpItems = new ArrayList<String>();
		for (RouteOfStop route : mStop.getRoutes()) {
			int routeId = Integer.parseInt(route.getId());
			int i ;
			int index = -1;
			for (i = 0; i < mLines.size(); i++) {
				if (mLines.get(i).getId() == routeId) {
					index = i;
					break;
				}
			}
			
			if (index != -1 && mArrivalTimes[index] != -1) {
				// The key is the position the next new label will take, so the map stays aligned
				// with tmpItems as labels are appended.
				mIndexMap.put(tmpItems.size(), index);
				String s = new StringBuilder().append(route.getLineNum()).append(" (").append(route.getAgancyName()).append(")").toString();
				// The label is "lineNum (agency)". A repeated label is not added again, and its
				// "from … to …" description is only stored the first time.
				if (!tmpItems.contains(s)) {
					linesDescription.put(s, new StringBuilder().append(mSoltaLin.getText("from")).append(" ").append(route.getStartStop())
							.append(" ").append(mSoltaLin.getText("to")).append(" ").append(route.getLastStop()).toString());
					tmpItems.add(s);
				}
			}
		}	
		// The second pass handles only lines marked -1, which exist only when all lines were
		// requested.
		for (RouteOfStop route : mStop.getRoutes()) {
			int routeId = Integer.parseInt(route.getId());
			int i ;
			int index=-1;
			for (i = 0; i < mLines.size(); i++) {
				if (mLines.get(i).getId() == routeId) {
					index = i;
					break;
				}
			}
			if (index != -1 && mArrivalTimes[index] == -1) {
				mIndexMap.put(tmpItems.size(), index);
				String s = new StringBuilder().append(route.getLineNum()).append(" (").append(route.getAgancyName()).append(")").toString();
				if (!tmpItems.contains(s)) {
					linesDescription.put(s, new StringBuilder().append(mSoltaLin.getText("from")).append(" ").append(route.getStartStop())
							.append(" ").append(mSoltaLin.getText("to")).append(" ").append(route.getLastStop()).toString());
					tmpItems.add(s);
				}
			}
		}

		// Each row shows the label and speaks the label followed by its from/to description.
		RayElement[] listItems = new RayElement[tmpItems.size()];
		for (int i = 0; i < tmpItems.size(); i++) {
			String s = tmpItems.get(i);
			String desc = linesDescription.get(s);
			ArrayList<RaySpeechItem> rsi = new ArrayList<RaySpeechItem>();
			rsi.add(new RaySpeechTTS(s));
			rsi.add(new RaySpeechTTS(desc));
			listItems[i] = new RayElement();
			listItems[i].setText(s);
			listItems[i].setSpeechElements(rsi);
		}
		
		setElements(listItems);

	}

}
