/*
 * Lets the cashier choose lines and set return quantities, then hands the chosen lines to the
 * presenter. Gifts are looked up only after the submit callback runs. With no gifts, the chosen
 * lines go straight to AfterSaleRouter's callback; otherwise both lists go to the gift-rule page.
 * The page closes in both cases.
 */
package com.quarinex.pos.ui.returngoodsselect

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.aftersale.AfterSaleRouter
import com.quarinex.common.base.BSBaseActivity
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.quarinex.pos.R
import com.quarinex.pos.model.AfterSaleProductInfo
import com.quarinex.pos.presenter.PosOrderReturnChoiceProductPresenter
import com.quarinex.pos.presenter.PosOrderReturnChoiceProductView
import com.quarinex.router.Router
import router.Route

/**
 * Picks the lines (and quantities) of an original order to return ("orderreturnchoiceproduct").
 * Extras: "list" (the order's AfterSaleProductInfo lines), "uid", "orderid", "deal_mode",
 * "is_all_after_sale" + "all_after_sale_reason" (the whole order must go back: rows are fixed),
 * "back_cash_is_force_fund". The chosen lines go to AfterSaleRouter's callback, through the
 * gift-return rules ("posorderrefundgiftrule") when the order carries gifts to give back.
 */
@Route(path = "orderreturnchoiceproduct")
class PosOrderReturnChoiceProductActivity :
    BSBaseActivity<PosOrderReturnChoiceProductView, PosOrderReturnChoiceProductPresenter>(),
    PosOrderReturnChoiceProductView {

    private lateinit var adapter: PosReturnProductSelectAdapter

    override fun createPresenter() = PosOrderReturnChoiceProductPresenter()

    override fun getLayoutId() = R.layout.pos_order_return_choice_product_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TitleBarUtil.initTitleBar(findViewById<TitleBarLayout>(R.id.title_bar), this, "选择退货商品", null, true)
        val allAfterSale = intent.getBooleanExtra("is_all_after_sale", false)
        val reason = intent.getStringExtra("all_after_sale_reason")
        // A missing deal mode reaches the adapter as "0".
        val dealMode = intent.getStringExtra("deal_mode") ?: "0"
        // The notice appears only for a whole-order return, with the reason as its text.
        if (allAfterSale) {
            findViewById<TextView>(R.id.tv_notice).apply {
                visibility = View.VISIBLE
                text = reason
            }
        }
        // The adapter gets the same flag and reason, plus an empty row callback.
        adapter = PosReturnProductSelectAdapter(allAfterSale, reason, {}, dealMode)
        val recyclerView = findViewById<RecyclerView>(R.id.rv_content)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // A missing list extra gives an empty page. Lines whose isShow() is false are left out of
        // the adapter, so they can never be chosen.
        val list = intent.getParcelableArrayListExtra<AfterSaleProductInfo>("list") ?: arrayListOf()
        adapter.setData(list.filter { it.isShow() })
        findViewById<View>(R.id.tv_confirm).setOnClickListener { confirm() }
    }

    private fun confirm() {
        // A line counts only when it is selected and its return number is above 0. A null number
        // counts as 0, so a ticked line left at 0 is not sent.
        val chosen = ArrayList(adapter.mList.filter { it.select && (it.returnNum ?: 0) > 0 })
        if (chosen.isEmpty()) {
            showToast("请选择退货商品")
            return
        }
        // Missing ids are sent as empty strings, and a missing force-fund extra as false.
        val uid = intent.getStringExtra("uid") ?: ""
        val orderId = intent.getStringExtra("orderid") ?: ""
        val forceFund = intent.getBooleanExtra("back_cash_is_force_fund", false)
        presenter.submitReturnProducts(uid, orderId, chosen, forceFund) {
            // Gifts are queried with the same chosen lines that were just submitted.
            presenter.loadRefundGifts(orderId, chosen) { gifts ->
                if (gifts.isNullOrEmpty()) {
                    AfterSaleRouter.getCallback()?.invoke(chosen)
                } else {
                    Router.getInstance().build("posorderrefundgiftrule")
                        .withParcelableArrayList("order_gift_rule_list", gifts)
                        .withParcelableArrayList("order_choice_list", chosen)
                        .navigation(this)
                }
                // The page closes after either branch; when there are gifts, this happens after
                // the gift-rule page has been opened.
                finish()
            }
        }
    }
}
