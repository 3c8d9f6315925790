/*
 * Sets prop.key to prop.value in the properties file named by file.name, creating the file first
 * if needed, and publishes the updated Properties under the name parameter. Existing entries
 * survive because they are loaded before the file is rewritten.
 */
package jvc.web.action.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import jvc.util.db.MyDB;
import jvc.web.action.ActionContent;
import jvc.web.action.BaseAction;

public class WritePropertyAction implements BaseAction {

	public String execute(ActionContent content, ActionContent outcontent,
			MyDB db) {
		String configFileName = content.getParam("file.name");
		try {
			Properties properties = new Properties();			
			File config = new File(configFileName);
			if (!config.exists()) {
				config.createNewFile();
			}
			properties.load(new FileInputStream(config));						
			// Opening this stream truncates the file, so the load above must come first or every
			// existing entry would be lost.
			OutputStream ops = new FileOutputStream(config);
			properties.put(content.getParam("prop.key"),content.getParam("prop.value"));			
			// The second argument of store is written as a header comment, followed by a timestamp
			// line, ahead of the entries.
			properties.store(ops, "utf-8");
			ops.close();
			outcontent.setParam(content.getParam("name"), properties);			
		} catch (FileNotFoundException e) {			
			outcontent.setParam("message", "Can't Find File!");
			return content.getParam("fault");
		} catch (IOException e) {
			outcontent.setParam("message", "Error reading input file!");
			return content.getParam("fault");
		}		
		return content.getParam("success");
	}
	public static void main(String[] args) {		
		ActionContent content = new ActionContent();
		content.setParam("file.name", "D:\\eclipse\\workspace\\mvnforum\\WEB-INF\\src\\mvnForum_i18n_zh_CN.properties");
		content.setParam("prop.key", "mvnforum.common.forum.title_name");
		content.setParam("prop.value", "网民论坛");
		WritePropertyAction action = new WritePropertyAction();
		ActionContent out = new ActionContent();
		action.execute(content, out, null);
	}

}
