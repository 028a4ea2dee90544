/*
 * Runs one HTTP request for the URL given to execute on a worker thread, then hands a string to
 * the HttpResponseHandler on the main thread. A GET is sent unless an XML string was set first,
 * which makes it a form POST. JSON or untyped bodies come back as text, while zip and MP3 bodies
 * are saved to files and their path is returned. Failures are logged, announced by speech and
 * reported as null.
 */
package com.ray.gps.movibility.network;

import android.content.Context;
import android.os.AsyncTask;

import com.ray.gps.movibility.handlers.FileHandler;
import com.ray.gps.movibility.handlers.interfaces.HttpResponseHandler;
import com.ray.gps.movibility.utils.Logger;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechToken;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

//this class treats the HTTP response and frees main thread from the blocking network activities
public class HttpManager extends AsyncTask<String, String, String>{
	HttpResponseHandler mHandler;
	Context mContext;
	/**
	 * When non-null, this text is sent as the single form field XML of a POST; null means a GET.
	 */
	String mXmlString;
	public HttpManager(HttpResponseHandler handler, Context pContext) {
		super();
		mHandler = handler;
		mContext = pContext;
		mXmlString = null;
	}
	
	/**
	 * Must be called before execute, because doInBackground reads the field once it starts on the
	 * worker thread.
	 */
	public void setXmlString(String pXmlString){
		mXmlString = pXmlString;
	}
	
	@Override
	protected String doInBackground(String... uri) {
    	
    	// Only uri[0] is used, so any further URLs passed to execute are ignored.
    	java.util.logging.Logger.getLogger(Logger.TAG).log(Level.INFO, uri[0]);
		HttpClient httpclient = new DefaultHttpClient();
		String responseString[] = new String[1];
		try {
			HttpResponse response;
			System.out.println("url="+uri[0]);
			if (mXmlString == null){
				HttpGet httpGet = new HttpGet(uri[0]);
				response = httpclient.execute(httpGet);
			}
			else{
				HttpPost httpPost = new HttpPost(uri[0]);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
		        params.add(new BasicNameValuePair("XML", mXmlString));
		        httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		        response = httpclient.execute(httpPost);
			}
			
			StatusLine statusLine = response.getStatusLine();
			if(statusLine.getStatusCode() == HttpStatus.SC_OK){
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				// The first Content-Type header decides the handling. No header at all, or one
				// containing text/json or application/json, gives the body as UTF-8 text; for
				// example, application/json; charset=utf-8 matches through contains.
				if ((response.getHeaders("Content-Type").length == 0 || 
					((response.getHeaders("Content-Type")[0].getValue().contains("text/json")) ||
					 (response.getHeaders("Content-Type")[0].getValue().contains("application/json"))))){
					responseString[0] = out.toString("UTF-8");
				}
				else if ((response.getHeaders("Content-Type").length != 0 && 
					(response.getHeaders("Content-Type")[0].getValue().contains("application/zip")))){
					// Every zip download is written to the same fixed file and replaces the
					// previous one, and the path is returned instead of the content.
					OutputStream Zipfile = new FileOutputStream("mnt/sdcard/movibilityzip.zip");
					out.writeTo(Zipfile);
					responseString[0] = "mnt/sdcard/movibilityzip.zip";
				}
				else if ((response.getHeaders("Content-Type").length != 0 && 
						(response.getHeaders("Content-Type")[0].getValue().contains("audio/mpeg")))){
					//create file .mp3, and write to it voice data, return file name
					String soundFileName = UUID.randomUUID().toString() +".mp3";
					// A random UUID name gives each MP3 download its own file, and the handler
					// receives that path.
					OutputStream SoundFile = new FileOutputStream("mnt/sdcard/"+soundFileName);
					out.writeTo(SoundFile);
					responseString[0] = "mnt/sdcard/"+soundFileName;
				}
			} else{
				//Closes the connection.
				response.getEntity().getContent().close();
				// Any non-200 status, such as 404, becomes an exception so the catch below treats
				// it like a network failure, with the reason phrase as its message.
				throw new IOException(statusLine.getReasonPhrase());
			}
		} 
		catch (Exception e) {
					// Saving the stack trace to a file is best-effort; if that fails, both errors
					// are only printed and the failure handling goes on.
					try{
						String errorStr = FileHandler.getStackTrace(e);
						FileHandler.writeStringToFile(mContext, errorStr);
					}catch(Exception err){
						e.printStackTrace();
						err.printStackTrace();
					}
					e.printStackTrace();
					RaySpeechProperties rsp = new RaySpeechProperties();
					SoltaLin.OnSpeechCompleteListener scl = new SoltaLin.OnSpeechCompleteListener(){
					@Override
					public void onSpeechComplete() {
						}
					};
					rsp.setOnSpeechCompleteListener(scl);
					// Speaks the internet-error status to the user, from the worker thread.
					SoltaLin.getSystem(mContext).speak(RaySpeechToken.Status.INTERNET_ERROR);
					e.printStackTrace();
			return null;
		}
		finally{
            if(httpclient != null){
                // Runs on every path, including the early return in the catch, and releases the
                // client's connections.
                httpclient.getConnectionManager().shutdown();
            }
		}
		// This is still null when a 200 reply has a Content-Type that no branch matches, such as
		// text/html, so the handler gets the same null as for a failure.
		return responseString[0];
	}
	@Override
	public void onPostExecute(String result) {
		if (result != null)
			result = result.replaceAll("\uFEFF", "");
		// Runs on the main thread and is called even with null, so handlers must accept null.
		mHandler.handleHttpResponse(result);
	}

}
