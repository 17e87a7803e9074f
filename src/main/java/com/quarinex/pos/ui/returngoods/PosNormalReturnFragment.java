/*
 * Runs the normal goods-return screen, where the cashier searches, scans or picks preset and gift
 * goods that the presenter puts into the member's return cart, then edits each cart line's
 * quantity, weight, price, discount, salesman and promotion flag, or deletes it. Cart lines live
 * in skuList: the adapter draws them, getList returns the same list object, and refreshShopCart,
 * showShopCart, clearInput and resetPosState replace or empty it. Presenter callbacks and EventBus
 * events drive the next step, often opening ProductSelector so the chosen batches can be turned
 * into JSON by the request builders for queryGoods, addToCart or updateQuantity. System parameters
 * fetched at start are cached in fields and preferences, and the rows read those preferences each
 * time they bind. onActivityCreated must run before the other methods, because it binds the views,
 * builds the adapter and the violation presenter, and registers the event subscription that
 * onDestroy removes.
 */
package com.quarinex.pos.ui.returngoods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.quarinex.basic.network.exception.KResultException;
import com.quarinex.basic.view.empty.StateLayoutView;
import com.quarinex.common.dialog.BaseConfirmDialog;
import com.quarinex.common.model.BApiDataEntity4;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.pos.R;
import com.quarinex.pos.dialog.PosDiscountDialog;
import com.quarinex.pos.dialog.PosInputDialog;
import com.quarinex.pos.dialog.PosSaleManDialog;
import com.quarinex.pos.dialog.PosSearchDialog;
import com.quarinex.pos.event.MemberInfoEvent;
import com.quarinex.pos.event.NormalReturnEvent;
import com.quarinex.pos.event.QueryShopEvent;
import com.quarinex.pos.model.AddBatchInfo;
import com.quarinex.pos.model.AddGiftCarRequest;
import com.quarinex.pos.model.AddShopCarRequest;
import com.quarinex.pos.model.MemberLoginInfo;
import com.quarinex.pos.model.PosBaseProductModel;
import com.quarinex.pos.model.PosGoodsSale;
import com.quarinex.pos.model.QueryGoodsResponse;
import com.quarinex.pos.model.QueryShopCarResponse;
import com.quarinex.pos.model.SalesInfo;
import com.quarinex.pos.model.SystemParamsInfo;
import com.quarinex.pos.model.ViolationOrderListResponse;
import com.quarinex.pos.presenter.CommonContract;
import com.quarinex.pos.presenter.CommonPresenter;
import com.quarinex.pos.presenter.MemberInfoLoader;
import com.quarinex.pos.presenter.MemberInfoState;
import com.quarinex.pos.presenter.PosNormalReturnContract;
import com.quarinex.pos.presenter.PosNormalReturnPresenter;
import com.quarinex.pos.presenter.PosViolationOrderContract;
import com.quarinex.pos.presenter.PosViolationOrderPresenter;
import com.quarinex.pos.util.NotNullBigDecimal;
import com.quarinex.pos.util.PosBusinessParam;
import com.quarinex.pos.util.PosBusinessParamHelper;
import com.quarinex.pos.util.PosPrintHelper;
import com.quarinex.pos.view.DelView;
import com.quarinex.pos.view.SlideRecyclerView;
import com.quarinex.router.Router;

import app.keyboard.DecimalLimitInputFilter;
import app.keyboard.PrefObjectStore;
import keyboard.RangeInputFilter;

import callback.ActionCallback;
import input.InputCallback;

import app.state.StatusHolder;

import money.MoneyFormatter;
import toast.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import prefs.SpUtil;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import selector.ProductSelector;

/**
 * 普通退货
 */
