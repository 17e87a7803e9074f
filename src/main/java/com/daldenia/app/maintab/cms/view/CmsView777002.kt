/*
 * Shows a notice bar for the workbench CMS module inside a fixed-height, margined slot. setData
 * accepts only a CmsModel777002. If that model already holds a tools list, the list is shown at
 * once. Otherwise loadNotices posts a request for the first page of ten notices. Each returned row
 * becomes a NoticeItem and then an LSB2BToolsBaseModel, and the result is cached on the model and
 * shown. A failed request shows an empty bar, and the bar's "more" click hands the stored model
 * and the notice URL to the stored listener.
 */
package com.daldenia.app.maintab.cms.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.AdaptScreenUtils
import com.quarinex.common.model.BaseDataEntity
import com.quarinex.template.model.CmsModel
import com.quarinex.template.v3.view.CmsLifecycleView
import com.quarinex.template.v3.view.CmsViewListener
import com.quarinex.tool.model.LSB2BToolsBaseModel
import com.quarinex.tool.view.LSB2BToolsNoticeLayout
import com.daldenia.app.maintab.cms.model.CmsModel777002
import com.daldenia.app.maintab.model.DRNoticeResponse
import cmsentity.NoticeItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import api.DRWorkBenchApi
import lifecycle.AutoDisposeHelper
import net.ServiceFactory
import host.HostUrls
import cmsannotation.CmsModule
import payload.CmsPayload

/**
 * 工作台公告栏组件
 * 如果CmsModel中已有公告数据，直接使用；
 * 否则调用接口获取公告列表后展示。
 */
@CmsModule(moduleId = "777002")
class CmsView777002(context: Context) : CmsLifecycleView(context) {

    /**
     * Assigned only by setData when the model type matches, so a "more" click before that does
     * nothing.
     */
    var cmsViewListener: CmsViewListener? = null
    var cmsModel: CmsModel777002? = null

    init {
        // Each size goes through pt2Px: the bar is 84pt high, with a 20pt top margin and 18pt side
        // margins.
        val lp = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            AdaptScreenUtils.pt2Px(84f)
        )
        lp.topMargin = AdaptScreenUtils.pt2Px(20f)
        lp.leftMargin = AdaptScreenUtils.pt2Px(18f)
        lp.rightMargin = AdaptScreenUtils.pt2Px(18f)
        layoutParams = lp
    }

    override fun setData(
        cmsModel: CmsModel?,
        cmsPayload: CmsPayload?,
        cmsViewListener: CmsViewListener?
    ) {
        super.setData(cmsModel, cmsPayload, cmsViewListener)
        // A model of any other type returns early, so the listener, model and children from an
        // earlier call stay as they were.
        if (cmsModel !is CmsModel777002) return
        this.cmsViewListener = cmsViewListener
        this.cmsModel = cmsModel
        // Old children are cleared here and again in showNotices, so neither a repeated setData
        // nor a late notice answer stacks notice bars.
        removeAllViews()

        // A non-empty cached list skips the network on rebind, but an empty list fetched earlier
        // triggers a new request.
        if (!cmsModel.lsB2BToolsBaseModelList.isNullOrEmpty()) {
            showNotices(cmsModel.lsB2BToolsBaseModelList ?: emptyList())
        } else {
            loadNotices(cmsModel)
        }
    }

    /**
     * 拉取公告数据并展示
     */
    @SuppressLint("CheckResult")
    fun loadNotices(cmsModel: CmsModel777002) {
        val url = HostUrls.announceUrl

        // The subscription is bound to this view through AutoDisposeHelper, and both callbacks run
        // on the main thread.
        ServiceFactory.createService(DRWorkBenchApi::class.java).post(
            url,
            hashMapOf(
                "pageSize" to 10,
                "pageNo" to 1
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDisposeHelper.bind(this))
            .subscribe(
                { entity -> handleNoticeResponse(cmsModel, entity) },
                { throwable -> handleNoticeError(throwable) }
            )
    }

    /**
     * 处理公告接口返回
     */
    private fun handleNoticeResponse(cmsModel: CmsModel777002, respEntity: BaseDataEntity<DRNoticeResponse?>?) {
        val notices = mutableListOf<NoticeItem>().apply {
            // A null entity, data or rows gives an empty list, so the bar is shown with no items.
            respEntity?.data?.rows?.forEach { row ->
                add(
                    NoticeItem().apply {
                        content = row.annName
                        link = row.detailUrl
                        id = row.annId
                    }
                )
            }
        }
        // Only content and link carry over; the announcement id set above is not passed to the
        // bar.
        val toolsList = notices.map { item ->
            LSB2BToolsBaseModel().apply {
                text = item.content
                link = item.link
            }
        }
        // This cache is what the first branch of setData checks on the next bind of this model.
        cmsModel.lsB2BToolsBaseModelList = toolsList
        showNotices(toolsList)
    }

    /**
     * 处理公告接口错误
     */
    private fun handleNoticeError(throwable: Throwable) {
        // Nothing is cached on failure, so a later setData tries the request again.
        showNotices(emptyList())
    }

    /**
     * 展示公告栏
     */
    private fun showNotices(toolsList: List<LSB2BToolsBaseModel>) {
        // Clearing here leaves only one bar, even if a response arrives after setData has already
        // built one.
        removeAllViews()
        val noticeLayout = LSB2BToolsNoticeLayout(context)
        noticeLayout.setOnMoreClickListener { v ->
            onMoreClick(v)
        }
        addView(
            noticeLayout,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        noticeLayout.setItems(toolsList)
    }

    private fun onMoreClick(view: View) {
        cmsViewListener?.onCmsViewClickListener(
            cmsModel,
            HostUrls.noticeUrl,
            true
        )
    }
}
