/*
 * Runs SQL through MyDB and turns the rows into JVCResult tables or JDOM elements, reading each
 * column as text. It also hands out serial numbers per table name from a counter table. The int
 * generator reserves a block of serialCount numbers in the database, and callers draw from that
 * block through a SerialNoCache kept per table name. Every counter update is conditional on the
 * value just read and is retried up to five times, so concurrent writers do not overwrite each
 * other. Most methods catch their exceptions and return null, an empty result or partial results
 * instead of throwing.
 */
package jvc.util;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jvc.util.cache.SerialNoCache;
import jvc.util.db.MyDB;
import jvc.web.module.Field;
import jvc.web.module.JVCResult;

import org.jdom.Element;

public class RecordSetUtils
{
	/**
	 * Column and table names for the counter table come from configuration; the static block below
	 * supplies defaults for any that are missing.
	 */
	public static String strTableField = AppUtils.getProperty("jvc.db.aotonum.tablenamefield");
	public static String strNumberField = AppUtils.getProperty("jvc.db.aotonum.numberfield");
	public static String serialNumTable = AppUtils.getProperty("jvc.db.aotonum.table");
	public static int serialCount = AppUtils.getInt("jvc.db.aotonum.quantum");

	/**
	 * Holds one SerialNoCache per table name. It is read and filled only inside the synchronized
	 * getSerialNo.
	 */
	private static Map<String, SerialNoCache> SerialNumMap = new java.util.concurrent.ConcurrentHashMap<String, SerialNoCache>();

	static
	{
		if (strTableField == null)
			strTableField = "tablename";

		if (strNumberField == null)
			strNumberField = "SerialNumber";

		if (serialNumTable == null)
			serialNumTable = "SerialNumber";

		// A quantum of zero or less becomes 1, so each database round trip reserves at least one
		// number.
		if (serialCount <= 0)
			serialCount = 1;

	}

	// 多条记录用第一条记录的第一个字段,没有发回空白
	public static String getString(String strSQL)
	{
		return getString(strSQL, null);
	}

	// 多条记录用第一条记录的第一个字段,没有发回空白
	public static String getString(String strSQL, String dbname)
	{
		// The MyDB is opened and closed here, so each call uses its own connection. A null dbname
		// is passed through to MyDB unchanged.
		MyDB mydb = new MyDB(dbname);
		String str = mydb.getString(strSQL, "");
		mydb.close();
		return str;
	}

	// SQL查询
	public static JVCResult getRS(String strSQL)
	{
		// The single-argument form targets "defaultdb", while getString(String) passes a null
		// name.
		return getRS(strSQL, "defaultdb");
	}

	public static JVCResult getRS(String strSQL, String dbname)
	{
		JVCResult jvcr = new JVCResult();
		MyDB mydb = new MyDB(dbname);
		jvcr = getRS(strSQL, mydb);
		mydb.close();
		return jvcr;
	}

