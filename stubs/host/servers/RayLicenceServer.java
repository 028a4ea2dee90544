/*
 * Stand-in for the two in-app purchase endpoints of the Ray server (SoltaLin.getRayServer, the Ray
 * setting ray_server_url), written for this project from the fields InAppProtocol sends and
 * RayInAppPurchasesQueryPage reads. It is not a licence server and never allows: every
 * GetIsApplicationAllowedWSServlet query is refused (is_allowed "0", no allowed-until date, no
 * free trial, no trial confirmation). SetInApplicationPurchasePayloadWSServlet registers nothing
 * anywhere; it keeps each call in payloads, in order, for a test to read, and each query in queries.
 */
package servers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class RayLicenceServer extends StandInServer {

	/** One SetInApplicationPurchasePayloadWSServlet call, as the app sent it. */
	public static class PayloadCall {
		public final String email;
		public final String applicationPackage;
		public final String purchaseType;
		public final String payload;

		PayloadCall(Request r) {
			email = r.param("email");
			applicationPackage = r.param("application_package");
			purchaseType = r.param("purchase_type");
			payload = r.param("payload");
		}
	}

	/** the (email, package) of each GetIsApplicationAllowedWSServlet query, in order */
	public final List<String[]> queries = new CopyOnWriteArrayList<String[]>();
	public final List<PayloadCall> payloads = new CopyOnWriteArrayList<PayloadCall>();

	@Override
	protected Response handle(Request r) throws Exception {
		if (r.path.endsWith("/GetIsApplicationAllowedWSServlet")) {
			queries.add(new String[] { r.param("email"), r.param("application_package") });
			return new Response(new JSONObject()
					.put("is_allowed", "0")
					.put("allow_until_date", 0L)
					.put("free_trial", "0")
					.put("free_trial_confirm_date", 0L));
		}
		if (r.path.endsWith("/SetInApplicationPurchasePayloadWSServlet")) {
			payloads.add(new PayloadCall(r));
			return new Response(new JSONObject());
		}
		return new Response(404, "text/plain", new byte[0]);
	}
}
