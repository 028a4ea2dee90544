/*
 * Stand-in for Google's maps web services (the host maps.googleapis.com), written for this
 * project from the fields its callers read. Reverse geocoding (/maps/api/geocode/json?latlng=)
 * answers the nearest address of addresses.tsv within MAX_METRES, else ZERO_RESULTS. Places
 * nearby search (/maps/api/place/search/json?location=&radius=) answers the places of places.tsv
 * within the radius, nearest first; details (/maps/api/place/details/json?reference=) answer the
 * place with that reference, else NOT_FOUND.
 */
package servers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleMapsServer extends StandInServer {

	public static final String HOST = "maps.googleapis.com";
	public static final String ADDRESSES = "stubs/host/servers/addresses.tsv";
	public static final String PLACES = "stubs/host/servers/places.tsv";
	static final double MAX_METRES = 150;

	private final List<String[]> mAddresses = new ArrayList<String[]>();
	private final List<String[]> mPlaces = new ArrayList<String[]>();

	public GoogleMapsServer() throws Exception {
		for (String line : Files.readAllLines(Paths.get(ADDRESSES))) {
			if (!line.startsWith("#") && !line.trim().isEmpty()) {
				mAddresses.add(line.split("\t"));
			}
		}
		for (String line : Files.readAllLines(Paths.get(PLACES))) {
			if (!line.startsWith("#") && !line.trim().isEmpty()) {
				mPlaces.add(line.split("\t", -1));
			}
		}
	}

	/**
	 * No key parameter is checked here, while Google's Places web service answers REQUEST_DENIED
	 * to a request without a valid key.
	 */
	@Override
	protected Response handle(Request r) throws Exception {
		if (r.path.endsWith("/geocode/json") && r.param("latlng") != null) {
			String[] ll = r.param("latlng").split(",");
			return new Response(reverseGeocode(Double.parseDouble(ll[0]), Double.parseDouble(ll[1])));
		}
		if (r.path.endsWith("/place/search/json") && r.param("location") != null && r.param("radius") != null) {
			String[] ll = r.param("location").split(",");
			return new Response(nearbySearch(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]), Double.parseDouble(r.param("radius"))));
		}
		if (r.path.endsWith("/place/details/json") && r.param("reference") != null) {
			return new Response(details(r.param("reference")));
		}
		return new Response(new JSONObject().put("status", "INVALID_REQUEST"));
	}

	JSONObject reverseGeocode(double lat, double lng) throws Exception {
		String[] best = null;
		double bestDistance = MAX_METRES;
		for (String[] a : mAddresses) {
			double d = distance(lat, lng, Double.parseDouble(a[0]), Double.parseDouble(a[1]));
			if (d <= bestDistance) {
				best = a;
				bestDistance = d;
			}
		}
		// At most one result, the nearest address, is answered here, while Google's reverse
		// geocoding can return several results of different types for one point.
		JSONArray results = new JSONArray();
		if (best != null) {
			JSONArray components = new JSONArray()
					.put(component(best[2], "street_number"))
					.put(component(best[3], "route"))
					.put(component(best[4], "locality", "political"))
					.put(component(best[5], "country", "political"));
			results.put(new JSONObject()
					.put("formatted_address", best[3] + " " + best[2] + ", " + best[4] + ", " + best[5])
					.put("address_components", components)
					.put("geometry", new JSONObject().put("location",
							new JSONObject().put("lat", Double.parseDouble(best[0])).put("lng", Double.parseDouble(best[1]))))
					.put("types", new JSONArray().put("street_address")));
		}
		return new JSONObject().put("results", results).put("status", best == null ? "ZERO_RESULTS" : "OK");
	}

	/** Columns of places.tsv: lat lng id reference name types number route locality country phone reviews */
	JSONObject nearbySearch(final double lat, final double lng, double radius) throws Exception {
		// Every place in range comes back in one answer, while Google's nearby search gives at
		// most 20 results per page and a next_page_token for the rest.
		List<String[]> found = new ArrayList<String[]>();
		for (String[] p : mPlaces) {
			if (distance(lat, lng, Double.parseDouble(p[0]), Double.parseDouble(p[1])) <= radius) {
				found.add(p);
			}
		}
		found.sort((a, b) -> Double.compare(distance(lat, lng, Double.parseDouble(a[0]), Double.parseDouble(a[1])),
				distance(lat, lng, Double.parseDouble(b[0]), Double.parseDouble(b[1]))));
		JSONArray results = new JSONArray();
		for (String[] p : found) {
			JSONObject place = new JSONObject()
					.put("id", p[2])
					.put("reference", p[3])
					.put("name", p[4])
					.put("types", new JSONArray(p[5].split(",")))
					.put("geometry", new JSONObject().put("location",
							new JSONObject().put("lat", Double.parseDouble(p[0])).put("lng", Double.parseDouble(p[1]))))
					.put("formatted_address", formattedAddress(p))
					.put("vicinity", p[7] + " " + p[6] + ", " + p[8]);
			if (!p[10].isEmpty()) {
				place.put("international_phone_number", p[10]);
			}
			results.put(place);
		}
		return new JSONObject().put("results", results).put("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
	}

	JSONObject details(String reference) throws Exception {
		for (String[] p : mPlaces) {
			if (p[3].equals(reference)) {
				JSONObject result = new JSONObject()
						.put("id", p[2])
						.put("reference", p[3])
						.put("name", p[4])
						.put("types", new JSONArray(p[5].split(",")))
						.put("formatted_address", formattedAddress(p))
						.put("address_components", new JSONArray()
								.put(component(p[6], "street_number"))
								.put(component(p[7], "route"))
								.put(component(p[8], "locality", "political"))
								.put(component(p[9], "country", "political")))
						.put("geometry", new JSONObject().put("location",
								new JSONObject().put("lat", Double.parseDouble(p[0])).put("lng", Double.parseDouble(p[1]))));
				if (!p[10].isEmpty()) {
					result.put("international_phone_number", p[10]);
				}
				// Each review carries only its text here, while Google's place details reviews
				// also carry the author, rating and time.
				JSONArray reviews = new JSONArray();
				for (String text : p[11].split(" \\| ")) {
					if (!text.isEmpty()) {
						reviews.put(new JSONObject().put("text", text));
					}
				}
				return new JSONObject().put("result", result.put("reviews", reviews)).put("status", "OK");
			}
		}
		return new JSONObject().put("status", "NOT_FOUND");
	}

	private static String formattedAddress(String[] p) {
		return p[7] + " " + p[6] + ", " + p[8] + ", " + p[9];
	}

	private static JSONObject component(String name, String... types) throws Exception {
		JSONArray t = new JSONArray();
		for (String type : types) {
			t.put(type);
		}
		return new JSONObject().put("long_name", name).put("short_name", name).put("types", t);
	}
}
