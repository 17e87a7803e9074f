package com.quarinex.common.base.refresh;

import android.view.View;

import com.quarinex.common.base.BSBasePresenterImpl;

import callback.DataCallback;

/**
 * Presenter of a list page. The page hands it the callbacks that fill its list
 * (setListCallbacks); refresh() and loadMore() keep currentPage (1 for the first page).
 */
public abstract class BaseRecyclerRefreshPresenter<V extends BaseRecyclerRefreshContact.View, M>
        extends BSBasePresenterImpl<V> implements BaseRecyclerRefreshContact.Presenter<M> {

    public int currentPage = 1;

    private DataCallback<M> refreshCallback;
    private DataCallback<M> loadMoreCallback;

    public void setListCallbacks(DataCallback<M> refreshCallback, DataCallback<M> loadMoreCallback) {
        this.refreshCallback = refreshCallback;
        this.loadMoreCallback = loadMoreCallback;
    }

    /** Whether the page set its own list callbacks (then the list helper keeps them). */
    boolean hasListCallbacks() {
        return refreshCallback != null;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * The first page again: currentPage 1, the list replaced by the answer. The page and the
     * refresh layout call this (not refresh(), a name some presenters give to other work).
     */
    @Override
    public void onRefresh() {
        currentPage = 1;
        if (refreshCallback == null) {
            return;   // called from the page's onCreate: its list is wired, and the first page loaded, in onPostCreate
        }
        onRefresh(refreshCallback);
    }

    /** As onRefresh(). */
    public void refresh() {
        onRefresh();
    }

    /** The next page, added to the list. */
    public void loadMore() {
        currentPage++;
        onLoadMore(loadMoreCallback);
    }

    @Override
    public void onLoadMore(DataCallback<M> callback) {
    }

    @Override
    public boolean isEnableRefresh() {
        return true;
    }

    @Override
    public boolean isEnableLoadMore() {
        return true;
    }

    @Override
    public View getEmptyView() {
        return null;
    }
}
