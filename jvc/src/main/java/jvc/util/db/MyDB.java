/*
 * Wraps one pooled JDBC connection with statement creation, parameter binding, query and update
 * helpers, and transaction control. Constructors that open their own connection, and check(), get
 * it through initConnection and then register the instance in the static poolMap with its start
 * time, caller stack and SQL trail; each registration first aborts entries older than their
 * timeout. Constructors that take a Connection neither register nor set created, so close(boolean)
 * does not release that connection. Callers must call close() to remove the entry and return the
 * connection to the pool.
 */
package jvc.util.db;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

import jvc.module.JObject;
import jvc.util.AppUtils;
import jvc.util.CacheUtils;
import jvc.util.LogUtils;
import jvc.util.RecordSetUtils;
import jvc.util.StringUtils;

/**
 * 数据库操作类MyDB 用于连接池的数据库操作
 * 
 */
public class MyDB {
	/**
	 * Shared by all instances: the first initConnection runs dbpool.init and sets this flag, and
	 * reset() clears it so the next connection attempt runs init again.
	 */
	private static boolean IsInited = false;
	/**
	 * Set when a connection is requested; close compares it with the current time to decide
	 * whether to log slow use.
	 */
	private long beginTime;
	private static final BaseDBPool dbpool = DBPoolFactory.getInstance();
	/**
	 * Keyed by instance id; each value holds id, db, stackTrace, databaseName, the registration
	 * time and the SQL trail that setSql keeps current.
	 */
	public static final Map<String, JObject> poolMap = new ConcurrentHashMap<String, JObject>();
	public Connection conn;
	private Statement stmt = null;
	String databaseName = "defaultdb";
	private PreparedStatement prepstmt = null;
	/**
	 * True only while this instance owns a connection it obtained itself; close(boolean) releases
	 * the connection only when this is set.
	 */
	private boolean created = false;

	/**
	 * Read from the connection metadata and used by toFirstSql and replaceSql; while it is empty,
	 * neither method changes the SQL.
	 */
	private String DatabaseProductName = "";

	/**
	 * Trail of executed statements for the registry and the slow-use log; setSql stops adding to
	 * it once it is over 300 characters.
	 */
	private StringBuffer sbSql = new StringBuffer("");

	private boolean isClosed = false;

	private long startTime = System.currentTimeMillis();
	private String stackTrace = null;
	private String id = StringUtils.getGUID();
	/**
	 * Every statement created here is tracked so closeStmt and cancleStmt can reach statements
	 * that prepstmt and stmt no longer point to.
	 */
	private List<Statement> listStmt = new ArrayList<Statement>();
	private List<PreparedStatement> listPreparedStatement = new ArrayList<PreparedStatement>();

	/**
	 * True only when beginTrans switched auto-commit off; close() rolls back while it is set.
	 */
	private boolean isTrans = false;
	/**
	 * Seconds; setPool multiplies it by 1000 to compare it with the age of a registry entry.
	 */
	private int timeout = 60;

	/**
	 * @return timeout
	 */
	public int getTimeout() {
		return timeout;
	}

	/**
	 * 构造函数
	 * 
	 */
	public MyDB() {
		created = true;
		initConnection();
		setPool(id, printStackTrace().toString());
	}

	/**
	 * 指定使用的conn，用于事务操作
	 * 
	 * @param conn
	 */
	public MyDB(Connection conn) throws SQLException {
		// Wraps a connection the caller owns: nothing is registered and created stays false.
		this.conn = conn;
	}

	public MyDB(Connection conn, String sql) throws SQLException {
		this.conn = conn;
		prepareStatement(sql);
	}

	public MyDB(Connection conn, String sql, boolean isUpdate)
			throws SQLException {
		this.conn = conn;
		// isUpdate picks a scroll-sensitive cursor instead of a scroll-insensitive one; both are
		// read-only.
		if (!isUpdate)
			prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
		else
			prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
	}

	public MyDB(Connection conn, boolean isUpdate) throws SQLException {
		this.conn = conn;
		if (!isUpdate)
			stmt = this.conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
		else
			stmt = this.conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
	}

