/*
 * Runs the goods-sale screen of a point-of-sale app as an abstract fragment. It binds the title
 * bar, search box and member and cashier labels, and it checks cart actions from the list adapter
 * against stored flags and thresholds before handing them to the presenter. A sale starts at
 * setPendingQuery, which calls checkCompulsoryPay. That leads either to a payment reminder or to
 * loadViolationOrders, which recalls a pending order or resets the sale. resetSaleInfo then opens
 * member login or makes a non-member uid, and checkSaleManThenNext decides whether a salesperson
 * dialog comes before showTitle reloads the cart. System parameters fetched in onActivityCreated
 * are written to fields and preferences that later checks read, and subclasses supply ticket
 * printing and an optional onExtraInit hook.
 */
package com.quarinex.pos.fragment;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshFragment;
import com.quarinex.common.dialog.BaseConfirmDialog;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.utils.TitleBarUtil;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.component.util.DensityUtil;
import com.quarinex.component.util.statusbar.StatusBarUtil;
import com.quarinex.component.view.titlebar.TitleBarAction;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.pos.R;
import com.quarinex.pos.activity.PosProductSaleActivity;
import com.quarinex.pos.adapter.PosGoodsListAdapter;
import com.quarinex.pos.dialog.PosDiscountDialog;
import com.quarinex.pos.dialog.PosInputDialog;
import com.quarinex.pos.dialog.PosInputJeDialog;
import com.quarinex.pos.dialog.PosSaleManDialog;
import com.quarinex.pos.event.PosCashierPayRefreshEvent;
import com.quarinex.pos.event.QueryShopEvent;
import com.quarinex.pos.model.MemberLoginInfo;
import com.quarinex.pos.model.QueryShopCarResponse;
import com.quarinex.pos.model.SalesInfo;
import com.quarinex.pos.model.SystemParamsInfo;
import com.quarinex.pos.model.ViolationOrderListResponse;
import com.quarinex.pos.presenter.BasePosGoodsListPresenter;
import com.quarinex.pos.presenter.CommonContract;
import com.quarinex.pos.presenter.CommonPresenter;
import com.quarinex.pos.presenter.PosGoodsListContract;
import com.quarinex.pos.presenter.PosGoodsSaleContract;
import com.quarinex.pos.presenter.PosViolationOrderContract;
import com.quarinex.pos.presenter.PosViolationOrderPresenter;
import com.quarinex.pos.presenter.MemberInfoLoader;
import com.quarinex.pos.util.NotNullBigDecimal;
import com.quarinex.pos.util.PosPrintHelper;
import com.quarinex.pos.view.DelView;
import com.quarinex.pos.view.FlowLayout;
import com.quarinex.router.Router;
import com.daldenia.app.pda.utils.ScanGuard;

import callback.ActionCallback;

import input.InputCallback;

import payment.UserSession;

import app.state.StatusHolder;

import app.keyboard.PrefObjectStore;

import util.DateUtil;
import money.MoneyFormatter;
import toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import prefs.SpUtil;

