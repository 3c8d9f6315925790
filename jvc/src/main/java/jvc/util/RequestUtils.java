/*
 * Static helpers that read an HTTP servlet request: parameter values as strings, numbers and
 * dates, the client address, the server base URL, the language, browser detection and the raw
 * body. Most string readers start from getString, which turns a missing parameter into an empty
 * string. getGBK, getUTF and the Safe variants then add encoding conversion or a
 * CheckUtils.isUserId filter on top. forward, toHiddenInput and escapeHtml rebuild the parameter
 * set as an HTML form that posts it again.
 */
package jvc.util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.sql.Date;
import java.sql.Time;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import jvc.module.JObject;

public class RequestUtils {
	/**
	 * 判断是否是移动设备
	 * @param request
	 * @return
	 */
	public static boolean isMoblie(HttpServletRequest request) {
		// Entries are matched as plain substrings of the lowercased User-Agent via indexOf, so a
		// short entry such as "java" matches anywhere in the header.
		String[] mobileAgents = { "iphone", "android", "ipad", "phone", "mobile", "wap", "netfront", "java", "opera mobi",
				"opera mini", "ucweb", "windows ce", "symbian", "series", "webos", "sony", "blackberry", "dopod", "nokia",
				"samsung", "palmsource", "xda", "pieplus", "meizu", "midp", "cldc", "motorola", "foma", "docomo",
				"up.browser", "up.link", "blazer", "helio", "hosin", "huawei", "novarra", "coolpad", "webos", "techfaith",
				"palmsource", "alcatel", "amoi", "ktouch", "nexian", "ericsson", "philips", "sagem", "wellcom", "bunjalloo",
				"maui", "smartphone", "iemobile", "spice", "bird", "zte-", "longcos", "pantech", "gionee", "portalmmm",
				"jig browser", "hiptop", "benq", "haier", "^lct", "320x320", "240x320", "176x220", "w3c ", "acs-", "alav",
				"alca", "amoi", "audi", "avan", "benq", "bird", "blac", "blaz", "brew", "cell", "cldc", "cmd-", "dang",
				"doco", "eric", "hipt", "inno", "ipaq", "java", "jigs", "kddi", "keji", "leno", "lg-c", "lg-d", "lg-g",
				"lge-", "maui", "maxo", "midp", "mits", "mmef", "mobi", "mot-", "moto", "mwbp", "nec-", "newt", "noki",
				"oper", "palm", "pana", "pant", "phil", "play", "port", "prox", "qwap", "sage", "sams", "sany", "sch-",
				"sec-", "send", "seri", "sgh-", "shar", "sie-", "siem", "smal", "smar", "sony", "sph-", "symb", "t-mo",
				"teli", "tim-", "tosh", "tsm-", "upg1", "upsi", "vk-v", "voda", "wap-", "wapa", "wapi", "wapp", "wapr", "webc",
				"winw", "winw", "xda", "xda-","Googlebot-Mobile" };
		boolean b = false;
		if (request.getHeader("User-Agent") != null) {
			String ua = request.getHeader("User-Agent");
			for (String mi : mobileAgents) {
				// A hit needs some entry inside the lowercased agent while neither "windows nt"
				// nor "macintosh" is found past index 0; an agent containing "Android" hits
				// "android" and gives true, while one with "(Windows NT" after its first character
				// gives false even if it also contains "mobile".
				if ((ua.toLowerCase().indexOf(mi) >= 0)&&(ua.toLowerCase().indexOf("windows nt")<=0) &&(ua.toLowerCase().indexOf("macintosh")<=0)) {
					b = true;
					break;
				}
			}
		}
		return b;
	}
	/**
	 * 检查是否包含指定的参数
	 * 
	 * @param request
	 * @param params
	 * @return
	 */
	public static boolean checkParams(HttpServletRequest request, String[] params) {
		// Only presence is tested: a parameter sent with an empty value passes, and an empty
		// params array returns true.
		for (int i = 0; i < params.length; i++) {
			if (request.getParameter(params[i]) == null)
				return false;
		}
		return true;
	}

	/**
	 * 获取字符串(防非法字符)
	 * 
	 * @param request
	 * @param paramName
	 * @return
	 */
	public static String getStringSafe(HttpServletRequest request, String paramName) {
		String v = RequestUtils.getString(request, paramName);
		// A value that CheckUtils.isUserId rejects is replaced with an empty string, so the
		// rejected text never reaches the caller.
		if (!CheckUtils.isUserId(v))
			v = "";
		return v;
	}

	public static String getGBKSafe(HttpServletRequest request, String paramName) {
		String v = RequestUtils.getGBK(request, paramName);
		if (!CheckUtils.isUserId(v))
			v = "";
		return v;
	}

	/**
	 * 获取字符串(防非法字符)
	 * 
	 * @param request
	 * @param paramName
	 * @return
	 */
	public static String getUTFSafe(HttpServletRequest request, String paramName) {
		String v = RequestUtils.getUTF(request, paramName);
		// Unlike getStringSafe and getGBKSafe, a rejected value becomes null here, so callers must
		// handle null.
		if (!CheckUtils.isUserId(v))
			v = null;
		return v;
	}

