/*
 * Adds a status label to each row of the result stored under name (default "res"), writing it to
 * column tofield. A JVCResult is wrapped in a JList and gains a tofield column if missing; a JList
 * is used as is. Any exception is logged and yields the fault parameter.
 */
package jvc.web.action;

import jvc.module.JList;
import jvc.util.LogUtils;
import jvc.util.db.MyDB;
import jvc.web.module.Field;
import jvc.web.module.JVCResult;

public class StatusAction implements BaseAction {

	@Override
	public String execute(ActionContent rs, ActionContent trs, MyDB db) {
		try {
			String name = rs.getParam("name");

			if (name == null || name.equals(""))
				name = "res";

			String fields = rs.getParam("fields");
			String statusnames = rs.getParam("statusname");
			String dfvaluename = rs.getParam("defaultname");
			String tofield = rs.getParam("tofield");

			JList jl = null;

			Object res = trs.getParamObj(name);
			if (res instanceof JVCResult) {
				jl = new JList();
				jl.setValue(res);
				
				JVCResult jvcres=(JVCResult)res;
				if(jvcres.exsitsColumn(tofield)){
					
				}else{
					jvcres.AddColumn(new Field("str", tofield, tofield));
				}
				
			}

			if (res instanceof JList) {
				jl = (JList) res;
			}

			String[] field_arr = fields.split("[,]");
			String[] status_arr = statusnames.split("[,]");

			while (jl.next()) {
				
				// Starts from the defaultname value; each field equal to 1 takes the status at its
				// index, so the last match wins: fields "a,b", statuses "X,Y", a=1, b=1 gives "Y".
				String statusname=dfvaluename;
				
				for (int i = 0; i < field_arr.length; i++) {
					String field = field_arr[i];
					if (jl.getInt(field) == 1) {
						statusname = status_arr[i];
					}
				}
				
				// The label is stored under the lowercased tofield key.
				jl.getJObject().put(tofield.toLowerCase(),statusname);
			}

			return rs.getParam("success");
		} catch (Exception e) {
			LogUtils.error("page:" + rs.getParam("jvcpagename"), e);
			return rs.getParam("fault");
		}

	}

	public static void main(String[] args) {
		String abc="123,1a";
		
		String[] a=abc.split("[,]");
		System.out.println(a.length);
		
	}

}
