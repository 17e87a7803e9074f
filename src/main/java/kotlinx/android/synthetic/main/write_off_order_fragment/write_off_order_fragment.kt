/*
 * What the removed Kotlin Android Extensions plugin generated for layout
 * write_off_order_fragment: one property per view id its callers use, each a findViewById on
 * the Fragment it is read from.
 */
package kotlinx.android.synthetic.main.write_off_order_fragment

import androidx.fragment.app.Fragment
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView
import com.quarinex.workbench.R

val Fragment.write_off_recyclerView: BBSRecyclerView<Any>
    get() = requireView().findViewById<BBSRecyclerView<Any>>(R.id.write_off_recyclerView)!!
