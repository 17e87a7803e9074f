/*
 * Shows a list of cashier payment rows passed in by the intent, lets the user edit a row's change
 * amount through an input dialog, and hands edits and saving to viewModel.request. bindData copies
 * the title suffix, date, the 收银缴款结班 flag and the payment list from the intent into the view
 * model, then starts a refresh if listData holds nothing. That refresh reaches the recycler view's
 * load listener, which calls reloadData. An empty cashier login code shows a toast and closes the
 * screen. A missing department code opens the ticket template screen, and a later PosSettingEvent
 * either closes this screen or reloads once a department code exists.
 */
package com.quarinex.pos.activity

import databind.DataBindConfig
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.ViewDataBinding
import app.keyboard.DecimalInputFilter
import input.InputCallback
import com.quarinex.basic.base.jetpack.JPBaseActivity
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.basic.base.jetpack.adapter.JPRecyclerViewLoadMoreAdapter
import com.quarinex.common.decoration.SpacesItemDecoration
import com.quarinex.common.function.LoginManager
import com.quarinex.common.utils.setOnClick
import com.quarinex.pos.R
import com.quarinex.pos.databinding.ItemCashierPaymentChangeBinding
import com.quarinex.pos.databinding.PosCashierPaymentChangeLayoutBinding
import com.quarinex.pos.dialog.PosInputJeDialog
import com.quarinex.pos.event.PosSettingEvent
import com.quarinex.pos.model.PosCashierPaymentChangeModel
import com.quarinex.pos.model.PosCashierPaymentModel
import com.quarinex.pos.ui.mvvm.viewmodel.PosCashierPaymentChangeViewModel
import com.quarinex.pos.util.PosPrintHelper
import com.daldenia.component.ui.view.bbsview.AbsBBSRecyclerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pos.navigation.TicketTemplateNavigator
import router.Route
import binding.BR

@Route(path = "poscashierpaymentchange")
class PosCashierPaymentChangeActivity : JPBaseActivity<PosCashierPaymentChangeLayoutBinding>() {


    inner class PaymentChangeAdapter(context: Context?) :
        JPRecyclerViewLoadMoreAdapter<PosCashierPaymentChangeModel>(context) {

        /**
         * Load-more is off, so all rows come from one request and the footer only shows a hint.
         */
        override fun needLoadMore(): Boolean {
            return false
        }

        override fun showFooterViewOfHint(): Boolean {
            return true
        }

        /**
         * View type 0 is a payment row; any other type, such as the footer, uses the base
         * adapter's layout.
         */
        override fun getItemLayoutId(viewType: Int): Int {
            return when (viewType) {
                0 -> R.layout.item_cashier_payment_change
                else -> super.getItemLayoutId(viewType)
            }
        }

        override fun bindItem(binding: ViewDataBinding, position: Int) {
            when (binding) {
                is ItemCashierPaymentChangeBinding -> {
                    // The click listener below keeps the position from bind time and passes it to
                    // the dialog as the row index.
                    val item = getData()[position]
                    binding.vm = item
                    binding.tvChangeAmount.setOnClick {
                        showEditAmountDialog(position)
                    }
                }
            }
        }

    }

    inner class ActivityActions {

        fun onBackClick() {
            finish()
        }

        fun onRefreshClick() {
            // The toolbar action saves through the request instead of running a new query.
            viewModel.request.save()
        }
    }


    private lateinit var viewModel: PosCashierPaymentChangeViewModel

    /**
     * DecimalInputFilter limits what can be typed, and the text, which may be null, goes unchanged
     * to updateCashierMoney with the row index. Cancelling leaves the row as it was.
     */
    private fun showEditAmountDialog(position: Int) {
        val inputFilter = DecimalInputFilter()
        PosInputJeDialog.Builder().setTitle("修改金额").setHint("修改金额").setInputFilter(inputFilter).setCallback(object : InputCallback {
            override fun onInput(text: String?) {
                viewModel.request.updateCashierMoney(
                    position,
                    text
                )
            }

            override fun onCancel() {}
        }).build().show(supportFragmentManager, null)
    }

    private fun reloadData() {
        // Pull-to-refresh and load-more requests from the recycler view both end up here.
        viewModel.request.query("xxx")
    }

    override fun bindData(arguments: Bundle?) {
        super.bindData(arguments)

        intent?.let {
            viewModel.titleSuffix.value = intent.getStringExtra("titleNext")
            viewModel.choseDateStr.value = intent.getStringExtra("date")
            viewModel.收银缴款结班.value = intent.getBooleanExtra("收银缴款结班", false)
            viewModel.list.value = intent.getSerializableExtra("data") as ArrayList<PosCashierPaymentModel>
        }


        // listData with no value gives a null list, which isNullOrEmpty counts as empty.
        val list = viewModel.listData.value?.let { return@let it.list }
        val isEmpty = list.isNullOrEmpty()
        // Nothing loaded yet: trigger the first request
        if (isEmpty) {
            // startRefresh calls sendRequestData, which runs reloadData.
            binding.recyclerView.startRefresh()
        }

        // A null or empty code shows the toast and finishes. The return skips the department check
        // below, but a refresh may already have started.
        if (TextUtils.isEmpty(LoginManager.getInstance().lsLoginInfoModel.code)) {
            showToast("收银员工号为空请重新登陆")

            finish()

            return
        }

        // A null settings model counts as a missing department code, just like an empty one.
        if (TextUtils.isEmpty(PosPrintHelper.getPosSettingModel()?.deptCode)) {
            TicketTemplateNavigator.setCallback { }.navigateToTicketTemplate(this, "12")
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.pos_cashier_payment_change_layout

    }


    override fun initData(savedInstanceState: Bundle?, bundle1: Bundle?) {
        super.initData(savedInstanceState, bundle1)
    }

    override fun initDataBindConfig(): DataBindConfig {
        // viewModel is lateinit and is assigned in initViewModel, so that must run before this
        // config is built.
        return DataBindConfig(layoutId).addBindingParam(
            BR.vm, viewModel
        ).addBindingParam(BR.click, ActivityActions())
    }

    override fun initView(view: View?) {
        super.initView(view)
        // Auto-load is off, so the first load comes only from the startRefresh call in bindData.
        // Rows are spaced 20dp apart.
        binding.recyclerView.setBBSAdapter(PaymentChangeAdapter(mContext)).setRefreshEnabled(true).setLoadMoreEnabled(false)
            .setAutoLoadEnabled(false) // bindData loads once the day from the intent is set
            .setStartPage(1)
            .addItemDecoration(
                SpacesItemDecoration(0, com.blankj.utilcode.util.SizeUtils.dp2px(20.0f))
            ).setOnLoadListener(object : AbsBBSRecyclerView.OnLoadListener {

                override fun sendRequestLoadMoreData(page: Int) {
                    reloadData()
                }

                override fun sendRequestData(pullToRefresh: Boolean, page: Int) {

                    reloadData()
                }
            }).build()
    }


    override fun initViewModel(): JPBaseViewModel {
        viewModel = getActivityViewModel(PosCashierPaymentChangeViewModel::class.java)
        return viewModel
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PosSettingEvent?) {
        // A null event skips the finish check. An event with haveSetting false finishes the
        // screen, yet the reload below still runs if a department code is set.
        if (event != null) {
            if (!event.haveSetting) {
                finishActivity()
            }
        }

        if (!TextUtils.isEmpty(PosPrintHelper.getPosSettingModel()?.deptCode)) {
            reloadData()
        }
    }
}
