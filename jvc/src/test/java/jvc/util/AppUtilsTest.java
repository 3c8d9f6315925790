/*
 * Checks that AppUtils takes AppPath from SysUtils.setPath and reads config/sys.properties beneath
 * it, with built-in defaults for keys the file lacks.
 */
package jvc.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * AppUtils computes AppPath once, when the class is first loaded, so it is loaded afresh here.
	 */
	@Test
	public void readsSysPropertiesFromThePathSetBySysUtils() throws Exception {
		File config = tmp.newFolder("WEB-INF", "config");
		Properties p = new Properties();
		p.setProperty("ProjectName", "demo");
		p.setProperty("ObjectPoolSize", "3");
		p.setProperty("UploadTotalMaxFileSize", "2048");
		FileOutputStream out = new FileOutputStream(new File(config, "sys.properties"));
		p.store(out, null);
		out.close();
		// AppPath is expected to be the WEB-INF folder, one level above config, with forward
		// slashes.
		String path = config.getParentFile().getPath().replace('\\', '/');

		URL classes = StringUtils.class.getProtectionDomain().getCodeSource().getLocation();
		// With a null parent, this loader alone defines the jvc classes instead of taking them
		// from the test's own loader.
		ClassLoader loader = new URLClassLoader(new URL[] { classes }, null);
		// setPath runs before AppUtils is first touched in this loader, so AppUtils's static setup
		// sees the temporary path.
		loader.loadClass("jvc.util.SysUtils").getMethod("setPath", String.class).invoke(null, path);
		Class<?> app = loader.loadClass("jvc.util.AppUtils");
		assertEquals(path, app.getField("AppPath").get(null));
		assertEquals("demo", app.getField("ProjectName").get(null));
		assertEquals(3, app.getField("ObjectPoolSize").get(null));
		// Neither key is in the written file, so these values are the defaults.
		assertEquals("GBK", app.getField("RequestCharacterEncoding").get(null));
		assertEquals("/login.jsp", app.getField("LoginPage").get(null));
		assertEquals(2048L, app.getMethod("getPropertyLong", String.class, long.class).invoke(null,
				"UploadTotalMaxFileSize", 0L));
	}
}
