/*
 * Runs a startup chain and two standalone requests for a PosReturnCommonView. getShopList checks
 * that the logged-in user has a store whose typeFlag is "门店" and whose deptCode matches the
 * configured one, then calls registerDevice. A successful registerDevice calls getOperation, and a
 * successful getOperation calls getSystemParams. getOperation writes permission flags into SpUtil
 * and getSystemParams writes parameter values there, and isUseLastSaleMan reads one of those
 * values back. requestPrintText and switchPosUser use the same posApi service but do not join the
 * chain.
 */
package com.quarinex.pos.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
import com.quarinex.common.base.BSBasePresenterImpl
import com.quarinex.common.function.LoginManager
import com.quarinex.pos.model.EmployeePosOperationResponse
import com.quarinex.pos.model.GetPrintTextRequest
import com.quarinex.pos.model.MemberLoginInfo
import com.quarinex.pos.model.PosPrintPrepaidCardText
import com.quarinex.pos.model.RegisterDeviceModel
import com.quarinex.pos.model.SystemParamsInfo
import com.quarinex.pos.util.DeviceUtil
import com.quarinex.pos.util.PosPrintHelper
import app.keyboard.SignUtil
import net.ServiceFactory
import pos.PosUrls
import pos.sale.api.PosApiService
import prefs.SpUtil

/**
 * Generic in V so a subclass can bind a view type that extends PosReturnCommonView; every result
 * is reported through the inherited view.
 */
open class PosReturnCommonPresenter<V : PosReturnCommonView> : BSBasePresenterImpl<V>() {

    /**
     * Created once per presenter and shared by requestPrintText, switchPosUser and getShopList.
     */
    val posApi = ServiceFactory.createService(PosApiService::class.java)
    /**
     * Handles employee operations, system parameters and device registration; it reports back
     * through CommonContract.Callback objects.
     */
    val commonPresenter = CommonPresenter()

    /**
     * Fetches the print text for a bill and prints it. The same fields go into two places: a
     * string map used only to compute sign, and the typed request that is sent. A field added to
     * the request needs the same key and value in the map before the signature covers it.
     */
    @SuppressLint("CheckResult")
    fun requestPrintText(billnumber: String) {
        // Read once so the signed map and the request carry an identical timestamp.
        val timeStamp = System.currentTimeMillis().toString() + ""
        val map = HashMap<String, String>().apply {
            put("billNumber", billnumber)
            put(
                "platformNum",
                if (LoginManager.getInstance().lsLoginInfoModel == null) "" else LoginManager.getInstance().lsLoginInfoModel.platformNum
            )
            put("saleTag", "1")
            put("deptCode", PosPrintHelper.getPosSettingModel().deptCode)
            put("overType", "1")
            put("owner", "ztxx")
            put("billMode", "3")
            put("timestamp", timeStamp)
            put("vomsDealType", "1")
        }
        val request = GetPrintTextRequest().apply {
            platformNum = if (LoginManager.getInstance().lsLoginInfoModel == null) "" else LoginManager.getInstance().lsLoginInfoModel.platformNum
            billNumber = billnumber
            saleTag = 1
            deptCode = PosPrintHelper.getPosSettingModel().deptCode
            overType = 1
            owner = "ztxx"
            billMode = "3"
            timestamp = timeStamp
            vomsDealType = "1"
            sign = SignUtil.getSign(map)
        }

        // On success, a null or empty printText shows the "failed to get print content" toast
        // instead of printing. An error shows its message as a toast.
        posApi.printPrepaidCardText(PosUrls.serviceOrderPrintTextUrl, request).compose(handleEverythingResult(true)).subscribe({
            if (!TextUtils.isEmpty((it.content as PosPrintPrepaidCardText).result?.printText))
                PosPrintHelper.printTicketText(view.provideContext(), (it.content as PosPrintPrepaidCardText).result?.printText);
            else
                (view).showToast("获取打印内容失败")
        }, {
            (view).showToast(it.message)
        })
    }

