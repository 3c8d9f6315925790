package com.QuareTo.integrate.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.QuareTo.integrate.util.UpdateManager;

import java.io.File;

/**
 * Transparent screen that holds the update dialogs: the prompt, then the download with its
 * progress, then the installer. Started with the extras below.
 */
public class UpdateDialogActivity extends Activity {

    /** int: the lowest version still supported */
    public static final String MIN_VERSION = "minVersion";
    /** int: the version offered */
    public static final String NEW_VERSION = "newVersion";
    /** String: what the new version brings */
    public static final String CONTENT = "content";
    /** String: the URL of the apk */
    public static final String DOWNLOAD_PATH = "downloadPath";
    /** String: "1" forces the update */
    public static final String IS_FORCE = "isForce";

    /**
     * Reads the update extras, works out where the apk of the offered version is kept, and hands
     * both to UpdateManager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int newVersion = intent.getIntExtra(NEW_VERSION, 0);
        // The file provider shares this folder with the installer
        File savePath = new File(getExternalFilesDir(null), "update");
        // The file name carries the version, so version 12 is saved as update_12.apk and an apk of
        // another version is never taken for this one.
        File saveFile = new File(savePath, "update_" + newVersion + ".apk");
        // An apk of that version saved whole by an earlier download is installed as it is
        PackageInfo saved = saveFile.exists() ? getPackageManager().getPackageArchiveInfo(saveFile.getPath(), 0) : null;
        UpdateManager updateManager = new UpdateManager(this, intent.getIntExtra(MIN_VERSION, 0), newVersion,
                intent.getStringExtra(CONTENT), intent.getStringExtra(DOWNLOAD_PATH), intent.getStringExtra(IS_FORCE));
        // The saved file counts as downloaded only when it parses as an apk and its versionCode
        // equals the offered version.
        updateManager.checkUpdateInfo(savePath.getPath(), saveFile.getPath(), saved != null && saved.versionCode == newVersion);
    }
}
