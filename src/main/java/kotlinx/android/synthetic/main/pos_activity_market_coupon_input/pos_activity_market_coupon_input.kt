/*
 * What the removed Kotlin Android Extensions plugin generated for layout
 * pos_activity_market_coupon_input: one property per view id its callers use, each a findViewById on
 * the Fragment it is read from.
 */
package kotlinx.android.synthetic.main.pos_activity_market_coupon_input

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.quarinex.pos.R

val Fragment.title_bar: TitleBarLayout
    get() = requireView().findViewById<TitleBarLayout>(R.id.title_bar)!!

val Fragment.bbsrv_coupon_content: BBSRecyclerView<Any>
    get() = requireView().findViewById<BBSRecyclerView<Any>>(R.id.bbsrv_coupon_content)!!

val Fragment.tv_input: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_input)!!

val Fragment.tv_back: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_back)!!

val Fragment.tv_coupon_name: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_coupon_name)!!

val Fragment.tv_coupon_count_title: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_coupon_count_title)!!

val Fragment.tv_coupon_count: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_coupon_count)!!

val Fragment.tv_rule_money: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_rule_money)!!
