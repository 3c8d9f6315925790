/*
 * Runs TaobaoSearch's rate handling and its two counting passes against the test database, passing
 * three rates to handleRate as JSON instead of fetching them. First a search key limited to two
 * rates, a product, a rate key, a custom word and a stop word are inserted. Then caltkeyCount and
 * caltkeyCount2 write their results into TaobaoRateKey and TaobaoProductKey, which are read back
 * with value. The same rows are deleted before and after the test, so a failed run leaves none
 * behind.
 */
package jvc.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

import jvc.util.DateUtils;
import jvc.web.JettyTestBase;

import org.json.JSONObject;
import org.junit.Test;

/**
 * TaobaoSearch on local input: the fetches go to fixed outside hosts, so the rates are handed in as
 * JSON and the key counts and word statistics run over the rows.
 */
public class TaobaoSearchTest extends JettyTestBase {

	@Test
	public void ratesAreStoredCountedAndSegmentedWithCustomAndStopWords() throws Exception {
		Connection c = db();
		Statement st = c.createStatement();
		clean(st);
		try {
			PreparedStatement key = c.prepareStatement(
					"insert into TaobaoProductKey (searchKey, searchDate, searchMaxRateCount) values ('netkey', ?, 2)");
			key.setString(1, DateUtils.date());
			key.execute();
			String keyId = value("select searchKeyId from TaobaoProductKey where searchKey='netkey'");
			st.execute("insert into TaobaoProduct (itemId, searchKey) values ('netitem', 'netkey')");
			st.execute("insert into TaobaoRateKey (searchKeyId, rateKey) select searchKeyId, '手机' from TaobaoProductKey"
					+ " where searchKey='netkey'");
			st.execute("insert into WordNewKey values ('苹果手机')");
			st.execute("insert into WordStopKey values ('很好')");
			// Two contents contain 手机 and two contain 物流. 很好 appears too, but it is the stop word.
			String[] contents = { "苹果手机很好", "苹果手机很好，物流很好", "物流" };
			for (int i = 0; i < contents.length; i++)
				TaobaoSearch.handleRate(new JSONObject().put("id", "netr" + i).put("itemId", "netitem")
						.put("sellerId", "s1").put("rateDate", "2019-04-25 10:00:00")
						.put("appendComment", new JSONObject().put("content", contents[i]).put("commentId", "c")));

			TaobaoSearch.caltkeyCount();
			// Only the first two contents contain the rate key 手机, so its count is 2.
			assertEquals("2", value("select resuleCount from TaobaoRateKey where searchKeyId=?", keyId));

			TaobaoSearch.caltkeyCount2();
			// 苹果手机 stays one word because of WordNewKey, and 很好 is left out as a stop word. Each
			// remaining word shows with the number of rates that contain it, joined by <BR>.
			assertEquals("苹果手机 2<BR>物流 2", value("select searchRate from TaobaoProductKey where searchKeyId=?", keyId));
			// All three stored rates are counted.
			assertEquals("3", value("select searchRateCount from TaobaoProductKey where searchKeyId=?", keyId));
		} finally {
			clean(st);
			c.close();
		}
	}

	private static void clean(Statement st) throws Exception {
		st.execute("delete from TaobaoRateKey where searchKeyId in (select searchKeyId from TaobaoProductKey where searchKey='netkey')");
		st.execute("delete from TaobaoProductKey where searchKey='netkey'");
		st.execute("delete from TaobaoProduct where itemId='netitem'");
		st.execute("delete from TaobaoRate where itemId='netitem'");
		st.execute("delete from WordNewKey where newKey='苹果手机'");
		st.execute("delete from WordStopKey where stopKey='很好'");
	}
}
