/*
 * Data binding adapters that map custom XML attributes onto views. There are four image loaders
 * that differ only in the AppImageSize they pass to AppImageLoader. Two list adapters feed
 * ListData into a BBSRecyclerView's execute listener. The rest are setters for text, enabled,
 * selected, visibility, debounced clicks and the title bar. Each method is static through
 * @JvmStatic so generated binding code can call it on the object, and none keeps state between
 * calls.
 */
package com.quarinex.basic.base.jetpack.binding_adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter
import com.blankj.utilcode.util.ClickUtils
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.common.utils.setSelectedIf
import com.quarinex.common.utils.setTextOrDefault
import com.quarinex.component.R
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.component.view.titlebar.ActionList
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView
import com.daldenia.component.util.image.AppImageLoader
import com.daldenia.component.util.image.AppImageSize
import jetpack.ListData

object ViewBindingAdapter {

    /**
     * With requireAll = false this runs when any of the attributes is set. The three attributes
     * fill imageUrl, placeholder and errorId in that order, and unset ones arrive as null or 0
     * rather than the Kotlin defaults.
     */
    @JvmStatic
    @BindingAdapter(
        value = ["binding_image_target", "binding_displayMiddleImage", "binding_placeholder"],
        requireAll = false
    )
    fun loadMiddleImage(
        view: ImageView,
        imageUrl: Any?,
        placeholder: String?,
        @DrawableRes errorId: Int = 0
    ) {
        AppImageLoader.displayImage(imageUrl, view, placeholder, errorId, AppImageSize.MIDDLE)
    }

    @JvmStatic
    @BindingAdapter(
        value = ["binding_image_original_target", "binding_displayOriginalImage", "binding_placeholder"],
        requireAll = false
    )
    /**
     * Same attribute handling as loadMiddleImage; only the requested size, ORIGINAL, differs.
     */
    fun loadOriginalImage(
        view: ImageView,
        imageUrl: Any?,
        placeholder: String?,
        @DrawableRes errorId: Int = 0
    ) {
        AppImageLoader.displayImage(imageUrl, view, placeholder, errorId, AppImageSize.ORIGINAL)
    }

    @JvmStatic
    @BindingAdapter(
        value = ["binding_image_screen_size_target", "binding_displayScreenSizeImage", "binding_placeholder"],
        requireAll = false
    )
    /**
     * Same attribute handling as loadMiddleImage, requesting the SCREEN size.
     */
    fun loadScreenSizeImage(
        view: ImageView,
        imageUrl: Any?,
        placeholder: String?,
        @DrawableRes errorId: Int = 0
    ) {
        AppImageLoader.displayImage(imageUrl, view, placeholder, errorId, AppImageSize.SCREEN)
    }

    @JvmStatic
    @BindingAdapter(
        value = ["binding_image_small_target", "binding_displaySmallImage", "binding_placeholder"],
        requireAll = false
    )
    fun loadSmallImage(
        view: ImageView,
        imageUrl: Any?,
        placeholder: String?,
        @DrawableRes errorId: Int = 0
    ) {
        AppImageLoader.displayImage(imageUrl, view, placeholder, errorId, AppImageSize.SMALL)
    }

    /**
     *@param notifyChanged 是否触发更新
     *通知列表刷新
     */
    @JvmStatic
    @BindingAdapter(value = ["binding_notifyBBSRecyclerViewListChanged"], requireAll = false)
    fun notifyListChanged(recyclerView: BBSRecyclerView<Any>, notifyChanged: Boolean) {
        // Only a true value refreshes the list; binding false leaves the list as it is.
        if (notifyChanged) recyclerView.notifyDataSetChanged()
    }


    /**
     * 防抖动点击事件(500ms)
     */
    @JvmStatic
    @BindingAdapter(value = ["binding_onClickWithDebouncing"], requireAll = false)
    fun setOnClickWithDebouncing(
        view: View?,
        clickListener: View.OnClickListener
    ) {
        // ClickUtils single debouncing drops taps that come within 500 ms of the last accepted
        // tap.
        ClickUtils.applySingleDebouncing(view, 500, clickListener)
    }

