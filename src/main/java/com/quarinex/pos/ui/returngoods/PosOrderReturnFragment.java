/*
 * Lets a cashier look up a past sale by order number, pick goods to return from it, list them with
 * prices and discounts, and submit the return. Searching, scanning or an outside call go through
 * doSearch to the presenter. The presenter answers in showAfterSaleInfo, which opens a product
 * picker whose callback fills productList. GoodsAdapter draws productList. getConfirmOrder turns
 * productList into request rows, splitting each refund across bundle sub-items, and the presenter
 * calls back onAfterSaleCreated, which forwards to the "goodsreturn" screen. uid, dealCode,
 * originalCode, posId and companyId are set along this path and read at submit time, so they
 * reflect the most recent search and setPosAndCompany call.
 */
package com.quarinex.pos.ui.returngoods;

import android.content.Context;
import android.content.DialogInterface;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.pos.R;
import com.quarinex.pos.event.MemberInfoEvent;
import com.quarinex.pos.model.AddBatchInfo;
import com.quarinex.pos.model.AfterSaleDealInfo;
import com.quarinex.pos.model.AfterSaleProductInfo;
import com.quarinex.pos.model.BatchInfo;
import com.quarinex.pos.model.CanAfterSaleDealInfo;
import com.quarinex.pos.model.CanAfterSaleListResponse;
import com.quarinex.pos.model.CreatAfterSaleRequestList;
import com.quarinex.pos.model.MemberLoginInfo;
import com.quarinex.pos.model.SubItemInfo;
import com.quarinex.pos.model.SystemParamsInfo;
import com.quarinex.pos.presenter.CommonContract;
import com.quarinex.pos.presenter.CommonPresenter;
import com.quarinex.pos.presenter.MemberInfoLoader;
import com.quarinex.pos.presenter.MemberInfoState;
import com.quarinex.pos.presenter.PosOrderReturnContract;
import com.quarinex.pos.presenter.PosOrderReturnPresenter;
import com.quarinex.pos.util.NotNullBigDecimal;
import com.quarinex.pos.view.DelView;
import com.quarinex.router.Router;

import app.keyboard.PrefObjectStore;

import money.MoneyFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import prefs.SpUtil;

import app.aftersale.AfterSaleRouter;

/**
 * The return tab. It is both the view for PosOrderReturnPresenter and the owner of the list the
 * adapter and getList share.
 */
public class PosOrderReturnFragment extends PosReturnBaseFragment<PosOrderReturnContract.View, PosOrderReturnPresenter> implements PosOrderReturnContract.View {

    /**
     * Replaced wholesale by each successful lookup. Only its first deal is ever used.
     */
    private ArrayList<CanAfterSaleDealInfo> dealList = new ArrayList<>();
    /**
     * Goods chosen for return. GoodsAdapter, getConfirmOrder, onAfterSaleCreated and getList all
     * read this one instance, so each change must be followed by notifyDataSetChanged.
     */
    private ArrayList<AfterSaleProductInfo> productList = new ArrayList<>();

    public EditText searchEdit;
    public TextView searchButton;
    public ImageView scanButton;
    public RecyclerView contentList;
    private GoodsAdapter adapter;
    public TextView presetText;

    public LinearLayoutManager layoutManager;

    /**
     * Used by showUid to fetch member details for the order's member.
     */
    private MemberInfoLoader memberLoginHelper = new MemberInfoLoader();

    /**
     * Return mode read from the fragment arguments. It controls the prepick rules in
     * showAfterSaleInfo and the activeType sent on submit.
     */
    private String dealMode = "0";

    /**
     * Stores the mode under "deal_mode" so that createPresenter can read it back when the
     * presenter is built.
     */
    public static PosOrderReturnFragment newInstance(String mode) {
        PosOrderReturnFragment fragment = new PosOrderReturnFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deal_mode", mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public PosOrderReturnPresenter createPresenter() {
        // A missing bundle, a missing key or an empty string all leave the mode as "0". The
        // presenter is built with the resolved value.
        Bundle bundle = getArguments();
        if (bundle != null) {
            dealMode = bundle.getString("deal_mode");
        }
        if (TextUtils.isEmpty(dealMode)) {
            dealMode = "0";
        }
        return new PosOrderReturnPresenter(dealMode);
    }

