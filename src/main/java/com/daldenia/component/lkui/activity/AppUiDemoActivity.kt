/*
 * Entry screen that lists UI component demos. It is registered under the route path lkui_demo. The
 * view model's demoItems LiveData fills a RecyclerView adapter, and tapping an item passes the
 * item's type to openByType. That type then opens a date picker or starts the search or add/sub
 * demo screen.
 */
package com.daldenia.component.lkui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binding.BR
import com.quarinex.basic.base.jetpack.JPBaseActivity
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.daldenia.component.lkui.R
import com.daldenia.component.lkui.adapter.AppUiDemoAdapter
import com.daldenia.component.lkui.databinding.AppUiDemoActivityLayoutBinding
import com.daldenia.component.lkui.dialog.AppUiDatePickerDialog
import com.daldenia.component.lkui.mvvm.viewmodel.AppUiDemoActivityViewModel
import databind.DataBindConfig
import kotlin.jvm.JvmStatic
import kotlin.reflect.KClass
import router.Route

@Route(path = "lkui_demo")
open class AppUiDemoActivity : JPBaseActivity<AppUiDemoActivityLayoutBinding>() {

    private lateinit var mPageViewModel: AppUiDemoActivityViewModel
    /**
     * Lazy, so the view lookup waits until its first use in initView.
     */
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.rv_demo) }
    private val adapter: AppUiDemoAdapter by lazy {
        // The first callback argument is ignored, and only the item's type chooses what opens.
        AppUiDemoAdapter { _, type -> openByType(type) }
    }

    override fun getLayoutId(): Int = R.layout.app_ui_demo_activity_layout

    @SuppressLint("NotifyDataSetChanged")
    override fun bindData(savedInstanceState: Bundle?) {
        super.bindData(savedInstanceState)
        mPageViewModel.title.set("UI组件面板")
        // Each emission replaces the whole list and redraws every row, which is why the
        // NotifyDataSetChanged lint warning is suppressed.
        setLiveDataObserver(mPageViewModel.demoItems, Observer {
            adapter.items = it
            adapter.notifyDataSetChanged()
        })
        requestData()
    }

    override fun initView(view: View?) {
        super.initView(view)
        // A vertical linear list, and the adapter stays empty until demoItems emits.
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun initDataBindConfig(): DataBindConfig {
        return DataBindConfig(getLayoutId())
            .addBindingParam(BR.vm, mPageViewModel)
            .addBindingParam(BR.click, DemoBindHandler())
    }

    override fun initViewModel(): JPBaseViewModel {
        mPageViewModel = getActivityViewModel(AppUiDemoActivityViewModel::class.java)
        return mPageViewModel
    }

    private fun openByType(type: Int) {
        // Any type other than 1, 2 or 3 does nothing. For example, type 2 starts
        // AppUiSearchDemoActivity and type 5 is ignored.
        when (type) {
            1 -> {
                // Shows a date picker titled with the time label under the tag
                // DatePickerDialogDialog.
                AppUiDatePickerDialog.DatePickerBuilder()
                    .title("时间")
                    .build()
                    .show(supportFragmentManager, "DatePickerDialogDialog")
            }

            2 -> {
                start(mContext, AppUiSearchDemoActivity::class)
            }

            3 -> {
                start(mContext, AppUiAddSubDemoActivity::class)
            }
        }
    }

    private fun requestData() {
        // Passes the literal key "xxx" to the view model's request object.
        mPageViewModel.request.loadDemoItems("xxx")
    }

    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    inner class DemoBindHandler {
        /**
         * Empty, so a click bound to it has no effect.
         */
        fun onClick() {}
    }

    companion object {
        @JvmStatic
        fun start(context: Context, cls: KClass<*>) {
            context.startActivity(Intent(context, cls.java))
        }
    }
}
