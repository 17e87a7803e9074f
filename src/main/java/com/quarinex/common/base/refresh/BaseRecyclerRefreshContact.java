package com.quarinex.common.base.refresh;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.basic.view.empty.StateLayoutView;
import com.quarinex.common.base.BSBaseView;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import callback.DataCallback;

/**
 * A list page that refreshes (pull down) and loads more (scroll to the end) through its
 * presenter.
 */
public interface BaseRecyclerRefreshContact {

    interface View extends BSBaseView {

        RefreshLayout getRefreshLayout();

        RecyclerView.Adapter getRecyclerAdapter();

        TitleBarLayout getTitleBarLayout();

        /** The view over the list that shows empty/error states; null when the page has none. */
        StateLayoutView getStateLayout();

        void setEnableRefresh(boolean enable);

        void setEnableLoadMore(boolean enable);

        /** Whether an empty list shows the empty state. */
        void setEnableStateLayout(boolean enable);
    }

    interface Presenter<M> {

        /** Loads the first page again into the list. */
        void onRefresh();

        /** Loads the first page; the items go to the callback. */
        void onRefresh(DataCallback<M> callback);

        /** Loads the next page (currentPage); the items go to the callback. */
        void onLoadMore(DataCallback<M> callback);

        boolean isEnableRefresh();

        boolean isEnableLoadMore();

        /** The view shown when the list is empty; null shows none. */
        android.view.View getEmptyView();
    }
}
