/*
 * Builds and runs a parameterised SQL UPDATE for one table from three maps keyed by column name:
 * values to set, key columns for the WHERE clause, and values used only when a row has to be
 * inserted. Callers fill these maps through the setKey, setValue and initValue overloads, which
 * wrap each value as a string in a typed Field, and then call one of the execute, executeEx or
 * save methods. executeEx writes the SQL text by walking the maps. When insert-on-missing is on,
 * it first runs a SELECT on the same keys and hands everything to Insert if no row comes back.
 * Failures are thrown from executeEx and saveEx, and execute and save turn them into a false
 * result.
 */
package jvc.util.db;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jvc.util.DateUtils;
import jvc.util.LogUtils;
import jvc.util.QueueUtils;
import jvc.web.module.Field;

public class Update {
	/**
	 * When true, executeEx and the Insert it delegates to log the SQL, each bound value and the
	 * update count through LogUtils.error.
	 */
	boolean debug;
	/**
	 * Holds the last UPDATE text built by executeEx, which execute(MyDB, boolean) prints on
	 * failure; it is assigned only when the update path runs, not when a row is inserted.
	 */
	private String executeSql;
	/**
	 * Columns for the SET clause; a later call with the same name replaces the earlier Field.
	 */
	private Map<String, Field> list = new HashMap<String, Field>();
	/**
	 * Extra columns added only to the INSERT that replaces a missing row; an UPDATE never writes
	 * them.
	 */
	private Map<String, Field> listInit = new HashMap<String, Field>();
	/**
	 * Columns for the WHERE clause and for the existence SELECT; they are also copied into the
	 * INSERT.
	 */
	private Map<String, Field> listKey = new HashMap<String, Field>();
	/**
	 * Default used by the overloads that take no flag; when true, a missing row is inserted
	 * instead of updated.
	 */
	private boolean noRecordInsert = false;
	private String tableName;

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public boolean isNoRecordInsert() {
		return noRecordInsert;
	}

	public void setNoRecordInsert(boolean noRecordInsert) {
		this.noRecordInsert = noRecordInsert;
	}

	public Update(String tableName) {
		this.tableName = tableName;
	}

	public void setKey(String key, String value) {
		listKey.put(key, new Field(Field.FT_STRING, key, value));
	}

	public void setKey(String key, long value) {
		listKey.put(key, new Field(Field.FT_LONG, key, String.valueOf(value)));
	}

	public void setKey(String key, Date value) {
		listKey.put(key, new Field(Field.FT_DATE, key, String.valueOf(value)));
	}

	public void setKey(String sName, int Value, String op) {
		listKey.put(sName, new Field(Field.FT_INT, sName,
				String.valueOf(Value), op));
	}

	public void setKey(String sName, int Value) {
		listKey.put(sName, new Field(Field.FT_INT, sName,
				String.valueOf(Value)));
	}

	public void setKey(int type, String key, String value) {
		listKey.put(key, new Field(type, key, value));
	}

	/**
	 * A java.sql.Date argument resolves to the more specific java.sql.Date overload, which uses
	 * String.valueOf, so only other java.util.Date values are formatted by DateUtils.toString.
	 */
	public void setKey(String key, java.util.Date value) {
		listKey.put(key, new Field(Field.FT_DATE, key, DateUtils.toString(value)));
	}

	public void setKey(String key, Time value) {
		listKey.put(key, new Field(Field.FT_TIME, key, String.valueOf(value)));
	}

	public void setKey(String key, Timestamp value) {
		listKey.put(key, new Field(Field.FT_DATETIME, key, String.valueOf(value)));
	}

	public void setValue(int type, String key, String value) {
		list.put(key, new Field(type, key, value));
	}

	public void setValue(String key, java.util.Date value) {
		list.put(key, new Field(Field.FT_DATE, key, DateUtils.toString(value)));
	}

	public void setValue(String key, Time value) {
		list.put(key, new Field(Field.FT_TIME, key, String.valueOf(value)));
	}

	public void setValue(String sName, String sValue) {
		list.put(sName, new Field(Field.FT_STRING, sName, sValue));
	}

