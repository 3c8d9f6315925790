/*
 * Creates a new BaseDBPool by reflection on every call, using the class named in the jvc.db.pool
 * property or WebkioskDB when that property is unset.
 */
package jvc.util.db;

import jvc.util.AppUtils;

public class DBPoolFactory {
	/**
	 * 获得数据库连接池
	 * @return BaseDBPool
	 */
	public static synchronized BaseDBPool getInstance() {
		try{
			String className = AppUtils.getProperty("jvc.db.pool");
			if(className == null) className = "jvc.util.db.WebkioskDB";
			return (BaseDBPool)Class.forName(className).newInstance();
		}catch(Exception e){
			// If the configured class cannot be loaded, instantiated or cast, WebkioskDB is tried
			// instead; null is returned only when that fails too.
			try{
				return (BaseDBPool)Class.forName("jvc.util.db.WebkioskDB").newInstance();
			}catch(Exception e2){
			}
		}
		return null;
	}
}