	/**
	 * 构造函数
	 * 
	 */
	public MyDB(String databaseName) {

		this.databaseName = databaseName;
		created = true;
		initConnection();
		setPool(id, printStackTrace().toString());
	}

	/**
	 * 构造函数
	 * 
	 */
	public MyDB(boolean create) {
		// With false, no connection is opened until check() or getConn() runs, and those also
		// register the instance and set created.
		if (create) {
			initConnection();
			setPool(id, printStackTrace().toString());
			created = create;
		}
	}

	public String getId() {
		return id;
	}

	/**
	 * 返回堆栈
	 */
	public String getStackTrace() {
		return stackTrace;
	}

	/**
	 * 返回启动时间
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * 返回连接池
	 */
	public synchronized static Map<String, JObject> getPoolMap() {
		return poolMap;
	}

	/**
	 * 返回sql语句
	 * 
	 * @return sql语句
	 */
	public String getSqlString() {
		return sbSql.toString();
	}

	private synchronized void setPool(String id, String stackTrace) {
		synchronized (poolMap) {
			// ConcurrentHashMap iteration tolerates the removal that abort() makes inside this
			// loop. Example: timeout 60 and an entry registered 61,000 ms ago gives 61000 > 60000,
			// so that entry's SQL and stack are logged and its connection is aborted.
			for (JObject pm : getPoolMap().values()) {
				MyDB db = (MyDB) pm.get("db");
				if (System.currentTimeMillis() - pm.getLong("time") > db
						.getTimeout() * 1000) {
					LogUtils.error("timeout remove " + pm.getString("id"));
					LogUtils.error(pm.getString("sql"));
					LogUtils.error(pm.getString("stackTrace"));
					db.abort();
				}
			}
		}

		synchronized (poolMap) {
			JObject jo = new JObject();
			jo.put("id", id);
			jo.put("db", this);
			jo.put("stackTrace", stackTrace);
			jo.put("databaseName", databaseName);
			// This is the registration time and is never refreshed, so the age counts from
			// connection, not from the last statement.
			jo.put("time", System.currentTimeMillis());
			jo.put("sql", "");
			poolMap.put(id, jo);
		}
	}

	private synchronized void setSql(String sql) {
		synchronized (poolMap) {
			// The length is tested before appending, so the trail can pass 300 by one entry: at
			// 290, a 50-character entry makes it 341 and later calls return here.
			if (sbSql.length() > 300)
				return;
			sbSql.append(sql + ";");
			// Instances that are not registered, such as those wrapping a caller's connection or
			// already closed, only update their local trail.
			if (poolMap.get(id) == null)
				return;
			poolMap.get(id).put("sql", sbSql.toString());
		}
	}

	/**
	 * 设置数据库
	 * 
	 */
	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void check() {
		// Reconnects lazily after close or abort, and registers the instance again.
		if (conn == null) {
			initConnection();
			setPool(id, printStackTrace().toString());
			created = true;
		}
	}

	public void reset() {
		IsInited = false;
	}

	/**
	 * 连接数据库
	 * 
	 */
	private void initConnection() {
		// A null or empty name falls back to defaultdb.
		if (databaseName == null || databaseName.equals("")) {
			databaseName = "defaultdb";
		}
		// The product type is logged only by the call that performed pool init.
		boolean wasInited = IsInited;
		beginTime = System.currentTimeMillis();
		// Up to 15 attempts are made; a null connection costs a 200 ms sleep, so about 3 s of
		// waiting at most. conn can still be null after the loop.
		for (int i = 0; i < 15; i++) {
			try {
				if (conn == null) {
					if (!IsInited) {
						dbpool.init();
						IsInited = true;
					}

					// A per-name timeout is cached; zero or negative is replaced by the pool's
					// value, which is then cached for later instances.
					timeout = CacheUtils.getInt((databaseName + "_timeout"));

					if (timeout <= 0) {
						timeout = dbpool.getTimeout(databaseName);
						CacheUtils.put(databaseName + "_timeout", timeout);
					}

					conn = dbpool.getConn(databaseName);

					if (conn == null) {
						// Removes this instance's registry entry before the retry; the pool gets a
						// null connection here.
						abort();
						Thread.sleep(200);
						continue;
					}

					if (conn.getMetaData() != null)
						DatabaseProductName = conn.getMetaData()
								.getDatabaseProductName();
					if (!wasInited)
						LogUtils.info("JVCv3.5.1-20190425 数据库类型："
								+ DatabaseProductName);
				}
				// Forces auto-commit on so every wrapper starts outside a transaction, whatever
				// state the pooled connection was handed out in.
				conn.setAutoCommit(true);
				break;
			} catch (Exception ex) {
				abort();
				ex.printStackTrace();
				LogUtils.fatal("[" + databaseName + "]不能创建新的连接" + i + " ", ex);
			}
		}
	}

