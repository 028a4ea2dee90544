/*
 * Holds timing constants in seconds with millisecond forms derived from them, place-source tags
 * and tolerances, and small static helpers: great-circle distance between two coordinates, coarse
 * rounding of a distance, and building or parsing recording names. Only getRecordingName has an
 * outside input, the system clock.
 */
package com.ray.gps.places.utilities;

/**
 * Defines app-wide constants and utilities
 */
public final class RayPlacesUtils {

    // Debugging tag for the application
    public static final String APPTAG = "LocationSample";

    /**
     * Feeds FAST_INTERVAL_CEILING_IN_MILLISECONDS below, so 1 s becomes 1000 ms.
     */
    public static final int FAST_CEILING_IN_SECONDS = 1;

    /*
     * Constants used to establish the activity update interval
     */
    public static final int UPDATE_INTERVAL_IN_SECONDS = 5;
    public static final int LOCATION_DELAY_IN_SECONDS = 10;
    
    public static final int LOCATION_UPDATE_DELAY_IN_SECONDS = 40;
    public static final int RETRIEVAL_DELAY_IN_SECONDS = 30;
    
    /**
     * Both millisecond values are int constants computed at compile time: 40 × 1000 = 40000 and 30
     * × 1000 = 30000.
     */
    public static final int LOCATION_UPDATE_DELAY_IN_MILLISECONDS = 
    	LOCATION_UPDATE_DELAY_IN_SECONDS * 1000;
    public static final int RETRIEVAL_DELAY_IN_MILLISECONDS = 
        	RETRIEVAL_DELAY_IN_SECONDS * 1000;
 

    // Milliseconds per second
    public static final int MILLISECONDS_PER_SECOND = 1000;

    // A fast interval ceiling
    public static final long FAST_INTERVAL_CEILING_IN_MILLISECONDS =
            MILLISECONDS_PER_SECOND * FAST_CEILING_IN_SECONDS;

    // Update interval in milliseconds
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS =
            MILLISECONDS_PER_SECOND * UPDATE_INTERVAL_IN_SECONDS;
    
    /**
     * 1000 × 10 = 10000 is computed in int, then widened to long.
     */
    public static final long LOCATION_DELAY_IN_MILLISECONDS =
            MILLISECONDS_PER_SECOND * LOCATION_DELAY_IN_SECONDS;

    // Key for storing activity state in the Bundle.
    public final static String KEY_UPDATES_REQUESTED = "com.example.android.location.KEY_UPDATES_REQUESTED";

    /**
     * Shared Preference - for storing boolean info
     */
    public final static String SHARED_PREFERENCES = "com.example.android.location.SHARED_PREFERENCES";    
    
    /**
     * Constants for place characteristics
     */
    public static final String CREATED_BY_FOURSQUARE = "foursquare_created";
    public static final String CREATED_BY_GOOGLE = "google_created";
    
    //The max distance error between a GPS coordinate away from its expected anchor point location
    public static final int MIN_DIST_ERROR = 5;
    
    public static final int MAX_ERROR_TOLERANCE = 5;

    // Haversine distance in meters between two coordinates
    public static double getDist(double lat_1, double lon_1, double lat_2, double lon_2) {
    	// The radius is in meters, so the returned distance is in meters too.
    	double earthRadius = 6378137;
    	double lonDiff = lon_2-lon_1;
    	double latDiff = lat_2-lat_1;
    	double lon1 = Math.toRadians(lon_1);
    	double lon2 = Math.toRadians(lon_2);
    	double lat1 = Math.toRadians(lat_1);
    	double lat2 = Math.toRadians(lat_2);
    	double lonDelta = Math.toRadians(lonDiff);
        double latDelta = Math.toRadians(latDiff);

        // a is the haversine of the central angle: sin²(Δlat/2) + cos lat1 · cos lat2 ·
        // sin²(Δlon/2), in the range 0 to 1 for valid coordinates.
        double a = Math.sin(latDelta / 2) * Math.sin(latDelta / 2) +
                Math.cos(lat1) * Math.cos(lat2) *
                Math.sin(lonDelta / 2) * Math.sin(lonDelta / 2);

        // Central angle in radians; for example, one degree of latitude gives c ≈ 0.01745 and a
        // result of about 111319 m.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));

        return earthRadius * c;
    }       
    /**
     * Truncates to whole meters first. Under 100 it floors to a multiple of 5 (47.9 gives 45).
     * From 100 to 999 it maps each hundred to its midpoint (347 gives 3.5 × 100 = 350, and 120
     * gives 150). From 1000 up the truncated value is returned unchanged.
     */
    public static int getEstDist(double val) {
    	int estVal = (int) val; 	
    	if (estVal < 100) {
    		estVal = estVal / 5 * 5;
    		return estVal;
    	} else if (estVal < 1000) {
    		estVal = (int) ((estVal / 100 + 0.5)*100);
    		return estVal;
    	} 
         return estVal;
    }
       
    /**
     * The timestamp is in whole seconds, so two calls within the same second with equal arguments
     * return the same name.
     */
    public static String getRecordingName(String userName, String placeNameSuffix) {
    	Long tsLong = System.currentTimeMillis()/1000;
    	String ts = tsLong.toString();
    	return placeNameSuffix + "_" + userName + "_" + ts;
    }
   
   /**
    * Returns the last path segment up to its first dot, so "/dir/abc.amr" gives "abc". Input with
    * no "/" comes back unchanged even if it has a dot, and null input throws.
    */
   public static String getIdFromRecordingFile(String recordingFile) {
	   String id = recordingFile;
	   if (recordingFile.contains("/")) {
		   String[] idArr = recordingFile.split("/");
		   if (recordingFile.contains(".")) {
			   id = (idArr[idArr.length-1].split("\\."))[0];
		   }		   
	   }
	   return id;
  }
    
}
