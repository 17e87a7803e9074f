/*
 * Lets the user assign validity batches to each child item of a combination product, then submits
 * them in one of three request shapes. loadGoods stores the product and cart context, collects the
 * lot-controlled child codes and calls queryValidityBatches. That query attaches the returned
 * batch details to the matching children and pushes the child list through the DataCallback saved
 * by onRefresh, so onRefresh must have run before the response arrives. submit routes to
 * submitBatchInfo in batch mode and to submitMain otherwise, while submitGift is called on its
 * own. Each submit checks that every child's batch counts add up to that child's quantity before
 * anything is sent.
 */
package com.quarinex.pos.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.basic.network.exception.KResultException;
import com.quarinex.common.base.refresh.BaseRecyclerRefreshPresenter;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.model.BApiDataEntity4;
import com.quarinex.common.model.BaseAppEntity;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.component.function.net.KidException;
import com.quarinex.pos.event.InitShopCarEvent;
import com.quarinex.pos.event.QueryShopEvent;
import com.quarinex.pos.model.CombinationValidityPeriodResponse;
import com.quarinex.pos.model.PosPresetSaveModel;
import com.quarinex.pos.model.PresetGoodsAddItemEventBean;
import com.quarinex.pos.model.PresetGoodsListModel;
import com.quarinex.pos.model.QueryGoodsResponse;
import com.quarinex.pos.model.QueryShopCarResponse;
import com.quarinex.pos.model.SingleValidityPeriodRequest;
import com.quarinex.pos.model.SingleValidityPeriodResponse2;
import com.quarinex.pos.ui.salebatch.adapter.PosCombinationValidityPeriodOldAdapter;
import com.quarinex.pos.util.PosPrintHelper;

import app.keyboard.PrefObjectStore;
import app.keyboard.SignUtil;
import app.state.StatusHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import net.ServiceFactory;

import pos.PosUrls;
import pos.sale.api.PosApiService;

import prefs.SpUtil;

import callback.DataCallback;

public class PosCombinationValidityPeriodPresenter extends BaseRecyclerRefreshPresenter<PosCombinationValidityPeriodContract.View, QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean> implements PosCombinationValidityPeriodContract.Presenter {

    /**
     * Product whose vecBindPo children are edited on this screen. It stays null until loadGoods
     * runs, which is why onRefresh and the submit methods check it before use.
     */
    private QueryGoodsResponse.ProductsBean.RowsBean goods;
    /**
     * Refresh callback captured in onRefresh. queryValidityBatches reuses it later to deliver the
     * children once their batch details are attached.
     */
    private DataCallback<QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean> dataCb;

    /**
     * Index supplied by the caller. Once a submission completes it goes up by one and is returned
     * as the "index" extra, so the caller can move on to its next item.
     */
    public int resultIndex = 0;
    public int pageIndex = 0;
    /**
     * Filled from goods in loadGoods. submitGift sends it as the main product code and submitMain
     * passes it to the sale request.
     */
    public String erpCode = "";
    /**
     * Starts as "1" and is replaced only when goods carries a non-empty type.
     */
    public String erpType = "1";
    public String posId = "";
    public String uid = "";
    /**
     * Decides two things: whether queried details are merged with the batches already in the cart,
     * and whether submit posts a batch revision or a sale.
     */
    public boolean batchMode;
    /**
     * Not read here except to pass it on to GoodsSalePresenter in submitMain.
     */
    public boolean closeOnSuccess;

    private PosApiService apiService = ServiceFactory.createService(PosApiService.class);

