/*
 * Declares the contract for the goods-return payment screen: the presenter drives pay-type
 * selection, payment, refund, printing and pay-record upload, and the view shows success, change,
 * errors, messages and the final pay info. The presenter's refreshable list holds PayTypeInfo
 * items, so the list behind the recycler is the set of payment types.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshContact;
import com.quarinex.pos.model.CardListResponse;
import com.quarinex.pos.model.ConsumerInfo;
import com.quarinex.pos.model.OldPaidListBean;
import com.quarinex.pos.model.PaidListBean;
import com.quarinex.pos.model.PayReportModel;
import com.quarinex.pos.model.PayTypeInfo;
import com.quarinex.pos.model.PosGateWayRequestGoodsModel;

import callback.DataCallback;

import java.math.BigDecimal;
import java.util.List;

public interface PosGoodsReturnContract {

    /**
     * The base list presenter is typed on PayTypeInfo, which ties loadPayTypeList and
     * refreshPayTypeList to the same item type.
     */
    interface Presenter extends BaseRecyclerRefreshContact.Presenter<PayTypeInfo> {

        void saveReturnOrder(int jflag, String uid, String compnayid, String storeid, String branchId, String posid, String operator);

        void checkPaidBill(PaidListBean paidListBean, PayTypeInfo currentPayType);

        void calculateDiscount(BigDecimal shouldPay, ConsumerInfo consumerInfo, PayTypeInfo info);

        void refundPayment(int cjflag, OldPaidListBean orderInfo, PayTypeInfo currentPayType, List<PosGateWayRequestGoodsModel> list);

        void submitPayment(String methodcode, String authcode, String period, PayTypeInfo currentPayType);

        void printPayDetail(PayReportModel.PayDetails details, String bizsource);

        void getPayKey();

        void printReceipt();

        void getConfirmOrder();

        void savePayRecord(String bizsource, String erpordernum, String dntransactionid, String entityBizOrderNum, String agentOrderNo);

        void verifyPayType(String paynumber, String storeId, PayTypeInfo payTypeInfo);

        void checkPayStatus();

        void selectPayType(PayTypeInfo payTypeInfo);

        void loadPayTypeList(DataCallback<PayTypeInfo> callback);

        /**
         * Takes a callback for the refreshed list; updatePayType takes the same paynumber, pay
         * type and needPay inputs without one.
         */
        void refreshPayTypeList(String paynumber, PayTypeInfo payTypeInfo, DataCallback<PayTypeInfo> callback, boolean needPay);

        int getPayTypeIndex(PayTypeInfo currentPayType);

        void updatePayType(String paynumber, PayTypeInfo payTypeInfo, boolean needPay);

        void clearCart();

        void getPrintText();

        void getPrintText4SZSS();

        void resetPayment();

        void uploadPayDetail(PayReportModel.PayDetails details, String entityBizOrderNum);

    }

    interface View extends BaseRecyclerRefreshContact.View {

        /**
         * Receives the paid bill and its pay type, a message, and a
         * CardListResponse.GiveDiscountModel passed as _ZSFX_CLASS.
         */
        void showPaySuccess(PaidListBean paidListBean, PayTypeInfo info, String msg, CardListResponse.GiveDiscountModel _ZSFX_CLASS);

        void showTip(String s);

        void showChange(BigDecimal change);

        void showMessage(String message);

        void showLoading();

        void setResultValue(int result);

        void showError(String message);

        void finishPage();

        /**
         * All five pay-info values, amounts included, are passed as Strings, unlike showChange
         * which takes a BigDecimal.
         */
        void showPayInfo(String discontAmount, String discontCode, String orderPay, String orderShouldPay, String deptOrderId);
    }
}
