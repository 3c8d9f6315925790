/*
 * Checks the db, system, code-generation and zTree actions through /actions/misc.page and
 * /actions/ztree.page on the Jetty test server. Before each test, tree rebuilds act_node and the
 * matching SE_Store rows and resets user store grants, so every test starts from the same four
 * nodes. The tests look at table metadata, at side effects on the servlet context, AppUtils.Psys
 * and ObjectPool, at generated JSP pages that are then run, and at the check state and privilege
 * filtering of tree nodes, one test using a session cookie from login.
 */
package jvc.web.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import jvc.util.AppUtils;
import jvc.util.cache.ObjectPool;
import jvc.web.JettyTestBase;
import jvc.web.module.User;

import org.eclipse.jetty.webapp.WebAppContext;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/**
 * The db, system, utils, template and zTree actions through pages/actions/misc.page and ztree.page,
 * over the tree act_node (and the same tree in SE_Store for zTree's show): 1 root, 2 north and 3
 * south under it, 4 shop under 2. User actu may see store 4.
 */
public class MiscActionsTest extends JettyTestBase {

	@Before
	public void tree() throws Exception {
		// Each table is cleared before inserting, so reruns against the same database see the same
		// rows; in SE_Store only ids 1 to 4 are replaced and the ids are strings.
		Connection c = db();
		Statement st = c.createStatement();
		st.execute("create table if not exists act_node (storeId int primary key, pid int, name varchar(50))");
		st.execute("delete from act_node");
		// Node 3 gets an empty name on purpose; the zTree test expects "" to come back unchanged.
		st.execute("insert into act_node values (1,0,'root'),(2,1,'north'),(3,1,''),(4,2,'shop')");
		st.execute("delete from SE_Store where storeId in ('1','2','3','4')");
		st.execute("insert into SE_Store (storeId,storePreviou,storeName) values ('1','0','root'),('2','1','north'),('3','1',''),('4','2','shop')");
		// Removes the grants of every user starting with "act", so the group_concat check for actv
		// sees only this run's rows.
		st.execute("delete from SM_UserStore where userId like 'act%'");
		st.execute("insert into SM_UserStore(userId,storeId) values ('actu',4)");
		c.close();
	}

	@Test
	public void dbActionsReadTheMetadata() throws Exception {
		assertTrue(get("/actions/misc.page?cmd=tables").contains("\"tablename\":\"act_node\""));
		// The three expected columns, with pid second and typed INT, match act_node as created
		// above.
		JSONArray columns = json("/actions/misc.page?cmd=columns").getJSONArray("columns");
		assertEquals(3, columns.length());
		assertEquals("pid", columns.getJSONObject(1).getString("columnname"));
		assertEquals("INT", columns.getJSONObject(1).getString("typename"));
	}

	@Test
	public void systemActionsDropStaleUsersReloadSettingsAndClearThePool() throws Exception {
		Map<String, User> users = new Hashtable<String, User>();
		users.put("a", new User("acta", "A"));
		users.put("b", new User("actb", "B"));
		// Epoch zero makes b's last activity the oldest possible, so online is expected to drop
		// it, return one user and shrink this same map to one entry.
		users.get("b").setLastOperateTime(new Date(0));
		((WebAppContext) server.getHandler()).getServletContext().setAttribute("onlineUser", users);
		assertEquals(1, json("/actions/misc.page?cmd=online").getJSONArray("users").length());
		assertEquals(1, users.size());

		// Set only in memory, so after reset reloads the settings the key is expected to be gone.
		AppUtils.Psys.setProperty("act.flag", "1");
		get("/actions/misc.page?cmd=reset");
		assertNull(AppUtils.Psys.getProperty("act.flag"));
		ObjectPool.put("act", "x");
		get("/actions/misc.page?cmd=clear");
		assertNull(ObjectPool.get("act"));
	}

