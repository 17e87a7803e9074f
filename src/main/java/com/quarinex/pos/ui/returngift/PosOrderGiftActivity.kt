/*
 * Hosts the gift-return flow as a two-page pager. Page 0 is the rule list, built from the
 * launching intent's extras, and page 1 is the detail page. The activity owns the view model both
 * pages share, and the rule list moves to page 1 through switchPage. Back presses and finish()
 * first step back one page, so the screen closes only from page 0.
 */
package com.quarinex.pos.ui.returngift

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import com.quarinex.common.base.BSBaseActivity
import com.quarinex.pos.R
import com.quarinex.pos.presenter.PosOrderGiftRulePresenter
import com.quarinex.pos.presenter.PosOrderGiftRuleView
import com.quarinex.pos.presenter.PosOrderGiftViewModel
import kotlinx.android.synthetic.main.pos_order_gift_rule_activity.*
import router.Route

/**
 * 退货的时候退赠品
 */
@Route(path = "posorderrefundgiftrule")
class PosOrderGiftActivity : BSBaseActivity<PosOrderGiftRuleView, PosOrderGiftRulePresenter>() {

    override fun createPresenter(): PosOrderGiftRulePresenter {
        return PosOrderGiftRulePresenter()
    }

    // 供页面内的Fragment共享数据
    lateinit var viewModel: PosOrderGiftViewModel

    override fun getLayoutId(): Int {
        return R.layout.pos_order_gift_rule_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(PosOrderGiftViewModel::class.java)
        view_pager.setScrollble(false)
        // Only the current page is resumed, and the other page goes no further than started.
        view_pager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return when (position) {
                    0 -> PosGiftRuleFragment.newInstance(intent.extras)
                    else -> PosGiftDetailFragment()
                }
            }

            override fun getCount(): Int {
                return 2
            }
        }
    }

    fun switchPage(page: Int) {
        val target = when (page) {
            // Out-of-range values fall back to the rule list. For example, switchPage(5) shows
            // page 0, while switchPage(1) shows the detail page.
            !in 0..2 -> 0
            else -> page
        }
        view_pager.setCurrentItem(target, true)
    }

    override fun onBackPressed() {
        view_pager.run {
            if (this.currentItem > 0) {
                this.setCurrentItem(this.currentItem - 1, true)
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Because finish() steps back the same way as the back press, a close request from page 1 only
     * returns to page 0.
     */
    override fun finish() {
        view_pager.run {
            if (this.currentItem > 0) {
                this.setCurrentItem(this.currentItem - 1, true)
            } else {
                super.finish()
            }
        }
    }
}
