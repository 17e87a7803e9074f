/*
 * Hosts the product return screen, where three fragments share one container: an order return tab,
 * a normal return tab and a withholding tab, with the visible one held as currentFragment. Tabs
 * switch only while the current fragment's list is empty. onCreate checks the cashier code, binds
 * views, clears the stored salesman and builds the fragments, then runs either loadStoreSettings
 * or checkCompulsoryPay. The header, member flow and toolbar buttons share memberInfo, inventedId
 * and the salesman name stored under sale_man_1. Presenter results come back through the view
 * methods, and EventBus events through the onEventMainThread subscribers.
 */
package com.quarinex.pos.ui.returngoods;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;
import com.quarinex.common.base.BSBaseActivity;
import com.quarinex.common.dialog.BaseConfirmDialog;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.event.LSScanToH5Event;
import com.quarinex.common.utils.TitleBarUtil;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.component.util.DensityUtil;
import com.quarinex.component.util.statusbar.StatusBarUtil;
import com.quarinex.component.view.titlebar.TitleBarAction;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.pos.R;
import com.quarinex.pos.dialog.PosInputDialog;
import com.quarinex.pos.dialog.PosMemberLoginDialog;
import com.quarinex.pos.dialog.PosSaleManDialog;
import com.quarinex.pos.dialog.PosSelectMenuDialog;
import com.quarinex.pos.event.ClearEvent;
import com.quarinex.pos.event.InitShopCarEvent;
import com.quarinex.pos.event.MemberInfoEvent;
import com.quarinex.pos.event.PosCashierPayRefreshEvent;
import com.quarinex.pos.event.ReInitEvent;
import com.quarinex.pos.model.DiaoDanResponse;
import com.quarinex.pos.model.MemberLoginInfo;
import com.quarinex.pos.model.PosSettingModel;
import com.quarinex.pos.model.RegisterDeviceModel;
import com.quarinex.pos.model.SalesInfo;
import com.quarinex.pos.presenter.CommonContract;
import com.quarinex.pos.presenter.CommonPresenter;
import com.quarinex.pos.presenter.MemberInfoLoader;
import com.quarinex.pos.presenter.PosProductReturnContract;
import com.quarinex.pos.presenter.PosProductReturnPresenter;
import com.quarinex.pos.util.CartLogicHelper;
import com.quarinex.pos.util.PosPrintHelper;
import com.quarinex.pos.view.ToolBarView;
import com.quarinex.router.Router;

import app.keyboard.BarcodeKeyListener;
import app.keyboard.FiveClickListener;
import app.keyboard.PrefObjectStore;

import callback.ActionCallback;

import input.InputCallback;

import app.config3.AppConfig;
import util.DateUtil;
import toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import prefs.SpUtil;

import router.Route;

import setting.PosSettingChecker;

/**
 * Reached through the router path posproductreturn; as ScanListener it receives codes from the
 * BarcodeKeyListener built in onCreate.
 */
@Route(path = "posproductreturn")
public class PosProductReturnActivity extends BSBaseActivity<PosProductReturnContract.View, PosProductReturnPresenter> implements PosProductReturnContract.View, BarcodeKeyListener.ScanListener {

    /**
     * Used only by loadSessionThen to run the dept setting check.
     */
    private MemberInfoLoader sessionHelper = new MemberInfoLoader();
    public boolean payFlag;
    /**
     * Created in the constructor so checkCompulsoryPay can run payment checks before any view
     * exists.
     */
    public CommonPresenter commonPresenter;
    /**
     * Stays null when onCreate exits early on a missing cashier code; finish() checks for that
     * case and closes directly.
     */
    private CartLogicHelper cartHelper;
    private FragmentManager fragmentManager;
    /**
     * Holds one of the three fragments below. orderFragment and withholdingFragment are both
     * PosOrderReturnFragment, so an instanceof PosOrderReturnFragment check matches either tab.
     * Several else branches cast to PosNormalReturnFragment on that basis.
     */
    private PosReturnBaseFragment currentFragment;
    private PosOrderReturnFragment orderFragment;
    private PosNormalReturnFragment normalFragment;
    private PosOrderReturnFragment withholdingFragment;
    private PosMemberLoginDialog memberLoginDialog;
    private PosSaleManDialog saleManDialog;
    public RelativeLayout rootLayout;
    public TitleBarLayout titleBar;
    public TextView shopName;
    public TextView tierLevel;
    public TextView memberName;
    public TextView memberScore;
    public TextView cashierName;
    public TextView salesManName;
    public RelativeLayout orderLayout;
    public TextView orderTab;
    public View orderLine;
    public RelativeLayout normalLayout;
    public TextView normalTab;
    public View normalLine;
    public RelativeLayout withholdingLayout;
    public TextView withholdingTab;
    public View withholdingLine;
    public ToolBarView toolBar;
    public RelativeLayout paymentHintLayout;
    public TextView gotoCashierPaymentView;
    /**
     * Stands in as the member id when no member is logged in; it is passed to the normal fragment
     * and presenter and regenerated on each reset.
     */
    private String inventedId;
    private String posMacCode;
    private String companyCode;
    private MemberLoginInfo memberInfo;
    private String suspendListJson;
    private String orderTabState = "0";
    /**
     * Set by PaymentReminderAction and consumed once by the PosCashierPayRefreshEvent subscriber.
     */
    private boolean payRefreshPending;
    private String normalTabState = "0";
    /**
     * Fed every key-up event from onKeyUp; recognised codes arrive back in onScanned.
     */
    private BarcodeKeyListener keyEventHandler;

