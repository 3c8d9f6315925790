package com.QuareTo.integrate;

import android.app.Activity;
import android.content.Context;

import com.QuareTo.integrate.bean.QuareToEntity;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.LinkedList;
import java.util.List;

/**
 * App-wide state: the signed-in session, the open activities and the one Volley request queue.
 */
public class MiposApplicationUtil {

    /**
     * The session: store, user and business type, from the settings in res/values.
     */
    public static QuareToEntity quareToEntity;
    /**
     * Set from the manifest's versionName in MiposWaiterApplication.onCreate; stays null if that
     * lookup fails.
     */
    public static String token;
    public static String appVersion;

    private static MiposApplicationUtil instance;
    private static Context appContext;
    private static RequestQueue requestQueue;
    private List<Activity> activityList = new LinkedList<Activity>();

    /**
     * Called once by the Application before any screen starts.
     */
    static void init(Context context) {
        // The application context is stored, not the one passed in, so this static field never
        // holds an Activity.
        appContext = context.getApplicationContext();
        quareToEntity = new QuareToEntity(context.getString(R.string.session_store_id),
                context.getString(R.string.session_user_name),
                context.getString(R.string.session_business_type));
        // addRequest depends on this queue, so it throws NullPointerException if called before
        // init.
        requestQueue = Volley.newRequestQueue(appContext);
    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized MiposApplicationUtil getInstance() {
        if (instance == null)
            instance = new MiposApplicationUtil();
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Queues the request; the tag names its owner, so its requests can be told apart in the queue.
     */
    public static void addRequest(Request<?> request, Object tag) {
        request.setTag(tag);
        requestQueue.add(request);
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }
}
