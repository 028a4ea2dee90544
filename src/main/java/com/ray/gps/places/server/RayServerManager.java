/*
 * Talks to a remote place-and-recording service over HTTP for places, audio review records and the
 * audio files stored with them. Places and reviews are created through JSON POSTs whose response
 * body is read back as the new id. That id then becomes the local file name that a recording is
 * renamed to before the file is uploaded as multipart data. Searches, record lookups and downloads
 * use GET requests through HttpURLConnection, and their JSON array responses are parsed into
 * RayPlace objects or lists of id strings. Every network method catches its own exceptions and
 * reports failure as null, an empty string or only a log line, so callers must check return values
 * instead of expecting exceptions.
 */
package com.ray.gps.places.server;

import android.util.Log;

import com.ray.gps.GPSApplication;
import com.ray.gps.places.placesmanager.RayPlace;
import com.ray.gps.places.placesmanager.RayPlacesList;
import com.ray.gps.places.utilities.RayPlacesUtils;
import com.ray.gps.places.utilities.ReviewUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state besides constants, so each call builds its own HttpClient or connection and calls
 * can run independently of each other.
 */
public class RayServerManager {
	private static final String LOG_TAG = "SERVER_MANAGER";
	
	/**
	 * Used as the uid of shared places: new public places are stored under it, and radius searches
	 * query it alongside the user's own uid.
	 */
	public static final String PUBLIC_RAY_ID = "public_ray";
	
	/**
	 * Each base URL already carries a "?query=" string, so callers append extra parameters with
	 * "&", and every URL passes through GPSApplication.getServerUrl before a request is made.
	 */
	private static final String SEARCH_PLACES_URL = "http://api.venue-notes.example/rayplaces?query=search_places";
	private static final String ADD_NEW_PLACE_URL = "http://api.venue-notes.example/rayplaces?query=add_place";
	private static final String UPDATE_PLACE_PHONE_URL = "http://api.venue-notes.example/rayplaces?query=update&target=phone";
	private static final String REMOVE_PLACE_URL = "http://api.venue-notes.example/rayplaces?query=remove_place";
	private static final String GET_RECORDS_BY_PLACE_URL = "http://api.venue-notes.example/rayplaces?query=get_records_by_place";
	private static final String ADD_RECORD_TO_DB_URL = "http://api.venue-notes.example/rayplaces?query=add_record";
	private static final String REMOVE_RECORD_FROM_DB_URL = "http://api.venue-notes.example/rayplaces?query=remove_record";
	private static final String UPLOAD_RECORD_FILE_URL = "http://api.venue-notes.example/record_file_manager?query=upload";
	private static final String DOWNLOAD_RECORD_FILE_URL = "http://api.venue-notes.example/record_file_manager?query=download";
	private static final String DELETE_RECORD_FILE_URL = "http://api.venue-notes.example/record_file_manager?query=delete";

