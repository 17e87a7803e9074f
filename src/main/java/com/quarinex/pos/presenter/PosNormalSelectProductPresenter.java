/*
 * Adds products picked on the selection screen to the POS cart, either as gifts or as ordinary
 * selections. addGift posts a form map to the add-gift endpoint; lot-controlled items get a
 * structured batch payload, and other items get a minimal JSON list. submitSelection delegates to
 * a GoodsSalePresenter that is built around the same API service. posId and uid are copied
 * straight into requests, so setUserAndPos has to run before either call. On server code 12311,
 * both error paths reset shared status, post a cart re-init event and close the screen.
 */
package com.quarinex.pos.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.quarinex.basic.network.exception.KResultException;
import com.quarinex.common.base.BSBasePresenterImpl;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.model.BApiDataEntity4;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.pos.event.InitShopCarEvent;
import com.quarinex.pos.model.AddBatchInfo;
import com.quarinex.pos.model.AddGiftCarRequest;
import com.quarinex.pos.model.AddShopCarRequest;
import com.quarinex.pos.model.QueryGoodsResponse;
import com.quarinex.pos.util.PosBusinessParam;
import com.quarinex.pos.util.PosBusinessParamHelper;
import com.quarinex.pos.util.PosPrintHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import app.state.StatusHolder;
import net.ServiceFactory;
import pos.sale.api.PosApiService;
import pos.PosUrls;
import prefs.SpUtil;

/**
 * 选择商品和提交的Presenter
 */
public class PosNormalSelectProductPresenter extends BSBasePresenterImpl<PosNormalSelectProductContract.View> implements PosNormalSelectProductContract.SelectProductActions {
    /**
     * goodsSalePresenter below shares this proxy. Field initialisers run in declaration order, so
     * api must stay declared above goodsSalePresenter or it would be passed as null.
     */
    private PosApiService api = ServiceFactory.createService(PosApiService.class);
    /**
     * This presenter is passed in as the host; submitSelection sends its request and callbacks
     * through this object.
     */
    private GoodsSalePresenter<PosNormalSelectProductPresenter> goodsSalePresenter = new GoodsSalePresenter<PosNormalSelectProductPresenter>(this, api);
    
    /**
     * posId and uid stay null until setUserAndPos runs, and addGift and submitSelection put them
     * into requests as they are.
     */
    private String posId;
    private String uid;
    private String remark;

    @SuppressLint("CheckResult")
    @Override
    public void addProductToCart(QueryGoodsResponse.ProductsBean.RowsBean goodsItem, int num) {
    }

