/*
 * Runs the database-backed jobs of the utility layer against the test web app's schema. Each test
 * first resets its own jobs_ rows or tables through sql, then calls a job and reads the result
 * back with DBUtils or value. The import test builds an xls file with POI in a temporary folder
 * and feeds it to ImportPoi. The report test seeds the Jvc_Report tables and reads ReportUtils
 * both directly and through its background export. The menu test drives UserUtils with servlet
 * objects built by Proxy, and the payment test saves, checks and deletes one payment on one order.
 */
package jvc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jvc.module.JList;
import jvc.module.JObject;
import jvc.util.db.MyDB;
import jvc.util.report.ImportCheck;
import jvc.util.report.ImportPoi;
import jvc.web.JettyTestBase;
import jvc.web.action.ActionContent;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs that run on the schema's tables: import, the report engine and option lists, menus and the
 * web log, orders and payments. Rows and tables of these tests are named jobs_….
 */
public class DbJobsTest extends JettyTestBase {
	/**
	 * JUnit makes a fresh folder before each test and deletes it afterwards, so the xls written by
	 * the import test never outlives that test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Runs the statements in the given order on one Statement, so a create table placed ahead of a
	 * delete makes the delete valid even on an empty schema.
	 */
	private static void sql(String... statements) throws Exception {
		Connection c = db();
		Statement st = c.createStatement();
		for (String s : statements)
			st.execute(s);
		c.close();
	}

	/** Rows named "skip" are not imported. */
	public static class SkipCheck implements ImportCheck {
		/**
		 * ImportPoi is given this class by name in the checkClass parameter and passes each row
		 * keyed by column letter; a false answer leaves the row out, so of apple, skip and pear
		 * only two rows are loaded.
		 */
		public boolean check(ActionContent content, Map<String, String> index) {
			return !"skip".equals(index.get("A"));
		}
	}

	@Test
	public void xlsRowsAreImportedThroughTheMappingAndTheCheck() throws Exception {
		// Creating the table if absent and then emptying it gives the counts below a known
		// starting point.
		sql("create table if not exists jobs_import (name varchar(50), qty int, day date)", "delete from jobs_import");
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet s = wb.createSheet();
		// Row 0 is a header; the import is told to start at row 1, which is why the unchecked
		// stream import further down loads 3 rows and not 4.
		s.createRow(0).createCell(0).setCellValue("name");
		HSSFCellStyle date = wb.createCellStyle();
		date.setDataFormat(wb.createDataFormat().getFormat("yyyy-mm-dd"));
		String[] names = { "apple", "skip", "pear" };
		for (int i = 0; i < names.length; i++) {
			HSSFRow r = s.createRow(i + 1);
			r.createCell(0).setCellValue(names[i]);
			// Column B holds i + 2, so 2, 3 and 4; the mapping qty=B*10 turns apple's 2 into 20
			// and pear's 4 into 40.
			r.createCell(1).setCellValue(i + 2);
			// Column C gets a real date cell with a day-only format, so the import has to read it
			// as a date rather than as the number POI keeps.
			r.createCell(2).setCellValue(DateUtils.toDate("2024-03-0" + (i + 1)));
			r.getCell(2).setCellStyle(date);
		}
		File f = tmp.newFile("in.xls");
		FileOutputStream out = new FileOutputStream(f);
		wb.write(out);
		out.close();

		ActionContent v = new ActionContent();
		v.setParam("checkClass", SkipCheck.class.getName());
		// The mapping pairs each table column with a sheet column letter and an optional
		// arithmetic step, separated by semicolons.
		assertEquals(2, ImportPoi.importFromFile(f.getPath(), "jobs_import", "name=A;qty=B*10;day=C", 1, v));
		JList rows = DBUtils.getJList("select name,qty,day from jobs_import order by name");
		assertEquals("apple,pear", rows.toAString("name"));
		assertEquals("20,40", rows.toAString("qty"));
		assertEquals("2024-03-01,2024-03-03", rows.toAString("day"));
		// each caller of a cached list has a cursor of its own
		JList cached = DBUtils.getJListCache("select name from jobs_import order by name");
		// Two next calls leave this cursor on pear; the fresh call for the same SQL is then
		// advanced once, and the assertion checks that this cursor did not move.
		cached.next();
		cached.next();
		DBUtils.getJListCache("select name from jobs_import order by name").next();
		assertEquals("pear", cached.getString("name"));
		// a fraction is kept
		sql("create table if not exists jobs_amount (amount decimal(10,2))", "delete from jobs_amount");
		// B/4 gives 2/4 = 0.5 and 4/4 = 1.0 for the two rows that pass the check, kept as 0.50 and
		// 1.00 by the decimal(10,2) column.
		assertEquals(2, ImportPoi.importFromFile(f.getPath(), "jobs_amount", "amount=B/4", 1, v));
		assertEquals("0.50,1.00", DBUtils.getJList("select amount from jobs_amount order by amount").toAString("amount"));
		// without a content of the caller's, every row and no check
		assertEquals(3, ImportPoi.importFromStream(new FileInputStream(f), "jobs_amount", "amount=B", 1));
	}

