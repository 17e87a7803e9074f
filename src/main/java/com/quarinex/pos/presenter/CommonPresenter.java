/*
 * Each public method builds its parameters from the login session and the POS settings, sends one
 * PosApiService call on the io scheduler and delivers the answer on the Android main thread.
 * Requests with a single payload go through the private subscribe helper: a per-call Function1
 * picks the payload from a successful entity, LOGIN_EXPIRED becomes onNeedLogin(true), and
 * anything else goes to fail. The two cashier-day checks share sellCashier, whose mapping throws
 * CommonException on an unsuccessful entity, so failOrLogin can still tell an expired login from
 * other errors. changePromotion and queryWalletCoupon subscribe directly and handle their answers
 * themselves.
 */
package com.quarinex.pos.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.quarinex.common.function.LoginManager;
import com.quarinex.common.model.BApiDataEntity4;
import com.quarinex.common.model.BaseAppEntity;
import com.quarinex.pos.model.EmployeePosOperationResponse;
import com.quarinex.pos.model.GetKeyRequest;
import com.quarinex.pos.model.GetSystemParamsRequest;
import com.quarinex.pos.model.MemberLoginInfo;
import com.quarinex.pos.model.PosCashierPaymentRequest;
import com.quarinex.pos.model.PosCheckSellCashierResultBean;
import com.quarinex.pos.model.PosProductDetailResultModel;
import com.quarinex.pos.model.RegisterDeviceResponse;
import com.quarinex.pos.model.StringResultResponse;
import com.quarinex.pos.model.SystemParamsResponse;
import com.quarinex.pos.util.PosPrintHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.keyboard.SignUtil;
import crypto.Md5Util;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import net.ServiceFactory;
import payment.UserSession;
import pos.PosUrls;
import pos.sale.api.PosApiService;

/**
 * The POS requests every screen shares, with their answers handed to a CommonContract callback
 * on the main thread. Failures reach onFail, onError and onFailure (a caller overrides the one it
 * uses); an expired login (code "1024") reaches onNeedLogin.
 */
public class CommonPresenter {

    /**
     * Compared with the entity code in subscribe and with the CommonException code in subscribe
     * and failOrLogin; on a match only onNeedLogin(true) fires, and none of the failure callbacks
     * do.
     */
    private static final String LOGIN_EXPIRED = "1024";

    /**
     * Created once per presenter and shared by every request method below.
     */
    private final PosApiService api = ServiceFactory.createService(PosApiService.class);

    /**
     * Registers this device for the configured store; the answer's RegisterDeviceModel (POS id
     * in macCode, company in companyCode) goes to onSuccess.
     */
    @SuppressLint("CheckResult")
    public void registerDevice(String deviceId, final CommonContract.Callback callback) {
        String platformNum = LoginManager.getInstance().getPlatformNum();
        String deptCode = PosPrintHelper.getPosSettingModel().getDeptCode();
        // The digest covers the three values in exactly this key order, for example
        // _platform_num=P&deptCode=D&macAddress=X, so renaming or reordering a key changes the
        // sign that is sent.
        String sign = Md5Util.md5("_platform_num=" + platformNum + "&deptCode=" + deptCode + "&macAddress=" + deviceId);
        Observable<BaseAppEntity<RegisterDeviceResponse>> request =
                api.registerDevice(PosUrls.autoRegisterUrl, platformNum, deptCode, deviceId, sign);
        subscribe(request, callback, new Function1<BaseAppEntity<RegisterDeviceResponse>, Object>() {
            @Override
            public Object invoke(BaseAppEntity<RegisterDeviceResponse> entity) {
                // A missing content yields null, so onSuccess can receive null instead of a model.
                return entity.getContent() == null ? null : entity.getContent().getResult();
            }
        });
    }

