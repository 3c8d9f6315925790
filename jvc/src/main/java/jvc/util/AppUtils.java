/*
 * Keeps the application's process-wide configuration in static fields. The static initializer
 * records the start time, guesses the default charset and works out the application root, either
 * from where this class was loaded or from SysUtils.USERDIR. It then calls reset() to load
 * config/sys.properties and config/validator.properties. The typed getters read Psys and fall back
 * to defaults, and setProperty writes Psys back to disk. check() validates config/reg.dat against
 * the MAC address and an expiry time, and executePage runs a page command through PageAction with
 * its own MyDB.
 */
package jvc.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

import jvc.util.DateUtils;
import jvc.util.FileUtils;
import jvc.util.StringUtils;
import jvc.util.SysUtils;
import jvc.util.db.MyDB;
import jvc.util.security.RSAUtils;
import jvc.web.action.ActionContent;
import jvc.web.action.PageAction;

import org.json.JSONObject;

public final class AppUtils {
	
	
	/**
	 * jvc框架当前的版本 (v3.4.8-20170912)
	 */
	public final static String Version = "v3.4.8-20170912";

	/**
	 * 平台应用根目录,
	 */
	public static String AppPath = "";

	/**
	 * 默认数据库事务实现page
	 */
	public static String DefaultDBPage = "MySQLPage";
	
	public static String LoginPage="/login.jsp";

	public static int ObjectPoolSize = 10;
	
	/**
	 * AppPath的上一级目录
	 * WebPath最后一个的目录名为项目名字
	 */
	public static String WebPath = "";

	/**
	 * 系统默认编码是否为utf8
	 */
	public static boolean isUTF8;

	/**
	 * 默认是true(该参数通过在config/reg.dat里配备来设定)
	 */
	public static boolean isCheck = true;

	/**
	 * 来自配置文件的配置参数
	 */
	public static Properties Psys = new Properties();
	/**
	 * Filled from config/validator.properties by reset() only when that file exists.
	 */
	public static Properties Validator = new Properties();

	/**
	 * Assigned once, at class initialisation.
	 */
	public final static long StartTime;

	public static String RequestCharacterEncoding;

	public static String ResponseContentType;

	public static String ParamCharacterEncoding;

	public static boolean Debug;

	public static String ProjectName;

	static {
		StartTime = System.currentTimeMillis();
		try {
			// The two characters take 3 bytes each in UTF-8, giving 6, and 2 bytes each in GBK,
			// giving 4, so the byte count reveals the default charset.
			isUTF8 = "中国".getBytes().length == 6;
			System.out.println("[" + DateUtils.now() + "] JVC " +Version + " init " + isCheck + " encode="
					+ (isUTF8 ? "utf8" : "gbk"));
			
			if (SysUtils.USERDIR==null) {
				// For example, "/C:/app/WEB-INF/classes/" loses its leading slash, then its
				// trailing slash, then "/classes", giving "C:/app/WEB-INF". A jar at
				// ".../WEB-INF/lib/jvc.jar" passes through ".../lib/" and ".../lib" to
				// ".../WEB-INF", because the checks run in this order.
				AppPath = AppUtils.class.getProtectionDomain().getCodeSource().getLocation().getPath();
				AppPath = AppPath.replace('\\', '/');			
				// Windows locations look like "/C:/...", so the leading slash is dropped only when
				// a drive colon follows it.
				if (AppPath.indexOf(":") > 0 && AppPath.startsWith("/")) {
					AppPath = AppPath.substring(1, AppPath.length());
				}
				if (AppPath.endsWith("jvc.jar"))
					AppPath = AppPath.substring(0, AppPath.lastIndexOf("jvc.jar"));
				if (AppPath.endsWith("/"))
					AppPath = AppPath.substring(0, AppPath.lastIndexOf("/"));
				if (AppPath.endsWith("/classes"))
					AppPath = AppPath.substring(0, AppPath.lastIndexOf("/"));
				if (AppPath.endsWith("/lib"))
					AppPath = AppPath.substring(0, AppPath.lastIndexOf("/"));
				if (AppPath.endsWith("/classes/jvc/util/AppUtils.class"))
					AppPath = AppPath.substring(0, AppPath.lastIndexOf("/classes/jvc/util/AppUtils.class"));
			} else {
				AppPath = SysUtils.USERDIR;
				AppPath = AppPath.replace('\\', '/');
			}

			reset();
		} catch (Exception e) {
			// Any failure here leaves AppPath null, so later paths built from it start with
			// "null".
			AppPath = null;
		}
	}

