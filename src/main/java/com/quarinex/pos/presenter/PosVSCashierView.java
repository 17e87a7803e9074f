/*
 * Defines the callbacks of the cashier payment screen. They show the pay type list and the chosen
 * pay type, the results of normal payments, card payments and recall requests, and paid info. They
 * also cover the print flow, step progress and messages. Result callbacks that take payTypePos
 * receive the index of the pay type alongside the pay type itself.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshContact;
import com.quarinex.pos.model.CardListResponse;
import com.quarinex.pos.model.CashierPaidInfo;
import com.quarinex.pos.model.PaidListBean;
import com.quarinex.pos.model.PayResponseModel;
import com.quarinex.pos.model.PayTypeInfo;
import com.quarinex.pos.model.PayrecallRequest;
import com.quarinex.pos.model.PosCashierPayTypeByInterface;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PosVSCashierView extends BaseRecyclerRefreshContact.View {

    void showPayType(@NotNull PosCashierPayTypeByInterface payType);

    void showPayResult(@NotNull PayResponseModel result, int payTypePos,
                       @NotNull PosCashierPayTypeByInterface payTypeBean);

    void showRecallResult(@Nullable String result, @NotNull PayrecallRequest request,
                          @NotNull PaidListBean paidList);

    /**
     * Card payment inputs arrive as strings: the amount, the overall amount and pwd, together with
     * the pay type.
     */
    void showCardPay(@NotNull String amount, @NotNull String allAmount,
                     @NotNull PosCashierPayTypeByInterface payType, @NotNull String pwd);

    void showCardPayResult(@NotNull CardListResponse response, int payTypePos,
                           @NotNull PosCashierPayTypeByInterface payType, @NotNull String pwd);

    void getPayTypeListFailed();

    void getPrintFinish();

    void showPrintDialog();

    void showPaidInfo(@NotNull CashierPaidInfo paidInfo);

    void showCashierPaid(@Nullable CashierPaidInfo.ResultBean bean, @Nullable PosCashierPayTypeByInterface payType);

    void dismissLoading();

    void finishCashier();

    void showMessage(@NotNull String message);

    void showToast3(@NotNull String aeServiceException);

    /**
     * Receives the index of the current step.
     */
    void showStep(int currentPosition);

    void showPayTypes(@NotNull List<? extends PayTypeInfo> payTypes);

}
