// Stand-in for SmartRefreshLayout 1.x (not served by any registry here): a pull-down header.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
