/*
 * Returns one level of a tree, keeping only nodes the user may see. A node is kept if the user
 * holds a privilege on the requested parent or any of its ancestors, found by walking up with
 * sqlParent. It is also kept if the user holds the node itself or any descendant, found by walking
 * down with sql. sql takes a parent id and returns id, parent id and name in columns 1–3, and
 * sqlPrivilege binds userId then a node id. Kept rows are copied into a new JList and returned as
 * "data".
 */
package jvc.web.action.ztree;

import jvc.module.JList;
import jvc.util.DBUtils;
import jvc.util.db.MyDB;
import jvc.web.action.ActionContent;
import jvc.web.action.BaseAction;

public class FindByUserAction implements BaseAction {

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
		
		String sql = input.getParam("sql");
		String sqlParent = input.getParam("sqlParent");
		String sqlPrivilege=input.getParam("sqlPrivilege");
		
		String userId=input.getParam("userId");
		
		String selectedId = input.getParam("id");
	
		if (selectedId == null || selectedId.equals(""))
		{
			selectedId="0";
		}
		
		JList jList = DBUtils.getJList(sql,
				new String[] { selectedId },
				myDB);
		
		JList list=new JList();
		
		// Computed once for the requested parent because it applies to all its children; when
		// true, every child is kept without a per-child search.
		boolean hasParentPrivilege=hasPrivilege(sqlPrivilege,sqlParent,userId,selectedId,0);
		while (jList.next()) {

			jList.set("id", jList.getField(1));
			jList.set("pId", jList.getField(2));
			jList.set("name", jList.getField(3));
			jList.set("title", jList.getField(3));
			
			jList.set("open", false);
			
			// getChecked runs only when the parent grants nothing; a non-zero result, from the
			// node or a descendant, keeps the row.
			if (hasParentPrivilege||getChecked(sql,sqlPrivilege,userId,jList.getField(1))!=0)
			{
				jList.set("isParent",(DBUtils.exists(sql,
						new String[] { jList.getField(1) })));
				list.addJObject(jList.getJObject());
			}
		}
		output.setParam("data", list.toJson(true), true);

		return "@data";
	}
	
	/** Walks up the parent chain (at most 20 levels) looking for a privilege */
	public static boolean hasPrivilege(String sqlPrivilege,String sqlParent,String userId,String node,int level)
	{
		// The privilege test comes before the stop checks, so a grant on node "0" or "1" itself
		// still counts.
		if (DBUtils.exists(sqlPrivilege, new String[]{userId,node}))
			return true;
		
		// Null, "0", "1" and "" end the upward walk. For node 7 with parent 3 and grandparent 1,
		// nodes 7, 3 and 1 are checked and the walk stops at 1.
		if (node == null || node.equals("0")|| node.equals("1")|| node.equals(""))
			return false;
		
		// Stops a parent cycle from recursing forever; at most 22 nodes (levels 0 to 21) are
		// checked.
		if (level>20)
		{
			return false;
		}
		
		return hasPrivilege(sqlPrivilege,sqlParent,userId,DBUtils.getString(sqlParent, new String[]{node}),level+1);
	}

	/**
	 * Returns 1 for a direct privilege on id, 2 for one on any descendant found depth-first, and 0
	 * otherwise; execute only tests for non-zero.
	 */
	public static int getChecked(String sql,String sqlPrivilege,String userId,String id) {
	
		if (DBUtils.exists(sqlPrivilege, new String[]{userId,id}))
		{
			return 1;
		}
		JList list=DBUtils.getJList(sql,new String[]{id});
		while (list.next())
		{
			if (DBUtils.exists(sqlPrivilege, new String[]{userId,list.getField(1)}))
			{
				return 2;
			}
			int ints=getChecked(sql,sqlPrivilege,userId,list.getField(1));
			if (ints>0)
			{
				return 2;
			}
		}
		return 0;
	}
	
	public static void main(String[] args) {

		  ActionContent input=new ActionContent();
		  input.setParam("sql","select moduleId,parentModuleId,moduleName from SM_Module where parentModuleId=?");
		 input.setParam("sqlPrivilege","select * from SM_UserStore where userId=? and storeId=?");
		  input.setParam("sqlParent","select storePreviou from SE_Store where storeId=? ");
		  input.setParam("userId","16");
		  input.setParam("id","2");
		  ActionContent output=new ActionContent();
		  BaseAction baseAction=new FindByUserAction();
		  baseAction.execute(input,output,new MyDB());
		  System.out.println(output.toJson());
		 
	}

}