    /**
     * The POS operation rights of the logged-in employee (EmployeePosOperationResponse).
     */
    public void getEmployeeOperation(final CommonContract.Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("_platform_num", LoginManager.getInstance().getPlatformNum());
        // getLsLoginInfoModel() is dereferenced without a check, so this call needs a logged-in
        // employee.
        params.put("code", LoginManager.getInstance().getLsLoginInfoModel().getCode());
        subscribe(api.queryEmployeePosOperation(PosUrls.employeePosOperationUrl, params), callback,
                new Function1<BaseAppEntity<EmployeePosOperationResponse>, Object>() {
                    @Override
                    public Object invoke(BaseAppEntity<EmployeePosOperationResponse> entity) {
                        // The whole content goes on as it is and can be null.
                        return entity.getContent();
                    }
                });
    }

    /**
     * The system parameters named in paramCodes (comma separated) as an ArrayList of
     * SystemParamsInfo.
     */
    public void querySystemParams(String paramCodes, final CommonContract.Callback callback) {
        GetSystemParamsRequest request = new GetSystemParamsRequest();
        request.set_platform_num(LoginManager.getInstance().getPlatformNum());
        request.setParamCode(paramCodes);
        subscribe(api.querySystemParams(PosUrls.sysParamListUrl, request), callback,
                new Function1<BaseAppEntity<SystemParamsResponse>, Object>() {
                    @Override
                    public Object invoke(BaseAppEntity<SystemParamsResponse> entity) {
                        SystemParamsResponse content = entity.getContent();
                        // A null content or a null result becomes an empty list. The result is
                        // copied into a new ArrayList, so onSuccess always gets an ArrayList of
                        // its own.
                        return content == null || content.getResult() == null
                                ? new ArrayList<>() : new ArrayList<>(content.getResult());
                    }
                });
    }

    /**
     * The pay sign key of the store (a String).
     */
    public void queryPayKey(final CommonContract.Callback callback) {
        GetKeyRequest request = new GetKeyRequest();
        request.set_platform_num(LoginManager.getInstance().getPlatformNum());
        request.setDeptCode(PosPrintHelper.getPosSettingModel().getDeptCode());
        subscribe(api.getKey(PosUrls.paySignKeyUrl, request), callback,
                new Function1<BaseAppEntity<StringResultResponse>, Object>() {
                    @Override
                    public Object invoke(BaseAppEntity<StringResultResponse> entity) {
                        // A null content gives a null key.
                        return entity.getContent() == null ? null : entity.getContent().getResult();
                    }
                });
    }

    /**
     * Whether the cashier day saleDate (yyyyMMdd or yyyy-MM-dd) of this employee still waits for
     * its cash-in: the answer goes to onPayCheckResult, onCheckResult and onResult.
     */
    @SuppressLint("CheckResult")
    public void checkPayment(String saleDate, final CommonContract.Callback callback) {
        // All three boolean callbacks get the same value in this order, so a caller that overrides
        // more than one of them hears the answer more than once.
        sellCashier(saleDate).subscribe(result -> {
            callback.onPayCheckResult(result.isUnpaid());
            callback.onCheckResult(result.isUnpaid());
            callback.onResult(result.isUnpaid());
        }, throwable -> failOrLogin(callback, throwable));
    }

    /**
     * Whether the cashier day saleDate has any bill (onHasBill).
     */
    @SuppressLint("CheckResult")
    public void checkHasBill(String saleDate, final CommonContract.Callback callback) {
        sellCashier(saleDate).subscribe(result -> callback.onHasBill(result.isHasBill()),
                throwable -> failOrLogin(callback, throwable));
    }

