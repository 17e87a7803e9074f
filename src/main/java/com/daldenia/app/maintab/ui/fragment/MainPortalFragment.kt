/*
 * Builds a portal page from CMS template data and shows the user's avatar. bindData observes the
 * avatar and CMS LiveData and asks for user info. It requests CMS content only when the view model
 * has no cached list, so a re-created view reuses earlier data. Pull-to-refresh, the empty-layout
 * retry and a LoginEvent each request user info and portal data again. handleCmsData always ends
 * the refresh. It then shows the empty state for missing data, or passes the data to the adapter
 * and caches the list. As the CMS anchor listener, the fragment routes item clicks and picks an
 * image size for each CMS image. initData registers four custom CMS view types.
 */
package com.daldenia.app.maintab.ui.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import binding.BR
import com.quarinex.basic.base.jetpack.JPBaseFragment
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.component.eventbus.LoginEvent
import com.quarinex.component.internal.ComponentHub
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.router.Router
import com.quarinex.template.model.CmsModel
import com.quarinex.template.v3.CmsComponentNo
import com.quarinex.template.v3.CmsData
import com.quarinex.template.v3.adapter.AppCmsAdapter
import com.quarinex.template.v3.core.auchor.IAnchorClickListener
import com.quarinex.template.view.ImageSizeType
import com.daldenia.app.maintab.R
import com.daldenia.app.maintab.databinding.MainPortalLayoutBinding
import com.daldenia.app.maintab.ui.adapter.MainPortalAdapter
import com.daldenia.app.maintab.ui.mvvm.viewmodel.MainPortalViewModel
import com.daldenia.component.util.image.AppImageSize
import com.daldenia.component.util.image.ImageLoader
import databind.DataBindConfig
import imageload.ImageLoadListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.Route

/**
 * 工作台
 *
 */
@Route(path = "dr_workbench_v2")
class MainPortalFragment : JPBaseFragment<MainPortalLayoutBinding>(), IAnchorClickListener {

    private lateinit var pageViewModel: MainPortalViewModel

    /**
     * Created in initView. handleCmsData does nothing with the data while this is null.
     */
    private var adapter: AppCmsAdapter? = null


    override fun bindData(savedInstanceState: Bundle?) {
        super.bindData(savedInstanceState)

        // 用户头像
        setLiveDataObserver(pageViewModel.userAvatar) {
            loadUserAvatar(it)
        }

        // 请求：首页ui接口
        setLiveDataObserver(pageViewModel.cmsData) {
            handleCmsData(it)
        }

        pageViewModel.request.getUserInfo()

        // cmsListData is filled only by handleCmsData, so this check skips the network call when a
        // list from an earlier view is still held.
        if (pageViewModel.cmsListData.isNullOrEmpty()) {
            requestPortalData()
        }

    }

    override fun getLayoutId(): Int = R.layout.main_portal_layout

    override fun initData(bundle: Bundle?, savedInstanceState: Bundle?) {
        super.initData(bundle, savedInstanceState)

        registerCmsViews(true)
    }


    override fun initDataBindConfig(): DataBindConfig {
        return DataBindConfig(getLayoutId())
            .addBindingParam(BR.vm, pageViewModel)
            .addBindingParam(BR.click, UserInfoHandler())
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        getBinding().recyclerView.layoutManager=LinearLayoutManager(mContext)
        adapter= MainPortalAdapter(mContext,this,this)
        getBinding().recyclerView.adapter=adapter

        getBinding().emptyLayout.setRetryClickListener {
            requestPortalData()
        }

        getBinding().refreshLayout.setOnRefreshListener {
            pageViewModel.request.getUserInfo()
            requestPortalData()
        }
    }

    override fun initViewModel(): JPBaseViewModel {
        pageViewModel = getFragmentViewModel(MainPortalViewModel::class.java)
        return pageViewModel
    }

    /**
     * 请求模板数据
     */
    private fun requestPortalData() {
        // The tab codes come from the arguments; a missing key is sent as an empty string.
        val key = arguments?.getString("key_appTabCodes")

        // The empty layout is switched to type 4 before every load; handleCmsData changes it to 3
        // when the result has no list.
        getBinding().emptyLayout.setErrorType(4)
        pageViewModel.request.loadCmsContent(key ?: "","retailapp")
    }

    private fun handleCmsData(cmsData: CmsData?) {

        // Called before the empty check, so the refresh indicator stops for empty and failed
        // results too.
        getBinding().refreshLayout.finishRefresh()

        val list = cmsData?.list
        if (cmsData == null || list.isNullOrEmpty()) {
            getBinding().emptyLayout.setErrorType(3)
            return
        }

        adapter?.also {
            it.setCmsData(cmsData, false)
            // The list is cached before the adapter gets it; bindData checks this cache to decide
            // whether to request again.
            pageViewModel.cmsListData = cmsData.list
            it.setData(cmsData.list)
            it.refreshFloatButton()
        }

    }

