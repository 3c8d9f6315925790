/*
 * Shows short toasts in one of two ways: a plain system text toast, or one shared custom Toast
 * whose view is inflated once from a layout and reused. A flag picks the way, and the default is
 * the plain toast. The Toast and its view are kept in static fields, so later calls reuse them.
 * closeToastMsg cancels the Toast and drops it, so the next call builds a new one.
 */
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

	private static Boolean customViewByDefault = false;
	private static View toastRoot;
	public static void showToastMsg(Context cx, String msg) {
		showToastMsg(cx, msg, customViewByDefault);
	}

	public static void showToastMsg(Context cx, int resourceId) {
		showToastMsg(cx, cx.getResources().getString(resourceId), customViewByDefault);
	}

	public static void showToastMsg(Context cx, int resourceId, Boolean useCustomView) {
		showToastMsg(cx, cx.getResources().getString(resourceId), useCustomView);
	}

	public static void showToastMsg(Context cx, String msg, Boolean useCustomView) {
		if (toast == null)
			toast = new Toast(cx);

		if (useCustomView) {
			showToastMsg(cx, msg, Gravity.BOTTOM);
		} else {
			// This path ignores the shared toast and makes a fresh one on each call.
			Toast.makeText(cx, msg, Toast.LENGTH_SHORT).show();
		}
	}
	public static void showToastMsg(Context cx, String msg, int gravity) {
		if (toast == null)
			toast = new Toast(cx);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(gravity, 0, 0);
		// The view is inflated once and kept even after closeToastMsg, so later calls keep using
		// the view built from the first Context.
		if (toastRoot == null) {
			LayoutInflater inflater = LayoutInflater.from(cx);
			toastRoot = inflater.inflate(R.layout.toast_text_item, null);
		}
		TextView tv = (TextView) toastRoot.findViewById(R.id.toast_text);
		tv.setText(msg);
		toast.setView(toastRoot);
		toast.show();
	}
	public static void closeToastMsg() {
		if (toast != null)
			toast.cancel();
		toast = null;
	}
}
