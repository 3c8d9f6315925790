/*
 * Calls AppUtils.reset and returns the result name configured as "success"; the database is not
 * touched.
 */
package jvc.web.action.system;

import jvc.util.AppUtils;
import jvc.util.db.MyDB;
import jvc.web.action.ActionContent;
import jvc.web.action.BaseAction;

public class ResetConfigAction implements BaseAction{

	public String execute(ActionContent ac, ActionContent outputAc,MyDB db) {
		AppUtils.reset();
		return ac.getParam("success");
	}

}
