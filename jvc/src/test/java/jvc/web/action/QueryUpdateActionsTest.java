/*
 * Exercises the query and update actions through their pages with HTTP GETs and multipart POSTs,
 * reading each answer as JSON. A @Before step rebuilds act_item with the same two rows before
 * every test, so a test may change rows without affecting the next; row 2's parent is row 1, which
 * the kids and parents results rely on. Filters are passed as query.field.operator.type
 * parameters, updates as module.field values with key.field or mkey.field conditions.
 */
package jvc.web.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.sql.Connection;
import java.sql.Statement;

import jvc.web.JettyTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/**
 * The query and update actions through pages/actions/query.page and update.page, over the rows
 * (1, apple, 1234.5, flag 1, parent 0) and (2, '', no price, flag 0, parent 1) of act_item.
 */
public class QueryUpdateActionsTest extends JettyTestBase {

	/**
	 * Runs before each test; create if absent, delete, then insert gives the same two rows every
	 * time.
	 */
	@Before
	public void rows() throws Exception {
		Connection c = db();
		Statement st = c.createStatement();
		st.execute("create table if not exists act_item (id int primary key, name varchar(50), price decimal(10,2), "
				+ "flag int, pid int)");
		st.execute("delete from act_item");
		st.execute("insert into act_item values (1,'apple',1234.5,1,0),(2,'',null,0,1)");
		c.close();
	}

	@Test
	public void queryListsRowsWithChildrenThousandsAndStatus() throws Exception {
		// cmd=list returns the rows in res and the total in count.
		JSONObject json = json("/actions/query.page?cmd=list");
		JSONArray res = json.getJSONArray("res");
		assertEquals(2, res.length());
		assertEquals(2, json.getInt("count"));
		JSONObject apple = res.getJSONObject(0), empty = res.getJSONObject(1);
		// 1234.5 becomes 1,234.50; row 2's null price gets no price_thousands key at all.
		assertEquals("1,234.50", apple.getString("price_thousands"));
		// flag 1 maps to on and 0 to off; kids holds rows whose pid is this id, so apple lists row
		// 2 and row 2 has none.
		assertEquals("on", apple.getString("status"));
		assertEquals("2", apple.getJSONArray("kids").getJSONObject(0).getString("id"));
		assertEquals("", empty.getString("name"));
		assertFalse(empty.has("price_thousands"));
		assertEquals("off", empty.getString("status"));
		assertEquals(0, empty.getJSONArray("kids").length());
	}

	@Test
	public void filterOperatorsNarrowTheRowsAndSelectIgnoresThem() throws Exception {
		// unequ.int excludes flag 1 and leaves row 2; like PL finds apple alone; between 1000|2000
		// takes in 1234.5.
		assertEquals("2", json("/actions/query.page?cmd=list&query.flag.unequ.int=1").getJSONArray("res")
				.getJSONObject(0).getString("id"));
		assertEquals(1, json("/actions/query.page?cmd=list&query.name.like=PL").getJSONArray("res").length());
		assertEquals(2, json("/actions/query.page?cmd=list&query.id.in=1,2").getJSONArray("res").length());
		assertEquals(1, json("/actions/query.page?cmd=list&query.price.between.double=1000|2000").getJSONArray("res")
				.length());
		// cmd=select returns both rows despite the id filter, so it ignores query parameters.
		assertEquals(2, json("/actions/query.page?cmd=select&query.id.equ.int=1").getJSONArray("res").length());
		// each of a field's numbered keys binds its own value; one between value is both bounds
		assertEquals(2, json("/actions/query.page?cmd=list&query.id.equ.int.1=1&query.id.equ.int.2=2").getJSONArray("res")
				.length());
		assertEquals(1, json("/actions/query.page?cmd=list&query.price.between.double=1234.5").getJSONArray("res").length());
	}

	@Test
	public void pagingStaysWithinThePages() throws Exception {
		// With one row a page there are two pages; page 2 and the out-of-range page 9 both give
		// row 2, and count stays the full 2.
		for (String page : new String[] { "2", "9" }) {
			JSONObject json = json("/actions/query.page?cmd=list&recordsperpage=1&page=" + page);
			assertEquals(1, json.getJSONArray("res").length());
			assertEquals("2", json.getJSONArray("res").getJSONObject(0).getString("id"));
			assertEquals(2, json.getInt("count"));
		}
		// res.curpage=0 gives the first page, row 1.
		JSONArray first = json("/actions/query.page?cmd=list&recordsperpage=1&res.curpage=0").getJSONArray("res");
		assertEquals("1", first.getJSONObject(0).getString("id"));
	}

