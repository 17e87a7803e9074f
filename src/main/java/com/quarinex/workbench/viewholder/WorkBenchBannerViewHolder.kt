/*
 * Shows a banner card whose height follows the screen width and fills the banner layout from a
 * BannerModel. The constructor sets the item's layout params once, and setData copies each
 * banner's link and image into tool models.
 */
package com.quarinex.workbench.viewholder

import android.view.View
import android.view.ViewGroup
import com.quarinex.component.util.DensityUtil
import com.quarinex.tool.model.LSB2BToolsBaseModel
import com.quarinex.tool.view.LSB2BToolsBannerLayout
import com.quarinex.workbench.R
import com.quarinex.workbench.adapter.WorkBenchAdapter
import com.quarinex.workbench.model.WorkBenchCardModel
import app.workbench.model.BannerModel

class WorkBenchBannerViewHolder(itemView: View) : WorkBenchAdapter.RKCardViewHolder(itemView) {


    private val context = itemView.context

    private val bannerLayout: LSB2BToolsBannerLayout = itemView.findViewById(R.id.banner)

    init {
        val leftMargin = DensityUtil.dp2px(12F)
        val winW = DensityUtil.getScreenWidth(context)
        // Height is 45% of the screen width less two 12dp margins; if 12dp is 36px on a 1080px
        // screen, (1080-72)*0.45 gives 453px.
        val layoutParam = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((winW-(leftMargin*2))*0.45).toInt())
        // The side margins actually applied are 10dp, not the 12dp used in the height formula.
        layoutParam.leftMargin = DensityUtil.dip2px(context, 10F)
        layoutParam.rightMargin = layoutParam.leftMargin
        itemView.layoutParams = layoutParam
    }

    override fun setData(data: WorkBenchCardModel?) {
        if (data is BannerModel) {
            val dataList = mutableListOf<LSB2BToolsBaseModel>()
            // A null banners list gives an empty list, which is still passed on.
            data.banners?.forEach {
                val item = LSB2BToolsBaseModel().apply {
                    link = it.link
                    image = it.image
                }
                dataList.add(item)
            }
            // The index is the adapter position plus two.
            bannerLayout.setIndex(position + 2)
            bannerLayout.setItems(dataList)
        }
    }
}
