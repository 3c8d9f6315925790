/*
 * Lists the columns of one table through JDBC metadata and publishes them as a JVCResult under the
 * output key named by the name parameter. Each metadata row becomes a map with a row number
 * counted from 1, the remarks, the column name, the type name and the column size. On success the
 * forward in success is returned. Any exception sets message and returns the fault forward
 * instead.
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

public class GetColumnsAction implements BaseAction {
	public String execute(ActionContent in, ActionContent out, MyDB db) {
		db.check();
		String sForward;
		String sName = in.getParam("name");
		JVCResult oResult = new JVCResult();
		try {
			String tablename=in.getParam("table.name");
			// Catalog and schema are null, so they do not narrow the search. table.name is a JDBC
			// pattern, so % and _ in it act as wildcards.
			ResultSet rs = db.getConn().getMetaData().getColumns(null, null, tablename, null);
			JVCResult jvcrs=new JVCResult();
			int count=1;
			jvcrs.AddColumn(new Field(1,"row","row"));
			jvcrs.AddColumn(new Field(0,"remarks","remarks"));
			jvcrs.AddColumn(new Field(0,"columnname","columnname"));
			jvcrs.AddColumn(new Field(0,"typename","typename"));
			while (rs.next()) {
				Map map=new LinkedHashMap();
				map.put("row",String.valueOf(count));
				map.put("remarks",rs.getString("REMARKS"));
				map.put("columnname",rs.getString("COLUMN_NAME"));
				map.put("typename",rs.getString("TYPE_NAME"));
				map.put("columnsize",rs.getString("COLUMN_SIZE"));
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
		in.setParam("table.name", "bi_request",true);
		in.setParam("name", "test",true);
		MyDB db=new MyDB("defaultdb");
		new GetColumnsAction().execute(in, out, db);
		System.out.println(out);
	}
}
