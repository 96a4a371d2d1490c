/*
 * Mutable holder for one page of a paged response: page number and size, total item and page
 * counts, and the payload kept as a string. @Keep stops shrinking tools from removing or renaming
 * it.
 */
package com.privador.library.widget.refresh.page;

import androidx.annotation.Keep;

@Keep
public final class PageResult {
	private int pageNo;
	private int pageSize;
	private String result;
	private int totalCount;
	private int totalPage;

	public PageResult() {
		// The result starts as an empty string, not null, so getResult returns non-null until
		// setResult(null) is called.
		this.result = "";

	}

	public final int getPageNo() {
		return this.pageNo;
	}

	public final int getPageSize() {
		return this.pageSize;
	}

	public final String getResult() {
		return this.result;
	}

	public final int getTotalCount() {
		return this.totalCount;
	}

	public final int getTotalPage() {
		return this.totalPage;
	}

	public final void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public final void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public final void setResult(String result) {
		this.result = result;
	}

	public final void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public final void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}