	@Test
	public void aCallersConnectionKeepsItsTransactionAndANullParameterIsStoredAsNull() throws Exception {
		sql("create table if not exists jobs_t (id int, v varchar(10))", "delete from jobs_t");
		Connection c = db();
		// With auto-commit off, the insert made through MyDB on this connection is undone by the
		// rollback; the count of 1 below shows row 1 is gone.
		c.setAutoCommit(false);
		new MyDB(c).executeUpdate("insert into jobs_t values (1,'a')");
		c.rollback();
		c.close();
		// A MyDB made without a connection opens its own; the null in the parameter array reaches
		// the column as SQL NULL, which the is null query finds as id 2.
		MyDB d = new MyDB();
		d.execute("insert into jobs_t values (?,?)", new Object[] { 2, null });
		d.close();
		assertEquals("2", value("select group_concat(id) from jobs_t where v is null"));
		assertEquals("1", value("select count(*) from jobs_t"));
	}

	@Test
	public void reportRowsComeFromTheReportTablesAndExportToXls() throws Exception {
		// Seeds one report: the main source is a query ordered by day, the store column takes its
		// label from a type 1 source of value,label pairs split by bars, and amount is formatted
		// 0.00 and summed; one condition compares qty with >.
		sql("create table if not exists jobs_sale (storeId varchar(10), day date, qty int, amount decimal(10,2))",
				"delete from jobs_sale",
				"insert into jobs_sale values ('S1','2024-03-01',1,5),('S2','2024-03-02',3,12.5),('S1','2024-03-03',4,20)",
				"delete from Jvc_Report where reportId='jobs'",
				"delete from Jvc_DataSource where datasourceId like 'jobs%'",
				"delete from Jvc_ReportColumn where reportId='jobs'",
				"delete from Jvc_ReportCondition where reportId='jobs'",
				"delete from JVC_ReportExport where exportId='jobs_exp'",
				"insert into Jvc_Report (reportId,reportName,mainDataSource) values ('jobs','Sales','jobs_main')",
				"insert into Jvc_DataSource (datasourceId,datasourceType,datasourceSql,datasourceOrder) values "
						+ "('jobs_main',0,'select storeId,day,qty,amount from jobs_sale','order by day'),"
						+ "('jobs_stores',1,'S1,North|S2,South','')",
				"insert into Jvc_ReportColumn (reportId,field,title,datasource,dataFormat,isSum) values "
						+ "('jobs','storeId','Store','jobs_stores','',0),('jobs','day','Day','','',0),"
						+ "('jobs','amount','Amount','','0.00',1)",
				"insert into Jvc_ReportCondition (reportId,conditionField,conditionType,conditionOperate) values "
						+ "('jobs','qty','input','>')",
				"insert into JVC_ReportExport (exportId) values ('jobs_exp')");
		JObject params = new JObject();
		params.put("reportId", "jobs");
		params.put("page", 1);
		params.put("limit", 10);
		// f.qty=1 fills the qty condition, so only rows with qty > 1 remain: of qty 1, 3 and 4,
		// the count is 2.
		params.put("f.qty", "1");
		JObject res = ReportUtils.getReportData("", new JList(), params);
		assertEquals(2, res.getInt("count"));
		JList rows = (JList) res.get("res");
		// Ordered by day, the first row left is S2, whose store label comes back under the field
		// name joined with the source id.
		rows.next();
		assertEquals("South", rows.getString("storeIdjobs_stores"));
		assertEquals("12.50", rows.getString("amount"));
		rows.next();
		// Past the two data rows comes the sum row: 12.5 + 20 = 32.50, wrapped in a red font tag.
		rows.next();
		assertEquals("<font color='red'>32.50</font>", rows.getString("amount"));

		// The same type 1 source gives option tags, with the one whose value is S2 marked
		// selected.
		assertEquals("<option  value='S1' >North</option><option  value='S2' selected>South</option>",
				OptionsUtils.loadFromDataSource("jobs_stores", "S2"));

		params.put("exportId", "jobs_exp");
		// The export runs in the background; the loop polls the export row's status for up to 100
		// tries of 100 ms, about ten seconds, until it reads 1.
		ReportUtils.getReportDataAsyn("", new JList(), params);
		for (int i = 0; i < 100 && DBUtils.getInt("select status from JVC_ReportExport where exportId='jobs_exp'") != 1; i++)
			Thread.sleep(100);
		// The export file is written under AppPath/temp and named by the export id.
		FileInputStream in = new FileInputStream(new File(AppUtils.AppPath + "/temp/jobs_exp.xls"));
		Sheet sheet = new HSSFWorkbook(in).getSheetAt(0);
		in.close();
		// Row 0 holds the report name and row 2 the column titles, so data starts at row 3 with
		// S2, and row 4 is the S1 row with amount 20 in column 2.
		assertEquals("Sales", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals("Amount", sheet.getRow(2).getCell(2).getStringCellValue());
		assertEquals("South", sheet.getRow(3).getCell(0).getStringCellValue());
		assertEquals(20, sheet.getRow(4).getCell(2).getNumericCellValue(), 0);
	}

	@Test
	public void menusFollowTheUsersRolesAndVisitsAreLogged() throws Exception {
		// User jobs_u holds role 9061, which is granted modules 90610 and 90611 but not 90612;
		// both children sit under Sales, and only Daily has a link.
		sql("delete from SM_UserRole where userId='jobs_u'", "delete from SM_Privilege where roleId=9061",
				"delete from SM_Module where moduleId between 90610 and 90619", "delete from SM_WebLog where userId='jobs_u'",
				"insert into SM_UserRole values ('jobs_u',9061)",
				"insert into SM_Privilege values (9061,90610),(9061,90611)",
				"insert into SM_Module (moduleId,parentModuleId,moduleName,moduleLink,moduleOrder) values "
						+ "(90610,0,'Sales','',1),(90611,90610,'Daily','daily.jsp',1),(90612,90610,'Monthly','',2)");
		assertTrue(UserUtils.hasPrivilege("jobs_u", 90611));
		assertFalse(UserUtils.hasPrivilege("jobs_u", 90612));
		// The top of 90611 is its parent 90610, whose own parent is 0.
		assertEquals(90610, UserUtils.getTopModule(90611));
		assertEquals("Daily", UserUtils.getModuleList("jobs_u", 90610).toAString("moduleName"));
		// The menu JSON nests each granted child under its parent and appends the module id to the
		// link; Monthly is absent because no privilege grants it.
		assertEquals("{\"data\":[{\"text\":\"Sales\",\"icon\":\"\",\"subset\":[{\"text\":\"Daily\","
				+ "\"href\":\"daily.jsp?moduleId=90611\",\"icon\":\"\"}]}]}", UserUtils.getModuleJson(0, "jobs_u"));

		// Answers every getAttribute with the user id and every other call with null, so the log
		// finds its user without a real container.
		InvocationHandler session = (proxy, m, a) -> m.getName().equals("getAttribute") ? "jobs_u" : null;
		// Returns 90611 for any parameter and a session proxy for getSession; every other method
		// returns null.
		InvocationHandler request = (proxy, m, a) -> m.getName().equals("getParameter") ? "90611"
				: m.getName().equals("getSession") ? Proxy.newProxyInstance(getClass().getClassLoader(),
						new Class[] { HttpSession.class }, session) : null;
		UserUtils.log((HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class }, request), "open", 1);
		// a timed log keeps its time apart from the result
		long start = System.currentTimeMillis() - 1000;
		// Only the startTime attribute is overridden, with a time one second back; every other
		// call goes to the first request handler.
		UserUtils.log((HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class },
				(proxy, m, a) -> m.getName().equals("getAttribute") && "startTime".equals(a[0]) ? (Object) start
						: request.invoke(proxy, m, a)), "timed");
		// The query yields the result, then 1 when the logged consume time is at least 1000 ms; a
		// result of 0 shows the timed call keeps its time out of the result.
		assertEquals("0 1", value("select concat(operateResult,' ',consumeTime>=1000) from SM_WebLog where logInfo='timed'"
				+ " and userId='jobs_u' order by logId desc limit 1"));
		// The two visits to 90611 come back as one recent module, carrying the name of its parent.
		JList near = UserUtils.getNearVisitModule("jobs_u");
		assertEquals(1, near.size());
		near.next();
		assertEquals("Sales", near.getString("parentName"));
	}

	@Test
	public void paymentIsRecordedAgainstTheOrder() throws Exception {
		// The order has price 1000, discount 100 and special cost 50, the figures behind the
		// difference checked below.
		sql("delete from FI_Payment where OrderId='JVMC060001'", "delete from FI_Order where orderId='JVMC060001'",
				"insert into FI_Order (orderId,storeId,customerId,isOpenOrder,OriginalPrice,DiscountAmount,SpecialCost) "
						+ "values ('JVMC060001','jobs_s','jobs_c',1,1000,100,50)");
		// Keys carry the module. prefix of a form field, and the .date suffix marks PayDate as a
		// date value.
		JObject pay = new JObject();
		pay.put("module.payId", "jobs_p1");
		pay.put("module.OrderId", "JVMC060001");
		pay.put("module.PaymentWayId", "1");
		pay.put("module.PaymentWayName", "cash");
		pay.put("module.Amount", "300");
		pay.put("module.PayDate.date", "2024-03-05");
		pay.put("module.CreateUserId", "jobs_u");
		pay.put("module.UpdateUserId", "jobs_u");
		JObject res = OrderUtils.savePayment(pay, false);
		// The message is the failure text if the save does not return code 1.
		assertEquals(res.getString("message"), 1, res.getInt("code"));
		JObject row = DBUtils.getJObject("select * from FI_Payment where payId='jobs_p1'");
		assertEquals("300.00", row.getString("Amount"));
		// orderStoreId was not in the form; the saved row takes it from the order's storeId.
		assertEquals("jobs_s", row.getString("orderStoreId"));
		assertEquals("2024-03-05", row.getString("PayDate"));
		assertEquals("jobs_u", row.getString("CreateUserId"));

		OrderUtils.setOrderStatus("JVMC060001");
		JObject order = OrderUtils.getOrder("JVMC060001");
		assertEquals(1, order.getInt("OrderStatus"));
		OrderUtils.setOrderData(order, new JObject());
		// Difference is 1000 - 100 + 50 - 300 = 650: the special cost adds to the price, the
		// discount and the payment take away.
		assertEquals(300, order.getDouble("sumamount"), 0);
		assertEquals(650, order.getDouble("Difference"), 0);

		assertEquals(1, OrderUtils.deletePayment("jobs_p1").getInt("code"));
		assertEquals(0, DBUtils.getInt("select count(*) from FI_Payment where payId='jobs_p1'"));
	}
}
