/*
 * Drives a list of returnable sales whose rows are pushed in from outside rather than fetched.
 * Refresh and load-more are disabled, and onRefresh only stores the list callback and answers it
 * with an empty list. Later, deliverResult hands any list, including null, to that stored
 * callback. The empty view is a centered grey text with an icon above it.
 */
package com.quarinex.pos.presenter

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import callback.DataCallback
import com.quarinex.common.base.refresh.BaseRecyclerRefreshPresenter
import com.quarinex.pos.R
import com.quarinex.pos.model.PosVsReturnSelectSaleModel

class PosVSReturnSaleListPresenter : BaseRecyclerRefreshPresenter<PosVSReturnSaleListView, PosVsReturnSelectSaleModel>() {

    override fun isEnableLoadMore() = false
    /**
     * Assigned only in onRefresh. Calling deliverResult before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: DataCallback<PosVsReturnSelectSaleModel>

    override fun isEnableRefresh() = false

    override fun getEmptyView(): View {
        val emptyView = LinearLayout(view.provideContext())
        emptyView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        emptyView.gravity = Gravity.CENTER
        val feedback = TextView(view.provideContext())
        feedback.setText("暂时没有内容哦~")
        feedback.setTextSize(14f)
        // The !! throws if the empty icon resource cannot be loaded.
        val drawable = ContextCompat.getDrawable(view.provideContext(), R.drawable.pos_icon_empty)!!
        // setCompoundDrawables draws nothing without bounds, so the icon is sized to its minimum
        // width and height.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        feedback.setCompoundDrawables(null, drawable, null, null)
        feedback.setCompoundDrawablePadding(10)
        feedback.setTextColor(Color.parseColor("#666666"))
        feedback.gravity = Gravity.CENTER_HORIZONTAL
        emptyView.addView(feedback)
        return emptyView
    }

    override fun onLoadMore(callback: DataCallback<PosVsReturnSelectSaleModel>?) {
        //do nothing
    }

    override fun onRefresh(callback: DataCallback<PosVsReturnSelectSaleModel>) {
        this.callback = callback
        callback.onSuccess(listOf())
    }

    fun deliverResult(list: List<PosVsReturnSelectSaleModel>?) {
        callback.onSuccess(list)
    }

}
