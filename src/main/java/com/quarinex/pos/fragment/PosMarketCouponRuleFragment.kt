/*
 * Lists coupon batches for a bill and totals the coupons entered on them, in cents. onCreate reads
 * fee, payment code, earlier coupons and product query params from the arguments. onViewCreated
 * wires the list, the total and confirm, and shares an activity-scoped PosMarketCouponViewModel
 * with the input page. It then asks the presenter to load batches, which arrive through
 * setCouponList. Choosing a batch posts it, with the amount still payable, to the view model and
 * switches the activity to page 1. Later changes come back as inputCouponResultLiveData, which
 * triggers a fresh total from the models held here.
 */
package com.quarinex.pos.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.common.base.BSBaseFragment
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.quarinex.pos.R
import com.quarinex.pos.activity.PosMarketCouponActivity
import com.quarinex.pos.model.PosBillProductModel
import com.quarinex.pos.model.PosMarketCouponModel
import com.quarinex.pos.model.PosMarketCouponViewModel
import com.quarinex.pos.presenter.PosMarketCouponPresenter
import com.quarinex.pos.presenter.PosMarketCouponView
import money.MoneyFormatter
import java.math.BigDecimal

/**
 * Page 0 of the market coupon screen: lists the coupon batches (rules) usable for the bill. Picking
 * one opens the input page for it; confirm returns the entered coupons and their total to the cashier.
 */
