/*
 * Wraps android.util.Log so that each call is dropped unless the public static DEBUG flag is true;
 * DEBUG is mutable and shared, so setting it to false anywhere silences every later call from any
 * caller. The single-argument d, i and e overloads log under the fixed tag held in NC.
 */
package com.welderel.redemption.sdk.util;

import android.util.Log;

public class DebugLog {
    //this allows your app to print logs when running in your app.
    public static boolean DEBUG = true;

    private static final String NC = "NC";

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(NC, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(NC, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void e(String msg) {
        // Only this overload checks msg for null before logging; every other method passes msg on
        // as given.
        if (msg != null && DEBUG) {
            Log.e(NC, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
        }
    }
}
