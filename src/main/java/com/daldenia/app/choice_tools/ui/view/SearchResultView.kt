/*
 * Shows search results as a list of ListNodeModel rows inside a data-bound panel, with
 * pull-to-refresh and load-more switched off. setData supplies the page view model, a shared map
 * of checked items keyed by code, the choice mode and a callback, and it should run before any row
 * is tapped. Tapping the footer or the title reports (false, null) and hides the panel. In
 * single-choice mode a row tap reports (true, row). In multi-choice mode a tap flips the row's
 * checked status and adds it to or removes it from the shared map.
 */
package com.daldenia.app.choice_tools.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.blankj.utilcode.util.LogUtils
import com.quarinex.basic.base.jetpack.adapter.JPRecyclerViewLoadMoreAdapter
import com.quarinex.common.utils.setOnClick
import com.daldenia.app.choice_tools.R
import com.daldenia.app.choice_tools.databinding.SearchResultItemViewBinding
import com.daldenia.app.choice_tools.databinding.SearchResultViewBinding
import com.daldenia.app.choice_tools.model.ListNodeModel
import com.daldenia.app.choice_tools.model.NodeDataBean
import com.daldenia.app.choice_tools.mvvm.viewmodel.VelriNorSearchViewModel
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView

class SearchResultView : RelativeLayout, View.OnClickListener {


    private lateinit var recyclerView: BBSRecyclerView<ListNodeModel>
    /**
     * Holds the caller's own map object, not a copy, so multi-choice toggles here show up directly
     * in the caller's selection.
     */
    private var checkedDataMap: LinkedHashMap<String, NodeDataBean>? = null
    private val className = SearchResultView::class.java.name
    /**
     * Called with (false, null) when the panel is dismissed and with (true, row) when a row is
     * picked in single-choice mode.
     */
    var mCallback: ((isSelectedData:Boolean?, data: ListNodeModel?) -> Unit)? = null
    private var binding: SearchResultViewBinding? = null
    var mDataList: ArrayList<ListNodeModel> = ArrayList()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        //初始化布局
        val inflater = LayoutInflater.from(context)
        // Passing attachToRoot as true makes the inflated layout a child of this RelativeLayout.
        binding = DataBindingUtil.inflate(inflater, R.layout.search_result_view, this, true)

        binding?.footerView?.setOnClick {
            hide()
        }
        binding?.titleView?.setOnClick {
           hide()
        }
        //初始化RecycerViewV2
        recyclerView = binding?.recyclerView as BBSRecyclerView<ListNodeModel>
        // Turns off refresh and load more and starts at page 1, so the list only shows the rows it
        // is given.
        recyclerView.setBBSAdapter(InnerAdapter(context)).setRefreshEnabled(false).setLoadMoreEnabled(false).setStartPage(1).build()
    }

    /**
     * Fires the callback before the panel goes GONE, so the listener sees the dismissal while the
     * view is still visible.
     */
    private fun hide(){
        mCallback?.invoke(false,null)
        visibility = View.GONE
    }

    /**
     * Stores the map by reference and replaces any earlier callback.
     */
    fun setData(mPageViewModel: VelriNorSearchViewModel, checkedDataMap: LinkedHashMap<String, NodeDataBean>, isSingleChoice: Boolean,callback: ((isSelectedData:Boolean?,data: ListNodeModel?) -> Unit)? ) {
        this.isSingleChoice = isSingleChoice
        this.mCallback = callback
        binding?.vm = mPageViewModel
        this.checkedDataMap = checkedDataMap
    }

    /**
     * Until setData runs, row taps follow the multi-choice path.
     */
    private var isSingleChoice = false

    override fun onClick(v: View?) {

    }

    /**
     * Declared inner so that, at tap time, it reads the outer view's current map, mode and
     * callback.
     */
    inner class InnerAdapter : JPRecyclerViewLoadMoreAdapter<ListNodeModel> {
        constructor(context: Context) : super(context)

        override fun getItemLayoutId(position: Int): Int {
            if (position == 0) {
                return R.layout.search_result_item_view
            }
            return super.getItemLayoutId(position)
        }

        override fun bindItem(binding: ViewDataBinding, position: Int) {
            if (binding is SearchResultItemViewBinding) {
                val data = getData().get(position)
                val checkedMap = checkedDataMap
                // Checked status is rebuilt from the map on every bind, so a recycled row matches
                // the current selection. Before setData, every row shows as unchecked.
                data.checkedStatus = checkedMap?.containsKey(data.code) == true
                binding.vm = data
                binding.container.setOnClick {
                    LogUtils.dTag(className,"clickItem:mIsSingleChoice:" + isSingleChoice)
                    // Single-choice taps leave the row's checked status and the map unchanged.
                    if (isSingleChoice) {
                        mCallback?.invoke(true,data)
                    } else {
                        data.checkedStatus = !data.checkedStatus
                        if (data.checkedStatus) {
                            checkedDataMap?.put(data.code ?: "", data.dataNode)
                        } else {
                            checkedDataMap?.remove(data.code)
                        }
                    }
                }
            }
        }

        /**
         * Hides the footer hint, which matches load more being turned off in build.
         */
        override fun showFooterViewOfHint(): Boolean {
            return false
        }

        override fun needLoadMore(): Boolean {
            return false
        }
    }
}
