/*
 * Renders the salable virtual-service packages of a POS sale as RecyclerView rows, and lets the
 * host react to taps through one shared callback. The adapter inflates one layout per row and
 * passes each model and the adapter's isMember flag to ViewHolder.bind. bind fills the row's text
 * and wires its listeners. updatePrices recomputes the amount and discount whenever the count or
 * discount changes. Host-driven actions go through clickOnClick, which gets the action type, the
 * row model and a refresh lambda that the host calls once it has changed the model.
 */
package com.quarinex.pos.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.keyboard.PrefObjectStore
import com.quarinex.adapter.adapters.AbsAdapter
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.pos.R
import com.quarinex.pos.model.ClickModel
import com.quarinex.pos.model.VirtualServiceSalableListModel
import com.quarinex.pos.util.PosPrintHelper
import com.quarinex.pos.view.DelView
import com.quarinex.router.Router
import money.MoneyFormatter
import java.math.BigDecimal
import pos.PosUrls
import prefs.SpUtil

/**
 * clickOnClick is the only way rows report sale-man, discount, count and delete taps. Its third
 * argument is a row-specific refresh action that the host invokes after it applies its change.
 */
class PosVirtualServiceSaleAdapter(
    var mContext: Context,
    private val clickOnClick: (ClickModel, VirtualServiceSalableListModel, (String) -> Unit) -> Unit
) : AbsAdapter<VirtualServiceSalableListModel>() {

    /**
     * Every holder gets the same callback. Row-specific behaviour comes from the model that bind
     * captures.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.pos_virtual_service_salable_goods_item, parent, false)
        return ViewHolder(itemView, this.clickOnClick)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast assumes onCreateViewHolder is the only source of holders. Any other holder type
        // would throw here.
        holder as ViewHolder
        val data = getItem(position)
        // isMember is read at bind time, so the listeners below keep that value until the row is
        // bound again.
        holder.bind(mContext, data, isMember)
    }

    class ViewHolder(
        itemView: View,
        var clickOnClick: (ClickModel, VirtualServiceSalableListModel, (String) -> Unit) -> Unit
    ) :
        RecyclerView.ViewHolder(itemView) {

        private val delView: DelView = itemView.findViewById(R.id.del_view)

        private val zpIcon: ImageView = itemView.findViewById(R.id.iv_is_zp)
        private val titleText: TextView = itemView.findViewById(R.id.tv_title)
        private val barCodeSaleManText: TextView = itemView.findViewById(R.id.tv_bar_code_sale_man)
        private val priceText: TextView = itemView.findViewById(R.id.tv_price_b)
        private val discountText: TextView = itemView.findViewById(R.id.tv_discount)
        private val amountText: TextView = itemView.findViewById(R.id.tv_amount)
        private val valueText: TextView = itemView.findViewById(R.id.tv_value)
        private val barCodeText: TextView = itemView.findViewById(R.id.tv_bar_code_sale_man)
        private val dpzkView: View = itemView.findViewById(R.id.tv_dpzk)
        private val subtractButton: View = itemView.findViewById(R.id.iv_subtract)
        private val addButton: ImageView = itemView.findViewById(R.id.iv_add)
        private val titleLayout: View = itemView.findViewById(R.id.ll_title)
        private val cardTypeText: TextView = itemView.findViewById(R.id.tv_card_type)
        private val delText: TextView = itemView.findViewById(R.id.tv_del)
        private val coverView: View = itemView.findViewById(R.id.cover)
        /**
         * The "dpzk" preference is read once when the holder is created. Holders already created
         * do not see a later change to it.
         */
        private val showDpzk = SpUtil.getBoolean("dpzk", false)
        private val discountTitleText: TextView = itemView.findViewById(R.id.tv_discount_title)
        private val discountPriceLogo: TextView = itemView.findViewById(R.id.tv_discount_price_logo)

        private val saleManImage: ImageView = itemView.findViewById(R.id.img_sale_man)



        @SuppressLint("SetTextI18n")
        fun bind(context: Context, model: VirtualServiceSalableListModel, isMember: Boolean) {
            // 赠品标识
            zpIcon.visibility = if (model.isGift) View.VISIBLE else View.GONE
            // 商品名
            titleText.text = model.stkName
            // 套餐编码与营业员
            barCodeSaleManText.text = "套餐编码:${model.stkCode}  ·  营业员:${model.saleManName.orEmpty()}"
            // 单价
            val price = model.getFinalPrice(isMember)
            // The final unit price is truncated to a Long before formatting.
            priceText.text = MoneyFormatter.formatPrice(price.toLong())
            // 金额与折扣
            updatePrices(context, model, isMember)
            // 数量
            valueText.text = model.buyCount.toString()
            // Maps the package type code to its label. Unknown codes get an empty label and are
            // hidden by the visibility check below.
            cardTypeText.text = when (model.pkgType) {
                "0" -> "单项服务"//单项服务
                "1" -> "服务充值卡"//充值卡
                "2" -> "服务计次卡"//服务计次卡
                "4" -> "服务不计次卡"//服务不计次卡
                "9" -> "通用计次卡"//通用计次卡
                else -> ""
            }
            //非赠品且开关打开时显示折扣入口
            dpzkView.visibility = if(!model.isGift && showDpzk) View.VISIBLE else View.GONE
            cardTypeText.visibility = when (model.pkgType) {
                "0", "1", "2", "4","9"-> View.VISIBLE
                else -> View.GONE
            }
            //开关营业员
            var isEnableConsultantSwitch = PrefObjectStore.getString(context, "ISENABLEBILLSALEMAN")
            // The sale-man icon is hidden only when the preference is exactly "1". A missing or
            // empty value shows it.
            if (!TextUtils.isEmpty(isEnableConsultantSwitch)){
                if(isEnableConsultantSwitch.equals("1")){
                    saleManImage.visibility = View.GONE
                }else{
                    saleManImage.visibility = View.VISIBLE
                }
            }else{
                saleManImage.visibility = View.VISIBLE
            }
            //营业员点击事件
            saleManImage.setOnClickListener {
                // The host chooses the sale man and passes back the name to show. Only the text is
                // updated here; the model is not touched.
                clickOnClick.invoke(ClickModel.CLICK_ON_SALE_MAN, model) {
                    barCodeSaleManText.text = "套餐编码:${model.stkCode}  ·  营业员:${it}"
                }
            }

            dpzkView.setOnClickListener {
                if (model.isGift) {
                    // Gift rows report a separate action with a no-op refresh, so the host can
                    // refuse the discount.
                    clickOnClick.invoke(ClickModel.CLICK_ON_DPZK_NOT_GIFT, model) {}
                    return@setOnClickListener
                } else {
                    clickOnClick.invoke(ClickModel.CLICK_ON_DPZK, model) {
                        updatePrices(context, model, isMember)
                    }
                }
            }
            subtractButton.setOnClickListener {
                // The count never goes below 1. A tap at 1 is ignored.
                if (model.buyCount <= 1) {
                    return@setOnClickListener
                }
                model.buyCount--
                val newCount = model.buyCount
                updatePrices(context, model, isMember)
            }
            addButton.setOnClickListener {
                // There is no upper bound here. The count is changed in the model directly and the
                // host is not notified.
                model.buyCount++
                val newCount = model.buyCount
                updatePrices(context, model, isMember)
            }
            // Tapping the number lets the host set the count. It then calls back to recompute the
            // prices.
            valueText.setOnClickListener {
                clickOnClick.invoke(ClickModel.CLICK_ON_BUY_COUNT, model) {
                    updatePrices(context, model, isMember)
                }
            }

            // After the host handles deletion, the refresh closes the swipe view.
            delText.setOnClickListener {
                clickOnClick.invoke(ClickModel.CLICK_ON_DEL, model) {
                    delView.close()
                }
            }
            // Posted so that it runs after layout, when the widths are measured. For example, with
            // a layout width of 300 and a label width of 80, the title is capped at 220.
            cardTypeText.post {
                if (titleLayout.width < titleText.width + cardTypeText.width) {
                    //标题所在布局宽度不足以容纳标题与卡标签时，限制标题宽度
                    titleText.maxWidth = titleLayout.width - cardTypeText.width
                }
            }
            // Builds the package-detail route from the id, the code, the configured department
            // code and "1"/"0" for member pricing.
            coverView.setOnClickListener {
                var ele = String.format(
                    PosUrls.packageDetailsUrl,
                    model.stkId,
                    model.stkCode,
                    PosPrintHelper.getPosSettingModel().deptCode,
                    if (isMember) "1" else "0"
                )
                Router.getInstance().build(ele).navigation(itemView.context as? KidBaseActivity)
            }
        }

        /**
         * Derives the row total and the discount display from the per-unit values scaled by
         * buyCount. It also rewrites the count text, so it can be called after any change to the
         * count.
         */
        @SuppressLint("SetTextI18n")
        private fun updatePrices(mContext: Context,
                                 model: VirtualServiceSalableListModel,
                                 isMember: Boolean) {
            val buyCount = BigDecimal(model.buyCount.toString())
            // The discount amount is the per-unit discount times the count. For example, 5 × 3 =
            // 15.
            val discountPre = BigDecimal(model.discount).multiply(buyCount)
            // The amount due is the per-unit payable times the count, and it is shown as the row
            // amount.
            val shouldPayMoneyPre = model.getShouldPayMoneyPre(isMember).multiply(buyCount)
            valueText.text = model.buyCount.toString()
            amountText.setText(MoneyFormatter.formatAmount(shouldPayMoneyPre.toString()))
            // "0" or an empty/missing value shows the discount as money. "1" shows it as a rate.
            // Any other value leaves the discount fields unchanged.
            var agioShowModeFlag = PrefObjectStore.getString(mContext, "GOODSAGIOSHOWMODE")
            if (!TextUtils.isEmpty(agioShowModeFlag)){
                if (agioShowModeFlag.equals("0")){
                    discountTitleText.setText("折扣:")
                    discountPriceLogo.visibility =View.VISIBLE
                    discountText.setText(MoneyFormatter.formatAmount(discountPre.toString()))
                } else if(agioShowModeFlag.equals("1")){
                    discountTitleText.setText("折扣率:")
                    discountPriceLogo.visibility =View.GONE
                    val totalAmount = BigDecimal(model.getFinalPrice(isMember))
                    val totalDiscountPrice = totalAmount.multiply(buyCount).toString()
                    val discountPriceStr = BigDecimal(shouldPayMoneyPre.toString())
                    // A zero full price would make the division fail, so the rate is left blank.
                    if (BigDecimal(totalDiscountPrice).signum() == 0) {
                        discountText.setText("")
                    } else {
                        // The rate is payable over full price, rounded half-up to 2 decimals and
                        // then multiplied by 100. For example, 160 / 200 = 0.80, which becomes
                        // 80.00.
                        val discountRatio = discountPriceStr.divide(BigDecimal(totalDiscountPrice),2,BigDecimal.ROUND_HALF_UP).multiply(BigDecimal("100")).toString()
                        // The scale is dropped by truncation, so 0.835 becomes 0.84, which gives
                        // 84.00 and shows as "84%".
                        discountText.setText(BigDecimal(discountRatio).setScale(0, BigDecimal.ROUND_DOWN).toString()+"%")
                    }
                }
            }else{
                discountTitleText.setText("折扣:")
                discountPriceLogo.visibility =View.VISIBLE
                discountText.setText(MoneyFormatter.formatAmount(discountPre.toString()))
            }
        }
    }

    /**
     * This applies to every row. A change is only shown after the rows are bound again.
     */
    var isMember: Boolean = false
    var context: Context = mContext
}
