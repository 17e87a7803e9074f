/*
 * Turns cashier actions on the point-of-sale cart into requests to PosApiService and reacts to the
 * replies. Most cart changes build a form map from the login info, the shop's dept code and the
 * UserSession posid and uid, post it to a PosUrls endpoint, and on success call reloadData, a hook
 * left empty here for subclasses; on failure they show the error message as a toast. getSysParams
 * loads barcode settings and the PosBusinessParam.线下销售 value, which addSkuToCart also checks
 * through PosBusinessParamHelper. initShoppingCart opens the cart with a prepick flag taken from
 * withholdingMode, and onRefresh hands the list an empty page and keeps its callback for
 * loadEmptyList.
 */
package com.quarinex.pos.presenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarinex.basic.network.exception.AppNetError;
import com.quarinex.basic.network.exception.KResultException;
import com.quarinex.common.base.refresh.BaseRecyclerRefreshPresenter;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.model.BApiDataEntity4;
import com.quarinex.common.model.BaseAppEntity;
import com.quarinex.common.model.BaseDataEntity;
import com.quarinex.pos.R;
import com.quarinex.pos.model.HandDiscountCheckRequest;
import com.quarinex.pos.model.HandDiscountCheckResponse;
import com.quarinex.pos.model.QueryGoodsResponse;
import com.quarinex.pos.model.QueryShopCarResponse;
import com.quarinex.pos.model.SpuBean;
import com.quarinex.pos.model.SyParamsResponse;
import com.quarinex.pos.util.NotNullBigDecimal;
import com.quarinex.pos.util.PosBusinessParam;
import com.quarinex.pos.util.PosBusinessParamHelper;
import com.quarinex.pos.util.PosReportUtils;
import com.quarinex.pos.util.PosPrintHelper;
import com.quarinex.router.Router;

import pos.sale.api.PosApiService;

import callback.DataCallback;

import pos.PosUrls;

import net.ServiceFactory;

import payment.UserSession;

import app.state.StatusHolder;

import prefs.SpUtil;

import app.keyboard.PrefObjectStore;
import app.keyboard.SignUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base presenter for the POS goods list. It drives cart calls against PosApiService and leaves rendering
 * and the reload hooks to subclasses.
 */
