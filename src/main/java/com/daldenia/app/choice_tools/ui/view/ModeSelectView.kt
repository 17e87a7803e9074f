/*
 * Shows a panel that lists choice modes as selectable text rows inside the inflated layout_group
 * container. It reports the chosen mode through mCallback and then hides itself. setData builds
 * one row per model and tags each TextView with its model. toggle flips visibility and marks the
 * row whose name matches the current mode. A tap on a row or on the transparent area goes through
 * notifyAndHide. currentMode is lateinit, so setData or toggle must run before the transparent
 * area is tapped.
 */
package com.daldenia.app.choice_tools.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quarinex.common.utils.setOnClick
import com.daldenia.app.choice_tools.R
import com.daldenia.app.choice_tools.model.ChoiceModeModel

class ModeSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle), View.OnClickListener {
    private var modes = ArrayList<ChoiceModeModel>()
    private val modeViews = ArrayList<TextView>()
    private lateinit var currentMode: ChoiceModeModel

    var mCallback: ((ChoiceModeModel) -> Unit)? = null

    /**
     * 绑定数据
     */
    fun setData(current: ChoiceModeModel, list: ArrayList<ChoiceModeModel>) {
        currentMode = current
        modes = list
        populateModes()
        invalidate()
    }

    fun toggle(current: ChoiceModeModel, callback: (Int, Boolean) -> Unit) {
        currentMode = current
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
            // The callback receives the new visibility, and false as the second argument, in both
            // branches.
            callback(visibility, false)
        } else {
            visibility = View.VISIBLE
            callback(visibility, false)
            modeViews.forEach {
                val modeModel: ChoiceModeModel = it.tag as ChoiceModeModel
                // Rows are matched by name, so every model whose name equals the current one is
                // marked selected.
                it.isSelected = TextUtils.equals(modeModel.name, currentMode.name)
            }
        }
    }

    private fun populateModes() {
        if (context == null) {
            return
        }

        modes.forEach {
            // Each row is inflated without a parent and then added to layout_group, and its
            // TextView is kept in modeViews for later selection updates.
            val view = LayoutInflater.from(context).inflate(R.layout.choice_tools_type_select, null, false)
            val typeView: TextView = view.findViewById(R.id.tv_item)
            typeView.text = it.name
            typeView.tag = it
            typeView.isFocusable = true
            typeView.isClickable = true
            typeView.setOnClickListener(this)
            val typeContainer: LinearLayout = findViewById(R.id.layout_group)
            typeContainer.addView(view)
            modeViews.add(typeView)
        }
    }

    override fun onClick(v: View?) {
        val model: ChoiceModeModel = v?.tag as ChoiceModeModel
        var selectedView: View? = null
        // Selection is matched by name; if several rows share the name, the last one becomes
        // selectedView and its model is reported.
        modeViews.forEach {
            val m = it.tag as ChoiceModeModel
            it.isSelected = TextUtils.equals(m.name, model.name)
            if (it.isSelected) {
                selectedView = it
            }
        }
        selectedView?.let {
            val selectedModel: ChoiceModeModel = it.tag as ChoiceModeModel
            notifyAndHide(selectedModel)
        }
    }

    private fun notifyAndHide(selectedModel: ChoiceModeModel) {
        mCallback?.invoke(selectedModel)
        // The callback runs before hiding, so it still sees the panel visible.
        visibility = View.GONE
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.choice_tools_mode_select_type, this, true)
        //触摸透明区域隐藏模式选择
        findViewById<View>(R.id.view_transparent).setOnClick {
            // A tap outside the rows reports the unchanged current mode and closes the panel.
            notifyAndHide(currentMode)
        }
    }
}
