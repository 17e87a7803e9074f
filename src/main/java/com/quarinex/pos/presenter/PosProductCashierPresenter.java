/*
 * Drives a sale's checkout against the server: loading the confirmed cart, creating the order,
 * reading and reloading the bill's cashier state, applying order-level discounts, promotions and
 * points, and fetching the receipt text. Cart calls share the base map from cartParams. Cashier,
 * cancel and print calls build request objects whose sign covers a fixed subset of their fields.
 * posId, companyId and the member info are kept in fields between calls, so querySystemParams and
 * loadConfirmOrder or queryPaidInfo should run before the calls that read them; otherwise those
 * calls send empty strings or a null member.
 */
package com.quarinex.pos.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.quarinex.common.base.BSBasePresenterImpl;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.model.BApiDataEntity4;
import com.quarinex.common.model.BaseAppEntity;
import com.quarinex.pos.model.CancelPayRequest;
import com.quarinex.pos.model.CardListResponse;
import com.quarinex.pos.model.CashierPaidInfo;
import com.quarinex.pos.model.ConfirmOrderResponse;
import com.quarinex.pos.model.CustReceiveRequest;
import com.quarinex.pos.model.GetPrintTextRequest;
import com.quarinex.pos.model.LoadCashierRequest;
import com.quarinex.pos.model.MemberLoginInfo;
import com.quarinex.pos.model.PaidListBean;
import com.quarinex.pos.model.PayResponseModel;
import com.quarinex.pos.model.PayTypeInfo;
import com.quarinex.pos.model.PayrecallRequest;
import com.quarinex.pos.model.PosCashierPayTypeByInterface;
import com.quarinex.pos.model.PosGateWayRequestGoodsModel;
import com.quarinex.pos.model.SystemParamsInfo;
import com.quarinex.pos.util.DeviceUtil;
import com.quarinex.pos.util.PayType;
import com.quarinex.pos.util.PayTypeCodes;
import com.quarinex.pos.util.PosPrintHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.keyboard.SignUtil;
import kotlin.Unit;
import net.ServiceFactory;
import pos.PosUrls;
import pos.sale.api.PosApiService;
import prefs.SpUtil;

/**
 * Presenter of the checkout screen ("productcashier"): the confirmed order, the cashier state of
 * the bill (sale, paid and unpaid money), pay types and the pay key, gateway payments and their
 * write-back, member cards, wallet, points and order discounts, and the bill's print text.
 * Gateway payments, pay types, the pay key and write-backs go through PosPaymentPresenter.
 */
