/*
 * What the removed Kotlin Android Extensions plugin generated for layout
 * pos_fragment_gift_rule: one property per view id its callers use, each a findViewById on
 * the Fragment it is read from.
 */
package kotlinx.android.synthetic.main.pos_fragment_gift_rule

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.quarinex.pos.R

val Fragment.title_bar: TitleBarLayout
    get() = requireView().findViewById<TitleBarLayout>(R.id.title_bar)!!

val Fragment.bbs_recycler_view: BBSRecyclerView<Any>
    get() = requireView().findViewById<BBSRecyclerView<Any>>(R.id.bbs_recycler_view)!!

val Fragment.tv_back: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_back)!!
