/*
 * A popup shown from the bottom with two action buttons: one toggles the payment voice prompt and
 * the other saves. init inflates the layout into this view and, because inflate with a root
 * returns that root, uses this view itself as the popup's content. show slides the panel in and
 * places the popup at the bottom of the given view's window. A button tap reports index 0 or 1 to
 * the listener, and then the popup closes.
 */
package com.QuareTo.integrate.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.QuareTo.integrate.MiposApplicationUtil;
import com.QuareTo.integrate.R;
import com.QuareTo.integrate.util.Utils;

public class PayActionView extends LinearLayout implements View.OnClickListener{
    private Context context;
    private LinearLayout ll_popup;
    private Button btnSpeakStatus, btnSave;
    private PopupWindow pop = null;
    private OnItemClickListener onItemClickListener;

    public PayActionView(Context context) {
        this(context, null);
    }

    public PayActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_pay_action, this);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        btnSpeakStatus = (Button) view.findViewById(R.id.btn_speak_status);
        btnSave = (Button) view.findViewById(R.id.btn_save);
        pop = new PopupWindow(context);
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that the popup's outside-touch and back-key dismissal
        // take effect.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        view.findViewById(R.id.parent).setOnClickListener(this);
        btnSpeakStatus.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        setBtnSpeakStatus();
    }

    public void show(View view) {
        ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_speak_status:
                // With no listener set, the method returns before the popup is dismissed.
                if (onItemClickListener == null) return;
                onItemClickListener.onItemClick(0);
                // The label is read again after the callback, so it shows whatever flag the
                // listener has stored by then.
                setBtnSpeakStatus();
                break;
            case R.id.btn_save:
                if (onItemClickListener == null) return;
                onItemClickListener.onItemClick(1);
                break;
        }
        // Reached from both buttons and from a tap on the parent area, which has no case of its
        // own.
        pop.dismiss();
        ll_popup.clearAnimation();
    }

    private void setBtnSpeakStatus() {
        // The label prefix is chosen from the boolean stored under PaySpeakJson, read through the
        // application context.
        String text = Utils.getBooleanJson(MiposApplicationUtil.getAppContext(), "PaySpeakJson") ? "关闭" : "开启";
        btnSpeakStatus.setText(text + "收款语音");
    }

    public interface OnItemClickListener {
        public void onItemClick(int id);
    }

    public void setOnItemListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
