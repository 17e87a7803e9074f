/*
 * Banner module registered for CMS id 777001. setData ties the view to the fragment's lifecycle,
 * stores the model and listener, and rebuilds a rounded CardView that holds a ViewPager2 and a row
 * of dot indicators. The pager's data is the model list repeated 1000 times, starting at page 30 ×
 * size, so swiping rarely reaches an end; a page number maps back to a dot by taking it modulo the
 * list size. A coroutine moves forward one page every 5 seconds. It starts on build, attach and
 * resume, stops on pause, detach and destroy, and autoScrollJob prevents a second loop.
 */
package com.daldenia.app.maintab.cms.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.Utils
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.router.Router
import com.quarinex.template.model.CmsModel
import com.quarinex.template.v3.view.CmsView
import com.quarinex.template.v3.view.CmsViewListener
import com.quarinex.template.view.ImageSizeType
import com.daldenia.app.maintab.R
import com.daldenia.app.maintab.cms.model.CmsModel777001
import com.daldenia.app.maintab.ui.adapter.MainPortalAdapter

import cmsentity.CmsItem as BannerItem

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

import cmsannotation.CmsModule
import payload.CmsPayload

@CmsModule(moduleId = "777001")
class CmsView777001(
    context: Context
) : FrameLayout(context), CmsView, DefaultLifecycleObserver {

    /**
     * Set by setData; the scroll loop reads its list size to work out how many steps to take.
     */
    private var model: CmsModel777001? = null

    private var listener: CmsViewListener? = null

    /**
     * An active job means a scroll loop is running. Every stop path cancels and clears it so
     * startAutoScroll can launch again.
     */
    private var autoScrollJob: Job? = null

    init {
        // Fixed height of 238pt converted to pixels, with a 10pt top margin and 18pt margins on
        // each side.
        layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            AdaptScreenUtils.pt2Px(238f)
        ).apply {
            topMargin = AdaptScreenUtils.pt2Px(10f)
            rightMargin = AdaptScreenUtils.pt2Px(18f)
            leftMargin = AdaptScreenUtils.pt2Px(18f)
        }
    }

    /**
     * Adds one dot per list item, each 16×8pt. The first dot starts selected and has no left
     * margin; the others sit 4pt apart. A null model or list leaves an empty row. The "indicate"
     * tag is how setIndicate finds it.
     */
    private fun addIndicators(model: CmsModel777001?, cardView: CardView) {
        //添加 小圆点
        val layoutIndicate = LinearLayout(context)
        layoutIndicate.orientation = LinearLayout.HORIZONTAL
        model?.list?.forEachIndexed { index, item ->
            val imgIndicate = ImageView(context)
            imgIndicate.isSelected = index == 0
            imgIndicate.setImageResource(R.drawable.dr_work_bench_banner_item_selector)
            val marginSegment = if (index == 0) {
                0
            } else {
                AdaptScreenUtils.pt2Px(4f)
            }
            val layoutParams =
                LinearLayout.LayoutParams(AdaptScreenUtils.pt2Px(16f), AdaptScreenUtils.pt2Px(8f)).apply {
                    leftMargin = marginSegment
                }
            layoutIndicate.addView(
                imgIndicate,
                layoutParams
            )
        }

        val indicateLp =
            LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                bottomMargin = AdaptScreenUtils.pt2Px(6f)
            }
        layoutIndicate.tag = "indicate"
        cardView.addView(layoutIndicate, indicateLp)
    }

    private fun addPager(model: CmsModel777001, cardView: CardView) {
        //1. addpager

        val vp = ViewPager2(context)
        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Example: with 3 items, page 92 maps to dot 2. With a null list the divisor is
                // -1, so every page maps to dot 0.
                setIndicate(position % (model?.list?.size ?: -1))
            }
        })
        // 无限轮播，模拟无限
        val vpData = mutableListOf<BannerItem>().apply {
            // Example: 3 items make 3000 pages, so the pager can scroll a long way in either
            // direction.
            for (i in 0 until 1000) {
                model.list?.let { addAll(it) }
            }
        }
        vp.adapter = VpAdapter(vpData, listener)
        vp.tag = "vp"
        val lp = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
        cardView.addView(vp, lp)
    }
    /**
     * The pager is added before the indicators so the dots draw on top of it. The pager must
     * already be attached for the "vp" lookup below to find it.
     */
    private fun buildCard(model: CmsModel777001) {
        val cardView = CardView(context)
        cardView.cardElevation = 0f
        cardView.radius = AdaptScreenUtils.pt2Px(12f).toFloat()
        cardView.setCardBackgroundColor(Color.parseColor("#00000000"))
        addView(
            cardView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        addPager(model, cardView)

        addIndicators(model, cardView)

        val vp = findViewWithTag<ViewPager2>("vp")

        // Example: with 3 items the start page is 90, and 90 % 3 = 0 matches the dot that starts
        // selected. Passing false skips the animation.
        vp.setCurrentItem(30 * (model.list?.size ?: 0), false)

        startAutoScroll()
    }

    private fun startAutoScroll() {
        // A loop that is still running is kept, so repeated starts from attach, resume and build
        // run only one job.
        if (autoScrollJob?.isActive == true) {
            return
        }
        (context as? KidBaseActivity)?.run {
            autoScrollJob = lifecycleScope.launchWhenCreated {
                val size = this@CmsView777001.model?.list?.size ?: 0
                // The loop stops after 500 × size steps. From the start page of 30 × size it
                // reaches at most 530 × size, which stays below the 1000 × size pages. An empty or
                // null list gives 0 steps.
                val count = size * 500
                for (j in 0 until count) {
                    delay(5000)
                    // The pager is looked up by tag on every tick. After setData rebuilds the
                    // views, a loop that is still running moves the new pager.
                    val vp = findViewWithTag<ViewPager2>("vp")
                    vp.setCurrentItem(vp.currentItem + 1, true)
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoScroll()
    }

    /**
     * Each stop path cancels and clears the job so a later start can launch a fresh loop.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        autoScrollJob?.cancel()
        autoScrollJob = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        autoScrollJob?.cancel()
        autoScrollJob = null
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        autoScrollJob?.cancel()
        autoScrollJob = null
    }

    /**
     * Restarts scrolling when the fragment resumes; onPause stopped it.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        startAutoScroll()
    }


    /**
     * Models of any other type are ignored, and the current views are left as they are.
     */
    override fun setData(model: CmsModel?, payload: CmsPayload?, listener: CmsViewListener?) {
        if (model !is CmsModel777001) {
            return
        }
        // The payload is cast to MainPortalAdapter with no type check.
        val fragment:Fragment? = (payload as MainPortalAdapter).fragment
        // Removing the observer before adding it keeps a single registration when the same
        // fragment binds this view again.
        fragment?.lifecycle?.removeObserver(this@CmsView777001)
        fragment?.lifecycle?.addObserver(this@CmsView777001)
        this.model = model
        this.listener = listener
        // 移除重建
        removeAllViews()

        buildCard(model)

    }

    /**
     * The selected dot gets no padding. Every other dot gets 4pt padding on both sides inside its
     * 16pt width, which makes its image smaller. An index outside the range of children leaves no
     * dot selected.
     */
    fun setIndicate(index: Int) {
        val layoutIndicate = findViewWithTag<LinearLayout>("indicate")
        repeat(layoutIndicate.childCount) { i: Int ->
            if (i == index) {
                layoutIndicate.getChildAt(i).setPadding(0, 0, 0, 0)
            } else {
                layoutIndicate.getChildAt(i).setPadding(AdaptScreenUtils.pt2Px(4f), 0, AdaptScreenUtils.pt2Px(4f), 0)
            }
            //设置图片的选中关系
            layoutIndicate.getChildAt(i).isSelected = i == index
        }
    }

    /**
     * Shows one banner image per item in the list repeated for the loop, so getItemCount is 1000 ×
     * the model list size.
     */
    class VpAdapter(var items: MutableList<BannerItem>? = null, var cmsViewListener: CmsViewListener?) :
        RecyclerView.Adapter<ImageViewHolder>() {
        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            holder.bindItem(items?.get(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.main_portal_cms_777001_layout_item,
                    parent,
                    false
                )
            return ImageViewHolder(view, cmsViewListener)
        }

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }
    }

    class ImageViewHolder(itemView: View, var cmsViewListener: CmsViewListener?) :
        RecyclerView.ViewHolder(itemView) {
        companion object {
            /**
             * A null item or link becomes an empty route string. Navigation uses the application
             * context, not the activity.
             */
            private fun openLink(item: BannerItem?, itemView: View) {
                val tarUrl = item?.link ?: ""
                Router.getInstance().build(tarUrl).navigation(Utils.getApp())
            }
        }

        /**
         * The click listener is set again on every bind because holders are recycled across
         * positions. Loading the image is left to the CMS listener, so nothing is shown when the
         * listener is null.
         */
        fun bindItem(item: BannerItem?) {
            itemView.setOnClickListener {
                openLink(item, it)
            }
            cmsViewListener?.onCmsViewDisplayImage(
                itemView.findViewById(R.id.iv_icon),
                item?.src,
                ImageSizeType.LARGE,
                0
            )
        }
    }

}
