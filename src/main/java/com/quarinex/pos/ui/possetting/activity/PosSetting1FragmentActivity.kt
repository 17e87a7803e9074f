/*
 * Hosts PosSetting1Fragment in the shared fragment container and passes it the intent extras. On
 * back press it runs the callback held by TicketTemplateNavigator, if one is set.
 */
package com.quarinex.pos.ui.possetting.activity

import android.os.Bundle
import android.view.View
import com.quarinex.common.base.BSBaseActivity
import com.quarinex.common.base.BSBasePresenter
import com.quarinex.common.base.BSBaseView
import com.quarinex.pos.ui.possetting.fragment.PosSetting1Fragment
import com.daldenia.component.R
import pos.navigation.TicketTemplateNavigator
import router.Route

@Route(path = "posnewsetting")
class PosSetting1FragmentActivity : BSBaseActivity<BSBaseView,BSBasePresenter<BSBaseView>>() {
    override fun getLayoutId(): Int {
        return R.layout.common_fragment_container
    }

    override fun initView(view: View?) {
        super.initView(view)
        addFragment()
    }

    override fun createPresenter(): BSBasePresenter<BSBaseView>? {
        // Null means this activity has no presenter.
        return null
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed, so the callback fires as the activity closes; a null
        // callback is skipped.
        val callback = TicketTemplateNavigator.getCallback()
        callback?.invoke()
    }

    private fun addFragment() {
        // Missing extras become an empty Bundle, so the fragment always gets a non-null one.
        val extras = intent.extras ?: Bundle()
        val fragment = PosSetting1Fragment.create(mContext, extras)
        // commitAllowingStateLoss lets the replace go ahead even after state has been saved.
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss()
    }
}
