/*
 * Looks up a place name for a latitude/longitude pair that arrives in a start intent, and stores
 * it as the start or end address of a trip step. onStartCommand reads the id and location type,
 * then builds a reverse-geocoding URL from the coordinates, a sensor flag and the current locale's
 * language. It runs the request through HttpManager. When the answer arrives, the callback puts
 * that request's id and type back into the service fields. handleHttpResponse then parses the JSON
 * and passes the name to TripRecordingUtil.
 */
package com.ray.gps.movibility.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.movibility.handlers.JsonHandler;
import com.ray.gps.movibility.handlers.interfaces.HttpResponseHandler;
import com.ray.gps.movibility.network.HttpManager;
import com.ray.gps.movibility.objects.PointInfo;
import com.ray.gps.movibility.utils.TripRecordingUtil;
import com.soltalin.SoltaLin;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

public class GetAddressFromLocationService extends Service implements HttpResponseHandler
{
	public static final int LOCATION_TYPE_START = 1;
	public static final int LOCATION_TYPE_END = 2;

	public static final String EXTRAS_ID = "EXTRAS_ID";
	public static final String EXTRAS_LOCATION_TYPE = "EXTRAS_LOCATION_TYPE";
	public static final String EXTRAS_LOCATION_LAT = "EXTRAS_LOCATION_LAT";
	public static final String EXTRAS_LOCATION_LNG = "EXTRAS_LOCATION_LNG";

	private String mId;
	private int mLocationType;
	private double mLocationLat;
	private double mLocationLng;
	
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		mId = intent.getStringExtra(EXTRAS_ID);
		
		// A missing type extra defaults to 0, which skips the lookup and only returns; any
		// non-zero type starts a request.
		mLocationType = intent.getIntExtra(EXTRAS_LOCATION_TYPE, 0);
		if (mLocationType != 0)
		{
			// Missing coordinate extras default to 0.
			mLocationLat = intent.getDoubleExtra(EXTRAS_LOCATION_LAT, 0);
			mLocationLng = intent.getDoubleExtra(EXTRAS_LOCATION_LNG, 0);
			
			String url = getGoogleReverseGeolocationServiceUrl();
			
			// Requests overlap, so each answer is handed on with the id and type of its own request.
			final String id = mId;
			final int locationType = mLocationType;
			HttpManager getResult = new HttpManager(new HttpResponseHandler() {
				@Override
				public void handleHttpResponse(String res) {
					mId = id;
					mLocationType = locationType;
					GetAddressFromLocationService.this.handleHttpResponse(res);
				}
			}, getApplicationContext());
			getResult.execute(new String[] { url });
		}
		
		// With NOT_STICKY the system does not recreate a killed service with a null intent, which
		// the line reading the id would dereference.
		return Service.START_NOT_STICKY;
	}

	   private String getGoogleReverseGeolocationServiceUrl()
	    {
		   HashMap<String, String> params = new HashMap<String, String>();
		   // For example, 32.1 and 34.8 give "32.1,34.8"; addParams later encodes the comma as
		   // %2C.
		   params.put("latlng", new StringBuilder().append(mLocationLat).append(",").append(mLocationLng).toString());
		   params.put("sensor", "false");
		   params.put("language", SoltaLin.getSystem(getApplicationContext()).getCurrentLocale().getLanguage());
	        
	        String url = GPSApplication.getServerUrl(getString(R.string.google_reverse_geoocation_service));
	        return addParams(url, params, true);
	    }

	    /**
	     * Builds url?k1=v1&k2=v2 in HashMap iteration order, so the parameter order is not fixed.
	     * A null value gives an empty "key=". If encoding throws, the loop stops and the pairs
	     * built so far are returned.
	     */
	    private String addParams(String url, HashMap<String, String> params, boolean hasToEncodeParams)
	    {
	        String ans = new StringBuilder().append(url).append("?").toString();
	        try
	        {
	            Set<String> keys = params.keySet();
	            for (String key : keys)
	            {            
	                String param = "";
	                
	                if (params.get(key) != null)
	                {
	                    if (hasToEncodeParams)
	                    {
	                        param = URLEncoder.encode(params.get(key), "utf-8");
	                    }
	                    else
	                    {
	                        param = params.get(key);
	                    }
	                }
	                
	                ans = new StringBuilder().append(ans).append(key).append("=").append(param).append("&").toString();
	            }
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	        // Drops the final "&", or drops the "?" when the map is empty, so an empty map returns
	        // the bare url.
	        return ans.substring(0,ans.length()-1);
	    }

	@Override
	public void handleHttpResponse(String res)
	{
		PointInfo pi = JsonHandler.parseGoogleReverseGeolocation(res);
		
		// A null parse result or a nameless point stores nothing.
		if (pi != null && pi.getName() != null)
		{
			// The id and type in the service fields are those of the request this answers.
			TripRecordingUtil.setAddressForStep(mId, mLocationType, pi.getName());
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

}
