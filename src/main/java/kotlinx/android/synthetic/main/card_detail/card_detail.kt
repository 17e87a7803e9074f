/*
 * What the removed Kotlin Android Extensions plugin generated for layout
 * card_detail: one property per view id its callers use, each a findViewById on
 * the Fragment it is read from.
 */
package kotlinx.android.synthetic.main.card_detail

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.quarinex.workbench.R

val Fragment.tab_layout: TabLayout
    get() = requireView().findViewById<TabLayout>(R.id.tab_layout)!!

val Fragment.ll_empty_tab: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_empty_tab)!!
