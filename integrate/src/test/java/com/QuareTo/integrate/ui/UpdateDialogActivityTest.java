/*
 * Tests the update prompt activity. start sends minimum version 1, new version 2, the change text,
 * the download URL and the force flag as the string "0" or "1". An optional update is downloaded
 * from a JDK HttpServer on loopback; the test then checks that progress reaches 100%, that the
 * saved file matches the served bytes and that a view intent for an APK is started. A forced
 * update must offer no cancel.
 */
package com.QuareTo.integrate.ui;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.widget.dialog.UpdateDialog;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogActivityTest {

    /**
     * Builds the activity with its extras and idles the looper so the prompt fragment is shown
     * before it is returned.
     */
    private UpdateDialogActivity start(String downloadPath, String isForce) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateDialogActivity.class)
                .putExtra(UpdateDialogActivity.MIN_VERSION, 1)
                .putExtra(UpdateDialogActivity.NEW_VERSION, 2)
                .putExtra(UpdateDialogActivity.CONTENT, "修复若干问题")
                .putExtra(UpdateDialogActivity.DOWNLOAD_PATH, downloadPath)
                .putExtra(UpdateDialogActivity.IS_FORCE, isForce);
        UpdateDialogActivity activity = Robolectric.buildActivity(UpdateDialogActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * The prompt lives in the framework fragment manager, not the support one, under
     * UpdateDialog.TAG.
     */
    private static DialogFragment prompt(UpdateDialogActivity activity) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(UpdateDialog.TAG);
    }

    @Test
    public void updateDownloadsTheApkFromLoopbackWithProgressAndHandsItToTheInstaller() throws Exception {
        // A fixed seed gives the same 20000 bytes on every run, so the saved file can be compared
        // byte for byte.
        final byte[] apk = new byte[20000];
        new Random(7).nextBytes(apk);
        // Port 0 lets the system pick a free loopback port, which is read back when the URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The exact length is sent as Content-Length, which gives the download a known
                // total to measure its progress against.
                exchange.sendResponseHeaders(200, apk.length);
                exchange.getResponseBody().write(apk);
                exchange.close();
            }
        });
        server.start();
        try {
            UpdateDialogActivity activity = start("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk", "0");
            AlertDialog prompt = (AlertDialog) prompt(activity).getDialog();
            // An optional update shows the negative button, which aForcedUpdateHasNoCancel expects
            // to be hidden.
            assertTrue(prompt.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
            prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            android.app.Dialog download = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.update_title), ((TextView) download.findViewById(R.id.tv_title)).getText().toString());

            // The download runs off the main thread, so real time must pass. The test polls up to
            // 100 times, 50 ms apart (about 5 s), and idles each time to deliver the progress that
            // was posted.
            for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idle();
            }
            assertTrue(activity.isFinishing());
            assertEquals(100, ((ProgressBar) download.findViewById(R.id.pb_download)).getProgress());
            assertEquals("100%", ((TextView) download.findViewById(R.id.tv_progress)).getText().toString());
            // The file name comes from NEW_VERSION, so version 2 is saved as update_2.apk in the
            // update folder.
            File saved = new File(activity.getExternalFilesDir(null), "update/update_2.apk");
            assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
            Intent install = shadowOf(activity).getNextStartedActivity();
            // Other activities may have been started before the installer, so earlier intents are
            // skipped until a view intent turns up.
            while (!Intent.ACTION_VIEW.equals(install.getAction())) {
                install = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("cn.mipos.waiter.fileprovider", install.getData().getAuthority());
        } finally {
            // Stops the server with no grace delay, whether the checks passed or not.
            server.stop(0);
        }
    }

    @Test
    public void aForcedUpdateHasNoCancel() {
        // Nothing is downloaded in this test, so the URL on port 1 is never fetched.
        DialogFragment prompt = prompt(start("http://127.0.0.1:1/app.apk", "1"));
        assertFalse(prompt.isCancelable());
        assertFalse(((AlertDialog) prompt.getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
    }
}
