/*
 * What the removed Kotlin Android Extensions plugin generated for layout
 * pos_batch_input_product_select_fragment: one property per view id its callers use, each a findViewById on
 * the Fragment it is read from.
 */
package kotlinx.android.synthetic.main.pos_batch_input_product_select_fragment

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView
import com.quarinex.pos.R

val Fragment.product_recycler_view: BBSRecyclerView<Any>
    get() = requireView().findViewById<BBSRecyclerView<Any>>(R.id.product_recycler_view)!!

val Fragment.tv_save: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_save)!!
