/*
 * Stand-in for the Movibility transit server (R.string.server_base_url: the host
 * movibility.vendor.example, paths below /server), written for this project from the parameters
 * GPSApplication sends and the fields the app reads. Its answers are computed from transit.tsv
 * (stops with codes and coordinates, named places, agencies, lines with their stops in riding order
 * and minutes from the first stop, departure times) and addresses.tsv, at the current time
 * (LocalDateTime.now(); times go out as "dd/MM/yy HH:mm:ss"). Replies are application/json;
 * charset=utf-8. delay(line id, seconds) makes a line's buses run that late from then on, as
 * real-time data would show it; every answer follows.
 *
 * Every request must carry account_name (the Ray manager's selected_account); without one, or with
 * "null", the answer is 403 {"status":"error"}. Unknown stops, lines, places: 404 {"status":"error"}.
 * Endpoints (path below /server: parameters → answer):
 *   /get_closest_stop  lat, lng, ammount (5), page (0..) → {status:"ok", stops:[{stops_ids:[int],
 *       stop_code, name, location{lat,lng}, routes:[{id, name, lineNum, agency_id, agency_name,
 *       description, startStop, lastStop, trips:[{id}] (the buses there in REAL_TIME_MINUTES),
 *       nextStops:[{lat,lng}] (the next two stops)}]}]}, nearest first, `ammount` a page; a page past
 *       the end has no stops
 *   /get_stop_transit_lines_real_time_info  stopCode, showAllLines 1|0 → {status, answer:[{stops:
 *       [{stop_id, stop_code, name, location}] (the line's stops from this one on, which trip recording
 *       follows), line LINE, arrival_time}]}, one per line at the stop;
 *       arrival_time is the next bus there within REAL_TIME_MINUTES, else "" (such lines are left
 *       out when showAllLines is 0)
 *   /get_transit_stop_list  lineIds (a,b), stopCode → {status, answer:[{arrival_time, stops:[STOP
 *       from stopCode to the line's end], line LINE}]}
 *   /get_transit_line_real_time_info  stopCode, lineIds, showAllLines → {status, answer:[{arrival_time,
 *       stop STOP}], line LINE with in_stop (a bus at the stop within IN_STOP_SECONDS)}
 *   /transit_stop_lines  lat, lng → {status, lines:[{line LINE, departure_stop STOP (the line's stop
 *       nearest the point, within NEAR_METRES), arrival_stop STOP (its last), stops:[{code, name,
 *       location}] from there on}]}
 *   /journey_to_destination  currentLocation lat,lng, destination (a name, encoded twice as the app
 *       sends it), maxWalkingDistance (250), time HH:mm (today), origin? (a name), destinationLocation?
 *       lat,lng → the journey JSON that JsonHandler.parseJourney reads: walking only when the
 *       destination is within maxWalkingDistance or no line serves stops within it of both ends;
 *       else walk + the bus leg (one line) that arrives first + walk
 *   /journey_test  POST form field XML (TripRecordingUtil.getXML) → that recorded trip as the journey
 *       JSON, with < and > written _LT_ and _GT_
 *   /get_location_coordinates  name (a place, stop or address of the data files, encoded twice) →
 *       {status, lat, lng, name}
 *   /send_error  error → {status:"ok"}, kept in errors
 *   /authorized_tracker  user_phone_num, tracker_name, authorized true|false, hours, lat, lng →
 *       {status:"ok"}, kept in trackers
 *   /update_user_location  user_phone_num, lat, lng → {status:"ok"}, kept in locations
 * STOP = {stop_id, stop_code, name, location{lat,lng}}; LINE = {id, short_name, long_name,
 * description, agency{id, name, url}}. Every accepted request is kept in requests.
 */
package servers;

