package com.quarinex.pos.presenter;

import android.annotation.SuppressLint;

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

/**
 * Contract between the cashier screen and its presenter. The presenter sends order, payment,
 * coupon, member and refund requests, and the view shows each outcome through the callbacks below.
 */
public interface PosProductCashierContract {

    interface CashierPresenter  {

        void getPayTypeList();

        void queryPaidInfo(String orderId);

        /**
         * paidAmount is an int here, while submitPayment takes its amounts as Strings, so callers
         * pass the two methods different types.
         */
        void submitMemberPay(int paidAmount, String payMentType, String orderMasterNo, final String authCode, final String custId, String cardId, String providerId, String channelType, String extraParam);

        void receiveCustomer(CustReceiveRequest request);

        void queryPayInfo(String orderMasterNo);

        void queryBalance(String mobile, String authCode, String payId);

        /**
         * index and onlyCoupon share names with the onCouponReady and onOrderCreated parameters.
         */
        void queryCoupon(final String orderMasterNo, String custId, String payId, int index, boolean onlyCoupon);

        void queryDiscount(String goodsId);

        /**
         * The PaidListBean, PayResponseModel and PayrecallRequest are the payment objects passed
         * in for the recall request.
         */
        void recallOrder(String orderId, final PaidListBean paidListBean, final PayResponseModel result, String storeConponString, final PayrecallRequest distributionPayrecallRequest);

        void cancelRecall(String orderId, String goodsPrice);

        void getPayKey();

        /**
         * index and the PayTypeInfo pick which payment entry the order is submitted for.
         */
        void submitOrder(final ConfirmOrderResponse response, final int index, String memberId, final PayTypeInfo m, String interId, boolean comfirm, final List<PosGateWayRequestGoodsModel> gateWayparams);

        @SuppressLint("CheckResult")
        void confirmOrder(ConfirmOrderResponse response, PayTypeInfo payTypeInfo, String code);

        void queryOrderDetail(String orderId);

        void savePaidInfo(String orderId, CashierPaidInfo info);

        void queryShopCart(String userId);

        /**
         * submit is a flag passed with the payment result query.
         */
        void queryPayResult(final String orderMasterNo, final String subOrderMarsterNo, final String payCode, final int index, final boolean submit);

        @SuppressLint("CheckResult")
        void submitGatewayOrder(final ConfirmOrderResponse response, final int index, final PayTypeInfo m, final List<PosGateWayRequestGoodsModel> gateWayparams);

        void queryOrderStatus(String orderMasterNo);

        void loginMember(MemberLoginInfo loginInfo, String code, int nodefineType);

        void recallPayment(String orderMasterNo, String subOrderMarsterNo, String payCode);

        void refundOrder(String orderMasterNo, String goodsCode);

        void queryMember(String mobile);

        void queryCardList(String userId);

        void submitPayment(String goodsCode, String payType, String payAmount, String orderMasterId, String goodsCategory,String authcode,String discountAmount);
    }

    /**
     * Callbacks the cashier presenter uses to report results. Most take a message string to show
     * the user.
     */
    interface View extends BSBaseView {

        void showPaidInfo(CashierPaidInfo cashierPaidInfo);

        void onConfirmOrderSuccess(ConfirmOrderResponse response);

        void showPayTypes(ArrayList<PayTypeInfo> payTypes);

        void showMemberError(String msg);

        void showTradeNo(String tradeNo);

        void showSubmitError(String msg);

        /**
         * paidAmount is an int here too, as in submitMemberPay.
         */
        void onPayResult(PayResponseModel payResponseModel, int paidAmount, PayTypeInfo payTypeInfo);

        void showPayError(String msg);

        void showMemberNotice(String tip);

        void onPayFinished();

        void showBalanceError(String tip);

        void showBalanceDetail(QueryDetailBalanceBean bean, String pwd);

        void showOrderFailure(String tip);

        void updateFeeState(boolean lock, String msg);

        void onRecallDone();

        void showRecallError(String msg);

        void hideCashierDialog();

        void onRecallSuccess();

        void showDialogMessage(String msg);

        /**
         * responseIndex and onlyCoupon are the callback's own parameters, named like those on
         * queryCoupon.
         */
        void onCouponReady(CashierPaidInfo paidInfo, int responseIndex, boolean onlyCoupon);

        void showCouponTip(String couponTip);

        void showPayTip(String msg);

        void showRefundMessage(String refundMessage);

        void setProgress(int progress);

        void onDiscountReset();

        void onPayResultReady(String tradeNo, PayResponseModel wxPayResponse, PayrecallRequest distributionPayrecallRequest);

        void clearCartView();

        void showPosMessage(String msg);

        void showVipError(String msg);

        void showOrderNotice(String msg);

        void showInvalidCode(String msg);

        void onOrderCreated(CreatOrder4PosResponse orderResponse,  int index,boolean onlyCoupon);

        void resetCashier();

        void showPointsError(String msg);

        void setPayTypeIndex(int index);

        void showCouponError(String msg);

        void showCashierNotice(String msg);

        void showCardList(CardListResponse response ,int index);

        void showPrintError(String msg);

        void showPayResult(String msg);

        void showCardError(String tip);

        void getOrderDiscountSuccess();

        void getPointsDiscountSuccess();
    }
}
