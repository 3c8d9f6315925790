/*
 * Builds one level of a zTree checkbox tree. It loads the child rows of the requested node, maps
 * columns 1–3 to id, pId and name/title, and marks each row checked or half-checked against the
 * "selected" list. getChecked reuses the same "sql" to walk down the tree, so that query must take
 * one parent id and return the child id in column 1. The rows are written to output as JSON under
 * "data".
 */
package jvc.web.action.ztree;

import jvc.module.JList;
import jvc.util.ArrayUtils;
import jvc.util.DBUtils;
import jvc.util.db.MyDB;
import jvc.web.action.ActionContent;
import jvc.web.action.BaseAction;

public class ChooseAction implements BaseAction {

	@Override
	public String execute(ActionContent input, ActionContent output,
			MyDB db) {
		String name = input.getParam("name");
		if (name.equals(""))
		{
		}
		
		output.setParam("returnvalue", 0);

		db.check();
		
		String sql = input.getParam("sql");
		
		String selected=input.getParam("selected");
		String selectedId = input.getParam("id");
	
		// A missing or empty id falls back to "0", which is used as the top level of the tree.
		if (selectedId == null || selectedId.equals(""))
		{
			selectedId="0";
		}
		
		JList jList = DBUtils.getJList(sql,
				new String[] { selectedId },
				db);
		
		
		while (jList.next()) {

			jList.set("id", jList.getField(1));
			jList.set("pId", jList.getField(2));
			jList.set("name", jList.getField(3));
			jList.set("title", jList.getField(3));
			
			jList.set("open", false);
			
			// Gives 1 for a selected node and 2 when only a descendant is selected; with selected
			// "1,2", a node 5 whose child is 2 gets 2 and so halfCheck.
			int checked = getChecked(sql,selected,jList.getField(1));
			
			jList.set("checked", checked==1?true:false);
			jList.set("halfCheck", checked==2?true:false);
			// isParent is true when the same child query returns any row for this node, so the
			// client can offer to expand it.
			jList.set("isParent",(DBUtils.exists(sql,
							new String[] { jList.getField(1) })));
		}
		output.setParam("data", jList.toJson(true), true);

		return "@data";
	}
	
	

	/** 1: the node itself is selected, 2: a descendant is selected, 0: none */
	public static int getChecked(String sql,String checked,String id) {
	
		if (ArrayUtils.isIn(id, checked))
		{
			return 1;
		}
		// Not selected itself, so each child is tested and then searched depth-first; the first
		// hit returns 2 and skips the remaining children, while a leaf costs one query and returns
		// 0.
		JList list=DBUtils.getJList(sql,new String[]{id});
		while (list.next())
		{
			if (ArrayUtils.isIn(list.getField(1), checked))
			{
				return 2;
			}
			int ints=getChecked(sql,checked,list.getField(1));
			if (ints>0)
			{
				return 2;
			}
		}
		return 0;
	}
	
	public static void main(String[] args) {

		ActionContent input = new ActionContent();
		input.setParam("sql", "select moduleId,parentModuleId,moduleName from SM_Module where parentModuleId=?");
		input.setParam("selected", "1,2");
		input.setParam("id", "0");

		ActionContent output = new ActionContent();
		BaseAction baseAction = new ChooseAction();
		baseAction.execute(input, output, new MyDB());
		System.out.println(output.toJson());
	}

}
