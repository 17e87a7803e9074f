package com.quarinex.common.base.refresh;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.common.base.BSBaseView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import callback.DataCallback;

/**
 * A list page that refreshes (pull down) and loads more (scroll to the end) through its
 * presenter.
 */
public interface BaseRecyclerRefreshContact {

    interface View extends BSBaseView {

        SmartRefreshLayout getRefreshLayout();

        RecyclerView.Adapter getRecyclerAdapter();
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
