/*
 * Binds one selectable payment-method row: an icon loaded through Glide, the name, a count badge
 * and an optional wallet coupon amount. A tap first marks the row as chosen. It then hands the
 * bound model and a callback to the listener supplied by the adapter, and that callback decides
 * whether the mark stays. payTypeMode holds the model from the last setData, and that model is
 * what a tap reports.
 */
package com.quarinex.pos.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quarinex.pos.R
import com.quarinex.pos.model.PosVSCashierPayTypeModel
import image.ApiWrapper
import money.MoneyFormatter

class CashierPayTypeViewHolder(
    itemView: View,
    var listener: (PosVSCashierPayTypeModel.PayTypeMode, ((Boolean) -> Unit)) -> Unit
) :
    RecyclerView.ViewHolder(itemView) {

    private val iconView: ImageView
    private val nameText: TextView
    private val choiceView: ImageView
    private val numberText: TextView
    private val walletCouponText: TextView

    /**
     * Set by setData. A tap that arrives before the first bind finds it null and is ignored.
     */
    private var payTypeMode: PosVSCashierPayTypeModel.PayTypeMode? = null

    init {
        iconView = itemView.findViewById(R.id.iv_icon)
        nameText = itemView.findViewById(R.id.tv_name)
        choiceView = itemView.findViewById(R.id.iv_choice)
        numberText = itemView.findViewById(R.id.tv_number)
        walletCouponText = itemView.findViewById(R.id.tv_wallet_coupon)
        itemView.setOnClickListener(View.OnClickListener {
            if (payTypeMode == null) {
                return@OnClickListener
            }
            // The check mark appears immediately. The callback below can undo it: passing false
            // clears the mark, while passing true keeps it.
            choiceView.isSelected = true
            // The listener reports back whether the choice stays selected
            listener.invoke(payTypeMode!!) {
                choiceView.isSelected = it
            }
        })
    }

    fun setData(cashierModel: PosVSCashierPayTypeModel.PayTypeMode) {
        payTypeMode = cashierModel
        Glide.with(itemView.context)
            .load(cashierModel.model.icon)
            .placeholder(R.drawable.ls_empty)
            .apply(ApiWrapper.imageOptions())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(iconView)

        // Every bind starts unselected, so a selection made on this holder is not carried into the
        // next row it shows.
        choiceView.isSelected = false
        nameText.text = cashierModel.model.payment_name

        numberText.text = cashierModel.cardNum.toString()
        // The count text is always set but is only visible for positive values. For example, 3
        // shows "3", while 0 hides the badge.
        numberText.visibility = if (cashierModel.cardNum > 0) View.VISIBLE else View.GONE

        // The coupon text is built even when hidden, so get_walletCouponMoney runs for every bound
        // row.
        walletCouponText.visibility = if (cashierModel.model.isWalletCoupon) View.VISIBLE else View.GONE
        walletCouponText.text = String.format(
            walletCouponText.context.getString(R.string.pos_wallet_coupon_money),
            MoneyFormatter.formatAmount(cashierModel.model.get_walletCouponMoney(), true)
        )

    }
}
