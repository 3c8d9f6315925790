/*
 * Adds formatted companion values to a result held in the output context. For each listed field,
 * the result of DoubleUtils.thousands on that field's number is stored under the field name plus
 * "_Thousands". The target is found in output by the "name" parameter, which defaults to "res". It
 * may be a single String, a JVCResult or a JList. Any exception is logged with the page name and
 * turns into the fault forward.
 */
package jvc.web.action;

import jvc.module.JList;
import jvc.module.JObject;
import jvc.util.DoubleUtils;
import jvc.util.LogUtils;
import jvc.util.StringUtils;
import jvc.util.db.MyDB;
import jvc.web.module.Field;
import jvc.web.module.JVCResult;

public class ThousandsAction implements BaseAction {
	public String execute(ActionContent input, ActionContent output, MyDB db) {
		try {
			String name = input.getParam("name");
			if (name == null || name.equals("")) {
				name = "res";
			}
			String fields = input.getParam("fields");
			Object obj = output.getParamObj(name);
			// A plain String is converted and stored beside itself, so "fields" is not read in
			// this case.
			if (obj instanceof String) {
				output.setParam(name + "_Thousands", DoubleUtils.thousands(StringUtils.toDouble(obj)));
				return input.getParam("success");
			}
			JList list = null;
			String[] ds = fields.split("[,]");

			// A JVCResult is wrapped in a JList so its rows can be walked. It also gets one str
			// column per field, so the new values have a declared column.
			if (obj instanceof JVCResult) {
				list = new JList();
				list.setValue(obj);
				JVCResult res = (JVCResult) obj;
				for (int i = 0; i < ds.length; i++) {
					res.AddColumn(new Field("str", ds[i] + "_Thousands", ds[i] + "_Thousands"));
				}
			}
			if (obj instanceof JList) {
				list = (JList) obj;
			}

			while (list.next()) {
				for (int i = 0; i < ds.length; i++) {
					// Blank cells are skipped, so a row without a value gets no _Thousands entry.
					if (!StringUtils.isBlank(list.getString(ds[i]))) {
						list.getJObject().put(ds[i] + "_Thousands",
								DoubleUtils.thousands(list.getDouble(ds[i])));
					}
				}
			}
			return input.getParam("success");
		} catch (Exception e) {
			LogUtils.error("page:" + input.getParam("jvcpagename"), e);
			return input.getParam("fault");
		}
	}

	public static void main(String[] args) {
		JList list = new JList();
		JObject o = new JObject();
		list.addJObject(o);
		o.put("a", "123456");
		ActionContent content = new ActionContent();
		content.setParam("res", list);
		content.setParam("defaultname", "12");
		content.setParam("fields", "a");
		content.setParam("name", "res");
		ActionContent output = new ActionContent();
		ThousandsAction action = new ThousandsAction();
		action.execute(content, output, null);
		System.out.println(output.toJson());
	}

}
