/*
 * Shows the cashier payment rows for one chosen date and lets the user change that date, edit a
 * row's amount, open the change page, or save. Every load and save goes through
 * mPageViewModel.request, and results come back to the screen through LiveData observers and data
 * binding. initView and bindData both read the lateinit mPageViewModel, so the base class must
 * call initViewModel before either of them. Adjusted rows come back as a PosCashierPayChangeEvent
 * over EventBus. When the activity is destroyed it unregisters and posts a
 * PosCashierPayRefreshEvent.
 */
package com.quarinex.pos.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import binding.BR
import com.bigkoo.pickerview.view.TimePickerView
import com.quarinex.basic.base.jetpack.JPBaseActivity
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.basic.base.jetpack.adapter.JPRecyclerViewLoadMoreAdapter
import com.quarinex.common.decoration.SpacesItemDecoration
import com.quarinex.common.dialog.BaseConfirmDialog
import com.quarinex.common.function.LoginManager
import com.quarinex.common.utils.setOnClick
import com.quarinex.component.eventbus.EventBusHelper
import com.quarinex.component.util.DensityUtil
import com.quarinex.component.view.titlebar.ActionList
import com.quarinex.component.view.titlebar.TitleBarAction
import com.quarinex.pos.R
import com.quarinex.pos.databinding.ItemCashierPaymentBinding
import com.quarinex.pos.databinding.PosCashierPaymentLayoutBinding
import com.quarinex.pos.dialog.PosInputJeDialog
import com.quarinex.pos.event.PosCashierPayChangeEvent
import com.quarinex.pos.event.PosCashierPayRefreshEvent
import com.quarinex.pos.model.PosCashierPaymentModel
import com.quarinex.pos.presenter.CommonPresenter
import com.quarinex.pos.ui.mvvm.viewmodel.PosCashierPaymentViewModel
import com.quarinex.pos.util.PosPrintHelper
import com.quarinex.router.Router
import com.daldenia.component.ui.view.bbsview.AbsBBSRecyclerView
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView
import callback.ActionCallback
import input.InputCallback
import databind.DataBindConfig
import app.keyboard.DecimalInputFilter
import money.MoneyFormatter
import pos.navigation.TicketTemplateNavigator
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.bigkoo.pickerview.builder.TimePickerBuilder
import router.Route

/**
 * Routers open this screen by the path "poscashierpayment"; the same Router opens the change page
 * in navigateToChange.
 */
@Route(path = "poscashierpayment")
class PosCashierPaymentActivity : JPBaseActivity<PosCashierPaymentLayoutBinding>() {
    /**
     * Assigned only in initViewModel; any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPageViewModel: PosCashierPaymentViewModel
    /**
     * Stays null until showDatePicker first runs, and is replaced by a new picker on every later
     * call.
     */
    private var pickerView: TimePickerView? = null
    /**
     * Set up once in initPickerView and kept, so each picker built from it has the same range,
     * layout and callbacks.
     */
    private var pickerBuilder: TimePickerBuilder? = null
    private val presenter = CommonPresenter()

    override fun getLayoutId(): Int {
        return R.layout.pos_cashier_payment_layout
    }

    override fun initView(view: View?) {
        super.initView(view)
        initPickerView()
        // Adds a 50dp-wide title bar button that runs the same settings check bindData uses when
        // no department code is present.
        mPageViewModel.actions.set(ActionList().apply {
            add(object : TitleBarAction(R.drawable.ls_sz) {
                override fun getLayoutParams(): ViewGroup.LayoutParams {
                    return ViewGroup.LayoutParams(DensityUtil.dp2px(50F), ViewGroup.LayoutParams.MATCH_PARENT)
                }

                override fun performAction(view: View) {
                    checkSettingAndLoad()
                }

            })
        })
        (binding.list as BBSRecyclerView<PosCashierPaymentModel>).setBBSAdapter(PaymentListAdapter(mContext))
            .setRefreshEnabled(true).setLoadMoreEnabled(false).setStartPage(1)
            .addItemDecoration(SpacesItemDecoration(0, com.blankj.utilcode.util.SizeUtils.dp2px(20f)))
            .setOnLoadListener(object : AbsBBSRecyclerView.OnLoadListener {
                // Both callbacks ignore the refresh flag and the page index and reload the whole
                // list for the current date, because load-more is turned off.
                override fun sendRequestData(z: Boolean, i: Int) {
                    reloadData()
                }

                override fun sendRequestLoadMoreData(i: Int) {
                    reloadData()
                }
            }).build()
    }

