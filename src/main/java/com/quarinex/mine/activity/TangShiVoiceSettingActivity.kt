/*
 * Settings screen for the call-number voice broadcast. It stores how many times a call is spoken
 * in "tangshi_voice_count" and the span in "tangshi_voice_span". Each value is edited with its own
 * add/sub view and saved as soon as it changes. A printer row is shown only for Bluetooth devices.
 * Its text is kept current by printerListener, which is registered in bindData and unregistered in
 * onDestroy, and onResume asks the printer to check its connection each time the screen comes
 * back.
 */
package com.quarinex.mine.activity

import databind.DataBindConfig
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.quarinex.basic.base.jetpack.JPBaseActivityV2
import com.quarinex.basic.utils.preferences.PreferencesHelper as PreferenceHelper
import com.quarinex.mine.R
import com.quarinex.mine.databinding.TangShiVoiceSettingLayoutBinding
import com.quarinex.mine.mvvm.viewmodel.TangShiVoiceSettingViewModel
import com.quarinex.printer.luanch.PrinterConfig
import com.quarinex.router.Router
import com.daldenia.component.lkui.view.AppAddSubView
import id.ConnectionCallback
import id.Printer
import binding.BR
import router.Route
import prefs.PreferenceUtil

@Route(path = "tangshi_voice_setting")
class TangShiVoiceSettingActivity : JPBaseActivityV2<TangShiVoiceSettingViewModel, TangShiVoiceSettingLayoutBinding>() {

    /**
     * The layout gets the view model as vm and an empty BindingVariables as click.
     */
    override fun initDataBindConfig(): DataBindConfig {
        return DataBindConfig(layoutId)
            .addBindingParam(BR.vm, viewModel)
            .addBindingParam(BR.click, BindingVariables())
    }

    override fun getLayoutId(): Int {
        return R.layout.tang_shi_voice_setting_layout
    }

    override fun bindData(savedInstanceState: Bundle?) {
        super.bindData(savedInstanceState)
        viewModel.title.set("叫号语音播报设置")
        // Printers that are not Bluetooth never show the connection row.
        if (!PrinterConfig.isBlueDevice()) {
            binding.rootLayout.visibility = View.GONE
        }
        PrinterConfig.getPrinter().registerPrinterConnectionCallback(printerListener)
    }

    override fun initData(savedInstanceState: Bundle?, bundle: Bundle?) {
        super.initData(savedInstanceState, bundle)
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        // The count defaults to 1 when nothing has been stored.
        binding.secondAddSubView.setValue(PreferenceHelper.getInt("tangshi_voice_count", 1))
        binding.secondAddSubView.setListener(object : AppAddSubView.OnValueChangeListener {
            override fun onTextClicked() {

            }

            override fun onValueChanged(view: AppAddSubView, value: Int) {
                // A zero is rejected with a toast, and it is neither set on the view nor stored,
                // so this listener never saves a count below 1.
                if (value == 0) {
                    showToast("至少播报一次")
                } else {
                    view.setValue(value)
                    PreferenceHelper.putInt("tangshi_voice_count", value)
                }
            }
        })
        // The span defaults to 0. Its listener saves every value, zero included, unlike the count.
        binding.firstAddSubView.setValue(PreferenceHelper.getInt("tangshi_voice_span", 0))
        binding.firstAddSubView.setListener(TangShiVoiceSettingSpanListener())
        // Tapping the printer row opens the "printersetting" route.
        binding.rootLayout.setOnClickListener {
            Router.getInstance().build("printersetting").navigation(mContext)
        }
    }

    /**
     * 打印机监听
     */
    private val printerListener: ConnectionCallback? = object : ConnectionCallback {
        // A successful connection only changes the description text. It does not change whether
        // the row is visible.
        override fun onConnectionSuccess(printer: Printer) {
            binding.descriptionText.text = "打印机已连接"
        }

        // On failure, a non-Bluetooth printer hides the row. A Bluetooth printer shows the row,
        // marks it as not connected and shows a toast.
        override fun onConnectionFailure(code: Int, message: String) {
            if (!PrinterConfig.isBlueDevice()) {
                binding.rootLayout.visibility = View.GONE
            } else {
                binding.rootLayout.visibility = View.VISIBLE
                binding.descriptionText.text = "打印机未连接"
                showToast("打印机连接已断开")
            }
        }
    }

    override fun onDestroy() {
        // The callback is unregistered before super.onDestroy, so connection events stop reaching
        // this screen's binding.
        PrinterConfig.getPrinter().unregisterPrinterConnectionCallback(printerListener)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // A Bluetooth device with no stored address is shown as not connected right away, before
        // the connection check runs.
        if (PrinterConfig.isBlueDevice() && TextUtils.isEmpty(PreferenceUtil.getBluetoothAddress())) {
            binding.rootLayout.visibility = View.VISIBLE
            binding.descriptionText.text = "打印机未连接"

        }
        PrinterConfig.getPrinter().checkPrinterConnection()
    }

    /**
     * Has no members. It is bound only to fill the click variable of the layout.
     */
    inner class BindingVariables {


    }
}
