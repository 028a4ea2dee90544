/*
 * Wires two analytics libraries, BugSense crash reporting and Flurry session tracking, to keys
 * read at run time from the string and bool resources of the installed com.ray.manager package.
 * initKeys builds the shared Keys holder and starts crash reporting. start and stop bracket a
 * Flurry session for an activity, and destroy closes the crash session. start reads the static
 * keys, so initKeys must run before it.
 */
package com.ray.extralib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.bugsense.trace.BugSenseHandler;
import com.flurry.android.FlurryAgent;

public class Trackers
{

    public static void destroy(Context context)
    {
        BugSenseHandler.closeSession(context);
    }

    public static void stop(Activity activity)
    {
            FlurryAgent.onEndSession(activity);
    }
	/**
	 * Lazily creates one shared instance; the method is synchronized so concurrent first calls get
	 * the same object.
	 */
	public static synchronized Trackers getInstance()
    {
		if (mTrackers == null)
			mTrackers = new Trackers();
		return mTrackers;
	}

    public static void start(Activity activity, String rayAccount)
    {
        // Flurry is skipped when the developer flag is set or when no flurry key was found.
        if (!mLibKeys.developer && mLibKeys.flurry != null) {
            if (rayAccount != null)
                FlurryAgent.setUserId(rayAccount);
            FlurryAgent.onStartSession(activity, mLibKeys.flurry); // api key
        }
	}


    public static void initKeys(Context context,String rayAccount, String version)
    {
        // Replaces any earlier keys; each call re-reads all three resources.
        mLibKeys = new Keys(context);

        if (mLibKeys.bugsense != null) {
            BugSenseHandler.initAndStartSession(context, mLibKeys.bugsense); // api key
            BugSenseHandler.addCrashExtraData("ray_version", version);

            // A one-character account such as "a" fails the length check and is reported as
            // "no_clfb".
            if (rayAccount != null && rayAccount.length() > 1)
                BugSenseHandler.addCrashExtraData("clfb", rayAccount);
            else
                BugSenseHandler.addCrashExtraData("clfb", "no_clfb");
        }
    }
	

    /**
     * Returns null when com.ray.manager is not installed, since the NameNotFoundException is
     * caught.
     */
    private static String getStringFromResources(Context context, String resName)
    {
        String output = null;
        PackageManager manager = context.getPackageManager();
        Resources resources;
        try {
            resources = manager.getResourcesForApplication("com.ray.manager");
            output = resources.getString(resources.getIdentifier("com.ray.manager:string/" + resName, null, null));
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return output;
    }

    /**
     * Does the same lookup as getStringFromResources but for a bool resource, and returns false
     * when the package is missing.
     */
    private static boolean getBooleanFromResources(Context context, String resName)
    {
        boolean output = false;
        PackageManager manager = context.getPackageManager();
        Resources resources;
        try {
            resources = manager.getResourcesForApplication("com.ray.manager");
            output = resources.getBoolean(resources.getIdentifier("com.ray.manager:bool/" + resName, null, null));
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return output;
    }

    private static class Keys
    {
        private static final String FLURRY = "flurry";
        private static final String BUGSENSE = "bugsense";
        private static final String DEVELOPER = "developer";
        String flurry = null;
        String bugsense = null;
        boolean developer=false;
        public Keys(Context context)
        {
            flurry = getStringFromResources(context, FLURRY);
            bugsense = getStringFromResources(context, BUGSENSE);
            developer= getBooleanFromResources(context,DEVELOPER);
        }
    }
	

    private static Trackers mTrackers = null;
    private static Keys mLibKeys;
}
