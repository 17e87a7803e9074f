/*
 * Wires a RecyclerView, a SmartRefreshLayout and an empty-state text into one view and tracks
 * paging. Pull to refresh, startRefresh, and build with auto load on all request the start page
 * through OnLoadListener. Scrolling to the bottom requests mCurrentPage + 1 unless a request is
 * running or a short page has arrived. The package-private callbacks onPageLoaded, onPageFailed
 * and onRequestComplete replace or append adapter rows, set the no-more flag and show the empty
 * text when there are no rows. loading, requestPage and mCurrentPage together decide which page is
 * asked for next.
 */
package com.daldenia.component.ui.view.bbsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.basic.base.jetpack.adapter.JPRecyclerViewLoadMoreAdapter;
import com.quarinex.component.base.adapter.KWRecyclerLoadMoreAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list: a RecyclerView inside a pull-to-refresh layout, loading the next page when scrolled to the end,
 * with an empty view over it. Set up with the builder calls, then {@link #build()}; the OnLoadListener sends the
 * requests and the answer comes back through {@link #getBbsExecuteListener()}.
 */
public abstract class AbsBBSRecyclerView<T> extends FrameLayout {

    /** Sends the requests for a page: the first page (refresh) or the next one (load more). */
    public interface OnLoadListener {
        /**
         * isRefresh is true for a pull or startRefresh and false for the first load from build;
         * page is always the start page.
         */
        void sendRequestData(boolean isRefresh, int page);

        /**
         * Called only when load more is on, no request is running and no short page has arrived;
         * page is one past the last page loaded.
         */
        void sendRequestLoadMoreData(int page);
    }

    private final SmartRefreshLayout refreshLayout;
    private final RecyclerView mRecyclerView;
    private final TextView mEmptyLayout;
    private RecyclerView.Adapter<?> adapter;
    private OnLoadListener loadListener;
    private BBSExecuteListener<T> mBbsExecuteListener;
    /**
     * refreshEnabled, autoLoadEnabled and showDivider take effect only in build. loadMoreEnabled
     * is also checked on every scroll request and on each loaded page.
     */
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean autoLoadEnabled = true;
    private boolean showDivider;
    private boolean emptyViewEnabled = true;
    private int mStartPage = 1;
    private int mPageSize = 20;
    private int mCurrentPage = 1;
    /**
     * requestPage is the page of the request in flight; mCurrentPage is the last page that
     * arrived.
     */
    private int requestPage = 1;
    private boolean loading;
    /**
     * Set when a page holds fewer rows than mPageSize, or whenever load more is off; cleared only
     * when a later page comes back full.
     */
    private boolean noMoreData;

    public AbsBBSRecyclerView(Context context) {
        this(context, null);
    }

    public AbsBBSRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsBBSRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewGroup container = this;
        // getLayoutId runs inside this constructor, before subclass fields are initialized, so an
        // override can only rely on constants.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            View root = LayoutInflater.from(context).inflate(layoutId, this, false);
            addView(root);
            // If the inflated root is not a ViewGroup, it stays as a sibling and the list goes
            // into this view instead.
            if (root instanceof ViewGroup) container = (ViewGroup) root;
        }
        refreshLayout = new SmartRefreshLayout(context);
        refreshLayout.addView(new ClassicsHeader(context));
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.addView(mRecyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(refreshLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mEmptyLayout = new TextView(context);
        mEmptyLayout.setGravity(Gravity.CENTER);
        mEmptyLayout.setText("暂无数据");
        mEmptyLayout.setVisibility(GONE);
        // The empty text is added to this view rather than to the container, so it lies over the
        // whole area, list included.
        addView(mEmptyLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBbsExecuteListener = new DefaultBBSExecuteListener<>(this);
        refreshLayout.setOnRefreshListener(layout -> requestFirstPage(true));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Fires only on downward scrolls that reach the bottom; requestNextPage drops
                // repeats while a request runs.
                if (dy > 0 && !rv.canScrollVertically(1)) requestNextPage();
            }
        });
    }

    /** The layout the list is placed in (its root must be a ViewGroup); 0 places it in this view directly. */
    public int getLayoutId() {
        return 0;
    }

    public AbsBBSRecyclerView<T> setBBSAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        return this;
    }

    public AbsBBSRecyclerView<T> setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
        return this;
    }

    public AbsBBSRecyclerView<T> addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
        return this;
    }

    public AbsBBSRecyclerView<T> setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        return this;
    }

    public AbsBBSRecyclerView<T> setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        return this;
    }

    /** Whether build() loads the first page at once. */
    public AbsBBSRecyclerView<T> setAutoLoadEnabled(boolean enabled) {
        autoLoadEnabled = enabled;
        return this;
    }

    public AbsBBSRecyclerView<T> setStartPage(int startPage) {
        this.mStartPage = startPage;
        // Also resets the current and requested pages, so the first load starts from the new start
        // page; call it before build.
        this.mCurrentPage = startPage;
        this.requestPage = startPage;
        return this;
    }

    public AbsBBSRecyclerView<T> setPageSize(int pageSize) {
        this.mPageSize = pageSize;
        return this;
    }

    public AbsBBSRecyclerView<T> setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        return this;
    }

    public AbsBBSRecyclerView<T> setEmptyViewEnabled(boolean enabled) {
        emptyViewEnabled = enabled;
        // Disabling hides the text at once; enabling does not show it until the next page result.
        if (!enabled) mEmptyLayout.setVisibility(GONE);
        return this;
    }

    public AbsBBSRecyclerView<T> setBbsExecuteListener(BBSExecuteListener<T> listener) {
        mBbsExecuteListener = listener;
        return this;
    }

    public AbsBBSRecyclerView<T> setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
        return this;
    }

    /** Applies the settings, attaches the adapter and, when auto load is on, requests the first page. */
    public AbsBBSRecyclerView<T> build() {
        refreshLayout.setEnableRefresh(refreshEnabled);
        refreshLayout.setEnableLoadMore(loadMoreEnabled);
        if (showDivider) {
            mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        }
        // A null adapter is allowed; the list is then counted as empty, and the empty text shows
        // after each result if it is enabled.
        mRecyclerView.setAdapter(adapter);
        if (autoLoadEnabled) requestFirstPage(false);
        return this;
    }

    /** Loads the first page again, as a pull to refresh does. */
    public void startRefresh() {
        requestFirstPage(true);
    }

    private void requestFirstPage(boolean isRefresh) {
        requestPage = mStartPage;
        // loading is set before the callback, so a scroll during the request cannot start a second
        // one.
        loading = true;
        if (loadListener != null) {
            loadListener.sendRequestData(isRefresh, mStartPage);
        } else {
            // With no listener there is nothing to wait for, so the request ends at once and the
            // refresh header closes.
            onRequestComplete();
        }
    }

    private void requestNextPage() {
        // Example: after a page 1 of 20 rows with page size 20, reaching the bottom asks for page
        // 2; had page 1 held 15 rows, noMoreData would stop it here.
        if (!loadMoreEnabled || loading || noMoreData || loadListener == null) return;
        loading = true;
        requestPage = mCurrentPage + 1;
        loadListener.sendRequestLoadMoreData(requestPage);
    }

    /** A page arrived: the first page replaces the rows, a later one is appended. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void onPageLoaded(List<? extends T> list) {
        // A null list counts as an empty page; the rows are copied into a new list before they
        // reach the adapter.
        List rows = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        // Whether rows are replaced or appended depends on requestPage, so it must still hold the
        // requested page when this runs.
        boolean first = requestPage == mStartPage;
        // Example: page size 20 with 15 rows gives noMoreData true; 20 rows give false, so the
        // next scroll to the bottom loads again.
        noMoreData = !loadMoreEnabled || rows.size() < mPageSize;
        if (adapter instanceof KWRecyclerLoadMoreAdapter) {
            KWRecyclerLoadMoreAdapter kw = (KWRecyclerLoadMoreAdapter) adapter;
            if (first) kw.setData(rows); else kw.addData(rows);
            kw.setNoMoreData(noMoreData);
        } else if (adapter instanceof JPRecyclerViewLoadMoreAdapter) {
            JPRecyclerViewLoadMoreAdapter jp = (JPRecyclerViewLoadMoreAdapter) adapter;
            if (first) jp.setNewList(rows); else jp.addData(rows);
            jp.setNoMoreData(noMoreData);
        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The requested page becomes the current one, so the next load more asks for the page
        // after it.
        mCurrentPage = requestPage;
        // Replaces any failure message left by onPageFailed.
        mEmptyLayout.setText("暂无数据");
        updateEmptyView();
    }

    /** A request failed: the message shows in the empty view while no rows are shown. */
    void onPageFailed(String msg) {
        // A null message keeps the current text; the text appears only while the list has no rows.
        if (msg != null) mEmptyLayout.setText(msg);
        updateEmptyView();
    }

    /** The request ended: the refresh header closes and another page may be requested. */
    void onRequestComplete() {
        loading = false;
        // requestPage returns to the start page, and with loading false getCurrentPage reports
        // mCurrentPage again.
        requestPage = mStartPage;
        refreshLayout.finishRefresh();
    }

    private void updateEmptyView() {
        // The null check comes first, so rowCount is never reached with a null adapter.
        boolean empty = adapter == null || rowCount() == 0;
        mEmptyLayout.setVisibility(emptyViewEnabled && empty ? VISIBLE : GONE);
    }

    private int rowCount() {
        // KW and JP adapters are counted by the size of their data list; any other adapter by
        // getItemCount.
        if (adapter instanceof KWRecyclerLoadMoreAdapter) return ((KWRecyclerLoadMoreAdapter<?>) adapter).getData().size();
        if (adapter instanceof JPRecyclerViewLoadMoreAdapter) return ((JPRecyclerViewLoadMoreAdapter<?>) adapter).getData().size();
        return adapter.getItemCount();
    }

    public void notifyDataSetChanged() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public BBSExecuteListener<T> getBbsExecuteListener() {
        return mBbsExecuteListener;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public View getEmptyLayout() {
        return mEmptyLayout;
    }

    @SuppressWarnings("unchecked")
    public KWRecyclerLoadMoreAdapter<T> getKwRecyclerLoadMoreAdapter() {
        // Null when no adapter is set or the adapter is of another type.
        return adapter instanceof KWRecyclerLoadMoreAdapter ? (KWRecyclerLoadMoreAdapter<T>) adapter : null;
    }

    public int getStartPage() {
        return mStartPage;
    }

    /** The page being loaded while a request runs, else the last page loaded. */
    public int getCurrentPage() {
        // Example: with page 2 loaded and a load-more request running, this returns 3; with no
        // request running, it returns 2.
        return loading ? requestPage : mCurrentPage;
    }

    public int getPageSize() {
        return mPageSize;
    }
}