	public String getDatabaseProductName() {
		return DatabaseProductName;
	}

	/**
	 * 取得连接
	 * 
	 * @return Connection
	 */
	public Connection getConn() {
		check();
		return conn;
	}

	/**
	 * 初始化sql语句
	 * 
	 */
	public void prepareStatementFirst(String sql) throws SQLException {
		prepareStatement(toFirstSql(replaceSql(sql)));
	}

	/**
	 * 初始化sql语句
	 * 
	 */
	public void prepareStatement(String sql) throws SQLException {
		// Each prepared statement is added to the tracking list, but prepstmt keeps only the
		// latest one, and every setter binds to that one.
		check();
		sql = replaceSql(sql);
		setSql("prepareStatement:" + sql);
		// Reached when all 15 connection attempts failed.
		if (conn == null)
			throw new SQLException("Connect database error");
		prepstmt = conn.prepareStatement(sql);
		listPreparedStatement.add(prepstmt);
	}

	/**
	 * 初始化sql语句
	 * 
	 */
	public void prepareStatement(String sql, boolean isUpdate)
			throws SQLException {
		check();
		sql = replaceSql(sql);
		setSql("prepareStatement:" + sql);
		if (!isUpdate)
			prepstmt = conn.prepareStatement(sql,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
		else
			prepstmt = conn.prepareStatement(sql,
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
		listPreparedStatement.add(prepstmt);
	}

	/**
	 * 初始化sql语句
	 * 
	 */
	public void prepareStatement(String sql, int resultSetType,
			int resultSetConcurrency) throws SQLException {
		check();
		sql = replaceSql(sql);
		setSql("prepareStatement:" + sql);
		prepstmt = conn.prepareStatement(sql, resultSetType,
				resultSetConcurrency);
		listPreparedStatement.add(prepstmt);
	}

	/**
	 * 设置参数
	 * 
	 */
	public void setString(int parameterIndex, String x) throws SQLException {
		// Logs the value at debug level, then binds it to the most recently prepared statement;
		// the setters below work the same way.
		LogUtils.debug("[setString][" + parameterIndex + "]" + x);
		prepstmt.setString(parameterIndex, x);
	}

	/**
	 * 设置参数
	 * 
	 */
	public void setInt(int parameterIndex, int x) throws SQLException {
		LogUtils.debug("[setInt][" + parameterIndex + "]" + x);
		prepstmt.setInt(parameterIndex, x);
	}

	/**
	 * 设置参数
	 * 
	 */
	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
		LogUtils.debug("[setBoolean][" + parameterIndex + "]" + x);
		prepstmt.setBoolean(parameterIndex, x);
	}

	/**
	 * 设置参数
	 * 
	 */
	public void setDate(int parameterIndex, Date x) throws SQLException {
		LogUtils.debug("[setDate][" + parameterIndex + "]" + x);
		prepstmt.setDate(parameterIndex, x);
	}

	/**
	 * 设置参数
	 * 
	 */
	public void setTime(int parameterIndex, Time x) throws SQLException {
		LogUtils.debug("[setTime][" + parameterIndex + "]" + x);
		prepstmt.setTime(parameterIndex, x);
	}

	/**
	 * 设置参数
	 * 
	 */
	public void setTimestamp(int parameterIndex, Timestamp x)
			throws SQLException {
		LogUtils.debug("[setTimestamp][" + parameterIndex + "]" + x);
		prepstmt.setTimestamp(parameterIndex, x);
	}

	/**
	 * 设置参数
	 * 
	 */
	public void setLong(int parameterIndex, long x) throws SQLException {
		LogUtils.debug("[setLong][" + parameterIndex + "]" + x);
		prepstmt.setLong(parameterIndex, x);
	}

	/**
	 * 设置参数
	 * 
	 */
	public void setFloat(int parameterIndex, float x) throws SQLException {
		LogUtils.debug("[setFloat][" + parameterIndex + "]" + x);
		prepstmt.setFloat(parameterIndex, x);
	}

	/**
	 * 设置参数
	 * 
	 */
	public void setDouble(int parameterIndex, double x) throws SQLException {
		LogUtils.debug("[setDouble][" + parameterIndex + "]" + x);
		prepstmt.setDouble(parameterIndex, x);
	}

	/**
	 * @see java.sql.PreparedStatement#setBinaryStream(int,
	 *      java.io.InputStream, int)
	 */
	public void setBinaryStream(int paramIndex, InputStream stream, int length)
			throws SQLException {
		// Unlike the other setters, this one writes nothing to the log.
		prepstmt.setBinaryStream(paramIndex, stream, length);
	}

	/**
	 * 开启事务
	 * 
	 */
	public void beginTrans() throws SQLException {
		setSql("beginTrans");
		try {
			check();
			// Only a connection in auto-commit mode is switched, so a second beginTrans does not
			// start a new transaction or touch isTrans.
			if (conn.getAutoCommit()) {
				conn.setAutoCommit(false);
				isTrans = true;
			}
		} catch (SQLException sqle) {
			LogUtils.error(sqle);
			throw sqle;
		}
	}

	/**
	 * 提交事务
	 * 
	 */
	public void commit() throws SQLException {
		setSql("commit");
		try {
			// Does not call check(), so a connection must already be open.
			conn.commit();
			isTrans = false;
		} catch (SQLException sqle) {
			LogUtils.error(sqle);
			throw sqle;
		}
	}

	/**
	 * 事务回滚
	 * 
	 */
	public void rollback() {
		setSql("rollback");
		try {
			// Failures are logged, not thrown, and isTrans is left as it was.
			conn.rollback();
		} catch (SQLException sqle) {
			LogUtils.error(sqle);
		}
	}

	/**
	 * is auto commit
	 * 
	 * @return boolean
	 */
	public boolean getAutoCommit() {
		// Returns false when there is no connection or when the driver call fails.
		if (conn == null)
			return false;
		boolean result = false;
		try {
			result = conn.getAutoCommit();
		} catch (SQLException e) {
			LogUtils.error(e);
		}
		return result;
	}

	/**
	 * 清空参数
	 * 
	 */
	public void clearParameters() throws SQLException {
		prepstmt.clearParameters();
	}

	/**
	 * 返回PreparedStatement
	 * 
	 * @return PreparedStatement
	 */
	public PreparedStatement getPreparedStatement() {
		return prepstmt;
	}

	/**
	 * 返回Statement
	 * 
	 * @return Statement
	 */
	public Statement getStatement() {
		return stmt;
	}

	/**
	 * Appends a row limit so only the first record is returned. For Oracle it puts "rownum=1 and"
	 * after the first "where", or wraps a query that has no "where".
	 */
	private String toFirstSql(String sql) {
		String lowSql = sql.toLowerCase();
		String name = DatabaseProductName.toLowerCase();
		// For MySQL and DB2, the word limit anywhere in the text, even inside a column name,
		// suppresses the suffix: "select * from t" becomes "select * from t limit 1". Other
		// products get the SQL back unchanged.
		if (name.toLowerCase().contains("mysql")) {
			if (!lowSql.contains("limit"))
				sql += " limit 1";
		} else if (name.toLowerCase().contains("db2")) {
			if (!lowSql.contains("limit"))
				sql += " limit 1";
		} else if (name.toLowerCase().contains("oracle")) {
			if (!lowSql.contains("rownum")) {
				// Example: "select a from t where b=1" becomes "select a from t where rownum=1 and
				// b=1".
				int idx = lowSql.indexOf("where");
				// idx + 5 skips the five characters of "where"; if "where" is absent, the query
				// is wrapped and filtered on rownum instead.
				if (idx < 0)
					sql = "select * from (" + sql + ") where rownum=1";
				else
					sql = sql.substring(0, idx) + "where rownum=1 and "
							+ sql.substring(idx + 5);
			}
		}
		return sql;
	}

	/**
	 * 查询记录集
	 * 
	 * @param sql
	 * @return ResultSet
	 * @throws SQLException
	 */
	public ResultSet executeQueryFirst(String sql) throws SQLException {
		check();
		// Reuses the current plain statement if there is one; replaceSql is not applied on this
		// path.
		if (stmt == null) {
			this.stmt = conn.createStatement();
		}
		sql = toFirstSql(sql);
		setSql("executeQueryFirst:" + sql);
		return stmt.executeQuery(sql);
	}

	/**
	 * @param sql
	 * @param params
	 * @return int
	 * @throws SQLException
	 */
	public int execute(String sql, Object[] params) throws SQLException {
		// Binds parameters by runtime type with 1-based indexes; null is bound as SQL NULL and
		// other types are bound with String.valueOf.
		setSql("execute:" + sql);

		// prepareStatement also applies replaceSql and calls check().
		prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			if (params[i] instanceof Timestamp)
				setTimestamp(i + 1, StringUtils.toTimestamp(params[i]));
			else if (params[i] instanceof Integer)
				setInt(i + 1, StringUtils.toInt(params[i]));
			else if (params[i] instanceof Long)
				setLong(i + 1, StringUtils.toLong(params[i]));
			else if (params[i] instanceof Date)
				setDate(i + 1, StringUtils.toDate(params[i]));
			else if (params[i] instanceof Double)
				setDouble(i + 1, StringUtils.toDouble(params[i]));
			else if (params[i] == null)
				prepstmt.setNull(i + 1, Types.VARCHAR);
			else
				setString(i + 1, String.valueOf(params[i]));
		}

		// executeUpdate closes the prepared statement and clears prepstmt.
		return executeUpdate();
	}

