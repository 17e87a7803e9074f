/*
 * Collects a petty cash amount in a dialog that cannot be cancelled and submits it in hundredths
 * through the view model's request. Once that request runs its completion block, the dialog
 * notifies the callback and runs the base confirm. The builder stores "title" and "callback" in
 * the arguments, and initData reads them back. mPageViewModel is lateinit, so initViewModel must
 * run before initData or initDataBindConfig use it.
 */
package com.quarinex.pos.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import databind.DataBindConfig
import binding.BR
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.common.dialog.AppDialogCallback
import com.quarinex.common.dialog.BaseCustomConfirmDialog
import com.quarinex.component.dialog.KidDialogFragment
import com.quarinex.pos.R
import com.quarinex.pos.databinding.PettyCashDialogBinding
import com.quarinex.pos.mvvm.viewmodel.PettyCashDialogViewModel
import app.keyboard.DecimalInputFilter
import toast.ToastUtil

class PettyCashDialog : BaseCustomConfirmDialog<PettyCashDialogBinding>() {

    lateinit var mPageViewModel: PettyCashDialogViewModel
    var mCallback: IPettyCashDialogCallback? = null

    override fun bindLayoutId(): Int = R.layout.petty_cash_dialog

    override fun initData(bundle: Bundle?, savedState: Bundle?) {
        // The dialog listener lookup gives the default callback. A callback passed in the
        // arguments replaces it below, and if that entry is missing the default stays. A stored
        // parcelable that does not implement IPettyCashDialogCallback makes the cast throw.
        mCallback = KidDialogFragment.getDialogListener(this, IPettyCashDialogCallback::class.java)
        if (null != bundle) {
            mCallback = bundle.getParcelable<Parcelable>("callback") as IPettyCashDialogCallback? ?: mCallback
            mPageViewModel.title.set(bundle.getString("title"))
        }
        // Assigning a new array replaces any filters the layout already set on the amount field.
        getBinding().etAmount.filters = arrayOf<InputFilter>(DecimalInputFilter())
    }

    override fun initDataBindConfig(): DataBindConfig {
        return DataBindConfig(bindLayoutId())
            .addBindingParam(BR.vm, mPageViewModel)
            .addBindingParam(BR.click, ClickHandler())
    }

    override fun initViewModel(): JPBaseViewModel {
        mPageViewModel = getFragmentViewModel(PettyCashDialogViewModel::class.java) as PettyCashDialogViewModel
        return mPageViewModel
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        isCancelable = false   // the fragment applies its own flag to the dialog it creates
        // A tap outside the dialog does not cancel it either.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun shouldBlockDismiss(): Boolean {
        return true
    }

    override fun bindData(bundle: Bundle?) {
    }


    override fun onConfirm() {
        val text = getBinding().etAmount.text.toString().trim()
        if (text.isBlank()) {
            ToastUtil.showToast(activity, "请输入备用金")
            return
        }

        // 金额以分为单位提交
        mPageViewModel.request.checkPettyCash(text.toBigDecimalOrNull()?.movePointRight(2)?.toInt() ?: 0) {
            mCallback?.onPettyCashDialogCallback()
            // This runs only inside the completion block, so the base confirm happens only if
            // checkPettyCash invokes the block.
            super.onConfirm()
        }
    }

    /**
     * Shows a toast and does not call the base onCancel.
     */
    override fun onCancel() {
        ToastUtil.showToast(activity, "不能取消备用金录入")
    }

    inner class ClickHandler

    interface IPettyCashDialogCallback : AppDialogCallback {
        fun onPettyCashDialogCallback()
    }

    class PettyCashDialogBuilder : BaseCustomConfirmDialog.Builder<PettyCashDialogBuilder>() {
        fun putCallback(value: Parcelable): PettyCashDialogBuilder {
            args.putParcelable("callback", value)
            return this
        }

        fun putTitle(value: String?): PettyCashDialogBuilder {
            args.putString("title", value)
            return this
        }

        fun build(): PettyCashDialog {
            val fragment = PettyCashDialog()
            fragment.arguments = args
            return fragment
        }
    }

}
