/*
 * Declares the contract for the goods sale screen: a presenter that loads, resets and submits
 * sales and returns and looks up orders, operators and gift info, and a view built on BSBaseView
 * that shows members, operators, gifts and suspended orders. A separate action interface offers
 * one no-argument run().
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.BSBaseView;
import com.quarinex.pos.model.DiaoDanResponse;
import com.quarinex.pos.model.MemberLoginInfo;

import java.util.ArrayList;

public interface PosGoodsSaleContract {

    interface Presenter {
        void loadSaleData();

        void reset();

        void refreshCart();

        /**
         * submitSale and submitReturn both take branch, POS and user ids, but the fourth argument
         * differs: uid for a sale, merchantId for a return.
         */
        void submitSale(String branchId,String posId, String userId, String uid);

        void getSystemParams();

        void setMemberInfo(MemberLoginInfo memberLoginInfo);

        void getOperation();

        void queryOrder(String orderId);


        void getGiftInfo();

        void submitReturn(String branchId, String posId, String userId, String merchantId);
    }

    interface View extends BSBaseView {

        void clearSale();

        void showOperator(MemberLoginInfo memberLoginInfo,String scanType);

        void showMemberLogin(MemberLoginInfo memberInfo, boolean isRetail);

        void hideLoading();

        void showMessage(String msg);

        void init();

        void showToast2(String negativeMessage);

        void getShopListSuccess();

        void showGiftInfo(String giftLevel,String giftIdDesc);

        void showSuspendList(ArrayList<DiaoDanResponse.SuspendListBean> suspendListBeans);
    }
    interface ActionListener {
        void run();
    }
}
