/*
 * Creates the directory dir.name under dir.path and, when dir.info is not empty, writes that text
 * into a dir.info file inside it. A name that resolves outside dir.path is rejected, and any
 * failure returns the fault forward.
 */
package jvc.web.action.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import jvc.util.db.MyDB;
import jvc.web.action.ActionContent;
import jvc.web.action.BaseAction;

/**
 * 创建目录，并可选写入 dir.info 说明文件
 *
 */
public class CreateDirAction implements BaseAction {
	public String execute(ActionContent in, ActionContent out, MyDB db) {
		String sDirPath = in.getParam("dir.path");
		// The trailing slash lets path and name be joined by plain concatenation.
		if (!(sDirPath.endsWith("/"))) {
			sDirPath += "/";
		}
		String sName = in.getParam("dir.name");
		try {
			File f = new File(sDirPath + sName);
			if (!isWithin(new File(sDirPath), f)) {
				throw new IOException("Invalid path: " + sName);
			}
			f.mkdir();
			
			if (!(in.getParam("dir.info").equals(""))) {
				PrintWriter out1 = new PrintWriter(new FileOutputStream(sDirPath
						+ sName + "/dir.info"));
				out1.println(in.getParam("dir.info"));
				out1.close();
			}
		} catch (Exception ex) {
			return in.getParam("fault");
		}
		return in.getParam("success");
	}

	/**
	 * Compares canonical paths, so .. and links are resolved before the check. The added separator
	 * stops a base of /data from accepting /data2. The base itself counts as inside.
	 */
	private static boolean isWithin(File base, File f) throws IOException {
		String sBase = base.getCanonicalPath();
		String sPath = f.getCanonicalPath();
		if (sPath.equals(sBase)) return true;
		if (!sBase.endsWith(File.separator)) sBase += File.separator;
		return sPath.startsWith(sBase);
	}

	public static void main(String[] args) {
		File f1 = new File("d:\\我的音乐12\\");
		f1.renameTo(new File("d:\\我的音乐1\\"));
	}
}
