/*
 * Wraps an HttpServletRequest without overriding anything, so every call reaches the original, and
 * carries two public DES constants.
 */
package jvc.web.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * 同步接口(SynDataServlet)使用的请求，以及它加密输出所用的 DES 密钥和向量。
 * 原密钥已隐去：DES_KEY、DES_IV 是占位值，部署时换成与客户端约定的值。
 */
public class Request extends HttpServletRequestWrapper {

	public static final String DES_KEY = "YOUR_DES_KEY";

	public static final String DES_IV = "YOUR_DES_IV";

	public Request(HttpServletRequest request) {
		super(request);
	}
}
