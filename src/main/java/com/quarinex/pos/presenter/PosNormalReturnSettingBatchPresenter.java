/*
 * Loads the batch records of one product for the return batch-setting screen and hands them to the
 * view and, if one is given, to a caller's callback. queryBatchInfo builds a signed request from
 * the logged-in platform number, the POS department code and the goods code. It then unwraps the
 * response envelope and shows either the batch list or an error. queryBatchByGoods is the
 * shorthand that passes no callback.
 */
package com.quarinex.pos.presenter;

import android.annotation.SuppressLint;

import com.quarinex.basic.network.exception.KResultException;
import com.quarinex.common.base.BSBasePresenterImpl;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.model.BaseAppEntity;
import com.quarinex.pos.model.QueryBatchInfoByGoodsRequest;
import com.quarinex.pos.model.QueryBatchInfoResponse;
import com.quarinex.pos.util.PosPrintHelper;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import crypto.Md5Util;
import net.ServiceFactory;
import pos.sale.api.PosApiService;
import pos.PosUrls;

/**
 * 普通退货设置批次的Presenter
 */
public class PosNormalReturnSettingBatchPresenter extends BSBasePresenterImpl<PosNormalReturnSettingBatchContract.View> implements PosNormalReturnSettingBatchContract.BatchQueryActions {
    /**
     * Each presenter instance creates one API proxy and reuses it for every query.
     */
    private PosApiService api = ServiceFactory.createService(PosApiService.class);

    /**
     * 查询商品批次信息，使用默认的回调（仅更新UI）
     */
    public void queryBatchByGoods(String goodsCode) {
        // With a null callback, queryBatchInfo skips the invoke step, so only the view receives
        // the list.
        queryBatchInfo(goodsCode, null);
    }

    /**
     * 查询商品批次信息
     */
    @SuppressLint("CheckResult")
    @Override
    public void queryBatchInfo(String goodsCode, final Function1<ArrayList<QueryBatchInfoResponse.QueryBatchInfo>, kotlin.Unit> currentRemarkVO) {
        QueryBatchInfoByGoodsRequest queryRequest = new QueryBatchInfoByGoodsRequest();

        // Platform number and department code are read from global login and POS settings at call
        // time. The sign below reads them again, so both reads must yield the same values.
        queryRequest.set_platform_num(LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
        queryRequest.setDeptCode(PosPrintHelper.getPosSettingModel().getDeptCode());

        queryRequest.setGoodsCode(goodsCode);
        // The sign is an MD5 over literal key names joined with the same platform number and
        // department code set above, so change the fields and the sign together. For example,
        // platform "P1" and dept "D2" give "dralezo_platform_numP1deptCodeD2".
        queryRequest.setSign(Md5Util.md5("dralezo_platform_num" + LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum() + "deptCode" + PosPrintHelper.getPosSettingModel().getDeptCode(), true));

        api.queryBatchInfo(PosUrls.goodsListUrl, queryRequest)
                .compose(handleEverythingResult(true))
                .map(new Function<BaseAppEntity<QueryBatchInfoResponse>, QueryBatchInfoResponse>() {
                    @Override
                    public QueryBatchInfoResponse apply(BaseAppEntity<QueryBatchInfoResponse> response) throws Exception {
                        // An unsuccessful envelope is thrown as KResultException, so it bypasses
                        // the success consumer and reaches the error consumer instead.
                        if (!response.isSuccessful()) {
                            throw new KResultException(response.getCode(), response.getMessage());
                        }
                        return response.getContent();
                    }
                })
                .subscribe(new Consumer<QueryBatchInfoResponse>() {
                    @Override
                    public void accept(QueryBatchInfoResponse response) throws Exception {
                        // 处理批次查询结果
                        if (response.getResult() == null || response.getResult().isEmpty()) {
                            // 如果没有批次信息，显示错误消息
                            getView().showBatchLoadError("获取效期失败");
                            // A null or empty result counts as failure: the view gets the fixed
                            // error text and the callback is not invoked, so callers get no call
                            // for an empty list.
                            return;
                        }
                        
                        // 用新的批次列表更新批次视图
                        getView().showBatchList(response.getResult());

                        // 调用回调函数
                        if (currentRemarkVO != null) {
                            // This runs after showBatchList, so the view is already updated when
                            // the callback receives the same list.
                            currentRemarkVO.invoke(response.getResult());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport errors and the KResultException from the map step both arrive
                        // here. Only the message is shown, and the callback is not called.
                        getView().showBatchLoadError(throwable.getMessage());
                    }
                });
    }
}
