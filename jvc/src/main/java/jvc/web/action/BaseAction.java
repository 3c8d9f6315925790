package jvc.web.action;

import jvc.util.db.MyDB;

/**
 * 动作接口。in 为输入参数(请求参数加页面定义的 input)，结果写到 out；
 * 返回值为下一步：空串表示继续，@json/@xml/@data，或网页路径，"!"开头表示回滚事务
 */
public interface BaseAction {

	/**
	 * ActionFactory builds implementations with newInstance, so each needs a public no-argument
	 * constructor.
	 */
	public String execute(ActionContent in, ActionContent out, MyDB db);

}