	public void setValue(String sName, double dValue) {
		list.put(sName, new Field(Field.FT_DOUBLE, sName,
				String.valueOf(dValue)));
	}

	public void setValue(String sName, int iValue) {
		list.put(sName,
				new Field(Field.FT_INT, sName, String.valueOf(iValue)));
	}

	/**
	 * With an op, the SET item becomes name=name<op>?. An op of "-" is rewritten as adding the
	 * negated value, so setValue("stock", 3, "-") stores "-3" with op "+" and produces
	 * stock=stock+? bound to -3. Any other op passes through unchanged.
	 */
	public void setValue(String key, int value, String op) {
		if (op!=null && op.equals("-")) {
			value = -value;
			op = "+";
		}
		list.put(key,new Field(Field.FT_INT, key, String.valueOf(value), op));
	}

	/**
	 * Uses the same rewrite as the int form, so op "-" with 2.5 becomes op "+" with -2.5.
	 */
	public void setValue(String key, double value, String op) {
		if (op!=null && op.equals("-")) {
			value = -value;
			op = "+";
		}
		list.put(key,
				new Field(Field.FT_DOUBLE, key, String.valueOf(value), op));
	}

	public void setValue(String key, long value) {
		list.put(key, new Field(Field.FT_LONG, key, String.valueOf(value)));
	}

	public void setValue(String key, Timestamp value) {
		list.put(key, new Field(Field.FT_DATETIME, key, String.valueOf(value)));
	}
	
	public void setValue(String key, Date value) {
		list.put(key, new Field(Field.FT_DATE, key, String.valueOf(value)));
	}
	
	public void initValue(String key, java.util.Date value) {
		listInit.put(key, new Field(Field.FT_DATE, key, DateUtils.toString(value)));
	}

	public void initValue(String key, Time value) {
		listInit.put(key, new Field(Field.FT_TIME, key, String.valueOf(value)));
	}

	public void initValue(String key, String value) {
		listInit.put(key, new Field(Field.FT_STRING, key, value));
	}

	public void initValue(String key, double value) {
		listInit.put(key, new Field(Field.FT_DOUBLE, key, String.valueOf(value)));
	}

	public void initValue(String key, int value) {
		listInit.put(key, new Field(Field.FT_INT, key, String.valueOf(value)));
	}

	/**
	 * Rewrites "-" into "+" with a negated value, in the same way as setValue(String, int,
	 * String).
	 */
	public void initValue(String key, int value, String op) {
		if (op!=null && op.equals("-")) {
			value = -value;
			op = "+";
		}
		listInit.put(key,new Field(Field.FT_INT, key, String.valueOf(value), op));
	}

	public void initValue(String key, long value) {
		listInit.put(key, new Field(Field.FT_LONG, key, String.valueOf(value)));
	}

	public void initValue(String key, Timestamp value) {
		listInit.put(key, new Field(Field.FT_DATETIME, key, String.valueOf(value)));
	}
	
	public void initValue(String key, Date value) {
		listInit.put(key, new Field(Field.FT_DATE, key, String.valueOf(value)));
	}
	
	/**
	 * Opens a default MyDB, runs with the noRecordInsert field and then closes the connection; the
	 * inner execute does not throw, so the close is always reached.
	 */
	public boolean execute() {
		MyDB db = new MyDB();
		boolean ret = execute(db, this.noRecordInsert);
		db.close();
		return ret;
	}

	public boolean execute(MyDB db) {
		return execute(db, this.noRecordInsert);
	}

	/**
	 * Wraps executeEx so that any exception is printed together with the last UPDATE text and
	 * reported as false; callers never see the exception.
	 */
	public boolean execute(MyDB db, boolean noRecordInsert) {
		try {
			executeEx(db, noRecordInsert);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("sql="+this.executeSql);
			return false;
		}
	}

	public boolean execute(boolean noRecordInsert) {
		return execute(noRecordInsert, "defaultdb");
	}

