package jvc.web.action;

import jvc.module.JList;
import jvc.module.JObject;
import jvc.util.DBUtils;
import jvc.util.LogUtils;
import jvc.util.db.MyDB;

public class QueryParentAction implements BaseAction {

	@Override
	public String execute(ActionContent rs, ActionContent trs, MyDB db) {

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
		while (jo != null) {
			jl.addJObject(jo);
			jo = DBUtils.getJObject(
					"select * from " + tableName + " where " + key + " =?",
					new String[] { jo.getString(parentKey) }, db);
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
