/*
 * Passes a remote image through to the client: getRemoteImage connects to src, always labels the
 * response image/gif, and copies the bytes in 1024-byte chunks before flushing and closing the
 * output.
 */
package jvc.util;

import java.io.BufferedInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.http.HttpServletResponse;

public class ResponseUtils {
	/**
	 * 本地化远程图片
	 * 
	 * @param response
	 * @param src
	 *            远程文件
	 */
	public static void getRemoteImage(HttpServletResponse response, String src) {
		// Every exception is printed and swallowed, so a failure partway leaves the client with
		// the bytes already written.
		try {
			response.setContentType("image/gif");
			OutputStream outputStream = response.getOutputStream();
			URL url = new URL(src);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			byte[] buf = new byte[1024];
			int size = 0;
			con.connect();
			BufferedInputStream in = new BufferedInputStream(con.getInputStream());
			while ((size = in.read(buf)) != -1)
				outputStream.write(buf, 0, size);
			in.close();
			con.disconnect();
			outputStream.flush();
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String args[]) {

	}
}
