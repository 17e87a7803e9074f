/*
 * Shows a goods list supplied by the caller, then adds the rows the user ticked to the cart one
 * after another. setGoodsList stores the list and ids before the first refresh, and
 * collectSelected copies the ticked rows into selectedGoods and starts at position 0. setIndex
 * drives the loop: it submits the item at index through submitCurrentGift, whose success or error
 * callback moves index on and calls setIndex again, until index passes the end, when a
 * QueryShopEvent is posted and the screen closes. loadSpuDetail separately opens a spec screen for
 * one product.
 */
package com.quarinex.pos.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.basic.network.exception.KResultException;
import com.quarinex.common.base.refresh.BaseRecyclerRefreshPresenter;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.model.BApiDataEntity4;
import com.quarinex.common.model.BaseDataEntity;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.pos.adapter.PosSelectGoodsAdapter;
import com.quarinex.pos.event.InitShopCarEvent;
import com.quarinex.pos.event.QueryShopEvent;
import com.quarinex.pos.model.QueryGoodsResponse;
import com.quarinex.pos.model.SpuBean;
import com.quarinex.pos.util.PosPrintHelper;
import com.quarinex.router.Router;

import pos.sale.api.PosApiService;
import callback.DataCallback;
import pos.PosUrls;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import net.ServiceFactory;
import prefs.SpUtil;
import app.state.StatusHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PosSelectGoodsPresenter extends BaseRecyclerRefreshPresenter<PosSelectGoodsContract.View, QueryGoodsResponse.ProductsBean.RowsBean> implements PosSelectGoodsContract.Presenter {

    public String posId = "";
    public String uid = "";
    public DataCallback<QueryGoodsResponse.ProductsBean.RowsBean> callback;
    /**
     * Position in selectedGoods of the item being submitted; advanced by each success or error
     * callback.
     */
    public int index = 0;
    /**
     * Null until collectSelected runs, so setIndex, addGiftToCart and submitCurrentGift need it to
     * have run first.
     */
    public List<QueryGoodsResponse.ProductsBean.RowsBean> selectedGoods;
    public boolean isGiftMode;
    public List<QueryGoodsResponse.ProductsBean.RowsBean> goodsList;
    private PosApiService apiService;

    private boolean showStock;
    private boolean allowEdit;
    private boolean skipCheck;


    public PosSelectGoodsPresenter() {
        apiService = ServiceFactory.createService(PosApiService.class);
    }

    /**
     * Fetches a product's detail with the given id sent as sp; a detail with a non-empty bound spu
     * list opens the suit spec screen, any other non-null detail opens the plain spec screen, and
     * a null detail does nothing.
     */
    @Override
    public void loadSpuDetail(String skuId) {
        Map<String, String> options = new HashMap<>();
        options.put("sp", skuId);
        options.put("entityid", PosPrintHelper.getPosSettingModel().getDeptCode());
        apiService.querySpu(PosUrls.itemDetailUrl, options)
                .compose(handleEverythingResult())
                .subscribe(new Consumer<BaseDataEntity<SpuBean>>() {
                    @Override
                    public void accept(BaseDataEntity<SpuBean> response) throws Exception {
                        if (response.getData() != null) {
                            if (response.getData().getBind_spulist() != null && response.getData().getBind_spulist().size() > 0) {
                                Router.getInstance().build("posproductsuitvariousspecification")
                                        .withSerializable("spuBean", response.getData())
                                        .navigation(getView().provideContext());

                            } else {
                                Router.getInstance().build("posproductvariousspecification")
                                        .withSerializable("spuBean", response.getData())
                                        .navigation(getView().provideContext());

                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().showToast(throwable.getMessage());
                    }
                });
    }

    @Override
    public void setGoodsList(List<QueryGoodsResponse.ProductsBean.RowsBean> goodsList, String posId, String uid, boolean isGiftMode,
                             boolean showStockList, boolean allowEdit, boolean skipCheck) {
        this.goodsList = goodsList;
        this.isGiftMode = isGiftMode;
        this.posId = posId;
        this.uid = uid;
        this.showStock = showStockList;
        this.allowEdit = allowEdit;
        this.skipCheck = skipCheck;
    }

    /**
     * Copies the ticked adapter rows, in list order, into a new selectedGoods and starts
     * submitting at position 0.
     */
    @Override
    public void collectSelected() {
        List<QueryGoodsResponse.ProductsBean.RowsBean> dataList = ((PosSelectGoodsAdapter) getView().getRecyclerAdapter()).getDataList();

        selectedGoods = new ArrayList<>();

        for (QueryGoodsResponse.ProductsBean.RowsBean rowsBean : dataList) {
            if (rowsBean.isSelect()) {
                selectedGoods.add(rowsBean);
            }
        }
        setIndex(0);
    }

    /**
     * Adds the item at index as a gift in a single request, sending the salesperson code and name
     * saved in preferences, or empty text when unset.
     */
    @SuppressLint("CheckResult")
    @Override
    public void addGiftToCart() {
        QueryGoodsResponse.ProductsBean.RowsBean rowsBean = selectedGoods.get(index);
        Map<String, String> maps = new HashMap<>();
        maps.put("renterid", LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
        maps.put("entityid", PosPrintHelper.getPosSettingModel().getDeptCode());
        maps.put("posid", posId);
        maps.put("uid", uid);
        maps.put("giftinfo", rowsBean.getErpCode() + ",1");

        maps.put("trademanid", SpUtil.getString("sale_code_1", ""));
        maps.put("trademanname", SpUtil.getString("sale_man_1", ""));
        // The detailed gift info, with Num 1, is sent only when both spu and sku ids are present;
        // the sku id is parsed as a long, so a non-numeric one throws.
        if (!TextUtils.isEmpty(rowsBean.getSpuId()) && !TextUtils.isEmpty(rowsBean.getSkuId())) {
            JSONObject object = new JSONObject();
            object.put("Spu", rowsBean.getSpuId());
            object.put("SkuId", Long.valueOf(rowsBean.getSkuId()));
            object.put("ErpCode", rowsBean.getErpCode());
            object.put("Num", 1);
            object.put("Weight", 0);
            JSONArray jsonArray = new JSONArray();
            jsonArray.add(object);
            JSONObject giftInfoNew = new JSONObject();
            giftInfoNew.put("GiftInfoList", jsonArray);
            maps.put("giftinfonew", giftInfoNew.toJSONString());
        }

        apiService.queryShopCartItems(PosUrls.addGiftUrl, maps)
                .filter(new Predicate<BApiDataEntity4>() {
                    @Override
                    public boolean test(BApiDataEntity4 response) throws Exception {
                        // Codes "0" and "13568" pass on; any other code is thrown as a
                        // KResultException so the error consumer handles it.
                        switch (response.getErrCode()) {
                            case "0":
                            case "13568":
                                return true;
                        }
                        throw new KResultException(response.errno,
                                response.errmsg);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BApiDataEntity4>() {
            @Override
            public void accept(BApiDataEntity4 response) throws Exception {
                getView().hideLoadingProgress();
                // Only code "0" moves on to the next item; "13568" shows the server message with a
                // hint and leaves index where it is, so the loop stops there.
                switch (response.getErrCode()) {
                    case "0":
                        setIndex(++index);
                        break;
                    case "13568":
                        getView().showToast(response.getErrMsg() + ",请到“店铺通-商品库存”模块查询商品库存。");
                        break;
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors still move on, so one failed item does not stop the rest; code "12311"
                // also sets StatusHolder.INVALID to -1 and posts InitShopCarEvent with "1".
                setIndex(++index);
                getView().showToast(throwable.getMessage());
                KResultException expetion = throwable instanceof KResultException ? (KResultException) throwable : null;
                if (expetion != null && TextUtils.equals("12311", expetion.getCode())) {
                    StatusHolder.INVALID = -1;
                    EventBusHelper.post(new InitShopCarEvent("1"));
                }
            }
        });
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * Stores index and then either closes or submits. With two selected items, success on each
     * goes 0, 1, 2, and 2 > 1 posts QueryShopEvent and finishes. An empty selection closes at
     * once, since any non-negative index exceeds size - 1, which is -1.
     */
    @Override
    public void setIndex(int index) {
        this.index = index;
        if (index > selectedGoods.size() - 1) {
            EventBusHelper.post(new QueryShopEvent(uid, posId));
            getView().finishActivity();
            return;
        }
        if(selectedGoods.isEmpty()){
            return;
        }
        submitCurrentGift();
    }

    /**
     * Error callback for submitCurrentGift: advances to the next item as the success path does,
     * shows the message and applies the same "12311" handling as addGiftToCart; returns null to
     * fit the Function1 signature.
     */
    private Unit onGiftError(final Throwable e) {
        setIndex(++index);
        getView().showToast(e.getMessage());
        KResultException expetion = e instanceof KResultException ? (KResultException) e : null;
        if (expetion != null && TextUtils.equals("12311", expetion.getCode())) {
            StatusHolder.INVALID = -1;
            EventBusHelper.post(new InitShopCarEvent("1"));
        }
        return null;
    }

    /**
     * Advances to the next item whatever the response holds.
     */
    private Unit onGiftSuccess(final BApiDataEntity4 itemEntity) {
        setIndex(++index);
        return null;
    }

    /**
     * Submits the item at index through a new GoodsSalePresenter built on this presenter and the
     * shared api service. The spu and "spuId,skuId" are passed only when both ids are present,
     * otherwise null, and the two callbacks feed back into setIndex.
     */
    @SuppressLint("CheckResult")
    public void submitCurrentGift() {
        GoodsSalePresenter goodsSalePresenter = new GoodsSalePresenter<>(this, apiService);
        QueryGoodsResponse.ProductsBean.RowsBean rowsBean = selectedGoods.get(index);
        String spu = null;
        String spuinfo = null;
        if (!TextUtils.isEmpty(rowsBean.getSpuId()) && !TextUtils.isEmpty(rowsBean.getSkuId())) {
            spu = rowsBean.getSpuId();
            spuinfo = rowsBean.getSpuId() + "," + rowsBean.getSkuId();
        }

        goodsSalePresenter.requestGoodsSale(posId, uid, rowsBean.getErpCode(), isGiftMode,
                null,
                "1",
                0,
                false,
                null,
                spuinfo,
                spu,
                false,
                false,
                (Function1<BApiDataEntity4, Unit>) bApiDataEntity4 -> onGiftSuccess(bApiDataEntity4),
                null,
                (Function1<Throwable, Unit>) throwable -> onGiftError(throwable));
    }

    /**
     * Nothing to page, as load-more is disabled in onRefresh.
     */
    @Override
    public void onLoadMore(DataCallback<QueryGoodsResponse.ProductsBean.RowsBean> callback) {
    }

    /**
     * Refresh and load-more are off because the list comes from setGoodsList; a null list is
     * delivered as an empty one.
     */
    @Override
    public void onRefresh(DataCallback<QueryGoodsResponse.ProductsBean.RowsBean> callback) {
        getView().setEnableRefresh(false);
        getView().setEnableLoadMore(false);
        callback.onSuccess(goodsList == null ? new ArrayList<QueryGoodsResponse.ProductsBean.RowsBean>() : goodsList);
    }
}