	/**
	 * 获取字符串
	 * 
	 * @param request
	 * @param paramName
	 * @return
	 */
	public static String getString(HttpServletRequest request, String paramName) {
		// getParameter gives only the first value of a repeated parameter; a missing one maps to
		// "" so callers need no null check.
		String v = request.getParameter(paramName);
		if (v == null)
			return "";
		return v;
	}

	/**
	 * 获取多字符串
	 * @param request
	 * @param paramName
	 * @return
	 */
	public static String getAString(HttpServletRequest request, String paramName) {
		// All values of a repeated parameter are joined with commas, e.g. values a and b give
		// "a,b"; an absent parameter gives null rather than "".
		String v[] = request.getParameterValues(paramName);
		if(v==null) return null;
		String vv="";
		for(int i=0;i<v.length;i++) {
			if(i!=0)
				vv=vv+",";
			vv=vv+v[i];
		}
		return vv;
	}

	
	/**
	 * 获取字符串数组
	 * @param request
	 * @param paramName
	 * @return
	 */
	public static String[] getStringArr(HttpServletRequest request, String paramName) {
		String v = RequestUtils.getUTF(request, paramName);
		// Blank input yields an empty array; otherwise String.split drops trailing empty pieces,
		// so "a,b," gives two elements.
		if(StringUtils.isBlank(v)) return new String[0];
		return v.split(",");
	}
	
	/**
	 * 获取字符串
	 * 
	 * @param request
	 * @param paramName
	 * @return
	 */
	public static String getGBK(HttpServletRequest request, String paramName) {
		return StringUtils.toGBK(RequestUtils.getString(request, paramName));
	}

	/**
	 * 获取字符串
	 * 
	 * @param request
	 * @param paramName
	 * @return
	 */
	public static String getUTF(HttpServletRequest request, String paramName) {
		String s = request.getParameter("jvc.encoding");
		// Raw values come back only when jvc.encoding is sent empty and the
		// jvc.ignoreFireFoxEncode setting is on; every other case, including a missing
		// jvc.encoding, goes through StringUtils.getEncoding with utf-8.
		if (s != null && s.equals("") && AppUtils.getBoolean("jvc.ignoreFireFoxEncode"))
			return RequestUtils.getString(request, paramName);
		else
			return StringUtils.getEncoding(RequestUtils.getString(request, paramName), "utf-8");
	}

	/**
	 * 获取整形数值
	 * 
	 * @param request
	 * @param paramName
	 * @return
	 */
	public static int getInt(HttpServletRequest request, String paramName) {
		// The raw, possibly null, parameter is passed on as is, so the result for a missing value
		// is whatever StringUtils.toInt returns.
		return StringUtils.toInt(request.getParameter(paramName));
	}

	/**
	 * 获取整形数值
	 * 
	 * @param request
	 * @param paramName
	 * @return
	 */
	public static int getInt100(HttpServletRequest request, String paramName) {
		return StringUtils.toInt100(request.getParameter(paramName));
	}

	/**
	 * 获取long
	 * 
	 * @param request
	 * @param paramName
	 * @return
	 */
	public static long getLong(HttpServletRequest request, String paramName) {
		return StringUtils.toLong(request.getParameter(paramName));
	}

	/**
	 * 获取双精度数值
	 * 
	 * @param request
	 * @param paramName
	 * @return
	 */
	public static double getDouble(HttpServletRequest request, String paramName) {
		return StringUtils.toDouble(request.getParameter(paramName));
	}

	/**
	 * 获取Date
	 * 
	 * @param request
	 * @param paramName
	 * @return
	 */
	public static Date getDate(HttpServletRequest request, String paramName) {
		return StringUtils.toDate(request.getParameter(paramName));
	}

	/**
	 * 获取Time
	 * 
	 * @param request
	 * @param paramName
	 * @return
	 */
	public static Time getTime(HttpServletRequest request, String paramName) {
		return DateUtils.toTime(request.getParameter(paramName));
	}

	/**
	 * 获取IP
	 * 
	 * @param request
	 * @return
	 */
	public static String getIp(ServletRequest request) {
		return getIp((HttpServletRequest) request);
	}

	/**
	 * 获取IP
	 * 
	 * @param request
	 * @return
	 */
	public static String getIp(HttpServletRequest request) {
		// The header is returned as sent, and it may list several comma-separated addresses;
		// getRemoteAddr is used only when it is missing or empty.
		String ip = request.getHeader("x-forwarded-for");
		if (ip == null || ip.length() == 0) {
			return request.getRemoteAddr();
		}
		return ip;
	}