    override fun bindData(bundle: Bundle?) {
        super.bindData(bundle)
        // Extras default to gotoPayment false and canFix true when they are missing; canFix later
        // decides whether cancelling the print prompt closes the page.
        if (intent != null) {
            mPageViewModel.gotoPayment.value = intent.getBooleanExtra("gotoPayment", false)
            mPageViewModel.canFix.value = intent.getBooleanExtra("canFix", true)
        }
        // The default date must be in place before anything below can start a load.
        mPageViewModel.request.setDefaultChoseDate()
        // Only a true value opens the reminder; false and null are ignored.
        setLiveDataObserver(mPageViewModel.缴款提醒) {
            if (it == true) {
                showRepeatPaymentDialog()
            }
        }
        // A non-empty number means a payment has just completed. Confirming hands that number to
        // queryOperationPermission. Cancelling closes the page only when canFix is false. The list
        // reloads at once, whichever button is pressed.
        setLiveDataObserver(mPageViewModel.缴款单号) {
            if (it.isNullOrEmpty())
                return@setLiveDataObserver
            BaseConfirmDialog
                .newInstance("缴款成功\n\n收银日期${mPageViewModel.choseDateStr.value}\n缴款成功，是否打印缴款单？", false, true, "取消", "打印", object : ActionCallback {
                    override fun onConfirm() {
                        mPageViewModel.request.queryOperationPermission(it)
                    }

                    override fun onCancel() {
                        if (mPageViewModel.canFix.value == false)
                            finishActivity()
                    }
                }).show(supportFragmentManager, null)
            reloadData()
        }
        // The guards run in order and each one ends with return, because finish() does not stop
        // the rest of bindData from running.
        if (LoginManager.getInstance().lsLoginInfoModel.code.isNullOrEmpty()) {
            showToast("收银员工号为空请重新登陆")
            finish()
            return
        }
        // With no department code, loading is left to the callback in checkSettingAndLoad.
        if (mPageViewModel.deptCode.value.isNullOrEmpty()) {
            checkSettingAndLoad()
            return
        }
        // Skips the initial load when the view model already holds rows.
        if (mPageViewModel.listData.value?.list.isNullOrEmpty()) {
            mPageViewModel.request.ensurePosId()
        }
    }

    private fun showRepeatPaymentDialog() {
        // The dialog only informs the user: both callbacks are empty, and the date is shown in
        // yyyy-MM-dd form.
        BaseConfirmDialog.createTitleDialog("缴款提醒", "当前选择的收银日期${SimpleDateFormat("yyyy-MM-dd").format(mPageViewModel.choseDate.value)}已日结缴款，不能缴款", false, object : ActionCallback {
            override fun onConfirm() {
            }

            override fun onCancel() {
            }
        }).show(supportFragmentManager, null)
    }

    override fun initViewModel(): JPBaseViewModel {
        mPageViewModel = getActivityViewModel(PosCashierPaymentViewModel::class.java)
        return mPageViewModel
    }

    override fun initDataBindConfig(): DataBindConfig {
        // The layout binds vm to the view model and click to a new ActivityActions, which supplies
        // the back, change, picker and save handlers.
        return DataBindConfig(layoutId).addBindingParam(BR.vm, mPageViewModel)
            .addBindingParam(BR.click, ActivityActions())
    }

    override fun initData(bundle: Bundle?, bundle1: Bundle?) {
        super.initData(bundle, bundle1)
        // The adjusted amounts come back from the change page as a PosCashierPayChangeEvent.
        EventBusHelper.register(this)
    }

