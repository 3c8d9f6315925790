/*
 * Collects SET values and WHERE keys as Fields in two raw maps and runs a parameterised UPDATE on
 * one table through MyDB. The set*, setValue and AddField overloads all fill the same SET map,
 * each choosing the field type itself. Excute builds the SQL text and can optionally check for a
 * matching row, handing the fields to InsertDB when none exists; otherwise it binds values and
 * keys in map order. The ExcuteUpdate overloads turn exceptions into a false result, and open and
 * close a default connection when none is given.
 */
package jvc.util.db;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jvc.web.module.Field;

public class UpdateDB
{
	/**
	 * SET columns by name, held as Field values in a raw map; a later call with the same name
	 * replaces the earlier one.
	 */
	private Map list = new HashMap();
	/**
	 * WHERE columns by name; they are also copied into the insert when the row is missing.
	 */
	private Map listKey = new HashMap();
	private String TableName;

	public UpdateDB(String table)
	{
		TableName = table;
	}

	public void setKey(String key, String skey)
	{
		listKey.put(key, new Field(Field.FT_STRING, key, skey));
	}
	
	public void setKey(String key, long iValue)
	{
		listKey.put(key, new Field(Field.FT_LONG, key, String.valueOf(iValue)));
	}
	public void setKey(String key, java.sql.Date iValue)
	{
		listKey.put(key, new Field(Field.FT_DATE, key, String.valueOf(iValue)));
	}	
	public void setKey(String key, int iValue)
	{
		listKey.put(key, new Field(Field.FT_INT, key, String.valueOf(iValue)));
	}

	public void setKey(int type, String key, String skey)
	{
		listKey.put(key, new Field(type, key, skey));
	}

	public void setString(String sName, String sValue)
	{
		list.put(sName, new Field(Field.FT_STRING, sName, sValue));
	}

	public void setDouble(String sName, double dValue)
	{
		list.put(sName, new Field(Field.FT_DOUBLE, sName, String.valueOf(dValue)));
	}

	public void setInt(String sName, int iValue)
	{
		list.put(sName, new Field(Field.FT_INT, sName, String.valueOf(iValue)));
	}

	public void setLong(String sName, long iValue)
	{
		list.put(sName, new Field(Field.FT_LONG, sName, String.valueOf(iValue)));
	}

	public void setTimestamp(String sName, java.sql.Timestamp iValue)
	{
		list.put(sName, new Field(Field.FT_DATETIME, sName, String.valueOf(iValue)));
	}

	public void setTimestamp2(String sName, java.sql.Timestamp iValue)
	{
		list.put(sName, new Field(Field.FT_DATETIME2, sName, String.valueOf(iValue)));
	}

	public void setDate(String sName, java.sql.Date iValue)
	{
		list.put(sName, new Field(Field.FT_DATE, sName, String.valueOf(iValue)));
	}

	public void setDate(String sName, String sValue)
	{
		list.put(sName, new Field(Field.FT_DATE, sName, sValue));
	}
	
	public void setValue(String sName, String sValue)
	{
		list.put(sName, new Field(Field.FT_STRING, sName, sValue));
	}

	public void setValue(String sName, double dValue)
	{
		list.put(sName, new Field(Field.FT_DOUBLE, sName, String.valueOf(dValue)));
	}

	public void setValue(String sName, int iValue)
	{
		list.put(sName, new Field(Field.FT_INT, sName, String.valueOf(iValue)));
	}
	public void setValue(String sName, long iValue)
	{
		list.put(sName, new Field(Field.FT_LONG, sName, String.valueOf(iValue)));
	}	
	public void setValue(String sName, java.sql.Timestamp val)
	{
		list.put(sName, new Field(Field.FT_DATETIME, sName,String.valueOf(val)));
	}	
	
	public void setValue(String sName, java.sql.Date val)
	{
		list.put(sName, new Field(Field.FT_DATE, sName,String.valueOf(val)));
	}
	
	public void AddField(String sName, int iValue)
	{
		list.put(sName, new Field(Field.FT_INT, sName, String.valueOf(iValue)));
	}

	public void AddField(String sName, String sValue)
	{
		list.put(sName, new Field(Field.FT_STRING, sName, sValue));
	}

	/**
	 * Takes the field type as a string and leaves its conversion to the Field constructor.
	 */
	public void AddField(String sFieldType, String sName, String sValue)
	{
		list.put(sName, new Field(sFieldType, sName, sValue));
	}

