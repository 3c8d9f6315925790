package jvc.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jvc.util.AppUtils;
import jvc.web.servlet.Request;

import org.json.JSONObject;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * HtmlProxyServlet, SynDataServlet and SafeFilter, as web.xml maps them; remote pages come from a
 * server on loopback.
 */
public class NetServletsTest extends JettyTestBase {

	/**
	 * Short byte array served for any .png path and compared byte for byte after passing through
	 * the proxy.
	 */
	private static final byte[] PNG = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };

	@Test
	public void proxyRewritesLinksAndStreamsImages() throws Exception {
		// Port 0 lets the system pick a free port, which is read back into base.
		HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + site.getAddress().getPort();
		site.createContext("/", ex -> {
			// Paths ending in .png get the bytes; every other path gets a page with a relative
			// stylesheet, script and image and an absolute iframe link.
			byte[] b = ex.getRequestURI().getPath().endsWith(".png") ? PNG
					: ("<html><head><link rel=\"stylesheet\" href=\"c.css\"><script src=\"a.js\"></script></head>"
							+ "<body><img src=\"b.png\"><iframe src=\"" + base + "/f.html\"></iframe></body></html>")
							.getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		site.start();
		try {
			// a host inside this network only when sys.properties names it
			assertEquals("parameter error", get("/htmlproxy?url=" + URLEncoder.encode(base + "/dir/page.html", "UTF-8")).trim());
			// Set only after the first call has shown the refusal, and removed in finally so later
			// tests see the default.
			AppUtils.Psys.setProperty("HtmlProxyInnerHosts", "127.0.0.1");
			String html = get("/htmlproxy?url=" + URLEncoder.encode(base + "/dir/page.html", "UTF-8"));
			String proxied = "./htmlproxy?url=" + URLEncoder.encode(base, "UTF-8");
			// Relative links resolve against /dir/, while the absolute iframe keeps its own path
			// /f.html; each becomes a URL-encoded proxy link with encode=utf-8, and images also
			// get type=img.
			assertTrue(html, html.contains("href=\"" + proxied + "%2Fdir%2Fc.css&encode=utf-8\""));
			assertTrue(html, html.contains("<script src=\"" + proxied + "%2Fdir%2Fa.js&encode=utf-8\""));
			assertTrue(html, html.contains("<img src=\"" + proxied + "%2Fdir%2Fb.png&encode=utf-8&type=img\""));
			assertTrue(html, html.contains("<iframe src=\"" + proxied + "%2Ff.html&encode=utf-8\""));

			HttpURLConnection img = open("/htmlproxy?type=img&url=" + URLEncoder.encode(base + "/dir/b.png", "UTF-8"));
			// ISO-8859-1 maps bytes one to one, so equal strings mean equal bytes.
			assertEquals(new String(PNG, "ISO-8859-1"), new String(read(img.getInputStream()), "ISO-8859-1"));
		} finally {
			AppUtils.Psys.remove("HtmlProxyInnerHosts");
			site.stop(0);
		}
	}

	@Test
	public void syncUploadsAClientRowAndHandsOutAServerRow() throws Exception {
		Connection c = db();
		Statement st = c.createStatement();
		// A client row is stored with isUploadedToServer NULL; the server row inserted below sets
		// it with now().
		st.execute("CREATE TABLE IF NOT EXISTS net_sync (id INT NOT NULL PRIMARY KEY, name VARCHAR(50),"
				+ " incrementsRowId BIGINT, fromClientId INT, isUploadedToServer DATETIME NULL)");
		st.execute("delete from net_sync");

		// The client sends incrementsRowId 999, but the stored value is the one the server reports
		// back in message.
		JSONObject up = sync("tableName=net_sync&tableKey=id&clientId=1&data="
				+ URLEncoder.encode("{\"id\":\"1\",\"name\":\"from client\",\"incrementsRowId\":\"999\"}", "UTF-8"));
		assertEquals("1", up.getString("code"));
		ResultSet rs = st.executeQuery("select name, fromClientId, incrementsRowId, isUploadedToServer from net_sync where id=1");
		assertTrue(rs.next());
		assertEquals("from client", rs.getString(1));
		assertEquals(1, rs.getInt(2));
		long rowId = rs.getLong(3);
		assertEquals(up.getString("message"), String.valueOf(rowId));
		assertEquals(null, rs.getObject(4));

		// A row with an upload time and no client id is the kind the download hands out.
		st.execute("insert into net_sync (id, name, isUploadedToServer) values (2, 'from server', now())");
		JSONObject down = sync("tableName=net_sync&clientId=1&lastRowId=0");
		assertEquals("1", down.getString("code"));
		JSONObject row = down.getJSONObject("data");
		assertEquals("from server", row.getString("name"));
		// The handed-out row reports fromClientId 99 and a row id above the uploaded one.
		assertEquals(99, row.getInt("fromClientId"));
		assertTrue(row.getLong("incrementsRowId") > rowId);
		// Asking past the last row id gives code 0, and so does a table name containing a
		// semicolon.
		assertEquals("0", sync("tableName=net_sync&clientId=1&lastRowId=" + row.getLong("incrementsRowId")).getString("code"));
		assertEquals("0", sync("tableName=net_sync;drop&clientId=1").getString("code"));
		c.close();
	}

	@Test
	public void filterBlocksScriptValuesJspUploadsAndFastRepeats() throws Exception {
		// A script tag and SQL-shaped text in any parameter both get the filter's refusal text
		// back.
		assertEquals("not safe param", get("/demo/list.page?name=" + URLEncoder.encode("<script>alert(1)</script>", "UTF-8")));
		assertEquals("not safe param", get("/demo/list.page?q=" + URLEncoder.encode("select * from t where 1=1", "UTF-8")));

		String boundary = "netboundary";
		HttpURLConnection post = open("/demo/list.page");
		post.setDoOutput(true);
		post.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = post.getOutputStream();
		// One multipart part with a .jsp file name; the filter answers in place of the page.
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"f\"; filename=\"shell.jsp\"\r\n"
				+ "Content-Type: text/plain\r\n\r\n<% out.print(1); %>\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		assertEquals("not safe upload", new String(read(post.getInputStream()), "UTF-8"));

		// memberdetail.jsp is rate limited: a second hit within 800 ms gets an empty answer
		assertTrue(get("/net/memberdetail.jsp.page").startsWith("页面不存在"));
		assertEquals("", get("/net/memberdetail.jsp.page"));
	}

	/**
	 * Calls /syndata and decrypts its DES answer with Request.DES_KEY/DES_IV.
	 */
	private static JSONObject sync(String query) throws Exception {
		// DES needs an 8-byte key and IV, so only the first 8 bytes of Request.DES_KEY and DES_IV
		// are used.
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Request.DES_KEY.getBytes("UTF-8"), 0, 8, "DES"),
				new IvParameterSpec(Request.DES_IV.getBytes("UTF-8"), 0, 8));
		String answer = get("/syndata?" + query);
		// The body is Base64 text of the cipher bytes; trim drops the line end before decoding.
		return new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(answer.trim())), "UTF-8"));
	}
}