public class PosNormalReturnFragment extends PosReturnBaseFragment<PosNormalReturnContract.View, PosNormalReturnPresenter>
        implements PosNormalReturnContract.View, PosViolationOrderContract.View {
    public EditText searchEdit;
    public TextView searchButton;
    public ImageView scanButton;
    public SlideRecyclerView contentList;
    public TextView presetButton;
    /**
     * memberUid is set by the fallback in onMemberSelected, by bindInventedMember and by
     * resetPosState. It is used when memberInfo is absent (preset button), for promotion changes
     * and for the cashier route.
     */
    public String posId, memberUid;
    private String companyId;
    public LinearLayoutManager layoutManager;
    private GoodsAdapter adapter;
    /**
     * Read from the "suspendListBean" argument in onActivityCreated. When it is non-empty, the
     * suspended order's member is loaded before the cart is bound.
     */
    private String suspendUid;
    /**
     * Backing list of the adapter; every replacement must be followed by notifyDataSetChanged. Its
     * order is reversed when it is filled by refreshShopCart, but not when it is filled by the
     * source-1 path in showShopCart.
     */
    private ArrayList<QueryShopCarResponse.SkuListBean> skuList = new ArrayList<>();
    /**
     * Null until a member with a uid is selected or set, and reset to null by resetPosState. Its
     * uid takes precedence over memberUid in the preset bundle.
     */
    private MemberLoginInfo memberInfo;
    private PosViolationOrderPresenter violationPresenter;
    private PosSaleManDialog saleManDialog;
    private PosSearchDialog searchDialog;
    /**
     * Holds the special flag of the most recent queryGoodsInternal call, so the preset-goods
     * screen opens in the same mode as the last search.
     */
    private boolean zenPin;
    private ArrayList<SystemParamsInfo> systemParams = new ArrayList<>();
    /**
     * Integer form of INTEGRALPROCESSMETHOD, passed to the discount dialog and sent as "isPoint"
     * when moving to the return screen; it stays 0 until parameters arrive.
     */
    private int integralMode;
    /**
     * Upper bound for the quantity and weight input filters, taken from MAXBILLAMOUNT; an
     * unparsable value becomes whatever NotNullBigDecimal yields.
     */
    private long maxBillAmount = 1000000; // 订单最大订单金额默认
    /**
     * Stored under "MAXBILLMONEY", where the price dialog in each row reads it back as the limit
     * of its input filter.
     */
    private String maxBillMoney = "1000000"; //  最大金额
    private MemberInfoLoader memberInfoLoader = new MemberInfoLoader();
    private String goodsAgioShowMode = "0"; //单品折扣显示方式
    private String billSalesmanEnabled="0";// 订单营业员配置
    private String clearPromotionFlag = "0"; //是否开启清除促销
    private String compulsoryPay = "0"; //是否开启强制尾款开关
    private String cashierRemindTime = "";// 收银员提示尾款催促时间
    /**
     * Used only by the row promotion toggles; its results come back through SimpleCallback.
     */
    private CommonPresenter commonPresenter = new CommonPresenter();

    /**
     * Builds a gift request holding exactly one GiftInfo with the given code and count. With
     * isSelect, every selected product becomes a child SKU with its batches; without it, the gift
     * carries only code and count and its own batch list stays untouched.
     */
    @NonNull
    private AddGiftCarRequest buildGiftRequest(String erpCode, int number, @NonNull List<? extends PosBaseProductModel> infoList, boolean isSelect) {
        AddGiftCarRequest carRequest = new AddGiftCarRequest();
        AddGiftCarRequest.GiftInfo giftInfo = new AddGiftCarRequest.GiftInfo();
        carRequest.getGiftInfoList().add(giftInfo);
        giftInfo.setNum(number);
        giftInfo.setErpCode(erpCode);

        if (isSelect) {
            for (PosBaseProductModel infoBean : infoList) {
                AddShopCarRequest.ChildSkuInfo childSkuInfo = new AddShopCarRequest.ChildSkuInfo();
                childSkuInfo.setErpCode(infoBean.getLocalProductCode());
                ArrayList<AddShopCarRequest.BatchInfo> batchInfoList = new ArrayList<>();
                for (AddBatchInfo batchInfoBean : infoBean.get_batchInfoList()) {
                    AddShopCarRequest.BatchInfo info = new AddShopCarRequest.BatchInfo();
                    // Each batch is packed into one comma-joined batchNo, for example batch "B1",
                    // start "S", end "E", barcode "V", state 1 gives "B1,S,E,V,1"; the same format
                    // is used by every builder in this class.
                    info.setBatchNo(batchInfoBean.getBatchNo() + "," + batchInfoBean.getStartTime() + "," + batchInfoBean.getEndTime() + "," + batchInfoBean.getValBarCode() + ","+batchInfoBean.getValidityState());
                    info.setNum(batchInfoBean.getNumber());
                    batchInfoList.add(info);
                }
                childSkuInfo.setBatchInfo(batchInfoList);
                giftInfo.getChildSkuInfo().add(childSkuInfo);
            }
        }
        return carRequest;
    }

    /**
     * Builds the cart request sent as JSON to queryGoods or updateQuantity. With isSelect, each
     * product becomes its own child SKU entry; without it, all batches of all products are merged
     * into the main SKU's batch list, and product codes are dropped.
     */
    @NonNull
    private AddShopCarRequest buildShopCarRequest(@Nullable List<? extends PosBaseProductModel> infoList, boolean isSelect) {
        AddShopCarRequest request = new AddShopCarRequest();

        // A null or empty selection returns a request whose main SKU info was never set, so
        // callers still get a non-null object to serialise.
        if (infoList == null || infoList.isEmpty()) {
            return request;
        }

        AddShopCarRequest.MainSkuInfo mainInfo = new AddShopCarRequest.MainSkuInfo();

        if (isSelect) {
            ArrayList<AddShopCarRequest.ChildSkuInfo> childSku = new ArrayList<>();
            for (PosBaseProductModel infoBean : infoList) {
                AddShopCarRequest.ChildSkuInfo childSkuInfo = new AddShopCarRequest.ChildSkuInfo();
                childSkuInfo.setErpCode(infoBean.getLocalProductCode());

                ArrayList<AddShopCarRequest.BatchInfo> batchInfoList = new ArrayList<>();
                for (AddBatchInfo batchInfoBean : infoBean.get_batchInfoList()) {
                    AddShopCarRequest.BatchInfo bean = new AddShopCarRequest.BatchInfo();
                    bean.setBatchNo(batchInfoBean.getBatchNo() + "," + batchInfoBean.getStartTime() + "," + batchInfoBean.getEndTime() + "," + batchInfoBean.getValBarCode() + ","+batchInfoBean.getValidityState());
                    bean.setNum(batchInfoBean.getNumber());
                    batchInfoList.add(bean);
                }
                childSkuInfo.setBatchInfo(batchInfoList);
                childSku.add(childSkuInfo);
            }
            mainInfo.setChildSkuInfo(childSku);
        } else {
            // Flattened form: two products with batches {2} and {1, 3} give one main batch list of
            // three entries in selection order.
            ArrayList<AddShopCarRequest.BatchInfo> batchInfoList = new ArrayList<>();
            for (PosBaseProductModel infoBean : infoList) {
                for (AddBatchInfo batchInfoBean : infoBean.get_batchInfoList()) {
                    AddShopCarRequest.BatchInfo bean = new AddShopCarRequest.BatchInfo();
                    bean.setBatchNo(batchInfoBean.getBatchNo() + "," + batchInfoBean.getStartTime() + "," + batchInfoBean.getEndTime() + "," + batchInfoBean.getValBarCode() + ","+batchInfoBean.getValidityState());
                    bean.setNum(batchInfoBean.getNumber());
                    batchInfoList.add(bean);
                }
            }
            mainInfo.setBatchInfo(batchInfoList);
        }
        request.setMainSkuInfo(mainInfo);
        return request;
    }

    /**
     * Builds a one-gift request from the selected products, keeping only the entry whose local
     * code equals erpCode. Unlike buildGiftRequest, the batches go onto the gift itself, not onto
     * child SKUs.
     */
    @NonNull
    private AddGiftCarRequest buildGiftRequestFromErp(String erpCode, List<? extends PosBaseProductModel> infoList) {
        AddGiftCarRequest carRequest = new AddGiftCarRequest();
        AddGiftCarRequest.GiftInfo giftInfo = new AddGiftCarRequest.GiftInfo();
        carRequest.getGiftInfoList().add(giftInfo);
        giftInfo.setErpCode(erpCode);

        // 只取与赠品编码一致的商品, 数量为其批次数量之和
        for (PosBaseProductModel infoBean : infoList) {
            if (!TextUtils.equals(infoBean.getLocalProductCode(), erpCode)) {
                continue;
            }
            int total = 0;
            for (AddBatchInfo batchInfoBean : infoBean.get_batchInfoList()) {
                AddShopCarRequest.BatchInfo info = new AddShopCarRequest.BatchInfo();
                info.setBatchNo(batchInfoBean.getBatchNo() + "," + batchInfoBean.getStartTime() + "," + batchInfoBean.getEndTime() + "," + batchInfoBean.getValBarCode() + ","+batchInfoBean.getValidityState());
                info.setNum(batchInfoBean.getNumber());
                giftInfo.getBatchInfo().add(info);
                total += batchInfoBean.getNumber();
            }
            // Batches of 2 and 3 units give a gift count of 5. If no product matches, the count is
            // never set and the batch list stays empty.
            giftInfo.setNum(total);
            // Only the first product with a matching code counts; later duplicates are ignored.
            break;
        }
        return carRequest;
    }

    // 预置条码前缀以逗号分隔, 条码以其中任一前缀开头即匹配
    private boolean isBarcodeMatched(String prefixes, String code) {
        // The setting is a comma-separated list. A setting with no comma is checked as a single
        // prefix.
        if (!TextUtils.isEmpty(prefixes)) {
            String[] prefixArray = prefixes.split(",");
            if (prefixArray != null && prefixArray.length > 0) {
                for (String prefix : prefixArray) {
                    int length = prefix.length();
                    // Prefix text is compared with the start of the trimmed code. For prefixes
                    // "21,22" and code "220013", "21" fails and "22" matches, so the result is
                    // true. An empty segment, as in "21,,22", has length 0 and matches any code.
                    if (code.length() >= length && prefix.equals(code.trim().substring(0, length))) {
                        return true;
                    }
                }
            }
        }
        // An empty or null prefix setting never matches, so callers fall back to a normal goods
        // query.
        return false;
    }

    /**
     * Selection callback for showProductList: it serialises the picks in child-SKU form with Gson
     * and queries them under erpCode. It returns null as the Unit value the Kotlin selector
     * callback expects.
     */
    private Unit sendBatchReturn(@Nullable String erpCode, @Nullable List infoList) {
        Gson gson = new Gson();
        String json = gson.toJson(buildShopCarRequest(infoList, true));
        getPresenter().queryGoods(false, erpCode, json, null, null, null, null);
        return null;
    }

    /**
     * Only turns scanning off through the presenter; it does not reload the list itself.
     */
    public void refreshGoods() {
        getPresenter().setScanEnabled(false);
    }

    /**
     * StatusHolder.INVALID is shared with showShopCart, which sets it to 0 before leaving for the
     * sale screen; the cart is refreshed only when the flag is not 1.
     */
    public void resetMemberSession() {
        if (StatusHolder.INVALID != 1) {
            getPresenter().refreshCart();
        }
    }

    /**
     * The picks are sent as child SKUs with their batches (see sendBatchReturn), unlike
     * showProductSelection, which sends them flattened.
     */
    @Override
    public void showProductList(String erpCode, ArrayList<PosBaseProductModel> infoList) {
        ProductSelector.INSTANCE.onSelected(list -> sendBatchReturn(erpCode, list)).show(mContext, infoList);
    }

    @Override
    public void showErrorMessage(String msg) {
        showToast(msg);
    }

    /**
     * After selection, the picks become child SKUs of a single gift that keeps the count given
     * here, and that gift request is added to the cart.
     */
    @Override
    public void showProductListWithCount(String erpCode, int number, ArrayList<PosBaseProductModel> infoList) {
        ProductSelector.INSTANCE.onSelected(list -> {
            getPresenter().addToCart(getPresenter().buildGiftInfoParams(buildGiftRequest(erpCode, number, list, true)));
            return null;
        }).show(mContext, infoList);
    }

    /**
     * Asks whether the member's existing cart should be brought in. On confirm, source 1 loads its
     * lines straight into this list; any other source moves to the sale screen with the
     * presenter's uid. On cancel, the cart is refreshed instead.
     */
    @Override
    public void showShopCart(QueryShopCarResponse response) {
        BaseConfirmDialog.create("提示", "当前会员购物车有商品，是否需要调入", new ActionCallback() {
            @Override
            public void onConfirm() {
                // These lines are shown in server order, whereas refreshShopCart reverses them.
                if (response.getSource() == 1) {
                    skuList.clear();
                    skuList.addAll(response.getSkuList());
                    adapter.notifyDataSetChanged();
                } else {
                    // Sets the shared flag to 0 so that later resetMemberSession calls refresh the
                    // cart.
                    StatusHolder.INVALID = 0;
                    Bundle bundle = new Bundle();
                    bundle.putString("suspendListBean", getPresenter().getUid());
                    bundle.putString("posid", posId);
                    Router.getInstance().build("posproductsale").with(bundle).navigation(getActivity());
                }
            }

            @Override
            public void onCancel() {
                getPresenter().refreshCart();
            }
        }).show(getFragmentManager(), null);
    }

    /**
     * The two buttons lead to presenter.showAlert or presenter.showMessage with the same message
     * text. Which label maps to confirm depends on BaseConfirmDialog.
     */
    @Override
    public void showWarning(final String msg) {
        BaseConfirmDialog.createWithButtons("有违规单据需要调入或删除？", false, true, "删除", "调入", new ActionCallback() {
            @Override
            public void onConfirm() {
                getPresenter().showAlert(msg);
            }

            @Override
            public void onCancel() {
                getPresenter().showMessage(msg);
            }
        }).show(getFragmentManager(), null);
    }

    public void showErrorToast(String msg) {
        showToast(msg);
    }

    /**
     * violationPresenter is created in onActivityCreated, so this must run after it. The violation
     * query is set up with sale tag "1" and an empty last value.
     */
    public void bindCompany(String posId, String companyId) {
        this.posId = posId;
        this.companyId = companyId;
        getPresenter().setCompanyId(companyId);
        violationPresenter.setParams(posId, companyId, "1", "");
    }

    /**
     * Moves to the return screen with the cart uid, POS and company ids and the integral mode; the
     * member's real name is added only when memberInfo is set.
     */
    @Override
    public void hideSaleManDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("uid", getPresenter().getUid());
        bundle.putString("posid", posId);
        bundle.putString("companyid", companyId);
        bundle.putInt("isPoint", integralMode);
        if (memberInfo != null) {
            bundle.putString("name", memberInfo.getReal_name());
        }

        Router.getInstance().build("goodsreturn").with(bundle).navigation(mContext);
    }

    /**
     * Entry point for scan results. In the special (gift) mode the code is queried directly and
     * the gift search dialog is closed; otherwise the code is shown briefly in the search field,
     * queried as a normal item, and the field is cleared again.
     */
    public void queryGoodsByScan(String code, boolean zenPin) {
        if (zenPin) {
            queryGoodsInternal(code, true);
            // searchDialog is assigned only in showPresetSearchDialog, so the special mode needs
            // that dialog to have been created first.
            if (searchDialog.getDialog().isShowing()) {
                searchDialog.dismissAllowingStateLoss();
            }
        } else {
            searchEdit.setText(code);
            queryGoodsInternal(code, false);
            searchEdit.setText("");
        }
    }


    /**
     * On a failed discount lookup only the search text is cleared; the message itself is not
     * shown.
     */
    @Override
    public void showDiscountError(String message) {
        searchEdit.setText("");
    }

    /**
     * Gift entry dialog. A code that fits the preset barcode rules goes to submitGiftInfo;
     * anything else is searched as a gift product through queryGoodsInternal with special set.
     */
    public void showPresetSearchDialog() {
        searchDialog = PosSearchDialog.newInstance("赠品发放", "请扫描/输入商品代码/名称", new InputCallback() {
            @Override
            public void onInput(String t) {
                if (TextUtils.isEmpty(t)) {
                    ToastUtil.show(mContext, "请输入搜索内容！");
                    return;
                }
                searchEdit.setText("");
                String fix = PrefObjectStore.getString(mContext, "presetBarcodeFix");
                String count = PrefObjectStore.getString(mContext, "presetBarcodeCount");
                // No prefix configured means preset barcodes are off, and every entry is treated
                // as a gift search.
                if (TextUtils.isEmpty(fix)) {
                    queryGoodsInternal(t, true);
                } else {
                    if (TextUtils.isEmpty(count)) {
                        if (isBarcodeMatched(fix, t)) {
                            getPresenter().submitGiftInfo(t);
                        } else {
                            queryGoodsInternal(t, true);
                        }
                    } else {
                        // When a length is configured, both rules must hold: with prefix "21" and
                        // count "13", "2100000000001" (13 characters) is submitted, while
                        // "2100001" falls back to a search.
                        boolean equals = String.valueOf(t.length()).equals(count);
                        if (isBarcodeMatched(fix, t) && equals) {
                            getPresenter().submitGiftInfo(t);
                        } else {
                            queryGoodsInternal(t, true);
                        }
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });
        searchDialog.show(getActivity().getSupportFragmentManager(), null);
    }

    @Override
    public void showCouponMessage(String msg) {
        showToast(msg);
    }

    /**
     * A single violation order is marked selected and handed to selectOrder at once. Any other
     * count, including zero, shows a confirm dialog that opens the violation order list for this
     * POS and company with sale tag "1".
     */
    @Override
    public void showOrders(List<ViolationOrderListResponse.ResultBean> res) {
        if (res.size() == 1) {
            for (ViolationOrderListResponse.ResultBean result : res) {
                result.setSelect(true);
            }
            violationPresenter.selectOrder("", res);
        } else {
            BaseConfirmDialog.createWithButtons("存在违规单据，是否调入违规单据？", true, true, "取消", "确定", new ActionCallback() {
                @Override
                public void onConfirm() {
                    Bundle bundle = new Bundle();
                    bundle.putString("posid", posId);
                    bundle.putString("companyid", companyId);
                    bundle.putString("saleTag", "1");
                    Router.getInstance().build("violationorder").with(bundle).navigation(mContext);
                }

                @Override
                public void onCancel() {

                }
            }).show(getFragmentManager(), null);
        }
    }

    /**
     * Empties the visible cart lines only; member and search state are kept.
     */
    @Override
    public void clearInput() {
        skuList.clear();
        adapter.notifyDataSetChanged();
    }


    /**
     * A member object with a uid becomes the current member and enables scanning. Otherwise the
     * bare uid is used as memberUid and the cart is refreshed; in that case memberInfo keeps its
     * previous value.
     */
    public void onMemberSelected(MemberLoginInfo member, String memberUid) {
        if (member != null && !TextUtils.isEmpty(member.getUid())) {
            this.memberInfo = member;
            getPresenter().setUserAndPos(memberInfo.getUid(), posId);
            getPresenter().setScanEnabled(true);
        } else {
            // memberUid is not changed in the first branch, so it can differ from memberInfo's
            // uid.
            this.memberUid = memberUid;
            getPresenter().setUserAndPos(this.memberUid, posId);
            getPresenter().refreshCart();
        }
    }

    /**
     * member must be non-null, because its uid is read right away to bind the presenter.
     */
    public void setMemberInfo(MemberLoginInfo member) {
        memberInfo = member;
        getPresenter().setUserAndPos(memberInfo.getUid(), posId);
    }


    /**
     * Each selection becomes a gift whose count is the sum of the batches of the product whose
     * code matches erpCode (see buildGiftRequestFromErp), and that gift is added to the cart.
     */
    @Override
    public void updateProductPrice(String erpCode, ArrayList<PosBaseProductModel> infoList) {
        ProductSelector.INSTANCE.onSelected(list -> {
            getPresenter().addToCart(getPresenter().buildGiftInfoParams(buildGiftRequestFromErp(erpCode, list)));
            return null;
        }).show(mContext, infoList);
    }

    /**
     * Uses the current memberInfo, which may be null before a member is chosen.
     */
    public void reloadViolationOrders() {
        violationPresenter.queryViolationOrders(memberInfo, null);
    }

    /**
     * Looks up member data through MemberInfoLoader using this fragment's presenter. Success is
     * posted as a MemberInfoEvent so subscribers elsewhere can react; a failure message is shown
     * as a toast.
     */
    public void loadSuspendOrder(String uid, String memberUid) {
        memberInfoLoader.queryMemberInfo(uid, memberUid, mPresenter, new Function1<MemberInfoState, Unit>() {
            @Override
            public Unit invoke(MemberInfoState memberInfoState) {
                // Member states other than success are ignored here.
                if (memberInfoState instanceof MemberInfoState.MemberInfoSuccess) {
                    MemberLoginInfo memberLoginInfo = ((MemberInfoState.MemberInfoSuccess) memberInfoState).getModel();
                    MemberInfoEvent event = new MemberInfoEvent();
                    event.setInfo(memberLoginInfo);
                    EventBusHelper.post(event);
                }
                return null;
            }
        }, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                showToast(s);
                return null;
            }
        });
    }

    @Override
    public void showSelectError(String message) {
        showToast(message);
    }

    /**
     * Navigation to the return screen happens only through runAfterCheck, never directly.
     */
    public void getConfirmOrder() {
        runAfterCheck(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                hideSaleManDialog();
                return null;
            }
        });

    }


    @Override
    public int getLayoutId() {
        return R.layout.pos_fragment_return;
    }

    @Override
    public PosNormalReturnPresenter createPresenter() {
        return new PosNormalReturnPresenter(mContext);
    }

    public void getSysParams() {
        mPresenter.getSysParams();
    }

    /**
     * The goods list is wired up directly in onActivityCreated, so these list, refresh and title
     * hooks return null or do nothing.
     */
    public RecyclerView.Adapter createRecyclerAdapter() {
        return null;
    }

    public RecyclerView.LayoutManager getLayoutManger() {
        return null;
    }

    @Override
    public RecyclerView.Adapter getRecyclerAdapter() {
        return null;
    }

    public void setRecyclerAdapter() {

    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return null;
    }

    @Override
    public StateLayoutView getStateLayout() {
        return null;
    }

    @Override
    public TitleBarLayout getTitleBarLayout() {
        return null;
    }

    @Override
    public void setEnableLoadMore(boolean b) {

    }

    @Override
    public void setEnableRefresh(boolean b) {

    }

    @Override
    public void finishView() {

    }

    @Override
    public void setEnableStateLayout(boolean b) {

    }

    /**
     * Replaces the list with the server's lines in reverse order: [A, B, C] is shown as [C, B, A].
     * A null response or an empty line list leaves the list empty, and the adapter is notified in
     * every case.
     */
    @Override
    public void refreshShopCart(QueryShopCarResponse response) {
        skuList.clear();
        if (response != null && response.getSkuList() != null && !response.getSkuList().isEmpty()) {
            skuList.addAll(response.getSkuList());
            // After reversing, the most recent line comes first, which keeps the order of the
            // response.
            Collections.reverse(skuList); // 颠倒
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Picks are merged into the main SKU's batch list (buildShopCarRequest without isSelect)
     * before querying under erpCode.
     */
    @Override
    public void showProductSelection(String erpCode, ArrayList<PosBaseProductModel> infoList) {
        ProductSelector.INSTANCE.onSelected(list -> {
            Gson gson = new Gson();
            String json = gson.toJson(buildShopCarRequest(list, false));
            getPresenter().queryGoods(false, erpCode, json, null, null, null, null);
            return null;
        }).show(mContext, infoList);
    }

    /**
     * Caches the parameter list and copies the recognised codes into fields and storage; unknown
     * codes are skipped. showStockError later writes these fields back, so a code missing from
     * this list keeps its declared default there.
     */
    @Override
    public void showSystemParams(ArrayList<SystemParamsInfo> list) {
        systemParams = list;
        for (SystemParamsInfo paramsBean : list) {
            if (TextUtils.equals("INTEGRALPROCESSMETHOD", paramsBean.getParamCode())) {
                // NotNullBigDecimal parses the text, and intValue drops any fraction: "2.9" gives
                // 2.
                integralMode = new NotNullBigDecimal(paramsBean.getParamValue()).intValue();
            } else if (TextUtils.equals("MAXBILLAMOUNT", paramsBean.getParamCode())) {
                maxBillAmount = new NotNullBigDecimal(paramsBean.getParamValue()).longValue();
                SpUtil.putLong("MAXBILLAMOUNT", maxBillAmount);
            }else if (TextUtils.equals("MAXBILLMONEY", paramsBean.getParamCode())) {
                maxBillMoney = new NotNullBigDecimal(paramsBean.getParamValue()).toString();
                PrefObjectStore.putString(mContext,"MAXBILLMONEY",maxBillMoney);
            }else if (TextUtils.equals("HANDREBATECAUSEINPUTMODE", paramsBean.getParamCode())) {
                // Stored as the raw string without numeric normalisation, and no field keeps it.
                SpUtil.putString("handrebatecauseinputmode",paramsBean.getParamValue());
            }else if (TextUtils.equals("GOODSAGIOSHOWMODE", paramsBean.getParamCode())) { // 单品折扣显示方式
                goodsAgioShowMode = new NotNullBigDecimal(paramsBean.getParamValue()).toString();
                PrefObjectStore.putString(mContext,"GOODSAGIOSHOWMODE",goodsAgioShowMode);
            }else if (TextUtils.equals("ISENABLEBILLSALEMAN", paramsBean.getParamCode())) { // 是否开启订单营业员
                billSalesmanEnabled = new NotNullBigDecimal(paramsBean.getParamValue()).toString();
                PrefObjectStore.putString(mContext,"ISENABLEBILLSALEMAN",billSalesmanEnabled);
            }else if (TextUtils.equals("ISCLEARPROM", paramsBean.getParamCode())) { // 是否开启清除促销标
                clearPromotionFlag = new NotNullBigDecimal(paramsBean.getParamValue()).toString();
                // The field receives the normalised text, while storage receives the raw value
                // under the key "isClearProm".
                SpUtil.putString("isClearProm",paramsBean.getParamValue());
            }else if (TextUtils.equals("POSCONTROLCOMPULSORYPAY", paramsBean.getParamCode())) {// 是否开启强制尾款开关
                compulsoryPay = new NotNullBigDecimal(paramsBean.getParamValue()).toString();
                PrefObjectStore.putString(mContext,"POSCONTROLCOMPULSORYPAY",paramsBean.getParamValue());
            }else if (TextUtils.equals("POSCASHIERPAYREMINDTIME", paramsBean.getParamCode())) {// 收银员尾款提醒催促时间
                cashierRemindTime = new NotNullBigDecimal(paramsBean.getParamValue()).toString();
                SpUtil.putString("POSCASHIERPAYREMINDTIME",paramsBean.getParamValue());
            }
        }
    }

    /**
     * Returns true, after asking the host activity to show the salesman dialog, only when no
     * salesman name is stored under "sale_man_1" and "mustInput" is "1". Picking a salesman in a
     * row stores that name, so afterwards this returns false.
     */
    @Override
    public boolean isShowSaleManDialog() {
        //是否需要选择默认营业员
        String mustInput = SpUtil.getString("mustInput");
        // The host activity must be PosProductReturnActivity, or the cast fails.
        if (TextUtils.isEmpty(SpUtil.getStringWithDefault("sale_man_1", "")) && TextUtils.equals("1", mustInput)) {
            ((PosProductReturnActivity) getActivity()).showSaleManDialog(false);
            return true;
        }
        return false;
    }

    /**
     * Binds the views, wires the search, scan and preset controls, creates the adapter, asks for
     * both parameter sets, and then, if arguments exist, loads any suspended order's member and
     * binds the cart to the uid and POS given.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchButton = (TextView) findViewById(R.id.search);
        scanButton = (ImageView) findViewById(R.id.scan);
        contentList = (SlideRecyclerView) findViewById(R.id.rv_content);
        presetButton = (TextView) findViewById(R.id.tv_preset);

        // Paired with the unregister in onDestroy; the two @Subscribe handlers below only receive
        // events between these calls.
        EventBusHelper.register(this);
        // Must exist before bindCompany or reloadViolationOrders is called.
        violationPresenter = new PosViolationOrderPresenter(this);

        presetButton.setVisibility(View.VISIBLE);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a hardware Enter key-down triggers the search; editor actions without a key
                // event fall through and return false, so the default handling applies.
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    queryGoodsInternal(searchEdit.getText().toString(), false);
                    searchEdit.setText("");
                    return true;
                }
                return false;
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryGoodsInternal(searchEdit.getText().toString(), false);
                searchEdit.setText("");
            }
        });

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan screen is opened with callback name "query"; its result is expected to
                // come back through queryGoodsByScan.
                Router.getInstance().build("commonscan").withString("callbackName", "query").navigation(mContext);
            }
        });

        adapter = new GoodsAdapter(getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        contentList.setLayoutManager(layoutManager);
        contentList.setAdapter(adapter);
        // Two separate presenter requests are made; showSystemParams handles the parameter list
        // that comes back.
        getPresenter().getSysParams();
        getPresenter().getSystemParams();
        Bundle bundle = getArguments();
        if (bundle != null) {
            suspendUid = bundle.getString("suspendListBean");
            if (!TextUtils.isEmpty(suspendUid)) {
                loadSuspendOrder(suspendUid, null);
            }
            // Runs even when suspendUid is null or empty, so the presenter is always bound to the
            // POS id from the arguments, or "" if none.
            loadMemberCart(suspendUid, bundle.getString("posid", ""));
        }

        presetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the member uid (memberInfo first, memberUid as fallback), source 0, the
                // return-goods flag and the mode of the last query to the preset-goods screen.
                Bundle bundle = new Bundle();
                bundle.putString("posId", posId);
                if (memberInfo != null) {
                    bundle.putString("uId", memberInfo.getUid());
                } else {
                    bundle.putString("uId", memberUid);
                }
                bundle.putInt("source", 0);
                bundle.putBoolean("isReturnGoods", true);
                bundle.putBoolean("isZenPin", zenPin);
                Router.getInstance().build("pospresetgoods").with(bundle).navigation(mContext);

            }
        });

    }

    /**
     * Unregisters from EventBus so the subscribed handlers stop after the view is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);

    }

    /**
     * Any QueryShopEvent only turns scanning off through the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueryShopEvent event) {
        getPresenter().setScanEnabled(false);
    }

    /**
     * Moves to the cashier screen with memberUid (not memberInfo's uid), the ids and the member
     * object; orderid is added only when present.
     */
    @Override
    public void showBatchError(String orderid) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", memberUid);
        bundle.putString("posid", posId);
        bundle.putString("companyid", companyId);
        bundle.putSerializable("memberinfo", memberInfo);
        if (orderid != null) {
            bundle.putString("orderid", orderid);
        }
        Router.getInstance().build("productcashier").with(bundle).navigation(mContext);
    }

    /**
     * Handles list actions sent as NormalReturnEvent: 1 turns scanning off; 2 and 5 add a selected
     * product; 3 and 6 update a line's quantity; 10 and 11 query a product without a cart body.
     * Other types do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NormalReturnEvent event) {
        if (event == null) {
            return;
        }
        if (event.getType() == 1) {
            getPresenter().setScanEnabled(false);
        } else if (event.getType() == 2 || event.getType() == 5) {
            // The event object must be a RowsBean for types 2, 3, 5, 6, 10 and 11, or the cast
            // throws.
            QueryGoodsResponse.ProductsBean.RowsBean rowsBean = (QueryGoodsResponse.ProductsBean.RowsBean) event.getObject();
            // Unselected rows are ignored. The first argument is true only for type 5, and an
            // empty erpType is sent as "1".
            if (rowsBean.isSelect()) {
                getPresenter().queryGoods(event.getType() == 5, rowsBean.getErpCode(), JSON.toJSONString(getPresenter().buildAddShopCarRequest(rowsBean)), !TextUtils.isEmpty(rowsBean.getErpType()) ? rowsBean.getErpType() : "1", rowsBean, entity -> onSubmitSuccess(entity), error -> onSubmitFailure(error));
            }
        } else if (event.getType() == 3) {
            QueryGoodsResponse.ProductsBean.RowsBean rows = (QueryGoodsResponse.ProductsBean.RowsBean) event.getObject();
            String json = JSON.toJSONString(getPresenter().buildAddShopCarRequest(rows));
            // Types 3 and 6 take the same path: the row's sequence, measure property, return count
            // and weight, plus its cart JSON.
            getPresenter().updateQuantity(rows.getSequence(), rows.getMeasureProperty(), rows.getReturnNum(), rows.getWeight2g(), json);
        } else if (event.getType() == 6) {
            QueryGoodsResponse.ProductsBean.RowsBean rows = (QueryGoodsResponse.ProductsBean.RowsBean) event.getObject();
            String json = JSON.toJSONString(getPresenter().buildAddShopCarRequest(rows));
            getPresenter().updateQuantity(rows.getSequence(), rows.getMeasureProperty(), rows.getReturnNum(), rows.getWeight2g(), json);
        } else if (event.getType() == 10 || event.getType() == 11) {
            QueryGoodsResponse.ProductsBean.RowsBean o = (QueryGoodsResponse.ProductsBean.RowsBean) event.getObject();
            // Same as types 2 and 5 but with no JSON body, and without the isSelect check; the
            // first argument is true only for type 11.
            getPresenter().queryGoods(event.getType() == 11, o.getErpCode(), null, !TextUtils.isEmpty(o.getErpType()) ? o.getErpType() : "1", o, entity -> onSubmitSuccessAlt(entity), error -> onSubmitFailureAlt(error));
        }
    }

    /**
     * Success callback for event types 2 and 5: it turns scanning off and removes the preset goods
     * from the presenter.
     */
    private Unit onSubmitSuccess(BApiDataEntity4 entity) {
        showOperationSuccess();
        getPresenter().removePresetGoods();
        return null;
    }

    /**
     * Preset goods are removed on failure too. For a KResultException with code "12311", the
     * member session is also reset, which refreshes the cart unless StatusHolder.INVALID is 1.
     */
    private Unit onSubmitFailure(Throwable error) {
        showErrorToast(error.getMessage());
        getPresenter().removePresetGoods();
        if (error instanceof KResultException && TextUtils.equals("12311", ((KResultException) error).getCode())) {
            resetMemberSession();
        }
        return null;
    }

    /**
     * Success callback for event types 10 and 11; it behaves the same as onSubmitSuccess.
     */
    private Unit onSubmitSuccessAlt(BApiDataEntity4 entity) {
        showOperationSuccess();
        getPresenter().removePresetGoods();
        return null;
    }

    /**
     * Failure callback for event types 10 and 11; it behaves the same as onSubmitFailure.
     */
    private Unit onSubmitFailureAlt(Throwable error) {
        showErrorToast(error.getMessage());
        getPresenter().removePresetGoods();
        if (error instanceof KResultException && TextUtils.equals("12311", ((KResultException) error).getCode())) {
            resetMemberSession();
        }
        return null;
    }

    @Override
    public void showError(String msg) {

    }

    /**
     * Public entry that searches by code in the given mode; see queryGoodsInternal.
     */
    public void queryGoodsByCode(String memberCode, boolean special) {
        queryGoodsInternal(memberCode, special);
    }

    /**
     * Runs every search. It records the mode for the preset button and then asks the presenter to
     * look up the code.
     */
    private void queryGoodsInternal(String memberCode, boolean special) {
        this.zenPin = special;

        // With no row views attached to the list, the lookup runs through runAfterCheck; once rows
        // exist, it goes to applyDiscount directly.
        if (layoutManager.getChildCount() == 0) {
            runAfterCheck(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    getPresenter().applyDiscount(memberCode, special);
                    return null;
                }
            });
        } else {
            getPresenter().applyDiscount(memberCode, special);
        }

    }

    /**
     * Clears the member, cart lines and search text, then refreshes the activity header and opens
     * member login. A POS setting with is_member 0 opens the login dialog; a null setting or any
     * other value shows the login-or-salesman choice.
     */
    public void resetPosState(boolean needUnlock, String newMemberUid) {
        memberInfo = null;
        memberUid = newMemberUid;
        skuList.clear();
        adapter.notifyDataSetChanged();
        searchEdit.setText("");
        // Batch mode is turned off only when the caller asks for it.
        if (needUnlock) {
            getPresenter().setBatchEnabled(false);
        }
        ((PosProductReturnActivity) getActivity()).refreshHeaderInfo();
        // The host activity must be PosProductReturnActivity for these calls.
        if (PosPrintHelper.getPosSettingModel() != null && PosPrintHelper.getPosSettingModel().getIs_member() == 0) {
            ((PosProductReturnActivity) getActivity()).showMemberLoginDialog(true, false);
        } else {
            ((PosProductReturnActivity) getActivity()).showMemberLoginOrSaleMan();
        }
    }

    @Override
    public void showStockError(String message) {
        // Writes the cached parameter values back to storage, except that an already stored
        // compulsory-payment flag is kept. Until parameters arrive, the field defaults declared
        // above are what gets written.
        SpUtil.putLong("MAXBILLAMOUNT",maxBillAmount);
        PrefObjectStore.putString(mContext,"MAXBILLMONEY",maxBillMoney);
        PrefObjectStore.putString(mContext,"GOODSAGIOSHOWMODE",goodsAgioShowMode);
        PrefObjectStore.putString(mContext,"ISENABLEBILLSALEMAN",billSalesmanEnabled);
        SpUtil.putString("isClearProm",clearPromotionFlag);
        if (TextUtils.isEmpty(PrefObjectStore.getString(mContext, "POSCONTROLCOMPULSORYPAY"))) {
            PrefObjectStore.putString(mContext,"POSCONTROLCOMPULSORYPAY",compulsoryPay);
        }
        SpUtil.putString("POSCASHIERPAYREMINDTIME",cashierRemindTime);
    }

    @Override
    public void showGoodsSaleList(List<PosGoodsSale> list, String orderTotalAmount, Boolean jf) {

    }

    @Override
    public void showToastMessage(String msg) {

    }

    /**
     * Binds the presenter to the uid and POS, then turns scanning off.
     */
    public void loadMemberCart(String uid, String posId) {
        getPresenter().setUserAndPos(uid, posId);
        getPresenter().setScanEnabled(false);
    }

    /**
     * Binds the presenter and host activity to the given uid, stores it as memberUid, loads member
     * data by member uid only, and queries a product under the same uid and POS.
     */
    public void bindInventedMember(String intentUid, String posId) {
        getPresenter().setUserAndPos(intentUid, posId);
        ((PosProductReturnActivity) getActivity()).setInventedId(intentUid);
        this.memberUid = intentUid;
        loadSuspendOrder(null, intentUid);
        getPresenter().queryProductByCode(intentUid, posId);
    }

    /**
     * Every success path here ends by turning scanning off.
     */
    @Override
    public void showOperationSuccess() {
        getPresenter().setScanEnabled(false);
    }

    @Override
    public void getProductDiscountSuccess() {

    }

    @Override
    public void showPriceError(String msg) {

    }

    /**
     * Returns the live backing list itself, so changes made through it show up in the adapter only
     * after it is notified.
     */
    @Override
    public ArrayList<QueryShopCarResponse.SkuListBean> getList() {
        return skuList;
    }

    public void setCustomTitleLayout(View view) {

    }

    /**
     * Holds the views of one cart row from pos_item_goods_list, so onBindViewHolder does not look
     * them up again.
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        private DelView deleteView;
        private TextView titleView;
        private TextView barCodeSalesmanView;
        private TextView priceView;
        private TextView discountView;
        private TextView discountLabel;
        private ImageView editIcon;
        private TextView amountView;
        private ImageView addIcon;
        private TextView valueView;
        private ImageView subtractIcon;
        private TextView deleteText;
        private TextView discountPriceLogo;
        private TextView discountTitle;
        private ImageView salesmanIcon;
        private TextView clearPromotionView;
        private ConstraintLayout detailLayout;
        private Button detailButton;

        public GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            deleteView = (DelView) itemView.findViewById(R.id.del_view);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            barCodeSalesmanView = (TextView) itemView.findViewById(R.id.tv_bar_code_sale_man);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            discountView = (TextView) itemView.findViewById(R.id.tv_discount);
            discountLabel = (TextView) itemView.findViewById(R.id.tv_dpzk);
            editIcon = (ImageView) itemView.findViewById(R.id.iv_show_edit);
            amountView = (TextView) itemView.findViewById(R.id.tv_amount);
            addIcon = (ImageView) itemView.findViewById(R.id.iv_add);
            valueView = (TextView) itemView.findViewById(R.id.tv_value);
            subtractIcon = (ImageView) itemView.findViewById(R.id.iv_subtract);
            deleteText = (TextView) itemView.findViewById(R.id.tv_del);
            discountPriceLogo = (TextView) itemView.findViewById(R.id.tv_discount_price_logo);
            discountTitle = (TextView) itemView.findViewById(R.id.tv_discount_title);
            salesmanIcon = (ImageView) itemView.findViewById(R.id.img_sale_man);
            clearPromotionView = (TextView) itemView.findViewById(R.id.tv_clear_promotion);
            detailLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_detail);
            detailButton = (Button) itemView.findViewById(R.id.btn_detail);
        }
    }

    /**
     * Draws skuList. Each bind reads the display settings from storage and attaches handlers that
     * act on that row's SkuListBean.
     */
    public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;

        public GoodsAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            GoodsViewHolder holder = new GoodsViewHolder(inflater.inflate(R.layout.pos_item_goods_list, parent, false));
            return holder;
        }

        /**
         * Fills a row and attaches its handlers. All display settings are read from storage at
         * bind time, so a change shows only after the row is bound again.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
            final QueryShopCarResponse.SkuListBean sku = skuList.get(position);
            // The discount label is shown only when the stored "dpzk" flag is true.
            goodsHolder.discountLabel.setVisibility(SpUtil.getBoolean("dpzk", false) ? View.VISIBLE : View.GONE);
            String specDesc = "";
            // Spec values are appended without separators in the map's key order, for example
            // {color: red, size: L} gives "redL" after the name.
            if (sku.getSpec() != null) {
                for (String key : sku.getSpec().keySet()) {
                    specDesc += sku.getSpec().get(key);
                }
            }
            // 名称+规格
            goodsHolder.titleView.setText(sku.getGoodsName() + specDesc);
            // goodsType 1 marks a gift, which gets a leading icon; other rows have the icon
            // cleared because rows are reused.
            if (sku.getGoodsType() == 1) {
                goodsHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pos_zenpin_icon, 0, 0, 0);
            } else {
                goodsHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // 条形码+营业员
            goodsHolder.barCodeSalesmanView.setText("条形码:" + sku.getBaseBarCode() + "  ·  营业员:" + sku.getTrademanName());
            goodsHolder.priceView.setText(MoneyFormatter.format(sku.getSalePrice()));
            String weight = "";
            goodsHolder.amountView.setText(MoneyFormatter.format(sku.getShouldPay()));
            // Weighed items (meterageType 2) show their weight, all others their sale amount.
            if (sku.getMeterageType() == 2) {
                weight = "" + sku.getWeight();
                goodsHolder.valueView.setText(weight);
            } else {
                weight = "" + sku.getSaleAmount();
                goodsHolder.valueView.setText(weight);
            }
            // 是否可以改单品折扣
            goodsHolder.editIcon.setVisibility(TextUtils.equals("0","" + sku.getRevisePrice())?View.GONE:View.VISIBLE);

            // 是否开启了订单营业员开关
            String isEnable = PrefObjectStore.getString(mContext, "ISENABLEBILLSALEMAN");
            // The salesman icon is hidden only when the stored value is exactly "1"; empty or any
            // other value shows it.
            if (!TextUtils.isEmpty(isEnable)){
                if (isEnable.equals("1")){
                    goodsHolder.salesmanIcon.setVisibility(View.GONE);
                }else {
                    goodsHolder.salesmanIcon.setVisibility(View.VISIBLE);
                }
            }else {
                goodsHolder.salesmanIcon.setVisibility(View.VISIBLE);
            }

            String goodsAgi = PrefObjectStore.getString(mContext, "GOODSAGIOSHOWMODE");
            // "0" or an empty value shows the discount as money (line rebate plus pack discount);
            // "1" shows a rate. Any other value leaves the discount views unchanged.
            if (!TextUtils.isEmpty(goodsAgi)){
                if (goodsAgi.equals("0")){
                    goodsHolder.discountTitle.setText("折扣:");
                    goodsHolder.discountPriceLogo.setVisibility(View.VISIBLE);
                    goodsHolder.discountView.setText(MoneyFormatter.format(sku.getLineRebate4Show()+sku.getRevPackDiscountMoney()));
                }else if (goodsAgi.equals("1")){
                    // 折扣率 = 应付金额 / (单价 * 数量)
                    goodsHolder.discountTitle.setText("折扣率:");
                    goodsHolder.discountPriceLogo.setVisibility(View.GONE);
                    // The rate is computed only for a positive payable amount; otherwise the
                    // discount text is left unchanged.
                    if(sku.getShouldPay()>0){
                        BigDecimal bigDecimal = new BigDecimal(sku.getShouldPay());
                        BigDecimal multiply = new BigDecimal(sku.getSalePrice());
                        String weight1 = "";
                        if (sku.getMeterageType() == 2) {
                            weight1 = "" + sku.getWeight();
                        } else {
                            weight1 = "" + sku.getSaleAmount();
                        }
                        BigDecimal multiply1 = multiply.multiply(new BigDecimal(weight1));
                        // Example: payable 8, price 5, quantity 2 gives 8 / 10 = 0.80 (two places,
                        // rounding mode 4, half-up), then ×100 = 80.00.
                        BigDecimal divide = bigDecimal.divide(multiply1, 2,4).multiply(new BigDecimal("100"));
                        String disCount = "" + divide;
                        BigDecimal bigDecimal1 = new BigDecimal(disCount);
                        // Rounding mode 1 (down) drops the fraction, so 80.00 is shown as "80%"
                        // and 79.99 as "79%".
                        BigDecimal setScale = bigDecimal1.setScale(0, 1);
                        goodsHolder.discountView.setText(setScale+"%");
                    }
                }
            }else {
                goodsHolder.discountTitle.setText("折扣:");
                goodsHolder.discountPriceLogo.setVisibility(View.VISIBLE);
                goodsHolder.discountView.setText(MoneyFormatter.format(sku.getLineRebate4Show()+sku.getRevPackDiscountMoney()));
            }

            // 是否清除、恢复促销标
            boolean b = SpUtil.getBoolean("QCCX", false);
            boolean b1 = SpUtil.getBoolean("HFCX", false);
            // The label names the action a tap would perform: clear when the line currently allows
            // it, restore otherwise.
            if (sku.isClearPromotion()){
                goodsHolder.clearPromotionView.setText("清除促销");
            }else {
                goodsHolder.clearPromotionView.setText("恢复促销");
            }

            // The detail area appears only for lines with child items, and its button opens the
            // child details with the line as JSON.
            if (sku.getChildInfo()!=null && sku.getChildInfo().size()>0){
                goodsHolder.detailLayout.setVisibility(View.VISIBLE);
            }else {
                goodsHolder.detailLayout.setVisibility(View.GONE);
            }
            goodsHolder.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getInstance().build("PosCombinationGoodDetailsActivity")
                            .withString("combinationGoodDetails", JSON.toJSONString(sku))
                            .withString("JumpType", "0").navigation(mContext);
                }
            });
            goodsHolder.clearPromotionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sku.isClearPromotion()){ // 清除促销
                        // b and b1 were read when the row was bound, so a permission change
                        // applies only after a rebind.
                        if (!b){
                            ToastUtil.show(mContext,"当前收银员无清除促销权限，不可操作清除促销");
                            return;
                        }
                        // Action "2" clears the line's promotion and "9" (below) restores it. Both
                        // identify the line by its sequence, and on success the line's details are
                        // reloaded.
                        commonPresenter.changePromotion(posId,memberUid,"2", String.valueOf(sku.getSequence()), new CommonContract.SimpleCallback() {
                            @Override
                            public void onError(String errormMsg) {
                                super.onError(errormMsg);
                                ToastUtil.show(mContext,errormMsg);
                            }

                            @Override
                            public void onResult(boolean isSuccess) {
                                super.onResult(isSuccess);
                                if (isSuccess){ // 获取最新数据
                                    getPresenter().loadSkuDetail(false, sku);
                                }
                            }
                        });

                    }else { // 恢复促销
                        if (!b1){
                            ToastUtil.show(mContext,"当前收银员无恢复促销权限，不可操作恢复促销");
                            return;
                        }
                        commonPresenter.changePromotion(posId,memberUid,"9",String.valueOf(sku.getSequence()), new CommonContract.SimpleCallback() {
                            @Override
                            public void onError(String errormMsg) {
                                super.onError(errormMsg);
                                ToastUtil.show(mContext,errormMsg);
                            }

                            @Override
                            public void onResult(boolean isSuccess) {
                                super.onResult(isSuccess);
                                if (isSuccess){ // 获取最新数据
                                    getPresenter().loadSkuDetail(false, sku);
                                }
                            }
                        });
                    }
                }
            });
            goodsHolder.addIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A line with reviseNum 0 cannot change quantity. Otherwise the new count is
                    // the current sale amount plus one, with weight 0.
                    if (sku.getReviseNum() == 0) {
                        showToast("商品数量无法修改");
                    } else {
                        int value = sku.getSaleAmount();
                        updateGoodsQuantity(sku, value + 1, 0);
                    }
                }
            });

            goodsHolder.subtractIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sku.getReviseNum() == 0) {
                        showToast("商品数量无法修改");
                    } else {
                        int value = sku.getSaleAmount();
                        updateGoodsQuantity(sku, value - 1, 0);
                    }
                }
            });
            // A tap on the quantity opens a weight or quantity dialog, depending on how the item
            // is measured.
            goodsHolder.valueView.setOnClickListener(new ReviseClickListener(this, sku));
            goodsHolder.discountLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Gifts and lines with revisePrice 1 are refused before the discount dialog
                    // opens.
                    if (sku.getGoodsType() == 1) {
                        showToast("赠品不可以调整折扣");
                        return;
                    }

                    if (sku.getRevisePrice() == 1) {
                        showToast("类别码商品不支持单品折扣");
                        return;
                    }

                    // Base amount for the dialog: weighed items use the payable amount; others use
                    // price × quantity, so 12.5 × 3 gives "37.5".
                    String dis = "";
                    if (sku.getMeterageType() == 2) {
                        dis = sku.getShouldPay() + "";
                    } else {
                        dis = (sku.getSalePrice() * sku.getSaleAmount()) + "";
                    }

                    // handRebateType 3 opens the dialog in mode 1, any other type in mode 0. The
                    // chosen rate is stored on the line before changeSkuNum sends it.
                    PosDiscountDialog.newInstance(mContext,
                            sku.getHandRebateType() == 3 ? 1 : 0, "" + sku.getHandRebate(), 0, dis, integralMode, 0,
                            new PosDiscountDialog.DiscountCallback() {
                                @Override
                                public void onDiscount(int type, String rate, boolean keyboard, String activityId, String empCode, String empPhone) {
                                    sku.setKoulv(rate);
                                    getPresenter().changeSkuNum(type, keyboard, sku, activityId, empCode);
                                }
                            }).show(getFragmentManager(), null);
                }
            });
            View.OnClickListener priceClicker = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A line with revisePrice 0 is ignored, matching the edit icon hidden for that
                    // value during binding.
                    if (sku.getRevisePrice() == 0) {
                        return;
                    }

                    // Price input is limited by the stored "MAXBILLMONEY" value. The text is
                    // parsed by MoneyFormatter and submitted against the line's sequence.
                    PosInputDialog.create("请输入价格", "请输入商品单价",
                            "point", new DecimalLimitInputFilter(PrefObjectStore.getString(mContext, "MAXBILLMONEY"), "1"), new InputCallback() {
                                @Override
                                public void onInput(String t) {
                                    getPresenter().submitReturn(sku.getSequence() + "", MoneyFormatter.parse(t));
                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show(getFragmentManager(), null);
                }
            };

            goodsHolder.priceView.setOnClickListener(priceClicker);
            goodsHolder.editIcon.setOnClickListener(priceClicker);
            goodsHolder.salesmanIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets this fragment as both of its extra arguments. A result sets
                    // the line's salesman, hands the line to removeSku, and stores the choice as
                    // the default checked by isShowSaleManDialog.
                    saleManDialog = PosSaleManDialog.create("营业员", "请输入营业员工号/手机号", "text", PosNormalReturnFragment.this, PosNormalReturnFragment.this, new PosSaleManDialog.SalesmanCallback() {
                        @Override
                        public void onCancel(DialogFragment dialog) {
                            saleManDialog.dismissAllowingStateLoss();
                        }

                        @Override
                        public void onResult(DialogFragment dialog, SalesInfo obj, String error) {
                            if (obj != null) {
                                sku.setTrademanId(obj.getCode());
                                sku.setTrademanName(obj.getName());
                                getPresenter().removeSku(sku);
                                saleManDialog.dismissAllowingStateLoss();
                                //保存选中营业员信息
                                SpUtil.putString("sale_code_1", obj.getCode());
                                SpUtil.putString("sale_man_1", obj.getName());
                            } else {
                                showToast(error);
                            }
                        }
                    });
                    saleManDialog.show(getFragmentManager(), null);
                }
            });
            goodsHolder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActionCallback callback = new ActionCallback() {
                        @Override
                        public void onConfirm() {
                            // On confirm, the line's sequence goes to showBarcodeError; on cancel,
                            // the row's DelView is closed.
                            getPresenter().showBarcodeError(sku.getSequence() + "");
                        }

                        @Override
                        public void onCancel() {
                            goodsHolder.deleteView.close();
                        }
                    };
                    showErrorDialog(BaseConfirmDialog.createConfirm("删除商品", "确认删除商品", false, callback));
                }
            });
        }

        /**
         * Opens the weight or quantity dialog for one line. Both dialogs limit input to between 0
         * and maxBillAmount, and an empty or "0" entry is ignored.
         */
        private class ReviseClickListener implements View.OnClickListener {
            private QueryShopCarResponse.SkuListBean sku;

            public ReviseClickListener(GoodsAdapter goodsAdapter, QueryShopCarResponse.SkuListBean sku) {
                this.sku = sku;
            }

            @Override
            public void onClick(View view) {
                // A weighed item can be edited only when reviseWeight is not 0; other items need
                // reviseNum not 0.
                if (sku.getMeterageType() == 2) {
                    if (sku.getReviseWeight() == 0) {
                        showToast("商品重量无法修改");
                    } else {
                        PosInputDialog.create("退货重量", "请输入退货重量",
                                "point", new RangeInputFilter(0,maxBillAmount), new WeightInputCallback(this))
                                .show(getActivity().getSupportFragmentManager(), null);
                    }

                } else {
                    if (sku.getReviseNum() == 0) {
                        showToast("商品数量无法修改");
                    } else {
                        PosInputDialog.create("退货数量", "请输入退货数量",
                                "number", new RangeInputFilter(0,maxBillAmount), new QuantityInputCallback(this))
                                .show(getActivity().getSupportFragmentManager(), null);
                    }
                }
            }

            private class WeightInputCallback implements InputCallback {
                public WeightInputCallback(ReviseClickListener reviseClickListener) {
                }

                @Override
                public void onInput(String t) {
                    if (TextUtils.isEmpty(t) || TextUtils.equals("0", t)) {
                        return;
                    }
                    // 输入单位为千克, 按克提交
                    int weight = new NotNullBigDecimal(t).multiply(new NotNullBigDecimal("1000")).intValue();
                    // Weight is sent in grams with quantity fixed at 1: "1.25" gives 1250.
                    // intValue drops any fraction of a gram.
                    updateGoodsQuantity(sku, 1, weight);
                }

                @Override
                public void onCancel() {

                }
            }

            private class QuantityInputCallback implements InputCallback {
                public QuantityInputCallback(ReviseClickListener reviseClickListener) {
                }

                @Override
                public void onInput(String t) {
                    if (TextUtils.isEmpty(t) || TextUtils.equals("0", t)) {
                        return;
                    }
                    // Quantity entry replaces the line's count outright, with weight 0.
                    int value = Integer.valueOf(t);
                    updateGoodsQuantity(sku, value, 0);
                }

                @Override
                public void onCancel() {

                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return skuList == null ? 0 : skuList.size();
        }
    }

    /**
     * Sends a new quantity or weight for a cart line. When the 线下退货 parameter is zero, batch goods
     * first go through ProductSelector so the batches can be chosen; all other lines are updated
     * directly with an empty JSON body.
     */
    private void updateGoodsQuantity(QueryShopCarResponse.SkuListBean rowsBean, int num, int weight) {
        // Combination goods list every child product, with its count scaled to the new total:
        // child amount 4, current amount 2 and new number 3 give 4 × 3 / 2 = 6.
        if (rowsBean.isCombinationBatchGoods() &&  PosBusinessParamHelper.INSTANCE.isParamZero(PosBusinessParam.线下退货)){
            ArrayList<PosBaseProductModel> infoBeans = new ArrayList<>();
            for (QueryShopCarResponse.SkuListBean.ChildInfoBean childInfoBean : rowsBean.getChildInfo()) {
                PosBaseProductModel posBaseProductModel = new PosBaseProductModel();
                posBaseProductModel.setLocalProductCode(childInfoBean.getGoodsCodeX());
                posBaseProductModel.setItemTitle(childInfoBean.getGoodsNameX());
                posBaseProductModel.set_count(childInfoBean.getAmount()*num/rowsBean.getSaleAmount());
                posBaseProductModel.get_batchInfoList().addAll(childInfoBean.transform2AddBatchInfo());
                posBaseProductModel.setBatch(childInfoBean.isValid());
                infoBeans.add(posBaseProductModel);
            }
            // The chosen batches are sent in child-SKU form, keeping each child's code.
            ProductSelector.INSTANCE.onSelected(new Function1<List<? extends PosBaseProductModel>, Unit>() {
                @Override
                public Unit invoke(List<? extends PosBaseProductModel> list) {
                    Gson gson = new Gson();
                    String json = gson.toJson(buildShopCarRequest(list, true));
                    getPresenter().updateQuantity(String.valueOf(rowsBean.getSequence()), rowsBean.getMeterageType(), num, weight, json);
                    return null;
                }
            }).show(getContext(),infoBeans);
        }else if (rowsBean.isCommonBatchGoods() && PosBusinessParamHelper.INSTANCE.isParamZero(PosBusinessParam.线下退货)){
            // A plain batch item becomes one product with the new count. Its selection is sent in
            // the flattened main-SKU form.
            ArrayList<PosBaseProductModel> infoBeans = new ArrayList<>();
            PosBaseProductModel posBaseProductModel = new PosBaseProductModel();
            posBaseProductModel.setLocalProductCode(rowsBean.getGoodsCode());
            posBaseProductModel.setItemTitle(rowsBean.getGoodsName());
            posBaseProductModel.set_count(num);
            posBaseProductModel.get_batchInfoList().addAll(rowsBean.transform2AddBatchInfo());
            // The batch flag is on only when the line's validType is 1.
            posBaseProductModel.setBatch(rowsBean.getValidType() == 1);
            infoBeans.add(posBaseProductModel);
            ProductSelector.INSTANCE.onSelected(new Function1<List<? extends PosBaseProductModel>, Unit>() {
                @Override
                public Unit invoke(List<? extends PosBaseProductModel> list) {
                    Gson gson = new Gson();
                    String json = gson.toJson(buildShopCarRequest(list, false));
                    getPresenter().updateQuantity(String.valueOf(rowsBean.getSequence()), rowsBean.getMeterageType(), num, weight, json);
                    return null;
                }
            }).show(getContext(),infoBeans);
        }else {
            // Non-batch lines, or any line when the parameter is not zero, skip selection and send
            // only the sequence, measure type, count and weight.
            getPresenter().updateQuantity("" + rowsBean.getSequence(), rowsBean.getMeterageType(), num, weight, "");
        }

    }
}
