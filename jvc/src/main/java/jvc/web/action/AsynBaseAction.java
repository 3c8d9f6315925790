/*
 * Copies an action's input parameters and registers itself with the shared action pool when
 * constructed. When the pool later calls execute, it runs a fresh instance of the named action
 * class with that copy and the original output.
 */
package jvc.web.action;

import jvc.util.db.MyDB;
import jvc.web.action.utils.ActionPoolManager;

/**
 * 异步执行的动作：生成时复制输入参数(不带请求，请求结束后仍可用)，去掉 asyn 标记，
 * 放进异步队列(ActionPoolManager)；队列稍后调用 execute，重新生成并执行指定的动作类。
 */
public class AsynBaseAction {

	private ActionContent input = new ActionContent();

	private ActionContent output;

	private String className;

	public AsynBaseAction(ActionContent input, ActionContent output, String className) {
		for (Object name : input.getParamNames())
			this.input.setParam(name.toString(), input.getParamObj(name.toString()));
		this.input.setParam("asyn", null);
		this.input.ActionList = input.ActionList;
		this.output = output;
		this.className = className;
		// Creating an instance is enough to schedule it.
		ActionPoolManager.getActionPool().add(this);
	}

	public void execute(MyDB db) {
		ActionFactory.getInstance(className).execute(input, output, db);
	}
}
