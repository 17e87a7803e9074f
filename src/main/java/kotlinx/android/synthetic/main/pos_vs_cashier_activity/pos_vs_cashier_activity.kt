/*
 * What the removed Kotlin Android Extensions plugin generated for layout
 * pos_vs_cashier_activity: one property per view id its callers use, each a findViewById on
 * the Activity it is read from.
 */
package kotlinx.android.synthetic.main.pos_vs_cashier_activity

import android.app.Activity
import android.widget.TextView
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.quarinex.pos.R

val Activity.tv_pay: TextView
    get() = findViewById<TextView>(R.id.tv_pay)!!

val Activity.tbl_title: TitleBarLayout
    get() = findViewById<TitleBarLayout>(R.id.tbl_title)!!

val Activity.need_pay1: TextView
    get() = findViewById<TextView>(R.id.need_pay1)!!
