/*
 * What the removed Kotlin Android Extensions plugin generated for layout
 * activity_off_line_of_start_check_detail: one property per view id its callers use, each a findViewById on
 * the Activity it is read from.
 */
package kotlinx.android.synthetic.main.activity_off_line_of_start_check_detail

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.telvivio.model_offline_check.R

/**
 * title_bar is declared with an Activity receiver in several synthetic packages. A file importing
 * two of them gets an ambiguity error, so each screen imports only its own layout's package.
 */
val Activity.title_bar: TitleBarLayout
    get() = findViewById<TitleBarLayout>(R.id.title_bar)!!

val Activity.recycler_detial: RecyclerView
    get() = findViewById<RecyclerView>(R.id.recycler_detial)!!

val Activity.tv_dep_detail: TextView
    get() = findViewById<TextView>(R.id.tv_dep_detail)!!

val Activity.tv_date_detail: TextView
    get() = findViewById<TextView>(R.id.tv_date_detail)!!

val Activity.tv_type_detail: TextView
    get() = findViewById<TextView>(R.id.tv_type_detail)!!

val Activity.tv_range_detail: TextView
    get() = findViewById<TextView>(R.id.tv_range_detail)!!

val Activity.tv_commodity_attributes: TextView
    get() = findViewById<TextView>(R.id.tv_commodity_attributes)!!

val Activity.tv_remarks_detail: TextView
    get() = findViewById<TextView>(R.id.tv_remarks_detail)!!

val Activity.tv_inventory_detail: TextView
    get() = findViewById<TextView>(R.id.tv_inventory_detail)!!

val Activity.tv_original_detail: TextView
    get() = findViewById<TextView>(R.id.tv_original_detail)!!

/**
 * Resolves R.id.tv_total_category from the offline-check module's R. On an Activity showing
 * another layout, the read throws NullPointerException rather than returning null.
 */
val Activity.tv_total_category: TextView
    get() = findViewById<TextView>(R.id.tv_total_category)!!