    /**
     * Reports that the POS session switches from member oldid to info.uid, then passes info to
     * onMemberLoginResult. The map is sent without a sign entry and carries a fixed version value.
     */
    @SuppressLint("CheckResult")
    fun switchPosUser(posid: String, oldid: String, info: MemberLoginInfo) {
        val map = HashMap<String, String>()
        map["renterid"] = LoginManager.getInstance().lsLoginInfoModel.platformNum
        map["entityid"] = PosPrintHelper.getPosSettingModel().deptCode
        map["posid"] = posid
        map["olduid"] = oldid
        map["newuid"] = info.uid
        map["source"] = "1"
        map["cashier"] = LoginManager.getInstance().lsLoginInfoModel.userId
        map["version"] = "20200527"
        posApi.updateUid(PosUrls.updateUidUrl, map).compose(handleEverythingResult()).subscribe({
            view.onMemberLoginResult(info)
        }, {
            view.showToast(it.message)
        })
    }

    /**
     * The third step of the chain: it loads the employee's operation keys, stores three permission
     * flags, and then continues to getSystemParams.
     */
    fun getOperation() {
        commonPresenter.getEmployeeOperation(object : CommonContract.Callback() {
            override fun onSuccess(t: Any) {
                val employeePosOperationResponse = t as EmployeePosOperationResponse
                // 重置操作权限标记
                SpUtil.putBoolean("yjfzp", false)
                SpUtil.putBoolean("dpzk", false)
                SpUtil.putBoolean("zdzk", false)
                // True only for a non-null, non-empty list; otherwise the three flags stay false.
                val hasOperKey = employeePosOperationResponse.result?.opertion != null && !employeePosOperationResponse.result?.opertion?.isEmpty()!!
                if (hasOperKey) {
                    employeePosOperationResponse.result.opertion.forEach {
                        // Matching is exact and case-sensitive. For example, keys [YJFZP, ZDZK]
                        // give yjfzp=true, dpzk=false and zdzk=true, while a key "yjfzp" sets
                        // nothing.
                        if (TextUtils.equals("YJFZP", it.operKey))
                            SpUtil.putBoolean("yjfzp", true)
                        else if (TextUtils.equals("dpzk", it.operKey))
                            SpUtil.putBoolean("dpzk", true)
                        else if (TextUtils.equals("ZDZK", it.operKey))
                            SpUtil.putBoolean("zdzk", true)
                    }
                }
                // The chain continues only on success.
                getSystemParams()
            }

            // On failure the flags are left as they were, the system parameter query is skipped,
            // and getSystemParamResult is still signalled.
            override fun onFail(msg: String?) {
                view.showToast(msg)
                view.getSystemParamResult()
            }

        })
    }


    /**
     * The entry point of the chain. It queries the stores linked to the logged-in user's platform
     * number and mobile; without a login model both are sent as empty strings.
     */
    @SuppressLint("CheckResult")
    fun getShopList() {
        val platformNum = if (LoginManager.getInstance().lsLoginInfoModel == null) "" else LoginManager.getInstance().lsLoginInfoModel.platformNum
        val codeNum = if (LoginManager.getInstance().lsLoginInfoModel == null) "" else LoginManager.getInstance().lsLoginInfoModel.code
        val idNum = if (LoginManager.getInstance().lsLoginInfoModel == null) "" else LoginManager.getInstance().lsLoginInfoModel.userId
        val empId = if (LoginManager.getInstance().lsLoginInfoModel == null) "" else LoginManager.getInstance().lsLoginInfoModel.empId
        val mobile = if (LoginManager.getInstance().lsLoginInfoModel == null) "" else LoginManager.getInstance().lsLoginInfoModel.mobile
        val map = HashMap<String, String>()
        map["_platform_num"] = platformNum
        map["mobile"] = mobile
        posApi.queryEmployee(PosUrls.myStoresUrl, map)
            .compose(handleEverythingResult(true)).subscribe({
                val deptList = it.content?.result?.deptList
                // An empty list fails at once. A null list reaches filter through the safe call,
                // which gives null, so isNullOrEmpty fails it as well.
                if (deptList != null && deptList.isEmpty()) {
                    view?.getStoreInfoFail()
                } else {
                    // A store counts only if both conditions hold, so a matching deptCode with a
                    // different typeFlag still gives getStoreInfoFail.
                    val dept = deptList?.filter {
                        it.typeFlag == "门店" && PosPrintHelper.getPosSettingModel().deptCode == it.deptCode
                    }
                    if (dept.isNullOrEmpty())
                        view?.getStoreInfoFail()
                    else {
                        registerDevice()
                    }
                }
            }, {
                (view).showToast(it.message)
                // A request error shows its message and still signals getSystemParamResult.
                view.getSystemParamResult()
            })
    }

