package com.QuareTo.integrate;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's Application: reads the version from the manifest and sets up the app-wide session and
 * request queue.
 */
public class MiposWaiterApplication extends Application {

    /**
     * The manifest's versionCode, sent with every server request.
     */
    public static int versionCode;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
            MiposApplicationUtil.appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Runs even if the version lookup fails, in which case versionCode stays 0 and appVersion
        // stays null.
        MiposApplicationUtil.init(this);
    }
}
