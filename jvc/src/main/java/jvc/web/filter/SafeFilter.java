/*
 * Screens every request before it reaches the rest of the chain, in a fixed order: same-page
 * repeat alerts, alerts for configured IPs, per-IP rate limiting and per-user IP counting on
 * listed pages, SQL and script checks on parameters, and multipart upload checks. Rejected
 * requests end with a short body or an empty one, and the chain is not called. All counters live
 * in static maps shared by every request and filter instance, so limits apply across the whole
 * JVM. Alerts are sent as a GET to the configured alert URL with URL-encoded text appended.
 */
package jvc.web.filter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import jvc.util.AppUtils;
import jvc.util.NetUtils;
import jvc.util.CheckUtils;
import jvc.util.RequestUtils;
import jvc.util.StringUtils;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * Keeps no per-instance state, so init and destroy are empty and every counter is held in static
 * fields.
 */
public class SafeFilter   implements Filter {

	/**
	 * Requests allowed per IP within one counting window on listed pages; past this, every request
	 * is refused until the window resets.
	 */
	private static final long MAXCOUNT = 100;

	/**
	 * Twelve hours in milliseconds (1000 * 3600 * 12 = 43,200,000). It is used as the rate-limit
	 * window and as the idle time after which a user's IP is forgotten.
	 */
	private static final long PAGETIMEOUT = 1000 * 3600 * 12;

	/**
	 * IP to the time of its last accepted request on a listed page; requests refused for timing do
	 * not update it.
	 */
	private static Map<String, Long> pool = new ConcurrentHashMap<String, Long>(); 
	/**
	 * IP to the start time of its current counting window.
	 */
	private static Map<String, Long> poolSend = new ConcurrentHashMap<String, Long>(); 
	/**
	 * IP to the number of requests counted in its current window.
	 */
	private static Map<String, Long> poolCount = new ConcurrentHashMap<String, Long>(); 

	/**
	 * User id to that user's IPs, each mapped to when it was last seen on a listed page.
	 */
	private static Map<String, Map<String, Long>> userIpCount = new ConcurrentHashMap<String, Map<String, Long>>(); 

	/**
	 * URI substrings that mark pages subject to rate limiting and per-user IP counting.
	 */
	private static String[] blacklist = new String[] {
		        "memberdetail.jsp" 
	};

	/**
	 * URI substrings exempt from the same-page repeat alert.
	 */
	private static String[] whitelist = new String[] {
		        "activemember.jsp" ,
		        "activemembersum.jsp" 
	};


	/**
	 * Alert IPs mapped to when an alert was last sent for them.
	 */
	public static Map<String, Long> IpMap = new HashMap<String, Long>();

	public SafeFilter() {
	}

	/**
	 * Shared across calls to stopUser, so entries loaded earlier stay in memory and are written
	 * again.
	 */
	private static Properties Psys = new Properties();

	/**
	 * Prefix of the alert request; the URL-encoded message is appended directly to it.
	 */
	static String AlertUrl = AppUtils.getString("SafeFilter.AlertUrl");
	static String UserWhiteList = AppUtils.getString("SafeFilter.UserWhiteList");


	/**
	 * Returns at once within five minutes of lastTimer; otherwise reloads settings and rereads
	 * UserWhiteList.
	 */
	private void checkTimer(){
		if (System.currentTimeMillis() < lastTimer + 1000 * 60 * 5){
			return;
		}
		AppUtils.reset();
		UserWhiteList = AppUtils.getString("SafeFilter.UserWhiteList");
	}
	/**
	 * Set once when the class loads, and the start of checkTimer's five-minute window.
	 */
	static long lastTimer = System.currentTimeMillis();

	// IPs whose requests trigger an alert
	static {
		String alertIps = AppUtils.getString("SafeFilter.AlertIps");
		if (StringUtils.isNotBlank(alertIps)) {
			System.out.println("AlertIps=" + alertIps);
			// Entries are split on commas without trimming, so any spaces become part of the key.
			// Each IP starts at time 0, so its first request alerts at once.
			String[] arr = alertIps.split(",");
			for (int i = 0; i < arr.length; i++) {
				System.out.println("AlertIp=" + arr[i]);
				IpMap.put(arr[i], 0L);
			}
		}
	}
	

