/*
 * Fetches one page of a select through MySQL's "limit offset,count" and copies its rows into a
 * JVCResult. init first defers to the base init and returns true at once when that reports true.
 * Otherwise setTotal fills RecordsCount, either with a count query built from the select or from
 * RecordsPerPage, and init runs the limited query. Both queries bind the same Field list to
 * placeholders 1, 2, … in list order. Each row becomes a map keyed by lowercase column name plus a
 * "row" sequence number.
 */
package jvc.util.db.page;

import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jvc.util.DateUtils;
import jvc.util.LogUtils;
import jvc.util.RecordSetUtils;
import jvc.util.db.MyDB;
import jvc.util.log.Logger;
import jvc.web.module.Field;
import jvc.web.module.JVCResult;

public class MySQLPage extends DBPage {

	private static Logger logger = Logger.getLogger(MySQLPage.class.getName());

	public MySQLPage() {
	}

	/**
	 * 获取record总数
	 *
	 * @param db
	 * @param selectClause
	 * @param parameters
	 * @throws Exception
	 */
	private boolean setTotal(MyDB db, String selectClause, List<Field> parameters) throws Exception {
		// A positive count already on the object is reused, so the count query runs at most once
		// per object.
		if (this.RecordsCount > 0)
			return true;
		// A non-positive RecordsPerPage is made positive and used as the total without querying;
		// for example, -50 gives RecordsPerPage 50 and RecordsCount 50.
		if (this.RecordsPerPage <= 0) {
			this.RecordsPerPage *= -1;
			this.RecordsCount = this.RecordsPerPage;
			return true;
		}
		String countSql = "select count(" + key + ") ";
		// 得到from开始的
		int fromPosition = selectClause.toLowerCase().lastIndexOf(
				" from ");
		// Falls back to a bare "from" when no space-delimited one exists, such as when FROM
		// follows a line break.
		if (fromPosition == -1) {
			fromPosition = selectClause.toLowerCase().lastIndexOf("from");
		}
		// Everything from the last "order by" on is dropped from the count query; end <= 0 means
		// no usable match, so the slice runs to the end.
		int end = selectClause.toLowerCase().lastIndexOf("order by");

		if (end <= 0)
			end = selectClause.length();
		// The last " from " is nested when more brackets close than open after it, or the query is a
		// union; the whole query is then counted as a derived table.
		String tail = selectClause.substring(fromPosition);
		// split with limit -1 gives one more piece than there are brackets. For example, "select *
		// from (select id from t) x" has tail " from t) x" with one ")" and no "(", so it is
		// nested.
		boolean nested = tail.split("\\)", -1).length > tail.split("\\(", -1).length
				|| selectClause.toLowerCase().contains(" union ");

		// 若是group by不为空则用distinct
		int position = selectClause.toLowerCase().lastIndexOf("group by");
		// With a top-level group by, the groups are counted as distinct values and the group by is
		// cut off. For example, "select a,b from t group by a,b order by a" becomes "select
		// count(distinct  a,b ) from t ".
		if (position > 0 && !nested) {
			countSql = "select count(distinct "
					+ selectClause.substring("group by".length() + position,
							end) + ")";
			end = position;
		}
		// 合成
		if (nested)
			countSql = "select count(*) from (" + selectClause + ") t";
		else
			countSql = countSql + selectClause.substring(fromPosition, end);
		// Without a connection the count SQL is only logged, and the false return makes init
		// return false.
		if (db == null) {
				LogUtils.error(countSql);
				return false;
		} else {
			db.prepareStatement(countSql);
			// 通过Field 填充参数
			if (parameters != null) {
				Iterator<Field> it = parameters.iterator();
				int t = 1;
				Field f;
				while (it.hasNext()) {
					f = it.next();
					f.setWhere(db, t++);
				}
			}
			ResultSet result = db.executeQuery();
			// An empty count result leaves RecordsCount unchanged.
			if (result.next()) {
				RecordsCount = result.getInt(1);
			}
			result.close();
		}
		return true;
	}

	
	
