package com.QuareTo.integrate.util;

import android.util.Log;

/**
 * The app's debug log, one instance under the tag "EGLogger".
 */
public class EGLogger {
    private static final String TAG = "EGLogger";
    private static final EGLogger logger = new EGLogger();

    public static EGLogger getLogger() {
        return logger;
    }

    public void d(String msg) {
        Log.d(TAG, msg);
    }
}
