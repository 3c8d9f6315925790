/*
 * Runs a countdown on a Button. On each tick it disables clicks and shows the remaining seconds
 * with the number in red. On finish it shows a resend label and makes the button clickable again.
 * Callers pass the total and interval in milliseconds and then call start().
 */
package com.QuareTo.integrate.util;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

public class TimeCountUtil extends CountDownTimer{
	private Button btn;
	private Context context;
	/**  
	 * @param millisInFuture  
	 *      单位：毫秒，总时长
	 * @param countDownInterval  
	 *      单位：毫秒，间隔时间
	 */  
	public TimeCountUtil(Context context, Button btn, long millisInFuture, long countDownInterval) {  
	    super(millisInFuture, countDownInterval);  
	        this.context = context;  
	                this.btn = btn;  
	}  
	@Override
	public void onFinish() {
	 this.btn.setText("点击重发");  
	    this.btn.setClickable(true);
	}
	@Override
	public void onTick(long millisUntilFinished) {
		this.btn.setClickable(false);  
        // Integer division floors the value, so 59999 ms left shows 59.
        Spannable span = new SpannableString(millisUntilFinished/1000+"秒后，重发");  
        // Colours characters 0 to 2, which covers a two-digit count; with a single-digit count the
        // comma after it is coloured too.
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );   // 设置前景色为红色
        this.btn.setText(span);
	}
}
