/*
 * What the removed Kotlin Android Extensions plugin generated for layout
 * fragment_vs_sale_all: one property per view id its callers use, each a findViewById on
 * the Fragment it is read from.
 */
package kotlinx.android.synthetic.main.fragment_vs_sale_all

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.quarinex.pos.R

/**
 * requireView throws IllegalStateException before onCreateView has returned a view and after the
 * view is destroyed. Reads therefore belong between onViewCreated and onDestroyView. Within that
 * window, a missing id fails on the !! instead.
 */
val Fragment.search_edit: EditText
    get() = requireView().findViewById<EditText>(R.id.search_edit)!!

val Fragment.ll_tab: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_tab)!!

/**
 * The pos_vs_cashier_activity package has a tbl_title on Activity, while this one reads from a
 * Fragment. The receiver type decides which extension a call resolves to.
 */
val Fragment.tbl_title: TitleBarLayout
    get() = requireView().findViewById<TitleBarLayout>(R.id.tbl_title)!!

/**
 * Properties exist for type numbers 0, 1, 2, 4 and 9, and each has a card, a count text and a
 * label text. Supporting another number needs its own ids in the layout and its own properties
 * here.
 */
val Fragment.cv_type_0_count: CardView
    get() = requireView().findViewById<CardView>(R.id.cv_type_0_count)!!

val Fragment.cv_type_1_count: CardView
    get() = requireView().findViewById<CardView>(R.id.cv_type_1_count)!!

val Fragment.cv_type_2_count: CardView
    get() = requireView().findViewById<CardView>(R.id.cv_type_2_count)!!

val Fragment.cv_type_4_count: CardView
    get() = requireView().findViewById<CardView>(R.id.cv_type_4_count)!!

val Fragment.cv_type_9_count: CardView
    get() = requireView().findViewById<CardView>(R.id.cv_type_9_count)!!

val Fragment.tv_type_0_count: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_type_0_count)!!

val Fragment.tv_type_1_count: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_type_1_count)!!

val Fragment.tv_type_2_count: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_type_2_count)!!

val Fragment.tv_type_4_count: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_type_4_count)!!

val Fragment.tv_type_9_count: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_type_9_count)!!

val Fragment.tv_type_0: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_type_0)!!

val Fragment.tv_type_1: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_type_1)!!

val Fragment.tv_type_2: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_type_2)!!

val Fragment.tv_type_4: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_type_4)!!

val Fragment.tv_type_9: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_type_9)!!

/**
 * Uses the full android.view.View name because View is not imported in this file. The result
 * offers only View members.
 */
val Fragment.search: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.search)!!
