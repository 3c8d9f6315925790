/*
 * Pins down how JObject handles key case, numbers, nulls and SQL quoting, and how Json turns a
 * repeated key into an array.
 */
package jvc.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import jvc.web.module.Json;

import org.json.JSONObject;
import org.junit.Test;

public class ModuleTest {

	@Test
	public void jobjectKeysIgnoreCaseAndKeepLastCase() {
		JObject o = new JObject();
		o.put("storeid", "7");
		o.put("name", "it's");
		// Lookups ignore key case, so storeId and STOREID both find the value stored as storeid.
		assertEquals("7", o.getString("storeId"));
		assertEquals(7, o.getInt("STOREID"));
		// The key now takes the case of this latest put, and 8.0 reads back as the int 8.
		o.put("storeId", 8.0);
		assertEquals(8, o.getInt("storeid"));
		assertEquals("", o.getString("missing"));
		o.put("name", null);
		assertNull(o.get("name"));
		o.put("isParent", true);
		// The null name is omitted, and 8.0 is written as 8.
		assertEquals("{\"storeId\":8,\"isParent\":true}", o.toJson());
		o.put("row", "1");
		o.put("name", "it's");
		// row is left out of the insert and the re-added name goes last. Each value is a quoted
		// string, with its single quote doubled.
		assertEquals("insert into t(storeId,isParent,name) values('8.0','true','it''s')", o.toTable("t"));
	}

	@Test
	public void jsonRepeatedKeyBuildsArray() {
		JObject row = new JObject();
		row.put("id", "1");
		Json json = new Json();
		json.add("code", 0);
		json.add("data", row);
		assertEquals("{\"code\":0,\"data\":{\"id\":\"1\"}}", json.toString());
		Json inner = new Json();
		inner.add("id", "2");
		json.add("data", inner);
		json.add("data", "x\"y");
		JSONObject parsed = new JSONObject(json.toString());
		assertEquals(3, parsed.getJSONArray("data").length());
		assertEquals("2", parsed.getJSONArray("data").getJSONObject(1).getString("id"));
		assertEquals("x\"y", parsed.getJSONArray("data").getString(2));
	}
}