	public static boolean getBoolean(String key) {
		if (Psys == null)
			return false;
		return StringUtils.toBoolean(Psys.getProperty(key));
	}

	public static int getInt(String key) {
		return getPropertyInt(key, 0);
	}
	
	public static String getString(String key) {
		if (Psys == null)
			return null;
		return Psys.getProperty(key);
	}
	

	public static String getProperty(String key) {
		if (Psys == null)
			return null;
		return Psys.getProperty(key);
	}

	public static int getPropertyInt(String key) {
		return getPropertyInt(key, 0);
	}

	/**
	 * Third field of reg.dat, and null until check() succeeds with such a field.
	 */
	private static String AddressInfo;

	public static String getAddressInfo() {
		return AddressInfo;
	}

	/**
	 * On first run reg.dat is absent, so the encrypted MAC address is written and false is
	 * returned. Otherwise the decrypted text must read "mac|expiryMillis[|address]". It fails on a
	 * null result, fewer than two fields, a different MAC address or a past expiry.
	 */
	public static boolean check() {
		String regPath = AppPath + "/config/reg.dat";
		if (!new File(regPath).exists()) {
			FileUtils.WriteFile(
					RSAUtils.enCode("AKY1P7xTwXDi0dBVXllbOTLz/AO0a0pi1tCWS2WwtlPeKJe0WZNCSY3muMG76muGlBT6X2SVrWeev9WYY7TAuoE=|AQAB",
							NetUtils.getMacAddress()),
					regPath);
			return false;
		}
		String reggedMac = RSAUtils.deCode(
				"RSA_DECODE_MODULUS_PLACEHOLDER|RSA_DECODE_EXPONENT_PLACEHOLDER",
				FileUtils.readFileText(regPath));
		if (reggedMac == null)
			return false;

		// The pipe sits in a character class because a bare "|" is regex alternation.
		String[] aa = reggedMac.split("[|]");

		if (aa.length < 2)
			return false;

		if (!aa[0].equals(NetUtils.getMacAddress()))
			return false;

		// Compared as epoch milliseconds against the current clock.
		if (StringUtils.toLong(aa[1]) < System.currentTimeMillis())
			return false;

		// 地址信息
		if (aa.length > 2)
			AddressInfo = aa[2];

		return true;
	}

	public static int getPropertyInt(String key, int defValue) {
		if (Psys == null)
			return defValue;
		return StringUtils.toInt(Psys.getProperty(key), defValue);
	}

	public static long getPropertyLong(String key, long defValue) {
		if (Psys == null)
			return defValue;
		String obj = Psys.getProperty(key);
		if (obj == null)
			return defValue;
		return StringUtils.toLong(obj);
	}

	public static double getPropertyDouble(String key) {
		return getPropertyDouble(key, 0);
	}

	public static double getPropertyDouble(String key, double defValue) {
		if (Psys == null)
			return defValue;
		return StringUtils.toDouble(Psys.getProperty(key), defValue);
	}

	public static boolean getPropertyBoolean(String key) {
		if (Psys == null)
			return false;
		return StringUtils.toBoolean(Psys.getProperty(key));
	}

