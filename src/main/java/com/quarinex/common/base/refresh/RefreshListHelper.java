/*
 * Links a list page's presenter to its refresh layout and recycler view and turns the answers into
 * list content. After setUp, the presenter's callbacks lead to onPage (a refresh replaces, a
 * load-more appends) or to onFailed, and scrolling to the bottom asks for the next page.
 * loadingMore and noMore are shared by the scroll listener and the callbacks: only one load-more
 * is pending at a time, and an empty load-more page stops requests until a refresh.
 */
package com.quarinex.common.base.refresh;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.adapter.adapters.DataListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import callback.DataCallback;
import toast.ToastUtil;

/**
 * The list of a refresh page (activity or fragment): wires the refresh layout and the recycler
 * view to the presenter, fills the adapter with each answer (replacing on refresh, appending on
 * load-more), and shows the presenter's empty view over an empty list. A page that set its own
 * list callbacks in createRecyclerAdapter() fills its adapter itself.
 */
class RefreshListHelper<M> {

    private final BaseRecyclerRefreshPresenter<?, M> presenter;
    private final RefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter adapter;
    private View emptyView;
    /**
     * Set when a load-more is requested and cleared by any answer or failure, so repeated scroll
     * events at the bottom ask for just one page.
     */
    private boolean loadingMore;
    private boolean noMore;

    RefreshListHelper(BaseRecyclerRefreshPresenter<?, M> presenter, RefreshLayout refreshLayout,
                      RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.presenter = presenter;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    void setUp() {
        if (presenter == null) {
            return;
        }
        // hasListCallbacks checks only the refresh callback; if it is set, the page's own
        // callbacks stay and onPage is never reached.
        if (!presenter.hasListCallbacks()) presenter.setListCallbacks(new DataCallback<M>() {
            @Override
            public void onSuccess(List<M> data) {
                onPage(data, true);
            }

            @Override
            public void onError(String message) {
                onFailed(message);
            }
        }, new DataCallback<M>() {
            @Override
            public void onSuccess(List<M> data) {
                onPage(data, false);
            }

            @Override
            public void onError(String message) {
                // Undoes the increment from loadMore without going below 1: a failed page 3 puts
                // currentPage back to 2, so the next load-more asks for 3 again.
                presenter.currentPage = Math.max(1, presenter.currentPage - 1);
                onFailed(message);
            }
        });
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(presenter.isEnableRefresh());
            refreshLayout.setEnableLoadMore(presenter.isEnableLoadMore());
            refreshLayout.setOnRefreshListener(layout -> presenter.onRefresh());
        }
        if (recyclerView != null) {
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            }
            if (adapter != null) {
                recyclerView.setAdapter(adapter);
            }
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                    // Read from the SmartRefreshLayout on every scroll, so setEnableLoadMore calls
                    // made after setUp take effect; any other layout falls back to the presenter's
                    // answer.
                    boolean enabled = refreshLayout instanceof SmartRefreshLayout
                            ? ((SmartRefreshLayout) refreshLayout).isEnableLoadMore() : presenter.isEnableLoadMore();
                    // dy > 0 means a scroll downward, and canScrollVertically(1) returning false
                    // means the end of the list is reached.
                    if (dy > 0 && enabled && !loadingMore && !noMore && !view.canScrollVertically(1)) {
                        loadingMore = true;
                        presenter.loadMore();
                    }
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private void onPage(List<M> data, boolean replace) {
        loadingMore = false;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        List<M> page = data == null ? new ArrayList<>() : data;
        // An empty load-more page sets noMore; a refresh always clears it, even when its answer is
        // empty.
        noMore = !replace && page.isEmpty();
        if (replace) {
            noMore = false;
        }
        // Only a DataListAdapter gets its items here; any other adapter only gets
        // notifyDataSetChanged.
        if (adapter instanceof DataListAdapter) {
            DataListAdapter<M> listAdapter = (DataListAdapter<M>) adapter;
            List<M> items = new ArrayList<>();
            // Builds a new list: for a load-more, the old items followed by the page (20 shown
            // plus 10 new gives 30); for a refresh, the page alone.
            if (!replace && listAdapter.getDataList() != null) {
                items.addAll(listAdapter.getDataList());
            }
            items.addAll(page);
            listAdapter.setNewList(items);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Based on the adapter's item count after the update, so an empty refresh shows the empty
        // view and a later non-empty one hides it.
        showEmptyView(adapter != null && adapter.getItemCount() == 0);
    }

    private void onFailed(String message) {
        loadingMore = false;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        if (recyclerView != null) {
            ToastUtil.show(recyclerView.getContext(), message);
        }
    }

    private void showEmptyView(boolean empty) {
        if (recyclerView == null || !(recyclerView.getParent() instanceof ViewGroup)) {
            return;
        }
        // Asked for the first time the list is empty; if the presenter returns null (its default),
        // it is asked again on the next empty answer.
        if (emptyView == null && empty) {
            emptyView = presenter.getEmptyView();
            if (emptyView != null) {
                ViewGroup parent = (ViewGroup) recyclerView.getParent();
                parent.addView(emptyView, parent.indexOfChild(recyclerView) + 1,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }
}