    /**
     * Requests twelve parameter codes in one comma-separated string and stores each value under
     * its own SpUtil key. Several keys differ from their codes, for example ISNOORDERRETURN is
     * stored as "isOpen".
     */
    fun getSystemParams() {
        commonPresenter.querySystemParams(
            "LASTSALEMAN,ISNOORDERRETURN,BILLMUSTINPUTSALEMAN,MANUALDISQUOTACHECK," +
                    "IDENTITYCHECKOFINTEGRAL,IDENTITYCHECKOFCOUPONS,POSSALEMANSTORECONTROL,MEMBERSMUSTSCANCODE,HANDREBATECAUSEINPUTMODE,POSCONTROLCOMPULSORYPAY,POSCASHIERPAYREMINDTIME,MINWSBILLAMOUNT",
            object :
                CommonContract.Callback() {
                override fun onSuccess(bo: Any) {
                    (bo as ArrayList<SystemParamsInfo>).forEach {
                        // A code outside these branches is ignored. A requested code that is
                        // missing from the response keeps its previously stored value.
                        when (it.paramCode) {
                            "LASTSALEMAN" -> {
                                SpUtil.putString("lastsaleman", it.paramValue)
                            }
                            "ISNOORDERRETURN" -> {
                                SpUtil.putString("isOpen", it.paramValue)
                            }
                            "BILLMUSTINPUTSALEMAN" -> {
                                SpUtil.putString("mustInput", it.paramValue)
                            }
                            "MANUALDISQUOTACHECK" -> {
                                SpUtil.putString("handcheck", it.paramValue)
                            }
                            "POSSALEMANSTORECONTROL" -> {
                                SpUtil.putString("possalemanstorecontrol", it.paramValue)
                            }
                            "MEMBERSMUSTSCANCODE" -> {
                                SpUtil.putString("membersmustscancode", it.paramValue)
                            }
                            "HANDREBATECAUSEINPUTMODE" -> {
                                SpUtil.putString("handrebatecauseinputmode", it.paramValue)
                            }
                            //是否强制收款
                            "POSCONTROLCOMPULSORYPAY" -> {
                                SpUtil.putString("POSCONTROLCOMPULSORYPAY", it.paramValue)
                            }
                            //收款提醒
                            "POSCASHIERPAYREMINDTIME" -> {
                                SpUtil.putString("POSCASHIERPAYREMINDTIME", it.paramValue)
                            }
                            "IDENTITYCHECKOFINTEGRAL" -> {
                                SpUtil.putString("identitycheckofintegral", it.paramValue)
                            }
                            "IDENTITYCHECKOFCOUPONS" -> {
                                SpUtil.putString("identitycheckofcoupons", it.paramValue)
                            }
                            "MINWSBILLAMOUNT" -> {
                                SpUtil.putString("MINWSBILLAMOUNT", it.paramValue)
                            }
                        }
                    }
                    // Signalled once, after every returned value has been stored.
                    view.getSystemParamResult()
                }

                // Only these two parameters get defaults on failure; the other ten keep whatever
                // was stored before.
                override fun onFail(msg: String?) {
                    view.getSystemParamResult()
                    view.showToast(msg)
                    //如果接口返回异常，给默认值
                    SpUtil.putString("POSCONTROLCOMPULSORYPAY", "0")
                    SpUtil.putString("POSCASHIERPAYREMINDTIME", "")
                }
            })
    }

    /**
     * True only when the stored lastsaleman value is exactly "1"; any other stored value gives
     * false.
     */
    fun isUseLastSaleMan(): Boolean {
        return TextUtils.equals(SpUtil.getString("lastsaleman"), "1")
    }


    /**
     * The second step of the chain. The device id comes from DeviceUtil. On success the view
     * receives the RegisterDeviceModel before getOperation runs. On failure only a toast is shown,
     * the chain stops, and getSystemParamResult is not signalled.
     */
    fun registerDevice() {
        commonPresenter.registerDevice(DeviceUtil.getDeviceId(view.provideContext()), object : CommonContract.Callback() {
            override fun onSuccess(bo: Any) {
                view.onDeviceRegistered(bo as RegisterDeviceModel)
                getOperation()
            }

            override fun onFail(msg: String) {
                view.showToast(msg)
            }
        })
    }

}