    @SuppressLint("CheckResult")
    @Override
    public void queryValidityBatches(String barcodes) {
        // Request fields are the platform number, the department code from the POS settings, the
        // comma-separated child codes, a goods-code sign and a fixed "20".
        SingleValidityPeriodRequest request = new SingleValidityPeriodRequest(
                LoginManager.getInstance().getPlatformNum(),
                PosPrintHelper.getPosSettingModel().getDeptCode(),
                barcodes,
                SignUtil.getGoodCodeSign(),
                "20");
        apiService.queryCombinationValidity(PosUrls.validityStocksUrl, request).compose(handleEverythingResult(true)).subscribe(new Consumer<BaseAppEntity<CombinationValidityPeriodResponse>>() {
            @Override
            public void accept(BaseAppEntity<CombinationValidityPeriodResponse> responseBaseAppEntity) throws Exception {
                List<CombinationValidityPeriodResponse.ResultBean> result = responseBaseAppEntity.getContent().getResult();
                // A missing or empty result is thrown as a KidException so that it goes through
                // the error consumer, which shows the message and closes the screen.
                if (result == null || result.isEmpty()) {
                    throw new KidException("接口返回的result信息为空");
                }
                // Each child is compared with each result entry, matching the child's erpCodeX to
                // the entry's goodsCode. A child that matches no entry keeps whatever detailBeans
                // it had before.
                for (QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean vecBindPoBean : goods.getVecBindPo()) {
                    for (CombinationValidityPeriodResponse.ResultBean resultBean : result) {
                        if (TextUtils.equals(vecBindPoBean.getErpCodeX(), resultBean.getGoodsCode())) {
                            // Batch mode copies the details into a new list and pre-fills their
                            // counts from the batches this child already holds in the cart.
                            if (batchMode) {
                                ArrayList<SingleValidityPeriodResponse2.ResultBean.DetailListBean> detailBeans = new ArrayList<>();
                                for (SingleValidityPeriodResponse2.ResultBean.DetailListBean detailBean : resultBean.getDetailList()) {
                                    for (int i = 0; vecBindPoBean.getChildInfo() != null && i < vecBindPoBean.getChildInfo().size(); i++) {
                                        QueryShopCarResponse.SkuListBean.ChildInfoBean.BatchInfoBean batchInfo = vecBindPoBean.getChildInfo().get(i);
                                        // Cart batch numbers are comma-joined strings. Only
                                        // entries with exactly five parts count, and their first
                                        // four parts must equal the detail's batch number,
                                        // production date, expiry date and validity barcode. For
                                        // example, "A,P,E,V,S" matches a detail with A, P, E and V
                                        // whatever the fifth part is, which is the same layout
                                        // submitBatchInfo writes.
                                        String[] arr = batchInfo.getBatchNo().split(",");
                                        if (arr.length == 5
                                                && TextUtils.equals(detailBean.getValiBatchNum(), arr[0])
                                                && TextUtils.equals(detailBean.getProductDate(), arr[1])
                                                && TextUtils.equals(detailBean.getExpirateDate(), arr[2])
                                                && TextUtils.equals(detailBean.getValidityBarCode(), arr[3])) {
                                            // If several cart entries match, the last one wins. A
                                            // detail with no match keeps the count it came with.
                                            detailBean.setCount(batchInfo.getNum());
                                        }
                                    }
                                    detailBeans.add(detailBean);
                                }
                                vecBindPoBean.setDetailBeans(detailBeans);
                            } else {
                                // Outside batch mode, the response's own detail list (cast to
                                // ArrayList) becomes the child's list, so no counts are
                                // pre-filled.
                                vecBindPoBean.setDetailBeans((ArrayList<SingleValidityPeriodResponse2.ResultBean.DetailListBean>) resultBean.getDetailList());
                            }
                        }
                    }
                }
                pageIndex = 0;
                // The same child list goes through the stored callback, and then the adapter is
                // notified directly so that rows redraw with their details.
                dataCb.onSuccess(goods.getVecBindPo());
                ((PosCombinationValidityPeriodOldAdapter) getView().getRecyclerAdapter()).notifyDataSetChanged();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any failure, including the empty-result exception above, shows its message and
                // closes the screen without a result.
                getView().showToast(throwable.getMessage());
                getView().finishActivity();
            }
        });
    }