	/**
	 * The place must be created first because its returned id names the place-name file and is the
	 * place_id the audio review is attached to; upload results are only logged, and nothing is
	 * returned to the caller.
	 */
	public void addNewPlaceToServer(RayPlace newPlace, String recordDir, String iniPlaceNamePath, String iniAudioReviewPath) {
		
		// A null id means the POST failed or returned no body, and then no file is renamed or
		// uploaded and no review is created.
		String placeId = addNewPlaceToDB(newPlace);
		
		Log.i(LOG_TAG, "iniPlaceName: " + iniPlaceNamePath + " iniAudioReview: " + iniAudioReviewPath);
		
		// The place-name recording is renamed to the local path built from the new place id, so
		// the uploaded file carries the server id as its name.
		if (placeId != null ) {
			File oldPlaceNameFile = new File(iniPlaceNamePath);
			File newPlaceNameFile = new File(ReviewUtils.getLocalPath(placeId));
			
			// The id is checked before use because it comes straight from a response body and
			// becomes part of a local path; a missing source file just skips the upload.
			if (isPlainFileName(placeId) && oldPlaceNameFile.exists()) {
				oldPlaceNameFile.renameTo(newPlaceNameFile);
				Log.i(LOG_TAG, "Uploading: " + newPlaceNameFile.getAbsolutePath());
				String serverFileName = UploadNewFile(newPlaceNameFile.getAbsolutePath());
				Log.i(LOG_TAG, "PlaceName upload result: " + serverFileName);
			}
			
			//Upload audio review
			String audioReviewId = addNewAudioReviewToDB(newPlace.uid, newPlace.created_by, placeId);
			
			// A null or empty review id, or one containing a path separator, skips the rename and
			// upload of the review file entirely.
			if (isPlainFileName(audioReviewId)) {
				File oldAudioReviewFile = new File(iniAudioReviewPath);
				File newAudioReviewFile = new File(ReviewUtils.getLocalPath(audioReviewId));
				
				if (oldAudioReviewFile.exists()) {
					oldAudioReviewFile.renameTo(newAudioReviewFile);
					Log.i(LOG_TAG, "Uploading: " + newAudioReviewFile.getAbsolutePath());
					String serverAudioReviewName = UploadNewFile(newAudioReviewFile.getAbsolutePath());
					
					// The upload response is passed on to RayPlacesUtils, whose result is only
					// logged here.
					String rawAudioReviewId = RayPlacesUtils.getIdFromRecordingFile(serverAudioReviewName);
					Log.i(LOG_TAG, "AudioReview upload result: " + rawAudioReviewId);				
				}
			}
			
		}
		
	}
	
