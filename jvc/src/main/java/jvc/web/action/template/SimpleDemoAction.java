/*
 * Generates a demo for one table. Column metadata read through JDBC and the table.* request
 * parameters fill a Velocity context. Four templates render that context into a page file under
 * the application path and into query, add and update JSPs under the web path. Failures go to the
 * "message" output parameter, and "success" is returned either way.
 */
package jvc.web.action.template;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import jvc.util.AppUtils;
import jvc.util.db.MyDB;
import jvc.web.action.ActionContent;
import jvc.web.action.BaseAction;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 * 根据数据库表，生成一个简单的产品演示页面
 */
public class SimpleDemoAction implements BaseAction{

	public String execute(ActionContent ac, ActionContent outputAc,MyDB db) {
		db.check();
		String table = ac.getParam("table.name");

		try{
			ResultSet r = db.getConn().getMetaData().getColumns(null, null, table, null);
			// A LinkedHashMap keeps the columns in the order the metadata returns them, so the
			// templates list fields in that order.
			Map<String,DBField> fields = new LinkedHashMap<String,DBField>();
			while(r.next()){
				String fieldName = r.getString("COLUMN_NAME");
				String fieldType = r.getString("TYPE_NAME");
				String Remark = r.getString("REMARKS");
				fields.put(fieldName, new DBField(fieldName,fieldType,Remark));
			}
			Properties p = new Properties();  
			p.setProperty("file.resource.loader.path",AppUtils.AppPath + "/templates/simpledemo/");  
			p.setProperty("input.encoding", "gb2312");  
			VelocityEngine ve = new VelocityEngine();  
			ve.init(p);			   
		    VelocityContext context = new VelocityContext();
		    context.put("list", fields);
		    context.put("tablename", table);
		    context.put("pagepath",ac.getParam("table.pagepath"));
		    context.put("jsp",ac.getParam("table.jsppath"));
		    context.put("title",ac.getParam("table.title"));
		    context.put("conditions",ac.getParamArray("table.condition"));
		    context.put("showfields",ac.getParamArray("table.show"));
		    
		    String pageBase = AppUtils.AppPath + "/pages/";
		    String jspBase = AppUtils.WebPath + "/";
		    String pageFile = pageBase + ac.getParam("table.pagepath");
		    String queryFile = jspBase + ac.getParam("table.jsppath") + "/query.jsp";
		    String addFile = jspBase + ac.getParam("table.jsppath") + "/add.jsp";
		    String updateFile = jspBase + ac.getParam("table.jsppath") + "/update.jsp";
		    // These checks run before any MergeFile call, so a path that escapes its base throws
		    // before any file is written. The exception lands in the catch below.
		    checkInside(pageBase, pageFile);
		    checkInside(jspBase, queryFile);
		    checkInside(jspBase, addFile);
		    checkInside(jspBase, updateFile);
		    
		    MergeFile(ve, context, "simpledemo.page",pageFile);
		    
		    MergeFile(ve, context, "query.jsp", queryFile);
		    MergeFile(ve, context, "add.jsp", addFile);
		    MergeFile(ve, context, "update.jsp", updateFile);
		    
		    // Turns the page path into a dotted name; for example, "demo/user" becomes
		    // "demo.user".
		    outputAc.setParam("pagename", ac.getParam("table.pagepath").replaceAll("/", "."));
		}catch(Exception e){
			outputAc.setParam("message", e.getMessage());
			e.printStackTrace();
		}
		return ac.getParam("success");
	}
	
	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
	 * trailing separator stops a sibling with the same prefix from passing: base /app/pages
	 * rejects /app/pages2/x but accepts /app/pages/x.
	 */
	private static void checkInside(String base, String fileName) throws IOException{
		String b = new File(base).getCanonicalPath();
		String f = new File(fileName).getCanonicalPath();
		String prefix = b.endsWith(File.separator) ? b : b + File.separator;
		if (!f.startsWith(prefix)){
			throw new IllegalArgumentException("invalid path: " + fileName);
		}
	}
	
	/**
	 * Renders one template from the configured loader path into the file, creating missing parent
	 * directories first; the writer replaces any existing content. Failures are only printed, so
	 * execute carries on with the next file.
	 */
	private static void MergeFile(VelocityEngine ve,VelocityContext context,String tpl,String fileName){
		try{
		    Template t = ve.getTemplate(tpl);
		 
		    File f = new File(fileName);
		    if (!f.exists()){
		    	f.getParentFile().mkdirs();
		    	f.createNewFile();
		    }
		    FileWriter fw = new FileWriter(f);		    
		    t.merge(context, fw);	    
		    fw.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args){
		SimpleDemoAction action = new SimpleDemoAction();
		ActionContent ac = new ActionContent();
		ac.setParam("table.name", "jvc_user");
		action.execute(ac, new ActionContent(), new MyDB());
	}
}
