/*
 * A confirm/cancel dialog whose title and message are built by formatting two string resources
 * with the options text. onCreate inflates the layout and wires up the texts and buttons.
 * showDilog shows the dialog and then widens its window. setOptions swaps the text and applies it
 * again to the inflated views, so it relies on onCreate having already run.
 */
package com.QuareTo.integrate.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.util.Utils;

public class InformationDialog extends Dialog implements View.OnClickListener{
    public static final String TAG = InformationDialog.class.getName();

    Context context;
    private String options;
    private ConfirmButtonListener confirmButtonListener;
    /**
     * Callback that runs when the confirm button is pressed, just before the dialog closes.
     */
    public interface ConfirmButtonListener
    {
        public void confirm();
    }
    public InformationDialog(Context context,  int theme, String options,ConfirmButtonListener confirmButtonListener) {
        super(context, theme);
        this.context = context;
        this.options=options;
        this.confirmButtonListener = confirmButtonListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        initEvent();
    }

    private void initEvent() {
        TextView title = (TextView) findViewById(R.id.title);
        TextView message = (TextView) findViewById(R.id.message);
        title.setText(String.format(context.getResources().getString(R.string.dialog_confirm_title),options));
        message.setText(String.format(context.getResources().getString(R.string.dialog_confirm_message),options));
        (findViewById(R.id.confirmButton)).setOnClickListener(this);
        (findViewById(R.id.cancelButton)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirmButton:
                // The listener is called without a null check, so a dialog built with a null
                // listener throws here when confirm is pressed.
                confirmButtonListener.confirm();
                dismiss();
                break;
            case R.id.cancelButton:
                dismiss();
                break;
            default:
                break;
        }
    }
    public void showDilog() {
        this.show();
        /**
         * 设置window的属性
         */
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();// 获取对话框当前的参数值
        // The window attributes are changed after show(), once the window exists. The width is two
        // thirds of the screen: for example, a 1080 px screen gives 1080*100/150 = 720 px.
        lp.width = Utils.getScreenWidth(context) * 100 / 150;
        dialogWindow.setAttributes(lp);
    }
    public void setOptions(String options){
        this.options=options;
        initEvent();
    }

}