    public PosProductReturnActivity() {
        commonPresenter = new CommonPresenter();
    }

    /**
     * Static bridges let the package-level PaymentReminderAction and PaymentReminderCallback reach
     * this activity's private state and methods. This one returns the value it stored.
     */
    public static boolean setPayRefreshPending(PosProductReturnActivity activity, boolean pending) {
        activity.payRefreshPending = pending;
        return pending;
    }

    /**
     * Exposes the base class context for use as the router navigation context.
     */
    public static Activity getPayContext(PosProductReturnActivity activity) {
        return activity.mContext;
    }

    public static void loadShopListFromDialog(PosProductReturnActivity activity) {
        activity.loadShopListData();
    }

    public static void confirmReturnOrderStatic(PosProductReturnActivity activity) {
        activity.confirmReturnOrder();
    }

    @Override
    public int getLayoutId() {
        return R.layout.pos_activity_service_return;
    }

    @Override
    public PosProductReturnPresenter createPresenter() {
        return new PosProductReturnPresenter();
    }

    /**
     * Also called directly by loadShopListData, so a refresh of the return state does not depend
     * on a presenter callback.
     */
    @Override
    public void getShopListSuccess() {
        getPresenter().refreshReturnState();
    }

    /**
     * When the stored flag POSCONTROLCOMPULSORYPAY is "1", continuing is left to
     * PaymentReminderCallback after the check for the previous day's payment. Otherwise it
     * continues at once: showDialog true loads the shop list, and false confirms the return order.
     */
    private void checkCompulsoryPay(boolean showDialog) {

        if ("1".equals(PrefObjectStore.getString(mContext, "POSCONTROLCOMPULSORYPAY"))) {
            commonPresenter.checkPayment(DateUtil.getDateOffset(-1, 0), new PaymentReminderCallback(this, showDialog));

            // A second, independent check drives only the hint banner. For example, a remind time
            // of "18" and a current hour of "19" checks today's payment and shows the banner if it
            // is unpaid. Before that hour the banner is left as it was. Integer.parseInt throws
            // NumberFormatException if either value is not numeric.
            String posCashierPayRemindTime = SpUtil.getString("POSCASHIERPAYREMINDTIME");
            if (!TextUtils.isEmpty(posCashierPayRemindTime)) {
                int remindTime = Integer.parseInt(posCashierPayRemindTime);
                String currentTime = DateUtil.formatHour(System.currentTimeMillis());

                if (Integer.parseInt(currentTime) >= remindTime) {

                    commonPresenter.checkPayment(DateUtil.getDateString(System.currentTimeMillis()), new CommonContract.CommonCallback() {
                        @Override
                        public void onCheckResult(boolean isNeedPay) {
                            super.onCheckResult(isNeedPay);
                            if (isNeedPay) {
                                paymentHintLayout.setVisibility(View.VISIBLE);
                            } else {
                                paymentHintLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            } else {
                paymentHintLayout.setVisibility(View.GONE);
            }
        } else {
            if (showDialog) {
                loadShopListData();
            } else {
                confirmReturnOrder();
            }
        }
    }

    /**
     * Refreshes the return state synchronously, then runs the session check with a no-op task. A
     * failed dept check falls back to loadStoreSettings.
     */
    private void loadShopListData() {
        getShopListSuccess();
        loadSessionThen(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                return null;
            }
        });
    }

    /**
     * With more than one suspended order, opens the scheduleorder picker under request code 1. The
     * picked entry returns through onActivityResult as a one-item list, which lands in the
     * single-entry branch here and binds that entry's uid.
     */
    @Override
    public void showSuspendList(ArrayList<DiaoDanResponse.SuspendListBean> suspendList) {
        if (suspendList != null && !suspendList.isEmpty()) {
            if (suspendList.size() > 1) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("diaoDanResponse", suspendList);
                bundle.putSerializable("source", "1");
                bundle.putSerializable("posid", posMacCode);
                Router.getInstance().build("scheduleorder").with(bundle).navigation(this, 1);
            } else {
                normalFragment.bindInventedMember("" + suspendList.get(0).getUid(), posMacCode);
            }
        } else {
            ToastUtils.showShort("未获取到调单列表");
        }
    }

    /**
     * Caches the mac and company codes for later presenter calls and menu routes, and hands the
     * same pair to all three fragments.
     */
    @Override
    public void showDeviceInfo(RegisterDeviceModel deviceModel) {
        posMacCode = deviceModel.getMacCode();
        companyCode = deviceModel.getCompanyCode();

        orderFragment.setPosAndCompany(deviceModel.getMacCode(), deviceModel.getCompanyCode());
        normalFragment.bindCompany(deviceModel.getMacCode(), deviceModel.getCompanyCode());
        withholdingFragment.setPosAndCompany(deviceModel.getMacCode(), deviceModel.getCompanyCode());
    }

    /**
     * Derives a type code: tier "2" from this store yields "3" with no mobile number or "0" with
     * one, tier "2" from another store yields "2", and any other tier yields "1".
     */
    private String getMemberType(MemberLoginInfo info) {
        return TextUtils.equals("2", info.getTier_level()) ? (TextUtils.equals(PosPrintHelper.getPosSettingModel().getDeptCode(), info.getBelongStore()) ? (TextUtils.isEmpty(info.getMobile_num()) ? "3" : "0") : "2") : "1";
    }

    /**
     * Asks for a salesman when mustInput is "1" or the settings have is_sales 0; otherwise passes
     * the current member and inventedId straight to the normal fragment.
     */
    private void showSaleManOrLogin() {
        if (!TextUtils.isEmpty(SpUtil.getString("mustInput")) && TextUtils.equals("1", SpUtil.getString("mustInput"))) {
            showSaleManDialog(true);
        } else if (PosPrintHelper.getPosSettingModel() != null && PosPrintHelper.getPosSettingModel().getIs_sales() == 0) {
            showSaleManDialog(true);
        } else {
            normalFragment.onMemberSelected(memberInfo, inventedId);
        }

    }

    /**
     * isUse is true only for the member re-login from the menu. That path submits through the
     * presenter, using the current member's uid or inventedId, and leaves the dialog open;
     * showMemberInfo dismisses memberLoginDialog when it runs. The other path adopts the member
     * locally and continues the member/salesman flow.
     */
    private void applyMemberLogin(boolean isSaleMan, boolean isUse, MemberLoginInfo info) {
        if (isUse) {
            // Bind through the presenter with the current member's uid, or the invented id when no member is logged in
            String currentId = inventedId;
            MemberLoginInfo current = memberInfo;
            String memberId = current != null && !current.getUid().isEmpty() ? memberInfo.getUid() : currentId;
            getPresenter().submitReturn(posMacCode, memberId, info);
        } else {
            memberInfo = info;
            refreshHeaderInfo();
            if (isSaleMan) {
                showMemberLoginOrSaleMan();
            } else {
                normalFragment.onMemberSelected(memberInfo, inventedId);
            }
            memberLoginDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Clears the member and draws a new inventedId in 900000000 to 900001999; for example, a
     * random value of 0.5 gives 900001000. The cast assumes the normal tab is current.
     */
    @Override
    public void onReturnDone() {
        memberInfo = null;
        refreshHeaderInfo();
        inventedId = "" + (int) (900000000 + Math.random() * 2000);
        ((PosNormalReturnFragment) currentFragment).resetPosState(false, inventedId);
    }


    /**
     * When the presenter reports isUse and a salesman name is already stored, it binds the member
     * without asking again; every other case goes through showSaleManOrLogin.
     */
    public void showMemberLoginOrSaleMan() {
        if (getPresenter().isUse()) {
            if (!TextUtils.isEmpty(SpUtil.getStringOrDefault("sale_man_1", ""))) {
                normalFragment.onMemberSelected(memberInfo, inventedId);
                salesManName.setText("营业员：" + SpUtil.getStringOrDefault("sale_man_1", ""));
            } else {
                showSaleManOrLogin();
            }
        } else {
            showSaleManOrLogin();
        }
    }


    /**
     * The block runs after PosSettingChecker's check with "0". A missing dept code, or a missing
     * product template code while print_userPrintTemp is enabled, shows a dialog and returns
     * early. Its set button reruns this method and its cancel button finishes the activity.
     * Otherwise it fills the header, refreshes the return state and, on the normal tab, starts the
     * member flow.
     */
    public void loadStoreSettings() {
        PosSettingChecker.INSTANCE.withAction(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (TextUtils.isEmpty(PosPrintHelper.getPosSettingModel().getDeptCode())) {
                    ConfirmDialog.newInstanceWithCancel("缺少门店信息", "设置",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Re-entering from the top repeats the settings check,
                                            // so this dialog returns until the dept code is
                                            // present.
                                            loadStoreSettings();
                                        }
                                    }, "取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finishActivity();
                                        }
                                    })
                            .show(getSupportFragmentManager(), null);
                    return null;
                }
                if (
                        AppConfig.isEnabled("print_userPrintTemp") &&
                                TextUtils.isEmpty(PosPrintHelper.getPosSettingModel().getProductTemplateCode())) {
                    ConfirmDialog.newInstanceWithCancel("缺少小票模板", "设置",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    loadStoreSettings();
                                }
                            }, "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finishActivity();
                                }
                            }).show(getSupportFragmentManager(), null);
                    return null;
                }

                // is_outside 1 appends the out-of-store suffix to the shop label;
                // refreshHeaderInfo applies the same rule.
                if (PosPrintHelper.getPosSettingModel().getIs_outside() == 1) {
                    shopName.setText(PosPrintHelper.getPosSettingModel().getDeptCode() + PosPrintHelper.getPosSettingModel().getDeptName() + "(店外)");
                } else {
                    shopName.setText(PosPrintHelper.getPosSettingModel().getDeptCode() + PosPrintHelper.getPosSettingModel().getDeptName());
                }

                getPresenter().refreshReturnState();

                if (currentFragment instanceof PosNormalReturnFragment) {
                    // With is_member 0 a member login is prompted first; isSaleMan true makes
                    // login or cancel continue into the salesman flow.
                    if (PosPrintHelper.getPosSettingModel().getIs_member() == 0) {
                        showMemberLoginDialog(true, false);
                    } else {
                        showMemberLoginOrSaleMan();
                    }
                }

                // The null check allows for the settings flow running before fragments exist.
                if (normalFragment != null) {
                    normalFragment.getSysParams();
                }
                return null;
            }
        }).check(this, "0");
    }

    /**
     * isSaleMan chooses what follows a normal login or cancel: the salesman flow, or handing the
     * member to the normal fragment. isUse marks the re-login path, where cancel keeps the current
     * member. The prompt asks for the member code only when membersmustscancode is "1".
     */
    public void showMemberLoginDialog(boolean isSaleMan, boolean isUse) {
        memberLoginDialog = PosMemberLoginDialog.newInstance(this, "会员登录", !TextUtils.isEmpty(SpUtil.getString("membersmustscancode")) && TextUtils.equals("1", SpUtil.getString("membersmustscancode")) ? "请会员出示会员码" : "请刷卡/输入手机号/卡号/会员码/名称", this, this,
                new PosMemberLoginDialog.MemberLoginCallback() {
                    @Override
                    public void onResult(DialogFragment dialog, MemberLoginInfo memberInfo, String errorMsg) {
                        if (memberInfo != null) {

                            applyMemberLogin(isSaleMan, isUse, memberInfo);


                        } else {
                            showToast(errorMsg);
                        }
                    }

                    @Override
                    public void onCancel(DialogFragment dialog) {
                        // On the normal path, cancel clears any member so the sale continues
                        // without one.
                        if (!isUse) {
                            memberInfo = null;
                            refreshHeaderInfo();
                            if (isSaleMan) {
                                showMemberLoginOrSaleMan();
                            } else {
                                normalFragment.onMemberSelected(memberInfo, inventedId);
                            }
                        }

                        memberLoginDialog.dismissAllowingStateLoss();
                    }
                });
        memberLoginDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * isMember true, with the normal tab current, hands the member to the normal fragment and
     * reloads violation orders after both a pick and a cancel. A pick stores the salesman's code
     * and name under sale_code_1 and sale_man_1, which the header and showMemberLoginOrSaleMan
     * read.
     */
    public void showSaleManDialog(boolean isMember) {


        saleManDialog = PosSaleManDialog.create("营业员", "请输入营业员工号/手机号", "text", this, this,
                new PosSaleManDialog.SalesmanCallback() {
                    @Override
                    public void onResult(DialogFragment dialog, SalesInfo employee, String errorMsg) {
                        if (employee != null) {
                            // Writes the name and id into the shared PosSettingModel before the
                            // header is redrawn.
                            setSalesManInfo(employee.getName(), employee.getId());
                            refreshHeaderInfo();
                            if (isMember && currentFragment instanceof PosNormalReturnFragment) {
                                normalFragment.onMemberSelected(memberInfo, inventedId);
                                normalFragment.reloadViolationOrders();
                            }
                            SpUtil.putString("sale_code_1", employee.getCode());
                            SpUtil.putString("sale_man_1", employee.getName());
                            // Set directly because refreshHeaderInfo above ran before sale_man_1
                            // was stored.
                            salesManName.setText("营业员：" + employee.getName());
                            saleManDialog.dismissAllowingStateLoss();
                        } else {
                            showToast(errorMsg);
                        }
                    }

                    @Override
                    public void onCancel(DialogFragment dialog) {
                        if (isMember && currentFragment instanceof PosNormalReturnFragment) {
                            normalFragment.onMemberSelected(memberInfo, inventedId);
                            normalFragment.reloadViolationOrders();
                        }
                        saleManDialog.dismissAllowingStateLoss();
                    }
                });
        saleManDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void showMemberInfo(MemberLoginInfo memberInfo) {
        this.memberInfo = memberInfo;
        refreshHeaderInfo();
        normalFragment.setMemberInfo(this.memberInfo);
        memberLoginDialog.dismissAllowingStateLoss();
    }

    @Override
    public void onScanned(String content) {
        if (!TextUtils.isEmpty(content)) {
            if (currentFragment instanceof PosOrderReturnFragment) {
                ((PosOrderReturnFragment) currentFragment).searchOrder(content);
            } else if (currentFragment instanceof PosNormalReturnFragment) {
                ((PosNormalReturnFragment) currentFragment).queryGoodsByCode(content, false);
            }
        }
    }

    /**
     * Member fields are blanked when there is no member or its uid is empty. The name prefers
     * real_name, then nick_name; if both are empty, the previous name text stays. The salesman
     * always comes from sale_man_1.
     */
    public void refreshHeaderInfo() {

        if (PosPrintHelper.getPosSettingModel().getIs_outside() == 1) {
            shopName.setText(PosPrintHelper.getPosSettingModel().getDeptCode() + PosPrintHelper.getPosSettingModel().getDeptName() + "(店外)");
        } else {
            shopName.setText(PosPrintHelper.getPosSettingModel().getDeptCode() + PosPrintHelper.getPosSettingModel().getDeptName());
        }

        if (memberInfo == null || TextUtils.isEmpty(memberInfo.getUid())) {
            tierLevel.setText("");
            memberName.setText("");
            memberScore.setText("");
        } else {
            tierLevel.setText(memberInfo.getTier_level());
            tierLevel.setText(memberInfo.getTier_name() + memberInfo.getLevel_name());
            if (!TextUtils.isEmpty(memberInfo.getReal_name())) {
                memberName.setText(memberInfo.getReal_name());
            } else if (!TextUtils.isEmpty(memberInfo.getNick_name())) {
                memberName.setText(memberInfo.getNick_name());
            }
            memberScore.setText(memberInfo.getPt_balance());
        }
        cashierName.setText("收银员:" + LoginManager.getInstance().getLsLoginInfoModel().getName());
        String sale_man_1 = SpUtil.getStringOrDefault("sale_man_1", "");
        if (!TextUtils.isEmpty(sale_man_1)) {
            salesManName.setText("营业员:" + sale_man_1);
        } else {
            salesManName.setText("营业员:");
        }


    }

    @Override
    public void setReturnEnabled(boolean isReturn) {
        payFlag = isReturn;
    }

    @Override
    public void finish() {
        if (cartHelper == null) {
            super.finish();
            return;
        }
        cartHelper.confirmExit(currentFragment, () -> finishAfterConfirm());
    }

    private void finishAfterConfirm() {
        super.finish();
    }

    private void finishOnBack() {
        super.finish();
    }

    @Override
    public void showReturnError(String msg) {
        showToast(msg);
        PosSettingModel model = PosPrintHelper.getPosSettingModel();
        model.setDeptCode("");
        model.setDeptName("");
        PosPrintHelper.setPosSettingModel(model);
        loadStoreSettings();
    }

    @Override
    public void showReturnMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showReturnTip(String html) {
        PosPrintHelper.printTicketText(provideContext(), html);
    }

    @Override
    public void showReturnNotice(String msg) {
        showToast(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1 && resultCode == RESULT_OK && intent != null) {
            DiaoDanResponse.SuspendListBean suspendList = (DiaoDanResponse.SuspendListBean) intent.getSerializableExtra("suspend_model");
            if (suspendList != null && !TextUtils.isEmpty(suspendList.getUid())) {
                ArrayList<DiaoDanResponse.SuspendListBean> mData = new ArrayList<>();
                mData.add(suspendList);
                showSuspendList(mData);
            }

        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        cartHelper.confirmExit(currentFragment, () -> finishOnBack());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (TextUtils.isEmpty(LoginManager.getInstance().getLsLoginInfoModel().getCode())) {
            showToast("收银员工号为空请重新登陆");
            finish();
            return;
        }

        rootLayout = findViewById(R.id.rl_root_view);
        titleBar = findViewById(R.id.tbl_title);
        shopName = findViewById(R.id.tv_shop_name);
        tierLevel = findViewById(R.id.tv_level);
        memberName = findViewById(R.id.tv_member_name);
        memberScore = findViewById(R.id.tv_member_score);
        cashierName = findViewById(R.id.userName);
        salesManName = findViewById(R.id.saleName);
        orderLayout = findViewById(R.id.order_layout);
        orderTab = findViewById(R.id.order);
        orderLine = findViewById(R.id.order_line);
        normalLayout = findViewById(R.id.normal_layout);
        normalTab = findViewById(R.id.normal);
        normalLine = findViewById(R.id.normal_line);
        withholdingLayout = findViewById(R.id.withholding_layout);
        withholdingTab = findViewById(R.id.withholding);
        withholdingLine = findViewById(R.id.withholding_line);
        toolBar = findViewById(R.id.v_toolbar);
        paymentHintLayout = findViewById(R.id.layout_payment_hint);
        gotoCashierPaymentView = findViewById(R.id.tv_gotoCashier_payment);

        // Registration happens before the fragments and settings flow start, so events posted
        // during startup reach the subscribers.
        cartHelper = new CartLogicHelper(this);
        EventBusHelper.register(this);

        // Each opening starts without a salesman, so the header and showMemberLoginOrSaleMan find
        // none stored.
        SpUtil.putString("sale_code_1", "");
        SpUtil.putString("sale_man_1", "");


        keyEventHandler = new BarcodeKeyListener(this);
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });


        // Must run before the settings or payment flow, because both read currentFragment and
        // normalFragment.
        initToolbarAndFragments();

        // Missing settings, a missing dept code or a missing "0" template code sends startup
        // through loadStoreSettings; otherwise the payment check runs with showDialog true.
        if (PosPrintHelper.getPosSettingModel() == null || TextUtils.isEmpty(PosPrintHelper.getPosSettingModel().getDeptCode()) || TextUtils.isEmpty(PosPrintHelper.getPosSettingModel().getTemplateCode("0"))) {
            loadStoreSettings();
        } else {

            checkCompulsoryPay(true);
        }

        bindClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PosCashierPayRefreshEvent event) {
        List<?> list = currentFragment.getList();
        if (list == null || list.isEmpty()) {
            if (payRefreshPending) {
                payRefreshPending = false;
                loadShopListData();
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        keyEventHandler.onKey(keyCode, event);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        cartHelper.checkPettyCash(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                return null;
            }
        });
    }

    private void bindClickListeners() {
        // The banner opens cashier payment with gotoPayment false, whereas the reminder dialog's
        // confirm passes true.
        gotoCashierPaymentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("gotoPayment", false);
                bundle.putBoolean("canFix", false);
                Router.getInstance().build("poscashierpayment")
                        .with(bundle)
                        .navigation(mContext);
            }
        });

        orderLayout.setOnClickListener(new View.OnClickListener() {
            // Reselecting the current tab does nothing. A switch happens only while the current
            // list is null or empty, and updates the tab styling, the visible fragment and
            // currentFragment together.
            @Override
            public void onClick(View v) {
                if (orderTab.isSelected()) {
                    return;
                }
                List<?> list = currentFragment.getList();
                if (list == null || list.isEmpty()) {
                    updateTabState(0);
                    hideShowFragments(normalFragment, withholdingFragment, orderFragment);
                    currentFragment = orderFragment;
                } else {
                    showSwitchBlocked();
                }
            }
        });

        normalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (normalTab.isSelected()) {
                    return;
                }
                List<?> list = currentFragment.getList();
                if (list == null || list.isEmpty()) {
                    updateTabState(1);
                    hideShowFragments(orderFragment, withholdingFragment, normalFragment);
                    currentFragment = normalFragment;
                    // Entering the normal tab restarts the member/salesman flow each time,
                    // following the same is_member rule as loadStoreSettings.
                    if (PosPrintHelper.getPosSettingModel() != null && PosPrintHelper.getPosSettingModel().getIs_member() == 0) {
                        showMemberLoginDialog(true, false);
                    } else {
                        showMemberLoginOrSaleMan();
                    }
                } else {
                    showSwitchBlocked();
                }
            }
        });

        withholdingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (withholdingTab.isSelected()) {
                    return;
                }
                List<?> list = currentFragment.getList();
                if (list == null || list.isEmpty()) {
                    // Without the ytsh permission a notice is shown and the current tab stays.
                    if (!SpUtil.hasPermission("ytsh")) {
                        ConfirmDialog.newInstance("您当前没有预提冲抵权限，请配置权限",
                                "完成", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }


                        }).show(getSupportFragmentManager(), null);
                        return;
                    }
                    updateTabState(2);
                    hideShowFragments(orderFragment, normalFragment, withholdingFragment);
                    currentFragment = withholdingFragment;
                } else {
                    showSwitchBlocked();
                }
            }
        });

        toolBar.setOneClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is not offered on the order or withholding tabs, so the casts inside it
                // see the normal fragment.
                if (currentFragment instanceof PosOrderReturnFragment) {
                    return;
                }

                new PosSelectMenuDialog(new PosSelectMenuDialog.MenuCallback() {
                    @Override
                    public void onViolationOrder() {
                        Bundle bundle = new Bundle();
                        bundle.putString("posid", posMacCode);
                        bundle.putString("companyid", companyCode);
                        bundle.putString("saleTag", "1");
                        Router.getInstance().build("violationorder")
                                .with(bundle)
                                .navigation(mContext);
                    }

                    @Override
                    public void onHangOrder() {
                        // Hanging an order needs a non-empty cart; the presenter receives the
                        // device code, member and inventedId.
                        if (currentFragment instanceof PosNormalReturnFragment && (((PosNormalReturnFragment) currentFragment).getList() == null || ((PosNormalReturnFragment) currentFragment).getList().isEmpty())) {
                            showToast("当前没有可挂单数据！");
                            return;
                        }
                        getPresenter().queryReturnRecord(posMacCode, memberInfo, inventedId);
                    }

                    @Override
                    public void onRecallOrder() {
                        // Recalling needs an empty cart, so a recalled order cannot mix with
                        // current items.
                        if (((PosNormalReturnFragment) currentFragment).getList() != null && !((PosNormalReturnFragment) currentFragment).getList().isEmpty()) {
                            showToast("当前存在数据不允许调单！");
                            return;
                        }
                        getPresenter().queryReturnDetail(posMacCode);

                    }

                    @Override
                    public void onMemberRelogin() {
                        showMemberLoginDialog(false, true);
                    }

                    @Override
                    public void onReprint() {
                        // The input is prefilled with return_last_billno; one app code cancels the
                        // return, and every other code queries the order.
                        PosInputDialog.newInstance("重打小票", "请输入订单号", SpUtil.getStringOrDefault("return_last_billno", ""), "number", new InputCallback() {
                            @Override
                            public void onInput(String value) {
                                if ("app3songshu".equals(AppConfig.getAppCode())) {
                                    getPresenter().cancelReturn(value);
                                } else {
                                    getPresenter().queryReturnOrder(value);
                                }

                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show(getSupportFragmentManager(), "");
                    }
                }).show(getSupportFragmentManager(), null);
            }
        });

        toolBar.setTwoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentFragment instanceof PosOrderReturnFragment) {
                    return;
                }
                // When bill-level salesman is "1", the salesman is locked while the normal cart
                // holds items.
                String ISENABLEBILLSALEMAN = PrefObjectStore.getString(mContext, "ISENABLEBILLSALEMAN");
                if (!TextUtils.isEmpty(ISENABLEBILLSALEMAN) && ISENABLEBILLSALEMAN.equals("1") && currentFragment instanceof PosNormalReturnFragment) {
                    if (!((PosNormalReturnFragment) currentFragment).getList().isEmpty()) {
                        ToastUtil.show(mContext, "启用整单营业员，有商品时不可切换营业员");
                        return;
                    }
                }

                showSaleManDialog(false);
            }
        });

        toolBar.setThreeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gift search runs only on the normal tab and needs the yjfzp flag.
                if (currentFragment instanceof PosNormalReturnFragment) {
                    if (SpUtil.getBoolean("yjfzp", false)) {
                        ((PosNormalReturnFragment) currentFragment).showPresetSearchDialog();
                    } else {
                        showToast("您当前没有赠品发放权限，请先配置权限");
                    }
                }
            }
        });

        toolBar.setFourCarClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionCallback actionCallback =new ActionCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        // Checked on confirm, after the dialog, so a user without QXJY still sees
                        // the prompt before being refused.
                        if (!SpUtil.getBoolean("QXJY", false)) {
                            ToastUtil.show(mContext, "您当前没有取消交易权限，请先配置权限");
                            return;
                        }
                        if (currentFragment instanceof PosOrderReturnFragment) {
                            ((PosOrderReturnFragment) currentFragment).clearProducts();
                        } else {
                            // Cancelling a normal sale drops the member and issues a new
                            // inventedId in 900000000 to 900001999 before resetting with true.
                            memberInfo = null;
                            refreshHeaderInfo();
                            inventedId = "" + (int) (900000000 + Math.random() * 2000);
                            ((PosNormalReturnFragment) currentFragment).resetPosState(true, inventedId);
                        }

                    }
                };
                showErrorDialog(BaseConfirmDialog.newInstance("确认取消交易", "取消交易将清空所有数据", false, actionCallback));
            }
        });

        toolBar.setFiveClickListener(new FiveClickListener() {
            @Override
            public void onClick(View v) {
                // Settling goes through the payment check with showDialog false, so it reaches
                // confirmReturnOrder only when no payment is owed or the check is switched off.
                checkCompulsoryPay(false);
            }
        });
    }

    private void setSalesManInfo(String s, String uid) {
        // Stores into the shared model in place and saves it back through PosPrintHelper.
        PosSettingModel posSettingModel = PosPrintHelper.getPosSettingModel();
        posSettingModel.setSalesName(s);
        posSettingModel.setSalesId(uid);
        PosPrintHelper.setPosSettingModel(posSettingModel);
    }

    private void confirmReturnOrder() {
        // Does nothing while the current list is null or empty; otherwise the visible fragment
        // builds the confirmation.
        if (currentFragment instanceof PosOrderReturnFragment) {
            if (((PosOrderReturnFragment) currentFragment).getList() == null || ((PosOrderReturnFragment) currentFragment).getList().isEmpty()) {
                return;
            }
            ((PosOrderReturnFragment) currentFragment).getConfirmOrder();
        } else {
            if (((PosNormalReturnFragment) currentFragment).getList() == null || ((PosNormalReturnFragment) currentFragment).getList().isEmpty()) {
                return;
            }
            ((PosNormalReturnFragment) currentFragment).getConfirmOrder();
        }

    }

    private void closeActivity() {
        finishActivity();
    }


    private void initToolbarAndFragments() {
        // The first id uses a 16384 range, 900000000 to 900016383 (for example, 0.5 gives
        // 900008192), while later resets use a 2000 range.
        this.inventedId = "" + (int) (900000000 + Math.random() * 16384);

        refreshHeaderInfo();
        StatusBarUtil.setStatusBarBackground(this, titleBar, R.drawable.bzui_titlebar_background, 255, true);
        TitleBarUtil.setupTitleBar(titleBar, this, "商品退货", new TitleBarAction(R.drawable.ls_sz) {
            @Override
            public void performAction(View view) {
                // The settings action is refused while the visible fragment holds return data.
                if (currentFragment instanceof PosOrderReturnFragment) {

                    if (((PosOrderReturnFragment) currentFragment).getList() != null && !((PosOrderReturnFragment) currentFragment).getList().isEmpty()) {
                        showToast("界面存在退货数据不能选择设置");
                    } else {

                        loadStoreSettings();
                    }
                } else {
                    if (((PosNormalReturnFragment) currentFragment).getList() != null && !((PosNormalReturnFragment) currentFragment).getList().isEmpty()) {
                        showToast("界面存在退货数据不能选择设置");
                    } else {

                        loadStoreSettings();
                    }
                }

            }

            @Override
            public ViewGroup.LayoutParams getLayoutParams() {
                return new ViewGroup.LayoutParams(DensityUtil.dpToPx(50.0F), ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }, true);

        int bottomBar = R.drawable.pos_icon_gn;
        // The five items map to the one to five click listeners set in bindClickListeners.
        toolBar.setItem(bottomBar, toolBar.getTvOne(), R.color.text_color_999999, "功能");
        toolBar.setItem(R.drawable.pos_icon_yyy, toolBar.getTvTwo(), R.color.text_color_999999, "营业员");
        toolBar.setItem(R.drawable.pos_icon_zpff, toolBar.getTvThree(), R.color.text_color_999999, "赠品发放");
        toolBar.setItem(R.drawable.pos_icon_zpff, toolBar.getTvFour(), R.color.text_color_999999, "取消交易");
        toolBar.setItem(R.drawable.pos_icon_zpff, toolBar.getTvFive(), R.color.text_color_999999, "结算");

        // A suspendListBean extra is passed to the normal fragment, and the screen opens on the
        // normal tab; without it, the order tab opens.
        suspendListJson = getIntent().getStringExtra("suspendListBean");

        orderFragment = PosOrderReturnFragment.newInstance("0");
        normalFragment = new PosNormalReturnFragment();
        withholdingFragment = PosOrderReturnFragment.newInstance("1");

        this.fragmentManager = getSupportFragmentManager();

        if (suspendListJson != null) {
            Bundle bundle = new Bundle();
            bundle.putString("suspendListBean", suspendListJson);
            bundle.putString("posid", getIntent().getStringExtra("posid"));
            normalFragment.setArguments(bundle);
            // All three fragments are added to the same container once, then only hidden or shown,
            // so each keeps its state across tab switches.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment, orderFragment)
                    .add(R.id.fragment, normalFragment)
                    .add(R.id.fragment, withholdingFragment)
                    .hide(orderFragment).hide(withholdingFragment).show(normalFragment).commit();
            currentFragment = normalFragment;
            updateTabState(1);

        } else {

            FragmentTransaction transaction1 = fragmentManager.beginTransaction();
            transaction1.add(R.id.fragment, orderFragment)
                    .add(R.id.fragment, normalFragment)
                    .add(R.id.fragment, withholdingFragment)
                    .hide(normalFragment).hide(withholdingFragment).show(orderFragment).commit();
            currentFragment = orderFragment;
            updateTabState(0);
        }
    }

    /**
     * Index 0 is order, 1 normal and 2 withholding; INVISIBLE keeps the underline's space so the
     * tabs do not shift.
     */
    private void updateTabState(int tabIndex) {
        this.orderTab.setSelected(tabIndex == 0);
        this.orderLine.setVisibility(tabIndex == 0 ? View.VISIBLE : View.INVISIBLE);
        this.normalTab.setSelected(tabIndex == 1);
        this.normalLine.setVisibility(tabIndex == 1 ? View.VISIBLE : View.INVISIBLE);
        this.withholdingTab.setSelected(tabIndex == 2);
        this.withholdingLine.setVisibility(tabIndex == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    private void hideShowFragments(Fragment hideFragment1, Fragment hideFragment2, Fragment showFragment) {
        fragmentManager.beginTransaction().hide(hideFragment1).hide(hideFragment2).show(showFragment).commit();
    }

    public void showSwitchBlocked() {
        // Re-checks the list, so the toast appears only when the current fragment holds data.
        List<?> list = currentFragment.getList();
        if (list != null && !list.isEmpty()) {
            showToast("界面有数据，无法切换");
        }
    }

    public void setInventedId(String inventedId) {
        this.inventedId = inventedId;
    }


    public void loadSessionThen(final Function0<Unit> task) {
        // Hands the task and a fallback that reruns loadStoreSettings to
        // MemberInfoLoader.checkDeptSetting.
        sessionHelper.checkDeptSetting(getPresenter(), true, task, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                loadStoreSettings();
                return null;
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LSScanToH5Event event) {
        // Only the zpQuery and query callbacks are handled. Order and withholding tabs receive the
        // raw result, and otherwise the normal fragment queries it, with the gift flag true for
        // zpQuery.
        if (event != null && event.getScanResult() != null && (TextUtils.equals("zpQuery", event.getH5CallBack()) || TextUtils.equals("query", event.getH5CallBack()))) {
            if (TextUtils.isEmpty(event.getScanResult())) {
                showToast("扫码结果失败");
                return;
            }

            if (currentFragment instanceof PosOrderReturnFragment) {
                ((PosOrderReturnFragment) currentFragment).setScanResult(event.getScanResult());
            } else {
                normalFragment.queryGoodsByScan(event.getScanResult(), TextUtils.equals("zpQuery", event.getH5CallBack()));
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MemberInfoEvent Info) {
        // Updates only the member and header; the fragments are not told.
        if (Info != null && Info.getInfo() != null) {
            this.memberInfo = Info.getInfo();
            refreshHeaderInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReInitEvent event) {
        // Regenerates inventedId and resets with false, and only on the normal tab.
        if (currentFragment instanceof PosNormalReturnFragment) {
            inventedId = "" + (int) (900000000 + Math.random() * 2000);
            ((PosNormalReturnFragment) currentFragment).resetPosState(false, inventedId);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearEvent event) {
        // Clears the visible cart, drops the stored salesman code and name, then redraws the
        // header so it shows no salesman.
        if (currentFragment instanceof PosOrderReturnFragment) {
            ((PosOrderReturnFragment) currentFragment).clearProducts();
        } else if (currentFragment instanceof PosNormalReturnFragment) {
            inventedId = "" + (int) (900000000 + Math.random() * 2000);
            ((PosNormalReturnFragment) currentFragment).resetPosState(true, inventedId);
        }
        SpUtil.putString("sale_code_1", "");
        SpUtil.putString("sale_man_1", "");
        refreshHeaderInfo();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InitShopCarEvent event) {
        // Resets the member session only for source "0" on the normal tab.
        if (TextUtils.equals("0", event.source) && currentFragment instanceof PosNormalReturnFragment) {
            ((PosNormalReturnFragment) currentFragment).resetMemberSession();
        }
    }


}
