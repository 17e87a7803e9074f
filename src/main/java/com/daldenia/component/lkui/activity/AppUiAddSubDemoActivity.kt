/*
 * Demo screen for the AppAddSubView counter. It binds the view model and an empty click holder
 * into the layout, titles the page, and asks for data. It starts the counter at 1 and opens a
 * numeric input sheet when the counter's text is tapped.
 */
package com.daldenia.component.lkui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import binding.BR
import com.quarinex.basic.base.jetpack.JPBaseActivity
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.common.dialog.simple.AppSimpleInputBottomDialog
import com.daldenia.component.lkui.R
import com.daldenia.component.lkui.databinding.AppUiAddSubDemoLayoutBinding
import com.daldenia.component.lkui.mvvm.viewmodel.AppUiAddSubDemoViewModel
import com.daldenia.component.lkui.view.AppAddSubView
import databind.DataBindConfig
import kotlin.jvm.JvmStatic

class AppUiAddSubDemoActivity : JPBaseActivity<AppUiAddSubDemoLayoutBinding>() {
    /**
     * This is lateinit, so initViewModel must run before initDataBindConfig or bindData reads it,
     * or the access throws.
     */
    private lateinit var mPageViewModel: AppUiAddSubDemoViewModel

    override fun getLayoutId(): Int = R.layout.app_ui_add_sub_demo_layout

    override fun initData(bundle: Bundle?, savedInstanceState: Bundle?) {
        super.initData(bundle, savedInstanceState)
    }

    override fun initDataBindConfig(): DataBindConfig {
        return DataBindConfig(getLayoutId())
            .addBindingParam(BR.vm, mPageViewModel)
            .addBindingParam(BR.click, AddSubBindHandler())
    }

    override fun bindData(savedInstanceState: Bundle?) {
        super.bindData(savedInstanceState)
        mPageViewModel.title.set("加减")
        requestData()
        // Sets the counter's starting value before the listener is attached.
        binding.appAddSubView.setValue(1)
        binding.appAddSubView.setListener(object : AppAddSubView.OnValueChangeListener {
            // Each changed value is written straight back into the view without any change.
            override fun onValueChanged(appAddSubView: AppAddSubView, value: Int) {
                // 处理输入框数值变更，可添加过滤逻辑
                appAddSubView.setValue(value)
            }

            override fun onTextClicked() {
                // Builds a bottom sheet that accepts only numbers and shows it under the tag
                // AppSimpleInputDialog. The entered value is not read back here.
                AppSimpleInputBottomDialog.Builder()
                    .title("修改数量")
                    .numberInput()
                    .build()
                    .show(supportFragmentManager, "AppSimpleInputDialog")
            }
        })
    }

    override fun initViewModel(): JPBaseViewModel {
        mPageViewModel = getActivityViewModel(AppUiAddSubDemoViewModel::class.java)
        return mPageViewModel
    }

    private fun requestData() {
        // Passes the literal key "xxx" to the view model's request object.
        mPageViewModel.request.loadActivity("xxx")
    }

    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    inner class AddSubBindHandler {}

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // The intent carries no extras, so this screen needs no input.
            context.startActivity(Intent(context, AppUiAddSubDemoActivity::class.java))
        }
    }
}
