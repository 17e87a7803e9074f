/*
 * Shows a bottom sheet with a wheel picker of print counts and reports the picked count to a
 * callback. The base dialog drives setup. initViewModel fills the lateinit view model, which
 * initData, initView, the binding config and bindData all read, so it must run first. initData
 * picks the callback, bindData asks the view model's request to refresh, and the click handler
 * bound into the layout confirms or dismisses. PrintCountDialogBuilder packs the title and a
 * Parcelable callback into the arguments that initData reads back.
 */
package com.quarinex.pos.dialog

import databind.DataBindConfig
import binding.BR

import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.common.dialog.AppDialogCallback
import com.quarinex.common.dialog.BaseBottomDialog
import com.quarinex.component.dialog.KidDialogFragment
import com.quarinex.pos.R
import com.quarinex.pos.databinding.PrintCountSettingDialogBinding
import com.quarinex.pos.model.PrintCountModel
import com.quarinex.pos.mvvm.viewmodel.PrintCountSettingDialogViewModel

class PrintCountSettingDialog:BaseBottomDialog<PrintCountSettingDialogBinding>() {

    /**
     * Set in initData; a Parcelable callback in the arguments replaces the listener found through
     * KidDialogFragment.
     */
    var mCallback: IPrintCountSettingDialogCallback? = null
    lateinit var mPageViewModel : PrintCountSettingDialogViewModel

    override fun bindLayoutId(): Int {
        return R.layout.print_count_setting_dialog
    }

    override fun bindData(savedInstanceState: Bundle?) {
        requestPrintCounts()
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        binding.wheelView.let {
            it.setCyclic(false)
            it.setLineSpacingMultiplier(2f)
            it.setTextColorCenter(Color.parseColor("#FF121212"))
            it.setDividerColor(Color.parseColor("#DDDDDD"))
            // Converts 36dp to pixels and divides by density again, so the value stays about 36 on
            // any screen, e.g. 108 px / 3.0 = 36f.
            it.setTextSize(com.blankj.utilcode.util.SizeUtils.dp2px(36F) / resources.displayMetrics.density)
            // Built from the list value read at the moment initView runs.
            it.adapter = com.bigkoo.pickerview.adapter.ArrayWheelAdapter(mPageViewModel.printCountList.value)
        }
    }

    override fun initDataBindConfig(): DataBindConfig {
        // Exposes the view model as vm and a new click handler as click to the layout's bindings.
        return DataBindConfig(bindLayoutId()).addBindingParam(BR.vm, mPageViewModel).addBindingParam(BR.click, PrintCountDialogClickHandler())
    }

    private fun requestPrintCounts(){
        mPageViewModel.request.refresh()
    }

    override fun initData(mArgument: Bundle?, savedInstanceState: Bundle?) {
        mCallback = KidDialogFragment.getDialogListener(this, IPrintCountSettingDialogCallback::class.java)
        // Without arguments, the title stays unset and the looked-up listener is kept.
        mArgument?.run {
            (getParcelable("callback") as IPrintCountSettingDialogCallback?)?.let {
                mCallback = it
            }
            mPageViewModel.title.set(getString("title"))
        }
    }

    override fun initViewModel(): JPBaseViewModel {
        mPageViewModel = getFragmentViewModel(PrintCountSettingDialogViewModel::class.java)
        return mPageViewModel
    }

    override fun useDataBinding(): Boolean {
        return true
    }

    inner class PrintCountDialogClickHandler {
        fun dismiss() {
            dismissAllowingStateLoss()
        }

        fun confirm(){
            // The index comes from the same adapter, and the cast below needs every entry in the
            // list to be a PrintCountModel.
            val index = binding.wheelView.currentItem
            mCallback?.let {
                 val item = (binding.wheelView.adapter.getItem(index)) as PrintCountModel
                 it.onPrintCountSettingDialogCallback(item.count)
            }
            // Closes whether or not a callback is set.
            dismissAllowingStateLoss()
        }

    }

    interface IPrintCountSettingDialogCallback : AppDialogCallback{
        fun onPrintCountSettingDialogCallback(count: Int)
    }

    class PrintCountDialogBuilder {

        var bundle: Bundle = Bundle()


        /**
         * Stored under the key that initData reads; the object must also implement
         * IPrintCountSettingDialogCallback, or the cast in initData fails.
         */
        fun setCallback(callback:Parcelable) : PrintCountDialogBuilder{
            bundle.putParcelable("callback", callback)
            return this;
        }

        fun setTitle(title:String?) : PrintCountDialogBuilder{
            bundle.putString("title", title)
            return this;
        }

        /**
         * Each call makes a new dialog that shares this builder's bundle.
         */
        fun build(): PrintCountSettingDialog {
            val dialog = PrintCountSettingDialog().apply {
                arguments = bundle
            }
            return dialog
        }
    }



}
