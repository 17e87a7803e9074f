/*
 * Search bar that inflates a text field, a search button and a scan button into a bare ViewGroup.
 * The button or the Enter key sends non-empty text to the listener, and empty text toasts the
 * field's hint instead. The scan button only opens the "lsscan" route, and nothing in this class
 * receives its result.
 */
package com.quarinex.pos.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.pos.R
import com.quarinex.router.Router
import kotlinx.android.synthetic.main.common_search_scan_view.*

class PosCommonSearchScanView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    // Stays null until setSearchListener is called, and until then a valid search is dropped
    // without notice.
    private var searchListener: ((String) -> Unit)? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.common_search_scan_view, this, true)

        tv_search.setOnClickListener {
            submit()
        }

        // 监听enter
        search_edit.setOnEditorActionListener { _, _, event ->
            if (event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                // Every Enter event is consumed, but only key-up submits, so one press submits
                // once; a null event falls through to false.
                if (event.action == KeyEvent.ACTION_UP) {
                    submit()
                }
                return@setOnEditorActionListener true
            }
            false
        }

        iv_scan.setOnClickListener {
            // The cast throws ClassCastException unless the hosting context is a KidBaseActivity.
            Router.getInstance().build("lsscan")
                .withString("type", "3")
                .withString("callbackName", "vs_refund_scan")
                .navigation(context as KidBaseActivity)
        }
    }

    private fun submit() {
        val content = search_edit.text.toString()
        // The hint doubles as the warning message, so it should be set through setSearchHint to
        // something a user can act on.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(context, search_edit.hint.toString(), Toast.LENGTH_SHORT).show()
            return
        }

        searchListener?.invoke(content)
    }

    fun clearSearch() {
        // Only clears the text; the listener is not called.
        search_edit.setText("")
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Children are placed only when the bounds change, each at the top-left at its measured
        // size, so several children overlap.
        if (!changed) {
            return
        }
        (0 until childCount).forEach {
            val child = getChildAt(it)
            child.layout(0, 0, child.measuredWidth, child.measuredHeight)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        (0 until childCount).forEach {
            measureChild(getChildAt(it), widthMeasureSpec, heightMeasureSpec)
        }
        // The base implementation sizes this view from the specs alone, not from the children
        // measured above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setSearchHint(hint: String) {
        search_edit.hint = hint
    }

    fun setSearchListener(listener: (String) -> Unit) {
        searchListener = listener
    }
}
