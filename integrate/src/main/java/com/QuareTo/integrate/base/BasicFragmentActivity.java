/*
 * FragmentActivity base with no title bar. For the managed-dialog id DIALOG_ID_PROGRESS it
 * supplies a centered loading dialog that a touch outside does not close, plus a dismiss helper
 * that tolerates ids with no dialog shown.
 */
package com.QuareTo.integrate.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.QuareTo.integrate.R;

public class BasicFragmentActivity extends FragmentActivity {

    protected static final int DIALOG_ID_PROGRESS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before super.onCreate and before any content is
        // set, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        if (id == DIALOG_ID_PROGRESS) {
            Dialog loadingDialog = new Dialog(this, R.style.dialog);
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.loading, null);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.getWindow().setGravity(Gravity.CENTER); // 使窗口居中
            loadingDialog.setContentView(view);
            return loadingDialog;
        }
        return super.onCreateDialog(id);
    }

    public void tryDismissDialog(int id) {
        try {
            // dismissDialog throws IllegalArgumentException when no dialog was ever shown for this
            // id. The exception is swallowed so callers can dismiss without checking.
            this.dismissDialog(id);
        } catch (Exception e) {
        }
    }
}