    /**
     * Must run first, because it sets the state that the query and every submit read. erpType is
     * overwritten only by a non-empty value, so the default "1" survives otherwise.
     */
    @Override
    public void loadGoods(QueryGoodsResponse.ProductsBean.RowsBean goods, String posId, String uid, int resultIndex, boolean batchMode, boolean closeOnSuccess) {
        this.goods = goods;
        this.posId = posId;
        this.uid = uid;
        this.resultIndex = resultIndex;
        this.batchMode = batchMode;
        this.closeOnSuccess = closeOnSuccess;
        erpCode = goods.getErpCode();
        if (!TextUtils.isEmpty(goods.getErpType())) {
            erpType = goods.getErpType();
        }

        StringBuilder builder = new StringBuilder();
        for (QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean goodChild : goods.getVecBindPo()) {
            if (goodChild.getIslotcontrolX() == 1) {
                builder.append(goodChild.getErpCodeX());
                builder.append(",");
            }
        }
        // Only children with islotcontrolX equal to 1 are queried, and the trailing comma is cut
        // off. Example: children A (1), B (0), C (1) build "A,C,", which becomes "A,C".
        queryValidityBatches(builder.substring(0, builder.length () - 1));
    }

    /**
     * Revises the batch assignment of a line already in the cart, which is identified by the
     * sequence and number from goods, and sends the five-part batch layout.
     */
    @Override
    public void submitBatchInfo() {
        if (goods == null || goods.getVecBindPo() == null) {
            return;
        }
        JSONArray mainBatchArr = new JSONArray();
        JSONArray subBatchArr = new JSONArray();
        for (QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean vecBindPoBean : goods.getVecBindPo()) {
            // Children without details, such as those that are not lot-controlled or were never
            // matched, are left out of the request.
            if (vecBindPoBean.getDetailBeans() == null) {
                continue;
            }
            JSONObject subBatchItem = new JSONObject();
            JSONArray subBatchArr1 = new JSONArray();
            int totalNum = 0;
            for (SingleValidityPeriodResponse2.ResultBean.DetailListBean detailListBean : vecBindPoBean.getDetailBeans()) {
                // Details with a count of zero or less are neither sent nor added to the total.
                if (detailListBean.getCount() > 0) {
                    JSONObject detailObj = new JSONObject();
                    // Five comma-joined parts: batch number, production date, expiry date,
                    // validity barcode and validity state. This is the layout the query step
                    // parses back.
                    detailObj.put(
                            "BatchNo",
                            detailListBean.getValiBatchNum()
                                    + "," + detailListBean.getProductDate()
                                    + "," + detailListBean.getExpirateDate()
                                    + "," + detailListBean.getValidityBarCode()
                                    + "," + detailListBean.getValidityState()
                    );
                    detailObj.put("Num", detailListBean.getCount());
                    subBatchArr1.add(detailObj);
                    totalNum += detailListBean.getCount();
                }
            }
            // Any child whose batch total differs from its quantity aborts the whole submit with a
            // toast, and nothing is sent. With a quantity of 3, counts 1+2 pass, while 2+2 or 1+1
            // stop here.
            if (totalNum != vecBindPoBean.getCount()) {
                getView().showToast("效期批号商品数量不得大于子商品数量，请继续维护");
                return;
            }
            subBatchItem.put("ErpCode", vecBindPoBean.getErpCodeX());
            subBatchItem.put("BatchInfo", subBatchArr1);
            subBatchArr.add(subBatchItem);
        }
        JSONObject mainSkuMap = new JSONObject();
        // The main batch array is always empty here. The payload has the shape MainSkuInfo
        // containing BatchInfo (empty) and ChildSkuInfo, where ChildSkuInfo is a list of ErpCode
        // and BatchInfo pairs and each BatchInfo is a list of BatchNo and Num.
        mainSkuMap.put("BatchInfo", mainBatchArr);
        mainSkuMap.put("ChildSkuInfo", subBatchArr);
        JSONObject miscMap = new JSONObject();
        miscMap.put("MainSkuInfo", mainSkuMap);

        Map<String, String> p = new HashMap<>();
        p.put("renterid", LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
        p.put("entityid", PosPrintHelper.getPosSettingModel().getDeptCode());
        p.put("posid", posId);
        p.put("uid", uid);
        p.put("sequence", "" + goods.getSequence());
        p.put("number", goods.getNumber() + "");
        p.put("batchinfo", miscMap.toJSONString());
        // The request runs on the IO scheduler, and its results are handled on the Android main
        // thread.
        apiService.submitForm(PosUrls.reviseNumUrl, p).compose(handleEverythingResult())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BApiDataEntity4>() {
                    @Override
                    public void accept(BApiDataEntity4 bApiDataEntity4) throws Exception {
                        // On success the cart is asked to reload through QueryShopEvent, and the
                        // screen closes with RESULT_OK and the incremented index.
                        resultIndex++;
                        Intent intent = new Intent();
                        intent.putExtra("index", resultIndex);
                        EventBusHelper.post(new QueryShopEvent(uid, posId));
                        getView().finishActivityForResult(Activity.RESULT_OK, intent);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure also closes with RESULT_OK and the incremented index after the
                        // toast, so the caller continues either way. Only the success path posts
                        // QueryShopEvent.
                        resultIndex++;
                        Intent intent = new Intent();
                        intent.putExtra("index", resultIndex);
                        getView().showToast(throwable.getMessage());
                        getView().finishActivityForResult(Activity.RESULT_OK, intent);
                    }
                });
    }

