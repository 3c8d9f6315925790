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
		if (input.getParam("asyn").equalsIgnoreCase("true")) {
			new AsynBaseAction(input, output, UpdateAction.class.getName());
			return input.getParam("success");
		}

		db.check();

		String updateSql = "update " + input.getParam("tablename") + " set ";
		String where = "where";
		where = DaoUtils.getDaoSql(input, db, where);
		boolean isWhere = false;
		if (where.indexOf("where") < 0) {
			isWhere = true;
		}
		Object[] params = input.getParamNames();
		boolean istrue;
		List<Field> fields = new ArrayList<Field>();
		List<Field> wfs = new ArrayList<Field>();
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
				String filetype = "str";
				if (ds.length >= 3) {
					filetype = ds[2];
				}
				istrue = false;
				if (ds.length >= 4) {
					if (!ds[3].equals("1")) {
						istrue = true;
					} else {
						String svalue1 = ds[0] + "." + ds[1] + "." + ds[2] + ".";
						int iii = 2;
						while (input.existParam(svalue1 + iii)) {
							value += input.getParam(svalue1 + iii);
							iii++;
						}
					}
				}

				if (!istrue) {
					if (filetype.equals("arr")) {
						value = arrTostr(input.getParamArray((params[i].toString())));
					}
					checkName(ds[1]);
					fields.add(new Field(filetype, ds[1], value));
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
				String dw = "=";
				if (ds.length >= 3) {
					if (ds[2].equals("more")) {
						dw = ">";
					}
					if (ds[2].equals("less")) {
						dw = "<";
					}
					if (ds[2].equals("morethan")) {
						dw = ">=";
					}
					if (ds[2].equals("lessthan")) {
						dw = "<=";
					}
					if (ds[2].equals("unequ")) {
						dw = "<>";
					}
					if (ds[2].equals("in") ) {
						dw = "in";
					}
					if (ds[2].equals("like")) {
						dw = "like";
						value = "%" + value + "%";
					}
					if (ds[2].equals("leftlike")) {
						dw = "like";
						value = value + "%";
					}
					if (ds[2].equals("rightlike")) {
						dw = "like";
						value = "%" + value;
					}
				}
				String filetype = "str";
				if (ds.length >= 4) {
					filetype = ds[3];
				}
				istrue = false;
				if (ds.length >= 5) {
					if (!ds[4].equals("1")) {
						istrue = true;
					} else {
						String svalue1 = ds[0] + "." + ds[1] + "." + ds[2] + ".";
						int iii = 2;
						while (input.existParam(svalue1 + iii)) {
							value += input.getParam(svalue1 + iii);
							iii++;
						}
					}
				}
				if (!istrue) {
					String[] fis = ds[1].split("[|]");
					String dd = "";
					for (int m = 0; m < fis.length; m++) {
						fis[m]=checkName(fis[m].replaceAll("-", "."));
						wfs.add(new Field(filetype, fis[m], value));
						if (m > 0) {
							dd += " or ";
						}
						dd += fis[m] + " " + dw + " ? ";
					}
					String ttt;
					if (!isWhere) {
						ttt = where + " and ";
					} else {
						ttt = where + " where ";
						isWhere = false;
					}
					if (fis.length == 1)
						where = ttt + dd;
					else {
						where = ttt + "(" + dd + ")";
					}
				}
			}

			if (params[i].toString().startsWith(ss2)) {
				String[] ds = params[i].toString().split("[.]");
				String filetype = "str";
				if (ds.length >= 3) {
					filetype = ds[2];
				}
				Object[] vs = input.getParamArray(params[i].toString());
				String dd = "(";
				for (int j = 0; j < vs.length; j++) {
					checkName(ds[1]);
					wfs.add(new Field(filetype, ds[1], vs[j].toString()));
					if (j != 0) {
						dd += " or ";
					}
					dd += ds[1] + "=? ";
				}
				dd = dd + ")";
				String ttt;
				if (!isWhere) {
					ttt = where + " and " + dd;
				} else {
					ttt = where + " where " + dd;
					isWhere = false;
				}
				where = ttt;
			}
		}
		String sql = updateSql + where;

		try {
			db.prepareStatement(sql);
			if(input.getBoolean("debug"))LogUtils.info(sql);
			int j = 1;
			Iterator iterator = fields.iterator();
			while (iterator.hasNext()) {
				Field field = (Field) iterator.next();
				field.setWhere(db, j);
				j++;
			}
			iterator = wfs.iterator();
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
			LogUtils.error(sql, e);
			int j = 1;
			Iterator iterator = fields.iterator();
			while (iterator.hasNext()) {
				Field field = (Field) iterator.next();
				LogUtils.error(j + "|" + field.getFieldName() + "=" + field.getFieldValue());
				j++;
			}
			iterator = wfs.iterator();
			while (iterator.hasNext()) {
				Field field = (Field) iterator.next();
				LogUtils.error(j + "|" + field.getFieldName() + "=" + field.getFieldValue());
				j++;
			}
			LogUtils.error(e);
			output.setParam("message", "修改失败:" + e.getMessage() + "[" + sql + "]");
			output.setParam("returnvalue", -1);
			output.setParam("code", -1);
			String fault = input.getParam("fault");
			if (fault.equals("")) {
				fault = input.getParam("success");
			}
			if (db.getAutoCommit() || fault.startsWith("!")) {
				return fault;
			} else {
				return "!" + fault;
			}

		}
	}

	private static String checkName(String name) {
		if (!name.matches("(?U)[\\w.$]+")) {
			throw new IllegalArgumentException("invalid column name: " + name);
		}
		return name;
	}

	private String arrTostr(Object[] arr) {
		String aa = "";
		for (int i = 0; i < arr.length; i++) {
			if (i != 0)
				aa += "|";
			aa += arr[i];
		}
		return aa;
	}

	public static void main(String[] age) {
		System.out.println("aaa");
	}
}
