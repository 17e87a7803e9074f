/*
 * Shows a dialog for editing a remark and hands a non-empty remark back through a callback.
 * Builder stores the title, the remark and a Parcelable callback in the arguments bundle. initData
 * picks the callback, preferring the bundle's one over the listener lookup, and sets the title.
 * initView wires a character counter and pre-fills the remark. mPageViewModel is assigned in
 * initViewModel and read by initData and initDataBindConfig, so both depend on initViewModel
 * having run first.
 */
package com.quarinex.pos.ui.withholding.dialog

import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import binding.BR
import com.blankj.utilcode.util.ToastUtils
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.common.dialog.AppDialogCallback
import com.quarinex.common.dialog.BaseCustomConfirmDialog
import com.quarinex.component.dialog.KidDialogFragment
import com.quarinex.pos.R
import com.quarinex.pos.databinding.PosWithholdingRemarkDialogBinding
import com.quarinex.pos.ui.withholding.mvvm.viewmodel.PosWithholdingRemarkDialogViewModel
import databind.DataBindConfig

/**
 * 修改挂单备注弹框
 */
class PosWithholdingRemarkDialog : BaseCustomConfirmDialog<PosWithholdingRemarkDialogBinding>() {

    /**
     * The host implements this interface, or passes a Parcelable that implements it, to receive
     * the remark on confirm.
     */
    interface IPosWithholdingRemarkDialogCallback : AppDialogCallback {
        // 回调备注文本
        fun onPosWithholdingRemarkDialogCallback(remark: String)
    }

    /**
     * This is lateinit. Reading it before initViewModel throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPageViewModel: PosWithholdingRemarkDialogViewModel

    /**
     * If neither source supplies a callback, this stays null and confirm only closes the dialog.
     */
    var mCallback: IPosWithholdingRemarkDialogCallback? = null

    override fun bindLayoutId(): Int = R.layout.pos_withholding_remark_dialog

    override fun initViewModel(): JPBaseViewModel {
        mPageViewModel = getFragmentViewModel(PosWithholdingRemarkDialogViewModel::class.java)
        return mPageViewModel
    }

    private fun requestRemarkData() {
        mPageViewModel.request.notifySuccess("xxx")
    }

    /**
     * Empty text returns before super.onConfirm, so the dialog stays open. Text made only of
     * spaces is accepted, because isEmpty checks only the length.
     */
    override fun onConfirm() {
        binding.etRemark.text.toString().let {
            if (TextUtils.isEmpty(it)) {
                ToastUtils.showShort("请输入备注")
                return
            }
            mCallback?.onPosWithholdingRemarkDialogCallback(it)
        }
        super.onConfirm()
    }

    override fun bindData(savedInstanceState: Bundle?) {
        // 请求备注数据
        requestRemarkData()
    }

    /**
     * 请在此处进行变量初始化
     */
    override fun initData(args: Bundle?, savedInstanceState: Bundle?) {
        mCallback = KidDialogFragment.getDialogListener(this, IPosWithholdingRemarkDialogCallback::class.java)
        if (args != null) {
            // The bundle's callback wins. If it is absent or null, the listener found above is
            // kept. A Parcelable that does not implement the interface makes this cast throw
            // ClassCastException.
            mCallback = (args.getParcelable<Parcelable>("callback") as IPosWithholdingRemarkDialogCallback?)
                ?: mCallback
            mPageViewModel.getTitle().set(args.getString("title"))
        }
    }

    override fun initDataBindConfig(): DataBindConfig {
        // DialogHandler declares no members here, so the click binding exposes nothing beyond the
        // instance.
        return DataBindConfig(bindLayoutId())
            .addBindingParam(BR.vm, mPageViewModel)
            .addBindingParam(BR.click, DialogHandler())
    }

    override fun initView(view: View?) {
        super.initView(view)
        binding.etRemark.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Example: 12 typed characters show 18字. With 32 characters the label shows -2字.
                val count = 30 - (binding.etRemark.text.length)
                binding.tvCount.text = "${count}字"
            }

        })
        // The remark is filled in after the watcher is attached, so setText fires afterTextChanged
        // and the counter matches the pre-filled text at once.
        val remark = arguments?.getString("remark")
        if (!TextUtils.isEmpty(remark)) {
            binding.etRemark.setText(remark)
            // This places the cursor after the last pre-filled character.
            binding.etRemark.setSelection(remark?.length ?: 0)
        }
    }

    inner class DialogHandler

    override fun isOptionEnabled(): Boolean {
        return true
    }

    /**
     * Setters write into the inherited args bundle. build hands that same bundle to the dialog as
     * its arguments, where initData and initView read the title, remark and callback keys.
     */
    class Builder : BaseCustomConfirmDialog.Builder<PosWithholdingRemarkDialog.Builder>() {
        fun setTitle(title: String?): Builder {
            args.putString("title", title)
            return this
        }

        fun setRemark(remark: String?): Builder {
            args.putString("remark", remark)
            return this
        }

        /**
         * The Parcelable is used only if it also implements IPosWithholdingRemarkDialogCallback;
         * see the cast in initData.
         */
        fun setCallback(callback: Parcelable): Builder {
            args.putParcelable("callback", callback)
            return this
        }

        fun build(): PosWithholdingRemarkDialog {
            val dialog = PosWithholdingRemarkDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
