package jvc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import jvc.util.db.Update;
import jvc.web.JettyTestBase;
import jvc.web.component.Options;
import jvc.web.module.Json;

import org.junit.Test;

import redis.clients.jedis.Jedis;

import com.sun.net.httpserver.HttpServer;

/**
 * Redis, the task queue, pinyin, language files, HTML scraping and escaping, downloads, the TCP
 * client and option lists, against servers on loopback.
 */
public class NetAndTextJobsTest extends JettyTestBase {

	/**
	 * Bean with getter and setter pairs, stored in Redis and read back below.
	 */
	public static class City {
		private String city;

		private int n;

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public int getN() {
			return n;
		}

		public void setN(int n) {
			this.n = n;
		}
	}

	@Test
	public void redisPublishesAndReadsAnObject() {
		City bean = new City();
		bean.setCity("奥斯陆net");
		bean.setN(42);
		RedisUtils.pubObject("net:test", bean);
		City read = (City) RedisUtils.getObject("net:test", City.class);
		assertEquals("奥斯陆net", read.getCity());
		assertEquals(42, read.getN());
		Jedis jedis = RedisUtils.getJedis();
		// Deleted with a raw Jedis client, so the next read takes the missing-key path and returns
		// null.
		jedis.del("net:test");
		jedis.close();
		assertEquals(null, RedisUtils.getObject("net:test", City.class));
	}

	@Test
	public void queuedUpdateIsApplied() throws Exception {
		Connection c = db();
		Statement st = c.createStatement();
		// The row is reset first, so the poll below can only see 5 after the queued update has
		// run.
		st.execute("delete from SerialNumber where tablename='net_queue'");
		st.execute("insert into SerialNumber (tablename, SerialNumber) values ('net_queue', 0)");
		Update update = new Update("SerialNumber");
		update.setKey("tablename", "net_queue");
		update.setValue("SerialNumber", 5);
		update.executeAsyn();
		int value = 0;
		// Polls up to 50 times at 100 ms, about five seconds, because executeAsyn returns before
		// the update is applied.
		for (int i = 0; i < 50 && value != 5; i++) {
			Thread.sleep(100);
			ResultSet rs = st.executeQuery("select SerialNumber from SerialNumber where tablename='net_queue'");
			rs.next();
			value = rs.getInt(1);
		}
		assertEquals(5, value);
		c.close();
	}

	@Test
	public void pinyinOfChineseText() {
		assertEquals("shenzhenshi", SpellUtils.getFullSpell("深圳市"));
		assertEquals("szsA", SpellUtils.getFirstSpell("深圳市A"));
	}

	@Test
	public void languageKeyIsReadAndAMissingKeyWrittenBack() throws Exception {
		File file = new File(webInf, "config/language/net.properties");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "page_title=Title\n".getBytes("ISO-8859-1"));
		// The stored key is page_title, so a space in the requested key matches an underscore.
		assertEquals("Title", LanguageUtils.get("net", "page title", "标题"));
		// A missing key returns the default and is written to the file as new_key, as the reload
		// below confirms.
		assertEquals("默认", LanguageUtils.get("net", "new key", "默认"));
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(file);
		p.load(in);
		in.close();
		assertEquals("默认", p.getProperty("new_key"));
		assertEquals("x", LanguageUtils.get("../net", "page_title", "x"));
	}

	@Test
	public void pageIsScrapedWithItsImagesAndFilesDownloaded() throws Exception {
		HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + site.getAddress().getPort();
		// One handler serves everything: paths ending in .jpg get the bytes JPEG, /file gets a
		// report with a percent-encoded attachment name, and any other path gets the page.
		site.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			byte[] b = (path.endsWith(".jpg") ? "JPEG" : path.endsWith("/file") ? "report"
					: "<html><body><div id=\"main\">text <img src=\"" + base + "/i/x.jpg\"> end</div><div id=\"foot\"></div></body></html>")
					.getBytes("UTF-8");
			if (path.endsWith("/file"))
				ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=%E6%8A%A5%E8%A1%A8.txt");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		site.start();
		try {
			File dir = new File(webInf, "temp/net");
			Json json = new Json();
			// Only the text between the main and foot markers is kept. The image is saved beside
			// the page as p.html_1.jpg, with its src rewritten to match.
			assertTrue(HtmlUtils.downHtmlFile(base + "/page.html", "<div id=\"main\">", "<div id=\"foot\">", dir.getPath(), "p.html", json));
			String saved = new String(Files.readAllBytes(new File(dir, "p.html").toPath()), "UTF-8");
			assertTrue(saved, saved.contains("<div id=\"main\">text <img src=\"p.html_1.jpg\"> end"));
			assertEquals("JPEG", new String(Files.readAllBytes(new File(dir, "p.html_1.jpg").toPath()), "UTF-8"));

			// The percent-encoded attachment name comes back decoded and names the saved file.
			assertEquals("报表.txt", NetHttpsUtils.downFileByHttps(base + "/file", dir.getPath()));
			assertEquals("report", new String(Files.readAllBytes(new File(dir, "报表.txt").toPath()), "UTF-8"));
		} finally {
			site.stop(0);
		}
	}

	@Test
	public void htmlIsEscapedAndUbbConverted() {
		// Single quotes become &#39; along with the usual four characters.
		assertEquals("&lt;a href=&#39;x&#39;&gt;&amp;&quot;", HtmlUtils.escapeHTMLTag("<a href='x'>&\""));
		// A url tag whose target uses the javascript scheme keeps its text but gets an empty href.
		assertEquals("<b>hi</b><br><a href=\"http://a.example/\">a</a><a href=\"\">b</a>",
				HtmlUtils.convertUBB("[b]hi[/b]\n[url=http://a.example/]a[/url][url=javascript:alert(1)]b[/url]"));
	}

	@Test
	public void socketClientSendsAndReadsTheReply() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		// The server thread answers one line, then holds the connection open for 500 ms before the
		// socket closes.
		new Thread(() -> {
			try (Socket s = server.accept()) {
				String line = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
				OutputStream out = s.getOutputStream();
				out.write(("PONG " + line + "\r\n").getBytes());
				out.flush();
				Thread.sleep(500);
			} catch (Exception e) {
			}
		}).start();
		JSocket client = new JSocket("127.0.0.1", server.getLocalPort());
		assertTrue(client.connect());
		assertEquals("PONG PING 1\r\n", client.send("PING 1\r\n"));
		client.close();
		server.close();
	}

	@Test
	public void optionsRenderTheSelectedValue() {
		// Items are separated by | and each holds value,name; "2" is the selected value.
		Options options = new Options("1,abc|2,x<y", "2");
		// The name is HTML-escaped in the markup, while getSelectName returns it unescaped.
		assertEquals(" <option value=\"1\">abc</option> <option value=\"2\" selected >x&lt;y</option>", options.toString());
		assertEquals("x<y", options.getSelectName());
	}
}
