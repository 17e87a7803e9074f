/*
 * Lists write-off orders in a load-more RecyclerView, building each row with
 * WriteOffItemViewHolder from one WriteOffInfo. The holder caches its views and wires its click
 * listeners once, at creation; setData then stores the bound order and fills the row. Each
 * listener calls a companion function that reads the holder's current writeOffInfo at click time,
 * so a recycled row acts on whichever order it last bound. Those functions open a phone dialog,
 * the order detail, a scan page or the member detail through the app's routers.
 */
package com.quarinex.workbench.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import constants.RouteConstants
import com.quarinex.common.dialog.SdeerCallPhoneDialog
import com.quarinex.component.base.adapter.KWRecyclerLoadMoreAdapter
import com.quarinex.component.base.adapter.RecyclerViewHolder
import com.quarinex.component.internal.ComponentHub
import com.quarinex.router.Router
import com.quarinex.workbench.R
import com.quarinex.workbench.model.WriteOffInfo
import com.daldenia.component.util.image.ImageLoader
import money.MoneyFormatter
import toast.ToastUtil

class WriteOffOrderAdapter(context: FragmentActivity):KWRecyclerLoadMoreAdapter<WriteOffInfo>(context) {
    override fun onBindRealViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // The cast holds because onCreateRealViewHolder creates only WriteOffItemViewHolder rows.
        holder as WriteOffItemViewHolder
        holder.setData(data.get(position))
    }

    override fun onCreateRealViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every row uses the same layout, whatever the viewType.
        return WriteOffItemViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.write_off_order_item, viewGroup, false))
    }


    class WriteOffItemViewHolder(context: Context, itemView: View) : RecyclerViewHolder(context, itemView) {

        private val headPicView = itemView.findViewById<ImageView>(R.id.iv_head_pic)
        private val nameText = itemView.findViewById<TextView>(R.id.tv_name)
        /**
         * Groups the second goods row's views so setData can show or hide them together.
         */
        private val secondGoodsGroup = itemView.findViewById<Group>(R.id.group_2)
        private val coverView = itemView.findViewById<View>(R.id.cover_view)
        private val goodsPic1 = itemView.findViewById<ImageView>(R.id.iv_goods_pic_1)
        private val goodsName1 = itemView.findViewById<TextView>(R.id.tv_goods_name_1)
        private val goodsCode1 = itemView.findViewById<TextView>(R.id.tv_goods_code_1)
        private val goodsPrice1 = itemView.findViewById<TextView>(R.id.tv_goods_price_1)
        private val goodsCount1 = itemView.findViewById<TextView>(R.id.tv_goods_count_1)
        private val goodsPic2 = itemView.findViewById<ImageView>(R.id.iv_goods_pic_2)
        private val goodsName2 = itemView.findViewById<TextView>(R.id.tv_goods_name_2)
        private val goodsCode2 = itemView.findViewById<TextView>(R.id.tv_goods_code_2)
        private val goodsPrice2 = itemView.findViewById<TextView>(R.id.tv_goods_price_2)
        private val goodsCount2 = itemView.findViewById<TextView>(R.id.tv_goods_count_2)
        private val memberInfoText = itemView.findViewById<TextView>(R.id.tv_member_info)
        private val orderTimeText = itemView.findViewById<TextView>(R.id.tv_time)
        private val totalNumText = itemView.findViewById<TextView>(R.id.tv_total_num)
        private var totalPriceText = itemView.findViewById<TextView>(R.id.tv_total_price)
        private val connectCustomIcon = itemView.findViewById<ImageView>(R.id.iv_connect_custom)
        private val checkOrderIcon = itemView.findViewById<ImageView>(R.id.iv_check_order)
        private val writeOffIcon = itemView.findViewById<ImageView>(R.id.iv_write_off)

        /**
         * Set by setData and read by every click handler at click time; null before the first
         * bind.
         */
        private var writeOffInfo:WriteOffInfo? = null

        /**
         * Listeners are attached once per holder rather than once per bind, which is why they look
         * up writeOffInfo instead of capturing a model.
         */
        init {
            connectCustomIcon.setOnClickListener { view -> callCustomer(context, this, view) }
            coverView.setOnClickListener { view -> openOrderDetail(this, context, view) }
            checkOrderIcon.setOnClickListener { view -> openOrderDetailForCheck(this, context, view) }
            writeOffIcon.setOnClickListener { view -> openWriteOffPage(this, context, view) }
            memberInfoText.setOnClickListener { view -> openMemberDetail(context, this, view) }
        }


        fun setData(model: WriteOffInfo){
            this.writeOffInfo = model

            ImageLoader.loadAvatar(model.headPic, headPicView)
            nameText.text = model.nickName
            orderTimeText.text = model.orderTime
            // Builds text such as "共3件商品  合计：", leaving the count blank when orderSkuNum is null;
            // the amount itself goes in totalPriceText, where a null total is formatted as 0.
            totalNumText.text = StringBuilder("共").append(model.orderSkuNum ?: "").append("件商品").append("  ").append("合计：").toString()
            totalPriceText.text = MoneyFormatter.formatPrice(model.orderTotalPrice ?: 0)

            val goodsList = model.skuInfoList
            // With no SKUs, the goods views are cleared.
            if (goodsList.isNullOrEmpty()){
                // Returning early leaves the second row hidden and the first row emptied, so a
                // recycled holder shows no goods from an earlier order.
                secondGoodsGroup.visibility  = View.GONE
                goodsPic1.setImageDrawable(null)
                goodsName1.text = ""
                goodsCode1.text = ""
                goodsPrice1.text = ""
                goodsCount1.text = ""
                return
            }
            // Only the first two SKUs are shown; a list of five fills rows one and two and drops
            // the rest.
            val firstGoods = goodsList[0]


            ImageLoader.loadImage(firstGoods.itemPic,goodsPic1)
            goodsName1.text = firstGoods.itemTitle
            goodsCode1.text = "货号：${firstGoods.itemProductCode ?: ""}"
            goodsPrice1.text = MoneyFormatter.formatPrice(firstGoods.itemPrice?:0)
            goodsCount1.text = "x${firstGoods.itemNum}"

            // Hidden first, so a recycled holder that showed two SKUs does not keep a stale second
            // row when this order has only one.
            secondGoodsGroup.visibility  = View.GONE
            if (goodsList.size >= 2){
                secondGoodsGroup.visibility  = View.VISIBLE
                val secondGoods = goodsList[1]
                ImageLoader.loadImage(secondGoods.itemPic,goodsPic2)
                goodsName2.text = secondGoods.itemTitle
                goodsCode2.text = StringBuilder("货号：").append(secondGoods.itemProductCode?:"").toString()
                goodsPrice2.text = MoneyFormatter.formatPrice(secondGoods.itemPrice?:0)
                goodsCount2.text = StringBuilder("x").append(secondGoods.itemNum).toString()
            }
        }

        companion object {
            private fun callCustomer(context: Context, holder: WriteOffItemViewHolder, view: View) {
                // Nothing happens unless the holder's context is a FragmentActivity, since the
                // dialog needs its supportFragmentManager.
                if (context is FragmentActivity) {
                    val phoneNumber = holder.writeOffInfo?.userPhoneNo
                    // A null number and an empty number both show the toast instead of the dialog.
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        SdeerCallPhoneDialog.createWithPhone(holder.writeOffInfo?.userPhoneNo)
                            .show(context.supportFragmentManager, null);
                    } else {
                        ToastUtil.show(context, "客户电话号码为空")
                    }
                }
            }

            private fun openOrderDetail(holder: WriteOffItemViewHolder, context: Context, view: View) {
                // The orderId is substituted into the detail route pattern;
                // openOrderDetailForCheck builds the same route, so the cover view and the check
                // icon open the same page.
                Router.getInstance().build(String.format(RouteConstants.WRITE_OFF_ORDER_DETAIL, holder.writeOffInfo?.orderId))
                    .navigation(context)
            }

            private fun openOrderDetailForCheck(holder: WriteOffItemViewHolder, context: Context, view: View) {
                Router.getInstance()
                    .build(String.format(RouteConstants.WRITE_OFF_ORDER_DETAIL, holder.writeOffInfo?.orderId))
                    .navigation(context)
            }

            private fun openWriteOffPage(holder: WriteOffItemViewHolder, context: Context, view: View) {
                // The write-off H5 URL is passed to the commonscan route as its openUrl extra,
                // with an empty orderId when none is bound.
                Router.getInstance()
                    .build("commonscan") //核销页面
                    .withString("openUrl", String.format(RouteConstants.H5_WRITE_OFF, holder.writeOffInfo?.orderId
                        ?: ""))
                    .navigation(context)
            }

            private fun openMemberDetail(context: Context, holder: WriteOffItemViewHolder, view: View ) {
                // 查看用户详情
                val uid = holder.writeOffInfo?.uid
                // Opens the member detail H5 page for the bound order's uid through ComponentHub's
                // router rather than Router.
                ComponentHub.getInstance().router.kwOpenRouter(context, String.format(RouteConstants.H5_MEMBER_DETAIL, uid))
            }
        }
    }

}
