/*
 * Loads the store list through the view model and, once a non-empty list arrives, opens the store
 * chooser. The chosen store is sent to the device registration endpoint, signed with an MD5 digest
 * of the platform number, dept code, MAC address and a key. If registration returns a model with a
 * company code, the route URL from the intent gets store, cashier and device parameters, the app
 * navigates to it and the activity finishes. Its layout id is 0, and transition animations are set
 * to none on create and pause.
 */
package com.quarinex.pos.ui.possetting.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import androidx.databinding.ViewDataBinding
import pos.sale.api.PosApiService
import com.blankj.utilcode.util.Utils
import com.quarinex.basic.base.jetpack.JPBaseActivityV2
import com.quarinex.common.function.LoginManager
import com.quarinex.pos.account.AccountManager
import com.quarinex.pos.model.StoreInfo
import com.quarinex.pos.ui.possetting.mvvm.viewmodel.PosH5SelectStoreViewModel
import com.quarinex.pos.util.DeviceUtil
import com.quarinex.router.Router
import com.quarinex.component.util.UrlParamUtil
import com.trello.rxlifecycle3.android.ActivityEvent
import crypto.Md5Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import databind.DataBindConfig
import pos.navigation.StoreChooser
import net.ServiceFactory
import pos.PosUrls
import router.Route

@Route(path = "posselectdept")
class PosH5SelectStoreActivity : JPBaseActivityV2<PosH5SelectStoreViewModel, ViewDataBinding>() {
    override fun getLayoutId(): Int {
        return 0
    }

    override fun initDataBindConfig(): DataBindConfig {
        return DataBindConfig(layoutId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the opening transition is already set to none; onPause
        // does the same for the closing one.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        overridePendingTransition(0, 0)
        super.onPause()
    }

    @SuppressLint("AutoDispose", "CheckResult")
    override fun bindData(savedInstanceState: Bundle?) {
        super.bindData(savedInstanceState)
        // A null or empty list does nothing: no chooser is shown and the activity stays open.
        setLiveDataObserver(viewModel.storeList) { storeList ->
            if (storeList != null && storeList.size != 0) {
                // The callback is set before navigateToChoiceStore, so the selection returns here.
                // A null store gives an empty deptCode; registration is still sent, but the check
                // below skips navigation.
                StoreChooser.setCallback { storeInfo: StoreInfo? ->
                    val platformNum = LoginManager.getInstance().lsLoginInfoModel.platformNum
                    val deptCode = storeInfo?.deptCode ?: ""
                    val macAddress = DeviceUtil.getMacAddress(Utils.getApp())
                    // The digest covers the same platform number, deptCode and MAC address passed
                    // to registerDevice, in this fixed order. Both calls read the MAC address
                    // separately.
                    val encryptString = Md5Util.md5("_platform_num=" + platformNum + "&deptCode=" + deptCode + "&macAddress=" + macAddress + "&key=YOUR_SIGN_KEY")
                    // The request runs on the io scheduler and is handled on the main thread.
                    // bindUntilEvent(DESTROY) stops it with the activity. A failure reaches the
                    // empty error handler, so nothing navigates.
                    ServiceFactory.createService(PosApiService::class.java)
                        .registerDevice(PosUrls.autoRegisterUrl, platformNum, deptCode, DeviceUtil.getMacAddress(Utils.getApp()), encryptString)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { posResultEntity ->
                                val model = posResultEntity.content!!.result
                                // Stored before the company-code check, so a null or incomplete
                                // model is saved as well.
                                AccountManager.getInstance().registerDeviceModel = model

                                if (model != null && !TextUtils.isEmpty(model.companyCode) && storeInfo != null) {
                                    // With no route extra, nothing navigates and the activity is
                                    // not finished.
                                    val route = intent.getStringExtra("UkFXX1BBVEg")
                                    if (route != null) {
                                        var finalRoute = route
                                        finalRoute = UrlParamUtil.removeParam(finalRoute, "cmd")
                                        // This reads LoginManager.platformNum, while the signature
                                        // used lsLoginInfoModel.platformNum.
                                        finalRoute = UrlParamUtil.addParam(finalRoute, "platformNum", LoginManager.getInstance().platformNum)
                                        finalRoute = UrlParamUtil.addParam(finalRoute, "deptCode", storeInfo.deptCode)
                                        finalRoute = UrlParamUtil.addParam(finalRoute, "deptName", storeInfo.deptName)
                                        finalRoute = UrlParamUtil.addParam(finalRoute, "macAddress", DeviceUtil.getMacAddress(Utils.getApp()))
                                        finalRoute = UrlParamUtil.addParam(finalRoute, "cashierCode", LoginManager.getInstance().lsLoginInfoModel.code)
                                        finalRoute = UrlParamUtil.addParam(finalRoute, "cashierName", LoginManager.getInstance().lsLoginInfoModel.name)
                                        // A null macCode is sent as an empty parameter instead of
                                        // being left out.
                                        val macCode = model.macCode ?: ""
                                        finalRoute = UrlParamUtil.addParam(finalRoute, "macCode", macCode)
                                        Router.getInstance().build(finalRoute).navigation(mContext)
                                        // Finishes only after navigation has been started.
                                        finishActivity()
                                    }
                                }
                            },
                            { }
                        )
                }.navigateToChoiceStore(mContext, storeList)
            }
        }
        // Started after the observer is registered; the result arrives through storeList.
        viewModel.request.loadStores()
    }
}