	@Test
	public void simpleDemoWritesAPageThatRuns() throws Exception {
		// The demo is expected to write update.jsp and query.jsp into the actgen folder beside
		// WEB-INF and answer with the generated page name.
		assertEquals("actgen.node.page",
				json("/actions/misc.page?cmd=demo&table.condition=name&table.show=storeId&table.show=name")
						.getString("pagename"));
		String jsp = new String(Files.readAllBytes(new File(webInf, "../actgen/update.jsp").toPath()), "UTF-8");
		assertTrue(jsp.contains("name=\"key.storeId.int\""));
		assertTrue(jsp.contains("name=\"module.name\" value=\"<%=input.getParam(\"name\")%>\""));
		assertTrue(new String(Files.readAllBytes(new File(webInf, "../actgen/query.jsp").toPath()), "UTF-8")
				.contains("query.name.like"));

		// Runs the generated page: all four rows, one match for name like "sho", edit of storeId
		// 2, then a save of a new key 9 read back by edit.
		assertEquals(4, json("/actgen/node.page?cmd=query&success=@json").getJSONArray("res").length());
		assertEquals(1, json("/actgen/node.page?cmd=query&success=@json&query.name.like=sho").getJSONArray("res")
				.length());
		assertEquals("north", json("/actgen/node.page?cmd=edit&success=@json&query.storeId.equ=2").getString("name"));
		get("/actgen/node.page?cmd=save&success=@json&key.storeId.int=9&module.pid.int=4&module.name=kiosk");
		assertEquals("kiosk", json("/actgen/node.page?cmd=edit&success=@json&query.storeId.equ=9").getString("name"));
	}

	@Test
	public void zTreeNodesCarryTheirCheckState() throws Exception {
		// Children of node 1 are north and south; with 4 selected, north is half-checked and a
		// parent because its child 4 is selected, while south has no children.
		JSONArray nodes = new JSONArray(get("/actions/ztree.page?cmd=choose&id=1&selected=4"));
		assertEquals(2, nodes.length());
		JSONObject north = nodes.getJSONObject(0), south = nodes.getJSONObject(1);
		assertEquals("1", north.getString("pId"));
		assertTrue(north.getBoolean("halfCheck") && north.getBoolean("isParent") && !north.getBoolean("checked"));
		assertFalse(south.getBoolean("halfCheck") || south.getBoolean("isParent"));
		assertEquals("", south.getString("name"));

		// actu holds store 4, so node 4 under 2 is expected to be checked.
		nodes = new JSONArray(get("/actions/ztree.page?cmd=query&id=2&userId=actu"));
		assertTrue(nodes.getJSONObject(0).getBoolean("checked"));
		// For actu, find, view and show are each expected to return only north, the branch leading
		// to store 4, and to leave out south.
		for (String cmd : new String[] { "find", "view", "show" }) {
			nodes = new JSONArray(get("/actions/ztree.page?cmd=" + cmd + "&id=1&userId=actu"));
			assertEquals(cmd, 1, nodes.length());
			assertEquals(cmd, "north", nodes.getJSONObject(0).getString("name"));
			assertEquals(cmd, "1", nodes.getJSONObject(0).getString("pId"));
		}
		// With showCheck=1 both children of node 1 are expected, not just the granted branch.
		assertEquals(2, new JSONArray(get("/actions/ztree.page?cmd=view&id=1&userId=actu&showCheck=1")).length());
	}

	@Test
	public void zTreePrivilegesAreSavedAndFilterQueries() throws Exception {
		get("/actions/ztree.page?cmd=config&userId=actv&check=2,3");
		get("/actions/ztree.page?cmd=config&userId=actv&check=3&unCheck=2,4");
		assertEquals("3", value("select group_concat(storeId order by storeId) from SM_UserStore where userId=?", "actv"));

		// get fills the array with the session cookie from login; passing it to filter makes the
		// query run as actu, leaving only shop, store 4.
		String[] cookie = new String[1];
		get("/actions/ztree.page?cmd=login&value=actu", cookie);
		JSONArray res = new JSONObject(get("/actions/ztree.page?cmd=filter", cookie)).getJSONArray("res");
		assertEquals(1, res.length());
		assertEquals("shop", res.getJSONObject(0).getString("name"));
	}
}
