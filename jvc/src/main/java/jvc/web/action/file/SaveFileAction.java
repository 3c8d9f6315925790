/*
 * Writes file.content plus a line separator to file.name, appending only when file.append is
 * exactly "true" and overwriting otherwise, and sets a status message.
 */
package jvc.web.action.file;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import jvc.util.db.MyDB;
import jvc.web.action.ActionContent;
import jvc.web.action.BaseAction;

public class SaveFileAction implements BaseAction {
	public String execute(ActionContent content, ActionContent outcontent,MyDB db) {		
		String filename = content.getParam("file.name");
		String fault = content.getParam("fault");
		// When no fault target is given, a failed write still returns the success target, with the
		// failure message set.
		if(fault.equals("")) {
			fault = content.getParam("success");
		}	
		try {		
			PrintWriter out = new PrintWriter(new FileOutputStream(filename,(content.getParam("file.append").equals("true") ? true : false)));
			out.println(content.getParam("file.content"));
			out.close();
			outcontent.setParam("message", "保存成功!");
		} catch (IOException e) {
			e.printStackTrace();
			outcontent.setParam("message", "保存失败!");
			return fault;
		}
		return content.getParam("success");

	}

	public static void main(String[] args) {		
		
	}
}
