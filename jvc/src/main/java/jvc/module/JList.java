/*
 * Holds a list of JObject records and one cursor index that next, get and set share, plus the
 * field names used for access by column number and for export. setValue either copies the column
 * names of a JVCResult and wraps each of its row maps, or copies the record and field references
 * of another JList, so both lists then hold the same JObject instances. Callers walk the records
 * with next() and read the current one. The export methods (toArray, toAString, toTxt, toJson,
 * toSelectOptions) ignore the cursor and walk every record.
 */
package jvc.module;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jvc.util.StringUtils;
import jvc.web.module.Field;
import jvc.web.module.JVCResult;
import jvc.web.module.Json;

import org.json.JSONString;

/**
 * 多条记录(JObject)加一个游标：next()移到下一条，到末尾时返回false并回到开头，所以可以再次循环；
 * getString等读写当前记录。由JVCResult建成时共用它的行，写入会改到JVCResult里。
 * 字段序号与JVCResult的列一致：第0列是行号row，第1列起是查询的各列。
 */
public class JList implements Cloneable, JSONString {

	private List<JObject> list = new ArrayList<JObject>();
	/**
	 * Column names in result order. This is empty when the list was built from JObjects, and then
	 * fieldList uses the first record's keys instead.
	 */
	private List<String> fields = new ArrayList<String>();
	/**
	 * -1 means before the first record, so getJObject returns null until next() has succeeded.
	 */
	private int index = -1;

	public JList() {
	}

	public JList(JVCResult rs) {
		setValue(rs);
	}

	public JList(Object o) {
		setValue(o);
	}

	/**
	 * 取JVCResult(共用它的行)或另一个JList的记录
	 */
	public void setValue(Object o) {
		// New lists are created rather than cleared, so a list this JList shared earlier with a
		// clone source is not emptied.
		list = new ArrayList<JObject>();
		fields = new ArrayList<String>();
		index = -1;
		if (o instanceof JVCResult) {
			JVCResult rs = (JVCResult) o;
			for (Object f : rs.getColumn())
				fields.add(f instanceof Field ? ((Field) f).getFieldName() : String.valueOf(f));
			for (Map<String, Object> m : rs.getResult())
				list.add(new JObject(m));
		} else if (o instanceof JList) {
			// Only references are copied, so clone() gives an independent cursor over the same
			// JObject instances, and set() through either list changes the record both of them
			// see.
			list.addAll(((JList) o).list);
			fields.addAll(((JList) o).fields);
		}
	}

	public JList clone() {
		JList l = new JList();
		l.setValue(this);
		return l;
	}

	public void addJObject(JObject o) {
		list.add(o);
	}

	public void addJList(JList l) {
		list.addAll(l.list);
	}

	public int size() {
		return list.size();
	}

	public boolean next() {
		// Example with size 2: index -1 becomes 0 and returns true, 0 becomes 1 and returns true,
		// then 1+1 is not below 2, so index resets to -1 and false is returned, ready for a new
		// loop.
		if (index + 1 < list.size()) {
			index++;
			return true;
		}
		index = -1;
		return false;
	}

	public boolean hasNext() {
		return index + 1 < list.size();
	}

	public void reset() {
		index = -1;
	}

	/**
	 * 当前记录，游标不在记录上时为null
	 */
	public JObject getJObject() {
		return index >= 0 && index < list.size() ? list.get(index) : null;
	}

	public Object get(String name) {
		JObject o = getJObject();
		return o == null ? null : o.get(name);
	}

	public String getString(String name) {
		return StringUtils.nulltoBlank(get(name));
	}

	public int getInt(String name) {
		return StringUtils.toInt(get(name));
	}

	public double getDouble(String name) {
		return StringUtils.toDouble(get(name));
	}

	public java.sql.Date getDate(String name) {
		return StringUtils.toDate(get(name));
	}

	public void set(String name, Object value) {
		JObject o = getJObject();
		if (o != null)
			o.put(name, value);
	}