	/**
	 * @param sql
	 * @param params
	 * @return int
	 * @throws SQLException
	 */
	public int getInt(String sql, Object[] params) throws SQLException {
		// Returns 0 when there is no row; the prepared statement stays open until closeStmt or
		// close.
		ResultSet rs = query(sql, params);
		int result = 0;
		if (rs.next())
			result = rs.getInt(1);
		rs.close();
		return result;
	}

	/**
	 * 查询记录集
	 * 
	 * @param sql
	 * @param params
	 * @return ResultSet
	 * @throws SQLException
	 */
	public ResultSet query(String sql, Object[] params) throws SQLException {
		setSql("query:" + sql);

		// Each parameter value is also written to the SQL trail.
		if (params != null)
			for (int i = 0; i < params.length; i++)
				setSql("param_" + i + "=" + params[i]);

		prepareStatement(sql);

		if (params != null)
			for (int i = 0; i < +params.length; i++) {
				// Unlike execute(String, Object[]), null is not special-cased here: String.valueOf
				// turns it into the four-character string null, which is bound as text.
				if (params[i] instanceof Timestamp)
					setTimestamp(i + 1, StringUtils.toTimestamp(params[i]));
				else if (params[i] instanceof Integer)
					setInt(i + 1, StringUtils.toInt(params[i]));
				else if (params[i] instanceof Long)
					setLong(i + 1, StringUtils.toLong(params[i]));
				else if (params[i] instanceof Date)
					setDate(i + 1, StringUtils.toDate(params[i]));
				else if (params[i] instanceof Double)
					setDouble(i + 1, StringUtils.toDouble(params[i]));
				else
					setString(i + 1, String.valueOf(params[i]));
			}
		// The result set's statement stays open until closeStmt or close.
		return executeQuery();
	}

