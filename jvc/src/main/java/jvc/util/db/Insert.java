/*
 * Builds and runs one parameterised SQL INSERT for a table. Each setter stores a Field under its
 * column name in a map, so setting the same name twice keeps only the last value. executeEx turns
 * the map into an insert statement with one ? per field, binds the fields in order through MyDB
 * and executes it. execute wraps executeEx, recording the message and logging the fields on
 * failure, while executeAsync hands the whole object to QueueUtils instead.
 */
package jvc.util.db;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jvc.module.JObject;
import jvc.util.DateUtils;
import jvc.util.LogUtils;
import jvc.util.QueueUtils;
import jvc.web.module.Field;

/**
 * 本类是一个JDBC的数据库插入工具类。它用于方便地获取和设置所有SQL数据类型的数据库
 */
public class Insert
{
	private String tableName = "";
	private String dbName = null;
	/**
	 * Keyed by column name. HashMap gives no column order, but executeEx relies only on two passes
	 * over it seeing the same order.
	 */
	private Map<String, Field> map = new HashMap<String, Field>();
	private boolean debug = false;
	/**
	 * Written only on failure or through setErrorMessage, so a successful execute leaves an older
	 * message in place.
	 */
	private String ErrorMessage="";


	/**
	 * 设置要插入的表名
	 * @param tableName String
	 */
	public Insert(String tableName)
	{
		this.tableName = tableName;
	}
	/**
	 * 返回执行过程中出现的科技技术异常信息
	 * @return String
	 */
	public String getErrorMessage()
	{
		return ErrorMessage;
	}
	public void setErrorMessage(String errorMessage)
	{
		ErrorMessage = errorMessage;
	}
	
	 public String getDbname() {
		return dbName;
	}
	public void setDbname(String dbname) {
		this.dbName = dbname;
	}
	public boolean isDebug()
	 {
		return debug;
	}
	 
	
	public void setDebug(boolean debug)
	{
		this.debug = debug;
	}
	 
	
	/**
	 * 将字段集合对象设置为一个新的字段集合对象
	 * @param map Map
	 */
	public void setParamMap(Map<String, Field> map)
	{
		// The given map itself is used, not a copy, so later setters, clear and setTableName
		// change the caller's map too.
		this.map = map;
	}

	/**
	 *
	 * 设置要插入数据的int字段，传入int类型变量
	 * @param fieldName String
	 * @param fieldValue int
	 */
	public Insert setValue(String fieldName, int fieldValue)
	{
		map.put(fieldName, new Field(Field.FT_INT, fieldName,String.valueOf(fieldValue)));
		return this;
	}
	/**
	 *
	 * 设置要插入数据的double字段，传入double类型变量
	 * @param fieldName String
	 * @param fieldValue double
	 */
	public Insert setValue(String fieldName, double fieldValue)
	{
		if(debug) LogUtils.error(fieldName+" ="+fieldValue);
		map.put(fieldName, new Field(Field.FT_DOUBLE, fieldName,String.valueOf(fieldValue)));
		return this;
	}
	/**
	 *
	 * 设置要插入数据的float字段，传入float类型变量
	 * @param fieldName String
	 * @param fieldValue float
	 */
	public Insert setValue(String fieldName, float fieldValue)
	{
		if(debug) LogUtils.error(fieldName+" ="+fieldValue);
		map.put(fieldName, new Field(Field.FT_FLOAT, fieldName,String.valueOf(fieldValue)));
		return this;
	}
	/**
	 *
	 * 设置要插入数据的String字段，传入String类型变量
	 * @param fieldName String
	 * @param fieldValue String
	 */
	public Insert setValue(String fieldName, String fieldValue)
	{
		if(debug) LogUtils.error(fieldName+" ="+fieldValue);
		map.put(fieldName, new Field(Field.FT_STRING, fieldName, fieldValue));		
		return this;
	}
	
	/**
	 *
	 * 设置要插入数据的long字段，传入long类型变量
	 * @param fieldName String
	 * @param fieldValue long
	 */
	public Insert setValue(String fieldName, long fieldValue)
	{
		if(debug) LogUtils.error(fieldName+" ="+fieldValue);
		map.put(fieldName, new Field(Field.FT_LONG, fieldName,String.valueOf(fieldValue)));
		return this;
	}

	/**
	 *
	 * 设置要插入数据的Timestamp字段，传入Timestamp类型变量
	 * @param fieldName String
	 * @param fieldValue Timestamp
	 */
	public Insert setValue(String fieldName, Timestamp fieldValue)
	{
		if(debug) LogUtils.error(fieldName+" ="+fieldValue);
		// String.valueOf on a null Timestamp yields the text "null", which is then stored as the
		// value; the Date and Time setters behave the same way.
		map.put(fieldName, new Field(Field.FT_DATETIME, fieldName,String.valueOf(fieldValue)));
		return this;
	}

