/*
 * Lists orders for the configured department and cashier, and routes the selected one to the
 * matching cashier or return screen. setParams must run first, because saleTag, dealType and posId
 * shape both the query and the routing. A non-empty dealType switches the endpoint, the request
 * fields and the target screens to the virtual-service variants. onRefresh empties the list and
 * keeps its callback. queryViolationOrders later fills that callback, or calls showOrders when no
 * callback was stored. The member from the last query is reused when selectOrder builds the
 * navigation bundle.
 */
package com.quarinex.pos.presenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.common.base.refresh.BaseRecyclerRefreshPresenter;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.model.BaseAppEntity;
import com.quarinex.pos.adapter.PosViolationOrderAdapter;
import com.quarinex.pos.model.MemberLoginInfo;
import com.quarinex.pos.model.PosVSCashierCardPay;
import com.quarinex.pos.model.ViolationOrderListResponse;
import com.quarinex.pos.model.ViolationOrderRequest;
import com.quarinex.pos.util.PosPrintHelper;
import com.quarinex.router.Router;

import app.keyboard.SignUtil;

import callback.DataCallback;

import io.reactivex.functions.Consumer;

import net.ServiceFactory;

import pos.PosUrls;
import pos.sale.api.PosApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosViolationOrderPresenter extends BaseRecyclerRefreshPresenter<PosViolationOrderContract.View, ViolationOrderListResponse.ResultBean> implements PosViolationOrderContract.Presenter {

    private PosApiService apiService;
    /**
     * The callback from the most recent onRefresh. While it is set, query results go to it instead
     * of to showOrders.
     */
    private DataCallback<ViolationOrderListResponse.ResultBean> resultCallback;
    private String posId;
    private String companyId;
    /**
     * The member passed to the last query; selectOrder puts it into the navigation bundle.
     */
    private MemberLoginInfo memberInfo;
    private String saleTag;
    private String dealType;
    /**
     * When supplied through the constructor, getView returns this view in preference to the base
     * presenter's view.
     */
    private PosViolationOrderContract.View viewOverride;

    public PosViolationOrderPresenter() {
        apiService = ServiceFactory.createService(PosApiService.class);
    }

    public PosViolationOrderPresenter(PosViolationOrderContract.View view) {
        viewOverride = view;
        apiService = ServiceFactory.createService(PosApiService.class);
    }

    @Override
    public PosViolationOrderContract.View getView() {
        return viewOverride != null ? viewOverride : super.getView();
    }

    @Override
    public void onRefresh(DataCallback<ViolationOrderListResponse.ResultBean> callback) {
        // The list starts empty with pull gestures off. Data only arrives later, when
        // queryViolationOrders reuses the stored callback.
        getView().getRefreshLayout().setEnableRefresh(false);
        getView().getRefreshLayout().setEnableLoadMore(false);
        callback.onSuccess(new ArrayList<ViolationOrderListResponse.ResultBean>());
        resultCallback = callback;
    }

    @Override
    public void onLoadMore(DataCallback<ViolationOrderListResponse.ResultBean> callback) {

    }

    /**
     * Picks the endpoint path: the virtual-service list path when dealType is set, otherwise the
     * default list path.
     */
    private String getOrderType() {
        String tag = PosUrls.violationOrderListUrl;
        if (!TextUtils.isEmpty(dealType)) {
            tag = PosUrls.vomsViolationOrderListUrl;
        }
        return tag;
    }

    @Override
    public void selectOrder(String orderType, List<ViolationOrderListResponse.ResultBean> lists) {
        List<ViolationOrderListResponse.ResultBean> dataList = new ArrayList<>();
        // A list passed in takes precedence. A null list falls back to the adapter's data, which
        // requires the adapter to be a PosViolationOrderAdapter for the cast to work.
        if (lists != null) {
            dataList.clear();
            dataList.addAll(lists);
        } else {
            dataList.clear();
            dataList.addAll(((PosViolationOrderAdapter) getView().getRecyclerAdapter()).getDataList());
        }
        String result = null;
        ViolationOrderListResponse.ResultBean resultBean = null;
        // When several rows are selected, the last one wins; with rows 2 and 4 selected, row 4's
        // bill number and bean are used.
        for (ViolationOrderListResponse.ResultBean bean : dataList) {
            if (bean.isSelect()) {
                result = bean.getBillNumber();
                resultBean = bean;
            }
        }
        // An empty list closes the screen. When no row is selected, or the selected row has an
        // empty bill number, a toast is shown and the screen stays open.
        if (dataList.size() == 0) {
            getView().finishActivity();
            return;
        } else if (TextUtils.isEmpty(result)) {
            getView().showToast("请选择销售单号");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("posid", posId);
        bundle.putString("companyid", companyId);
        bundle.putSerializable("memberinfo", memberInfo);
        // The uid is added only when a member is known, while the memberinfo entry itself may be
        // null.
        if (memberInfo != null)
            bundle.putString("uid", memberInfo.getUid());
        bundle.putString("orderid", result);
        bundle.putString("order_type", orderType);
        List<PosVSCashierCardPay> virtualSkuList = new ArrayList<>();
        // In the virtual-service branch, resultBean is never null here, because it is assigned
        // together with the non-empty bill number. Each non-null goods line becomes a card-pay
        // entry with its sale price turned into a string. The entries are stored as one JSON
        // string.
        if (!TextUtils.isEmpty(dealType)) {
            if (resultBean != null) {
                for (ViolationOrderListResponse.ResultBean.GoodsListBean goodsListBean : resultBean.getGoodsList()) {
                    if (goodsListBean != null) {
                        PosVSCashierCardPay cashierCardPay = new PosVSCashierCardPay(goodsListBean.getSkuId(),
                                goodsListBean.getGoodsCode(),
                                goodsListBean.getSkuType(), String.valueOf(goodsListBean.getSalePrice()), goodsListBean.getSaleAmount());
                        virtualSkuList.add(cashierCardPay);
                    }
                }
                bundle.putString("sub_amount", resultBean.getSubAmount());
            }

            bundle.putString("virtual_sku_list", JSON.toJSONString(virtualSkuList));
            // Goes to the return cashier when orderType equals "posvirtualservicereturn",
            // otherwise to the virtual cashier. The return that follows keeps the product routes
            // below from running.
            if (TextUtils.equals(orderType, "posvirtualservicereturn")) {
                Router.getInstance().build("posvirtualservicecashierreturn").with(bundle).navigation(getView().provideContext());
            } else {
                Router.getInstance().build("posvirtualservicecashier").with(bundle).navigation(getView().provideContext());
            }
            return;
        }
        // A saleTag of "0" goes to the product cashier; any other value, including null, goes to
        // goods return.
        if (TextUtils.equals("0", saleTag)) {
            Router.getInstance().build("productcashier").with(bundle).navigation(getView().provideContext());
        } else {
            Router.getInstance().build("goodsreturn").with(bundle).navigation(getView().provideContext());
        }
    }

    @Override
    public void loadViolationOrders() {
        // Passing null for both the member and the deal code leaves both filters out of the
        // signature and the request.
        queryViolationOrders(null, null);
    }

    @Override
    @SuppressLint("CheckResult")
    public void queryViolationOrders(MemberLoginInfo memberInfo, String orderType) {
        this.memberInfo = memberInfo;
        // One timestamp feeds both the signed parameters and the request body, so the signed value
        // matches the value sent.
        String timestamp = System.currentTimeMillis() + "";
        // These entries mirror the request fields, and the signature is computed over exactly what
        // is put into this map.
        Map<String, String> signParams = new HashMap<>();
        signParams.put("_platform_num", LoginManager.getInstance().getPlatformNum());
        // The POS settings and login info are dereferenced directly, so both must exist before a
        // query runs.
        signParams.put("nodeCode", PosPrintHelper.getPosSettingModel().getDeptCode());
        signParams.put("saleTag", saleTag);
        signParams.put("cashierId", LoginManager.getInstance().getLsLoginInfoModel().getCode());
        if (memberInfo != null) {
            signParams.put("uid", memberInfo.getUid());
        }
        if (orderType != null) {
            signParams.put("dealCode", orderType);
        }
        signParams.put("timestamp", timestamp);
        // With dealType set, dealType itself is signed. Otherwise dealSource "16" and posId are
        // signed in its place.
        if(!TextUtils.isEmpty(dealType)){
            signParams.put("dealType", dealType);
        } else {
            signParams.put("dealSource", "16");
            signParams.put("posId", posId);
        }
        ViolationOrderRequest request = new ViolationOrderRequest();
        request.set_platform_num(LoginManager.getInstance().getPlatformNum());
        request.setNodeCode(PosPrintHelper.getPosSettingModel().getDeptCode());
        request.setSaleTag(saleTag);
        request.setCashierId(LoginManager.getInstance().getLsLoginInfoModel().getCode());
        if (memberInfo != null) {
            request.setUid(memberInfo.getUid());
        }
        if (orderType != null) {
            request.setDealCode(orderType);
        }
        // The request follows the same branch for posId and dealSource, while dealType is set on
        // the request in both cases.
        if (TextUtils.isEmpty(dealType)) {
            request.setPosId(posId);
            request.setDealSource("16");
        }
        request.setTimestamp(timestamp);
        request.setDealType(dealType);
        // The signature is computed only after every entry has been put into signParams.
        request.setSign(SignUtil.getSign(signParams));
        apiService.queryViolationOrders(getOrderType(), request)
                .compose(handleEverythingResult())
                .subscribe(new Consumer<BaseAppEntity<ViolationOrderListResponse>>() {
                    @Override
                    public void accept(BaseAppEntity<ViolationOrderListResponse> response) throws Exception {
                        // A response without content or result is ignored. With a stored callback
                        // the list goes there even when empty; otherwise showOrders is called only
                        // for a non-empty list.
                        if (response.getContent() != null && response.getContent().getResult() != null) {
                            if (resultCallback != null) {
                                resultCallback.onSuccess(response.getContent().getResult());
                            } else if (getView() != null) {
                                List<ViolationOrderListResponse.ResultBean> dataResult = response.getContent().getResult();
                                if (dataResult != null && !dataResult.isEmpty()) {
                                    getView().showOrders(dataResult);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure reaches the view twice with the same message: once as a toast
                        // and once through showError.
                        if (getView() != null) {
                            getView().showToast(throwable.getMessage());
                            getView().showError(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Stores the configuration read by later queries and by selectOrder; miniPosId is kept as
     * posId.
     */
    @Override
    public void setParams(String miniPosId, String companyId, String saleTag, String dealType) {
        this.posId = miniPosId;
        this.companyId = companyId;
        this.saleTag = saleTag;
        this.dealType = dealType;
    }
}
