/*
 * Shows a notice card. setData turns each notice into a tool model with its text, link and limitId
 * and gives the list to the notice layout. setOnMoreClickListener hands its listener straight to
 * that layout.
 */
package com.quarinex.workbench.viewholder

import android.view.View
import com.quarinex.tool.model.LSB2BToolsBaseModel
import com.quarinex.tool.view.LSB2BToolsNoticeLayout
import com.quarinex.workbench.R
import com.quarinex.workbench.adapter.WorkBenchAdapter
import com.quarinex.workbench.model.WorkBenchCardModel
import app.workbench.model.NoticeModel

class WorkBenchNoticeViewHolder(itemView: View) : WorkBenchAdapter.RKCardViewHolder(itemView) {

    private val noticeLayout = itemView.findViewById<LSB2BToolsNoticeLayout>(R.id.notice_layout)

    override fun setData(data: WorkBenchCardModel?) {
        if (data is NoticeModel) {
            val dataList = mutableListOf<LSB2BToolsBaseModel>()
            // A null noticeList gives an empty list, which is still set.
            data.noticeList?.forEach {
                val item = LSB2BToolsBaseModel().apply {
                    text = it.text
                    link = it.link
                    limitId = it.limitId
                }
                dataList.add(item)
            }
            // The index is the adapter position plus two, as in the banner card.
            noticeLayout.setIndex(position + 2)
            noticeLayout.setItems(dataList)
        }
    }

    fun setOnMoreClickListener(listener: View.OnClickListener?) {
        noticeLayout.setOnMoreClickListener(listener)
    }
}