    private Observable<PosCheckSellCashierResultBean> sellCashier(String saleDate) {
        // The date is trimmed and its dashes are removed, so a yyyy-MM-dd day is sent as yyyyMMdd;
        // null is sent as an empty string.
        String date = saleDate == null ? "" : saleDate.trim().replace("-", "");
        // The map only feeds SignUtil.getSign over these five keys. cashierTerminal is set on the
        // request but is not among the signed values.
        Map<String, String> params = new HashMap<>();
        params.put("deptcode", PosPrintHelper.getPosSettingModel().getDeptCode());
        params.put("_platform_num", LoginManager.getInstance().getPlatformNum());
        params.put("cashiercode", LoginManager.getInstance().getLsLoginInfoModel().getCode());
        params.put("saledate", date);
        params.put("storeTag", String.valueOf(PosPrintHelper.getPosSettingModel().getIs_outside()));
        PosCashierPaymentRequest request = new PosCashierPaymentRequest();
        // Values are read back from the map so the request fields match the signed strings
        // exactly.
        request.set_platform_num(params.get("_platform_num"));
        request.setDeptcode(params.get("deptcode"));
        request.setCashiercode(params.get("cashiercode"));
        request.setSaledate(date);
        request.setStoreTag(PosPrintHelper.getPosSettingModel().getIs_outside());
        // A null POS id is sent as an empty terminal.
        request.setCashierTerminal(UserSession.INSTANCE.getPosId() == null ? "" : UserSession.INSTANCE.getPosId());
        request.setSign(SignUtil.getSign(params));
        return api.checkSellCashier(PosUrls.checkSellCashierUrl, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(entity -> {
                    // checkEntity runs inside map, so an unsuccessful entity turns into an error
                    // that carries its code, which is how failOrLogin sees LOGIN_EXPIRED. A null
                    // content becomes an empty bean, so isUnpaid and isHasBill give that bean's
                    // defaults.
                    checkEntity(entity);
                    return entity.getContent() == null ? new PosCheckSellCashierResultBean() : entity.getContent();
                });
    }

    /**
     * Clears (type "2") or restores (type "9") the promotion of the cart line sequence; success
     * reaches onResult(true) and onPayCheckResult(true).
     */
    @SuppressLint("CheckResult")
    public void changePromotion(String posId, String uid, String type, String sequence, final CommonContract.Callback callback) {
        Map<String, String> params = new HashMap<>();
        // A null posId or uid is sent as empty; type and sequence go through unchanged.
        params.put("posid", posId == null ? "" : posId);
        params.put("uid", uid == null ? "" : uid);
        params.put("type", type);
        params.put("sequence", sequence);
        api.submitCartItem(PosUrls.changePromotionUrl, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // On success two callbacks fire. Every unsuccessful entity goes to fail with
                    // errmsg, because this path has no onNeedLogin branch.
                    if (entity.isSuccessful()) {
                        callback.onResult(true);
                        callback.onPayCheckResult(true);
                    } else {
                        fail(callback, entity.getErrmsg());
                    }
                }, throwable -> fail(callback, throwable.getMessage()));
    }

    /**
     * The goods of bill billNumber (PosProductDetailResultModel) to onSuccess and onGoodsLoaded;
     * queryType is passed on as the service asks ("10" sale goods, "20" refund goods).
     */
    public void queryProductDetail(String billNumber, String isVoms, String orderSource, String orderType,
                                   String queryType, final CommonContract.Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("_platform_num", LoginManager.getInstance().getPlatformNum());
        params.put("billnumber", billNumber);
        params.put("isVoms", isVoms);
        params.put("nodeCode", PosPrintHelper.getPosSettingModel().getDeptCode());
        params.put("orderSource", orderSource == null ? "" : orderSource);
        params.put("orderType", orderType == null ? "" : orderType);
        params.put("queryType", queryType);
        // The wrapper overrides only onFail, because the helper's fail calls onFail, onError and
        // onFailure on it and the other two are empty. Each failure therefore reaches the caller's
        // three failure callbacks once, plus onGoodsLoadFailed.
        subscribe(api.queryProductDetail(PosUrls.goodsDetailUrl, params), new CommonContract.Callback() {
            @Override
            public void onSuccess(Object obj) {
                callback.onSuccess(obj);
                callback.onGoodsLoaded(obj);
            }

            @Override
            public void onFail(String msg) {
                fail(callback, msg);
                callback.onGoodsLoadFailed(msg);
            }

            @Override
            public void onNeedLogin(boolean isNeedLogin) {
                callback.onNeedLogin(isNeedLogin);
            }
        }, new Function1<BaseAppEntity<PosProductDetailResultModel>, Object>() {
            @Override
            public Object invoke(BaseAppEntity<PosProductDetailResultModel> entity) {
                return entity.getContent();
            }
        });
    }

