/*
 * Saves checkbox changes for one user in a link table named by the request. Each id in the
 * comma-separated "check" list gets a row (keyUser=userId, keyName=id) unless one already exists.
 * Each id in "unCheck" has its row deleted if present. Only returnvalue 0 is written to output.
 */
package jvc.web.action.ztree;

import java.sql.SQLException;

import jvc.util.db.Insert;
import jvc.util.db.MyDB;
import jvc.web.action.ActionContent;
import jvc.web.action.BaseAction;

public class ConfigAction implements BaseAction {

	@Override
	public String execute(ActionContent input, ActionContent output,
			MyDB myDBB) {
		String name = input.getParam("name");
		if (name.equals(""))
		{
		}
		output.setParam("returnvalue", 0);

		MyDB myDB= myDBB;
		myDB.check();
		
		String check=input.getParam("check");
		String unCheck=input.getParam("unCheck");
		String userId=input.getParam("userId");
		
		String tableName=input.getParam("tableName");
		String keyUser=input.getParam("keyUser");
		String keyName=input.getParam("keyName");
		
		// A null or empty list skips this step; ids are split on commas without trimming, so "3,
		// 4" looks up " 4".
		if (check!=null&&check.length()>0)
		{
			String[] array=check.split(",");
			for (String id:array)
			{
				// Testing first keeps a repeated check from inserting a second copy of the same
				// pair.
				if (!myDB.exists("select * from "+tableName+" where "+keyUser+"=? and "+keyName+"=?",new String[]{userId,id}))
				{
					Insert insert=new Insert(tableName);
					insert.setString(keyUser, userId);
					insert.setString(keyName, id);
					insert.execute(myDB);
				}
			}
		}
		
		if (unCheck!=null&&unCheck.length()>0)
		{
			String[] array=unCheck.split(",");
			for (String id:array)
			{
				if (myDB.exists("select * from "+tableName+" where "+keyUser+"=? and "+keyName+"=?",new String[]{userId,id}))
				{
					try {
						// A failed delete is only printed, and the loop goes on with the next id.
						myDB.execute("delete  from "+tableName+" where "+keyUser+"=? and "+keyName+"=?",new String[]{userId,id});
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return "@json";
		
	}
	
	public static void main(String[] args) {

		 ActionContent input=new ActionContent();
		 input.setParam("tableName","SM_Privilege");
		 input.setParam("userId","1");
		 input.setParam("keyName","1");
		 input.setParam("keyUser","1");
		 input.setParam("check","0");
		 ActionContent output=new ActionContent();
		 BaseAction baseAction=new ConfigAction();
		 baseAction.execute(input,output,new MyDB());
		 System.out.println(output.toJson());
	}
	
}