	/**
	 *
	 * 设置要插入数据的Date字段，传入Date类型变量
	 * @param fieldName String
	 * @param fieldValue Date
	 */
	public Insert setValue(String fieldName, Date fieldValue)
	{
		if(debug) LogUtils.error(fieldName+" ="+fieldValue);
		map.put(fieldName, new Field(Field.FT_DATE, fieldName,String.valueOf(fieldValue)));
		return this;
	}
	/**
	 *
	 * 设置要插入数据的Date字段，传入java.util.Date类型变量，按指定日期格式存储
	 * @param fieldName String
	 * @param date java.util.Date
	 */
	public Insert setValue(String fieldName, java.util.Date date)
	{
		if(debug) LogUtils.error(fieldName+" ="+date);
		// The text format of the date comes from DateUtils.toString, and the field is typed
		// FT_DATE just like the java.sql.Date setter.
		map.put(fieldName, new Field(Field.FT_DATE, fieldName,DateUtils.toString(date)));
		return this;
	}
	/**
	 *
	 * 设置要插入数据的Time字段，传入Time类型变量
	 * @param fieldName String
	 * @param time Time
	 */
	public Insert setValue(String fieldName, Time time)
	{
		if(debug) LogUtils.error(fieldName+" ="+time);
		map.put(fieldName, new Field(Field.FT_TIME, fieldName,String.valueOf(time)));
		return this;
	}
	public Insert setString(String fieldName, String fieldValue)
	{
		if(debug) LogUtils.error(fieldName+" ="+fieldValue);
		map.put(fieldName,  new Field(Field.FT_STRING, fieldName, fieldValue));
		return this;
	}
	/**
	 * Keyed by field.getFieldName(), so it replaces any field already set under that name.
	 */
	public Insert AddField(Field field)
	{
		map.put(field.getFieldName(), field);
		return this;
	}
	
	public boolean execute(){
		// Uses the name from setDbname or executeAsync(String); it is null if neither was called.
		return this.execute(dbName);
	}
	public boolean execute(String dbName){
		// A new MyDB is opened for this one insert. Because execute(MyDB) catches exceptions,
		// db.close runs after both success and failure.
		MyDB db = new MyDB(dbName);
		boolean ret = this.execute(db);
		db.close();
		return ret;
	}
	/**
	 * 将JObject对象加载到本对象中，对象中每个非空的键值作为一个字符串字段插入。
	 * @param object
	 * @return 对象为null时返回false
	 */
	public boolean load(JObject object)
	{
		if(object==null) return false;
		for (String key : object.getkeySet())
		{
			// Null values are skipped. Every other value goes in through setString as an FT_STRING
			// field, whatever its original type.
			if(object.get(key) == null) continue;
			setString(key,object.getString(key));
		}
		return true;
	}
	
	/**
	 * 使用一个数据库连接对象MyDB来执行本对象的数据插入工作。
	 * 本方法返回true，表示执行成功执行。
	 * 本方法返回false，表示执行失败返回，错误信息可从方法 getErrorMessage中得到
	 * @param db
	 * @return boolean
	 */
	 public boolean execute(MyDB db)
	 {
		 try
		{
			executeEx(db);
			return true;
		} catch (Exception e)
		{
			// getMessage may be null for some exceptions. The SQL and each field's name and value
			// are logged so the failing value can be traced.
			ErrorMessage = e.getMessage();
			LogUtils.error("sql="+db.getSqlString(),e);
			Iterator it_value = (Iterator) map.values().iterator();
			while (it_value.hasNext())
			{
				Field field = (Field) it_value.next();
				LogUtils.error(field.getFieldName()+"="+field.getFieldValue());
			}
			return false;
		}
	}
	/**
	 * 使用一个数据库连接对象MyDB来执行本对象的数据插入工作
	 * 本方法告诉调用者插入的错误信息从异常信息中可以获得
	 * 本种方法抛出的异常后，可以不用使用方法getErrorMessage()得到异常信息
	 * @param db
	 * @throws Exception
	 */
	public void executeEx(MyDB db) throws Exception
	{
		// Table and column names are concatenated into the SQL text; only values become ?
		// parameters. With fields a and b this gives "insert into T(a,b)values(?,?)", and since
		// the comma is added only while it.hasNext() is true, none follows the last column.
		StringBuffer sql_field = new StringBuffer("insert into " + tableName +"("); 
		StringBuffer sql_param = new StringBuffer(")values(");
        Iterator it = map.values().iterator();
        while (it.hasNext()) {
            Field field = (Field) it.next();
            sql_field.append(field.getFieldName()+(it.hasNext() ? "," : "")) ;
            sql_param.append("?" + (it.hasNext() ? "," : "")); 
        }
        db.prepareStatement(sql_field.append(sql_param).append(")").toString());
        int index = 1;
        // A second pass over the unchanged map returns fields in the same order as the first. The
        // n-th field is therefore given position n, matching the n-th ?, with positions starting
        // at 1 as in JDBC.
        it = this.map.values().iterator();
        while (it.hasNext()) {
        	Field field = (Field) it.next();
        	field.setWhere(db,index);
        	index++;
        }
        db.executeUpdate();
	}

	public String getTableName()
	{
		return tableName;
	}
	
	 /**
		 * 清除所有字段信息
		 */
		public void clear(){
			// Keeps the table name; only the fields are removed.
			this.map.clear();
		}
	 /**
	  * 重启设置表名称，以及清除已经设定的字段信息。
	  * @param tableName String
	  */
	 public void setTableName(String tableName)
	 {
		 this.tableName = tableName;
		 map.clear();
	 }
	 public void executeAsync(){
		 // Nothing is returned, so success or failure cannot be checked from this call.
		 QueueUtils.add(this);
	 }
	 public void executeAsync(String dbName){
		 // dbName is set first so that a later execute() on this object uses it.
		 this.dbName =dbName;
		 QueueUtils.add(this);
	 }
	public static void main(String[] args)
	{
		System.out.println(-0.0d);
	}
}