import java.io.StringReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class TransitServer extends StandInServer {

	public static final String HOST = "movibility.vendor.example";
	public static final String DATA = "stubs/host/servers/transit.tsv";
	static final String PREFIX = "/server/";
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd/MM/yy HH:mm:ss");
	static final int REAL_TIME_MINUTES = 120;
	static final int IN_STOP_SECONDS = 60;
	static final int DEFAULT_MAX_WALKING = 250;
	static final double NEAR_METRES = 500;
	static final double ADDRESS_METRES = 150;
	static final double STOP_METRES = 50;
	static final double WALKING_METRES_PER_SECOND = 1.2;

	static class Stop {
		int id;
		String code, name;
		double lat, lng;
	}

	static class Agency {
		int id;
		String name, url;
	}

	static class Line {
		int id;
		String shortName, longName;
		Agency agency;
		List<Stop> stops = new ArrayList<Stop>();
		List<Integer> minutes = new ArrayList<Integer>();
		/** {first, last, every} in minutes of the day */
		List<int[]> times = new ArrayList<int[]>();
		/** seconds the buses run behind the times */
		int late;
	}

	/** A place found by name: where it is and the name it goes by. */
	static class Found {
		double lat, lng;
		String name;

		Found(double lat, double lng, String name) {
			this.lat = lat;
			this.lng = lng;
			this.name = name;
		}
	}

	private final List<Stop> mStops = new ArrayList<Stop>();
	private final List<Found> mPlaces = new ArrayList<Found>();
	private final Map<Integer, Agency> mAgencies = new LinkedHashMap<Integer, Agency>();
	private final List<Line> mLines = new ArrayList<Line>();
	/** lat, lng, street_number, route, locality, country */
	private final List<String[]> mAddresses = new ArrayList<String[]>();

	/** Every accepted request, in order. */
	public final List<Request> requests = new CopyOnWriteArrayList<Request>();
	/** The parameters of each send_error, authorized_tracker and update_user_location request. */
	public final List<Map<String, String>> errors = new CopyOnWriteArrayList<Map<String, String>>();
	public final List<Map<String, String>> trackers = new CopyOnWriteArrayList<Map<String, String>>();
	public final List<Map<String, String>> locations = new CopyOnWriteArrayList<Map<String, String>>();

	public TransitServer() throws Exception {
		for (String row : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8)) {
			if (row.startsWith("#") || row.trim().isEmpty()) {
				continue;
			}
			String[] f = row.split("\t");
			switch (f[0]) {
			case "stop":
				Stop s = new Stop();
				s.id = Integer.parseInt(f[1]);
				s.code = f[2];
				s.lat = Double.parseDouble(f[3]);
				s.lng = Double.parseDouble(f[4]);
				s.name = f[5];
				mStops.add(s);
				break;
			case "place":
				mPlaces.add(new Found(Double.parseDouble(f[1]), Double.parseDouble(f[2]), f[3]));
				break;
			case "agency":
				Agency a = new Agency();
				a.id = Integer.parseInt(f[1]);
				a.name = f[2];
				a.url = f[3];
				mAgencies.put(a.id, a);
				break;
			case "line":
				Line l = new Line();
				l.id = Integer.parseInt(f[1]);
				l.shortName = f[2];
				l.agency = mAgencies.get(Integer.parseInt(f[3]));
				l.longName = f[4];
				for (String stop : f[5].split(",")) {
					String[] codeAndMinutes = stop.split(":");
					l.stops.add(stopByCode(codeAndMinutes[0]));
					l.minutes.add(Integer.parseInt(codeAndMinutes[1]));
				}
				mLines.add(l);
				break;
			case "times":
				lineById(Integer.parseInt(f[1])).times.add(new int[] { minutes(f[2]), minutes(f[3]), Integer.parseInt(f[4]) });
				break;
			default:
				throw new IllegalArgumentException("bad row in " + DATA + ": " + row);
			}
		}
		for (String row : Files.readAllLines(Paths.get(GoogleMapsServer.ADDRESSES), StandardCharsets.UTF_8)) {
			if (!row.startsWith("#") && !row.trim().isEmpty()) {
				mAddresses.add(row.split("\t"));
			}
		}
	}

	@Override
	protected Response handle(Request r) throws Exception {
		String account = r.param("account_name");
		if (account == null || account.isEmpty() || account.equals("null")) {
			return error(403, "no account");
		}
		if (!r.path.startsWith(PREFIX)) {
			return error(404, "unknown request");
		}
		requests.add(r);
		switch (r.path.substring(PREFIX.length())) {
		case "get_closest_stop":
			return closestStops(r);
		case "get_stop_transit_lines_real_time_info":
			return stopLines(r);
		case "get_transit_stop_list":
			return lineStops(r);
		case "get_transit_line_real_time_info":
			return lineAtStop(r);
		case "transit_stop_lines":
			return linesNear(r);
		case "journey_to_destination":
			return journey(r);
		case "journey_test":
			return recordedJourney(r);
		case "get_location_coordinates":
			Found f = find(twiceEncoded(r.param("name")));
			return f == null ? error(404, "unknown place") : new Response(ok().put("lat", f.lat).put("lng", f.lng).put("name", f.name));
		case "send_error":
			errors.add(r.params);
			return new Response(ok());
		case "authorized_tracker":
			if (!"true".equals(r.param("authorized")) && !"false".equals(r.param("authorized"))) {
				return error(400, "authorized must be true or false");
			}
			trackers.add(r.params);
			return new Response(ok());
		case "update_user_location":
			locations.add(r.params);
			return new Response(ok());
		default:
			requests.remove(r);
			return error(404, "unknown request");
		}
	}

	// ---- stops and lines

	private Response closestStops(Request r) throws Exception {
		final double lat = Double.parseDouble(r.param("lat")), lng = Double.parseDouble(r.param("lng"));
		int amount = integer(r.param("ammount"), 5), page = integer(r.param("page"), 0);
		List<Stop> sorted = new ArrayList<Stop>(mStops);
		sorted.sort(Comparator.comparingDouble(s -> distance(lat, lng, s.lat, s.lng)));
		JSONArray stops = new JSONArray();
		LocalDateTime now = LocalDateTime.now();
		for (int i = page * amount; i < Math.min(sorted.size(), (page + 1) * amount); i++) {
			Stop s = sorted.get(i);
			JSONArray routes = new JSONArray();
			for (Line l : linesAt(s)) {
				int k = l.stops.indexOf(s);
				JSONArray trips = new JSONArray();
				for (LocalDateTime t : departures(l, now.toLocalDate())) {
					LocalDateTime here = t.plusMinutes(l.minutes.get(k));
					if (!here.isBefore(now) && !here.isAfter(now.plusMinutes(REAL_TIME_MINUTES))) {
						trips.put(new JSONObject().put("id", l.id + "_" + t.toLocalTime()));
					}
				}
				JSONArray next = new JSONArray();
				for (int n = k + 1; n < Math.min(l.stops.size(), k + 3); n++) {
					next.put(new JSONObject().put("lat", l.stops.get(n).lat).put("lng", l.stops.get(n).lng));
				}
				routes.put(new JSONObject().put("id", "" + l.id).put("name", l.longName).put("lineNum", l.shortName)
						.put("agency_id", "" + l.agency.id).put("agency_name", l.agency.name).put("description", description(l))
						.put("startStop", l.stops.get(0).name).put("lastStop", l.stops.get(l.stops.size() - 1).name)
						.put("trips", trips).put("nextStops", next));
			}
			stops.put(new JSONObject().put("stops_ids", new JSONArray().put(s.id)).put("stop_code", s.code).put("name", s.name)
					.put("location", location(s.lat, s.lng)).put("routes", routes));
		}
		return new Response(ok().put("stops", stops));
	}

	private Response stopLines(Request r) throws Exception {
		Stop s = stopByCode(r.param("stopCode"));
		if (s == null) {
			return error(404, "unknown stop");
		}
		LocalDateTime now = LocalDateTime.now();
		JSONArray answer = new JSONArray();
		for (Line l : linesAt(s)) {
			String arrival = realTime(l, l.stops.indexOf(s), now);
			if (arrival.isEmpty() && !"1".equals(r.param("showAllLines"))) {
				continue;
			}
			JSONArray stops = new JSONArray();
			for (Stop on : l.stops.subList(l.stops.indexOf(s), l.stops.size())) {
				stops.put(stop(on));
			}
			answer.put(new JSONObject().put("stops", stops).put("line", line(l)).put("arrival_time", arrival));
		}
		return new Response(ok().put("answer", answer));
	}

	private Response lineStops(Request r) throws Exception {
		Stop s = stopByCode(r.param("stopCode"));
		LocalDateTime now = LocalDateTime.now();
		JSONArray answer = new JSONArray();
		for (Line l : lines(r.param("lineIds"))) {
			int k = Math.max(0, l.stops.indexOf(s));
			JSONArray stops = new JSONArray();
			for (Stop on : l.stops.subList(k, l.stops.size())) {
				stops.put(stop(on));
			}
			LocalDateTime next = nextAt(l, k, now);
			answer.put(new JSONObject().put("arrival_time", next == null ? "" : next.format(TIME)).put("stops", stops).put("line", line(l)));
		}
		return answer.length() == 0 ? error(404, "unknown line") : new Response(ok().put("answer", answer));
	}

	private Response lineAtStop(Request r) throws Exception {
		Stop s = stopByCode(r.param("stopCode"));
		if (s == null) {
			return error(404, "unknown stop");
		}
		LocalDateTime now = LocalDateTime.now();
		JSONArray answer = new JSONArray();
		JSONObject last = null;
		for (Line l : lines(r.param("lineIds"))) {
			int k = l.stops.indexOf(s);
			if (k < 0) {
				continue;
			}
			String arrival = realTime(l, k, now);
			if (arrival.isEmpty() && !"1".equals(r.param("showAllLines"))) {
				continue;
			}
			LocalDateTime next = nextAt(l, k, now);
			answer.put(new JSONObject().put("arrival_time", arrival).put("stop", stop(s)));
			last = line(l).put("in_stop", next != null && ChronoUnit.SECONDS.between(now, next) <= IN_STOP_SECONDS);
		}
		JSONObject ans = ok().put("answer", answer);
		return new Response(last == null ? ans : ans.put("line", last));
	}

	private Response linesNear(Request r) throws Exception {
		final double lat = Double.parseDouble(r.param("lat")), lng = Double.parseDouble(r.param("lng"));
		List<Object[]> near = new ArrayList<Object[]>();
		for (Line l : mLines) {
			Stop best = null;
			for (Stop s : l.stops.subList(0, l.stops.size() - 1)) {
				if (distance(lat, lng, s.lat, s.lng) <= NEAR_METRES
						&& (best == null || distance(lat, lng, s.lat, s.lng) < distance(lat, lng, best.lat, best.lng))) {
					best = s;
				}
			}
			if (best != null) {
				near.add(new Object[] { l, best, distance(lat, lng, best.lat, best.lng) });
			}
		}
		near.sort(Comparator.comparingDouble(o -> (Double) o[2]));
		JSONArray lines = new JSONArray();
		for (Object[] o : near) {
			Line l = (Line) o[0];
			JSONArray stops = new JSONArray();
			for (Stop s : l.stops.subList(l.stops.indexOf(o[1]), l.stops.size())) {
				stops.put(new JSONObject().put("code", s.code).put("name", s.name).put("location", location(s.lat, s.lng)));
			}
			lines.put(new JSONObject().put("line", line(l)).put("departure_stop", stop((Stop) o[1]))
					.put("arrival_stop", stop(l.stops.get(l.stops.size() - 1))).put("stops", stops));
		}
		return new Response(ok().put("lines", lines));
	}

	// ---- journeys

	private Response journey(Request r) throws Exception {
		String[] here = r.param("currentLocation").split(",");
		Found from = new Found(Double.parseDouble(here[0]), Double.parseDouble(here[1]), null);
		String origin = twiceEncoded(r.param("origin"));
		if (origin != null && !origin.isEmpty()) {
			from = find(origin);
			if (from == null) {
				return error(404, "origin not found");
			}
		} else {
			from.name = addressNear(from.lat, from.lng);
		}
		String destination = twiceEncoded(r.param("destination"));
		Found to;
		if (r.param("destinationLocation") != null && !r.param("destinationLocation").isEmpty()) {
			String[] there = r.param("destinationLocation").split(",");
			to = new Found(Double.parseDouble(there[0]), Double.parseDouble(there[1]), destination);
			to.name = destination != null ? destination : addressNear(to.lat, to.lng);
		} else {
			to = destination == null ? null : find(destination);
		}
		if (to == null) {
			return error(404, "destination not found");
		}
		int maxWalking = integer(r.param("maxWalkingDistance"), DEFAULT_MAX_WALKING);
		LocalDateTime start = r.param("time") == null || r.param("time").isEmpty() ? LocalDateTime.now()
				: LocalDate.now().atTime(LocalTime.parse(r.param("time")));

		JSONArray steps = new JSONArray();
		LocalDateTime end = start;
		Object[] bus = distance(from.lat, from.lng, to.lat, to.lng) <= maxWalking ? null : bestBus(from, to, maxWalking, start);
		if (bus == null) {
			steps.put(walk(1, from.lat, from.lng, to.lat, to.lng, to.name));
			end = start.plusSeconds(walkingSeconds(from.lat, from.lng, to.lat, to.lng));
		} else {
			Line l = (Line) bus[0];
			int i = (Integer) bus[1], j = (Integer) bus[2];
			LocalDateTime departure = (LocalDateTime) bus[3];
			Stop on = l.stops.get(i), off = l.stops.get(j);
			LocalDateTime arrival = departure.plusMinutes(l.minutes.get(j) - l.minutes.get(i));
			start = departure.minusSeconds(walkingSeconds(from.lat, from.lng, on.lat, on.lng));
			end = arrival.plusSeconds(walkingSeconds(off.lat, off.lng, to.lat, to.lng));
			steps.put(walk(1, from.lat, from.lng, on.lat, on.lng, on.name));
			steps.put(ride(2, l, i, j, departure, arrival));
			steps.put(walk(3, off.lat, off.lng, to.lat, to.lng, to.name));
		}
		JSONObject legs = new JSONObject().put("start_address", from.name).put("start_location", location(from.lat, from.lng))
				.put("end_address", to.name).put("end_location", location(to.lat, to.lng))
				.put("departure_time", start.format(TIME)).put("arrival_time", end.format(TIME));
		return new Response(ok().put("route", new JSONArray().put(new JSONObject().put("legs", legs).put("steps", steps))));
	}

	/** {line, on index, off index, departure} of the bus leg that arrives first, or null. */
	private Object[] bestBus(Found from, Found to, int maxWalking, LocalDateTime start) {
		Object[] best = null;
		LocalDateTime bestEnd = null;
		for (Line l : mLines) {
			for (int i = 0; i < l.stops.size(); i++) {
				Stop on = l.stops.get(i);
				if (distance(from.lat, from.lng, on.lat, on.lng) > maxWalking) {
					continue;
				}
				LocalDateTime departure = nextAt(l, i, start.plusSeconds(walkingSeconds(from.lat, from.lng, on.lat, on.lng)));
				for (int j = i + 1; departure != null && j < l.stops.size(); j++) {
					Stop off = l.stops.get(j);
					if (distance(off.lat, off.lng, to.lat, to.lng) > maxWalking) {
						continue;
					}
					LocalDateTime end = departure.plusMinutes(l.minutes.get(j) - l.minutes.get(i))
							.plusSeconds(walkingSeconds(off.lat, off.lng, to.lat, to.lng));
					if (bestEnd == null || end.isBefore(bestEnd)) {
						best = new Object[] { l, i, j, departure };
						bestEnd = end;
					}
				}
			}
		}
		return best;
	}

	private JSONObject walk(int id, double lat1, double lng1, double lat2, double lng2, String to) throws Exception {
		return new JSONObject().put("id", "" + id).put("distance", (int) Math.round(distance(lat1, lng1, lat2, lng2)))
				.put("duration", duration(walkingSeconds(lat1, lng1, lat2, lng2))).put("travel_mode", "WALKING")
				.put("instructions", "Walk to " + to).put("start_location", location(lat1, lng1)).put("end_location", location(lat2, lng2));
	}

	private JSONObject ride(int id, Line l, int i, int j, LocalDateTime departure, LocalDateTime arrival) throws Exception {
		Stop on = l.stops.get(i), off = l.stops.get(j);
		double metres = 0;
		JSONArray stops = new JSONArray();
		for (int k = i; k <= j; k++) {
			Stop s = l.stops.get(k);
			stops.put(new JSONObject().put("code", s.code).put("name", s.name).put("location", location(s.lat, s.lng)));
			metres += k > i ? distance(l.stops.get(k - 1).lat, l.stops.get(k - 1).lng, s.lat, s.lng) : 0;
		}
		JSONObject details = new JSONObject().put("departure_stop", stop(on)).put("departure_time", departure.format(TIME))
				.put("arrival_stop", stop(off)).put("arrival_time", arrival.format(TIME)).put("line", line(l));
		return new JSONObject().put("id", "" + id).put("distance", (int) Math.round(metres))
				.put("duration", duration(60L * (l.minutes.get(j) - l.minutes.get(i)))).put("travel_mode", "TRANSIT")
				.put("instructions", "Bus " + l.shortName + " towards " + l.stops.get(l.stops.size() - 1).name + ", get off at " + off.name)
				.put("start_location", location(on.lat, on.lng)).put("end_location", location(off.lat, off.lng))
				.put("transit_details", details).put("stops", stops);
	}

	/** The recorded trip (TripRecordingUtil.getXML) as journey JSON; inner walking steps become steps. */
	private Response recordedJourney(Request r) throws Exception {
		Element leg;
		try {
			leg = child(DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(r.param("XML")))).getDocumentElement(), "leg");
		} catch (Exception e) {
			return error(400, "bad XML");
		}
		if (leg == null) {
			return error(400, "no leg");
		}
		JSONArray steps = new JSONArray();
		for (Element step : children(leg, "step")) {
			if (text(step, "travel_mode").equals("TRANSIT")) {
				steps.put(recordedRide(step));
			} else {
				List<Element> inner = children(step, "step");
				for (Element walk : inner.isEmpty() ? List.of(step) : inner) {
					steps.put(recordedWalk(walk));
				}
			}
		}
		double[] start = point(child(leg, "start_location")), end = point(child(leg, "end_location"));
		if (start == null && steps.length() > 0) {
			start = point(steps.getJSONObject(0).getJSONObject("start_location"));
		}
		if (end == null && steps.length() > 0) {
			end = point(steps.getJSONObject(steps.length() - 1).getJSONObject("end_location"));
		}
		if (start == null || end == null) {
			return error(400, "no locations");
		}
		JSONObject legs = new JSONObject().put("start_address", text(leg, "start_address")).put("start_location", location(start[0], start[1]))
				.put("end_address", text(leg, "end_address")).put("end_location", location(end[0], end[1]));
		String json = ok().put("route", new JSONArray().put(new JSONObject().put("legs", legs).put("steps", steps))).toString();
		return new Response(json.replace("<", "_LT_").replace(">", "_GT_"));
	}

	private JSONObject recordedWalk(Element step) throws Exception {
		double[] a = point(child(step, "start_location")), b = point(child(step, "end_location"));
		a = a == null ? b : a;
		b = b == null ? a : b;
		a = a == null ? new double[2] : a;
		b = b == null ? a : b;
		JSONObject walk = new JSONObject().put("id", text(step, "id")).put("travel_mode", "WALKING")
				.put("distance", metres(text(child(step, "distance"), "value"), a, b))
				.put("duration", recordedDuration(step, a, b)).put("instructions", text(step, "html_instructions"))
				.put("start_location", location(a[0], a[1])).put("end_location", location(b[0], b[1]));
		return walk;
	}

	private JSONObject recordedRide(Element step) throws Exception {
		Element details = child(step, "transit_details");
		Element on = child(details, "departure_stop"), off = child(details, "arrival_stop"), lineXml = child(details, "line");
		double[] a = point(child(on, "location")), b = point(child(off, "location"));
		a = a != null ? a : point(child(step, "start_location"));
		b = b != null ? b : point(child(step, "end_location"));
		a = a == null ? new double[2] : a;
		b = b == null ? a : b;
		Stop from = stopNear(a), to = stopNear(b);
		Line l = null;
		for (Line candidate : mLines) {
			if (candidate.shortName.equals(text(lineXml, "short_name")) && from != null && to != null
					&& candidate.stops.indexOf(from) >= 0 && candidate.stops.indexOf(from) < candidate.stops.indexOf(to)) {
				l = candidate;
			}
		}
		JSONObject line;
		JSONArray stops = new JSONArray();
		if (l != null) {
			line = line(l);
			for (Stop s : l.stops.subList(l.stops.indexOf(from), l.stops.indexOf(to) + 1)) {
				stops.put(new JSONObject().put("code", s.code).put("name", s.name).put("location", location(s.lat, s.lng)));
			}
		} else {
			Element agency = child(lineXml, "agency");
			line = new JSONObject().put("short_name", text(lineXml, "short_name"))
					.put("agency", new JSONObject().put("name", text(agency, "name")).put("url", text(agency, "url")));
		}
		JSONObject departure = recordedStop(on, a, from), arrival = recordedStop(off, b, to);
		JSONObject transit = new JSONObject().put("departure_stop", departure).put("departure_time", recordedTime(child(details, "departure_time")))
				.put("arrival_stop", arrival).put("arrival_time", recordedTime(child(details, "arrival_time"))).put("line", line);
		JSONObject ride = new JSONObject().put("id", text(step, "id")).put("travel_mode", "TRANSIT")
				.put("distance", metres(text(child(step, "distance"), "value"), a, b)).put("duration", recordedDuration(step, a, b))
				.put("instructions", text(step, "html_instructions")).put("start_location", location(a[0], a[1]))
				.put("end_location", location(b[0], b[1])).put("transit_details", transit);
		return stops.length() > 0 ? ride.put("stops", stops) : ride;
	}

	private JSONObject recordedStop(Element xml, double[] at, Stop known) throws Exception {
		String name = text(xml, "name");
		JSONObject stop = new JSONObject().put("name", name.isEmpty() && known != null ? known.name : name).put("location", location(at[0], at[1]));
		return known == null ? stop : stop.put("stop_code", known.code);
	}

	private static String recordedTime(Element time) {
		String ms = text(time, "value");
		try {
			long t = Long.parseLong(ms);
			return t <= 0 ? "" : LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(t), java.time.ZoneId.systemDefault()).format(TIME);
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/** The recorder writes the spoken duration in duration/value and the seconds in duration/text. */
	private static String recordedDuration(Element step, double[] a, double[] b) {
		Element d = child(step, "duration");
		if (!text(d, "value").isEmpty()) {
			return text(d, "value");
		}
		try {
			return duration(Long.parseLong(text(d, "text")));
		} catch (NumberFormatException e) {
			return duration(walkingSeconds(a[0], a[1], b[0], b[1]));
		}
	}

	private static int metres(String value, double[] a, double[] b) {
		try {
			return (int) Math.round(Double.parseDouble(value));
		} catch (NumberFormatException e) {
			return (int) Math.round(distance(a[0], a[1], b[0], b[1]));
		}
	}

	// ---- the data

	private Stop stopByCode(String code) {
		for (Stop s : mStops) {
			if (s.code.equals(code)) {
				return s;
			}
		}
		return null;
	}

	private Stop stopNear(double[] at) {
		for (Stop s : mStops) {
			if (distance(at[0], at[1], s.lat, s.lng) <= STOP_METRES) {
				return s;
			}
		}
		return null;
	}

	/** The buses of the line run the given seconds late (see the top). */
	public void delay(int lineId, int seconds) {
		lineById(lineId).late = seconds;
	}

	private Line lineById(int id) {
		for (Line l : mLines) {
			if (l.id == id) {
				return l;
			}
		}
		return null;
	}

	private List<Line> lines(String ids) {
		List<Line> lines = new ArrayList<Line>();
		for (String id : ids == null ? new String[0] : ids.split(",")) {
			Line l = id.trim().matches("\\d+") ? lineById(Integer.parseInt(id.trim())) : null;
			if (l != null) {
				lines.add(l);
			}
		}
		return lines;
	}

	private List<Line> linesAt(Stop s) {
		List<Line> lines = new ArrayList<Line>();
		for (Line l : mLines) {
			if (l.stops.contains(s)) {
				lines.add(l);
			}
		}
		return lines;
	}

	/** A place, stop or address of the data files by its name (any case; an address also as "50 Dizengoff Street"), or null. */
	Found find(String name) {
		if (name == null) {
			return null;
		}
		String n = normal(name);
		for (Found p : mPlaces) {
			if (normal(p.name).equals(n)) {
				return p;
			}
		}
		for (Stop s : mStops) {
			if (normal(s.name).equals(n)) {
				return new Found(s.lat, s.lng, s.name);
			}
		}
		for (String[] a : mAddresses) {
			String street = a[3] + " " + a[2];
			if (n.equals(normal(street)) || n.equals(normal(a[2] + " " + a[3])) || n.equals(normal(street + ", " + a[4]))
					|| n.equals(normal(street + ", " + a[4] + ", " + a[5]))) {
				return new Found(Double.parseDouble(a[0]), Double.parseDouble(a[1]), street);
			}
		}
		return null;
	}

	/** The address within ADDRESS_METRES, else the stop within it, else "lat,lng". */
	private String addressNear(double lat, double lng) {
		String best = null;
		double bestDistance = ADDRESS_METRES;
		for (String[] a : mAddresses) {
			double d = distance(lat, lng, Double.parseDouble(a[0]), Double.parseDouble(a[1]));
			if (d <= bestDistance) {
				best = a[3] + " " + a[2];
				bestDistance = d;
			}
		}
		for (Stop s : mStops) {
			if (best == null && distance(lat, lng, s.lat, s.lng) <= ADDRESS_METRES) {
				best = s.name;
			}
		}
		return best != null ? best : lat + "," + lng;
	}

	/** The times a bus of the line leaves its first stop on the day. */
	private static List<LocalDateTime> departures(Line l, LocalDate day) {
		List<LocalDateTime> all = new ArrayList<LocalDateTime>();
		for (int[] t : l.times) {
			for (int m = t[0]; m <= t[1]; m += t[2]) {
				all.add(day.atStartOfDay().plusMinutes(m).plusSeconds(l.late));
			}
		}
		return all;
	}

	/** The first time, at or after `from`, that a bus of the line is at its stop k, or null. */
	static LocalDateTime nextAt(Line l, int k, LocalDateTime from) {
		LocalDateTime best = null;
		for (int day = -1; day <= 1; day++) {
			for (LocalDateTime d : departures(l, from.toLocalDate().plusDays(day))) {
				LocalDateTime at = d.plusMinutes(l.minutes.get(k));
				if (!at.isBefore(from) && (best == null || at.isBefore(best))) {
					best = at;
				}
			}
		}
		return best;
	}

	/** The next arrival at stop k within REAL_TIME_MINUTES, or "". */
	private static String realTime(Line l, int k, LocalDateTime now) {
		LocalDateTime next = nextAt(l, k, now);
		return next == null || next.isAfter(now.plusMinutes(REAL_TIME_MINUTES)) ? "" : next.format(TIME);
	}

	// ---- JSON

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("status", "ok");
	}

	private static Response error(int status, String error) throws Exception {
		Response r = new Response(new JSONObject().put("status", "error").put("error", error));
		r.status = status;
		return r;
	}

	private static JSONObject location(double lat, double lng) throws Exception {
		return new JSONObject().put("lat", lat).put("lng", lng);
	}

	private static JSONObject stop(Stop s) throws Exception {
		return new JSONObject().put("stop_id", "" + s.id).put("stop_code", s.code).put("name", s.name).put("location", location(s.lat, s.lng));
	}

	private static JSONObject line(Line l) throws Exception {
		return new JSONObject().put("id", l.id).put("short_name", l.shortName).put("long_name", l.longName).put("description", description(l))
				.put("agency", new JSONObject().put("id", l.agency.id).put("name", l.agency.name).put("url", l.agency.url));
	}

	private static String description(Line l) {
		return l.shortName + " to " + l.stops.get(l.stops.size() - 1).name;
	}

	private static String duration(long seconds) {
		long minutes = Math.max(1, Math.round(seconds / 60.0));
		return minutes + (minutes == 1 ? " min" : " mins");
	}

	private static long walkingSeconds(double lat1, double lng1, double lat2, double lng2) {
		return Math.round(distance(lat1, lng1, lat2, lng2) / WALKING_METRES_PER_SECOND);
	}

	// ---- requests

	/** The app encodes destination, origin and name once more before sending them. */
	private static String twiceEncoded(String value) {
		return value == null ? null : URLDecoder.decode(value, StandardCharsets.UTF_8);
	}

	private static String normal(String s) {
		return s.trim().toLowerCase().replaceAll("\\s+", " ");
	}

	private static int integer(String value, int otherwise) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static int minutes(String hhmm) {
		LocalTime t = LocalTime.parse(hhmm);
		return t.getHour() * 60 + t.getMinute();
	}

	private static Element child(Element parent, String name) {
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(name)) {
				return (Element) n;
			}
		}
		return null;
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> all = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(name)) {
				all.add((Element) n);
			}
		}
		return all;
	}

	private static String text(Element parent, String name) {
		Element e = child(parent, name);
		return e == null ? "" : e.getTextContent().trim();
	}

	private static double[] point(Element location) {
		try {
			return new double[] { Double.parseDouble(text(location, "lat")), Double.parseDouble(text(location, "lng")) };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static double[] point(JSONObject location) throws Exception {
		return new double[] { location.getDouble("lat"), location.getDouble("lng") };
	}
}
