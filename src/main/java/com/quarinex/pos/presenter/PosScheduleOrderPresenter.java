/*
 * Shows a list of suspended orders supplied from outside. setScheduleData stores the rows along
 * with the order number and mobile, and onRefresh passes the stored rows to the callback.
 * setScheduleData has to come first, otherwise onRefresh passes null.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshPresenter;
import com.quarinex.pos.model.DiaoDanResponse;

import net.ServiceFactory;
import pos.sale.api.PosApiService;
import callback.DataCallback;

import java.util.ArrayList;

public class PosScheduleOrderPresenter extends BaseRecyclerRefreshPresenter<PosScheduleOrderContract.View, DiaoDanResponse.SuspendListBean>
implements PosScheduleOrderContract.Presenter{

    private PosApiService scheduleService = ServiceFactory.createService(PosApiService.class);

    private ArrayList<DiaoDanResponse.SuspendListBean> scheduleList;

    @Override
    public void onLoadMore(DataCallback<DiaoDanResponse.SuspendListBean> callback) {

    }

    @Override
    public void onRefresh(DataCallback<DiaoDanResponse.SuspendListBean> callback) {
        // Both refresh gestures are disabled because this presenter never re-fetches the rows.
        getView().getRefreshLayout().setEnableRefresh(false);
        getView().getRefreshLayout().setEnableLoadMore(false);
        callback.onSuccess(scheduleList);
    }

    private String primaryKey;
    private String secondaryKey;
    @Override
    public void setScheduleData(String orderNo, String mobile, ArrayList<DiaoDanResponse.SuspendListBean> list) {
        scheduleList = list;
        this.secondaryKey = mobile;
        this.primaryKey = orderNo;
    }
}
