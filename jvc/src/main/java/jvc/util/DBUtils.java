package jvc.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import jvc.module.JList;
import jvc.module.JObject;
import jvc.module.JPage;
import jvc.util.cache.CachePool;
import jvc.util.db.BaseDBPool;
import jvc.util.db.DBPoolFactory;
import jvc.util.db.MyDB;
import jvc.util.db.page.DBPage;
import jvc.util.db.page.PageFactory;
import jvc.util.security.MD5;
import jvc.web.module.JVCResult;

public class DBUtils {
	
	private static final int MAXROWS=10000;
	
	public static String getString(String sql) {
		return getString(sql,"");
	}
	
	public static String getString(String sql,String def) {
		return getString(sql,def,null);
	}

	//执行SQL查询语句并返回结果集中第一行的第一列的值
	public static String getString(String sql,String def,String db) {
		MyDB mydb = new MyDB(db);
		String retVal=def;
		try {
			retVal=mydb.getString(sql,def);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mydb.close();
		return retVal;
	}
	
	public static String getString(String sql, Object[] value,MyDB myDB) {
		String retVal = null;
		ResultSet rs = null;
		try {
			rs = myDB.query(sql, value);
			if (rs.next()) {
				retVal = RecordSetUtils.getString(rs, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
		}
		return retVal;
	}	
	
	/**
	 * 使用预编译查询
	 * @param sql 预编译的sql
	 * @param value 变量值
	 * @return 返回查询结果集中第一行的第一列的值
	 */
	public static String getString(String sql, Object[] value) {
		return getString(sql, value,"defaultdb");
	}
	
	public static String getString(String sql, Object[] value,String db) {
		MyDB mydb = new MyDB(db);
		String retVal = getString(sql, value,mydb);
		mydb.close();
		return retVal;
	}	
	
	public static ArrayList<JObject> getArrayList(String sql) {
		return getArrayList(sql,null);
	}
	
	public static ArrayList<JObject> getArrayList(String sql,String[] values) {
		return getArrayList(sql,values,"defaultdb");
	}
		
	/**
	 * 获取数据库语句的字段列表
	 * @param sql
	 * @return JList  字段属性：name 字段名称 remark 字段备注
	 */
	public static JList getColumns(String sql) {
		int i;
		JList list;
		list=new JList();
		MyDB myDB=new MyDB();
		try {
			if(sql.toLowerCase().indexOf("limit")==-1)sql+=" limit 1";
			ResultSet rs=myDB.executeQuery(sql);
			for(i=0;i<rs.getMetaData().getColumnCount();i++) {
				JObject jobject=new JObject();
				String fieldName=rs.getMetaData().getColumnName(i+1);
				String tblName=rs.getMetaData().getTableName(i+1);
				String schemaName=rs.getMetaData().getSchemaName(i+1);					
				jobject.put("name",fieldName);
				String desc="";
				ResultSet rsmeta=myDB.conn.getMetaData().getColumns(null,schemaName, tblName, fieldName);
				if(rsmeta.next()) {
					desc=rsmeta.getString("REMARKS");
				}
				rsmeta.close();
				jobject.put("remark",desc);
				list.addJObject(jobject);
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		myDB.close();
		return list;
	}
	
	public static ArrayList<JObject> getArrayList(String sql,String[] values,String db) {
		MyDB mydb = new MyDB(db);
		try {
			ArrayList<JObject> result = new ArrayList<JObject>();

			ResultSet rs = mydb.query(sql, values);

			while (rs.next()) {
				JObject obj = new JObject();
				for (int i = 0; i < rs.getMetaData().getColumnCount(); i++) {
					obj.put(rs.getMetaData().getColumnName(i + 1),
							RecordSetUtils.getString(rs, i + 1));
				}
				result.add(obj);
			}

			rs.close();
			return result;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			mydb.close();
		}
		return null;
	}

	/**
	 * 使用预编译查询
	 * @param sql 预编译的sql
	 * @param value 变量值
	 * @return 返回查询结果集中第一行的第一列的值
	 */
	public static int getInt(String sql, Object[] value) {
		return getInt(sql,value,"defaultdb");
	}	
	
	public static int getInt(String sql, Object[] value,String db) {
		int retVal = 0;
		ResultSet rs = null;
		MyDB myDB=new MyDB(db);
		try {
			rs = myDB.query(sql, value);
			if (rs.next()) {
				retVal = rs.getInt(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		myDB.close();
		return retVal;
	}	
	
	public static int getInt(String sql) {
		return getInt(sql,0);
	}
	
	public static int getInt(String sql,int def) {
		return getInt(sql,def,null);
	}
	

	public static int getInt(String sql,String db) {
		return getInt(sql,0,db);
	}	
	
	//执行SQL查询语句并返回结果集中第一行的第一列的值
	public static int getInt(String sql,int def,String db) {
		MyDB mydb = new MyDB(db);
		int retVal = def;
		try {
			retVal = mydb.getInt(sql,def);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mydb.close();
		return retVal;
	}

	public static int[] getInts(String sql) {
		MyDB mydb = new MyDB();
		int[] retVal = null;
		ResultSet rs = null;
		try {
			rs = mydb.executeQuery(sql);
			if (rs.next()) {
				retVal = new int[rs.getMetaData().getColumnCount()];
				for (int i = 0; i < rs.getMetaData().getColumnCount(); i++) {
					retVal[i] = rs.getInt(i + 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
		}
		mydb.close();
		return retVal;
	}
	
	/**
	 * 执行SQL语句，返回第一行记录中字段名与值组成的Map
	 * @param sql
	 */
	public static Map getMap(String sql) {
		return getMap(sql,null);
	}
	
	/**
	 * 执行预编译语句，以每行第一个字段的值为Key、"1"为Value组成Map返回
	 * @param sql
	 */
	public static Map getRowMap(String sql,String[] values) {
		Map map=new HashMap();
		MyDB myDB=new MyDB();
		try {
			myDB.prepareStatement(sql);
			for(int i=0;i<values.length;i++) {
				myDB.setString(i+1,values[i]);
			}
			ResultSet rs=myDB.executeQuery();
			while(rs.next()) {
				map.put(rs.getString(1),"1");
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		myDB.close();
		return map;
	}
	
	/**
	 * 执行SQL语句，返回第一行记录中字段名与值组成的Map
	 * @param sql
	 * @return
	 */
	public static Map getMap(String sql,String db) {
		Map map = new HashMap();
		MyDB mydb = new MyDB(db);
		ResultSet rs = null;
		try {
			rs = mydb.executeQuery(sql);

			if (rs.next()) {
				for (int i = 1; i < rs.getMetaData().getColumnCount() + 1; i++) {
					if (rs.getMetaData().getColumnDisplaySize(i)
							
							==1&&rs.getMetaData().getColumnType(i)==Types.VARCHAR) {
						map.put(rs.getMetaData().getColumnName(i), RecordSetUtils.getBoolean(rs,i)?"1":"0");
					}else {
						map.put(rs.getMetaData().getColumnName(i), RecordSetUtils.getString(
								mydb.getDatabaseName(), rs, i));						
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		mydb.close();
		return map;
	}	

	//执行SQL查询语句并将返回结果集转化为JObject后返回
	public static JObject getJObject(String sql,String[] values) {
		return getJObject(sql,values,"");
	}
	
	//执行SQL查询语句并将返回结果集转化为JObject后返回
	public static JObject getJObject(String sql,String[] values,String db) {
		MyDB mydb = new MyDB(db);
		JObject obj=getJObject(sql,values,mydb);
		mydb.close();
		return obj;
	}
	
	//执行SQL查询语句并将返回结果集转化为JObject后返回
	public static JObject getJObject(String sql,String[] values,MyDB mydb){
		ResultSet rs=null;
		JObject obj = null;
		try {
			mydb.prepareStatementFirst(sql);
			for(int i=0;i<values.length;i++) {
				mydb.setString(i+1, values[i]);
			}
			rs=mydb.executeQuery();
			obj=resultSetToJObject(rs);
		}catch(Exception ex) {
			ex.printStackTrace();
		}finally {
			if(rs!=null)try {rs.close();}catch(SQLException e) {e.printStackTrace();}
		}
		return obj;
	}	
				
	//执行SQL查询语句并将返回结果集转化为JObject后返回
	public static JObject getJObject(String sql) {
		return getJObject(sql, "defaultdb");
	}
	
	//执行SQL查询语句并将返回结果集转化为JObject后返回
	public static JObject getJObject(String sql,String db) {
		MyDB mydb = new MyDB(db);
		JObject obj=getJObject(sql, mydb);
		mydb.close();
		return obj;
	}
	
	//执行SQL查询语句并将返回结果集转化为JObject后返回
	public static JObject getJObject(String sql,MyDB mydb) {
		ResultSet rs=null;
		JObject obj = null;
		try {
			rs=mydb.executeQueryFirst(sql);
			obj=resultSetToJObject(rs);
		}catch(Exception ex) {
			ex.printStackTrace();
		}finally {
			if(rs!=null)try {rs.close();}catch(SQLException e) {e.printStackTrace();}
		}
		return obj;		
	}		
	
	//将ResultSet转化为JObject
	private static JObject resultSetToJObject(ResultSet rs) {
		JObject obj = null;
		try {
			if(rs.next()) {
				obj=new JObject();
				for(int i=0;i<rs.getMetaData().getColumnCount();i++) {
					obj.put(rs.getMetaData().getColumnName(i+1),
							RecordSetUtils.getString(rs,i+1));
				}
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		return obj;
	}
	
	public static JObject getJObjectCache(String sql) {
		return getJObjectCache(sql, null);
	}
	
	public static JObject getJObjectCache(String sql,String dbName) {
		return getJObjectCache(sql, dbName,0);
	}
	
	public static JObject getJObjectCache(String sql,String dbName,long timeout) {
		MD5 md5=new MD5();
		String id="sql_"+md5.getMD5ofStr(sql);
		JObject obj=(JObject)CachePool.getObject(id);
		if (obj != null) {
			return obj;
		}
		obj = DBUtils.getJObject(sql, dbName);
		CachePool.putObject(id, obj, timeout);
		return obj;
	}	
	
	//执行SQL查询语句并返回结果集中第一行的第一列的值
	public static Timestamp getTimestamp(String sql, String[] values) {
		return getTimestamp(sql,values, "defaultdb");
	}
	
	//执行SQL查询语句并返回结果集中第一行的第一列的值
	public static Timestamp getTimestamp(String sql, String[] values,String db) {
		MyDB mydb = new MyDB(db);
		Timestamp retVal = null;
		ResultSet rs = null;
		try {
			mydb.prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				mydb.setString(i + 1, values[i]);
			}
			rs = mydb.executeQuery();
			if (rs.next()) {
				retVal = rs.getTimestamp(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
		}
		mydb.close();
		return retVal;
	}
	
	//执行SQL查询语句并返回结果集中第一行的第一列的值
	public static Timestamp getTimestamp(String sql) {
		MyDB mydb = new MyDB();
		Timestamp retVal = null;
		ResultSet rs = null;
		try {
			rs = mydb.executeQuery(sql);
			if (rs.next()) {
				retVal = rs.getTimestamp(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
		}
		mydb.close();
		return retVal;
	}	
	
	/**
	 * 使用预编译查询
	 * @param sql 预编译的sql
	 * @param value 变量值
	 * @return 返回查询结果集中第一行的第一列的值
	 */
	public static double getDouble(String sql, Object[] value) {
		return getDouble(sql,value, "defaultdb");
	}	
	
	public static double getDouble(String sql,Object[] value,MyDB mydb) {
		double retVal = 0;
		ResultSet rs = null;
		try {
			rs = mydb.query(sql, value);
			if (rs.next()) {
				retVal = rs.getDouble(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
		}
		return retVal;
	}	
	
	/**
	 * 使用预编译查询
	 * @param sql 预编译的sql
	 * @param value 变量值
	 * @return 返回查询结果集中第一行的第一列的值
	 */
	public static double getDouble(String sql, Object[] value, String db) {
		MyDB mydb = new MyDB(db);
		double retval=getDouble(sql,value,mydb);
		mydb.close();
		return retval;
	}
	
	public static double getDouble(String sql) {
		return getDouble(sql,0,null);
	}
	
	public static double getDouble(String sql,double def) {
		return getDouble(sql, def, null);
	}
	
	public static double getDouble(String sql,double def,String db) {
		MyDB mydb = new MyDB(db);
		double retVal = 0;
		try {
			retVal = mydb.getDouble(sql,def);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mydb.close();
		return retVal;
	}	
	
	
	public static long getLong(String sql,long def) {
		return getLong(sql, def, null);
	}
	
	public static long getLong(String sql,long def,String db) {
		MyDB mydb = new MyDB(db);
		long retVal = def;
		try {
			retVal = mydb.getLong(sql,def);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mydb.close();
		return retVal;
	}	
	public static DBPage getPage(String sql,String db,int pageNo,int pageSize) {
		DBPage dbPage=PageFactory.getInstance("");
		MyDB mydb=new MyDB(db);
		dbPage.init(mydb, sql, new ArrayList(), pageNo, pageSize);
		mydb.close();
		return dbPage;
	}
	
	public static JPage getJPage(String sql,int pageNo,int pageSize) {
		DBPage dbPage=getPage(sql, "", pageNo, pageSize);
		JPage jPage=new JPage();
		jPage.setCurPage(dbPage.getCurPage());
		jPage.setRecordsCount(dbPage.getRecordsCount());
		jPage.setResult(dbPage.getJList());
		jPage.setTotalPageCount(dbPage.getTotalPageCount());
		return jPage;
	}
	
	public static DBPage getPage(String sql,int pageNo,int pageSize) {
		return getPage(sql, "", pageNo, pageSize);
	}	
	
	public static JList getJList(String sql) {
		return getJList(sql,"defaultdb");
	}
	
	//直接导出表数据，全部列
	public static String exportTable(String table) {
		String retVal="";
		JList list=getJList("select * from "+table);
		
		retVal="delete from "+table+";;;\r\n";
		while(list.next()) {
			JObject jobject=list.getJObject();
			retVal+=jobject.toTable(table)+";;;\r\n";
		}
		
		return retVal;
	}
	public static JList getJListCache(String sql) {
		return getJListCache(sql,null);
	}

	public static JList getJListCache(String sql,String dbName,long timeout) {
		MD5 md5=new MD5();
		String id="sql_"+md5.getMD5ofStr(sql);
		JList jList=(JList)CachePool.getObject(id);
		if (jList != null) {
			return jList.clone();
		}
		jList = DBUtils.getJList(sql, dbName);
		CachePool.putObject(id, jList, timeout);
		return jList;
	}	
	
	public static JList getJListCache(String sql,String dbName) {
		return getJListCache(sql,dbName,0);
	}

	
	public static JList getJList(String sql,Object[] value,MyDB mydb) {
		JVCResult rs=RecordSetUtils.getRS(sql,mydb,value);
		if(rs!=null) {
			return new JList(rs);
		}
		return null;
	}

	/**
	 * 执行SQL语句返回JList
	 * @param sql
	 * @param db
	 * @return
	 */
	public static JList getJList(String sql,Object[] value,String db) {
		MyDB mydb = new MyDB(db);
		JList list=getJList(sql, value,mydb);
		mydb.close();		
		return list;
	}
	
	public static JList getJList(String sql,Object[] value) {
		return getJList(sql, value,"defaultdb");
	}	

	public static JList getJList(String sql,String db) {
		MyDB mydb = new MyDB(db);
		JList list=getJList(sql, mydb);
		mydb.close();
		return list;
	}
	
	public static JList getJList(String sql,MyDB mydb) {
		JVCResult rs=RecordSetUtils.getRS(sql,mydb);
		if(rs!=null) {
			return new JList(rs);
		}
		return null;
	}	
	
	public static int execute(String sql,Object[] values) {
		MyDB mydb = new MyDB();
		int retVal = -1;
		try {
			mydb.prepareStatement(sql);
			if(values!=null) {
			for(int i=0;i<values.length;i++) {
				if(values[i] instanceof Timestamp) {
					mydb.setTimestamp(i+1, StringUtils.toTimestamp(values[i]));
				}else if(values[i] instanceof Integer) {
					mydb.setInt(i+1, StringUtils.toInt(values[i]));
				}else if(values[i] instanceof Long) {
					mydb.setLong(i+1, StringUtils.toLong(values[i]));
				}else if(values[i] instanceof Date) {
					mydb.setDate(i+1, StringUtils.toDate(values[i]));
				}else if(values[i] instanceof Double) {
					mydb.setDouble(i+1, StringUtils.toDouble(values[i]));
				}else if(values[i]==null) {
					mydb.getPreparedStatement().setNull(i+1, Types.VARCHAR);
				}else {
					mydb.setString(i+1, String.valueOf(values[i]));
				}
			}
			}
			retVal = mydb.execute();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		mydb.close();
		return retVal;
	}		
	
	/***
	 * 执行sql语句
	 * 
	 * @param sql
	 * @return
	 */
	public static int execute(String sql) {
		return execute(sql, "defaultdb");
	}

	/**
	 * 执行sql语句
	 * 
	 * @param sql
	 * @return
	 */
	public static int execute(String sql, String db) {
		MyDB mydb = new MyDB(db);
		int retVal = -1;
		try {
			retVal = mydb.execute(sql);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		mydb.close();
		return retVal;
	}

	public static ArrayList getResultSet(Class<?> clazz,String sql,String db) {
		MyDB mydb=new MyDB(db);
		ArrayList list=getResultSet(clazz,sql,0, 0,mydb);
		mydb.close();
		return list;
	}
	
	public static ArrayList getResultSet(Class<?> clazz,String sql) {
		
		return getResultSet(clazz,sql,0, 0);
	}
	
	public static ArrayList getResultSet(Class<?> clazz,String sql,Object[] value) {
		return getResultSet(clazz, sql,value, null);
	}
	
	public static ArrayList getResultSet(Class<?> clazz,String sql,Object[] value,String db) {
		ArrayList result=new ArrayList();
		MyDB mydb=new MyDB(db);
		try {
			ResultSet rs=mydb.query(sql, value);
			Method[] methods=getMethods(clazz,rs,0);
			while(rs.next()) {
				Object obj=clazz.newInstance();
				setFieldValue(methods,obj,rs);
				result.add(obj);
			}
			rs.close();
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		mydb.close();
		return result;
	}	
	
	public static ArrayList getResultSet(Class<?> clazz,String sql,MyDB mydb) {
		return getResultSet(clazz,sql,0,0,mydb);
	}

	public static ArrayList getResultSet(Class<?> clazz,String sql,int offset,int rows) {
		return getResultSet(clazz, sql, offset, rows,null);
	}
	
	public static ArrayList getResultSet(Class<?> clazz,String sql,int offset,int rows,MyDB mydb) {
		boolean isLocal=mydb==null;
		if(isLocal)mydb=new MyDB();
		if (offset < 0) offset = 0;

		if(rows<=0)rows = MAXROWS;
		Connection conn = mydb.getConn();
		ArrayList resultSet = new ArrayList();
		if (conn == null) {
			LogUtils.error("db error:" + sql);
			return resultSet;
		}
        ResultSet rs=null;
        Statement stmt=null;
		try {
			// 只读、只向前的Statement
			stmt = conn.createStatement(
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			stmt.setMaxRows(offset + rows);
			try {
			//驱动不支持时忽略
			stmt.setFetchSize(Integer.MIN_VALUE);
			}catch(Exception ex) {
				
			}
			rs = stmt.executeQuery(sql);
			Method[] methods=getMethods(clazz,rs,0);
			//跳过offset之前的记录
			for (int i = 0; i < offset; i++) {
				if (!rs.next())
					break;
			}
			int m=0;
			while (rs.next()) {
				m++;
				if (m > rows) {
					break;
				}
				Object obj=clazz.newInstance();
				setFieldValue(methods,obj,rs);
				resultSet.add(obj);
			}

			rs.close();
	        stmt.close();
		} catch (Exception ex) {
			LogUtils.error("db error:" + sql, ex);
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e1) {
					rs = null;
				}
	        if (stmt != null)
				try {
					stmt.close();
				} catch (SQLException e1) {
					stmt = null;
				}
		}
		if(isLocal)mydb.close();
		return resultSet;		
	}

	public static void setFieldValue(Method[] methods, Object obj, ResultSet rs)
			throws SQLException {
		for (int i = 0; i < methods.length; i++) {
			if (methods[i] != null) {
				Object obj2 = null;
				Class pcls = methods[i].getParameterTypes()[0];
				if (pcls == byte.class || pcls == Byte.class) {
					obj2 = new Byte(rs.getByte(i + 1));
				} else if (pcls == short.class || pcls == Short.class) {
					obj2 = new Short(rs.getShort(i + 1));
				} else if (pcls == int.class || pcls == Integer.class) {
					obj2 = new Integer(rs.getInt(i + 1));
				} else if (pcls == long.class || pcls == Long.class) {
					obj2 = new Long(rs.getLong(i + 1));
				} else if (pcls == float.class || pcls == Float.class) {
					obj2 = new Float(rs.getFloat(i + 1));
				} else if (pcls == double.class || pcls == Double.class) {
					obj2 = new Double(rs.getDouble(i + 1));
				} else if (pcls == boolean.class || pcls == Boolean.class) {
					String value=rs.getString(i + 1);
					if(value==null||value.length()==0) {
						obj2=false;
					}else {
						char first=String.valueOf(value).charAt(0);
						obj2=first=='\u0001'||"1".equals(value)||"true".equalsIgnoreCase(value);								
					}
				} else if (pcls == String.class) {
					obj2 = rs.getString(i + 1);
				} else if (pcls == Date.class) {
					obj2 = rs.getDate(i + 1);
				} else if (pcls == Time.class) {
					obj2 = rs.getTime(i + 1);
				} else if (pcls == Timestamp.class) {
					obj2 = rs.getTimestamp(i + 1);
				} else {
					obj2 = rs.getObject(i + 1);
				}
				if (obj2 != null) {
					try {
						methods[i].invoke(obj, new Object[] { obj2 });
					} catch (Exception ex) {
					}
				}
			}
		}
	}
	
	private static Method[] getMethods(Class<?> clazz,ResultSet rs,int setorget) throws SQLException {
        TreeMap fieldMap=getFieldMethodMap(clazz);
        ResultSetMetaData metaData=rs.getMetaData();
        Method[] methods=new Method[metaData.getColumnCount()];
        for(int i=0;i<methods.length;i++) {
        	String name=metaData.getColumnName(i+1).toUpperCase();
        	name=name.substring(name.indexOf('.')+1);
        	Object[] obj=(Object[])fieldMap.get(name);
        	if(obj!=null) {
        		methods[i]=(Method)obj[setorget];
        	}
        }
        return methods;
	}
	
	public static TreeMap<String, Object[]> getFieldMethodMap(Class<?> clazz) {
		TreeMap<String, Object[]> mapTreeMap=new TreeMap<String, Object[]>();
		while(clazz!=Object.class) {
			Field[] fields=clazz.getDeclaredFields();
			for(int i=0;i<fields.length;i++) {
				int modifiers=fields[i].getModifiers();
				if(!Modifier.isFinal(modifiers)&&!Modifier.isStatic(modifiers)) {
					String name=fields[i].getName();
					Method mget=null,mset=null;
					try {
						String fieldName=Character.toUpperCase(name.charAt(0))+name.substring(1);
						mset=clazz.getMethod("set"+fieldName,new Class[] {fields[i].getType()});
						try {
							mget=clazz.getMethod("get"+fieldName,new Class[] {});
						}catch(NoSuchMethodException e) {
							mget=clazz.getMethod("is"+fieldName,new Class[] {});
						}
					}catch(Exception ex) {
						
					}
					if(mget!=null&&mset!=null) {
						Object[] obj=new Object[] {mset,mget,fields[i]};
						mapTreeMap.put(name.toUpperCase(),obj);
					}
				}
			}
			clazz=clazz.getSuperclass();
		}
		return mapTreeMap;
	}	

	public static Object getResultObject(Class<?> clazz,String sql,String db) {
		MyDB mydb=new MyDB(db);
		Object obj=getResultObject(clazz, sql, mydb);
		mydb.close();
		return obj;
	}
	
	public static Object getResultObject(Class<?> clazz,String sql,MyDB mydb) {
		Object obj=null;
		try {
			ResultSet rs=mydb.executeQuery(sql);
			Method[] methods=getMethods(clazz,rs,0);
			if(rs.next()) {
				obj=clazz.newInstance();
				setFieldValue(methods,obj,rs);
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		return obj;
	}
	
	public static Object getResultObject(Class<?> clazz,String sql,Object[] value) {
		return getResultObject(clazz, sql,value, null);
	}
	
	public static Object getResultObject(Class<?> clazz,String sql,Object[] value,String db) {
		ArrayList list=getResultSet(clazz, sql, value,db);
		if(list!=null&&list.size()>0) {
			return list.get(0);
		}else {
			return null;
		}
	}	
	
	//没有数据时返回null
	public static Object getResultObject(Class<?> clazz,String sql) {
		MyDB mydb=new MyDB();
		Object obj=getResultSetFirst(clazz, sql, true, mydb);
		mydb.close();
		return obj;	
	}
	
	/**没有数据时返回null*/
	public static Object getResultSetFirst(Class<?> clazz,String sql) {
		MyDB mydb=new MyDB();
		Object obj=getResultSetFirst(clazz, sql, true, mydb);
		mydb.close();
		return obj;	
	}
	
	public static Object getResultSetFirst(Class<?> clazz,String sql,boolean allowNull) {
		MyDB mydb=new MyDB();
		Object obj=getResultSetFirst(clazz, sql, allowNull, mydb);
		mydb.close();
		return obj;	
	}
	
	public static Object getResultSetFirst(Class<?> clazz,String sql,boolean allowNull,String dbname) {
		MyDB mydb=new MyDB(dbname);
		Object obj=getResultSetFirst(clazz, sql, allowNull, mydb);
		mydb.close();
		return obj;	
	}	
	
	//allowNull为false时，没有数据也返回一个新建的对象
	public static Object getResultSetFirst(Class<?> clazz,String sql,boolean allowNull,MyDB mydb) {
		Object obj=null;
		ArrayList list=getResultSet(clazz, sql, 0, 1,mydb);
		if(list!=null&&list.size()>0) {
			obj=list.get(0);
		}
		if(obj==null&&!allowNull) {
			try {
				obj=clazz.newInstance();
			}catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		return obj;
	}
	
	/***
	 * 获取长整型序列号
	 * 
	 * @param identity，字段分类
	 * @return 字段的序列号
	 */
	public static long getLongSerialNo(String identity) {
		return RecordSetUtils.getLongSerialNo(null, identity, true);
	}

	//指定初始值
	public static long getLongSerialNo(String identity,long start) {
		return RecordSetUtils.getLongSerialNo(null, identity, true,start);
	}	
	
	/***
	 * 获取序列号
	 * 
	 * @param identity，字段分类
	 * @return 字段的序列号
	 */
	public static int getSerialNo(String identity) {
		return RecordSetUtils.getSerialNo(null, identity,0,0);
	}

	//指定初始值
	public static synchronized int getSerialNo(String identity,int start) {
		return RecordSetUtils.getSerialNo(null, identity,0,start);
	}	
	
	//指定增长步长
	public static int getSerialNo(String identity, int step, int max) {
		return RecordSetUtils.getSerialNo(null,identity,step,max);
	}

	public static boolean exists(String sql) {
		return exists(sql,null,null);
	}

	public static boolean exists(String sql,Object[] values) {
		return exists(sql,values,null);
	}

	public static boolean exists(String sql,String db) {
		return exists(sql,null,db);
	}

	public static boolean exists(String sql,Object[] values,String db) {
		MyDB mydb=new MyDB(db);
		boolean b=false;
		try {
			ResultSet rs=mydb.query(sql, values);
			b=rs.next();
			rs.close();
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		mydb.close();		
		return b;
	}

	/**
	 * 取已使用的数据库连接数量
	 * 
	 * @return 数量，若是-1则出错
	 */
	public static synchronized int getUsedConnection(String dbName) {
		BaseDBPool dbPool = DBPoolFactory.getInstance();
		if (dbPool == null) {
			return -1;
		}
		return dbPool.getUsedConnection(dbName);
	}

	/**
	 * 取未使用的数据库连接数量
	 * 
	 * @return 数量，若是-1则出错
	 */
	public static synchronized int getFreeConnection(String dbName) {
		BaseDBPool dbPool = DBPoolFactory.getInstance();
		if (dbPool == null) {
			return -1;
		}
		return dbPool.getFreeConnection(dbName);
	}

	/**
	 * 取最大设定的数据库连接数量
	 * 
	 * @return 数量，若是-1则出错
	 */
	public static synchronized int getMaxConnection(String dbName) {
		BaseDBPool dbPool = DBPoolFactory.getInstance();
		if (dbPool == null) {
			return -1;
		}
		return dbPool.getMaxConnection(dbName);
	}
	
	public static int getMaxId(String tableName,String columnName) {
		MyDB mydb=new MyDB();
		int maxId=mydb.getInt("select max("+columnName+")+1 from "+tableName,1);
		mydb.close();
		return maxId;
	}
	
	public static String getTableRemarks(String tableName) {
		MyDB mydb=new MyDB();
		String remarks=null;
		try {
			ResultSet rs=mydb.getConn().getMetaData().getTables(null,"%",tableName,new String[] {"TABLE"});
			if(rs.next()) {
				remarks=rs.getString("REMARKS");
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		mydb.close();		
		return StringUtils.isBlank(remarks)?tableName:remarks;
	}
	
	public static JList getTableColumns(String tableName) {
		MyDB mydb=new MyDB();
		JList retVal=new JList();
		
		try {
			Map priMap=new HashMap();
			ResultSet pris=mydb.getConn().getMetaData().getPrimaryKeys(mydb.getConn().getCatalog(), null, tableName);
			while(pris.next()) {
				String key=pris.getString("COLUMN_NAME");
				priMap.put(key,key);
			}
			ResultSet rs=mydb.getConn().getMetaData().getColumns(mydb.getConn().getCatalog(),"%",tableName,"%");
			while(rs.next()) {
				JObject obj=new JObject();
				String remark=rs.getString("REMARKS");
				if(StringUtils.isBlank(remark)) {
					remark=rs.getString("COLUMN_NAME");
				}
				obj.put("remark",remark);
				obj.put("name",rs.getString("COLUMN_NAME"));
				obj.put("type",rs.getString("TYPE_NAME"));
				obj.put("size",rs.getString("COLUMN_SIZE"));
				obj.put("isKey",priMap.containsKey(rs.getString("COLUMN_NAME"))?1:0);
				retVal.addJObject(obj);
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		mydb.close();		
		
		return retVal;
	}
		
	public static void main(String[] args) {
		System.out.println(getTableRemarks("FI_CouponType"));
		JList list=getTableColumns("FI_CouponType");
		while(list.next()) {
			System.out.println(list.getString("name")+" "+list.getString("isKey"));
		}
	}
}
