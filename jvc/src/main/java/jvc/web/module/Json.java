/*
 * Builds JSON object text by hand from an insertion-ordered map. On a key's second add its value
 * becomes a private list type, which is rendered as an array. Every other value goes through
 * org.json's valueToString.
 */
package jvc.web.module;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONString;

/**
 * 按加入顺序生成JSON对象。同一个键加入多次时，这个键的值成为数组，如 add("data", a); add("data", b)
 * 得 {"data":[a,b]}。值可以是字符串、数字、Json、JObject或JList。
 */
public class Json implements JSONString {

	/**
	 * A private subclass marks arrays built by repeated adds, so a List passed in as a single
	 * value is wrapped rather than appended to.
	 */
	private static class Values extends ArrayList<Object> {
		private static final long serialVersionUID = 1L;
	}

	private Map<String, Object> map = new LinkedHashMap<String, Object>();

	public void add(String key, Object value) {
		if (!map.containsKey(key)) {
			map.put(key, value);
			return;
		}
		Object old = map.get(key);
		if (!(old instanceof Values)) {
			Values v = new Values();
			v.add(old);
			map.put(key, v);
			old = v;
		}
		((Values) old).add(value);
	}

	private static String toJson(Object value) {
		if (value instanceof Values) {
			StringBuilder sb = new StringBuilder("[");
			for (Object o : (List) value)
				sb.append(sb.length() > 1 ? "," : "").append(toJson(o));
			return sb.append(']').toString();
		}
		return JSONObject.valueToString(value);
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, Object> e : map.entrySet())
			sb.append(sb.length() > 1 ? "," : "").append(JSONObject.quote(e.getKey())).append(':')
					.append(toJson(e.getValue()));
		return sb.append('}').toString();
	}

	public String toJSONString() {
		return toString();
	}
}