    /**
     * 添加赠品
     */
    @Override
    public void addGift(QueryGoodsResponse.ProductsBean.RowsBean goodsItem) {
        Map<String, String> params = new HashMap<>();
        // Tenant and entity come from global login and POS settings. The salesperson code and name
        // come from shared preferences and fall back to empty strings.
        params.put("renterid", LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
        params.put("entityid", PosPrintHelper.getPosSettingModel().getDeptCode());
        // The giftinfo field always states quantity 1 as ERP code and count joined by a comma, so
        // code A100 gives "A100,1".
        params.put("giftinfo", goodsItem.getErpCode() + ",1");
        params.put("posid", posId);
        params.put("uid", uid);
        params.put("trademanid", SpUtil.getString("sale_code_1", ""));
        params.put("trademanname", SpUtil.getString("sale_man_1", ""));

        // The value is concatenated into a string before the comparison, so a numeric 1 and the
        // text "1" both match. A null becomes "null" and counts as not lot-controlled.
        boolean isLotControl = "1".equals("" + goodsItem.getIslotcontrol()); //是否定批控制
        boolean isVec = false;
        // Any bound child with IslotcontrolX equal to 1 marks the item as lot-controlled through
        // its bundle. Later matches only set the same flag again.
        if (goodsItem.getVecBindPo() != null && goodsItem.getVecBindPo().size() > 0) {
            for (QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean vecBindPo : goodsItem.getVecBindPo()) {
                if (vecBindPo.getIslotcontrolX() == 1) {
                    isVec = true;
                }
            }
        }
        // Items that are lot-controlled, either directly or through a bound child, send the full
        // batch structure serialised with Gson as giftinfonew.
        if (isVec || isLotControl) {
            AddGiftCarRequest request = buildGiftRequest(goodsItem);
            params.put("giftinfonew", new Gson().toJson(request));
        } else {
            // If the SPU or SKU id is missing, no giftinfonew is sent and only giftinfo describes
            // the gift. Long.valueOf below throws NumberFormatException when the SKU id is not
            // numeric.
            if (!TextUtils.isEmpty(goodsItem.getSpuId()) && !TextUtils.isEmpty(goodsItem.getSkuId())) {
                JSONArray giftInfoList = new JSONArray();
                JSONObject giftInfo = new JSONObject();
                giftInfo.put("Spu", goodsItem.getSpuId());
                giftInfo.put("SkuId", Long.valueOf(goodsItem.getSkuId()));
                giftInfo.put("ErpCode", goodsItem.getErpCode());
                giftInfo.put("Num", Integer.valueOf(1));
                giftInfo.put("Weight", Integer.valueOf(0));
                giftInfoList.add(giftInfo);

                JSONObject giftImportInfo = new JSONObject();
                giftImportInfo.put("GiftInfoList", giftInfoList);
                // A giftinfonew already present on the row takes precedence. Otherwise the field
                // carries a GiftInfoList array with one entry that holds the SPU, SKU, ERP code,
                // Num 1 and Weight 0.
                params.put("giftinfonew", TextUtils.isEmpty(goodsItem.getGiftinfonew()) ? giftImportInfo.toJSONString() : goodsItem.getGiftinfonew());
            }
        }
        // The endpoint is chosen by the add-gift URL, not by the API method name. The response
        // body is ignored and only success is reported to the view.
        api.queryShopCartItems(PosUrls.addGiftUrl, params)
            .compose(handleEverythingResult(false))
            .subscribe(new Consumer<BApiDataEntity4>() {
                @Override
                public void accept(BApiDataEntity4 queryShopCarResponse) throws Exception {
                    getView().onGiftAddSuccess();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    getView().showGiftError(throwable.getMessage());
                    // The error text is shown first. Code 12311 then sets the status flag to -1,
                    // posts InitShopCarEvent with "1" and closes the screen; the same case in
                    // submitSelection posts "0".
                    if(throwable instanceof KResultException && TextUtils.equals("12311", ((KResultException)throwable).getCode())){
                        StatusHolder.INVALID = -1;
                        EventBusHelper.post(new InitShopCarEvent("1"));
                        getView().finishActivity();
                    }
                }
            });
    }

    /**
     * 构建普通赠品添加请求
     */
    private AddGiftCarRequest buildGiftRequest(QueryGoodsResponse.ProductsBean.RowsBean goodsItem) {
        AddGiftCarRequest request = new AddGiftCarRequest();
        AddGiftCarRequest.GiftInfo giftInfo = new AddGiftCarRequest.GiftInfo();
        // Quantity here is the row's return count, whereas addGift's giftinfo field always states
        // 1.
        giftInfo.setNum(goodsItem.getReturnNum());
        giftInfo.setErpCode(goodsItem.getErpCode());

        // Bundles put batches on each child SKU and leave the gift's own batch list unset; plain
        // items put batches directly on the gift. A null source list yields an empty list, not
        // null.
        if (goodsItem.getVecBindPo() != null && !goodsItem.getVecBindPo().isEmpty()) {
            ArrayList<AddShopCarRequest.ChildSkuInfo> childSkuInfoList = new ArrayList<>();
            for (QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean vecBindPo : goodsItem.getVecBindPo()) {
                AddShopCarRequest.ChildSkuInfo childSkuInfo = new AddShopCarRequest.ChildSkuInfo();
                childSkuInfo.setErpCode(vecBindPo.getErpCodeX());
                ArrayList<AddShopCarRequest.BatchInfo> addBatchInfoList = new ArrayList<>();
                if (vecBindPo.getAddBatchInfoList() != null) {
                    for (AddBatchInfo addBatchInfo : vecBindPo.getAddBatchInfoList()) {
                        AddShopCarRequest.BatchInfo addBatchInfoTwo = new AddShopCarRequest.BatchInfo();
                        // Each batch is flattened into batch number, start time, end time,
                        // validity barcode and validity state joined by commas. For example, B1,
                        // S, E, V and 1 give "B1,S,E,V,1", and null parts appear as "null".
                        addBatchInfoTwo.setBatchNo(addBatchInfo.getBatchNo() + "," + addBatchInfo.getStartTime() + "," + addBatchInfo.getEndTime() + "," + addBatchInfo.getValBarCode() + "," + addBatchInfo.getValidityState());
                        addBatchInfoTwo.setNum(addBatchInfo.getNumber());
                        addBatchInfoList.add(addBatchInfoTwo);
                    }
                }
                childSkuInfo.setBatchInfo(addBatchInfoList);
                childSkuInfoList.add(childSkuInfo);
            }
            giftInfo.setChildSkuInfo(childSkuInfoList);
        } else {
            ArrayList<AddShopCarRequest.BatchInfo> addBatchInfoList = new ArrayList<>();
            if (goodsItem.getAddBatchInfoList() != null) {
                for (AddBatchInfo addBatchInfo : goodsItem.getAddBatchInfoList()) {
                    AddShopCarRequest.BatchInfo addBatchInfoTwo = new AddShopCarRequest.BatchInfo();
                    addBatchInfoTwo.setBatchNo(addBatchInfo.getBatchNo() + "," + addBatchInfo.getStartTime() + "," + addBatchInfo.getEndTime() + "," + addBatchInfo.getValBarCode() + "," + addBatchInfo.getValidityState());
                    addBatchInfoTwo.setNum(addBatchInfo.getNumber());
                    addBatchInfoList.add(addBatchInfoTwo);
                }
            }
            giftInfo.setBatchInfo(addBatchInfoList);
        }
        // The gift request always carries exactly one gift entry.
        request.setGiftInfoList(new ArrayList<AddGiftCarRequest.GiftInfo>());
        request.getGiftInfoList().add(giftInfo);
        return request;
    }

    /**
     * 构建购物车请求
     */
    private AddShopCarRequest buildShopCarRequest(QueryGoodsResponse.ProductsBean.RowsBean goodsItem) {
        // Builds the same child or direct batch structure for an ordinary cart add. The batches
        // are attached only when the 线下退货 parameter is zero; otherwise the main SKU info is sent
        // without them.
        AddShopCarRequest request = new AddShopCarRequest();
        AddShopCarRequest.MainSkuInfo mainSkuInfo = new AddShopCarRequest.MainSkuInfo();

        if (goodsItem.getVecBindPo() != null && !goodsItem.getVecBindPo().isEmpty()) {
            ArrayList<AddShopCarRequest.ChildSkuInfo> childSkuInfoList = new ArrayList<>();
            for (QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean vecBindPo : goodsItem.getVecBindPo()) {
                AddShopCarRequest.ChildSkuInfo childSkuInfo = new AddShopCarRequest.ChildSkuInfo();
                childSkuInfo.setErpCode(vecBindPo.getErpCodeX());
                ArrayList<AddShopCarRequest.BatchInfo> addBatchInfoList = new ArrayList<>();
                if (vecBindPo.getAddBatchInfoList() != null) {
                    for (AddBatchInfo addBatchInfo : vecBindPo.getAddBatchInfoList()) {
                        AddShopCarRequest.BatchInfo addBatchInfoTwo = new AddShopCarRequest.BatchInfo();
                        addBatchInfoTwo.setBatchNo(addBatchInfo.getBatchNo() + "," + addBatchInfo.getStartTime() + "," + addBatchInfo.getEndTime() + "," + addBatchInfo.getValBarCode() + "," + addBatchInfo.getValidityState());
                        addBatchInfoTwo.setNum(addBatchInfo.getNumber());
                        addBatchInfoList.add(addBatchInfoTwo);
                    }
                }
                childSkuInfo.setBatchInfo(addBatchInfoList);

                childSkuInfoList.add(childSkuInfo);
            }
            if (PosBusinessParamHelper.INSTANCE.isParamZero(PosBusinessParam.线下退货)) {
                mainSkuInfo.setChildSkuInfo(childSkuInfoList);
            }
        } else {
            ArrayList<AddShopCarRequest.BatchInfo> addBatchInfoList = new ArrayList<>();
            if (goodsItem.getAddBatchInfoList() != null) {
                for (AddBatchInfo addBatchInfo : goodsItem.getAddBatchInfoList()) {
                    AddShopCarRequest.BatchInfo addBatchInfoTwo = new AddShopCarRequest.BatchInfo();
                    addBatchInfoTwo.setBatchNo(addBatchInfo.getBatchNo() + "," + addBatchInfo.getStartTime() + "," + addBatchInfo.getEndTime() + "," + addBatchInfo.getValBarCode() + "," + addBatchInfo.getValidityState());
                    addBatchInfoTwo.setNum(addBatchInfo.getNumber());
                    addBatchInfoList.add(addBatchInfoTwo);
                }
            }
            if (PosBusinessParamHelper.INSTANCE.isParamZero(PosBusinessParam.线下退货)) {
                mainSkuInfo.setBatchInfo(addBatchInfoList);
            }
        }
        request.setMainSkuInfo(mainSkuInfo);
        return request;
    }

    @SuppressLint("CheckResult")
    public void submitSelection(QueryGoodsResponse.ProductsBean.RowsBean goodsItem, Boolean isCheckBatch) {
        // Arguments are positional. After posId, uid, ERP code and isCheckBatch come null, "1", 0,
        // true and the row serialised by toRequestJson, then nulls and false. Only the success and
        // error callbacks are supplied; the slot between them is null.
        goodsSalePresenter.requestGoodsSale(
                posId,
                uid,
                goodsItem.getErpCode(),
                isCheckBatch,
                null,
                "1",
                0,
                true,
                goodsSalePresenter.toRequestJson(goodsItem),
                null,
                null,
                false,
                false,
                entity->onSelectSuccess(entity),
                null,
                throwable->onSelectError(throwable)
        );
    }

    /**
     * 设置uid和posId，用于请求参数
     */
    public void setUserAndPos(String uid, String posId) {
        // The values are stored as given, with no checks.
        this.uid = uid;
        this.posId = posId;
    }

    private Unit onSelectSuccess(BApiDataEntity4 entity) {
        getView().onSubmitSuccess();
        return null;
    }

    private Unit onSelectError(Throwable throwable) {
        getView().showErrorMessage(throwable.getMessage());
        // Same 12311 handling as in addGift, except that InitShopCarEvent carries "0".
        if(throwable instanceof KResultException && TextUtils.equals("12311", ((KResultException)throwable).getCode())){
            StatusHolder.INVALID = -1;
            EventBusHelper.post(new InitShopCarEvent("0"));
            getView().finishActivity();
        }
        return null;
    }
}
