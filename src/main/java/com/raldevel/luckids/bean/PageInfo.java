/*
 * Paging state for a list request: pageIndex is a boxed Long and may be null, while lastPage
 * defaults to false.
 */
package com.raldevel.luckids.bean;

public class PageInfo {
    private Long pageIndex;
    private boolean lastPage;

    public Long getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Long pageIndex) {
        this.pageIndex = pageIndex;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }
}
