package com.QuareTo.integrate.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.QuareTo.integrate.R;

/**
 * toast框
 * 
 */
public class ToastMsg {

	private static Toast toast = null;

	private static Boolean isDefine = false;
	private static View toastRoot;
	public static void showToastMsg(Context cx, String sb) {
		showToastMsg(cx, sb, isDefine);
	}

	public static void showToastMsg(Context cx, int resourceId) {
		showToastMsg(cx, cx.getResources().getString(resourceId), isDefine);
	}

	public static void showToastMsg(Context cx, int resourceId, Boolean useDefine) {
		showToastMsg(cx, cx.getResources().getString(resourceId), useDefine);
	}

	public static void showToastMsg(Context cx, String sb, Boolean useDefine) {
		if (toast == null)
			toast = new Toast(cx);

		if (useDefine) {
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM, 0, 0);
			if (toastRoot == null) {
				LayoutInflater inflater = LayoutInflater.from(cx);
				toastRoot = inflater.inflate(R.layout.toast_text_item, null);
			}
			TextView tv = (TextView) toastRoot.findViewById(R.id.toast_text);
			tv.setText(sb);
			toast.setView(toastRoot);
			toast.show();
		} else {
			Toast.makeText(cx, sb, Toast.LENGTH_SHORT).show();
		}
	}
	public static void showToastMsg(Context cx, String sb, int gravity) {
		if (toast == null)
			toast = new Toast(cx);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(gravity, 0, 0);
		if (toastRoot == null) {
			LayoutInflater inflater = LayoutInflater.from(cx);
			toastRoot = inflater.inflate(R.layout.toast_text_item, null);
		}
		TextView tv = (TextView) toastRoot.findViewById(R.id.toast_text);
		tv.setText(sb);
		toast.setView(toastRoot);
		toast.show();
	}
	public static void closeToastMsg() {
		if (toast != null)
			toast.cancel();
		toast = null;
	}
}