public abstract class BasePosGoodsListPresenter<V extends PosGoodsListContract.View, Model>
        extends BaseRecyclerRefreshPresenter<V, Model> {

    /**
     * Created once in the constructor and shared by every request method below.
     */
    public PosApiService posApi;
    /**
     * Filled only by the success path of getSysParams; they stay null until that call's zipped
     * requests both succeed and return a non-null result.
     */
    public String patchCodePrefix, periodBarcodeCount, periodBarcodePrefix;
    /**
     * Assigned only in onRefresh; loadEmptyList reads it, so onRefresh must have run first.
     */
    public DataCallback<Model> loadCallback;
    public int pageType;
    /**
     * Set by applySyParams to true only when the fetched PosBusinessParam.線下销售 value is exactly
     * "1"; null or any other value gives false.
     */
    public boolean offlineSaleEnabled;
    /**
     * Read by getPrepickFlag, so it must be set through setWithholdingMode before initShoppingCart
     * to affect the prepick parameter.
     */
    private boolean withholdingMode;

    public BasePosGoodsListPresenter() {
        posApi = ServiceFactory.createService(PosApiService.class);
    }
    /**
     * Maps withholdingMode to the prepick value sent by initShoppingCart: true gives "1", false
     * gives "0".
     */
    private String getPrepickFlag() {
        return (withholdingMode ? "1" : "0");
    }

    /**
     * Keeps the callback for later use by loadEmptyList and at once delivers an empty page. Cart
     * lines reach the screen through renderItems, not through this callback.
     */
    @Override
    public void onRefresh(DataCallback<Model> cb) {
        loadCallback = cb;
        cb.onSuccess(new ArrayList<Model>());
    }

    /**
     * Never invokes cb, so no further page is ever delivered.
     */
    @Override
    public void onLoadMore(DataCallback<Model> cb) {
    }

    /**
     * Builds the empty-state view in code: a full-size centred LinearLayout holding one TextView
     * with the fixed message, the pos_icon_empty drawable above it, grey text and 10 px drawable
     * padding.
     */
    @Override
    public View getEmptyView() {
        LinearLayout linearLayout = new LinearLayout(getView().provideContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setGravity(Gravity.CENTER);
        TextView textView = new TextView(getView().provideContext());
        textView.setText("暂时没有内容哦~");
        textView.setTextSize(14);
        Drawable drawable = ContextCompat.getDrawable(getView().provideContext(), R.drawable.pos_icon_empty);
        // setCompoundDrawables does not size the drawable itself, so the bounds are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
        textView.setCompoundDrawablePadding(10);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.addView(textView);
        return linearLayout;
    }

    public abstract void renderItems(List<Model> goodsList, String saleQuantity);

    @SuppressLint("CheckResult")
    public void addSkuToCart(QueryShopCarResponse.SkuListBean skuListBean, boolean bln) {
        // If any child item has validTypeX 1, the whole line is marked validType 1. The loop never
        // resets the flag to another value, so a line already marked stays marked.
        if (skuListBean.getChildInfo() != null && skuListBean.getChildInfo().size() > 0) {
            for (QueryShopCarResponse.SkuListBean.ChildInfoBean childInfoBean : skuListBean.getChildInfo()) {
                if (childInfoBean.getValidTypeX() == 1) {
                    skuListBean.setValidType(1);
                }
            }
        }
        if (skuListBean.getValidType() == 1 && PosBusinessParamHelper.INSTANCE.isParamZero(PosBusinessParam.线下销售)) {
            if (skuListBean.getChildInfo() != null && skuListBean.getChildInfo().size() > 0) {
                // Rebuilds the combination line as a goods row so the selection screen can edit
                // it. Each child's count is its per-set amount times the line quantity; for
                // example, amount 2 with saleAmount2 3 gives 6.
                QueryGoodsResponse.ProductsBean.RowsBean goodBean = new QueryGoodsResponse.ProductsBean.RowsBean();
                List<QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean> vecBindList = new ArrayList<>();
                for (QueryShopCarResponse.SkuListBean.ChildInfoBean childInfoBean : skuListBean.getChildInfo()) {
                    QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean vecBindPoBean = new QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean();
                    vecBindPoBean.setErpCodeX(childInfoBean.getGoodsCodeX());
                    vecBindPoBean.setSkuTitleX(childInfoBean.getGoodsNameX());
                    vecBindPoBean.setCount(childInfoBean.getAmount() * skuListBean.getSaleAmount2());
                    vecBindPoBean.setChildInfo(childInfoBean.getBatchInfoX());
                    vecBindPoBean.setIslotcontrolX(childInfoBean.getValidTypeX());
                    vecBindList.add(vecBindPoBean);
                }
                goodBean.setVecBindPo(vecBindList);
                goodBean.setSkuTitle(skuListBean.getGoodsName());
                goodBean.setNumber(skuListBean.getSaleAmount2() + "");
                goodBean.setSequence(skuListBean.getSequence() + "");
                Bundle bundle = new Bundle();
                bundle.putSerializable("products", goodBean);
                bundle.putString("posid", UserSession.INSTANCE.getPosId());
                bundle.putString("uid", UserSession.INSTANCE.getUid());
                // isUpdate true and index 0 are passed to both selection routes.
                bundle.putBoolean("isUpdate", true);
                bundle.putInt("index", 0);
                Router.getInstance().build("goodcombinationsselect").with(bundle).navigation(getView().provideContext());
            } else {
                // A line without children is sent to the single-goods selection screen with its
                // code, type, batch info, quantity and sequence.
                QueryGoodsResponse.ProductsBean.RowsBean bundSkuBean = new QueryGoodsResponse.ProductsBean.RowsBean();
                bundSkuBean.setErpCode(skuListBean.getGoodsCode());
                bundSkuBean.setSkuType(skuListBean.getGoodsType());
                bundSkuBean.setBatchInfo(skuListBean.getBatchInfo());
                bundSkuBean.setNumber(skuListBean.getSaleAmount2() + "");
                bundSkuBean.setSequence(skuListBean.getSequence() + "");
                Bundle bundle = new Bundle();
                bundle.putSerializable("products", bundSkuBean);
                bundle.putString("posid", UserSession.INSTANCE.getPosId());
                bundle.putString("uid", UserSession.INSTANCE.getUid());
                bundle.putInt("index", 0);
                bundle.putBoolean("isUpdate", true);
                Router.getInstance().build("goodsinglesselect").with(bundle).navigation(getView().provideContext());
            }
        } else {
            // The sequence identifies which cart line the server changes.
            Map<String, String> params = new HashMap<>();
            params.put("renterid", LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
            params.put("entityid", PosPrintHelper.getPosSettingModel().getDeptCode());
            params.put("posid", UserSession.INSTANCE.getPosId());
            params.put("uid", UserSession.INSTANCE.getUid());
            params.put("sequence", skuListBean.getSequence() + "");
            // In weight mode saleAmount2 is sent as the weight and number is fixed at "1";
            // otherwise saleAmount2 is sent as the number, and the endpoint is chosen to match
            // below.
            if (bln) {
                params.put("weight", skuListBean.getSaleAmount2() + "");
                params.put("number", "1");
            } else {
                params.put("number", skuListBean.getSaleAmount2() + "");
            }
            posApi.submitCartItem(bln ? PosUrls.reviseWeightUrl : PosUrls.reviseNumUrl, params).filter(new Predicate<BApiDataEntity4>() {
                @Override
                public boolean test(BApiDataEntity4 beanCustom) throws Exception {
                    // Only codes "13568" and "0" pass the filter. Any other code is thrown as a
                    // KResultException built from errno and errmsg, which ends in the error
                    // consumer below.
                    String errCode = beanCustom.getErrCode();
                    switch (errCode) {
                        case "13568":
                        case "0":
                            return true;
                        default:
                            throw new KResultException(beanCustom.errno, beanCustom.errmsg);
                    }
                }
            }).subscribeOn(Schedulers.io())//订阅后执行在工作线程
                    .observeOn(AndroidSchedulers.mainThread())//发送结果在主线程
                    .subscribe(new Consumer<BApiDataEntity4>() {
                        @Override
                        public void accept(BApiDataEntity4 beanCustom) throws Exception {
                            // Code 13568 leaves the cart as is and only shows the server message
                            // with a fixed hint appended; code 0 reloads the cart.
                            if (beanCustom.getErrCode().equals("13568")) {
                                getView().showToast(beanCustom.getMessage() + ",请到“店铺通-商品库存”模块查询商品库存。");
                            } else if (beanCustom.getErrCode().equals("0")) {
                                reloadData(false);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            getView().showToast(throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * Cancels the order with cancelDeal, passing the code and the fixed flag "1". On success it
     * shows a fixed toast and calls reloadData with true, unlike the other cart actions, which
     * pass false.
     */
    public void deleteOrder(String orderCode) {
        posApi.cancelDeal(PosUrls.cancelOrderUrl, orderCode, "1").compose(handleEverythingResult(true))
                .subscribe(new Consumer<BApiDataEntity4>() {
                    @Override
                    public void accept(BApiDataEntity4 beanCustom) throws Exception {
                        getView().showToast("订单删除成功");
                        reloadData(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().showToast(throwable.getMessage());
                    }
                });
    }

    public void initShoppingCart() {
        // Stops before any request when the POS setting model, its dept code or the session uid is
        // missing, and shows a toast instead.
        if (PosPrintHelper.getPosSettingModel() == null || TextUtils.isEmpty(PosPrintHelper.getPosSettingModel().getDeptCode()) || TextUtils.isEmpty(UserSession.INSTANCE.getUid())) {
            getView().showToast("参数缺少，初始化购物车失败，请重新设置店铺");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("renterid", LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
        params.put("entityid", PosPrintHelper.getPosSettingModel().getDeptCode());
        params.put("posid", UserSession.INSTANCE.getPosId());
        params.put("uid", UserSession.INSTANCE.getUid());
        // Unlike the line-level calls, this request also carries the cashier's user id, a fixed
        // source "0", a fixed version string and the prepick flag.
        params.put("cashier", LoginManager.getInstance().getLsLoginInfoModel().getUserId());
        params.put("source", "0");
        params.put("version", "20200527");
        params.put("prepick", getPrepickFlag());
        posApi.submitCartItem(PosUrls.initialiseUrl, params).compose(handleEverythingResult(true)).subscribe(new Consumer<BApiDataEntity4>() {
            @Override
            public void accept(BApiDataEntity4 beanCustom) throws Exception {
                // A successful initialisation resets the shared StatusHolder.INVALID flag to 0.
                StatusHolder.INVALID = 0;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors that are not a KResultException only show their message.
                if (!(throwable instanceof KResultException)) {
                    getView().showToast(throwable.getMessage());
                    return;
                }
                KResultException resultException = (KResultException) throwable;
                // A network, HTTP or parse failure arrives converted, with an AppNetError code or
                // the HTTP message, and shows its message.
                if (String.valueOf(resultException.getCode()).startsWith("-100")
                        || TextUtils.equals(AppNetError.ERROR_HTTP.message, resultException.getMessage())) {
                    getView().showToast(resultException.getMessage());
                    return;
                }
                // Code 13587 asks the view to refresh its list. Code 12311 calls initShoppingCart
                // again, and it does so each time the server returns that code. Any other code is
                // dropped without a toast.
                if (TextUtils.equals("13587", resultException.getCode())) {
                    getView().refreshList();
                }
                if (TextUtils.equals("12311", resultException.getCode())) {
                    initShoppingCart();
                }
            }
        });
    }

    /**
     * Posts to the clean endpoint; on success, when isEmpty is true, the view switches to its
     * empty state. Errors only show a toast.
     */
    public void checkPosStatus(boolean isEmpty) {
        Map<String, String> params = new HashMap<>();
        params.put("renterid", LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
        params.put("entityid", PosPrintHelper.getPosSettingModel().getDeptCode());
        params.put("posid", UserSession.INSTANCE.getPosId());
        params.put("uid", UserSession.INSTANCE.getUid());
        posApi.submitCartItem(PosUrls.cleanUrl, params).compose(handleEverythingResult())
                .subscribe(new Consumer<BApiDataEntity4>() {
                    @Override
                    public void accept(BApiDataEntity4 objectBApiDataEntity) throws Exception {
                        if (isEmpty) {
                            getView().showEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().showToast(throwable.getMessage());
                    }
                });
    }

    /**
     * The new uid is stored in UserSession first, so the reload and every later request carry it.
     */
    public void updateUid(String uid) {
        UserSession.INSTANCE.setUid(uid);
        reloadData(false);
    }


    /**
     * Empty hook; a subclass overrides it to handle a goods row added under the given code and
     * uid.
     */
    public void onGoodsAdded(String goodsCode, String uid, QueryGoodsResponse.ProductsBean.RowsBean goodsModel) {

    }

    /**
     * Empty hook for an updated goods row; a subclass supplies the behaviour.
     */
    public void onGoodsUpdated(String key, String uid, QueryGoodsResponse.ProductsBean.RowsBean goodsModel) {

    }

    /**
     * Queries the SPU detail for the given code and opens one of two specification screens. If
     * bind_spulist is non-empty the suite screen is used, otherwise the plain one. A null data
     * payload opens nothing.
     */
    public void openSpuSpecification(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("sp", code);
        params.put("entityid", PosPrintHelper.getPosSettingModel().getDeptCode());
        posApi.querySpu(PosUrls.itemDetailUrl, params)
                .compose(handleEverythingResult())
                .subscribe(new Consumer<BaseDataEntity<SpuBean>>() {
                    @Override
                    public void accept(BaseDataEntity<SpuBean> beanCustom) throws Exception {
                        if (beanCustom.getData() != null) {

                            if (beanCustom.getData().getBind_spulist() != null && beanCustom.getData().getBind_spulist().size() > 0) {
                                Router.getInstance().build("posproductsuitvariousspecification")
                                        .withSerializable("spuBean", beanCustom.getData())
                                        .navigation(getView().provideContext());
                            } else {
                                Router.getInstance().build("posproductvariousspecification")
                                        .withSerializable("spuBean", beanCustom.getData())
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

    /**
     * Called after each successful cart change. It does nothing here, so reloading happens only
     * where a subclass overrides it; initialized is true after deleteOrder and false elsewhere.
     */
    public void reloadData(boolean initialized) {

    }

    /** Searches goods by code or name; the sale list presenter implements it. */
    public void queryGoods(String keyStr, boolean isZenPin, String extra) {
    }

    @SuppressLint("CheckResult")
    public void getSysParams() {
        // Only the 线下销售 parameter code is requested from the business-parameter service.
        List<String> ids = new ArrayList<>();
        ids.add(PosBusinessParam.线下销售.getParamCode());
        Observable.zip(PosBusinessParamHelper.INSTANCE
                        .fetchBusinessParams(PosPrintHelper.getPosSettingModel().getDeptCode(), PosBusinessParam.线下销售.getBusinessCode(), ids)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                posApi.querySyParams(PosUrls.paramsByKeyUrl),
                (x, y) -> this.applySyParams(x, y))
                .compose(handleEverythingResult(true))
                .subscribe(new
                                   Consumer<BaseAppEntity<SyParamsResponse>>() {
                                       @Override
                                       public void accept(BaseAppEntity<SyParamsResponse>
                                                                  beanCustom) throws Exception {
                                           // A null content or result leaves the barcode fields
                                           // and the stored preferences as they were.
                                           if (beanCustom.getContent() != null && beanCustom.getContent().getResult() != null) {
                                               patchCodePrefix = beanCustom.getContent().getResult().getPatchCodePerfix();
                                               periodBarcodePrefix = beanCustom.getContent().getResult().getPERIODBARCODEPREFIX();
                                               periodBarcodeCount = beanCustom.getContent().getResult().getPERIODBARCODECOUNT();
                                               // The barcode count and prefix are also written to
                                               // PrefObjectStore under "presetBarcodeCount" and
                                               // "presetBarcodeFix", so they outlive this
                                               // presenter.
                                               PrefObjectStore.putString(getView().provideContext(), "presetBarcodeCount", periodBarcodeCount);
                                               PrefObjectStore.putString(getView().provideContext(), "presetBarcodeFix", periodBarcodePrefix);
                                           }
                                       }
                                   }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().showToast(throwable.getMessage());
                        getView().finishActivity();
                    }
                });
    }

    /**
     * Zip combiner: it reads the 线下销售 value from the business-parameter list, caches it in
     * PosBusinessParamHelper and sets offlineSaleEnabled. It then returns the sy-params reply
     * unchanged, so only that reply reaches the subscriber.
     */
    private BaseAppEntity<SyParamsResponse> applySyParams(BaseDataEntity dataEntity, BaseAppEntity<SyParamsResponse> actRet) throws Exception {
        PosBusinessParamHelper helper = PosBusinessParamHelper.INSTANCE;
        // data is cast to a raw List for findParamValue; a payload that is not a List fails the
        // cast, and the zip then ends in the error path.
        List vos = (List) dataEntity.data;
        String value = helper.findParamValue(vos, PosBusinessParam.线下销售.getBusinessCode(),
                PosBusinessParam.线下销售.getParamCode());
        helper.cacheParam(PosBusinessParam.线下销售, value);
        offlineSaleEnabled = TextUtils.equals(value, "1");
        return actRet;
    }

    public boolean ismIsWithholdingMode() {
        return withholdingMode;
    }


    /**
     * Forwards to the onSkuSubmitted hook, with the current session uid as the key.
     */
    public void submitSku(boolean isCaculate, QueryShopCarResponse.SkuListBean skuListBean) {
        onSkuSubmitted(UserSession.INSTANCE.getUid(), isCaculate, skuListBean);

    }

    /**
     * Empty hook; isExpand receives the isCaculate argument of submitSku.
     */
    public void onSkuSubmitted(String key, boolean isExpand, QueryShopCarResponse.SkuListBean skuListBean) {

    }

    /**
     * Deletes one cart line, identified by its sequence, and reloads on success.
     */
    public void removeSku(QueryShopCarResponse.SkuListBean skuListBean) {
        Map<String, String> map = new HashMap<>();
        map.put("renterid", LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
        map.put("entityid", PosPrintHelper.getPosSettingModel().getDeptCode());
        map.put("posid", UserSession.INSTANCE.getPosId());
        map.put("uid", UserSession.INSTANCE.getUid());
        map.put("sequence", skuListBean.getSequence() + "");
        posApi.submitCartItem(PosUrls.deleteItemUrl, map).compose(handleEverythingResult()).subscribe(new Consumer<BApiDataEntity4>() {
            @Override
            public void accept(BApiDataEntity4 beanCustom) throws Exception {
                reloadData(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().showToast(throwable.getMessage());
            }
        });
        // Runs right after subscribing, without waiting for the delete reply. The operation is
        // therefore reported even when the delete later fails, with shouldPay sent as a decimal
        // string.
        PosReportUtils.reportOperation(0, Long.toString(skuListBean.getShouldPay()));
    }

    public void setWithholdingMode(boolean withholdingMode) {
        this.withholdingMode = withholdingMode;
    }

    /**
     * Applies a manual discount to one line. Type 0 sends koulv as a discount ratio with an empty
     * discount amount; any other type sends koulv as the new sale money.
     */
    @SuppressLint("CheckResult")
    public void submitDiscount(
            int type,
            boolean isJudge,
            QueryShopCarResponse.SkuListBean skuListBean, String code, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("renterid", LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
        params.put("entityid", PosPrintHelper.getPosSettingModel().getDeptCode());
        params.put("posid", UserSession.INSTANCE.getPosId());
        params.put("uid", UserSession.INSTANCE.getUid());
        params.put("sequence", skuListBean.getSequence() + "");
        if (type == 0) {
            params.put("discountamount", "");
            params.put("discountratio", skuListBean.getKoulv());
        } else {
            params.put("salemoney", skuListBean.getKoulv());
        }
        // isJudge true sends scoreflag "1", false sends "2".
        params.put("scoreflag", isJudge ? "1" : "2");
        // Null or empty reason fields are sent as empty strings, so the keys are always present.
        params.put("reasoncode", TextUtils.isEmpty(code) ? "" : code);
        params.put("reasonname", TextUtils.isEmpty(name) ? "" : name);
        posApi.submitCartItem(PosUrls.handDiscountUrl, params).compose(handleEverythingResult()).subscribe(new Consumer<BApiDataEntity4>() {
            @Override
            public void accept(BApiDataEntity4 beanCustom) throws Exception {
                reloadData(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().showToast(throwable.getMessage());
            }
        });
    }

    /**
     * Empty hook; a subclass supplies the handling of a discount check result.
     */
    public void onDiscountChecked(String type, boolean isJudge, String data) {

    }

    @SuppressLint("CheckResult")
    public void checkHandDiscount(
            int Type, boolean Judge,
            QueryShopCarResponse.SkuListBean skuListBean, String code, String name) {
        if (!TextUtils.isEmpty(SpUtil.getString("handcheck")) && TextUtils.equals("1", SpUtil.getString("handcheck"))) {
            // The signature covers only these four fields: platformNum, deptCode, empCode and
            // goodsCode. The rest of the request is not part of it.
            Map<String, String> signMap = new HashMap<>();
            signMap.put("platformNum", LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
            signMap.put("deptCode", PosPrintHelper.getPosSettingModel().getDeptCode());
            signMap.put("empCode", LoginManager.getInstance().getLsLoginInfoModel().getCode());
            signMap.put("goodsCode", skuListBean.getGoodsCode());
            HandDiscountCheckRequest request = new HandDiscountCheckRequest();
            request.setPlatformNum(LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
            // discountType is fixed at "2", and discountMode carries Type as a string.
            request.setDiscountType("2");
            request.setDeptCode(PosPrintHelper.getPosSettingModel().getDeptCode());
            request.setDiscountMode(Type + "");
            request.setEmpCode(LoginManager.getInstance().getLsLoginInfoModel().getCode());
            // For Type 0 the checked price is salePrice × koulv / 100, rounded half-up to a whole
            // fen, the price the line then costs. Example: 5990 × 85 = 509150, / 100 = 5091.50, sent
            // as "5092". For other types koulv is sent as it stands.
            request.setDiscountPrice(Type == 0 ? (new NotNullBigDecimal(skuListBean.getSalePrice()).multiply(new NotNullBigDecimal(skuListBean.getKoulv())))
                    .divide(new BigDecimal("100"), 0, BigDecimal.ROUND_HALF_UP)
                    .intValue() + "" : skuListBean.getKoulv());
            request.setSalePrice(skuListBean.getSalePrice() + "");
            request.setGoodsCode(skuListBean.getGoodsCode());
            request.setGoodsName(skuListBean.getGoodsName());
            request.setSpuId(skuListBean.getSpuId());
            request.setBarCode(skuListBean.getBaseBarCode());
            request.setSign(SignUtil.getSign(signMap));
            posApi.checkHandDiscount(PosUrls.judgeDiscountUrl, request).compose(handleEverythingResult()).subscribe(new Consumer<BaseAppEntity<HandDiscountCheckResponse>>() {
                @Override
                public void accept(BaseAppEntity<HandDiscountCheckResponse> baseAppEntity) throws Exception {
                    // On a successful check the same arguments go to submitDiscount; otherwise the
                    // server's remark is shown and nothing is submitted.
                    if (baseAppEntity.getContent().getResult().isSuccess()) {
                        submitDiscount(Type, Judge, skuListBean, code, name);
                    } else {
                        getView().showToast(baseAppEntity.getContent().getResult().getRemark());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    getView().showToast(throwable.getMessage());
                }
            });
        } else {
            submitDiscount(Type, Judge, skuListBean, code, name);
        }

    }

    @SuppressLint("CheckResult")
    public void updatePrice(QueryShopCarResponse.SkuListBean skuListBean) {
        Map<String, String> params = new HashMap<>();
        params.put("renterid", LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
        params.put("entityid", PosPrintHelper.getPosSettingModel().getDeptCode());
        params.put("posid", UserSession.INSTANCE.getPosId());
        params.put("uid", UserSession.INSTANCE.getUid());
        params.put("sequence", skuListBean.getSequence() + "");
        params.put("price", skuListBean.getYijia());
        posApi.submitCartItem(PosUrls.revisePriceUrl, params).compose(handleEverythingResult()).subscribe(new Consumer<BApiDataEntity4>() {
            @Override
            public void accept(BApiDataEntity4 beanCustom) throws Exception {
                reloadData(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().showToast(throwable.getMessage());
            }
        });
    }

    @SuppressLint("CheckResult")
    public void updateTrademan(QueryShopCarResponse.SkuListBean skuListBean) {
        Map<String, String> params = new HashMap<>();
        params.put("renterid", LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
        params.put("entityid", PosPrintHelper.getPosSettingModel().getDeptCode());
        params.put("posid", UserSession.INSTANCE.getPosId());
        params.put("uid", UserSession.INSTANCE.getUid());
        params.put("sequence", skuListBean.getSequence() + "");
        params.put("trademanid", skuListBean.getTrademanId());
        params.put("trademanname", skuListBean.getTrademanName());
        posApi.submitCartItem(PosUrls.reviseTradeManUrl, params).compose(handleEverythingResult()).subscribe(new Consumer<BApiDataEntity4>() {
            @Override
            public void accept(BApiDataEntity4 beanCustom) throws Exception {
                reloadData(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().showToast(throwable.getMessage());
            }
        });
    }

    @SuppressLint("CheckResult")
    public void recallOrder(String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("bdealcode", uid);
        posApi.submitCartItem(PosUrls.recallOrderUrl, params).compose(handleEverythingResult(true))
                .subscribe(new Consumer<BApiDataEntity4>() {
                    @Override
                    public void accept(BApiDataEntity4 beanCustom) throws Exception {
                        getView().showToast("订单召回成功");
                        reloadData(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().showToast(throwable.getMessage());
                    }
                });
    }

    /**
     * Pushes an empty page through the callback kept by onRefresh.
     */
    public void loadEmptyList() {
        loadCallback.onSuccess(new ArrayList<Model>());
    }
}
