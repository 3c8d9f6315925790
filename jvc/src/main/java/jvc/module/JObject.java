/*
 * Wraps one record map with key lookup that ignores case: findKey tries the exact key first, then
 * the first key that is equal ignoring case. get, put and the typed getters all go through it. put
 * keeps at most one spelling per key, and the map may be a shared JVCResult row, so writes show up
 * there. toJson and toTable walk the map in its own iteration order.
 */
package jvc.module;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import jvc.util.StringUtils;

import org.json.JSONObject;
import org.json.JSONString;

/**
 * 一条记录。键不分大小写(getString("storeId")能取到storeid)，输出时保持最后一次put时的写法；
 * 缺少的键getString得到空串。值为null时删除这个键。
 */
public class JObject implements JSONString {

	private Map<String, Object> map;

	public JObject() {
		map = new LinkedHashMap<String, Object>();
	}

	/**
	 * 直接使用给定的Map(如JVCResult的一行)，put会写回这个Map
	 */
	JObject(Map<String, Object> map) {
		this.map = map;
	}

	private String findKey(String key) {
		if (key == null)
			return null;
		if (map.containsKey(key))
			return key;
		// This is a linear scan of the keys. If two keys differ only by case, the first one in
		// iteration order wins.
		for (String k : map.keySet())
			if (k.equalsIgnoreCase(key))
				return k;
		return null;
	}

	public void put(String key, Object value) {
		String k = findKey(key);
		if (value == null) {
			if (k != null)
				map.remove(k);
			return;
		}
		// Example: the map holds storeid and put("storeId", 5) runs, so storeid is removed and
		// storeId is added. The output spelling changes, and in a LinkedHashMap the entry moves to
		// the end.
		if (k != null && !k.equals(key))
			map.remove(k);
		map.put(key, value);
	}

	public Object get(String key) {
		String k = findKey(key);
		return k == null ? null : map.get(k);
	}

	public String getString(String key) {
		return StringUtils.nulltoBlank(get(key));
	}

	public int getInt(String key) {
		return StringUtils.toInt(get(key));
	}

	public long getLong(String key) {
		return StringUtils.toLong(get(key));
	}

	public double getDouble(String key) {
		return StringUtils.toDouble(get(key));
	}

	public Set<String> getkeySet() {
		// Returns a copy, so callers cannot change the record's keys through it.
		return new LinkedHashSet<String>(map.keySet());
	}

	public void load(Map m) {
		for (Iterator it = m.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			// Goes through put, so a null value in m deletes the matching key instead of storing
			// null, and keys are matched ignoring case.
			put(String.valueOf(e.getKey()), e.getValue());
		}
	}

	/**
	 * 把o的各键值放进本对象，同名的覆盖
	 */
	public void merge(JObject o) {
		if (o != null)
			load(o.map);
	}

	public Map toMap() {
		return new LinkedHashMap<String, Object>(map);
	}

	public String toJson() {
		return toJson(true);
	}

	/**
	 * keepCase为false时键名都转成小写(JList.toJson(false)用)
	 */
	String toJson(boolean keepCase) {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, Object> e : map.entrySet()) {
			if (sb.length() > 1)
				sb.append(',');
			String key = keepCase ? e.getKey() : e.getKey().toLowerCase();
			// JSONObject.quote escapes the key, and valueToString renders numbers, booleans, maps
			// and JSONString values in JSON form.
			sb.append(JSONObject.quote(key)).append(':').append(JSONObject.valueToString(e.getValue()));
		}
		return sb.append('}').toString();
	}

	public String toJSONString() {
		return toJson();
	}

	/**
	 * 生成插入语句，如 insert into t(a,b) values('1','it''s')；结果集的行号列row不算在内
	 */
	public String toTable(String table) {
		StringBuilder names = new StringBuilder(), values = new StringBuilder();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			// The row-number column is skipped in any letter case, such as ROW or Row.
			if (e.getKey().equalsIgnoreCase("row"))
				continue;
			if (names.length() > 0) {
				names.append(',');
				values.append(',');
			}
			names.append(e.getKey());
			// Every value, numbers included, is written as a single-quoted literal, with single
			// quotes inside it doubled.
			values.append('\'').append(String.valueOf(e.getValue()).replace("'", "''")).append('\'');
		}
		return "insert into " + table + "(" + names + ") values(" + values + ")";
	}
}