	@Test
	public void otherQueryActions() throws Exception {
		// cmd=ex answers two lists: a with the query_a filter applied, and b holding apple.
		JSONObject ex = json("/actions/query.page?cmd=ex&query_a.id.equ.int=2");
		assertEquals(1, ex.getJSONArray("a").length());
		assertEquals("apple", ex.getJSONArray("b").getJSONObject(0).getString("name"));
		// parents walks pid from row 2 to row 1, which has pid 0; the chain lists the start row,
		// then its parent.
		JSONArray chain = json("/actions/query.page?cmd=parents&id=2").getJSONArray("chain");
		assertEquals(2, chain.length());
		assertEquals("apple", chain.getJSONObject(1).getString("name"));
		// Without a filter, defaults gives id 1 first; a filter given in the request takes the
		// place of the defaults.
		assertEquals("1", json("/actions/query.page?cmd=defaults").getJSONArray("res").getJSONObject(0).getString("id"));
		assertEquals("2", json("/actions/query.page?cmd=defaults&query.id.equ.int=2").getJSONArray("res")
				.getJSONObject(0).getString("id"));
		assertEquals("apple", json("/actions/query.page?cmd=cached").getJSONArray("actcached").getJSONObject(0)
				.getString("name"));
		// The cached list keeps its first answer after the name changes in the table.
		execute("update act_item set name='changed' where id=1");
		assertEquals("apple", json("/actions/query.page?cmd=cached").getJSONArray("actcached").getJSONObject(0)
				.getString("name"));
		// other filters are another query
		assertEquals("2", json("/actions/query.page?cmd=cached&query.id.equ.int=2").getJSONArray("actcached")
				.getJSONObject(0).getString("id"));
	}

	@Test
	public void updateChangesMatchingRowsOnly() throws Exception {
		// returnvalue counts changed rows: 1 for id 2, and 0 for the absent id 9, where no row is
		// inserted.
		JSONObject json = json("/actions/update.page?cmd=update&module.name=pear&module.price.double=2&key.id.equ.int=2");
		assertEquals(1, json.getInt("returnvalue"));
		assertEquals("pear", value("select name from act_item where id=2"));
		assertEquals(0, json("/actions/update.page?cmd=update&module.name=x&key.id.equ.int=9").getInt("returnvalue"));
		assertEquals("0", value("select count(*) from act_item where id=9"));
		// key and mkey conditions apply together: flag 0 and id 2 or 9 match row 2 only, so 1 row
		// changes.
		assertEquals(1, json("/actions/update.page?cmd=update&module.name=fig&key.flag.equ.int=0&mkey.id.int=2&mkey.id.int=9")
				.getInt("returnvalue"));
		assertEquals("fig", value("select name from act_item where id=2"));
	}

	@Test(timeout = 30000)
	public void aParentChainThatLoopsBackEndsAtTheFirstRowSeenTwice() throws Exception {
		// Pointing row 1's parent at row 2 makes a loop; the chain still has two rows, and the
		// timeout fails the test if the walk never ends.
		execute("update act_item set pid=2 where id=1");
		assertEquals(2, json("/actions/query.page?cmd=parents&id=2").getJSONArray("chain").length());
	}

	@Test
	public void batchUpdateInsertsWhereNoRowMatches() throws Exception {
		// Key and module values pair up by position: id 1 is updated to red, and id 3, having no
		// row, is inserted as plum.
		json("/actions/update.page?cmd=batch&key.id.int=1&key.id.int=3&module.name=red&module.name=plum");
		assertEquals("red", value("select name from act_item where id=1"));
		assertEquals("plum", value("select name from act_item where id=3"));
		// flag=x cannot go into the int column, so code is -1, and row 2 keeping flag 0 shows the
		// second pair, value 3, was not written either.
		JSONObject json = json("/actions/update.page?cmd=batch&key.id.int=1&key.id.int=2&module.flag=x&module.flag=3");
		assertEquals(-1, json.getInt("code"));
		assertEquals("0", value("select flag from act_item where id=2"));
	}

	@Test
	public void uploadSavesAllowedFilesOnly() throws Exception {
		// Uploads land in actup under webInf; deleting both files first keeps a file left by an
		// earlier run from satisfying the checks.
		File dir = new File(webInf, "actup");
		new File(dir, "a.txt").delete();
		new File(dir, "b.exe").delete();
		String json = post("/actions/update.page?cmd=upload", "a.txt", "hello");
		assertTrue(json, json.startsWith("{"));
		assertTrue(new File(dir, "a.txt").exists());
		// A .exe upload is refused and no file is written.
		post("/actions/update.page?cmd=upload", "b.exe", "MZ");
		assertFalse(new File(dir, "b.exe").exists());
		// cmd=client answers JSON to a multipart POST but an empty body to a plain GET.
		assertTrue(post("/actions/update.page?cmd=client", "c.txt", "x").startsWith("{"));
		assertEquals("", get("/actions/update.page?cmd=client"));
	}

	/**
	 * POSTs a multipart form with cmd and one file field "file".
	 */
	private static String post(String path, String fileName, String content) throws Exception {
		HttpURLConnection conn = open(path);
		String b = "actboundary";
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
		OutputStream out = conn.getOutputStream();
		// One part with a fixed boundary, field name file and the given file name, its content
		// sent as UTF-8.
		out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n" + content + "\r\n--" + b + "--\r\n")
				.getBytes("UTF-8"));
		out.close();
		// The answer is decoded as GBK.
		return new String(read(conn.getInputStream()), "GBK");
	}

	/**
	 * Runs one statement on a connection of its own and closes it afterwards.
	 */
	private static void execute(String sql) throws Exception {
		Connection c = db();
		c.createStatement().execute(sql);
		c.close();
	}
}