    /**
     * Adds the combination to the cart as a gift, sending its child batches under GiftInfoList to
     * the gift URL.
     */
    @SuppressLint("CheckResult")
    @Override
    public void submitGift() {
        JSONArray mainBatchArr = new JSONArray();
        JSONArray subBatchArr = new JSONArray();
        // 商品总数量
        int totalNum = 0;
        if (goods == null || goods.getVecBindPo() == null) {
            return;
        }
        for (QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean vecBindPoBean : goods.getVecBindPo()) {
            if (vecBindPoBean.getDetailBeans() == null) {
                continue;
            }
            JSONObject subBatchItem = new JSONObject();
            JSONArray subBatchArr1 = new JSONArray();
            // 子商品总数量
            int totalNum2 = 0;
            for (SingleValidityPeriodResponse2.ResultBean.DetailListBean detailListBean : vecBindPoBean.getDetailBeans()) {
                if (detailListBean.getCount() > 0) {
                    JSONObject detailObj = new JSONObject();
                    // The gift layout has three parts only: validity barcode, production date and
                    // expiry date. This differs from the five-part form used by the other two
                    // submits.
                    detailObj.put(
                            "BatchNo",
                            detailListBean.getValidityBarCode()
                                    + "," + detailListBean.getProductDate()
                                    + "," + detailListBean.getExpirateDate()
                    );
                    detailObj.put("Num", detailListBean.getCount());
                    subBatchArr1.add(detailObj);
                    totalNum2 += detailListBean.getCount();
                }
            }
            // Same rule as the other submits: a total that differs from the child quantity aborts
            // with a toast before any request is made.
            if (totalNum2 != vecBindPoBean.getCount()) {
                getView().showToast("效期批号商品数量不等于子商品数量，请继续维护");
                return;
            }
            // The totals of all children add up to the Num sent for the main product.
            totalNum += totalNum2;
            subBatchItem.put("ErpCode", vecBindPoBean.getErpCodeX());
            subBatchItem.put("BatchInfo", subBatchArr1);
            subBatchArr.add(subBatchItem);
        }

        JSONObject mainSkuMap = new JSONObject();
        mainSkuMap.put("BatchInfo", mainBatchArr);
        mainSkuMap.put("ChildSkuInfo", subBatchArr);
        // The single GiftInfoList entry carries the product's erpCode and that total next to the
        // child batches.
        mainSkuMap.put("ErpCode", erpCode);
        mainSkuMap.put("Num", totalNum);
        JSONArray mainSkuArr = new JSONArray();
        mainSkuArr.add(mainSkuMap);
        JSONObject miscMap = new JSONObject();
        miscMap.put("GiftInfoList", mainSkuArr);

        Map<String, String> p = new HashMap<>();
        p.put("renterid", LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
        p.put("entityid", PosPrintHelper.getPosSettingModel().getDeptCode());
        p.put("posid", posId);
        p.put("uid", uid);
        // Sent as the product code followed by ",1", for example "X,1".
        p.put("giftinfo", erpCode + "," + 1);
        // Salesperson code and name come from preferences and are empty strings when they are not
        // stored.
        p.put("trademanid", SpUtil.getString("sale_code_1", ""));
        p.put("trademanname", SpUtil.getString("sale_man_1", ""));
        p.put("giftnew", miscMap.toJSONString());
        apiService.queryShopCartItems(PosUrls.addGiftUrl, p).compose(handleEverythingResult())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BApiDataEntity4>() {
                    @Override
                    public void accept(BApiDataEntity4 bApiDataEntity4) throws Exception {
                        // The head of the stored preset list is dropped on success and on failure
                        // alike, so the next preset comes up either way.
                        removeFirstPresetItem();
                        resultIndex++;
                        Intent intent = new Intent();
                        intent.putExtra("index", resultIndex);
                        EventBusHelper.post(new QueryShopEvent(uid, posId));
                        getView().finishActivityForResult(Activity.RESULT_OK, intent);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        removeFirstPresetItem();
                        resultIndex++;
                        Intent intent = new Intent();
                        intent.putExtra("index", resultIndex);
                        getView().showToast(throwable.getMessage());
                        // An error that is a KResultException carrying this exact code sets
                        // StatusHolder.INVALID to -1, posts InitShopCarEvent("1") and closes
                        // without a result, so no index goes back. Every other error closes with
                        // RESULT_OK and the index.
                        if (throwable instanceof KResultException && TextUtils.equals("12311", ((KResultException) throwable).getCode())) {
                            StatusHolder.INVALID = -1;
                            EventBusHelper.post(new InitShopCarEvent("1"));
                            getView().finishActivity();
                        } else {
                            getView().finishActivityForResult(Activity.RESULT_OK, intent);
                        }
                    }
                });
    }

