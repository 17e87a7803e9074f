/*
 * Adds pull-to-refresh and scroll-triggered paging to the item list screen. A refresh replaces the
 * adapter contents with the returned items, while a scroll listener requests the page after
 * currentPage once the list stops at its end. Both requests report through PageCallback objects
 * built in initCallbacks, which store the returned page and total, update the error state and call
 * onLoadFinished to clear the loading flag.
 */
package com.quarinex.component.base;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.function.net.KidException;

import java.util.List;

/**
 * 废弃
 */
@Deprecated
public abstract class RefreshListActivity<T> extends ItemListActivity<T> {

    /**
     * Set by loadMore and cleared in onLoadFinished; while it is true the scroll listener starts
     * no further page request.
     */
    private boolean loading;
    private PageCallback<T> refreshCallback;
    private PageCallback<T> loadMoreCallback;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (isActivityInvalid()) {
                return;
            }
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // Idle events are ignored while a page is still loading, so one stop at the
                    // end of the list cannot request the same page twice.
                    if (loading) {
                        return;
                    }
                    if (!canLoadMore()) {
                        return;
                    }
                    // Assumes a LinearLayoutManager; any other layout manager makes this cast
                    // throw.
                    LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int visibleCount = llm.getChildCount();
                    int itemCount = llm.getItemCount();
                    int first = llm.findFirstVisibleItemPosition();
                    // 最后一个完全可见项大于实际项,此时表明滑到最底部
                    if (visibleCount + first >= itemCount) {
                        // Example: first visible position 10 with 5 children attached and 15 items
                        // gives 10 + 5 >= 15, so the next page is requested.
                        loadMore();
                    }
                    break;
            }
        }
    };

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        loading = false;
    }

    @Override
    public void initCallbacks() {
        super.initCallbacks();

        refreshCallback = new PageCallback<T>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int page, int totalPages, List<T> newItems) {
                if (isActivityInvalid()) {
                    return;
                }
                // The page the server reported is kept instead of a local increment, so loadMore
                // computes the next page from it.
                RefreshListActivity.this.currentPage = page;
                RefreshListActivity.this.totalPage = totalPages;
                onRefreshSuccess(newItems);
                updateErrorState(false);
                onLoadFinished();
            }

            @Override
            public void onFail(KidException e) {
                if (isActivityInvalid()) {
                    return;
                }
                // The error state follows whether the failure was a network error; onLoadFinished
                // still runs, so the loading flag clears and paging can resume.
                updateErrorState(e.isNetError());
                onLoadFinished();
            }
        };
        loadMoreCallback = new PageCallback<T>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int page, int totalPages, List<T> moreItems) {
                if (isActivityInvalid()) {
                    return;
                }
                RefreshListActivity.this.currentPage = page;
                RefreshListActivity.this.totalPage = totalPages;
                appendItems(moreItems);
                updateErrorState(false);
                onLoadFinished();
            }

            @Override
            public void onFail(KidException e) {
                if (isActivityInvalid()) {
                    return;
                }
                updateErrorState(e.isNetError());
                onLoadFinished();
            }
        };
    }

    @Override
    public void initView() {
        super.initView();
        getRecyclerView().addOnScrollListener(scrollListener);
    }

    @Override
    public void onDestroy() {
        // The null check lets a second onDestroy skip removal; the listener is detached before the
        // parent teardown runs.
        if (scrollListener != null) {
            getRecyclerView().removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
        super.onDestroy();
    }

    /**
     * 重写此方法获取最新数据
     */
    @Override
    public void onRefresh() {
        refreshData(refreshCallback);
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    /**
     * Clears the adapter and adds the new items, notifying once at the end; an empty or null list
     * leaves the list empty, and onItemsLoaded receives it unchanged.
     */
    private void onRefreshSuccess(List<T> items) {
        if (isActivityInvalid()) {
            return;
        }
        // 清空数据并添加
        ItemAdapter<T> adapter = getItemAdapter();
        if (adapter == null) {
            return;
        }
        adapter.clear();
        if (items != null && !items.isEmpty()) {
            adapter.addItems(items);
        }
        onItemsLoaded(items);
        adapter.notifyDataSetChanged();
    }

    private void loadMore() {
        // Example: after page 2 has loaded, this requests page 3 through loadMoreCallback.
        int nextPage = currentPage + 1;
        loading = true;
        loadPage(nextPage, loadMoreCallback);
    }

    /**
     * Works like onRefreshSuccess but keeps the existing items and appends the next page after
     * them.
     */
    private void appendItems(List<T> items) {
        if (isActivityInvalid()) {
            return;
        }
        ItemAdapter<T> adapter = getItemAdapter();
        if (adapter == null) {
            return;
        }
        if (items != null && !items.isEmpty()) {
            adapter.addItems(items);
        }
        onItemsLoaded(items);
        adapter.notifyDataSetChanged();
    }
}
