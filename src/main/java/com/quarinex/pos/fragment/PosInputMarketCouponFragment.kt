/*
 * Lets the user enter mall coupons for one coupon batch, either by code alone or by amount and
 * code, and keeps the list within limits before handing it back. Coupon data and the payable
 * amount arrive through the activity-scoped PosMarketCouponViewModel. Coupons already applied are
 * shown as used and cannot be deleted; new ones are added through dialogs into the adapter, whose
 * data every total, check and submit reads. After each change refreshCouponView redraws the header
 * and pushes a copy of the list to the recycler.
 */
package com.quarinex.pos.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.common.base.BSBaseFragment
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.base.adapter.KWRecyclerLoadMoreAdapter
import com.quarinex.component.base.adapter.RecyclerViewHolder
import com.quarinex.component.dialog.ConfirmDialog
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.pos.R
import com.quarinex.pos.activity.PosMarketCouponActivity
import com.quarinex.pos.dialog.PosMarketCouponInputDialog
import com.quarinex.pos.dialog.PosMarketCouponMoneyInputDialog
import com.quarinex.pos.model.PosBillProductModel
import com.quarinex.pos.model.PosCouponIdMoneyModel
import com.quarinex.pos.model.PosMarketCouponModel
import com.quarinex.pos.model.PosMarketCouponViewModel
import com.quarinex.pos.presenter.PosMarketInputCouponPresenter
import com.quarinex.pos.presenter.PosMarketInputCouponView
import com.daldenia.component.ui.view.bbsview.AbsBBSRecyclerView
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView
import kotlinx.android.synthetic.main.pos_activity_market_coupon_input.*
import money.MoneyFormatter
import java.math.BigDecimal

