/*
 * Defines a screen that lists pending orders and lets the user pick one to continue. The presenter
 * is configured through setParams and queries orders, optionally filtered by member and deal code.
 * selectOrder routes onward with the chosen bill number, and the view shows either the orders or
 * an error.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshContact;
import com.quarinex.pos.model.MemberLoginInfo;
import com.quarinex.pos.model.ViolationOrderListResponse;

import java.util.List;

public interface PosViolationOrderContract {

    interface Listener {

    }

    interface View extends BaseRecyclerRefreshContact.View {

        void showOrders(List<ViolationOrderListResponse.ResultBean> bens);

        void showError(String message);

    }

    public interface Presenter extends BaseRecyclerRefreshContact.Presenter<ViolationOrderListResponse.ResultBean> {

        void loadViolationOrders();

        void queryViolationOrders(MemberLoginInfo memberInfo, String orderType);

        /**
         * The list to search for the selected row may be null; the presenter then reads the
         * adapter's data instead.
         */
        void selectOrder(String orderType, List<ViolationOrderListResponse.ResultBean> billNumber);

        void setParams(String miniPosId, String companyId, String saleTag, String dealType);
    }
}