    @JvmStatic
    @BindingAdapter(
        value = ["binding_setBBSRecyclerViewListData"],
        requireAll = false
    )
    fun <T> setRecyclerViewListData(
        recyclerview: BBSRecyclerView<T>,
        listData: ListData<T>?
    ) {
        // Null or not-available ListData is ignored. Otherwise either failure or success is
        // reported, and executeComplete runs after both; for example, isError true gives
        // executeFailure(null) and then executeComplete.
        listData?.takeIf { it.isAvailable }?.apply {
            if (isError) {
                recyclerview.bbsExecuteListener.executeFailure(null)
            } else {
                recyclerview.bbsExecuteListener.executeSuccess(list)
            }
            recyclerview.bbsExecuteListener.executeComplete()
        }
    }


    /**设置文字或者是设置默认值,适合于ObservableField null安全*/
    @JvmStatic
    @BindingAdapter(value = ["binding_textNull", "binding_defaultText"], requireAll = false)
    fun setTextOrDefault(view: TextView, str: String?, defaultStr: String?) {
        // Null handling lives in the setTextOrDefault extension; this adapter only forwards both
        // values to it.
        view.setTextOrDefault(str, defaultStr)
    }

    @JvmStatic
    @BindingAdapter(value = ["binding_enabled"])
    fun setViewEnabled(
        view: View,
        enable: Boolean = false
    ) {
        // With no requireAll, binding_enabled must be set for this adapter to apply, so the Kotlin
        // default false never comes into play.
        view.isEnabled = enable
    }

    @JvmStatic
    @BindingAdapter("binding_selected")
    fun setSelected(
        view: View,
        selected: Boolean = false
    ) {
        // Selection goes through the setSelectedIf extension with a lambda that returns selected.
        view.setSelectedIf { selected }
    }

    //TitleBarLayout

    //快速设置标题栏
    @BindingAdapter(
        value = ["binding_title", "binding_actions", "binding_isShowNav", "binding_backgroundRes", "binding_onlyTitleBar"],
        requireAll = false
    )
    @JvmStatic
    fun setTitleBar(
        titleBarLayout: TitleBarLayout,
        title: String?,
        actions: ActionList?,
        isShowNav: Boolean?,
        @DrawableRes
        backgroundRes: Int?,
        onlyTitleBar: Boolean?,
    ) {

        // Nothing is set up unless the view's context is itself an Activity; any other context
        // skips the whole title bar.
        if (titleBarLayout.context is Activity) {
            val activity = titleBarLayout.context as Activity
            // Missing attributes fall back to titlebar_gradient_bg and onlyTitleBar true here, and
            // to isShowNav true below.
            StatusBarUtil.setupTitleBarBackground(
                activity, titleBarLayout,
                backgroundRes ?: R.drawable.titlebar_gradient_bg,
                onlyTitleBar ?: true
            )
            TitleBarUtil.setupTitleBar(
                titleBarLayout,
                titleBarLayout.context as Activity, title, null, isShowNav ?: true
            )
            // Clearing first keeps actions from piling up when the binding runs again; null or
            // empty actions leave the bar with none.
            titleBarLayout.removeAllActions()
            if (actions != null && !actions.isEmpty()) {
                titleBarLayout.addActions(actions)
            }
        }
    }

    @JvmStatic
    @BindingAdapter(
        value = ["binding_bbsRecyclerViewListData"],
        requireAll = false
    )
    fun setBbsRecyclerViewListData(
        recyclerview: BBSRecyclerView<Any>,
        listData: ListData<Any>?
    ) {

        // Same flow as setRecyclerViewListData, typed to Any for the
        // binding_bbsRecyclerViewListData attribute.
        listData?.takeIf { it.isAvailable }?.apply {
            if (isError) {
                recyclerview.bbsExecuteListener.executeFailure(null)
            } else {
                recyclerview.bbsExecuteListener.executeSuccess(list)
            }
            recyclerview.bbsExecuteListener.executeComplete()
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["binding_enable"])
    fun setViewEnable(
        view: View,
        isEnable: Boolean
    ) {
        // A separate required attribute, binding_enable, that has the same effect as
        // binding_enabled.
        view.isEnabled = isEnable
    }

    @JvmStatic
    @BindingAdapter(value = ["binding_visible", "binding_notGone"], requireAll = false)
    fun setVisibility(
        view: View,
        isVisible: Boolean,
        isNotGone: Boolean = false,
    ) {
        // true gives VISIBLE. false gives INVISIBLE when binding_notGone is true, else GONE; for
        // example, visible false with notGone unset gives GONE.
        view.visibility = if (isVisible) View.VISIBLE else if (isNotGone) View.INVISIBLE else View.GONE
    }


}
