/*
 * Prunes the application-wide "onlineUser" map of users whose last operation is older than the
 * session timeout, then hands the remaining users to the view as "users".
 */
package jvc.web.action.system;

import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import jvc.util.db.MyDB;
import jvc.web.action.ActionContent;
import jvc.web.action.BaseAction;
import jvc.web.module.User;

public class OnlineUserAction implements BaseAction {

	public String execute(ActionContent ac, ActionContent outputAc,MyDB conn)  {
		Map map = (Map) ac.getApplicationMap().get("onlineUser");
		if (map ==null){
			map = new Hashtable();
		}
		try {
			HttpServletRequest request = (HttpServletRequest) ac.getRequest();
			for (Iterator it= map.values().iterator();it.hasNext();){
				User user = (User) it.next();
				long t1 = new Date().getTime();
				long t2 = user.getLastOperateTime().getTime();
				long m = t1-t2;
				// The timeout is in seconds while the difference is in milliseconds, hence the
				// factor. With 1800 s, a user idle 1,800,001 ms is dropped.
				if (m>request.getSession().getMaxInactiveInterval()*1000){
					it.remove();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		outputAc.setParam("users", map.values());
		return ac.getParam("success");
	}
	

	
	public static void main(String[] args){
		Map map = new Hashtable();
		map.put("1", new User("user","user"));
		System.out.println(map.size());
		System.out.println(map.get("1"));
		
	}
}
