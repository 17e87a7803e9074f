/*
 * The screen calls setParams first, then getConfirmOrder. That call creates the return bill from
 * the cart when orderId is empty and then loads the refund state into cashierInfo through
 * checkPayStatus. submitPayment, refundPayment and savePayRecord each build a PaidListBean and
 * pass it to checkPaidBill, which writes it back through the shared PosPaymentPresenter and then
 * reloads the state. Pay types are cached in payTypes with one marked selected. saveReturnOrder
 * goes ahead only once nothing is left unpaid; it then stores the bill number, prints and closes
 * the page. Amounts are integer fen, and money shows them as yuan strings.
 */
package com.quarinex.pos.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.quarinex.common.function.LoginManager;
import com.quarinex.common.model.BApiDataEntity4;
import com.quarinex.common.model.BaseAppEntity;
import com.quarinex.common.base.refresh.BaseRecyclerRefreshPresenter;
import com.quarinex.common.dialog.BaseConfirmDialog;
import com.quarinex.pos.model.CashierPaidInfo;
import com.quarinex.pos.model.ConsumerInfo;
import com.quarinex.pos.model.CreatOrder4PosResponse;
import com.quarinex.pos.model.OldPaidListBean;
import com.quarinex.pos.model.PaidListBean;
import com.quarinex.pos.model.PayReportModel;
import com.quarinex.pos.model.PayTypeInfo;
import com.quarinex.pos.model.PayrecallRequest;
import com.quarinex.pos.model.PosGateWayRequestGoodsModel;
import com.quarinex.pos.model.PosPrintPrepaidCardText;
import com.quarinex.pos.model.LoadCashierRequest;
import com.quarinex.pos.util.PosPrintHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.ActionCallback;
import callback.DataCallback;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import net.ServiceFactory;
import pos.PosUrls;
import pos.sale.api.PosApiService;
import prefs.SpUtil;

/**
 * Presenter of the return cashier ("goodsreturn"): the return bill (made from the return cart, or
 * the after-sale order already created), its refund state, the pay types the refund goes out
 * through, the refund write-back, and the return ticket. The number of the last finished return is
 * kept under "return_last_billno" for reprinting.
 */
