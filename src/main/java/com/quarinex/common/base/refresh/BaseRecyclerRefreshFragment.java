package com.quarinex.common.base.refresh;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.common.R;
import com.quarinex.common.base.BSBaseFragment;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * A list fragment, laid out and filled as BaseRecyclerRefreshActivity.
 */
public abstract class BaseRecyclerRefreshFragment<V extends BaseRecyclerRefreshContact.View,
        P extends BaseRecyclerRefreshPresenter<V, M>, M> extends BSBaseFragment<V, P> implements BaseRecyclerRefreshContact.View {

    private RecyclerView.Adapter recyclerAdapter;
    private boolean listSetUp;

    public abstract RecyclerView.Adapter createRecyclerAdapter();

    /** Set up the first time the fragment starts (after its own set-up); then the first page is loaded. */
    @Override
    public void onStart() {
        super.onStart();
        if (listSetUp) {
            return;
        }
        listSetUp = true;
        recyclerAdapter = createRecyclerAdapter();
        new RefreshListHelper<M>(mPresenter, getRefreshLayout(), getRecyclerView(), recyclerAdapter).setUp();
        if (mPresenter != null) {
            mPresenter.refresh();
        }
    }

    public TitleBarLayout getTitleBarLayout() {
        return findViewById(R.id.title_bar);
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return findViewById(R.id.smart_refresh);
    }

    public RecyclerView getRecyclerView() {
        return findViewById(R.id.recycler_view);
    }

    @Override
    public RecyclerView.Adapter getRecyclerAdapter() {
        return recyclerAdapter;
    }
}
