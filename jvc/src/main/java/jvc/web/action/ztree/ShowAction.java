/*
 * Returns one level of a user-filtered tree, building its queries from table and column names
 * given in the request instead of full SQL. It loads the children of the requested store. A child
 * is kept when the user holds the parent or an ancestor (hasPrivilege walks up the parent column),
 * or holds the child or a store beneath it (getChecked walks up from each held store through
 * isParent). Kept rows may get an icon path from a named column and are returned as JSON under
 * "data".
 */
package jvc.web.action.ztree;

import jvc.module.JList;
import jvc.util.DBUtils;
import jvc.util.LogUtils;
import jvc.util.StringUtils;
import jvc.util.db.MyDB;
import jvc.web.action.ActionContent;
import jvc.web.action.BaseAction;

public class ShowAction implements BaseAction
{

	@Override
	public String execute(ActionContent input, ActionContent output, MyDB myDBB)
	{
		// debug only turns on the log line that reports the ancestor privilege result.
		boolean debug=input.getBoolean("debug");
		
		String name = input.getParam("name");
		if (name.equals(""))
		{
		}

		output.setParam("returnvalue", 0);

		MyDB myDB = myDBB;
		myDB.check();

		String StoreTable = input.getParam("StoreTable");
		String PrivilegeTable = input.getParam("PrivilegeTable");

		String StoreIdField = input.getParam("StoreIdField");
		String StoreNameField = input.getParam("StoreNameField");
		String StoreParentIdField = input.getParam("StoreParentIdField");
		String UserIdField = input.getParam("UserIdField");

		String userId = input.getParam("userId");
		
		String icon=input.getParam("icon");
		String groupType=input.getParam("grouptype");

		String selectedId = input.getParam("id");

		if (selectedId == null || selectedId.equals(""))
		{
			selectedId = "0";
		}
		
		// Selects all columns, so the later getField(1..3) reads expect id, parent id and name to
		// be the first three columns of StoreTable.
		String sql="select * from "+ StoreTable + " where "
		+ StoreParentIdField + "=?";
		
		JList jList2 = DBUtils.getJList(sql,new String[] { selectedId }, myDB);

		// Maps the named columns onto id, pId, name and title.
		while (jList2.next())
		{
			jList2.set("id", jList2.getField(StoreIdField));
			jList2.set("pId", jList2.getField(StoreParentIdField));
			jList2.set("name", jList2.getField(StoreNameField));
			jList2.set("title", jList2.getField(StoreNameField));

		}
		
		JList list=new JList();
		
		// Evaluated once for the requested store; a grant on it or on any ancestor keeps all its
		// children.
		boolean hasParentPrivilege=hasPrivilege(selectedId,userId,StoreTable,PrivilegeTable,StoreParentIdField,UserIdField,StoreIdField,0);
		if(debug) LogUtils.fatal("hasParentPrivilage"+hasParentPrivilege);
		while (jList2.next()) {

			jList2.set("id", jList2.getField(1));
			jList2.set("pId", jList2.getField(2));
			jList2.set("name", jList2.getField(3));
			jList2.set("title", jList2.getField(3));
			
			jList2.set("open", false);
			
			// getChecked runs for a child only when the parent grants nothing.
			if (hasParentPrivilege||getChecked(jList2.getField(1),userId,StoreTable,PrivilegeTable,StoreParentIdField,UserIdField,StoreIdField)!=0)
			{
				jList2.set("isParent",(DBUtils.exists(sql,new String[] { jList2.getField(1) })));
				// When an icon column is named, its value becomes a path such as "images/shop.gif"
				// for "shop". Rows whose value equals grouptype keep the default icon.
				if (!StringUtils.isBlank(icon) && !jList2.getString(icon).equals(groupType))
				{
					jList2.set("icon", "images/"+ jList2.getString(icon)+".gif");
				}
				list.addJObject(jList2.getJObject());
			}
		}
		
		output.setParam("data", list.toJson(true), true);

		return "@data";
	}
	
	

	/**是否是子类
	 */
	private static boolean isParent(String node,String parentNode,String parentSql)
	{
		// Null on either side gives false.
		if (node==null)
		{
			return false;
		}
		if (parentNode==null)
		{
			return false;
		}
		// Equality is tested before the root stop, so a parentNode of "1" still matches when the
		// walk reaches store 1.
		if (node.equals(parentNode))
			return true;
		
		if (node == null || node.equals("0")|| node.equals("1")|| node.equals(""))
			return false;
		
		// Moves to the parent of node. There is no depth cap here, so the walk ends only at a
		// match, null, "0", "1" or "".
		return isParent(DBUtils.getString(parentSql, new String[]{node}),parentNode,parentSql);
	}

	/**是否有父节点的权限
	 */
	private static boolean hasPrivilege(String selectedId,String userId,String StoreTable,String PrivilegeTable,String StoreParentIdField,String UserIdField,String StoreIdField,int level)
	{
		// A grant on the current store wins before the stop checks; root ids stop the walk, and
		// levels over 20 end it after at most 22 checks.
		if (DBUtils.exists("select * from " + PrivilegeTable+ " where "+UserIdField+" =? and  "+StoreIdField+"=? ", new String[]{userId,selectedId}))
		{
			return true;
		}	
		if (selectedId == null || selectedId.equals("0")|| selectedId.equals("1")|| selectedId.equals(""))
			return false;
		
		if (level>20)
		{
			return false;
		}
		
		return hasPrivilege(DBUtils.getString("select "+StoreParentIdField+" from "+ StoreTable + " where "
				+ StoreIdField + "=?", new String[]{selectedId}),userId,StoreTable,PrivilegeTable,StoreParentIdField,UserIdField,StoreIdField,level+1);
	}

	public static int getChecked(String selectedId,String userId,String StoreTable,String PrivilegeTable,String StoreParentIdField,String UserIdField,String StoreIdField) 
	{
		// 1 means the user holds selectedId directly.
		if (DBUtils.exists("select * from " + PrivilegeTable+ " where "+UserIdField+" =? and  "+StoreIdField+"=? ", new String[]{userId,selectedId}))
		{
			return 1;
		}
		// Instead of walking down the tree, this lists every store the user holds and asks
		// isParent whether selectedId is that store or one of its ancestors. The first match
		// returns 2, and the cost grows with the number of held stores times their depth.
		JList list = DBUtils.getJList("select * from " + PrivilegeTable+ " where "+UserIdField+" =?",new String[] {userId });

		while (list.next())
		{
			if (isParent(list.getField(StoreIdField),selectedId,"select "+StoreParentIdField+" from "+ StoreTable + " where "
					+ StoreIdField + "=?"))
			{
				return 2;
			}
		}
		return 0;
	}

	public static void main(String[] args)
	{

		ActionContent input = new ActionContent();
		input.setParam("StoreTable", "SE_Store");
		input.setParam("PrivilegeTable", "SM_UserStore");
		input.setParam("StoreIdField","StoreId");
		input.setParam("StoreNameField","StoreName");
		input.setParam("StoreParentIdField","storePrevious");
		input.setParam("UserIdField","UserId");
		
		input.setParam("userId", "16");
		input.setParam("id", "0");
		
		ActionContent output = new ActionContent();
		
		BaseAction baseAction=new ShowAction();
		baseAction.execute(input, output, new MyDB());
		System.out.println(output.toJson());
	}

}