public class PosGoodsReturnPresenter extends BaseRecyclerRefreshPresenter<PosGoodsReturnContract.View, PayTypeInfo>
        implements PosGoodsReturnContract.Presenter {

    /** How often a pay result is queried again before the user is asked. */
    public int maxRetryCount = 3;

    private final PosApiService api = ServiceFactory.createService(PosApiService.class);
    /**
     * Pay-type, pay-key and write-back requests are handed to this helper, which is built on the
     * same api and this presenter.
     */
    private final PosPaymentPresenter<PosGoodsReturnContract.View, PosGoodsReturnPresenter> payment =
            new PosPaymentPresenter<>(api, this);

    /**
     * Filled by loadPayTypeList; selection and index lookups search this list, so they find
     * nothing before the first load.
     */
    private final List<PayTypeInfo> payTypes = new ArrayList<>();
    /**
     * Set by selectPayType; savePayRecord reads it and sends an empty code and name when it is
     * null.
     */
    private PayTypeInfo currentPayType;
    /**
     * The latest refund state, from checkPayStatus or a write-back. While it or its result is
     * null, submitPayment and saveReturnOrder refuse to act.
     */
    private CashierPaidInfo cashierInfo;
    private Disposable polling;

    private String uid;
    private String posId;
    private String companyId;
    /** The return bill being refunded. */
    private String orderId;

    /**
     * Must come before getConfirmOrder: a non-empty orderId means the bill already exists, and
     * creation is skipped.
     */
    public void setParams(String uid, String posId, String companyId, String orderId) {
        this.uid = uid;
        this.posId = posId;
        this.companyId = companyId;
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public CashierPaidInfo getCashierInfo() {
        return cashierInfo;
    }

    // ---- the bill ----------------------------------------------------------------------------

    /**
     * Turns the return cart into the return bill (when no bill exists yet), then loads its refund
     * state.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getConfirmOrder() {
        if (!TextUtils.isEmpty(orderId)) {
            checkPayStatus();
            return;
        }
        Map<String, String> params = cartParams();
        params.put("realpay", "0");
        api.createOrder(PosUrls.createOrderUrl, params)
                .compose(this.<BApiDataEntity4<CreatOrder4PosResponse>>handleEverythingResult(true))
                .subscribe(entity -> {
                    orderId = entity.getData() == null ? null : entity.getData().getOrderId();
                    // A missing data or an empty orderId stops here with an error, so
                    // checkPayStatus never runs without a bill.
                    if (TextUtils.isEmpty(orderId)) {
                        getView().showError("退货单创建失败");
                        return;
                    }
                    checkPayStatus();
                }, throwable -> getView().showError(throwable.getMessage()));
    }

    /** Reloads the refund state of the bill: the screen shows it, or learns that all is refunded. */
    @SuppressLint("CheckResult")
    @Override
    public void checkPayStatus() {
        api.loadCashier(PosUrls.loadCashierUrl, cashierRequest(orderId))
                .compose(this.<BaseAppEntity<CashierPaidInfo>>handleEverythingResult(false))
                .subscribe(entity -> {
                    // cashierInfo is replaced even when its result is null; submitPayment and
                    // saveReturnOrder then refuse to act.
                    cashierInfo = entity.getContent();
                    CashierPaidInfo.ResultBean result = cashierInfo == null ? null : cashierInfo.getResult();
                    if (result == null) {
                        getView().showError("退货单不存在");
                        return;
                    }
                    // Fen are shown as yuan, so 1250 unpaid appears as "12.50"; the first two
                    // arguments are fixed on this screen.
                    getView().showPayInfo("0", "", money(result.getPaidMoney()), money(result.getUnpaidMoney()), orderId);
                    // Unpaid money at or below zero means everything is refunded, and
                    // setResultValue(1) tells the screen so.
                    if (result.getUnpaidMoney() <= 0) {
                        getView().setResultValue(1);
                    }
                }, throwable -> getView().showError(throwable.getMessage()));
    }

    /** Commits the finished return: the bill is printed and remembered for reprinting. */
    @Override
    public void saveReturnOrder(int jflag, String uid, String compnayid, String storeid, String branchId, String posid, String operator) {
        // This checks the cached state, not a fresh query: a null state or any fen still unpaid
        // keeps the page open.
        if (cashierInfo == null || cashierInfo.getResult() == null || cashierInfo.getResult().getUnpaidMoney() > 0) {
            getView().showTip("退款未完成，不能提交退货单");
            return;
        }
        // The number is stored before printing starts, and the page closes without waiting for the
        // print answer.
        SpUtil.putString("return_last_billno", orderId);
        getPrintText();
        getView().finishPage();
    }

    // ---- pay types -----------------------------------------------------------------------------

    @Override
    public void onRefresh(DataCallback<PayTypeInfo> callback) {
        loadPayTypeList(callback);
    }

    @Override
    public boolean isEnableLoadMore() {
        // Pay types come in one load, so paging is turned off.
        return false;
    }

    @Override
    public void loadPayTypeList(final DataCallback<PayTypeInfo> callback) {
        // The pay types for type "0" replace the cache completely. The callback gets a copy, so
        // changes to it leave payTypes untouched.
        payment.queryPayTypes("0", list -> {
            payTypes.clear();
            payTypes.addAll(list);
            if (callback != null) {
                callback.onSuccess(new ArrayList<>(list));
            }
            return Unit.INSTANCE;
        }, msg -> {
            if (callback != null) {
                callback.onError(msg);
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void refreshPayTypeList(String paynumber, PayTypeInfo payTypeInfo, DataCallback<PayTypeInfo> callback, boolean needPay) {
        selectPayType(payTypeInfo);
        loadPayTypeList(callback);
    }

    @Override
    public void updatePayType(String paynumber, PayTypeInfo payTypeInfo, boolean needPay) {
        selectPayType(payTypeInfo);
    }

    @Override
    public void verifyPayType(String paynumber, String storeId, PayTypeInfo payTypeInfo) {
        // Matching here is by payment_code, so a copy of a cached type passes this check.
        if (getPayTypeIndex(payTypeInfo) < 0) {
            getView().showTip("不支持的退款方式");
            return;
        }
        selectPayType(payTypeInfo);
    }

    @Override
    public void selectPayType(PayTypeInfo payTypeInfo) {
        for (PayTypeInfo type : payTypes) {
            // Selection works by identity: only an object taken from payTypes gets flagged. An
            // equal copy leaves every type unflagged but still becomes currentPayType.
            type.setSelect(type == payTypeInfo);
        }
        currentPayType = payTypeInfo;
    }

    @Override
    public int getPayTypeIndex(PayTypeInfo currentPayType) {
        // Returns the first position with the same payment_code, or -1 for null or when nothing
        // matches.
        if (currentPayType == null) {
            return -1;
        }
        for (int i = 0; i < payTypes.size(); i++) {
            if (TextUtils.equals(payTypes.get(i).getPayment_code(), currentPayType.getPayment_code())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void getPayKey() {
        // This lambda ignores the key it gets back.
        payment.fetchPayKey(key -> Unit.INSTANCE);
    }

    // ---- refunds ---------------------------------------------------------------------------------

    /**
     * Refunds the amount given ("period", fen; empty = all that is left) through the pay type;
     * authcode is the customer's code for channels that need one.
     */
    @Override
    public void submitPayment(String methodcode, String authcode, String period, PayTypeInfo currentPayType) {
        if (currentPayType == null || cashierInfo == null || cashierInfo.getResult() == null) {
            getView().showTip("请选择退款方式");
            return;
        }
        // An empty period refunds all that is left; otherwise period is parsed as a decimal and
        // truncated, so "500.9" gives 500. A non-numeric period throws from BigDecimal.
        int left = cashierInfo.getResult().getUnpaidMoney();
        int amount = TextUtils.isEmpty(period) ? left : new BigDecimal(period).intValue();
        // With 800 left, 800 passes, while 0 and 801 are refused.
        if (amount <= 0 || amount > left) {
            getView().showTip("退款金额不正确");
            return;
        }
        PaidListBean paid = new PaidListBean();
        paid.setPaymentCode(currentPayType.getPayment_code());
        paid.setPaymentName(currentPayType.getPayment_name());
        paid.setInterfaceCode(currentPayType.getInterface_code());
        paid.setPayMoney(amount);
        // authcode travels as the card code of the refund line.
        paid.setCardCode(authcode);
        checkPaidBill(paid, currentPayType);
    }

    /** Writes one refund back on the bill; the screen then shows the new refund state. */
    @Override
    public void checkPaidBill(final PaidListBean paidListBean, final PayTypeInfo currentPayType) {
        PayrecallRequest request = new PayrecallRequest();
        request.setPaynumber(orderId);
        // Loading appears before the write-back; either outcome hides it, but only while the view
        // is still attached.
        getView().showLoading();
        payment.recallPayment(request, paidListBean, info -> {
            if (isViewAttached()) {
                getView().hideLoadingProgress();
                // The write-back answer replaces cashierInfo right away, and checkPayStatus then
                // reloads it from the server.
                cashierInfo = info;
                getView().showPaySuccess(paidListBean, currentPayType, "退款成功", null);
                checkPayStatus();
            }
            return Unit.INSTANCE;
        }, msg -> {
            if (isViewAttached()) {
                getView().hideLoadingProgress();
                getView().showError(msg);
            }
            return Unit.INSTANCE;
        });
    }

    /** Refunds a payment of the original order back to where it came from (its center water no). */
    @Override
    public void refundPayment(int cjflag, OldPaidListBean orderInfo, PayTypeInfo currentPayType, List<PosGateWayRequestGoodsModel> list) {
        PaidListBean paid = new PaidListBean();
        paid.setPaymentCode(orderInfo.getOldpaymentCode());
        paid.setPaymentName(orderInfo.getOldPaymentName());
        paid.setInterfaceCode(orderInfo.getOldInterfaceCode());
        // The whole refundable amount of the original payment goes back, together with its center
        // water no.
        paid.setPayMoney(orderInfo.getCanReturnMoney());
        paid.setOldcenterWaterNo(orderInfo.getOldCenterWaterNo());
        checkPaidBill(paid, currentPayType);
    }

    /** Change to give back when more was handed over than the bill asks. */
    @Override
    public void calculateDiscount(BigDecimal shouldPay, ConsumerInfo consumerInfo, PayTypeInfo info) {
        // Without a loaded state, 0 is taken as unpaid.
        int left = cashierInfo == null || cashierInfo.getResult() == null ? 0 : cashierInfo.getResult().getUnpaidMoney();
        BigDecimal change = shouldPay.subtract(new BigDecimal(left));
        // The change is shouldPay minus the unpaid fen, never below zero: 1000 against 800 unpaid
        // shows 200, and 1000 against 1200 shows 0.
        getView().showChange(change.signum() > 0 ? change : BigDecimal.ZERO);
    }

    @Override
    public void savePayRecord(String bizsource, String erpordernum, String dntransactionid, String entityBizOrderNum, String agentOrderNo) {
        PaidListBean paid = new PaidListBean();
        paid.setPaymentCode(currentPayType == null ? "" : currentPayType.getPayment_code());
        paid.setPaymentName(currentPayType == null ? "" : currentPayType.getPayment_name());
        paid.setCenterWaterNo(dntransactionid);
        paid.setTradingWaterNo(agentOrderNo);
        // The whole unpaid amount is recorded against the type chosen last, with the transaction
        // ids as its center and trading water numbers.
        paid.setPayMoney(cashierInfo == null || cashierInfo.getResult() == null ? 0 : cashierInfo.getResult().getUnpaidMoney());
        checkPaidBill(paid, currentPayType);
    }

    public void queryPayResult(String requestId, PayReportModel.PayDetails details) {
        // Only reloads the refund state of the bill.
        checkPayStatus();
    }

    public void cancelPolling() {
        if (polling != null && !polling.isDisposed()) {
            polling.dispose();
        }
    }

    public void showRetryDialog(ActionCallback callback) {
        getView().showErrorDialog(BaseConfirmDialog.createConfirm("提示", "退款结果查询失败，是否重新查询？", false, callback));
    }

    @Override
    public void uploadPayDetail(PayReportModel.PayDetails details, String entityBizOrderNum) {
        // Ends in the same state reload as queryPayResult.
        queryPayResult(entityBizOrderNum, details);
    }

    /** Takes back the refunds written so far (the bill is open again). */
    @SuppressLint("CheckResult")
    @Override
    public void resetPayment() {
        // Uses the request builder shared with PosProductCashierPresenter; on success the refund
        // state is reloaded.
        api.cancelPayment(PosUrls.cancelNormalPayUrl, PosProductCashierPresenter.cancelPayRequest(orderId))
                .compose(this.<BaseAppEntity<CashierPaidInfo>>handleEverythingResult(true))
                .subscribe(entity -> checkPayStatus(), throwable -> getView().showError(throwable.getMessage()));
    }

    /** Empties the return cart of this POS and customer. */
    @SuppressLint("CheckResult")
    @Override
    public void clearCart() {
        // Sends the same cart fields as bill creation but without realpay. Success is silent, and
        // an error is only toasted.
        api.submitCartItem(PosUrls.cleanUrl, cartParams())
                .compose(this.<BApiDataEntity4>handleEverythingResult(false))
                .subscribe(entity -> {
                }, throwable -> getView().showToast(throwable.getMessage()));
    }

    // ---- printing ------------------------------------------------------------------------------

    @Override
    public void printReceipt() {
        // Every print entry point comes down to getPrintText for the current bill.
        getPrintText();
    }

    @Override
    public void printPayDetail(PayReportModel.PayDetails details, String bizsource) {
        getPrintText();
    }

    @Override
    public void getPrintText4SZSS() {
        getPrintText();
    }

    /** Prints the return ticket of the bill (its text from the server, in the store's template). */
    @SuppressLint("CheckResult")
    @Override
    public void getPrintText() {
        // the page finishes at once (saveReturnOrder): the ticket prints with the app's context
        final android.content.Context context = getView().provideContext().getApplicationContext();
        // Empty text and errors reach the screen only while it is attached; printing itself uses
        // just the kept context.
        api.printPrepaidCardText(PosUrls.cloudPosPrintBillTextUrl, PosProductCashierPresenter.printTextRequest(orderId, 1))
                .compose(this.<BaseAppEntity<PosPrintPrepaidCardText>>handleEverythingResult(false))
                .subscribe(entity -> {
                    String text = entity.getContent() == null || entity.getContent().getResult() == null
                            ? null : entity.getContent().getResult().getPrintText();
                    if (TextUtils.isEmpty(text)) {
                        if (isViewAttached()) getView().showMessage("打印数据为空");
                    } else {
                        PosPrintHelper.printTicketText(context, text);
                    }
                }, throwable -> {
                    if (isViewAttached()) getView().showMessage(throwable.getMessage());
                });
    }

    // ---- helpers -------------------------------------------------------------------------------

    private Map<String, String> cartParams() {
        // renterid is the platform number and entityid the store; version and owner are fixed
        // values.
        Map<String, String> params = new HashMap<>();
        params.put("renterid", LoginManager.getInstance().getPlatformNum());
        params.put("entityid", PosPrintHelper.getPosSettingModel().getDeptCode());
        params.put("posid", posId == null ? "" : posId);
        params.put("uid", uid == null ? "" : uid);
        params.put("version", "20200527");
        params.put("owner", "ztxx");
        return params;
    }

    private LoadCashierRequest cashierRequest(String billNumber) {
        // Uses the sale cashier's request builder with its fixed type code, plus this POS and
        // company.
        return PosProductCashierPresenter.cashierRequest(billNumber, "16", posId, companyId);
    }

    private static String money(int fen) {
        // movePointLeft(2) turns fen into yuan and setScale(2) keeps two decimals: 5 gives "0.05",
        // 1250 gives "12.50", and -30 gives "-0.30".
        return new BigDecimal(fen).movePointLeft(2).setScale(2).toPlainString();
    }
}
