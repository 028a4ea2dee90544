/*
 * Stand-in for Foursquare's venues API v2 (the host api.foursquare.com), written for this project
 * from the fields its caller reads. /v2/venues/search?ll=&radius= answers the venues of
 * venues.tsv within the radius, nearest first, with their distance; /v2/venues/<id>/tips answers
 * that venue's tips (at most limit of them), or a 400 for an unknown venue.
 */
package servers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FoursquareServer extends StandInServer {

	public static final String HOST = "api.foursquare.com";
	public static final String VENUES = "stubs/host/servers/venues.tsv";

	/** Columns of venues.tsv: lat lng id name address city phone categories tips */
	private final List<String[]> mVenues = new ArrayList<String[]>();

	public FoursquareServer() throws Exception {
		for (String line : Files.readAllLines(Paths.get(VENUES))) {
			if (!line.startsWith("#") && !line.trim().isEmpty()) {
				mVenues.add(line.split("\t", -1));
			}
		}
	}

	/**
	 * No client_id, client_secret or oauth_token is checked here, while Foursquare's v2 API
	 * refuses a request that carries no credentials.
	 */
	@Override
	protected Response handle(Request r) throws Exception {
		if (r.path.equals("/v2/venues/search") && r.param("ll") != null) {
			String[] ll = r.param("ll").split(",");
			double radius = r.param("radius") == null ? 1000 : Double.parseDouble(r.param("radius"));
			return new Response(search(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]), radius, r.param("query")));
		}
		if (r.path.startsWith("/v2/venues/") && r.path.endsWith("/tips")) {
			String id = r.path.substring("/v2/venues/".length(), r.path.length() - "/tips".length());
			int limit = r.param("limit") == null ? 10 : Integer.parseInt(r.param("limit"));
			for (String[] v : mVenues) {
				if (v[2].equals(id)) {
					return new Response(tips(v, limit));
				}
			}
		}
		return new Response(400, "application/json; charset=utf-8", new JSONObject()
				.put("meta", new JSONObject().put("code", 400).put("errorType", "param_error"))
				.put("response", new JSONObject()).toString().getBytes(StandardCharsets.UTF_8));
	}

	JSONObject search(final double lat, final double lng, double radius, String query) throws Exception {
		// Every venue that matches within the radius is returned, and a limit parameter is ignored
		// for search, while Foursquare's venue search caps its results with limit.
		List<String[]> found = new ArrayList<String[]>();
		for (String[] v : mVenues) {
			boolean matches = query == null || v[3].toLowerCase().contains(query.toLowerCase())
					|| v[7].toLowerCase().contains(query.toLowerCase());
			if (matches && distance(lat, lng, Double.parseDouble(v[0]), Double.parseDouble(v[1])) <= radius) {
				found.add(v);
			}
		}
		found.sort((a, b) -> Double.compare(distance(lat, lng, Double.parseDouble(a[0]), Double.parseDouble(a[1])),
				distance(lat, lng, Double.parseDouble(b[0]), Double.parseDouble(b[1]))));
		JSONArray venues = new JSONArray();
		for (String[] v : found) {
			double vlat = Double.parseDouble(v[0]), vlng = Double.parseDouble(v[1]);
			JSONObject contact = new JSONObject();
			if (!v[6].isEmpty()) {
				contact.put("phone", v[6]);
			}
			JSONArray categories = new JSONArray();
			for (String name : v[7].split(",")) {
				if (!name.isEmpty()) {
					categories.put(new JSONObject().put("name", name));
				}
			}
			venues.put(new JSONObject()
					.put("id", v[2])
					.put("name", v[3])
					.put("verified", false)
					.put("contact", contact)
					.put("location", new JSONObject()
							.put("lat", vlat).put("lng", vlng)
							.put("address", v[4]).put("city", v[5])
							.put("distance", (int) Math.round(distance(lat, lng, vlat, vlng))))
					.put("categories", categories));
		}
		return new JSONObject().put("meta", new JSONObject().put("code", 200))
				.put("response", new JSONObject().put("venues", venues));
	}

	JSONObject tips(String[] v, int limit) throws Exception {
		JSONArray items = new JSONArray();
		for (String text : v[8].split(" \\| ")) {
			if (!text.isEmpty() && items.length() < limit) {
				items.put(new JSONObject().put("text", text));
			}
		}
		return new JSONObject().put("meta", new JSONObject().put("code", 200))
				.put("response", new JSONObject().put("tips", new JSONObject().put("count", items.length()).put("items", items)));
	}
}
