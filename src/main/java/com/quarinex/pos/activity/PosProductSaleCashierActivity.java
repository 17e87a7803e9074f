/*
 * Runs the point-of-sale checkout screen. It loads the cart's confirmed order and shows totals and
 * discounts. The cashier can change coupons, points, promotions and the order discount, then
 * collect one or more payments until nothing is unpaid, and the order finishes with optional
 * ticket printing. The activity sends requests to the presenter, and the presenter answers through
 * the on...Loaded, Success and Failed view callbacks, so most flows are chains in which a callback
 * starts the next request or screen. Shared state lives in fields: confirmOrder holds the order
 * and its ids, cashierPaidInfo the server's paid and unpaid amounts, and selectedPayType with
 * payMoney the payment in progress in fen. Scanner results come back through the event-bus
 * subscriber and sub-screen results through onActivityResult; an order id must exist before
 * paying, and an ERP order id before a payment can be reported.
 */
package com.quarinex.pos.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.quarinex.common.base.BSBaseActivity;
import com.quarinex.common.dialog.BaseConfirmDialog;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.event.LSScanToH5Event;
import com.quarinex.common.utils.TitleBarUtil;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.component.util.statusbar.StatusBarUtil;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.component.view.xlinearlayout.XLinearLayout;
import com.quarinex.component.view.xlinearlayout.XLinearLayoutAdapter;
import com.quarinex.pos.R;
import com.quarinex.pos.dialog.LoadingDialog;
import com.quarinex.pos.dialog.PosClearPromotionDialog;
import com.quarinex.pos.dialog.PosConfirmDialog;
import com.quarinex.pos.dialog.PosDiscountDialog;
import com.quarinex.pos.dialog.PosEnterpriseMemberVerifyDialog;
import com.quarinex.pos.dialog.PosMemberLoginDialog;
import com.quarinex.pos.dialog.PosPayDialog;
import com.quarinex.pos.dialog.PosPayPasswordStateDialog;
import com.quarinex.pos.dialog.PosPointsDiscountDialog;
import com.quarinex.pos.dialog.PosSelectCardOrScanDialog;
import com.quarinex.pos.event.CancelEvent;
import com.quarinex.pos.event.ReInitEvent;
import com.quarinex.pos.model.CardListResponse;
import com.quarinex.pos.model.CashierPaidInfo;
import com.quarinex.pos.model.ConfirmOrderResponse;
import com.quarinex.pos.model.ConsumerInfo;
import com.quarinex.pos.model.CreatOrder4PosResponse;
import com.quarinex.pos.model.CustReceiveRequest;
import com.quarinex.pos.model.MemberLoginInfo;
import com.quarinex.pos.model.PaidListBean;
import com.quarinex.pos.model.PayResponseModel;
import com.quarinex.pos.model.PayTypeInfo;
import com.quarinex.pos.model.PayrecallRequest;
import com.quarinex.pos.model.PosGateWayRequestGoodsModel;
import com.quarinex.pos.model.PosCouponIdMoneyModel;
import com.quarinex.pos.model.PosMarketCouponModel;
import com.quarinex.pos.model.PosProductDetailModel;
import com.quarinex.pos.model.PosProductDetailModel2;
import com.quarinex.pos.model.PosProductDetailResultModel;
import com.quarinex.pos.model.QueryDetailBalanceBean;
import com.quarinex.pos.model.SystemParamsInfo;
import com.quarinex.pos.paychannel.GatewayPayChannel;
import com.quarinex.pos.paychannel.PollingConfig;
import com.quarinex.pos.paychannel.PayRecallHandler;
import com.quarinex.pos.paychannel.PosAgriculturalChannel;
import com.quarinex.pos.presenter.CommonContract;
import com.quarinex.pos.presenter.CommonPresenter;
import com.quarinex.pos.presenter.PosProductCashierContract;
import com.quarinex.pos.presenter.PosProductCashierPresenter;
import com.quarinex.pos.util.NotNullBigDecimal;
import com.quarinex.pos.util.PayType;
import com.quarinex.pos.util.PayTypeCodes;
import com.quarinex.pos.util.PosPrintHelper;
import com.quarinex.router.Router;

import app.log.Logger;
import app.keyboard.SignUtil;

import money.MoneyFormatter;
import toast.ToastUtil;

import app.config3.AppConfig;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.pos.payrecall.CashierPayChannel;
import app.pos.payrecall.CashierPayChannelAlt;
import app.pos.payrecall.PayrecallChannel;

import payment.UserSession;

import input.InputCallback;
import callback.PayCallback;

import callback.ActionCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import prefs.SpUtil;

import router.Route;

/**
 * Registered with the router under productcashier; onCreate reads the posid, orderid, memberinfo,
 * uid and companyid extras the caller supplies.
 */
@Route(path = "productcashier")
public class PosProductSaleCashierActivity extends BSBaseActivity<PosProductCashierContract.View, PosProductCashierPresenter> implements PosProductCashierContract.View, View.OnClickListener {

    private static final String TAG = PosProductSaleCashierActivity.class.getSimpleName();

    /**
     * Request codes for screens opened with navigation(this, code), which onActivityResult tells
     * apart. 0xc9 and 0xca are 201 and 202, so with 200 and 1189 all four codes are distinct.
     */
    public static final int REQUEST_COUPON = 200;// 选择优惠券/促销规则
    public static final int REQUEST_CUSTOMER = 0xc9;// 客户
    public static final int REQUEST_CARD = 0xca;// 储值卡/实体卡
    private static int REQUEST_MARKET_COUPON = 1189;// 线下市场营销券

    public TitleBarLayout titleBar;
    public TextView totalText;
    public TextView clearButton;
    public TextView repayButton;
    public LinearLayout discountLayout;
    public RelativeLayout couponDiscountLayout;
    public TextView couponDiscountText;
    public RelativeLayout pointsDiscountLayout;
    public TextView pointsDiscountText;
    public RelativeLayout promotionLayout;
    public RelativeLayout vipPromotionLayout;
    public TextView promotionText;
    public TextView vipPromotionText;
    public TextView discountButton;
    public TextView discountValueText;
    public TextView payListToggle;
    public TextView paidText;
    public LinearLayout payListLayout;
    public XLinearLayout payListView;
    private PaidListAdapter paidListAdapter;
    public TextView needPayText;
    public TextView changeText;
    public RecyclerView payTypeRecycler;
    private PayTypeAdapter payTypeAdapter;
    private LinearLayoutManager payTypeLayoutManager;
    public TextView needPayTextSecondary;
    public TextView payButton;
    public TextView giftText;
    public RelativeLayout zdzkLayout;

    public RelativeLayout giftLayout;

    public RelativeLayout cashBackLayout;
    public TextView cashBackText;

    /**
     * Taken from the launching intent in onCreate. uid is read from the intent only when the
     * memberinfo extra has no uid, and member login or the verify-code dialog can replace it
     * later.
     */
    private String posId;
    private String uid;
    private String companyId;
    private String orderIdFromIntent;

    /**
     * Member passed in by the caller. When it has a non-empty uid, resolveUid prefers it over the
     * uid field, and its presence enables the card count query and the member branches of
     * payByType and onPayTypeClick.
     */
    private MemberLoginInfo memberLoginInfo;
    private ConsumerInfo consumerInfo;
    /**
     * Latest paid and unpaid summary from the server. It is null until the first paid-info query
     * or pay-channel success returns, and until then refreshPaymentInfo falls back to
     * confirmOrder's realPay.
     */
    private CashierPaidInfo cashierPaidInfo;

    private PosMemberLoginDialog memberLoginDialog;
    private PosPayPasswordStateDialog passwordStateDialog;
    private PosPointsDiscountDialog pointsDiscountDialog;

    /**
     * The current order. orderId is set when the order is created, or from the intent's orderid.
     * erpOrderId is set when paid info returns a paynumber. Once orderId is set, discount, coupon
     * and points edits are refused.
     */
    private ConfirmOrderResponse confirmOrder;
    /**
     * Copies of the order's coupon, points and promotion amounts, refreshed in refreshOrderView
     * each time the order is loaded.
     */
    private String couponPayment;
    private String scorePayment;
    private String promotionPrice;

    /**
     * Payments already recorded; refreshPaymentInfo replaces this list with the server's. A
     * non-empty list blocks coupon and points changes, and a CZK entry in it blocks a second CZK
     * payment.
     */
    private ArrayList<PaidListBean> paidList = new ArrayList<>();
    /**
     * PayTypeAdapter reads this list directly, so it is cleared and refilled in place rather than
     * reassigned.
     */
    private ArrayList<PayTypeInfo> payTypeList = new ArrayList<>();
    private ArrayList<SystemParamsInfo> systemParams = new ArrayList<>();

    /**
     * Flipped by the show_pay_list toggle; the value starts true, matching a visible list.
     */
    private boolean payListExpanded = true;
    private int tradingSequence;
    /**
     * The row the cashier last tapped, or the row that onPaySuccess matches from a payment
     * response. Most payment paths dereference it, so they rely on a row having been tapped first.
     */
    private PayTypeInfo selectedPayType;

    /**
     * Read from shared preferences in the constructor. pointsOpen == 1 enables the points row,
     * pointsEnabled is passed to the discount dialog and pointsMax to the points dialog.
     */
    private int pointsEnabled;
    private int pointsOpen;
    private int pointsMax;
    /**
     * Set once a points update succeeds. It keeps refreshPointsDiscount from sending its reset
     * request again after the reload that this success triggers.
     */
    private boolean pointsQueried = false;
    /**
     * Holds the count passed to onCardCountLoaded and is reset to 0 by onCardCountFailed. A
     * positive value shows the badge on the CZK row and sends CZK taps into the card-list flow.
     */
    private int walletCouponMoney = 0;
    /**
     * Unpaid amount in fen, from cashierPaidInfo or from realPay. While it is 0, tapping a pay
     * type shows a toast instead of starting a payment.
     */
    private int needPayMoney;
    /**
     * Amount of the payment in progress, in fen. It is set by the amount dialog, by a sub-screen's
     * fee extra or by a payment response's total_fee, and read by buildPaidItem,
     * submitCustomerReceive and the channel calls.
     */
    private int payMoney;

    /**
     * Coupons from earlier market coupon payments, sent back to the coupon screen as
     * old_market_coupon_list.
     */
    private ArrayList<PosMarketCouponModel> marketCouponList = new ArrayList<>();

    /**
     * Remark entered with the current payment, passed along with reports and gateway calls.
     */
    private String contentDesc;
    /**
     * Raised just before each third-party gateway call. While it is true, cancelPayment refuses to
     * cancel the order.
     */
    private boolean paying = false;
    private CommonPresenter commonPresenter = new CommonPresenter();
    public int payFlowState = -1;

    /**
     * Becomes true once a scanned member code matches the current uid. From then on gotoPay no
     * longer asks for a scan.
     */
    private boolean dynamicCodeChecked;
    /**
     * Interface codes that stay usable for a member with tier level "2". PayTypeAdapter grays out
     * every other pay type for such a member and answers its tap with a toast only.
     */
    private List<String> noDiscountPayCodes = Arrays.asList("0018", "3340", "3341", "3342", "3343");

