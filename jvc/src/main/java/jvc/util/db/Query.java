/*
 * Turns a base SQL string plus typed conditions into one parameterized statement, runs it through
 * a pluggable pager and keeps the rows and paging totals on the instance. Conditions go either
 * into a list that is ANDed together or into OR groups, and each group is ANDed as a whole.
 * execute walks the AND list first and then each OR group, appending SQL text and collecting bound
 * Fields in the same order as their placeholders. Conditions persist across executions until clear
 * or setTableName empties the AND list; OR groups and the SQL strings are never reset here.
 */
package jvc.util.db;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import jvc.module.JList;
import jvc.util.AppUtils;
import jvc.util.LogUtils;
import jvc.util.db.page.DBPage;
import jvc.util.db.page.PageFactory;
import jvc.web.module.Field;

/***
 * Query 将SQL分成四部分
 * select + where + group + order
 *
 ***
 *
 */

public class Query {
	private String tableName;// 表名
	private String sql = "";
	/**
	 * Seed text for the where clause: when it is non-empty, the first collected condition is
	 * joined with " and " instead of " where ", so it must carry its own "where" keyword.
	 */
	private String where = "";
	private String group = "";
	private String order = "";
	private String having = "";
	/**
	 * AND conditions; each Field carries column name, type tag, string value and operator.
	 */
	private List<Field> map = new ArrayList<>();// 参数
	/*
	 * 支持OR条件
	 * */
	private List<List<Field>> mapOr = new ArrayList<>();// 参数

	/**
	 * When not positive, execute takes the total from the size of the returned list instead of
	 * asking the pager.
	 */
	private long recordsPerPage = 0;// 每页记录数
	/**
	 * execute turns any value of 0 or below into 1 and keeps it.
	 */
	private long curPage = 0;// 当前页数
	private long pages = 0;// 总页数
	private long recordsCount = 0;// 总记录数
	/**
	 * Only passed to the pager as a known record count when positive; getTotal returns
	 * recordsCount, not this.
	 */
	private long total = 0;
	private boolean debug = false;
	/**
	 * Resolved through PageFactory; null is replaced with AppUtils.DefaultDBPage on the first
	 * execute and stays replaced.
	 */
	private String pageClass = null;
	private DBPage dbPage = null;
	/**
	 * Filled only by execute(String); execute(MyDB) returns its rows without storing them here.
	 */
	private JList result = null;

	public void setTotal(long total) {
		this.total = total;
	}

	public JList getResult() {
		return result;
	}

	public DBPage getDbPage() {
		return dbPage;
	}

	public String getPageClass() {
		return pageClass;
	}