	private List<String> fieldList() {
		// Without column names, the keys of the first record in its map order are used as the
		// field list. Keys that appear only in later records are not included.
		if (fields.isEmpty() && !list.isEmpty())
			return new ArrayList<String>(list.get(0).getkeySet());
		return fields;
	}

	public int getFieldSize() {
		return fieldList().size();
	}

	public String getFieldName(int i) {
		List<String> f = fieldList();
		// An index outside the field list yields an empty name rather than an exception.
		return i >= 0 && i < f.size() ? f.get(i) : "";
	}

	public String getField(int i) {
		return getString(getFieldName(i));
	}

	public String getField(String name) {
		return getString(name);
	}

	public String[] toArray(String name) {
		String[] arr = new String[list.size()];
		for (int i = 0; i < arr.length; i++)
			arr[i] = list.get(i).getString(name);
		return arr;
	}

	public Integer[] toArrayInt(String name) {
		Integer[] arr = new Integer[list.size()];
		for (int i = 0; i < arr.length; i++)
			arr[i] = list.get(i).getInt(name);
		return arr;
	}

	/**
	 * 各记录的值用逗号连起来；name为"?"时每条记录得一个"?"(用作SQL的in参数)
	 */
	public String toAString(String name) {
		return toAString(name, "");
	}

	/**
	 * 如 toAString("id", "'") 得 'a','b'
	 */
	public String toAString(String name, String quote) {
		StringBuilder sb = new StringBuilder();
		for (JObject o : list) {
			if (sb.length() > 0)
				sb.append(',');
			String v = name.equals("?") ? "?" : o.getString(name);
			if (quote.length() > 0)
				v = quote + v.replace(quote, quote + quote) + quote;
			sb.append(v);
		}
		return sb.toString();
	}

	public String toSelectOptions(String valueField, String nameField, String value) {
		return toSelectOptions(valueField, nameField, value, null);
	}

	/**
	 * 每条记录一个option；rv不为null时由客户端模板按 d.<rv> 判断是否选中
	 */
	public String toSelectOptions(String valueField, String nameField, String value, String rv) {
		String options = "";
		for (JObject o : list) {
			String t1 = o.getString(valueField);
			// The match against value is exact and case-sensitive. When rv is given, this
			// server-side choice is replaced by the template expression.
			String selected = t1.equals(value) ? "selected" : "";
			if (rv != null)
				selected = "{{# if( (d." + rv.toLowerCase() + "=='" + t1 + "')){ }}selected {{#} }}";
			options += "<option  value='" + t1 + "' " + selected + ">" + o.getString(nameField) + "</option>";
		}
		return options;
	}

	/**
	 * 制表符分隔的文本，第一行是字段名
	 */
	public String toTxt() {
		List<String> f = fieldList();
		// The header row and the data rows use the same field list, so columns stay aligned, and a
		// record that lacks a field gets an empty cell.
		StringBuilder sb = new StringBuilder(String.join("\t", f));
		for (JObject o : list) {
			sb.append("\r\n");
			for (int i = 0; i < f.size(); i++)
				sb.append(i > 0 ? "\t" : "").append(o.getString(f.get(i)));
		}
		return sb.toString();
	}

	public String toJson() {
		return toJson(true);
	}

	/**
	 * JSON数组；keepCase为false时键名都转成小写(与JVCResult.toJson相同)
	 */
	public String toJson(boolean keepCase) {
		StringBuilder sb = new StringBuilder("[");
		for (JObject o : list) {
			// sb starts as "[", so a length above 1 means an element has already been written and
			// a comma is needed first.
			if (sb.length() > 1)
				sb.append(',');
			sb.append(o.toJson(keepCase));
		}
		return sb.append(']').toString();
	}

	public String toJSONString() {
		return toJson();
	}

	/**
	 * 把消息和全部记录(数组data)加到res中
	 */
	public void handleToJson(Json res, String message) {
		res.add("message", message);
		// The JList itself is added, not its text; as a JSONString, its toJSONString returns
		// toJson(true), which keeps key case.
		res.add("data", this);
	}
}
