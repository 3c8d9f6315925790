/*
 * Reads the properties file named by file.name, creating it empty when absent, and publishes its
 * contents under the name given by the name parameter. With no prop.key, it pages all entries into
 * a key/value JVCResult and also publishes the CustomPage built for that result. With a prop.key,
 * it publishes only that one value. The outcome is the value of the success parameter, or of fault
 * when an I/O error is caught.
 */
package jvc.web.action.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import jvc.util.comparator.EntryKeyComparator;
import jvc.util.comparator.EntryValueComparator;
import jvc.util.db.MyDB;
import jvc.util.db.page.CustomPage;
import jvc.web.action.ActionContent;
import jvc.web.action.BaseAction;
import jvc.web.module.Field;
import jvc.web.module.JVCResult;

public class ReadPropertyAction implements BaseAction {

	public String execute(ActionContent content, ActionContent outcontent,
			MyDB db) {
		String configFileName = content.getParam("file.name");
		JVCResult result = new JVCResult();		
		Field field = new Field(0,"key","key");
		result.AddColumn(field);
		field = new Field(0,"value","value");
		result.AddColumn(field);
		try {
			Properties properties = new Properties();			
			File config = new File(configFileName);
			if (!config.exists()) {
				config.createNewFile();
			}
			properties.load(new FileInputStream(config));
			// An empty file ends here with success before anything is set on outcontent, so the
			// caller gets neither a result nor a page.
			if(properties.size()<=0){
				return content.getParam("success");
			}
			if(content.getParam("prop.key").equals("")){
				int recordsperpage = content.getInt("recordsperpage",10);
				int curpage = content.getInt(content.getParam("name")+".curpage",1);
				Object[] array = properties.entrySet().toArray();
				if(content.getParam("prop.sortkey").equals("desc")){
					// Arrays.sort on objects is stable, so when both flags are desc the value sort
					// runs last and decides the order, and key order is kept among equal values.
					Arrays.sort(array,new EntryKeyComparator());
				}
				if(content.getParam("prop.sortvalue").equals("desc")){
					Arrays.sort(array,new EntryValueComparator());
				}
				CustomPage page = new CustomPage();				
				page.init(array.length,recordsperpage,curpage);
				page.setParamMap(content.getParamMapFromrequest(), content.getParamNamesFromRequest());
				page.setResultName(content.getParam("name"));
				page.setPageUrl(content.getParam("jvcpagename") + ".page?cmd=" + content.getParam("cmd"));
				// The loop treats the page's start index as 1-based and its end index as
				// inclusive: for start 11 and end 20 it reads array[10] through array[19].
				for(int i=(int)page.getStartIndex() - 1;i<page.getEndIndex();i++){
					Map.Entry entry= (Map.Entry) array[i];					
					Map map= new HashMap();
					map.put("key", entry.getKey());
					map.put("value", entry.getValue());
					result.AddResult(map);
				}
				outcontent.setParam(content.getParam("name") + ".page", page);
				outcontent.setParam(content.getParam("name"), result);
			}else{
				outcontent.setParam(content.getParam("name"), properties.getProperty(content.getParam("prop.key")));
				// The looked-up value is also written back into the input content under the same
				// name.
				content.setParam(content.getParam("name"), properties.getProperty(content.getParam("prop.key")),true);	
			}
			
		} catch (FileNotFoundException e) {			
			outcontent.setParam("message", "Can't Find File!");
			return content.getParam("fault");
		} catch (IOException e) {			
			outcontent.setParam("message", "Error reading input file!" + configFileName);
			return content.getParam("fault");
		}		
		return content.getParam("success");
	}
	public static void main(String[] args) {		
		ActionContent content = new ActionContent();
		content.setParam("prop.sortvalue", "desc");
		content.setParam("file.name", "D:\\eclipse\\workspace\\itil\\kmsdata\\hot.properties");
		ReadPropertyAction action = new ReadPropertyAction();
		ActionContent out = new ActionContent();
		action.execute(content, out, null);
	}
}
