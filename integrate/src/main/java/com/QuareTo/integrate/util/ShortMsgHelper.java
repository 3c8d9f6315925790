/*
 * Watches the SMS content provider, pulls a verification code of configurable length out of a new
 * message and hands it to a listener. register attaches a ContentObserver whose onChange posts to
 * a Handler. The handler reads either the newest unread inbox message from mPhone or, when no
 * phone is set, the newest received message containing mTag from the last three minutes, then runs
 * getyzm on its body. Callers set the listener, then call register, and must call unregister to
 * detach the observer.
 */
package com.QuareTo.integrate.util;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShortMsgHelper {
	//短信正文中验证码的位数
	private int lenght = 4;
	private String mTag;
	private String mPhone;
	private Activity mActivity;
	public ShortMsgHelper(Activity activity,String phone, String tag) {
		mActivity = activity;
		mPhone = phone;
		mTag = tag;
	}
	
	public ShortMsgHelper(Activity activity,String phone, String tag,int lenght) {
		mActivity = activity;
		mPhone = phone;
		mTag = tag;
		this.lenght = lenght;
	}
	
	/**
	 * Takes effect on the next lookup, since the handler reads lenght each time it runs.
	 */
	public void setLenght(int lenght){
		this.lenght = lenght;
	}

	// 有手机号时按发送方读取未读短信，否则按标记读取最新短信
	private Handler mHandler = new Handler() {
		// The phone number takes priority over the tag; with neither set, c stays empty and the
		// listener is not called.
		@Override
		public void handleMessage(Message msg) {
			String c = "";
			if (!EmptyUtils.isEmpty(mPhone)) {
				c = getsmsyzm(mActivity, mPhone);
			} else if (!EmptyUtils.isEmpty(mTag)) {
				c = accessDateMsg(mTag);
			}
			EGLogger.getLogger().d("authCode found:" + !EmptyUtils.isEmpty(c));
			if (!EmptyUtils.isEmpty(c) && mListener != null) {
				mListener.onSms(c);
			}
		}
	};
	
	/**
	 * Because no Looper is passed, the Handler uses the thread that built this helper, so each
	 * lookup runs there rather than on the observer's callback thread.
	 */
	private ContentObserver mContentObserver = new ContentObserver(mHandler) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			mHandler.sendEmptyMessage(0);
		}
	};
    
	private OnSmsAuthCodeListener mListener;
	
	public void setOnSmsAuthCodeListener(OnSmsAuthCodeListener l) {
		mListener = l;
	}

	public void register() {
		mActivity.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, mContentObserver);
	}

	public void unregister() {
		mActivity.getContentResolver().unregisterContentObserver(mContentObserver);
	}
	
	public interface OnSmsAuthCodeListener {
		
		public void onSms(String sms);
		
	}
	
    private String getsmsyzm(Activity a, String phone) {
        // Selects unread messages (read=0) from exactly this address, newest id first; the cursor
        // is managed by the activity.
        Cursor cursor = a.managedQuery(Uri.parse("content://sms/inbox"), new String[]{"_id", "address", "read", "body"}, " address=? and read=?", new String[] { phone, "0" }, "_id desc");
        if (cursor != null && cursor.getCount() > 0) {
            String body = "";
            cursor.moveToFirst();
            body = cursor.getString(cursor.getColumnIndex("body"));
            // Newlines become spaces so the whole body is matched as one line.
            body = body.replaceAll("\n", " ");
            EGLogger.getLogger().d("bofy length:" + body.length());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                cursor.close();
            }
            return getyzm(body, lenght); // 获取验证码
        }
        if (cursor != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            cursor.close();
        }
        return null;
    }

    public static String getyzm(String body, int lenght) {
        // Finds the first run of exactly lenght letters or digits with no letter or digit on
        // either side. With lenght 4, "验证码4821，请勿泄露" yields "4821", "12345" yields null, and any
        // four-letter English word would also match.
        Pattern p = Pattern.compile("(?<![a-zA-Z0-9])([a-zA-Z0-9]{" + lenght + "})(?![a-zA-Z0-9])");
        Matcher m = p.matcher(body);
        if (m.find()) {
            return m.group(0);
        }

        return null;
    }
	
	/**
	 * 读取最新一条收到的短信，三分钟内且包含tag时提取验证码
	 * @param tag
	 * @return
	 */
	private String accessDateMsg(String tag) {
		Cursor cursor = null;
		try {
			String c = "";
			// Only received messages (type 1) are queried, newest _id first, and the row limit is
			// appended inside the sort clause.
			cursor = mActivity.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[] { "_id", "body", "date" }, "type = 1", null, "_id desc limit 0,1");
			if (cursor != null && cursor.moveToFirst()) {
				String body = cursor.getString(1);
				long date = cursor.getLong(2);
				long now = new Date().getTime();
				EGLogger.getLogger().d("body length:" + body.length());
				// A message 200000 ms old fails the 180000 ms window and returns "" even if it
				// contains tag.
				if (now - date < 3 * 60 * 1000 && body.contains(tag)) {
					c = getyzm(body, lenght); // 获取验证码
					return c;
				} else {
					return "";
				}
			} else {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
	}
    
	private void parseCheckCode(String c, String tag) {
		int index = c.indexOf(tag);
		if (index != -1) {
			c = c.substring(index - 4, index);
		}
	}
}