    @Override
    public void onAfterSaleCreated(String orderId) {
        showToast("订单创建成功");
        Bundle bundle = new Bundle();
        bundle.putBoolean("isOrderReturn", true);
        bundle.putString("newOrderId", orderId);
        bundle.putString("uid", uid);
        bundle.putString("posid", posId);
        bundle.putString("original", originalCode);
        bundle.putString("companyid", companyId);
        bundle.putString("deal_mode", dealMode);
        ArrayList<String> afterSaleEvent = new ArrayList<>();
        for (AfterSaleProductInfo bean : productList) {
            afterSaleEvent.add(bean.getLocalProductCode());
        }
        bundle.putStringArrayList("afterSaleEvent", afterSaleEvent);
        Router.getInstance().build("goodsreturn").with(bundle).navigation(mContext);
    }

    @Override
    public void showCreateError(String msg) {
        showToast(msg);
    }

    @Override
    public void showDealList(ArrayList<AfterSaleDealInfo> list) {

    }

    @Override
    public void showDealError(String msg) {

    }

    @Override
    public void showRequestError(String msg) {
        showToast(msg);
    }

    /**
     * Defaults used until querySystemParams answers. They are also what onError writes to
     * preferences.
     */
    private String maxBillMoney = "1000000";

    private String goodsAgioShowMode = "0";

    private String isEnableBillSaleman = "0";

    /**
     * Separate presenter used only to load the three system parameters in onActivityCreated.
     */
    private CommonPresenter commonPresenter = new CommonPresenter();

