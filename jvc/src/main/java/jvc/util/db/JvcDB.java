/*
 * Backs the pool interface with Proxool: init loads pool aliases from config/db.properties under
 * the application path, and getConn turns a database name into a Proxool URL. close and abort both
 * just close the connection. The timeout is fixed at 60 and the usage counters always report 0.
 */
package jvc.util.db;

import java.sql.Connection;
import java.sql.DriverManager;

import jvc.util.AppUtils;
import jvc.util.LogUtils;
import org.logicalcobwebs.proxool.configuration.PropertyConfigurator;

/**
 * 连接池初始化
 * 
 */
public class JvcDB extends BaseDBPool {

	@Override
	public void init() {
		try {
			LogUtils.info("loadding database config：" + AppUtils.AppPath + "/config/db.properties");
			// The config file is loaded only when AppUtils.isCheck is set; otherwise only a log
			// line is written.
			if (AppUtils.isCheck)
				PropertyConfigurator.configure(AppUtils.AppPath + "/config/db.properties");
			else
				LogUtils.info("loadding database config：" + AppUtils.AppPath + "/config/db.properties error");
		} catch (Exception e) {
			LogUtils.error(e);
		}
	}

	@Override
	public int getTimeout(String dbname) {
		return 60;
	}

	@Override
	public Connection getConn(String databaseName) {
		Connection con = null;
		try {
			Class.forName("org.logicalcobwebs.proxool.ProxoolDriver");
			// A name such as defaultdb becomes the URL proxool.defaultdb; any failure is logged
			// and null is returned, so callers must test for null.
			con = DriverManager.getConnection("proxool." + databaseName);
		} catch (Exception ex) {
			LogUtils.error(ex);
		}
		return con;
	}

	@Override
	public void close(String databaseName, Connection conn) {
		try {
			if (conn != null)
				conn.close();
		} catch (Exception e) {
			LogUtils.error(e);
		}
	}

	@Override
	public void abort(String databaseName, Connection conn) {
		try {
			if (conn != null)
				conn.close();
		} catch (Exception e) {
			LogUtils.error(e);
		}

	}

	@Override
	public int getUsedConnection(String databaseName) {

		return 0;
	}

	@Override
	public int getFreeConnection(String databaseName) {

		return 0;
	}

	@Override
	public int getMaxConnection(String databaseName) {

		return 0;
	}
}
