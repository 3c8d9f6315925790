/*
 * Runs the actions of one page request against a single connection. The page definition comes from
 * a shared ObjectPool and is rebuilt on every call when AppUtils.Debug is set. Page actions are
 * copied and the command's actions appended, and ActionFactory creates each action anew. Failures
 * are written to the output by fault, which logs and returns an empty result.
 */
package jvc.web.action;

import java.util.ArrayList;
import java.util.List;

import jvc.util.AppUtils;
import jvc.util.LogUtils;
import jvc.util.cache.ObjectPool;
import jvc.util.db.MyDB;
import jvc.web.module.Action;
import jvc.web.module.Command;
import jvc.web.module.Input;
import jvc.web.module.Page;
import jvc.web.module.View;

/**
 * 执行一个页面(参数 jvcpagename)的命令(参数 cmd)。
 * <ol>
 * <li>先执行页面 actions 下的各 action，再执行所选命令下的各 action；cmd 为空时只执行前者。</li>
 * <li>每个 action 执行前，把它的 input 放进输入参数(set="true" 时覆盖请求中的同名参数)。</li>
 * <li>某个 action 返回非空结果时停止，返回这个结果；结果为某个 view 的名称时，返回 view 的路径。</li>
 * <li>多于一个 action 时在一个事务中执行：结果以"!"开头时回滚(并去掉"!")，否则提交。</li>
 * </ol>
 * 页面或命令不存在时，message 为错误信息，返回空串(JVCControl 输出 message)。
 */
public class PageAction implements BaseAction {

	public String execute(ActionContent in, ActionContent out, MyDB db) {
		String pagename = in.getParam("jvcpagename");
		String cmd = in.getParam("cmd");

		Page page = (Page) ObjectPool.get("Page:" + pagename);
		if (page == null || AppUtils.Debug) {
			page = new Page(pagename);
			ObjectPool.put("Page:" + pagename, page);
		}
		if (!page.isLoaded())
			return fault(out, "页面不存在:" + pagename);

		// Copied so that appending the command's actions does not alter the page's own list.
		List<Action> actions = new ArrayList<Action>(page.getActionList());
		if (cmd.length() > 0) {
			Command command = page.getContorl(cmd);
			if (command == null)
				return fault(out, "命令不存在:" + pagename + "?cmd=" + cmd);
			actions.addAll(command.getActionList());
		}

		db.setDatabaseName(page.getDBName());
		boolean trans = actions.size() > 1;
		String result = "";
		try {
			if (trans)
				db.beginTrans();
			for (Action a : actions) {
				BaseAction action = ActionFactory.getInstance(a.getName());
				if (action == null) {
					// The "!" prefix makes the check below roll back; stripping it leaves fault's
					// empty string as the result.
					result = "!" + fault(out, "动作不存在:" + a.getName());
					break;
				}
				// Inputs are written into the shared in object, so values set for one action stay
				// visible to later ones.
				for (Input i : a.getInputList())
					in.setParam(i.getName(), in.replaceVariable(i.getValue()), i.isSet());
				in.ActionList = a.getActionList();
				in.actionInput = a.getInputList();

				// 指定了其它数据库的 action 使用自己的连接
				MyDB adb = db;
				if (a.getDBName() != null && !a.getDBName().equals(page.getDBName())) {
					// This connection is closed right after the action and is never passed to the
					// commit or rollback below.
					adb = new MyDB(false);
					adb.setDatabaseName(a.getDBName());
				}
				try {
					result = action.execute(in, out, adb);
				} finally {
					if (adb != db)
						adb.close();
				}
				if (result != null && result.length() > 0)
					break;
			}
			if (result != null && result.startsWith("!")) {
				if (trans)
					db.rollback();
				result = result.substring(1);
			} else if (trans) {
				db.commit();
			}
		} catch (Exception e) {
			LogUtils.error(e);
			if (trans)
				db.rollback();
			// Because fault returns "", a failed run yields an empty result with message set.
			return fault(out, "执行失败:" + e.getMessage());
		}

		// A result that names a view becomes that view's path; any other result, for example
		// "@json", is returned unchanged.
		View view = result == null ? null : page.getView(result);
		return view == null ? result : view.getPath();
	}

	private String fault(ActionContent out, String message) {
		LogUtils.error("[PageAction]" + message);
		out.setParam("message", message);
		out.setParam("returnvalue", -1);
		out.setParam("code", -1);
		return "";
	}
}
