/*
 * Serves a list of virtual services handed in from outside instead of fetched. Refresh and
 * load-more are both disabled, and onRefresh just delivers the current beans. setBeans replaces
 * the list that the next onRefresh delivers.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshPresenter;
import com.quarinex.pos.model.VirtualServiceSalableListModel;

import java.util.ArrayList;
import java.util.List;

import callback.DataCallback;

import org.jetbrains.annotations.Nullable;

public final class PosVSSelectSalePresenter extends BaseRecyclerRefreshPresenter<PosVSSelectSaleView,
        VirtualServiceSalableListModel> {

    /**
     * Held by reference as given; it may be null.
     */
    @Nullable
    private List<VirtualServiceSalableListModel> beans;

    public PosVSSelectSalePresenter(@Nullable List<VirtualServiceSalableListModel> beans) {
        this.beans = beans;
    }

    public final void setBeans(@Nullable List<VirtualServiceSalableListModel> beans) {
        this.beans = beans;
    }

    @Nullable
    public final List<VirtualServiceSalableListModel> getBeans() {
        return this.beans;
    }

    @Override
    public boolean isEnableRefresh() {
        return false;
    }

    @Override
    public void onRefresh(@Nullable DataCallback<VirtualServiceSalableListModel> callback) {
        // A null callback is ignored. Null beans are delivered as a new empty list.
        if (callback != null) {
            List<VirtualServiceSalableListModel> beans = this.beans;
            callback.onSuccess(beans == null ? new ArrayList<>() : beans);
        }
    }

    @Override
    public boolean isEnableLoadMore() {
        return false;
    }


    @Override
    public void onLoadMore(@Nullable DataCallback<VirtualServiceSalableListModel> callback) {

    }
}
