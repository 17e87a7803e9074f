/*
 * Runs the shared screen for a POS return: it sets up the title bar and a five-button toolbar, and
 * hosts the fragment that each subclass supplies under fragmentTag. Every click handler looks that
 * fragment up by tag when it runs. onCreate checks the cashier code and then the store settings.
 * checkPosSettings registers the device once a dept code and a template code are both set, and
 * onDeviceRegistered then keeps posId and companyCode before loading violation orders, after a
 * payment check when compulsory payment control is "1". payPending connects a trip to the payment
 * page with a later PosCashierPayRefreshEvent that loads the orders again.
 */
package com.quarinex.pos.activity.voms

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import com.quarinex.common.base.BSBaseActivity
import com.quarinex.common.dialog.BaseConfirmDialog
import com.quarinex.common.function.LoginManager
import com.quarinex.common.function.event.LSScanToH5Event
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.eventbus.EventBusHelper
import com.quarinex.component.util.DensityUtil
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.component.view.font.TypeFaceTextView
import com.quarinex.component.view.titlebar.TitleBarAction
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.quarinex.pos.R
import com.quarinex.pos.dialog.PosInputDialog
import com.quarinex.pos.dialog.PosSelectMenuDialog
import com.quarinex.pos.event.PosCashierPayRefreshEvent
import com.quarinex.pos.fragment.PosVSReturnCommonFragment
import com.quarinex.pos.model.MemberLoginInfo
import com.quarinex.pos.model.RegisterDeviceModel
import com.quarinex.pos.model.ViolationOrderListResponse
import com.quarinex.pos.presenter.CommonContract
import com.quarinex.pos.presenter.CommonPresenter
import com.quarinex.pos.presenter.PosReturnCommonPresenter
import com.quarinex.pos.presenter.PosReturnCommonView
import com.quarinex.pos.presenter.PosViolationOrderContract
import com.quarinex.pos.presenter.PosViolationOrderPresenter
import com.quarinex.pos.util.PosPrintHelper
import com.quarinex.pos.view.ToolBarView
import com.quarinex.router.Router
import callback.ActionCallback
import util.DateUtil
import input.InputCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prefs.SpUtil
import app.keyboard.BarcodeKeyListener
import app.keyboard.FiveClickListener
import pos.navigation.TicketTemplateNavigator

/**
 * Subclasses supply the ticket template type, the function menu items, the fragment and the
 * settlement step; the presenter P must report back through PosReturnCommonView, and this activity
 * also receives scan callbacks and violation order results.
 */
abstract class PosReturnCommonActivity<V : PosReturnCommonView, P : PosReturnCommonPresenter<V>> : BSBaseActivity<V, P>(), PosReturnCommonView, BarcodeKeyListener.ScanListener, PosViolationOrderContract.View {
    /**
     * Filled from the registered device in onDeviceRegistered and passed on to violation order
     * queries and the violation order page, so it stays null until registration finishes.
     */
    var posId: String? = null
    var companyCode: String? = null
    /**
     * Set by onMemberLoginResult; refreshMemberView shows empty text while it is null.
     */
    var memberLoginInfo: MemberLoginInfo? = null
    /**
     * The tag under which initView adds the fragment; every toolbar and title bar handler finds
     * the fragment by this tag and casts it, so the tag must match.
     */
    val fragmentTag: String = "pos_return_common_fragment"
    /**
     * initView sets this to a number string in the range 900000000 to 900016383, because
     * Math.random() times 16384 is truncated to 0..16383.
     */
    private var requestNonce: String? = null
    /**
     * Assigned in initView, so onKeyUp relies on initView having run first.
     */
    private lateinit var scanGun: BarcodeKeyListener
    private var violationOrderPresenter: PosViolationOrderPresenter? = null
    private var commonPresenter: CommonPresenter = CommonPresenter()
    /**
     * Set when the cashier leaves for the payment page from the startup dialog; the refresh event
     * handler clears it and loads the orders again only while it is true.
     */
    private var payPending: Boolean = false
    /**
     * Passes the device id, the company code and the fixed sale tag "1" and deal type "1" to the
     * presenter, then queries through refreshViolationOrders, which subclasses may override.
     */
    private fun loadViolationOrders() {
        // Needs violationOrderPresenter. onCreate assigns it once the cashier code check passes,
        // before the dept code check.
        violationOrderPresenter!!.setParams(posId, companyCode, "1", "1")
        refreshViolationOrders()
    }

