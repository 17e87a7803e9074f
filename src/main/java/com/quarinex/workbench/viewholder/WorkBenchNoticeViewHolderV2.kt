/*
 * Shows a compact notice card: the notice texts scroll in SmoothScrollLayout and a badge shows the
 * unread count. A tap anywhere on the card calls the listener given at construction.
 */
package com.quarinex.workbench.viewholder

import android.view.View
import android.widget.TextView
import com.quarinex.workbench.R
import com.quarinex.workbench.adapter.WorkBenchAdapter
import com.quarinex.workbench.model.WorkBenchCardModel
import com.quarinex.workbench.view.SmoothScrollLayout
import app.workbench.model.NoticeModel

class WorkBenchNoticeViewHolderV2(itemView: View, onMoreClickListener: View.OnClickListener) : WorkBenchAdapter.RKCardViewHolder(itemView) {

    private val scrollLayout = itemView.findViewById<SmoothScrollLayout>(R.id.scroll_layout)
    private val unreadView = itemView.findViewById<TextView>(R.id.tv_unread_num)

    init {
        itemView.setOnClickListener(onMoreClickListener)
    }

    override fun setData(data: WorkBenchCardModel?) {
        if (data is NoticeModel) {
            // A null noticeList makes the safe cast give null, which setData receives.
            scrollLayout.setData(data.noticeList?.map { it.text } as? MutableList<String>)
            // The badge is hidden at a count of 0 or less. Counts above 99 show "99+", so 150
            // shows 99+ and 7 shows 7.
            unreadView.visibility = if (data.unReadCount > 0) View.VISIBLE else View.GONE
            unreadView.text = if (data.unReadCount > 99) "99+" else data.unReadCount.toString()
        }

    }
}
