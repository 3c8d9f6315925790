/*
 * Walks a parent chain within one table and collects each row into a JList. It loads the row whose
 * key column equals id, then the row whose key equals that row's parentKey value, and so on. The
 * list is stored in the output context under name, and "@json" is returned.
 */
package jvc.web.action;

import java.util.HashSet;
import java.util.Set;

import jvc.module.JList;
import jvc.module.JObject;
import jvc.util.DBUtils;
import jvc.util.LogUtils;
import jvc.util.db.MyDB;

public class QueryParentAction implements BaseAction {

	@Override
	public String execute(ActionContent rs, ActionContent trs, MyDB db) {

		// An empty name falls back to "res".
		String name = rs.getParam("name").equals("") ? "res" : rs
				.getParam("name");

		trs.setParam("returnvalue", 0);
		db.check();

		String tableName = rs.getParamSafe("tableName");
		String key = rs.getParamSafe("key");
		String parentKey = rs.getParamSafe("parentKey");
		String id = rs.getParam("id");

		LogUtils.error("tableName=" + tableName + " key=" + key
				+ " parentKey=" + parentKey + " id=" + id);

		JList jl = new JList();

		JObject jo = DBUtils.getJObject(
				"select * from " + tableName + " where " + key + " =?",
				new String[] { id }, db);
		// Visited ids stop cycles: links 5→3→5 yield rows 5 and 3, then the loop breaks.
		Set<String> seen = new HashSet<String>();
		seen.add(id);
		// Also ends when no row matches, so an unknown id gives an empty list.
		while (jo != null) {
			jl.addJObject(jo);
			String next = jo.getString(parentKey);
			if (!seen.add(next))
				break;
			jo = DBUtils.getJObject(
					"select * from " + tableName + " where " + key + " =?",
					new String[] { next }, db);
		}

		trs.setParam(name, jl);

		return "@json";
	}

	public static void main(String[] args) {

		ActionContent ac = new ActionContent();
		ac.setParam("name", "res");
		ac.setParam("debug", "true");
		ac.setParam("tablename", "LS_GoodsGroup");
		ac.setParam("key", "goodsGroupId");
		ac.setParam("parentKey", "parentGoodsGroupId");

		ac.setParam("query.ParentGoodsGroupId", 2);
		ac.setParam("@id", "query.ParentGoodsGroupId");

		ActionContent ac2 = new ActionContent();

		QueryParentAction qa = new QueryParentAction();
		qa.execute(ac, ac2, new MyDB());

		System.out.println(ac2.toJson());

	}

}
