/*
 * Connects the application's location source to subclass services through a broadcast kept inside
 * the app. The first onStartCommand after a subclass has set mLocationFixReceiver registers that
 * receiver and registers mFixForwarder with the application, and the forwarder then turns each fix
 * into an Intent for the receiver. onDestroy undoes both steps only if they were done, so a
 * subclass that never sets a receiver never touches the location listener. The static distVincenty
 * gives distances in metres for callers that need them.
 */
package com.ray.gps.movibility.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;

import com.ray.gps.GPSApplication;
import com.ray.gps.movibility.utils.MyLocation;

/**
 * Base of the tracking services. A subclass that sets mLocationFixReceiver in its onCreate gets
 * every fix of the application's location source as a broadcast (action ACTION_LOCATION_FIX, the
 * Location under EXTRA_LOCATION) from the first start command until the service is destroyed.
 */
public abstract class TrackerService extends Service
{
	public static final String ACTION_LOCATION_FIX = "com.ray.gps.movibility.services.LOCATION_FIX";
	/** The key LocationManager itself uses for a Location carried in an Intent ("location"). */
	public static final String EXTRA_LOCATION = LocationManager.KEY_LOCATION_CHANGED;

	/**
	 * WGS-84 semi-major axis in metres. With the flattening it gives the semi-minor axis WGS84_B,
	 * about 6356752.314 m.
	 */
	private static final double WGS84_A = 6378137.0;
	private static final double WGS84_F = 1 / 298.257223563;
	private static final double WGS84_B = WGS84_A * (1 - WGS84_F);
	/**
	 * Radius used only by the spherical fallback.
	 */
	private static final double MEAN_EARTH_RADIUS = 6371008.8;

	protected GPSApplication mApp;
	/** The previous accepted fix; subclasses keep it up to date. */
	protected Location mCurrentLocation;
	protected BroadcastReceiver mLocationFixReceiver;

	/**
	 * onStartCommand runs on every start request, so this flag keeps the receiver and the listener
	 * from being registered twice. It also keeps onDestroy from unregistering a receiver that was
	 * never registered, which Context.unregisterReceiver rejects with an exception.
	 */
	private boolean mIsReceiverRegistered;

	/** Sends each fix of the location source to mLocationFixReceiver. */
	private final MyLocation.IGetMyLocationListener mFixForwarder = new MyLocation.IGetMyLocationListener()
	{
		@Override
		public void onGetLocationResponse(Location location)
		{
			Intent intent = new Intent(ACTION_LOCATION_FIX);
			// Naming the package limits delivery to receivers of this application.
			intent.setPackage(getPackageName());
			intent.putExtra(EXTRA_LOCATION, location);
			sendBroadcast(intent);
		}

		@Override
		public void onGpsStatusChanged(boolean enabled)
		{
			mApp.log("gps provider is: " + enabled, 0);
		}

		@Override
		public void onError()
		{
			mApp.log("Could not get location", 1);
		}

		@Override
		public String getListenerId()
		{
			// The id is the concrete subclass name. Two live instances of the same subclass
			// therefore share one id, and MyLocation keeps only the later registration.
			return TrackerService.this.getClass().getName();
		}
	};