    private fun formatDate(date: Date): String {
        // A new formatter is made on each call, and its output matches the yyyy-MM-dd shown in the
        // picker label.
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    private fun initPickerView() {
        val selectedDate = Calendar.getInstance()
        // Sets year, month and day to their current values, so the picker starts on today.
        selectedDate[selectedDate[Calendar.YEAR], selectedDate[Calendar.MONTH]] =
            selectedDate[Calendar.DAY_OF_MONTH]
        val startDate = Calendar.getInstance()
        // The wheels can only move between the years 2000 and 2100.
        startDate[2000, Calendar.JANUARY] = 1
        val endDate = Calendar.getInstance()
        endDate[2100, Calendar.DECEMBER] = 31
        // Date label inside the custom picker layout, updated while scrolling
        var tvPickerStart: TextView? = null

        // Fires when returnData is called from the Finish button: the picked date goes into the
        // request and the list reloads for it.
        pickerBuilder = TimePickerBuilder(this) { date: Date, v: View ->
            mPageViewModel.request.setChoseDate(date)
            reloadData()
        }.setDate(selectedDate).setRangDate(startDate, endDate).setLayoutRes(R.layout.pos_pickerview_custom_payment) { v: View ->
            tvPickerStart = v.findViewById(R.id.tv_time)
            tvPickerStart?.text = formatDate(selectedDate.time)
            val tvFinish = v.findViewById<TextView>(R.id.tv_finish)
            // Finish first pushes the wheel value through the select callback, then closes; Cancel
            // only closes, leaving the date as it was.
            tvFinish.setOnClickListener {
                pickerView!!.returnData()
                pickerView?.dismiss()
            }
            v.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { pickerView?.dismiss() }
        }.setLineSpacingMultiplier(2.5f).setType(booleanArrayOf(true, true, true, false, false, false)).isCenterLabel(false)
            .setDividerColor(resources.getColor(R.color.line_color)).setTimeSelectChangeListener { date: Date ->
                tvPickerStart?.text = formatDate(date)
            }

    }

    inner class ActivityActions {
        fun onBackClick() {
            finish()
        }

        /**
         * Sends the date, the title suffix, the 收银缴款结班 flag (false when unset) and the current
         * rows, or an empty list, with request code 1.
         */
        fun navigateToChange() {
            val bundle = Bundle()
            bundle.putString("date", mPageViewModel.choseDateStr.value)
            bundle.putString("titleNext", mPageViewModel.titleSuffix.value)
            bundle.putBoolean("收银缴款结班", mPageViewModel.收银缴款结班.value ?: false)
            bundle.putSerializable(
                "data",
                mPageViewModel.listData.value?.list as ArrayList<PosCashierPaymentModel>? ?: ArrayList<PosCashierPaymentModel>()
            )
            Router.getInstance().build("poscashierpaymentchange").with(bundle).navigation(mContext, 1)
        }

        fun showDatePicker() {
            // Because a fresh picker is built from the shared builder each time, it opens on the
            // date captured in initPickerView rather than on the last date picked.
            pickerView = pickerBuilder?.build()
            pickerView?.show()
        }

        fun refreshList() {
            // Starts the save through the request; the outcome comes back through the 缴款单号
            // observer.
            mPageViewModel.request.saveCashierPayment()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        // The refresh event is posted after unregistering, so only other subscribers receive it.
        EventBusHelper.post(PosCashierPayRefreshEvent())
    }

    /**
     * Delivered on the main thread, so the view model can update LiveData and bound views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PosCashierPayChangeEvent) {
        mPageViewModel.request.onPaymentChanged(event)
    }

    private fun reloadData() {
        // Every reload path, whether picker, pull-to-refresh, print prompt or settings callback,
        // ends up in ensurePosId.
        mPageViewModel.request.ensurePosId()
    }

    /**
     * Load-more stays off and the footer hint is always shown; view type 0 uses the cashier row
     * layout, and other types fall back to the base adapter.
     */
    inner class PaymentListAdapter(context: Context?) : JPRecyclerViewLoadMoreAdapter<PosCashierPaymentModel>(context) {
        override fun showFooterViewOfHint(): Boolean {
            return true
        }

        override fun needLoadMore(): Boolean {
            return false
        }

        override fun getItemLayoutId(viewType: Int): Int {
            return if (viewType == 0) {
                R.layout.item_cashier_payment
            } else super.getItemLayoutId(viewType)
        }

        override fun bindItem(binding: ViewDataBinding, position: Int) {
            if (binding is ItemCashierPaymentBinding) {
                // Each row binds its own model plus the page view model. The tip click does
                // nothing, and the amount button passes the position captured at bind time.
                val itemModel = getData()[position]
                binding.vm = itemModel
                binding.mainVm = mPageViewModel
                binding.tvTip.setOnClick {
                }
                binding.btnAmountUpdate.setOnClick {
                    showModifyAmountDialog(position)
                }
            }
        }

    }

    /**
     * Blank input gets a prompt. Otherwise BigDecimal(str) checks that the text parses, and
     * MoneyFormatter.getUnitFen turns it into the Long sent to updateMoney. Any exception along
     * that path shows the format-error toast, so "abc" never reaches the request.
     */
    private fun showModifyAmountDialog(position: Int) {

        PosInputJeDialog.Builder().setTitle("修改金额").setHint("修改金额")
            .setCallback(object : InputCallback {
                override fun onConfirm(str: String?) {
                    if (str?.trim().isNullOrEmpty()) {
                        showToast("请输入金额")
                    } else {
                        try {
                            BigDecimal(str)
                            mPageViewModel.request.updateMoney(position, MoneyFormatter.getUnitFen(str).toLong())
                        } catch (e: Exception) {
                            showToast("金额格式错误")
                        }
                    }
                }

                override fun onCancel() {
                }
            }).setInputFilter(DecimalInputFilter()).build().show(
                supportFragmentManager, null
            )

    }

    /**
     * Registers a callback, then opens the ticket-template page with "12". On return, an empty
     * deptCode in the print settings closes this screen; otherwise the view data is initialized
     * and the list reloads.
     */
    private fun checkSettingAndLoad() {
        TicketTemplateNavigator.setCallback {
            if (TextUtils.isEmpty(PosPrintHelper.getPosSettingModel().deptCode)) {
                finishActivity()
            } else {
                mPageViewModel.request.initViewData()
                reloadData()
            }
        }.navigateToTicketTemplate(this, "12")

    }

}
