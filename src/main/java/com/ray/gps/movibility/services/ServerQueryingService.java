package com.ray.gps.movibility.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ray.gps.GPSApplication;
import com.ray.gps.movibility.handlers.interfaces.HttpResponseHandler;
import com.ray.gps.movibility.handlers.interfaces.ServerQueryingHandler;
import com.ray.gps.movibility.network.HttpManager;
import com.ray.gps.movibility.objects.PointInfo;
import com.ray.gps.movibility.objects.TransitRoute;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;

/**
 * This service is used when there is a bus route, to query for bus ETA frequently<br>
 * <br>
 * Prerequisites to start this service:<br>
 * - An Intent with a Bundle containing the query mode (it can be ServerQueryingService.GET_BUS_ETA_IN_STOP)<br>
 * - Current Journey must be set on the GPSApplication object<br>
 * - The current route on the journey must be of type TRANSIT<br>
 * <br>
 * When done stop the service!
 *
 */
public class ServerQueryingService extends Service
{
	public static final int GET_BUS_ETA_IN_STOP = 1;
	public static final String QUERY_MODE = "query_mode";

	/**
	 * Values are in milliseconds. The first query runs after SHORT_QUERYING_TIME, then repeats
	 * every mQueryTime.
	 */
	public static final int QUERYING_TIME = 120000;
	public static final int SHORT_QUERYING_TIME = 20000;
	
	private GPSApplication mApp;
    private Timer timer;
    private final IBinder mBinder = new LocalBinder();
    private int mQueryMode;
    private int mQueryTime;
    private ServerQueryingHandler mServerQueryingHandler;

    @Override
    public void onCreate()
    {
    	mApp = (GPSApplication) getApplication();
        
        timer = new Timer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        mApp.log("ServerQueringService: Received start id " + startId + ": " + intent, 0);
        // The intent must carry extras containing QUERY_MODE. A sticky restart brings no intent,
        // and no mode: nothing is queried until the app starts the service again.
        mQueryMode = intent == null ? 0 : intent.getExtras().getInt(QUERY_MODE);
        
        if (mQueryMode == GET_BUS_ETA_IN_STOP)
        {
        	mQueryTime = QUERYING_TIME;
        	mServerQueryingHandler = mApp.getServerQueryingHandler();
        	// Each start in this mode schedules an additional task on the same timer.
        	timer.scheduleAtFixedRate(new QueryServerForTransitETA(), SHORT_QUERYING_TIME, mQueryTime);
        }
        
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
    	mApp.log("onBing()", 0);
        return mBinder;
    }
    
    /**
     * Returns the service instance to clients bound in the same process.
     */
    public class LocalBinder extends Binder
	{
		ServerQueryingService getService() {
            return ServerQueryingService.this;
        }
	}
    
    @Override
    public void onDestroy()
    {
    	if (timer != null)
    	{
    		// Cancelling stops every task, and the timer cannot schedule again afterwards.
    		timer.cancel();
    		timer.purge();
    	}
        super.onDestroy();
    }

    class QueryServerForTransitETA extends TimerTask implements HttpResponseHandler
    {
    	private boolean mIsStopListInit = false;
    	
		@Override
		public void run()
		{
			mApp.log("ServerQueringService: starting to query for transit ETA", 0);
			
			// false means the stop list is requested; true means the ETA is requested. The same
			// flag later selects how the response is parsed.
			mIsStopListInit = mApp.isCurrentTransitStopListInit();
			TransitRoute route = null;
			try
			{
				// A missing journey or a non-transit route leaves route null, and nothing is
				// queried on this tick.
				route = (TransitRoute) mApp.getCurrentJourney().getCurrentRoute();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			if (route != null)
			{
				if (!mIsStopListInit)
				{
					mApp.log("QueryServerForTransitETA: getting transit stops from server", 0);
					//if bus stops were not init yet, let's get them
			    	String stopCode = route.getOriginStopInfo().getStopCode();
			    	int lineId = route.getLine().getLineId();
					mApp.log("stopCode: " + stopCode + ", lineId: " + lineId, 0);
					
					HttpManager getResult = new HttpManager(this, getApplicationContext());
					getResult.execute(new String[] { mApp.getTransitStopListUrl("" + lineId, stopCode) });				
				} else
				{
					//if already initialized, just get the latest transit arrival time
					String stopCode = route.getOriginStopInfo().getStopCode();
					String[] lineIds = new String[] { "" + route.getLine().getLineId() };
		    		HttpManager getResult = new HttpManager(this, getApplicationContext());
		    		getResult.execute(new String[] { mApp.getTransitLineRealTimeInfoUrl(stopCode, lineIds, false) });
				}
			}
			else
			{
				System.out.println("ROUTE IS NULL");
			}
		}

		@Override
		public void handleHttpResponse(String res)
		{
			PointInfo pointInfo = null;

			if (!mIsStopListInit)
			{
				mIsStopListInit = false;
				mApp.log("ServerQueringService: got bus stops", 0);
				if (res != null)
				{
					mApp.parseTransitStops(res);
					ArrayList<PointInfo> arr = mApp.getCurrentTransitStopList();
					if (arr != null && arr.size() > 0)
					{
						// The first stop in the list is passed to the handler.
						pointInfo = arr != null ? arr.get(0) : null;
					}
				}
			}
			else
			{
				//get the transit ETA at the stop
				mApp.log("ServerQueringService: got transit ETA", 0);
				pointInfo = mApp.parseLineStopInfo(res);
			}
			
			if (pointInfo != null)
			{
				mServerQueryingHandler.handleGetLineETAQuery(pointInfo);
				if (pointInfo.getTime() != null)
				{
					//stop and reschedule the timer, as we are running out of time
					if (pointInfo.getTime().toDate().getTime() - DateTime.now().toDate().getTime() < mQueryTime)
					{
						cancel();
						timer.purge();
						mQueryTime = Math.max(mQueryTime / 2, SHORT_QUERYING_TIME);
						
						try
						{
							timer.scheduleAtFixedRate(new QueryServerForTransitETA(), mQueryTime, mQueryTime);
						}
						catch (Exception e)
						{
							// If scheduling throws, this path queues no further task.
							System.out.println("Error starting task " + mQueryTime);
						}
					}
					else
					{
						long time = pointInfo.getTime().toDate().getTime() - DateTime.now().toDate().getTime();
						// The remaining time in milliseconds is passed to speech.
						mApp.speakBusWaitTime(time);
					}
				}
				else
				{
					mApp.log("ServerQueringService: coudn't get but arrival time", 0);
				}
			}
			else
			{
				mApp.log("ServerQueringService: coudn't parse json", 0);
			}
		}
    }
}
