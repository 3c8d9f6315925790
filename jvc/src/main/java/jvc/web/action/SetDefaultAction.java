/*
 * Fills each action input's value, with its first "!" removed from the name, only where that
 * parameter is absent, then returns success.
 */
package jvc.web.action;

import jvc.util.db.MyDB;
import jvc.web.module.Input;

public class SetDefaultAction implements BaseAction {

	@Override
	public String execute(ActionContent rs, ActionContent trs, MyDB db) {

		
		for(Input in:rs.getActionInput()){
			String name=in.getName().replaceFirst("!", "");
			if(!rs.existParam(name)){
				rs.setParam(name, in.getValue(), true);
			}
		}
		
		return rs.getParam("success");
	}

}