	/**
	 * Opens the named database, and when insert-on-missing is on, runs the existence check and the
	 * write in one transaction. Because execute(db, ...) returns false instead of throwing, this
	 * catch only sees SQLException thrown by the transaction calls themselves.
	 */
	public boolean execute(boolean noRecordInsert, String dbName) {
		MyDB db = new MyDB(dbName);
		boolean ret = false;
		try {
			if (noRecordInsert)
				db.beginTrans();
			ret = execute(db, noRecordInsert);
			if (noRecordInsert)
				db.commit();
		} catch (SQLException e) {
			if (noRecordInsert)
				db.rollback();
			e.printStackTrace();
		}
		db.close();
		return ret;
	}

	public void executeEx(MyDB db) throws Exception {
		executeEx(db, this.noRecordInsert);
	}

	/**
	 * Walks list and then listKey to build both statements, copying every Field into an Insert as
	 * it goes. The binding loops below walk the same maps again in the same order, so the maps
	 * must not change between building and binding or placeholders get the wrong values. Example:
	 * list {name} and listKey {id} give update t set name=? where id=? and select * from  t where
	 * id=?.
	 */
	public void executeEx(MyDB db, boolean noRecordInsert) throws Exception {
		StringBuffer sb = new StringBuffer("update " + tableName + " set ");
		StringBuffer sbSelect = new StringBuffer("select * from  " + tableName
				+ " where ");
		Insert inst = new Insert(tableName);

		Iterator<Field> it = list.values().iterator();
		while (it.hasNext()) {
			Field ft = it.next();
			sb.append(ft.getFieldName() + "=");
			// An op turns name=? into name=name+?, which changes the column relative to its stored
			// value.
			if (ft.getOp() != null)
				sb.append(ft.getFieldName() + ft.getOp());
			sb.append("?");
			if (it.hasNext())
				sb.append(",");
			inst.AddField(ft);
		}
		sb.append(" where ");
		Iterator<Field> it2 = listKey.values().iterator();
		while (it2.hasNext()) {
			Field ft2 = it2.next();
			// it2.hasNext() is read after next(), so " and " is appended between keys and a single
			// space after the last key.
			sb.append(ft2.getFieldName() + "=?"
					+ (it2.hasNext() ? " and " : " "));
			sbSelect.append(ft2.getFieldName() + "=?"
					+ (it2.hasNext() ? " and " : " "));
			inst.AddField(ft2);
		}
		if(debug)LogUtils.error("NoRecordInsert="+noRecordInsert+" sbSelect="+sbSelect);
		// no matching row: insert the values, keys and init values instead
		if (noRecordInsert && !isExistRecord(db, sbSelect)) {
			Iterator<Field> itx = listInit.values().iterator();
			while (itx.hasNext()) {
				Field ft2 = itx.next();
				inst.AddField(ft2);
			}
			// The Insert now holds values, then keys, then init values, and this method returns
			// without running the UPDATE.
			inst.setDebug(debug);
			inst.executeEx(db);
			return;
		}

		executeSql = sb.toString();
		if(debug)LogUtils.error(executeSql);
		// Placeholder indexes start at 1 and run through all SET values and then all keys,
		// matching the order in which the text was written.
		db.prepareStatement(sb.toString());
		int a = 1;
		Iterator<Field> its = list.values().iterator();
		while (its.hasNext()) {
			Field ftm = its.next();
			if(debug)LogUtils.error(ftm.getFieldName()+"="+ftm.getFieldValue());
			ftm.setWhere(db, a++);
		}
		Iterator<Field> its2 = listKey.values().iterator();
		while (its2.hasNext()) {
			Field ftm = its2.next();
			if(debug)LogUtils.error(ftm.getFieldName()+"="+ftm.getFieldValue());
			ftm.setWhere(db, a++);
		}

		// The affected-row count is only logged; zero matching rows still counts as success.
		int reuslt = db.executeUpdate();
		if(debug)LogUtils.error("result="+reuslt);
	}

