/*
 * Shows the recharge entries of one chosen RechargeableListBean. setBundle stores the parent,
 * passes its price and end-use time to the adapter, then starts a refresh. onRefresh hands the
 * stored entries to the callback, and updateResultInfo recomputes the parent's selected flag
 * before passing it to the View. setBundle has to run first, because both of the other methods
 * read selectedRecharge.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshPresenter;
import com.quarinex.pos.adapter.PosRechargeDetailAdapter;
import com.quarinex.pos.model.PosRechargeModel;

import callback.DataCallback;

public class PosRechargeDetailPresenter extends BaseRecyclerRefreshPresenter<PosRechargeDetailContract.View, PosRechargeModel.RechargeableListBean.RechargeListBean>
        implements PosRechargeDetailContract.Presenter {

    /**
     * Assigned in this class only by setBundle.
     */
    public PosRechargeModel.RechargeableListBean selectedRecharge;

    @Override
    public void onLoadMore(DataCallback<PosRechargeModel.RechargeableListBean.RechargeListBean> callback) {

    }

    @Override
    public void onRefresh(DataCallback<PosRechargeModel.RechargeableListBean.RechargeListBean> callback) {
        // The rows come from memory and are never re-fetched, so pull-to-refresh and load-more are
        // both switched off.
        getView().getRefreshLayout().setEnableRefresh(false);
        getView().getRefreshLayout().setEnableLoadMore(false);
        callback.onSuccess(selectedRecharge.getRechargeList());
    }

    @Override
    public void setBundle(PosRechargeModel.RechargeableListBean rechargeableList) {
        selectedRecharge = rechargeableList;
        ((PosRechargeDetailAdapter)getView().getRecyclerAdapter()).setRechargePrice(rechargeableList.getRechargePrice());
        ((PosRechargeDetailAdapter)getView().getRecyclerAdapter()).setRealEndUseTime(rechargeableList.getRealEndUseTime());
        onRefresh();
    }

    @Override
    public void updateResultInfo(){
        // The parent is marked selected when any child is: children flagged [false, true] give
        // true, and an empty list leaves it false.
        selectedRecharge.setSelect(false);
        for (PosRechargeModel.RechargeableListBean.RechargeListBean item : selectedRecharge.getRechargeList()) {
            if (item.isSelect()) {
                selectedRecharge.setSelect(true);
            }
        }
        getView().setResultInfo(selectedRecharge);
    }

    @Override
    public void setSearchKeys(String uid, String rechargeName) {

    }
}