    /**
     * Each handler finds the fragment again when clicked rather than keeping a reference, so it
     * always acts on the fragment currently attached under fragmentTag.
     */
    private fun initToolBarListeners() {
        findViewById<ToolBarView>(R.id.v_toolbar).setOneClickListener(View.OnClickListener {
            val posVSReturnCommonFragment: PosVSReturnCommonFragment<*, *, *> = supportFragmentManager.findFragmentByTag(fragmentTag) as PosVSReturnCommonFragment<*, *, *>
            PosSelectMenuDialog(object : PosSelectMenuDialog.MenuCallback {
                override fun onHangOrder() {}
                override fun onRecallOrder() {}
                override fun onMemberRelogin() {}
                override fun onReprint() {
                    // Prefills the reprint dialog with the last return bill number saved under
                    // this key, or with an empty string if none is saved.
                    val billNo: String? = SpUtil.getStringWithDefault("vs_return_last_billno", "")
                    PosInputDialog.newInstance("重打小票", "请输入订单号", billNo, "number", object : InputCallback {
                        override fun onInput(content: String) {
                            // The reprint request goes through the presenter with whatever number
                            // the cashier typed; nothing happens if there is no presenter.
                            if (presenter != null) {
                                presenter!!.requestPrintText(content)
                            }
                        }

                        override fun onCancel() {}
                    }).show(supportFragmentManager, "")
                }

                // Opens the violation order page with the same bundle keys and values that
                // showOrders uses, so both entry points query the same order type.
                override fun onViolationOrder() {
                    val bundle = Bundle()
                    bundle.putString("posid", posId)
                    bundle.putString("companyid", companyCode)
                    bundle.putString("saleTag", "1")
                    bundle.putString("dealType", "1")
                    bundle.putString("order_type", "posvirtualservicereturn")
                    Router.getInstance().build("violationorder")
                            .with(bundle)
                            .navigation(mContext)
                }
            }, *getOneTabItems())
                    .show(supportFragmentManager, null)
        })
        findViewById<ToolBarView>(R.id.v_toolbar).setTwoClickListener(View.OnClickListener {
            val posVSReturnCommonFragment: PosVSReturnCommonFragment<*, *, *> = supportFragmentManager.findFragmentByTag(fragmentTag) as PosVSReturnCommonFragment<*, *, *>
            posVSReturnCommonFragment.isShowSaleManDialog()
        })
        findViewById<ToolBarView>(R.id.v_toolbar).setThreeClickListener(View.OnClickListener {
            val posVSReturnCommonFragment: PosVSReturnCommonFragment<*, *, *> = supportFragmentManager.findFragmentByTag(fragmentTag) as PosVSReturnCommonFragment<*, *, *>
            posVSReturnCommonFragment.isShowGiftDialog()
        })
        findViewById<ToolBarView>(R.id.v_toolbar).setFourCarClickListener(View.OnClickListener {
            val posVSReturnCommonFragment: PosVSReturnCommonFragment<*, *, *> = supportFragmentManager.findFragmentByTag(fragmentTag) as PosVSReturnCommonFragment<*, *, *>
            // Cancelling the transaction needs confirmation; only a confirm reloads the fragment
            // data, which clears the cart.
            showErrorDialog(BaseConfirmDialog.createWithTitle("确认取消交易", "取消交易将清空所有数据", false, object : ActionCallback {
                override fun onConfirm() {
                    posVSReturnCommonFragment.reloadData()
                }

                override fun onCancel() {}
            }))
        })
        // The settlement button. It refuses an empty cart and may require a payment check before
        // calling submitOrder.
        findViewById<ToolBarView>(R.id.v_toolbar).setFiveClickListener(object : FiveClickListener() {
            override fun onClick(v: View) {
                val posVSReturnCommonFragment: PosVSReturnCommonFragment<*, *, *> = supportFragmentManager.findFragmentByTag(fragmentTag) as PosVSReturnCommonFragment<*, *, *>
                if (!posVSReturnCommonFragment.isDataIn()) {
                    showToast("购物车暂无数据")
                    return
                }
                // With compulsory payment control at "1", the payment state for the previous day
                // is checked before the order is submitted.
                if ("1" == SpUtil.getString("POSCONTROLCOMPULSORYPAY")) {
                    commonPresenter.checkPayment(DateUtil.getOffsetDate(-1, 0), object : CommonContract.PayCheckCallback() {
                        override fun onPayCheckResult(isPaied: Boolean) {
                            super.onPayCheckResult(isPaied)
                            // A true result leads to the reminder dialog, which blocks settlement;
                            // a false result goes straight on to submitOrder.
                            if (isPaied) {
                                BaseConfirmDialog.createWithButtons("缴款提醒\n\n收银日期" + DateUtil.getOffsetDate(-1, 1) + "未缴款，不能开单结算，请先缴款",
                                        true, true, "取消", "去缴款", object : ActionCallback {
                                    override fun onConfirm() {
                                        val bundle = Bundle()
                                        bundle.putBoolean("gotoPayment", true)
                                        bundle.putBoolean("canFix", false)
                                        Router.getInstance().build("poscashierpayment").with(bundle).navigation(mContext)
                                    }

                                    // Dismissing the reminder skips settlement and loads violation
                                    // orders instead.
                                    override fun onCancel() {
                                        loadViolationOrders()
                                    }
                                })
                                        .show(supportFragmentManager, null)
                            } else {
                                submitOrder()
                            }
                        }
                    })
                } else {
                    submitOrder()
                }
            }
        })
    }