	/**
	 * 取消Statement
	 * 
	 */
	public void cancleStmt() {
		// Cancels each tracked statement, then the current stmt and prepstmt; the helper skips
		// nulls.
		for (int i = 0; i < listPreparedStatement.size(); i++) {
			cancleStmt(listPreparedStatement.get(i));
		}
		for (int i = 0; i < listStmt.size(); i++) {
			cancleStmt(listStmt.get(i));
		}
		cancleStmt(this.stmt);
		cancleStmt(this.prepstmt);
	}

	/**
	 * 关闭Statement
	 * 
	 */
	public void closeStmt() {
		// The lists are not cleared, so a later call closes the same statements again.
		for (int i = 0; i < listPreparedStatement.size(); i++) {
			closeStmt(listPreparedStatement.get(i));
		}
		for (int i = 0; i < listStmt.size(); i++) {
			closeStmt(listStmt.get(i));
		}
		closeStmt(this.stmt);
		closeStmt(this.prepstmt);
	}

	/**
	 * 查询sql
	 * 
	 * @param sql
	 * @return ResultSet
	 */
	public ResultSet executeQuery(String sql) throws SQLException {
		check();
		// Opens a new tracked statement on every call, so earlier result sets stay usable until
		// close.
		stmt = conn.createStatement();
		listStmt.add(stmt);
		setSql("executeQuery:" + sql);
		return stmt.executeQuery(sql);
	}

