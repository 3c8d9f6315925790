/*
 * Computes page bounds from a known record count without running any query. The page number is
 * clamped into range, and StartIndex and EndIndex are the 1-based first and last records shown.
 * For 10 records at 6 per page, page 1 spans records 1 to 6 and page 2 spans 7 to 10.
 */
package jvc.util.db.page;

public class CustomPage extends DBPage{

	private long EndIndex;
	
	public boolean init(long RecordsCount,long RecordsPerPage,long CurPage) {
		// A page size of 0 returns at once and leaves every field unchanged.
		if(RecordsPerPage==0) return true;
		this.RecordsCount=RecordsCount;
		this.RecordsPerPage=RecordsPerPage;
		if(CurPage<1) CurPage = 1;
		this.TotalPageCount = (int) Math.ceil((RecordsCount + RecordsPerPage - 1) / RecordsPerPage);
		if (CurPage > TotalPageCount) CurPage = TotalPageCount;
		this.CurPage=CurPage;
        this.StartIndex =(this.CurPage - 1) * RecordsPerPage +1;
        this.EndIndex=StartIndex+RecordsPerPage-1;
		if(EndIndex > RecordsCount) EndIndex = RecordsCount;
		return true;
	}

	public long getStartIndex() {
		return StartIndex;
	}


	public long getEndIndex() {
		return EndIndex;
	}

	public static void main(String args[]){
		CustomPage page = new CustomPage();
		page.init(10, 6, 1);
	}
	
}
