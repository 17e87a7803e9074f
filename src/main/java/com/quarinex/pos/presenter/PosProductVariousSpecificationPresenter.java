/*
 * Lets the user choose one SKU for a product with several specifications, then submit it as a sale
 * item, hand it back to a SKU-selection caller, or pass it to the return flow. load must run
 * first: it stores the product and mode flags and fetches the spu's SKU list, keeping only active
 * entries in specList for the view. confirm then picks the path from the flags. Return mode posts
 * a NormalReturnEvent, SKU-select mode calls returnSku, and otherwise submitSku sends a sale
 * request. Finished submissions drop the head of the stored preset queue and raise index, which
 * goes back to the caller.
 */
package com.quarinex.pos.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.basic.network.exception.KResultException;
import com.quarinex.common.base.BSBasePresenterImpl;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.model.BApiDataEntity4;
import com.quarinex.common.model.BaseDataEntity;
import com.quarinex.component.eventbus.EventBusHelper;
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

public class PosProductVariousSpecificationPresenter extends BSBasePresenterImpl<PosProductVariousSpecificationContract.View> implements PosProductVariousSpecificationContract.Actions {
    /**
     * Active SKUs from the last non-empty lookup; returnSku searches this list for the chosen id
     * to build the title.
     */
    private List<SpuDetailBean.SpuSkulistBean> specList = new ArrayList<>();
    private String posId, uid;
    /**
     * Seeded from finishIndex in load and raised by one per finished submission, whether it
     * succeeds or fails; returned as the "index" extra.
     */
    public int index = 0;
    private boolean isGift;
    /**
     * When set and not in return mode, confirm returns the chosen SKU to the caller instead of
     * submitting it.
     */
    private boolean isSkuSelect;
    /**
     * Return-mode flag. It takes priority over isSkuSelect in confirm, and it selects "0" rather
     * than "1" when an error with code 12311 re-initialises the cart.
     */
    private boolean isNormalReturn;
    private QueryGoodsResponse.ProductsBean.RowsBean product;
    private PosApiService api;

    public PosProductVariousSpecificationPresenter() {
        api = ServiceFactory.createService(PosApiService.class);
    }

    /**
     * On sale success it consumes one preset entry, counts the item, asks the cart to reload, and
     * closes with RESULT_OK and the new index, so index 0 becomes 1.
     */
    private Unit onSubmitSuccess(BApiDataEntity4 pair) {
        removeFirstPreset();
        index++;
        Intent intent = new Intent();
        intent.putExtra("index", index);
        EventBusHelper.post(new QueryShopEvent(uid, posId));
        getView().finishActivityForResult(Activity.RESULT_OK, intent);
        return null;
    }

    /**
     * A failure also consumes the preset entry and counts the item, so the caller moves on. Only
     * code 12311, which marks the cart status invalid and re-initialises the cart, closes without
     * a result.
     */
    private Unit onSubmitError(Throwable error) {
        removeFirstPreset();
        index++;
        Intent intent = new Intent();
        intent.putExtra("index", index);
        getView().showToast(error.getMessage());
        String code = error instanceof KResultException ? ((KResultException) error).getCode() : null;
        if (TextUtils.equals("12311", code)) {
            StatusHolder.INVALID = -1;
            EventBusHelper.post(new InitShopCarEvent(isNormalReturn ? "0" : "1"));
            getView().finishActivity();
        } else {
            getView().finishActivityForResult(Activity.RESULT_OK, intent);
        }
        return null;
    }

    /**
     * An empty id means nothing was picked, so a prompt is shown and nothing else happens.
     */
    @Override
    public void confirm(String skuId) {
        if (TextUtils.isEmpty(skuId)) {
            getView().showToast("请选择商品规格");
            return;
        }
        if (isNormalReturn) {
            NormalReturnEvent event = new NormalReturnEvent();
            product.setSelect(true);
            event.setObject(product);
            if (!isGift) {
                product.setSkulist(buildShopParams(skuId));
                // The event type is 8 or 9 when the product is flagged isMoreOne, otherwise 10 for
                // a sale item and 11 for a gift. The chosen SKU is stored on the product as
                // spu,sku text or as gift JSON.
                event.setType(product.isMoreOne() ? 8 : 10);
            } else {
                product.setGiftinfonew(buildGiftParams(skuId));
                event.setType(product.isMoreOne() ? 9 : 11);
            }
            EventBusHelper.post(event);
            getView().finishActivity();
        } else {
            if (isSkuSelect) {
                returnSku(skuId);
            } else {
                submitSku(skuId);
            }
        }

    }

