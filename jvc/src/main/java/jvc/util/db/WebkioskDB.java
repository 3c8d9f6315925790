/*
 * Adapts the pools kept by WebkioskDBPool to the BaseDBPool interface, looking up each pool by
 * name on every call. init loads db.properties from the application path only when
 * AppUtils.isCheck is set. Exceptions are logged rather than thrown, and an unknown pool gives
 * null, -1 counts or a timeout of 60.
 */
package jvc.util.db;

import java.sql.Connection;

import jvc.util.AppUtils;
import jvc.util.LogUtils;
import jvc.util.db.webkiosk.DBconn;
import jvc.util.db.webkiosk.WebkioskDBPool;

public class WebkioskDB extends BaseDBPool {

	@Override
	public void init() {
	    try {
	    	LogUtils.info("loadding database config："+AppUtils.AppPath+"/config/db.properties");
			// Without the check flag the config file is not loaded, and only a message is logged.
			if (AppUtils.isCheck) {
				WebkioskDBPool.configure(AppUtils.AppPath+"/config/db.properties");
			} else {
				LogUtils.info("loadding database config："+AppUtils.AppPath+"/config/db.properties error");
			}
	    } catch (Exception e) {
	    	LogUtils.fatal(e);
	    }
	}

	/**
	 * Returns a connection from the named pool's DBconn, or null when the pool is unknown or the
	 * lookup throws.
	 */
	public synchronized Connection getConn(String poolName) {
		try {
			DBconn dbconn = WebkioskDBPool.getConn(poolName);
			if (dbconn != null) {
				return dbconn.getConnection();
			} else {
				return null;
			}
		} catch (Exception e) {
			LogUtils.fatal(e);
		}
		return null;
	}


	public synchronized int getUsedConnection(String dbName) {
		DBconn dbconn = WebkioskDBPool.getConn(dbName);
		if (dbconn != null) {
			return dbconn.getUsedConnection();
		} else {
			return -1;
		}
	}

	public synchronized int getFreeConnection(String dbName) {
		DBconn dbconn = WebkioskDBPool.getConn(dbName);
		if (dbconn != null) {
			return dbconn.getFreeConnection();
		} else {
			return -1;
		}
	}

	public int getMaxConnection(String dbName) {
		DBconn dbconn = WebkioskDBPool.getConn(dbName);
		if (dbconn != null) {
			return dbconn.getMaxConnection();
		} else {
			return -1;
		}
	}

	/**
	 * Returns 60 as the timeout when no pool of that name exists.
	 */
	public int getTimeout(String dbName) {
		DBconn dbconn = WebkioskDBPool.getConn(dbName);
		if (dbconn != null) {
			return dbconn.getTimeout();
		} else {
			return 60;
		}
	}

	/**
	 * Returns conn to the named pool; an unknown pool leaves conn untouched, and errors are only
	 * logged.
	 */
	public synchronized void close(String dbName, Connection conn) {
		try {
			DBconn dbconn = WebkioskDBPool.getConn(dbName);
			if (dbconn != null) {
				dbconn.freeConnection(conn);
			}
		} catch (Exception e) {
			LogUtils.error(e);
		}
	}

	public synchronized void abort(String dbName, Connection conn) {
		try {
			DBconn dbconn = WebkioskDBPool.getConn(dbName);
			if (dbconn != null) {
				dbconn.abortConnection(conn);
			}
		} catch (Exception e) {
			LogUtils.error(e);
		}
	}	

}
