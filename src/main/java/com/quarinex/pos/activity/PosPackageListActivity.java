/*
 * Base for list pages that share the pos_activity_recharge layout. A subclass supplies the
 * adapter, and this class wires the presenter's list results into it.
 */
package com.quarinex.pos.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.adapter.adapters.AbsAdapter;
import com.quarinex.common.base.refresh.BaseRecyclerRefreshActivity;
import com.quarinex.common.base.refresh.BaseRecyclerRefreshContact;
import com.quarinex.common.base.refresh.BaseRecyclerRefreshPresenter;
import com.quarinex.pos.R;

import java.util.List;

import callback.DataCallback;

/**
 * The member package pages (recharge, recharge detail, write-off detail): layout
 * pos_activity_recharge, whose list shows the presenter's rows in the page's adapter.
 */
abstract class PosPackageListActivity<V extends BaseRecyclerRefreshContact.View, P extends BaseRecyclerRefreshPresenter<V, M>, M>
        extends BaseRecyclerRefreshActivity<V, P, M> {

    protected AbsAdapter<M> adapter;

    protected abstract AbsAdapter<M> createAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.pos_activity_recharge;
    }

    @Override
    public RecyclerView.Adapter createRecyclerAdapter() {
        // The adapter is created before the callback is registered because the callback writes
        // into it. Each success replaces the whole list through setNewList; an error shows its
        // message.
        adapter = createAdapter();
        mPresenter.setListCallbacks(new DataCallback<M>() {
            @Override
            public void onSuccess(List<M> data) {
                adapter.setNewList(data);
            }

            @Override
            public void onError(String message) {
                showToast(message);
            }
        }, null);
        return adapter;
    }
}
