/*
 * Exercises JList over a two-row JVCResult with three columns. It covers cursor iteration,
 * write-through of row changes, cloning, and conversion to delimited text, JSON and HTML option
 * lists.
 */
package jvc.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jvc.web.module.Field;
import jvc.web.module.JVCResult;
import jvc.web.module.Json;

import org.junit.Test;

public class JListTest {

	/**
	 * Rows are stored under lower-case keys while the columns are declared in mixed case, so the
	 * assertions depend on JList matching names regardless of case.
	 */
	private static JVCResult result() {
		JVCResult rs = new JVCResult();
		rs.AddColumn(new Field("row", "row"));
		rs.AddColumn(new Field("moduleId", "moduleId"));
		rs.AddColumn(new Field("parentId", "parentId"));
		for (int i = 1; i <= 2; i++) {
			Map<String, Object> m = new ConcurrentHashMap<String, Object>();
			m.put("row", "" + i);
			m.put("moduleid", "m" + i);
			m.put("parentid", "0");
			rs.AddResult(m);
		}
		return rs;
	}

	@Test
	public void cursorStartsOverAfterTheEnd() {
		JList l = new JList(result());
		assertEquals("moduleId", l.getFieldName(1));
		assertEquals(3, l.getFieldSize());
		String seen = "";
		while (l.next())
			seen += l.getField(1);
		// After next returns false the cursor starts over, so this second loop sees both rows
		// again.
		while (l.next())
			seen += l.getField(1);
		assertEquals("m1m2m1m2", seen);
		// With the cursor rewound there is no current row, and getString gives "" rather than
		// null.
		assertEquals("", l.getString("moduleId"));
		l.next();
		assertTrue(l.hasNext());
		l.reset();
		l.next();
		assertEquals("m1", l.getString("MODULEID"));
	}

	@Test
	public void writesGoThroughToTheResult() {
		JVCResult rs = result();
		JList l = new JList();
		l.setValue(rs);
		while (l.next())
			l.getJObject().put("status", "ok" + l.getString("row"));
		assertEquals("ok2", rs.getValue("moduleId", "m2", "status"));
		// Adding to the clone leaves the original at two rows.
		JList copy = l.clone();
		copy.addJObject(new JObject());
		assertEquals(2, l.size());
		assertEquals(3, copy.size());
	}

	@Test
	public void listsToTextAndJson() {
		JList l = new JList(result());
		assertEquals("?,?", l.toAString("?"));
		assertEquals("'m1','m2'", l.toAString("moduleId", "'"));
		assertEquals(2, l.toArrayInt("row")[1].intValue());
		while (l.next()) {
			l.set("pId", l.getField(2));
			l.set("isParent", l.getString("row").equals("1"));
		}
		String json = l.toJson(true);
		assertTrue(json, json.startsWith("[{") && json.contains("\"pId\":\"0\"") && json.contains("\"isParent\":true"));
		assertTrue(l.toJson(false).contains("\"pid\":\"0\""));
		assertEquals("<option  value='m1' selected>0</option><option  value='m2' >0</option>",
				l.toSelectOptions("moduleId", "parentId", "m1"));
		Json res = new Json();
		l.handleToJson(res, "ok");
		assertTrue(res.toString().startsWith("{\"message\":\"ok\",\"data\":[{"));
	}
}
