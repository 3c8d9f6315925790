/*
 * Holds paging state and one page of query rows in a JVCResult, with accessors and helpers for
 * page navigation. Its own init serves only the unpaged case, page size 0 or -1, reading every row
 * up to maxRows. It returns false for any other page size, so subclasses such as CommonPage do the
 * paging themselves. Counts and page numbers live in protected fields that subclasses fill, and
 * addRecords and getGooglePage derive page totals and a window of page links from them.
 */
package jvc.util.db.page;

import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jvc.module.JList;
import jvc.util.DateUtils;
import jvc.util.RecordSetUtils;
import jvc.util.db.MyDB;
import jvc.web.module.Field;
import jvc.web.module.JVCResult;

public abstract class DBPage {
	protected JVCResult PageContent;
	private List<Field> Params;
	/**
	 * Parameter names and values are only stored and handed back here; setParamMap sets both
	 * together.
	 */
	private Map<String,String> ParamMap = null;
	private List<String> ParamNames = null;
	
	private String ResultName = null;
	protected long CurPage =1;		//当前页号
	protected long RecordsPerPage =20;//每页显示记录数
	protected long RecordsCount =0;	//总记录数
	protected long TotalPageCount=0;	//总页数
    protected long StartIndex = 0; // 当前帧开始号   
    protected long Limit = 0;
	protected boolean Result = false;	     
	protected String ErrorMessage="";
	
	public String PageURL = null; //URL地址
	public String key="*";
	
	
	public void setRecordsCount(long recordsCount){
		this.RecordsCount=recordsCount;
	}
	
	public boolean init(MyDB jvc,String sql,List<Field> params,long recordsPerPage,long curPage) {
		return init(jvc,sql,params,recordsPerPage,curPage,0);
	}
	
	public boolean init(MyDB jvc, String sql,List<Field> params, long recordsPerPage, long curPage,long maxRows) {
		this.Params=params;
		this.RecordsPerPage=recordsPerPage;
		this.CurPage=curPage;
		
		this.PageContent = new JVCResult();
		// The range check admits only 0 and -1, and both mean no paging.
		if(recordsPerPage<1 && recordsPerPage>-2){
			try {
				jvc.prepareStatement(sql);
				if(params!=null){
					Iterator<Field> iterator   =     params.iterator(); 
					int i = 1;
					while(iterator.hasNext()){
						Field field = iterator.next();
						field.setWhere(jvc,i);
						i++;
					}
				}
				ResultSet rs = jvc.executeQuery();
				boolean first=true;
				// maxRows 0 means no cap; a positive maxRows stops reading once the row number
				// passes it.
				while(rs.next() &&(rs.getRow() <= maxRows || maxRows == 0)){
					Map map = new LinkedHashMap();
					map.put("row", String.valueOf((long)rs.getRow()));
					// 添加表头
					if(first) this.PageContent.AddColumn(new Field(Types.CHAR,"row","序号"));	
					for(int j=1;j<rs.getMetaData().getColumnCount()+1;j++){
						int type = rs.getMetaData().getColumnType(j);
						String columnName = rs.getMetaData().getColumnName(j);
						if(rs.getMetaData().getColumnName(j)!=null){
							// A VARCHAR column with display size 1 is read as a boolean flag and
							// stored as "1" or "0"; timestamps are reformatted as yyyy-MM-dd
							// HH:mm:ss unless they are null or empty.
							if(rs.getMetaData().getColumnDisplaySize(j)==1&&type==Types.VARCHAR){
								map.put(columnName.toLowerCase(),RecordSetUtils.getBoolean(rs, j)?"1":"0");
							}else if(type == Types.TIMESTAMP){//时间格式统一转换格式
								String value = RecordSetUtils.getString(jvc.getDatabaseName(),rs, j);
								if(value!=null && !value.equals("")) value = DateUtils.formatDate(value, "yyyy-MM-dd HH:mm:ss");
								map.put(columnName.toLowerCase(),value);
							}else{
								map.put(columnName.toLowerCase(),RecordSetUtils.getString(jvc.getDatabaseName(),rs, j));
							}
						}
						//添加表字段
						if(first) this.PageContent.AddColumn(new Field(rs.getMetaData().getColumnType(j),rs.getMetaData().getColumnName(j),rs.getMetaData().getColumnName(j)));
					}
					PageContent.AddResult(map);
					first=false;
				}
				// The record count is the number of rows read; TotalPageCount is not set on this
				// path.
				this.RecordsCount = PageContent.getResult().size();
				this.Result = true;
				rs.close();
			} catch (Exception e) {
				e.printStackTrace();
				this.ErrorMessage=e.getMessage();
				System.out.println("DatabaseProductName="+jvc.getDatabaseProductName());
				return false;
			}
			return Result;
		}
		return false;
	}
	
	public void addRecords(int count){
		this.RecordsCount+=count;
		// Integer ceiling division: 41 records at 20 per page give (41+19)/20 = 3 pages.
		this.TotalPageCount = (int) Math.ceil((RecordsCount + RecordsPerPage - 1) / RecordsPerPage);
	}

	public long getRecordsCount() {
		return RecordsCount;
	}
	
	public long getCurPage() {
		return CurPage;
	}

	public long getTotalPageCount() {
		return TotalPageCount;
	}

	public long getRecordsPerPage() {
		return RecordsPerPage;
	}
	
	public boolean hasNextPage(){
		return CurPage < TotalPageCount;
	}
	
	public boolean hasPreviousPage(){
		return CurPage > 1;
	}
	
	public JVCResult getPageContent() {
		return PageContent;
	}
	
	/**
	 * Lists up to size page numbers before the current page, then the current page and up to
	 * size-1 pages after it, stopping at the last page. With page 5, size 3 and 10 pages, the
	 * result is 2 to 7. When there is at most one page, only the pages before the current one
	 * appear.
	 */
	public List<String> getGooglePage(int size){
		List<String> result = new ArrayList<String>();
		long start = this.getCurPage()-size;
		if(start<1){
			start=1;
		}
		for(long i = start;i<this.getCurPage();i++){//前几个
			result.add(""+i);
		}
		if(this.getTotalPageCount()>1){
			result.add(""+this.getCurPage());//当前
			for(long i = this.getCurPage() + 1;i<this.getCurPage() + size  && i<= this.getTotalPageCount();i++){//后几个
				result.add(""+i);
			}
		}
		return result;
	}
	
	public JList getJList(){
		return new JList(this.PageContent);
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public List<Field> getParams() {
		return Params;
	}
	
	public Map<String, String> getParamMap() {
		return ParamMap;
	}

	public void setParamMap(Map<String, String> paramMap,List<String> paramNames) {
		this.ParamMap = paramMap;
		this.ParamNames = paramNames;
	}

	public String getPageUrl() {
		return PageURL;
	}

	public void setPageUrl(String url) {
		this.PageURL = url;
	}

	public String getResultName() {
		return ResultName;
	}

	public void setResultName(String resultName) {
		this.ResultName = resultName;
	}
	public long getLimit() {
		return Limit;
	}
	public long size() {
		return this.RecordsCount;
	}

	public void setLimit(int limit) {
		this.Limit = limit;
	}

	public List<String> getParamNames() {
		return ParamNames;
	}

	public void setParamNames(List<String> paramNames) {
		ParamNames = paramNames;
	}
}
