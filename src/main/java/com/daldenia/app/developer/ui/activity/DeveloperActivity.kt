/*
 * Runs the developer-mode screen on JPBaseActivity. initViewModel gets an activity-scoped
 * DeveloperViewModel and stores it in a lateinit field. initDataBindConfig then binds that model
 * and a ClickHandler to the layout, so it needs initViewModel to have run first, or reading the
 * field throws. ClickHandler's actions either toggle the environment or proxy switch through the
 * model's request object or use Router to open demo pages. bindData sets the title, observes the
 * name, and calls initSwitches to load the switch states.
 */
package com.daldenia.app.developer.ui.activity

import databind.DataBindConfig
import binding.BR

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.quarinex.basic.base.jetpack.JPBaseActivity
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.router.Router
import com.daldenia.app.developer.R
import com.daldenia.app.developer.databinding.DeveloperLayoutBinding
import com.daldenia.app.developer.ui.mvvm.viewmodel.DeveloperViewModel

class DeveloperActivity : JPBaseActivity<DeveloperLayoutBinding>() {
    private lateinit var mPageViewModel: DeveloperViewModel

    override fun getLayoutId(): Int {
        return R.layout.developer_layout
    }

    override fun initData(bundle: Bundle?, savedInstanceState: Bundle?) {
        super.initData(bundle, savedInstanceState)
    }

    override fun initDataBindConfig(): DataBindConfig {
        return DataBindConfig(getLayoutId())
            .addBindingParam(BR.vm, mPageViewModel)
            .addBindingParam(BR.click, ClickHandler())
    }

    override fun initView(parentView: View?) {
        super.initView(parentView)
        val clProxy = getBinding().clProxy
        // The proxy section is hidden as soon as the view is set up.
        clProxy.visibility = View.GONE
    }

    inner class ClickHandler {
        fun requestFirst(){
            mPageViewModel.request.toggleEnvOpen()
        }

        fun openJsSdkDemo() {
            // Routes a local asset HTML path through Router rather than a named route.
            Router.getInstance().build("file:///android_asset/jsSdkDemo.html")
                .navigation(mContext)
        }

        fun openLkuiDemo() {
            Router.getInstance().build("lkui_demo")
                .navigation(mContext)
        }

        fun requestSecond(){
            mPageViewModel.request.toggleProxyOpen()
        }
    }

    override fun bindData(savedInstanceState: Bundle?) {
        super.bindData(savedInstanceState)
        mPageViewModel.title.set("开发者模式")
        // Registers an observer whose body is empty.
        setLiveDataObserver(mPageViewModel.name) { }
        requestData()
    }

    private fun requestData() {
        mPageViewModel.request.initSwitches()
    }

    override fun initViewModel(): JPBaseViewModel {
        mPageViewModel = getActivityViewModel(DeveloperViewModel::class.java)
        return mPageViewModel
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, DeveloperActivity::class.java)
            context.startActivity(intent)
        }
    }
}
