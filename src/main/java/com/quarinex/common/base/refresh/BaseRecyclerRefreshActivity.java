package com.quarinex.common.base.refresh;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.basic.view.empty.StateLayoutView;
import com.quarinex.common.R;
import com.quarinex.common.base.BSBaseActivity;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * A list page: its layout holds a TitleBarLayout (@id/title_bar), a SmartRefreshLayout
 * (@id/smart_refresh) and a RecyclerView (@id/recycler_view); the list shows
 * createRecyclerAdapter() and is filled by the presenter, the first page loaded once the page
 * is created.
 */
public abstract class BaseRecyclerRefreshActivity<V extends BaseRecyclerRefreshContact.View,
        P extends BaseRecyclerRefreshPresenter<V, M>, M> extends BSBaseActivity<V, P> implements BaseRecyclerRefreshContact.View {

    private RecyclerView.Adapter recyclerAdapter;
    private boolean stateLayoutEnabled = true;

    public abstract RecyclerView.Adapter createRecyclerAdapter();

    /** Set up once the page's own onCreate has run; then the first page is loaded. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        recyclerAdapter = createRecyclerAdapter();
        new RefreshListHelper<M>(mPresenter, getRefreshLayout(), getRecyclerView(), recyclerAdapter).setUp();
        if (mPresenter != null) {
            mPresenter.onRefresh();
        }
    }

    @Override
    public TitleBarLayout getTitleBarLayout() {
        return findViewById(R.id.title_bar);
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return findViewById(R.id.smart_refresh);
    }

    @Override
    public StateLayoutView getStateLayout() {
        return null;
    }

    @Override
    public void setEnableRefresh(boolean enable) {
        if (getRefreshLayout() != null) {
            getRefreshLayout().setEnableRefresh(enable);
        }
    }

    @Override
    public void setEnableLoadMore(boolean enable) {
        if (getRefreshLayout() != null) {
            getRefreshLayout().setEnableLoadMore(enable);
        }
    }

    @Override
    public void setEnableStateLayout(boolean enable) {
        stateLayoutEnabled = enable;
    }

    public boolean isStateLayoutEnabled() {
        return stateLayoutEnabled;
    }

    public RecyclerView getRecyclerView() {
        return findViewById(R.id.recycler_view);
    }

    @Override
    public RecyclerView.Adapter getRecyclerAdapter() {
        return recyclerAdapter;
    }
}
