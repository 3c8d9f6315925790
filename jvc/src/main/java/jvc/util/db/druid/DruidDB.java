/*
 * Serves pooled JDBC connections by looking up Druid data sources that DruidDBPool registers under
 * an alias, after init has loaded them from config/db.properties under the application path. A
 * lookup that finds no data source for the alias returns a fallback value instead of throwing, and
 * close hands a connection back by calling its close method.
 */
package jvc.util.db.druid;

import com.alibaba.druid.pool.DruidDataSource;

import java.sql.Connection;

import jvc.util.AppUtils;
import jvc.util.LogUtils;
import jvc.util.db.BaseDBPool;

public class DruidDB extends BaseDBPool {

    @Override
    public void init() {
		// Failures while loading are logged as fatal and swallowed, so init returns normally and
		// later lookups simply find no alias.
		try {
			LogUtils.info("loadding database config：" +AppUtils.AppPath + "/config/db.properties");
			if(AppUtils.isCheck){
				DruidDBPool.configure(AppUtils.AppPath + "/config/db.properties");
			}else{
				LogUtils.info("loadding database config：" +AppUtils.AppPath + "/config/db.properties error");
			}
		} catch (Exception e) {
			LogUtils.fatal(e);
		}
    }

	@Override
	public Connection getConn(String alias){
		    try {
		    	// Returns null both for an alias that was never configured and when the pool
		    	// cannot supply a connection.
		    	DruidDataSource ds = DruidDBPool.getConn(alias);
		    	if(ds==null) return null;
		        Connection conn = ds.getConnection();
		        return conn;
		    } catch (Exception e) {
		        LogUtils.fatal(e);
		    }
		    return null;
	}
	
	@Override
	public synchronized int getUsedConnection(String alias) {
		DruidDataSource ds = DruidDBPool.getConn(alias);
		// -1 marks an unknown alias; otherwise the result is the number of connections currently
		// borrowed from the pool.
		if(ds==null) return -1;
		int result = ds.getActiveCount();
		return result;
	}
	
	@Override
	public synchronized int getFreeConnection(String alias) {
		DruidDataSource ds = DruidDBPool.getConn(alias);
		if(ds==null) return -1;
		int result = ds.getPoolingCount();
		return result;
	}
	
	@Override
	public int getMaxConnection(String alias) {
		DruidDataSource ds = DruidDBPool.getConn(alias);
		if(ds==null) return -1;
		return ds.getMaxActive();
	}
	@Override
	public int getTimeout(String alias) {
		DruidDataSource ds = DruidDBPool.getConn(alias);
		if(ds==null) return 60;
		return ds.getMaxActive();
	}
	
	@Override
	public  synchronized void close(String alias,Connection conn) {
		if(conn==null) return;
		try {
			conn.close();
		} catch (Exception sqle) {
			LogUtils.error(sqle);
		}
	}
	
	@Override
	public synchronized void abort(String alias ,Connection conn) {
		try {
			conn.close();
		} catch (Exception sqle) {
			LogUtils.error(sqle);
		}
	}

}
