/*
 * Holds the pieces of a query (base SQL, where, group, order, paging numbers) and its conditions
 * in two HashMaps keyed by field name: one maps to a typed Field, the other to its operator.
 * Because both maps are keyed by name, setting a second condition on the same column replaces the
 * first in both. AddToParamList turns a Field and operator into bound parameters, expanding
 * "between" into two and "in"/"not in" into one per comma-separated value. Paging values are
 * stored and returned as given.
 */
package jvc.util.db;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jvc.web.module.Field;

/***
 * QueryDB 将SQL分成四部分
 * select + where + group + order
 *
 */
public class QueryDB {
	
	private String TableName;//表名
	
	private String sql = "";
	
	private String where = "";
	
	private String group = "";
	
	private String order = "";

	/**
	 * Raw map from field name to Field; setParamMap swaps it without touching mapOP, so the caller
	 * must keep the keys of both maps aligned.
	 */
	private Map map = new HashMap();//参数

	/**
	 * Same keys as map; clear and setTableName empty only map, so operators set earlier remain
	 * here.
	 */
	private Map mapOP = new HashMap();//条件
	
	private long RecordsPerPage=0;//每页记录数
	
	private long CurPage=0;//当前页数
	
	private long Pages=0;//总页数
	
	private long RecordsCount=0;//总记录数

	/**
	 * map里包含查询名、类型、值、条件
	 */
	public void setParamMap(Map pMap){
		map = pMap;
	}

	public void setValue(String sFName, int i, String op) {
		// The Field is created without an operator; the operator lives in mapOP under the same
		// name.
		map.put(sFName, new Field(Field.FT_INT, sFName, String.valueOf(i)));
		mapOP.put(sFName, op);
	}

	public void setValue(String sFName, double i, String op) {
		map.put(sFName, new Field(Field.FT_DOUBLE, sFName, String.valueOf(i)));
		mapOP.put(sFName, op);
	}

	public void setValue(String sFName, float i, String op) {
		map.put(sFName, new Field(Field.FT_FLOAT, sFName, String.valueOf(i)));
		mapOP.put(sFName, op);
	}

	public void setValue(String sFName, String s, String op) {
		map.put(sFName, new Field(Field.FT_STRING, sFName, s));
		mapOP.put(sFName, op);
	}

	public void setValue(String sFName, long i, String op) {
		map.put(sFName, new Field(Field.FT_LONG, sFName, String.valueOf(i)));
		mapOP.put(sFName, op);
	}

	public void setValue(String sFName, Timestamp i, String op) {
		map.put(sFName, new Field(Field.FT_DATETIME, sFName, String.valueOf(i)));
		mapOP.put(sFName, op);
	}

	public void setValue(String sFName, Date i, String op) {
		map.put(sFName, new Field(Field.FT_DATE, sFName, String.valueOf(i)));
		mapOP.put(sFName, op);
	}

	public void setString(String sFName, String s, String op) {
		map.put(sFName, new Field(Field.FT_STRING, sFName, s));
		mapOP.put(sFName, op);
	}

	public void setDouble(String sFName, double i, String op) {
		map.put(sFName, new Field(Field.FT_DOUBLE, sFName, String.valueOf(i)));
		mapOP.put(sFName, op);
	}

	public void setFloat(String sFName, float i, String op) {
		map.put(sFName, new Field(Field.FT_FLOAT, sFName, String.valueOf(i)));
		mapOP.put(sFName, op);
	}

	public void setInt(String sFName, int i, String op) {
		map.put(sFName, new Field(Field.FT_INT, sFName, String.valueOf(i)));
		mapOP.put(sFName, op);
	}

	public void setLong(String sFName, long i, String op) {
		map.put(sFName, new Field(Field.FT_LONG, sFName, String.valueOf(i)));
		mapOP.put(sFName, op);
	}

	public void setTimestamp(String sFName, Timestamp i, String op) {
		map.put(sFName, new Field(Field.FT_DATETIME, sFName,
				String.valueOf(i)));
		mapOP.put(sFName, op);
	}

	public void setTimestamp2(String sFName, Timestamp i, String op) {
		map.put(sFName, new Field(Field.FT_DATETIME2, sFName, String
				.valueOf(i)));
		mapOP.put(sFName, op);
	}

	public void setDate(String sFName, Date i, String op) {
		map.put(sFName, new Field(Field.FT_DATE, sFName, String.valueOf(i)));
		mapOP.put(sFName, op);
	}

	public void setDate(String sFName, String sDate, String op) {
		map.put(sFName, new Field(Field.FT_DATE, sFName, sDate));
		mapOP.put(sFName, op);
	}
	
	public void AddField(Field f,String Op) {
		// Keyed by the Field's own name; unlike Query.AddField, the operator is not written onto
		// the Field.
		map.put(f.getFieldName(), f);
		mapOP.put(f.getFieldName(), Op);
	}
	
	private void AddToParamList(List Para,Field f,String sOp){
		// Checks are case-insensitive; any operator other than these three adds the Field as one
		// parameter.
		if(!sOp.equalsIgnoreCase("between")&&!sOp.equalsIgnoreCase("in")&&!sOp.equalsIgnoreCase("not in")){
			Para.add(f);
			return;
		}

		if(sOp.equalsIgnoreCase("between")){
			String s[]=f.getBetweenValues();
			Para.add(new Field(f.getFieldType(),f.getFieldName(),s[0]));
			Para.add(new Field(f.getFieldType(),f.getFieldName(),s[1]));
		}
		if(sOp.equalsIgnoreCase("in")||sOp.equalsIgnoreCase("not in")){
			// "1,2,3" becomes three parameters with the original name and type; the pieces are not
			// trimmed.
			String s[] = f.getFieldValue().split(",");
			for(int i=0;i<s.length;i++)
				Para.add(new Field(f.getFieldType(),f.getFieldName(),s[i]));
		}
	}
	
	public String getTableName() {
		return TableName;
	}
	
	public void clear(){
		// Operators in mapOP are kept.
		map.clear();
	}

	public void setTableName(String tableName) {
		TableName = tableName;
		map.clear();
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String getWhere() {
		return where;
	}

	public void setWhere(String where) {
		this.where = where;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
	public long getRecordsPerPage() {
		return RecordsPerPage;
	}

	public void setRecordsPerPage(long recordsPerPage) {
		RecordsPerPage = recordsPerPage;
	}

	public long getCurPage() {
		return CurPage;
	}

	public void setCurPage(long curPage) {
		CurPage = curPage;
	}
	
public long getPages() {
	return Pages;
}

/**
 * Takes an int and widens it to the long field.
 */
public void setPages(int pages) {
	Pages = pages;
}
public long getRecordsCount() {
	return RecordsCount;
}

public void setRecordsCount(int recordsCount) {
	RecordsCount = recordsCount;
}

	
	public static void main(String[] args) {
		// Opens the default MyDB, configures a QueryDB with one "=" condition and paging, then
		// closes the connection; no rows are read.
		MyDB db = new MyDB();
		QueryDB q = new QueryDB();
		q.setSql("select * from jvc_user");
		 q.setValue("userid","admin","=");
		 q.setRecordsPerPage(2);
		 q.setCurPage(1);
		db.close();
	}
}
