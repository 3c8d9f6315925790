/*
 * Static helpers that gather device and app facts on demand: a time-stamped request sequence, OS
 * and build details, telephony identifiers, the Android ID, the hardware name, the Wi-Fi MAC and
 * the first non-loopback IP. Each method reads its value independently. The only mutable state
 * they share is the static counter behind getSeq, which is guarded by the class lock. Methods
 * taking a Context reach system services or the package manager through it, and the rest read
 * Build constants or the network interfaces.
 */
package com.QuareTo.integrate.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;

/**
 * 手机的基本信息获取
 */
public class InterfaceUtil {
	/**
	 * Counts getSeq calls since the class loaded and is never reset; past 999999 the %06d field
	 * simply widens to seven digits.
	 */
	private static int seq = 0;
	public static String ip= null;
	public static final String TAG = InterfaceUtil.class.getSimpleName();
	/**
     * 不能调用构造函数
     */
    private InterfaceUtil() {
        
    }
    
    /**
     * @return 返回seq
     */
    public static synchronized String getSeq() {
    	// The result is the 14-digit yyyyMMddHHmmss stamp followed by the zero-padded counter, so
    	// the 7th call ends in 000007 and is 20 characters long.
    	Calendar ca = Calendar.getInstance(); 
    	SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss"); 
        String dateformat = df.format(ca.getTime());
    	seq++;
        return dateformat + String.format("%06d", seq);
    }
    /**
	 * @return 获取app的os信息
	 */
	public static String getAppOs(){
		//以:为分隔
		StringBuilder builder = new StringBuilder();
		// Yields three colon-joined fields, product name, release string and SDK level, such as
		// "P:10:29".
		builder.append(Build.PRODUCT).append(":")
				.append(Build.VERSION.RELEASE).append(":")
				.append(Build.VERSION.SDK_INT);
		return builder.toString();
	}

	/**
	 * 获取设备软件版本
	 * @param context
	 * @return String
	 */
	public static String getSoftVersion(Context context) {
		// The TelephonyManager reads here and below need the phone-state permission, and a null
		// result is passed straight to the caller.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String softVersion = tm.getDeviceSoftwareVersion();
        return (softVersion == null ? null : softVersion);
	}
	
	/**
	 * 获取应用版本
	 * @param context
	 * @return String
	 */
	public static String getAppVersion(Context context) {
		PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        String version = null;
		try {
			// Flag 0 asks for no extra package data; only versionName is read.
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup leaves version null and is logged only when debug logging is enabled
			// for TAG.
			if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "获取版本信息", e);
            }
		}
		
		return (version == null ? null : version);
	}

	/**
	 * 获取 IMSI
	 * @param context
	 * @return String
	 */
	public static String getIMSI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String serial = tm.getSubscriberId();
        return (serial == null ? null : serial);
	}

	/**
	 * 获取 IMEI
	 * 
	 * @param context
	 * @return String
	 */
	public static String getIMEI(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String serial = tm.getDeviceId();
        return (serial == null ? null : serial);
	}

	/**
	 * 获取设备序列号
	 * @param context
	 * @return String
	 */
	public static String getDeviceSN(Context context) {
		// Returns the Settings.Secure ANDROID_ID value, not a hardware serial.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * @return 获取设备类型
	 */
	public static String getDeviceType() {
		return Build.HARDWARE;
	}

	/**
	 * @return 获取手机MAC
	 */
	public static String getMAC(Context context) {
		WifiManager wifiMan = (WifiManager) context.getSystemService(
                Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMan.getConnectionInfo();
		return wifiInfo.getMacAddress();
	}

	/**
	 * @return 第一个非回环地址，没有则返回null
	 */
	public static String getLocalIpAddress(){
		try{
		
		// Walks every interface and each of its addresses in enumeration order and returns the
		// first non-loopback one, which may be IPv4 or IPv6.
		for(Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();en.hasMoreElements();){
		NetworkInterface intf = en.nextElement();
				for(Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();){
				InetAddress inetAddress = enumIpAddr.nextElement();

				if (!inetAddress.isLoopbackAddress()) {

					return inetAddress.getHostAddress().toString();
				}
				}
		}
		}catch(SocketException ex){
			// A SocketException while listing interfaces is logged, and the method falls through
			// to null.
			Log.w("yang", ex.toString());
		}
		return null;
	}

	/**
	 * @return 获取应用的类型
	 */
	public static String getAppType() {
		return "Android";
	}
}
