/*
 * Handles the return from an Alipay mini program. It reads errCode and errStr from the URI that
 * opened the activity and shows them, with the full URI, through the view model. It then hands
 * them to AliPayMiniProManager.notifyResult and finishes at once. initDataBindConfig reads the
 * lateinit mPageViewModel, so initViewModel must run before it.
 */
package com.daldenia.app.chinaums.ui.activity

import databind.DataBindConfig
import android.os.Bundle
import app.pay.alipay.AliPayMiniProManager
import com.quarinex.basic.base.jetpack.JPBaseActivity
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.component.util.LogUtil
import com.daldenia.app.chinaums.ui.mvvm.viewmodel.AlipayMiniProgramCallbackActivityViewModel
import com.daldenia.app.packagedemo.R
import com.daldenia.app.packagedemo.databinding.AlipayMiniProgramCallbackActivityLayoutBinding
import binding.BR

class AlipayMiniProgramCallbackActivityActivity : JPBaseActivity<AlipayMiniProgramCallbackActivityLayoutBinding>() {

	private lateinit var mPageViewModel: AlipayMiniProgramCallbackActivityViewModel

	override fun getLayoutId(): Int {
		return R.layout.alipay_mini_program_callback_activity_layout
	}

	override fun initData(bundle: Bundle?, savedInstanceState: Bundle?) {
		super.initData(bundle, savedInstanceState)

	}

	override fun initDataBindConfig() = DataBindConfig(layoutId)
		.addBindingParam(BR.vm, mPageViewModel)
		.addBindingParam(BR.click, TestClickListener())

	override fun initViewModel(): JPBaseViewModel {
		mPageViewModel = getActivityViewModel(AlipayMiniProgramCallbackActivityViewModel::class.java)
		return mPageViewModel
	}


	override fun bindData(bundle: Bundle?) {
		super.bindData(bundle)

		mPageViewModel.title.set("支付页面")
		// Sets a success message first; when an intent exists, this text is replaced below by the
		// URI summary.
		loadCallbackData()
		if (intent != null) {
			val data = intent.data
			val url = data.toString()
			// A missing parameter or a null URI gives an empty string, so notifyResult always
			// receives non-null codes.
			val errCode = data?.getQueryParameter("errCode") ?: ""
			val errStr = data?.getQueryParameter("errStr") ?: ""
			mPageViewModel.name.value = "url=${url}\nerrCode=${errCode}\nerrStr=${errStr}"

			LogUtil.log("返回data uri=${data}")
			AliPayMiniProManager.notifyResult(errCode, errStr)
			// Both branches finish, so the page never stays on screen.
			finish()
		} else {
			LogUtil.log("没有返回内容")
			finish()
		}
	}


	private fun loadCallbackData() {
		mPageViewModel.request.markReturnSuccess()
	}

	/**
	 * jetpack模式点击事件具体实现
	 */
	inner class TestClickListener {
		fun onTestClick() {
			showToast("onTestClick: ${mPageViewModel.name.value}")
		}
	}
}
