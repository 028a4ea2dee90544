/*
 * Turns server JSON replies into the app's model objects: status flags, push messages, journeys
 * built from route legs and steps, transit line lists, stops, line details, coordinates and
 * reverse geocoding results. Public parse methods catch every exception, print it and return
 * whatever was built so far, often null or a partly filled list. Private helpers throw instead, so
 * a single malformed field aborts the public call that reached them. parseLocation and
 * parseTransitStopDetails are shared by most paths, and every time string is parsed with the
 * pattern dd/MM/yy HH:mm:ss.
 */
package com.ray.gps.movibility.handlers;

import com.ray.gps.movibility.objects.GcmMessage;
import com.ray.gps.movibility.objects.Journey;
import com.ray.gps.movibility.objects.PointInfo;
import com.ray.gps.movibility.objects.Route;
import com.ray.gps.movibility.objects.TransitLine;
import com.ray.gps.movibility.objects.TransitRoute;
import com.ray.gps.movibility.objects.WalkingRoute;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHandler {
	
	/**
	 * Parses a json string returned from the server and checks if the returned
	 * status is "ok"
	 * 
	 * @param json the returned json string
	 * @return true if "status" returned "ok", false otherwise
	 */
	public static boolean parseStatus(String json){
		// Also false when the text is not JSON or has no status key, because the exception path
		// returns this initial value.
		boolean ans = false;
		try{
			JSONObject jsonObject = new JSONObject(json);
			if(jsonObject.getString("status").equals("ok"))
				ans = true;
		}
		catch(Exception e){
			e.printStackTrace();
			return ans;
		}
		
		return ans;
	}
	
	public static GcmMessage parseGCM(String json)
	{
		GcmMessage msg = null;
		try{
			JSONObject jsonObject = new JSONObject(json);
			jsonObject = jsonObject.getJSONObject("data");
			String type = jsonObject.getString("type");
			String content = jsonObject.getString("str");
			// Only the tracking_request type yields a message. Any other type, or a missing data,
			// type or str key, returns null.
			if(type.equals("tracking_request"))
			{
				msg = new GcmMessage(GcmMessage.TYPE.TRACKER_REQUEST, content);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return msg;
		}
		
		return msg;		
	}

	public static Journey parseJourney(String json) {
		Journey journey = null;
		try{
			String name = null;
			JSONObject jsonObject = new JSONObject(json);
			try
			{
				// The name is optional. A missing key is ignored, and setName is then skipped
				// below.
				name = jsonObject.getString("name");
			}
			catch(Exception e)
			{				
			}			
			// Only the first element of the route array is read, and its legs value is a single
			// object, not an array.
			jsonObject = jsonObject.getJSONArray("route").getJSONObject(0);
			
			JSONObject legsJsonObject = jsonObject.getJSONObject("legs");
			// If anything after this throws, the journey built so far is returned with the routes
			// already added. Before this point the result stays null.
			journey = parseLegsElement(legsJsonObject);
			JSONArray stepsJsonArray = jsonObject.getJSONArray("steps");
			parseStepsElement(stepsJsonArray, journey);
			
			if(name != null)
				journey.setName(name);
		}
		catch(Exception e){
			e.printStackTrace();
			return journey;
		}
		
		return journey;		
	}


	private static Journey parseLegsElement(JSONObject jsonObject)
			throws JSONException, ParseException {
		String startAddress = jsonObject.getString("start_address");
		double[] startLocation = parseLocation(jsonObject.getJSONObject("start_location"));
	
		String destinationAddress = jsonObject.getString("end_address");
		double[] endLocation = parseLocation(jsonObject.getJSONObject("end_location"));
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm:ss");

	
		DateTime departureDate=null;
		try{
			departureDate = new DateTime(sdf.parse(jsonObject.getString("departure_time")).getTime());
		} catch (Exception e) {
		}

		// A missing or unparseable departure time falls back to the current time, and the arrival
		// time below does the same.
		if (departureDate==null){ departureDate = new DateTime(); }
		DateTime arrivalDate =null;
		try{
		arrivalDate = new DateTime(sdf.parse(jsonObject.getString("arrival_time")).getTime());		
		} catch (Exception e) {
		}
		if (arrivalDate==null){ arrivalDate = new DateTime(); }

		PointInfo origin = new PointInfo(startAddress, startLocation, departureDate);
		PointInfo destination = new PointInfo(destinationAddress, endLocation, arrivalDate);
		
		return new Journey(origin, destination);
	}
	

	private static void parseStepsElement(JSONArray stepsJsonArray, Journey journey) 
			throws JSONException, ParseException {
		
		// Each step becomes one route, added in array order. WALKING and TRANSIT steps are built;
		// for any other travel_mode, route stays null and null is added.
		for (int i = 0; i < stepsJsonArray.length(); i++) {
			Route route = null;
			JSONObject jsonObject = stepsJsonArray.getJSONObject(i);
			String id = null;
			try{
				// The step id is optional and stays null when absent.
				id = jsonObject.getString("id");
			} catch (Exception e) {
			}

			int distance = jsonObject.getInt("distance");
			String duration = jsonObject.getString("duration");
			String travelMode = jsonObject.getString("travel_mode");
			
			String instructions = "";
			if(jsonObject.has("instructions"))
				instructions = jsonObject.getString("instructions");
			
			double[] startLocation = parseLocation(jsonObject.getJSONObject("start_location"));
			double[] endLocation = parseLocation(jsonObject.getJSONObject("end_location"));
			
			// Step endpoints carry empty names and no time. A transit step keeps its times in its
			// departure and arrival stop details instead.
			PointInfo origin = new PointInfo("", startLocation, null);
			PointInfo destination = new PointInfo("", endLocation, null);
			
			if(travelMode.equals("WALKING")){ //parse walking section
				route = new WalkingRoute(id, instructions, origin, destination, duration, distance);
			}else if(travelMode.equals("TRANSIT")){ //parse transit section
				JSONObject transitJsonObject = jsonObject.getJSONObject("transit_details");

				PointInfo originStop = parseTransitStopDetails(transitJsonObject.getJSONObject("departure_stop"), 
						transitJsonObject.getString("departure_time"));
				PointInfo destinationStop = parseTransitStopDetails(transitJsonObject.getJSONObject("arrival_stop"), 
						transitJsonObject.getString("arrival_time"));

				TransitLine line = parseLine(transitJsonObject.getJSONObject("line"));
				
				// Stops stay null when the step has none. If one stop fails to parse, the loop
				// ends and later slots remain null, but the transit route is still built.
				PointInfo[] stops = null;
				try{
					if(jsonObject.has("stops")){
						JSONArray stopsArray = jsonObject.getJSONArray("stops");
						stops = new PointInfo[stopsArray.length()];
						
						for(int j=0; j<stopsArray.length(); j++){
							JSONObject stopObj = stopsArray.getJSONObject(j);
							String code = stopObj.getString("code");
							String name = stopObj.getString("name");
							JSONObject localtionObj = stopObj.getJSONObject("location");
							double lat = localtionObj.getDouble("lat");
							double lng = localtionObj.getDouble("lng");
							double[] location = {lat, lng};
							
							PointInfo stop = new PointInfo(name, location, null);
							stop.setStopCode(code);
							
							stops[j] = stop;
						}
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
				
				route = new TransitRoute(id, instructions, origin, destination, duration, distance
						, originStop, destinationStop, line, stops);
			}
			
			journey.addRoute(route);
		}
	}
	
	/**
	 * parses a line list returned from the server in json format
	 */
	public static ArrayList<TransitRoute> parseTransitLineList(String json){
		// A failure in any entry outside its stops block ends the loop, and the routes built from
		// earlier entries are returned.
		ArrayList<TransitRoute> lines = new ArrayList<TransitRoute>();
		
		try{
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("lines");
			
			for(int i=0; i <jsonArray.length(); i++){
				JSONObject lineEntry = jsonArray.getJSONObject(i);
				
				JSONObject lineJsonObject = lineEntry.getJSONObject("line");
				JSONObject originJsonObject = lineEntry.getJSONObject("departure_stop");
				JSONObject destinationJsonObject = lineEntry.getJSONObject("arrival_stop");
				
				TransitLine line = parseLine(lineJsonObject);
				// Passing empty arrival-time strings makes these stop points carry no time.
				PointInfo originStopInfo = parseTransitStopDetails(originJsonObject, "");
				PointInfo destinationStopInfo = parseTransitStopDetails(destinationJsonObject,"");
				
				PointInfo[] stops = null;
				try{
					JSONArray stopsArray = lineEntry.getJSONArray("stops");
					stops = new PointInfo[stopsArray.length()];
					
					for(int j=0; j<stopsArray.length(); j++){
						JSONObject stopObj = stopsArray.getJSONObject(j);
						String code = stopObj.getString("code");
						String name = stopObj.getString("name");
						JSONObject localtionObj = stopObj.getJSONObject("location");
						double lat = localtionObj.getDouble("lat");
						double lng = localtionObj.getDouble("lng");
						double[] location = {lat, lng};
						
						PointInfo stop = new PointInfo(name, location, null);
						stop.setStopCode(code);
						
						stops[j] = stop;
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
				
				// Each entry becomes a TransitRoute carrying only its line, departure and arrival
				// stops and stop list. The id and endpoints are null, instructions and duration
				// are empty, and distance is -1.
				TransitRoute transitRoute = new TransitRoute(null, "", null, null, "", -1, 
						originStopInfo, destinationStopInfo, 
						line, stops);
				lines.add(transitRoute);
			}

		}
		catch(Exception e){
			e.printStackTrace();
			return lines;
		}
		
		return lines;
	}
	
	
	public static PointInfo parseClosestStop(String json) {
		PointInfo closestStop = null;
		try{
			JSONObject jsonObject = new JSONObject(json);
			// The reply must hold a stop object, which is parsed without a time.
			closestStop = parseTransitStopDetails(jsonObject.getJSONObject("stop"), "");
		}
		catch(Exception e){
			e.printStackTrace();
			return closestStop;
		}
		
		return closestStop;
	}

	public static ArrayList<PointInfo> parseTransitStops(String json){
		ArrayList<PointInfo> stopList = new ArrayList<PointInfo>();
		
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray answers = jsonObject.getJSONArray("answer");
			
			for (int i=0; i<answers.length(); i++){
				JSONObject jsonAnswer = answers.getJSONObject(i);
				JSONArray jsonStops = jsonAnswer.getJSONArray("stops");
				String arrivalTime = jsonAnswer.getString("arrival_time");
				
				for (int j=0; j<jsonStops.length(); j++){
					// Only the first stop of each answer gets that answer's arrival_time. For an
					// answer with three stops, the times come out as parsed, null, null.
					if(j != 0) arrivalTime = "";
					PointInfo point = parseTransitStopDetails(jsonStops.getJSONObject(j), arrivalTime);
					stopList.add(point);
				}
				
			}

		} catch (Exception e) {
			e.printStackTrace();
			return stopList;
		}
				
		return stopList;
	
	}
	
	public static PointInfo parseLineStopInfo(String json){		
		PointInfo pointInfo = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray answers = jsonObject.getJSONArray("answer");
			for (int i = 0; i < answers.length(); i++) {
				JSONObject jsonAnswer = answers.getJSONObject(i);
				String arrivalTime = jsonAnswer.getString("arrival_time");
				// A single stop object is used before a stops array, and from the array only the
				// first element is taken. Later answers overwrite pointInfo, so the last answer
				// that carries a stop decides the result.
				if(jsonAnswer.has("stop")){
					JSONObject stopObject = jsonAnswer.getJSONObject("stop");
					pointInfo = parseTransitStopDetails(stopObject, arrivalTime);
				}
				else if(jsonAnswer.has("stops")){
					JSONArray stopsArray = jsonAnswer.getJSONArray("stops");
					if(stopsArray.length() > 0){
						JSONObject stopObject = (JSONObject) stopsArray.get(0);
						pointInfo = parseTransitStopDetails(stopObject, arrivalTime);
					}
				}
			
				// The line comes from the top-level object, not from the answer, and it is
				// attached only when a point was found.
				if((pointInfo != null)  && jsonObject.has("line")){
					JSONObject lineObject = jsonObject.getJSONObject("line");
					TransitLine line = parseLine(lineObject);
					pointInfo.setTransitLine(line);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			return pointInfo;
		}
						
		return pointInfo;
	}
	
	public static TransitLine parseLineInfo(String json){
		TransitLine transitLine = null;

		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray answers = jsonObject.getJSONArray("answer");
			// Each answer replaces the previous line, so the last answer's line is returned.
			for (int i = 0; i < answers.length(); i++) {
				JSONObject jsonAnswer = answers.getJSONObject(i);
				transitLine = parseLine(jsonAnswer.getJSONObject("line"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return transitLine;
		}
						
		return transitLine;
	}
	
	public static double[] parseLocationCoordinates(String json, Locale locale){
		double[] coordinates = null;
		try{
			JSONObject jsonObject = new JSONObject(json);
			coordinates = parseLocation(jsonObject);
		}
		catch(Exception e){
			e.printStackTrace();
			return coordinates;
		}
		
		return coordinates;		
	}


	/**
	 * Every location array in this class uses index 0 for latitude and index 1 for longitude.
	 */
	private static double[] parseLocation(JSONObject jsonObject) throws JSONException {
		return new double[]{jsonObject.getDouble("lat"), 
				jsonObject.getDouble("lng")};
	}

	private static PointInfo parseTransitStopDetails(JSONObject jsonObject, final String arrivalTime) throws JSONException, ParseException {
		double[] location = parseLocation(jsonObject.getJSONObject("location"));
		String name = jsonObject.getString("name");
		DateTime aTime = null;
		// A null or empty arrivalTime means no time. A non-empty string that does not match the
		// pattern throws ParseException to the caller.
		if ((arrivalTime!=null)&&(arrivalTime.length()>0)){
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
			aTime = new DateTime(sdf.parse(arrivalTime).getTime());
			
		}
		
		PointInfo ans = new PointInfo(name, location, aTime);
		// stop_code is optional.
		if(jsonObject.has("stop_code"))
			ans.setStopCode(jsonObject.getString("stop_code"));
		
		
		return ans;
	}

	private static TransitLine parseLine(JSONObject jsonObject) throws JSONException {		
		String shortName = null;		
		String lineId = null;		
		try{
			if(jsonObject.has("short_name"))
				shortName = jsonObject.getString("short_name");			
			if(jsonObject.has("id"))
				lineId = jsonObject.getString("id");			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		// in_stop defaults to false when absent.
		boolean inStop = false;
		if(jsonObject.has("in_stop"))
			inStop = jsonObject.getBoolean("in_stop");
		
		String agencyName = null;		
		String agencyId = null;		
		String agencyUrl = null;
		
		// The agency object is required: org.json's getJSONObject throws JSONException when the
		// key is missing, and that exception goes to the caller.
		JSONObject agencyJsonObject = jsonObject.getJSONObject("agency");
		if(agencyJsonObject != null){
			if(agencyJsonObject.has("name"))
				agencyName = agencyJsonObject.getString("name");
			if(agencyJsonObject.has("id"))
				agencyId = agencyJsonObject.getString("id");
			if(agencyJsonObject.has("url"))
				agencyUrl = agencyJsonObject.getString("url");	
		}
	
		TransitLine transitLine = null;
		// If the TransitLine constructor throws, the exception is printed and null is returned.
		try{
			transitLine = new TransitLine(agencyName, agencyId, agencyUrl, 
				shortName, lineId, inStop);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		return transitLine;
	}

	public static PointInfo parseGoogleReverseGeolocation(String json) {
		PointInfo ans = null;
		try{
			// Only the first result is used, so an empty results array throws and the method
			// returns null.
			JSONObject jsonObject = new JSONObject(json).getJSONArray("results")
				.getJSONObject(0);
			String name = jsonObject.getString("formatted_address");
			jsonObject = jsonObject.getJSONObject("geometry")
					.getJSONObject("location");
			double[] location = {jsonObject.getDouble("lat"), jsonObject.getDouble("lng")};

			ans = new PointInfo(name, location, null);
			
			
		} catch (Exception e){
			e.printStackTrace();
			return ans;
		}
		return ans;
	}


}
