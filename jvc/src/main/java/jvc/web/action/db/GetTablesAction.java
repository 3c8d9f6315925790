/*
 * Lists the database's tables as a JVCResult, one map per table holding a row number and the table
 * name, stored under the key in name. It returns the success forward, or on any exception sets
 * message and returns the fault forward.
 */
package jvc.web.action.db;

import java.sql.ResultSet;
import java.util.LinkedHashMap;
import java.util.Map;

import jvc.util.db.MyDB;
import jvc.web.action.ActionContent;
import jvc.web.action.BaseAction;
import jvc.web.module.Field;
import jvc.web.module.JVCResult;

/**
 * @desc 得到数据库表的列表
 *
 */
public class GetTablesAction implements BaseAction {
	public String execute(ActionContent in, ActionContent out, MyDB db) {
		db.check();
		String sForward;
		String sName = in.getParam("name");
		JVCResult oResult = new JVCResult();
		try {
			// Only the TABLE type is asked for, so views and system tables are left out. The null
			// catalog, schema and name pattern keep every schema in scope.
			ResultSet rs = db.getConn().getMetaData().getTables(null, null, null,new String[]{"TABLE"});
			JVCResult jvcrs=new JVCResult();
			// Row numbers here start at 0, so the first table gets row 0.
			int count=0;
			jvcrs.AddColumn(new Field(1,"row","row"));			
			jvcrs.AddColumn(new Field(0,"tablename","tablename"));
			while (rs.next()) {
				Map map=new LinkedHashMap();
				map.put("row",String.valueOf(count));
				map.put("tablename",rs.getString("TABLE_NAME"));
				jvcrs.AddResult(map);
				count++;
			}
			out.setParam(sName, jvcrs);
		} catch (Exception ex) {
			ex.printStackTrace();
			out.setParam("message", "::" + ex.getMessage());
			return in.getParam("fault");
		}
		sForward = in.getParam("success");
		return sForward;
	}

	public static void main(String[] args) {
		ActionContent in = new ActionContent();
		ActionContent out = new ActionContent();
		in.setParam("name", "test",true);
		MyDB db=new MyDB("defaultdb");
		new GetTablesAction().execute(in, out, db);
	}
}
