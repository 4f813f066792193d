// Stand-in for SmartRefreshLayout 1.x (not served by any registry here): a pull-up footer.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    /** Shows (or clears) the no-more-data state; returns true if the footer shows it. */
    boolean setNoMoreData(boolean noMoreData);
}
