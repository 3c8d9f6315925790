package jvc.util.db;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jvc.web.module.Field;

/**
* InsertDB是一个JDBC的数据库插入工具类。它用于方便地设置所有SQL数据类型的字段并执行插入。
*/
public class InsertDB
{
	/**
	 * Same statement building as Insert, with an untyped map and no error message kept.
	 */
	private String TableName = "";
	/**
	 * Keyed by field name; setting a field again replaces the earlier value.
	 */
	private Map map = new HashMap();

	/**
	 * 设置要插入的表名
	 * @param TableName String
	 */
	public InsertDB(String TableName)
	{
		this.TableName = TableName;
	}
	/**
	 * 将自定义Map对象设置为字段集合对象
	 * @param map Map
	 */
	public void setParamMap(Map map)
	{
		this.map = map;
	}

	/**
	 *
	 * 设置要插入数据的int字段，传入int类型变量
	 * @param FieldName String
	 * @param value int
	 */
	public void setValue(String FieldName, int value)
	{
		map.put(FieldName, new Field(Field.FT_INT, FieldName,String.valueOf(value)));
	}

	/**
	 *
	 * 设置要插入数据的double字段，传入double类型变量
	 * @param FieldName String
	 * @param value double
	 */
	public void setValue(String FieldName, double value)
	{
		map.put(FieldName, new Field(Field.FT_DOUBLE, FieldName,String.valueOf(value)));
	}
	/**
	 *
	 * 设置要插入数据的float字段，传入float类型变量
	 * @param FieldName String
	 * @param value float
	 */
	public void setValue(String FieldName, float value)
	{
		map.put(FieldName, new Field(Field.FT_FLOAT, FieldName,String.valueOf(value)));
	}

	/**
	 *
	 * 设置要插入数据的String字段，传入String类型变量
	 * @param FieldName String
	 * @param value String
	 */
	public void setValue(String FieldName, String value)
	{
		map.put(FieldName, new Field(Field.FT_STRING, FieldName, value));
	}
	/**
	 *
	 * 设置要插入数据的long字段，传入long类型变量
	 * @param FieldName String
	 * @param value long
	 */
	public void setValue(String FieldName, long value)
	{
		map.put(FieldName, new Field(Field.FT_LONG, FieldName,String.valueOf(value)));
	}

	/**
	 *
	 * 设置要插入数据的Timestamp字段，传入Timestamp类型变量
	 * @param FieldName String
	 * @param value Timestamp
	 */
	public void setValue(String FieldName, Timestamp value)
	{
		map.put(FieldName, new Field(Field.FT_DATETIME, FieldName,String.valueOf(value)));
	}

	/**
	 *
	 * 设置要插入数据的Date字段，传入Date类型变量
	 * @param FieldName String
	 * @param value Date
	 */
	public void setValue(String FieldName, Date value)
	{
		map.put(FieldName, new Field(Field.FT_DATE, FieldName,String.valueOf(value)));
	}

	/**
	 *
	 * 设置要插入数据的String字段，传入String类型变量
	 * @param FieldName String
	 * @param value String
	 */
	public void setString(String FieldName, String value)
	{
		map.put(FieldName,  new Field(Field.FT_STRING, FieldName, value));
	}

	/**
	 *
	 * 设置要插入数据的double字段，传入double类型变量
	 * @param FieldName String
	 * @param value double
	 */
	public void setDouble(String FieldName, double value)
	{
		map.put(FieldName, new Field(Field.FT_DOUBLE, FieldName,String.valueOf(value)));
	}
	/**
	 *
	 * 设置要插入数据的float字段，传入float类型变量
	 * @param FieldName String
	 * @param value float
	 */
	public void setFloat(String FieldName, float value)
	{
		map.put(FieldName, new Field(Field.FT_FLOAT, FieldName,String.valueOf(value)));
	}

	/**
	 *
	 * 设置要插入数据的int字段，传入int类型变量
	 * @param FieldName String
	 * @param value int
	 */
	public void setInt(String FieldName, int value)
	{
		map.put(FieldName, new Field(Field.FT_INT, FieldName,String.valueOf(value)));
	}

	/**
	 *
	 * 设置要插入数据的long字段，传入long类型变量
	 * @param FieldName String
	 * @param value long
	 */
	public void setLong(String FieldName, long value)
	{
		map.put(FieldName, new Field(Field.FT_LONG, FieldName,String.valueOf(value)));
	}