class PosMarketCouponRuleFragment :
    BSBaseFragment<PosMarketCouponView, PosMarketCouponPresenter>(), PosMarketCouponView {

    /**
     * The amount due in cents; 0 when the argument is missing.
     */
    private var fee = 0
    private var paymentCode: String? = null
    /**
     * Coupons from an earlier visit, handed to the presenter; null if none were passed.
     */
    private var oldCouponList: ArrayList<PosMarketCouponModel>? = null
    private var productListParams: HashMap<String, String>? = null
    /**
     * Batches shown in the list. setCouponList replaces them as a whole, and the adapter, the
     * totals and confirm all read them.
     */
    private val coupons = ArrayList<PosMarketCouponModel>()
    private lateinit var viewModel: PosMarketCouponViewModel
    private lateinit var tvTotal: TextView
    /**
     * The adapter is created with the fragment, so it already exists when onViewCreated attaches
     * it and when setCouponList notifies it.
     */
    private val adapter = RuleAdapter()

    override fun getLayoutId(): Int = R.layout.pos_fragment_market_coupon_rule

    /**
     * Passes whatever oldCouponList holds at call time; the field is set only in onCreate.
     */
    override fun createPresenter(): PosMarketCouponPresenter = PosMarketCouponPresenter(oldCouponList)

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fee = arguments?.getInt("fee", 0) ?: 0
        paymentCode = arguments?.getString("payment_code")
        oldCouponList = arguments?.getParcelableArrayList("old_market_coupon_list")
        // The as? cast yields null for a missing or non-HashMap value. Only the HashMap type is
        // checked at run time, not the types of its keys or values.
        productListParams = arguments?.getSerializable("product_list_params") as? HashMap<String, String>
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TitleBarUtil.setupTitleBar(view.findViewById<TitleBarLayout>(R.id.title_bar), activity, "商场券")
        val rv = view.findViewById<RecyclerView>(R.id.rv_coupon_rule)
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.adapter = adapter
        tvTotal = view.findViewById(R.id.tv_coupon_total)
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener { confirm() }
        // Scoped to the activity, so the input page on page 1 gets this same instance.
        viewModel = ViewModelProvider(requireActivity())[PosMarketCouponViewModel::class.java]
        // The posted value is ignored; refreshTotal recomputes from coupons and rebinds the rows
        // so their counts update too.
        viewModel.inputCouponResultLiveData.observe(viewLifecycleOwner) { refreshTotal() }
        refreshTotal()
        // Batches come back through setCouponList. If the presenter is null, nothing loads and the
        // list stays empty.
        presenter?.loadCoupons(productListParams)
    }

    override fun setCouponList(posRedeemList: List<PosMarketCouponModel>?) {
        // A null list leaves the screen empty.
        coupons.clear()
        posRedeemList?.let { coupons.addAll(it) }
        adapter.notifyDataSetChanged()
    }

    override fun setBaseUrl(baseUrl: String) {
    }

    override fun setBillProducts(mPosBillProductModels: ArrayList<PosBillProductModel>?) {
        // viewModel is lateinit, so this must run after onViewCreated has set it, or Kotlin throws
        // UninitializedPropertyAccessException.
        viewModel.billProductListLiveData.value = mPosBillProductModels
    }

    /** Cents entered on the given batches (coupon money is in yuan). */
    private fun usedCents(list: List<PosMarketCouponModel>): Int {
        var sum = BigDecimal.ZERO
        // Each couponMoney goes through BigDecimal, so yuan amounts such as 10.5 add up exactly.
        list.forEach { model -> model.couponList.forEach { sum = sum.add(BigDecimal(it.couponMoney)) } }
        // toInt drops any fraction of a cent. For example, 10.5 + 20 yuan = 30.5, giving 3050
        // cents, while 0.005 yuan gives 0.5 and becomes 0.
        return sum.multiply(BigDecimal(100)).toInt()
    }

    private fun refreshTotal() {
        tvTotal.text = "¥${MoneyFormatter.formatCents(usedCents(coupons))}"
        adapter.notifyDataSetChanged()
    }

    private fun onCouponClick(model: PosMarketCouponModel) {
        // The input page may use what is still to pay after the other batches' coupons.
        val payable = fee - usedCents(coupons.filter { it !== model })
        // For fee 10000 with 3000 cents entered on other batches, the pair carries 7000. The
        // filter compares by identity, so only this object is left out, and nothing here stops the
        // value going below zero.
        viewModel.couponsLiveData.value = Pair(model, payable)
        (activity as PosMarketCouponActivity).setCurrentPage(1)
    }

    private fun confirm() {
        // Batches with nothing entered are dropped. The result is copied into an ArrayList because
        // the parcelable list extras require that type.
        val used = ArrayList(coupons.filter { it.couponList.isNotEmpty() })
        val intent = Intent()
        // Here "fee" carries the coupon total in cents, not the original amount due.
        intent.putExtra("fee", usedCents(used))
        intent.putExtra("payment_code", paymentCode)
        intent.putParcelableArrayListExtra("market_coupon_list", used)
        // The cashier keeps these, so the next visit shows them as coupons already used.
        intent.putParcelableArrayListExtra("old_market_coupon_list", used)
        // If the fragment is detached, activity is null and no result is set.
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    private inner class RuleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.pos_market_coupon_rule_item, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val model = coupons[position]
            holder.itemView.findViewById<TextView>(R.id.tv_coupon_name).text = model.voucherName
            holder.itemView.findViewById<TextView>(R.id.tv_coupon_value).text = model.faceValue
            // The count is the coupons entered now plus those kept from an earlier visit.
            holder.itemView.findViewById<TextView>(R.id.tv_coupon_count).text =
                "${model.couponList.size + model.oldCouponList.size}"
            // The click listener is set again on every bind, so a recycled row opens the batch it
            // currently shows.
            holder.itemView.setOnClickListener { onCouponClick(model) }
        }

        override fun getItemCount(): Int = coupons.size
    }

    companion object {
        /**
         * productListParams is stored as a Serializable. onCreate reads it back as HashMap<String,
         * String>, and mismatched key or value types are not caught there.
         */
        fun newInstance(
            fee: Int,
            paymentCode: String?,
            marketCouponList: ArrayList<PosMarketCouponModel>?,
            productListParams: HashMap<*, *>?
        ): PosMarketCouponRuleFragment {
            val fragment = PosMarketCouponRuleFragment()
            val args = Bundle()
            args.putInt("fee", fee)
            args.putString("payment_code", paymentCode)
            args.putParcelableArrayList("old_market_coupon_list", marketCouponList)
            args.putSerializable("product_list_params", productListParams)
            fragment.arguments = args
            return fragment
        }
    }
}
