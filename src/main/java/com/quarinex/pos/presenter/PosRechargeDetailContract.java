/*
 * Contract for the recharge detail list, whose rows are the RechargeListBean entries inside one
 * RechargeableListBean. The Presenter receives that parent through setBundle, and updateResultInfo
 * passes it back to the View's setResultInfo.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshContact;
import com.quarinex.pos.model.PosRechargeModel;

/**
 * @desc 充值详细页面
 */
public interface PosRechargeDetailContract {

    interface View extends BaseRecyclerRefreshContact.View{
        void setResultInfo(PosRechargeModel.RechargeableListBean rechargeableList);
    }

    interface Presenter extends BaseRecyclerRefreshContact.Presenter<PosRechargeModel.RechargeableListBean.RechargeListBean>{
        /**
         * 设置数据
         * @param rechargeableList
         */
        void setBundle(PosRechargeModel.RechargeableListBean rechargeableList);

        /**
         * 更新结果信息
         */
        void updateResultInfo();

        void setSearchKeys(String orderNo, String mobile);
    }

    interface RechargeDetailListener{
    }
}
