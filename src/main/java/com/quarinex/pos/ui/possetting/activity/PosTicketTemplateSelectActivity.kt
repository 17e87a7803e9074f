/*
 * Shows the ticket templates passed in through the intent as a refreshable list with load-more
 * turned off. Tapping an item passes it to TemplateNavigator.callback and finishes the activity.
 * Callers set the callback with withCallback and then open the screen with start. That callback
 * lives in a singleton, so it outlives each activity instance.
 */
package com.quarinex.pos.ui.possetting.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import com.quarinex.basic.base.jetpack.JPBaseActivity
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.basic.base.jetpack.adapter.JPRecyclerViewLoadMoreAdapter
import com.quarinex.common.utils.setOnClick
import com.quarinex.pos.R
import com.quarinex.pos.databinding.PosTicketTemplateSelectItemLayoutBinding
import com.quarinex.pos.databinding.PosTicketTemplateSelectLayoutBinding
import com.quarinex.pos.model.PosTicketTemplateResult
import com.quarinex.pos.ui.possetting.mvvm.viewmodel.PosTicketTemplateSelectViewModel
import com.quarinex.router.Router
import com.daldenia.component.ui.view.bbsview.AbsBBSRecyclerView
import binding.BR
import databind.DataBindConfig
import jetpack.ListData
import router.Route

@Route(path = "postickettemplateselect")
class PosTicketTemplateSelectActivity : JPBaseActivity<PosTicketTemplateSelectLayoutBinding>() {


    /**
     * Assigned in initViewModel; initDataBindConfig reads it, so reading it before initViewModel
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mPageViewModel: PosTicketTemplateSelectViewModel

    private var templateType: String? = null

    private val templateList= arrayListOf<PosTicketTemplateResult>()


    override fun getLayoutId(): Int {
        return R.layout.pos_ticket_template_select_layout
    }


    override fun initData(bundle: Bundle?, savedInstanceState: Bundle?) {
        super.initData(bundle, savedInstanceState)
        templateType = intent.getStringExtra("template_type")
        val parcelableArrayList = intent.getParcelableArrayListExtra<PosTicketTemplateResult>("pos_ticket_template_list")
        // A missing list extra adds nothing, and the screen then shows an empty list.
        templateList.addAll(parcelableArrayList ?: emptyList())
    }

    override fun initDataBindConfig(): DataBindConfig {
        return DataBindConfig(layoutId).addBindingParam(BR.vm, mPageViewModel)
    }

    override fun initViewModel(): JPBaseViewModel {
        mPageViewModel = getActivityViewModel(PosTicketTemplateSelectViewModel::class.java) as PosTicketTemplateSelectViewModel
        return mPageViewModel
    }

    override fun initView(view: View?) {
        super.initView(view)
        binding.recyclerView.setBBSAdapter(TemplateAdapter(mContext))
            .setRefreshEnabled(true)
            .setLoadMoreEnabled(false)
            .setOnLoadListener(object :AbsBBSRecyclerView.OnLoadListener{
                override fun sendRequestData(isRefresh: Boolean, page: Int) {
                    // Every refresh, for any page, publishes the whole in-memory templateList
                    // again; no request is made.
                    mPageViewModel.listData.value = ListData(templateList,true)
                }

                override fun sendRequestLoadMoreData(page: Int) {
                }

            })
            .build()
    }

    override fun bindData(bundle: Bundle?) {
        super.bindData(bundle)
        mPageViewModel.title.set("选择模版")
        // A refresh starts only while the view model holds no items. If templateList is empty, the
        // refresh publishes an empty list, so the next bindData starts it again.
        val list = mPageViewModel.listData.value?.list?:emptyList<PosTicketTemplateResult>()
        if (list.isEmpty()){
            binding.recyclerView.startRefresh()
        }
    }

    inner class TemplateAdapter constructor(context: Context?) : JPRecyclerViewLoadMoreAdapter<PosTicketTemplateResult>(context) {


        override fun getItemLayoutId(viewType: Int): Int {
            // Type 0 is a template row; other types, such as the footer, use the base adapter's
            // layouts.
            return if (viewType == 0) R.layout.pos_ticket_template_select_item_layout else super.getItemLayoutId(viewType)
        }

        override fun bindItem(binding: ViewDataBinding, position: Int) {
            if (binding is PosTicketTemplateSelectItemLayoutBinding) {
                val itemInfo = getData()[position]
                binding.setVm(itemInfo)
                binding.itemLayout.setOnClick {
                    // If no callback is set, the item is not delivered, but the activity still
                    // finishes.
                    TemplateNavigator.callback?.invoke(itemInfo)
                    finishActivity()
                }
            }
        }

        /**
         * Matches setLoadMoreEnabled(false), so only the footer hint from showFooterViewOfHint is
         * shown.
         */
        override fun needLoadMore(): Boolean {
            return false
        }

        override fun showFooterViewOfHint(): Boolean {
            return true
        }
    }

    object TemplateNavigator{
        /**
         * Kept in the object, so it stays set across activity instances until withCallback
         * replaces it.
         */
        var callback: ((PosTicketTemplateResult) -> Unit)? = null
        fun start(context: Context,templateList:ArrayList<PosTicketTemplateResult>){
            Router.getInstance().build("postickettemplateselect")
                .withParcelableArrayList("pos_ticket_template_list",templateList)
                .navigation(context)
        }

        fun reset() {
        }

        /**
         * Returns the object itself so that start can be chained after it.
         */
        fun withCallback(callback: (PosTicketTemplateResult) -> Unit): TemplateNavigator {
            TemplateNavigator.callback = callback
            return this
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        TemplateNavigator.reset()
    }


}
