// Stand-in for Umeng push's PushAgent. The served com.umeng.sdk:push:4.2.0 can't run on a JVM (its
// Java 7 classes lack the stack map frames the verifier requires, so Robolectric rejects them),
// and a push service is not rebuilt: this one only notes each app start in the log and sends
// nothing.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {

    private static final String TAG = "PushAgent";
    private static PushAgent instance;

    private final Context mContext;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null)
            instance = new PushAgent(context);
        return instance;
    }

    public void onAppStart() {
        Log.i(TAG, "app start: " + mContext.getPackageName());
    }
}
