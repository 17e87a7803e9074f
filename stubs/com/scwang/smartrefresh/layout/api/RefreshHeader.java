// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served: a header view inside the layout,
// told each state change.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {
    View getView();

    /** The state of the layout changed from oldState to newState. */
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
