/*
 * Verifies an enterprise member by SMS code. The send-code click asks the view model's request to
 * send a code. When the result code is "0", a one-second countdown starts that disables the send
 * button and shows the seconds left until the button is enabled again. Confirm submits the typed
 * code. On "0" it notifies the callback and dismisses, and any other result shows the returned
 * message. The countdown subscription is kept in mCountdownDisposable, which both a new countdown
 * and onDestroyView dispose.
 */
package com.quarinex.pos.dialog

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import databind.DataBindConfig
import binding.BR
import com.blankj.utilcode.util.ToastUtils
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.common.dialog.AppDialogCallback
import com.quarinex.common.dialog.BaseCustomConfirmDialog
import com.quarinex.component.dialog.KidDialogFragment
import com.quarinex.component.util.LogUtil
import com.quarinex.pos.R
import com.quarinex.pos.databinding.PosEnterpriseMemberVerifyDialogBinding
import com.quarinex.pos.mvvm.viewmodel.PosEnterpriseMemberVerifyDialogViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.ResourceObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Pos 企业会员屏会员验证弹窗
 */
class PosEnterpriseMemberVerifyDialog : BaseCustomConfirmDialog<PosEnterpriseMemberVerifyDialogBinding>() {

    lateinit var mPageViewModel: PosEnterpriseMemberVerifyDialogViewModel
    var mCallback: IPosEnterpriseMemberVerifyDialogCallback? = null
    /**
     * Holds the running countdown. It is null before the first countdown and after the view is
     * destroyed.
     */
    private var mCountdownDisposable: Disposable? = null

    override fun bindLayoutId(): Int = R.layout.pos_enterprise_member_verify_dialog

    override fun initData(bundle: Bundle?, savedState: Bundle?) {
        mCallback = KidDialogFragment.getDialogListener(this, IPosEnterpriseMemberVerifyDialogCallback::class.java)
        if (null != bundle) {
            mCallback =
                bundle.getParcelable<Parcelable>("callback") as IPosEnterpriseMemberVerifyDialogCallback?
                    ?: mCallback
            mPageViewModel.title.set(bundle.getString("title"))
            mPageViewModel.phone.set("手机号码：" + bundle.getString("phone"))
            // The !! requires a "phone" argument whenever arguments exist; without one this throws
            // a NullPointerException.
            mPageViewModel.myPhone = bundle.getString("phone")!!
        }
    }

    override fun initDataBindConfig(): DataBindConfig {
        return DataBindConfig(bindLayoutId())
            .addBindingParam(BR.vm, mPageViewModel)
            .addBindingParam(BR.click, SendCodeClickHandler())
    }

    override fun initViewModel(): JPBaseViewModel {
        mPageViewModel = getFragmentViewModel(PosEnterpriseMemberVerifyDialogViewModel::class.java)
                as PosEnterpriseMemberVerifyDialogViewModel
        return mPageViewModel
    }

    override fun shouldBlockDismiss(): Boolean {
        return true
    }

    override fun onDestroyView() {
        // Disposing first stops countdown emissions from writing to tvSendCode after the view is
        // gone.
        mCountdownDisposable?.dispose()
        mCountdownDisposable = null
        super.onDestroyView()
    }


    override fun onConfirm() {
        // Only a non-empty code whose length is not 6 is rejected. For example, "12345" shows the
        // toast, while an empty field passes through and is sent for checking.
        if (!TextUtils.isEmpty(getBinding().etCode.text.toString())
            && getBinding().etCode.text.toString().length != 6
        ) {
            ToastUtils.showShort("请输入6位短信验证码")
            return
        }
        sendVerifyCode(getBinding().etCode.text.toString(), object : VerifyResultCallback {
            override fun onResult(code: String, msg: String) {
                if (TextUtils.equals("0", code)) {
                    mCallback?.onPosEnterpriseMemberVerifyDialogCallback()
                    // Dismisses directly instead of calling the base onConfirm.
                    dismiss()
                } else {
                    ToastUtils.showShort(msg)
                }
            }
        })
    }

