/*
 * Exercises the page engine over HTTP against the Jetty server and database of JettyTestBase. The
 * tests cover JSON answers from .page requests, rollback of a failing command, the messages for
 * unknown pages and commands, the session gate, check.action, and tasks and queued updates that
 * run in the background. Settings are switched on in AppUtils.Psys for a single test and removed
 * in finally. Background work is observed by polling the SerialNumber table.
 */
package jvc.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.sql.Connection;
import java.util.Date;

import jvc.util.AppUtils;
import jvc.util.StringUtils;
import jvc.web.module.TaskModule;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class PageEngineTest extends JettyTestBase {

	@Test
	public void pageAnswersJsonFromTheDatabase() throws Exception {
		// query.name.like=an filters on name and leaves only banana of the demo rows. price comes
		// back formatted with two decimals.
		JSONObject json = new JSONObject(get("/demo/list.page?query.name.like=an"));
		JSONArray data = json.getJSONArray("data");
		assertEquals(1, data.length());
		assertEquals("banana", data.getJSONObject(0).getString("name"));
		assertEquals("1.20", data.getJSONObject(0).getString("price"));
		assertEquals("demo.list", json.getString("jvcpagename"));
	}

	@Test
	public void failingActionRollsTheCommandBack() throws Exception {
		// The command fails and its update is rolled back, so row 3 still reads cherry.
		assertTrue(get("/test/rollback.page?cmd=save").startsWith("修改失败"));
		assertEquals("cherry", value("select name from jvc_demo where id=?", 3));
	}

	@Test
	public void unknownPageOrCommandAnswersTheMessage() throws Exception {
		assertEquals("页面不存在:no.such", get("/no/such.page"));
		assertEquals("命令不存在:demo.list?cmd=nosuch", get("/demo/list.page?cmd=nosuch"));
	}

	@Test
	public void sessionGateForwardsToTheTimeoutPageUntilLoggedIn() throws Exception {
		AppUtils.Psys.setProperty("session.timeout", "true");
		AppUtils.Psys.setProperty("session.timeout.name", "userId");
		AppUtils.Psys.setProperty("session.timeout.page", "/timeout.html");
		try {
			String[] cookie = new String[1];
			// The cookie array carries the session from the login page to the next request. Before
			// login, the timeout page is returned.
			assertTrue(get("/demo/list.page", cookie).contains("session timed out"));
			get("/test/login.page", cookie);
			assertEquals(3, new JSONObject(get("/demo/list.page", cookie)).getJSONArray("data").length());
		} finally {
			AppUtils.Psys.remove("session.timeout");
		}
	}

	@Test
	public void checkActionSendsToTheLoginPageOrAnswersJson() throws Exception {
		AppUtils.Psys.setProperty("check.action", CheckLoginAction.class.getName());
		try {
			// Without jvc.encoding the refusal is the message plus a script that sends the top
			// window to /login.jsp. With it, the answer is a JSON object holding the message and
			// no data.
			assertTrue(get("/demo/list.page").contains("login first<script> window.top.location='/login.jsp';"));
			JSONObject json = new JSONObject(get("/demo/list.page?jvc.encoding=UTF-8"));
			assertEquals("login first", json.getString("message"));
			assertTrue(!json.has("data"));
			String[] cookie = new String[1];
			get("/test/login.page", cookie);
			assertEquals(3, new JSONObject(get("/demo/list.page", cookie)).getJSONArray("data").length());
		} finally {
			AppUtils.Psys.remove("check.action");
		}
	}

	@Test
	public void taskOfTaskXmlRunsItsPageAtStart() throws Exception {
		// The task in task.xml sets this row to 7 at start, and the poll waits for it.
		assertEquals(7, serialNumber("jvc_test_task", 7));
	}

	@Test(timeout = 10000)
	public void aPastFirstTimeGivenBeforeItsIntervalMovesPastNow() throws Exception {
		// With a first time far in the past and a 60 s interval, getFirstTime is expected to move
		// forward to a time after now. The timeout bounds the test's run.
		Element task = new SAXBuilder().build(new StringReader("<task name='t' type='page'>"
				+ "<firsttime>2000-01-01 00:00:00</firsttime><interval>60</interval></task>")).getRootElement();
		assertTrue(new TaskModule(task).getFirstTime().after(new Date()));
	}

	@Test
	public void asynUpdateRunsLaterFromTheQueue() throws Exception {
		Connection c = db();
		c.createStatement().execute("insert into SerialNumber(tablename,SerialNumber) values('jvc_test_asyn',0)");
		c.close();
		// A 100 ms queue interval keeps the wait within the 5 s of serialNumber.
		AppUtils.Psys.setProperty("jvc.asys.timeinterval", "100");
		get("/test/asyn.page");
		assertEquals(5, serialNumber("jvc_test_asyn", 5));
	}

	/**
	 * Waits up to 5 s for the SerialNumber row of tablename to reach expected; returns its value.
	 */
	private static int serialNumber(String tablename, int expected) throws Exception {
		// -1 stands for no row or a value that does not parse.
		int value = -1;
		// 50 rounds of 100 ms make the 5 s limit, and the loop stops early once the value matches.
		for (int i = 0; i < 50 && value != expected; i++) {
			Thread.sleep(100);
			value = StringUtils.toInt(value("select SerialNumber from SerialNumber where tablename=?", tablename), -1);
		}
		return value;
	}
}
