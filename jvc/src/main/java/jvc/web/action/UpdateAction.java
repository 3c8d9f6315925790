/*
 * Builds and runs one SQL UPDATE from request parameters whose names carry the column, type and
 * options. Parameters under the set prefix become "col=?" assignments. Those under the key prefix
 * become AND-joined where conditions, and those under the multi-key prefix become OR groups over
 * an array of values. Each value is kept as a Field in the order its placeholder is written and
 * then bound by position. The affected row count, or -1 on failure, goes to returnvalue and code.
 */
package jvc.web.action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jvc.util.LogUtils;
import jvc.util.db.MyDB;
import jvc.web.action.utils.DaoUtils;
import jvc.web.module.Field;

public class UpdateAction implements BaseAction {

	public String execute(ActionContent input, ActionContent output, MyDB db) {
		// With asyn=true the work is handed to AsynBaseAction under this class name, and success
		// is returned at once without waiting for the update.
		if (input.getParam("asyn").equalsIgnoreCase("true")) {
			new AsynBaseAction(input, output, UpdateAction.class.getName());
			return input.getParam("success");
		}

		db.check();

		String updateSql = "update " + input.getParam("tablename") + " set ";
		String where = "where";
		where = DaoUtils.getDaoSql(input, db, where);
		boolean isNoWhere = false;
		// When the text returned by DaoUtils holds no "where", the first condition added below
		// opens with " where " instead of " and ".
		if (where.indexOf("where") < 0) {
			isNoWhere = true;
		}
		Object[] params = input.getParamNames();
		boolean skip;
		List<Field> fields = new ArrayList<Field>();
		List<Field> whereFields = new ArrayList<Field>();
		// The default prefixes module., key. and mkey. can be overridden by prestr, prekey and
		// mutikey; an empty value falls back to the default.
		String tt = input.getParam("prestr");
		tt = tt.equals("") ? "module" : tt;
		String ss0 = tt + ".";
		tt = input.getParam("prekey");
		tt = tt.equals("") ? "key" : tt;
		String ss1 = tt + ".";
		tt = input.getParam("mutikey");
		tt = tt.equals("") ? "mkey" : tt;
		String ss2 = tt + ".";

		// the set list and the where conditions each track their own start
		boolean isFirst = true;
		int i = 0;
		for (; i < params.length; i++) {
			if (params[i].toString().startsWith(ss0)) {
				output.setParam(params[i].toString(), input.getParam(params[i].toString()));
				String[] ds = params[i].toString().split("[.]");
				String value = input.getParam(params[i].toString());
				if(input.getBoolean("debug"))LogUtils.info(params[i]+"="+value);
				String type = "str";
				if (ds.length >= 3) {
					type = ds[2];
				}
				skip = false;
				// Set names read prefix.column[.type[.flag]], and type defaults to str. A flag of
				// "1" appends the values of prefix.column.type.2, .3 and so on until one is
				// missing, so a long value can arrive in pieces. Any other flag drops the
				// parameter.
				if (ds.length >= 4) {
					if (!ds[3].equals("1")) {
						skip = true;
					} else {
						String svalue1 = ds[0] + "." + ds[1] + "." + ds[2] + ".";
						int iii = 2;
						while (input.existParam(svalue1 + iii)) {
							value += input.getParam(svalue1 + iii);
							iii++;
						}
					}
				}

				if (!skip) {
					// For arr the whole array is joined with "|", e.g. [a, b] becomes "a|b".
					if (type.equals("arr")) {
						value = arrTostr(input.getParamArray((params[i].toString())));
					}
					// Column names are checked before being pasted into the SQL text; a rejected
					// name throws before any statement is prepared.
					checkName(ds[1]);
					fields.add(new Field(type, ds[1], value));
					if (!isFirst) {
						updateSql += "," + ds[1] + "=?";
					} else {
						updateSql += ds[1] + "=?";
						isFirst = false;
					}
				}
			}

			if (params[i].toString().startsWith(ss1)) {
				output.setParam(params[i].toString(), input.getParam(params[i].toString()));
				String[] ds = params[i].toString().split("[.]");
				String value = input.getParam(params[i].toString());
				String operator = "=";
				// Key names read prefix.columns[.operator[.type[.flag]]]. The like forms put % on
				// both sides, only after or only before the value, e.g. key.name.leftlike=ab binds
				// "ab%".
				if (ds.length >= 3) {
					if (ds[2].equals("more")) {
						operator = ">";
					}
					if (ds[2].equals("less")) {
						operator = "<";
					}
					if (ds[2].equals("morethan")) {
						operator = ">=";
					}
					if (ds[2].equals("lessthan")) {
						operator = "<=";
					}
					if (ds[2].equals("unequ")) {
						operator = "<>";
					}
					if (ds[2].equals("in") ) {
						operator = "in";
					}
					if (ds[2].equals("like")) {
						operator = "like";
						value = "%" + value + "%";
					}
					if (ds[2].equals("leftlike")) {
						operator = "like";
						value = value + "%";
					}
					if (ds[2].equals("rightlike")) {
						operator = "like";
						value = "%" + value;
					}
				}
				String type = "str";
				if (ds.length >= 4) {
					type = ds[3];
				}
				skip = false;
				if (ds.length >= 5) {
					if (!ds[4].equals("1")) {
						skip = true;
					} else {
						String svalue1 = ds[0] + "." + ds[1] + "." + ds[2] + ".";
						int iii = 2;
						while (input.existParam(svalue1 + iii)) {
							value += input.getParam(svalue1 + iii);
							iii++;
						}
					}
				}
				if (!skip) {
					// Several columns joined by "|" share one value and are ORed in parentheses,
					// e.g. key.a|b.more=3 gives "(a > ?  or b > ? )" with 3 bound twice. A "-" in
					// a column becomes ".".
					String[] fis = ds[1].split("[|]");
					String cond = "";
					for (int m = 0; m < fis.length; m++) {
						fis[m]=checkName(fis[m].replaceAll("-", "."));
						whereFields.add(new Field(type, fis[m], value));
						if (m > 0) {
							cond += " or ";
						}
						cond += fis[m] + " " + operator + " ? ";
					}
					String prefix;
					if (!isNoWhere) {
						prefix = where + " and ";
					} else {
						prefix = where + " where ";
						isNoWhere = false;
					}
					if (fis.length == 1)
						where = prefix + cond;
					else {
						where = prefix + "(" + cond + ")";
					}
				}
			}

			if (params[i].toString().startsWith(ss2)) {
				String[] ds = params[i].toString().split("[.]");
				String type = "str";
				if (ds.length >= 3) {
					type = ds[2];
				}
				// Each array element adds one "col=?" alternative, so values 1 and 2 of mkey.id
				// give "(id=?  or id=? )".
				Object[] vs = input.getParamArray(params[i].toString());
				String cond = "(";
				for (int j = 0; j < vs.length; j++) {
					checkName(ds[1]);
					whereFields.add(new Field(type, ds[1], vs[j].toString()));
					if (j != 0) {
						cond += " or ";
					}
					cond += ds[1] + "=? ";
				}
				cond = cond + ")";
				if (!isNoWhere) {
					where = where + " and " + cond;
				} else {
					where = where + " where " + cond;
					isNoWhere = false;
				}
			}
		}
		String sql = updateSql + where;

		try {
			db.prepareStatement(sql);
			if(input.getBoolean("debug"))LogUtils.info(sql);
			// The binding index runs through the set fields first and then the where fields, which
			// matches the placeholder order in the SQL built above.
			int j = 1;
			Iterator iterator = fields.iterator();
			while (iterator.hasNext()) {
				Field field = (Field) iterator.next();
				field.setWhere(db, j);
				j++;
			}
			iterator = whereFields.iterator();
			while (iterator.hasNext()) {
				Field field = (Field) iterator.next();
				field.setWhere(db, j);
				j++;
			}
			int result = db.executeUpdate();
			output.setParam("returnvalue", result);
			output.setParam("code", result);
			output.setParam("message", "修改成功！");
			return input.getParam("success");
		} catch (Exception e) {
			// Each field is logged with its bind position so it can be matched to its placeholder.
			LogUtils.error(sql, e);
			int j = 1;
			Iterator iterator = fields.iterator();
			while (iterator.hasNext()) {
				Field field = (Field) iterator.next();
				LogUtils.error(j + "|" + field.getFieldName() + "=" + field.getFieldValue());
				j++;
			}
			iterator = whereFields.iterator();
			while (iterator.hasNext()) {
				Field field = (Field) iterator.next();
				LogUtils.error(j + "|" + field.getFieldName() + "=" + field.getFieldValue());
				j++;
			}
			LogUtils.error(e);
			output.setParam("message", "修改失败:" + e.getMessage() + "[" + sql + "]");
			output.setParam("returnvalue", -1);
			output.setParam("code", -1);
			return faultForward(input, db);

		}
	}

	/**
	 * The fault forward, or success when no fault is set; inside a transaction it starts with "!",
	 * so that the page rolls back.
	 */
	static String faultForward(ActionContent input, MyDB db) {
		String fault = input.getParam("fault");
		if (fault.equals("")) {
			fault = input.getParam("success");
		}
		// Under autocommit the forward is returned as is; otherwise "!" is added once and never
		// doubled.
		if (db.getAutoCommit() || fault.startsWith("!")) {
			return fault;
		} else {
			return "!" + fault;
		}
	}

	private static String checkName(String name) {
		if (!QueryAction.isColumnName(name)) {
			throw new IllegalArgumentException("invalid column name: " + name);
		}
		return name;
	}

	/**
	 * Joins the array elements with "|" and adds no trailing separator; an empty array gives an
	 * empty string.
	 */
	private String arrTostr(Object[] arr) {
		String aa = "";
		for (int i = 0; i < arr.length; i++) {
			if (i != 0)
				aa += "|";
			aa += arr[i];
		}
		return aa;
	}

	public static void main(String[] args) {
		System.out.println("aaa");
	}
}