	// 使用的类需要继承DBPage
	public void setPageClass(String pageClass) {
		this.pageClass = pageClass;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * map里包含查询名、类型、值、条件
	 */
	public void setParamMap(List<Field> map) {
		this.map = map;
	}

	/*
	 * 支持创建两个or条件
	 * */
	public void setOrValue(String fieldName1, String value1, String op, String fieldName2, String value2, String op2) {
		// Both conditions are string-typed, and each has its own operator; execute emits them as
		// "(cond1 or cond2)" ANDed with the rest.
		List<Field> alist = new ArrayList<Field>();
		Field f1 = new Field(Field.FT_STRING, fieldName1, value1, op);
		Field f2 = new Field(Field.FT_STRING, fieldName2, value2, op2);
		alist.add(f1);
		alist.add(f2);
		mapOr.add(alist);
	}

	/*
	 * 自定义创建多个或条件
	 * */
	public void setOrValue(ArrayList<Field> aList) {
		// The list itself is stored, so entries added to it later still appear in the next
		// execute.
		mapOr.add(aList);
	}

	public void setValue(String fieldName, int fieldValue, String op) {
		// Every value is stored as a string together with a type tag, and the tag travels with the
		// Field into the parameter list.
		map.add(new Field(Field.FT_INT, fieldName, String.valueOf(fieldValue), op));
	}

	public void setValue(String fieldName, double fieldValue, String op) {
		map.add(new Field(Field.FT_DOUBLE, fieldName, String.valueOf(fieldValue), op));
	}

	public void setValue(String fieldName, float fieldValue, String op) {
		map.add(new Field(Field.FT_FLOAT, fieldName, String.valueOf(fieldValue), op));
	}

	public void setValue(String fieldName, String fieldValue, String op) {
		map.add(new Field(Field.FT_STRING, fieldName, fieldValue, op));
	}

	public void setValue(String fieldName, long fieldValue, String op) {
		map.add(new Field(Field.FT_LONG, fieldName, String.valueOf(fieldValue), op));
	}

	public void setValue(String fieldName, java.sql.Timestamp fieldValue, String op) {
		// String.valueOf turns a null Timestamp into the text "null"; the setValue0 variants skip
		// null instead.
		map.add(new Field(Field.FT_DATETIME, fieldName, String.valueOf(fieldValue), op));
	}

	public void setValue(String fieldName, Time fieldValue, String op) {
		map.add(new Field(Field.FT_TIME, fieldName, String.valueOf(fieldValue), op));
	}

	public void setValue(String fieldName, Date fieldValue, String op) {
		map.add(new Field(Field.FT_DATE, fieldName, String.valueOf(fieldValue), op));
	}

	public void setValue(String fieldName, java.util.Date fieldValue, String op) {
		// Converting to java.sql.Date makes the string a date only (yyyy-mm-dd), so the time of
		// day is dropped; a null argument throws here.
		map.add(new Field(Field.FT_DATE, fieldName, String.valueOf(new Date(fieldValue.getTime())), op));
	}

	public void setString(String fieldName, String fieldValue, String op) {
		map.add(new Field(Field.FT_STRING, fieldName, fieldValue, op));
	}

	public void setDouble(String fieldName, double fieldValue, String op) {
		map.add(new Field(Field.FT_DOUBLE, fieldName, String.valueOf(fieldValue), op));
	}

	public void setFloat(String fieldName, float fieldValue, String op) {
		map.add(new Field(Field.FT_FLOAT, fieldName, String.valueOf(fieldValue), op));
	}

	public void setInt(String fieldName, int fieldValue, String op) {
		map.add(new Field(Field.FT_INT, fieldName, String.valueOf(fieldValue), op));
	}

	public void setLong(String fieldName, long fieldValue, String op) {
		map.add(new Field(Field.FT_LONG, fieldName, String.valueOf(fieldValue), op));
	}

	public void setTimestamp(String fieldName, java.sql.Timestamp fieldValue, String op) {
		map.add(new Field(Field.FT_DATETIME, fieldName, String.valueOf(fieldValue), op));
	}

	public void setTimestamp2(String fieldName, java.sql.Timestamp fieldValue, String op) {
		map.add(new Field(Field.FT_DATETIME2, fieldName, String.valueOf(fieldValue), op));
	}

	public void setDate(String fieldName, Date fieldValue, String op) {
		map.add(new Field(Field.FT_DATE, fieldName, String.valueOf(fieldValue), op));
	}

	public void setDate(String fieldName, String dateString, String op) {
		map.add(new Field(Field.FT_DATE, fieldName, dateString, op));
	}

	// 当数值为0时，不计入条件之列。
	public void setValue0(String fieldName, double fieldValue, String op) {
		// -0.0 also compares equal to 0 and is skipped.
		if (fieldValue == 0)
			return;
		setValue(fieldName, fieldValue, op);
	}

	// 当数值为0时，不计入条件之列。
	public void setValue0(String fieldName, int fieldValue, String op) {
		if (fieldValue == 0)
			return;
		setValue(fieldName, fieldValue, op);
	}

	// 当数值为空时，不计入条件之列。
	public void setValue0(String fieldName, String fieldValue, String op) {
		// Only null and the empty string are skipped; a string of spaces still becomes a
		// condition.
		if (fieldValue == null || fieldValue.equals(""))
			return;
		setValue(fieldName, fieldValue, op);

	}

	// 当数值为空时，不计入条件之列。
	public void setValue0(String fieldName, Time fieldValue, String op) {
		if (fieldValue == null)
			return;
		setValue(fieldName, fieldValue, op);
	}

	// 当数值为空时，不计入条件之列。
	public void setValue0(String fieldName, Date fieldValue, String op) {
		if (fieldValue == null)
			return;
		setValue(fieldName, fieldValue, op);
	}

	// 当数值为空时，不计入条件之列。
	public void setValue0(String fieldName, java.util.Date fieldValue, String op) {
		if (fieldValue == null)
			return;
		setValue(fieldName, fieldValue, op);
	}

	// 当数值为空时，不计入条件之列。
	public void setValue0(String fieldName, java.sql.Timestamp fieldValue, String op) {
		if (fieldValue == null)
			return;
		setValue(fieldName, fieldValue, op);
	}

	// 当数值为空时，不计入条件之列。
	public void setValue0(String fieldName, String fieldValue) {
		// Defaults the operator to "=" and keeps the null/empty skip.
		setValue0(fieldName, fieldValue, "=");
	}

	// 当数值为0时，不计入条件之列。
	public void setValue0(String fieldName, double fieldValue) {
		setValue0(fieldName, fieldValue, "=");
	}

	// 当数值为0时，不计入条件之列。
	public void setValue0(String fieldName, long fieldValue) {
		// The check is inlined because there is no three-argument setValue0 for long.
		if (fieldValue == 0)
			return;
		setValue(fieldName, fieldValue, "=");
	}

	// 当数值为0时，不计入条件之列。
	public void setValue0(String fieldName, int fieldValue) {
		setValue0(fieldName, fieldValue, "=");
	}

	// 当数值为空时，不计入条件之列。
	public void setValue0(String fieldName, Date fieldValue) {
		setValue0(fieldName, fieldValue, "=");
	}

	// 当数值为空时，不计入条件之列。
	public void setValue0(String fieldName, java.sql.Timestamp fieldValue) {
		setValue0(fieldName, fieldValue, "=");
	}

	// 当数值为空时，不计入条件之列。
	public void setValue0(String fieldName, Time fieldValue) {
		setValue0(fieldName, fieldValue, "=");
	}

	public void AddField(Field f, String Op) {
		// The Field object itself is stored and its operator overwritten, so later changes the
		// caller makes to it show up in the query.
		map.add(f);
		f.setOp(Op);
	}

	public int getInt() {
		// Runs against "defaultdb" and reads the first column of the first row; no result or no
		// rows yields 0.
		JList rs = execute();
		if (rs == null)
			return 0;
		if (rs.next()) {
			return rs.getInt(rs.getFieldName(1));
		} else {
			return 0;
		}
	}

	/*
	 * 在何库中查询
	 */
	public JList execute(String dbName) {
		// The connection is opened and closed around this one run, and the rows are kept in the
		// result field.
		MyDB db = new MyDB(dbName);
		result = execute(db);
		db.close();
		return result;
	}

	/*
	 * 从默认库中查询
	 */
	public JList execute() {
		return execute("defaultdb");
	}
	/*
	 * 拼接单个查询条件
	 * */
	private void handleConditionField(Field field, StringBuffer whereSql1, List<Field> paraList1) {
	    String op = field.getOp();
	    
		// A comma in the column name after the first character turns "like" into "orlike"; e.g.
		// "name,title" like "ab" becomes "((name like ?) or (title like ?))" with both
		// placeholders bound to "%ab%".
		if(field.getFieldName().indexOf(",")>0&&op.equals("like")) op="orlike";
	    if (op.equals("like")) {
	        whereSql1.append(field.getFieldName() + " " + op + " ?");
	        // The value is rewritten on the Field itself, so the stored condition keeps the %
	        // wrapping after this call.
	        field.setFieldValue("%" + field.getFieldValue() + "%");
	        AddToParamList(paraList1,field, op);
	    } else if (op.equals("ulike")) {
	        // Both sides are upper-cased, giving a case-insensitive contains match.
	        whereSql1.append("upper(" + field.getFieldName() + ") like upper(?)");
	        field.setFieldValue("%" + field.getFieldValue() + "%");
	        AddToParamList(paraList1,field, op);
	    } else if (op.equals("orlike")) {
	    	whereSql1.append("(");
	        String[] fnames = field.getFieldName().split(",");
	        for (int j = 0; j < fnames.length; j++) {
	            if (j == 0) {
	            } else {
	                whereSql1.append(" or ");
	            }
	            whereSql1.append("(" + fnames[j] + " " + "like ?)");
	            // Only the first pass wraps the value; every pass adds the same Field, so all
	            // placeholders share "%value%".
	            if (j == 0)
	                field.setFieldValue("%" + field.getFieldValue() + "%");

	            AddToParamList(paraList1,field, op);
	        }
	        whereSql1.append(")");
	    } else if (op.equals("or")) {

	        // "or", "or>=" and "or<=" compare one value against each comma-separated column; "a,b"
	        // with "or" gives "((a = ?) or (b = ?))" and binds the value twice.
	        whereSql1.append("(");

	        String[] fnames = field.getFieldName().split(",");
	        for (int j = 0; j < fnames.length; j++) {
	            if (j == 0) {
	            } else {
	                whereSql1.append(" or ");
	            }
	            whereSql1.append("(" + fnames[j] + " " + "= ?)");
	            field.setFieldValue(field.getFieldValue());
	            AddToParamList(paraList1,field, op);
	        }
	        whereSql1.append(")");
	    } else if (op.equals("or>=")) {

	        whereSql1.append("(");

	        String[] fnames = field.getFieldName().split(",");
	        for (int j = 0; j < fnames.length; j++) {
	            if (j == 0) {
	            } else {
	                whereSql1.append(" or ");
	            }
	            whereSql1.append("(" + fnames[j] + " " + ">= ?)");
	            field.setFieldValue(field.getFieldValue());
	            AddToParamList(paraList1,field, op);
	        }
	        whereSql1.append(")");
	    } else if (op.equals("or<=")) {

	        whereSql1.append("(");

	        String[] fnames = field.getFieldName().split(",");
	        for (int j = 0; j < fnames.length; j++) {
	            if (j == 0) {
	            } else {
	                whereSql1.append(" or ");
	            }
	            whereSql1.append("(" + fnames[j] + " " + "<= ?)");
	            field.setFieldValue(field.getFieldValue());
	            AddToParamList(paraList1,field, op);
	        }
	        whereSql1.append(")");
	    } else if (op.equals("in2")) {
	        // 值按逗号拆分，逐个按字段类型作为参数绑定
	        String[] values = field.getFieldValue().split(",");
	        // Single column, many values: "status" with "1, 2" gives "status in (?,?)" binding "1"
	        // and "2" (trimmed) with the field's type.
	        whereSql1.append(field.getFieldName() + " in (");
	        for (int j = 0; j < values.length; j++) {
	            if (j > 0)
	                whereSql1.append(",");
	            whereSql1.append("?");
	            paraList1.add(new Field(field.getFieldType(), field.getFieldName(), values[j].trim()));
	        }
	        whereSql1.append(")");
	    } else if (op.equals("in")) {
	        whereSql1.append(handleIn(paraList1, field));
	    } else {
	        // Any other operator is inserted into the SQL verbatim between column and placeholder.
	        whereSql1.append(field.getFieldName() + " " + op + " ?");
	        AddToParamList(paraList1,field, op);
	    }
	}

	public JList execute(MyDB myDb) {

		// Local copies keep the configured sql and where strings unchanged between executions.
		StringBuffer sql = new StringBuffer(this.sql);
		JList result = new JList();
		List<Field> paraList = new ArrayList<>();
		StringBuffer whereSql = new StringBuffer(this.where);
		int i = 0;
		for (i = 0; i < map.size(); i++) {
			Field field = map.get(i);

			// Condition text and parameters are appended in the same order, which keeps
			// placeholders and bound values aligned.
			if (whereSql.length() == 0) {
				whereSql.append(" where ");
			} else {
				whereSql.append(" and ");
			}

			handleConditionField(field, whereSql, paraList);
		}
		/*
		 * or查询构造
		 * */
		for (i = 0; i < mapOr.size(); i++) {
			List<Field> orList = mapOr.get(i);

			if (whereSql.length() == 0) {
				whereSql.append(" where ");
			} else {
				whereSql.append(" and ");
			}
			// Each OR group is parenthesized so its ORs do not bind with the surrounding ANDs; a=1
			// plus group [b=2,c=3] gives " where a = ? and (b = ? or c = ?)".
			whereSql.append("(");
			for (int k = 0; k < orList.size(); k++) {
				Field orField = orList.get(k);
				if(k>0) whereSql.append(" or ");
				handleConditionField(orField,whereSql,paraList);
			}
			whereSql.append(")");
		}

		
		sql.append(" " + whereSql);
		// Group, having and order are joined with single spaces and must include their own
		// keywords.
		sql.append(" " + group + " " + having + " " + order);

		if (debug ) {
			// The statement and each bound name=value pair are logged at error level so they
			// appear whatever the log level.
			LogUtils.error("-------Query--------");
			LogUtils.error(sql.toString());
			for (Field field : paraList) {
				LogUtils.error(field.getFieldName() + "=" + field.getFieldValue());
			}
			LogUtils.error("-------QueryEnd--------");
		}

		try {

			if (curPage <= 0)
				curPage = 1;
			if (pageClass == null)
				pageClass = AppUtils.DefaultDBPage;
			this.dbPage = PageFactory.getInstance(this.pageClass);

			if (this.total > 0) {
				this.dbPage.setRecordsCount(total);
			}

			// Row, count and page figures are updated only when init reports success; otherwise
			// the empty list is returned and recordsCount/pages keep their earlier values.
			if (this.dbPage.init(myDb, sql.toString(), paraList, recordsPerPage, curPage)) {
				result = dbPage.getJList();
				recordsCount = recordsPerPage > 0 ? dbPage.getRecordsCount() : result.size();
				pages = this.dbPage.getTotalPageCount();
			}

		} catch (Exception e) {
			// Failures are printed and swallowed, so callers receive whatever list was set before
			// the failure.
			e.printStackTrace();
		}
		return result;
	}

	private void AddToParamList(List<Field> list, Field f, String op) {
		// "between" (any case) is split by getBetweenValues into two parameters of the same type
		// and name; every other operator adds the Field unchanged.
		if (!op.equalsIgnoreCase("between")) {
			list.add(f);
		} else {
			if (op.equalsIgnoreCase("between")) {
				String[] values = f.getBetweenValues();
				list.add(new Field(f.getFieldType(), f.getFieldName(), values[0]));
				list.add(new Field(f.getFieldType(), f.getFieldName(), values[1]));
			}
		}

	}

	public String handleIn(List<Field> paraList, Field field) {// fieldName有,
		// Builds one IN list per column and ORs them: names "a,b" with values "1,2" give "(a in
		// (?,?) or b in (?,?))" and bind 1,2,1,2; values are not trimmed and get an empty type
		// tag.
		String[] names = field.getFieldName().split(",");
		String fieldValue = field.getFieldValue();
		String[] values = fieldValue.split(",");
		String sql2 = "(";
		for (int i = 0; i < names.length; i++) {
			if (i > 0) {
				sql2 += " or ";
			}
			sql2 += (names[i] + " in (");
			for (int j = 0; j < values.length; j++) {
				if (j != 0)
					sql2 += ",";
				sql2 += ("?");
				AddToParamList(paraList, new Field("", names[i], values[j]), "in");
			}
			sql2 += ")";
		}
		sql2 += ")";
		return sql2;
	}

	public String getTableName() {
		return tableName;
	}

	public void clear() {
		// Only the AND list is emptied; OR groups, SQL strings and paging settings stay.
		map.clear();
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
		// Setting the table also drops all AND conditions.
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

	public void setGroup(String group) {
		this.group = group;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public long getPageSize() {
		return recordsPerPage;
	}

	/**
	 * 用于设定每页显示的记录数
	 */
	public void setPageSize(int pageSize) {
		this.recordsPerPage = pageSize;
	}

	/**
	 * 用于获取当前页号
	 */
	public long getPage() {
		return curPage;
	}

	public void setPage(int page) {
		this.curPage = page;
	}

	/**
	 * 用于获取总页数
	 */
	public long getPageCount() {
		return pages;
	}

	public long getTotal() {
		// Reports the count from the last execute, not the value given to setTotal.
		return recordsCount;
	}

	public void setHaving(String having) {
		this.having = having;
	}

	public String getHaving() {
		return having;
	}

	public static void main(String[] args) {
		Query q = new Query();
		q.setSql("select * from Member ");
		// Arguments are column, value and operator, so this yields upper(name) like upper(?) bound
		// to "%>%" with pages of 12 rows from "defaultdb".
		q.setValue("name", ">", "ulike");
		q.setDebug(true);
		q.setPageSize(12);
		JList rs = q.execute();
		System.out.println(rs.toTxt());
		System.out.println(rs.size());
		System.out.println(q.getTotal());
	}

}
