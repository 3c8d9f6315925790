package jvc.web;

import jvc.util.db.MyDB;
import jvc.web.action.ActionContent;
import jvc.web.action.BaseAction;

/**
 * A check.action for the tests: "1" for the login page or when the session holds userId, else "0"
 * with a message.
 */
public class CheckLoginAction implements BaseAction {
	public String execute(ActionContent in, ActionContent out, MyDB db) {
		// test.login must pass, else the page that sets userId could never be reached.
		if (in.getParam("jvcpagename").equals("test.login") || in.getSessionMap().get("userId") != null)
			return "1";
		out.setParam("message", "login first");
		return "0";
	}
}
