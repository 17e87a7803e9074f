/*
 * Defines the callbacks of a refund cashier screen: showing pay types or reporting that they
 * failed to load, showing the paid result and paid info, and asking for refund confirmation. It
 * also covers the print flow and closing the loading state or the screen.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshContact;
import com.quarinex.pos.model.CashierPaidInfo;
import com.quarinex.pos.model.PaidListBean;
import com.quarinex.pos.model.PayTypeInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PosVSCashierReturnView extends BaseRecyclerRefreshContact.View {

    void showPayTypes(@NotNull List<? extends PayTypeInfo> payTypes);

    void getPayTypeListFailed();

    void showPaidResult(@NotNull PaidListBean paidList, @Nullable String billNumber,
                        @NotNull String payType);

    /**
     * The Boolean listener is a Kotlin function type returning Unit, so Kotlin callers can pass a
     * lambda.
     */
    void confirmRefund(@NotNull String billNumber, @NotNull String allReturnAmont,
                       @NotNull String customerNum,
                       @NotNull String payType, @Nullable String payTypeName,
                       @NotNull Function1<? super Boolean, Unit> listener);

    void getPrintFinish();

    void showPrintDialog();

    void showPaidInfo(@NotNull CashierPaidInfo paidInfo);

    void dismissLoading();

    void finishCashier();
}