	public void AddField(int iFieldType, String sName, String sValue)
	{
		list.put(sName, new Field(iFieldType, sName, sValue));
	}

	public boolean ExcuteUpdate()
	{
		MyDB db = new MyDB();
		boolean result= ExcuteUpdate(db);
		db.close();
		return result;
	}

	public boolean ExcuteUpdate(MyDB db)
	{
		return ExcuteUpdate(db,false);
	}
	/**
	 * exist=true turns on insert-on-missing; any exception is printed and reported as false.
	 */
	public boolean ExcuteUpdate(MyDB db,boolean exist)
	{
		try
		{
			Excute(db,exist); 
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Opens a default MyDB for this call and closes it once the result is known.
	 */
	public boolean ExcuteUpdate(boolean exist)
	{
		MyDB db = new MyDB();
		boolean result= ExcuteUpdate(db,exist);
		db.close();
		return result;
	}
	
	public void Excute(MyDB db) throws Exception
	{
		Excute(db,false);
	}
	
	/**
	 * Follows the same layout as Update.executeEx but without ops or insert-only values. The text
	 * is built from list and then listKey, and the binding loops walk the maps again in the same
	 * order, so neither map may change in between. With exist=false no SELECT is issued.
	 */
	public void Excute(MyDB db,boolean exist) throws Exception
	{
		StringBuffer sb = new StringBuffer("update " + TableName + " set ");
		StringBuffer sbSelect = new StringBuffer("select * from  " + TableName + " where " );
		InsertDB inst = new InsertDB(TableName);
		
		Iterator it = list.values().iterator();
		while (it.hasNext())
		{
			Field ft = (Field) it.next();
			// it.hasNext() is read after next(), which puts a comma after every SET item except
			// the last.
			sb.append(ft.getFieldName() + ( it.hasNext() ? "=?," : "=?" ));
			inst.AddField(ft);
		}
		sb.append(" where ");
		Iterator it2 = listKey.values().iterator();
		while (it2.hasNext())
		{
			Field ft2 = (Field) it2.next();
			sb.append(ft2.getFieldName() + "=?" + ( it2.hasNext() ? " and " : " " ) );
			sbSelect.append(ft2.getFieldName() + "=?" + ( it2.hasNext() ? " and " : " " ) );
			inst.AddField(ft2);
		
		}
		
		if(exist){
			// When no row matches the keys, InsertDB writes all values and keys and the UPDATE is
			// skipped.
			if(!isExistRecord(db,sbSelect)){
				inst.Excute(db);
				return;
			}
		}
		
		db.prepareStatement(sb.toString());
		int a =1;
		Iterator its = list.values().iterator();
		while (its.hasNext())
		{
			Field ftm = (Field) its.next();
			ftm.setWhere(db,a++);
		}
		Iterator its2 = listKey.values().iterator();
		while (its2.hasNext())
		{
			Field ftm = (Field) its2.next();
			ftm.setWhere(db,a++);
		}
		 
		// The update count is discarded, so zero matched rows is not an error.
		db.executeUpdate();
	}
	/**
	 * Binds the keys into the SELECT and returns whether a first row exists; a null result set
	 * counts as no row.
	 */
	private boolean isExistRecord(MyDB db, StringBuffer sbSelect) throws Exception {
		db.prepareStatement(sbSelect.toString());
		int a =1;
		Iterator its2 = listKey.values().iterator();
		while (its2.hasNext())
		{
			Field ftm = (Field) its2.next();
			ftm.setWhere(db,a++);
		}
		ResultSet rs = db.executeQuery();
		if(rs==null)return false;
		return rs.next();
	}
	
	/**
	 * Shows the call order: set the values, set the key, then call ExcuteUpdate with a default
	 * connection.
	 */
	public static void main(String[] args)
	{
		UpdateDB update = new UpdateDB("表名");
		update.setString("字段名1", "字段值1");
		update.setString("字段名2", "字段值2");
		update.setKey("主键名", "主键值");
		update.ExcuteUpdate();
	}
	
	public String getTableName()
	{
		return this.TableName;
	}
	/**
	 * Only SET values are cleared; the keys remain for the next update.
	 */
	public void clear()
	{
		this.list.clear();
	}

	/**
	 * Changing the table also drops the SET values but keeps the keys.
	 */
	public void setTableName(String sName)
	{
		this.TableName= sName;
		this.list.clear();
	}	
}
