/*
 * Wraps android.util.Log in static methods that pass each message through String.valueOf, so a
 * null message is logged as the text "null". Overloads without a tag use DEFAULT_TAG and delegate
 * to the tagged overload of the same level. The debug overloads, println and getStackTraceString
 * check DEBUG and return 0 or an empty string when it is off. The error, info, verbose and warning
 * overloads and isLoggable skip that check and call Log directly.
 */
package com.dalvirix;

import android.util.Log;

public class RayLog
{
    /**
     * Compile-time switch read only by the d overloads, println and getStackTraceString; e, i, v
     * and w log regardless.
     */
    private static final boolean  DEBUG           = true;

    /**
     * Tag used by every overload that takes no tag argument.
     */
    private static String         DEFAULT_TAG     = "ray";

    /**
     * Send a debug log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int d( String tag, String msg )
    {
        if( DEBUG )
        {
            // A null msg reaches Log as "null"; Log's own result is passed back to the caller.
            return Log.d( tag, new StringBuilder(String.valueOf(msg)).toString() );
        }
        return 0;
    }

    /**
     * Send a debug log message with the default tag.
     * @param msg The message you would like logged.
     */
    public static int d( String msg )
    {
        if( DEBUG )
        {
            return d( DEFAULT_TAG, new StringBuilder(String.valueOf(msg)).toString() );
        }
        return 0;
    }

    /**
     * Debug log with a Throwable whose stack trace Log appends; returns 0 without logging when
     * DEBUG is off.
     */
    public static int d( String tag, String msg, Throwable tr )
    {
        if( DEBUG )
        {
            return Log.d( tag, new StringBuilder(String.valueOf(msg)).toString(), tr );
        }
        return 0;
    }

    public static int d( String msg, Throwable tr )
    {
        if( DEBUG )
        {
            return d( DEFAULT_TAG, new StringBuilder(String.valueOf(msg)).toString(), tr );
        }
        return 0;
    }

    /**
     * Error logs ignore DEBUG and always reach Log.
     */
    public static int e( String tag, String msg )
    {
        return Log.e( tag, new StringBuilder(String.valueOf(msg)).toString() );
    }

    public static int e( String msg )
    {
        return e( DEFAULT_TAG, new StringBuilder(String.valueOf(msg)).toString() );
    }

    public static int e( String tag, String msg, Throwable tr )
    {
        return Log.e( tag, new StringBuilder(String.valueOf(msg)).toString(), tr );
    }

    public static int e( String msg, Throwable tr )
    {
        return e( DEFAULT_TAG, new StringBuilder(String.valueOf(msg)).toString(), tr );
    }

    public static int i( String tag, String msg )
    {
        return Log.i( tag, new StringBuilder(String.valueOf(msg)).toString() );
    }

    public static int i( String msg )
    {
        return i( DEFAULT_TAG, new StringBuilder(String.valueOf(msg)).toString() );
    }

    public static int i( String tag, String msg, Throwable tr )
    {
        return Log.i( tag, new StringBuilder(String.valueOf(msg)).toString(), tr );
    }

    public static int i( String msg, Throwable tr )
    {
        return i( DEFAULT_TAG, new StringBuilder(String.valueOf(msg)).toString(), tr );
    }

    public static int v( String tag, String msg )
    {
        return Log.v( tag, new StringBuilder(String.valueOf(msg)).toString() );
    }

    public static int v( String msg )
    {
        return v( DEFAULT_TAG, new StringBuilder(String.valueOf(msg)).toString() );
    }

    public static int v( String tag, String msg, Throwable tr )
    {
        return Log.v( tag, new StringBuilder(String.valueOf(msg)).toString(), tr );
    }

    public static int v( String msg, Throwable tr )
    {
        return v( DEFAULT_TAG, new StringBuilder(String.valueOf(msg)).toString(), tr );
    }

    /**
     * Logs only the Throwable under the given tag.
     */
    public static int w( String tag, Throwable tr )
    {
        return Log.w( tag, tr );
    }

    public static int w( String tag, String msg, Throwable tr )
    {
        return Log.w( tag, new StringBuilder(String.valueOf(msg)).toString(), tr );
    }

    public static int w( String tag, String msg )
    {
        return Log.w( tag, new StringBuilder(String.valueOf(msg)).toString() );
    }

    /**
     * Here the single argument is the message, unlike w(String, Throwable), whose first argument
     * is the tag.
     */
    public static int w( String msg )
    {
        return w( DEFAULT_TAG, new StringBuilder(String.valueOf(msg)).toString() );
    }

    /**
     * Returns the formatted trace only while DEBUG is on, so callers must not rely on getting one.
     */
    public static String getStackTraceString( Throwable tr )
    {
        if( DEBUG )
        {
            return Log.getStackTraceString( tr );
        }
        return "";
    }

    public static boolean isLoggable( String tag, int level )
    {
        return Log.isLoggable( tag, level );
    }

    /**
     * Logs at an explicit priority; returns 0 without logging when DEBUG is off.
     */
    public static int println( int priority, String tag, String msg )
    {
        if( DEBUG )
        {
            return Log.println( priority, tag, new StringBuilder(String.valueOf(msg)).toString() );
        }
        return 0;
    }

}
