/*
 * Builds the where, group or order clause for a simple DAO query from action parameters. A variant
 * named type, "_" and the lowercased database product name wins over the plain one.
 */
package jvc.web.action.utils;

import javax.servlet.http.HttpServletRequest;

import jvc.util.db.MyDB;
import jvc.web.action.ActionContent;

/**
 * 简单的dao增删改查查询条件组装
 *
 */
public class DaoUtils {
	public static String getDaoSql(ActionContent ac,MyDB db,String type){
		HttpServletRequest request = (HttpServletRequest) ac.getRequest();
		// If the request itself carries a parameter named like the clause, with or without "@", or
		// whereOther for a where clause, the result is a clause matching no rows.
		if (request !=null){
			if (request.getParameter(type) !=null || request.getParameter("@" + type) !=null
					|| (type.equals("where") && (request.getParameter("whereOther") !=null || request.getParameter("@whereOther") !=null))){
				return "where 1=0";
			}
		}
		String DBName = (type + "_" + db.getDatabaseProductName().toLowerCase());
		String result = "";
		if (ac.existParam(DBName)){
			result = ac.getParam(DBName);
		}else{
			result = ac.getParam(type);
		}
		result = result.trim();
		
		// Missing keywords are prefixed; for example, type "order" with "name desc" becomes "order
		// by name desc".
		if (type.equals("where") && result.length() >0 && !result.toLowerCase().startsWith(type.toLowerCase())){
			result = "where " + result;
		}
		if (type.equals("group") && result.length() >0 && !result.toLowerCase().startsWith(type.toLowerCase())){
			result = "group by " + result;
		}
		if (type.equals("order") && result.length() >0 && !result.toLowerCase().startsWith(type.toLowerCase())){
			result = "order by " + result;
		}
		
		if (type.equals("where")){

			// whereOther is joined with "and"; for example, "where a=1" plus "b=2" gives "where
			// a=1 and b=2". On its own, it gets its own where.
			if (ac.getParam("whereOther").length() > 0){
				if (result.length() > 0){
					result = result + " and ";
				}else{
					result = result + "where ";
				}
				result = result + ac.getParam("whereOther");
				
			}
		}
		return result;
	}
}
