/*
 * Drives a resend button from a CountDownTimer. On each tick it disables the button, turns it grey
 * and shows the whole seconds left with the first two characters in red. When the timer ends it
 * restores the resend text, the yellow selector and clicking. The caller must call start().
 */
package com.QuareTo.integrate.util;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.QuareTo.integrate.R;

/**
 * 验证码倒计时工具类
 */
public class TimeCountUtil1 extends CountDownTimer {
    private Context context;
    private Button btn; //按钮
 
    /**
     * @param context 上下文
     * @param btn 按钮
     * @param millisInFuture 总计时长
     * @param countDownInterval 时间间隔
     */
    public TimeCountUtil1(Context context, Button btn, long millisInFuture, long countDownInterval) {
        // The interval sets how often onTick runs. For example, 60000 and 1000 give about one tick
        // per second.
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.btn = btn;
    }
 
    //计时过程
    @Override
    public void onTick(long l) {
        //防止计时过程中重复点击
        btn.setClickable(false);
        // The whole seconds left are truncated, so 59500 ms shows as 59.
        long second = l / 1000;
        String showText = second + "秒后，重发";
        btn.setBackgroundResource(R.drawable.shape_btn_gray);
        Spannable span = new SpannableString(showText);
        // Characters 0 and 1 are coloured red. For 59 these are the two digits, but for 9 they are
        // "9秒".
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        btn.setText(span);
    }
 
    //计时完毕的方法
    @Override
    public void onFinish() {
        //重新给Button设置文字
        btn.setText("点击重发");
        //设置可点击
        btn.setClickable(true);
        btn.setBackgroundResource(R.drawable.btn_yellow_selector);
    }
}
