/*
 * Stand-in for Google's maps web services (the host maps.googleapis.com), written for this
 * project from the fields its callers read. Reverse geocoding (/maps/api/geocode/json?latlng=)
 * answers the nearest address of addresses.tsv within MAX_METRES, else ZERO_RESULTS.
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
	static final double MAX_METRES = 150;

	private final List<String[]> mAddresses = new ArrayList<String[]>();

	public GoogleMapsServer() throws Exception {
		for (String line : Files.readAllLines(Paths.get(ADDRESSES))) {
			if (!line.startsWith("#") && !line.trim().isEmpty()) {
				mAddresses.add(line.split("\t"));
			}
		}
	}

	@Override
	protected Response handle(Request r) throws Exception {
		if (r.path.endsWith("/geocode/json") && r.param("latlng") != null) {
			String[] ll = r.param("latlng").split(",");
			return new Response(reverseGeocode(Double.parseDouble(ll[0]), Double.parseDouble(ll[1])));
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

	private static JSONObject component(String name, String... types) throws Exception {
		JSONArray t = new JSONArray();
		for (String type : types) {
			t.put(type);
		}
		return new JSONObject().put("long_name", name).put("short_name", name).put("types", t);
	}
}
