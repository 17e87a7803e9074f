/*
 * Loads the preset goods list for the current shop and adds preset goods to the sale cart one item
 * at a time. getPresentGoodsList sends the platform number and department code, unwraps the
 * response envelope and groups the goods by category code before handing them to the view.
 * setPosParams must run first, since posId and uid are sent with every cart request.
 * updatePresetSelection initialises the cart and, unless hasProfession is true, calls
 * applyPresetSelection. applyPresetSelection saves the pending list, submits its first item
 * through a GoodsSalePresenter, and removes that item from the caller's list in the callbacks.
 */
package com.quarinex.pos.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.quarinex.basic.network.exception.KResultException;
import com.quarinex.common.base.BSBasePresenterImpl;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.model.BApiDataEntity4;
import com.quarinex.common.model.BaseAppEntity;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.pos.event.InitShopCarEvent;
import com.quarinex.pos.model.PosPresetSaveModel;
import com.quarinex.pos.model.PresetGoodsListModel;
import com.quarinex.pos.model.PresetGoodsListResponse;
import com.quarinex.pos.util.PosPrintHelper;

import app.keyboard.PrefObjectStore;
import app.state.StatusHolder;
import net.ServiceFactory;
import pos.PosUrls;
import pos.sale.api.PosApiService;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

public class PosPresetGoodsPresenter extends BSBasePresenterImpl<PosPresetContract.View> implements PosPresetContract.PresetPresenter {
    private PosApiService api;
    private Context context;
    /**
     * Holds the last value passed to applyPresetSelection and is false until that method first
     * runs; updatePresetSelection reuses it, and isNeedCheck reads it.
     */
    private boolean needCheck;
    private boolean autoRefresh;
    /**
     * Both values are set only by setPosParams; updatePresetSelection refuses to run while uid is
     * empty, but it does not check posId.
     */
    private String posId, uid;

    public PosPresetGoodsPresenter(Context context) {
        this.context = context;
        // One service instance serves all requests from this presenter and is also handed to each
        // GoodsSalePresenter built in applyPresetSelection.
        this.api = ServiceFactory.createService(PosApiService.class);
    }

