/*
 * Stand-in for the Ray places server (the host api.venue-notes.example), written for this project
 * from the requests RayServerManager makes and the fields it reads. It starts from
 * ray-places.json and keeps places, audio review records and uploaded recordings in memory, so
 * what one call stores the next one returns:
 *   GET  /rayplaces?query=search_places&lat=&lng=&rad=&uid=   places of collection uid within rad
 *   POST /rayplaces?query=add_place            a place; public ones go to public_ray, others to uid
 *   POST /rayplaces?query=remove_place         {place_id, coll_id}
 *   GET  /rayplaces?query=get_records_by_place&place_id=
 *   POST /rayplaces?query=add_record           {place_id, created_by, user_id}, all required
 *   POST /rayplaces?query=remove_record        {record_id}
 *   POST /record_file_manager?query=upload     multipart part "file"; answers /records/<file name>
 *   GET  /record_file_manager?query=download&file_name=
 *   POST /record_file_manager?query=delete     {file_name}
 * New ids are answered as plain text; a request it cannot serve gets 400 or 404 with no body.
 */
package servers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RayPlacesServer extends StandInServer {

	public static final String HOST = "api.venue-notes.example";
	public static final String DATA = "stubs/host/servers/ray-places.json";
	public static final String PUBLIC = "public_ray";

	private final Map<String, List<JSONObject>> mCollections = new LinkedHashMap<String, List<JSONObject>>();
	private final List<JSONObject> mRecords = new ArrayList<JSONObject>();
	private final Map<String, byte[]> mFiles = new LinkedHashMap<String, byte[]>();
	private int mNextId = 1;

	public RayPlacesServer() throws Exception {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
		JSONObject collections = data.getJSONObject("collections");
		for (Iterator<String> it = collections.keys(); it.hasNext();) {
			String coll = it.next();
			JSONArray places = collections.getJSONArray(coll);
			for (int i = 0; i < places.length(); i++) {
				collection(coll).add(places.getJSONObject(i));
			}
		}
		JSONArray records = data.getJSONArray("records");
		for (int i = 0; i < records.length(); i++) {
			mRecords.add(records.getJSONObject(i));
		}
		JSONObject files = data.getJSONObject("files");
		for (Iterator<String> it = files.keys(); it.hasNext();) {
			String name = it.next();
			mFiles.put(name, files.getString(name).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The places of a collection (a user's id or public_ray), as stored. */
	public synchronized List<JSONObject> places(String coll) {
		return new ArrayList<JSONObject>(collection(coll));
	}

	/** The audio review records of a place. */
	public synchronized List<JSONObject> records(String placeId) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject record : mRecords) {
			if (record.getString("place_id").equals(placeId)) {
				found.add(record);
			}
		}
		return found;
	}

	/** A stored recording, or null. */
	public synchronized byte[] file(String name) {
		return mFiles.get(name);
	}

	@Override
	protected synchronized Response handle(Request r) throws Exception {
		String query = r.param("query");
		if (r.path.equals("/rayplaces") && query != null) {
			switch (query) {
			case "search_places":
				return new Response(search(Double.parseDouble(r.param("lat")), Double.parseDouble(r.param("lng")),
						Double.parseDouble(r.param("rad")), r.param("uid")));
			case "add_place":
				return text(addPlace(new JSONObject(body(r))));
			case "remove_place":
				return text(removePlace(new JSONObject(body(r))));
			case "get_records_by_place":
				return new Response(new JSONArray(records(r.param("place_id"))));
			case "add_record":
				return text(addRecord(new JSONObject(body(r))));
			case "remove_record":
				return text(removeRecord(new JSONObject(body(r)).getString("record_id")));
			}
		} else if (r.path.equals("/record_file_manager") && query != null) {
			switch (query) {
			case "upload":
				return text(upload(r));
			case "download":
				byte[] content = mFiles.get(r.param("file_name"));
				return content == null ? new Response(404, "text/plain", new byte[0]) : new Response(200, "audio/amr", content);
			case "delete":
				return text(mFiles.remove(new JSONObject(body(r)).getString("file_name")) == null ? null : "deleted");
			}
		}
		return new Response(404, "text/plain", new byte[0]);
	}

	private JSONArray search(double lat, double lng, double rad, String uid) throws Exception {
		JSONArray found = new JSONArray();
		for (JSONObject place : collection(uid)) {
			if (distance(lat, lng, place.getDouble("lat"), place.getDouble("lng")) <= rad) {
				found.put(place);
			}
		}
		return found;
	}

	private String addPlace(JSONObject body) throws Exception {
		String coll = body.optBoolean("is_public") ? PUBLIC : body.optString("uid");
		if (coll.isEmpty() || !body.has("lat") || !body.has("lng")) {
			return null;
		}
		String id = newId();
		JSONObject place = new JSONObject().put("_id", new JSONObject().put("$oid", id));
		for (String field : new String[] { "created_by", "name", "google_id", "google_ref", "foursquare_id", "phone", "address" }) {
			place.put(field, body.optString(field));
		}
		place.put("lat", body.getDouble("lat")).put("lng", body.getDouble("lng"))
				.put("categories", array(body, "categories"))
				.put("is_public", body.optBoolean("is_public"))
				.put("access_info", array(body, "access_info"))
				.put("customized_access_info", array(body, "customized_access_info"));
		collection(coll).add(place);
		return id;
	}

	private String removePlace(JSONObject body) throws Exception {
		for (Iterator<JSONObject> it = collection(body.getString("coll_id")).iterator(); it.hasNext();) {
			if (it.next().getJSONObject("_id").getString("$oid").equals(body.getString("place_id"))) {
				it.remove();
				return "removed";
			}
		}
		return null;
	}

	private String addRecord(JSONObject body) throws Exception {
		String placeId = body.optString("place_id"), createdBy = body.optString("created_by"), userId = body.optString("user_id");
		if (createdBy.isEmpty() || userId.isEmpty() || findPlace(placeId) == null) {
			return null;
		}
		String id = newId();
		mRecords.add(new JSONObject().put("_id", new JSONObject().put("$oid", id))
				.put("place_id", placeId).put("created_by", createdBy).put("user_id", userId));
		return id;
	}

	private String removeRecord(String recordId) throws Exception {
		for (Iterator<JSONObject> it = mRecords.iterator(); it.hasNext();) {
			if (it.next().getJSONObject("_id").getString("$oid").equals(recordId)) {
				it.remove();
				return "removed";
			}
		}
		return null;
	}

	/** Stores the multipart part named "file" under its file name. */
	private String upload(Request r) {
		String type = r.contentType == null ? "" : r.contentType;
		int b = type.indexOf("boundary=");
		if (b < 0) {
			return null;
		}
		String boundary = "--" + type.substring(b + "boundary=".length()).replace("\"", "").split(";")[0].trim();
		// ISO-8859-1 maps each byte to one char, so the part's bytes come back unchanged.
		String body = new String(r.body, StandardCharsets.ISO_8859_1);
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0) {
				continue;
			}
			String headers = part.substring(0, end);
			int f = headers.indexOf("filename=\"");
			if (!headers.contains("name=\"file\"") || f < 0) {
				continue;
			}
			String name = headers.substring(f + "filename=\"".length(), headers.indexOf('"', f + "filename=\"".length()));
			String content = part.substring(end + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			if (name.isEmpty() || name.contains("/")) {
				return null;
			}
			mFiles.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
			return "/records/" + name;
		}
		return null;
	}

	private JSONObject findPlace(String id) throws Exception {
		for (List<JSONObject> places : mCollections.values()) {
			for (JSONObject place : places) {
				if (place.getJSONObject("_id").getString("$oid").equals(id)) {
					return place;
				}
			}
		}
		return null;
	}

	private List<JSONObject> collection(String coll) {
		List<JSONObject> places = mCollections.get(coll);
		if (places == null) {
			places = new ArrayList<JSONObject>();
			mCollections.put(coll, places);
		}
		return places;
	}

	private String newId() {
		return String.format("6a%022x", mNextId++);
	}

	private static JSONArray array(JSONObject body, String field) {
		JSONArray a = body.optJSONArray(field);
		return a == null ? new JSONArray() : a;
	}

	private static String body(Request r) {
		return new String(r.body, StandardCharsets.UTF_8);
	}

	/** An answer as plain text; null is a request that could not be served. */
	private static Response text(String s) {
		return s == null ? new Response(400, "text/plain", new byte[0])
				: new Response(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}
}
