/*
 * Lets the user pick a concrete SKU for each bound item of a product, then add it to the sale, add
 * it to the cart as a gift, or hand it back to the return flow. addProduct must run first. It
 * stores the product and its context, and starts an SKU lookup for every bound item whose
 * specification flag is "0". Each lookup attaches the active SKUs to that item and redraws the
 * adapter. onRefresh then gives the adapter the bound list, with a row for the product itself
 * inserted at the top. On submit, the adapter rows become either a pipe-joined spu,sku string or a
 * gift JSON, and each finished request drops the head of the stored preset queue and raises
 * finishIndex before closing the screen.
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
import com.quarinex.common.model.BaseDataEntity;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.pos.adapter.PosProductSuitVariousSpecificationAdapter;
import com.quarinex.pos.event.InitShopCarEvent;
import com.quarinex.pos.event.NormalReturnEvent;
import com.quarinex.pos.event.QueryShopEvent;
import com.quarinex.pos.model.PosPresetSaveModel;
import com.quarinex.pos.model.PresetGoodsAddItemEventBean;
import com.quarinex.pos.model.PresetGoodsListModel;
import com.quarinex.pos.model.QueryGoodsResponse;
import com.quarinex.pos.model.SpuDetailBean;
import com.quarinex.pos.util.PosPrintHelper;

import app.keyboard.PrefObjectStore;
import pos.PosUrls;
import pos.sale.api.PosApiService;
import app.state.StatusHolder;
import net.ServiceFactory;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import prefs.SpUtil;
import callback.DataCallback;

/**
 * The adapter rows are the product's bound items, and this presenter is passed to
 * GoodsSalePresenter in onConfirm.
 */
public class PosProductSuitVariousSpecificationPresenter extends BaseRecyclerRefreshPresenter<PosProductSuitVariousSpecificationContract.View, QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean> implements PosProductSuitVariousSpecificationContract.Callback2 {

    /**
     * Count of completed submissions, seeded by addProduct and raised by one after each gift or
     * sale request finishes, whether it succeeds or fails; it goes back to the caller as the
     * "index" extra.
     */
    public int finishIndex = 0;
    /**
     * Return-flow flag: onReset then posts a NormalReturnEvent instead of submitting, and an error
     * with code 12311 re-initialises the cart with "0" instead of "1".
     */
    private boolean returnMode;
    private String posId, uid;
    /**
     * Set by addProduct; onRefresh treats null as an empty list, while the submit paths read it
     * directly.
     */
    private QueryGoodsResponse.ProductsBean.RowsBean product;
    private DataCallback<QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean> refresher;
    private boolean isGift;
    private PosApiService api;

    public PosProductSuitVariousSpecificationPresenter() {
        api = ServiceFactory.createService(PosApiService.class);
    }

    /**
     * Runs when the sale request succeeds: it consumes one preset entry, counts the item, asks the
     * cart to reload for this uid and posId, and closes with RESULT_OK and the new count, so
     * finishIndex 2 returns index 3.
     */
    private Unit onSubmitSuccess(BApiDataEntity4 pair) {
        removeFirstPreset();
        finishIndex++;
        Intent intent = new Intent();
        intent.putExtra("index", finishIndex);
        EventBusHelper.post(new QueryShopEvent(uid, posId));
        getView().finishActivityForResult(Activity.RESULT_OK, intent);
        return null;
    }

    /**
     * A failure still consumes the preset entry and counts the item, so the caller advances to the
     * next one; the error text is shown first.
     */
    private Unit onSubmitError(Throwable error) {
        removeFirstPreset();
        finishIndex++;
        Intent intent = new Intent();
        intent.putExtra("index", finishIndex);
        getView().showToast(error.getMessage());
        // Only KResultException carries a server code; any other throwable yields null, which
        // never matches.
        String code = error instanceof KResultException ? ((KResultException) error).getCode() : null;
        // For code 12311 the cart status is marked invalid and the cart is re-initialised, and the
        // screen closes without a result, so the caller gets no index.
        if (TextUtils.equals("12311", code)) {
            StatusHolder.INVALID = -1;
            EventBusHelper.post(new InitShopCarEvent(returnMode ? "0" : "1"));
            getView().finishActivity();
        } else {
            getView().finishActivityForResult(Activity.RESULT_OK, intent);
        }
        return null;
    }

