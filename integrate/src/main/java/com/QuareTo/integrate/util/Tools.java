/*
 * Stores and reads boolean flags in private SharedPreferences, used to remember whether a guide
 * page has been shown. It also adds a full-screen background view to a window. saveGuide and
 * getFlat use the fixed file "guid" and the key "flat". setGuid and getGuid take the key and the
 * file name from the caller. Reads fall back to true when nothing has been saved, so a fresh
 * install reports true until false is written.
 */
package com.QuareTo.integrate.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

/**
 * 引导页
 */
public class Tools {
	/**
	 * The write uses commit, which blocks until the value is stored.
	 */
	public static void saveGuide(Context context, boolean flat) {
		// 实例化SharedPreferences对象（第一步）
		SharedPreferences mySharedPreferences = getSharedPreferences(context);
		// 实例化SharedPreferences.Editor对象（第二步）
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// 用putBoolean的方法保存数据
		editor.putBoolean("flat", flat);
		// 提交当前数据
		editor.commit();

	}

	public static boolean getFlat(Context context) {
		SharedPreferences mySharedPreferences = getSharedPreferences(context);
		// This returns true until saveGuide has stored false.
		boolean flat = mySharedPreferences.getBoolean("flat", true);
		return flat;

	}

	private static SharedPreferences getSharedPreferences(Context context) {
		// 实例化SharedPreferences对象（第一步）
		SharedPreferences sharedPreferences = context.getSharedPreferences("guid", Context.MODE_PRIVATE);
		return sharedPreferences;
	}

	public static void setGuid(Context context, String k, String fileName, boolean flat) {
		// 实例化SharedPreferences对象（第一步）
		SharedPreferences mySharedPreferences = getMySharedPreferences(context, fileName);
		// 实例化SharedPreferences.Editor对象（第二步）
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// 用putBoolean的方法保存数据
		editor.putBoolean(k, flat);
		// 提交当前数据
		editor.commit();
	}
	public static boolean getGuid(Context context, String k, String fileName) {
		SharedPreferences mySharedPreferences = getMySharedPreferences(context, fileName);
		// The same default of true applies to any key or file that has not been written yet.
		return mySharedPreferences.getBoolean(k, true);
	}
	private static SharedPreferences getMySharedPreferences(Context context, String fileName) {
		// 实例化SharedPreferences对象（第一步）
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}
	/**
	 * 添加全屏背景占位用
	 */
	@SuppressWarnings("deprecation")
	public static void addBackground(Context context, WindowManager mWindowManager, View layout, int backgroundId) {
		layout.setBackgroundResource(backgroundId);
		// The window fills its parent in both directions and uses the attached-dialog type. It is
		// not touchable and not focusable, so input goes to the window below it. The translucent
		// pixel format lets transparent parts of the background show through.
		android.view.WindowManager.LayoutParams mLayoutParams = new android.view.WindowManager.LayoutParams(
				android.view.WindowManager.LayoutParams.FILL_PARENT,
				android.view.WindowManager.LayoutParams.FILL_PARENT,
				android.view.WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
				android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		// Any exception from addView is swallowed. A failure leaves the view unadded and gives the
		// caller no signal.
		try {
			mWindowManager.addView(layout, mLayoutParams);
		} catch (Exception e) {

		}
	}
}
