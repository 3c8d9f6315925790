/*
 * Removes prop.key from the properties file named by file.name, rewrites the file and publishes
 * the remaining Properties under the key in name. Read and write errors only set message, and the
 * success forward is returned either way.
 */
package jvc.web.action.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import jvc.util.db.MyDB;
import jvc.web.action.ActionContent;
import jvc.web.action.BaseAction;

/**
 * 从属性文件中删除指定的键并发布剩余属性
 *
 */
public class DelPropertyAction implements BaseAction {
	public String execute(ActionContent in, ActionContent out, MyDB db) {
		String sFileName=in.getParam("file.name");
		try {
			Properties props = new Properties();
			File f1=new File(sFileName);
			// Creating a missing file first lets load read an empty set instead of throwing.
			if (!f1.exists()){
				f1.createNewFile();
			}			
		    props.load( new FileInputStream(f1));
		    props.remove(in.getParam("prop.key"));
	      	// The second argument of store is written as a header comment.
	      	props.store(new FileOutputStream(f1), "utf-8");
	      	out.setParam(in.getParam("name"), props);
		} catch ( FileNotFoundException e ) {
			out.setParam("message", "Can't Find File!");
		} catch ( IOException e ) {
			out.setParam("message", "Error reading input file!");
		}
		return in.getParam("success");
	}

	public static void main(String[] args) {
		new DelPropertyAction().execute(new ActionContent(), new ActionContent(),null);
	}
}