    /**
     * The wallet special-coupon money (fen) the member can use on an order of payMoney yuan,
     * asked from the pay gateway; 0 when the member has none or the query fails.
     */
    @SuppressLint("CheckResult")
    public void queryWalletCoupon(String companyId, String payMoney, String signKey, MemberLoginInfo member,
                                  final Function1<Integer, Unit> callback) {
        // With no member or no uid the answer is 0 straight away and no request is sent.
        if (member == null || TextUtils.isEmpty(member.getUid())) {
            callback.invoke(0);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("service", "wallet_coupon_query");
        params.put("mch_id", companyId == null ? "" : companyId);
        params.put("uid", member.getUid());
        // A null amount is sent as "0".
        params.put("total_fee", payMoney == null ? "0" : payMoney);
        // The argument is evaluated before put, so the sign covers only the four entries above it,
        // keyed with signKey.
        params.put("sign", SignUtil.sign(params, signKey));
        api.submitPayment(PosUrls.paymentGatewayUrl, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    int money = 0;
                    if ("SUCCESS".equals(model.getReturn_code()) && !TextUtils.isEmpty(model.getTotal_fee())) {
                        // A fee counts only with return_code SUCCESS and a non-empty total_fee. It
                        // is parsed through NotNullBigDecimal and truncated by intValue, so "150"
                        // gives 150.
                        money = new com.quarinex.pos.util.NotNullBigDecimal(model.getTotal_fee()).intValue();
                    }
                    // Both branches end in one invoke, and errors give 0, so the callback runs
                    // exactly once per request.
                    callback.invoke(money);
                }, throwable -> callback.invoke(0));
    }

    private void checkEntity(BaseAppEntity<?> entity) {
        // Throwing keeps the entity code on the error path, where subscribe and failOrLogin read
        // it.
        if (!entity.isSuccessful()) {
            throw new CommonException(entity.getCode(), entity.getMessage());
        }
    }

    /**
     * Each answer ends in exactly one outcome: onSuccess with the payload the Function1 picked,
     * onNeedLogin(true), or the failure trio.
     */
    @SuppressLint("CheckResult")
    private <E extends BaseAppEntity<?>> void subscribe(Observable<E> request, final CommonContract.Callback callback,
                                                         final Function1<E, Object> result) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (entity.isSuccessful()) {
                        callback.onSuccess(result.invoke(entity));
                    } else if (LOGIN_EXPIRED.equals(entity.getCode())) {
                        callback.onNeedLogin(true);
                    } else {
                        fail(callback, entity.getMessage());
                    }
                }, throwable -> {
                    // The CommonException check is for observables that throw it. Network errors
                    // go to fail with the throwable's message, which can be null.
                    if (throwable instanceof CommonException && LOGIN_EXPIRED.equals(((CommonException) throwable).code)) {
                        callback.onNeedLogin(true);
                    } else {
                        fail(callback, throwable.getMessage());
                    }
                });
    }

    /**
     * onFail, onError and onFailure fire in this order with the same message.
     */
    private static void fail(CommonContract.Callback callback, String msg) {
        callback.onFail(msg);
        callback.onError(msg);
        callback.onFailure(msg);
    }

    /**
     * Same split as the error branch of subscribe, used by the cashier-day checks, whose failures
     * arrive only as throwables.
     */
    private static void failOrLogin(CommonContract.Callback callback, Throwable throwable) {
        if (throwable instanceof CommonException && LOGIN_EXPIRED.equals(((CommonException) throwable).code)) {
            callback.onNeedLogin(true);
        } else {
            fail(callback, throwable.getMessage());
        }
    }

    /**
     * Keeps the entity code next to the message so the code survives into the error handler.
     */
    private static class CommonException extends RuntimeException {
        final String code;

        CommonException(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
