// Stand-in for SmartRefreshLayout 1.x (not served by any registry here): the handle a header or
// footer receives in onInitialized.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

public interface RefreshKernel {

    @NonNull
    RefreshLayout getRefreshLayout();
}
