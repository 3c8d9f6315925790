/*
 * Empties the shared ObjectPool cache through its static clear method and returns the "success"
 * result name.
 */
package jvc.web.action.utils;

import jvc.util.cache.ObjectPool;
import jvc.util.db.MyDB;
import jvc.web.action.ActionContent;
import jvc.web.action.BaseAction;

/**
 * 清空缓存
 *
 */
public class PoolClearAction implements BaseAction{

	public String execute(ActionContent ac, ActionContent outputAc, MyDB conn) {
		ObjectPool.clear();
		return ac.getParam("success");
	}

}
