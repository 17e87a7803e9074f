/*
 * White horizontal search bar that passes the field's text, even when empty, to the listener from
 * the search button or from a scan. A successful scan also writes the result into the field, and a
 * failed scan is ignored.
 */
package com.quarinex.pos.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.quarinex.pos.R
import com.quarinex.router.Router
import com.quarinex.scan.zxing.utils.ScanHelper
import kotlinx.android.synthetic.main.pos_search_scan_view.*

class PosSearchScanView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var searchListener: ((String) -> Unit)? = null
    // Kept only to be copied into the field's hint.
    private var searchHint: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.pos_search_scan_view, this, true)
        orientation = HORIZONTAL
        setBackgroundColor(Color.WHITE)

        tv_search.setOnClickListener {
            val content = search_edit.text.toString()
            searchListener?.invoke(content)
        }

        iv_scan.setOnClickListener {
            ScanHelper.getInstance().startScan(context, object : ScanHelper.ScanCallback {
                override fun onScanResult(resultOK: Boolean, content: String?) {
                    if (resultOK) {
                        // A null scan result becomes an empty string for both the field and the
                        // listener.
                        search_edit.setText(content ?: "")
                        searchListener?.invoke(content ?: "")
                    }
                }

                override fun onOpenCommonScan() {
                    // Called when ScanHelper asks for the general scanner. That scanner is opened
                    // by route, and this callback fills nothing in.
                    Router.getInstance().build("commonscan").navigation(context)
                }
            })
        }
    }

    fun setListener(listener: (String) -> Unit): PosSearchScanView {
        searchListener = listener
        return this
    }

    fun setHint(hint: String): PosSearchScanView {
        searchHint = hint
        search_edit.hint = searchHint
        return this
    }
}
