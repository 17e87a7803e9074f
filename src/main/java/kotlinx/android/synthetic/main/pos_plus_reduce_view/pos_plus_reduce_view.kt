/*
 * What the removed Kotlin Android Extensions plugin generated for layout
 * pos_plus_reduce_view: one property per view id its callers use, each a findViewById on
 * the View it is read from.
 */
package kotlinx.android.synthetic.main.pos_plus_reduce_view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quarinex.pos.R

val View.iv_plus: ImageView
    get() = findViewById<ImageView>(R.id.iv_plus)!!

val View.iv_reduce: ImageView
    get() = findViewById<ImageView>(R.id.iv_reduce)!!

val View.tv_count: TextView
    get() = findViewById<TextView>(R.id.tv_count)!!