    @SuppressLint("CheckResult")
    @Override
    public void getPresentGoodsList() {
        // Both the success consumer and the error consumer hide this progress indicator again.
        getView().showLoadingProgress();
        Map<String, String> request = new HashMap<>();
        request.put("platformNum", LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
        request.put("deptCode", PosPrintHelper.getPosSettingModel().getDeptCode());
        api.queryPresetGoods(PosUrls.preSetListUrl, request)
                .compose(handleEverythingResult(true))
                .map(new Function<BaseAppEntity<PresetGoodsListResponse>, PresetGoodsListResponse>() {

                    @Override
                    public PresetGoodsListResponse apply(BaseAppEntity<PresetGoodsListResponse> poBaseAppEntity) throws Exception {
                        // A response whose envelope reports failure becomes a KResultException, so
                        // the error consumer below shows the server message instead of processing
                        // empty content.
                        if (!poBaseAppEntity.isSuccessful()) {
                            throw new KResultException(poBaseAppEntity.getCode(), poBaseAppEntity.getMessage());
                        }
                        return poBaseAppEntity.getContent();
                    }
                })
                .subscribe(new Consumer<PresetGoodsListResponse>() {
                    @Override
                    public void accept(PresetGoodsListResponse response) throws Exception {
                        getView().hideLoadingProgress();
                        // A null response or an empty result list shows a Chinese "no goods found"
                        // message instead of the goods.
                        if (response != null && !response.getResult().isEmpty()) {
                            // Grouping example: A(cat 01), B(cat 02), C(cat 01) gives group
                            // {01:[A,C], 02:[B]}. The group order is not kept because these are
                            // HashMaps, but the flat list keeps the server order.
                            Map<String, List<PresetGoodsListModel>> group = new HashMap<>();
                            List<PresetGoodsListModel> list = response.getResult();
                            Map<String, String> groupNameList = new HashMap<>();
                            for (PresetGoodsListModel model : list) {
                                // The name is written again for every item, so if a category code
                                // appears with different names, the last item's name is kept.
                                groupNameList.put(model.getPreset_catecode(), model.getPreset_catename());
                                List<PresetGoodsListModel> tempList = group.get(model.getPreset_catecode());
                                if (tempList == null) {
                                    tempList = new ArrayList<>();
                                    tempList.add(model);
                                    group.put(model.getPreset_catecode(), tempList);
                                } else {
                                    tempList.add(model);
                                }
                            }
                            // The view may have detached while the request was in flight, so it is
                            // checked before use.
                            if (isViewAttached()) {
                                getView().showPresetGoods(group, list, groupNameList);
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().showPresetMessage("未查询到商品");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().hideLoadingProgress();
                        getView().showPresetMessage(throwable.getMessage());
                    }
                });
    }

    /**
     * 设置数据
     */
    public void setPosParams(String posId, String uid, boolean autoRefresh) {
        this.posId = posId;
        this.uid = uid;
        this.autoRefresh = autoRefresh;
    }

    @SuppressLint("CheckResult")
    @Override
    public void updatePresetSelection(boolean hasProfession, List<PresetGoodsListModel> sales) {
        // All three preconditions must hold: the shop settings exist, they have a non-empty
        // department code, and uid is non-empty. Otherwise the code shows a toast and sends no
        // request.
        if (PosPrintHelper.getPosSettingModel() != null && !TextUtils.isEmpty(PosPrintHelper.getPosSettingModel().getDeptCode()) && !TextUtils.isEmpty(uid)) {
            Map<String, String> request = new HashMap<>();
            // The cart request uses different key names from the list query: the platform number
            // goes under renterid and the department code under entityid, and source, version and
            // group are fixed constants.
            request.put("renterid", LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
            request.put("entityid", PosPrintHelper.getPosSettingModel().getDeptCode());
            request.put("posid", posId);
            request.put("uid", uid);
            request.put("cashier", LoginManager.getInstance().getLsLoginInfoModel().getUserId());
            request.put("source", "0");
            request.put("version", "20211229");
            request.put("group", "1");
            api.submitCartItem(PosUrls.initialiseUrl, request)
                    .compose(handleEverythingResult(true))
                    .subscribe(new Consumer<BApiDataEntity4>() {
                        @Override
                        public void accept(BApiDataEntity4 t1) throws Exception {
                            // When hasProfession is true, the cart is still initialised but no
                            // preset goods are submitted, and the view is still told
                            // onPresetEmpty.
                            if (!hasProfession) {
                                // This passes the needCheck kept from the previous
                                // applyPresetSelection call, or false if that method has never
                                // run.
                                applyPresetSelection(sales, PosPresetGoodsPresenter.this.needCheck);
                            }
                            if (isViewAttached()) {
                                getView().onPresetEmpty();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (isViewAttached()) {
                                getView().showPresetError(throwable.getMessage());
                            }
                        }
                    });

        } else {
            getView().showToast("参数缺少，初始化购物车失败，请重新设置店铺");
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void applyPresetSelection(List<PresetGoodsListModel> goods, boolean needCheck) {
        // The value is stored before the empty check, so even an empty or null list updates the
        // flag that later updatePresetSelection calls reuse.
        this.needCheck = needCheck;
        if (goods != null && !goods.isEmpty()) {
            // Only the first item is submitted per call. A null first element makes the call do
            // nothing, including skipping the save below.
            PresetGoodsListModel model = goods.get(0);
            if (model != null) {
                // The whole list, including the item about to be sent, is saved before the request
                // starts.
                PrefObjectStore.putObject(context, "presetModelList", new PosPresetSaveModel(goods));
                GoodsSalePresenter<?> goodsSalePresenter = new GoodsSalePresenter<>(this, this.api);
                // The item is identified only by its goods code; posId, uid and needCheck come
                // from this presenter's state.
                goodsSalePresenter.requestGoodsSale(posId, uid, model.getGoods_code(), false, null, "1", 0, needCheck, null, null, null, false, false,
                        //移除当前商品，移除第一个
                        o -> removeModelOnSuccess(goods, model, o),
                        null,
                        //如果失败了，也移除
                        throwable -> handleRemoveError(goods, model, throwable));
            }
        }
    }

    /**
     * 移除第一个
     */
    private Unit removeModelOnSuccess(List<PresetGoodsListModel> goods, PresetGoodsListModel model, BApiDataEntity4 o) {
        // This mutates the caller's own list and shows that same shortened list. For example,
        // [A,B,C] becomes [B,C] after A succeeds.
        goods.remove(model);
        if (isViewAttached()) {
            getView().showPresetList(goods);
        }
        return null;
    }

    private Unit handleRemoveError(List<PresetGoodsListModel> goods, PresetGoodsListModel model, Throwable throwable) {
        // For a KResultException with code "12311", the item is kept in the list. The code sets
        // StatusHolder.INVALID to -1 and posts an InitShopCarEvent("1"); any other error drops the
        // item and shows the message along with the remaining goods.
        if (throwable instanceof KResultException && TextUtils.equals("12311", ((KResultException) throwable).getCode())) {
            StatusHolder.INVALID = -1;
            EventBusHelper.post(new InitShopCarEvent("1"));
        } else {
            goods.remove(model);
            if (isViewAttached()) {
                getView().showPresetGroup(throwable.getMessage(), goods);
            }
        }
        return null;
    }

    /**
     * This reads the flag of the given instance, so passing null throws a NullPointerException.
     */
    public static boolean isNeedCheck(PosPresetGoodsPresenter posPresetGoodsPresenter) {
        return posPresetGoodsPresenter.needCheck;
    }
}
