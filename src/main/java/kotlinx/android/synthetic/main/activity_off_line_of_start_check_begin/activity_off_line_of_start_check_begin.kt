/*
 * What the removed Kotlin Android Extensions plugin generated for layout
 * activity_off_line_of_start_check_begin: one property per view id its callers use, each a findViewById on
 * the Activity it is read from.
 */
package kotlinx.android.synthetic.main.activity_off_line_of_start_check_begin

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.telvivio.model_offline_check.R

/**
 * Reads from the Activity directly, with no requireView, so it works as soon as the content view
 * is set. Before that, the !! fails.
 */
val Activity.title_bar: TitleBarLayout
    get() = findViewById<TitleBarLayout>(R.id.title_bar)!!

val Activity.start_check_recycler: RecyclerView
    get() = findViewById<RecyclerView>(R.id.start_check_recycler)!!

val Activity.tv_offline_new_add_date: TextView
    get() = findViewById<TextView>(R.id.tv_offline_new_add_date)!!

val Activity.tv_find_more_desc: TextView
    get() = findViewById<TextView>(R.id.tv_find_more_desc)!!

val Activity.tv_offline_upload_date: TextView
    get() = findViewById<TextView>(R.id.tv_offline_upload_date)!!

val Activity.tv_up_already_num_desc: TextView
    get() = findViewById<TextView>(R.id.tv_up_already_num_desc)!!

val Activity.tv_up_already_num: TextView
    get() = findViewById<TextView>(R.id.tv_up_already_num)!!

val Activity.tv_up_save_time_desc: TextView
    get() = findViewById<TextView>(R.id.tv_up_save_time_desc)!!

/**
 * The lookup runs against the view tree present at read time. A view added later is found, and a
 * view removed afterwards makes the read throw.
 */
val Activity.tv_up_save_time: TextView
    get() = findViewById<TextView>(R.id.tv_up_save_time)!!

val Activity.tv_plan_number: TextView
    get() = findViewById<TextView>(R.id.tv_plan_number)!!

val Activity.tv_remarks_detail: TextView
    get() = findViewById<TextView>(R.id.tv_remarks_detail)!!

val Activity.tv_dept_detail: TextView
    get() = findViewById<TextView>(R.id.tv_dept_detail)!!

val Activity.tv_inventory_range: TextView
    get() = findViewById<TextView>(R.id.tv_inventory_range)!!

val Activity.tv_down_num_detail: TextView
    get() = findViewById<TextView>(R.id.tv_down_num_detail)!!

val Activity.tv_down_date_detail: TextView
    get() = findViewById<TextView>(R.id.tv_down_date_detail)!!

val Activity.tv_up_num_detail: TextView
    get() = findViewById<TextView>(R.id.tv_up_num_detail)!!

/**
 * The property name must equal the id name in this layout for the R.id reference to compile, so
 * renaming the id means renaming this property too.
 */
val Activity.tv_up_date_detail_detail: TextView
    get() = findViewById<TextView>(R.id.tv_up_date_detail_detail)!!

val Activity.tv_offline_clear_date: TextView
    get() = findViewById<TextView>(R.id.tv_offline_clear_date)!!
