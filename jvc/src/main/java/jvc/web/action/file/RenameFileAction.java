/*
 * Renames the directory at files.path plus the encoded files.curpath to a sibling named by the
 * encoded dir.name. It then points files.curpath at the new name and, when dir.info is present,
 * writes that text into a dir.info file inside the renamed folder.
 */
package jvc.web.action.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import jvc.util.StringUtils;
import jvc.util.db.MyDB;
import jvc.web.action.ActionContent;
import jvc.web.action.BaseAction;

public class RenameFileAction implements BaseAction {
	public String execute(ActionContent content, ActionContent outcontent,MyDB db) {				
		String tmpdir = content.getParam("files.path") + StringUtils.format(content.getParam("files.curpath"), "encode");
		if(!tmpdir.endsWith("/")){
			tmpdir += "/";
		}
		String name = StringUtils.format(content.getParam("dir.name"), "encode");
		try {			
			File tag= new File(tmpdir);
			// java.io.File drops the trailing slash, so getParent is the folder that holds the one
			// being renamed.
			File newdir = new File(tag.getParent() + "/" + name + "/");		
			if(!tag.renameTo(newdir)){
				return content.getParam("fault");
			}
			
			tmpdir = content.getParam("files.curpath");
			if(tmpdir.endsWith("/")){
				tmpdir = tmpdir.substring(0,tmpdir.length() - 1);
			}
			// Keeps everything up to the last slash: "a/b/" becomes "a/b" and then "a/", so
			// curpath becomes "a/" plus the new name; with no slash the prefix is empty.
			String tmppath = tmpdir.substring(0,tmpdir.lastIndexOf("/") + 1);			
			content.setParam("files.curpath",tmppath + name,true);

			if(content.existParam("dir.info")){
				PrintWriter printer = new PrintWriter(new FileOutputStream(newdir.getAbsolutePath() + "/dir.info"));
				printer.println(content.getParam("dir.info"));
				printer.close();
			}
		} catch (Exception e) {			
			e.printStackTrace();
			return content.getParam("fault");
		}
		return content.getParam("success");

	}

	public static void main(String[] args) {
		File tmp = new File("D:\\eclipse\\workspace\\jvc\\kmsdata\\测试\\");
		
		System.out.println(tmp.exists());
	}
}