	/**
	 * 查询字段值
	 * 
	 * @param ints
	 * @return int
	 */
	public int getInt(String sql, int ints) {
		// ints is the fallback, returned when there is no row or on any error; this statement is
		// closed here, not tracked.
		check();
		try {
			setSql("getInts:" + sql);
			Statement statement = conn.createStatement();

			ResultSet rs = statement.executeQuery(sql);
			if (rs.next()) {
				ints = rs.getInt(1);
			}
			rs.close();
			statement.close();
		} catch (Exception e) {
			LogUtils.error(e);
		}
		return ints;
	}

	/**
	 * 查询字段值
	 * 
	 * @param sql
	 * @return int[]
	 */
	public int[] getInts(String sql) throws SQLException {
		check();
		// Returns an empty array when there is no row; otherwise one value per column of the first
		// row.
		int[] ints = new int[0];
		setSql("getInts:" + sql);
		Statement statement = conn.createStatement();

		ResultSet rs = statement.executeQuery(sql);
		if (rs.next()) {
			ints = new int[rs.getMetaData().getColumnCount()];
			for (int i = 1; i < rs.getMetaData().getColumnCount() + 1; i++) {
				ints[i - 1] = rs.getInt(i);
			}
		}
		rs.close();
		statement.close();
		return ints;
	}

	/**
	 * 查询字段值
	 * 
	 * @param sql
	 * @param lval
	 * @return long
	 */
	public long getLong(String sql, long lval) throws SQLException {
		// lval is returned unchanged when there is no row; SQL errors propagate.
		check();
		setSql("getLong:" + sql);
		Statement statement = conn.createStatement();

		ResultSet rs = statement.executeQuery(sql);
		if (rs.next())
			lval = rs.getLong(1);
		rs.close();
		statement.close();
		return lval;
	}

	/**
	 * 查询字段值
	 * 
	 * @param sql
	 * @param lval
	 * @return double
	 */
	public double getDouble(String sql, double lval) throws SQLException {
		check();
		setSql("getDouble:" + sql);
		Statement statement = conn.createStatement();

		ResultSet rs = statement.executeQuery(sql);
		if (rs.next())
			lval = rs.getDouble(1);
		rs.close();
		statement.close();
		return lval;
	}

	/**
	 * 查询字段值
	 * 
	 * @param strs
	 * @return String
	 */
	public String getString(String sql, String strs) {
		// The SQL is recorded twice, once with the prefix and once as the raw text; errors are
		// logged and strs is returned.
		setSql("getString:" + sql);
		check();
		try {
			Statement statement = conn.createStatement();

			ResultSet rs = statement.executeQuery(sql);
			setSql(sql);
			if (rs.next())
				strs = RecordSetUtils.getString(rs, 1);
			rs.close();
			statement.close();
		} catch (Exception e) {
			LogUtils.error(e);
		}
		return strs;
	}