    private fun loadUserAvatar(userAvatar: String?) {
        // A null or blank URL marks the avatar as not loaded and skips the image request entirely.
        if (userAvatar.isNullOrBlank()) {
            pageViewModel.userAvatarLoadSuccess.value = false
        } else {
            ImageLoader.loadImageWithListener(this, getBinding().squareImageView, userAvatar, AppImageSize.MIDDLE, object : ImageLoadListener {
                override fun onLoadingFailed(view: ImageView?, url: String?): Boolean {
                    pageViewModel.userAvatarLoadSuccess.value = false
                    return true
                }

                override fun onLoadingStarted(view: ImageView?, url: String?) {

                }

                // The bitmap is set on the view by hand, and a success is recorded only when a
                // bitmap actually arrives.
                override fun onLoadingComplete(view: ImageView?, url: String?, map: Bitmap?): Boolean {
                    if (map != null) {
                        pageViewModel.userAvatarLoadSuccess.value = true
                        getBinding().squareImageView.setImageBitmap(map)
                    } else {
                        // A null bitmap is handled the same way as a failed load, so the flag
                        // becomes false.
                        onLoadingFailed(view, url)
                    }
                    return true
                }
            })
        }
    }

    /**
     * 设置状态栏颜色
     */
    override fun setTranslucentStatusBar() {
        StatusBarUtil.setStatusBarDrawable(activity, getBinding().constraintLayout
                , R.drawable.titlebar_transparent_bg, 0, true)
        StatusBarUtil.setDarkMode(activity)
    }

    /**
     * 注册 cms 自定义模块
     *
     * @param cmsRegister 是否注册
     */
    private fun registerCmsViews(cmsRegister: Boolean) {
        if (cmsRegister) {
            // Each CMS component name maps to a numeric view type. The else branch unregisters the
            // same four names, so any name added here must also be added there.
            CmsComponentNo.registerViewType("universal/Carousel", 777001)
            CmsComponentNo.registerViewType("universal/Broadcast", 777002)
            CmsComponentNo.registerViewType("universal/GridNavigation", 777003)
            CmsComponentNo.registerViewType("universal/AritcleList", 777004)
        } else {
            CmsComponentNo.unregisterViewType("universal/Carousel")
            CmsComponentNo.unregisterViewType("universal/Broadcast")
            CmsComponentNo.unregisterViewType("universal/GridNavigation")
            CmsComponentNo.unregisterViewType("universal/AritcleList")
        }
    }

    override fun onCmsViewClickListener(cmsModel: CmsModel?, param: String?, isFloatView: Boolean) {
        // The click parameter is used directly as the route path.
        Router.getInstance().build(param).navigation(mContext)
    }

    override fun onCmsViewDisplayImage(imageView: ImageView?, url: String?, imageSizeType: ImageSizeType?, defaultDrawable: Int) {
        // 判断是否为空
        if (imageView == null) {
            return
        }

        // An empty or null URL shows the default drawable and returns without loading anything.
        if (TextUtils.isEmpty(url)) {
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(defaultDrawable)
            return
        } else {
            imageView.visibility = View.VISIBLE
        }

        // LARGE and HORIZONTAL_LARGE load at original size, and MIDDLE loads at middle size with
        // placeholder 0. Any other value, including null, loads at small size with placeholder 0.
        when (imageSizeType) {
            ImageSizeType.LARGE, ImageSizeType.HORIZONTAL_LARGE -> {
                ImageLoader.loadImage(this, imageView, url, AppImageSize.ORIGINAL)
            }

            ImageSizeType.MIDDLE -> {
                ImageLoader.loadImageWithPlaceholder(this, imageView, url, 0, AppImageSize.MIDDLE)
            }

            else -> ImageLoader.loadImageWithPlaceholder(this, imageView, url, 0, AppImageSize.SMALL)
        }
    }

    override fun onCmsReportEvent(eventId: Any?, reportType: Int, url: String?, anco: String?, extJson: String?) {

    }

    inner class UserInfoHandler {

        fun openUserInfo() {
            // Bound to the layout as the click handler through BR.click in initDataBindConfig.
            ComponentHub.getInstance().router.kwOpenRouter(mContext, "lsuserinfo")
        }
    }

    /**
     * Runs on the main thread, so the request calls and view updates it triggers happen on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMainThread(event: LoginEvent?) {
        pageViewModel.request.getUserInfo()
        requestPortalData()
    }
}
