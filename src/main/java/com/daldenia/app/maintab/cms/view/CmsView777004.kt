/*
 * Shows a titled strip of article-category tabs above a ViewPager, and hides itself when the model
 * has no business tag. setData takes the model and a payload that must be a MainPortalAdapter.
 * That adapter supplies the host fragment, whose child fragment manager owns the pages. Categories
 * come from the model, or from the request in loadCategories when the model has none. setupTabs
 * builds one MainArticleFragment per category, links the pager to the TabLayout, gives each tab a
 * custom view and restyles it on selection. The listener is kept in a field so it can be removed
 * on detach, added back on attach, and replaced when tabs are rebuilt.
 */
package com.daldenia.app.maintab.cms.view

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.AdaptScreenUtils
import com.google.android.material.tabs.TabLayout
import com.quarinex.common.model.BaseDataEntity
import com.quarinex.component.internal.ComponentHub
import com.quarinex.router.Router
import com.quarinex.template.model.CmsModel
import com.quarinex.template.v3.view.CmsLifecycleView
import com.quarinex.template.v3.view.CmsViewListener
import com.daldenia.app.maintab.R
import com.daldenia.app.maintab.cms.model.CmsModel777004
import com.daldenia.app.maintab.model.MainPortalArticleCategory
import com.daldenia.app.maintab.ui.adapter.MainPortalAdapter
import com.daldenia.app.maintab.ui.fragment.MainArticleFragment
import api.DRWorkBenchApi
import net.ServiceFactory
import host.HostUrls
import cmsannotation.CmsModule
import payload.CmsPayload
import lifecycle.AutoDisposeHelper
import toast.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

@CmsModule(moduleId = "777004")
class CmsView777004(context: Context) : CmsLifecycleView(context) {
    var cmsModel: CmsModel777004? = null
    var viewPager: ViewPager
    var tabLayout: TabLayout
    var tvTitle: TextView
    var loadProgress: ProgressBar
    var cmsViewListener: CmsViewListener? = null
    /**
     * Stays null until setupTabs has run with a non-empty list, so attach and detach do nothing
     * before then.
     */
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    /**
     * The margins are given in pt and converted to pixels; the layout is inflated with this view
     * as its root, and each child view is looked up only once.
     */
    init {
        val params =
            ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.topMargin = AdaptScreenUtils.pt2Px(20f)
        params.leftMargin = AdaptScreenUtils.pt2Px(18f)
        params.rightMargin = AdaptScreenUtils.pt2Px(18f)
        layoutParams = params
        val view = LayoutInflater.from(context)
            .inflate(R.layout.main_portal_cms_777004_layout, this)
        tvTitle = view.findViewById(R.id.tv_title)
        tabLayout = view.findViewById(R.id.tab_layout)
        viewPager = view.findViewById(R.id.view_pager)
        loadProgress = view.findViewById(R.id.load_progress)

    }

    /**
     * Adds back the listener that onDetachedFromWindow removed, so tab styling keeps following
     * selection after the view is reattached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        tabSelectedListener?.let { tabLayout.addOnTabSelectedListener(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes the tab-selected listener added in setupTabs; it is added again on attach.
        tabSelectedListener?.let { tabLayout.removeOnTabSelectedListener(it) }
    }

    /**
     * Models of any other type are ignored. For a CmsModel777004, the payload must be a
     * MainPortalAdapter, because the unchecked cast throws for anything else, including null.
     */
    override fun setData(cmsModel: CmsModel?, payload: CmsPayload?, cmsViewListener: CmsViewListener?) {
        super.setData(cmsModel, payload, cmsViewListener)
        if (cmsModel !is CmsModel777004) {
            return
        }
        val adapter: MainPortalAdapter = payload as MainPortalAdapter
        val fragment = adapter.fragment
        val model = cmsModel
        this.cmsModel = model
        tvTitle.text = model.title
        val businessTag: String? = model.businessTag
        if (businessTag == null || businessTag.isBlank()) { // 如果没有tag 那么直接隐藏
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            // Without a host fragment nothing is loaded, since the pager needs its child fragment
            // manager.
            if (fragment != null) {
                // Categories already in the model are reused; an empty or null list leads to a
                // request instead.
                if (this.cmsModel?.categoryList == null || this.cmsModel?.categoryList.isNullOrEmpty()) {
                    loadCategories(fragment, cmsModel.businessTag)
                } else {
                    setupTabs(fragment, cmsModel.businessTag, this.cmsModel?.categoryList)
                }
            }
        }
    }

