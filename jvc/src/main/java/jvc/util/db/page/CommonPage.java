/*
 * Loads one page of a query result into a JVCResult of row maps with lowercase column keys. It
 * runs the statement, jumps to the last row to count the records, and then reads up to one page of
 * rows from the computed start position. It first lets DBPage.init try the unpaged case and pages
 * only when that returns false.
 */
package jvc.util.db.page;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jvc.util.RecordSetUtils;
import jvc.util.db.MyDB;
import jvc.web.module.Field;
import jvc.web.module.JVCResult;

public class CommonPage extends DBPage{
	
	@Override
	public boolean init(MyDB jvc,String sql,List<Field> params,long recordsPerPage,long curPage) {
		return init(jvc,sql,params,recordsPerPage,curPage,0);
	}
	
	@Override
	public boolean init(MyDB jvc, String sql,List<Field> params, long recordsPerPage, long curPage,long maxRows) {
		// The base returns true only for a successful unpaged query, where the page size is 0 or
		// -1.
		if(super.init(jvc,sql, params, recordsPerPage, curPage,maxRows)) return true;
		ResultSet rs = null;
		try {
			this.PageContent = new JVCResult();
			jvc.prepareStatement(sql,false);
			if(params!=null){
				Iterator<Field> iterator=params.iterator();
				int i = 1;
				while(iterator.hasNext()){
					Field field = iterator.next();
					field.setWhere(jvc,i);
					i++;
				}
			}
			rs = jvc.executeQuery();
			// last and absolute need a result set that can scroll; getRow on the last row gives
			// the record count, which is capped by maxRows when maxRows is positive.
			rs.last();
			this.RecordsCount = rs.getRow(); 
			if(RecordsCount > maxRows && maxRows > 0)RecordsCount = maxRows;
			// Integer ceiling division: 45 records at 20 per page give (45+19)/20 = 3 pages; zero
			// records give 0 pages, and the two clamps below then set the page to 1.
			TotalPageCount = (long)Math.ceil((RecordsCount + recordsPerPage - 1) / recordsPerPage);
			if (curPage > TotalPageCount) curPage = TotalPageCount;
			if (curPage < 1) curPage = 1;
			StartIndex= (curPage - 1) * recordsPerPage + 1; 
			rs.absolute((int)StartIndex);
			int i = 0;
			boolean first=true;
			// Stops after a full page, after the last row, for an empty result, or once the row
			// number passes a positive maxRows.
			while(i<recordsPerPage && !rs.isAfterLast() && RecordsCount!=0 && (rs.getRow() <= maxRows || maxRows == 0)){
				Map map = new LinkedHashMap();
				map.put("row", String.valueOf((long)rs.getRow()));
				if(first) this.PageContent.AddColumn(new Field(Types.CHAR,"row","row"));
				for(int j=1;j<rs.getMetaData().getColumnCount()+1;j++){
					if(rs.getMetaData().getColumnName(j)!=null){
						if(rs.getMetaData().getColumnDisplaySize(j)==1&&rs.getMetaData().getColumnType(j)==Types.VARCHAR){
							map.put(rs.getMetaData().getColumnName(j).toLowerCase(),RecordSetUtils.getBoolean(rs, j)?"1":"0");
						}else{
							map.put(rs.getMetaData().getColumnName(j).toLowerCase(),RecordSetUtils.getString(jvc.getDatabaseName(),rs, j));
						}
					}
					if(first) this.PageContent.AddColumn(new Field(rs.getMetaData().getColumnType(j),rs.getMetaData().getColumnName(j),rs.getMetaData().getColumnName(j)));
				}
				rs.next();
				i++;
				PageContent.AddResult(map);
				first=false;
			}
			this.Result = true;
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
			this.ErrorMessage=e.getMessage();
			if(rs!=null){
				try{
					rs.close();
				}catch(SQLException ex){
					ex.printStackTrace();
				}
			}
		}
		return Result;
	}
}