public class PosProductCashierPresenter extends BSBasePresenterImpl<PosProductCashierContract.View>
        implements PosProductCashierContract.CashierPresenter {

    /**
     * Comma-separated codes fetched in one query; onSuccess in querySystemParams stores each
     * returned code under a key derived from it.
     */
    private static final String SYSTEM_PARAMS = "MINWSBILLAMOUNT,IDENTITYCHECKOFINTEGRAL,IDENTITYCHECKOFCOUPONS,MEMBERSMUSTSCANCODE";

    /**
     * One service instance per presenter, shared with the payment helper below so both send
     * through the same API object.
     */
    private final PosApiService api = ServiceFactory.createService(PosApiService.class);
    /**
     * The payment helper is handed this presenter as its host; the pay key, pay types, card lists,
     * gateway payments and write-backs all go through it.
     */
    private final PosPaymentPresenter<PosProductCashierContract.View, PosProductCashierPresenter> payment =
            new PosPaymentPresenter<>(api, this);
    private final CommonPresenter commonPresenter = new CommonPresenter();

    /**
     * Set by loadConfirmOrder and queryPaidInfo, and read by the one-argument cashierRequest and
     * by refreshPaidInfo.
     */
    private String posId;
    /**
     * Set by querySystemParams and queryPaidInfo; becomes the company code of cashier requests,
     * the merchant ids of gateway params and the company of pay and wallet-coupon calls, or ""
     * while still null.
     */
    private String companyId;
    private String uid;
    /**
     * Kept from the last queryCardList so queryWalletCouponMoney can send the same member; before
     * any card query it is null.
     */
    private MemberLoginInfo memberLoginInfo;

    /**
     * Each call returns a new map, so callers can add their own keys without touching another
     * request's parameters. Null uid or posId are sent as empty strings rather than being left
     * out.
     */
    private Map<String, String> cartParams(String uid, String posId) {
        Map<String, String> map = new HashMap<>();
        map.put("renterid", LoginManager.getInstance().getPlatformNum());
        map.put("entityid", PosPrintHelper.getPosSettingModel().getDeptCode());
        map.put("posid", posId == null ? "" : posId);
        map.put("uid", uid == null ? "" : uid);
        map.put("cashier", LoginManager.getInstance().getLsLoginInfoModel().getUserId());
        map.put("version", "20200527");
        return map;
    }

    /**
     * Saves the parameters the screen reads from SpUtil: the minimum credit-sale amount and the
     * member identity checks for points, coupons and member scans.
     */
    @Override
    public void querySystemParams(String companyId) {
        // Stored before the query starts, so it is set even when the query later fails.
        this.companyId = companyId;
        commonPresenter.querySystemParams(SYSTEM_PARAMS, new CommonContract.Callback() {
            @Override
            public void onSuccess(Object obj) {
                // The callback's result is cast to a list of SystemParamsInfo; an element of
                // another type would throw a ClassCastException inside the callback.
                for (Object o : (List<?>) obj) {
                    SystemParamsInfo info = (SystemParamsInfo) o;
                    // MINWSBILLAMOUNT keeps its upper-case code as the key. Every other code is
                    // lower-cased, e.g. IDENTITYCHECKOFCOUPONS is saved as identitycheckofcoupons,
                    // so readers must use those exact forms.
                    if ("MINWSBILLAMOUNT".equals(info.getParamCode())) {
                        SpUtil.putString("MINWSBILLAMOUNT", info.getParamValue());
                    } else if (info.getParamCode() != null) {
                        // Locale.US makes the lower-casing independent of the device language,
                        // which for some locales would change letters such as I. Entries with a
                        // null code are skipped rather than saved.
                        SpUtil.putString(info.getParamCode().toLowerCase(java.util.Locale.US), info.getParamValue());
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                // Only failures reach the view; a successful load just writes SpUtil and tells the
                // screen nothing.
                if (isViewAttached()) {
                    getView().onSystemParamsFailed(msg);
                }
            }
        });
    }

    @Override
    public void getPayKey() {
        // The callback discards the key; getSignKey later reads it back through payment.getPayKey.
        payment.fetchPayKey(key -> Unit.INSTANCE);
    }

    /**
     * The pay key fetched by getPayKey, or the one saved in the POS settings before it arrives.
     */
    @Override
    public String getSignKey() {
        try {
            // A RuntimeException from the helper is taken to mean no key is available yet, and the
            // saved setting is used instead.
            return payment.getPayKey();
        } catch (RuntimeException notYetFetched) {
            return PosPrintHelper.getPosSettingModel().getPayKey();
        }
    }

    @Override
    public void getPayTypeList() {
        // The list is copied into a new ArrayList before reaching the view. Both callbacks check
        // isViewAttached, so a result arriving after the screen closes is dropped.
        payment.queryPayTypes("0", list -> {
            if (isViewAttached()) {
                getView().onPayTypeListLoaded(new ArrayList<>(list));
            }
            return Unit.INSTANCE;
        }, msg -> {
            if (isViewAttached()) {
                getView().onPayTypeListFailed(msg);
            }
            return Unit.INSTANCE;
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadConfirmOrder(String uid, String posId) {
        // Stored for later calls; posId is what refreshPaidInfo and the order's cashier request
        // send when they are not given one.
        this.uid = uid;
        this.posId = posId;
        api.confirmOrder(PosUrls.confirmPageUrl, cartParams(uid, posId))
                .compose(this.<BApiDataEntity4<ConfirmOrderResponse>>handleEverythingResult(true))
                .subscribe(entity -> getView().onConfirmOrderSuccess(entity.getData()),
                        throwable -> getView().onConfirmOrderFailed(throwable.getMessage()));
    }

    /**
     * Turns the cart into an order; requestCode and forwardPay travel back to the screen, which
     * uses them to decide the next step.
     */
    @SuppressLint("CheckResult")
    @Override
    public void createOrder(String uid, String posId, String realPay, final int requestCode, final boolean forwardPay) {
        // Uses the uid and posId passed here rather than the stored fields. A null realPay is sent
        // as "0".
        Map<String, String> params = cartParams(uid, posId);
        params.put("realpay", realPay == null ? "0" : realPay);
        api.createOrder(PosUrls.createOrderUrl, params)
                .compose(this.<BApiDataEntity4<com.quarinex.pos.model.CreatOrder4PosResponse>>handleEverythingResult(true))
                .subscribe(entity -> getView().onCreateOrderSuccess(entity.getData(), requestCode, forwardPay),
                        throwable -> getView().onCreateOrderFailed(throwable.getMessage()));
    }

    private LoadCashierRequest cashierRequest(String orderId) {
        // Always a sale (order type "1"), using the stored posId and companyId, so it depends on
        // the earlier calls that set them.
        return cashierRequest(orderId, "1", posId, companyId);
    }

    /**
     * The signed cashier-state request of bill orderId (order type "1" a sale, "16" a return),
     * shared with the return cashier.
     */
    static LoadCashierRequest cashierRequest(String orderId, String orderType, String posId, String companyId) {
        // One timestamp is taken and used both in the signed map and on the request, so the sign
        // covers the same value that is sent.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // This map is only the input to the sign. It holds platform, node, bill number, source,
        // type, owner, mode, replacement flag, timestamp, pos id and company code; changing one of
        // these on the request without changing it here would leave the sign computed over
        // different values than those sent.
        Map<String, String> params = new HashMap<>();
        params.put("_platform_num", LoginManager.getInstance().getPlatformNum());
        params.put("nodeCode", PosPrintHelper.getPosSettingModel().getDeptCode());
        params.put("billNumber", orderId);
        params.put("orderSource", "6");
        params.put("orderType", orderType);
        params.put("owner", "ztxx");
        params.put("billMode", "3");
        params.put("replacementFlag", "0");
        params.put("timestamp", timestamp);
        params.put("posid", posId == null ? "" : posId);
        params.put("companyCode", companyId == null ? "" : companyId);
        LoadCashierRequest request = new LoadCashierRequest();
        request.set_platform_num(params.get("_platform_num"));
        request.setNodeCode(params.get("nodeCode"));
        request.setBillNumber(orderId);
        request.setOrderSource("6");
        request.setOrderType(orderType);
        request.setOwner("ztxx");
        request.setBillMode("3");
        request.setReplacementFlag("0");
        // oldbillNumber and storeTag (set below) are sent but are not part of the signed map.
        request.setOldbillNumber("");
        request.setTimestamp(timestamp);
        request.setPosid(params.get("posid"));
        request.setCompanyCode(params.get("companyCode"));
        request.setStoreTag(String.valueOf(PosPrintHelper.getPosSettingModel().getIs_outside()));
        request.setSign(SignUtil.getSign(params));
        return request;
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryPaidInfo(String posId, String orderId, String companyId, final int requestCode, final boolean forwardPay) {
        // Overwrites the stored posId and companyId, which refreshPaidInfo and later cashier
        // requests reuse.
        this.posId = posId;
        this.companyId = companyId;
        api.loadCashier(PosUrls.loadCashierUrl, cashierRequest(orderId))
                .compose(this.<BaseAppEntity<CashierPaidInfo>>handleEverythingResult(false))
                .subscribe(entity -> getView().onPaidInfoLoaded(entity.getContent(), requestCode, forwardPay),
                        throwable -> getView().onPaidInfoFailed(throwable.getMessage()));
    }

    @Override
    public void refreshPaidInfo(String orderId) {
        // Request code 2 and forwardPay false are the same pair that checkPayComplete reports when
        // the bill is still unpaid, so the screen handles both reloads alike.
        queryPaidInfo(posId, orderId, companyId, 2, false);
    }

    /**
     * Reloads the cashier state of the bill and reports completion when nothing is left unpaid.
     */
    @SuppressLint("CheckResult")
    @Override
    public void checkPayComplete(String erpOrderId) {
        // Same URL as queryPaidInfo but goes through reloadCashier, and always builds a sale
        // request from the stored posId and companyId.
        api.reloadCashier(PosUrls.loadCashierUrl, cashierRequest(erpOrderId))
                .compose(this.<BaseAppEntity<CashierPaidInfo>>handleEverythingResult(true))
                .subscribe(entity -> {
                    CashierPaidInfo info = entity.getContent();
                    // Completion needs a non-null state and result with unpaid money exactly 0.
                    // For example, unpaid 0 calls onPayComplete, while unpaid 500 or a missing
                    // result passes the state (possibly null) to onPaidInfoLoaded.
                    if (info != null && info.getResult() != null && info.getResult().getUnpaidMoney() == 0) {
                        getView().onPayComplete();
                    } else {
                        getView().onPaidInfoLoaded(info, 2, false);
                    }
                }, throwable -> getView().onPaidInfoFailed(throwable.getMessage()));
    }

    /** The signed request that takes back the payments written on bill payNumber. */
    static CancelPayRequest cancelPayRequest(String payNumber) {
        // The sign covers only platform, pay number and timestamp, taken from the same map that
        // fills the request.
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> params = new HashMap<>();
        params.put("_platform_num", LoginManager.getInstance().getPlatformNum());
        params.put("paynumber", payNumber);
        params.put("timestamp", timestamp);
        CancelPayRequest request = new CancelPayRequest();
        request.set_platform_num(params.get("_platform_num"));
        request.setPaynumber(payNumber);
        request.setTimestamp(timestamp);
        request.setSign(SignUtil.getSign(params));
        return request;
    }

    @SuppressLint("CheckResult")
    @Override
    public void cancelOrder(String erpOrderId) {
        // The ERP order id serves as the pay number whose payments are taken back. The response
        // body is not read; only success or failure reaches the view.
        api.cancelPayment(PosUrls.cancelNormalPayUrl, cancelPayRequest(erpOrderId))
                .compose(this.<BaseAppEntity<CashierPaidInfo>>handleEverythingResult(true))
                .subscribe(entity -> getView().onCancelOrderSuccess(),
                        throwable -> getView().onCancelOrderError(throwable.getMessage()));
    }

    /**
     * A discount on the whole order: by rate (rebateType "1") or by price ("2"); the unused one is
     * "-1". needsVerify "1" asks the server to check the employee's discount quota.
     */
    @SuppressLint("CheckResult")
    @Override
    public void applyOrderDiscount(String rebateType, String shouldPay, String discountRate, String discountPrice, String needsVerify,
                                   String posId, String uid, String rebateDesc, String salesmanCode) {
        // The values are passed to the cart map as given, except the reason and employee code,
        // which become "" when null. For a rate discount the caller sends rebateType "1" with
        // discountPrice "-1".
        Map<String, String> params = cartParams(uid, posId);
        params.put("rebatetype", rebateType);
        params.put("shouldpay", shouldPay);
        params.put("discountrate", discountRate);
        params.put("discountprice", discountPrice);
        params.put("needcheck", needsVerify);
        params.put("reasonname", rebateDesc == null ? "" : rebateDesc);
        params.put("empcode", salesmanCode == null ? "" : salesmanCode);
        api.submitCartItem(PosUrls.orderDiscountUrl, params)
                .compose(this.<BApiDataEntity4>handleEverythingResult(true))
                .subscribe(entity -> getView().getOrderDiscountSuccess(),
                        throwable -> getView().onOrderDiscountFailed(throwable.getMessage()));
    }

    @SuppressLint("CheckResult")
    @Override
    public void switchPromotion(String posId, String uid, String type) {
        Map<String, String> params = cartParams(uid, posId);
        params.put("type", type);
        // On success the view receives the server's errmsg text, not the response data.
        api.submitCartItem(PosUrls.changePromotionUrl, params)
                .compose(this.<BApiDataEntity4>handleEverythingResult(true))
                .subscribe(entity -> getView().onPromotionSwitched(entity.getErrmsg()),
                        throwable -> getView().onPromotionSwitchFailed(throwable.getMessage()));
    }

    @SuppressLint("CheckResult")
    @Override
    public void usePointsDiscount(String uid, String points, String posId) {
        Map<String, String> params = cartParams(uid, posId);
        params.put("score", points);
        // Points go in the score field of the cart map; the view is told only of success or of the
        // failure message.
        api.submitCartItem(PosUrls.selectScoreUrl, params)
                .compose(this.<BApiDataEntity4>handleEverythingResult(true))
                .subscribe(entity -> getView().getPointsDiscountSuccess(),
                        throwable -> getView().onPointsDiscountFailed(throwable.getMessage()));
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryCardCount(String uid) {
        // Counts the member's usable cards for the store of the POS settings; the count comes from
        // the response entity.
        api.queryVirtualSku(PosUrls.countMemCanUseUrl, uid, PosPrintHelper.getPosSettingModel().getDeptCode(), "false")
                .compose(this.<com.quarinex.common.model.BaseDataEntity>handleEverythingResult(false))
                .subscribe(entity -> getView().onCardCountLoaded(entity.getCount()),
                        throwable -> getView().onCardCountFailed(throwable.getMessage()));
    }

    @Override
    public void queryCardList(MemberLoginInfo memberLoginInfo, String orderId, final int paidMoney) {
        // Saved before the request, so a later wallet-coupon query uses this member even if the
        // card list fails.
        this.memberLoginInfo = memberLoginInfo;
        // paidMoney is handed back unchanged with the card list so the screen can pair the
        // response with the amount it asked about.
        payment.payByCard(memberLoginInfo, orderId, paidMoney, "", (CardListResponse response) -> {
            if (isViewAttached()) {
                getView().onCardListLoaded(response, paidMoney);
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void queryWalletCouponMoney(String shouldPay) {
        // Sends the stored companyId and member together with the current sign key, which falls
        // back to the saved setting until getPayKey has delivered one.
        commonPresenter.queryWalletCoupon(companyId, shouldPay, getSignKey(), memberLoginInfo, money -> {
            if (isViewAttached()) {
                getView().onWalletCouponLoaded(money);
            }
            return Unit.INSTANCE;
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryWalletBalance(String uid) {
        // With handleOnlyNetworkResult a business failure still arrives as a response, so success
        // is read from isSuccessful. The view gets either data with a null message or null data
        // with the server or network message.
        api.queryDetailBalance(PosUrls.queryDetailBalanceUrl, uid)
                .compose(this.<com.quarinex.pos.model.QueryDetailBalanceResponse>handleOnlyNetworkResult(true))
                .subscribe(response -> getView().onWalletBalanceLoaded(response.isSuccessful() ? response.getData() : null,
                        response.isSuccessful() ? null : response.getMessage()),
                        throwable -> getView().onWalletBalanceLoaded(null, throwable.getMessage()));
    }

    @SuppressLint("CheckResult")
    @Override
    public void checkDynamicCode(String dynamicCode) {
        // Business and network outcomes are folded into one callback: the success flag and message
        // of the response, or false with the exception's message.
        api.checkDynamicCode(PosUrls.checkDynamicCodeUrl, dynamicCode)
                .compose(this.<com.quarinex.common.model.BaseDataEntity<com.quarinex.pos.model.CheckDynamicCodeResultModel>>handleOnlyNetworkResult(true))
                .subscribe(entity -> getView().onDynamicCodeChecked(entity.isSuccessful(), entity.getMessage()),
                        throwable -> getView().onDynamicCodeChecked(false, throwable.getMessage()));
    }

    @Override
    public void verifyPayChannel(String erpOrderId, final String interfaceCode) {
        // Only a success callback is given, which echoes the interface code so the screen knows
        // which channel was approved.
        payment.checkTryCardPay(erpOrderId, interfaceCode, () -> {
            if (isViewAttached()) {
                getView().onPayChannelVerified(interfaceCode);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * The gateway fields of a payment on top of params (service and goods): merchant, pay type,
     * store, terminal, operator, order and amount (fen); the gateway channel signs them.
     */
    @Override
    public Map<String, String> buildGatewayParams(Map<String, String> params, ConfirmOrderResponse confirmOrder, String interfaceCode,
                                                  int payMoney, String authCode) {
        // The helper's base parameters come first, then params, then the fields set below, so a
        // key repeated in params is overwritten by the value set here.
        Map<String, String> map = payment.getParameter();
        map.putAll(params);
        // An unknown interface code yields no PayType, and pay_type is sent as "".
        PayType payType = PayType.getByInterfaceType(interfaceCode);
        map.put("mch_id", companyId == null ? "" : companyId);
        map.put("sub_mch_id", companyId == null ? "" : companyId);
        map.put("pay_type", payType == null ? "" : payType.PAYTYPE_IDENTIFY);
        map.put("store_id", PosPrintHelper.getPosSettingModel().getDeptCode());
        // The terminal id comes from the view's context, so the view must be attached when this is
        // called.
        map.put("terminal_id", DeviceUtil.getMacAddress(getView().provideContext()));
        map.put("operator_id", LoginManager.getInstance().getLsLoginInfoModel().getCode());
        map.put("operator_name", LoginManager.getInstance().getLsLoginInfoModel().getName());
        map.put("deal_id", confirmOrder.getErpOrderId());
        // out_trade_no is derived from the ERP order id, while deal_id carries the id unchanged.
        map.put("out_trade_no", PayTypeCodes.createOutTradeNo(confirmOrder.getErpOrderId()));
        map.put("total_fee", String.valueOf(payMoney));
        map.put("create_time", PayTypeCodes.getCurrentTime());
        map.put("auth_code", authCode == null ? "" : authCode);
        return map;
    }

    @Override
    public void pay(ConfirmOrderResponse confirmOrder, int payMoney, String authCode, final PayTypeInfo payTypeInfo, String uid,
                    boolean walletPassword, List<PosGateWayRequestGoodsModel> goods) {
        // Null auth code, uid, companyId and goods are replaced by empty values before the helper
        // is called.
        payment.submitPayment("pay", confirmOrder.getErpOrderId(), payMoney, authCode == null ? "" : authCode,
                PosCashierPayTypeByInterface.Companion.create(payTypeInfo), uid == null ? "" : uid, walletPassword,
                companyId == null ? "" : companyId,
                (PayResponseModel model, Integer paid) -> {
                    if (isViewAttached()) {
                        // The paid amount from the helper is not passed on; the view always
                        // receives 0 as the second argument.
                        getView().onPaySuccess(model, 0, payTypeInfo);
                    }
                    return Unit.INSTANCE;
                }, (String code, String outTradeNo) -> {
                    if (isViewAttached()) {
                        // Only the failure code reaches the view; the out-trade number is dropped.
                        getView().onPayFailed(code);
                    }
                    return Unit.INSTANCE;
                }, goods == null ? new ArrayList<>() : goods);
    }

    @Override
    public void reportPay(String erpOrderId, PaidListBean paidListBean, final PayResponseModel payResponseModel, String remark,
                          final PayrecallRequest payrecallRequest) {
        // Reuses the caller's request when there is one, so a retry keeps its earlier fields; only
        // the pay number and remark are overwritten.
        final PayrecallRequest request = payrecallRequest == null ? new PayrecallRequest() : payrecallRequest;
        request.setPaynumber(erpOrderId);
        request.setRemark(remark);
        payment.recallPayment(request, paidListBean, info -> {
            if (isViewAttached()) {
                getView().onPaidSuccess(info);
            }
            return Unit.INSTANCE;
        }, msg -> {
            if (isViewAttached()) {
                // The same request object is handed back with the failure, so the screen can
                // resubmit it unchanged.
                getView().onReportPayFailed(msg, payResponseModel, request);
            }
            return Unit.INSTANCE;
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void submitCustomerReceive(CustReceiveRequest request) {
        // Sent as built by the caller, with no fields added here.
        api.custReceive(PosUrls.saveCustReceiveUrl, request)
                .compose(this.<BaseAppEntity>handleEverythingResult(true))
                .subscribe(entity -> getView().onCustomerReceiveSuccess(),
                        throwable -> getView().onCustomerReceiveFailed(throwable.getMessage()));
    }

    @Override
    public void queryPrintInfo(String orderId) {
        // Uses no paid state; the print text is requested by bill number alone.
        queryPrintInfoWithPaid(orderId, null);
    }

    /**
     * The receipt text of the bill for the POS printer, in the store's ticket template.
     */
    @SuppressLint("CheckResult")
    @Override
    public void queryPrintInfoWithPaid(String orderId, CashierPaidInfo cashierPaidInfo) {
        // Requests sale tag 0, so this path always prints the text of a sale.
        api.printPrepaidCardText(PosUrls.cloudPosPrintBillTextUrl, printTextRequest(orderId, 0))
                .compose(this.<BaseAppEntity<com.quarinex.pos.model.PosPrintPrepaidCardText>>handleEverythingResult(false))
                .subscribe(entity -> {
                    // A missing content or result is treated like empty text.
                    String text = entity.getContent() == null || entity.getContent().getResult() == null
                            ? null : entity.getContent().getResult().getPrintText();
                    // TextUtils.isEmpty catches both null and "", and either case reports a fixed
                    // failure message instead of printing nothing.
                    if (TextUtils.isEmpty(text)) {
                        getView().onPrintInfoFailed("打印数据为空");
                    } else {
                        getView().onPrintInfoLoaded(text);
                    }
                }, throwable -> getView().onPrintInfoFailed(throwable.getMessage()));
    }

    /** The signed print-text request of bill orderId in the store's template (sale tag 0 a sale, 1 a return). */
    static GetPrintTextRequest printTextRequest(String orderId, int saleTag) {
        GetPrintTextRequest request = new GetPrintTextRequest();
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The sign covers only platform, bill number, department and timestamp. Sale tag, over
        // type, owner, mode, template code and pos type are sent without being signed.
        Map<String, String> params = new HashMap<>();
        params.put("platformNum", LoginManager.getInstance().getPlatformNum());
        params.put("billNumber", orderId);
        params.put("deptCode", PosPrintHelper.getPosSettingModel().getDeptCode());
        params.put("timestamp", timestamp);
        request.setPlatformNum(params.get("platformNum"));
        request.setBillNumber(orderId);
        request.setSaleTag(saleTag);
        request.setDeptCode(params.get("deptCode"));
        request.setOverType(1);
        request.setOwner("ztxx");
        request.setBillMode("3");
        request.setTimestamp(timestamp);
        // The template is the product template code of the POS settings, so prints follow whatever
        // template the store has saved.
        request.setTempCode(PosPrintHelper.getPosSettingModel().getProductTemplateCode());
        request.setPosType("2");
        request.setSign(SignUtil.getSign(params));
        return request;
    }
}
