/*
 * Fetches a remote HTML page named by the url parameter and returns it with its script, stylesheet
 * link, image and iframe addresses rewritten to point back through this servlet as
 * ./htmlproxy?url=...&encode=.... doGet checks the address, derives a base URL, downloads the text
 * with getHtmlText, and parses it with htmlparser. The extract methods then record each rewrite in
 * a map from new address to original attribute value. The output is the raw page text with every
 * original value string-replaced by its new address. The base URL and charset live in instance
 * fields shared by these methods, which is why doGet is synchronized.
 */
package jvc.web.servlet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jvc.util.AppUtils;
import jvc.util.NetUtils;
import jvc.util.StringUtils;

import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.Tag;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.lexer.Lexer;
import org.htmlparser.lexer.Page;
import org.htmlparser.util.DefaultParserFeedback;
import org.htmlparser.util.NodeList;

public class HtmlProxyServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	/**
	 * Base against which relative addresses are resolved; set by doGet, then possibly replaced by
	 * a BASE tag's href.
	 */
	private URL strWeb = null;
	/**
	 * Charset of the current request, reused both to decode the page and as the encode parameter
	 * of every rewritten link.
	 */
	String encode = null;

	public HtmlProxyServlet() {
	}

	public synchronized void doGet(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {

		// With type=img the url is streamed back as raw bytes instead of being parsed, which is
		// how rewritten IMG sources are served.
		String url = request.getParameter("url");
		encode = request.getParameter("encode");
		if (url != null && !isAllowedUrl(url)) {
			response.getWriter().println("parameter error");
			return;
		}
		if ("img".equalsIgnoreCase(request.getParameter("type"))) {
			NetUtils.getHttpFile(url, response.getOutputStream());
			return;
		}

		if (url == null) {
			response.getWriter().println("parameter error");
			return;
		}
		String strWebtmp = url;
		int nIndex = url.lastIndexOf("/");
		if (nIndex > 8)
			strWebtmp = url.substring(0, nIndex + 1);
		strWeb = new URL(strWebtmp);
		if (encode == null)
			encode = "utf-8";
		HashMap tmpHashMap = new HashMap();
		String strHtml = "";
		try {
			response.setContentType("TEXT/HTML;charset=" + encode);
			strHtml = getHtmlText(url, encode);

			Lexer sax = new Lexer(new Page(strHtml));
			Parser p = new Parser(sax, new DefaultParserFeedback(
					DefaultParserFeedback.QUIET));
			p.setEncoding(encode);

			NodeList parserList = p.parse(null);

			// Must run first so a BASE href replaces strWeb before the other extractors resolve
			// against it.
			extractAllScriptNodes(parserList);
			extractAllScriptNodes(parserList, tmpHashMap);
			extractAllImageNodes(parserList, tmpHashMap);
			extractAllIFrameNodes(parserList, tmpHashMap);
			// The node attributes set by the extractors are not printed; the output comes from
			// these text replacements, which change every occurrence of the original value
			// anywhere in the page.
			for (Iterator iterator = tmpHashMap.entrySet().iterator(); iterator
					.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String s = (String) entry.getKey();
				String s1 = (String) entry.getValue();
				strHtml = strHtml.replace(s1, s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		response.getWriter().println(strHtml);
	}

	/**
	 * Only the first BASE tag counts; a malformed href leaves the previous base in place.
	 */
	private void extractAllScriptNodes(NodeList nodeList) {
		NodeList tmpnodeList = nodeList.extractAllNodesThatMatch(
				new TagNameFilter("BASE"), true);
		if (tmpnodeList != null && tmpnodeList.size() > 0) {
			Tag tag = (Tag) tmpnodeList.elementAt(0);
			String url = tag.getAttribute("href");
			if (url != null && url.length() > 0)
				try {
					strWeb = new URL(url);
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				}
		}
	}

	/**
	 * http and https only; a host inside this network (loopback, private, link-local) only when
	 * sys.properties names it in HtmlProxyInnerHosts (comma separated)
	 */
	private static boolean isAllowedUrl(String url) {
		try {
			URL u = new URL(url);
			String p = u.getProtocol();
			if (!"http".equalsIgnoreCase(p) && !"https".equalsIgnoreCase(p))
				return false;
			// Commas on both sides force a whole-entry match, so with the property "a,b" host "a"
			// matches but host "ab" does not.
			if (("," + StringUtils.nulltoBlank(AppUtils.getProperty("HtmlProxyInnerHosts")) + ",").contains("," + u.getHost() + ","))
				return true;
			// Every address the host resolves to is checked; an unknown host or malformed URL
			// throws an IOException and the URL is refused.
			for (InetAddress a : InetAddress.getAllByName(u.getHost()))
				if (a.isLoopbackAddress() || a.isSiteLocalAddress() || a.isLinkLocalAddress() || a.isAnyLocalAddress())
					return false;
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static String getHtmlText(String url, String charset) {
		String html = "";
		try {
			HttpURLConnection httpConnect = (HttpURLConnection) new URL(url)
					.openConnection();
			DataInputStream netStream = new DataInputStream(
					httpConnect.getInputStream());
			// getBytes returns null for an empty body, so the String constructor throws and the
			// caught exception leaves html as "".
			html = new String(getBytes(netStream), charset);
		} catch (Exception ex) {

		}
		return html;
	}

	/**
	 * Copies each read into its own array, then joins them into one array sized to the total;
	 * returns null rather than an empty array when nothing is read.
	 */
	public static byte[] getBytes(InputStream in) throws Exception {
		Collection datas = new ArrayList();
		int totalLength = 0;
		byte[] d = new byte[1024000];
		for (int bytesRead = 0; (bytesRead = in.read(d)) != -1;) {
			if (bytesRead > 0) {
				byte[] temp = new byte[bytesRead];
				System.arraycopy(d, 0, temp, 0, bytesRead);

				datas.add(temp);
				totalLength += temp.length;
			}
		}
		byte[] result = null;
		if (totalLength > 0) {
			ByteArrayOutputStream outStream = null;
			try {
				outStream = new ByteArrayOutputStream(totalLength);
				for (Iterator iter = datas.iterator(); iter.hasNext();) {
					byte[] element = (byte[]) iter.next();
					outStream.write(element);
				}
				result = outStream.toByteArray();
			} finally {
				if (outStream != null)
					outStream.close();
			}
		}
		return result;
	}

	private ArrayList extractAllImageNodes(NodeList nodeList, HashMap hashmap) {
		ArrayList arraylist = new ArrayList();
		TagNameFilter filter = new TagNameFilter("IMG");
		NodeList tmpnodeList = nodeList.extractAllNodesThatMatch(filter, true);
		for (int i = 0; i < tmpnodeList.size(); i++) {
			Tag tag = (Tag) tmpnodeList.elementAt(i);
			String url = tag.getAttribute("src");
			if (url != null && url.length() > 0) {
				// The type=img suffix makes the follow-up request stream the image instead of
				// parsing it as HTML.
				String newUrl = makeAbsoluteURL(strWeb, url) + "&type=img";
				// The map is keyed by the new address, so when two different original spellings
				// rewrite to the same address only the first is recorded for replacement.
				if (newUrl != null && !hashmap.containsKey(newUrl)) {
					hashmap.put(newUrl, url);
					ArrayList arraylist1 = new ArrayList();
					arraylist1.add(url);
					arraylist1.add(newUrl);
					arraylist.add(arraylist1);
				}
				tag.setAttribute("src", newUrl);
			}
		}

		return arraylist;
	}

	private ArrayList extractAllIFrameNodes(NodeList nodeList, HashMap hashmap) {
		ArrayList arraylist = new ArrayList();
		TagNameFilter filter = new TagNameFilter("IFRAME");
		NodeList tmpnodeList = nodeList.extractAllNodesThatMatch(filter, true);
		for (int i = 0; i < tmpnodeList.size(); i++) {
			Tag tag = (Tag) tmpnodeList.elementAt(i);
			String url = tag.getAttribute("src");
			if (url != null && url.length() > 0) {
				String newUrl = makeAbsoluteURL(strWeb, url);
				if (newUrl != null && !hashmap.containsKey(newUrl)) {
					hashmap.put(newUrl, url);
					ArrayList arraylist1 = new ArrayList();
					arraylist1.add(url);
					arraylist1.add(newUrl);
					arraylist.add(arraylist1);
				}
				tag.setAttribute("src", newUrl);
			}
		}
		return arraylist;
	}

	public String makeAbsoluteURL(URL base, String relative) {
		int index = relative.indexOf("?");
		if (index != -1)
			relative = relative.substring(0, index);
		// Anything starting with http, in any case, is treated as already absolute and not
		// resolved against the base.
		if (relative != null && relative.toLowerCase().indexOf("http") == 0) {
			System.out.println(relative);
			return "./htmlproxy?url=" + StringUtils.urlEncode(relative)
					+ "&encode=" + encode;
		}
		URL absolute = null;
		try {
			absolute = new URL(base, relative);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		// Any remaining "../" and "./" fragments are stripped from the resolved text before
		// encoding.
		return "./htmlproxy?url="
				+ StringUtils.urlEncode(absolute.toString().replace("../", "")
						.replace("./", "")) + "&encode=" + encode;
	}

	private ArrayList extractAllScriptNodes(NodeList nodeList, HashMap hashmap) {
		ArrayList arraylist = new ArrayList();
		NodeFilter filter = new TagNameFilter("script");
		NodeList tmpnodeList = nodeList.extractAllNodesThatMatch(filter, true);
		for (int i = 0; i < tmpnodeList.size(); i++) {
			Tag tag = (Tag) tmpnodeList.elementAt(i);
			String url = tag.getAttribute("src");
			if (url != null && url.length() > 0) {
				String newUrl = makeAbsoluteURL(strWeb, url);
				if (newUrl != null && !hashmap.containsKey(newUrl)) {
					hashmap.put(newUrl, url);
					ArrayList arraylist1 = new ArrayList();
					arraylist1.add(url);
					arraylist1.add(newUrl);
					arraylist.add(arraylist1);
				}
				tag.setAttribute("src", newUrl);
			}
		}
		filter = new TagNameFilter("link");
		tmpnodeList = nodeList.extractAllNodesThatMatch(filter, true);
		for (int i = 0; i < tmpnodeList.size(); i++) {
			Tag tag = (Tag) tmpnodeList.elementAt(i);
			String type = tag.getAttribute("type");
			String rel = tag.getAttribute("rel");
			String url = tag.getAttribute("href");

			// rel decides when present, e.g. "alternate stylesheet" counts; type is only consulted
			// when rel is missing.
			boolean isStylesheet = false;
			if (rel != null)
				isStylesheet = isStylesheet | rel.indexOf("stylesheet") != -1;
			else if (type != null)
				isStylesheet |= type.indexOf("text/css") != -1;

			if (isStylesheet && url != null && url.length() > 0) {
				String newUrl = makeAbsoluteURL(strWeb, url);
				if (newUrl != null && !hashmap.containsKey(newUrl)) {
					hashmap.put(newUrl, url);
					ArrayList arraylist1 = new ArrayList();
					arraylist1.add(url);
					arraylist1.add(newUrl);
					arraylist.add(arraylist1);
				}
				tag.setAttribute("href", newUrl);
			}
		}
		return arraylist;
	}

	public static void main(String[] args) {

	}

}
