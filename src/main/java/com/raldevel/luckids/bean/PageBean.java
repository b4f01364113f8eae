/*
 * Pairs one page of results of any element type with its PageInfo; both fields stay null until
 * their setters are called.
 */
package com.raldevel.luckids.bean;

import java.util.List;

public class PageBean<T> {
    private PageInfo pageInfo;
    private List<T> result;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }
}
