/*
 * Sends GET requests to a server address taken from SoltaLin, always passing the account e-mail
 * and the app's package name, and returns each outcome as a ServerResult of body plus code. The
 * account name is fixed at construction; when it is null, both public calls return code 3 without
 * any network call. Otherwise they build a query URL, and makeServerRequest runs it, blocking
 * until a reply or a timeout. Codes are 0 for HTTP 200, the server's own status for other replies,
 * 1 when no response was obtained, and 2 for connection failures.
 */
package com.ray.framework.v3.inapppurchase;

import android.content.Context;
import android.util.Log;

import com.soltalin.SoltaLin;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class InAppProtocol {

	private static final String TAG = "InAppProtocol";
	private static final int CONNECTION_TIMEOUT = 100000;
	private static final int SOCKET_TIMEOUT = 100000;
	private static final int HTTP_STATUS_OK = 200;
	
	private String mAccountName = null;
	private Context mContext = null;
	
	public InAppProtocol(Context pContext)
	{
		mContext = pContext;
		
		mAccountName = SoltaLin.getRayAccount(mContext);
		
	}
	
	public ServerResult getIsUserApprovedApp()
	{
		
		ServerResult isUserApprovedAppResult = null;
		
		if (mAccountName == null)
		{
			
			// 3: no account e-mail available
			isUserApprovedAppResult = new ServerResult(null, 3);
			
		}
		else
		{
			
			String uriStr = getIsUserApprovedAppUriStr();
			// URI.create runs outside makeServerRequest's try block, so a malformed address from
			// getRayServer throws to the caller instead of becoming code 2.
			URI uri = URI.create(uriStr);
			isUserApprovedAppResult = makeServerRequest(uri);
			
		}
		
		return isUserApprovedAppResult;
		
	}
	
	public ServerResult setApplicationPayloadOnServer(int pPurchaseType, String pPayload)
	{

		ServerResult setApplicationPayloadResult = null;
		
		if (mAccountName == null)
		{
			
			// 3: no account e-mail available
			setApplicationPayloadResult = new ServerResult(null, 3);
			
		}
		else
		{
			
			String uriStr = getSetPayloadUriStr(pPurchaseType, pPayload);
			
			System.out.println("uriStr=" + uriStr);
			
			URI uri = URI.create(uriStr);
			setApplicationPayloadResult = makeServerRequest(uri);
			
		}

		return setApplicationPayloadResult;

	}
	
	  /**
	   * 
	   * Gets a request to the server and tries to fetch reults.
	   * 
	   * @param pRequestUri
	   * @return The result sent by the server. If an error was encountered,
	   * the result field of ServerResult will be null.
	   */
	  private ServerResult makeServerRequest(URI pRequestUri) {

				ServerResult result = null;
				try
				{

					Log.d(TAG, pRequestUri.toString());
					HttpParams httpParameters = new BasicHttpParams();
					// Set the timeout in milliseconds until a connection is established.
					// The default value is zero, that means the timeout is not used. 
					int timeoutConnection = 100000;
					// Both timeouts are 100000 ms, or 100 seconds, per attempt; because failed
					// connections are retried once, a single call can wait through two full
					// timeouts.
					HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
					// Set the default socket timeout (SO_TIMEOUT) 
					// in milliseconds which is the timeout for waiting for data.
					int timeoutSocket = 100000;
					HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
					HttpClient httpclient = new DefaultHttpClient(httpParameters);
				    HttpGet httpget = new HttpGet(pRequestUri);
					// Execute HTTP GET Request, retrying once on connection errors
					try {
						HttpResponse response = httpclient.execute(httpget);
						HttpEntity resEntity = response.getEntity();
						// A reply with any status is kept with its body; the status is then mapped
						// after the try block.
						result = new ServerResult(EntityUtils.toString(resEntity),
								response.getStatusLine().getStatusCode());
					} catch (SocketTimeoutException ste) {
						// Code 2 is set before retrying, so it is what remains if the one retry
						// also fails. For example, a first attempt that times out followed by a
						// retry returning 200 with body "true" ends as ("true", 0), while a retry
						// returning 404 ends as (body, 404).
						result = new ServerResult(null, 2);
						try {
							HttpResponse response = httpclient.execute(httpget);
							HttpEntity resEntity = response.getEntity();
							result = new ServerResult(EntityUtils.toString(resEntity),
									response.getStatusLine().getStatusCode());
						} catch (Exception e) {
							e.printStackTrace();
						}

					} catch (ConnectTimeoutException cte) {
						result = new ServerResult(null, 2);
						try {
							HttpResponse response = httpclient.execute(httpget);
							HttpEntity resEntity = response.getEntity();
							result = new ServerResult(EntityUtils.toString(resEntity),
									response.getStatusLine().getStatusCode());
						} catch (Exception e) {
							e.printStackTrace();
						}

					} catch (UnknownHostException uhe) {
						result = new ServerResult(null, 2);
						try {
							HttpResponse response = httpclient.execute(httpget);
							HttpEntity resEntity = response.getEntity();
							result = new ServerResult(EntityUtils.toString(resEntity),
									response.getStatusLine().getStatusCode());
						} catch (Exception e) {
							e.printStackTrace();
						}

					} catch (Exception e) {
						// Any other failure leaves result null, which the check below turns into
						// code 1 with no retry.
						e.printStackTrace();
					}

					// Only HTTP 200 is turned into 0. Any other status, or the 2 from a failed
					// retry, passes through unchanged.
					if (null == result) {
						// 1: general failure
						result = new ServerResult(null, 1);
					} else if (result.code != HTTP_STATUS_OK) {
						// Keep the status code returned by the server
					} else {
						// Replace result with OK (0)
						ServerResult okResult = new ServerResult(result.result, 0);
						result = okResult;
					}
		}
		catch (Exception e)
		{

			// Reached for exceptions outside the inner request handling, such as while building
			// the client, and always reported as code 2.
			Log.d(TAG, "Not Online");
			// 2: connection failure
			result = new ServerResult(null, 2);

		}

		return result;

	  }

	private String getIsUserApprovedAppUriStr()
	{
	
		 String uriStr = SoltaLin.getRayServer(mContext);
	
		 uriStr += "/GetIsApplicationAllowedWSServlet";
	
		 uriStr += "?email=" + encodeParam(mAccountName);
	
		 // The package name is appended without encoding, unlike the e-mail and payload values.
		 uriStr += "&application_package=" + mContext.getPackageName();
	
		 return uriStr;
		
	}
	
	private String getSetPayloadUriStr(int pPurchaseType, String pPayload)
	{
	
		 String uriStr = SoltaLin.getRayServer(mContext);
	
		 uriStr += "/SetInApplicationPurchasePayloadWSServlet";
	
		 uriStr += "?email=" + encodeParam(mAccountName);
	
		 uriStr += "&application_package=" + mContext.getPackageName();
	
		 uriStr += "&purchase_type=" + pPurchaseType;
	
		 uriStr += "&payload=" + encodeParam(pPayload);
	
		 return uriStr;
		
	}

	// URL-encodes a query parameter value; null is appended as "null".
	private static String encodeParam(String pValue)
	{
		if (pValue == null)
		{
			return "null";
		}
		try
		{
			// Uses form encoding, so a space becomes "+" and "@" in an e-mail becomes "%40".
			return URLEncoder.encode(pValue, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return pValue;
		}
	}
}
