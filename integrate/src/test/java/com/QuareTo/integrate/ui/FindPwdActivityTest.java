/*
 * Drives the password-reset screen through its mobile, SMS-code and new-password steps under
 * Robolectric, and checks that the message screen hosts its fragment. A content provider
 * registered under the "sms" authority answers every query with one code message. The code step
 * reads the code once a change on the inbox URI is notified. Each step is reached by tapping the
 * next button and draining the main looper, and the fragment in fl_step is looked up again
 * afterwards because every step replaces it.
 */
package com.QuareTo.integrate.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.fragment.FindStepFargment2;
import com.QuareTo.integrate.fragment.FindStepFargment3;
import com.QuareTo.integrate.fragment.MessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindPwdActivityTest {

    /** The phone's SMS inbox, holding one new code message. */
    public static class Inbox extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns come from the caller, so a query must ask for exactly three:
            // MatrixCursor rejects a row whose length differs from its column count. Every query
            // gets this same single row, whatever its URI, selection or order, and the row's date
            // is the current time.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1, "【门店】您的验证码 4821，三分钟内有效", System.currentTimeMillis()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Inserts, deletes and updates are accepted but change nothing, so the single row above
         * stays the inbox's only content.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Returns whatever fragment fl_step holds now. Callers cast it to the step they expect, so a
     * step that did not advance shows up as a ClassCastException.
     */
    private static Fragment step(FindPwdActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_step);
    }

    /**
     * Idling after the click makes the fragment transaction or toast that the tap posts take
     * effect before the caller looks at the screen.
     */
    private static void next(FindPwdActivity activity) {
        activity.findViewById(R.id.btn_next).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void resetWalksMobileSmsCodeAndNewPasswordAndRefusesAnEmptyMobile() {
        // The provider is registered before the activity is built, so any sms query the screen
        // makes while it starts already reaches Inbox.
        Robolectric.setupContentProvider(Inbox.class, "sms");
        FindPwdActivity activity = Robolectric.buildActivity(FindPwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FindPwdActivity.class)).setup().get();
        shadowOf(getMainLooper()).idle();

        // The mobile field is still empty here, so next must not advance. The refusal is read from
        // toast_text inside the app's own toast view, not from a plain toast message.
        next(activity);
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals(activity.getString(R.string.find_pwd_mobile_empty), toast.getText().toString());
        ((EditText) step(activity).getView().findViewById(R.id.et_mobile)).setText("13800000000");
        next(activity);

        FindStepFargment2 codeStep = (FindStepFargment2) step(activity);
        assertEquals("13800000000", ((TextView) codeStep.getView().findViewById(R.id.tv_mobile)).getText().toString());
        activity.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        shadowOf(getMainLooper()).idle();
        assertEquals("4821", codeStep.getCode());
        next(activity);

        FindStepFargment3 pwdStep = (FindStepFargment3) step(activity);
        ((EditText) pwdStep.getView().findViewById(R.id.et_new_pwd)).setText("secret1");
        next(activity);
        // Submitting a password on the last step ends the flow by finishing the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void messageScreenShowsTheMessageFragment() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();
        shadowOf(getMainLooper()).idle();
        // The fragment must be both attached in fl_message and actually on screen, not merely
        // added.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_message);
        assertTrue(fragment instanceof MessageFragment && fragment.getView().isShown());
    }
}