	/**
	 * When sys.properties is missing, this returns early, which keeps the earlier Psys and derived
	 * fields and skips the validator load and check().
	 */
	public static void reset() {
		try {
			System.out.println("[" + DateUtils.now() + "] AppPath:" + AppPath);
			// WebPath 取 AppPath 的上一级目录
			if (AppPath.lastIndexOf("/") > 0) {
				WebPath = AppPath.substring(0, AppPath.lastIndexOf("/"));
			}

			System.out.println("[" + DateUtils.now() + "] Loadding system config file：" + AppPath + "/config/sys.properties");
			File f = new File(AppPath + "/config/sys.properties");
			if (!f.exists())
				return;
			// Cleared first so keys removed from the file don't survive a reload.
			Psys.clear();
			FileInputStream sysFis = new FileInputStream(f);
			Psys.load(sysFis);
			sysFis.close();
			 RequestCharacterEncoding = Psys.getProperty("RequestCharacterEncoding");
			        if (RequestCharacterEncoding == null)
			            RequestCharacterEncoding = "GBK";

			        ResponseContentType = Psys.getProperty("ResponseContentType");

			        ParamCharacterEncoding = Psys.getProperty("ParamCharacterEncoding");

			        Debug = getPropertyBoolean("Debug");

			        ProjectName = Psys.getProperty("ProjectName");
			        // For example, WebPath "C:/app" yields ProjectName "app".
			        if (ProjectName == null) ProjectName = getLastPath(WebPath);

			        DefaultDBPage = Psys.getProperty("DefaultDBPage");
			        if (DefaultDBPage == null)
			            DefaultDBPage = "CommonPage";

			        // A missing key gives 0 here, replacing the initial value of 10.
			        ObjectPoolSize = getPropertyInt("ObjectPoolSize", 0);
			        
			        LoginPage= Psys.getProperty("LoginPage");
			        if(LoginPage==null) {
						LoginPage="/login.jsp";
					}
			 File f2 = new File(AppPath + "/config/validator.properties");

		        if (f2.exists()) {
		            Validator.clear();
		            FileInputStream fis = new FileInputStream(f2);
		            Validator.load(fis);
		            fis.close();
		        }


			// check() runs only while isCheck is false, and its result becomes the new flag.
			if (!isCheck) {
				isCheck = check();
			}

		} catch (Exception e) {
			System.out.println("注销目录:" + AppPath);
			e.printStackTrace();
			AppPath = null;
		}
	}

	/**
	 * The in-memory change stays even when writing fails and false is returned. The whole Psys map
	 * rewrites the file, with "utf-8" passed as the store comment header.
	 */
	public static boolean setProperty(String key, String value) {
		if (Psys == null)
			return false;
		Psys.setProperty(key, value);
		File f = new File(AppPath + "/config/sys.properties");
		try {
			OutputStream outputStream = new FileOutputStream(f);
			Psys.store(outputStream, "utf-8");
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * For example, "C:/app" splits into ["C:", "app"] and returns "app". A path with fewer than
	 * two segments returns null, and a blank last segment falls back to the one before it.
	 */
	private static String getLastPath(String sPath) {
	        if (sPath == null)
	            return null;
	        String[] aa = sPath.split("/");
	        if (aa.length < 2)
	            return null;
	        if(!StringUtils.isBlank(aa[aa.length - 1]))
	            return aa[aa.length - 1];
	        else
	            return aa[aa.length - 2];
	}

	/**
	 * The caller's action is modified in place with jvcpagename and cmd, and a fresh result object
	 * is filled by PageAction.
	 */
	public static ActionContent executePage(String jvcpageName, String cmd, ActionContent action) {
        ActionContent result = new ActionContent();

        action.setParam("jvcpagename", jvcpageName);
        action.setParam("cmd", cmd);

        PageAction pageAction = new PageAction();
        
        // The false argument is passed unchanged to MyDB, and this connection belongs only to this
        // one call.
        MyDB db = new MyDB(false);
        try {
            pageAction.execute(action, result, db);
        } finally {
            // db is closed whether execute returns normally or throws.
            db.close();
        }

        return result;
    }
	
	/**
	 * Reads a JSON text file and prints its "code" field.
	 */
	public static void main(String[] args) throws Exception {
		System.out.println(1);
		String s=FileUtils.readFileText("/Users/someone/Downloads/abc.txt");
		JSONObject jo=new JSONObject(s);
		System.out.println(jo.get("code"));
	}
	
}
