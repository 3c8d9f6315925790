package jvc.web;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.stream.Stream;

import jvc.util.AppUtils;
import jvc.util.SysUtils;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.json.JSONObject;
import org.junit.BeforeClass;

/**
 * Starts the web app once per test JVM in Jetty on a free loopback port: target/test-webapp is
 * src/main/webapp (its web.xml and config) with src/test/webapp copied over it (test pages, task.xml),
 * and AppPath points at its WEB-INF. The tables of WEB-INF/sql/schema.sql are created first.
 */
public abstract class JettyTestBase {

	protected static Server server;

	protected static File webInf;

	@BeforeClass
	public static synchronized void startJetty() throws Exception {
		// One server per JVM: later test classes reuse it, and synchronized keeps two classes from
		// starting it at once.
		if (server != null)
			return;
		Path dir = Paths.get("target/test-webapp");
		// Main is copied first, so same-named test files overwrite it.
		copy(Paths.get("src/main/webapp"), dir);
		copy(Paths.get("src/test/webapp"), dir);
		webInf = dir.resolve("WEB-INF").toFile().getAbsoluteFile();
		// Forward slashes keep the path form the same on every platform.
		String path = webInf.getPath().replace('\\', '/');
		SysUtils.setPath(path);
		AppUtils.AppPath = path;
		AppUtils.reset();

		Connection c = db();
		Statement st = c.createStatement();
		String schema = new String(Files.readAllBytes(dir.resolve("WEB-INF/sql/schema.sql")), "UTF-8");
		// A statement ends at a semicolon at the end of a line. Parts holding only blanks or --
		// comments are skipped.
		for (String sql : schema.split(";\\s*\n"))
			if (!sql.replaceAll("(?m)^--.*$", "").trim().isEmpty())
				st.execute(sql);
		// Clears counters from earlier runs so the task and asyn tests see fresh rows.
		st.execute("delete from SerialNumber where tablename like 'jvc_test%'");
		c.close();

		// Port 0 picks a free port, on loopback only.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext context = new WebAppContext(dir.toString(), "/");
		// The webapp loads classes from the test classpath first, so it shares AppUtils.Psys with
		// the tests and finds CheckLoginAction.
		context.setParentLoaderPriority(true);
		server.setHandler(context);
		server.start();
	}

	private static void copy(Path from, Path to) throws Exception {
		try (Stream<Path> files = Files.walk(from)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Path t = to.resolve(from.relativize(f).toString());
				if (Files.isDirectory(f))
					Files.createDirectories(t);
				else
					Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/**
	 * A connection to the web app's default database, as config/db.properties names it.
	 */
	protected static Connection db() throws Exception {
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(new File(webInf, "config/db.properties"));
		p.load(in);
		in.close();
		// The jdbc-0 pool's URL, user and password.
		return DriverManager.getConnection(p.getProperty("jdbc-0.proxool.driver-url"), p.getProperty("jdbc-0.user"),
				p.getProperty("jdbc-0.password"));
	}

	/**
	 * The first column of the first row that sql selects, with params bound to its ?s in order; null
	 * when it selects no row.
	 */
	protected static String value(String sql, Object... params) throws Exception {
		Connection c = db();
		try {
			PreparedStatement ps = c.prepareStatement(sql);
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			c.close();
		}
	}

	protected static String get(String path) throws Exception {
		return get(path, null);
	}

	/**
	 * GETs path (e.g. "/demo/list.page?cmd=x") and returns the body, decoded by the response's
	 * charset. cookie, when given, holds the session cookie: sent, and updated from Set-Cookie.
	 */
	protected static String get(String path, String[] cookie) throws Exception {
		HttpURLConnection conn = open(path);
		if (cookie != null && cookie[0] != null)
			conn.setRequestProperty("Cookie", cookie[0]);
		// Responses of 400 and up have their body only on the error stream.
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		if (cookie != null && conn.getHeaderField("Set-Cookie") != null)
			cookie[0] = conn.getHeaderField("Set-Cookie").split(";")[0];
		// A missing content type becomes "null", so indexOf finds no charset and UTF-8 is used.
		String type = String.valueOf(conn.getContentType());
		int i = type.toLowerCase().indexOf("charset=");
		return new String(read(in), i < 0 ? "UTF-8" : type.substring(i + 8).trim());
	}

	protected static JSONObject json(String path) throws Exception {
		return new JSONObject(get(path));
	}

	/**
	 * A connection to path (e.g. "/htmlproxy?url=…") on the test server.
	 */
	protected static HttpURLConnection open(String path) throws Exception {
		// The real port of the first connector, known only after start.
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		return (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
	}

	/**
	 * All bytes of in, which is closed; none when in is null.
	 */
	protected static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in == null)
			return out.toByteArray();
		byte[] b = new byte[4096];
		// read returns -1 at the end of the stream.
		for (int n; (n = in.read(b)) > 0;)
			out.write(b, 0, n);
		in.close();
		return out.toByteArray();
	}
}
