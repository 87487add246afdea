package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics service, which no registry here serves: events go to the log
 * under the tag "FlurryAgent" instead of a server.
 */
public class FlurryAgent {
    public static void init(Context context, String apiKey) {
        Log.i("FlurryAgent", "init");
    }

    public static void logEvent(String event, Map<String, String> parameters) {
        Log.i("FlurryAgent", event + " " + parameters);
    }
}