    /**
     * Reads the preset list stored under "presetModelList", removes its first entry and posts the
     * shortened list so the preset screen can refresh. A missing model or an empty list leaves
     * everything untouched.
     */
    private void removeFirstPresetItem() {
        PosPresetSaveModel model = PrefObjectStore.getObjectGson(getView().provideContext(), "presetModelList", PosPresetSaveModel.class);
        if (model != null) {
            List<PresetGoodsListModel> listModels = model.getListModels();
            if (listModels != null && !listModels.isEmpty()) {
                listModels.remove(0);
                // 通知预置商品界面刷新
                EventBusHelper.post(new PresetGoodsAddItemEventBean(listModels));
            }
        }
    }

    /**
     * Builds the same five-part payload and count check as submitBatchInfo, then hands it to
     * GoodsSalePresenter as a new sale instead of a revision.
     */
    @SuppressLint("CheckResult")
    @Override
    public void submitMain() {
        if (goods == null || goods.getVecBindPo() == null) {
            return;
        }
        JSONArray mainBatchArr = new JSONArray();
        JSONArray subBatchArr = new JSONArray();
        for (QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean vecBindPoBean : goods.getVecBindPo()) {
            if (vecBindPoBean.getDetailBeans() == null) {
                continue;
            }
            JSONObject subBatchItem = new JSONObject();
            JSONArray subBatchArr1 = new JSONArray();
            // 子商品总数量
            int totalNum2 = 0;
            for (SingleValidityPeriodResponse2.ResultBean.DetailListBean detailListBean : vecBindPoBean.getDetailBeans()) {
                if (detailListBean.getCount() > 0) {
                    JSONObject detailObj = new JSONObject();
                    detailObj.put(
                            "BatchNo",
                            detailListBean.getValiBatchNum()
                                    + "," + detailListBean.getProductDate()
                                    + "," + detailListBean.getExpirateDate()
                                    + "," + detailListBean.getValidityBarCode()
                                    + "," + detailListBean.getValidityState()
                    );
                    detailObj.put("Num", detailListBean.getCount());
                    subBatchArr1.add(detailObj);
                    totalNum2 += detailListBean.getCount();
                }
            }
            if (totalNum2 != vecBindPoBean.getCount()) {
                getView().showToast("效期批号商品数量不等于子商品数量，请继续维护");
                return;
            }
            subBatchItem.put("ErpCode", vecBindPoBean.getErpCodeX());
            subBatchItem.put("BatchInfo", subBatchArr1);
            subBatchArr.add(subBatchItem);
        }

        JSONObject mainSkuMap = new JSONObject();
        mainSkuMap.put("BatchInfo", mainBatchArr);
        mainSkuMap.put("ChildSkuInfo", subBatchArr);
        JSONObject miscMap = new JSONObject();
        miscMap.put("MainSkuInfo", mainSkuMap);

        // Passes posId, uid, erpCode, closeOnSuccess, erpType and the batch JSON, with
        // onSaveSuccess and onSaveError as callbacks. These are Kotlin function types, which is
        // why both handlers return Unit.
        new GoodsSalePresenter<>(this, apiService).requestGoodsSale(
                posId,
                uid,
                erpCode,
                closeOnSuccess,
                null,
                erpType,
                0,
                false,
                miscMap.toJSONString(),
                null,
                null,
                false,
                false,
                this::onSaveSuccess,
                null,
                this::onSaveError);
    }