    /**
     * The rows come only from the product given to addProduct, so pull-to-refresh and paging stay
     * off and onLoadMore has nothing to fetch.
     */
    @Override
    public boolean isEnableRefresh() {
        return false;
    }

    @Override
    public boolean isEnableLoadMore() {
        return false;
    }

    @Override
    public void onLoadMore(DataCallback<QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean> refresher) {

    }

    /**
     * Must run before onRefresh and any submit, because every later step reads these fields. Only
     * items flagged "0" need a SKU chosen, so only they trigger a spec lookup; items flagged "1"
     * are sent with their own SKU id.
     */
    @Override
    public void addProduct(QueryGoodsResponse.ProductsBean.RowsBean product, String posId, String uid, int finishIndex, boolean isGift, boolean returnMode) {
        this.product = product;
        this.posId = posId;
        this.uid = uid;
        this.finishIndex = finishIndex;
        this.isGift = isGift;
        this.returnMode = returnMode;
        for (QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean vecbind : product.getVecBindPo()) {
            if (TextUtils.equals("0", vecbind.getSpecificationX())) {
                bindVecPo(vecbind);
            }
        }
    }

    /**
     * Submits the product with its chosen child SKUs to the cart as a gift, and refuses to send
     * while a looked-up item has no selected SKU. The salesperson id and name come from
     * preferences saved under sale_code_1 and sale_man_1, and are empty when unset.
     */
    @Override
    @SuppressLint("CheckResult")
    public void onCancel() {
        String giftParams = getGiftParams();
        if (TextUtils.isEmpty(giftParams)) {
            getView().showToast("请选择商品规格");
            return;
        }
        Map params = new HashMap<>();
        params.put("renterid", LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
        params.put("entityid", PosPrintHelper.getPosSettingModel().getDeptCode());
        params.put("posid", posId);
        params.put("uid", uid);
        // giftinfo carries the product code with a count of one, for example "A100,1", next to the
        // full JSON in giftinfonew.
        params.put("giftinfo", product.getErpCode() + ",1");
        String trademanid = SpUtil.getString("sale_code_1", "");
        String trademanname = SpUtil.getString("sale_man_1", "");
        params.put("trademanid", trademanid);
        params.put("trademanname", trademanname);
        params.put("giftinfonew", giftParams);
        api.queryShopCartItems(PosUrls.addGiftUrl, params)
                .compose(handleEverythingResult())
                .subscribe(new Consumer<BApiDataEntity4>() {
                    @Override
                    public void accept(BApiDataEntity4 result) throws Exception {
                        removeFirstPreset();
                        finishIndex++;
                        Intent intent = new Intent();
                        intent.putExtra("index", finishIndex);
                        EventBusHelper.post(new QueryShopEvent(uid, posId));
                        getView().finishActivityForResult(Activity.RESULT_OK, intent);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // Mirrors onSubmitError, including the 12311 branch that re-initialises
                        // the cart with "0" in return mode and "1" otherwise.
                        removeFirstPreset();
                        finishIndex++;
                        Intent intent = new Intent();
                        intent.putExtra("index", finishIndex);
                        getView().showToast(error.getMessage());
                        String code = error instanceof KResultException ? ((KResultException) error).getCode() : null;
                        if (TextUtils.equals("12311", code)) {
                            StatusHolder.INVALID = -1;
                            EventBusHelper.post(new InitShopCarEvent(returnMode ? "0" : "1"));
                            getView().finishActivity();
                        } else {
                            getView().finishActivityForResult(Activity.RESULT_OK, intent);
                        }
                    }
                });
    }

    /**
     * Builds the giftinfonew JSON from the adapter's current rows, or returns "" as soon as a
     * looked-up item has no selected SKU. Items with a SKU list contribute their chosen SKU, items
     * flagged "1" contribute their own SKU id, and rows with neither are left out. Shape:
     * {"GiftInfoList":[{Spu, SkuId, ErpCode, Num 1, Weight 0, ChildSkuInfo:[{ErpCode, Spu, SkuId},
     * ...]}]}.
     */
    public String getGiftParams() {
        JSONArray childSkuInfoList = new JSONArray();
        for (QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean vecBindPoBean : ((PosProductSuitVariousSpecificationAdapter) getView().getRecyclerAdapter()).getDataList()) {
            if (vecBindPoBean.getSpuBean() != null) {
                if (TextUtils.isEmpty(vecBindPoBean.getSelectSkuId())) {
                    return "";
                }
                JSONObject childSkuInfoItem = new JSONObject();
                childSkuInfoItem.put("ErpCode", vecBindPoBean.getErpCodeX());
                childSkuInfoItem.put("Spu", vecBindPoBean.getSpuIdX());
                // SKU ids are sent as numbers, so the selected id must parse as a long or
                // Long.valueOf throws.
                childSkuInfoItem.put("SkuId", Long.valueOf(vecBindPoBean.getSelectSkuId()));
                childSkuInfoList.add(childSkuInfoItem);

            } else if (TextUtils.equals("1", vecBindPoBean.getSpecificationX())) {
                JSONObject childSkuInfoItem = new JSONObject();
                childSkuInfoItem.put("ErpCode", vecBindPoBean.getErpCodeX());
                childSkuInfoItem.put("Spu", vecBindPoBean.getSpuIdX());
                childSkuInfoItem.put("SkuId", Long.valueOf(vecBindPoBean.getSkuIdX()));
                childSkuInfoList.add(childSkuInfoItem);
            }
        }


        JSONObject giftInfoItem = new JSONObject();
        giftInfoItem.put("Spu", product.getSpuId());
        // The product's own SKU id is parsed the same way and must be numeric text.
        giftInfoItem.put("SkuId", Long.valueOf(product.getSkuId()));
        giftInfoItem.put("ErpCode", product.getErpCode());
        giftInfoItem.put("Num", 1);
        giftInfoItem.put("Weight", 0);
        giftInfoItem.put("ChildSkuInfo", childSkuInfoList);

        JSONArray giftInfoList = new JSONArray();
        giftInfoList.add(giftInfoItem);

        JSONObject giftInfoListItem = new JSONObject();
        giftInfoListItem.put("GiftInfoList", giftInfoList);
        return giftInfoListItem.toJSONString();
    }

    /**
     * Joins each contributing item as spu,sku with "|" and drops the final separator, so item S1
     * with chosen SKU 11 and fixed item S2 with SKU 22 give "S1,11|S2,22". Returns "" when a
     * looked-up item has no selection or when no row contributes, and callers treat that as
     * nothing selected.
     */
    public String getShopParams() {
        String productInfo = "";
        for (QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean vecBindPoBean : ((PosProductSuitVariousSpecificationAdapter) getView().getRecyclerAdapter()).getDataList()) {
            if (vecBindPoBean.getSpuBean() != null) {
                if (TextUtils.isEmpty(vecBindPoBean.getSelectSkuId())) {
                    return "";
                }
                String skuinfo = vecBindPoBean.getSpuIdX() + "," + vecBindPoBean.getSelectSkuId() + "|";
                productInfo += skuinfo;
            } else if (TextUtils.equals("1", vecBindPoBean.getSpecificationX())) {
                String skuinfo = vecBindPoBean.getSpuIdX() + "," + vecBindPoBean.getSkuIdX() + "|";
                productInfo += skuinfo;
            }
        }
        return productInfo.isEmpty() ? "" : productInfo.substring(0, productInfo.length() - 1);
    }

    /**
     * Adds the product to the sale through GoodsSalePresenter, passing the joined spu,sku string
     * and the product's spu id; success and failure go to onSubmitSuccess and onSubmitError.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onConfirm() {
        String productInfo = getShopParams();
        if (TextUtils.isEmpty(productInfo)) {
            getView().showToast("请选择商品规格");
            return;
        }
        new GoodsSalePresenter<>(this, api).requestGoodsSale(posId, uid, product.getErpCode(),
                isGift, null, "1", 0, false,
                null, productInfo, product.getSpuId(),
                false, false, PosProductSuitVariousSpecificationPresenter.this::onSubmitSuccess, null, PosProductSuitVariousSpecificationPresenter.this::onSubmitError);


    }

    /**
     * In return mode the chosen SKUs are stored on the product and handed back through a
     * NormalReturnEvent, with no server call. The event type is 8 when the product is flagged
     * isMoreOne, otherwise 10 for a sale item or 11 for a gift. Outside return mode it acts as
     * onConfirm.
     */
    @Override
    public void onReset() {
        if (returnMode) {
            NormalReturnEvent event = new NormalReturnEvent();
            product.setSelect(true);
            event.setObject(product);
            if (!isGift) {
                String productInfo = getShopParams();
                if (TextUtils.isEmpty(productInfo)) {
                    getView().showToast("请选择商品规格");
                    return;
                }
                product.setSkulist(productInfo);

                event.setType(product.isMoreOne() ? 8 : 10);
            } else {
                String giftParams = getGiftParams();
                if (TextUtils.isEmpty(giftParams)) {
                    getView().showToast("请选择商品规格");
                    return;
                }
                product.setGiftinfonew(giftParams);
                event.setType(product.isMoreOne() ? 8 : 11);
            }
            EventBusHelper.post(event);
            getView().finishActivity();
        } else {
            onConfirm();
        }
    }

    /**
     * Inserts a row built from the product itself at position 0 of the product's own bound list
     * and hands that list to the adapter, so both share the same list; with no product an empty
     * list is shown.
     */
    @Override
    public void onRefresh(DataCallback<QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean> refresher) {
        this.refresher = refresher;
        if (product != null) {
            QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean first = new QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean();
            first.setSkuTitleX(product.getSkuTitle());
            first.setErpCodeX(product.getErpCode());
            first.setSkuBarCodeX(product.getSkuBarCode());
            // The count comes from the product's number text and defaults to 1 when that is empty;
            // Integer.parseInt needs integer text, so "3" gives 3.
            first.setCount(TextUtils.isEmpty(product.getNumber()) ? 1 : Integer.parseInt(product.getNumber()));
            product.getVecBindPo().add(0, first);
        }

        refresher.onSuccess(product == null ? new ArrayList<QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean>() : product.getVecBindPo());
    }

    /**
     * Fetches the SKU list for one item's spu in the current department and keeps only entries
     * with sku_state 1. If the lookup fails or returns nothing, the item gets no SKU list and is
     * left out of the submitted params. If every entry is inactive, the item still gets an empty
     * list, which makes it count as needing a selection.
     */
    @SuppressLint("CheckResult")
    @Override
    public void bindVecPo(QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean item) {
        Map<String, String> params = new HashMap<>();
        params.put("sp", item.getSpuIdX());
        params.put("entityid", PosPrintHelper.getPosSettingModel().getDeptCode());
        api.querySpuDetail(PosUrls.spuSpecPosUrl, params)
                .compose(handleEverythingResult())
                .subscribe(new Consumer<BaseDataEntity<SpuDetailBean>>() {
                    @Override
                    public void accept(BaseDataEntity<SpuDetailBean> result) throws Exception {
                        if (result.getData() != null && result.getData().getSpu_skulist() != null && result.getData().getSpu_skulist().size() > 0) {
                            List<SpuDetailBean.SpuSkulistBean> resultSpuSkulist = new ArrayList<>();
                            for (SpuDetailBean.SpuSkulistBean skulistBean : result.getData().getSpu_skulist()) {
                                if (skulistBean.getSku_state() == 1) {
                                    resultSpuSkulist.add(skulistBean);
                                }
                            }
                            item.setSpuBean(resultSpuSkulist);
                            getView().getRecyclerAdapter().notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        getView().showToast(error.getMessage());
                    }
                });
    }


    /**
     * Loads the saved preset queue from preferences, drops its first entry and broadcasts the
     * remaining list; nothing happens when no queue is stored or it is empty.
     */
    private void removeFirstPreset() {
        PosPresetSaveModel presetSaveModel = PrefObjectStore.getObjectGson(getView().provideContext(), "presetModelList", PosPresetSaveModel.class);
        if (presetSaveModel != null) {

            List<PresetGoodsListModel> modelList = presetSaveModel.getListModels();
            if (modelList != null && !modelList.isEmpty()) {
                modelList.remove(0);
                EventBusHelper.post(new PresetGoodsAddItemEventBean(modelList));
            }
        }
    }

}
