/*
 * HTTP helpers over HttpURLConnection. open sets timeouts, redirects and headers; read pulls the
 * whole body and decodes it. The public methods return page text, post form data, or copy a
 * response to a file or a servlet stream. Errors are caught and printed to standard output, then
 * return null or end the download. getMacAddress walks the network interfaces on its own.
 */
package jvc.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletOutputStream;

/**
 * 网络工具：取网页源码、下载文件、本机MAC地址。取网页失败时返回null。
 */
public class NetUtils {

	private static final int DEFAULT_TIMEOUT = 10000;

	/**
	 * 第一块有硬件地址的非回环网卡的MAC，如 "00-1A-2B-3C-4D-5E"；没有时返回空串
	 */
	public static String getMacAddress() {
		try {
			// Takes the first qualifying interface in enumeration order, so with several adapters
			// the result depends on that order.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				if (ni.isLoopback() || mac == null || mac.length == 0)
					continue;
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < mac.length; i++) {
					if (i > 0)
						sb.append('-');
					// Each byte becomes two uppercase hex digits joined by '-', so a six-byte
					// address gives 17 characters.
					sb.append(String.format("%02X", mac[i] & 0xff));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	private static HttpURLConnection open(String url, int timeout, Map headers) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		// The same timeout in milliseconds applies to connecting and to each read; in
		// HttpURLConnection, 0 means no limit.
		con.setConnectTimeout(timeout);
		con.setReadTimeout(timeout);
		// HttpURLConnection follows redirects only within the same protocol, so a redirect from
		// http to https is not followed.
		con.setInstanceFollowRedirects(true);
		if (headers != null)
			for (Iterator it = headers.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				// Keys and values are turned into strings and trimmed, so a null value is sent as
				// the text "null".
				con.setRequestProperty(String.valueOf(e.getKey()).trim(), String.valueOf(e.getValue()).trim());
			}
		return con;
	}

	private static byte[] readBytes(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toByteArray();
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] b = new byte[8192];
		int n;
		// The loop ends when read returns -1. The input stream is closed here, but the output is
		// left open for the caller.
		while ((n = in.read(b)) > 0)
			out.write(b, 0, n);
		in.close();
	}

	/**
	 * 编码为空时取响应头中的charset，没有时用UTF-8
	 */
	private static String read(HttpURLConnection con, String encoding) throws Exception {
		byte[] b = readBytes(con.getInputStream());
		if (StringUtils.isBlank(encoding)) {
			encoding = "UTF-8";
			String type = con.getContentType();
			if (type != null) {
				// Example: "text/html; charset=GBK" gives GBK. An explicit encoding argument skips
				// this header lookup.
				Matcher m = Pattern.compile("charset=([\\w-]+)", Pattern.CASE_INSENSITIVE).matcher(type);
				if (m.find())
					encoding = m.group(1);
			}
		}
		// An unknown charset name makes new String throw, and the public callers turn that into
		// null.
		return new String(b, encoding);
	}

	public static String getHtmlSource(String url, int timeout, String encoding, Map headers) {
		try {
			return read(open(url, timeout, headers), encoding);
		} catch (Exception e) {
			System.out.println("getHtmlSource " + url + " " + e);
			return null;
		}
	}

	public static String getHtmlSource2(String url, int timeout) {
		return getHtmlSource(url, timeout, null, null);
	}

	public static String getHtmlSource2(String url) {
		return getHtmlSource2(url, DEFAULT_TIMEOUT);
	}

	/**
	 * 以表单方式POST参数，参数和返回内容都按encoding编码
	 */
	public static String getHtmlSourcePost(String url, Map params, int timeout, String encoding) {
		try {
			if (StringUtils.isBlank(encoding))
				encoding = "UTF-8";
			StringBuilder body = new StringBuilder();
			if (params != null)
				for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
					Map.Entry e = (Map.Entry) it.next();
					if (body.length() > 0)
						body.append('&');
					// Names and values are both URL-encoded with the same encoding and joined as
					// k=v&k=v; null values become empty strings.
					body.append(URLEncoder.encode(String.valueOf(e.getKey()), encoding)).append('=')
							.append(URLEncoder.encode(StringUtils.nulltoBlank(e.getValue()), encoding));
				}
			HttpURLConnection con = open(url, timeout, null);
			con.setRequestMethod("POST");
			// setDoOutput must come before getOutputStream. The body is written before read() gets
			// the response, which is decoded with the given encoding rather than the response
			// header.
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
			OutputStream out = con.getOutputStream();
			out.write(body.toString().getBytes(encoding));
			out.close();
			return read(con, encoding);
		} catch (Exception e) {
			System.out.println("getHtmlSourcePost " + url + " " + e);
			return null;
		}
	}

	/**
	 * 下载到 path/name
	 */
	public static void getHttpFile(String url, String path, String name) {
		try {
			// The target directory tree is created first, and an existing file of the same name is
			// overwritten.
			new File(path).mkdirs();
			OutputStream out = new FileOutputStream(new File(path, name));
			copy(open(url, DEFAULT_TIMEOUT, null).getInputStream(), out);
			out.close();
		} catch (Exception e) {
			System.out.println("getHttpFile " + url + " " + e);
		}
	}

	public static void getHttpFile(String url, ServletOutputStream out) {
		try {
			copy(open(url, DEFAULT_TIMEOUT, null).getInputStream(), out);
			// The servlet stream is flushed but not closed, so closing is left to its owner.
			out.flush();
		} catch (Exception e) {
			System.out.println("getHttpFile " + url + " " + e);
		}
	}
}
