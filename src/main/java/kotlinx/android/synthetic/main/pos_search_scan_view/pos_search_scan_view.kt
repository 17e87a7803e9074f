/*
 * What the removed Kotlin Android Extensions plugin generated for layout
 * pos_search_scan_view: one property per view id its callers use, each a findViewById on
 * the View it is read from.
 */
package kotlinx.android.synthetic.main.pos_search_scan_view

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.quarinex.pos.R

val View.tv_search: TextView
    get() = findViewById<TextView>(R.id.tv_search)!!

val View.search_edit: EditText
    get() = findViewById<EditText>(R.id.search_edit)!!

val View.iv_scan: ImageView
    get() = findViewById<ImageView>(R.id.iv_scan)!!
