/*
 * Tells the adapter library's load-more mechanism which layout to inflate for the footer. It also
 * names the child views the library switches between for the loading, failed and ended states, so
 * those ids must exist in view_load_more_footer.
 */
package com.raldevel.luckids.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.raldevel.luckids.R;

/**
 * The lists' load-more footer (layout view_load_more_footer): a spinner while loading, a retry
 * line when loading failed and a "no more" line at the end.
 */
public class LoadMoreFooterView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more_footer;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_footer_loading;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_footer_fail;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_footer_end;
    }
}
