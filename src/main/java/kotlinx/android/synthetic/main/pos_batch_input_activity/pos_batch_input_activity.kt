/*
 * What the removed Kotlin Android Extensions plugin generated for layout
 * pos_batch_input_activity: one property per view id its callers use, each a findViewById on
 * the Activity it is read from.
 */
package kotlinx.android.synthetic.main.pos_batch_input_activity

import android.app.Activity
import com.quarinex.component.view.NoScrollViewPager
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.quarinex.pos.R

val Activity.title_bar: TitleBarLayout
    get() = findViewById<TitleBarLayout>(R.id.title_bar)!!

val Activity.view_pager: NoScrollViewPager
    get() = findViewById<NoScrollViewPager>(R.id.view_pager)!!