	/**
	 * Returns true for non-multipart requests. For multipart ones it returns false if any file
	 * part has a name that CheckUtils.isVisibleString rejects or that ends in jsp or jspx, or if
	 * parsing throws.
	 */
	private boolean checkUnSafeUpload(ServletRequest req) {
		String contentType = req.getContentType();
		if ((contentType != null)
		        && (contentType.startsWith("multipart/form-data"))) {
			DiskFileItemFactory factory = new DiskFileItemFactory();

			// Parts up to 1,048,576 bytes (1 MiB) stay in memory; larger ones are written to the
			// uploadtemp directory.
			factory.setSizeThreshold(1048576);
			String path = AppUtils.AppPath + "/uploadtemp/";
			File f = new File(path);
			if (!f.exists())
				f.mkdir();
			factory.setRepository(f);
			ServletFileUpload upload = new ServletFileUpload(factory);

			HttpServletRequest request = (HttpServletRequest) req;

			try {
				List items = upload.parseRequest(request);

				// Parsing consumes the request body, so later code has to read the parsed parts
				// from this attribute.
				req.setAttribute("jvc.upload.items", items);

				Iterator iterator = items.iterator();
				while (iterator.hasNext()) {
					FileItem item = (FileItem) iterator.next();
					if (!item.isFormField()) {
						String fieldName = item.getName();
						if ((!CheckUtils.isVisibleString(fieldName))
						        || (fieldName.toLowerCase().endsWith("jsp"))
						        || (fieldName.toLowerCase().endsWith("jspx"))) {
							System.out
							        .println(RequestUtils.getIp(request)
							                + " upload file " + fieldName);
							System.out.println("uri:" + request.getRequestURI());
							return false;
						}
					}

				}

				return true;
			} catch (Exception e) {
				e.printStackTrace();

				// A body that cannot be parsed is treated as unsafe and rejected.
				return false;
			}
		}
		return true;
	}

	// more than two SQL keyword hits count as an injection attempt
	private boolean checkSqlInject(String val) {
		if (val == null)
			return false;
		String lower = val.toLowerCase();

		String[] sqlKeywords = { "show ", "union ", "union(", "alter ", " * from",
		        "drop ", "='", "and ", "and(", "exec ", "insert ", "select ",
		        "select(", "sleep(", " table ", "list ", "delete ", "update ",
		        "count(", " * ", "chr(", " mid(", " master", "truncate ",
		        " char", "declare ", "or ", "or(", "into ", "having ",
		        "databases", "tables", "dump", "use ", "where ", "where(",
		        "table_name", "information_schema", "xor ", "xor(", "or(",
		        "case ", "case(", "when ", "when(" };

		// Example: "1 union select * from t" matches "union ", then " * from", then "select ", and
		// returns true on the third hit. Two hits alone, such as "and " and "or ", still pass.
		int hits = 0;
		for (int i = 0; i < sqlKeywords.length; i++) {
			if (lower.indexOf(sqlKeywords[i]) != -1) {
				++hits;
			}
			if (hits > 2)
				return true;
		}
		return false;
	}