class PosInputMarketCouponFragment :
    BSBaseFragment<PosMarketInputCouponView, PosMarketInputCouponPresenter>(),
    PosMarketInputCouponView {

    /**
     * Replaced on each couponsLiveData emission and null until the first one, so until then the
     * refresh shows no name and submit posts nothing.
     */
    private var marketCouponModel: PosMarketCouponModel? = null
    /**
     * Upper bound on the list size in code-only mode, used coupons included. It stays 0 until
     * verifyCoupon answers, so until then the over-limit check reports true for any list size.
     */
    private var maxCouponCount = 0
    /**
     * Remaining amount cap in cents after old coupons are subtracted. While it is 0,
     * min(maxUseMoney, payableAmount) is 0 and any positive amount entry is refused.
     */
    private var maxUseMoney = 0
    private lateinit var adapter: PosInputMarketCouponAdapter
    private lateinit var viewModel: PosMarketCouponViewModel
    private var billProducts: ArrayList<PosBillProductModel>? = null
    /**
     * Amount still to pay in cents, taken from the second value of the couponsLiveData pair.
     */
    private var payableAmount = 0
    override fun getLayoutId(): Int = R.layout.pos_activity_market_coupon_input

    override fun createPresenter(): PosMarketInputCouponPresenter = PosMarketInputCouponPresenter()

    override fun onCouponResult(p0: Int) {
    }

    /**
     * initViews must run first because the observers below call refreshCouponView, which reads the
     * adapter created there.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Scoped to the activity, so this fragment shares the instance with anything else that
        // uses the same activity's ViewModelProvider.
        viewModel = ViewModelProvider(requireActivity())[PosMarketCouponViewModel::class.java]
        viewModel.couponsLiveData.observe(viewLifecycleOwner) {
            // Limits are reset on every emission so values from an earlier batch do not apply
            // while verification is pending.
            maxCouponCount = 0
            maxUseMoney = 0
            marketCouponModel = it.first
            payableAmount = it.second
            val list: ArrayList<PosCouponIdMoneyModel> = ArrayList()
            var amount = BigDecimal("0")
            // Already-applied coupons come first and are flagged isUsed, so they cannot be deleted
            // and are left out of the unused totals. Their money, in whole units, is summed for
            // the cap below.
            marketCouponModel?.oldCouponList?.forEach {
                it.isUsed = true
                amount = amount.add(BigDecimal(it.couponMoney))
                list.add(it)
            }
            // New coupons follow the old ones; since submit stores only unused entries in
            // couponList, reopening shows them again after the old ones.
            marketCouponModel?.couponList?.let { list.addAll(it) }
            refreshCouponView(list)
            // Limits are fetched only when a batch number exists; otherwise both stay 0.
            if (!TextUtils.isEmpty(marketCouponModel?.batchNum)) {
                presenter?.verifyCoupon(
                    marketCouponModel?.batchNum ?: "", billProducts
                ) {
                    maxCouponCount = it.maxUseAmount
                    // The server cap covers old coupons too, so their total is converted to cents
                    // and removed: a cap of 10000 with old coupons 20.00 and 10.00 leaves 10000 -
                    // 3000 = 7000. A null maxUseMoney counts as 0.
                    maxUseMoney = (it.maxUseMoney ?: 0) - amount.multiply(BigDecimal("100")).toInt()
                    refreshCouponView(list)
                }
            }
        }
        // Only stored here; it is what the next verifyCoupon call sends.
        viewModel.billProductListLiveData.observe(viewLifecycleOwner) {
            billProducts = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initViews() {
        StatusBarUtil.setStatusBarBackground(activity, title_bar, R.drawable.bzui_titlebar_background, 255, true)
        TitleBarUtil.setupTitleBar(
            title_bar,
            activity,
            "商品券号录入",
            { onConfirmClick(it) },
            null,
            true
        )
        // The delete callback re-reads the adapter so the header totals follow a removal.
        adapter = PosInputMarketCouponAdapter(requireActivity()) {
            refreshCouponView(adapter.getData())
        }
        (bbsrv_coupon_content as BBSRecyclerView<PosCouponIdMoneyModel>)
            .setBBSAdapter(adapter)
            .setRefreshEnabled(false)
            .setLoadMoreEnabled(false)
            .setEmptyViewEnabled(false)
            .setOnLoadListener(object : AbsBBSRecyclerView.OnLoadListener {
                // Refresh and load-more are disabled and data is pushed by refreshCouponView, so
                // both requests just end the loading state.
                override fun sendRequestData(p0: Boolean, p1: Int) {
                    bbsrv_coupon_content.getBbsExecuteListener().executeComplete()
                }

                override fun sendRequestLoadMoreData(p0: Int) {
                    bbsrv_coupon_content.getBbsExecuteListener().executeComplete()
                }
            })
            .build()


        tv_input.setOnClickListener {
            onInputClick(it)
        }

        tv_back.setOnClickListener {
            onBackClick(it)
        }
    }

    private fun onBackClick(it: View?) {
        submitInputCoupons()
    }

    private fun refreshCouponView(list: List<PosCouponIdMoneyModel>?) {
        tv_coupon_name.text = marketCouponModel?.voucherName
        val count = list?.size ?: 0
        // faceType "1" is the amount mode: the header shows the smaller of the cap and the payable
        // amount, e.g. min(7000, 4500) = 4500 cents. Any other value shows the list size over
        // maxCouponCount, used coupons included.
        if (TextUtils.equals("1", marketCouponModel?.faceType)) {
            tv_coupon_count_title.text = "可用券金额:"
            tv_coupon_count.text = "${
                MoneyFormatter.formatCentsString(Math.min(maxUseMoney, payableAmount).toString())
            }"
            tv_input.text = "金额/券号录入"
        } else {
            tv_coupon_count_title.text = "张数:"
            tv_coupon_count.text = "$count/${maxCouponCount}张"
            tv_input.text = "券号录入"
        }
        // Only unused entries are summed, so old coupons do not appear in this total.
        tv_rule_money.text = "¥${MoneyFormatter.formatCents(calculateUsableAmount(0))}"

        // A new ArrayList is handed over, so the recycler never holds the caller's list, which may
        // be the adapter's own data.
        val mList: ArrayList<PosCouponIdMoneyModel> = ArrayList()
        if (list != null) {
            mList.addAll(list)
        }
        bbsrv_coupon_content.bbsExecuteListener.executeSuccess(mList)
        bbsrv_coupon_content.bbsExecuteListener.executeComplete()
    }

    private fun onInputClick(it: View?) {
        if (TextUtils.equals("1", marketCouponModel?.faceType)) {
            showCouponMoneyInputDialog()
        } else {
            showCouponInputDialog()
        }
    }

    //金额券录入
    private fun showCouponMoneyInputDialog() {
        // Stops before opening if the unused entries alone already exceed the cap.
        if (validatePayableAmount(0)) return
        activity?.let {
            val data = adapter.getData()
            val defaultData = data?.lastOrNull()
            // If the last row is an unused entry, its money and code prefill the dialog. Otherwise
            // the dialog suggests the remaining room, e.g. min(7000, 4500) - 1500 used = 3000
            // cents.
            val defaultMoney = if (defaultData != null && !defaultData.isUsed) {
                defaultData.couponMoney
            } else {
                val usedMoney = calculateUsableAmount(0)
                MoneyFormatter.formatCents(Math.min(maxUseMoney, payableAmount) - usedMoney)
            }
            val defaultCoupon = if (defaultData != null && !defaultData.isUsed) {
                defaultData.couponId
            } else {
                ""
            }
            PosMarketCouponMoneyInputDialog.create(defaultMoney, defaultCoupon)
                .withOverMaxCouponMoneyListener { couponMoney, couponCode ->
                    val value = BigDecimal(couponMoney).multiply(BigDecimal("100")).toInt()
                    // The typed amount is converted from whole units to cents and checked together
                    // with the existing unused entries; when the total is too high, a dialog is
                    // shown and nothing is added.
                    if (validatePayableAmount(value)) {
                        return@withOverMaxCouponMoneyListener
                    }
                    // New entries start unused, so they count in the totals and can be deleted.
                    val newData =
                        PosCouponIdMoneyModel(couponCode, couponMoney)
                    adapter.addData(newData)
                    refreshCouponView(adapter.getData())
                }
                .show(it.supportFragmentManager, null)
        }
    }

    //判断是否大于可支付金额
    private fun validatePayableAmount(value: Int): Boolean {
        // Returns true when the entry is blocked. The limit is the smaller of cap and payable
        // amount, and the message names the smaller one: with cap 5000, payable 3000, unused 2000
        // and value 1500, 3500 > 3000, so it is blocked and the message cites the payable amount.
        val usableMoney = calculateUsableAmount(value)
        if (usableMoney > Math.min(maxUseMoney, payableAmount)) {
            val tip = if (maxUseMoney > payableAmount) {
                "还需支付金额${MoneyFormatter.formatCents(payableAmount)}"
            } else {
                "可用券金额${MoneyFormatter.formatCents(maxUseMoney)}"
            }
            activity?.let { activity ->
                ConfirmDialog.newSingleButtonDialog("券支付金额${MoneyFormatter.formatCents(usableMoney)}大于$tip，不能支付", "确定", null)
                    .show(activity.supportFragmentManager, null)
            }
            return true
        }
        return false
    }

    //判断是否大于总金额
    private fun checkTotalAmount(value: Int): Boolean {
        // Unlike validatePayableAmount, this compares only with payableAmount, not maxUseMoney.
        val usableMoney = calculateUsableAmount(value)
        if (usableMoney > payableAmount) {
            showOverPaymentDialog(usableMoney)
            return true
        }
        return false
    }

    /**
     * Needs the fragment to be attached to a FragmentActivity, since activity is cast directly.
     */
    private fun showOverPaymentDialog(usableMoney: Int) {
        ConfirmDialog.newSingleButtonDialog(
            "商场券优惠金额¥${MoneyFormatter.formatCents(usableMoney)}已经大于还需支付金额¥${MoneyFormatter.formatCents(payableAmount)},请核实",
            "我知道",
            null
        ).show(
            (activity as FragmentActivity).supportFragmentManager,
            null
        )
    }

    /**
     * Sums couponMoney of unused rows as whole units, converts to cents and adds value: "10.50"
     * and "5" give 15.50, so 1550 + value. toInt drops any fraction below a cent, and a
     * non-numeric money string throws NumberFormatException.
     */
    private fun calculateUsableAmount(value: Int): Int {
        var used = BigDecimal(0)
        adapter.getData().forEach { item ->
            if (!item.isUsed) {
                used = BigDecimal(item.couponMoney).add(used)
            }
        }
        return used.multiply(BigDecimal(100)).toInt() + value
    }

    private fun showCouponInputDialog() {
        // Refuses to open when the unused entries already exceed the payable amount.
        if (checkTotalAmount(0)) return

        activity?.let {
            PosMarketCouponInputDialog.instance
                .setOnConfirmListener { couponNum ->
                    val money = marketCouponModel?.faceValue ?: "0"
                    // In code-only mode every code is worth the batch faceValue, which defaults to
                    // 0 when the model or the value is missing.
                    val value = BigDecimal(money).multiply(BigDecimal(100)).toInt()
                    if (checkTotalAmount(value)) {
                        return@setOnConfirmListener
                    }
                    val item =
                        PosCouponIdMoneyModel(couponNum, marketCouponModel?.faceValue ?: "0")
                    adapter.addData(item)
                    refreshCouponView(adapter.getData())
                }
                .setDuplicateChecker { couponNum ->
                    val data = (bbsrv_coupon_content.kwRecyclerLoadMoreAdapter as? PosInputMarketCouponAdapter)?.getData()
                    // A code already in the list, used or not, counts as a duplicate; if the
                    // adapter is not this type, the check answers false.
                    data?.any { TextUtils.equals(it.couponId, couponNum) } ?: false
                }
                .setOverLimitChecker {
                    // Used rows are counted too, so old coupons take up part of maxCouponCount.
                    bbsrv_coupon_content.kwRecyclerLoadMoreAdapter.getData().size >= maxCouponCount
                }
                .setAvailableCount(maxCouponCount)
                .show(it.supportFragmentManager, null)
        }

    }

    private fun onConfirmClick(it: View?) {
        submitInputCoupons()
    }

    /**
     * Called from both the title bar confirm and the back button. It first switches the host back
     * to page 0, which needs the host to be a PosMarketCouponActivity.
     */
    private fun submitInputCoupons() {
        (activity as PosMarketCouponActivity).setCurrentPage(0)
        // couponList is rebuilt from scratch, so deleted entries drop out and used rows, which
        // come from oldCouponList, are not copied into it.
        marketCouponModel?.couponList?.clear()
        (bbsrv_coupon_content.kwRecyclerLoadMoreAdapter as? PosInputMarketCouponFragment.PosInputMarketCouponAdapter)?.getData()?.forEach {
            if (!it.isUsed) {
                marketCouponModel?.couponList?.add(it)
            }
        }
        // postValue hands the model to the main thread later, not before this method returns.
        if (marketCouponModel != null) {
            viewModel.inputCouponResultLiveData.postValue(marketCouponModel!!)
        }
    }

    /**
     * Each row is one coupon, hence the fixed count "1". delListener runs after a confirmed delete
     * so the fragment can recompute its totals.
     */
    class PosInputMarketCouponAdapter(
        var context: Context,
        var delListener: (() -> Unit)
    ) :
        KWRecyclerLoadMoreAdapter<PosCouponIdMoneyModel>(context) {
        private val inflater = LayoutInflater.from(context)

        override fun onBindRealViewHolder(_holder: RecyclerView.ViewHolder?, position: Int) {
            val holder = _holder as? RecyclerViewHolder ?: return
            val item = getData().get(position)

            (holder.findView<View>(R.id.tv_coupon_id) as TextView).text = item.couponId
            (holder.findView<View>(R.id.tv_coupon_value) as TextView).text = item.couponMoney
            (holder.findView<View>(R.id.tv_coupon_count) as TextView).text = "1"
            val delImg = holder.findView<View>(R.id.iv_del) as ImageView
            val usedImg = holder.findView<View>(R.id.iv_coupon_used) as ImageView
            delImg.setOnClickListener { onDeleteClicked(item, it) }
            // Used coupons hide the delete icon and show the used marker, so only newly entered
            // rows can be removed.
            if (item.isUsed) {
                delImg.visibility = View.GONE
                usedImg.visibility = View.VISIBLE
            } else {
                delImg.visibility = View.VISIBLE
                usedImg.visibility = View.GONE
            }
        }

        private fun onDeleteClicked(item: PosCouponIdMoneyModel, it: View) {
            showDeleteConfirm(item)
        }

        private fun showDeleteConfirm(item: PosCouponIdMoneyModel) {
            // The dialog needs a FragmentActivity's fragment manager; with any other context,
            // tapping delete does nothing.
            if (context is FragmentActivity) {
                ConfirmDialog.newConfirmCancelDialog(
                    "",
                    "是否确认删除",
                    "确定",
                    { di, which ->
                        onDeleteConfirmed(item, di, which)
                    },
                    "取消",
                    null
                ).show(
                    (context as FragmentActivity).supportFragmentManager,
                    null
                )
            }
        }

        /**
         * Removes by item rather than by position, then notifies the fragment.
         */
        private fun onDeleteConfirmed(
            item: PosCouponIdMoneyModel,
            di: DialogInterface,
            which: Int
        ) {
            removeData(item)
            delListener.invoke()
        }

        override fun onCreateRealViewHolder(
            viewGroup: ViewGroup?,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return RecyclerViewHolder(
                context, inflater.inflate(
                    R.layout.pos_market_coupon_input_item,
                    viewGroup,
                    false
                )
            )
        }

        /**
         * Footer and load-more are off because the whole list is pushed at once.
         */
        override fun hasFooterView(): Boolean {
            return false
        }

        override fun needLoadMore(): Boolean {
            return false
        }
    }
}
