/*
 * What the removed Kotlin Android Extensions plugin generated for layout
 * activity_select_inventory_shelf: one property per view id its callers use, each a findViewById on
 * the Activity it is read from.
 */
package kotlinx.android.synthetic.main.activity_select_inventory_shelf

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.telvivio.model_offline_check.R

val Activity.title_bar: TitleBarLayout
    get() = findViewById<TitleBarLayout>(R.id.title_bar)!!

val Activity.select_inventory_recycler: RecyclerView
    get() = findViewById<RecyclerView>(R.id.select_inventory_recycler)!!

val Activity.search_edit: EditText
    get() = findViewById<EditText>(R.id.search_edit)!!

val Activity.img_shelf_scan: ImageView
    get() = findViewById<ImageView>(R.id.img_shelf_scan)!!

val Activity.tv_search: TextView
    get() = findViewById<TextView>(R.id.tv_search)!!
