/*
 * Fetches merchant information with a form POST to the app host and keeps the last answer in a
 * static field. When asked to use the cache, getMerchantInfo returns that stored answer. Otherwise
 * it builds the request from the given platform number, or from the signed-in user's when none is
 * given. The Observable subscribes on an IO thread; the thread it is observed on is left to the
 * caller.
 */
package com.daldenia.component.busi.api;

import android.text.TextUtils;

import com.daldenia.component.busi.api.model.MerChantInfoResponse;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.common.net.host.UrlConstants;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import net.ServiceFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The merchant's information (name, logo, mini-program), of the given platform or the signed-in
 * user's; with useCache the last answer is reused.
 */
public final class BusinessApi {

    static final String MERCHANT_INFO_PATH = "bus/api/v1/merchant/getMerchantInfo";

    private static MerChantInfoResponse cached;

    private BusinessApi() {
    }

    public static Observable<MerChantInfoResponse> getMerchantInfo(String platformNum, boolean useCache) {
        // A cached answer is returned for any platformNum, even one that differs from the call
        // that filled the cache.
        if (useCache && cached != null) {
            return Observable.just(cached);
        }
        // A null or empty platformNum falls back to the login's; without a login it becomes an
        // empty string.
        if (TextUtils.isEmpty(platformNum)) {
            LSLoginInfoModel login = LoginManager.getInstance().getLsLoginInfoModel();
            platformNum = login == null ? "" : login.getPlatformNum();
        }
        Map<String, String> params = new HashMap<>();
        // A null number becomes an empty field value, because the login may hold a null platform
        // number.
        params.put("_platform_num", platformNum == null ? "" : platformNum);
        return ServiceFactory.createService(Service.class)
                .getMerchantInfo(UrlConstants.HostUrls.appHost + MERCHANT_INFO_PATH, params)
                .doOnNext(response -> cached = response)
                .subscribeOn(Schedulers.io());
    }

    interface Service {
        @FormUrlEncoded
        @POST
        Observable<MerChantInfoResponse> getMerchantInfo(@Url String url, @FieldMap Map<String, String> params);
    }
}
