/*
 * Declares the contract for the product-return screen. The presenter looks up return orders,
 * details and records, submits or cancels a return, and refreshes its state. Every presenter
 * method returns void, and results arrive through View methods for device info, member info,
 * suspended orders and messages.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.BSBaseView;
import com.quarinex.pos.model.DiaoDanResponse;
import com.quarinex.pos.model.MemberLoginInfo;
import com.quarinex.pos.model.RegisterDeviceModel;

import java.util.ArrayList;

public interface PosProductReturnContract {
    interface ReturnPresenter{
        void getOperation();
        void queryReturnOrder(String orderId);
        void queryReturnDetail(String orderId);
        /**
         * The lookup takes the entered value together with the member login and card number, which
         * the View can show through showMemberInfo.
         */
        void queryReturnRecord(String value, MemberLoginInfo loginInfo, String cardNumber);
        void getSystemParams();
        void submitReturn(String userId, String value, MemberLoginInfo loginInfo);
        void cancelReturn(String orderId);
        void refreshReturnState();
    }
    interface View extends BSBaseView{
        void showDeviceInfo(RegisterDeviceModel registerDevice);
        /**
         * Turns the return action on or off, for example after the order lookup or the system
         * parameter checks.
         */
        void setReturnEnabled(boolean b);
        void showReturnMessage(String msg);
        void onReturnDone();
        void showSuspendList(ArrayList<DiaoDanResponse.SuspendListBean> list);
        void showMemberInfo(MemberLoginInfo loginInfo);
        void showReturnNotice(String tip);
        void showReturnError(String tip);
        void showReturnTip(String tip);
        void getShopListSuccess();

    }
}
