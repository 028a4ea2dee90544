package com.ray.gps.movibility.network;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ray.gps.GPSApplication;
import com.ray.gps.ServerResult;
import com.soltalin.SoltaLin;

import java.io.ByteArrayOutputStream;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * A facade class used to handle network communication with Movibility Server  
 */
public class MovibilityProtocol {
	//Constants
	private static final String DATE_FORMAT = "dd/MM/yy HH:mm";
	/**
	 * ServerResult codes used here are 0 for success, 1 for an unexpected error, 2 for a network
	 * failure or timeout, and 3 for no account. Any other code is the HTTP status of a non-200
	 * reply. Codes 0–3 cannot clash with HTTP statuses, which start at 100.
	 */
	private static final int HTTP_STATUS_OK = 200;
	/**
	 * Both timeouts are in milliseconds, so 100000 is 100 seconds. With one retry a single call
	 * can block for minutes, so these methods belong off the main thread.
	 */
	private static final int CONNECTION_TIMEOUT = 100000;
	private static final int SOCKET_TIMEOUT = 100000;
	//Members
	private String mDeviceId;
	private Context mContext;
	private String mAccountName;
	private SimpleDateFormat gmt = null;
	private GPSApplication mApp;
	
	/**
	 * Class constructor
	 * @param context: Activity context
	 */
	public MovibilityProtocol(Context context){
		mContext = context;
		// The account is read only once. An account added later is not seen until a new instance
		// is built.
		mAccountName = SoltaLin.getRayAccount(context);
	    TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);  
	    // Needs the phone-state permission and can be null on devices without telephony.
	    mDeviceId = tm.getDeviceId();  
	    // Times formatted with this are in GMT, not device time, with a two-digit year.
	    gmt = new SimpleDateFormat(DATE_FORMAT,SoltaLin.getSystem(context).getCurrentLocale());
	    gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
	    // The context must be an Activity whose application is a GPSApplication, otherwise this
	    // cast throws ClassCastException.
	    mApp = (GPSApplication) ((Activity)mContext).getApplication();
	}
	
	/**
	 * Perform http request for retrieving closest stops to user
	 * @param location: Current location
	 * @param pPageNumber: the page to retrieve
	 * @return ServerResult object containing the http result as Json string and the status code
	 */
	public ServerResult getClosestStops(Location location, int pPageNumber){
		ServerResult result = null;
		// Without an account no request is sent and NO_ACCOUNT is returned.
		if (mAccountName == null){
			result = new ServerResult(null, ServerResult.NO_ACCOUNT);
		}
		else{
			String uriStr = mApp.getClosestStopUrl(location, pPageNumber);
			Log.d("server_notify", uriStr);
			// URI.create throws IllegalArgumentException for a malformed URL. That is outside the
			// try blocks, so it reaches the caller.
			URI uri = URI.create(uriStr);  
			result = this.makeServerGetRequest(uri);
		}
		return result;
	}
	
	/**
	 * Perform http request for retrieving lines passing on the specified stop
	 * @param stopCode: The stop code to be used
	 * @return ServerResult object containing the http result as Json string and the status code
	 */
	public ServerResult getRoutesForStop(String stopCode, boolean showAllLines){
		ServerResult result = null;
		if (mAccountName == null){
			result = new ServerResult(null, ServerResult.NO_ACCOUNT);
		}
		else{
			String uriStr = mApp.getStopTransitLinesRealTimeInfoUrl(stopCode, showAllLines);
			Log.d("server_notify", uriStr);
			URI uri = URI.create(uriStr);  
			result = this.makeServerGetRequest(uri);
		}
		return result;
	}
	
	/**
	 * Perform http request for retrieving journey to destination
	 * @param destination: journey destination
	 * @param coordinates: the destination coordinates
	 * @return ServerResult object containing the http result as Json string and the status code
	 */
	public ServerResult getJourneyToDestination(String destination, String coordinates){
		ServerResult result = null;
		if (mAccountName == null){
			result = new ServerResult(null, ServerResult.NO_ACCOUNT);
		}
		else{
			// The journey starts from the app's current location, not from a location passed in.
			String uriStr = mApp.getPlanJourneyToDestinationUrl(mApp.getCurrentLocation(), destination, coordinates);
			Log.d("server_notify", uriStr);
			URI uri = URI.create(uriStr);  
			result = this.makeServerGetRequest(uri);
		}
		return result;
	}
	
	/**
	 * Perform http request for retrieving location coordinates
	 * @param address: the name/address of the component
	 * @return ServerResult object containing the http result as Json string and the status code
	 */
	public ServerResult getLocationCoordinates(String address){
		ServerResult result = null;
		if (mAccountName == null){
			result = new ServerResult(null, ServerResult.NO_ACCOUNT);
		}
		else{
			String uriStr = mApp.getGetLocationCoordinatesURL(address);
			Log.d("server_notify", uriStr);
			URI uri = URI.create(uriStr);  
			result = this.makeServerGetRequest(uri);
		}
		return result;
	}
	
	/**
	 * Perform http request for retrieving transit stop list for the specified line
	 * @param lineId: the transit line id
	 * @param stopCode: the stop code
	 * @return ServerResult object containing the http result as Json string and the status code
	 */
	public ServerResult getTransitStopList(String lineId, String stopCode){
		ServerResult result = null;
		if (mAccountName == null){
			result = new ServerResult(null, ServerResult.NO_ACCOUNT);
		}
		else{
			String uriStr = mApp.getTransitStopListUrl(lineId, stopCode);
			Log.d("server_notify", uriStr);
			URI uri = URI.create(uriStr);  
			result = this.makeServerGetRequest(uri);
		}
		return result;
	}
	
	/**
	 * Perform http request for retrieving lines passing near user location
	 * @return ServerResult object containing the http result as Json string and the status code
	 */
	public ServerResult getTransitStopLines(){
		ServerResult result = null;
		if (mAccountName == null){
			result = new ServerResult(null, ServerResult.NO_ACCOUNT);
		}
		else{
			String uriStr = mApp.getTransitStopLinesUrl();
			Log.d("server_notify", uriStr);
			URI uri = URI.create(uriStr);  
			result = this.makeServerGetRequest(uri);
		}
		return result;
	}
	
	/**
	 * Perform http request for testing journey
	 * @param xml: the journey xml which is to be tested
	 * @return ServerResult object containing the http result as Json string and the status code
	 */
	public ServerResult testJourney(String xml){
		ServerResult result = null;
		if (mAccountName == null){
			result = new ServerResult(null, ServerResult.NO_ACCOUNT);
		}
		else{
			String uriStr = mApp.getTestJourneyUrl();
			Log.d("server_notify", uriStr);
			URI uri = URI.create(uriStr);  
			// This is the only request sent as a POST.
			result = this.makeServerPOSTRequest(uri, xml);
		}
		return result;
	}
	
	/**
	 * A null xml sends a POST with no body. A 200 reply is returned as DATA_OK, any other HTTP
	 * status is returned with its body, a failure with no response gives NO_RESPONSE, and a
	 * failure while setting up the request gives NO_SERVER.
	 */
	private ServerResult makeServerPOSTRequest(URI requestUri, String xml){
		ServerResult result = null;
		ServerResult localResult = null;
    	try{
    		localResult = null;
			Log.d("library_debug", requestUri.toString());
        	//request HTTP parameters
        	HttpParams httpParameters = new BasicHttpParams();
        	//Set the timeout in milliseconds until a connection is established
        	// The default value is zero, that means the timeout is not used.
        	HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT);
        	// Set the default socket timeout (SO_TIMEOUT) 
        	// in milliseconds which is the timeout for waiting for data.
        	HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);
        	HttpClient httpclient = new DefaultHttpClient(httpParameters);
        	HttpPost httpPost = new HttpPost(requestUri);
            if (xml != null){
            	List<NameValuePair> params = new ArrayList<NameValuePair>();
            	params.add(new BasicNameValuePair("XML", xml));
            	httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            }
                    
        	// Timeouts and an unknown host get exactly one retry on the same client, before the
        	// finally shuts it down. Other exceptions leave localResult null, which gives NO_RESPONSE.
        	try{
	            HttpResponse response = httpclient.execute(httpPost);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				// Always decoded as UTF-8, whatever charset the reply declares.
				String res = out.toString("UTF-8");
				localResult = new ServerResult(res, response.getStatusLine().getStatusCode());
        	}
        	catch(SocketTimeoutException ex){
        		// Preset to NO_SERVER, so a failed retry still reports a network failure.
        		localResult = new ServerResult(null, ServerResult.NO_SERVER);
        		localResult = retryPostRequest(httpclient, httpPost, localResult);
        	}
        	catch(ConnectTimeoutException ex){
        		localResult = new ServerResult(null, ServerResult.NO_SERVER);
        		localResult = retryPostRequest(httpclient, httpPost, localResult);
        	}
        	catch(UnknownHostException ex){
        		localResult = new ServerResult(null, ServerResult.NO_SERVER);
        		localResult = retryPostRequest(httpclient, httpPost, localResult);
        	}
        	catch(Exception ex){
        		ex.printStackTrace();
        	}
	        finally {
	        	//shutdown connection, release resources
	        	httpclient.getConnectionManager().shutdown();
	        }
	        if (localResult == null){
				result = new ServerResult(null, ServerResult.NO_RESPONSE);
			}
			else if (localResult.code != MovibilityProtocol.HTTP_STATUS_OK){
				result = localResult;
			}
			else{
				result = new ServerResult(localResult.result, ServerResult.DATA_OK);
			}
    	} 
    	catch (Exception e) {
    		// Reached only when setting up the client or request fails; the request's own errors
    		// are handled above.
    		Log.d("library_debug", "Not Online");
    		result = new ServerResult(null, ServerResult.NO_SERVER);
		}
    	return result;
	}
	
	//sends the POST request once more; keeps pFallback if this attempt fails too
	private ServerResult retryPostRequest(HttpClient httpclient, HttpPost httpPost, ServerResult pFallback){
		try{
			HttpResponse response = httpclient.execute(httpPost);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			response.getEntity().writeTo(out);
			String res = out.toString("UTF-8");
			return new ServerResult(res, response.getStatusLine().getStatusCode());
		}
		catch(Exception ex){
			ex.printStackTrace();
			return pFallback;
		}
	}
	
	private ServerResult makeServerGetRequest(URI requestUri){
		ServerResult result = null;
		ServerResult localResult = null;
    	try{
    		localResult = null;
			Log.d("library_debug", requestUri.toString());
        	//request HTTP parameters
        	HttpParams httpParameters = new BasicHttpParams();
        	//Set the timeout in milliseconds until a connection is established
        	// The default value is zero, that means the timeout is not used.
        	HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT);
        	// Set the default socket timeout (SO_TIMEOUT) 
        	// in milliseconds which is the timeout for waiting for data.
        	HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);
        	HttpClient httpclient = new DefaultHttpClient(httpParameters);
        	HttpGet httpget = new HttpGet(requestUri);
        	try{
	            HttpResponse response = httpclient.execute(httpget);
	            HttpEntity resEntity = response.getEntity();
	            // EntityUtils takes the charset from Content-Type and falls back to ISO-8859-1,
	            // whereas the POST path always decodes UTF-8.
	            localResult = new ServerResult(EntityUtils.toString(resEntity), response.getStatusLine().getStatusCode());
        	}
        	catch(SocketTimeoutException ex){
        		localResult = new ServerResult(null, ServerResult.NO_SERVER);
        		// Preset to NO_SERVER, so a failed retry still reports a network failure.
        		localResult = retryGetRequest(httpclient, httpget, localResult);
        	}
        	catch(ConnectTimeoutException ex){
        		localResult = new ServerResult(null, ServerResult.NO_SERVER);
        		localResult = retryGetRequest(httpclient, httpget, localResult);
        	}
        	catch(UnknownHostException ex){
        		localResult = new ServerResult(null, ServerResult.NO_SERVER);
        		localResult = retryGetRequest(httpclient, httpget, localResult);
        	}
        	catch(Exception ex){
        		ex.printStackTrace();
        	}
	        finally {
	        	//shutdown connection, release resources
	        	httpclient.getConnectionManager().shutdown();
	        }
	        if (localResult == null){
				result = new ServerResult(null, ServerResult.NO_RESPONSE);
			}
			else if (localResult.code != MovibilityProtocol.HTTP_STATUS_OK){
				
				result = localResult;
			}
			else{
				result = new ServerResult(localResult.result, ServerResult.DATA_OK);
			}
    	} 
    	catch (Exception e) {
    		Log.d("library_debug", "Not Online");
    		result = new ServerResult(null, ServerResult.NO_SERVER);
		}
    	return result;
	}
	
	//sends the GET request once more; keeps pFallback if this attempt fails too
	private ServerResult retryGetRequest(HttpClient httpclient, HttpGet httpget, ServerResult pFallback){
		try{
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity resEntity = response.getEntity();
			return new ServerResult(EntityUtils.toString(resEntity), response.getStatusLine().getStatusCode());
		}
		catch(Exception ex){
			ex.printStackTrace();
			return pFallback;
		}
	}
	
	/**
	 * Can be null; see the constructor.
	 */
	public String getDeviceId(){
		return mDeviceId;
	}
}