	/**
	 * Sends a personal place with empty id, google_id, google_ref and foursquare_id fields and
	 * returns the full response body as the new place id, or null if any step throws or the
	 * response stream is null.
	 */
	public String addNewPlaceToDB(RayPlace newPlace) {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(GPSApplication.getServerUrl(ADD_NEW_PLACE_URL));
			
			JSONObject json = new JSONObject();
			// JSONObject.accumulate on a fresh object behaves like put, since each key is added
			// once.
			json.accumulate("id", "");
			json.accumulate("uid", newPlace.uid);
			json.accumulate("created_by", newPlace.created_by);
			json.accumulate("google_id", "");
			json.accumulate("google_ref", "");
			json.accumulate("foursquare_id", "");
			json.accumulate("categories", newPlace.getCategoriesAsJSONArr());
			json.accumulate("lat", newPlace.lat);
			json.accumulate("lng", newPlace.lng);
			json.accumulate("name", newPlace.name);
			json.accumulate("phone", newPlace.phone);
			json.accumulate("address", newPlace.formatted_address);
			json.accumulate("is_public", newPlace.isPublic);
			json.accumulate("access_info", newPlace.getAccessInfoAsJSONArr());
			json.accumulate("customized_access_info", newPlace.getCustomizedAccessInfoAsJSONArr());
			                      
			// The body is sent as UTF-8 JSON with matching Accept and Content-type headers.
			String fullJSON = json.toString();
			
			Log.i(LOG_TAG, "ADD PLACE URI: " + httpPost.getURI());
			Log.i(LOG_TAG, "ADD PERSONAL PLACE JSON: " + fullJSON);
			
			StringEntity se = new StringEntity(fullJSON, "UTF-8");
			httpPost.setEntity(se);
			httpPost.addHeader("Accept", "application/json");
		    httpPost.addHeader("Content-type", "application/json");
		    
		    HttpResponse httpResponse = httpclient.execute(httpPost);
		    Log.i(LOG_TAG, "Response Content: " + httpResponse.toString());
		    
		    // receive response as inputStream
		    InputStream inputStream = httpResponse.getEntity().getContent();
		    
		    // convert inputstream to string
		    if (inputStream != null) {
		    	// The response body is used as the id without parsing, so any text the server
		    	// returns, error text included, reaches the caller as the id.
		    	String placeId = convertInputStreamToString(inputStream);
		    	Log.i(LOG_TAG, "ADD PERSONAL PLACE RESULT: " + placeId);
		    	return placeId;
		    }
		} catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns the id that RayPlacesUtils extracts from the upload response, or null when no usable
	 * review id came back or the recording at oldRecordPath does not exist.
	 */
	public String addAudioReviewToExistingPlace(RayPlace curPlace, String created_by, 
			String recordDir, String oldRecordPath){
		//Upload a new audio review and add a new placeid to DB if necessary (curPlace not exists in DB)
		String audioReviewId = "";
		// An empty place id marks a place that is not yet in the database, such as one from an
		// outside search result, so it must be created before a review can point at it.
		if (!curPlace.id.equals("")) {
			audioReviewId = addNewAudioReviewToDB(curPlace.uid, created_by, curPlace.id);	
		}
		else {
			//New place, added as public with the uid "public_ray"
			String newPlaceId = "";
			// Unlike addNewPlaceToDB, this request copies the outside google and foursquare
			// identifiers and always stores the place as public under PUBLIC_RAY_ID, whatever the
			// place's own uid is.
			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(GPSApplication.getServerUrl(ADD_NEW_PLACE_URL));
				
				JSONObject json = new JSONObject();
				json.accumulate("uid", PUBLIC_RAY_ID);
				json.accumulate("created_by", curPlace.created_by);
				json.accumulate("google_id", curPlace.google_place_id);
				json.accumulate("google_ref", curPlace.google_place_ref);
				json.accumulate("foursquare_id", curPlace.foursquare_place_id);
				json.accumulate("categories", curPlace.getCategoriesAsJSONArr());
				json.accumulate("lat", curPlace.lat);
				json.accumulate("lng", curPlace.lng);
				json.accumulate("name", curPlace.name);
				json.accumulate("phone", curPlace.phone);
				json.accumulate("address", curPlace.formatted_address);
				json.accumulate("is_public", true);
				json.accumulate("access_info", curPlace.getAccessInfoAsJSONArr());
				json.accumulate("customized_access_info", curPlace.getCustomizedAccessInfoAsJSONArr());
				                      
				String fullJSON = json.toString();
				
				Log.i(LOG_TAG, "UPDATE PLACE URI: " + httpPost.getURI());
				Log.i(LOG_TAG, "UPDATE PLACE JSON: " + fullJSON);
				
				StringEntity se = new StringEntity(fullJSON, "UTF-8");
				httpPost.setEntity(se);
				httpPost.addHeader("Accept", "application/json");
			    httpPost.addHeader("Content-type", "application/json");
			    
			    HttpResponse httpResponse = httpclient.execute(httpPost);
			    Log.i(LOG_TAG, "Response Content: " + httpResponse.toString());
			    
			    // receive response as inputStream
			    InputStream inputStream = httpResponse.getEntity().getContent();
			    
			    // convert inputstream to string
			    if (inputStream != null) {
			    	// newPlaceId stays "" if the response stream is null, and the review request
			    	// below is still sent with that value.
			    	newPlaceId = convertInputStreamToString(inputStream);
			    	Log.i(LOG_TAG, "UPDATE PLACE RESULT: " + newPlaceId);
			    }
			    
			    //Add the review to the new place
			    audioReviewId = addNewAudioReviewToDB(PUBLIC_RAY_ID, created_by, newPlaceId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Both branches meet here, so an exception in the new-place branch leaves audioReviewId as
		// "" and the method returns null without touching the file.
		if (isPlainFileName(audioReviewId)) {
			File oldAudioReviewFile = new File(oldRecordPath);
			File newAudioReviewFile = new File(ReviewUtils.getLocalPath(audioReviewId));
			
			if (oldAudioReviewFile.exists()) {
				oldAudioReviewFile.renameTo(newAudioReviewFile);
				Log.i(LOG_TAG, "Uploading: " + newAudioReviewFile.getAbsolutePath());
				String serverAudioReviewName = UploadNewFile(newAudioReviewFile.getAbsolutePath());
				
				// Only this path returns a non-null value, after the rename and upload have both
				// been attempted.
				String rawAudioReviewId = RayPlacesUtils.getIdFromRecordingFile(serverAudioReviewName);
				Log.i(LOG_TAG, "AudioReview upload result: " + rawAudioReviewId);
				return rawAudioReviewId;
			}
		}
		return null;
	}
	
	/**
	 * Runs two searches with the same center and radius, one for the user's own places and one for
	 * public places, and merges them with personal places first.
	 */
	public RayPlacesList radiusSearchUserPlaces(double lat, double lng, double rad, String uid) {
		RayPlacesList unClassifiedPlaces = searchNearbyUserPlaces(lat, lng, rad, uid);
		RayPlacesList classifiedPlaces = searchNearbyUserPlaces(lat, lng, rad, PUBLIC_RAY_ID);
		
		// A failed search yields null and is skipped by the merge, so two personal and three
		// public hits give five places, while one failed search still leaves the other's places;
		// identical places are not removed.
		RayPlacesList result = combineUserPlacesList(unClassifiedPlaces, classifiedPlaces);
		Log.i(LOG_TAG, "Search result: " + result.toString());
		return result;
	}
	
	/**
	 * Returns null when the request, the JSON parsing or the conversion to places fails, and the
	 * error is only logged.
	 */
	private RayPlacesList searchNearbyUserPlaces(double lat, double lng, double rad, String uId) {
		RayPlacesList rayPlacesList = null;
		try {
			// The numbers and uid are appended as plain string concatenation, e.g. lat 1.5 and rad
			// 200.0 give "&lat=1.5" and "&rad=200.0".
			String rayPlacesSearchUrl = SEARCH_PLACES_URL + "&lat=" + lat + "&lng=" + lng 
					+ "&rad=" + rad + "&uid=" + uId;
			URL rayPlacesUrl = new URL(GPSApplication.getServerUrl(rayPlacesSearchUrl));
			Log.e(LOG_TAG, "SearchPlaces Url: " + rayPlacesSearchUrl);
			HttpURLConnection connection = (HttpURLConnection) rayPlacesUrl.openConnection();
			connection.setRequestMethod("GET");
			JSONArray jsonArray = getJSONArrayResponse(connection);
			// The parsed array is turned back into a string because readUserPlacesFromJSONArray
			// takes text and parses it again.
			rayPlacesList = readUserPlacesFromJSONArray(jsonArray.toString(), uId);
		} catch (Exception e) {
			Log.e(LOG_TAG, "GetUrl: " + e.getMessage());
		}
		
		return rayPlacesList;
	}
	
	/**
	 * Deletes the place record first, then looks up the place's recordings and removes each
	 * recording's database entry and its server file; the response bodies are only logged.
	 */
	public void removePlaceFromDB(String placeId, String collId) {
		try {
			String result = "";
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(GPSApplication.getServerUrl(REMOVE_PLACE_URL));
			
			JSONObject json = new JSONObject();
			json.accumulate("place_id", placeId);
			json.accumulate("coll_id", collId);
			
			String fullJSON = json.toString();
			
			Log.i(LOG_TAG, "REMOVE PLACE URI: " + httpPost.getURI());
			Log.i(LOG_TAG, "REMOVE PLACE JSON: " + fullJSON);
			
			StringEntity se = new StringEntity(fullJSON, "UTF-8");
			httpPost.setEntity(se);
			httpPost.addHeader("Accept", "application/json");
		    httpPost.addHeader("Content-type", "application/json");
			
		    HttpResponse httpResponse = httpclient.execute(httpPost);
		    Log.i(LOG_TAG, "Response Content: " + httpResponse.toString());
		    // receive response as inputStream
		    InputStream inputStream = httpResponse.getEntity().getContent();
		    
		    // convert inputstream to string
		    if (inputStream != null)
		    	result = convertInputStreamToString(inputStream);
			
		    Log.i(LOG_TAG, "REMOVE PLACE RESULT: " + httpResponse.getStatusLine());
			Log.i(LOG_TAG, "REMOVE PLACE RESULT: " + result);
			
			// The lookup runs after the place is removed, so it depends on the server still
			// returning records for a deleted place id; if the lookup returns null, the loop
			// throws and the catch below ends the whole cleanup.
			ArrayList<String> recordList = getRecordingsIdByPlaceId(placeId);
			for (int i = 0; i < recordList.size(); i++) {
				String recordId = recordList.get(i);
				removeRecordFromDB(recordId);
				// Server recording files are named by record id plus ".amr", the same name
				// downloadRecordFile requests.
				deleteRecordFile(recordId + ".amr");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//Get recordings by place id
	public ArrayList<String> getRecordingsIdByPlaceId(String placeId){
		// Returns the "$oid" strings of the "_id" objects in the response, an empty list when the
		// array is empty, or null when the request or the parsing fails.
		try {
			String url = GET_RECORDS_BY_PLACE_URL + "&place_id=" + placeId;
			URL urlObj = new URL(GPSApplication.getServerUrl(url));
			Log.i(LOG_TAG, "GetRecordsByPlace Url: " + url);
			HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
			connection.setRequestMethod("GET");
			JSONArray jsonArray = getJSONArrayResponse(connection);
			
			Log.i(LOG_TAG, "Records returned: " + jsonArray.toString());
			
			ArrayList<String> recordings = getRecordingsIdFromJSONArray(jsonArray.toString());
			    
		    for (int i = 0; i < recordings.size(); i++) {
		    	Log.i(LOG_TAG, "Raw Recording ID: " + recordings.get(i));
		    }
		    
	    	return recordings;
		}
		catch (Exception e) {
			Log.e(LOG_TAG, "GetUrl: " + e.getMessage());
		}
	
		return null;
	}
	
	//Add a new recording to DB
	public String addNewAudioReviewToDB(String userId, String created_by, String placeId) {
		// Creates a review record linking a user, a creator and a place, and returns the raw
		// response body as the new review id, or null on failure.
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(GPSApplication.getServerUrl(ADD_RECORD_TO_DB_URL));
			
			JSONObject json = new JSONObject();
			json.accumulate("place_id", placeId);
			json.accumulate("created_by", created_by);
			json.accumulate("user_id", userId);
			
			String fullJSON = json.toString();
			
			Log.i(LOG_TAG, "ADD RECORDING JSON: " + fullJSON);
			
			StringEntity se = new StringEntity(fullJSON, "UTF-8");
			httpPost.setEntity(se);
			httpPost.addHeader("Accept", "application/json");
		    httpPost.addHeader("Content-type", "application/json");
		    
		    // Reading the entity for the log is possible because a StringEntity can be read more
		    // than once, so the request body is still sent intact afterwards.
		    Log.i(LOG_TAG, "httpPost: " + EntityUtils.toString(httpPost.getEntity()));
			
			HttpResponse httpResponse = httpclient.execute(httpPost);
			
			InputStream inputStream = httpResponse.getEntity().getContent(); 
			if (inputStream != null) {
				String audioReviewId = convertInputStreamToString(inputStream);
			    Log.i(LOG_TAG, "ADD RECORDING RESULT: " + audioReviewId);
			    return audioReviewId;
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	//Warning: doesn't remove record file from server's file system
	public void removeRecordFromDB(String recordId) {
		// The result string is filled only for logging, and failures never reach the caller.
		String result = "";
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(GPSApplication.getServerUrl(REMOVE_RECORD_FROM_DB_URL));
			
			JSONObject json = new JSONObject();
			json.accumulate("record_id", recordId);
			
			String fullJSON = json.toString();
			
			Log.i(LOG_TAG, "REMOVE RECORD URI: " + httpPost.getURI());
			Log.i(LOG_TAG, "REMOVE RECORD JSON: " + fullJSON);
			
			StringEntity se = new StringEntity(fullJSON, "UTF-8");
			httpPost.setEntity(se);
			httpPost.addHeader("Accept", "application/json");
		    httpPost.addHeader("Content-type", "application/json");
			
		    HttpResponse httpResponse = httpclient.execute(httpPost);
		    Log.i(LOG_TAG, "Response Content: " + httpResponse.toString());
		    // receive response as inputStream
		    InputStream inputStream = httpResponse.getEntity().getContent();
		    
		    // convert inputstream to string
		    if (inputStream != null)
		    	result = convertInputStreamToString(inputStream);
			
		    Log.i(LOG_TAG, "REMOVE RECORD RESULT: " + httpResponse.getStatusLine());
			Log.i(LOG_TAG, "REMOVE RECORD RESULT: " + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks the server to delete a stored file by its name, which callers build as the record id
	 * plus ".amr"; the outcome is only logged.
	 */
	public void deleteRecordFile(String fileName) {
		String result = "";
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(GPSApplication.getServerUrl(DELETE_RECORD_FILE_URL));
			
			JSONObject json = new JSONObject();
			json.accumulate("file_name", fileName);
			
			String fullJSON = json.toString();
			
			Log.i(LOG_TAG, "DELETE RECORD FILE URI: " + httpPost.getURI());
			Log.i(LOG_TAG, "DELETE RECORD FILE JSON: " + fullJSON);
			
			StringEntity se = new StringEntity(fullJSON, "UTF-8");
			httpPost.setEntity(se);
			httpPost.addHeader("Accept", "application/json");
		    httpPost.addHeader("Content-type", "application/json");
			
		    HttpResponse httpResponse = httpclient.execute(httpPost);
		    Log.i(LOG_TAG, "Response Content: " + httpResponse.toString());
		    // receive response as inputStream
		    InputStream inputStream = httpResponse.getEntity().getContent();
		    
		    // convert inputstream to string
		    if (inputStream != null)
		    	result = convertInputStreamToString(inputStream);
			
		    Log.i(LOG_TAG, "DELETE RECORD FILE RESULT: " + httpResponse.getStatusLine());
			Log.i(LOG_TAG, "DELETE RECORD FILE RESULT: " + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts the file as a multipart part named "file" and returns the response body, or "" rather
	 * than null when the request fails, so callers must handle an empty string.
	 */
	public String UploadNewFile(String filePath) {
		String serverFile = "";
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(GPSApplication.getServerUrl(UPLOAD_RECORD_FILE_URL));
			
			MultipartEntityBuilder meBuilder = MultipartEntityBuilder.create();
			// Browser-compatible mode writes the part headers the way an HTML form upload does.
			meBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			
			File file = new File(filePath);
			FileBody fb = new FileBody(file);
			
			Log.i(LOG_TAG, "Entity - file: " + fb.getFilename());
			meBuilder.addPart("file", fb);
			
			HttpEntity newEntity = meBuilder.build();
			httpPost.setEntity(newEntity);
			
			HttpResponse httpResponse = httpclient.execute(httpPost);
			
			InputStream inputStream = httpResponse.getEntity().getContent(); 
			if (inputStream != null) {
				serverFile = convertInputStreamToString(inputStream);
			    Log.i(LOG_TAG, "UPLOAD FILE RESULT: " + serverFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serverFile;
	}

	/**
	 * Returns the local path plus its size in whole kilobytes, e.g. a 5000-byte file gives "...
	 * size: 4" by integer division, or null for an unusable id or any failure.
	 */
	public String downloadRecordFile(String audioId) {
		try {
			// The id becomes part of a local file name, so anything with separators, ".", "..", a
			// NUL or no text at all is refused before any file or request is made.
			if (!isPlainFileName(audioId)) {
				return null;
			}
			String fileName = audioId + ".amr";
			File downloadedFile = new File(ReviewUtils.getRecordingDir() + "/" + fileName);
			
			// An existing local file is treated as already downloaded and returned without
			// contacting the server.
			if (!downloadedFile.exists()) {
				String url = DOWNLOAD_RECORD_FILE_URL + "&file_name=" + fileName;
				URL fileUrl = new URL(GPSApplication.getServerUrl(url));
				Log.i(LOG_TAG, "downloadRecordFile URL: " + url);
				HttpURLConnection connection = (HttpURLConnection) fileUrl.openConnection();
				connection.setRequestMethod("GET");
				
				InputStream input = new BufferedInputStream(connection.getInputStream(), 8192);
				OutputStream output = new FileOutputStream(downloadedFile.getAbsolutePath());
				
				byte[] data = new byte[1024];
				
				int count;
				// The flag is set only after the whole stream has been copied and flushed, so a
				// read or write failure deletes the partial file and the next call downloads it
				// again instead of returning a truncated one.
				boolean complete = false;
				try {
					while ((count = input.read(data)) != -1) {
	                    output.write(data, 0, count);
	                }
					
					output.flush();
					complete = true;
				} finally {
					output.close();
					input.close();
					if (!complete) {
						downloadedFile.delete();
					}
				}
			}
			
			return downloadedFile.getAbsolutePath() + " size: " + downloadedFile.length() / 1024;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Joins the response lines without separators and parses the result as one JSON array; an IO
	 * error or a body that is not an array throws to the caller.
	 */
	public JSONArray getJSONArrayResponse(HttpURLConnection connection) throws Exception {
		StringBuilder response = new StringBuilder();
		BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"), 8);
		String strLine = null;
		while ((strLine = br.readLine()) != null) {
			response.append(strLine);
		}
		
		return new JSONArray(response.toString());
	}
	
	/**
	 * Accepts only a non-empty name that is not "." or "..", and that holds no '/', '\\' or NUL,
	 * so it stays a single entry inside the directory it is joined to.
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
	}
	
	// convert inputstream to string
	private static String convertInputStreamToString(InputStream inputStream) throws IOException {
		// Lines are joined with their line breaks dropped, so "ab\ncd" becomes "abcd", and the
		// stream is closed once the end is reached.
		BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream, "UTF-8"), 8);
		String line = "";
		String result = "";
		while ((line = bufferedReader.readLine()) != null)
			result += line; 
		inputStream.close();
		return result;
	}
	
	/**
	 * Every key is read with a getter that throws when the key is missing, so one incomplete
	 * object makes the whole result null instead of a shorter list.
	 */
	private RayPlacesList readUserPlacesFromJSONArray(String arrStr, String uid) {
		RayPlacesList userPlacesList = new RayPlacesList();
		try {
			if (arrStr != null) {
				JSONArray arr = new JSONArray(arrStr);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					RayPlace place = new RayPlace();
					// The uid comes from the searched uid, not from the JSON, so places found
					// through the public search get PUBLIC_RAY_ID.
					place.uid = uid;
					place.created_by = obj.getString("created_by");
					// The place id is read from the "$oid" string nested inside the "_id" object.
					place.id = obj.getJSONObject("_id").getString("$oid");
					place.name = obj.getString("name");
					place.google_place_id = obj.getString("google_id");
					place.google_place_ref = obj.getString("google_ref");
					place.foursquare_place_id = obj.getString("foursquare_id");
					place.lat = obj.getDouble("lat");
					place.lng = obj.getDouble("lng");
					place.phone = obj.getString("phone");
					place.formatted_address = obj.getString("address");
					place.setCategoriesFromJSONArr(obj.getJSONArray("categories"));
					
					place.isPublic = obj.getBoolean("is_public");
					place.setAccessInfoFromJSONArr(obj.getJSONArray("access_info"));
					Log.i(LOG_TAG, "Access Info: " + obj.getJSONArray("access_info"));
					place.setCustomizedAccessInfoFromJSONArr(obj.getJSONArray("customized_access_info"));
					Log.i(LOG_TAG, "Customized Access Info: " + obj.getJSONArray("customized_access_info"));
					
					userPlacesList.places.add(place);
				}
				return userPlacesList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns the record ids in response order, or null if any element lacks an "_id" object with
	 * an "$oid" string.
	 */
	private ArrayList<String> getRecordingsIdFromJSONArray(String arrStr) {
		ArrayList<String> recordingList = new ArrayList<String>();
		try {
			JSONArray arr = new JSONArray(arrStr);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				String recordId = obj.getJSONObject("_id").getString("$oid");
				recordingList.add(recordId);
			}
			return recordingList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Copies the place references into a new list, first pl1 then pl2, and treats a null list or a
	 * null places field as empty, so the result is never null.
	 */
	private RayPlacesList combineUserPlacesList(RayPlacesList pl1, RayPlacesList pl2) {
		RayPlacesList result = new RayPlacesList();
		if (pl1 != null && pl1.places != null) {
			for (int i = 0; i < pl1.places.size(); i++) {
				result.places.add(pl1.places.get(i));
				Log.i(LOG_TAG, "UserPlace: " + pl1.places.get(i).toString());
			}
		}
		if (pl2 != null && pl2.places != null) {
			for (int i = 0; i < pl2.places.size(); i++) {
				result.places.add(pl2.places.get(i));
				Log.i(LOG_TAG, "UserPlace: " + pl2.places.get(i).toString());
			}
		}
		return result;
	}
	
}