    /**
     * Same steps as the success path of submitGift: drop the first preset, increment the index,
     * reload the cart and close with RESULT_OK.
     */
    private Unit onSaveSuccess(BApiDataEntity4 bApiDataEntity4) {
        removeFirstPresetItem();
        resultIndex++;
        Intent intent = new Intent();
        intent.putExtra("index", resultIndex);
        EventBusHelper.post(new QueryShopEvent(uid, posId));
        getView().finishActivityForResult(Activity.RESULT_OK, intent);

        return null;
    }

    /**
     * Same steps as the error path of submitGift, including the special error code that resets the
     * cart and closes without a result.
     */
    private Unit onSaveError(Throwable e) {
        removeFirstPresetItem();
        resultIndex++;
        Intent intent = new Intent();
        intent.putExtra("index", resultIndex);
        getView().showToast(e.getMessage());

        if (e instanceof KResultException && TextUtils.equals("12311", ((KResultException) e).getCode())) {
            StatusHolder.INVALID = -1;
            EventBusHelper.post(new InitShopCarEvent("1"));
            getView().finishActivity();
        } else {
            getView().finishActivityForResult(Activity.RESULT_OK, intent);
        }

        return null;
    }

    /**
     * The list lives in memory, so pull-to-refresh and load-more are turned off. The callback is
     * kept for the batch query, and the current children (or an empty list before loadGoods) are
     * shown at once.
     */
    @Override
    public void onRefresh(DataCallback<QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean> cb) {
        getView().getRefreshLayout().setEnableRefresh(false);
        getView().getRefreshLayout().setEnableLoadMore(false);
        dataCb = cb;
        cb.onSuccess(goods == null ? new ArrayList<QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean>() : goods.getVecBindPo());
    }

    /**
     * Nothing to page: onRefresh has already turned load-more off.
     */
    @Override
    public void onLoadMore(DataCallback<QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean> cb) {

    }

    /**
     * Batch mode revises the existing cart line, and every other case submits a new sale.
     */
    @Override
    public void submit() {
        if (batchMode) {
            submitBatchInfo();
        } else {
            submitMain();
        }
    }
}
