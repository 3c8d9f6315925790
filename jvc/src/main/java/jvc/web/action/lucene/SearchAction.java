/*
 * Runs a Lucene query against the index at index.path and pages the hits into a JVCResult with
 * row, title, summary, path, url, modified and score columns, published under the name parameter
 * with its CustomPage. An empty search.text returns fault at once. search.range lists the fields
 * to search, separated by "|". search.path, when given, adds a required path clause. Without a
 * range, the text is parsed against the contents field. Any exception sets a message and returns
 * fault.
 */
package jvc.web.action.lucene;

import java.util.LinkedHashMap;
import java.util.Map;

import jvc.util.AppUtils;
import jvc.util.db.MyDB;
import jvc.util.db.page.CustomPage;
import jvc.web.action.ActionContent;
import jvc.web.action.BaseAction;
import jvc.web.module.Field;
import jvc.web.module.JVCResult;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Searcher;

public class SearchAction implements BaseAction {	
	public String execute(ActionContent content, ActionContent outcontent,
			MyDB db) {	
		String indexFile = content.getParam("index.path");		
		if (content.getParam("search.text").equals("")) {
			return content.getParam("fault");
		}
		JVCResult result = new JVCResult();				
		Field field = new Field(0,"row","row");		
		result.AddColumn(field);
		field = new Field(0,"title","title");		
		result.AddColumn(field);
		field = new Field(0,"summary","summary");
		result.AddColumn(field);
		field = new Field(0,"path","path");	
		result.AddColumn(field);
		field = new Field(0,"url","url");	
		result.AddColumn(field);
		field = new Field(0,"modified","modified");	
		result.AddColumn(field);
		field = new Field(0,"score","score");	
		result.AddColumn(field);
		IndexReader indexReader = null;
		try {	
			indexReader = IndexReader.open(indexFile);
			Searcher searcher = new IndexSearcher(indexReader);
			Analyzer analyzer = new StandardAnalyzer();
			QueryParser parser = new QueryParser("contents", analyzer);
			String range = content.getParam("search.range");
			String querystring ="";
			if(!range.equals("")){
				// The pipe sits in a character class because a bare | means alternation in a
				// regex.
				String temp[] = range.split("[|]");
				for(int i=0; i<temp.length;i++){
					// Each listed field gets its own clause: range "title|summary" with text "x"
					// builds " title:x summary:x".
					querystring += " " + temp[i] + ":" + content.getParam("search.text");
				}
			}else{
				querystring = content.getParam("search.text");
			}			
			// A non-empty search.path becomes a required clause: path "docs" with text "x" and no
			// range parses "+path:docs  +x".
			Query query = parser.parse(!content.getParam("search.path").equals("") ? "+path:" + content.getParam("search.path") + "  +" + querystring : querystring);
			Hits hits = searcher.search(query);
			int recordsperpage = content.getInt("recordsperpage",10);
			int curpage = content.getInt(content.getParam("name")+".curpage",1);		
			CustomPage page = new CustomPage();
			page.init(hits.length(),recordsperpage,curpage);
			page.setParamMap(content.getParamMapFromrequest(), content.getParamNamesFromRequest());
			page.setResultName(content.getParam("name"));
			page.setPageUrl(content.getParam("jvcpagename") + ".page?cmd=" + content.getParam("cmd"));	
			// Documents are read only when there are hits, so an empty search still publishes an
			// empty result and its page.
			if (hits.length() > 0) {							
				for (int i=(int)page.getStartIndex() - 1;i<page.getEndIndex();i++) {		
					Document doc = hits.doc(i);
					Map map = new LinkedHashMap();
					// Row is the 1-based position of the hit among all hits, not within the
					// current page.
					map.put("row", String.valueOf(i+1));
					map.put("title", doc.get("title"));
					map.put("summary", doc.get("summary"));
					map.put("path", doc.get("path"));
					map.put("url", doc.get("url"));
					map.put("modified", doc.get("modified"));
					map.put("score", String.valueOf(hits.score(i)));
					result.AddResult(map);					
				}
			} 			
			outcontent.setParam(content.getParam("name")+".page", page);
			outcontent.setParam(content.getParam("name"), result);
			// Closing and nulling here keeps the finally block from closing the reader a second
			// time; the finally block acts only when an exception skipped this.
			indexReader.close();
			indexReader = null;
		} catch (Exception e) {
			outcontent.setParam("message", "查询失败!" + e.getMessage());
			return content.getParam("fault");
		} finally {
			if (indexReader != null) {
				try {
					indexReader.close();
				} catch (Exception ce) {
				}
			}
		}
		return content.getParam("success");
	}
	public static void main(String[] args) {			
		ActionContent content = new ActionContent();
		content.setParam("index.path", AppUtils.AppPath + "/kmsindex");
		content.setParam("search.text", "test");
		content.setParam("search.path", "(\"0\" \"1\")");
		SearchAction action = new SearchAction();
		action.execute(content, content, new MyDB());
	}
}
