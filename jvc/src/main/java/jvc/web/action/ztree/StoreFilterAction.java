/*
 * Limits a later query to the logged-in user's stores. It reads the userId session attribute and
 * collects that user's storeIds from SM_UserStore. It then sets them on input as an "in" filter
 * named query.storeId.in, or query.<alias>.in when alias is given. A user holding store 1 gets no
 * filter at all.
 */
package jvc.web.action.ztree;

import javax.servlet.http.HttpServletRequest;

import jvc.module.JList;
import jvc.util.DBUtils;
import jvc.util.StringUtils;
import jvc.util.db.MyDB;
import jvc.web.action.ActionContent;
import jvc.web.action.BaseAction;

public class StoreFilterAction implements BaseAction {

	@Override
	public String execute(ActionContent input, ActionContent output, MyDB myDBB)
	{
		HttpServletRequest request=(HttpServletRequest)input.getRequest();
		String alias=input.getString("alias"); 

		JList list=DBUtils.getJList("select storeId from SM_UserStore where userId=?",new String[]{(String)request.getSession().getAttribute("userId")});
		// Starting with "-1" keeps the list from being empty: a user with no stores gets "-1", and
		// stores 4 and 9 give "-1,4,9".
		String ints="-1";
		while (list.next())
		{
			// store 1 grants access to everything, so no filter is applied
			if (list.getString("storeId").equals("1"))
			{
				return "";
			}
			ints+=","+list.getString("storeId");
		}
		
		if (StringUtils.isBlank(alias))
		{
			input.setParam("query.storeId.in",ints,true);
		}
		else
		{
			input.setParam("query."+alias+".in",ints,true);
		}

		// Returns "" in both cases; only the input parameters differ.
		return "";
	}

	public static void main(String[] args)
	{

		ActionContent input = new ActionContent();
		ActionContent output = new ActionContent();

		BaseAction baseAction = new StoreFilterAction();
		baseAction.execute(input, output, null);
		System.out.println(input.getParam("query.storeId.in"));
	}

}
