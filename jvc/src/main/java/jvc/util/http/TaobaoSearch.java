/*
 * Collects product listings and buyer reviews from the shopping site's web endpoints, stores them
 * in database tables, and builds keyword statistics from the stored review text. spiderTaobaoRate
 * drives the run. It first calls spiderProduct for each search key not yet searched today;
 * spiderProduct pages results through getProductInfo and writes TaobaoProduct rows. Then it calls
 * spiderRate for each product not yet rated today; spiderRate pages reviews through getRateInfo
 * and stores them, using handleRate for follow-up comments. Finally it runs caltkeyCount and
 * caltkeyCount2. State passes between steps through the database tables and through the
 * segmentation library's global configuration, which caltkeyCount2 reloads before counting.
 */
package jvc.util.http;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Date;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jvc.module.JList;
import jvc.util.AppUtils;
import jvc.util.ConfigUtils;
import jvc.util.DBUtils;
import jvc.util.DateUtils;
import jvc.util.FileUtils;
import jvc.util.LogUtils;
import jvc.util.NetUtils;
import jvc.util.RandomUtils;
import jvc.util.StringUtils;
import jvc.util.db.Insert;
import jvc.util.db.Query;
import jvc.util.db.Update;

import org.apdplat.word.WordFrequencyStatistics;
import org.apdplat.word.dictionary.DictionaryFactory;
import org.apdplat.word.dictionary.impl.DoubleArrayDictionaryTrie;
import org.apdplat.word.recognition.StopWord;
import org.apdplat.word.segmentation.SegmentationAlgorithm;
import org.apdplat.word.util.WordConfTools;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @ClassName: TaobaoSearch
 * @Description: 从淘宝上面抓取数据，包括评论等
 *
 */
public class TaobaoSearch {

