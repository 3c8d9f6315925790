/*
 * onCreateDialog reads the arguments, decides whether the update is forced and builds an
 * AlertDialog that has a cancel button only when it is not. Every way out except the update button
 * finishes the host activity.
 */
package com.QuareTo.integrate.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.QuareTo.integrate.MiposWaiterApplication;
import com.QuareTo.integrate.R;

/**
 * Update prompt: the new version and its notes, with "update" and, unless the update is forced,
 * "cancel", which closes the screen that shows it.
 */
public class UpdateDialog extends DialogFragment {

    public static final String TAG = "UpdateDialog";

    public interface UpdateListener {
        void update();
    }

    /**
     * Kept only in this field, not in the arguments, so it must be set on the shown instance
     * before the update button is pressed.
     */
    private UpdateListener updateListener;

    /**
     * isForce "1" forces the update; so does a running version below minVer, the lowest one still
     * supported.
     */
    public static UpdateDialog newInstance(int minVer, int newVer, String content, String isForce) {
        UpdateDialog dialog = new UpdateDialog();
        Bundle args = new Bundle();
        args.putInt("minVer", minVer);
        args.putInt("newVer", newVer);
        args.putString("content", content);
        args.putString("isForce", isForce);
        dialog.setArguments(args);
        return dialog;
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // E.g. versionCode 5 with minVer 6 forces the update even when isForce is "0".
        boolean force = "1".equals(args.getString("isForce")) || MiposWaiterApplication.versionCode < args.getInt("minVer");
        // When forced, back presses and outside touches do nothing, so update is the only way out.
        setCancelable(!force);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.update_title)
                .setMessage(getString(R.string.update_version, args.getInt("newVer")) + "\n" + args.getString("content"))
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog closes itself after this click; the activity stays open.
                        updateListener.update();
                    }
                });
        if (!force) {
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back or an outside touch on an optional update closes the screen, as the cancel button
        // does.
        getActivity().finish();
    }
}