	@Override
	public boolean init(MyDB db, String selectClause, List<Field> parameters,
			long pageSize, long pageNo) {
		// When the base init reports true, no query runs here.
		if (super.init(db, selectClause, parameters, pageSize, pageNo)) {
			return true;
		}
		String paginationSQL = "";
		try {
			// A fresh JVCResult per call keeps rows from an earlier call out of this page.
			this.PageContent = new JVCResult();
			if(!setTotal(db, selectClause, parameters)) return false;
			if (pageSize < 0)
				pageSize = -pageSize;
			// For pageNo 3 and pageSize 10 this appends " limit 20,10"; pageNo is not clamped
			// here, so a page past the end returns no rows.
			paginationSQL = selectClause + " limit " + (pageNo - 1)
					* pageSize + "," + (pageSize);
			db.prepareStatement(paginationSQL);
			if (parameters != null) {
				Iterator<Field> it = parameters.iterator();
				int t = 1;
				Field f;
				while (it.hasNext()) {
					f = it.next();
					f.setWhere(db, t++);
				}
			}
			ResultSet result = db.executeQuery();
			// The +pageSize-1 already rounds up in long division, for example (25+9)/10 = 3. A
			// pageSize of 0 throws ArithmeticException, which is caught below.
			TotalPageCount = (int) Math.ceil((RecordsCount + pageSize - 1)
					/ pageSize);
			// Row numbers continue from earlier pages: page 3 of size 10 numbers rows 21, 22, and
			// so on. A pageNo past the last page numbers from the last page.
			long m = pageNo > TotalPageCount ? TotalPageCount : pageNo;
			long i = pageSize * (m - 1);
			Map<String, String> map;
			boolean first = true;
			while (result.next()) {
				// Hashtable throws NullPointerException on a null value, which ends the page in
				// the catch block.
				map = new Hashtable<String, String>();
				i++;
				map.put("row", String.valueOf(i));
				// Columns are registered only while the first row is read, so an empty result
				// leaves PageContent without columns.
				if (first) {
					this.PageContent.AddColumn(new Field(java.sql.Types.CHAR, "row", "序号"));
				}
				for (int j = 1; j < (result.getMetaData().getColumnCount() + 1); j++) {
					int type = result.getMetaData().getColumnType(j);
					String value;
					String key=result.getMetaData().getColumnName(j);
					// A column whose name is null gets no map entry but is still registered as a
					// column.
					if(result.getMetaData().getColumnName(j)!=null){
					// Type 12 is java.sql.Types.VARCHAR; a one-character VARCHAR is read as a
					// boolean and stored as "1" or "0".
					if(result.getMetaData().getColumnDisplaySize(j)==1&&type==12)
					{
						value=RecordSetUtils.getBoolean(result, j)?"1":"0";
						map.put(key.toLowerCase(), value);
					}
					else
					{
						if(type==java.sql.Types.TIMESTAMP)
						{
							value=RecordSetUtils.getString(db.getDatabaseName(), result, j);
							// Null and empty timestamps are stored without reformatting.
							if(value!=null && !value.equals("")) value=DateUtils.formatDate(value,"yyyy-MM-dd HH:mm:ss");
							map.put(key.toLowerCase(), value);
						}
						else
							map.put(key.toLowerCase(), RecordSetUtils.getString(db.getDatabaseName(), result, j));
					}
					}
					if (first) {
						this.PageContent.AddColumn(new Field(result
								.getMetaData().getColumnType(j), result
								.getMetaData().getColumnName(j), result
								.getMetaData().getColumnName(j)));
					}
				}
				first = false;
				PageContent.AddResult(map);
			}
			// Result is set only after every row is read; an exception skips this and records the
			// message instead.
			this.Result = true;
			result.close();
		} catch (Exception e) {
			MySQLPage.logger.error(e);
			// paginationSQL is still empty when the failure happens in setTotal.
			MySQLPage.logger.error("sql:" + paginationSQL);
			this.ErrorMessage = e.getMessage();
		}
		return this.Result;
	}
	/**
	 * Prints the from-to-order-by slice of a sample union query, found the same way setTotal finds
	 * it, but without the nested check.
	 */
	public static void main(String[] args) {

		String selectClause="SELECT * FROM (SELECT DATE(a.reportTime) as date, a.storeId, a.brandId, s.storeName, b.brandName FROM UR_GetOutHistory a LEFT JOIN SE_Store s ON a.storeId = s.storeId LEFT JOIN PUB_Brand b ON a.brandId = b.brandId WHERE 1 = 1 and a.getOutStatus=2  AND DATE(a.reportTime) >= '2015-03-10' AND DATE(a.reportTime) <= '2015-03-10'  GROUP BY DATE(a.reportTime), a.storeId, a.brandId UNION SELECT DATE(a.sellTime) as date, a.storeId, a.brandId, s.storeName, b.brandName FROM SE_WaiterSellService a LEFT JOIN SE_Store s ON a.storeId = s.storeId LEFT JOIN PUB_Brand b ON a.brandId = b.brandId WHERE 1 = 1 and a.sellStatus=1  AND DATE(a.sellTime) >= '2015-03-10' AND DATE(a.sellTime) <= '2015-03-10'  GROUP BY DATE(a.sellTime), a.storeId, a.brandId) t ORDER BY date desc";
		// 得到from开始的
		int fromPosition = selectClause.toLowerCase().lastIndexOf(
				" from ");
		if (fromPosition == -1) {
			fromPosition = selectClause.toLowerCase().lastIndexOf("from");
		}
		int end = selectClause.toLowerCase().lastIndexOf("order by");
		if (end <= 0)
			end = selectClause.length();
		
		// Here the last " from " lies inside the second union branch, so the slice starts there
		// and stops before "ORDER BY".
		System.out.println(selectClause.substring(fromPosition,end));
	}
}
