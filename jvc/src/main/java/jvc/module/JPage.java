/*
 * Plain holder for one page of a paged query: the page number, the total record and page counts,
 * and that page's records as a JList. It does no paging math; callers set each value, and a new
 * instance has zero counts and a null result.
 */
package jvc.module;

/**
 * 一页查询结果：当前页、总记录数、总页数和本页的记录
 */
public class JPage {
	private long curPage;
	private long recordsCount;
	private long totalPageCount;
	private JList result;

	public long getCurPage() {
		return curPage;
	}

	public void setCurPage(long curPage) {
		this.curPage = curPage;
	}

	public long getRecordsCount() {
		return recordsCount;
	}

	public void setRecordsCount(long recordsCount) {
		this.recordsCount = recordsCount;
	}

	public long getTotalPageCount() {
		return totalPageCount;
	}

	public void setTotalPageCount(long totalPageCount) {
		this.totalPageCount = totalPageCount;
	}

	public JList getResult() {
		return result;
	}

	public void setResult(JList result) {
		this.result = result;
	}
}