	/**
	 *
	 * 设置要插入数据的Timestamp字段，传入Timestamp类型变量
	 * @param FieldName String
	 * @param value Timestamp
	 */
	public void setTimestamp(String FieldName, Timestamp value)
	{
		map.put(FieldName, new Field(Field.FT_DATETIME, FieldName,String.valueOf(value)));
	}

	/**
	 *
	 * 设置要插入数据的Timestamp字段，传入Timestamp类型变量
	 * @param FieldName String
	 * @param value Timestamp
	 */
	public void setTimestamp2(String FieldName, Timestamp value)
	{
		// Uses type code 8, unlike setTimestamp which uses 5.
		map.put(FieldName, new Field(Field.FT_DATETIME2, FieldName,String.valueOf(value)));
	}

	/**
	 *
	 * 设置要插入数据的Date字段，传入Date类型变量
	 * @param FieldName String
	 * @param value Date
	 */
	public void setDate(String FieldName, Date value)
	{
		map.put(FieldName, new Field(Field.FT_DATE, FieldName,String.valueOf(value)));
	}

	/**
	 *
	 * 设置要插入数据的Date字段，传入String类型变量
	 * @param FieldName String
	 * @param value String
	 */
	public void setDate(String FieldName, String value)
	{
		// The string is passed as is with the date type code, so its format must be accepted by
		// the database.
		map.put(FieldName, new Field(Field.FT_DATE, FieldName, value));
	}
	
	public void AddField(Field field)
	{
		map.put(field.getFieldName(), field);
	}
	public void AddField(String fieldName, int value)
	{
		map.put(fieldName, new Field(Field.FT_INT, fieldName,String.valueOf(value)));
	}
	public void AddField(String fieldName, String value)
	{
		map.put(fieldName, new Field(Field.FT_STRING, fieldName,value));
	}
	public void AddField(String FieldType,String fieldName, String value)
	{
		// Field type given as a string; how it maps to a type code is left to Field.
		map.put(fieldName, new Field(FieldType, fieldName,value));
	}
	public void AddField(int FieldType,String fieldName, String value)
	{
		map.put(fieldName, new Field(FieldType, fieldName,value));
	}

	
	/**
	 * 执行新增操作，将设置的表、字段集合生成的默认数据库连接进行插入。如果插入表、字段集合和数据库连接之间有问题则返回false
	 * @return boolean 正确执行插入返回true，其他的false
	 */
	public boolean ExcuteInsert()
	{
		// Uses a MyDB opened with no database name and closes it after the insert.
		MyDB db = new MyDB();
		boolean ret = ExcuteInsert(db);
		db.close();
		return ret;
	}
	public boolean ExcuteInsert(MyDB db)
	{
		try
		{
			this.Excute(db);
			return true;
		}
		catch (Exception e)
		{
			// Failures are only printed; the caller sees false with no message.
			e.printStackTrace();
			return false;
		}
	}
	 public void Excute(MyDB db) throws Exception
	 {
			StringBuffer sql_field = new StringBuffer("insert into " + TableName +"(");

	        StringBuffer sql_param = new StringBuffer(")values(");
	        Iterator it = map.values().iterator();
	        while (it.hasNext()) {
	            Field field = (Field) it.next();
	            // Columns and placeholders are built in one pass so their counts always match.
	            sql_field.append(field.getFieldName()+(it.hasNext() ? "," : "")) ;
	            sql_param.append("?" + (it.hasNext() ? "," : ""));
	        }

	        db.prepareStatement(sql_field.append(sql_param).append(")").toString());
	        int index = 1;
	        // Binding order relies on the map iterating in the same order as above, which holds
	        // while the map is not modified in between.
	        Iterator it2 = this.map.values().iterator();
	        while (it2.hasNext()) {
	        	Field field = (Field) it2.next();
	        	field.setWhere(db,index);
	        	index++;
	        }
	        db.executeUpdate();
	 }
	
	 
	public static void main(String[] args)
	{
		InsertDB db = new InsertDB("表名");
		db.setString("字段名1","字段值1");
		db.setString("字段名2","字段值2");
		db.ExcuteInsert();
	}
	public String getTableName()
	{
		return TableName;
	}
	/**
	 * 清除所有字段信息
	 */
	public void clear(){
		this.map.clear();
	}
	 /**
		 * 重启设置表名称，以及清除已经设定的字段信息。
		 * @param TableName String
		 */
		public void setTableName(String TableName)
		{
			this.TableName = TableName;
			map.clear();
		}
}
