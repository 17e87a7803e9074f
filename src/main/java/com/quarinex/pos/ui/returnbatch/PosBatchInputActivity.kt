/*
 * Runs a two-page batch entry screen for a product list passed in the intent. Page 0 is a product
 * selection fragment built from that list, and page 1 is a batch input fragment. Pages change only
 * through goToPage or back navigation. The session manager is released when the activity is
 * destroyed.
 */
package com.quarinex.pos.ui.returnbatch

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.quarinex.common.base.BSBaseActivity
import com.quarinex.common.base.BSBasePresenterImpl
import com.quarinex.common.base.BSBaseView
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.pos.R
import com.quarinex.pos.model.PosBaseProductModel
import kotlinx.android.synthetic.main.pos_batch_input_activity.*
import router.Route
import session.PosSessionManager

@Route(path = "batchinput")
class PosBatchInputActivity : BSBaseActivity<BSBaseView, BSBasePresenterImpl<BSBaseView>>(){
    override fun createPresenter() = BSBasePresenterImpl<BSBaseView>()
    override fun getLayoutId() = R.layout.pos_batch_input_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarBackground(this,title_bar, R.drawable.bzui_titlebar_background, 255, true)
        TitleBarUtil.initTitleBar(title_bar, this, "效期录入",null, true)
        // The back arrow goes through onBackClick, so it gets the same page-aware handling as the
        // hardware back key.
        TitleBarUtil.initTitleBarWithBackListener(title_bar,this,"效期录入",::onBackClick,null,true)

        val list = intent?.getParcelableArrayListExtra<PosBaseProductModel>("product_list")
        // A missing or empty list closes the screen before the ViewModel or pager is set up.
        if(list.isNullOrEmpty()){
            ToastUtils.showShort("商品数组为空")
            finish()
            return
        }
        // Scoped to this activity, so the ViewModel lasts as long as the activity does.
        val viewModel = ViewModelProvider(this).get(PosBatchInputViewModel::class.java)

        // Pages are switched only programmatically, never by swiping
        view_pager.setScrollble(false)
        view_pager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager){
            // Position 1 gets the input fragment, and any other position (only 0, given a count of
            // 2) gets the selection fragment.
            override fun getItem(position: Int) = when(position){
                1 -> PosBatchInputFragment()
                else -> PosBatchInputProductSelectFragment.newInstance(list)
            }

            override fun getCount() = 2
        }
    }

    override fun onBackPressed() {
        when{
            // On the input page, back returns to the selection page. On page 0 it falls through to
            // the default behaviour and closes the activity.
            view_pager.currentItem == 1 -> view_pager.currentItem = 0
            else -> super.onBackPressed()
        }
    }

    private fun onBackClick(v: View) {
        onBackPressed()
    }

    fun goToPage(index : Int) {
        // Indices at or above the adapter count (2, or 0 with no adapter) are ignored, so
        // goToPage(2) does nothing.
        if (index < (view_pager.adapter?.count?:0)) {
            view_pager.currentItem = index
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        PosSessionManager.release()
    }
}
