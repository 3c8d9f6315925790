package com.QuareTo.integrate.util;

import android.util.Log;

/**
 * The app's debug log, under one tag.
 */
public class EGLogger {

    private static final String TAG = "EGLogger";
    private static final EGLogger logger = new EGLogger();

    public static EGLogger getLogger() {
        return logger;
    }

    public void d(String msg) {
        // Every message goes to Log.d under the tag EGLogger.
        Log.d(TAG, msg);
    }
}