	/**
	 * Binds the key values into the SELECT built alongside the UPDATE and reports whether at least
	 * one row comes back; a null result set counts as no row.
	 */
	private boolean isExistRecord(MyDB db, StringBuffer sbSelect) throws Exception {
		db.prepareStatement(sbSelect.toString());
		int a = 1;
		Iterator<Field> its2 = listKey.values().iterator();
		while (its2.hasNext()) {
			Field ftm = its2.next();
			ftm.setWhere(db, a++);
		}
		ResultSet rs = db.executeQuery();
		if (rs == null)
			return false;
		boolean exists = rs.next();
		rs.close();
		return exists;
	}

	public String getTableName() {
		return this.tableName;
	}

	/**
	 * Clears only the SET values; keys, init values and the table name stay, so the same object
	 * can update other columns of the same row.
	 */
	public void clear() {
		this.list.clear();
	}

	/**
	 * Also drops the SET values, but keeps the keys and init values.
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
		this.list.clear();
	}

	public boolean save(Map<String, String> params) {
		return save(params, null);
	}

	/**
	 * A connection is closed here only if this method opened it; a caller's connection is left
	 * open. Returns false if saving fails; the failure is logged.
	 */
	public boolean save(Map<String, String> params, MyDB db) {
		MyDB conn = db;
		try {
			if(conn ==null) conn = new MyDB();
			saveEx(params,conn);
		} catch (Exception e) {
			LogUtils.error(e);
			return false;
		}finally{
			if(db ==null) conn.close();			
		}
		return true;
	}
	
	/**
	 * Passes true for checkInsert, so saving through a parameter map always inserts when no row
	 * matches, whatever the noRecordInsert field holds.
	 */
	public void saveEx(Map<String, String> params,MyDB db) throws Exception{
		saveEx(params, db, true);
	}
	
	/**
	 * Reads parameters named prefix.column or prefix.column.type. Prefix "key" adds a WHERE key
	 * and prefix "module" adds a SET value; entries without a dot or with another prefix are
	 * skipped. The type part defaults to "str" and is converted by Field.getType. Example:
	 * "key.id.int"="7" calls setKey(Field.getType("int"), "id", "7").
	 */
	public void saveEx(final Map<String, String> params,MyDB db,boolean checkInsert) throws Exception{
		Set<String> columns = null;
    	for(Map.Entry<String, String> entry : params.entrySet()){
    		String[] arr = entry.getKey().split("[.]");
    		if(arr.length<=1)continue;
    		if(arr[0].equals("key") || arr[0].equals("module")){
    			// Column names are read from the table once, on the first key or module entry, and
    			// compared in lower case, so "module.Name" passes for a column NAME. An unknown
    			// column stops the save with SQLException before any SQL runs.
    			if(columns == null) columns = getColumnNames(db);
    			if(!columns.contains(arr[1].toLowerCase()))
    				throw new SQLException("Unknown column: " + arr[1]);
    		}
    		String fieldValue =   entry.getValue();
    		String type = "str";
    		if(arr.length>2){
    			type =  arr[2];
    		}
    		if(arr[0].equals("key"))
    			setKey(Field.getType(type), arr[1], fieldValue);
    		if(arr[0].equals("module"))
    			setValue(Field.getType(type), arr[1], fieldValue);
    	}
		executeEx(db,checkInsert);
	}	

	/**
	 * The where 1=0 query returns no rows but still carries the column metadata. Names are
	 * lower-cased to match the check in saveEx, and a null result set yields an empty set, which
	 * makes every column unknown.
	 */
	private Set<String> getColumnNames(MyDB db) throws Exception {
		Set<String> names = new HashSet<String>();
		db.prepareStatement("select * from " + tableName + " where 1=0");
		ResultSet rs = db.executeQuery();
		if (rs == null)
			return names;
		ResultSetMetaData md = rs.getMetaData();
		for (int i = 1; i <= md.getColumnCount(); i++)
			names.add(md.getColumnName(i).toLowerCase());
		rs.close();
		return names;
	}
	
	/**
	 * Hands this object to QueueUtils.add and returns at once; this method executes nothing
	 * itself.
	 */
	public void executeAsyn()
	{
		QueueUtils.add(this);
	}
	
    public static void main(String[] args){
    	String k ="key.123.date";
    	System.out.println(k.substring(0, k.length() - 1));
	}
}