	/**
	 * 获取服务器地址
	 * 
	 * @param request
	 * @return
	 */
	public static String getAddress(HttpServletRequest request) {
		String url = "http://" + request.getServerName();
		if (request.getServerPort() != 80)
			url = url + ":" + request.getServerPort();
		return url + request.getContextPath();
	}

	
	/**
	 * 将Request对象转变为JObject对象
	 * 
	 * @param req
	 * @return
	 */
	public static JObject toJObject(HttpServletRequest req) {
		Enumeration e = req.getParameterNames();
		JObject jo = new JObject();
		String s = req.getParameter("jvc.encoding");
		boolean isENCODE_UTF = true;
		// Only a jvc.encoding parameter that is present and empty switches to raw values;
		// otherwise each value goes through getUTF, which checks the same parameter again.
		if (s != null && s.equals(""))
			isENCODE_UTF = false;
		while (e.hasMoreElements()) {
			String str = (String) e.nextElement();
			if (!isENCODE_UTF)
				jo.put(str, RequestUtils.getString(req, str));
			else
				jo.put(str, RequestUtils.getUTF(req, str));
		}
		return jo;
	}
	/**
	 * 将Request对象转变为Map对象
	 * 
	 * @param req
	 * @return
	 */
	public static Map<String, String> toMap(HttpServletRequest req) {
		Enumeration<?> e = req.getParameterNames();
		Map<String,String> map=new HashMap<String,String>();
		String s = req.getParameter("jvc.encoding");
		boolean isENCODE_UTF = true;
		if (s != null && s.equals(""))
			isENCODE_UTF = false;
		while (e.hasMoreElements()) {
			String str = (String) e.nextElement();
			if (!isENCODE_UTF)
				map.put(str, RequestUtils.getString(req, str));
			else
				map.put(str, RequestUtils.getUTF(req, str));
		}
		return map;
	}

	/**
	 * 将Request对象转变为Html对象
	 * 
	 * @param req
	 * @return
	 */
	public static String toHiddenInput(HttpServletRequest req) {
		Enumeration e = req.getParameterNames();
		String html = "";
		while (e.hasMoreElements()) {
			String str = (String) e.nextElement();
			// Values go through getUTF whatever jvc.encoding holds, and both name and value are
			// escaped before being placed inside the quoted attributes.
			String value = RequestUtils.getUTF(req, str);
			html += "<input type=\"hidden\" name=\"" + escapeHtml(str) + "\"  value=\"" + escapeHtml(value) + "\">";
		}
		return html;
	}

	/**
	 * 转义HTML属性值中的特殊字符
	 * 
	 * @param s
	 * @return
	 */
	private static String escapeHtml(String s) {
		if (s == null)
			return null;
		// & is replaced first so the entities added by later replacements are not escaped again;
		// a<"b becomes a&lt;&quot;b.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;");
	}

	/**
	 * 转向页面
	 * 
	 * @param req
	 * @param httpUrl
	 * @param ENCODE
	 * @param timeOut
	 * @return
	 */
	public static String forward(HttpServletRequest req, String httpUrl, String ENCODE, int timeOut) {
		// The parameters from toMap, the timeout and ENCODE go to NetUtils.getHtmlSourcePost for
		// httpUrl; a non-blank result is returned as the page.
		String html = NetUtils.getHtmlSourcePost(httpUrl, toMap(req), timeOut, ENCODE);
		if (StringUtils.isNotBlank(html))
			return html;
		else {
			// When that result is blank, a form aimed at httpUrl is returned instead, holding
			// every parameter as a hidden input, with a script that submits it once the browser
			// loads it.
			html = "<form name='frm' id='frm' action='" + httpUrl + "' method='post'>";
			html += toHiddenInput(req);
			html += "</form>";
			html = html + "<script>document.getElementById('frm').submit();</script>";
			return html;
		}
	}

	/**
	 * 获取当前会话的语言
	 * @param request
	 * @return
	 */
	public static String getLanguage(HttpServletRequest request) {
		String language=null;
		// getSession() creates a session when none exists; a jvc_language attribute stored there
		// takes precedence over the request locale.
		if(request.getSession()!=null)
			language=(String)request.getSession().getAttribute("jvc_language");
		if(language!=null) return  language;
	    return request.getLocale().getLanguage();
	}
	
	/**
	 * 判断是否是fireFox浏览器
	 * @param request
	 * @return
	 */
	public static boolean isFirefox(HttpServletRequest request) {
		String agent = request.getHeader("User-Agent");
		return (agent!=null&&agent.toLowerCase().indexOf("firefox") > -1);	
	}
	/**
	 * 直接读取请求输入数据
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static String getJson(HttpServletRequest request) throws Exception {
		// The whole body is buffered in memory in 4096-byte reads and decoded as UTF-8 whatever
		// charset the request declares; the stream is consumed and closed.
		DataInputStream dis = new DataInputStream(request.getInputStream());
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = dis.read(chunk)) != -1)
			bos.write(chunk, 0, n);
		dis.close();
		byte[] buff = bos.toByteArray();
		return new String(buff, "UTF-8");
	}
}