    /**
     * Also refreshes the shop name. The member name uses real_name, falls back to nick_name, and
     * is empty when both are empty or no member is logged in.
     */
    fun refreshMemberView() {
        refreshShopName()
        findViewById<TypeFaceTextView>(R.id.tv_level).setText(memberLoginInfo?.tier_level ?: "")
        findViewById<TypeFaceTextView>(R.id.tv_member_score).setText(memberLoginInfo?.pt_balance ?: "")
        findViewById<TypeFaceTextView>(R.id.tv_member_name).setText(if (memberLoginInfo == null) "" else if (!TextUtils.isEmpty(memberLoginInfo!!.real_name)) memberLoginInfo!!.real_name else if (!TextUtils.isEmpty(memberLoginInfo!!.nick_name)) memberLoginInfo!!.nick_name else "")
        findViewById<TypeFaceTextView>(R.id.userName).setText("收银员:" + LoginManager.getInstance().getLsLoginInfoModel().getName())
        // The salesperson label reads the value stored under sale_man_1 and shows only the prefix
        // when that value is null.
        val saleMan: String? = SpUtil.getString("sale_man_1")
        findViewById<TypeFaceTextView>(R.id.tv_sale_name).setText("营业员:" + (saleMan ?: ""))
    }

    /**
     * Labels the five toolbar slots in order: functions, salesperson, gift issue, cancel
     * transaction and settle; the slots match the one to five click listeners.
     */
    private fun initToolBarItems() {
        findViewById<ToolBarView>(R.id.v_toolbar).setItem(R.drawable.pos_icon_gn, findViewById<ToolBarView>(R.id.v_toolbar).getTvOne(), R.color.text_color_999999, "功能")
        findViewById<ToolBarView>(R.id.v_toolbar).setItem(R.drawable.pos_icon_yyy, findViewById<ToolBarView>(R.id.v_toolbar).getTvTwo(), R.color.text_color_999999, "营业员")
        findViewById<ToolBarView>(R.id.v_toolbar).setItem(R.drawable.pos_icon_zpff, findViewById<ToolBarView>(R.id.v_toolbar).getTvThree(), R.color.text_color_999999, "赠品发放")
        findViewById<ToolBarView>(R.id.v_toolbar).setItem(R.drawable.pos_icon_zpff, findViewById<ToolBarView>(R.id.v_toolbar).getTvFour(), R.color.text_color_999999, "取消交易")
        findViewById<ToolBarView>(R.id.v_toolbar).setItem(R.drawable.pos_icon_zpff, findViewById<ToolBarView>(R.id.v_toolbar).getTvFive(), R.color.text_color_999999, "结算")
    }

