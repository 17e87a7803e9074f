/*
 * Contract for the suspended-order list. The Presenter is handed the order number, the mobile and
 * the already fetched SuspendListBean rows through setScheduleData, and does not load them itself.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshContact;
import com.quarinex.pos.model.DiaoDanResponse;

import java.util.ArrayList;

/**
 * @desc 调单页面
 */
public interface PosScheduleOrderContract {

    interface View extends BaseRecyclerRefreshContact.View{

    }

    interface Presenter extends BaseRecyclerRefreshContact.Presenter<DiaoDanResponse.SuspendListBean>{

        void setScheduleData(String orderNo, String mobile, ArrayList<DiaoDanResponse.SuspendListBean> list);
    }


    interface ScheduleOrderListener{

    }
}
