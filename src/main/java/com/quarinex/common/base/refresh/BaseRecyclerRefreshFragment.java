/*
 * Sets up a refreshable list the first time the fragment starts with a view. It asks the subclass
 * for the adapter and has RefreshListHelper connect the presenter, refresh layout, recycler view
 * and adapter. It then asks the presenter for page 1. The views come from the ids title_bar,
 * smart_refresh and recycler_view in the fragment's layout, and the enable setters pass through to
 * the refresh layout when it is there.
 */
package com.quarinex.common.base.refresh;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.basic.view.empty.StateLayoutView;
import com.quarinex.common.R;
import com.quarinex.common.base.BSBaseFragment;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * A list fragment, laid out and filled as BaseRecyclerRefreshActivity.
 */
public abstract class BaseRecyclerRefreshFragment<V extends BaseRecyclerRefreshContact.View,
        P extends BaseRecyclerRefreshPresenter<V, M>, M> extends BSBaseFragment<V, P> implements BaseRecyclerRefreshContact.View {

    /**
     * Made by createRecyclerAdapter in onStart, once for each view; null before the first start.
     */
    private RecyclerView.Adapter recyclerAdapter;
    private boolean stateLayoutEnabled = true;
    /**
     * True from the first onStart until the view is destroyed, so later starts, such as coming
     * back from another screen, neither set up the list again nor reload page 1.
     */
    private boolean listSetUp;

    public abstract RecyclerView.Adapter createRecyclerAdapter();

    /** Set up the first time the fragment starts with its view (after its own set-up); then the first page is loaded. */
    @Override
    public void onStart() {
        super.onStart();
        if (listSetUp) {
            return;
        }
        listSetUp = true;
        recyclerAdapter = createRecyclerAdapter();
        // Must come before the refresh below: setUp installs the presenter's list callbacks unless
        // the page set its own in createRecyclerAdapter, and onRefresh loads nothing without them.
        new RefreshListHelper<M>(mPresenter, getRefreshLayout(), getRecyclerView(), recyclerAdapter).setUp();
        if (mPresenter != null) {
            mPresenter.onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that the next view, with its new recycler view and refresh layout, is set up
        // and loaded again on its next onStart.
        listSetUp = false;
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
