/*
 * Runs the point-of-sale selling screen. It hosts a sale fragment that holds the cart, and it
 * wires five toolbar buttons to the function menu, salesperson, gift release, cancel and settle
 * actions. Results from the member, salesperson, search and reprint dialogs go back into that
 * fragment or the presenter. On startup, bindData verifies the stored department and then loads
 * system parameters, or opens the ticket-template screen, whose callback sets the title or closes
 * the screen. Event-bus subscriptions, registered in onCreate and removed in onDestroy, let other
 * screens reset or reload the cart. Leaving by finish or back first passes through
 * cartLogicHelper.confirmExit.
 */
package com.quarinex.pos.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.keyboard.FiveClickListener;
import app.keyboard.PrefObjectStore;
import app.log.Logger;
import app.state.StatusHolder;

import com.quarinex.common.base.BSBaseActivity;
import com.quarinex.common.dialog.BaseConfirmDialog;
import com.quarinex.common.dialog.ParcelableCallbackHelper;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.event.LSScanToH5Event;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.component.util.statusbar.StatusBarUtil;
import com.quarinex.pos.R;
import com.quarinex.pos.dialog.PosEnterpriseMemberVerifyDialog;
import com.quarinex.pos.dialog.PosInputDialog;
import com.quarinex.pos.dialog.PosMemberLoginDialog;
import com.quarinex.pos.dialog.PosSaleManDialog;
import com.quarinex.pos.dialog.PosSearchDialog;
import com.quarinex.pos.dialog.PosSelectMenuDialog;
import com.quarinex.pos.event.CancelEvent;
import com.quarinex.pos.event.InitShopCarEvent;
import com.quarinex.pos.event.ReInitEvent;
import com.quarinex.pos.fragment.BasePosSaleFragment;
import com.quarinex.pos.fragment.PosGoodsSaleFragment;
import com.quarinex.pos.model.DiaoDanResponse;
import com.quarinex.pos.model.MemberLoginInfo;
import com.quarinex.pos.model.PosSettingModel;
import com.quarinex.pos.model.QueryShopCarResponse;
import com.quarinex.pos.model.SalesInfo;
import com.quarinex.pos.presenter.CommonContract;
import com.quarinex.pos.presenter.CommonPresenter;
import com.quarinex.pos.presenter.MemberInfoLoader;
import com.quarinex.pos.presenter.MemberInfoState;
import com.quarinex.pos.presenter.PosGoodsSaleContract;
import com.quarinex.pos.presenter.PosGoodsSalePresenter;
import com.quarinex.pos.util.CartLogicHelper;
import com.quarinex.pos.util.PosPrintHelper;
import com.quarinex.pos.util.PosReportUtils;
import com.quarinex.pos.view.ToolBarView;
import com.quarinex.router.Router;

import callback.ActionCallback;
import input.InputCallback;

import util.DateUtil;
import toast.ToastUtil;

import payment.UserSession;

import pos.navigation.TicketTemplateNavigator;

import prefs.SpUtil;

import router.Route;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收营
 */
