// Stand-in for the unserved SmartRefreshLayout library: the layout as its refresh and load-more listeners see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    /** Ends the load-more after the given delay in milliseconds. */
    RefreshLayout finishLoadMore(int delayed);

    /** Ends the load-more and asks for no more until the next refresh. */
    RefreshLayout finishLoadMoreWithNoMoreData();
}