    /**
     * Must be called before confirm or any submit. specList is replaced only when the server
     * returns a non-empty list, so an empty answer keeps the previous options and does not call
     * showSpecList; a failure only shows its message.
     */
    @SuppressLint("CheckResult")
    @Override
    public void load(QueryGoodsResponse.ProductsBean.RowsBean product, String posId, String uid, int finishIndex, boolean isGift, boolean isSkuSelect, boolean isNormalReturn) {
        this.product = product;
        this.posId = posId;
        this.uid = uid;
        this.index = finishIndex;
        this.isGift = isGift;
        this.isSkuSelect = isSkuSelect;
        this.isNormalReturn = isNormalReturn;
        Map<String, String> params = new HashMap<>();
        params.put("sp", product.getSpuId());
        params.put("entityid", PosPrintHelper.getPosSettingModel().getDeptCode());
        api.querySpuDetail(PosUrls.spuSpecPosUrl, params)
                .compose(handleEverythingResult())
                .subscribe(new Consumer<BaseDataEntity<SpuDetailBean>>() {
                    @Override
                    public void accept(BaseDataEntity<SpuDetailBean> result) throws Exception {
                        if (result.getData() != null && result.getData().getSpu_skulist() != null && result.getData().getSpu_skulist().size() > 0) {
                            specList.clear();

                            for (SpuDetailBean.SpuSkulistBean skulistBean : result.getData().getSpu_skulist()) {
                                if (skulistBean.getSku_state() == 1) {
                                    specList.add(skulistBean);
                                }
                            }
                            getView().showSpecList(specList);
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
     * Stores the chosen id on the product and appends the attribute descriptions of the matching
     * spec entry to the existing title, with no separators, so "Tee" with attributes "Red" and "L"
     * becomes "TeeRedL". The product goes back with ValidType "2", and index is unchanged.
     */
    @Override
    public void returnSku(String skuId) {
        product.setSkuId(skuId);
        String skuTitle = product.getSkuTitle();
        for (SpuDetailBean.SpuSkulistBean skulistBean : specList) {
            if (TextUtils.equals(skuId, skulistBean.getSkuid())) {
                for (SpuDetailBean.SpuSkulistBean.SkusaleattrBean skusaleattr : skulistBean.getSkusaleattr()) {
                    skuTitle += skusaleattr.getAttrdesc();
                }
            }
        }
        product.setSkuTitle(skuTitle);
        Intent intent = new Intent();
        intent.putExtra("ValidType", "2");
        intent.putExtra("products", product);
        getView().finishActivityForResult(Activity.RESULT_OK, intent);
    }

    /**
     * Single-gift JSON with no child SKUs: {"GiftInfoList":[{Spu, SkuId, ErpCode, Num 1, Weight
     * 0}]}. skuId must parse as a long or Long.valueOf throws.
     */
    public String buildGiftParams(String skuId) {
        JSONObject giftInfoItem = new JSONObject();
        giftInfoItem.put("Spu", product.getSpuId());
        giftInfoItem.put("SkuId", Long.valueOf(skuId));
        giftInfoItem.put("ErpCode", product.getErpCode());
        giftInfoItem.put("Num", 1);
        giftInfoItem.put("Weight", 0);
        JSONArray giftInfoList = new JSONArray();
        giftInfoList.add(giftInfoItem);
        JSONObject giftInfoListItem = new JSONObject();
        giftInfoListItem.put("GiftInfoList", giftInfoList);
        return giftInfoListItem.toJSONString();
    }

    @SuppressLint("CheckResult")
    @Override
    public void submitGift(String skuId) {
        Map params = new HashMap<>();
        params.put("renterid", LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
        params.put("entityid", PosPrintHelper.getPosSettingModel().getDeptCode());
        params.put("posid", posId);
        params.put("uid", uid);
        // giftinfo sends the product code with a count of one, for example "A100,1", next to the
        // JSON in giftinfonew.
        params.put("giftinfo", product.getErpCode() + ",1");
        String trademanid = SpUtil.getString("sale_code_1", "");
        String trademanname = SpUtil.getString("sale_man_1", "");
        params.put("trademanid", trademanid);
        params.put("trademanname", trademanname);
        params.put("giftinfonew", buildGiftParams(skuId));
        api.queryShopCartItems(PosUrls.addGiftUrl, params)
                .compose(handleEverythingResult())
                .subscribe(new Consumer<BApiDataEntity4>() {
                    @Override
                    public void accept(BApiDataEntity4 result) throws Exception {
                        removeFirstPreset();
                        index++;
                        Intent intent = new Intent();
                        intent.putExtra("index", index);
                        EventBusHelper.post(new QueryShopEvent(uid, posId));
                        getView().finishActivityForResult(Activity.RESULT_OK, intent);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        removeFirstPreset();
                        index++;
                        Intent intent = new Intent();
                        intent.putExtra("index", index);
                        getView().showToast(error.getMessage());
                        String code = error instanceof KResultException ? ((KResultException) error).getCode() : null;
                        if (TextUtils.equals("12311", code)) {
                            StatusHolder.INVALID = -1;
                            EventBusHelper.post(new InitShopCarEvent(isNormalReturn ? "0" : "1"));
                            getView().finishActivity();
                        } else {
                            getView().finishActivityForResult(Activity.RESULT_OK, intent);
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void submitSku(String skuId) {
        new GoodsSalePresenter<>(this, api).requestGoodsSale(posId, uid, product.getErpCode(),
                isGift, null, "1", 0, false,
                null, buildShopParams(skuId), product.getSpuId(),
                false, false, PosProductVariousSpecificationPresenter.this::onSubmitSuccess, null, PosProductVariousSpecificationPresenter.this::onSubmitError);


    }

    /**
     * Gives a single spu,sku pair such as "1001,2002", the same form that one item contributes to
     * the suit presenter's pipe-joined list.
     */
    public String buildShopParams(String skuId) {
        String productInfo = product.getSpuId() + "," + skuId ;
        return productInfo;
    }

    /**
     * Loads the saved preset queue, removes its head and broadcasts what remains; if no queue is
     * stored or it is empty, nothing happens.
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
