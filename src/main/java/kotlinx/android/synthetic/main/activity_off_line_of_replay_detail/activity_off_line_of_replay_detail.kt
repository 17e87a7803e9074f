/*
 * What the removed Kotlin Android Extensions plugin generated for layout
 * activity_off_line_of_replay_detail: one property per view id its callers use, each a findViewById on
 * the Activity it is read from.
 */
package kotlinx.android.synthetic.main.activity_off_line_of_replay_detail

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.telvivio.model_offline_check.R

/**
 * A read fails with NullPointerException through the !! when the Activity's current content view
 * has no view under this id. Read it only after setContentView with this layout. Other synthetic
 * packages define title_bar for other layouts, and the import decides which one a file uses.
 */
val Activity.title_bar: TitleBarLayout
    get() = findViewById<TitleBarLayout>(R.id.title_bar)!!

/**
 * Uses the same R.id.start_check_recycler as the property of that name in the start-check-begin
 * package. A file importing both packages gets an ambiguity error for this name.
 */
val Activity.start_check_recycler: RecyclerView
    get() = findViewById<RecyclerView>(R.id.start_check_recycler)!!

val Activity.tv_replay_shelf: TextView
    get() = findViewById<TextView>(R.id.tv_replay_shelf)!!

val Activity.tv_select_storage_spaces: TextView
    get() = findViewById<TextView>(R.id.tv_select_storage_spaces)!!

val Activity.replay_new_number: TextView
    get() = findViewById<TextView>(R.id.replay_new_number)!!

val Activity.replay_already_number: TextView
    get() = findViewById<TextView>(R.id.replay_already_number)!!

val Activity.replay_give_up_number: TextView
    get() = findViewById<TextView>(R.id.replay_give_up_number)!!

/**
 * Typed as plain View, so callers get only View members, such as visibility, without a cast of
 * their own.
 */
val Activity.replay_detail_all_line: View
    get() = findViewById<View>(R.id.replay_detail_all_line)!!

val Activity.tv_replay_detail_all: TextView
    get() = findViewById<TextView>(R.id.tv_replay_detail_all)!!

val Activity.tv_replay_detail_new: TextView
    get() = findViewById<TextView>(R.id.tv_replay_detail_new)!!

val Activity.replay_detail_already_date: TextView
    get() = findViewById<TextView>(R.id.replay_detail_already_date)!!

val Activity.replay_detail_give_up_date: TextView
    get() = findViewById<TextView>(R.id.replay_detail_give_up_date)!!

val Activity.replay_detail_new_line: View
    get() = findViewById<View>(R.id.replay_detail_new_line)!!

val Activity.replay_detail_already_line: View
    get() = findViewById<View>(R.id.replay_detail_already_line)!!

val Activity.replay_detail_give_up_line: View
    get() = findViewById<View>(R.id.replay_detail_give_up_line)!!

val Activity.replay_check_all: View
    get() = findViewById<View>(R.id.replay_check_all)!!

/**
 * The cast to ImageView runs on each read. If the layout puts another widget class under this id,
 * the read throws ClassCastException.
 */
val Activity.replay_check_all_img: ImageView
    get() = findViewById<ImageView>(R.id.replay_check_all_img)!!

val Activity.replay_detail_all_rela: RelativeLayout
    get() = findViewById<RelativeLayout>(R.id.replay_detail_all_rela)!!

val Activity.replay_detail_new_rela: RelativeLayout
    get() = findViewById<RelativeLayout>(R.id.replay_detail_new_rela)!!

val Activity.replay_detail_already_rela: RelativeLayout
    get() = findViewById<RelativeLayout>(R.id.replay_detail_already_rela)!!

val Activity.replay_detail_give_up_rela: RelativeLayout
    get() = findViewById<RelativeLayout>(R.id.replay_detail_give_up_rela)!!

val Activity.img_goods_replay_scan: ImageView
    get() = findViewById<ImageView>(R.id.img_goods_replay_scan)!!

val Activity.tv_search: TextView
    get() = findViewById<TextView>(R.id.tv_search)!!

/**
 * Each read walks the view tree again and keeps no cached result. Code that reads search_edit many
 * times, for example inside a text watcher, pays the lookup every time; a local variable avoids
 * that.
 */
val Activity.search_edit: EditText
    get() = findViewById<EditText>(R.id.search_edit)!!

/**
 * tv_offline_upload_date and tv_offline_new_add_date also appear in the start-check-begin package
 * with the same R.id values. The read succeeds only if the layout shown when it runs holds the
 * view.
 */
val Activity.tv_offline_upload_date: TextView
    get() = findViewById<TextView>(R.id.tv_offline_upload_date)!!

val Activity.tv_offline_new_add_date: TextView
    get() = findViewById<TextView>(R.id.tv_offline_new_add_date)!!
