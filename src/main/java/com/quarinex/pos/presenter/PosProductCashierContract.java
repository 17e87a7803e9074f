/*
 * Defines the contract between the cashier screen and its presenter. It covers system parameters
 * and pay keys, order confirmation and creation, discounts and promotions, member cards, coupons
 * and wallet, payment, reporting the payment, cancelling, and print data. Nearly every presenter
 * method returns void and delivers its outcome through a View callback, which is often a success
 * and failure pair such as onCreateOrderSuccess and onCreateOrderFailed.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.BSBaseView;
import com.quarinex.pos.model.CardListResponse;
import com.quarinex.pos.model.CashierPaidInfo;
import com.quarinex.pos.model.ConfirmOrderResponse;
import com.quarinex.pos.model.CreatOrder4PosResponse;
import com.quarinex.pos.model.CustReceiveRequest;
import com.quarinex.pos.model.MemberLoginInfo;
import com.quarinex.pos.model.PaidListBean;
import com.quarinex.pos.model.PayResponseModel;
import com.quarinex.pos.model.PayTypeInfo;
import com.quarinex.pos.model.PayrecallRequest;
import com.quarinex.pos.model.PosGateWayRequestGoodsModel;
import com.quarinex.pos.model.QueryDetailBalanceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface PosProductCashierContract {

    /**
     * getSignKey and buildGatewayParams are the only methods that return a value directly; the
     * others answer through View.
     */
    interface CashierPresenter  {

        void querySystemParams(String companyId);

        void getPayKey();

        String getSignKey();

        void getPayTypeList();

        void loadConfirmOrder(String uid, String posId);

        /**
         * requestCode and forwardPay are not interpreted by the contract; they are handed back
         * unchanged in onCreateOrderSuccess, and likewise for queryPaidInfo in onPaidInfoLoaded,
         * so the view can tell which request a reply belongs to.
         */
        void createOrder(String uid, String posId, String realPay, int requestCode, boolean forwardPay);

        void queryPaidInfo(String posId, String orderId, String companyId, int requestCode, boolean forwardPay);

        void refreshPaidInfo(String orderId);

        void checkPayComplete(String erpOrderId);

        void cancelOrder(String erpOrderId);

        /**
         * Every value here is passed as a String, including amounts and the verify flag, while pay
         * and buildGatewayParams take the money as an int.
         */
        void applyOrderDiscount(String rebateType, String shouldPay, String discountRate, String discountPrice, String needsVerify,
                                String posId, String uid, String rebateDesc, String salesmanCode);

        void switchPromotion(String posId, String uid, String type);

        void usePointsDiscount(String uid, String points, String posId);

        void queryCardCount(String uid);

        void queryCardList(MemberLoginInfo memberLoginInfo, String orderId, int paidMoney);

        void queryWalletCouponMoney(String shouldPay);

        void queryWalletBalance(String uid);

        void checkDynamicCode(String dynamicCode);

        void verifyPayChannel(String erpOrderId, String interfaceCode);

        /**
         * The caller passes in the params map, and the method returns a map built from the
         * confirmed order, interface code, amount and auth code.
         */
        Map<String, String> buildGatewayParams(Map<String, String> params, ConfirmOrderResponse confirmOrder, String interfaceCode,
                                               int payMoney, String authCode);

        void pay(ConfirmOrderResponse confirmOrder, int payMoney, String authCode, PayTypeInfo payTypeInfo, String uid,
                 boolean walletPassword, List<PosGateWayRequestGoodsModel> goods);

        /**
         * On failure, onReportPayFailed receives the same PayResponseModel and PayrecallRequest
         * that this method takes, so the view still holds what it needs to call it again.
         */
        void reportPay(String erpOrderId, PaidListBean paidListBean, PayResponseModel payResponseModel, String remark,
                       PayrecallRequest payrecallRequest);

        void submitCustomerReceive(CustReceiveRequest request);

        void queryPrintInfo(String orderId);

        void queryPrintInfoWithPaid(String orderId, CashierPaidInfo cashierPaidInfo);
    }

    /**
     * Extends BSBaseView, so loading and toast helpers come from the base view, while these
     * methods carry the cashier-specific results.
     */
    interface View extends BSBaseView {

        void onPaidInfoLoaded(CashierPaidInfo cashierPaidInfo, int requestCode, boolean forwardPay);

        void onPaidInfoFailed(String message);

        void onPaidSuccess(CashierPaidInfo cashierPaidInfo);

        void onPayTypeListLoaded(ArrayList<PayTypeInfo> payTypeList);

        void onPayTypeListFailed(String message);

        void onConfirmOrderSuccess(ConfirmOrderResponse confirmOrderResponse);

        void onConfirmOrderFailed(String message);

        void onCreateOrderSuccess(CreatOrder4PosResponse response, int requestCode, boolean forwardPay);

        void onCreateOrderFailed(String message);

        void onPayComplete();

        void onOrderFinished();

        void onPayChannelVerified(String payType);

        void onVerifyPayChannelFailed(String message);

        void onWalletCouponLoaded(int money);

        void onWalletCouponFailed(String message);

        void onPayKeyFailed(String message);

        void onCardListLoaded(CardListResponse cardListInfo, int paid);

        void onCardListFailed(String message);

        void onCardCountLoaded(int count);

        void onCardCountFailed(String walletCoupon);

        void onCustomerReceiveSuccess();

        void onCustomerReceiveFailed(String message);

        void onCustomerTagLoaded(String customerTag);

        void onSystemParamsFailed(String message);

        void getPointsDiscountSuccess();

        void onPointsDiscountFailed(String message);

        void getOrderDiscountSuccess();

        void onOrderDiscountFailed(String message);

        void onPromotionSwitched(String message);

        void onPromotionSwitchFailed(String message);

        /**
         * handleType and payTypeInfo come with the pay response, so the view can branch on how the
         * payment should be handled.
         */
        void onPaySuccess(PayResponseModel payResponseModel, int handleType, PayTypeInfo payTypeInfo);

        void onPayFailed(String message);

        void onPayWithoutResponse();

        void onReportPayFailed(String message, PayResponseModel payResponseModel, PayrecallRequest payrecallRequest);

        void onCancelOrderSuccess();

        void onCancelOrderError(String message);

        void onPrintInfoLoaded(String printData);

        void onPrintInfoFailed(String message);

        void onDynamicCodeChecked(boolean checkResult, String res);

        /**
         * This single callback carries both outcomes: a balance bean and an error message, instead
         * of a separate failure method.
         */
        void onWalletBalanceLoaded(QueryDetailBalanceBean queryDetailBalanceBean, String errorMsg);

        void showEntityCardPay();

        void showRetryLoading(String msg);

        void hideRetryLoading();
    }
}
