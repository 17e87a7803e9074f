/*
 * Drives the return main screen against the after-sale service. queryAfterSale loads the orders
 * that can be returned for a uid, and createAfterSale submits chosen items as a new after-sale
 * order. Each call turns an unsuccessful envelope into a KResultException and routes success and
 * failure to separate view callbacks. sourceType is read on every list query.
 */
package com.quarinex.pos.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.basic.network.exception.KResultException;
import com.quarinex.common.base.BSBasePresenterImpl;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.model.BApiDataEntity4;
import com.quarinex.pos.model.CanAfterSaleListResponse;
import com.quarinex.pos.model.CreatAfterSaleItemListRequest;
import com.quarinex.pos.model.CreatAfterSaleRequestList;
import com.quarinex.pos.model.CreatAfterSaleResponse;
import com.quarinex.pos.util.PosPrintHelper;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.ServiceFactory;
import pos.sale.api.PosApiService;
import pos.PosUrls;

/**
 * 退货主页面功能：退货流程控制、状态管理等
 */
public class PosOrderReturnPresenter extends BSBasePresenterImpl<PosOrderReturnContract.View> {
    /**
     * The constructor overwrites the default "0" with loginType, which may be null. The field is
     * public and is read at each queryAfterSale call, so later changes take effect.
     */
    public String sourceType = "0";
    private PosApiService api;

    public PosOrderReturnPresenter(String loginType) {
        this.sourceType = loginType;
        api = ServiceFactory.createService(PosApiService.class);
    }

    /**
     * 构建基础参数
     */
    private Map<String, String> buildParams() {
        // Returns a new empty map on each call; the caller adds every parameter.
        Map<String, String> params = new HashMap<>();
        return params;
    }

    /**
     * 创建售后单
     */
    @SuppressLint("CheckResult")
    public void createAfterSale(String uid, String dealCode, ArrayList<CreatAfterSaleRequestList> data, String storeInfo, String batchReturn) {
        Map<String, String> params = buildParams();
        params.put("DealCode", dealCode);
        params.put("uid", uid);
        // Store, employee code and employee name are read from global POS settings and login state
        // at call time.
        params.put("refundEntityId", PosPrintHelper.getPosSettingModel().getDeptCode());
        params.put("employeeId", LoginManager.getInstance().getLsLoginInfoModel().getCode());
        params.put("employeeName", LoginManager.getInstance().getLsLoginInfoModel().getName());
        params.put("deviceId", storeInfo);
        CreatAfterSaleItemListRequest request = new CreatAfterSaleItemListRequest();
        request.setItemList(data);
        // The items are wrapped in a request object, and fastjson serialises that object into a
        // single form field.
        params.put("itemList", JSON.toJSONString(request));
        params.put("storeio", String.valueOf(PosPrintHelper.getPosSettingModel().getIs_outside()));

        params.put("deviceType", "3");

        // batchReturn is sent unchanged as refundType.
        params.put("refundType", batchReturn);

        api.createAfterSale(PosUrls.createAfterSalesUrl, params)
                .compose(handleEverythingResult(false))
                .map(new Function<BApiDataEntity4<CreatAfterSaleResponse>, CreatAfterSaleResponse>() {
                    @Override
                    public CreatAfterSaleResponse apply(BApiDataEntity4<CreatAfterSaleResponse> response) throws Exception {
                        // An unsuccessful envelope is thrown so that it reaches the error consumer
                        // below instead of the success path.
                        if (!response.isSuccessful()) {
                            throw new KResultException(response.getCode(), response.getMessage());
                        }
                        return response.getData();
                    }
                })
                .subscribe(new Consumer<CreatAfterSaleResponse>() {
                    @Override
                    public void accept(CreatAfterSaleResponse response) throws Exception {
                        // A response with no data or an empty brefundId still counts as failure,
                        // so onAfterSaleCreated only ever receives a non-empty id.
                        if (response == null || TextUtils.isEmpty(response.getBrefundId())) {
                            getView().showCreateError("创建订单失败");
                            return;
                        }
                        getView().onAfterSaleCreated(response.getBrefundId());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Both transport errors and the KResultException thrown above arrive here.
                        getView().showCreateError(throwable.getMessage());
                    }
                });
    }

    /**
     * 查询可售后列表
     */
    @SuppressLint("CheckResult")
    public void queryAfterSale(String uid) {
        // Sends uid, a fixed "1" and the current sourceType. handleEverythingResult gets true here
        // but false in createAfterSale.
        api.queryCanAfterSale(PosUrls.afterSalesListUrl, uid, "1", sourceType)
                .compose(handleEverythingResult(true))
                .map(new Function<BApiDataEntity4<CanAfterSaleListResponse>, CanAfterSaleListResponse>() {
                    @Override
                    public CanAfterSaleListResponse apply(BApiDataEntity4<CanAfterSaleListResponse> response) throws Exception {
                        if (!response.isSuccessful()) {
                            throw new KResultException(response.getCode(), response.getMessage());
                        }
                        return response.getData();
                    }
                })
                .subscribe(new Consumer<CanAfterSaleListResponse>() {
                    @Override
                    public void accept(CanAfterSaleListResponse response) throws Exception {
                        // A null payload is reported with a fixed message, and nothing else is
                        // shown.
                        if (response == null) {
                            getView().showAfterSaleError("获取售后单失败");
                            return;
                        }
                        // 处理UID信息
                        if (!TextUtils.isEmpty(response.getUid())) {
                            // The uid is pushed before the full info, and only when the response
                            // carries a non-empty one.
                            getView().showUid(response.getUid());
                        }
                        getView().showAfterSaleInfo(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().showAfterSaleError(throwable.getMessage());
                    }
                });

    }

}
