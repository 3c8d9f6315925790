/*
 * Runs one QueryAction per comma-separated name in querynames, rewriting the shared prestr, sql,
 * where, order, group and name parameters each time from name-suffixed ones.
 */
package jvc.web.action;

import jvc.util.db.MyDB;

public class QueryExAction implements BaseAction {

	public String execute(ActionContent ac, ActionContent ac2, MyDB db) {

		//查询querynames里的多个结果集并保存到不同的代码里面
		
		String[] queryname=ac.getParam("querynames").split(",");
		
		for(int i=0;i<queryname.length;i++){
			QueryAction q=new QueryAction();
			// For name "a" the prefix becomes "query_a" and "sql_a" is read; later names overwrite
			// these same keys.
			ac.setParam("prestr", "query_"+queryname[i]); 
			ac.setParam("sql",  ac.getParam("sql_"+queryname[i])); 
			ac.setParam("where",  ac.getParam("where_"+queryname[i])); 
			ac.setParam("order",  ac.getParam("order_"+queryname[i])); 
			ac.setParam("group",  ac.getParam("group_"+queryname[i])); 		
			ac.setParam("name",  queryname[i]); 
			
			q.execute(ac, ac2, db);
		}
		
		return ac.getParam("success");
	}

}