    /**
     * Reads the points settings when the object is built, before onCreate. Missing keys default to
     * "0". A stored value that is not an integer makes Integer.parseInt throw
     * NumberFormatException here.
     */
    public PosProductSaleCashierActivity() {
        pointsEnabled = Integer.parseInt(SpUtil.getStringOrDefault("ispoints", "0"));
        pointsOpen = Integer.parseInt(SpUtil.getStringOrDefault("pointsOpen", "0"));
        pointsMax = Integer.parseInt(SpUtil.getStringOrDefault("pointsMax", "0"));
    }

    @Override
    public PosProductCashierPresenter createPresenter() {
        return new PosProductCashierPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.pos_activity_product_cashier;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBar = findViewById(R.id.title_bar);
        totalText = findViewById(R.id.total);
        clearButton = findViewById(R.id.clear_btn);
        repayButton = findViewById(R.id.repay_btn);
        discountLayout = findViewById(R.id.discount_ayout);
        couponDiscountLayout = findViewById(R.id.coupon_discount_layout);
        couponDiscountText = findViewById(R.id.coupon_discount);
        pointsDiscountLayout = findViewById(R.id.points_discount_layout);
        pointsDiscountText = findViewById(R.id.points_discount);
        promotionLayout = findViewById(R.id.promotion_layout);
        vipPromotionLayout = findViewById(R.id.vip_promotion_layout);
        promotionText = findViewById(R.id.promotion);
        vipPromotionText = findViewById(R.id.vip_promotion);
        discountButton = findViewById(R.id.discount_btn);
        discountValueText = findViewById(R.id.discount_value);
        payListToggle = findViewById(R.id.show_pay_list);
        paidText = findViewById(R.id.paid);
        payListLayout = findViewById(R.id.pay_list);
        payListView = findViewById(R.id.listview);
        needPayText = findViewById(R.id.need_pay);
        changeText = findViewById(R.id.change);
        payTypeRecycler = findViewById(R.id.recycler_view);
        needPayTextSecondary = findViewById(R.id.need_pay1);
        payButton = findViewById(R.id.pay);
        giftText = findViewById(R.id.tv_gift);
        zdzkLayout = findViewById(R.id.rl_zdzk);
        giftLayout = findViewById(R.id.gift_layout);

        cashBackLayout = findViewById(R.id.cash_back_layout);
        cashBackText = findViewById(R.id.tv_cash_back);

        StatusBarUtil.setStatusBarBackground(this, titleBar, R.drawable.bzui_titlebar_background, 255, true);
        TitleBarUtil.setTitle(titleBar, this, "收银台");

        // Registered here and unregistered in onDestroy, so scanner results reach
        // onEventMainThread only while the screen exists.
        EventBusHelper.register(mContext);

        tradingSequence = (int) (Math.random() * 10);

        posId = getIntent().getStringExtra("posid");
        orderIdFromIntent = getIntent().getStringExtra("orderid");
        memberLoginInfo = (MemberLoginInfo) getIntent().getSerializableExtra("memberinfo");
        // The uid extra is a fallback; resolveUid uses memberLoginInfo's uid whenever that uid is
        // non-empty.
        if (memberLoginInfo == null || TextUtils.isEmpty(memberLoginInfo.getUid())) {
            uid = getIntent().getStringExtra("uid");
        }
        companyId = getIntent().getStringExtra("companyid");

        // The title bar's navigation arrow goes through the same cancel path as the system back
        // key.
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPayment();
            }
        });

        // Permission flags checked in onClick: QCCX before promotions are cleared, HFCX before
        // they are restored.
        qccxEnabled = SpUtil.getBoolean("QCCX", false);
        hfcxEnabled = SpUtil.getBoolean("HFCX", false);

        zdzkLayout.setVisibility(SpUtil.getBoolean("zdzk", false) ? View.VISIBLE : View.GONE);

        paidListAdapter = new PaidListAdapter(this);
        paidListAdapter.setData(paidList);
        payListView.setAdapter(paidListAdapter);

        // canScrollVertically returning false stops the pay type RecyclerView from scrolling by
        // itself.
        payTypeLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        payTypeAdapter = new PayTypeAdapter(this);

        payTypeRecycler.setLayoutManager(payTypeLayoutManager);
        payTypeRecycler.setAdapter(payTypeAdapter);

        // Startup chain: the loading indicator stays up while the pay type list is fetched.
        // onPayTypeListLoaded then loads either the paid info of an existing order or the cart's
        // confirmed order, and the callbacks of those requests hide the indicator.
        showLoadingProgress();
        getPresenter().querySystemParams(companyId);
        getPresenter().getPayKey();
        getPresenter().getPayTypeList();

        payListToggle.setOnClickListener(this);
        discountButton.setOnClickListener(this);
        discountValueText.setOnClickListener(this);
        payButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        repayButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Receives scanner results, which the callback name tells apart. resultToCheckDynamicCode
     * comes from launchDynamicCodeScan and carries a member code to verify. result comes from the
     * commonscan screen opened by payByType and carries a payment code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LSScanToH5Event event) {
        if (event == null || event.getScanResult() == null) {
            return;
        }
        if (TextUtils.equals("resultToCheckDynamicCode", event.getH5CallBack())) {
            String result = event.getScanResult();
            if (TextUtils.isEmpty(result)) {
                showToast("扫码结果失败");
            } else {
                getPresenter().checkDynamicCode(result);
            }
        } else if (TextUtils.equals("result", event.getH5CallBack())) {
            if (TextUtils.isEmpty(event.getScanResult())) {
                showToast("扫码结果失败");
                return;
            }
            // getPayTypeNumber gives the same kind number that payByType switches on. A payment
            // scan that arrives while a kind 5 type is selected is dropped.
            int payKind = PayTypeCodes.getPayTypeNumber(selectedPayType.getInterface_code());
            if (payKind == 5) {
                return;
            }
            if (confirmOrder == null || TextUtils.isEmpty(confirmOrder.getOrderId())) {
                showToast("获取单号失败");
            } else {
                // Kinds 6, 7 and 9 pay through a channel object from PollingConfig, and its
                // success callback forwards to onPaidSuccess. Every other kind hands the code to
                // submitPayment.
                if (payKind == 6 || payKind == 7 || payKind == 9) {
                    // For the NH interface the scanned code must start with 523561, 623561 or
                    // 625561; any other code shows a toast and stops before a channel is created.
                    if (TextUtils.equals(selectedPayType.getInterface_code(), PayType.NH.INTERFACE_TYPE) &&
                            !(event.getScanResult().startsWith("523561") || event.getScanResult().startsWith("623561") || event.getScanResult().startsWith("625561"))) {
                        ToastUtil.show(this, "请使用农行掌银二维码支付");
                        return;
                    }
                    PayRecallHandler payChannel = PollingConfig.createPayChannel(selectedPayType, confirmOrder.getErpOrderId(), confirmOrder.getOrderId(), new Function1<CashierPaidInfo, Unit>() {
                        @Override
                        public Unit invoke(CashierPaidInfo cashierPaidInfo) {
                            onPaidSuccess(cashierPaidInfo);
                            return null;
                        }
                    });
                    if (payChannel instanceof PosAgriculturalChannel) {
                        PosAgriculturalChannel agriculturalChannel = (PosAgriculturalChannel) payChannel;
                        // PosAgriculturalChannel pays directly with the scanned code, payMoney and
                        // remark, using the parameters buildPayParams builds from "01".
                        agriculturalChannel.payByQrCode(agriculturalChannel.buildPayParams("01"), event.getScanResult(), payMoney, contentDesc, "支付中...", this);
                    } else if (payChannel instanceof CashierPayChannel && TextUtils.equals(selectedPayType.getInterface_code(), PayType.INTELLIGENT_JH.INTERFACE_TYPE)) {
                        // A CashierPayChannel under the INTELLIGENT_JH interface fetches the bill
                        // detail first and sends it as goods_detail with service mixpay.
                        GatewayPayChannel gatewayChannel = (GatewayPayChannel) payChannel;
                        gatewayChannel.queryBillDetail(confirmOrder.getOrderId(), this, new Function1<List<PosProductDetailModel2>, Unit>() {
                            @Override
                            public Unit invoke(List<PosProductDetailModel2> posProductDetailModels) {
                                Map<String, String> requestParams = new HashMap<>();
                                requestParams.put("goods_detail", new Gson().toJson(posProductDetailModels));
                                requestParams.put("service", "mixpay");
                                // paying is raised before the gateway request, so the order cannot
                                // be cancelled while a third-party charge may be in progress.
                                paying = true;
                                gatewayChannel.gateway(getPresenter().buildGatewayParams(requestParams, confirmOrder, selectedPayType.getInterface_code(), payMoney, event.getScanResult()), getPresenter().getSignKey(), contentDesc, PosProductSaleCashierActivity.this, new Function0<Unit>() {
                                    @Override
                                    public Unit invoke() {
                                        return null;
                                    }
                                });
                                return null;
                            }
                        });
                    } else if (payChannel instanceof CashierPayChannelAlt || payChannel instanceof CashierPayChannel) {
                        // Other gateway channels fetch both detail lists. CashierPayChannelAlt
                        // sends the first list as goods_info with service pay; a plain
                        // CashierPayChannel sends the second list as goods_detail with service
                        // mixpay.
                        GatewayPayChannel gatewayPayChannel = (GatewayPayChannel) payChannel;
                        gatewayPayChannel.queryGoodsDetail(confirmOrder.getOrderId(), "0", "", "", this, new Function2<List<PosProductDetailModel>, List<PosProductDetailModel2>, Unit>() {
                            @Override
                            public Unit invoke(List<PosProductDetailModel> posProductDetailModels, List<PosProductDetailModel2> posProductDetailModels2) {
                                Map<String, String> requestParams = new HashMap<>();
                                Gson gson = new Gson();
                                if (payChannel instanceof CashierPayChannelAlt) {
                                    requestParams.put("goods_info", gson.toJson(posProductDetailModels));
                                    requestParams.put("service", "pay");
                                } else {
                                    requestParams.put("goods_detail", gson.toJson(posProductDetailModels2));
                                    requestParams.put("service", "mixpay");
                                }
                                paying = true;
                                gatewayPayChannel.gateway(getPresenter().buildGatewayParams(requestParams, confirmOrder, selectedPayType.getInterface_code(), payMoney, event.getScanResult()), getPresenter().getSignKey(), contentDesc, PosProductSaleCashierActivity.this, new Function0<Unit>() {
                                    @Override
                                    public Unit invoke() {
                                        return null;
                                    }
                                });
                                return null;
                            }
                        });
                    }
                } else {
                    // Kinds that have no channel object pay through the presenter with the scanned
                    // code and isYuePay false.
                    submitPayment(selectedPayType, event.getScanResult(), false);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result is ignored unless the sub-screen returned RESULT_OK together with data.
        if (data == null || resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CUSTOMER) {
            consumerInfo = (ConsumerInfo) data.getSerializableExtra("consumer");
            // A chosen consumer is recorded with receiver type "0" and the current payMoney.
            // payByType uses type "1" when a member is logged in.
            submitCustomerReceive("0", consumerInfo.getCust_code(), consumerInfo.getCust_name(), payMoney);
        } else if (requestCode == REQUEST_COUPON) {
            // After coupons are chosen or promotion rules viewed, the order is reloaded so the
            // amounts reflect the change.
            refreshOrder(resolveUid(), posId);
        } else if (requestCode == REQUEST_CARD) {
            // The card screen returns the amount it paid and the remark. The card count is
            // refreshed, and the payment is reported with an empty response plus any give_discount
            // parcel in the recall request.
            payMoney = data.getIntExtra("fee", 0);
            contentDesc = data.getStringExtra("contentDesc");
            getPresenter().queryCardCount(resolveUid());
            Bundle bundle = data.getExtras();
            CardListResponse.GiveDiscountModel giveDiscountModel = null;
            if (bundle != null) {
                giveDiscountModel = bundle.getParcelable("give_discount");
            }
            PayrecallRequest payrecallRequest = new PayrecallRequest();
            if (giveDiscountModel != null) {
                payrecallRequest.setGiveDiscount(giveDiscountModel);
            }
            // The empty response has no out_trade_no, so for CZK submitPayResult fills it with the
            // order id.
            submitPayResult(new PayResponseModel(), payrecallRequest);
        } else if (requestCode == REQUEST_MARKET_COUPON) {
            final ArrayList<PosMarketCouponModel> list = data.getParcelableArrayListExtra("market_coupon_list");
            // A fee of 0 or less means the coupons paid nothing, and nothing is reported.
            payMoney = data.getIntExtra("fee", 0);
            if (payMoney <= 0) {
                return;
            }
            ArrayList<PosMarketCouponModel> oldList = data.getParcelableArrayListExtra("old_market_coupon_list");
            if (oldList != null && !oldList.isEmpty()) {
                this.marketCouponList.addAll(oldList);
            }
            // Only a PayrecallChannel reports market coupon payments; with any other channel type
            // the method ends without reporting. The channel's callback goes to onPaidSuccess.
            PayRecallHandler payChannel = PollingConfig.createPayChannel(selectedPayType, confirmOrder.getErpOrderId(), confirmOrder.getOrderId(), new Function1<CashierPaidInfo, Unit>() {
                @Override
                public Unit invoke(CashierPaidInfo cashierPaidInfo) {
                    onPaidSuccess(cashierPaidInfo);
                    return null;
                }
            });
            if (payChannel instanceof PayrecallChannel) {
                // Each used coupon of each voucher batch is written back as one voucher detail.
                ArrayList<PayrecallRequest.PayVouchersDetail> vouchers = new ArrayList<>();
                for (PosMarketCouponModel coupon : list) {
                    for (PosCouponIdMoneyModel used : coupon.getCouponList()) {
                        PayrecallRequest.PayVouchersDetail detail = new PayrecallRequest.PayVouchersDetail();
                        detail.setBatchNum(coupon.getBatchNum());
                        detail.setCouponCode(used.getCouponId());
                        detail.setCouponMoney(used.getCouponMoney());
                        vouchers.add(detail);
                    }
                }
                ((PayrecallChannel) payChannel).recallPay(payMoney, vouchers, this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        cancelPayment();
    }

    /**
     * Last step of the create-order chain. requestCode is the one given to createOrder or
     * queryPaidInfo. 0 comes from proceedToPay, the market coupon shortcut and the CZK path, and
     * continues into payByType. 1 comes from the pay button and runs the completion check. 2 comes
     * from an order id in the intent and only hides the indicator. forwardPay true skips all
     * three.
     */
    @Override
    public void onPaidInfoLoaded(CashierPaidInfo cashierPaidInfo, int requestCode, boolean forwardPay) {
        this.cashierPaidInfo = cashierPaidInfo;
        // Without an order there is nothing to attach the info to, so only cashierPaidInfo is
        // kept.
        if (confirmOrder == null) {
            return;
        }
        // An order restored from the intent has no shouldPay, so the server's sale money takes its
        // place.
        if (confirmOrder.isShouldPayNull()) {
            confirmOrder.setShouldPay(String.valueOf(cashierPaidInfo.getResult().getSaleMoney()));
        }
        // With no paynumber there is no ERP order id yet; no payment step starts and only the
        // indicator is hidden.
        if (!TextUtils.isEmpty(cashierPaidInfo.getResult().getPaynumber())) {
            confirmOrder.setErpOrderId(cashierPaidInfo.getResult().getPaynumber());
            refreshPaymentInfo();
            if (!forwardPay) {
                if (requestCode == 0) {
                    hideLoadingProgress();
                    payByType();
                } else if (requestCode == 1) {
                    getPresenter().checkPayComplete(confirmOrder.getErpOrderId());
                } else if (requestCode == 2) {
                    hideLoadingProgress();
                }
            } else {
                hideLoadingProgress();
            }
        } else {
            hideLoadingProgress();
        }
    }

    @Override
    public void onPaidInfoFailed(String message) {
        hideLoadingProgress();
        showToast(message);
    }

    /**
     * Pay channels call this after a payment lands. When the server reports 0 unpaid, the
     * completion check for the ERP order is requested.
     */
    @Override
    public void onPaidSuccess(CashierPaidInfo cashierPaidInfo) {
        this.cashierPaidInfo = cashierPaidInfo;
        refreshPaymentInfo();
        showToast("支付成功");
        if (cashierPaidInfo != null && cashierPaidInfo.getResult() != null && cashierPaidInfo.getResult().getUnpaidMoney() == 0) {
            getPresenter().checkPayComplete(confirmOrder.getErpOrderId());
        }
    }

    /**
     * Pays with the selected type once the order has an id. Otherwise it creates the order with
     * requestCode 0, and onPaidInfoLoaded resumes with payByType once the ERP order id is known.
     */
    private void proceedToPay() {
        if (confirmOrder == null || TextUtils.isEmpty(confirmOrder.getOrderId())) {
            showLoadingProgress();
            // 收银台创单接口
            getPresenter().createOrder(resolveUid(), posId, confirmOrder.getRealPay(), 0, false);
        } else {
            payByType();
        }
    }

    /**
     * Asks for the QB coupon amount only when a QB row is offered and an order is loaded;
     * onWalletCouponLoaded stores the result on that row.
     */
    private void checkWalletPayment() {
        if (payTypeList == null || payTypeList.isEmpty() || confirmOrder == null) {
            return;
        }
        for (PayTypeInfo payTypeInfo : payTypeList) {
            if (TextUtils.equals(payTypeInfo.getInterface_code(), PayType.QB.INTERFACE_TYPE)) {
                getPresenter().queryWalletCouponMoney(confirmOrder.getShouldPay());
                break;
            }
        }
    }

    @Override
    public void onPayTypeListLoaded(ArrayList<PayTypeInfo> payTypeList) {
        this.payTypeList.clear();
        this.payTypeList.addAll(payTypeList);
        payTypeAdapter.notifyDataSetChanged();
        // The card count is queried only for a member passed in by the caller.
        if (memberLoginInfo != null) {
            getPresenter().queryCardCount(resolveUid());
        }
        // An orderid extra means the order already exists. A minimal order holding only that id is
        // built, the discount section is hidden because the order can no longer change, and paid
        // info is loaded with requestCode 2.
        if (!TextUtils.isEmpty(orderIdFromIntent)) {
            if (confirmOrder == null) {
                confirmOrder = new ConfirmOrderResponse();
            }
            confirmOrder.setOrderId(orderIdFromIntent);
            discountLayout.setVisibility(View.GONE);
            getPresenter().queryPaidInfo(posId, orderIdFromIntent, companyId, 2, false);
        } else {
            refreshOrder(resolveUid(), posId);
        }
    }

    /**
     * isRemovePm true means promotions can still be cleared, so the button offers clearing; false
     * offers restoring. onClick branches on the same flag.
     */
    @Override
    public void onConfirmOrderSuccess(ConfirmOrderResponse confirmOrderResponse) {
        confirmOrder = confirmOrderResponse;
        if (confirmOrderResponse.isRemovePm()) {
            clearButton.setText("清除促销");
        } else {
            clearButton.setText("恢复促销");
        }
        refreshOrderView();
        hideLoadingProgress();
        checkWalletPayment();
    }

    /**
     * Stores the new order id and passes requestCode and forwardPay on to queryPaidInfo, so
     * onPaidInfoLoaded can choose the next step.
     */
    @Override
    public void onCreateOrderSuccess(CreatOrder4PosResponse response, int requestCode, boolean forwardPay) {
        if (confirmOrder == null) {
            return;
        }
        confirmOrder.setOrderId(response.getOrderId());
        getPresenter().queryPaidInfo(posId, response.getOrderId(), companyId, requestCode, forwardPay);
    }

    /**
     * Asks the cashier to confirm completion, then may show a reminder before onOrderFinished
     * runs.
     */
    @Override
    public void onPayComplete() {
        PosConfirmDialog.newInstance(new ActionCallback() {
            @Override
            public void onConfirm() {
                // MINWSBILLAMOUNT holds a sale-amount threshold. A value that fails to parse
                // leaves 0, which skips the reminder.
                String wsValue = SpUtil.getString("MINWSBILLAMOUNT");
                if (!TextUtils.isEmpty(wsValue)) {
                    float wsAmount = 0;
                    try {
                        wsAmount = Float.parseFloat(wsValue);
                    } catch (Exception e) {
                    }
                    float payAmount = 0;
                    try {
                        payAmount = Float.parseFloat(confirmOrder.getRealPay());
                    } catch (NumberFormatException e) {
                    }

                    // && binds tighter than ||, so the order finishes at once when a logged-in
                    // member's tier is not "1", when the threshold is not positive, or when
                    // realPay is below it. Example: threshold "100", realPay "150", no member
                    // logged in. All three tests are false, so the reminder dialog shows, and its
                    // confirm finishes the order.
                    if (UserSession.isMemLogin() && !TextUtils.equals("1", getTierLevel()) || !(wsAmount > 0) || !(payAmount >= wsAmount)) {
                        onOrderFinished();
                    } else {
                        String numStr = MoneyFormatter.formatYuanText(wsValue, true);
                        new BaseConfirmDialog.Builder()
                                .setContent("当前单销售金额已满足" + numStr + "元，可以办理企业会员").setCancelable(false).setShowCancel(false)
                                .setCallback(new ActionCallback() {
                                    @Override
                                    public void onConfirm() {
                                        onOrderFinished();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }).build().show(PosProductSaleCashierActivity.this, "PosEnterpriseMemberRemindDialog");
                    }
                } else {
                    onOrderFinished();
                }
            }

            @Override
            public void onCancel() {

            }
        }).show(getSupportFragmentManager(), null);
    }

    /**
     * Posts ReInitEvent and CancelEvent, then follows the POS print setting. 0 prints without
     * asking, 1 finishes without printing, and 2 asks first. Any other value does nothing further
     * here.
     */
    @Override
    public void onOrderFinished() {
        EventBusHelper.post(new ReInitEvent());
        EventBusHelper.post(new CancelEvent());

        if (PosPrintHelper.getPosSettingModel().getIs_print() == 0) {
            settleOrder();
        } else if (PosPrintHelper.getPosSettingModel().getIs_print() == 1) {
            hideLoadingProgress();
            // When no ticket is printed, the order id is stored under sale_last_billno before the
            // screen closes. The print paths close the screen in onPrintInfoLoaded or
            // onPrintInfoFailed instead.
            SpUtil.putString("sale_last_billno", confirmOrder.getOrderId());
            finishActivity();
        } else if (PosPrintHelper.getPosSettingModel().getIs_print() == 2) {
            hideLoadingProgress();
            BaseConfirmDialog.newSimpleInstance("是否打印?", true, new ActionCallback() {
                @Override
                public void onConfirm() {
                    showLoadingProgress();
                    settleOrder();
                }

                @Override
                public void onCancel() {
                    SpUtil.putString("sale_last_billno", confirmOrder.getOrderId());
                    finishActivity();
                }
            }).show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void onVerifyPayChannelFailed(String message) {
        showToast(message);
    }

    /**
     * Stores the amount on the first QB row and redraws the list. PayTypeAdapter shows the amount
     * for rows marked isWalletCoupon, and onPayTypeClick passes it as the dialog's max.
     */
    @Override
    public void onWalletCouponLoaded(int money) {
        for (PayTypeInfo payTypeInfo : payTypeList) {
            if (TextUtils.equals(payTypeInfo.getInterface_code(), PayType.QB.INTERFACE_TYPE)) {
                payTypeInfo.set_walletCouponMoney(money);
                payTypeAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onPayKeyFailed(String message) {
        showToast(message);
    }

    @Override
    public void onWalletCouponFailed(String message) {
        showToast(message);
    }

    @Override
    public void onCardListFailed(String message) {
        showToast(message);
    }

    @Override
    public void onCustomerReceiveFailed(String message) {
        showToast(message);
    }

    @Override
    public void onPayTypeListFailed(String message) {
        showToast(message);
    }

    @Override
    public void onSystemParamsFailed(String message) {
        showToast(message);
    }

    /**
     * Dismisses the points dialog if it is showing, marks points as updated and reloads the order,
     * so the new points deduction appears.
     */
    @Override
    public void getPointsDiscountSuccess() {
        if (pointsDiscountDialog != null && pointsDiscountDialog.getDialog().isShowing()) {
            pointsDiscountDialog.dismissAllowingStateLoss();
        }
        pointsQueried = true;
        refreshOrder(resolveUid(), posId);
    }

    @Override
    public void getOrderDiscountSuccess() {
        refreshOrder(resolveUid(), posId);
    }

    @Override
    public void onPromotionSwitchFailed(String message) {
        hideLoadingProgress();
        showToast(message);
    }

    @Override
    public void onPointsDiscountFailed(String message) {
        hideLoadingProgress();
        showToast(message);
    }

    @Override
    public void onPayFailed(String message) {
        if (passwordStateDialog != null) {
            passwordStateDialog.clearInput();
            passwordStateDialog.dismissAllowingStateLoss();
        }
        showToast(message);
    }

    @Override
    public void onOrderDiscountFailed(String message) {
        hideLoadingProgress();
        showToast(message);
    }

    @Override
    public void onCancelOrderError(String message) {
        showToast(message);
        finishActivity();
    }

    @Override
    public void onPrintInfoFailed(String message) {
        showToast(message);
        hideLoadingProgress();
        finishActivity();
    }

    @Override
    public void onPrintInfoLoaded(String printData) {
        PosPrintHelper.printTicketText(provideContext(), printData);
        hideLoadingProgress();
        finishActivity();
    }

    /**
     * Messages "1", "3" and "9" reload the confirmed order; any other message only hides the
     * indicator.
     */
    @Override
    public void onPromotionSwitched(String message) {
        hideLoadingProgress();
        if (TextUtils.equals("1", message) || TextUtils.equals("3", message)) {
            getPresenter().loadConfirmOrder(resolveUid(), posId);
        } else if (TextUtils.equals("9", message)) {
            getPresenter().loadConfirmOrder(resolveUid(), posId);
        }
    }

    /**
     * Second step after verifyPayChannel. QB pays at once with a random code through
     * showPasswordOrRandomCode(false). CZK fetches the member's card list along with the amount
     * already paid, and onCardListLoaded then opens the card screen.
     */
    @Override
    public void onPayChannelVerified(String payType) {
        if (TextUtils.equals(PayType.QB.INTERFACE_TYPE, payType)) {
            showPasswordOrRandomCode(false);
        }
        if (TextUtils.equals(PayType.CZK.INTERFACE_TYPE, payType)) {
            int paidMoney = 0;
            if (cashierPaidInfo != null) {
                paidMoney = cashierPaidInfo.getResult().getPaidMoney();
            }
            this.getPresenter().queryCardList(memberLoginInfo, confirmOrder.getOrderId(), paidMoney);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Order discounts can only be changed before the order is created.
        if (id == R.id.discount_btn || id == R.id.discount_value) {
            if (confirmOrder == null) {
                return;
            }
            if (!TextUtils.isEmpty(confirmOrder.getOrderId())) {
                showToast("订单已创建，不可修改");
                return;
            }
            // The dialog receives the amount before the discount, realPay plus the current rebate
            // value: realPay "90" and rebate "10" give "100". An order rebate type of "2" opens
            // the dialog in mode 0; any other type opens it in mode 1.
            NotNullBigDecimal realPay = new NotNullBigDecimal(confirmOrder.getRealPay());
            NotNullBigDecimal orderRebateValue = new NotNullBigDecimal(confirmOrder.getOrderRebateValue());
            PosDiscountDialog.newInstance(this, TextUtils.equals(confirmOrder.getOrderRebateType(), "2") ? 0 : 1, confirmOrder.getOrderRebate() + "", 1, realPay.add(orderRebateValue).toString(), pointsEnabled, 0, new PosDiscountDialog.DiscountCallback() {
                @Override
                public void onDiscount(int rebateType, String priceDiscount, boolean needsVerify, String rebateDesc, String salesmanEmployeeNumber, String salesmanEmployeeName) {
                    // For rebate type 0 the discount goes in the fourth argument, and for other
                    // types in the third, with "-1" in the unused slot. On success,
                    // getOrderDiscountSuccess reloads the order.
                    if (rebateType == 0) {
                        getPresenter().applyOrderDiscount(String.valueOf(rebateType), confirmOrder.getShouldPay(), "-1", priceDiscount, needsVerify ? "1" : "0", posId, resolveUid(), rebateDesc, salesmanEmployeeNumber);
                    } else {
                        getPresenter().applyOrderDiscount(String.valueOf(rebateType), confirmOrder.getShouldPay(), priceDiscount, "-1", needsVerify ? "1" : "0", posId, resolveUid(), rebateDesc, salesmanEmployeeNumber);
                    }
                }
            }).show(getSupportFragmentManager(), "");
        } else if (id == R.id.pay) {
            if (confirmOrder == null) {
                showToast("未获取到订单信息");
            } else {
                // Without an ERP order id the order is created with requestCode 1, so
                // onPaidInfoLoaded runs the completion check. gotoPay(true) may first require a
                // member code scan; onDynamicCodeChecked then repeats this createOrder because
                // checkFlag is true.
                if (TextUtils.isEmpty(confirmOrder.getErpOrderId())) {
                    if (gotoPay(true)) {
                        return;
                    }
                    showLoadingProgress();
                    getPresenter().createOrder(resolveUid(), posId, "0", 1, false);
                } else {
                    // Once an ERP order id exists, the completion check runs directly.
                    getPresenter().checkPayComplete(confirmOrder.getErpOrderId());
                }
            }
        } else if (id == R.id.show_pay_list) {
            payListExpanded = !payListExpanded;
            if (payListExpanded) {
                payListToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pos_up_arrow, 0);
                payListView.setVisibility(View.VISIBLE);
            } else {
                payListToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pos_down_arrow, 0);
                payListView.setVisibility(View.GONE);
            }
        } else if (id == R.id.clear_btn) {
            if (confirmOrder == null) {
                return;
            }
            // Clearing promotions needs no order id yet and the QCCX permission. The auth number
            // entered in the dialog goes to switchPromotion.
            if (confirmOrder.isRemovePm()) {
                if (confirmOrder != null && !TextUtils.isEmpty(confirmOrder.getOrderId())) {
                    showToast("订单已经生成，请返回购物车重新结算！");
                } else {
                    if (!qccxEnabled) {
                        ToastUtil.show(mContext, "当前收银员无清除促销权限，不可操作清除促销");
                        return;
                    }
                    PosClearPromotionDialog.newInstance(new PosClearPromotionDialog.ClearPromotionCallback() {
                        @Override
                        public void onConfirm(String authNumber) {
                            showLoadingProgress();
                            getPresenter().switchPromotion(posId, resolveUid(), authNumber);
                        }

                        @Override
                        public void cancel() {
                        }
                    }).show(getSupportFragmentManager(), null);
                }
            } else {
                // Restoring needs the HFCX permission and passes "9" where clearing passes the
                // auth number.
                if (!hfcxEnabled) {
                    ToastUtil.show(mContext, "当前收银员无恢复促销权限，不可操作恢复促销");
                    return;
                }
                getPresenter().switchPromotion(posId, resolveUid(), "9");
            }
        }

    }

    /**
     * An empty uid or posId shows a toast and stops, so no order load starts and
     * onConfirmOrderSuccess does not run.
     */
    private void refreshOrder(String uid, String posId) {
        if (TextUtils.isEmpty(uid)) {
            showToast("uid为空");
            return;
        }
        if (TextUtils.isEmpty(posId)) {
            showToast("posid为空");
            return;
        }
        getPresenter().loadConfirmOrder(uid, posId);
    }

    @Override
    public void onCustomerTagLoaded(String customerTag) {
        this.customerTag = customerTag;
    }

    @Override
    public void onConfirmOrderFailed(String message) {
        showToast(message);
        hideLoadingProgress();
    }

    @Override
    public void onCreateOrderFailed(String message) {
        hideLoadingProgress();
        showToast(message);
    }

    /**
     * Opens the entity card screen for REQUEST_CARD. When no member with a uid is known, a
     * MemberLoginInfo holding only the uid field is sent. The paid amount is 0 until paid info
     * arrives.
     */
    @Override
    public void showEntityCardPay() {
        int paidMoney = 0;
        if (cashierPaidInfo != null) {
            paidMoney = cashierPaidInfo.getResult().getPaidMoney();
        }
        MemberLoginInfo memberInfo = memberLoginInfo;
        if (memberInfo == null || TextUtils.isEmpty(memberInfo.getUid())) {
            memberInfo = new MemberLoginInfo();
            memberInfo.setUid(uid);
        }
        Router.getInstance().build("entitycard")
                .withSerializable("memberinfo", memberInfo)
                .withInt("paid", paidMoney)
                .withString("orderid", confirmOrder.getOrderId())
                .withInt("order_need_pay_money", payMoney)
                .navigation(this, REQUEST_CARD);
    }

    /**
     * Handles a payment the presenter confirmed. For handleType 0 the amount comes from total_fee.
     * The response's pay_type identifier is mapped back to an interface code, so selectedPayType
     * points at the row that actually paid; when nothing matches, the current selection stays.
     */
    @Override
    public void onPaySuccess(PayResponseModel payResponseModel, int handleType, PayTypeInfo payTypeInfo) {
        String payType = "";
        PayrecallRequest payrecallRequest = new PayrecallRequest();
        if (handleType == 0) {
            payMoney = new NotNullBigDecimal(payResponseModel.getTotal_fee()).intValue();
        }
        if (TextUtils.equals(PayType.ALIPAY.PAYTYPE_IDENTIFY, payResponseModel.getPay_type())) {
            payType = PayType.ALIPAY.INTERFACE_TYPE;
        }
        if (TextUtils.equals(PayType.WX.PAYTYPE_IDENTIFY, payResponseModel.getPay_type())) {
            payType = PayType.WX.INTERFACE_TYPE;
        }
        if (TextUtils.equals(PayType.JH.PAYTYPE_IDENTIFY, payResponseModel.getPay_type())) {
            payType = PayType.JH.INTERFACE_TYPE;
        }
        // For QB, the row's coupon amount travels with the report as walletCoupon.
        if (TextUtils.equals(PayType.QB.PAYTYPE_IDENTIFY, payResponseModel.getPay_type())) {
            payrecallRequest.setWalletCoupon(String.valueOf(payTypeInfo.get_walletCouponMoney()));
            payType = PayType.QB.INTERFACE_TYPE;
        }
        if (!TextUtils.isEmpty(payType)) {
            for (PayTypeInfo payTypeExInfo : payTypeList) {
                if (TextUtils.equals(payType, payTypeExInfo.getInterface_code())) {
                    selectedPayType = payTypeExInfo;
                    break;
                }
            }
        }
        if (passwordStateDialog != null) {
            passwordStateDialog.clearInput();
            passwordStateDialog.dismissAllowingStateLoss();
        }
        submitPayResult(payResponseModel, payrecallRequest);
    }

    /**
     * Offers to report again. Each retry rebuilds the paid item, so it gets a new trading water
     * number.
     */
    @Override
    public void onReportPayFailed(String message, PayResponseModel payResponseModel, PayrecallRequest payrecallRequest) {
        showErrorDialog(new BaseConfirmDialog.Builder().setTitle("上报失败")
                .setContent(TextUtils.isEmpty(message) ? "是否重试" : message).setCancelable(false).setCancelText("放弃")
                .setConfirmText("重新上报").setShowCancel(true).setCallback(new ActionCallback() {
                    @Override
                    public void onConfirm() {
                        getPresenter().reportPay(confirmOrder.getErpOrderId(), buildPaidItem(payResponseModel, payrecallRequest), payResponseModel, contentDesc, payrecallRequest);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).build());
    }

    /**
     * Reports the payment with empty response and request objects, as payByType does for kind 1.
     */
    @Override
    public void onPayWithoutResponse() {
        submitPayResult(new PayResponseModel(), new PayrecallRequest());
    }

    /**
     * The parameter is ignored. Resetting the count to 0 hides the CZK badge and sends CZK taps to
     * the plain amount dialog.
     */
    @Override
    public void onCardCountFailed(String walletCoupon) {
        walletCouponMoney = 0;
    }

    private String customerTag;

    /**
     * The receipt was recorded, so paid info is refreshed for the order id.
     */
    @Override
    public void onCustomerReceiveSuccess() {
        getPresenter().refreshPaidInfo(confirmOrder.getOrderId());
    }

    @Override
    public void onCancelOrderSuccess() {
        EventBusHelper.post(new CancelEvent());
        finishActivity();
    }

    /**
     * Shared by the back key and the title bar. Once a gateway call has started, cancelling is
     * refused. With both order ids the order is cancelled on the server, and onCancelOrderSuccess
     * or onCancelOrderError closes the screen. Otherwise CancelEvent is posted and the screen
     * closes without a server call.
     */
    private void cancelPayment() {
        if (paying) {
            showToast("存在已三方支付金额请完成后，不能取消");
            return;
        }
        showLoadingProgress();
        if (confirmOrder != null && !TextUtils.isEmpty(confirmOrder.getOrderId()) && !TextUtils.isEmpty(confirmOrder.getErpOrderId())) {
            getPresenter().cancelOrder(confirmOrder.getErpOrderId());
        } else {
            EventBusHelper.post(new CancelEvent());
            finishActivity();
        }
    }

    /**
     * res carries an error message on failure and the scanned member's uid on success. A valid
     * code that belongs to a different member than resolveUid() is refused. On a match the
     * interrupted flow resumes: checkFlag true repeats the pay button's createOrder with
     * requestCode 1, false continues with proceedToPay.
     */
    @Override
    public void onDynamicCodeChecked(boolean checkResult, String res) {
        if (!checkResult) {
            Logger.debug(TAG, "checkDynamicCodeResult-error msg:" + res);
            BaseConfirmDialog.newInstance("会员码无效，请重新扫码", false, true, "取消", "确认", new ActionCallback() {
                @Override
                public void onConfirm() {
                    launchDynamicCodeScan();
                }

                @Override
                public void onCancel() {
                }
            }).show(getSupportFragmentManager(), null);
        } else {
            Logger.debug(TAG, "checkDynamicCodeResult-会员码校验成功，请继续支付流程！");
            String oldUid = resolveUid();
            Logger.debug(TAG, "oldUid:" + oldUid + " newUid:" + res);
            if (TextUtils.equals(oldUid, res)) {
                dynamicCodeChecked = true;
                if (checkFlag) {
                    showLoadingProgress();
                    getPresenter().createOrder(resolveUid(), posId, "0", 1, false);
                } else {
                    proceedToPay();
                }
            } else {
                BaseConfirmDialog.newInstance("会员身份校验失败，请重新扫码", false, true, "取消", "确认", new ActionCallback() {
                    @Override
                    public void onConfirm() {
                        launchDynamicCodeScan();
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show(getSupportFragmentManager(), null);
            }
        }
    }

    /**
     * Opens the amount dialog with the selected row's coupon amount as max and the wallet balance
     * as its member line; the balance is "0" when the bean is null.
     */
    @Override
    public void onWalletBalanceLoaded(QueryDetailBalanceBean queryDetailBalanceBean, String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            showToast(errorMsg);
        } else {
            PayTypeInfo payTypeInfo = selectedPayType;
            int walletCouponMoney = payTypeInfo != null ? payTypeInfo.get_walletCouponMoney() : 0;
            showPayDialog(walletCouponMoney, "钱包余额", queryDetailBalanceBean != null ? queryDetailBalanceBean.getBalance() : "0");
        }
    }

    /**
     * Opens the card screen for REQUEST_CARD, and its result is reported in onActivityResult. The
     * amount still due is needPayMoney, whereas showEntityCardPay sends payMoney.
     */
    @Override
    public void onCardListLoaded(final CardListResponse cardListInfo, final int paid) {
        Router.getInstance().build("card")
                .withParcelable("info", cardListInfo)
                .withString("orderid", confirmOrder.getOrderId())
                .withSerializable("memberinfo", memberLoginInfo)
                .withInt("paid", paid)
                .withInt("is_remark", selectedPayType.getIs_remark())
                .withInt("order_need_pay_money", needPayMoney)
                .navigation(this, REQUEST_CARD);
    }

    @Override
    public void onCardCountLoaded(int count) {
        walletCouponMoney = count;
        payTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the scanner with callbackName resultToCheckDynamicCode, so its result arrives in the
     * member-code branch of onEventMainThread.
     */
    private void launchDynamicCodeScan() {
        Router.getInstance().build("lsscan").withString("type", "3").withString("callbackName", "resultToCheckDynamicCode").navigation(mContext);
    }

    /**
     * Records which caller of gotoPay was interrupted: true for the pay button, false for the
     * amount dialog.
     */
    private boolean checkFlag;

    private boolean qccxEnabled = false;
    private boolean hfcxEnabled = false;

    /**
     * Returns true when a member code scan was launched and the caller must stop; the flow resumes
     * in onDynamicCodeChecked. A scan is needed when no code has been checked yet, the member was
     * not found by user code (isUserCodeQuery != 1), and either coupons are used with
     * identitycheckofcoupons "1" or points with identitycheckofintegral "1".
     */
    private boolean gotoPay(boolean checkFlag) {
        this.checkFlag = checkFlag;
        Logger.debug(TAG, "gotoPay-mIsCheckDynamicCodeResult:" + dynamicCodeChecked);
        if (!dynamicCodeChecked) {//没有扫码
            boolean isVipInfoUserCodeQuery = memberLoginInfo != null && memberLoginInfo.getIsUserCodeQuery() == 1;
            int couponPayment = 0;
            int scorePayment = 0;
            try {
                // Only the sign is kept: a positive amount, fractional or not, counts as used, and
                // an empty or non-numeric value reads as 0.
                couponPayment = new NotNullBigDecimal(confirmOrder.getCouponPayment()).compareTo(new BigDecimal(0));
                scorePayment = new NotNullBigDecimal(confirmOrder.getScorePayment()).compareTo(new BigDecimal(0));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            boolean isUsedYHQ = (couponPayment > 0);
            boolean isUsedJF = (scorePayment > 0);
            String identIfIcation = SpUtil.getStringOrDefault("identitycheckofintegral", "0");
            boolean isErpCheckYHQ = TextUtils.equals(SpUtil.getStringOrDefault("identitycheckofcoupons", "0"), "1");
            boolean isErpCheckJF = TextUtils.equals(identIfIcation, "1");
            Logger.debug(TAG, "isVipInfoUserCodeQuery:" + isVipInfoUserCodeQuery);
            if (!isVipInfoUserCodeQuery) {
                if (isUsedYHQ && isErpCheckYHQ) {
                    Logger.debug(TAG, "isUsedYHQ && isErpCheckYHQ");
                    launchDynamicCodeScan();
                    return true;
                }
                if (isUsedJF && isErpCheckJF) {
                    Logger.debug(TAG, "isUsedJF && isErpCheckJF");
                    launchDynamicCodeScan();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Recomputes the on-screen totals and needPayMoney in integer fen. BigDecimal.intValue drops
     * any fraction, so a shouldPay of "1234.9" shows as 1234. A non-numeric shouldPay or realPay
     * makes new BigDecimal throw NumberFormatException.
     */
    private void refreshPaymentInfo() {

        int totalMoney = 0;
        if (confirmOrder != null && !TextUtils.isEmpty(confirmOrder.getShouldPay())) {
            BigDecimal bigDecimal = new BigDecimal(confirmOrder.getShouldPay());
            totalMoney = bigDecimal.intValue();
        } else if (cashierPaidInfo != null) {
            totalMoney = cashierPaidInfo.getResult().getSaleMoney();
        }
        totalText.setText(MoneyFormatter.formatFen(totalMoney));

        // Server paid info takes precedence over the order. Without it, the whole realPay counts
        // as unpaid, with nothing paid and no change.
        if (cashierPaidInfo != null) {
            int paidMoney = cashierPaidInfo.getResult().getPaidMoney();
            needPayMoney = cashierPaidInfo.getResult().getUnpaidMoney();

            paidText.setText("¥" + MoneyFormatter.formatFenText(paidMoney, false));
            needPayText.setText("¥" + MoneyFormatter.formatFenText(needPayMoney, false));
            needPayTextSecondary.setText(MoneyFormatter.formatFenText(needPayMoney, false));
            changeText.setText("¥" + MoneyFormatter.formatFenText(cashierPaidInfo.getResult().getChangMoney(), false));
        } else {
            BigDecimal bigDecimal = new BigDecimal(confirmOrder.getRealPay());
            needPayMoney = bigDecimal.intValue();

            paidText.setText("¥" + MoneyFormatter.formatFenText(0, false));
            needPayText.setText("¥" + MoneyFormatter.formatFenText(needPayMoney, false));
            needPayTextSecondary.setText(MoneyFormatter.formatFenText(needPayMoney, false));
            changeText.setText("¥0.00");
        }

        // The field is pointed at the server's list object rather than copied into, and the
        // adapter is given the new list.
        if (cashierPaidInfo != null && cashierPaidInfo.getResult() != null && cashierPaidInfo.getResult().getPaidList() != null) {
            paidList = (ArrayList<PaidListBean>) cashierPaidInfo.getResult().getPaidList();
            paidListAdapter.setData(paidList);
            paidListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the discount rows from confirmOrder after each order load, then refreshes the
     * totals. Rows are hidden by string comparison with "0", so a value such as "0.00" still shows
     * its row.
     */
    private void refreshOrderView() {
        if (confirmOrder == null) {
            return;
        }

        couponPayment = confirmOrder.getCouponPayment();
        couponDiscountText.setText(getResources().getString(R.string.pos_discount, MoneyFormatter.formatYuan(couponPayment)));
        if (confirmOrder.getCouponList() != null && !confirmOrder.getCouponList().isEmpty()) {
            couponDiscountLayout.setVisibility(View.VISIBLE);
            // Coupons can be changed only while nothing is paid and no order id exists. The
            // chooser returns with REQUEST_COUPON, and the order is reloaded.
            couponDiscountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (paidList != null && !paidList.isEmpty()) {
                        showToast("存在已支付信息时，不可修改");
                    } else {
                        if (!TextUtils.isEmpty(confirmOrder.getOrderId())) {
                            showToast("订单已创建，不可修改");
                        } else {
                            Router.getInstance().build("choicecoupon")
                                    .withSerializable("coupon", confirmOrder.getCouponList())
                                    .withString("posid", posId)
                                    .withString("uid", resolveUid())
                                    .navigation(PosProductSaleCashierActivity.this, REQUEST_COUPON);
                        }
                    }
                }
            });
        } else {
            couponDiscountLayout.setVisibility(View.GONE);
        }

        scorePayment = confirmOrder.getScorePayment();
        refreshPointsDiscount();

        vipPromotionText.setText("¥" + MoneyFormatter.formatYuan(confirmOrder.getVipRebate()));
        vipPromotionLayout.setVisibility(TextUtils.equals("0", confirmOrder.getVipRebate()) ? View.GONE : View.VISIBLE);

        promotionPrice = confirmOrder.getPromotionPrice();
        promotionText.setText(getResources().getString(R.string.pos_discount, MoneyFormatter.formatYuan(promotionPrice)));
        // The promotion row needs rules and a price other than "0". Tapping it opens the rule
        // list, which also returns with REQUEST_COUPON.
        if (confirmOrder.getPromotionRuleList() != null && !confirmOrder.getPromotionRuleList().isEmpty() && !TextUtils.equals("0", confirmOrder.getPromotionPrice())) {
            promotionLayout.setVisibility(View.VISIBLE);
            promotionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getInstance().build("promotionrule")
                            .withSerializable("promotion", confirmOrder.getPromotionRuleList())
                            .navigation(PosProductSaleCashierActivity.this, REQUEST_COUPON);
                }
            });
        } else {
            promotionLayout.setVisibility(View.GONE);
        }

        // When an order rebate exists, its value replaces the discount button. Both views lead to
        // the same dialog in onClick.
        if (!TextUtils.isEmpty(confirmOrder.getOrderRebateValue()) && !TextUtils.equals(confirmOrder.getOrderRebateValue(), "0")) {
            discountButton.setVisibility(View.GONE);
            discountValueText.setVisibility(View.VISIBLE);
            discountValueText.setText(getResources().getString(R.string.pos_discount, MoneyFormatter.formatYuan(confirmOrder.getOrderRebateValue())));
        } else {
            discountButton.setVisibility(View.VISIBLE);
            discountValueText.setVisibility(View.GONE);
        }

        giftText.setText(getResources().getString(R.string.pos_gift, MoneyFormatter.formatYuan(confirmOrder.getGiftPrice())));

        NotNullBigDecimal notNullBigDecimal = new NotNullBigDecimal(confirmOrder.getGiftPrice());
        // The gift row shows only when the gift price is above 0.
        giftLayout.setVisibility(notNullBigDecimal.compareTo(new BigDecimal(0)) > 0 ? View.VISIBLE : View.GONE);

        refreshPaymentInfo();
        // The cash-back row is made visible only here, and only for a positive amount.
        if (confirmOrder.getCashBackMoney() > 0) {
            cashBackLayout.setVisibility(View.VISIBLE);
            cashBackText.setText("¥" + MoneyFormatter.formatFen(confirmOrder.getCashBackMoney()));
        }
    }

    /**
     * With the points display off, the row is hidden, and until an update has succeeded points are
     * set to "0" through usePointsDiscount. That success sets pointsQueried and reloads the order,
     * which calls this method again; the flag ends the cycle there.
     */
    private void refreshPointsDiscount() {
        if (pointsOpen != 1) {
            pointsDiscountLayout.setVisibility(View.GONE);
            if (!pointsQueried) {
                getPresenter().usePointsDiscount(resolveUid(), "0", posId);
            }
            return;
        }

        // With the points display on, the row shows only when score info exists with a ratio other
        // than "0".
        ConfirmOrderResponse.Score score = confirmOrder.getScoreInfo();
        if (score == null || TextUtils.equals("0", score.getRatio())) {
            pointsDiscountLayout.setVisibility(View.GONE);
        } else {
            pointsDiscountLayout.setVisibility(View.VISIBLE);
            pointsDiscountText.setText(getResources().getString(R.string.pos_discount, MoneyFormatter.formatYuan(scorePayment)));
            pointsDiscountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (paidList != null && !paidList.isEmpty()) {
                        showToast("存在已支付信息时，不可修改");
                    } else {
                        if (!TextUtils.isEmpty(confirmOrder.getOrderId())) {
                            showToast("订单已创建，不可修改");
                        } else {
                            NotNullBigDecimal maxScore = new NotNullBigDecimal(score.getMaxScore());
                            NotNullBigDecimal availableScore = new NotNullBigDecimal(score.getAvailableScore());
                            // The dialog's limit is the smaller of maxScore and availableScore:
                            // 500 and 300 give "300". The entered points go to usePointsDiscount,
                            // and its success dismisses this dialog.
                            pointsDiscountDialog = PosPointsDiscountDialog.newInstance(mContext, pointsMax, maxScore.compareTo(availableScore) <= 0 ? maxScore.toString() : availableScore.toString(), score.getRatio(), score.getScoreAmount(), confirmOrder.getScore(), new InputCallback() {
                                @Override
                                public void onInput(String input) {
                                    getPresenter().usePointsDiscount(resolveUid(), input, posId);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            pointsDiscountDialog.show(getSupportFragmentManager(), "");
                        }
                    }
                }
            });
        }
    }

    // 显示 输入 实收金额 界面
    private void showPayDialog(final int max, String memberText, String memberTag) {
        // Market coupon types skip the amount dialog. The order is created if needed; otherwise
        // payByType continues the payment.
        if (TextUtils.equals(PayType.MARKET_COUPON.INTERFACE_TYPE, selectedPayType.getInterface_code())) {
            if (confirmOrder == null || TextUtils.isEmpty(confirmOrder.getOrderId())) {
                showLoadingProgress();
                // 收银台创单接口
                getPresenter().createOrder(resolveUid(), posId, confirmOrder.getRealPay(), 0, false);
            } else {
                payByType();
            }
            return;
        }

        // The dialog starts from needPayMoney and also receives the row's change and remark flags,
        // max, and the member label and value.
        PosPayDialog payDialog = PosPayDialog.createWithWallet(selectedPayType.getPayment_name(), selectedPayType.getInterface_code(), needPayMoney, selectedPayType.getIs_change(), selectedPayType.getIs_remark(), false, max, memberText, memberTag);
        payDialog.setCallBack(new PayCallback() {
            @Override
            public void onConfirm(String input, String desc, boolean isCustom) {
                if (TextUtils.isEmpty(input)) {
                    showToast("请输入支付金额");
                } else {
                    BigDecimal bigDecimal = new BigDecimal(input);
                    // Only positive amounts pass, unless the dialog marks the input as custom. The
                    // yuan input becomes fen with the fraction dropped: "12.34" gives 1234,
                    // "12.345" gives 1234.
                    if (bigDecimal.compareTo(new BigDecimal(0)) == 1 || isCustom) {
                        BigDecimal correct = new BigDecimal("100");
                        payMoney = bigDecimal.multiply(correct).intValue();
                        contentDesc = desc;
                        // Interface "3340" with existBankPay 1 first asks how to pay. Choosing "1"
                        // sets walletSelected, which payByType reads for kind 9.
                        if ("3340".equals(selectedPayType.getInterface_code()) && selectedPayType.getExistBankPay() == 1) {
                            PosSelectCardOrScanDialog.newInstance("选择付款方式", payMoney + "", new InputCallback() {
                                @Override
                                public void onInput(String input) {
                                    walletSelected = "1".equals(input);
                                    if (gotoPay(false)) {
                                        return;
                                    }
                                    proceedToPay();
                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show(getSupportFragmentManager(), null);
                        } else {
                            if (gotoPay(false)) {
                                return;
                            }
                            proceedToPay();
                        }
                    } else {
                        showToast("输入金额需大于0");
                    }
                }
            }

            @Override
            public void onCancel() {
                // Cancelling removes the selection mark from every row, so none looks chosen for a
                // payment that did not start.
                for (PayTypeInfo payTypeInfo : payTypeList) {
                    payTypeInfo.setSelect(false);
                }
                payTypeAdapter.notifyDataSetChanged();
            }
        });
        payDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Routes a tap on a pay type; max is the row's coupon amount and becomes the amount dialog's
     * cap.
     */
    private void onPayTypeClick(int max) {
        // CZK allows one CZK payment per order. Without a member or with a card count of 0 the
        // plain dialog is used. Otherwise the order is created first if needed (requestCode 0
        // continues in payByType), or the channel is verified, which leads to the card list.
        if (TextUtils.equals(PayType.CZK.INTERFACE_TYPE, selectedPayType.getInterface_code())) {
            if (paidList != null && !paidList.isEmpty()) {
                for (PaidListBean paidListBean : paidList) {
                    if (TextUtils.equals(PayType.CZK.INTERFACE_TYPE, paidListBean.getInterfaceCode())) {
                        showToast("单笔只能使用一次充值卡");
                        return;
                    }
                }
            }

            if (confirmOrder == null) {
                showToast("未获取到订单信息");
            } else {
                if (memberLoginInfo == null || walletCouponMoney == 0) {
                    showPayDialog(max, null, "0");
                } else {
                    if (TextUtils.isEmpty(confirmOrder.getOrderId())) {
                        showLoadingProgress();
                        // 补收银台创单接口
                        getPresenter().createOrder(resolveUid(), posId, confirmOrder.getRealPay(), 0, false);
                    } else {
                        getPresenter().verifyPayChannel(confirmOrder.getErpOrderId(), selectedPayType.getInterface_code());
                    }

                }
            }
        } else if (TextUtils.equals(PayType.QB.INTERFACE_TYPE, selectedPayType.getInterface_code())) {
            // QB needs a member uid. An empty uid, or one starting with "900", is refused;
            // PayTypeAdapter applies the same test to gray out the row.
            if (TextUtils.isEmpty(resolveUid()) || resolveUid().startsWith("900")) {
                showToast("当前单没有登录会员不能使用钱包支付，请先登录会员");
            } else {
                queryBalance();
            }
        } else {
            showPayDialog(max, null, "0");
        }
    }

    /**
     * Pays through the gateway with service bc_ordercreate and an empty scan code, sending the
     * second detail list as goods_detail. The cast relies on PollingConfig returning a
     * GatewayPayChannel for the selected type.
     */
    private void payWithCustomChannel() {
        GatewayPayChannel gatewayChannel = (GatewayPayChannel) PollingConfig.createPayChannel(
                selectedPayType,
                confirmOrder.getErpOrderId(),
                confirmOrder.getOrderId(),
                new Function1<CashierPaidInfo, Unit>() {
                    @Override
                    public Unit invoke(CashierPaidInfo cashierPaidInfo) {
                        onPaidSuccess(cashierPaidInfo);
                        return null;
                    }
                }
        );
        gatewayChannel.queryGoodsDetail(confirmOrder.getOrderId(), "0", "", "", PosProductSaleCashierActivity.this, new Function2<List<PosProductDetailModel>, List<PosProductDetailModel2>, Unit>() {
            @Override
            public Unit invoke(List<PosProductDetailModel> posProductDetailModels, List<PosProductDetailModel2> posProductDetailModels2) {
                Map requestParams = new HashMap<String, String>();
                requestParams.put("goods_detail", new Gson().toJson(posProductDetailModels2));
                requestParams.put("service", "bc_ordercreate");
                paying = true;
                gatewayChannel.gateway(getPresenter().buildGatewayParams(requestParams, confirmOrder
                        , selectedPayType.getInterface_code()
                        , payMoney
                        , ""), getPresenter().getSignKey(), contentDesc, PosProductSaleCashierActivity.this, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return null;
                    }
                });
                return null;
            }
        });

    }

    /**
     * Set from the choice dialog in showPayDialog. For kind 9, true pays through
     * payWithCustomChannel and false opens a bank card scan.
     */
    private boolean walletSelected;

    /**
     * Starts the payment for the selected type once the order has an id; the kind number from
     * PayTypeCodes picks the step. Kind 1 reports at once with empty objects. The other kinds open
     * a scanner, picker or card screen, or verify the channel first, and report later from those
     * callbacks.
     */
    private void payByType() {
        if (confirmOrder == null || TextUtils.isEmpty(confirmOrder.getOrderId())) {
            return;
        }

        int requestCode = PayTypeCodes.getPayTypeNumber(selectedPayType.getInterface_code());
        if (requestCode == 1) {
            PayrecallRequest payrecallRequest = new PayrecallRequest();
            submitPayResult(new PayResponseModel(), payrecallRequest);
        } else if (requestCode == 2) { // 扫码
            // 钱包 先 校验
            if (TextUtils.equals(PayType.QB.INTERFACE_TYPE, selectedPayType.getInterface_code())) {
                getPresenter().verifyPayChannel(confirmOrder.getErpOrderId(), selectedPayType.getInterface_code());
            } else {
                Router.getInstance().build("commonscan").withString("callbackName", "result").navigation(mContext);
            }
        } else if (requestCode == 4) { // 消费者
            if (memberLoginInfo == null) {
                Router.getInstance().build("customer").navigation(this, REQUEST_CUSTOMER);
            } else {
                submitCustomerReceive("1", resolveUid(), memberLoginInfo.getReal_name(), payMoney);
            }
        } else if (requestCode == 5) { // 刷卡
            // A member with a positive card count goes through channel verification and the card
            // list; otherwise the entity card screen is used.
            if (memberLoginInfo != null && walletCouponMoney > 0) {
                getPresenter().verifyPayChannel(confirmOrder.getErpOrderId(), selectedPayType.getInterface_code());
            } else {
                showEntityCardPay();
            }
        } else if (requestCode == 6 || requestCode == 7) {
            Router.getInstance().build("commonscan").withString("callbackName", "result").navigation(mContext);
        } else if (requestCode == 8) {//线下市场营销券支付
            // The coupon screen receives the unpaid amount, the payment code, earlier coupons and
            // the bill number, and its result comes back with REQUEST_MARKET_COUPON.
            HashMap<String, String> map = new HashMap<>();
            map.put("billnumber", confirmOrder.getOrderId());
            Router.getInstance()
                    .build("posmarketcoupon")
                    .withInt("fee", needPayMoney)
                    .withString("payment_code", selectedPayType.getPayment_code())
                    .withParcelableArrayList("old_market_coupon_list", marketCouponList)
                    .withSerializable("product_list_params", map)
                    .navigation(this, REQUEST_MARKET_COUPON);
        } else if (requestCode == 9) {
            if (walletSelected) {
                payWithCustomChannel();
            } else {//扫银行卡码
                Router.getInstance().build("commonscan").withString("callbackName", "result").navigation(mContext);
            }
        }
    }

    /**
     * Asks for a code sent to the member's mobile number. Only after it succeeds is uid switched
     * to this member, and for QB the balance is then queried.
     */
    private void showVerifyCodeDialog(final MemberLoginInfo memberInfo) {
        final PosEnterpriseMemberVerifyDialog enterpriseMemberDialog = new PosEnterpriseMemberVerifyDialog.PosEnterpriseMemberVerifyDialogBuilder()//
                .putTitle("验证码录入")//
                .putPhone(memberInfo.getMobile_num())//
                .putCallback(new PosEnterpriseMemberVerifyDialog.IPosEnterpriseMemberVerifyDialogCallback() {
                    @Override
                    public void onPosEnterpriseMemberVerifyDialogCallback() {
                        uid = memberInfo.getUid();
                        if (TextUtils.equals(PayType.QB.INTERFACE_TYPE, selectedPayType.getInterface_code())) {
                            queryBalance();
                        }
                    }
                })//
                .build();
        enterpriseMemberDialog.show(getSupportFragmentManager(), "PosEnterpriseMemberVerifyDialog");
    }

    /**
     * Common end of the payment paths: builds the paid item and reports it under the ERP order id.
     * Without an ERP order id only a toast appears and nothing is reported.
     */
    private void submitPayResult(PayResponseModel payResponseModel, PayrecallRequest payrecallRequest) {
        // Card payments use the order id as center water number when the response carries none.
        if (TextUtils.equals(selectedPayType.getInterface_code(), PayType.CZK.INTERFACE_TYPE) && TextUtils.isEmpty(payResponseModel.getOut_trade_no())) {
            payResponseModel.setOut_trade_no(confirmOrder.getOrderId());
        }
        if (confirmOrder == null || TextUtils.isEmpty(confirmOrder.getErpOrderId())) {
            showToast("订单未创建");
        } else {
            PaidListBean paidListBean = buildPaidItem(payResponseModel, payrecallRequest);
            getPresenter().reportPay(confirmOrder.getErpOrderId(), paidListBean, payResponseModel, contentDesc, payrecallRequest);
        }
    }

    private String nextTradingSequence() {
        if (++tradingSequence > 99) {
            tradingSequence = 1;
        }
        return new DecimalFormat("00").format(tradingSequence);
    }

    /**
     * Builds the payment record from the current payMoney and selectedPayType plus the response,
     * so both fields must describe this payment when it is called.
     */
    private PaidListBean buildPaidItem(PayResponseModel payResponseModel, PayrecallRequest payrecallRequest) {
        PaidListBean paidListBean = new PaidListBean();
        paidListBean.setPayMoney(payMoney);
        paidListBean.setInterfaceCode(selectedPayType.getInterface_code());
        paidListBean.setPaymentCode(selectedPayType.getPayment_code());
        paidListBean.setPaymentName(selectedPayType.getPayment_name());
        if (payrecallRequest != null && !TextUtils.isEmpty(payrecallRequest.getWalletCoupon())) {//钱包专项券抵扣金额
            paidListBean.setWalletCoupon(payrecallRequest.getWalletCoupon());
        }

        if (payResponseModel == null) {
            payResponseModel = new PayResponseModel();
        }
        // 交易流水号：当前时间 + 随机数
        paidListBean.setTradingWaterNo(System.currentTimeMillis() + "" + (int) (Math.random() * (1000 + 1)));
        // The trading water number set above is the millisecond time followed by a random number
        // from 0 to 1000, so its length can vary. The center water number is the channel's
        // out_trade_no.
        paidListBean.setCenterWaterNo(payResponseModel.getOut_trade_no());
        if (payResponseModel.getFund_channel_list() != null && !payResponseModel.getFund_channel_list().isEmpty()) {
            for (PayResponseModel.FundChannelListBean fundChannelListBean : payResponseModel.getFund_channel_list()) {
                // Only the bonus fund channel is recorded as red money; when several appear, the
                // last one wins.
                if (TextUtils.equals(fundChannelListBean.getFund_channel(), "bonus")) {
                    paidListBean.setRedMoney(fundChannelListBean.getAmount());
                }
            }
        }

        paidListBean.setCardCode("");
        paidListBean.setOldcenterWaterNo("");
        // A sub-merchant response that carries a sub pay type records that sub type as the pay
        // flag; otherwise pay_type is used.
        if (!TextUtils.isEmpty(payResponseModel.getSub_mch_id()) && !TextUtils.isEmpty(payResponseModel.getSub_pay_type())) {
            paidListBean.setPayFlag(payResponseModel.getSub_pay_type());
        } else {
            paidListBean.setPayFlag(payResponseModel.getPay_type());
        }
        return paidListBean;
    }

    /**
     * Loads ticket data for printing; one specific app code also sends the paid info. The answer
     * is handled in onPrintInfoLoaded or onPrintInfoFailed, and both close the screen.
     */
    private void settleOrder() {
        if ("app3songshu".equals(AppConfig.getAppCode())) {
            getPresenter().queryPrintInfoWithPaid(confirmOrder.getOrderId(), cashierPaidInfo);
        } else {
            getPresenter().queryPrintInfo(confirmOrder.getOrderId());
        }
    }

    private void queryBalance() {
        getPresenter().queryWalletBalance(resolveUid());
    }

    private String resolveUid() {
        // A non-empty memberLoginInfo uid wins over the uid field.
        return (memberLoginInfo == null || TextUtils.isEmpty(memberLoginInfo.getUid()) ? uid : memberLoginInfo.getUid());
    }

    /**
     * Returns an empty string when no member tier is known, so comparisons with "1" or "2" then
     * fail.
     */
    private String getTierLevel() {
        if (memberLoginInfo == null || TextUtils.isEmpty(memberLoginInfo.getTier_level())) {
            return "";
        }

        return memberLoginInfo.getTier_level();
    }

    /**
     * Records money received from a customer or member for this order. ws_money is payMoney in fen
     * as a plain integer (1234 gives "1234"), and the sign is computed over the order id and that
     * same string, so the two must match.
     */
    private void submitCustomerReceive(String type, String custCode, String custName, int payMoney) {
        CustReceiveRequest custReceiveRequest = new CustReceiveRequest();
        custReceiveRequest.set_platform_num(LoginManager.getInstance().getPlatformNum());
        custReceiveRequest.setDept_code(PosPrintHelper.getPosSettingModel().getDeptCode());
        custReceiveRequest.setDept_name(PosPrintHelper.getPosSettingModel().getDeptName());
        custReceiveRequest.setBill_number(confirmOrder.getOrderId());
        custReceiveRequest.setRece_obj(type);
        custReceiveRequest.setCust_code(custCode);
        custReceiveRequest.setCust_name(custName);

        String payAmount = new BigDecimal(payMoney).toPlainString();
        custReceiveRequest.setWs_money(payAmount);
        custReceiveRequest.setDirection("1");
        custReceiveRequest.setSign(SignUtil.sign(confirmOrder.getOrderId(), payAmount));
        getPresenter().submitCustomerReceive(custReceiveRequest);
    }

    /**
     * Pays through the presenter with a scanned code or password. Interface "3018" first fetches
     * the order's product detail and sends it as goods; when the result or its list is empty, no
     * payment is sent. isYuePay is true only on the password and random-code path.
     */
    private void submitPayment(PayTypeInfo payTypeInfo, String scanResult, final boolean isYuePay) {
        if (TextUtils.isEmpty(payTypeInfo.getInterface_code())) {
            return;
        }
        if ("3018".equals(payTypeInfo.getInterface_code())) {
            commonPresenter.queryProductDetail(confirmOrder.getOrderId(), "0", null, null, "10", new CommonContract.Callback() {
                @Override
                public void onSuccess(Object response) {
                    PosProductDetailResultModel wuYiModel = (PosProductDetailResultModel) response;
                    if (wuYiModel.getResult() != null) {
                        List<PosProductDetailModel> list = wuYiModel.getResult().getDetailList();
                        if (list != null && !list.isEmpty()) {
                            List<PosGateWayRequestGoodsModel> posGateWayRequestGoodsModels = new ArrayList<>();
                            PosGateWayRequestGoodsModel posGateWayRequestGoodsModel = null;
                            for (PosProductDetailModel posProductDetailModel : list) {
                                posGateWayRequestGoodsModel = new PosGateWayRequestGoodsModel();
                                posGateWayRequestGoodsModel.setGoodsName(posProductDetailModel.getItemTitle());
                                posGateWayRequestGoodsModel.setGoodsId(posProductDetailModel.getItemSkuCode());
                                posGateWayRequestGoodsModel.setPrice(String.valueOf(posProductDetailModel.getTotalAmount()));
                                posGateWayRequestGoodsModel.setGoodsNum(posProductDetailModel.getTradeNum());
                                posGateWayRequestGoodsModel.setSkuId(posProductDetailModel.getItemSkuId());
                                posGateWayRequestGoodsModel.setGoodsExtraId(posProductDetailModel.getTradeId());
                                posGateWayRequestGoodsModels.add(posGateWayRequestGoodsModel);
                            }
                            getPresenter().pay(confirmOrder, payMoney, scanResult, payTypeInfo, resolveUid(), isYuePay, posGateWayRequestGoodsModels);
                        }
                    }
                }

                @Override
                public void onFail(String error) {
                    ToastUtil.show(mContext, error);
                }
            });
        } else {
            getPresenter().pay(confirmOrder, payMoney, scanResult, payTypeInfo, resolveUid(), isYuePay, null);
        }
    }

    public void showPasswordOrRandomCode(boolean enablePasswordDialog) {
        if (enablePasswordDialog) {
            passwordStateDialog = PosPayPasswordStateDialog.getInstance();
            passwordStateDialog.setListener(new PosPayPasswordStateDialog.PasswordListener() {
                @Override
                public void onPasswordEntered(String password) {
                    submitPayment(selectedPayType, password, true);
                }
            });
            passwordStateDialog.show(getSupportFragmentManager(), null);
        } else {
            Random random = new Random();
            // nextInt(900000) returns 0 to 899999, and adding 100000 gives a six-digit code from
            // 100000 to 999999.
            int s = random.nextInt(900000) + 100000;
            submitPayment(selectedPayType, Integer.toString(s), true);
        }
    }

    /**
     * Logs a member in for this sale. A tier "2" member must belong to this store's dept code and
     * have a mobile number, and a member that needs a code goes through showVerifyCodeDialog. Only
     * the uid field changes, so resolveUid returns the new uid only when the memberLoginInfo field
     * has no uid. The dialog closes after any returned member, including a refused one.
     */
    public void showMemberLoginDialog() {
        String hint = "请刷卡/输入手机号/卡号/会员码/名称";
        // The prompt changes when membersmustscancode is "1".
        if (!TextUtils.isEmpty(SpUtil.getString("membersmustscancode")) && TextUtils.equals("1", SpUtil.getString(("membersmustscancode")))) {
            hint = "请会员出示会员码";
        }
        memberLoginDialog = PosMemberLoginDialog.newInstance(mContext, "会员登录", hint, this, this, new PosMemberLoginDialog.MemberLoginCallback() {
            @Override
            public void onCancel(DialogFragment dialogFragment) {
                memberLoginDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onResult(DialogFragment dialogFragment, MemberLoginInfo memberLoginInfo, String message) {
                if (memberLoginInfo != null) {
                    if (TextUtils.equals("2", memberLoginInfo.getTier_level())
                            && !TextUtils.equals(PosPrintHelper.getPosSettingModel().getDeptCode(), memberLoginInfo.getBelongStore())) {
                        showToast("非本门店企业会员不可用");
                    } else if (TextUtils.equals("2", memberLoginInfo.getTier_level())
                            && TextUtils.isEmpty(memberLoginInfo.getMobile_num())) {
                        showToast("企业会员手机号为空不可用");
                    } else if (memberLoginInfo.getNeedVerifyCode() == 1) {
                        showVerifyCodeDialog(memberLoginInfo);
                    } else {
                        uid = memberLoginInfo.getUid();
                        if (TextUtils.equals(PayType.QB.INTERFACE_TYPE, selectedPayType.getInterface_code())) {
                            queryBalance();
                        }
                    }
                    memberLoginDialog.dismissAllowingStateLoss();
                } else {
                    showToast(message);
                }
            }
        });
        memberLoginDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Reuses the dialog under tag loading_retry_dialog, so repeated calls update its message
     * instead of stacking new dialogs.
     */
    @Override
    public void showRetryLoading(String msg) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("loading_retry_dialog");
        if (fragment == null) {
            LoadingDialog dialog = LoadingDialog.newInstance(msg, false);
            dialog.show(getSupportFragmentManager(), "loading_retry_dialog");
            dialog.setMessage(msg);
        } else if (fragment instanceof LoadingDialog) {
            ((LoadingDialog) fragment).setMessage(msg);
        }
    }

    @Override
    public void hideRetryLoading() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("loading_retry_dialog");
        if (fragment instanceof LoadingDialog) {
            ((LoadingDialog) fragment).dismissAllowingStateLoss();
        }
    }

    /**
     * Draws the rows of payTypeList and turns a tap into a selection change followed by
     * onPayTypeClick.
     */
    public class PayTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;

        public PayTypeAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Only QB can be disabled, using the same uid test as onPayTypeClick. The result only sets
         * the text color, so taps still reach onPayTypeClick.
         */
        private boolean isPayTypeEnabled(PayTypeInfo info) {
            if (TextUtils.equals(PayType.QB.INTERFACE_TYPE, info.getInterface_code())) {
                return !(TextUtils.isEmpty(resolveUid()) || resolveUid().startsWith("900"));
            }
            return true;
        }

        /**
         * A saturation of 1 keeps full color and 0 removes it; the filter is applied through a
         * hardware layer on the row layout.
         */
        private void setGrayscale(int i, RelativeLayout layout) {
            Paint grayPaint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(i);
            grayPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            layout.setLayerType(View.LAYER_TYPE_HARDWARE, grayPaint);
        }

        @Override
        public int getItemCount() {
            return payTypeList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PayTypeViewHolder viewHolder = (PayTypeViewHolder) holder;
            final PayTypeInfo payTypeInfo = payTypeList.get(position);
            final boolean enabled = isPayTypeEnabled(payTypeInfo);
            viewHolder.layout.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(payTypeInfo.getIcon())
                    .placeholder(R.drawable.ls_empty)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.icon);
            viewHolder.nameText.setText(payTypeInfo.getPayment_name());
            viewHolder.nameText.setTextColor(Color.parseColor(enabled ? "#FF121212" : "#FF999999"));
            // The CZK row shows walletCouponMoney as a badge while it is positive.
            if (TextUtils.equals(payTypeInfo.getInterface_code(), PayType.CZK.INTERFACE_TYPE) && walletCouponMoney > 0) {
                viewHolder.numberText.setVisibility(View.VISIBLE);
                viewHolder.numberText.setText(walletCouponMoney + "");
            } else {
                viewHolder.numberText.setVisibility(View.GONE);
            }
            if (payTypeInfo.isSelect()) {
                viewHolder.choiceIcon.setImageResource(R.drawable.pos_btn_chose_on);
            } else {
                viewHolder.choiceIcon.setImageResource(R.drawable.pos_btn_chose_off);
            }

            if (payTypeInfo.isWalletCoupon()) {//钱包专项券显示
                viewHolder.walletCouponText.setVisibility(View.VISIBLE);
                viewHolder.walletCouponText.setText(String.format(getString(R.string.pos_wallet_coupon_money), MoneyFormatter.formatFenText(payTypeInfo.get_walletCouponMoney(), true)));
            } else {
                viewHolder.walletCouponText.setVisibility(View.GONE);
            }

            // For a tier "2" member, rows outside noDiscountPayCodes are grayed out and their tap
            // only shows a toast; the return skips the normal tap handler.
            if (TextUtils.equals("2", getTierLevel())) {  //企业会员
                if (noDiscountPayCodes.contains(payTypeList.get(position).getInterface_code())) {
                    setGrayscale(1, viewHolder.layout);
                } else {
                    setGrayscale(0, viewHolder.layout); // 置灰
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showToast("企业会员销售时" + payTypeInfo.getPayment_name() + "不可用");
                        }
                    });
                    return;
                }
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With nothing unpaid, no new payment starts.
                    if (needPayMoney == 0) {
                        showToast("支付已完成");
                        return;
                    }
                    // Tapping the selected row again keeps it and reopens its flow. A new row
                    // takes the selection from the previous one before the flow starts.
                    if (!payTypeInfo.isSelect()) {
                        payTypeInfo.setSelect(true);
                        if (selectedPayType != null) {
                            selectedPayType.setSelect(false);
                        }
                        selectedPayType = payTypeInfo;
                        notifyDataSetChanged();
                    }
                    onPayTypeClick(payTypeInfo.get_walletCouponMoney());
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PayTypeViewHolder(inflater.inflate(R.layout.pos_pay_type_item, parent, false));
        }
    }

    /**
     * Holds the views of one pos_pay_type_item row, looked up once when the holder is created.
     */
    public class PayTypeViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public ImageView icon;
        public TextView nameText;
        public TextView numberText;
        public ImageView choiceIcon;
        public TextView walletCouponText;

        public PayTypeViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            nameText = (TextView) itemView.findViewById(R.id.name);
            numberText = (TextView) itemView.findViewById(R.id.number);
            choiceIcon = (ImageView) itemView.findViewById(R.id.choice);
            walletCouponText = (TextView) itemView.findViewById(R.id.tv_wallet_coupon);
        }
    }

    /**
     * Lists each recorded payment with its name and its amount in fen formatted for display.
     */
    public class PaidListAdapter extends XLinearLayoutAdapter<PaidListBean> {
        public PaidListAdapter(Context context) {
            super(context, R.layout.pos_paid_item);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, boolean flag) {
            PaidItemViewHolder viewHolder = new PaidItemViewHolder(convertView);
            PaidListBean paidListBean = data.get(position);
            viewHolder.typeText.setText(paidListBean.getPaymentName() + ":");
            viewHolder.priceText.setText("¥" + MoneyFormatter.formatFenText(paidListBean.getPayMoney(), false));
            return convertView;
        }

        @Override
        public int getCount() {
            return getDataSize();
        }
    }

    public class PaidItemViewHolder {
        public TextView typeText;
        public TextView priceText;

        public PaidItemViewHolder(View view) {
            typeText = (TextView) view.findViewById(R.id.type);
            priceText = (TextView) view.findViewById(R.id.price);
        }
    }
}