    inner class SendCodeClickHandler {
        fun onSendCodeClick() {
            verifyMember(SendCodeResultHandler(this@PosEnterpriseMemberVerifyDialog))
        }
    }

    /**
     * A nested class that is not inner has no outer instance, so the dialog is held explicitly.
     */
    private class SendCodeResultHandler(private val dialog: PosEnterpriseMemberVerifyDialog) : VerifyResultCallback {
        override fun onResult(code: String, msg: String) {
            if (TextUtils.equals("0", code)) {
                // Disposing the previous countdown means a second successful send restarts the
                // timer instead of running two at once.
                dialog.mCountdownDisposable?.dispose()
                // interval emits 0, 1, 2, … at once and then once per second. take(countdown + 1)
                // with countdown - count turns this into countdown down to 0, for example 60, 59,
                // … 0 over 61 emissions, and then it completes. Of the two subscribeOn calls the
                // one nearer the source decides, so doOnSubscribe touches the button on the main
                // thread.
                dialog.mCountdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(dialog.mPageViewModel.countdown + 1)
                    .map { count: Long -> dialog.mPageViewModel.countdown - count }
                    .doOnSubscribe { disposable: Disposable? ->
                        dialog.getBinding().tvSendCode.isClickable = false
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(CountdownObserver(dialog))
            } else {
                ToastUtils.showShort(msg)
            }
        }

        private class CountdownObserver(private val dialog: PosEnterpriseMemberVerifyDialog) : ResourceObserver<Any>() {
            /**
             * Values arrive as Any, so each one is cast to Number to read the remaining seconds.
             */
            override fun onNext(o: Any) {
                val l = (o as Number).toLong()
                showRestTime(l)
            }

            override fun onError(e: Throwable) {}

            /**
             * Runs after the 0 emission and makes the button clickable again with its original
             * label.
             */
            override fun onComplete() {
                dialog.getBinding().tvSendCode.isClickable = true
                dialog.getBinding().tvSendCode.text = "发送验证码"
            }

            private fun showRestTime(time: Long) {
                LogUtil.log(time.toString())
                dialog.getBinding().tvSendCode.text = "${time}s后重试"
            }
        }

    }

    /**
     * This is the send step, used by the send-code click. The check step is sendVerifyCode below,
     * which passes the typed code to checkVerifyCode.
     */
    private fun verifyMember(callback: VerifyResultCallback) {
        mPageViewModel.request.sendVerifyCode(callback)
    }

    private fun sendVerifyCode(code: String, callback: VerifyResultCallback) {
        mPageViewModel.request.checkVerifyCode(code, callback)
    }

    interface IPosEnterpriseMemberVerifyDialogCallback : AppDialogCallback {
        fun onPosEnterpriseMemberVerifyDialogCallback()
    }

    /**
     * The keys written here must match the ones initData reads, and putPhone is needed because of
     * the !! there.
     */
    class PosEnterpriseMemberVerifyDialogBuilder : BaseCustomConfirmDialog.Builder<PosEnterpriseMemberVerifyDialogBuilder>() {
        fun putCallback(
            value: Parcelable
        ): PosEnterpriseMemberVerifyDialogBuilder {
            args.putParcelable("callback", value)
            return this
        }

        fun putPhone(value: String?): PosEnterpriseMemberVerifyDialogBuilder {
            args.putString("phone", value)
            return this
        }

        fun putTitle(value: String?): PosEnterpriseMemberVerifyDialogBuilder {
            args.putString("title", value)
            return this
        }

        fun build(): PosEnterpriseMemberVerifyDialog {
            val fragment = PosEnterpriseMemberVerifyDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Both handlers treat code "0" as success and show msg otherwise.
     */
    interface VerifyResultCallback {
        fun onResult(code: String, msg: String)
    }

}
