/*
 * Pages a query without rewriting its SQL: it runs the whole select and moves the cursor. The
 * five-argument init passes maxRows 0, which means no row cap. After the base init, it binds the
 * Field list in order, jumps to the last row to count, and caps the count at maxRows. It then
 * positions at the page's first row and copies up to pageSize rows into insertion-ordered maps
 * keyed by lowercase column name plus "row".
 */
package jvc.util.db.page;

import java.sql.ResultSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jvc.util.RecordSetUtils;
import jvc.util.db.MyDB;
import jvc.web.module.Field;
import jvc.web.module.JVCResult;

public class RemoteCommonPage extends DBPage
{
	 @Override
	public boolean init(MyDB db, String selectClause, List<Field> parameters, long pageSize, long pageNo) {
		return init(db, selectClause, parameters,  pageSize,  pageNo,0);
	}
	 @Override
	public boolean init(MyDB db, String selectClause, List<Field> parameters, long pageSize, long pageNo, long maxRows)
	    {
	        if(super.init(db, selectClause, parameters, pageSize, pageNo, maxRows)) {
				return Result;
			}
	        try
	        {
	    		this.PageContent=new JVCResult();
	    		db.prepareStatement(selectClause,false);
				if (parameters != null) {
					Iterator<Field> it = parameters.iterator();
					int t=1;
					Field f;
					while (it.hasNext()) {
						f = it.next();
						f.setWhere(db, t++);
					}
				}
	    		ResultSet result = db.executeQuery();
	    		// 移到最后一行以得到总记录数
	    		result.last();
	    		// getRow on the last row gives the row count; an empty result gives 0.
	    		RecordsCount=result.getRow();
	    		if(RecordsCount>maxRows&&maxRows>0) RecordsCount=maxRows;
	    		// For example, 25 rows with pageSize 10 give (25+9)/10 = 3 pages; a pageSize of 0
	    		// throws ArithmeticException, which is caught below.
	    		TotalPageCount=(long)Math.ceil((RecordsCount+pageSize-1)/pageSize);
	    		// pageNo 3 with size 10 starts at row 21; a pageNo past the end is clamped to the
	    		// last page.
	    		StartIndex=pageSize*((pageNo>TotalPageCount ? TotalPageCount:pageNo)-1)+1;
	    		result.absolute((int)StartIndex);
	    		Map<String,String> map;
                boolean first=true;
	    		int i=0;
	    		// Stops after pageSize rows, past the last row, when the result is empty, or
	    		// beyond maxRows counted by absolute cursor row.
	    		while(i<pageSize&&!result.isAfterLast()&&RecordsCount!=0&&(result.getRow()<=maxRows||maxRows==0))
	    		{
                    map = new LinkedHashMap<String, String>();
	                // "row" holds the absolute cursor row, so page 3 of size 10 is numbered from
	                // 21.
	                map.put("row", String.valueOf(result.getRow()));
	                if(first) {
	                	this.PageContent.AddColumn(new Field(java.sql.Types.CHAR,"row","row"));
	                }
	    			for(int j=1;j<(result.getMetaData().getColumnCount())+1;j++)
	    			{
	                    if(result.getMetaData().getColumnName(j)!=null) {
	    					if(result.getMetaData().getColumnDisplaySize(j)==1&&result.getMetaData().getColumnType(j)==12)
	    					{
	    						map.put(result.getMetaData().getColumnName(j).toLowerCase(),
	    								RecordSetUtils.getBoolean(result, j)?"1":"0");
	    					}
	    					else {
	    							 map.put(result.getMetaData().getColumnName(j).toLowerCase(),
	    						      		RecordSetUtils.getString(db.getDatabaseName(), result, j));
	    						
	    					}
					    }
	    				if(first) {
		    				this.PageContent.AddColumn(new Field(result.getMetaData().getColumnType(j)
		    						,result.getMetaData().getColumnName(j),result.getMetaData().getColumnName(j)));
	    				}
	    			}
	    			result.next();
	    			i++;
                    PageContent.AddResult(map);
                    first=false;
	    		}
	            Result=true;
	            result.close();
	        }
	        catch(Exception ex)
	        {
	            ex.printStackTrace();
	            ErrorMessage = ex.getMessage();
	        }
	        return Result;
	    }
}
