/*
 * Abstract contract for a connection pool keyed by database name. Callers get a connection with
 * getConn and hand it back through close, or through abort after a failure; the other methods
 * report per-name limits, counts and timeout.
 */
package jvc.util.db;

import java.sql.Connection;

public abstract class BaseDBPool {
	/** 初始化构造函数  */
	public BaseDBPool() {
	}
	/** 初始化  */
	public abstract void init();
	/** 获得连接的最大超时时间	参数name:dbName  */
	public abstract int getTimeout(String name);
	/** 获得一个数据库连接 */
	public abstract Connection getConn(String name);
	/** 关闭连接 */
	public abstract void close(String name,Connection conn);
	/** 异常关闭连接 */
	public abstract void abort(String name,Connection conn);
	/** 获得最大连接数 */
	public abstract int getMaxConnection(String name);
	public abstract int getFreeConnection(String name);
	public abstract int getUsedConnection(String name);
	
}
