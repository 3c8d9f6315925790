/*
 * Wraps a platform ProgressDialog in a DialogFragment, so a screen shows and dismisses it by TAG;
 * it holds no state.
 */
package com.QuareTo.integrate.widget.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.QuareTo.integrate.R;

/**
 * The "loading" dialog a screen shows while a request runs.
 */
public class ProgressDialog extends DialogFragment {

    public static final String TAG = "ProgressDialog";

    public static ProgressDialog newInstance() {
        return new ProgressDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.ProgressDialog dialog = new android.app.ProgressDialog(getActivity());
        // Indeterminate: a spinner with the loading text and no percentage.
        dialog.setIndeterminate(true);
        dialog.setMessage(getString(R.string.loading));
        return dialog;
    }
}
