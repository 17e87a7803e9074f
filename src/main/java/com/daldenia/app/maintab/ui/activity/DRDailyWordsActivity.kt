/*
 * Shows a daily-words page: it requests CMS content through the view model, then observes two
 * LiveData streams. One stream supplies a code bitmap for two image views. The other supplies a
 * SoulMate entry that either switches to the empty state or loads the full-screen background and
 * picks one of two layout containers. ShareHandler turns the content area into PNG bytes and opens
 * the share component with a channel code. mPageViewModel is lateinit, so the base class must call
 * initViewModel before initDataBindConfig or bindData.
 */
package com.daldenia.app.maintab.ui.activity

import databind.DataBindConfig
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import binding.BR
import app.config3.AppConfig
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quarinex.basic.base.jetpack.JPBaseActivity
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.common.utils.hideGone
import com.quarinex.common.utils.show
import com.quarinex.component.internal.ComponentHub
import com.quarinex.workbench.model.SoulMate
import com.daldenia.app.maintab.R
import com.daldenia.app.maintab.databinding.DRDailyWordsLayoutBinding
import com.daldenia.app.maintab.ui.mvvm.viewmodel.DRDailyWordsViewModel
import java.io.ByteArrayOutputStream
import router.Route

@Route(path = "homepagedailyword")
class DRDailyWordsActivity : JPBaseActivity<DRDailyWordsLayoutBinding>() {

    /**
     * Each view lookup is lazy: it resolves on first access, after the layout is set, and the
     * result is cached for the activity's lifetime.
     */
    private val mClMode1 by lazy {
        findViewById<ConstraintLayout>(R.id.cl_mode_1)
    }
    private val mClMode2 by lazy {
        findViewById<ConstraintLayout>(R.id.cl_mode_2)
    }
    private val mIvWxCode by lazy {
        findViewById<ImageView>(R.id.iv_wx_code)
    }

    private val mIvWxCode2 by lazy {
        findViewById<ImageView>(R.id.iv_wx_code2)
    }

    private val mIvBack by lazy {
        findViewById<ImageView>(R.id.iv_back)
    }

    private val mLvWechat by lazy {
        findViewById<LinearLayout>(R.id.lv_wechat)
    }

    private val mLvWechatCircle by lazy {
        findViewById<LinearLayout>(R.id.lv_wechat_circle)
    }

    private val mClContent by lazy {
        findViewById<ConstraintLayout>(R.id.cl_content)
    }

    private val mIvEmpty by lazy {
        findViewById<ImageView>(R.id.iv_empty)
    }

    private val mScrollView by lazy {
        findViewById<NestedScrollView>(R.id.scroll_view)
    }

    private val mLvBot by lazy {
        findViewById<LinearLayout>(R.id.lv_bot)
    }
    /**
     * Assigned only in initViewModel; any earlier read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPageViewModel: DRDailyWordsViewModel

    override fun getLayoutId(): Int {
        return R.layout.d_r_daily_words_layout
    }

    override fun initDataBindConfig(): DataBindConfig {
        return DataBindConfig(layoutId).apply {
            addBindingParam(BR.vm, mPageViewModel)
            // A new ShareHandler instance is bound as the layout's click variable.
            addBindingParam(BR.click, ShareHandler())
        }
    }

    override fun initViewModel(): JPBaseViewModel {
        mPageViewModel = getActivityViewModel(DRDailyWordsViewModel::class.java)
        return mPageViewModel
    }

    override fun bindData(bundle: Bundle?) {
        super.bindData(bundle)
        mPageViewModel.title.set("每日一语")
        // Both WeChat share entries are shown or hidden together, hidden when the app id is null,
        // empty or blank.
        if (AppConfig.ThirdPartyConfig.getWxAppId().isNullOrBlank()) {
            mLvWechatCircle.visibility = View.GONE
            mLvWechat.visibility = View.GONE
        } else {
            mLvWechatCircle.visibility = View.VISIBLE
            mLvWechat.visibility = View.VISIBLE
        }
        // The same bitmap goes into both image views because either mode container may be the
        // visible one.
        setLiveDataObserver(mPageViewModel.wxCodeBitmap) {
            mIvWxCode.setImageBitmap(it)
            mIvWxCode2.setImageBitmap(it)
        }
        setLiveDataObserver(mPageViewModel.soulMateLiveData) {
            // A null or blank image URL counts as empty: the placeholder is shown and the scroll
            // content and bottom bar are hidden.
            if (it.allScreenImage.isNullOrBlank()) {
                mIvEmpty.show()
                //空态default
                mScrollView.hideGone()
                mLvBot.hideGone()
            } else {
                mIvEmpty.hideGone()
                mScrollView.show()
                mLvBot.show()
                Glide.with(this)
                        .load(it.allScreenImage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mIvBack)
                // Runs only when an image exists and sends the entry's title with a fixed first
                // argument.
                mPageViewModel.request.updateDailyWords("xxx", it.title)
                // The literal is compared first, so a null patternStyle falls to the else branch;
                // "2" shows cl_mode_1, and "1" or null shows cl_mode_2.
                if ("2" == it.patternStyle) {
                    mClMode1.visibility = View.VISIBLE
                    mClMode2.visibility = View.GONE
                } else {
                    mClMode1.visibility = View.GONE
                    mClMode2.visibility = View.VISIBLE
                }
            }
        }
        // The request is issued after both observers are registered.
        mPageViewModel.request.getCms()

    }

    /**
     * 截取View成Bitmap
     *
     * @param v view
     * @return bitmap
     */
    private fun captureView(v: View): Bitmap {
        // The view needs a nonzero measured size, because Bitmap.createBitmap rejects a width or
        // height of zero.
        val w = v.width
        val h = v.height
        // ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 view takes about 8.3 MB.
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        // Lays the view out at the origin with its current size, so draw renders it into the
        // bitmap's top-left corner.
        v.layout(0, 0, w, h)
        v.draw(c)

        return bmp
    }

    /**
     * 将图片转成字节流
     * @param bitmap 图片
     * @return 字节数组
     */
    fun toPngBytes(bitmap: Bitmap): ByteArray {
        val out = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        val array = out.toByteArray()
        return array
    }

    /**
     * Inner so the handlers can reach mClContent, the capture helpers and supportFragmentManager.
     */
    inner class ShareHandler {

        fun shareChannelNine() {
            // Each share captures the content area anew, so the image reflects what is on screen
            // at that moment.
            val pngBytes = toPngBytes(captureView(mClContent))
            ComponentHub.getInstance().share.setImageBytes(pngBytes).setChannels("9").show(supportFragmentManager)
        }

        fun shareChannelFive() {
            val pngBytes = toPngBytes(captureView(mClContent))
            ComponentHub.getInstance().share.setImageBytes(pngBytes).setChannels("5").show(supportFragmentManager)
        }

        fun shareChannelSix() {
            val pngBytes = toPngBytes(captureView(mClContent))
            ComponentHub.getInstance().share.setImageBytes(pngBytes).setChannels("6").show(supportFragmentManager)
        }
    }
}