	/**
	 * 执行sql语句
	 * 
	 * @return ResultSet
	 * @throws SQLException
	 */
	public ResultSet executeQuery() throws SQLException {
		check();
		// Returns null when nothing has been prepared.
		if (prepstmt != null) {
			return prepstmt.executeQuery();
		}
		return null;
	}

	/**
	 * 执行sql语句
	 * 
	 * @param sql
	 * @return int
	 */
	public int executeUpdate(String sql) throws SQLException {
		sql = replaceSql(sql);
		setSql("executeUpdate:" + sql);
		check();
		Statement statement = conn.createStatement();
		setSql(sql);
		int rs = statement.executeUpdate(sql);
		statement.close();
		return rs;
	}

	/**
	 * 执行sql语句
	 * 
	 * @return int
	 */
	public int executeUpdate() throws SQLException {
		check();
		// prepstmt is closed and cleared, so each call must follow a fresh prepareStatement.
		int rs = prepstmt.executeUpdate();
		prepstmt.close();
		prepstmt = null;
		return rs;
	}

	/**
	 * 执行sql语句
	 * 
	 * @return int
	 */
	public int excute() {
		// Alias of execute().
		return execute();
	}

	/**
	 * 执行sql语句
	 * 
	 * @param sql
	 * @return int
	 */
	public int excute(String sql) {
		return execute(sql);
	}