	/**
	 * Fetches one page of search results sorted by sales and returns the embedded object assigned
	 * to g_page_config. The slice runs from its opening "{" through the first "};" after it. The s
	 * offset is (pager - 1) * 44, so page 1 starts at 0 and page 3 at 88. Any exception is printed
	 * and null is returned.
	 */
	public static String getProductInfo(String key, int pager) {
		try {
			// A blank configured cookie falls back to a fixed value, so the header is always set.
			String Cookie = ConfigUtils.getString("TaobaoCookie");
			if(StringUtils.isBlank(Cookie))
				Cookie="TAOBAO_COOKIE_PLACEHOLDER";
			 
			Map headers = new HashMap();
			headers.put("user-agent", " Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/72.0.3626.121 Safari/537.36");
			headers.put("upgrade-insecure-requests", "1");

			headers.put("cookie",  Cookie);
			String html = NetUtils.getHtmlSource("https://s.taobao.com/search?sort=sale-desc&q=" + StringUtils.urlEncode(key) + "&bcoffset=0&p4ppushleft=%2C44&s=" + (pager - 1) * 44, 10000, "utf-8", headers);
			String find = "g_page_config = {";
			int start = html.indexOf(find) + find.length() - 1;
			html = html.substring(start, html.indexOf("};", start) + "};".length());
			return html;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Requests one page of reviews as JSONP with callback name aaa. Stripping "aaa(" and the last
	 * ")" leaves the bare object, e.g. aaa({"rateDetail":{}}) becomes {"rateDetail":{}}. Any
	 * exception is printed and null is returned.
	 */
	public static String getRateInfo(String itemId, String sellerId, int page) {
		try {
			String Cookie = ConfigUtils.getString("TaobaoCookie");
			if(StringUtils.isBlank(Cookie))
				Cookie="TAOBAO_COOKIE_PLACEHOLDER";
			 
			Map headers = new HashMap();
			headers.put("user-agent", " Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/72.0.3626.121 Safari/537.36");
			headers.put("upgrade-insecure-requests", "1");
			headers.put("cookie", Cookie);
			 
			String html = NetUtils.getHtmlSource("https://rate.tmall.com/list_detail_rate.htm?itemId=" + itemId + "&sellerId=" + sellerId + "&order=3&currentPage=" + page + "&callback=aaa", 10000, "utf-8", headers);
			
			
			String find = "aaa({";
			int start = html.indexOf(find);
			html = html.substring(start + find.length() - 1, html.lastIndexOf(")"));
			return html;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Walks review pages 1 to 99 for one product. It returns true when a page has an empty
	 * rateList, when an already stored review is older than rateDate, or when all pages are done.
	 * Any exception returns false, so spiderTaobaoRate leaves the product's rateDate unchanged and
	 * retries it on a later run.
	 */
	public static boolean spiderRate(String itemId, String sellerId, Date rateDate) {
		for (int i = 1; i < 100; i++) {
			try {
				// Waits 10000 ms plus RandomUtils.getNextRandomInt(10000) before every request,
				// including the first.
				Thread.sleep(10000 + RandomUtils.getNextRandomInt(10000));
				String html = getRateInfo(itemId, sellerId, i);
				LogUtils.error(html);
				JSONObject obj = new JSONObject(html);
				JSONArray list = obj.getJSONObject("rateDetail").getJSONArray("rateList");
				if (list.length() == 0)
					return true;
				for (int j = 0; j < list.length(); j++) {
					JSONObject rate = list.getJSONObject(j);
					String rateContent = rate.getString("rateContent");
					String auctionSku = rate.getString("auctionSku");
					rateContent = StringUtils.replaceEmoji(rateContent);

					String rateDate_ = rate.getString("rateDate");
					String id = rate.getString("id");
					// A known review id is skipped, but if it is dated before the product's last
					// crawl date (rateDate), everything after it was stored earlier and the crawl
					// ends. A null rateDate means the product was never crawled, so known ids are
					// skipped and paging continues.
					if (DBUtils.exists("select * from TaobaoRate where id=?", new String[] { id })) {

						if (rateDate != null && rateDate.getTime() > DateUtils.toDate(rateDate_).getTime()) {
							LogUtils.error("return " + rateDate + " rateDate=" + rateDate_);
							return true;
						}
					} else {
						// Only new reviews are inserted, and their follow-up comments are stored
						// right after the parent row.
						Insert insert = new Insert("TaobaoRate");
						insert.setValue("id", id);
						insert.setValue("itemId", itemId);
						insert.setValue("sellerId", sellerId);
						insert.setValue("rateContent", rateContent);
						insert.setValue("auctionSku", auctionSku);
						insert.setValue("rateDate", rateDate_);
						insert.execute();
						handleRate(rate);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		return true;
	}

	/**
	 * Stores a review's follow-up comments as extra TaobaoRate rows with id parent id + "_" +
	 * commentId, e.g. "123_45". appendComment may arrive as an array or as a single object. Each
	 * shape has its own try block, and the one that does not match fails silently. itemId and
	 * sellerId come from the review JSON itself, so a review lacking them adds no rows.
	 */
	public static void handleRate(JSONObject rate)

	{
		if (!rate.has("appendComment"))
			return;
		try {
			JSONArray list = rate.getJSONArray("appendComment");
			for (int i = 0; i < list.length(); i++) {
				JSONObject append = list.getJSONObject(i);
				String content = append.getString("content");
				String commentId = append.getString("commentId");

				Insert insert = new Insert("TaobaoRate");
				insert.setValue("id", rate.getString("id") + "_" + commentId);
				insert.setValue("itemId", rate.getString("itemId"));
				insert.setValue("sellerId", rate.getString("sellerId"));
				insert.setValue("rateContent", content);
				insert.setValue("auctionSku", "");
				insert.setValue("rateDate", rate.getString("rateDate"));
				insert.execute();
			}
		} catch (Exception e) {
		}
		try {
			JSONObject append = rate.getJSONObject("appendComment");
			String content = append.getString("content");
			String commentId = append.getString("commentId");

			Insert insert = new Insert("TaobaoRate");
			insert.setValue("id", rate.getString("id") + "_" + commentId);
			insert.setValue("itemId", rate.getString("itemId"));
			insert.setValue("sellerId", rate.getString("sellerId"));
			insert.setValue("rateContent", content);
			insert.setValue("rateDate", rate.getString("rateDate"));
			insert.setValue("auctionSku", "");
			insert.execute();
		} catch (Exception e) {
		}

	}

	/**
	 * Pages search results 1 to 99 and records each listing in TaobaoProduct keyed by itemId and
	 * searchKey. Because results are sorted by sales, the first listing below minSales ends the
	 * whole method, not just the page. A failed page prints its HTML and moves on without the 20
	 * to 30 s pause.
	 */
	public static void spiderProduct(String searchkey, int minSales) {
		for (int i = 1; i < 100; i++) {
			String html = getProductInfo(searchkey, i);
			try {
				JSONObject obj = new JSONObject(html);
				JSONArray list = obj.getJSONObject("mods").getJSONObject("itemlist").getJSONObject("data").getJSONArray("auctions");
				for (int j = 0; j < list.length(); j++) {
					JSONObject jo = list.getJSONObject(j);
					String itemId = jo.getString("nid");
					String sellerId = jo.getString("user_id");
					String raw_title = jo.getString("raw_title");
					String nick = jo.getString("nick");
					// The sales text loses its suffix before parsing, e.g. "1500人付款" becomes 1500.
					String view_sales = jo.getString("view_sales").replaceAll("人付款", "").replaceAll("人收货", "");
					int vsales = StringUtils.toInt(view_sales);
					if (vsales < minSales)
						return;
					Update upd = new Update("TaobaoProduct");
					upd.setKey("itemId", itemId);
					upd.setKey("searchKey", searchkey);
					upd.setValue("sellerId", sellerId);
					upd.setValue("lastTime", DateUtils.now());
					upd.setValue("view_sales", vsales);
					upd.setValue("raw_title", raw_title);
					upd.setValue("nick", nick);
					upd.execute(true);
				}

				Thread.sleep(20000 + RandomUtils.getNextRandomInt(10000));
			} catch (Exception e) {
				System.out.println(html);
				e.printStackTrace();
			}
		}

	}
	
	

	/**
	 * For each search key searched today, segments the text of every review stored for its
	 * products and saves the most frequent words in searchRate. The custom-word and stop-word
	 * tables are written to files, and the library paths are set and reloaded first; the reload
	 * must come after the path is set, and both must finish before any segmentation.
	 */
	@SuppressWarnings("deprecation")
	public static void caltkeyCount2 ()
	
	{
		 JList onlineNewKeyList = DBUtils.getJList("select * from WordNewKey");
		 JList onlineStopKeyList = DBUtils.getJList("select * from WordStopKey");
		 
		 // 自定义词添加到分词库中(词典路径加上自定义词文件后重新装载)
		 WordConfTools.set("dic.path", "classpath:dic.txt," + wordFile("WordNewKey", onlineNewKeyList.toArray("newKey")));
		 DictionaryFactory.reload();
		 
		 WordConfTools.set("stopwords.path", "classpath:stopwords.txt," + wordFile("WordStopKey", onlineStopKeyList.toArray("stopKey")));
		 StopWord.reload();
		
		
		JList keylist= DBUtils.getJList("select * from  TaobaoProductKey where  searchDate='"+DateUtils.date()+"'");
		while (keylist.next()) {
			WordFrequencyStatistics wordFrequencyStatistics = new WordFrequencyStatistics();
			wordFrequencyStatistics.setRemoveStopWord(true);
			
			wordFrequencyStatistics.setSegmentationAlgorithm(SegmentationAlgorithm.MinimalWordCount);
			JList itemIdlist=DBUtils.getJList("select * from TaobaoProduct where searchKey=? ", new String[] {keylist.getString("searchKey")});
			Query query=new Query();
			query.setPageSize(100);
			// Reviews are read 100 at a time; itemIds are joined as a quoted list for the IN
			// clause.
			query.setSql("select rateContent from TaobaoRate where itemId in("+itemIdlist.toAString("itemId", "'")+")  ");
			JList ratelist=query.execute();
			// A key is skipped when its stored searchRateCount equals the current review total,
			// meaning no reviews were added since the last count.
			if(ratelist==null||keylist.getInt("searchRateCount")==query.getTotal())
				continue;
			// Page 1 was already loaded by the execute above; only later pages call setPage. For
			// example, with three pages, pages 2 and 3 are fetched here.
			for(int i=1;i<query.getPageCount()+1;i++)
			{
				if(i>1){query.setPage(i);ratelist=query.execute();}
				if(ratelist!=null)
					while(ratelist.next())
					{
						wordFrequencyStatistics.seg(ratelist.getString("rateContent"));
					}
			}
			 
			int maxRateCount = keylist.getInt("searchMaxRateCount");//未设置时默认提取20个
			if (maxRateCount <= 0) maxRateCount = 20;
			String dump=dump2(wordFrequencyStatistics, maxRateCount);
			
			 
			Update upd = new Update("TaobaoProductKey");
			upd.setKey("searchkeyId", keylist.getString("searchkeyId"));
			// CRLF line breaks become <BR>. Saving the total lets the next run skip this key when
			// no reviews were added.
			upd.setValue("searchRate", dump.replaceAll("\r\n", "<BR>"));
			upd.setValue("searchRateCount", query.getTotal());
			upd.execute();
		}
		
	}

	/**
	 * 词写入 AppPath/temp/name.txt，一行一个，返回其路径(分词库按路径装载)
	 */
	private static String wordFile(String name, String[] words) {
		String path = AppUtils.AppPath + "/temp/" + name + ".txt";
		// One word per line; an empty list yields an empty file. The same name always maps to the
		// same path, so each call rewrites the list.
		FileUtils.writeFileUTF(String.join("\n", words), path);
		return path;
	}

	/**
	 * 词频最高的前n个，每行"词 次数"，以\r\n分隔
	 */
	private static String dump2(WordFrequencyStatistics statistics, int n) {
		try {
			// The library only dumps to a file, so the result passes through a temporary file that
			// is deleted once read.
			File f = File.createTempFile("WordFrequency", ".txt");
			statistics.dump(f.getPath());
			List<String> lines = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
			f.delete();
			// Math.min guards short results: with 7 lines and n = 20, all 7 are returned. An
			// IOException yields "".
			return String.join("\r\n", lines.subList(0, Math.min(n, lines.size())));
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * For each search key searched today, counts how many stored reviews of its products contain
	 * each rate keyword from TaobaoRateKey (LIKE '%keyword%'). The count is written to resuleCount
	 * with the current time.
	 */
	public static void caltkeyCount() {
		JList keylist= DBUtils.getJList("select * from  TaobaoProductKey where  searchDate='"+DateUtils.date()+"'");
		while(keylist.next())
		{
			String searchKeyId=keylist.getString("searchKeyId");
			String searchKey=keylist.getString("searchKey");
			JList rateKeyList= DBUtils.getJList("select * from  TaobaoRateKey where  searchKeyId=?", new String[] {searchKeyId});
			while(rateKeyList.next())
			{
				JList itemIdlist=DBUtils.getJList("select * from TaobaoProduct where searchKey=? ", new String[] {searchKey});
				// A key with no products is skipped for that rate keyword, and its resuleCount is
				// not updated.
				if(itemIdlist==null||itemIdlist.size()==0)
					continue;
				String rateKey=rateKeyList.getString("rateKey");
				int rateCount=DBUtils.getInt("select count(*) from TaobaoRate where itemId in("+itemIdlist.toAString("itemId", "'")+") and rateContent like ? ", new String[] {"%"+rateKey+"%"});
				Update upd=new Update("TaobaoRateKey");
				upd.setKey("searchKeyId", searchKeyId);
				upd.setKey("rateKey", rateKey);
				upd.setValue("lastTime", DateUtils.now());
				upd.setValue("resuleCount", rateCount);
				upd.execute();
			}
		}
		
	}
	public static void spiderTaobaoRate() {
		// searchDate is set after spiderProduct whatever the outcome, so each key is searched at
		// most once per day.
		JList keylist= DBUtils.getJList("select * from  TaobaoProductKey where  searchDate is null or searchDate<>'"+DateUtils.date()+"'");
		while(keylist.next()) {
			spiderProduct(keylist.getString("searchKey"), keylist.getInt("maxSales"));
			Update upd=new Update("TaobaoProductKey");
			upd.setKey("searchKey", keylist.getString("searchKey"));
			upd.setValue("searchDate", DateUtils.date());
			upd.execute();
		}
		JList productList= DBUtils.getJList("select * from  TaobaoProduct where  rateDate is null or rateDate<>'"+DateUtils.date()+"'");
		System.out.println("select * from  TaobaoProduct where  rateDate is null or rateDate<>'"+DateUtils.date()+"'");
		System.out.println(productList.toJson());
		while(productList.next()) {
			LogUtils.error("spiderRate: itemId"+productList.getString("itemId")+" sellerId:"+productList.getString("sellerId"));
			// rateDate is written only when spiderRate returns true, so products whose crawl
			// failed are picked up again on the next run.
			if(spiderRate(productList.getString("itemId"), productList.getString("sellerId"), productList.getDate("rateDate"))){
				Update upd=new Update("TaobaoProduct");
				upd.setKey("itemId",productList.getString("itemId"));
				upd.setKey("sellerId", productList.getString("sellerId"));
				upd.setValue("rateDate", DateUtils.date());
				upd.execute();
			}
		}
		LogUtils.error("caltkeyCount " );
		// The statistics run after both crawls so they see today's reviews.
		caltkeyCount();
		caltkeyCount2();
	}
	public static void main(String[] args) throws Exception {
		String str="YHYG18010100E";
		System.out.println(str.substring(3,4));
	}

}