	@Override
	public void onCreate()
	{
		super.onCreate();
		// mApp must be set before any start command, because onStartCommand and the forwarder both
		// use it.
		mApp = (GPSApplication) getApplication();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// The receiver is set by the subclass after super.onCreate, so it is registered here.
		if (mLocationFixReceiver != null && !mIsReceiverRegistered)
		{
			// The RECEIVER_NOT_EXPORTED flag exists only from API 33, so older versions use the
			// two-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			{
				registerReceiver(mLocationFixReceiver, new IntentFilter(ACTION_LOCATION_FIX), Context.RECEIVER_NOT_EXPORTED);
			}
			else
			{
				registerReceiver(mLocationFixReceiver, new IntentFilter(ACTION_LOCATION_FIX));
			}
			mIsReceiverRegistered = true;
			// The listener is registered after the receiver, so the first forwarded fix already
			// has somewhere to go. If MyLocation has no active request, it calls onError at once
			// and the forwarder logs it.
			mApp.registerLocationListener(mFixForwarder);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy()
	{
		if (mIsReceiverRegistered)
		{
			mIsReceiverRegistered = false;
			// The listener is removed first, so no further broadcasts are sent once the receiver
			// is about to go away.
			mApp.unregisterLocationListener(mFixForwarder);
			unregisterReceiver(mLocationFixReceiver);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Binding is not supported; these services are only started.
		return null;
	}

	/** Called before a fix is used: the first fix seeds mCurrentLocation, so it has a previous fix. */
	protected void prepareLocation(Location location)
	{
		if (mCurrentLocation == null)
		{
			mCurrentLocation = location;
		}
	}

	/**
	 * Distance in metres between two points given in degrees, on the WGS-84 ellipsoid (Vincenty's
	 * inverse formula). 0 for identical points; for nearly antipodal points, where the iteration
	 * does not converge, the great-circle distance on a sphere of the mean earth radius.
	 */
	public static double distVincenty(double lat1, double lon1, double lat2, double lon2)
	{
		// L is the longitude difference in radians. U1 and U2 are the reduced latitudes on the
		// ellipsoid.
		double L = Math.toRadians(lon2 - lon1);
		double U1 = Math.atan((1 - WGS84_F) * Math.tan(Math.toRadians(lat1)));
		double U2 = Math.atan((1 - WGS84_F) * Math.tan(Math.toRadians(lat2)));
		double sinU1 = Math.sin(U1), cosU1 = Math.cos(U1);
		double sinU2 = Math.sin(U2), cosU2 = Math.cos(U2);

		double lambda = L;
		double lambdaP;
		double sinSigma, cosSigma, sigma, cosSqAlpha, cos2SigmaM;
		// Caps the refinement of lambda at 100 passes.
		int iterLimit = 100;
		do
		{
			double sinLambda = Math.sin(lambda), cosLambda = Math.cos(lambda);
			sinSigma = Math.sqrt((cosU2 * sinLambda) * (cosU2 * sinLambda)
					+ (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda) * (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda));
			if (sinSigma == 0)
			{
				return 0; // identical points
			}
			cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda;
			sigma = Math.atan2(sinSigma, cosSigma);
			double sinAlpha = cosU1 * cosU2 * sinLambda / sinSigma;
			cosSqAlpha = 1 - sinAlpha * sinAlpha;
			// on the equator cosSqAlpha is 0 and the term is 0
			cos2SigmaM = cosSqAlpha == 0 ? 0 : cosSigma - 2 * sinU1 * sinU2 / cosSqAlpha;
			double C = WGS84_F / 16 * cosSqAlpha * (4 + WGS84_F * (4 - 3 * cosSqAlpha));
			lambdaP = lambda;
			// Each pass refines lambda, the longitude difference on the auxiliary sphere, from the
			// previous value.
			lambda = L + (1 - C) * WGS84_F * sinAlpha
					* (sigma + C * sinSigma * (cos2SigmaM + C * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
		}
		while (Math.abs(lambda - lambdaP) > 1e-12 && --iterLimit > 0);

		if (iterLimit == 0 || Double.isNaN(lambda))
		{
			return distHaversine(lat1, lon1, lat2, lon2);
		}

		// uSq, A and B are the series terms that turn the angular distance sigma into a length on
		// the ellipsoid.
		double uSq = cosSqAlpha * (WGS84_A * WGS84_A - WGS84_B * WGS84_B) / (WGS84_B * WGS84_B);
		double A = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
		double B = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));
		double deltaSigma = B * sinSigma * (cos2SigmaM + B / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)
				- B / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));
		// Example: two points 1 degree apart on the equator. Here cosSqAlpha = 0, so uSq = 0, A =
		// 1 and B = 0. lambda converges to L/(1-f), and s = b*L/(1-f) = a*L, about 111319.5 m.
		double s = WGS84_B * A * (sigma - deltaSigma);
		return Double.isNaN(s) ? distHaversine(lat1, lon1, lat2, lon2) : s;
	}

	private static double distHaversine(double lat1, double lon1, double lat2, double lon2)
	{
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		// Example: the same two equator points give a = sin²(0.5°) ≈ 7.615e-5 and a result of
		// about 111195 m, slightly less than the ellipsoid value.
		return 2 * MEAN_EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
