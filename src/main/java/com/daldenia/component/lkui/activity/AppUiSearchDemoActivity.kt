/*
 * Demo screen for AppSearchView. It binds a view model and an empty click holder, titles the page,
 * and asks the view model's request object to refresh. It installs a search callback that shows a
 * toast on each search and supplies the hint text.
 */
package com.daldenia.component.lkui.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import binding.BR
import com.quarinex.basic.base.jetpack.JPBaseActivity
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.daldenia.component.lkui.R
import com.daldenia.component.lkui.databinding.AppUiSearchDemoLayoutBinding
import com.daldenia.component.lkui.mvvm.viewmodel.AppUiSearchDemoViewModel
import com.daldenia.component.lkui.view.AppSearchView
import databind.DataBindConfig

class AppUiSearchDemoActivity : JPBaseActivity<AppUiSearchDemoLayoutBinding>() {
    /**
     * This is lateinit, so initViewModel must assign it before initDataBindConfig or bindData
     * reads it, or the access throws.
     */
    private lateinit var mPageViewModel: AppUiSearchDemoViewModel

    override fun getLayoutId(): Int = R.layout.app_ui_search_demo_layout

    override fun initData(bundle: Bundle?, savedInstanceState: Bundle?) {
        super.initData(bundle, savedInstanceState)
    }

    override fun initDataBindConfig(): DataBindConfig {
        return DataBindConfig(getLayoutId())
            .addBindingParam(BR.vm, mPageViewModel)
            .addBindingParam(BR.click, SearchBindHandler())
    }

    override fun initView(view: View?) {
        super.initView(view)
        // The callback is attached in initView, so it is in place before bindData triggers the
        // refresh.
        binding.searchView.callback = (object : AppSearchView.CallbackV2 {
            // The keyword is ignored, and every search shows the same toast whatever was typed.
            override fun onSearch(keyword: String?) {
                showToast("开始搜索")
            }

            // Clearing the field triggers nothing here.
            override fun onClear() {

            }

            // Supplies the product-name hint for the search field.
            override fun getHint(): String {
                return "请输入商品名称"
            }

            override fun bindViews(
                searchView: View,
                editBgView: View,
                editView: EditText,
                searchBtnView: TextView
            ) {
                // Defers to the interface's own default, so no views are changed here.
                super.bindViews(searchView, editBgView, editView, searchBtnView)
            }

        })
    }

    override fun initViewModel(): JPBaseViewModel {
        mPageViewModel = getActivityViewModel(AppUiSearchDemoViewModel::class.java)
        return mPageViewModel
    }

    override fun bindData(savedInstanceState: Bundle?) {
        super.bindData(savedInstanceState)
        mPageViewModel.title.set("搜索")
        requestData()
    }

    private fun requestData() {
        // Passes the literal key "xxx" to the view model's request object.
        mPageViewModel.request.refresh("xxx")
    }

    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    inner class SearchBindHandler {}

    /**
     * The companion object is empty, so unlike the other demos this screen has no start helper.
     */
    companion object
}