	/**
	 * Returns false on the first value of any parameter that fails the SQL or script check; values
	 * of d and language are never checked.
	 */
	private boolean checkParamInject(ServletRequest request) {
		Enumeration paramNames = request.getParameterNames();
		while (paramNames.hasMoreElements()) {
			String paramName = (String) paramNames.nextElement();
			if(paramName.equals("d")){
				continue;
			}
			if(paramName.equals("language")){
				continue;
			}
			String[] paramValues = request.getParameterValues(paramName);
			for (int i = 0; i < paramValues.length; i++) {
				if (checkSqlInject(paramValues[i])) {
					System.out.println(RequestUtils.getIp(request)
					        + " not safe param  " + paramName + "="
					        + paramValues[i]);
					System.out.println("uri:"
					        + ((HttpServletRequest) request).getRequestURI());
					return false;
				}
				if (checkScriptInject(paramValues[i])) {
					System.out.println(RequestUtils.getIp(request)
					        + " not safe param  " + paramName + "="
					        + paramValues[i]);
					System.out.println("uri:"
					        + ((HttpServletRequest) request).getRequestURI());
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Case-insensitive substring check for script tags, iframes and the path fragments /etc/ and
	 * /passwd.
	 */
	private boolean checkScriptInject(String val) {
		String[] scriptMarkers = new String[] { "<script", "/etc/", "<iframe",
		        "/passwd" };

		for (int i = 0; i < scriptMarkers.length; i++) {
			if (val.toLowerCase().indexOf(scriptMarkers[i]) != -1)
				return true;
		}
		return false;
	}

	
	/**
	 * Only applies to listed pages and logged-in users. Each user may use up to three distinct IPs
	 * that have been seen within the last twelve hours. Example: with A, B and C recorded, a
	 * request from A refreshes its time, but a request from D sends an alert.
	 */
	public boolean isAllowUserIpCount(ServletRequest request) {
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		String uri = httpRequest.getRequestURI();

		if (!isBlackPage(uri)) {
			return true;
		}
		String userid = getUserId(httpRequest);
		// getUserId returns "" when there is no user; the null test also covers that case.
		if(userid == null || userid.length() == 0){
			return true;
		}
		Map<String, Long> IpMap = userIpCount.get(userid);
		if(IpMap == null){
			IpMap = new HashMap<String, Long>();
			userIpCount.put(userid, IpMap);
		}
		
		String ip = RequestUtils.getIp(request);

		Map<String, Long> list = new HashMap<String, Long>();
		// Expired keys are gathered first and removed afterwards, so the map is not changed while
		// it is being iterated.
		for (Map.Entry<String, Long> e : IpMap.entrySet()) {
			if (System.currentTimeMillis() - e.getValue() > PAGETIMEOUT) {
				list.put(e.getKey(), e.getValue());
			}
		}
		for (Map.Entry<String, Long> e : list.entrySet()) {
			IpMap.remove(e.getKey());
		}
		
		// A known IP only refreshes its timestamp and never counts toward the limit.
		if(IpMap.containsKey(ip)){
			IpMap.put(ip, System.currentTimeMillis());
			return true;
		}
		
		// A fourth IP is not recorded. The request passes only when safefilter_close_too_many_ip
		// is 1, and then the alert text gets a trailing "!".
		if(IpMap.size() >= 3){
			boolean closeUserStop = AppUtils.getInt("safefilter_close_too_many_ip") == 1;
			sendToDingDing(httpRequest, ip, uri, "user:" + userid + " too many ip" + (closeUserStop?"!":""));
			return closeUserStop;
		}else {
			IpMap.put(ip, System.currentTimeMillis());
		}

		return true;
	}

	/**
	 * Acts only for IPs in the configured alert list. It builds a message with the IP, URI and
	 * session user, plus the submitted userid or userId on login pages.
	 */
	public void doAlertIp(ServletRequest request) {
		String ip = RequestUtils.getIp(request);
		if (!IpMap.containsKey(ip)) {
			return;
		}
		String alertInfo = "\r\nip:" + ip;
		System.out.println("AlertIP:" + ip);
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		String uri = httpRequest.getRequestURI();
		alertInfo += "\r\nuri:" + uri;
		System.out.println("uri:" + uri);
		boolean isLogin = false;
		if (uri.toLowerCase().endsWith("login.jsp")) {
			isLogin = true;
			String param = request.getParameter("userid");
			if (param != null) {
				alertInfo += "\r\nuserid:" + request.getParameter("userid");
			}
			param = request.getParameter("userId");
			if (param != null) {
				alertInfo += "\r\nuserId:" + request.getParameter("userId");
			}
		}
		String userid = getUserId(httpRequest);
		alertInfo += "\r\nuser:" + userid;
		// Requests within five minutes of the last alert for this IP are silent, except on login
		// pages, which always alert.
		if (System.currentTimeMillis() - IpMap.get(ip) < 5 * 60 * 1000) {
			if (!isLogin) {
				return;
			}
		}
		// The time is stored before the AlertUrl check, so throttling applies even when no URL is
		// configured.
		IpMap.put(ip, System.currentTimeMillis());

		String URL = AlertUrl + StringUtils.urlEncode(alertInfo);
		System.out.println(" AlertUrl:" + URL);
		if(AlertUrl == null){
			return;
		}
		String reply = NetUtils.getHtmlSource2(URL);
		if(reply == null){
			reply = "发送失败!";
		}
		System.out.println(reply);
	}

	/**
	 * Returns true to refuse the request. The first request from an IP has no entry in pool, so it
	 * is neither counted nor refused. After that, each request adds to the window count, and the
	 * window resets once twelve hours have passed since it began. Alerts go out only at counts 101
	 * and 102, so repeats do not flood the alert channel.
	 */
	private boolean isIpTimeout(HttpServletRequest httpRequest, String ip,
	        String uri) {
		Long lastT = pool.get(ip);
		Long everyCount = poolCount.get(ip);
		if (everyCount == null)
			everyCount = 0L;
		if (lastT == null)
			return false;
		Long everySendT = poolSend.get(ip);
		if (everySendT == null)
			everySendT = 0L;
		if (System.currentTimeMillis() - everySendT > PAGETIMEOUT) {
			everyCount = 0L;
			poolSend.put(ip, System.currentTimeMillis());
		}

		everyCount += 1;

		if (everyCount > MAXCOUNT) {
			poolCount.put(ip, everyCount);

			if ((everyCount > MAXCOUNT) && (everyCount < MAXCOUNT + 3))
				sendToDingDing(httpRequest, ip, uri, "too frequently");
			return true;
		}
		poolCount.put(ip, everyCount);
		// Within the limit, requests that arrive 800 ms or less after the last accepted one are
		// refused. Example: one 500 ms after the last returns true.
		return System.currentTimeMillis() - lastT <= 800L;
	}

	private void stopUser(String userid) {
		try {
			File f = new File(AppUtils.AppPath
			        + "/config/stop_netbar.properties");
			if (!f.exists()) {
				f.createNewFile();
			}

			// The file is loaded before FileOutputStream opens it, because opening truncates it
			// and would lose the existing entries.
			Psys.load(new FileInputStream(f));

			OutputStream fos = new FileOutputStream(f);

			Psys.put(userid, "1");

			Psys.store(fos, "utf-8");
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the session attribute "user" and calls its own declared no-argument getUserId by
	 * reflection. It returns "" when no user is set and prints the error if the call fails.
	 * getSession() creates a session when none exists.
	 */
	private String getUserId(HttpServletRequest httpRequest) {
		String userid = "";
		try {
			Object user = httpRequest.getSession().getAttribute("user");
			if (user == null) {
				return "";
			}
			Class c = user.getClass();
			Method m = c.getDeclaredMethod("getUserId", new Class[] {});
			userid = (String) m.invoke(user, new Object[] {});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userid;
	}

	/**
	 * Builds the same IP, URI and user message as doAlertIp, adds the given type line, and sends
	 * it without throttling or logging.
	 */
	private void sendToDingDing(HttpServletRequest httpRequest, String ip,
	        String uri, String type) {
		String alertInfo = "\r\nip:" + ip;
		alertInfo += "\r\nuri:" + uri;

		String userid = getUserId(httpRequest);

		alertInfo += "\r\nuser:" + userid;
		alertInfo += "\r\n" + type;

		String URL = AlertUrl + StringUtils.urlEncode(alertInfo);

		NetUtils.getHtmlSource2(URL);
	}

	/**
	 * Substring match, so the entry also matches query-free URIs anywhere in the path.
	 */
	public boolean isBlackPage(String uri) {
		for (int i = 0; i < blacklist.length; i++) {
			if (uri.indexOf(blacklist[i]) != -1) {
				return true;
			}
		}

		return false;
	}

	public boolean isWhitePage(String uri) {
		for (int i = 0; i < whitelist.length; i++) {
			if (uri.indexOf(whitelist[i]) != -1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true to refuse. Pages not on the blacklist always pass, and any exception also
	 * refuses the request.
	 */
	public boolean doTimeout(ServletRequest request) {
		try {
			HttpServletRequest httpRequest = (HttpServletRequest) request;
			String uri = httpRequest.getRequestURI();
			if (!isBlackPage(uri)) {
				return false;
			}
			String ip = RequestUtils.getIp(request);
			if (isIpTimeout(httpRequest, ip, uri)) {
				return true;
			}
			// Only accepted requests move the last-request time, so a burst of refused calls keeps
			// measuring against the last accepted one.
			pool.put(ip, System.currentTimeMillis());
		} catch (Exception localException) {
			return true;
		}

		return false;
	}

	/**
	 * Returns 0 for null or for text that is not an int.
	 */
	private static int toInt(String val) {
		if (val == null)
			return 0;
		try {
			return Integer.parseInt(val);
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Tracks in the session how many times in a row the same netbar URI is requested, comparing
	 * case-insensitively. A different URI resets the count to 1.
	 */
	private void pageAlert(HttpServletRequest httpRequest) {
		String lastPage = (String) httpRequest.getSession().getAttribute(
		        "jvc_last_page");
		String uri = httpRequest.getRequestURI();
		if (uri.indexOf("netbar") == -1) {
			return;
		}
		if ((lastPage == null) || (!lastPage.equalsIgnoreCase(uri))) {
			httpRequest.getSession().setAttribute("jvc_last_page", uri);

			httpRequest.getSession().setAttribute("jvc_last_page_count",
			        Integer.valueOf(1));
		} else {
			// Repeats of non-.jsp or whitelisted URIs neither count nor alert.
			if (!uri.toLowerCase().endsWith(".jsp"))
				return;
			if (isWhitePage(uri))
				return;
			Integer lastPageCount = (Integer) httpRequest.getSession()
			        .getAttribute("jvc_last_page_count");
			if (lastPageCount == null) {
				lastPageCount = Integer.valueOf(0);
			}
			lastPageCount = Integer.valueOf(lastPageCount.intValue() + 1);

			httpRequest.getSession().setAttribute("jvc_last_page_count",
			        lastPageCount);

			// Alerts on counts 101, 102 and 103 only, so a longer run sends no further messages.
			if ((lastPageCount.intValue() > 100)
			        && (lastPageCount.intValue() < 104)) {
				sendToDingDing(httpRequest, RequestUtils.getIp(httpRequest),
				        uri, "same page alert");
			}
		}
	}

	/**
	 * Alerting runs before any rejection, so even refused requests can raise alerts. Rate and
	 * IP-count refusals send an empty body, while injection and upload refusals send a short text.
	 */
	public void doFilter(ServletRequest request, ServletResponse response,
	        FilterChain chain) throws IOException, ServletException {
		
		request.getParameter("abc");
		
		// Every later check and the rest of the chain receive this wrapper, not the original
		// request.
		MyRequestWrapper req = new MyRequestWrapper(
		        (HttpServletRequest) request);

		pageAlert(req);

		doAlertIp(req);
		
		if (doTimeout(req)) {
			response.getWriter().print("");
			return;
		}
		if(!isAllowUserIpCount(req)){
			response.getWriter().print("");
			return;
		}
		
		if (!checkParamInject(req)) {
			response.getWriter().print("not safe param");

			return;
		}
		if (!checkUnSafeUpload(req)) {
			response.getWriter().print("not safe upload");

			return;
		}

		chain.doFilter(req, response);
	}

	/**
	 * Reads the comma-separated SafeFilter.Address setting. It returns false when the setting is
	 * blank and true otherwise.
	 */
	private static boolean filterAddress(HttpServletRequest req) {
		String addr = AppUtils.getString("SafeFilter.Address");
		if(StringUtils.isBlank(addr)){
			return false;
		}
		
		RequestUtils.getIp(req);
		
		String[] arr = addr.split(",");
		for(int i=0;i<arr.length;i++){
			
		}
		
		return true;
	}

	public void destroy() {
	}

	public void init(FilterConfig filterConfig) {
	}
	
	/**
	 * Uses user "123" with six IPs in the shared map and prunes entries older than one hour. IP 5
	 * (61 minutes old) and IP 6 (timestamp 1) are removed, so it prints 4.
	 */
	public static void main(String[] args) {
		Map<String, Long> IpMap = userIpCount.get("123");
		if(IpMap == null){
			IpMap = new HashMap<String, Long>();
			userIpCount.put("123", IpMap);
		}
		
		IpMap.put("1", System.currentTimeMillis());
		IpMap.put("2", System.currentTimeMillis());
		IpMap.put("3", System.currentTimeMillis());
		IpMap.put("4", System.currentTimeMillis());
		IpMap.put("5", System.currentTimeMillis() - 1000*60*61);
		IpMap.put("6", 1l);

		Map<String, Long> list = new HashMap<String, Long>();
		for (Map.Entry<String, Long> e : IpMap.entrySet()) {
			if (System.currentTimeMillis() - e.getValue() > 1000 * 60 * 60) {
				list.put(e.getKey(), e.getValue());
			}
		}
		for (Map.Entry<String, Long> e : list.entrySet()) {
			IpMap.remove(e.getKey());
		}
		System.out.println(IpMap.size());
	}
}
