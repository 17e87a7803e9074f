/*
 * Turns a mixed list into two row kinds: ShortcutModel items get view type 0, and every other item
 * gets type 1. Each holder is a bare LinearLayout whose children are removed and rebuilt on every
 * bind, so recycled rows carry no stale children. Load-more is switched off, and the rules
 * callback is supplied by the owner.
 */
package com.quarinex.workbench.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.workbench.model.ShortcutModel
import com.quarinex.component.base.adapter.KWRecyclerLoadMoreAdapter
import com.quarinex.component.base.adapter.RecyclerViewHolder
import com.quarinex.component.function.behaviortrack.BehaviorTrackModel
import com.quarinex.router.Router
import com.quarinex.workbench.model.OpportunityInfoListResponse

/**
 * The membership page: a row of member shortcuts (each routes by its link with tracking) and the
 * list of member opportunities with their counts, whose "规则" entry asks for the rules.
 */
class MemberFragmentAdapter(context: Context?, private val onRulesClick: () -> Unit) :
    KWRecyclerLoadMoreAdapter<Any>(context) {

    override fun needLoadMore(): Boolean = false

    /**
     * Any non-shortcut item gets type 1, even one the bind step then leaves empty.
     */
    override fun getRealItemViewType(position: Int): Int = if (getItem(position) is ShortcutModel) 0 else 1

    override fun onCreateRealViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val box = LinearLayout(mContext)
        // Type 0 lays shortcuts side by side; type 1 stacks the opportunity header above its
        // lines.
        box.orientation = if (viewType == 0) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        box.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return RecyclerViewHolder(mContext, box)
    }

    override fun onBindRealViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val box = holder.itemView as LinearLayout
        box.removeAllViews()
        when (val item = getItem(position)) {
            is ShortcutModel -> item.items?.forEach { entry ->
                box.addView(TextView(mContext).apply {
                    text = entry.title
                    setOnClickListener {
                        // A null link is routed as an empty path. The tracking model is attached
                        // on every tap, even when limitId is null.
                        Router.getInstance().build(entry.link ?: "")
                            .withParcelable("behavior_track_model", BehaviorTrackModel("打开", entry.limitId, entry.title))
                            .navigation(mContext)
                    }
                }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
            is OpportunityInfoListResponse -> {
                box.addView(TextView(mContext).apply {
                    // The header shows the item's count in full-width brackets, so 3 appears as
                    // （3）. A tap anywhere on the header calls onRulesClick.
                    text = "会员机会（${item.count}）  规则"
                    setOnClickListener { onRulesClick() }
                })
                item.opportunityInfoList?.forEach { info ->
                    box.addView(TextView(mContext).apply { text = "${info.opportunityName}  ${info.count}  ${info.remark}" })
                }
            }
        }
    }
}
