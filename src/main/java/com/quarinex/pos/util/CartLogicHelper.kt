/*
 * Controls leaving the POS sale and return screens and checks petty cash before work continues.
 * confirmExit chooses a path by fragment type. When the screen holds data, it asks for
 * confirmation first. For sale and normal return screens, the yes button goes through
 * submitPosStatus, which checks a stored permission flag, posts a clear request and then runs the
 * callback. checkPettyCash asks the server, then opens the petty cash dialog, finishes the
 * activity or continues. Every network call is bound to the activity's destroy event and delivers
 * on the main thread.
 */
package com.quarinex.pos.util

import android.annotation.SuppressLint
import android.content.DialogInterface
import app.keyboard.ActionListener
import com.quarinex.common.function.LoginManager
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.dialog.ConfirmDialog
import com.quarinex.pos.dialog.PettyCashDialog
import com.quarinex.pos.fragment.PosGoodsSaleFragment
import com.quarinex.pos.model.CheckPettyCashParam
import com.quarinex.pos.ui.returngoods.PosNormalReturnFragment
import com.quarinex.pos.ui.returngoods.PosOrderReturnFragment
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.ServiceFactory
import payment.UserSession
import pos.PosUrls
import pos.sale.api.PosApiService
import prefs.SpUtil
import toast.ToastUtil

class CartLogicHelper(
    var ac: KidBaseActivity
) {

    /**
     * The API service is created on the first use of api and then reused for this helper's
     * lifetime.
     */
    private val apiLazy = lazy { ServiceFactory.createService(PosApiService::class.java) }
    private val api: PosApiService
        get() = apiLazy.value


    /**
     * callback runs only once leaving is allowed. When a dialog is shown, callback waits for the
     * yes button and does not run if the permission flag is missing.
     */
    fun confirmExit(fragment: KidBaseFragment, callback: ActionListener) {

        if (fragment is PosGoodsSaleFragment) {

            // An empty cart skips the dialog and falls through to the direct callback at the end.
            if (fragment.itemCount > 0) {
                //退出
                ConfirmDialog.newTwoButtonInstance(
                    "当前界面存在数据，确认退出？", "是", { dialog, _ ->

                        submitPosStatus(UserSession.posId, UserSession.uid, object : ActionListener {
                            // Reached after the clear request finishes, whether it succeeded or
                            // failed.
                            override fun onAction() {
                                dialog.dismiss()
                                callback.onAction()
                                // Logs a cancelled transaction using the cart's real paid amount.
                                // Nothing is logged when shopCarInfo is null.
                                fragment.shopCarInfo?.let {
                                    PosReportUtils.reportOperation(PosReportUtils.OPERATE_TYPE_1,
                                        it.realPay.toString())
                                }
                            }

                        })
                    }, "否", { dialog: DialogInterface, _: Int -> dialog.dismiss() }

                ).show(ac.supportFragmentManager, null)


                return
            }
        }

        if (fragment is PosNormalReturnFragment) {

            // A null list counts as empty, so no dialog is shown.
            if (!fragment.list.isNullOrEmpty()) {

                //退出
                ConfirmDialog.newTwoButtonInstance(
                    "当前界面存在数据，确认退出？", "是", { dialog, _ ->

                        submitPosStatus(fragment.posId,
                            fragment.memberUid,
                            object : ActionListener {
                                override fun onAction() {
                                    dialog.dismiss()
                                    callback.onAction()
                                }

                            })

                    }, "否", { dialog: DialogInterface, _: Int -> dialog.dismiss() }

                ).show(ac.supportFragmentManager, null)

                return
            }
        }

        // Order returns check the permission flag directly and send no clear request.
        if (fragment is PosOrderReturnFragment) {

            if (!fragment.list.isNullOrEmpty()) {

                //退出
                ConfirmDialog.newTwoButtonInstance(
                    "当前界面存在数据，确认退出？", "是", { dialog, _ ->

                        val hasPermission = SpUtil.getBoolean("QXJY", false)
                        // Without permission, the dialog stays open after the toast and callback
                        // is not run.
                        if (!hasPermission) {
                            ToastUtil.show(ac, "您当前没有取消交易权限，请先配置权限")
                        } else {
                            dialog.dismiss()
                            callback.onAction()
                        }
                    }, "否", { dialog: DialogInterface, _: Int -> dialog.dismiss() }

                ).show(ac.supportFragmentManager, null)

                return
            }
        }

        // Reached for any other fragment type, or when the screen holds no data.
        callback.onAction()
    }

    @SuppressLint("CheckResult")
    fun checkPettyCash(callback: () -> Unit) {

        // The loading indicator is hidden again in both the success and the error branch.
        ac.showLoadingProgress()
        api.checkPettyCash(
            PosUrls.pettyCashCheckUrl,
            CheckPettyCashParam(
                LoginManager.getInstance().platformNum,
                PosPrintHelper.getPosSettingModel().deptCode,
                UserSession.posId ?: "",
                LoginManager.getInstance().lsLoginInfoModel.code
            )
        )
            .compose(ac.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                ac.hideLoadingProgress()

                // Status 1 opens the petty cash dialog, and callback runs only when that dialog
                // reports back.
                if ("1" == it.content?.result?.status) {
                    PettyCashDialog.PettyCashDialogBuilder()
                        .putCallback(object : PettyCashDialog.IPettyCashDialogCallback {
                            override fun onPettyCashDialogCallback() {
                                callback.invoke()
                            }

                        })
                        .build()
                        .show(ac.supportFragmentManager, "pettyDialog")
                } else if ("3" == it.content?.result?.status) {

                    // Status 3 stops the flow. The dialog cannot be cancelled, its button finishes
                    // the activity, and callback is never invoked.
                    ConfirmDialog.newOneButtonInstance(it.content?.result?.description ?: "", "确认") { _, _ ->
                        ac.finish()
                    }.apply {
                        isCancelable = false
                    }.show(ac.supportFragmentManager, null)

                } else {
                    // Any other status continues at once, including a null content or result.
                    callback.invoke()
                }

            }) {
                // A failed check still lets the flow continue.
                ac.hideLoadingProgress()
                callback.invoke()
            }
    }

    @SuppressLint("CheckResult")
    fun submitPosStatus(posId: String, uid: String, callback: ActionListener) {

        // Without the stored flag, nothing is sent and callback is not run, so the caller's
        // confirmation dialog stays open.
        val flag = SpUtil.getBoolean("QXJY", false)

        if (!flag) {
            ToastUtil.show(ac, "您当前没有取消交易权限，请先配置权限")
            return
        }

        // Form fields are the tenant from login info, the entity from the POS settings' department
        // code, and the given POS and user ids.
        val map: MutableMap<String, String> = java.util.HashMap()
        val renterId = LoginManager.getInstance().lsLoginInfoModel.platformNum
        //租户id

        map["renterid"] = renterId
        val entityId =
            PosPrintHelper.getPosSettingModel().deptCode
        //业务实体id

        map["entityid"] = entityId
        //pos机号
        map["posid"] = posId
        //用户编号
        map["uid"] = uid

        // callback runs on both success and error, so exiting does not depend on the server
        // accepting the clear request.
        api.submitForm(PosUrls.cleanUrl, map)
            .compose(ac.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onAction() },
                { callback.onAction() })

    }
}
