/*
 * Keeps a process-wide base directory in USERDIR, which defaults to the user.dir property, and
 * reads the last lines of logs/catalina.out beneath it.
 */
package jvc.util;

import java.io.File;
import java.util.List;

public class SysUtils {
	public static String USERDIR;

	public static void setPath(String path) {
		SysUtils.USERDIR = path;
		System.out.println("USERDIR=" + SysUtils.USERDIR);
	}

	public static void setPath() {
		setPath(System.getProperty("user.dir"));
	}

	public static String getPath() {
		// The first getPath call without a prior setPath fills USERDIR; any later setPath replaces
		// it for every caller.
		if (USERDIR == null)
			setPath(System.getProperty("user.dir"));
		return USERDIR;
	}

	public static List<String> getLogs(int lineCount) {
		return getLogs(lineCount, 1);
	}

	public static List<String> getLogs(int lineCount, int offset) {
		String path = getPath();
		// A trailing bin or logs suffix is cut off so the path points at its parent, e.g. base/bin
		// becomes base/ and the file is base//logs/catalina.out.
		if (path.endsWith("bin"))
			path = path.substring(0, path.length() - 3);
		if (path.endsWith("logs"))
			path = path.substring(0, path.length() - 4);
		String filePath = path + "/logs/catalina.out";
		LogUtils.info("filePath=" + filePath);
		return FileUtils.readLastNLine(new File(filePath), lineCount, offset);
	}

	/**
	 * 获取系统自身位数
	 * 
	 * @return 32 / 64
	 */
	public static int getSystemModel() {
		return StringUtils.toInt(System.getProperty("sun.arch.data.model"));
	}

	public static void main(String[] args) {
		String os = System.getProperty("sun.arch.data.model");
		System.out.println("os=" + SysUtils.getSystemModel());
	}

}
