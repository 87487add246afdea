package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Fabric, which starts crash-reporting kits on a service no registry here serves: it
 * only notes which kits the app started.
 */
public class Fabric {
    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", "kit " + kit.getClass().getSimpleName());
        }
    }
}
