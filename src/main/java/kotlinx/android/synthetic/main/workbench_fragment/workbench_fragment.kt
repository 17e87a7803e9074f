/*
 * What the removed Kotlin Android Extensions plugin generated for layout
 * workbench_fragment: one property per view id its callers use, each a findViewById on
 * the Fragment it is read from.
 */
package kotlinx.android.synthetic.main.workbench_fragment

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.quarinex.workbench.R
import com.quarinex.workbench.view.multirecyclerview.OuterRecyclerView2
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Reads go through requireView. A callback that runs after the view is destroyed, such as a late
 * refresh or network reply, throws IllegalStateException when it reads this.
 */
val Fragment.refresh_card_layout: SmartRefreshLayout
    get() = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_card_layout)!!

val Fragment.soul_world_view: View
    get() = requireView().findViewById<View>(R.id.soul_world_view)!!

/**
 * Each read casts to OuterRecyclerView2. A view of another class under this id throws
 * ClassCastException.
 */
val Fragment.recycler_view: OuterRecyclerView2
    get() = requireView().findViewById<OuterRecyclerView2>(R.id.recycler_view)!!

val Fragment.cl_title_top: ConstraintLayout
    get() = requireView().findViewById<ConstraintLayout>(R.id.cl_title_top)!!

val Fragment.title_bar: TitleBarLayout
    get() = requireView().findViewById<TitleBarLayout>(R.id.title_bar)!!

val Fragment.tv_user_name: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_user_name)!!

val Fragment.cover_soul_word: View
    get() = requireView().findViewById<View>(R.id.cover_soul_word)!!

val Fragment.tv_all_function: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_all_function)!!

val Fragment.tv_words: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_words)!!

/**
 * Typed as plain View, so showing or hiding it uses only View members such as visibility.
 */
val Fragment.loading: View
    get() = requireView().findViewById<View>(R.id.loading)!!