	// SQL查询
	public static JVCResult getRS(String strSQL, MyDB mydb)
	{
		// The caller owns mydb and must close it. On any failure this returns null and logs the
		// SQL; the finally block closes the ResultSet on both paths.
		JVCResult jvcr = new JVCResult();
		ResultSet rs = null;
		try
		{
			rs = mydb.executeQuery(strSQL);
			jvcr = RecordSetUtils.toJVCResult(rs);
		}
		catch (Exception e)
		{
			jvcr = null;
			LogUtils.error(e);
			LogUtils.error("error sql=" + strSQL);
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException e)
				{
					LogUtils.error(e);
				}
			}
		}
		return jvcr;
	}

	public static JVCResult getRS(String strSQL, String dbname, Object[] params)
	{
		JVCResult jvcr = new JVCResult();
		MyDB mydb = new MyDB(dbname);
		jvcr = getRS(strSQL, mydb, params);
		mydb.close();
		return jvcr;
	}

	// SQL查询
	public static JVCResult getRS(String strSQL, MyDB mydb, Object[] params)
	{
		JVCResult jvcr = new JVCResult();
		try
		{
			mydb.prepareStatement(strSQL);
			int i = 0;
			// Binds by the runtime type of each element at 1-based JDBC positions. Anything not
			// matched, including String, is bound through String.valueOf, so a null element is
			// sent as the text "null". A null array throws inside the try, so the method returns
			// null.
			for (i = 0; i < params.length; i++)
			{
				if (params[i] instanceof java.sql.Timestamp)
				{
					mydb.setTimestamp(i + 1, StringUtils.toTimestamp(params[i]));
				}
				else if (params[i] instanceof Integer)
				{
					mydb.setInt(i + 1, StringUtils.toInt(params[i]));
				}
				else if (params[i] instanceof Long)
				{
					mydb.setLong(i + 1, StringUtils.toLong(params[i]));
				}
				else if (params[i] instanceof Date)
				{
					mydb.setDate(i + 1, StringUtils.toDate(params[i]));
				}
				else if (params[i] instanceof Double)
				{
					mydb.setDouble(i + 1, StringUtils.toDouble(params[i]));
				}
				else
				{
					mydb.setString(i + 1, String.valueOf(params[i]));
				}
			}
			ResultSet rs = mydb.executeQuery();
			jvcr = RecordSetUtils.toJVCResult(rs);
			rs.close();
		}
		catch (Exception e)
		{
			jvcr = null;
			e.printStackTrace();
		}
		return jvcr;
	}

	// ResultSet转成JVCResult
	public static JVCResult toJVCResult(ResultSet rs)
	{
		JVCResult jvcr = new JVCResult();
		try
		{
			// Column names are stored at indexes 1 to columnCount, which leaves room for 199
			// columns.
			String[] fieldnames = new String[200];
			Field field;
			Map<String, String> result;
			int n = 1;
			// Metadata is read only on the first row. The header is built once and the lowercased
			// names are reused for every later row.
			boolean getmeta = true;
			int fieldcount = 0;
			while (rs.next())
			{
				result = new java.util.concurrent.ConcurrentHashMap<String, String>();
				String key = String.valueOf(n);
				result.put("row", key);
				if (getmeta)
				{
					fieldcount = rs.getMetaData().getColumnCount();
					// Every table starts with a synthetic "row" column that holds the 1-based row
					// number as text.
					field = new Field(Types.CHAR, "row", "序号");
					jvcr.AddColumn(field);
				}
				for (int i = 1; i < fieldcount + 1; i++)
				{
					if (getmeta)
					{
						fieldnames[i] = rs.getMetaData().getColumnName(i);
						field = new Field(rs.getMetaData().getColumnType(i), fieldnames[i], fieldnames[i]);
						jvcr.AddColumn(field);
						// The Field keeps the column name as the driver gives it, but the map key
						// is lowercased. Callers must look values up with lowercase names.
						fieldnames[i] = fieldnames[i].toLowerCase();
					}
					String restr = getString(rs, i);
					// ConcurrentHashMap rejects null values, so SQL NULL is stored as an empty
					// string.
					if (restr == null)
						restr = "";
					result.put(fieldnames[i], restr);
				}
				jvcr.AddResult(result);
				getmeta = false;
				n++;
			}
		}
		catch (Exception e)
		{
			// An error partway through is only printed; the rows already added are returned.
			e.printStackTrace();
		}
		return jvcr;
	}

	// ResultSet转成JVCResult
	public static JVCResult toJVCResult(ResultSet rs, int opt)
	{
		JVCResult jvcr = new JVCResult();
		// opt selects how each cell is filled: 1 turns nulls into blanks, 2 stores the constant
		// "test", 3 stores the raw string, 4 adds only a "test" key, and 5 reads the value and
		// discards it. An opt of 0 returns an empty result without reading rs.
		if (opt == 0)
			return jvcr;
		try
		{
			// This variant has room for columns 1 to 99 only.
			String[] fieldnames = new String[100];
			Field field;
			Map<String, String> result;
			int n = 1;
			boolean getmeta = true;
			int fieldcount = 0;
			while (rs.next())
			{
				result = new java.util.concurrent.ConcurrentHashMap<String, String>();
				String key = String.valueOf(n);
				result.put("row", key);
				if (getmeta)
				{
					fieldcount = rs.getMetaData().getColumnCount();
					field = new Field(Types.CHAR, "row", "序号");
					jvcr.AddColumn(field);
				}
				for (int i = 1; i < fieldcount + 1; i++)
				{
					if (getmeta)
					{
						fieldnames[i] = rs.getMetaData().getColumnName(i);
						field = new Field(rs.getMetaData().getColumnType(i), fieldnames[i], fieldnames[i]);
						jvcr.AddColumn(field);
						fieldnames[i] = fieldnames[i].toLowerCase();
					}
					switch (opt)
					{
						case 1:
							result.put(fieldnames[i], StringUtils.nulltoBlank(rs.getString(i)));
							break;
						case 2:
							result.put(fieldnames[i], "test");
							break;
						case 3:
							result.put(fieldnames[i], rs.getString(i));
							break;
						case 4:
							result.put("test", "");
							break;
						case 5:
							rs.getString(i);
							break;
					}
				}
				jvcr.AddResult(result);
				getmeta = false;
				n++;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return jvcr;
	}

	// ResultSet到XML元素,字段为属性
	public static Element toXMLElement(String rs_name, ResultSet rs)
	{
		Element emList = new Element(rs_name);
		try
		{
			int i = 0;
			// Only the first row is used, and each column becomes an attribute named by its
			// lowercased column name. An empty result yields an element with no attributes.
			if (rs.next())
			{
				for (i = 1; i < rs.getMetaData().getColumnCount() + 1; i++)
					emList.setAttribute(rs.getMetaData().getColumnName(i).toLowerCase(), getString(rs, i));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return emList;
	}

	// ResultSet到XML元素,字段为节点
	public static Element toXMLElements(String rs_name, ResultSet rs)
	{
		Element emList = new Element(rs_name);
		try
		{
			int i = 0;
			if (rs.next())
			{
				// Same single-row rule, but each column becomes a child element whose text is the
				// value.
				for (i = 1; i < rs.getMetaData().getColumnCount() + 1; i++)
					emList.addContent(new Element(rs.getMetaData().getColumnName(i).toLowerCase()).addContent(getString(rs, i)));

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return emList;
	}

	// ResultSet到XML列表,字段为属性
	public static Element toXMLList(String rs_name, ResultSet rs)
	{
		// Rows are wrapped in a plural container. For example, rs_name "user" gives a "users"
		// element holding one "user" element per row, with columns as attributes.
		Element elist = new Element(rs_name + "s");
		try
		{
			int i = 0;
			while (rs.next())
			{
				Element ecurr = new Element(rs_name);
				for (i = 1; i < rs.getMetaData().getColumnCount() + 1; i++)
					ecurr.setAttribute(rs.getMetaData().getColumnName(i).toLowerCase(), getString(rs, i));

				elist.addContent(ecurr);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return elist;
	}

	// ResultSet到XML列表,字段为节点
	public static Element toXMLLists(String rs_name, ResultSet rs)
	{
		Element elist = new Element(rs_name + "s");
		try
		{
			int i = 0;
			while (rs.next())
			{
				Element ecurr = new Element(rs_name);
				// Each column becomes a child element of the row element instead of an attribute.
				for (i = 1; i < rs.getMetaData().getColumnCount() + 1; i++)
					ecurr.addContent(new Element(rs.getMetaData().getColumnName(i).toLowerCase()).addContent(getString(rs, i)));

				elist.addContent(ecurr);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return elist;
	}

	public static String getString(ResultSet rs, String fieldname) throws SQLException
	{
		// The value is re-encoded according to the global "DBEncoding" property.
		return StringUtils.getEncoding(rs.getString(fieldname), AppUtils.getProperty("DBEncoding"));
	}

	public static Timestamp getTimestamp(ResultSet rs, int i)
	{
		try
		{
			// Any read error is swallowed and null is returned.
			Timestamp tt = rs.getTimestamp(i);
			if (tt == null)
				return null;
			else
				return tt;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public static String getString(String DBName, ResultSet rs, int i)
	{
		String restr = "";
		try
		{
			// SQL NULL yields "". A database-specific "DBEncoding.<DBName>" property takes
			// precedence over the global "DBEncoding". If an error occurs, the value read so far
			// is returned.
			restr = rs.getString(i);
			if (restr == null)
				return "";
			if (AppUtils.getProperty("DBEncoding." + DBName) != null)
			{
				restr = StringUtils.getEncoding(restr, AppUtils.getProperty("DBEncoding." + DBName));
			}
			else
			{
				restr = StringUtils.getEncoding(restr, AppUtils.getProperty("DBEncoding"));
			}

		}
		catch (Exception e)
		{}
		return restr;
	}

	public static String getString(ResultSet rs, int i) throws SQLException
	{
		String fieldvalue;
		// Columns of type TIMESTAMP, or of type code -101, are formatted as "yyyy-MM-dd HH:mm:ss".
		// All other columns go through the global encoding conversion.
		if (rs.getMetaData().getColumnType(i) == Types.TIMESTAMP || rs.getMetaData().getColumnType(i) == -101)
		{
			java.sql.Timestamp tt = rs.getTimestamp(i);
			fieldvalue = DateUtils.formatDate(tt, "yyyy-MM-dd HH:mm:ss");
		}
		else
		{
			fieldvalue = StringUtils.getEncoding(rs.getString(i), AppUtils.getProperty("DBEncoding"));
		}
		return fieldvalue;
	}

	public static boolean getBoolean(ResultSet rs, int i) throws SQLException
	{
		String str = rs.getString(i);
		if(str == null)
			return false;
		return str.charAt(0) == 1;
	}

	/**
	 * 得到自动编号
	 */
	public static int getSerialNo(String tablename)
	{
		// A null MyDB means getSerialNo opens and closes its own connection. A start of 0 and a
		// maximum of 0 mean no lower bound and no wrap.
		return getSerialNo(null, tablename, 0, 0);
	}

	public static int getSerialNo(String tablename, boolean incr)
	{
		return getSerialNo(null, tablename, 0, 0, incr);
	}

	/**
	 * 产生新的ID
	 * 
	 * @param db
	 * @param tablename
	 */
	public static int getSerialNo(MyDB db, String tablename)
	{
		return getSerialNo(db, tablename, 0, 0);
	}

	public static int getSerialNo(MyDB db, String tablename, boolean incr)
	{
		return getSerialNo(db, tablename, 0, 0, incr);
	}

	/**
	 * 产生新的ID
	 * 
	 * @param db
	 * @param tablename
	 * @param startnum
	 * @param maxNum
	 */
	public static int getSerialNo(MyDB db, String tablename, int startnum, int maxNum)
	{
		return getSerialNo(db, tablename, startnum, maxNum, true);
	}

	/**
	 * A number already in the table's cache is returned without touching the database. Only an
	 * empty cache triggers the reserve-and-update round trip below.
	 */
	public static synchronized int getSerialNo(MyDB db, String tablename, int startnum, int maxNum, boolean incr)
	{
		// 如果数字已经申请过,直接用,不用修改数据库了
		SerialNoCache sncache = SerialNumMap.get(tablename);
		if (sncache == null)
		{
			sncache = new SerialNoCache();
			SerialNumMap.put(tablename, sncache);
		}
		int serialNumber = sncache.getAppSerialNo();
		if (serialNumber > 0)
		{
			return serialNumber;
		}

		boolean db_local = db == null;
		if (db_local)
			db = new MyDB();
		Connection conn = db.getConn();
		// Without a connection, startnum is returned and nothing is reserved.
		if (conn == null)
			return startnum;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int ReTry = 0;
		String SQLStr = "";
		serialNumber = startnum;
		try
		{
			pstmt = conn.prepareStatement("select " + strNumberField + " from " + serialNumTable + " where " + strTableField + "=?");
			pstmt.setString(1, tablename);
			rs = null;
			// Each attempt re-reads the counter, so a lost race is retried against the fresh
			// value, up to five attempts.
			label: while (ReTry < 5)
			{
				rs = pstmt.executeQuery();
				if (rs.next())
				{
					int ssn = rs.getInt(1);
					serialNumber = ssn + 1;
					// When a positive maxNum is exceeded, numbering wraps back to startnum. For
					// example, with stored 99, maxNum 99 and startnum 10, the next number is 100,
					// which wraps to 10.
					if (maxNum > 0 && serialNumber > maxNum)
						serialNumber = startnum;
					if (serialNumber < startnum)
						serialNumber = startnum;
					// Reserves a block. With stored 40 and serialCount 10, the result is 41, the
					// cache receives 41 and 51, and the counter is set to 51, but only where it
					// still reads 40.
					int maxnum = serialNumber + serialCount;
					sncache.setAppSerialNo(serialNumber, maxnum);
					SQLStr = "update " + serialNumTable + " set " + strNumberField + "=" + maxnum + " where " + strNumberField + "=" + ssn + " and " + strTableField + "=?";
				}
				else
				{
					// A table with no counter row gets one inserted with value 1, and 1 is
					// returned; its cache is not filled on this path.
					SQLStr = "insert into " + serialNumTable + "(" + strTableField + "," + strNumberField + ") values(?,1)";
					serialNumber = 1;
				}
				rs.close();
				// A count of zero means another writer changed the counter first, so the loop
				// tries again.
				if (executeUpdate(conn, SQLStr, tablename) > 0)
				{
					break label;
				}
				ReTry++;
			}
		}
		catch (SQLException e)
		{
			System.out.println(SQLStr);
			e.printStackTrace();
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException e)
				{}
			}
			if (pstmt != null)
			{
				try
				{
					pstmt.close();
				}
				catch (SQLException e)
				{}
			}
		}
		if (db_local)
			db.close();
		return serialNumber;
	}

	// 执行以表名为唯一参数的更新语句
	private static int executeUpdate(Connection conn, String sql, String tablename) throws SQLException
	{
		// The SQL must have exactly one placeholder, which is bound to the table name. The
		// statement is closed even when execution throws.
		PreparedStatement ustmt = conn.prepareStatement(sql);
		try
		{
			ustmt.setString(1, tablename);
			return ustmt.executeUpdate();
		}
		finally
		{
			ustmt.close();
		}
	}

	public static synchronized long getLongSerialNo(MyDB db, String tablename, boolean incr)
	{
		return getLongSerialNo(db, tablename, incr, 0);
	}

	/**
	 * 产生新的ID,长整型
	 * 
	 * @param db
	 * @param tablename
	 * @param incr
	 * @param startnum
	 */
	public static synchronized long getLongSerialNo(MyDB db, String tablename, boolean incr, long startnum)
	{
		boolean db_local = db == null;
		if (db_local)
			db = new MyDB();
		Connection conn = db.getConn();
		if (conn == null)
			return startnum;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		long serialNumber = startnum;
		int ReTry = 0;
		String SQLStr = "";
		// Configuration is read on every call, with the same defaults the static fields use.
		String SerialTable = AppUtils.getProperty("jvc.db.aotonum.tablenamefield");
		if (SerialTable == null)
			SerialTable = "tablename";
		String SerialNumbField = AppUtils.getProperty("jvc.db.aotonum.numberfield");
		if (SerialNumbField == null)
			SerialNumbField = "SerialNumber";
		String SerialTableName = AppUtils.getProperty("jvc.db.aotonum.table");
		if (SerialTableName == null)
			SerialTableName = "SerialNumber";

		try
		{
			stmt = conn.prepareStatement("select " + SerialNumbField + " from " + SerialTableName + " where " + SerialTable + "=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// The query is limited to one row because only the first row is read.
			stmt.setMaxRows(1);
			stmt.setString(1, tablename);
			label: while (ReTry < 5)
			{
				rs = stmt.executeQuery();
				if (rs.next())
				{
					long lastNumber = rs.getLong(1);
					serialNumber = lastNumber + 1;
					if (serialNumber > Long.MAX_VALUE)
						serialNumber = startnum;
					if (serialNumber < startnum)
						serialNumber = startnum;
					rs.close();
					// Reserves a single number. With stored 7, this returns 8 and sets the counter
					// to 8 only where it still reads 7.
					SQLStr = "update " + SerialTableName + " set " + SerialNumbField + "=" + serialNumber + " where " + SerialNumbField + "=" + lastNumber + " and " + SerialTable + "=?";
				}
				else
				{
					rs.close();
					SQLStr = "insert into " + SerialTableName + "(" + SerialTable + "," + SerialNumbField + ") values(?,1)";
					serialNumber = 1;
				}
				// With incr false, nothing is written: the counter is read five times and the next
				// value is returned without being reserved.
				if (!incr)
				{
					ReTry++;
					continue;
				}
				if (executeUpdate(conn, SQLStr, tablename) > 0)
				{
					break label;
				}
				ReTry++;
			}
		}
		catch (SQLException e)
		{
			System.out.println(SQLStr);
			e.printStackTrace();
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException e)
				{}
			}
			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (SQLException e)
				{}
			}
		}
		if (db_local)
			db.close();
		return serialNumber;
	}

	public static String getBillID(String prifix, String format)
	{
		return getBillID(prifix, format, true);
	}

	public static String getBillID(String prifix, String format, boolean incr)
	{
		// The prefix doubles as the counter key. Each prefix has its own sequence, and the
		// formatted number is appended to it.
		int num = getSerialNo(prifix, incr);
		return prifix + StringUtils.format(num, format);
	}

	public static void main(String[] args)
	{
		Map<String, String> cc = new java.util.concurrent.ConcurrentHashMap<String, String>();
		cc.put("test", null);
	}
}
