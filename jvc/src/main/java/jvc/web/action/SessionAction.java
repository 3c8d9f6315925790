/*
 * Stores value in the session under name, unless new is "true" and that key already holds a
 * non-null entry; then returns the view parameter.
 */
package jvc.web.action;

import jvc.util.db.MyDB;

public class SessionAction implements BaseAction{

	@Override
	public String execute(ActionContent rs, ActionContent trs, MyDB db) {

		boolean isSave=true;
		
		if(rs.getParam("new").equals("true") && rs.getSessionMap().get(rs.getParam("name"))!=null){
			isSave=false;
		}		
		
		if(isSave){
			rs.getSessionMap().put(rs.getParam("name"), rs.getParam("value"));
		}
		
		return rs.getParam("view");
	}
	
	public static void main(String[] args){
		
	}
}
