/*
 * Lets the user pick a printer paper width of 50 or 80 mm and stores it as an integer under
 * "printer_paper_width" in the default shared preferences. onCreate fills the input field from the
 * stored value and wires the clicks. Tapping the cover row toggles the option group. Choosing an
 * option copies its label into the input field and collapses the group. Saving turns the field
 * text back into a number, writes it, refreshes PrinterConfig and closes the screen. All views are
 * looked up through getCachedView, which keeps found views in viewCache.
 */
package com.quarinex.mine.activity

import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.quarinex.common.base.BSBaseActivity
import com.quarinex.common.base.BSBasePresenterImpl
import com.quarinex.common.base.BSBaseView
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.component.view.font.TypeFaceTextView
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.quarinex.mine.R
import com.quarinex.printer.luanch.PrinterConfig

class LSPrinterPaperWidthActivity : BSBaseActivity<BSBaseView, BSBasePresenterImpl<BSBaseView>>(),
    BSBaseView {
    /**
     * Holds views already found by getCachedView, keyed by view id, so each id is looked up with
     * findViewById only once.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun createPresenter(): BSBasePresenterImpl<BSBaseView> {
        return BSBasePresenterImpl()
    }


    override fun getLayoutId(): Int {
        return R.layout.setting_printer_paper_width
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.applyStatusBar(
            this,
            getCachedView(R.id.title_bar) as TitleBarLayout,
            R.drawable.bzui_titlebar_background,
            255,
            true
        )
        TitleBarUtil.setupTitleBar(
            getCachedView(R.id.title_bar) as TitleBarLayout,
            this,
            "打印机纸张宽度设置",
            null,
            true
        )
        val sharePreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // A width of 0 means nothing has been stored yet, because 0 is the default and the value
        // used when the preferences are null.
        val paperWidth: Int = sharePreferences?.getInt(
            "printer_paper_width",
            0) ?: 0
        // The field is filled only for a stored width, so a stored 80 shows as "80mm", the same
        // format that saveWidth parses.
        if (paperWidth > 0) {
            (getCachedView(R.id.edt_value) as EditText).setText("${paperWidth}mm")
        }
        getCachedView(R.id.view_cover)!!.setOnClickListener {
            this.toggleGroupVisibility(it)
        }

        (getCachedView(R.id.tv_width_50) as TextView).setOnClickListener {
            this.selectWidth50(it)
        }
        (getCachedView(R.id.tv_width_80) as TextView).setOnClickListener {
            this.selectWidth80(it)
        }
        (getCachedView(R.id.tv_save) as TypeFaceTextView).setOnClickListener {
            this.saveWidth(sharePreferences, it)
        }

    }

    /**
     * 清空视图缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 获取被ID标记的控件
     */
    fun getCachedView(viewId: Int): View? {
        // The return inside the lambda leaves getCachedView itself with null. A view that is not
        // found is never cached, and it is looked up again on the next call.
        return viewCache.getOrPut(viewId) { findViewById<View>(viewId) ?: return null }
    }

    private fun toggleGroupVisibility(view: View) {
        val group = getCachedView(R.id.group) as Group
        // The arrow icon follows the group: down when the group is hidden, up when it is shown.
        if (group.getVisibility() == View.VISIBLE) {
            group.setVisibility(View.GONE)
            (getCachedView(R.id.iv_arrow) as ImageView).setImageResource(R.drawable.ls_arrow_down)
        } else {
            group.setVisibility(View.VISIBLE)
            (getCachedView(R.id.iv_arrow) as ImageView).setImageResource(R.drawable.ls_arrow_up)
        }
    }

    /**
     * The label text is copied as it is, so saveWidth maps it to 50 only if it reads exactly
     * "50mm".
     */
    private fun selectWidth50(view: View) {
        (getCachedView(R.id.group) as Group).setVisibility(View.GONE)
        (getCachedView(R.id.edt_value) as EditText).setText((getCachedView(R.id.tv_width_50) as TextView).getText())
        (getCachedView(R.id.iv_arrow) as ImageView).setImageResource(R.drawable.ls_arrow_down)
    }

    /**
     * As with the 50 option, saveWidth maps the copied label to 80 only if it reads exactly
     * "80mm".
     */
    private fun selectWidth80(view: View) {
        (getCachedView(R.id.group) as Group).setVisibility(View.GONE)
        (getCachedView(R.id.edt_value) as EditText).setText((getCachedView(R.id.tv_width_80) as TextView).getText())
        (getCachedView(R.id.iv_arrow) as ImageView).setImageResource(R.drawable.ls_arrow_down)
    }

    private fun saveWidth(sharePreferences: SharedPreferences?, view: View) {
        // The width starts at 50, so any text other than "50mm" or "80mm" is saved as 50. Empty
        // text and "60mm" both give 50.
        var paperWidth = 50
        val edittable = (getCachedView(R.id.edt_value) as EditText).getEditableText()
        if (edittable.toString() == "50mm") {
            paperWidth = 50
        } else if (edittable.toString() == "80mm") {
            paperWidth = 80
        }
        // The new width is written before PrinterConfig.refreshConfig is called, and the screen is
        // closed only after both steps.
        sharePreferences?.edit()?.putInt("printer_paper_width", paperWidth)
            ?.apply()
        PrinterConfig.refreshConfig()
        finishActivity()
    }
}
