/*
 * Runs one configured query step: it assembles a SELECT from the action's sql, where, group and
 * order pieces and appends filter conditions built from request parameters that carry a prefix.
 * The statement and its bound values go to a DBPage, and the page's rows, counts and paging
 * settings are published into the target content under a result key. Results can be cached under
 * that key plus the action's JSON. Nested actions may run once per returned row. When the sql does
 * not start with select, it is read as a pipe-separated list of "key,title" pairs and returned as
 * a fixed three-column result with no database call.
 */
package jvc.web.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jvc.module.JList;
import jvc.util.LogUtils;
import jvc.util.StringUtils;
import jvc.util.cache.CacheObject;
import jvc.util.cache.CachePool;
import jvc.util.db.MyDB;
import jvc.util.db.page.DBPage;
import jvc.util.db.page.PageFactory;
import jvc.web.action.utils.DaoUtils;
import jvc.web.module.Action;
import jvc.web.module.Field;
import jvc.web.module.Input;
import jvc.web.module.JVCResult;

public class QueryAction implements BaseAction {

	/**
	 * When false, request parameters add no conditions; only setQuery changes it.
	 */
	private boolean isQuery = true;

	/**
	 * Builds one row of the literal-list result: key fills both "row" and "id", title fills
	 * "name", and the LinkedHashMap keeps that column order.
	 */
	private Map<String, String> newvalue(String key, String title) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("row", key);
		map.put("name", title);
		map.put("id", key);
		return map;
	}

	public String execute(ActionContent action,
			ActionContent targetActionContent, MyDB db) {

		String name = action.getParam("name").equals("") ? "res" : action
				.getParam("name");

		String resultType = action.getParam("resulttype");

		// rs_key is "single" for single-row queries, otherwise the name; it serves as the
		// published result key, the cache key prefix and the prefix of the per-result order,
		// curpage and recordsperpage parameters.
		Object rs_key = resultType.equals("single") ? "single" : name;

		// 设置执行状态为0
		targetActionContent.setParam("returnvalue", 0);

		// cachetime is in seconds (it is multiplied by 1000 below); zero or less disables caching.
		long cachetime = action.getLong("cachetime");
		// the cached result is that of the same SQL, filters and page; built only when caching
		String cacheKey = cachetime > 0 ? rs_key + action.toJson() : null;
		if (cachetime > 0) {
			CacheObject co = CachePool.get(cacheKey);
			// A cache hit publishes only the stored result and returns; returnvalue stays 0, and
			// the page, size and count parameters are not set.
			if (co != null) {
				JVCResult rs = (JVCResult) co.getObjectValue();
				targetActionContent.setParam(((String) rs_key).toLowerCase(),
						rs);
				return action.getParam("success");
			}
		}

		// 添加自动检测
		db.check();

		String sql = DaoUtils.getDaoSql(action, db, "sql");

		// The lower-cased, trimmed copy is only used for the select test; the original text is
		// what gets executed.
		String tsql=sql.toLowerCase().trim();

		// Example of the literal list: "1,Open|2,Closed|X" yields rows (1, Open, 1), (2, Closed,
		// 2) and (X, X, X).
		if (!tsql.startsWith("select")) {
			JVCResult rs = new JVCResult();
			rs.AddColumn(new Field("row", "row"));
			rs.AddColumn(new Field("name", "name"));
			rs.AddColumn(new Field("id", "id"));
			String[] sarrs = sql.split("[|]");
			for (int i = 0; i < sarrs.length; i++) {
				String s = sarrs[i];
				String[] temps = s.split(",");
				if (temps.length > 1) {
					rs.AddResult(newvalue(temps[0], temps[1]));
				} else {
					rs.AddResult(newvalue(temps[0], temps[0]));
				}
			}
			targetActionContent.setParam(((String) rs_key).toLowerCase(), rs);
			return action.getParam("success");
		}

		String mastersql_where = DaoUtils.getDaoSql(action, db, "where");
		String group = DaoUtils.getDaoSql(action, db, "group");
		String order = action.getParam(rs_key + ".order");
		String prestr = action.getParam("prestr");
		if (order.equals(""))
			order = DaoUtils.getDaoSql(action, db, "order");
		if (prestr.equals(""))
			prestr = "query";

		// With prestr "none", group and order are dropped, but parameters starting with "none."
		// still add filters.
		if (prestr.equals("none")) {
			order = "";
			group = "";
		}

		prestr = prestr + ".";

		// The test is for lower-case "where" anywhere in the fragment; if it is absent, the first
		// filter opens the clause with " where ".
		boolean isNoWhere = mastersql_where.indexOf("where") < 0;

		Object[] keys = action.getParamNames();

		List<Field> param = new ArrayList<Field>();

		// m2 holds the four-segment group keys already gathered, so the other keys of a group add
		// no second condition.
		Map m2 = new HashMap();

		if (isQuery) {

			List<String> values = new ArrayList<String>();

			// Filter keys take the form prefix.field[.operator[.type[.n]]]; for example
			// "query.name.like.str" = "ab" adds "name like ?" bound to "%ab%".
			for (int i = 0; i < keys.length; i++) {
				String key = keys[i].toString();
				key = StringUtils.tripScript(key);
				boolean isExsist = false;
				values.clear();

				if (key.startsWith(prestr)) {
					String value = action.getParam(key);
					String previous;
					// Removal repeats until nothing changes, so a split form such as
					// "<scr<scriptipt" is also stripped, ignoring case.
					do {
						previous = value;
						value = StringUtils.ignoreCaseReplace(value, "<script", "");
					} while (!value.equals(previous));
					if (value.trim().equals(""))
						continue;

					targetActionContent.setParam(key, value);
					// raw keeps the value before any % wrapping so likeValue can wrap the other
					// values of a group the same way.
					String raw = value;

					String[] temps = key.split("[.]");

					String sql_key = "=";

					// The third segment picks the operator; an unknown word means "=", and "uequ"
					// and "ulike" are markers that become upper() comparisons below.
					if (temps.length >= 3) {
						if (temps[2].equals("more")) {
							sql_key = ">";
						} else if (temps[2].equals("less")) {
							sql_key = "<";
						} else if (temps[2].equals("morethan")) {
							sql_key = ">=";
						} else if (temps[2].equals("lessthan")) {
							sql_key = "<=";
						} else if (temps[2].equals("unequ")) {
							sql_key = "<>";
						} else if (temps[2].equals("uequ")) {
							sql_key = "uequ";
						} else if (temps[2].equals("unlike")) {
							sql_key = "not like ";
							value = "%" + value + "%";
						} else if (temps[2].equals("ulike")) {
							sql_key = "ulike";
							value = "%" + value + "%";
						} else if (temps[2].equals("like")) {
							sql_key = "like";
							value = "%" + value + "%";
						} else if (temps[2].equals("leftlike")) {
							sql_key = "like";
							value = value + "%";
						} else if (temps[2].equals("rightlike")) {
							sql_key = "like";
							value = "%" + value;
						} else if (temps[2].equals("in")) {
							sql_key = "in";
						} else if (temps[2].equals("notin")) {
							sql_key = "not in";
						} else if (temps[2].equals("between")) {
							sql_key = "between";
						} else {
							sql_key = "=";
						}
					}

					String type = "str";
					if (temps.length >= 4)
						type = temps[3];

					// A fifth segment marks a group: on the first key seen, every key sharing the
					// first four segments with a non-empty value adds this field to a pipe list
					// and its value to values. Example: query.name.like.str.1 = "a" and
					// query.name.like.str.2 = "b" give "(name like ? or name like ?)" bound to
					// "%a%" and "%b%".
					if (temps.length >= 5) {// Multi parameter
						String key2 = temps[0] + "." + temps[1] + "." + temps[2]
								+ "." + temps[3];
						if (m2.containsKey(key2)) {
							isExsist = true;
						} else {
							m2.put(key2, key2);

							String field_str = "";
							for (int j = 0; j < keys.length; j++) {
								if (keys[j].toString().startsWith(key2)) {
									if (!action.getParam(keys[j].toString())
											.equals("")) {
										if (!field_str.equals("")) {
											field_str = field_str + "|";
										}
										field_str = field_str + temps[1];
										values.add(action.getParam(keys[j]
												.toString()));
									}
								}
							}
							temps[1] = field_str;
						}
					}

					if (isExsist)
						continue;

					// "|" lists several columns joined by OR, and "-" stands for ".", so
					// "ActionLog-netbarid" becomes "ActionLog.netbarid".
					String[] fields = temps[1].split("[|]");

					boolean validFields = true;
					for (int i2 = 0; i2 < fields.length; i2++) {
						fields[i2] = fields[i2].replaceAll("-", ".");
						if (!isColumnName(fields[i2]))
							validFields = false;
					}

					// If any column name fails isColumnName, the whole parameter adds no condition
					// and binds no value.
					if (!validFields)
						continue;

					String cond = "";
					for (int i2 = 0; i2 < fields.length; i2++) {

						String v = value;
						// In a group, the i2-th gathered value replaces the first one and gets the
						// same % wrapping.
						if (values.size() > i2)
							v = likeValue(value, raw, values.get(i2));
						AddToParamList(param, new Field(type, fields[i2], v), sql_key);

						if (i2 > 0)
							cond = cond + " or ";

						if (sql_key.equalsIgnoreCase("between")) {
							cond = cond + fields[i2] + " " + ">=" + " ? and "
									+ fields[i2] + " <= ? ";
						} else if (sql_key.equals("ulike")) {
							cond = cond + " upper(" + fields[i2]
									+ ") like upper(?) ";
						} else if (sql_key.equals("uequ")) {
							cond = cond + " upper(" + fields[i2]
									+ ") = upper(?) ";
						} else if (sql_key.equalsIgnoreCase("in")
								|| sql_key.equalsIgnoreCase("not in")) {
							// One placeholder per comma item matches the values AddToParamList
							// binds; for example "3,abc" gives "ActionLog.netbarid in (?,?)".
							String[] tempv = v.split(",");
							String temp_sql = cond + fields[i2] + " " + sql_key
									+ " (";
							for (int j = 0; j < tempv.length; j++) {
								if (j != 0) {
									temp_sql = temp_sql + ",";
								}
								temp_sql = temp_sql + "?";
							}
							cond = temp_sql + ")";
						} else {
							cond = cond + fields[i2] + " " + sql_key + " ? ";
						}

					}

					// The first condition opens WHERE and later ones join with "and"; multi-column
					// conditions are parenthesised so their ORs stay inside.
					String prefix;
					if (!isNoWhere)
						prefix = mastersql_where + " and ";
					else {
						prefix = mastersql_where + " where ";
						isNoWhere = false;
					}

					if (fields.length == 1) {
						mastersql_where = prefix + cond;
					} else {
						mastersql_where = prefix + "(" + cond + ")";
					}

				}
			}
		}

		// Placeholders and param entries are appended in the same loop, so their order matches.
		String mastersql = sql + " " + mastersql_where + " " + group + " "
				+ order;

		// The "dbpage" parameter selects the paging implementation.
		DBPage db_page = PageFactory.getInstance(action.getParam("dbpage"));

		// paging settings and results are kept under the result key
		name = (String) rs_key;

		// 设置每页记录数量
		int RecordsPerPage = action.getInt2(name + ".recordsperpage",
				action.getInt("recordsperpage", -1));

		// A positive limit overrides both per-page settings, and all=1 overrides everything with
		// 0; the default is -1 when neither per-page setting is given.
		if (action.getInt("limit") > 0) {
			RecordsPerPage = action.getInt("limit");
		}

		if (action.getParam("all").equals("1")) {
			RecordsPerPage = 0;
		}

		if (name.length() > 0) {
			targetActionContent
					.setParam(name + ".recordsperpage", RecordsPerPage);
		}

		targetActionContent.setParam("RecordsPerPage", RecordsPerPage);

		// 获取当前页
		int CurPage = 1;

		// The page number comes from "<name>.curpage", then "curpage", then "page"; a value that
		// is missing or not a number gives 1.
		if (action.existParam(name + ".curpage")) {
			CurPage = StringUtils.toInt(
					action.getParam(name + ".curpage"), 1);
		} else if (action.existParam("curpage")) {
			CurPage = StringUtils.toInt(action.getParam("curpage"), 1);
		} else {
			CurPage = StringUtils.toInt(action.getParam("page"), 1);
		}

		if (action.getBoolean("debug")) {
			LogUtils.info("------page:" + action.getParam("jvcpagename")
					+ "------------");
			LogUtils.info(action.toJson());
			LogUtils.info("--------sql----------");
			LogUtils.info("sql=" + mastersql);
			LogUtils.info("-------param-----------");
			for (Field f : param) {
				LogUtils.info(f.getFieldName() + "=" + f.getFieldValue());
			}
		}

		// dbpage.key is written to the page object before init so it can use it for the query.
		if (action.existParam("dbpage.key"))
			db_page.key = action.getParam("dbpage.key");

		// 执行分页
		if (db_page.init(db, mastersql, param, RecordsPerPage, CurPage)) {

			targetActionContent.setParam("returnvalue", 1);
			JVCResult rs = db_page.getPageContent();
			// Nested actions run on each row before any value is published, so rows already carry
			// their sub-results.
			executeSub(rs, action.ActionList, db);

			// For a single query the first row's columns are published on the target and written
			// back into the action, both bare (lower-cased on the action) and prefixed by the
			// name, and the method returns without publishing the row set; for other types this
			// loop sets nothing.
			if (resultType.equals("single") || rs.getResult().size() == 1) {
				if (rs.getResult().size() > 0) {
					Map<String,Object> m = rs.getResult().get(0);
					for (Map.Entry e : m.entrySet()) {
						if (resultType.equals("single")) {
							// 如果查询类型是single单条记录，那么，设置变量
							targetActionContent.setParam(
									StringUtils.tripScript(e.getKey().toString()),
									StringUtils.tripScript(e.getValue()+""));

							if (name.length() > 0)
								targetActionContent.setParam(name + "."
										+ e.getKey().toString(), e.getValue());

							action.setParam(e.getKey().toString().toLowerCase(),
									e.getValue(), true);

							action.setParam(name + "."
									+ e.getKey().toString().toLowerCase(), e
									.getValue().toString(), true);

						}
					}
					if (resultType.equals("single")) {
						return action.getParam("success");
					}
				}
			}

			// The page object receives the request parameters, the result name and a URL of the
			// form <jvcoldpageName>.page?cmd=<cmd>.
			db_page.setParamMap(action.getParamMapFromrequest(),
					action.getParamNamesFromRequest());
			db_page.setResultName(name);
			db_page.setPageUrl(action.getParam("jvcoldpageName") + ".page?cmd="
					+ action.getParam("cmd"));

			if (action.getBoolean("debug")) {
				LogUtils.fatal(name.toLowerCase() + ".size="
						+ rs.getResult().size());
			}

			targetActionContent.setParam(name.toLowerCase(), rs);

			if (name.length() > 0)
				targetActionContent.setParam(name + ".page", db_page);
			if (name.length() > 0)
				targetActionContent.setParam(name + ".size",
						db_page.getRecordsCount());

			// count is the total record count from the page object, while "<name>.size" written to
			// the action below is the number of rows on this page.
			targetActionContent.setParam("count", db_page.getRecordsCount());

			targetActionContent.setParam("code", 0);
			targetActionContent.setParam("msg", "");

			// Only the row set is cached; the key includes the action JSON, so other filters or
			// pages get their own entries.
			if (cachetime > 0) {
				CacheObject co = new CacheObject(rs);
				co.setTimeOut(cachetime * 1000);
				CachePool.put(cacheKey, co);
			}

			if (name.length() > 0)
				action.setParam(name + ".size", rs.getResult().size() + "",
						true);

			return action.getParam("success");
		} else {

			// On failure the message holds the SQL and the error text, returnvalue stays 0, and
			// control goes to UpdateAction.faultForward.
			String mess = db_page.getErrorMessage();
			LogUtils.error("[QueryAction]" + mess);
			targetActionContent.setParam("message", mastersql + "::"
					+ StringUtils.tripScript(mess));

			return UpdateAction.faultForward(action, db);
		}

	}

	/**
	 * Applies to v the same % wrapping that turned raw into pattern. Example: raw "a", pattern
	 * "%a%", v "b" gives "%b%"; any form not matched earlier is taken as a trailing %.
	 */
	private static String likeValue(String pattern, String raw, String v) {
		if (pattern.equals(raw))
			return v;
		if (pattern.equals("%" + raw + "%"))
			return "%" + v + "%";
		return pattern.equals("%" + raw) ? "%" + v : v + "%";
	}

	/**
	 * Accepts dotted identifiers such as "t.col"; it rejects empty text, a leading or trailing
	 * dot, "..", and any character that is not a Java identifier part or is identifier-ignorable,
	 * so spaces, quotes and parentheses fail.
	 */
	static boolean isColumnName(String s) {
		if (s == null || s.length() == 0 || s.startsWith(".")
				|| s.endsWith(".") || s.indexOf("..") >= 0)
			return false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '.')
				continue;
			if (!Character.isJavaIdentifierPart(c)
					|| Character.isIdentifierIgnorable(c))
				return false;
		}
		return true;
	}

	/**
	 * Expands one filter into the bound values its placeholders need: two for between (from
	 * getBetweenValues), one per comma item for in and not in, and one otherwise.
	 */
	private void AddToParamList(List<Field> param, Field field,
			String operator) {
		if (operator.equalsIgnoreCase("between")
				|| operator.equalsIgnoreCase("in")
				|| operator.equalsIgnoreCase("not in")) {
			if (operator.equalsIgnoreCase("between")) {
				String[] temps = field.getBetweenValues();

				param.add(new Field(field.getFieldType(), field.getFieldName(),
						temps[0]));

				param.add(new Field(field.getFieldType(), field.getFieldName(),
						temps[1]));
			}
			if (operator.equalsIgnoreCase("in")
					|| operator.equalsIgnoreCase("not in")) {
				String[] temps = field.getFieldValue().split(",");

				for (int i = 0; i < temps.length; i++)
					param.add(new Field(field.getFieldType(), field
							.getFieldName(), temps[i]));
			}
		} else {
			param.add(field);
		}
	}

	/**
	 * For each row, copies the row into a fresh ActionContent, runs each nested action with its
	 * inputs on it, and stores that action's output (looked up by its "name") in the row as a
	 * JList; one ActionContent is reused for all nested actions of a row, so inputs set by one
	 * remain for the next.
	 */
	@SuppressWarnings("unused")
	private void executeSub(JVCResult rs, List ActionList, MyDB db) {
		if (ActionList == null || ActionList.size()==0)
			return;
		for (Map<String, Object> r : rs.getResult()) {
			ActionContent ac = new ActionContent();

			for (Map.Entry e : r.entrySet()) {
				ac.setParam(e.getKey().toString(), e.getValue());
			}

			for (int i = 0; i < ActionList.size(); i++) {
				Action a = (Action) ActionList.get(i);
				BaseAction ba = ActionFactory.getInstance(a.getName());
				for (int y = 0; y < a.getInputList().size(); y++) {
					Input ipa = a.getInputList().get(y);
					ac.setParam(ipa.getName(), ipa.getValue(), ipa.isSet());
				}

				ActionContent ac2 = new ActionContent();
				ac.ActionList = a.getActionList();
				ba.execute(ac, ac2, db);

				r.put(ac.getParam("name"), new JList(ac2.getParamObj(ac
						.getParam("name"))));
			}
		}

	}

	/**
	 * Sample run: an in filter on ActionLog.netbarid with two rows per page, printing the target
	 * content as JSON.
	 */
	public static void main(String[] args2) {

		ActionContent ac = new ActionContent();
		ac.setParam("name", "res");
		ac.setParam("debug", "true");
		ac.setParam("sql", "select * from ActionLog");
		ac.setParam("query.ActionLog-netbarid.in", "3,abc");
		ac.setParam("res.recordsperpage", "2");
		ac.setParam("res.CurPage", "2");

		ActionContent ac2 = new ActionContent();

		QueryAction qa = new QueryAction();
		qa.execute(ac, ac2, new MyDB());

		System.out.println(ac2.toJson());

	}

	public void setQuery(boolean isQuery) {
		this.isQuery = isQuery;
	}
}