	/**
	 * 执行sql语句
	 * 
	 * @return int
	 */
	public int execute() {
		// Returns -1 on any failure, including when nothing has been prepared.
		check();
		try {
			int rs = prepstmt.executeUpdate();
			prepstmt.close();
			prepstmt = null;
			return rs;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	private String replaceSql(String sql) {
		// Matches the exact product name Phoenix and rewrites every "insert into", ignoring case,
		// as "upsert into".
		if (DatabaseProductName.equals("Phoenix")) {
			return StringUtils.ignoreCaseReplace(sql, "insert into",
					"upsert into");
		}
		return sql;
	}

	/**
	 * 执行sql语句
	 * 
	 * @param sql
	 * @return int
	 */
	public int execute(String sql) {
		// Returns -1 on failure and logs the SQL after formatting.
		check();
		try {
			sql = replaceSql(sql);
			setSql("execute:" + sql);
			Statement statement = conn.createStatement();
			int rs = statement.executeUpdate(sql);
			statement.close();
			return rs;
		} catch (Exception e) {
			LogUtils.error("执行[" + StringUtils.format(sql, "byte500") + "]错误!", e);
		}
		return -1;
	}

	/**
	 * 执行批量处理（以';'分隔）
	 * 
	 * @param sqls
	 * @return int[]
	 */
	public int[] doBatch(String sqls) throws SQLException {
		check();
		try {
			stmt = conn.createStatement();
			sqls = replaceSql(sqls);
			// Splits on every ';', so "a;b;" gives two batch entries and empty pieces are dropped,
			// but a ';' inside a string literal also splits the text.
			StringTokenizer st = new StringTokenizer(sqls, ";");
			while (st.hasMoreElements()) {
				sqls = st.nextToken();
				stmt.addBatch(sqls);
			}
			int[] ret = stmt.executeBatch();
			stmt.close();
			// On success the statement is closed and cleared; on failure it stays in stmt and
			// closeStmt closes it later.
			stmt = null;
			return ret;
		} catch (SQLException e) {
			e.printStackTrace();
			LogUtils.error("dbTrans.doBatch" + e.getMessage());
			throw e;
		}
	}

	private void closeStmt(Statement stmt) {
		// Close failures are printed, not thrown.
		if (stmt == null)
			return;
		try {
			stmt.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	private void cancleStmt(Statement stmt) {
		if (stmt == null)
			return;
		try {
			stmt.cancel();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 释放连接
	 * 
	 */
	public void abort() {
		synchronized (poolMap) {
			// Unlike close(boolean), this ignores created, so it also hands a caller-supplied
			// connection to the pool's abort; statements are not closed.
			poolMap.remove(id);
		}
		if (dbpool == null) {
			LogUtils.fatal("dbpool is null！");
			this.conn = null;
		} else {
			dbpool.abort(databaseName, conn);
			this.conn = null;
		}
	}

	/**
	 * 释放连接
	 * 
	 */
	public void close() {
		// Rolls back work that beginTrans started when commit has not been called since.
		if (isTrans)
			rollback();
		close(true);
	}

	/**
	 * 释放连接
	 * 
	 */
	public void close(boolean closeStmt) {
		synchronized (poolMap) {
			// The registry entry is removed even when this instance does not own the connection.
			poolMap.remove(id);
		}
		if (!created)
			return;
		try {
			if (closeStmt)
				closeStmt();

			if (dbpool == null) {
				LogUtils.fatal("dbpool is null！");
				return;
			}

			dbpool.close(databaseName, conn);

			if (!isClosed) {
				long endTime = System.currentTimeMillis();
				long maxExcuteTime = AppUtils.getPropertyLong(
						"db.excutetime.max", 500L);
				// Measures from connection acquisition: with the default threshold of 500 ms,
				// holding the connection for 750 ms with SQL recorded writes the trail and the
				// caller stack to the log.
				if (endTime - beginTime >= maxExcuteTime && sbSql.length() > 0) {
					LogUtils.info("[" + databaseName + "]"
							+ "execute time：" + (endTime - beginTime) + "\r\n"
							+ sbSql + "\r\n" + printStackTrace());
				}
			}

			isClosed = true;
			this.conn = null;
			// Clearing created makes repeated close calls return early; isClosed limits the slow
			// log to the first release.
			created = false;
		} catch (Exception sqle) {
			sqle.printStackTrace();
		}
	}

	/**
	 * 判断sql语句是否存在记录
	 * 
	 * @param sql
	 * @return boolean
	 */
	public boolean exists(String sql) {
		return exists(sql, null);
	}

	/**
	 * 判断sql语句是否存在记录
	 * 
	 * @param sql
	 * @param params
	 * @return boolean
	 */
	public boolean exists(String sql, Object[] params) {
		// Returns false on any error; the prepared statement stays open until closeStmt or close.
		boolean flag = false;
		try {
			ResultSet rs = query(sql, params);
			flag = rs.next();
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 返回堆栈的信息
	 * 
	 * @return StringBuffer
	 */
	public StringBuffer printStackTrace() {
		StringBuffer sb = new StringBuffer("");
		StackTraceElement[] st = (new Throwable()).getStackTrace();
		for (int i = 0; i < st.length; i++) {
			// Skips frames whose class starts with jvc., java (which also covers javax), org. or
			// sun., leaving only application callers for the registry and slow log.
			if (st[i].getClassName().startsWith("jvc.")
					|| st[i].getClassName().startsWith("java")
					|| st[i].getClassName().startsWith("org.")
					|| st[i].getClassName().startsWith("sun."))
				continue;

			sb.append(st[i].getClassName() + "." + st[i].getMethodName() + "("
					+ st[i].getLineNumber() + ")\r\n");
		}
		return sb;
	}

	public void excuteFile(String fileName) throws Exception {
		FileReader fr = new FileReader(fileName);
		BufferedReader br = new BufferedReader(fr);
		String sql = br.readLine();

		// Each line is run as its own statement through execute(String), so a statement spread
		// over several lines is sent in pieces; failed lines return -1 and reading goes on.
		while (sql != null) {
			execute(sql);
			sql = br.readLine();
		}
		br.close();
		fr.close();
	}

	/**
	 * 打印Map
	 */
	public static String printMap() {
		synchronized (poolMap) {
			// Builds an HTML fragment: the entry count, then each entry's SQL trail and id,
			// separated by br tags.
			String a = poolMap.entrySet().size() + "----------------------<br>";
			for (Map.Entry entry : poolMap.entrySet()) {
				MyDB db = (MyDB) ((JObject) entry.getValue()).get("db");
				a += db.getSqlString() + "<br>";
				a += entry.getKey() + "<br>";
			}
			return a;
		}
	}

	/**
	 * Opens the default database and closes it again, which runs pool init and connection setup.
	 */
	public static void main(String[] args) throws Exception {
		MyDB db = new MyDB();
		db.close();
	}
}
