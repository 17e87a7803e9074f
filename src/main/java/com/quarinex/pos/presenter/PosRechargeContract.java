/*
 * Contract for the recharge search list. The View is the base refreshable recycler view, and the
 * Presenter loads RechargeableListBean rows, takes search keys and replaces one row by position.
 * RechargeItemListener reports a tapped row with its index.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshContact;
import com.quarinex.pos.model.PosRechargeModel;

import callback.DataCallback;

/**
 * @desc 充值页面
 */
public interface PosRechargeContract {

    interface View extends BaseRecyclerRefreshContact.View{

    }

    interface Presenter extends BaseRecyclerRefreshContact.Presenter<PosRechargeModel.RechargeableListBean>{
        void updateItem(PosRechargeModel.RechargeableListBean item, int position);

        void setSearchKeys(String uid, String rechargeName);

        void loadRecharges(DataCallback<PosRechargeModel.RechargeableListBean> callback);
    }

    interface RechargeItemListener{
        void onItemClick(PosRechargeModel.RechargeableListBean item, int position);
    }
}