    @Override
    public int getLayoutId() {
        return R.layout.pos_fragment_return;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here, so they are null until onActivityCreated has run.
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchButton = (TextView) findViewById(R.id.search);
        scanButton = (ImageView) findViewById(R.id.scan);
        contentList = (RecyclerView) findViewById(R.id.rv_content);
        presetText = (TextView) findViewById(R.id.tv_preset);
        // Nothing here subscribes to events (EventBus refuses such a subscriber), so the tab does not
        // register; the unregister in onDestroy is harmless.
        presetText.setVisibility(View.GONE);
        searchEdit.setHint("请扫描/输入单号");
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Key code 66 is KeyEvent.KEYCODE_ENTER. Only the key-down half of an Enter press
                // triggers a search, so a single press searches once. Returning true keeps the
                // editor from handling the key itself.
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == 66) {
                    doSearch(searchEdit.getText().toString());
                    // The code is read again before the field is cleared. Swapping these two lines
                    // would store an empty originalCode.
                    originalCode = searchEdit.getText().toString();
                    searchEdit.setText("");
                    return true;
                }
                return false;
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSearch(searchEdit.getText().toString());
                originalCode = searchEdit.getText().toString();
                searchEdit.setText("");
            }
        });
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the shared scanner screen with callback name "query". The scanned text
                // comes back in through setScanResult.
                Router.getInstance()
                        .build("commonscan")
                        .withString("callbackName", "query").navigation(mContext);
            }
        });

        adapter = new GoodsAdapter(getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        contentList.setLayoutManager(layoutManager);
        contentList.setAdapter(adapter);

        // Requests three parameters in one comma-separated call. Matching codes overwrite the
        // defaults and are copied to PrefObjectStore. The adapter reads GOODSAGIOSHOWMODE from
        // there, not from the field.
        commonPresenter.querySystemParams("MAXBILLMONEY,GOODSAGIOSHOWMODE,ISENABLEBILLSALEMAN", new CommonContract.PayKeyCallback() {
            @Override
            public void onSuccess(Object obj) {
                ArrayList<SystemParamsInfo> list = (ArrayList<SystemParamsInfo>) obj;
                if (list != null && !list.isEmpty()) {
                    for (SystemParamsInfo item : list) {
                        if (TextUtils.equals("MAXBILLMONEY", item.getParamCode())) {
                            // Routing the value through NotNullBigDecimal gives a normalized
                            // numeric string before it is stored.
                            maxBillMoney = new NotNullBigDecimal(item.getParamValue()).toString();
                            PrefObjectStore.putString(mContext, "MAXBILLMONEY", maxBillMoney);
                        } else if (TextUtils.equals("GOODSAGIOSHOWMODE", item.getParamCode())) {
                            goodsAgioShowMode = item.getParamValue();
                            PrefObjectStore.putString(mContext, "GOODSAGIOSHOWMODE", goodsAgioShowMode);
                        } else if (TextUtils.equals("ISENABLEBILLSALEMAN", item.getParamCode())) {
                            isEnableBillSaleman = item.getParamValue();
                            PrefObjectStore.putString(mContext, "ISENABLEBILLSALEMAN", isEnableBillSaleman);
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // On failure the defaults are still written, so the preference keys exist after
                // either outcome.
                PrefObjectStore.putString(mContext, "MAXBILLMONEY", maxBillMoney);
                PrefObjectStore.putString(mContext, "GOODSAGIOSHOWMODE", goodsAgioShowMode);
                PrefObjectStore.putString(mContext, "ISENABLEBILLSALEMAN", isEnableBillSaleman);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    private String uid;
    private String dealCode;

    private String originalCode;

    @Override
    public void showAfterSaleInfo(CanAfterSaleListResponse response) {
        productList.clear();
        adapter.notifyDataSetChanged();
        uid = response.getUid();
        if (response.getDealList() != null && !response.getDealList().isEmpty()) {
            dealList = response.getDealList();
            // Only the first deal is looked at, and only when it has items. Otherwise the screen
            // stays empty and no picker opens.
            if (dealList.get(0).getItemList() != null && !dealList.get(0).getItemList().isEmpty()) {
                dealCode = dealList.get(0).getDealCode();
                CanAfterSaleDealInfo item = dealList.get(0);
                // In mode "0", a deal flagged as prepick is refused unless the
                // POSRETURNBYBILLCANPRECARRYRETURN switch is on. dealList and dealCode are still
                // updated before this early return.
                if (TextUtils.equals(this.dealMode, "0") &&
                        TextUtils.equals(item.getIsPrepick(), "1") &&
                        !SpUtil.isEnabled("POSRETURNBYBILLCANPRECARRYRETURN")) {
                    ConfirmDialog.create("不支持预提已提单据退货", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, "取消", null).show(getChildFragmentManager(), null);
                    return;
                }
                // Picker mode: prepick in mode "1" gives "1", prepick in mode "0" (allowed by the
                // switch) gives "2", and anything else gives "0". For example, mode "1" with
                // isPrepick "0" gives "0".
                String dealType = "0";
                if (TextUtils.equals(this.dealMode, "1") &&
                        TextUtils.equals(item.getIsPrepick(), "1")) {
                    dealType = "1";
                } else if (TextUtils.equals(this.dealMode, "0") &&
                        TextUtils.equals(item.getIsPrepick(), "1")) {
                    dealType = "2";
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_all_after_sale", item.isAllAfterSale());
                bundle.putString("all_after_sale_reason", item.getAllAfterSaleReason());
                bundle.putParcelableArrayList("list", item.getItemList());
                bundle.putString("uid", response.getUid());
                bundle.putString("orderid", response.getbDealCode());
                // Casts the host activity, so this fragment must sit inside
                // PosProductReturnActivity.
                bundle.putBoolean("back_cash_is_force_fund", ((PosProductReturnActivity) getActivity()).payFlag);
                bundle.putString("deal_mode", dealType);
                // The picker's result is appended to productList, which was emptied at the top of
                // this method.
                AfterSaleRouter.INSTANCE.setCallback(new Function1<ArrayList<AfterSaleProductInfo>, Unit>() {
                    @Override
                    public Unit invoke(ArrayList<AfterSaleProductInfo> list) {
                        productList.addAll(list);
                        adapter.notifyDataSetChanged();
                        return null;
                    }
                }).navigate(getActivity(), "orderreturnchoiceproduct", bundle);
            }
        }
    }

    private String posId;
    private String companyId;

    @Override
    public void showAfterSaleError(String msg) {
        // The search field is cleared on failure too, ready for the next code.
        searchEdit.setText("");
        showToast(msg);
    }

    @Override
    public void showUid(String memberUid) {
        // Only a successful lookup has an effect: it posts a MemberInfoEvent with the member
        // model. The error callback ignores its message.
        memberLoginHelper.queryMemberInfo(null, memberUid, mPresenter, new Function1<MemberInfoState, Unit>() {
            @Override
            public Unit invoke(MemberInfoState state) {
                if (state instanceof MemberInfoState.MemberInfoSuccess) {
                    MemberLoginInfo model = ((MemberInfoState.MemberInfoSuccess) state).getModel();
                    MemberInfoEvent event = new MemberInfoEvent();
                    event.setInfo(model);
                    EventBusHelper.post(event);
                }
                return null;
            }
        }, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String msg) {
                return null;
            }
        });
    }

    private void doSearch(String code) {
        // With no rows on screen, the query goes through runWithCheck. Once the list shows rows,
        // it is sent straight to the presenter.
        if (layoutManager.getChildCount() == 0) {
            runWithCheck(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    getPresenter().queryAfterSale(code);
                    return null;
                }
            });
        } else {
            getPresenter().queryAfterSale(code);
        }
    }

    @Override
    public void hideDialog() {
        showToast("订单取消成功");
    }

    /**
     * Entry point for callers outside this fragment. Unlike the search button, it leaves
     * originalCode and the search field unchanged.
     */
    public void searchOrder(String key) {
        doSearch(key);
    }

    /**
     * The scanned text goes through the same steps as a manual search, so originalCode holds the
     * scanned code.
     */
    public void setScanResult(String result) {
        searchEdit.setText(result);
        doSearch(searchEdit.getText().toString());
        originalCode = searchEdit.getText().toString();
        searchEdit.setText("");
    }

    /**
     * Builds one request row per chosen product and submits them with the uid and dealCode from
     * the last lookup and the posId set through setPosAndCompany.
     */
    public void getConfirmOrder() {
        ArrayList<CreatAfterSaleRequestList> list = new ArrayList<>();
        for (AfterSaleProductInfo info : productList) {
            CreatAfterSaleRequestList dto = new CreatAfterSaleRequestList();
            dto.setRefundNum(info.getReturnNum());

            NotNullBigDecimal itemPrice = new NotNullBigDecimal(info.getTradeTotalPayment());
            NotNullBigDecimal number = new NotNullBigDecimal(info.getTradeNum().intValue());
            NotNullBigDecimal returnNumber = new NotNullBigDecimal(info.getReturnNum().intValue());
            // A partial return is priced per unit: total divided by traded count, rounded to a
            // whole number with mode 4 (HALF_UP), then multiplied by the return count. A full
            // return uses the total unchanged. For example, total 1000 over 3 units with 2
            // returned gives 333 × 2 = 666, while 3 returned gives 1000.
            int money = number.compareTo(returnNumber) != 0 ? itemPrice.divide(number, 0, 4).multiply(returnNumber).intValue()
                    : itemPrice.intValue();
            dto.setTotalPayment(money);

            // Bundle goods send a row per sub-item instead of their own tradeId.
            if (info.getSubItemList() != null && !info.getSubItemList().isEmpty()) {
                dto.setBindId(info.getBindId());
                dto.setBindSeq(info.getBindSeq());
                ArrayList<CreatAfterSaleRequestList.RequestSubmitInfo> subList = new ArrayList<>();
                int total = 0;
                // lastIndex is found before the loop so that the remainder share goes to the last
                // entry that is actually sent. It is -1 when every entry is null.
                int lastIndex = info.getSubItemList().size() - 1;
                while (lastIndex >= 0 && info.getSubItemList().get(lastIndex) == null) lastIndex--;
                for (int index = 0, length = info.getSubItemList().size(); index < length; index++) {
                    SubItemInfo item = info.getSubItemList().get(index);
                    // Null entries are skipped. "Last" means the last non-null entry in the list.
                    if (item == null) continue;
                    CreatAfterSaleRequestList.RequestSubmitInfo sub = new CreatAfterSaleRequestList.RequestSubmitInfo();
                    sub.setTradeId(Long.valueOf(item.getTradeId()));
                    sub.setRefundNum(item.getReturnNum());
                    // The last sub-item takes what is left, so the shares always add up to money
                    // despite rounding. For example, with money 666 and a first sub-item worth
                    // 166, the last gets 500.
                    if (index == lastIndex) {
                        sub.setTotalPayment(money - total);
                    } else {
                        // Every other sub-item gets returnNum × its total ÷ its tradeNum,
                        // truncated toward zero. For example, 1 × 500 ÷ 3 gives 166. A tradeNum of
                        // 0 makes divide throw ArithmeticException.
                        int pay = new BigDecimal(item.getReturnNum()).multiply(new BigDecimal(item.getTradeTotalPayment()))
                                .divide(new BigDecimal(item.getTradeNum()), 0, RoundingMode.DOWN).intValue();
                        sub.setTotalPayment(pay);
                        total += pay;
                    }
                    //设置批次信息
                    final ArrayList<BatchInfo> batchInfos = new ArrayList<>();
                    // Each sub-item's batch list is walked whether or not the goods are batch
                    // goods. Each batch is sent as number, start time, end time, barcode and
                    // validity state joined by commas.
                    for (AddBatchInfo addBatchInfo : item.getAddBatchInfoList()) {
                        BatchInfo batchInfo = new BatchInfo();
                        batchInfo.setBatchNo(addBatchInfo.getBatchNo() + "," + addBatchInfo.getStartTime() + ","
                                + addBatchInfo.getEndTime() + "," + addBatchInfo.getValBarCode()+","+addBatchInfo.getValidityState());
                        batchInfo.setNumber(addBatchInfo.getNumber());
                        batchInfos.add(batchInfo);
                    }
                    sub.setItemBatchInfo(batchInfos);
                    subList.add(sub);
                }
                dto.setSubItemList(subList);
            } else {
                dto.setTradeId(info.getTradeId());
                // A single item sends batch data only when it is flagged as batch goods. Otherwise
                // the row has no batch list.
                if (info.isBatchGoods()) {
                    //设置批次信息
                    final ArrayList<BatchInfo> batchInfos = new ArrayList<>();
                    for (AddBatchInfo addBatchInfo : info.getAddBatchInfoList()) {
                        BatchInfo batchInfo = new BatchInfo();
                        batchInfo.setBatchNo(addBatchInfo.getBatchNo() + "," + addBatchInfo.getStartTime() + ","
                                + addBatchInfo.getEndTime() + "," + addBatchInfo.getValBarCode()+","+addBatchInfo.getValidityState());
                        batchInfo.setNumber(addBatchInfo.getNumber());
                        batchInfos.add(batchInfo);
                    }
                    dto.setItemBatchInfo(batchInfos);
                }
            }
            list.add(dto);
        }
        // Mode "1" submits activeType "1". Every other mode, including "0", submits "2".
        String activeType = Objects.equals(dealMode, "1") ? "1" : "2";
        getPresenter().createAfterSale(uid, dealCode, list, posId, activeType);
    }

    /**
     * Empties the chosen goods and the search field. uid, dealCode and originalCode keep their
     * values.
     */
    public void clearProducts() {
        productList.clear();
        adapter.notifyDataSetChanged();
        searchEdit.setText("");
    }

    /**
     * posId goes into both the submit call and the next screen's bundle. companyId is only passed
     * on to the next screen.
     */
    public void setPosAndCompany(String pos, String cur) {
        this.posId = pos;
        this.companyId = cur;
    }

    /**
     * Shows productList and reads it by position on each bind, so it always shows what the list
     * holds at the last notify.
     */
    public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;

        public GoodsAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(inflater.inflate(R.layout.pos_item_goods_list2, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Swipe-to-delete is switched off, so rows cannot be removed here.
            itemViewHolder.delView.setEnable(false);
            final AfterSaleProductInfo product = productList.get(position);
            NotNullBigDecimal itemPrice = new NotNullBigDecimal(product.getTradeTotalPayment());
            NotNullBigDecimal number = new NotNullBigDecimal(product.getTradeNum().intValue());
            NotNullBigDecimal returnNumber = new NotNullBigDecimal(product.getReturnNum().intValue());
            // Same per-unit rounding as getConfirmOrder, so the amount shown matches the amount
            // submitted.
            BigDecimal perprice = itemPrice.divide(number, 0, 4);
            JSON.toJSONString(product);
            BigDecimal actualPrice = perprice.multiply(returnNumber);
            itemViewHolder.titleText.setText(product.getItemTitle());
            itemViewHolder.barCodeText.setText("条形码:" + product.getProductCode());
            itemViewHolder.salesmanText.setText("营业员:" + (TextUtils.isEmpty(product.getShopAssistantName()) ? "" : product.getShopAssistantName()));
            // A full return shows the stored total unchanged. A partial one shows rounded unit
            // price × return count, for example ¥666 for 2 of 3 units totalling 1000.
            if (returnNumber.compareTo(number) == 0) {
                itemViewHolder.amountText.setText("¥" + MoneyFormatter.formatPrice(itemPrice.toString()));
            } else {
                itemViewHolder.amountText.setText("¥" + MoneyFormatter.formatPrice(actualPrice.toString()));
            }
            itemViewHolder.numberText.setText("x" + product.getReturnNum());
            itemViewHolder.priceText.setText("¥" + MoneyFormatter.formatPrice(product.getItemSoldPrice()));
            // Read from preferences on every bind, so the value saved by querySystemParams applies
            // to the rows drawn after it was stored. Any value other than empty, "0" or "1" leaves
            // the discount views as they were.
            String str = PrefObjectStore.getString(mContext, "GOODSAGIOSHOWMODE");
            if(!TextUtils.isEmpty(str)) {
                if (str.equals("0")) { //折扣价
                    itemViewHolder.discountTitleText.setText("折扣:");
                    // Discount = sold price × return count − refund. For example, with a sold
                    // price of 400, 2 returned and a refund of 666, it is 800 − 666 = 134.
                    BigDecimal originalPrice = new NotNullBigDecimal(product.getItemSoldPrice()).multiply(returnNumber);
                    BigDecimal discountPrice = originalPrice.subtract(actualPrice);
                    itemViewHolder.discountText.setText("¥" + MoneyFormatter.formatAmount(discountPrice.intValue()));
                } else if (str.equals("1")) { //折扣率
                    // The rate is written only when the refund is above zero. Otherwise the
                    // discount value is left blank.
                    if (actualPrice.compareTo(new BigDecimal("0")) > 0) {
                        itemViewHolder.discountTitleText.setText("折扣率:");
                        BigDecimal originalPrice = new NotNullBigDecimal(product.getItemSoldPrice()).multiply(returnNumber);
                        // Rate = refund ÷ (sold price × count), rounded to two places HALF_UP,
                        // then × 100. For example, 666 ÷ 800 = 0.8325, which gives 0.83 and then
                        // 83%.
                        BigDecimal discountRate = actualPrice.divide(originalPrice, 2, 4).multiply(new BigDecimal(100));
                        itemViewHolder.discountText.setText(discountRate.intValue() + "%");
                    } else {
                        itemViewHolder.discountTitleText.setText("折扣率:");
                        itemViewHolder.discountText.setText("");
                    }
                }
            }else{ //默认显示折扣价
                // With no stored mode, the row falls back to the same discount amount as mode "0".
                itemViewHolder.discountTitleText.setText("折扣:");
                BigDecimal originalPrice = new NotNullBigDecimal(product.getItemSoldPrice()).multiply(returnNumber);
                BigDecimal discountPrice = originalPrice.subtract(actualPrice);
                itemViewHolder.discountText.setText("¥" + MoneyFormatter.formatAmount(discountPrice.intValue()));
            }
            // The detail area is shown only for products that have sub-items.
            if (product.getSubItemList() != null && product.getSubItemList().size() > 0) {
                itemViewHolder.detailLayout.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.detailLayout.setVisibility(View.GONE);
            }
            itemViewHolder.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the whole product as JSON to the bundle detail screen with JumpType
                    // "1".
                    Router.getInstance()
                            .build("PosCombinationGoodDetailsActivity")
                            .withString("combinationGoodDetails", JSON.toJSONString(product))
                            .withString("JumpType", "1")
                            .navigation(mContext);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts zero when the list is null.
            return productList == null ? 0 : productList.size();
        }

    }

    /**
     * Holds the row's views, looked up once per inflated row.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private DelView delView;
        private TextView titleText;
        private TextView barCodeText;
        private TextView salesmanText;
        private TextView numberText;
        private TextView priceText;
        private TextView discountText;
        private TextView amountText;
        private TextView deleteText;
        private TextView discountTitleText;
        private ConstraintLayout detailLayout;
        private Button detailButton;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            delView = (DelView) itemView.findViewById(R.id.del_view);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            barCodeText = (TextView) itemView.findViewById(R.id.tv_bar_code);
            salesmanText = (TextView) itemView.findViewById(R.id.tv_sale_man);
            numberText = (TextView) itemView.findViewById(R.id.tv_number);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            discountText = (TextView) itemView.findViewById(R.id.tv_discount);
            amountText = (TextView) itemView.findViewById(R.id.tv_amount);
            deleteText = (TextView) itemView.findViewById(R.id.tv_del);
            discountTitleText = (TextView) itemView.findViewById(R.id.tv_discount_title);
            detailLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_detail);
            detailButton = (Button) itemView.findViewById(R.id.btn_detail);
        }
    }

    @Override
    public ArrayList<AfterSaleProductInfo> getList() {
        return productList;
    }

}