    private fun initTitleBar() {
        StatusBarUtil.setTitleBarBackground(this, findViewById<TitleBarLayout>(R.id.tbl_title), R.drawable.bzui_titlebar_background, 255, true)
        TitleBarUtil.setTitleBar(findViewById<TitleBarLayout>(R.id.tbl_title), this, "退货", object : TitleBarAction(R.drawable.ls_sz) {
            // Changing settings is blocked while the fragment holds return data, because a new
            // store or template would not match the items already entered.
            override fun performAction(view: View) {
                val posVSReturnCommonFragment: PosVSReturnCommonFragment<*, *, *> = supportFragmentManager.findFragmentByTag(fragmentTag) as PosVSReturnCommonFragment<*, *, *>
                if (posVSReturnCommonFragment.isDataIn()) {
                    showToast("界面存在退货数据不能选择设置")
                    return
                }
                checkPosSettings()
            }

            // Gives the settings action a fixed width of 50dp and the full height of the title
            // bar.
            override fun getLayoutParams(): ViewGroup.LayoutParams {
                return ViewGroup.LayoutParams(DensityUtil.dip2px(50f), ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }, true)
    }

    /**
     * The callback runs after the ticket template page returns. If a dept code and a template code
     * for this screen's ticket type are both set, the shop name is refreshed and the device is
     * registered; otherwise the activity is finished.
     */
    private fun checkPosSettings() {
        TicketTemplateNavigator.setCallback {
            if (!TextUtils.isEmpty(PosPrintHelper.getPosSettingModel().getDeptCode()) && !TextUtils.isEmpty(PosPrintHelper.getPosSettingModel().getTemplateCode(getTicketTemplateType()))) {
                refreshShopName()
                presenter?.registerDevice()
            } else {
                finishActivity()
            }
        }.navigateToTicketTemplate(mContext, getTicketTemplateType())
    }

    abstract fun getTicketTemplateType(): String
    abstract fun getOneTabItems(): Array<PosSelectMenuDialog.PosFuncShow>
    abstract fun submitOrder()
    /**
     * Reads the shared setting model, changes the salesperson name and id, and writes the model
     * back through PosPrintHelper.
     */
    private fun setSalesMan(sale_name: String?, sale_empid: String?) {
        val posSettingModel = PosPrintHelper.getPosSettingModel()
        posSettingModel.setSalesName(sale_name)
        posSettingModel.setSalesId(sale_empid)
        PosPrintHelper.setPosSettingModel(posSettingModel)
    }

    private fun refreshShopName() {
        // Shows the dept code followed directly by the dept name, with nothing between them.
        findViewById<TypeFaceTextView>(R.id.tv_shop_name).setText(PosPrintHelper.getPosSettingModel().getDeptCode() + PosPrintHelper.getPosSettingModel().getDeptName())
    }

    /**
     * Registration supplies the ids that later violation order queries need, so
     * loadViolationOrders runs only from here or from dialogs opened here.
     */
    override fun onDeviceRegistered(registerDeviceModel: RegisterDeviceModel) {
        posId = registerDeviceModel.getMacCode()
        companyCode = registerDeviceModel.getCompanyCode()
        if ("1" == SpUtil.getString("POSCONTROLCOMPULSORYPAY")) {
            commonPresenter.checkPayment(DateUtil.getOffsetDate(-1, 0), object : CommonContract.PayCheckCallback() {
                override fun onPayCheckResult(isPaied: Boolean) {
                    super.onPayCheckResult(isPaied)
                    if (isPaied) {
                        // The reminder shows the previous day's date as the unpaid cashier date;
                        // confirming leaves for the payment page and cancelling loads violation
                        // orders at once.
                        BaseConfirmDialog.createWithButtons("缴款提醒\n\n收银日期" + DateUtil.getOffsetDate(-1, 1) + "未缴款，不能开单结算，请先缴款",
                                true, true, "取消", "去缴款", object : ActionCallback {
                            override fun onConfirm() {
                                // Marks that loading was put off for payment, so that the refresh
                                // event from the payment flow can resume it.
                                payPending = true
                                val bundle = Bundle()
                                bundle.putBoolean("gotoPayment", true)
                                bundle.putBoolean("canFix", false)
                                Router.getInstance().build("poscashierpayment").with(bundle).navigation(mContext)
                            }

                            override fun onCancel() {
                                loadViolationOrders()
                            }
                        })
                                .show(supportFragmentManager, null)
                    } else {
                        loadViolationOrders()
                    }
                }
            })
        } else {
            loadViolationOrders()
        }
    }

    override fun showOrders(list: List<ViolationOrderListResponse.ResultBean>) {
        // A single order is marked selected and taken in at once; with any other count the cashier
        // is asked before the violation order page opens.
        if (list.size == 1) {
            for (resultBean in list) {
                resultBean.isSelect = true
            }
            violationOrderPresenter?.selectOrder("posvirtualservicereturn", list)
        } else {
            val baseConfirmDialog: BaseConfirmDialog = BaseConfirmDialog.createWithButtons("存在违规单据，是否调入违规单据？",
                    true, true, "取消", "确定", object : ActionCallback {
                override fun onConfirm() {
                    val bundle: Bundle = Bundle()
                    bundle.putString("posid", posId)
                    bundle.putString("companyid", companyCode)
                    bundle.putString("saleTag", "1")
                    bundle.putString("dealType", "1")
                    bundle.putString("order_type", "posvirtualservicereturn")
                    Router.getInstance().build("violationorder")
                            .with(bundle)
                            .navigation(mContext)
                }

                override fun onCancel() {}
            })
            baseConfirmDialog.show(supportFragmentManager, null)
        }
    }

    /**
     * Stores the logged-in member and redraws the member and staff labels.
     */
    override fun onMemberLoginResult(memberLoginInfo: MemberLoginInfo) {
        this.memberLoginInfo = memberLoginInfo
        refreshMemberView()
    }

    override fun getLayoutId(): Int {
        return R.layout.pos_return_common_activity
    }

    /**
     * Clears the stored dept code and name before sending the cashier back to the settings flow,
     * so checkPosSettings finishes the activity unless a store is picked again.
     */
    override fun getStoreInfoFail() {
        showToast("未获取到门店信息")
        val posSettingModel = PosPrintHelper.getPosSettingModel()
        posSettingModel.setDeptCode("")
        posSettingModel.setDeptName("")
        PosPrintHelper.setPosSettingModel(posSettingModel)
        checkPosSettings()
    }

    /**
     * Does nothing here.
     */
    override fun getSystemParamResult() {}

    abstract fun createFragment(): PosVSReturnCommonFragment<*, *, *>
    /**
     * Draws labels, the title bar and the toolbar, and registers for events before it adds the
     * fragment. The fragment transaction is committed allowing state loss, so it is not rejected
     * if state has already been saved.
     */
    open fun initView() {
        requestNonce = (900000000 + (Math.random() * 16384).toInt()).toString()
        refreshMemberView()
        initTitleBar()
        initToolBarItems()
        initToolBarListeners()
        EventBusHelper.register(this)
        scanGun = BarcodeKeyListener(this)
        val tx: FragmentTransaction = supportFragmentManager.beginTransaction()
        tx.add(R.id.fragment, createFragment(), fragmentTag)
        tx.commitAllowingStateLoss()
    }

    /**
     * initView runs before the cashier check, so a screen that finishes still registered for
     * events and is unregistered in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        if (TextUtils.isEmpty(LoginManager.getInstance().getLsLoginInfoModel().getCode())) {
            showToast("收银员工号为空请重新登陆")
            finish()
            return
        }
        // Assigned before the dept code check, since a store picked from the settings page
        // registers the device and loads violation orders too.
        violationOrderPresenter = PosViolationOrderPresenter(this)
        val posSettingModel = PosPrintHelper.getPosSettingModel()
        if (TextUtils.isEmpty(posSettingModel?.getDeptCode())) {
            checkPosSettings()
            return
        }
        // Settings are already present, so the presenter loads the shop list; if that fails,
        // getStoreInfoFail sends the cashier to the settings flow.
        presenter?.getShopList()
    }

    override fun onDestroy() {
        // Unregisters before the superclass teardown, matching the registration made in initView.
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    /**
     * Scan events are ignored here; subclasses may override this handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: LSScanToH5Event?) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: PosCashierPayRefreshEvent?) {
        val posVSReturnCommonFragment: PosVSReturnCommonFragment<*, *, *> = supportFragmentManager.findFragmentByTag(fragmentTag) as PosVSReturnCommonFragment<*, *, *>
        if (!posVSReturnCommonFragment.isDataIn() && payPending) {
            payPending = false
            loadViolationOrders()
        }
    }

    /**
     * Feeds each released key to the barcode listener but still returns the default handling, so
     * normal key behaviour stays in place.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        scanGun.onKey(keyCode, event)
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Queries with both filters set to null; does nothing while the presenter has not been
     * created.
     */
    open fun refreshViolationOrders() {
        violationOrderPresenter?.queryViolationOrders(null, null)
    }
}