@Route(path = "posproductsale")
public class PosProductSaleActivity extends BSBaseActivity<PosGoodsSaleContract.View, PosGoodsSalePresenter>
        implements PosGoodsSaleContract.View {

    /**
     * Log tag, used when a member login completes in onMemberLoginResult.
     */
    private static final String TAG = PosProductSaleActivity.class.getSimpleName();

    /**
     * Found in initView, which must run before initToolBar and bindClickListeners because both
     * read this view's items.
     */
    public ToolBarView toolBarView;
    private FragmentManager fragmentManager;
    /**
     * Built through the overridable createSaleFragment and added in initToolBar; nearly every
     * handler below forwards work to it.
     */
    public BasePosSaleFragment saleFragment;
    private PosSaleManDialog saleManDialog;
    private PosSearchDialog searchDialog;

    /**
     * Shared helper for member lookups (showGiftInfo, showSuspendList) and for the department
     * check in checkSettingThen.
     */
    private MemberInfoLoader dataHelper = new MemberInfoLoader();

    /**
     * Kept as a field so onMemberLoginResult can dismiss the login dialog, including when it is
     * reached later from the enterprise verification dialog.
     */
    private PosMemberLoginDialog memberLoginDialog;
    /**
     * Uid of a suspended order: read from the intent in initToolBar, replaced in onActivityResult
     * when one is picked, and handed to the fragment in init.
     */
    private String suspendListBean;
    /**
     * Created at the end of initToolBar with this activity; finish and onBackPressed both route
     * through its confirmExit.
     */
    public CartLogicHelper cartLogicHelper;
    /**
     * Used only by the settle button, to check for an unpaid cashier date before settlement.
     */
    private CommonPresenter commonPresenter = new CommonPresenter();

    @Override
    public void clearSale() {
        // The flag is set before navigating, so it is already 1 when the return screen opens; that
        // screen receives the presenter's suspend value and the current POS id.
        StatusHolder.INVALID = 1;
        Bundle bundle = new Bundle();
        bundle.putSerializable("suspendListBean", getPresenter().getSuspendListBean());
        bundle.putString("posid", payment.UserSession.INSTANCE.getPosId());
        Router.getInstance().build("posproductreturn")
                .with(bundle).navigation(this.mContext);
    }

    @Override
    public void showGiftInfo(String uid, String cellPhone) {
        // On a success state the found member is shown; the error callback calls showOperator with
        // null, so uid is then treated as a plain member code. A non-success state reaching the
        // first callback does nothing.
        dataHelper.queryMemberInfo(uid, cellPhone, mPresenter, new Function1<MemberInfoState, Unit>() {
            @Override
            public Unit invoke(MemberInfoState state) {
                if (state instanceof MemberInfoState.MemberInfoSuccess) {
                    MemberLoginInfo model = ((MemberInfoState.MemberInfoSuccess) state).getModel();
                    showOperator(model, uid);
                }
                return null;
            }
        }, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                showOperator(null, uid);
                return null;
            }
        });
    }


    @Override
    public void finish() {
        // Every finish call, including the one in onCreate, is routed through confirmExit; the
        // confirmed path calls finishDirectly, which must use super.finish because calling finish
        // again would re-enter this override.
        cartLogicHelper.confirmExit(saleFragment, this::finishDirectly);
    }

    private void finishDirectly() {
        super.finish();
    }

    @Override
    public void showMemberLogin(MemberLoginInfo model, boolean isScanCode) {
        // The presenter is updated before the fragment, so the presenter's member response matches
        // what the fragment is told to display.
        getPresenter().setResultResponse(model);
        saleFragment.setMemberInfo(model, isScanCode);
    }

    private void handleMemberInfo(MemberLoginInfo model) {


    }

    @Override
    public void showMessage(String errorMsg) {
        showToast(errorMsg);
        // Besides showing the error, this clears the stored department code and name and opens the
        // settings screen; with the code empty, the next bindData goes straight to
        // loadStoreSettings.
        PosSettingModel posSettingModel = PosPrintHelper.getPosSettingModel();
        posSettingModel.setDeptCode("");
        posSettingModel.setDeptName("");
        PosPrintHelper.setPosSettingModel(posSettingModel);
        Router.getInstance().build("posnewsetting").navigation(this.mContext);
    }

    @Override
    public void hideLoading() {
        // In this view, hideLoading resets the fragment's sale info rather than hiding a progress
        // indicator; ReInitEvent does the same.
        saleFragment.resetSaleInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.pos_activity_goods_sale;
    }

    @Override
    public PosGoodsSalePresenter createPresenter() {
        return new PosGoodsSalePresenter();
    }

    @Override
    public void getShopListSuccess() {
        // Continues the startup chain: bindData calls this once the department check passes, and
        // it asks the presenter for system parameters.
        PosGoodsSalePresenter presenter = getPresenter();
        presenter.getSystemParams();
    }

    @Override
    public void init() {
        // Hands the suspended-order uid (possibly null when the intent had none) and the
        // presenter's isUse flag to the fragment.
        saleFragment.setPendingQuery(suspendListBean, getPresenter().isUse());
    }

    private void initToolBar() {
        // The intent extra is read here because initToolBar runs from initView, before any later
        // use of suspendListBean in init.
        suspendListBean = getIntent().getStringExtra("suspendListBean");
        toolBarView.setItem(R.drawable.pos_icon_gn, toolBarView.getTvOne(), R.color.text_color_999999, "功能");
        toolBarView.setItem(R.drawable.pos_icon_yyy, toolBarView.getTvTwo(), R.color.text_color_999999, "营业员");
        toolBarView.setItem(R.drawable.pos_icon_zpff, toolBarView.getTvThree(), R.color.text_color_999999, "赠品发放");
        toolBarView.setItem(R.drawable.pos_icon_qxjy, toolBarView.getTvFour(), R.color.text_color_999999, "取消交易");
        toolBarView.setItem(R.drawable.pos_icon_js, toolBarView.getTvFive(), R.color.text_color_999999, "结算");
        fragmentManager = getSupportFragmentManager();
        saleFragment = createSaleFragment();
        // The transaction is committed asynchronously, so the fragment's own views may not exist
        // right after this line even though the field is already set.
        fragmentManager.beginTransaction().add(R.id.fragment, saleFragment).show(saleFragment).commit();
        // Created after the fragment so the helper exists before any exit can be confirmed against
        // saleFragment.
        this.cartLogicHelper = new CartLogicHelper(this);
    }

    public BasePosSaleFragment createSaleFragment() {
        // Base factory; several handlers check saleFragment with instanceof PosGoodsSaleFragment
        // before calling members only that class has.
        return new PosGoodsSaleFragment();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        toolBarView = (ToolBarView) findViewById(R.id.v_toolbar);
        initToolBar();
        bindClickListeners();
    }

    /**
     * Entries shown by the function menu; this public method can be overridden to offer a
     * different set of PosFuncShow values.
     */
    public PosSelectMenuDialog.PosFuncShow[] getMenuFuncs() {

        return new PosSelectMenuDialog.PosFuncShow[]{
                PosSelectMenuDialog.PosFuncShow.HD,
                PosSelectMenuDialog.PosFuncShow.DD,
                PosSelectMenuDialog.PosFuncShow.MemberRelogin,
                PosSelectMenuDialog.PosFuncShow.TicketPrint,
                PosSelectMenuDialog.PosFuncShow.WGD
        };
    }

    private void bindClickListeners() {
        toolBarView.setOneClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                // Hang and recall use opposite guards on isSetting(): judging by the messages
                // shown, true means the cart is empty, so hanging needs items and recalling needs
                // an empty cart.
                PosSelectMenuDialog posSelectMenuDialog = new PosSelectMenuDialog(new PosSelectMenuDialog.MenuCallback() {
                    @Override
                    public void onViolationOrder() {
                        openViolationOrder();
                    }

                    @Override
                    public void onHangOrder() {
                        if (saleFragment.isSetting()) {
                            showToast("没有可挂单的数据");
                        } else {
                            // With items in the cart, hanging is delegated to the presenter's
                            // refreshCart.
                            getPresenter().refreshCart();
                        }
                    }

                    @Override
                    public void onRecallOrder() {
                        if (saleFragment.isSetting()) {
                            // Recall is allowed only when isSetting() is true; the presenter's
                            // loadSaleData does the loading.
                            getPresenter().loadSaleData();
                        } else {
                            showToast("当前购物车有数据，不可调单");
                        }
                    }

                    @Override
                    public void onMemberRelogin() {
                        // Passing true makes onMemberLoginResult store the member on the presenter
                        // only; cancelling does not generate a non-member uid.
                        showMemberLoginDialog(true);
                    }

                    @Override
                    public void onReprint() {
                        showReprintDialog();
                    }
                }, getMenuFuncs());
                posSelectMenuDialog.show(getSupportFragmentManager(), null);
            }
        });

        toolBarView.setTwoClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // When the "ISENABLEBILLSALEMAN" preference is "1", the salesperson can be changed
                // only while isSetting() is true; any other value opens the dialog every time.
                String istolbill_salsman = PrefObjectStore.getString(mContext, "ISENABLEBILLSALEMAN");
                // Always null on this path, so the salesperson dialog's cancel handler skips
                // showTitle.
                String billSalesmanSource = null;
                if (!TextUtils.isEmpty(istolbill_salsman) && istolbill_salsman.equals("1")) {
                    if (saleFragment.isSetting()) {
                        showSaleManDialog(billSalesmanSource, false);
                    } else {
                        ToastUtil.showToast(mContext, "启用整单营业员，有商品时不可切换营业员");
                    }
                } else {
                    showSaleManDialog(billSalesmanSource, false);
                }
            }
        });


        toolBarView.setThreeClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Hook from canGiftRelease; when it returns false the button does nothing, with no
                // message.
                if (!canGiftRelease()) {
                    return;
                }

                // The "yjfzp" preference acts as the gift release permission; without it only a
                // toast is shown.
                if (SpUtil.getBoolean("yjfzp", false)) {
                    searchDialog = PosSearchDialog.newInstance("赠品发放", "请扫描/输入商品代码/名称", new InputCallback() {
                        @Override
                        public void onConfirm(String s) {
                            if (TextUtils.isEmpty(s)) {
                                ToastUtil.showToast(mContext, "请输入搜索内容！");
                                return;
                            }
                            String searchText = s;
                            String barcodeFixStr = PrefObjectStore.getString(mContext, "presetBarcodeFix");
                            String barLengthStr = PrefObjectStore.getString(mContext, "presetBarcodeCount");

                            // Routing of the entered text: with no preset prefix, it goes to
                            // setButtonEnabled(text, true); with a prefix but no length, only a
                            // prefix match goes to searchGoods; with both, prefix and length must
                            // match. Example: prefix "20", length "13": "2012345678901" has 13
                            // chars and goes to searchGoods, while "2012345" goes to
                            // setButtonEnabled.
                            if (TextUtils.isEmpty(barcodeFixStr)) {
                                saleFragment.setButtonEnabled(searchText, true);
                                return;
                            }

                            if (TextUtils.isEmpty(barLengthStr)) {
                                if (matchesBarcodePrefix(barcodeFixStr, searchText)) {
                                    saleFragment.searchGoods(searchText);
                                } else {
                                    saleFragment.setButtonEnabled(searchText, true);
                                }
                                return;
                            }

                            // The length rule compares the input's character count, turned into
                            // text, against the stored string, so the preference must hold the
                            // plain count such as "13".
                            if (matchesBarcodePrefix(barcodeFixStr, searchText)
                                    && String.valueOf(searchText.length()).equals(barLengthStr)) {
                                saleFragment.searchGoods(searchText);
                            } else {
                                saleFragment.setButtonEnabled(searchText, true);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    searchDialog.show(getSupportFragmentManager(), null);
                } else {
                    showToast("您当前没有赠品发放权限，请先配置权限");
                }


            }
        });


        toolBarView.setFourCarClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The permission flag "QXJY" is read only after the user confirms, so the
                // confirmation dialog appears even without the permission.
                BaseConfirmDialog.newInstance("取消交易", "取消交易将清空所有商品", false, new ActionCallback() {
                    @Override
                    public void onConfirm() {
                        if (SpUtil.getBoolean("QXJY", false)) {
                            // The fragment's hideLoading runs first; for PosGoodsSaleFragment,
                            // operation 1 is then reported with the cart's realPay as text, and
                            // nothing is reported when no cart info exists.
                            saleFragment.hideLoading();
                            if (saleFragment instanceof PosGoodsSaleFragment) {
                                PosGoodsSaleFragment saleFragment1 = (PosGoodsSaleFragment) saleFragment;
                                QueryShopCarResponse shopCarInfo = saleFragment1.getShopCarInfo();
                                if (shopCarInfo != null) {
                                    PosReportUtils.reportOperation(1, Integer.toString(shopCarInfo.getRealPay()));
                                }
                            }
                        } else {
                            ToastUtil.showToast(mContext, "您当前没有取消交易权限，请先配置权限");
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show(getSupportFragmentManager(), null);
            }
        });


        toolBarView.setFiveClickListener(new FiveClickListener() {
            @Override
            public void onClick(View view) {
                // Settlement is refused while isSetting() is true, the same state the hang action
                // treats as having nothing to hang.
                if (saleFragment.isSetting()) {
                    showToast("购物车暂无数据");
                    return;
                }


                // When "POSCONTROLCOMPULSORYPAY" is "1", an unpaid check for the date from
                // getOffsetDate(-1, 0) runs first. If unpaid, a reminder offers the cashier
                // payment screen with gotoPayment true and canFix false, and settlement stops.
                // Otherwise the flow continues.
                String posControlCompulsoryPay = PrefObjectStore.getString(mContext, "POSCONTROLCOMPULSORYPAY");
                if ("1".equals(posControlCompulsoryPay)) {
                    commonPresenter.checkPayment(DateUtil.getOffsetDate(-1, 0), new CommonContract.UnpaidCallback() {
                        @Override
                        public void onResult(boolean unpaid) {
                            super.onResult(unpaid);
                            if (unpaid) {
                                BaseConfirmDialog.newInstanceWithButtons("缴款提醒\n\n收银日期" + DateUtil.getOffsetDate(-1, 1) + "未缴款，不能开单结算，请先缴款", true, true, "取消", "去缴款", new ActionCallback() {
                                    @Override
                                    public void onConfirm() {
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("gotoPayment", true);
                                        bundle.putBoolean("canFix", false);
                                        Router.getInstance().build("poscashierpayment")
                                                .with(bundle).navigation(mContext);

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }).show(getSupportFragmentManager(), null);
                            } else {
                                // This continuation is the same as in the non-compulsory branch,
                                // so both paths end in queryGiftInfo once the department check
                                // lets them through.
                                checkSettingThen(new Function0<Unit>() {
                                    @Override
                                    public Unit invoke() {
                                        queryGiftInfo();
                                        return null;
                                    }
                                });
                            }
                        }
                    });
                } else {
                    checkSettingThen(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            queryGiftInfo();
                            return null;
                        }
                    });
                }

            }
        });

    }

    /**
     * Passes the caller's continuation and a second continuation that reruns loadStoreSettings to
     * dataHelper.checkDeptSetting, with the presenter and true; the helper decides which one runs.
     */
    private void checkSettingThen(Function0<Unit> function0) {
        dataHelper.checkDeptSetting(getPresenter(), true, function0, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                loadStoreSettings();
                return null;
            }
        });
    }

    @Override
    public void bindData(@Nullable Bundle savedInstanceState) {
        super.bindData(savedInstanceState);
        // A null setting model or an empty department code skips the check and goes straight to
        // store setup.
        PosSettingModel posSettingModel = PosPrintHelper.getPosSettingModel();
        if (posSettingModel != null && !TextUtils.isEmpty(posSettingModel.getDeptCode())) {
            checkSettingThen(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    getShopListSuccess();
                    return null;
                }
            });
        } else {
            loadStoreSettings();
        }
    }


    public void loadStoreSettings() {
        // The callback set here reads the setting model again, so it sees whatever the
        // ticket-template screen saved. An empty department code closes this screen. Otherwise the
        // title is set, with "(店外)" appended when is_outside is 1 (department name "North" becomes
        // "North(店外)"), and both the fragment and the presenter load system parameters.
        TicketTemplateNavigator.INSTANCE
                .setCallback(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        if (TextUtils.isEmpty(PosPrintHelper.getPosSettingModel().getDeptCode())) {
                            finishActivity();
                            return null;
                        }
                        if (PosPrintHelper.getPosSettingModel().getIs_outside() == 1) {
                            saleFragment.updateTitle(PosPrintHelper.getPosSettingModel().getDeptCode(), PosPrintHelper.getPosSettingModel().getDeptName() + "(店外)");
                        } else {
                            saleFragment.updateTitle(PosPrintHelper.getPosSettingModel().getDeptCode(), PosPrintHelper.getPosSettingModel().getDeptName());
                        }
                        if (saleFragment != null) {
                            saleFragment.getSysParams();
                        }
                        getPresenter().getSystemParams();

                        return null;
                    }
                })
                .navigateToTicketTemplate(mContext, saleFragment.getTicketTemplateType());
    }

    /**
     * Returning false from an override disables gift release silently.
     */
    public boolean canGiftRelease() {
        // 子类可重写
        return true;
    }

    public void queryGiftInfo() {
        // Final step of the settle button once the unpaid and department checks pass.
        getPresenter().getGiftInfo();
    }


    @Override
    public void showToast2(String uid) {
        // Only forwards uid to the presenter's queryOrder; nothing is shown here.
        getPresenter().queryOrder(uid);
    }

    public void setNoMember(String uid) {
        // Stores uid as the phone number and clears the member response, so later steps see no
        // logged-in member.
        getPresenter().setCellPhone(uid);
        getPresenter().setResultResponse(null);
    }

    @Override
    public void showOperator(MemberLoginInfo userinfo, String vipCode) {
        // With a member, it is shown in scan mode and the cart is queried by its uid. Without one,
        // vipCode is used for the cart query, the fragment message, the session uid and the
        // presenter's phone. Both cart queries pass false.
        if (userinfo != null) {
            showMemberLogin(userinfo, true);
            saleFragment.queryShopCarByFlag(userinfo.getUid(), false);
        } else {
            saleFragment.queryShopCarByFlag(vipCode, false);
            saleFragment.showToast4(vipCode);
            UserSession.INSTANCE.setUid(vipCode);
            getPresenter().setCellPhone(vipCode);
        }
    }

    public void showMemberLoginDialog(boolean isloadShopList) {
        // The prompt depends on "membersmustscancode" being "1". The isloadShopList flag decides
        // both the cancel handling and the result handling below.
        memberLoginDialog = PosMemberLoginDialog.newInstance(this, "会员登录", (!TextUtils.isEmpty(SpUtil.getString("membersmustscancode")) && TextUtils.equals("1", SpUtil.getString("membersmustscancode"))) ? "请会员出示会员码" : "请刷卡/输入手机号/卡号/会员码/名称", this, this, new PosMemberLoginDialog.MemberLoginCallback() {
            @Override
            public void onCancel(DialogFragment dialogFragment) {
                if (!isloadShopList) {
                    // Cancelling during a sale, rather than a relogin from the menu, makes the
                    // fragment generate a non-member uid so the sale can continue without a
                    // member.
                    saleFragment.generateNoMemberUid();
                }

                dialogFragment.dismissAllowingStateLoss();
            }

            @Override
            public void onResult(DialogFragment dialogFragment, MemberLoginInfo model, String errorMsg) {
                if (model != null) {
                    // Tier "2" members must belong to the fragment's top department and have a
                    // mobile number, which is the number handed to the verification dialog. Other
                    // tiers skip these checks. Rejections show a toast and return without
                    // dismissing, so the login dialog stays open.
                    if (TextUtils.equals("2", model.getTier_level())) {
                        if (TextUtils.equals(saleFragment.getTopDeptName(), model.getBelongStore())) {

                            if (TextUtils.isEmpty(model.getMobile_num())) {
                                showToast("企业会员手机号为空不可用");
                                return;
                            }

                            // A getNeedVerifyCode() of 1 sends the login through the verification
                            // dialog first; any other value completes it at once.
                            if (model.getNeedVerifyCode() == 1) {
                                showEnterpriseVerifyDialog(isloadShopList, model);
                            } else {
                                onMemberLoginResult(isloadShopList, model);

                            }
                        } else {
                            showToast("非本门店企业会员不可用");
                        }
                    } else {
                        if (model.getNeedVerifyCode() == 1) {
                            showEnterpriseVerifyDialog(isloadShopList, model);
                        } else {
                            onMemberLoginResult(isloadShopList, model);

                        }
                    }
                } else {
                    showToast(errorMsg);
                }
            }
        });
        memberLoginDialog.show(getSupportFragmentManager(), null);
    }

    private void showEnterpriseVerifyDialog(boolean finalIsloadShopList, MemberLoginInfo model) {
        // The callback implements describeContents and writeToParcel by delegating to
        // ParcelableCallbackHelper, because the dialog's callback type is Parcelable. Passing
        // verification completes the login with the same flag and model.
        new PosEnterpriseMemberVerifyDialog.PosEnterpriseMemberVerifyDialogBuilder()
                .putTitle("验证码录入").putPhone(model.getMobile_num()).putCallback(new PosEnterpriseMemberVerifyDialog.IPosEnterpriseMemberVerifyDialogCallback() {
            @Override
            public void onPosEnterpriseMemberVerifyDialogCallback() {
                onMemberLoginResult(finalIsloadShopList, model);
            }

            @Override
            public int describeContents() {
                return ParcelableCallbackHelper.describeContents(this);
            }

            @Override
            public void writeToParcel(Parcel parcel, int flags) {
                ParcelableCallbackHelper.writeToParcel(this, parcel, flags);
            }
        }).build().show(getSupportFragmentManager(), "PosEnterpriseMemberVerifyDialog");
    }

    private void onMemberLoginResult(boolean isloadShopList, MemberLoginInfo model) {
        // Without isloadShopList, the member is shown in non-scan mode, the fragment checks the
        // salesperson for the uid, and the uid becomes the presenter's suspend value. With it,
        // only the presenter's member info is set.
        if (!isloadShopList) {
            showMemberLogin(model, false);
            saleFragment.checkSaleManThenNext(model.getUid());
            getPresenter().setSuspendListBean(model.getUid());
        } else {
            getPresenter().setMemberInfo(model);
        }
        // Dismisses the dialog opened by the latest showMemberLoginDialog, after either direct
        // login or verification.
        memberLoginDialog.dismissAllowingStateLoss();
        Logger.info(TAG, "PosMemberLoginDialog-getIsUserCodeQuery:" + model.getIsUserCodeQuery());
    }

    public void showSaleManDialog(String billSalesmanSource, boolean needEndTS) {
        // needEndTS is passed unchanged to setSaleMan. A null model shows errorMsg and leaves the
        // dialog open.
        saleManDialog = PosSaleManDialog.create("营业员", "请输入营业员工号/手机号", "text", this, this, new PosSaleManDialog.SalesmanCallback() {
            @Override
            public void onResult(DialogFragment dialogFragment, SalesInfo model, String errorMsg) {
                if (model != null) {
                    saleFragment.setSaleMan(model, needEndTS);
                    saleManDialog.dismissAllowingStateLoss();
                } else {
                    showToast(errorMsg);
                }
            }

            @Override
            public void onCancel(DialogFragment dialogFragment) {
                // The list is refreshed on cancel, and the title is restored only when the caller
                // supplied a source.
                saleFragment.refreshList();
                if (billSalesmanSource != null) {
                    saleFragment.showTitle(billSalesmanSource);
                }
                dialogFragment.dismissAllowingStateLoss();
            }
        });
        saleManDialog.show(getSupportFragmentManager(), null);
    }

    public void showReprintDialog() {
        // Prefilled with the last bill number saved under "sale_last_billno", or empty if none;
        // whatever is confirmed, even empty text, is passed to printTicket.
        PosInputDialog posInputDialog = PosInputDialog.newInstance("重打小票", "请输入订单号", SpUtil.getString("sale_last_billno", ""), "number", new InputCallback() {
            @Override
            public void onConfirm(String s) {
                saleFragment.printTicket(s);
            }

            @Override
            public void onCancel() {
            }
        });
        posInputDialog.show(getSupportFragmentManager(), null);
    }

    public void openViolationOrder() {
        // Opens the violation-order screen with the POS id, the company id and saleTag "0".
        Bundle bundle = new Bundle();
        bundle.putString("posid", payment.UserSession.INSTANCE.getPosId());
        bundle.putString("companyid", payment.UserSession.INSTANCE.getCompanyId());
        bundle.putString("saleTag", "0");
        Router.getInstance().build("violationorder")
                .with(bundle).navigation(this.mContext);
    }


    @Override
    public void showSuspendList(ArrayList<DiaoDanResponse.SuspendListBean> suspendListBeans) {
        if (suspendListBeans != null && !suspendListBeans.isEmpty()) {
            // More than one entry opens the picker screen with request code 1, whose choice
            // returns through onActivityResult. A single entry is loaded here directly.
            if (suspendListBeans.size() > 1) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("diaoDanResponse", suspendListBeans);
                bundle.putSerializable("source", "0");
                bundle.putSerializable("posid", payment.UserSession.INSTANCE.getPosId());
                Router.getInstance().build("scheduleorder")
                        .with(bundle).navigation(PosProductSaleActivity.this, 1);
            } else {
                suspendListBeans.size();
                // The session uid is set before the cart query, and the presenter records the same
                // uid as its suspend value after the member lookup starts.
                String uid = String.valueOf(suspendListBeans.get(0).getUid());
                UserSession.INSTANCE.setUid(uid);
                saleFragment.queryShopCarByFlag(uid, false);

                // The uid goes in the phone position with an empty first argument, unlike
                // showGiftInfo, which passes uid first. On failure showMemberInfo(null) still
                // runs, so the fragment is told there is no member.
                dataHelper.queryMemberInfo("", uid, mPresenter, new Function1<MemberInfoState, Unit>() {
                    @Override
                    public Unit invoke(MemberInfoState state) {
                        if (state instanceof MemberInfoState.MemberInfoSuccess) {
                            MemberLoginInfo model = ((MemberInfoState.MemberInfoSuccess) state).getModel();
                            saleFragment.showMemberInfo(model);
                        }
                        return null;
                    }
                }, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String s) {
                        saleFragment.showMemberInfo(null);
                        return null;
                    }
                });
                getPresenter().setSuspendListBean("" + suspendListBeans.get(0).getUid());
            }
        } else {
            showToast("暂无调单数据");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the picker opened in showSuspendList. A result with no bean or an
        // empty uid is ignored, and super runs in every case.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            // 处理返回数据
            DiaoDanResponse.SuspendListBean modelItem = (DiaoDanResponse.SuspendListBean) data.getSerializableExtra("suspend_model");
            if (modelItem == null || TextUtils.isEmpty(modelItem.getUid())) {
                return;
            }
            this.suspendListBean = modelItem.getUid();
            ArrayList<DiaoDanResponse.SuspendListBean> suspendListBeans = new ArrayList<>();
            // Wrapping the chosen bean in a one-element list makes showSuspendList take its
            // direct-load path.
            suspendListBeans.add(modelItem);
            showSuspendList(suspendListBeans);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LSScanToH5Event eventModel) {
        // Only the "query" and "zpQuery" callbacks are handled. The second argument is true only
        // for "zpQuery", matching the gift release search, which also passes true. An open search
        // dialog is dismissed.
        if (TextUtils.equals("query", eventModel.getH5CallBack()) || TextUtils.equals("zpQuery", eventModel.getH5CallBack())) {
            saleFragment.setButtonEnabled(eventModel.getScanResult(), TextUtils.equals("zpQuery", eventModel.getH5CallBack()));
            if (this.searchDialog != null) {
                this.searchDialog.dismissAllowingStateLoss();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back goes through the same exit confirmation as finish; the confirmed path calls
        // super.finish directly.
        cartLogicHelper.confirmExit(saleFragment, this::finishActivityBack);
    }

    private void finishActivityBack() {
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the cashier-code check, so it is in place even when the
        // screen closes at once; onDestroy removes it.
        EventBusHelper.register(this);
        // An empty cashier code shows a toast and calls finish, which goes through the overridden
        // exit confirmation.
        if (TextUtils.isEmpty(LoginManager.getInstance().getLsLoginInfoModel().getCode())) {
            showToast("收银员工号为空请重新登陆");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the "DisBarCodeInfo" preference when the screen is destroyed, so the value does
        // not outlive this sale screen.
        SpUtil.putString("DisBarCodeInfo", "");
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelEvent eventModel) {
        // Only PosGoodsSaleFragment has a presenter with a cancel state; for other fragments the
        // event is ignored.
        if (saleFragment instanceof PosGoodsSaleFragment) {
            PosGoodsSaleFragment saleFragment1 = (PosGoodsSaleFragment) saleFragment;
            saleFragment1.getPresenter().setCancelState(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InitShopCarEvent eventModel) {
        // Only events whose source is "1" reload the cart.
        if (TextUtils.equals("1", eventModel.source)) {
            saleFragment.reloadIfReady();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReInitEvent eventModel) {
        // Same reset as hideLoading.
        saleFragment.resetSaleInfo();
    }


    /**
     * The value is a comma-separated list. A value with no comma is checked as a single
     * prefix. The search text is trimmed before comparing. Example: list
     * "20,21" and input " 2012345" gives "2012345", which starts with "20", so the result is true.
     */
    private boolean matchesBarcodePrefix(String barcodeFixStr, String searchText) {
        // Entries are compared exactly, case-sensitive and untrimmed, and the loop stops at the
        // first match. An input shorter than an entry cannot match it: with list "20,21", input
        // "2" gives false.
        boolean b = false;
        if (barcodeFixStr.split(",").length > 0
        ) {
            String[] barcodeFixList = barcodeFixStr.split(",");
            for (String barcodeFix : barcodeFixList) {
                final int barcodeFixLen = barcodeFix.length();
                final String fixBar = searchText.trim();
                if (fixBar.length() >= barcodeFixLen) {
                    String fixPart = fixBar.substring(0, barcodeFixLen);
                    if (barcodeFix.equals(fixPart)) {
                        b = true;
                        break;
                    }
                }

            }
        }
        return b;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so light status-bar mode is applied again after returning from the
        // screens this activity opens.
        StatusBarUtil.setLightMode(this);
    }
}
