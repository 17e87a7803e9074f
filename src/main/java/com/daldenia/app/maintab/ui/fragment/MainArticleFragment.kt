/*
 * Shows a paged list of articles for the business tag and category the fragment was created with.
 * The factory stores both values in the arguments, and initViewModel copies them into the view
 * model. Both the first-load and load-more callbacks of the list view go through
 * requestArticlePage to the view model's request. A lazy request starts a refresh only while the
 * view model holds no rows, so coming back to the page keeps what was loaded. Tapping a bound
 * article row opens a route built from the front host, the article id, the business tag and the
 * account's platform number.
 */
package com.daldenia.app.maintab.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import binding.BR
import com.blankj.utilcode.util.TimeUtils
import com.quarinex.basic.base.jetpack.JPBaseFragment
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.basic.base.jetpack.adapter.JPRecyclerViewLoadMoreAdapter
import com.quarinex.common.utils.setOnClick
import com.quarinex.component.function.net.host.ServerHostUtils
import com.quarinex.component.internal.ComponentHub
import com.daldenia.app.maintab.R
import com.daldenia.app.maintab.databinding.MainArticleItemLayoutBinding
import com.daldenia.app.maintab.databinding.MainArticleLayoutBinding
import com.daldenia.app.maintab.model.MainPortalArticle
import com.daldenia.app.maintab.ui.mvvm.viewmodel.MainArticleViewModel
import com.daldenia.component.ui.view.bbsview.AbsBBSRecyclerView
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView
import com.daldenia.component.ui.view.nested.AppRecyclerViewNestedViewPagerRecyclerViewLayout
import com.daldenia.component.util.image.AppImageSize
import com.daldenia.component.util.image.ImageLoader
import databind.DataBindConfig

/**
 * 文章
 *
 */
class MainArticleFragment : JPBaseFragment<MainArticleLayoutBinding>() {

    companion object ArticleFragmentFactory {
        /**
         * The keys "businessTag" and "category" must match the keys that initViewModel reads back.
         * A null business tag is stored as is.
         */
        fun newInstance(businessTag: String?, category: Int): MainArticleFragment {
            val bundle = Bundle()
            bundle.putString("businessTag", businessTag)
            bundle.putInt("category", category)

            val fragment = MainArticleFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned in initViewModel. doLazyRequest, initDataBindConfig and requestArticlePage all read
     * it, so reading it before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var pageViewModel: MainArticleViewModel


    override fun bindData(savedInstanceState: Bundle?) {
        super.bindData(savedInstanceState)
    }

    override fun doLazyRequest() {
        // 列表为空时才刷新
        val list = pageViewModel.listData.value?.list
        // isNullOrEmpty covers both a LiveData value that was never set and an empty list, so
        // either case triggers a refresh.
        if (list.isNullOrEmpty()) {
            getBinding().recyclerView.startRefresh()
        }
    }

    override fun getLayoutId(): Int = R.layout.main_article_layout

    override fun initDataBindConfig(): DataBindConfig {
        return DataBindConfig(getLayoutId()).addBindingParam(BR.vm, pageViewModel)
    }


    @SuppressLint("CheckResult")
    override fun initView(contentView: View?) {
        super.initView(contentView)

        with(getBinding().recyclerView as BBSRecyclerView<MainPortalArticle>) {
            setBBSAdapter(ArticleAdapter(mContext))
                    .setRefreshEnabled(false)
                    .setAutoLoadEnabled(false)
                    .setStartPage(1)
                    .setOnLoadListener(object : AbsBBSRecyclerView.OnLoadListener {
                        override fun sendRequestData(isFristLoad: Boolean, requestPage: Int) {
                            // The first load ignores the passed requestPage and asks for the
                            // view's startPage, which setStartPage(1) makes page 1.
                            requestArticlePage(startPage, pageSize)
                        }

                        override fun sendRequestLoadMoreData(requestPage: Int) {
                            // Load-more passes the page number the view computed, with the same
                            // page size as the first load.
                            requestArticlePage(requestPage, pageSize)
                        }

                    })
                    .build()

        }

    }

    override fun initViewModel(): JPBaseViewModel {
        pageViewModel = getFragmentViewModel(MainArticleViewModel::class.java)
        pageViewModel.apply {
            businessTag = arguments?.getString("businessTag")
            // Falls back to 0 when there are no arguments or no "category" key.
            category = arguments?.getInt("category", 0) ?: 0
        }
        return pageViewModel
    }

    private fun requestArticlePage(page: Int, size: Int) {
        pageViewModel.request.loadArticleList(pageViewModel.businessTag, pageViewModel.category, page, size)
    }

    override fun onVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.onVisibleToUserChanged(isVisibleToUser)
        if (isVisibleToUser) {
            // 设置二级联动
            val nestedParentLayout = AppRecyclerViewNestedViewPagerRecyclerViewLayout.findParentLayout(this)
            // On becoming visible, this page's list is handed to the enclosing nested layout, so
            // nested scrolling follows whichever page is currently shown.
            nestedParentLayout?.setChildRecyclerView(getBinding().recyclerView, getBinding().recyclerView.recyclerView)
        }
    }

    inner class ArticleAdapter(context: Context) : JPRecyclerViewLoadMoreAdapter<MainPortalArticle>(context) {

        @LayoutRes
        override fun getItemLayoutId(viewType: Int): Int {
            return when (viewType) {
                // View type 0 is the article row. Every other type uses the base adapter's layout,
                // and bindItem ignores those rows because of the binding type check.
                0 -> R.layout.main_article_item_layout
                else -> super.getItemLayoutId(viewType)
            }
        }

        override fun bindItem(binding: ViewDataBinding, position: Int) {
            if (binding is MainArticleItemLayoutBinding) {
                val article = data[position] as MainPortalArticle
                binding.vm = article
                // publish_time is treated as seconds and multiplied into milliseconds; for
                // example, 60 becomes 60000 ms. A null value becomes 0 and formats as the epoch in
                // the device time zone.
                binding.timeText.text = TimeUtils.millis2String((article.publish_time ?: 0) * 1000, "MM-dd HH:mm:ss")
                ImageLoader.loadImage(this@MainArticleFragment, binding.imageCover, article.cover_path, AppImageSize.MIDDLE)
                // The divider is hidden on the first row, so the list does not start with a line.
                binding.line.visibility = if (position == 0) View.GONE else View.VISIBLE
                binding.root.setOnClick {
                    val authAccount = ComponentHub.getInstance().authAccount
                    // platformNum stays null when no account is signed in.
                    var platformNum: String? = if (authAccount == null) null else authAccount.platformNum
                    ComponentHub.getInstance().router.kwOpenRouter(mContext, "${ServerHostUtils.getFrontHost()}article/${article.id}?_business_tag=${pageViewModel.businessTag}&_platform_num=${platformNum}")
                }
            }
        }
    }
}