public abstract class BasePosSaleFragment<V extends PosGoodsListContract.View, P extends BasePosGoodsListPresenter<V, Model>, Model>
        extends BaseRecyclerRefreshFragment<V, P, Model> implements PosGoodsListContract.View, PosGoodsListContract.SkuClickListener, PosViolationOrderContract.View {

    /**
     * Holds the default until the GOODSAGIOSHOWMODE parameter arrives; that reply also pushes the
     * value into goodsListAdapter.
     */
    public String goodsAgioShowMode = "0";
    /**
     * Each of these system parameter fields keeps its default until querySystemParams answers. On
     * an error reply they are written to preferences as they stand.
     */
    private String enableBillSaleMan = "0";
    private String maxBillMoney = "1000000";
    private String payControlCompulsory = "0";
    /**
     * An empty value makes checkCompulsoryPay hide the payment hint rather than compare the clock.
     */
    private String payRemindTime = "";

    public TextView searchEditText;
    public TitleBarLayout titleBar;
    /**
     * Holds only the department code, never the name or the outside-store suffix, both in
     * initTitleBar and in updateTitle.
     */
    private String topDeptName = "";
    private PosSaleManDialog saleManDialog;
    /**
     * Set by setPendingQuery; resetSaleInfo and checkSaleManThenNext read it to decide whether the
     * stored salesperson survives a new sale.
     */
    public boolean isSalesManMode;
    /**
     * Kept so the PosCashierPayRefreshEvent handler can resume loadViolationOrders with the same
     * value after the cashier returns from payment.
     */
    private String pendingQuery;
    public CommonPresenter commonPresenter = new CommonPresenter();
    public PosGoodsListAdapter goodsListAdapter;
    /**
     * Null until onActivityCreated creates it, so loadViolationOrders, showOrders and refreshList
     * rely on that method having run first.
     */
    private PosViolationOrderPresenter violationOrderPresenter;
    /**
     * Run once near the end of onActivityCreated, so setCallBack has to be called before then for
     * it to take effect.
     */
    public PosGoodsSaleContract.ActionListener callBack;
    /**
     * Records the manual flag of the last setButtonEnabled call.
     */
    public boolean searchOnly;
    /**
     * Assigned in onAttach by a cast, so attaching this fragment to any other activity type throws
     * ClassCastException there.
     */
    public PosProductSaleActivity productSaleActivity;
    /**
     * Set when the cashier chooses to pay from the reminder dialog, and cleared by the first
     * PosCashierPayRefreshEvent that arrives while the cart is empty.
     */
    private boolean needPayment;
    public TextView levelText;
    public TextView nickNameText;
    public TextView dotText;
    public TextView cashierNameText;
    public TextView salesmanNameText;
    public TextView gotoPaymentText;
    public ImageView scanImage;
    public RelativeLayout paymentHintLayout;
    public TextView searchButton;
    /**
     * Set only by setMemberInfo; refreshList passes it on, and it is null if no member has been
     * set.
     */
    private MemberLoginInfo memberLoginInfo;
    /**
     * Used by setButtonEnabled to check the department setting before the first item enters an
     * empty cart.
     */
    private MemberInfoLoader loadHelper = new MemberInfoLoader();

    /**
     * memberInfo must be non-null. The "is_member" preference is written as "0" here whatever the
     * member data holds. With showToast set, the uid goes to the presenter through showToast4.
     */
    public void setMemberInfo(MemberLoginInfo memberInfo, boolean showToast) {
        this.memberLoginInfo = memberInfo;
        memberInfo.getUid();
        SpUtil.put("is_member","0");
        levelText.setText(memberInfo.getTier_name() + memberInfo.getLevel_name());
        // A null or empty real name falls back to the nick name.
        nickNameText.setText(TextUtils.isEmpty(memberInfo.getReal_name()) ?
                memberInfo.getNick_name() : memberInfo.getReal_name());
        levelText.setVisibility(View.VISIBLE);
        nickNameText.setVisibility(View.VISIBLE);
        dotText.setVisibility(View.VISIBLE);
        if (showToast) {
            showToast4(memberInfo.getUid());
        }
    }

    @Override
    public void onDeleteClick(DelView view, QueryShopCarResponse.SkuListBean item) {
        showErrorDialog(BaseConfirmDialog.newInstance("删除商品", "确认删除商品", false, new ActionCallback() {
            @Override
            public void onCancel() {
                view.close();
            }

            @Override
            public void onConfirm() {
                getPresenter().removeSku(item);//删除商品
            }
        }));
    }

    public void searchGoods(String s) {
        getPresenter().onGoodsAdded(s, "1", null);
    }

    /**
     * The label is department code plus name, with a suffix appended when getIs_outside() is 1.
     * topDeptName is assigned the code alone in both cases.
     */
    private void initTitleBar() {
        StatusBarUtil.setStatusBar(getActivity(), titleBar, R.drawable.bzui_titlebar_background, 255, true);
        String label = PosPrintHelper.getPosSettingModel().getDeptCode() + PosPrintHelper.getPosSettingModel().getDeptName();
        topDeptName = PosPrintHelper.getPosSettingModel().getDeptCode();
        if (PosPrintHelper.getPosSettingModel().getIs_outside() == 1) {
            label = PosPrintHelper.getPosSettingModel().getDeptCode() + PosPrintHelper.getPosSettingModel().getDeptName() + "(店外)";
            topDeptName = PosPrintHelper.getPosSettingModel().getDeptCode();
        }
        TitleBarUtil.setupTitleBar(titleBar, getActivity(), label,
                new TitleBarAction(R.drawable.ls_sz) {
                    @Override
                    public ViewGroup.LayoutParams getLayoutParams() {
                        // The settings button is 50 dp wide and as tall as the title bar.
                        int width = DensityUtil.dp2px(50.0F);
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                        return layoutParams;
                    }

                    @Override
                    public void performAction(View view) {
                        // Settings open only while the cart is empty (isSetting) and the host is a
                        // PosProductSaleActivity. With items in the cart a toast refuses.
                        if (isSetting()) {
                            if (BasePosSaleFragment.this.getActivity() instanceof PosProductSaleActivity) {
                                ((PosProductSaleActivity) getActivity()).loadStoreSettings();
                            }
                        } else {
                            showToast("当前已存在销售数据不能选择设置");
                        }
                    }
                }, true);

    }

    /**
     * A null argument clears and hides the member labels. Otherwise the name comes from getName,
     * unlike setMemberInfo, which prefers the real name.
     */
    public void showMemberInfo(MemberLoginInfo memberLoginInfo) {
        if (memberLoginInfo != null) {
            levelText.setText(memberLoginInfo.getTier_name() + memberLoginInfo.getLevel_name());
            nickNameText.setText(memberLoginInfo.getName());

            levelText.setVisibility(View.VISIBLE);
            nickNameText.setVisibility(View.VISIBLE);
            dotText.setVisibility(View.VISIBLE);
        } else {
            levelText.setText("");
            nickNameText.setText("");

            levelText.setVisibility(View.GONE);
            nickNameText.setVisibility(View.GONE);
            dotText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast4(String unionId) {
        getPresenter().updateUid(unionId);//更新UID
    }

    /**
     * When the stored compulsory-payment flag is "1", yesterday's payment is checked through
     * PayReminderCallback, which either shows the reminder or continues to loadViolationOrders.
     * Alongside that, the payment hint for today is updated. Any other flag value skips the
     * payment checks and goes straight to loadViolationOrders.
     */
    public void checkCompulsoryPay(String pending) {
        String payControl = PrefObjectStore.getString(mContext, "POSCONTROLCOMPULSORYPAY");
        if ("1".equals(payControl)) {
            String yestDay = DateUtil.getDateString(-1, 0);//查询前一天
            commonPresenter.checkPayment(yestDay, new PayReminderCallback(this, pending));
            if (!TextUtils.isEmpty(payRemindTime)) {
                // The time is compared as a plain integer, such as 2130 for 21:30, with the remind
                // hour that payRemindTime holds (as the return screens read it), 21 giving 2100.
                // Integer.parseInt throws NumberFormatException if a string holds anything but
                // digits.
                int currentTime = Integer.parseInt(DateUtil.getHourMinute(System.currentTimeMillis()));
                if (currentTime >= Integer.parseInt(payRemindTime) * 100) {
                    // 提醒时间之后检查当天是否已缴款
                    commonPresenter.checkPayment(DateUtil.formatDate(System.currentTimeMillis()),
                            new CommonContract.Callback() {
                                @Override
                                public void onPayCheckResult(boolean result) {
                                    super.onPayCheckResult(result);
                                    // Only reached after the remind hour. A true result shows the
                                    // payment hint bar, and false hides it.
                                    if (result) {
                                        paymentHintLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        paymentHintLayout.setVisibility(View.GONE);
                                    }
                                }
                            });
                }
            } else {
                // With no remind time configured the hint bar stays hidden whatever the payment
                // state.
                paymentHintLayout.setVisibility(View.GONE);
            }
        } else {
            loadViolationOrders(pending);
        }
    }

    public void loadViolationOrders(final String pending) {
        // A non-null pending value recalls that order into the cart. Null starts a fresh sale
        // through resetSaleInfo, which goes on to member login or a generated uid.
        if (pending != null) {
            getPresenter().recallOrder(pending);
        } else {
            resetSaleInfo();
        }
        // The order type is chosen by the runtime class's simple name: "1" for PosVSSaleFragment,
        // "2" for PosVSRechargeFragment, and "" for any other class, including subclasses of those
        // two, because getSimpleName matches exactly.
        if (getClass().getSimpleName().equals("PosVSSaleFragment")) {
            violationOrderPresenter.setParams(UserSession.INSTANCE.getPosId(), UserSession.INSTANCE.getCompanyId(), "0", "1");
        } else if (getClass().getSimpleName().equals("PosVSRechargeFragment")) {
            violationOrderPresenter.setParams(UserSession.INSTANCE.getPosId(), UserSession.INSTANCE.getCompanyId(), "0", "2");
        } else {
            violationOrderPresenter.setParams(UserSession.INSTANCE.getPosId(), UserSession.INSTANCE.getCompanyId(), "0", "");
        }
    }

    @Override
    public void onSelectChanged(final QueryShopCarResponse.SkuListBean skuListBean, boolean b) {
        if (b) {
            commonPresenter.changePromotion(UserSession.INSTANCE.getPosId(), UserSession.INSTANCE.getUid(), "2",
                    String.valueOf(skuListBean.getSequence()),
                    new CommonContract.Callback() {
                        @Override
                        public void onError(String s) {
                            super.onError(s);
                            ToastUtil.show(mContext, s);
                        }

                        @Override
                        public void onPayCheckResult(boolean result) {
                            super.onPayCheckResult(result);
                            if (result) {
                                ((BasePosGoodsListPresenter) getPresenter()).submitSku(false, skuListBean);
                            }
                        }
                    });
        } else {
            commonPresenter.changePromotion(UserSession.INSTANCE.getPosId(), UserSession.INSTANCE.getUid(), "9",
                    String.valueOf(skuListBean.getSequence()),
                    new CommonContract.Callback() {
                        @Override
                        public void onError(String s) {
                            super.onError(s);
                            ToastUtil.show(mContext, s);
                        }

                        @Override
                        public void onPayCheckResult(boolean result) {
                            super.onPayCheckResult(result);
                            if (result) {
                                ((BasePosGoodsListPresenter) getPresenter()).submitSku(false, skuListBean);
                            }
                        }
                    });
        }
    }

    @Override
    public void showDialog(final String orderId) {
        // onConfirm recalls the violation order into the cart and onCancel deletes it, so both
        // callbacks act on orderId.
        BaseConfirmDialog customerOrderDialog = BaseConfirmDialog.newInstanceWithButtons("有违规单据需要调入或删除？",
                false,true, "删除", "调入", new ActionCallback() {
                    @Override
                    public void onConfirm() {
                        ((BasePosGoodsListPresenter) getPresenter()).recallOrder(orderId);
                    }

                    @Override
                    public void onCancel() {
                        ((BasePosGoodsListPresenter) getPresenter()).deleteOrder(orderId);
                    }
                });
        customerOrderDialog.show(getFragmentManager(), null);
    }

    public void setPendingQuery(String pendingQuery, boolean isSalesManMode) {
        // Both fields are stored before checkCompulsoryPay because resetSaleInfo,
        // checkSaleManThenNext and the payment refresh event read them later in the flow.
        BasePosSaleFragment.this.isSalesManMode = isSalesManMode;
        BasePosSaleFragment.this.pendingQuery = pendingQuery;
        checkCompulsoryPay(pendingQuery);
    }

    public void resetSaleInfo() {
        nickNameText.setText("");
        levelText.setText("");

        nickNameText.setVisibility(View.GONE);
        levelText.setVisibility(View.GONE);
        dotText.setVisibility(View.GONE);
        // In salesperson mode the stored salesperson carries over into the new sale. Otherwise
        // both the stored name and code are cleared.
        if (isSalesManMode) {
            cashierNameText.setText("收银员：" + LoginManager.getInstance().getLsLoginInfoModel().getName());
            salesmanNameText.setText("营业员：" + SpUtil.get("sale_man_1", ""));
        } else {
            SpUtil.put("sale_man_1", "");
            SpUtil.put("sale_code_1", "");
            cashierNameText.setText("收银员：" + LoginManager.getInstance().getLsLoginInfoModel().getName());
            salesmanNameText.setText("营业员：");
        }
        // scrollToTop asks the presenter to load an empty list, which clears the cart view for the
        // new sale.
        scrollToTop();
        // Member login is offered only when settings exist and getIs_member() is 0. Null settings
        // or any other value go to a generated non-member uid.
        if (PosPrintHelper.getPosSettingModel() != null && PosPrintHelper.getPosSettingModel().getIs_member() == 0) {
            productSaleActivity.showMemberLoginDialog(false);
        } else {
            generateNoMemberUid();
        }
    }

    public void generateNoMemberUid() {
        // The uid falls in 900000000 to 900016383. For example, Math.random() of 0.5 gives 8192
        // and uid 900008192. No check against earlier uids is made here.
        int oldUid = (int) (Math.random() * 16384.0) + 900000000;
        String uid = oldUid + "";
        UserSession.INSTANCE.setUid(uid);
        productSaleActivity.setNoMember(uid);
        checkSaleManThenNext(uid);
    }

    public void setSaleMan(SalesInfo salesInfo, boolean canRefresh) {
        // The code is stored as a string. With canRefresh the cart reloads through showTitle for
        // the current session uid.
        SpUtil.put("sale_man_1", salesInfo.getName());
        SpUtil.put("sale_code_1", salesInfo.getCode() + "");
        cashierNameText.setText("收银员：" + LoginManager.getInstance().getLsLoginInfoModel().getName());
        salesmanNameText.setText("营业员：" + SpUtil.get("sale_man_1", ""));
        if (canRefresh) {
            showTitle(UserSession.INSTANCE.getUid());
        }
    }

    public void reloadIfReady() {
        // Reloads without forcing only when StatusHolder.INVALID is nonzero; otherwise the call
        // does nothing.
        if (StatusHolder.INVALID != 0){
            getPresenter().reloadData(false);
        }
    }

    /**
     * Receives yesterday's payment check. True shows a reminder with cancel and go-to-payment
     * buttons, whose PayConfirmCallback either routes to payment or continues. False continues
     * straight to loadViolationOrders with the saved pending value.
     */
    class PayReminderCallback extends CommonContract.Callback {

        /**
         * PayConfirmCallback reaches the fragment and the pending value through these two fields.
         */
        private final BasePosSaleFragment fragment;
        private final String text;

        public PayReminderCallback(BasePosSaleFragment fragment, String text) {
            this.fragment = fragment;
            this.text = text;
        }

        @Override
        public void onPayCheckResult(boolean result) {
            super.onPayCheckResult(result);
            if (result) {
                BaseConfirmDialog customerOrderDialog = BaseConfirmDialog.newInstanceWithButtons("缴款提醒\n\n收银日期" + DateUtil.getDateString(-1, 1) + "未缴款，不能开单结算，请先缴款",
                        true, true, "取消", "去缴款",
                        new PayConfirmCallback(this));
                customerOrderDialog.show(fragment.getFragmentManager(), null);
            } else {
                fragment.loadViolationOrders(text);
            }
        }
    }

    class PayConfirmCallback implements ActionCallback {

        private final PayReminderCallback reminder;

        public PayConfirmCallback(PayReminderCallback reminderCallback) {
            this.reminder = reminderCallback;
        }

        @Override
        public void onConfirm() {
            // Without this flag the PosCashierPayRefreshEvent handler ignores the event and the
            // sale flow would not resume after payment.
            reminder.fragment.needPayment = true;
            Bundle bundle = new Bundle();
            // gotoPayment true marks this entry as the forced path. The toolbar button in onClick
            // sends false. Both send canFix false.
            bundle.putBoolean("gotoPayment", true);
            bundle.putBoolean("canFix", false);
            Router.getInstance().build("poscashierpayment")
                    .with(bundle).navigation(reminder.fragment.mContext);
        }

        @Override
        public void onCancel() {
            // Cancelling the reminder still continues the sale flow with the same pending value.
            reminder.fragment.loadViolationOrders(reminder.text);
        }
    }

    @Override
    public void hideLoading() {
        ((BasePosGoodsListPresenter) getPresenter()).checkPosStatus(true);
    }

    @Override
    public void showTitle(String uid) {
        getPresenter().reloadData(true);
    }

    @Override
    public void showOrders(List<ViolationOrderListResponse.ResultBean> data) {
        // Exactly one order is marked selected and handed to selectOrder with a type picked by
        // class name. Any other size, including an empty list, shows the dialog that offers the
        // violation-order screen.
        if (data.size() == 1) {
            for (ViolationOrderListResponse.ResultBean resultBean : data) {
                resultBean.setSelect(true);
            }
            if (getClass().getSimpleName().equals("PosVSSaleFragment")) {
                violationOrderPresenter.selectOrder("posvirtualservicesale", data);
            } else if (getClass().getSimpleName().equals("PosVSRechargeFragment")) {
                violationOrderPresenter.selectOrder("posvirtualservicerecharge", data);
            } else {
                violationOrderPresenter.selectOrder("", data);
            }
        } else {
            BaseConfirmDialog customerOrderDialog = BaseConfirmDialog.newInstanceWithButtons("存在违规单据，是否调入违规单据？",
                    true, true, "取消", "确定",
                    new ActionCallback() {
                        @Override
                        public void onConfirm() {
                            // The route always carries pos id, company id and sale tag "0".
                            // dealType and order_type are added only for the two named subclasses.
                            Bundle bundle = new Bundle();
                            bundle.putString("posid", UserSession.INSTANCE.getPosId());
                            bundle.putString("companyid", UserSession.INSTANCE.getCompanyId());
                            bundle.putString("saleTag", "0");

                            if (BasePosSaleFragment.this.getClass().getSimpleName().equals("PosVSSaleFragment")) {
                                bundle.putString("dealType", "1");
                                bundle.putString("order_type", "posvirtualservicesale");
                            } else if (BasePosSaleFragment.this.getClass().getSimpleName().equals("PosVSRechargeFragment")) {
                                bundle.putString("dealType", "2");
                                bundle.putString("order_type", "posvirtualservicerecharge");
                            }
                            Router.getInstance().build("violationorder")
                                    .with(bundle).navigation(mContext);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            customerOrderDialog.show(getFragmentManager(), null);
        }
    }

    @Override
    public void clearCart() {
        hideLoading();
    }

    @Override
    public RecyclerView.Adapter createRecyclerAdapter() {
        // The reference is kept so the GOODSAGIOSHOWMODE reply can update the adapter. The
        // fragment is passed in as the adapter's click listener.
        goodsListAdapter = new PosGoodsListAdapter(mContext, this);
        return goodsListAdapter;
    }

    @Override
    public void showTags(View view, List<String> tags) {
        // Each tag becomes one flow-layout entry, built with the same two flags.
        List<FlowLayout.FlowLayoutDate> flowLayoutDateList = new ArrayList<>();

        for (String tag : tags) {
            flowLayoutDateList.add(new FlowLayout.FlowLayoutDate(tag, true, false));
        }

        View popView = getLayoutInflater().inflate(com.quarinex.pos.R.layout.pos_pop_goods_cx, null);

        FlowLayout fl = (FlowLayout) popView.findViewById(R.id.fl);
        fl.setDrawable(ContextCompat.getDrawable(mContext, com.quarinex.pos.R.drawable.pos_icon_pop));
        fl.setData(flowLayoutDateList, null);
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        PopupWindow mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The content is measured with the screen size as an upper bound so its width is known
        // before showing. That width is needed to align the popup.
        mPopupWindow.getContentView().measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
        mPopupWindow.setOutsideTouchable(true);

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup's right edge lines up with the anchor's right edge, 10 px below it. An anchor
        // at x 600 with width 100 and a popup 250 wide puts the popup at x 450.
        mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                location[0] + view.getWidth() - mPopupWindow.getContentView().getMeasuredWidth(), location[1] + view.getHeight() + 10);
    }

    @Override
    public void refreshList() {
        // Passes the current member, which may be null, to the violation-order query.
        violationOrderPresenter.queryViolationOrders(memberLoginInfo, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pos_fragment_goods_list;
    }

    @Override
    public void showError(String msg) {
    }

    public void getSysParams() {
        ((BasePosGoodsListPresenter) mPresenter).getSysParams();
    }

    public String getTopDeptName() {
        return topDeptName;
    }

    public boolean isSetting() {
        // True when there is no adapter or it has no items, meaning the cart is empty. Settings
        // and the payment-refresh resume both require this.
        return !(getRecyclerAdapter() != null && getRecyclerAdapter().getItemCount() != 0);
    }

    @Override
    public boolean isShowSaleManDialog() {
        // Only when "mustInput" is "1" and no salesperson is stored is the dialog opened. True
        // tells the caller to stop, so the goods query waits for a salesperson.
        String is_input = SpUtil.get("mustInput");
        if (TextUtils.isEmpty(SpUtil.get("sale_man_1", "")) && TextUtils.equals("1", is_input)) {
            productSaleActivity.showSaleManDialog(null, false);
            return true;
        }
        return false;
    }

    /**
     * The query argument is not used; only the force flag reaches the presenter.
     */
    public void queryShopCarByFlag(String query, boolean forceReload) {
        ((BasePosGoodsListPresenter) getPresenter()).reloadData(forceReload);
    }

    /**
     * Passing manual false writes the text back into the search box and selects it before the
     * goods query.
     */
    public void searchCode(String text) {
        setButtonEnabled(text, false);
    }

    public abstract String getTicketTemplateType();

    public abstract void printTicket(String msg);

    @Override
    public void dismissDialog() {
        // Clearing the search text here readies the box for the next scan.
        searchEditText.setText("");
    }

    public void updateTitle(String organization, String name) {
        titleBar.setTitle(organization + name);
        // The title comes from the two arguments, but topDeptName is re-read from the POS
        // settings.
        topDeptName = PosPrintHelper.getPosSettingModel().getDeptCode();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up first because initTitleBar, onExtraInit, callBack and the click
        // listeners below all use them.
        searchEditText = (TextView) findViewById(R.id.search_edit);
        titleBar = (TitleBarLayout) findViewById(R.id.tbl_title);
        levelText = (TextView) findViewById(R.id.tv_level);
        nickNameText = (TextView) findViewById(R.id.nick_name);
        dotText = (TextView) findViewById(R.id.tv_dot);
        cashierNameText = (TextView) findViewById(R.id.userName);
        salesmanNameText = (TextView) findViewById(R.id.saleName);
        gotoPaymentText = (TextView) findViewById(R.id.tv_gotoCashier_payment);
        searchButton = (TextView) findViewById(R.id.search);
        scanImage = (ImageView) findViewById(R.id.iv_scan);
        paymentHintLayout = (RelativeLayout) findViewById(R.id.layout_payment_hint);

        EventBusHelper.register(this);
        ((BasePosGoodsListPresenter) getPresenter()).getSysParams();//判断系统配置
        setEnableRefresh(false);
        setEnableLoadMore(false);
        // Views and violationOrderPresenter are in place before onExtraInit and callBack.run, so
        // code run from those hooks can use them.
        violationOrderPresenter = new PosViolationOrderPresenter(this);
        initTitleBar();

        onExtraInit();

        searchEditText.setHint(getSearchHint());
        // The cast requires the search_edit view to be an EditText. The bound action runs the same
        // onSearchClick as the search button.
        ScanGuard.INSTANCE.bindSearchAction((EditText) searchEditText, true, true, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                onSearchClick();
                return null;
            }
        });

        if (callBack != null) {
            callBack.run();
        }

        // Codes are joined with commas into one request. The reply loop matches each item by
        // getParamCode.
        String paraCodes = "GOODSAGIOSHOWMODE" + "," + "ISENABLEBILLSALEMAN" + "," + "MAXBILLMONEY" +
                "," + "POSCONTROLCOMPULSORYPAY" + "," + "POSCASHIERPAYREMINDTIME" + "," +
                "LASTSALEMAN" + "," + "BILLMUSTINPUTSALEMAN" + "," +
                "POSSALEMANSTORECONTROL" + "," + "IDENTITYCHECKOFINTEGRAL" + "," +
                "IDENTITYCHECKOFCOUPONS" + "," + "POSSTOCKSHOWMODE";
        commonPresenter.querySystemParams(paraCodes,
                new CommonContract.Callback() {
                    @Override
                    public void onSuccess(Object model) {
                        ArrayList<SystemParamsInfo> list = (ArrayList<SystemParamsInfo>) model;
                        // A null or empty reply leaves fields and stored values unchanged.
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        for (SystemParamsInfo systemParamsInfo : list) {
                            if (TextUtils.equals("GOODSAGIOSHOWMODE", systemParamsInfo.getParamCode())) {
                                goodsAgioShowMode = systemParamsInfo.getParamValue();
                                // Each matched code updates its field, if any, and persists the
                                // value. GOODSAGIOSHOWMODE also reaches an already created
                                // adapter.
                                if (goodsListAdapter != null) {
                                    goodsListAdapter.setGOODSAGIOSHOWMODE(goodsAgioShowMode);
                                }
                                PrefObjectStore.putString(mContext, "GOODSAGIOSHOWMODE", goodsAgioShowMode);
                            } else if (TextUtils.equals("ISENABLEBILLSALEMAN", systemParamsInfo.getParamCode())) {
                                enableBillSaleMan = systemParamsInfo.getParamValue();
                                PrefObjectStore.putString(mContext, "ISENABLEBILLSALEMAN", enableBillSaleMan);
                            } else if (TextUtils.equals("MAXBILLMONEY", systemParamsInfo.getParamCode())) {
                                maxBillMoney = systemParamsInfo.getParamValue();
                                PrefObjectStore.putString(mContext, "MAXBILLMONEY", maxBillMoney);
                            } else if (TextUtils.equals("POSCONTROLCOMPULSORYPAY", systemParamsInfo.getParamCode())) {
                                payControlCompulsory = systemParamsInfo.getParamValue();
                                PrefObjectStore.putString(mContext, "POSCONTROLCOMPULSORYPAY", payControlCompulsory);
                            } else if (TextUtils.equals("POSCASHIERPAYREMINDTIME", systemParamsInfo.getParamCode())) {
                                payRemindTime = systemParamsInfo.getParamValue();
                                PrefObjectStore.putString(mContext, "POSCASHIERPAYREMINDTIME", payRemindTime);
                            } else if (TextUtils.equals("IDENTITYCHECKOFINTEGRAL", systemParamsInfo.getParamCode())) {
                                String saveValue = systemParamsInfo.getParamValue();
                                SpUtil.put("identitycheckofintegral", saveValue);
                            } else if (TextUtils.equals("IDENTITYCHECKOFCOUPONS", systemParamsInfo.getParamCode())) {
                                String saveValue = systemParamsInfo.getParamValue();
                                SpUtil.put("identitycheckofcoupons", saveValue);
                            } else if (TextUtils.equals("POSSTOCKSHOWMODE", systemParamsInfo.getParamCode())) {
                                // A null POSSTOCKSHOWMODE value is stored as "0".
                                String saveValue = systemParamsInfo.getParamValue() != null?systemParamsInfo.getParamValue():"0";
                                SpUtil.put("POSSTOCKSHOWMODE", saveValue);
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        // On failure, the current field values are persisted, except that an
                        // already stored compulsory-payment flag is kept. On a first load
                        // these are the defaults declared above, so readers such as
                        // checkCompulsoryPay still find a value.
                        PrefObjectStore.putString(mContext, "GOODSAGIOSHOWMODE", goodsAgioShowMode);
                        PrefObjectStore.putString(mContext, "ISENABLEBILLSALEMAN", enableBillSaleMan);
                        PrefObjectStore.putString(mContext, "MAXBILLMONEY", maxBillMoney);
                        if (TextUtils.isEmpty(PrefObjectStore.getString(mContext, "POSCONTROLCOMPULSORYPAY"))) {
                            PrefObjectStore.putString(mContext, "POSCONTROLCOMPULSORYPAY", payControlCompulsory);
                        }
                        PrefObjectStore.putString(mContext, "POSCASHIERPAYREMINDTIME", payRemindTime);
                    }
                });

        // All three views share onClick, which tells them apart by id.
        searchButton.setOnClickListener(this::onClick);
        scanImage.setOnClickListener(this::onClick);
        gotoPaymentText.setOnClickListener(this::onClick);
    }

    /**
     * Empty hook for subclasses, called after the title bar is set up and before the search hint
     * and callBack.
     */
    public void onExtraInit() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set here so resetSaleInfo, generateNoMemberUid and the salesperson checks can call into
        // the host activity.
        productSaleActivity = (PosProductSaleActivity) activity;
    }

    public void onClick(View v) {
        if (v.getId() == com.quarinex.pos.R.id.search) {
            onSearchClick();
        } else if (v.getId() == com.quarinex.pos.R.id.iv_scan) {
            // The scan screen is opened with type "3" and callback name "query".
            Router.getInstance().build("lsscan")
                    .withString("type", "3").withString("callbackName", "query")
                    .navigation(mContext);
        } else if (v.getId() == com.quarinex.pos.R.id.tv_gotoCashier_payment) {
            Bundle bundle = new Bundle();
            // Opening payment from the toolbar does not set needPayment, so returning from it does
            // not resume the sale flow.
            bundle.putBoolean("gotoPayment", false);
            bundle.putBoolean("canFix", false);
            Router.getInstance().build("poscashierpayment").with(bundle).navigation(mContext);
        }
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PosCashierPayRefreshEvent event) {
        // Resumes only if the cart is still empty and the cashier came from the reminder. The flag
        // is cleared first so a second event does not run loadViolationOrders again.
        if (isSetting()) {
            if (needPayment) {
                needPayment = false;
                loadViolationOrders(pendingQuery);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Subclasses may override it. onSearchClick also shows it as a toast when the box is empty.
     */
    public String getSearchHint() {
        return "请扫描/输入商品代码/名称";
    }

    @Override
    public void setButtonEnabled(final String s, boolean manual) {
        // Despite its name, this runs the goods query. Manual mode sends mode "1" and leaves the
        // box alone; otherwise the text is written into the box and, for an EditText, selected.
        this.searchOnly = manual;
        String mode = "";
        if (manual) {
            mode = "1";
        } else {
            searchEditText.setText(s);
            if (searchEditText instanceof EditText) {
                ((EditText) searchEditText).selectAll();
            }
        }

        // With an empty cart the department setting is checked first. One callback runs the
        // salesperson check and then queries goods, and the other opens store settings through the
        // activity.
        if (getRecyclerAdapter().getItemCount() == 0) {
            // 购物车为空时先检测pos状态


            final String finalMode = mode;
            // Copied into finals so the anonymous callback can capture them.
            final boolean finalManual = manual;

            loadHelper.checkDeptSetting((BasePosGoodsListPresenter) getPresenter(), true, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // When the salesperson dialog opens, the query is dropped; the cashier has to
                    // search again after choosing.
                    if (isShowSaleManDialog()) {
                        return null;  // 返回 null，不继续执行后续代码
                    }
                    ((BasePosGoodsListPresenter) getPresenter()).queryGoods(s, finalManual, finalMode);
                    return null;
                }
            }, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    productSaleActivity.loadStoreSettings();
                    return null; // Returning null as we don't need a result from this function
                }
            });
        } else {
            // A non-empty cart skips the department check but still needs a salesperson before the
            // query.
            if (isShowSaleManDialog()) {
                return;
            }
            ((BasePosGoodsListPresenter) getPresenter()).queryGoods(s, manual, mode);
        }
    }

    public void onSearchClick() {
        String s = searchEditText.getText().toString();
        // An empty box shows the hint as a toast and queries nothing.
        if (TextUtils.isEmpty(s)) {
            showToast(getSearchHint());
        } else {
            // Checked here and again inside setButtonEnabled. Both return false when a salesperson
            // is stored or input is not compulsory.
            if (isShowSaleManDialog()) {
                return;
            }
            searchCode(s);
        }
    }

    @Override
    public void setAddClickListener(final QueryShopCarResponse.SkuListBean skuListBean) {
        // A reviseNum of 0 blocks quantity changes.
        if (skuListBean.getReviseNum() == 0) {
            showToast("此商品不允许修改数量");
            return;
        }
        // The ceiling comes from the "maxAmount" preference, defaulting to 1000000000, and only a
        // count strictly above it is refused. With maxAmount "50", an amount of 50 passes and 51
        // is refused.
        if (skuListBean.getSaleAmount2() > new NotNullBigDecimal(SpUtil.get("maxAmount", "1000000000")).intValue()) {
            showToast("超过数量异常阀值");
            return;
        }
        getPresenter().addSkuToCart(skuListBean, false);
    }

    public void setCallBack(PosGoodsSaleContract.ActionListener callBack) {
        this.callBack = callBack;
    }

    @Override
    public void setDpzkClickListener(final QueryShopCarResponse.SkuListBean item) {
        if (item.getGoodsType() == 1) {
            showToast("赠品不可以调整折扣");
            return;
        }
        if (item.getRevisePrice() == 1) {
            showToast("类别码商品不支持单品折扣");
            return;
        }
        String is_points = SpUtil.get("ispoints");
        // Empty or non-digit "ispoints" values become "0" so Integer.parseInt below receives
        // digits.
        if (TextUtils.isEmpty(is_points) || !TextUtils.isDigitsOnly(is_points)) {
            is_points = "0";
        }

        // A hand rebate type of 3 preselects index 1, and anything else 0. The base amount is
        // getShouldPay for items with meterage type 2, and the unit price times the amount for the
        // rest.
        PosDiscountDialog.newInstance(mContext, item.getHandRebateType() == 3 ? 1 : 0,
                item.getHandRebate() + "", 0,
                item.getMeterageType() == 2 ? item.getShouldPay() + "" : item.getSalePrice() * item.getSaleAmount() + "",
                Integer.parseInt(is_points), 0, new PosDiscountDialog.DiscountCallback() {
                    @Override
                    public void onDiscount(int index, String discountRate, boolean isCheckDiscount, String content, String name, String approver) {
                        // The rate is set on the item before checkHandDiscount so the presenter
                        // sees it along with the chosen index and approval data.
                        item.setKoulv(discountRate);
                        getPresenter().checkHandDiscount(index, isCheckDiscount, item, content, name);
                    }
                }).show(getFragmentManager(), null);
    }

    @Override
    public void setPriceClickListener(final QueryShopCarResponse.SkuListBean item) {
        // Price edits are allowed only when getRevisePrice is not 0.
        if (item.getRevisePrice() == 0) {
            showToast("此商品不允许修改单价");
            return;
        }
        PosInputJeDialog.newInstance("请输入价格",
                "请输入商品单价",
                new InputCallback() {
                    @Override
                    public void onConfirm(String s) {
                        // The price must be above 0 and at most the "maxMoney" preference,
                        // defaulting to 1000000000. "0" and "-1" are refused, and a price equal to
                        // the ceiling is accepted.
                        if (new NotNullBigDecimal(s).compareTo(new NotNullBigDecimal(SpUtil.get("maxMoney", "1000000000"))) > 0) {
                            showToast("超过金额异常阀值");
                            return;
                        }
                        if (new NotNullBigDecimal(s).compareTo(new NotNullBigDecimal(0)) <= 0) {
                            showToast("金额不可小于或等于0");
                            return;
                        }
                        // The price is formatted before it is stored on the item and sent to
                        // updatePrice.
                        item.setYijia(MoneyFormatter.format(s));
                        getPresenter().updatePrice(item);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show(getFragmentManager(), null);
    }

    @Override
    public void setSaleManClickListener(final QueryShopCarResponse.SkuListBean sku) {
        // The dialog is kept in a field so its own callbacks can dismiss it.
        // dismissAllowingStateLoss avoids an exception if the fragment state has already been
        // saved.
        saleManDialog = PosSaleManDialog.create("营业员",
                "请输入营业员工号/手机号", "text",
                BasePosSaleFragment.this, BasePosSaleFragment.this, new PosSaleManDialog.SalesmanCallback() {
                    @Override
                    public void onCancel(DialogFragment dialog) {
                        saleManDialog.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onResult(DialogFragment dialog, SalesInfo salesInfo, String manualText) {
                        // A found salesperson is set on this item only, not on the stored default
                        // for the sale. With no match the dialog stays open and manualText is
                        // shown as a toast.
                        if (salesInfo != null) {
                            sku.setTrademanId(salesInfo.getCode());
                            sku.setTrademanName(salesInfo.getName());
                            getPresenter().updateTrademan(sku);
                            saleManDialog.dismissAllowingStateLoss();
                        } else {
                            showToast(manualText);
                        }
                    }
                });
        saleManDialog.show(getFragmentManager(), null);
    }

    @Override
    public void setSubtractClickListener(final QueryShopCarResponse.SkuListBean skuListBean) {
        if (skuListBean.getReviseNum() == 0) {
            showToast("此商品不允许修改数量");
            return;
        }
        // A count already at or below 0 is refused. Otherwise the item goes to the cart the same
        // way as an addition.
        if (skuListBean.getSaleAmount2() <= 0) {
            showToast("数量不可为0");
            return;
        }
        getPresenter().addSkuToCart(skuListBean, false);
    }

    @Override
    public void setValueOnClickListener(final QueryShopCarResponse.SkuListBean item) {
        // Weighed items (meterage type 2) need reviseWeight, and other items need reviseNum. The
        // dialog then asks for weight with decimal input, or for a count.
        if (item.getMeterageType() == 2) {
            if (item.getReviseWeight() == 0) {
                showToast("此商品不允许修改重量");
                return;
            }
        } else {
            if (item.getReviseNum() == 0) {
                showToast("此商品不允许修改数量");
                return;
            }
        }
        PosInputDialog.newInstance("提示",
                item.getMeterageType() == 2 ? "请输入重量" : "请输入数量", "",
                item.getMeterageType() == 2 ? "point" : "number",
                new InputCallback() {
                    @Override
                    public void onConfirm(String s) {
                        // The weight path goes to the cart with its flag set to true, and only the
                        // count path is checked against the bounds below.
                        if (item.getMeterageType() == 2) {
                            // Weight is stored in thousandths as an int. The conversion truncates,
                            // so "1.25" gives 1250 and "1.2349" gives 1234.
                            int amount = new NotNullBigDecimal(s).multiply(new NotNullBigDecimal("1000")).intValue();
                            item.setSaleAmount2(amount);
                            getPresenter().addSkuToCart(item, true);
                        } else {
                            // The count must be above 0 and at most the "maxAmount" preference.
                            // With "maxAmount" at "10", an input of "10" passes, and "11" or "0"
                            // is refused.
                            if (new NotNullBigDecimal(s).compareTo(new NotNullBigDecimal(SpUtil.get("maxAmount", "1000000000"))) > 0) {
                                showToast("超过数量异常阀值");
                                return;
                            }
                            if (new NotNullBigDecimal(s).compareTo(new NotNullBigDecimal("0")) <= 0) {
                                showToast("数量不可小于或等于0");
                                return;
                            }
                            item.setSaleAmount2(new NotNullBigDecimal(s).intValue());
                            getPresenter().addSkuToCart(item, false);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show(getFragmentManager(), null);
    }

    public void checkSaleManThenNext(String uid) {
        String is_input = SpUtil.get("mustInput");
                // With "mustInput" at "1", salesperson mode with a stored name refreshes the
                // labels and reloads. Any other case there opens the salesperson dialog for this
                // uid.
                if (TextUtils.equals("1", is_input)) {
                    if (isSalesManMode) {
                        if (TextUtils.isEmpty(SpUtil.get("sale_man_1", ""))) {
                            productSaleActivity.showSaleManDialog(uid, true);
                        } else {
                            cashierNameText.setText("收银员：" + LoginManager.getInstance().getLsLoginInfoModel().getName());
                            salesmanNameText.setText("营业员：" + SpUtil.get("sale_man_1", ""));
                            showTitle(uid);
                        }
                    } else {
                        productSaleActivity.showSaleManDialog(uid, true);
                    }
                } else {
                    // Without compulsory input, salesperson mode keeps a stored name and reloads.
                    // With none stored, it opens the dialog only when settings exist and
                    // getIs_sales() is 0.
                    if (isSalesManMode) {
                        if (TextUtils.isEmpty(SpUtil.get("sale_man_1", ""))) {
                            if (PosPrintHelper.getPosSettingModel() != null && PosPrintHelper.getPosSettingModel().getIs_sales() == 0) {
                                productSaleActivity.showSaleManDialog(uid, true);
                            } else {
                                showTitle(uid);
                            }
                        } else {
                            cashierNameText.setText("收银员：" + LoginManager.getInstance().getLsLoginInfoModel().getName());
                            salesmanNameText.setText("营业员：" + SpUtil.get("sale_man_1", ""));
                            showTitle(uid);
                        }
                    } else {
                        // Outside salesperson mode the stored salesperson is cleared for each new
                        // sale. The same getIs_sales() rule then decides between the dialog and
                        // reloading; null settings reload.
                        SpUtil.put("sale_man_1", "");
                        SpUtil.put("sale_code_1", "");
                        cashierNameText.setText("收银员：" + LoginManager.getInstance().getLsLoginInfoModel().getName());
                        salesmanNameText.setText("营业员：");
                        if (PosPrintHelper.getPosSettingModel() != null && PosPrintHelper.getPosSettingModel().getIs_sales() == 0) {
                            productSaleActivity.showSaleManDialog(uid, true);
                        } else {
                            showTitle(uid);
                        }
                    }
                }
    }

    @Override
    public void showEmpty() {
        resetSaleInfo();
    }

    @Override
    public void scrollToTop() {
        ((BasePosGoodsListPresenter) getPresenter()).loadEmptyList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueryShopEvent event) {
        getPresenter().reloadData(false);
    }
}
