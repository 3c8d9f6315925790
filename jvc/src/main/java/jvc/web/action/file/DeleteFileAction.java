/*
 * Deletes the file or directory del.name under del.root after checking that it resolves inside
 * del.root. On success it reports code 1 and returns the success forward. On failure it reports
 * code 0 and the exception message and returns the fault forward.
 */
package jvc.web.action.file;

import java.io.File;
import java.io.IOException;

import jvc.util.FileUtils;
import jvc.util.db.MyDB;
import jvc.web.action.ActionContent;
import jvc.web.action.BaseAction;

/**
 * 删除指定的文件或目录
 *
 */
public class DeleteFileAction implements BaseAction {
	public String execute(ActionContent in, ActionContent out, MyDB db) {
		String sRoot = in.getParam("del.root");
		
		if (!(sRoot.endsWith("/"))) {
			sRoot += "/";
		}
		String sName = in.getParam("del.name");
		
		try {
			File f = new File(sRoot + sName);
			// A name such as ../x canonicalizes outside the root and is refused before
			// FileUtils.delete runs. An empty name resolves to the root itself, which isWithin
			// accepts.
			if (!isWithin(new File(sRoot), f)) {
				throw new IOException("Invalid path: " + sName);
			}
			FileUtils.delete(f);
			out.setParam("code",1);
			return in.getParam("success");
		} catch (Exception ex) {
			ex.printStackTrace();
			out.setParam("code",0);
			out.setParam("message",ex.getMessage());
			return in.getParam("fault");
		}

	}

	private static boolean isWithin(File base, File f) throws IOException {
		String sBase = base.getCanonicalPath();
		String sPath = f.getCanonicalPath();
		if (sPath.equals(sBase)) return true;
		if (!sBase.endsWith(File.separator)) sBase += File.separator;
		return sPath.startsWith(sBase);
	}

	public static void main(String[] args) {
	}
}
