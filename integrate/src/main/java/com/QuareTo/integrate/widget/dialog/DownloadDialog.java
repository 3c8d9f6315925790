package com.QuareTo.integrate.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.QuareTo.integrate.R;

/**
 * Download progress of an update (0 to 100) with a cancel button; cancelling closes the dialog and
 * the screen that opened it.
 */
public class DownloadDialog extends Dialog {

    public interface OnCancelEventListener {
        void cancel();
    }

    private Context context;
    private TextView tvTitle;
    private TextView tvProgress;
    private ProgressBar progressBar;
    private OnCancelEventListener onCancelEventListener;

    /**
     * theme is a style resource id. The context is kept so that cancelling can finish it when it
     * is an Activity.
     */
    public DownloadDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.dialog_download);
        // Only the button cancels, so the download is always told to stop
        setCancelable(false);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        progressBar = (ProgressBar) findViewById(R.id.pb_download);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, so the download is told to stop before the dialog and
                // its screen go away. With no listener set, cancel only closes them.
                if (onCancelEventListener != null) {
                    onCancelEventListener.cancel();
                }
                dismiss();
                if (DownloadDialog.this.context instanceof Activity) {
                    ((Activity) DownloadDialog.this.context).finish();
                }
            }
        });
    }

    public void setOnCancelEventListener(OnCancelEventListener onCancelEventListener) {
        this.onCancelEventListener = onCancelEventListener;
    }

    public void setProgress(int progress) {
        // The value is shown as given, with no clamping here; e.g. 42 sets the bar to 42 and the
        // text to "42%".
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
    }

    /**
     * The dialog style has no title bar: the title is shown in the layout.
     */
    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }
}
