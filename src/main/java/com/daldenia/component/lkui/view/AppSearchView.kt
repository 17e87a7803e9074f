/*
 * A white search bar that inflates its layout into itself, shows or hides a clear icon and changes
 * the input padding as the text changes, and forwards search and clear events to an optional
 * callback. Every constructor runs initView, so the input and the clear icon exist before callback
 * can be assigned. Until a callback is set, these events do nothing. Assigning the callback also
 * sets the input hint and, for CallbackV2, hands over the key views.
 */
package com.daldenia.component.lkui.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.daldenia.component.lkui.R

class AppSearchView : ConstraintLayout {

    lateinit var ivClear: ImageView
    lateinit var etContent: EditText

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes) {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.app_ui_search_view, this, true)
        setBackgroundColor(context.resources.getColor(android.R.color.white))
        minHeight = com.blankj.utilcode.util.AdaptScreenUtils.pt2Px(88f)
        ivClear = findViewById(R.id.iv_clear)
        etContent = findViewById(R.id.et_search_str)
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Non-empty text shows the clear icon and removes any end padding. Empty text hides
            // the icon, restores 20pt padding on both sides and reports onClear.
            override fun afterTextChanged(s: Editable?) {
                val m20Px = com.blankj.utilcode.util.AdaptScreenUtils.pt2Px(20f)
                if (s != null && s.isNotEmpty()) {
                    ivClear.visibility = View.VISIBLE
                    (etContent.takeIf {
                        it.paddingEnd != 0
                    })?.setPadding(m20Px, 0, 0, 0)
                    return
                }
                ivClear.visibility = View.GONE
                etContent.setPadding(m20Px, 0, m20Px, 0)
                // This runs on every change that leaves the text empty, including the setText("")
                // from the clear icon, so both tapping the icon and deleting the text reach
                // onClear.
                callback?.onClear()
            }
        })
        // Returning true consumes every editor action, not just search. The keyword here is passed
        // untrimmed, unlike the search button below, which trims it.
        etContent.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                callback?.onSearch(etContent.text.toString())
            }
            true
        }
        findViewById<View>(R.id.tv_search).setOnClickListener {
            callback?.onSearch(etContent.text.toString().trim())
        }
        ivClear.setOnClickListener {
            if (etContent.text?.isNotEmpty() == true) {
                etContent.setText("")
            }
        }
    }

    /**
     * getHint is read once, when the callback is assigned. onSearch and onClear are called from
     * the listeners in initView.
     */
    interface Callback2 {
        fun onSearch(keyword: String?)
        fun getHint(): String
        fun onClear()
    }


    /**
     * Callback2的扩展接口，便于特殊样式的交互。
     * 比如获取到关键控件的引用
     */
    interface CallbackV2 : Callback2 {
        fun bindViews(
            searchView: View,
            editBgView: View,
            editView: EditText,
            searchBtnView: TextView,
        ) {
        }
    }

    var callback: Callback2? = null
        set(value) {
            field = value
            // apply returns the callback itself, so also receives the same object. Assigning null
            // leaves the hint and the views unchanged.
            value?.apply { etContent.hint = this.getHint() }?.also {
                if (it is CallbackV2) {
                    val bgLayout = findViewById<View>(R.id.input_bg)
                    val editView = findViewById<EditText>(R.id.et_search_str)
                    val searchBtnView = findViewById<TextView>(R.id.tv_search)
                    it.bindViews(this, bgLayout, editView, searchBtnView)
                }
            }

        }
}
