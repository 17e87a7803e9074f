/*
 * What the removed Kotlin Android Extensions plugin generated for layout
 * member_ship_fragment: one property per view id its callers use, each a findViewById on
 * the Fragment it is read from.
 */
package kotlinx.android.synthetic.main.member_ship_fragment

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView
import com.quarinex.workbench.R

val Fragment.rl_search: RelativeLayout
    get() = requireView().findViewById<RelativeLayout>(R.id.rl_search)!!

val Fragment.bbs_recyclerView: BBSRecyclerView<Any>
    get() = requireView().findViewById<BBSRecyclerView<Any>>(R.id.bbs_recyclerView)!!

val Fragment.tv_search: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_search)!!

val Fragment.iv_member_bg: ImageView
    get() = requireView().findViewById<ImageView>(R.id.iv_member_bg)!!
