/*
 * Holds the outcome of one HTTP exchange as a body string in result and a status in code. The URI
 * constructor leaves code at -1 until makeGetServerRequest or makePostXMLServerRequest runs; the
 * other constructor sets both fields directly. After a request, code is either DATA_OK with the
 * body in result, or an error code with result null. Callers such as the menu page test code
 * against DATA_OK before reading result.
 */
package com.ray.gps;

import android.util.Log;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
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

public class ServerResult {
	/**
	 * Both GET timeouts are in milliseconds: 100000 is 100 seconds.
	 */
	private static final int SOCKET_TIMEOUT = 100000;
	private static final int CONNECTION_TIMEOUT = 100000;
	private static final int HTTP_STATUS_OK = 200;
	public static final int NO_RESPONSE = 1;
	public static final int NO_SERVER = 2;
	public static final int NO_ACCOUNT = 3;
	public static final int GENERAL_ERROR = 4;
	public static final int DATA_OK = 0;
	public String result;
	public int code;
	private URI uri;
	
   
    public ServerResult (String result, int code) {
    	this.result = result;
    	this.code = code;
    }
   
   public ServerResult (URI uri) {
       result = null;
       // -1 marks a request not yet answered; makeGetServerRequest turns it into NO_RESPONSE if no
       // attempt sets a status.
       code = -1;
       this.uri = uri;
    }
   
   /**
    * Sends one GET to uri, retrying once after a socket timeout, connect timeout or unknown host,
    * then maps the HTTP status onto this class's codes.
    */
   public void makeGetServerRequest () {
       try {
    	   Log.d("library_debug",uri.toString());
	       HttpParams httpParameters = new BasicHttpParams();
	       // Set the timeout in milliseconds until a connection is established.
	       HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT);
	       // Set the default socket timeout (SO_TIMEOUT) 
	       // in milliseconds which is the timeout for waiting for data.
	       HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);
			
	       HttpClient httpclient = new DefaultHttpClient(httpParameters);
					
	       HttpGet httpget = new HttpGet(uri);
	       
	       try { 
	           HttpResponse response = httpclient.execute(httpget);
	           HttpEntity resEntity = response.getEntity();
	           result = EntityUtils.toString(resEntity);
	           code = response.getStatusLine().getStatusCode();   
	       } catch (SocketTimeoutException ste) {
	       	// code is set to NO_SERVER before the retry, so a retry that also fails ends as
	       	// NO_SERVER instead of NO_RESPONSE.
	       	result = null;
	       	code = NO_SERVER;
	           try { 
	               HttpResponse response = httpclient.execute(httpget);
	               HttpEntity resEntity = response.getEntity();
	               result = EntityUtils.toString(resEntity);
	               code = response.getStatusLine().getStatusCode();   
	           } catch (Exception e) {
	       	       e.printStackTrace();
	           }
	       } catch (ConnectTimeoutException cte) {
	       	result = null;
	       	code = NO_SERVER;
	           try { 
	               HttpResponse response = httpclient.execute(httpget);
	               HttpEntity resEntity = response.getEntity();
	               result = EntityUtils.toString(resEntity);
	               code = response.getStatusLine().getStatusCode();   
	           } catch (Exception e) {
	       	       e.printStackTrace();
	           }
	       } catch (UnknownHostException uhe) {
	       	result = null;
	       	code = NO_SERVER;
	           try { 
	               HttpResponse response = httpclient.execute(httpget);
	               HttpEntity resEntity = response.getEntity();
	               result = EntityUtils.toString(resEntity);
	               code = response.getStatusLine().getStatusCode();   
	           } catch (Exception e) {
	       	       e.printStackTrace();
	           }
	       } catch (Exception ste) {
	       	ste.printStackTrace();
	       }
	                
	       // Traces: no answer gives -1 then NO_RESPONSE; a 404 becomes NO_SERVER; a 200 becomes
	       // DATA_OK and keeps the body.
	       if(code == -1) {
	         	result = null;
	           	code = NO_RESPONSE;    	               		
	       } else if(code != HTTP_STATUS_OK) {
	   		// The server answered, but not with HTTP OK (200), so the data is
	   		// not used.
	   		result = null;
	   		code = NO_SERVER;
	       } else {
	       	code = DATA_OK;
	       }
       } catch (Exception t) {
       	Log.d("library_debug","Not Online");
       	result = null;
           code = NO_SERVER;
       }
   }
   
   /**
    * Posts the XML string as text/xml to uri with 20000 ms connect and read timeouts and reads the
    * whole reply; any Throwable gives NO_SERVER with a null result.
    */
   public void makePostXMLServerRequest (String xml) {
       try {
    	   URL url = uri.toURL();
    	   URLConnection con = url.openConnection();
    	   con.setDoInput(true);
    	   con.setDoOutput(true);
    	   con.setConnectTimeout(20000);
    	   con.setReadTimeout(20000);
    	   con.setUseCaches(false);
    	   con.setDefaultUseCaches(false);
    	   con.setRequestProperty("Content-Type", "text/xml");
    	   
    	   OutputStreamWriter dos = new OutputStreamWriter(con.getOutputStream());
    	   dos.write(xml);
    	   dos.flush();
    	   dos.close();
    	   
    	   InputStreamReader dis = new InputStreamReader(con.getInputStream());
    	   StringBuilder buf = new StringBuilder();
    	   // Reads in 2048-char chunks until read returns -1, appending only the num chars filled
    	   // each time.
    	   char[] cbuf = new char[2048];
    	   int num;
    	   while (-1 != (num=dis.read(cbuf)))
    	   {
    	       buf.append(cbuf, 0, num);
    	   }
    	   result = buf.toString();
    	   // Success here means the full reply was read without a throw.
    	   code = DATA_OK;
       } catch (Throwable t) {
    	   Log.d("library_debug","Not Online");
       	result = null;
           code = NO_SERVER;
       }
   }
}
