/*
 * Holds a table of rows, each a map from column name to value, alongside a list of column Field
 * objects. Rows are added directly, built as row/name/id triples, or parsed from a
 * "id,name|id,name" string. They can then be searched or removed by a column value, copied, or
 * turned into a JList or Json. Adding a row does not check it against the column list.
 */
package jvc.web.module;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jvc.module.JList;
import jvc.module.JObject;
import jvc.util.StringUtils;

public class JVCResult {

	protected List<Map<String, Object>> listResult = null;

	// 返回字段列表
	protected List<Field> listColumn = null;

	public JVCResult() {
		listResult = new ArrayList<Map<String, Object>>();
		listColumn = new ArrayList<Field>();
	}

	public JVCResult(String s) {
		listResult = new ArrayList<Map<String, Object>>();
		listColumn = new ArrayList<Field>();
		this.AddColumn(new Field("row", "row"));
		this.AddColumn(new Field("name", "name"));
		this.AddColumn(new Field("id", "id"));
		// Example: "1,Yes|0" yields rows {row=1, name=Yes, id=1} and {row=0, name=0, id=0};
		// anything after a second comma in an entry is ignored.
		String[] idx = s.split("[|]");
		for (int i = 0; i < idx.length; i++) {
			String[] its = idx[i].split(",");
			if (its.length > 1) {
				AddResult(this.newvalue(its[0], its[1]));
			} else {
				AddResult(this.newvalue(its[0], its[0]));

			}
		}
	}

	public JVCResult(List listColumn) {
		listResult = new ArrayList<Map<String, Object>>();
		// The given list is kept as the column list, not copied.
		this.listColumn = listColumn;
	}

	public JVCResult(boolean defaultCoumn) {
		listResult = new ArrayList<Map<String, Object>>();
		listColumn = new ArrayList<Field>();
		if (defaultCoumn) {
			this.AddColumn(new Field("row", "row"));
			this.AddColumn(new Field("name", "name"));
			this.AddColumn(new Field("id", "id"));
		}
	}

	/***************************************************************************
	 * 生成一条结果
	 * 
	 * @param id
	 * @param name
	 */
	private Map newvalue(String id, String name) {
		// ConcurrentHashMap rejects null keys and values, so a null id or name throws
		// NullPointerException here.
		Map map = new ConcurrentHashMap();
		map.put("row", id);
		map.put("name", name);
		map.put("id", id);

		return map;

	}

	public void AddResult(String id, String name) {

		listResult.add(this.newvalue(id, name));

	}

	/***************************************************************************
	 * 添加一条结果
	 * 
	 * @param map
	 */
	public void AddResult(Map map) {

		listResult.add(map);

	}

	/***************************************************************************
	 * 添加一个字段名
	 * 
	 * @param sName
	 */
	public void AddColumn(String sName) {

		AddColumn(new Field(sName, sName));

	}

	public void AddColumn(Field f) {

		listColumn.add(f);

	}

	/***************************************************************************
	 * 得到Result列表
	 * 
	 * @return List
	 */
	public List<Map<String, Object>> getResult() {
		return listResult;
	}

	/***************************************************************************
	 * 得到字段名列表
	 */
	public List<Field> getColumn() {
		return this.listColumn;
	}

	public void setColumn(List listColumn) {
		this.listColumn = listColumn;
	}

	public String getValue(String id, String value, String idx) {
		String v = null;
		// Lookup keys are lowercased, so rows must use lowercase keys. The loop does not stop at a
		// match, so the last matching row wins. It returns null when no row matches, and the text
		// "null" when the matching row lacks idx.
		id = id.toLowerCase();
		for (Map m : this.getResult()) {

			if (m.get(id).equals(value)) {
				v = String.valueOf(m.get(idx));

			}

		}
		return v;
	}

	public boolean exsitsColumn(String name) {
		for (Object f : this.listColumn) {
			// Entries that are not Field objects are skipped, since setColumn accepts a raw List.
			if (f instanceof Field && ((Field) f).getFieldName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	public boolean exsits(String id, String value) {
		id = id.toLowerCase();
		for (Map m : this.listResult) {
			if (m.get(id).equals(value)) {
				return true;

			}

		}
		return false;
	}

	public void remove(String id, String value) {

		id = id.toLowerCase();
		// Removing through the iterator avoids ConcurrentModificationException during the scan;
		// every matching row is removed, not just the first.
		for (Iterator it = this.listResult.iterator(); it.hasNext();) {

			if (((Map) it.next()).get(id).equals(value)) {
				it.remove();
			}

		}

	}

	public JVCResult copy() {
		JVCResult r = new JVCResult();
		// The copy shares this column list. Rows are copied into new HashMaps, so adding or
		// removing keys in the copy leaves the original untouched, but the value objects are
		// shared.
		r.setColumn(this.listColumn);

		for (Map<String, Object> rowin : this.listResult) {
			Map rowout = new HashMap();
			Iterator it_data = rowin.entrySet().iterator();
			while (it_data.hasNext()) {
				Map.Entry entry = (Map.Entry) it_data
						.next();
				rowout.put(entry.getKey(), entry.getValue());

			}
			r.listResult.add(rowout);

		}

		return r;
	}

	public JList toJList() {

		JList jl = new JList();

		for (Map m : this.getResult()) {
			JObject jo = new JObject();
			jo.load(m);
			jl.addJObject(jo);
		}
		return jl;

	}

	public Json toJson() {
		Json json = new Json();
		for (Map<String, Object> rowin : this.getResult()) {
			Json j = new Json();
			Iterator it_data = rowin.entrySet().iterator();
			while (it_data.hasNext()) {
				Map.Entry entry = (Map.Entry) it_data
						.next();
				// Keys are lowercased and values passed through nulltoBlank, and each row's Json
				// is added to the result under the key "data".
				j.add(entry.getKey().toString().toLowerCase(),StringUtils.nulltoBlank( entry.getValue()));

			}
			json.add("data", j);

		}
		return json;

	}

}
