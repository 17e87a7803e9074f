// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served: decides whether the content may
// start a pull (refresh at the top, load more at the bottom).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface ScrollBoundaryDecider {
    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