    /**
     * A null or empty list returns at once, leaving any earlier pager, tabs and listener as they
     * were.
     */
    private fun setupTabs(fragment: Fragment, businessTag:String?, list: MutableList<MainPortalArticleCategory>?) {
        if (!list.isNullOrEmpty()) {
            val tabViewInfoList: MutableList<TabViewInfo> = ArrayList()
            for (articleCategory in list) {
                // Each category becomes one page in list order; a missing id falls back to 0 and a
                // missing name to "". An unselected icon of 0 leaves the indicator with no
                // background.
                tabViewInfoList.add(
                    TabViewInfo(
                        MainArticleFragment.newInstance(businessTag, articleCategory.id ?: 0), articleCategory.name ?: "",
                        0, R.color.app_common_theme_text_color_2, R.drawable.main_portal_article_indicator_bg, R.color.app_common_theme_text_color_1
                    )
                )
            }
            // The child fragment manager of the host fragment is used, so the pages belong to that
            // fragment.
            val pagerAdapter = TabPagerAdapter(fragment.childFragmentManager, tabViewInfoList)
            // With the limit equal to the page count, every page stays alive; with 5 categories
            // the limit is 5, so no page is ever destroyed while the user swipes.
            viewPager.offscreenPageLimit = tabViewInfoList.size
            viewPager.adapter = pagerAdapter
            // setupWithViewPager rebuilds the tabs from the adapter's page titles, so custom views
            // can only be set after this call.
            tabLayout.setupWithViewPager(viewPager)
            val tabCount: Int = tabLayout.getTabCount()
            for (i in 0 until tabCount) {
                val customLayout = LayoutInflater.from(context)
                    .inflate(R.layout.main_portal_cms_777004_tab_view_layout, null)
                val tabAt = tabLayout.getTabAt(i)
                tabAt?.let { tab ->
                    val tabViewInfo = tabViewInfoList[i]
                    // Only tab 0 starts in the selected style, because the pager opens on position
                    // 0.
                    bindTabView(customLayout, tabViewInfo, i == 0)
                    tab.customView = customLayout
                }
            }
            /**
             * select/unselect
             * 处理这部分切换
             */
            tabSelectedListener?.let { tabLayout.removeOnTabSelectedListener(it) }
            // Tab positions index tabViewInfoList directly, which works only while the tabs and
            // that list stay in the same order.
            val listener = object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    tab.customView?.let { bindTabView(it, tabViewInfoList[tab.position], true) }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.customView?.let { bindTabView(it, tabViewInfoList[tab.position], false) }
                }

                // Reselecting a tab changes nothing, because it is already in the selected style.
                override fun onTabReselected(tab: TabLayout.Tab) {}
            }
            tabSelectedListener = listener
            tabLayout.addOnTabSelectedListener(listener)
        }
    }

    /**
     * Sets the title again on every call and switches the font weight, text color and indicator
     * background between the selected and unselected resources.
     */
    private fun bindTabView(customLayout: View, tabViewInfo: TabViewInfo, select: Boolean) {
        val ivIndicator: ImageView = customLayout.findViewById(R.id.indicator)
        val tvName = customLayout.findViewById<TextView>(R.id.tv_name)
        tvName.text = tabViewInfo.title
        if (select) { // 选中
            tvName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tvName.setTextColor(resources.getColor(tabViewInfo.selectedTitleColor))
            ivIndicator.setBackgroundResource(tabViewInfo.selectedIconRes)
        } else {
            tvName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tvName.setTextColor(resources.getColor(tabViewInfo.titleColor))
            ivIndicator.setBackgroundResource(tabViewInfo.iconRes)
        }
    }

    /**
     * The four Int fields are resource ids: drawables for the icons and colors for the titles.
     */
    data class TabViewInfo(var fragment: Fragment,
                           var title: String,
                           var iconRes: Int,
                           var titleColor: Int,
                           var selectedIconRes: Int,
                           var selectedTitleColor: Int)

    /**
     * Hands back the fragments built in setupTabs instead of creating new ones for each position.
     */
    class TabPagerAdapter(fragmentManager: FragmentManager, val tabViewInfoList: List<TabViewInfo>) : FragmentStatePagerAdapter(fragmentManager) {

        override fun getCount(): Int {
            return tabViewInfoList.size
        }

        override fun getItem(position: Int): Fragment {
            return tabViewInfoList[position].fragment
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabViewInfoList[position].title
        }
    }


    /**
     * The request carries the business tag and the platform number of the current account; either
     * value is null when it is missing.
     */
    private fun loadCategories(fragment: Fragment, businessTag:String?) {
        val userInfo = ComponentHub.getInstance().authAccount
        val map = hashMapOf<String, String?>("_business_tag" to businessTag, "_platform_num" to userInfo?.platformNum)
        ServiceFactory.createService(DRWorkBenchApi::class.java).getArticleCategoryList(HostUrls.categoryListUrl, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDisposeHelper.bind<BaseDataEntity<MutableList<MainPortalArticleCategory>>>(this))
            .subscribe({
                // An expired login opens the "login" route, but the callback still goes on to hide
                // the progress bar and build tabs from whatever data came back.
                if (it.isExpireLogin) {
                    Router.getInstance().build("login").navigation(context)
                }
                loadProgress.visibility = View.GONE
                // Null data gives a null list, so setupTabs makes no tabs and the view shows only
                // its title.
                val list: MutableList<MainPortalArticleCategory>? = it.data ?: null
                setupTabs(fragment, businessTag, list)
            }, { // error
                loadProgress.visibility = View.GONE
                // Errors whose message contains "ON_DESTROY" show no toast, and neither do errors
                // with a null message.
                it.message?.let { s -> if (!s.contains("ON_DESTROY")) ToastUtil.show(context, it.message) }
                val list: MutableList<MainPortalArticleCategory>? = null
                // Passing null leaves the tabs empty; this call has no effect beyond keeping the
                // same path as the success branch.
                setupTabs(fragment, businessTag, list)
            })

    }



}
