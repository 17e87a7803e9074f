/*
 * Loads, edits, saves and prints a cashier's payment breakdown for a chosen sale date, and writes
 * every result into LiveData fields of the shared PosCashierPaymentViewModel. Loading runs as a
 * chain: ensurePosId registers the device when no posid is known, ensureSysParams fetches three
 * system parameters once and mirrors them into SpUtil, and loadCashierData then queries the
 * payment rows. Each request repeats its fields twice, once in a string map that SignUtil signs
 * and once in a typed request object, so the two must stay in step. Printing first checks the
 * employee's operations to decide whether amounts are shown, and a successful save stores the bill
 * number that later prints carry.
 */
package com.quarinex.pos.ui.mvvm.request

import jetpack.ListData
import android.annotation.SuppressLint
import app.keyboard.SignUtil
import com.google.gson.Gson
import com.quarinex.basic.app.UVBaseApplication
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.common.function.LoginManager as BSInternal
import com.quarinex.common.model.BaseAppEntity
import com.quarinex.pos.event.PosCashierPayChangeEvent
import com.quarinex.pos.model.CashierDetail
import com.quarinex.pos.model.EmployeePosOperationResponse
import com.quarinex.pos.model.GetSystemParamsRequest
import com.quarinex.pos.model.PosCashierPaymentChangeModel
import com.quarinex.pos.model.PosCashierPaymentModel
import com.quarinex.pos.model.PosCashierPaymentPrintRequest
import com.quarinex.pos.model.PosCashierPaymentRequest
import com.quarinex.pos.model.PosCashierPaymentResponse
import com.quarinex.pos.model.PosCashierPaymentSaveRequest
import com.quarinex.pos.model.PosCashierPaymentSaveResponse
import com.quarinex.pos.model.RegisterDeviceModel
import com.quarinex.pos.model.SystemParamsResponse
import com.quarinex.pos.presenter.CommonContract
import com.quarinex.pos.presenter.CommonPresenter
import com.quarinex.pos.ui.mvvm.viewmodel.PosCashierPaymentViewModel
import com.quarinex.pos.util.DeviceUtil
import com.quarinex.pos.util.PosPrintHelper
import com.quarinex.router.util.TextUtils
import util.DateUtil
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import net.ServiceFactory
import pos.PosUrls
import pos.sale.api.PosApiService
import prefs.SpUtil
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class PosCashierPaymentNewRequest(private val viewModel: PosCashierPaymentViewModel) : JPBaseRequest() {

    /**
     * Created once per instance; every network call in this class goes through it.
     */
    private val posApi: PosApiService = ServiceFactory.createService(PosApiService::class.java)

    fun setChoseDate(date: Date) {
        viewModel.choseDate.value = date
    }

    /**
     * Printing is reached on both paths: a failed permission query falls back to isPermission
     * false, so the ticket is printed with showMoney "0" rather than not at all.
     */
    @SuppressLint("CheckResult")
    fun queryOperationPermission(num: String) {
        val paramsMap = hashMapOf(
            "code" to BSInternal.getInstance().getLsLoginInfoModel().code
        )
        posApi.queryEmployeePosOperation(PosUrls.employeePosOperationUrl, paramsMap)
            .compose(handleEverythingResult(false))
            .subscribe(
                { result -> checkOperationPermission(num, result) },
                { throwable -> onCheckOperationError(num, throwable) }
            )
    }

    /**
     * The result is true only when content, result and opertion are all non-null and at least one
     * operation's operKey equals the fixed key; a null anywhere in that chain gives false.
     */
    private fun checkOperationPermission(num: String, result: BaseAppEntity<EmployeePosOperationResponse>) {
        var isPermission = false
        val content = result.content
        isPermission =
            content?.result?.opertion?.any { operationItem -> operationItem.operKey == "fjklrxsje" } ?: false
        printCashierPayment(num, isPermission)
    }

    private fun onCheckOperationError(num: String, throwable: Throwable) {
        printCashierPayment(num, false)
    }

    /**
     * paramPrint holds exactly the fields that are signed, and most typed fields are copied back
     * out of it so that the body and the signature agree. For example, isPermission true puts
     * showMoney "1" in both; saledate loses surrounding spaces and every dash.
     */
    fun buildPrintRequest(num: String, isPermission: Boolean): PosCashierPaymentPrintRequest {

        val paramPrint = hashMapOf(
            "deptcode" to PosPrintHelper.getPosSettingModel().deptCode,
            "_platform_num" to BSInternal.getInstance().getPlatformNum(),
            "cashiercode" to (BSInternal.getInstance().getLsLoginInfoModel().code ?: ""),
            "saledate" to (viewModel.choseDateStr.value?.trim()?.replace("-", "") ?: ""),
            "storeTag" to PosPrintHelper.getPosSettingModel().is_outside.toString(),
            "deptname" to PosPrintHelper.getPosSettingModel().deptName,
            "cashiername" to (BSInternal.getInstance().getLsLoginInfoModel().name ?: ""),
            "tempCode" to PosPrintHelper.getPosSettingModel().cashierPaymentTemplateCode,
            "posid" to (viewModel.posid.value ?: ""),
            "timestamp" to System.currentTimeMillis().toString(),
            "showMoney" to if (isPermission) "1" else "0",
        ).apply {
            // The bill number is only signed when 缴款单号 is non-null, which saveCashierPayment sets;
            // without it the typed billNumber falls back to "" and is not covered by the
            // signature.
            viewModel.缴款单号.value?.let {
                put("billNumber", it)
            }
        }

        return PosCashierPaymentPrintRequest().apply {
            _platform_num = BSInternal.getInstance().getPlatformNum()
            deptcode = PosPrintHelper.getPosSettingModel().deptCode
            cashiercode = BSInternal.getInstance().getLsLoginInfoModel().code ?: ""
            saledate = viewModel.choseDateStr.value?.trim()?.replace("-", "") ?: ""
            storeTag = paramPrint["storeTag"] ?: "0"
            deptname = paramPrint["deptname"] ?: ""
            cashiername = paramPrint["cashiername"] ?: ""
            posid = paramPrint["posid"] ?: ""
            timestamp = paramPrint["timestamp"] ?: ""
            tempCode = PosPrintHelper.getPosSettingModel().cashierPaymentTemplateCode
            showMoney = paramPrint["showMoney"] ?: ""
            billNumber = paramPrint["billNumber"] ?: ""
            // The signature is computed over paramPrint alone, so a field added only to the typed
            // request is sent unsigned.
            sign = SignUtil.getSign(paramPrint)
        }
    }

    /**
     * With gotoPayment true the default comes from DateUtil.getDateByOffset(-1); otherwise it is
     * the current moment.
     */
    fun setDefaultChoseDate() {
        viewModel.choseDate.value =
            if (viewModel.gotoPayment.value == true) DateUtil.getDateByOffset(-1) else Date()
    }

    /**
     * filterIndexed keeps at most the one row at position, so an out-of-range position changes
     * nothing, yet the list is still re-posted. Rows with isPayin 0 take the amount as
     * cashiermoney, all others as systemmoney, and isCheckEdit 1 marks the row as edited so
     * getSaveParam picks the right field. The row objects are changed in place; postValue delivers
     * the list on the main thread later.
     */
    fun updateMoney(position: Int, amount: Long) {
        val listData = viewModel.listData.value

        val helperPayList =
            listData?.list?.filterIndexed { index, posCashierPaymentModel -> index == position }
        helperPayList?.forEachIndexed { index, posCashierPaymentModel ->
            if (posCashierPaymentModel.isPayin == 0) {
                posCashierPaymentModel.cashiermoney = amount
            } else {
                posCashierPaymentModel.systemmoney = amount
            }
            posCashierPaymentModel.isCheckEdit = 1
        }
        viewModel.listData.postValue(listData)
    }

    /**
     * Entry point of the loading chain. Without a posid the device is registered first, and its
     * macCode and companyCode are stored before continuing; on failure only a toast is shown and
     * no data is loaded.
     */
    fun ensurePosId() {
        if (viewModel.posid.value != null) ensureSysParams()
        else {
            CommonPresenter().registerDevice(DeviceUtil.getDeviceId(UVBaseApplication.getInstance()),
                object : CommonContract.Callback() {
                    override fun onSuccess(t: Any) {
                        // The callback result must be a RegisterDeviceModel; any other type throws
                        // ClassCastException here.
                        t as RegisterDeviceModel
                        viewModel.posid.value = t.macCode
                        viewModel.companyid.value = t.companyCode
                        ensureSysParams()
                    }

                    override fun onFailure(s: String) {
                        showToast(s)
                    }
                })
        }

    }

    /**
     * 是否查询系统参数 makes the parameter query run once per view model. It is only set inside the loop,
     * so an empty or null result leaves it false and the next call queries again.
     */
    private fun ensureSysParams() {
        if (viewModel.是否查询系统参数.value == true) {
            loadCashierData()
        } else {
            getSysParams().compose(handleEverythingResult())
                .map {
                    it.content?.result?.forEach { sysParam ->
                        viewModel.是否查询系统参数.value = true
                        // Each parameter goes to the view model and to SpUtil; handleCashierData
                        // reads POSCONTROLCOMPULSORYPAY back from SpUtil, not from the view model.
                        if (sysParam.paramCode.equals("CASHIERPAYMENTMODE")) {
                            viewModel.收银缴款模式.value = sysParam.paramValue
                            SpUtil.putString("CASHIERPAYMENTMODE", sysParam.paramValue)
                        }
                        if (sysParam.paramCode.equals("POSCONTROLCOMPULSORYPAY")) {
                            viewModel.POS收银控制强制缴款.value = sysParam.paramValue
                            SpUtil.putString("POSCONTROLCOMPULSORYPAY", sysParam.paramValue)
                        }
                        if (sysParam.paramCode.equals("CASHIERFINISHMODE")) {
                            viewModel.收银结班模式.value = sysParam.paramValue
                            SpUtil.putString("CASHIERFINISHMODE", sysParam.paramValue)
                        }
                    }
                }
                .subscribe(
                    { onSysParamsReady(it) },
                    { onSysParamsError(it) }
                )
        }

    }

    /**
     * Success and failure of the parameter query both continue to loadCashierData, so the payment
     * list loads even without parameters.
     */
    private fun onSysParamsReady(result: Unit?) {

        loadCashierData()
    }


    private fun onSysParamsError(throwable: Throwable) {

        loadCashierData()
    }

    /**
     * The query uses getParam, so it reflects choseDateStr at the moment of the call.
     */
    @SuppressLint("CheckResult")
    fun loadCashierData() {
        posApi.queryCashierPayment(
            PosUrls.paymentDetailUrl,
            getParam()
        ).compose(handleEverythingResult(true))
            .subscribe(
                {
                    handleCashierData(it)

                },
                {
                    onCashierDataError(it)
                }
            )
    }

    /**
     * Replaces the list with an empty one so a failed load does not leave rows from an earlier
     * date on screen.
     */
    private fun onCashierDataError(throwable: Throwable) {

        val list = mutableListOf<PosCashierPaymentModel>()
        viewModel.listData.value = ListData(list, true)
    }


    /**
     * The first row supplies the start and end times that getSaveParam later sends. When forced
     * payment is on, a chosen date before today's midnight whose first row has cashierStatus "1"
     * raises 缴款提醒 and shows an empty list instead of the rows.
     */
    private fun handleCashierData(baseAppEntity: BaseAppEntity<PosCashierPaymentResponse>) {

        // Read from SpUtil, so a value stored in an earlier session still applies; the
        // getSysParams error path stores "0", which turns the check off.
        val shouldAutoCheck = "1" == SpUtil.getString("POSCONTROLCOMPULSORYPAY")


        // 从响应结果中提取缴款开始时间
        val result = baseAppEntity.content.result
        if (result.isNullOrEmpty()) {
            viewModel.cashierTimeTip.value = null
        } else {
            viewModel. setCashierStartTime(result.first().cashierStartTime)
            viewModel. setCashierEndTime(result.first().cashierEndTime)
            // Start "08:00" and end "20:00" give the tip "08:00-20:00".
            viewModel.cashierTimeTip.value = result.first().cashierStartTime + "-" + result.first().cashierEndTime

        }

        if (shouldAutoCheck && viewModel.choseDate.value != null) {
            val chosen = baseAppEntity.content?.result?.getOrNull(0)

            val selectedDate = viewModel.choseDate.value
            // Today's midnight. A chosen date of Date() from initViewData is after it, so only
            // earlier days enter the forced-payment branch.
            val currentDate = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.time

            if (selectedDate?.before(currentDate) == true) {
                if (chosen?.cashierStatus == "1") {
                    viewModel.缴款提醒.value = true
                    viewModel.listData.value = ListData(mutableListOf(), true)
                    return
                }

            }
            val listPos = fillCashierList(baseAppEntity)
            viewModel.listData.value = ListData(listPos, true)

        } else {
            val listPos =
                fillCashierList(baseAppEntity)
            viewModel.listData.value = ListData(listPos, true)

        }

    }

    /**
     * Rows are taken only when the call succeeded and the result is non-empty; otherwise the list
     * is empty. The returned ArrayList is new, but it holds the response's own row objects, each
     * initialised through 数据初始化 with the current 收银缴款结班 flag.
     */
    private fun fillCashierList(baseAppEntity: BaseAppEntity<PosCashierPaymentResponse>): ArrayList<PosCashierPaymentModel> {
        val listPos = ArrayList<PosCashierPaymentModel>()

        // The ! applies to isNullOrEmpty, so the condition means the result is neither null nor
        // empty.
        if (baseAppEntity.isSuccess && !baseAppEntity.content?.result.isNullOrEmpty() == true) {
            baseAppEntity.content?.result?.let {
                listPos.addAll(it)
                listPos.forEach { pos ->
                    val isStrictCashier = viewModel.收银缴款结班.value == true
                    pos.数据初始化(isStrictCashier)
                }
            }
        }

        return listPos
    }

    /**
     * Prints the server-built printtext through PosPrintHelper. Missing text, an unsuccessful
     * response or a network error each show the server message, or the fallback text when that
     * message is null.
     */
    @SuppressLint("CheckResult")
    fun printCashierPayment(num: String, isPermission: Boolean = false) {

        posApi.printCashierPayment(PosUrls.upPaysPrintUrl, buildPrintRequest(num, isPermission))
            .compose(handleEverythingResult(true))
            .subscribe(
                {


                    if (it.isSuccess && it.content != null && it.content.result != null) {
                        if (!TextUtils.isEmpty(it.content.result.printtext)) {
                            PosPrintHelper.printTicketText(
                                UVBaseApplication.getInstance(),
                                it.content.result?.printtext
                            )
                            // Only an explicit false closes the screen; a null canFix keeps it
                            // open.
                            if (viewModel.canFix.value == false) {
                                finishActivity()
                            }
                        } else {
                            showToast(it.message ?: "获取打印内容失败")
                        }
                    } else {
                        showToast(it.message ?: "获取打印内容失败")
                    }

                },
                {
                    showToast(it.message ?: "获取打印内容失败")

                }
            )
    }


    fun clearListData() {

        viewModel.listData.value = ListData(mutableListOf(), true)
    }

    /**
     * On success the returned result becomes 缴款单号, or "" when null; that value is non-null, so a
     * later print signs billNumber as well.
     */
    @SuppressLint("CheckResult")
    fun saveCashierPayment() {
        posApi.savePayment(PosUrls.saveSellCashierUrl, getSaveParam())
            .compose(handleEverythingResult(true))
            .subscribe(object :
                Consumer<BaseAppEntity<PosCashierPaymentSaveResponse>> {
                override fun accept(result: BaseAppEntity<PosCashierPaymentSaveResponse>) {
                    if (result.isSuccess) {
                        viewModel.缴款单号.value = result.content?.result ?: ""

                    } else {
                        showToast(result.message ?: "保存失败")
                    }

                }
            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    showToast(t.message ?: "保存失败")
                }
            })


    }

    /**
     * Merges rows edited elsewhere into the current list by paymentcode. A change is kept when its
     * viewType is 0 and it has either a non-empty paymentcode with nonzero systemmoney or any
     * nonzero cashiermoney, because && binds tighter than ||.
     */
    fun onPaymentChanged(event: PosCashierPayChangeEvent ) {

        val listModel = event.getListModel()
        if(listModel.isNotEmpty()){
            // The cast throws ClassCastException if the event's list is not an ArrayList.
            val list = listModel as ArrayList<PosCashierPaymentChangeModel>
            if(list.isNotEmpty()){
                val changeModelList = mutableListOf<PosCashierPaymentChangeModel>()
                for (model in list) {
                    if(model.viewType==0 &&
                        (!android.text.TextUtils.isEmpty( model.paymentcode) && (model.systemmoney>0||model.systemmoney<0)||
                                model.cashiermoney>0||model.cashiermoney<0)){
                        changeModelList.add(model)
                    }
                }

                // 复制一份列表
                val updatedList = mutableListOf<PosCashierPaymentModel>()

                // updatedList is a new list but holds the same row objects, so merging below
                // changes the current rows in place before the new ListData is set.
                if (!viewModel.listData.value?.list.isNullOrEmpty()== true ) {
                    updatedList.addAll(viewModel.listData.value?.list?: mutableListOf())
                }


                for (item in changeModelList) {
                    var itemIndex: Int = -1

                    if (updatedList.isNotEmpty()) {
                        // The first row with viewType 0 and an equal paymentcode wins; later
                        // duplicates are never updated.
                        for (existingItem in updatedList) {
                            if (existingItem.viewType === 0 &&
                                existingItem.paymentcode == item.paymentcode
                            ) {
                                // 找到相同paymentcode项的索引
                                itemIndex = updatedList.indexOf(existingItem)
                                // 中断循环
                                break
                            }
                        }
                    }
                    // 判断是否需要合并数据
                    if (itemIndex >= 0) {
                        // 合并数据
                        if (item.isCheckEdit === 0) { // 系统缴款
                            // The change carries its amount only in cashiermoney; isCheckEdit
                            // decides which row field receives it. For example, isCheckEdit 0 with
                            // 50 sets systemmoney and displayMoney to 50 and leaves cashiermoney
                            // unchanged.
                            updatedList[itemIndex].systemmoney = item.cashiermoney
                        } else { // 收银员缴款
                            updatedList[itemIndex].cashiermoney = item.cashiermoney
                        }
                        updatedList[itemIndex].isCheckEdit = item.isCheckEdit
                        updatedList[itemIndex].displayMoney = item.cashiermoney
                    } else { // 新增数据
                        // A new row is built when no match exists. With an empty list maxOf gives
                        // index 0; with three rows it gives index 2, so the former last row stays
                        // last.
                        val model = PosCashierPaymentModel()
                        model.isCheckEdit = item.isCheckEdit
                        if (model.isCheckEdit === 0) {
                            model.systemmoney = item.cashiermoney
                        } else {
                            model.cashiermoney = item.cashiermoney
                        }
                        model.displayMoney = item.cashiermoney
                        model.paymentcode = item.paymentcode
                        model.paymentname = item.paymentname
                        model.isPayin = item.isPayin
                        model.viewType = 0
                        // 插入到最后一项之前
                        updatedList.add(maxOf(updatedList.size - 1, 0), model)
                    }
                }

                // Setting a new ListData instance notifies observers even though some rows were
                // changed in place.
                viewModel.listData.value = ListData(updatedList, true)

            }
        }
    }

    /**
     * Resets choseDate to now, so calling it after setDefaultChoseDate replaces that default.
     */
    fun initViewData() {
        viewModel.storeTag.value = PosPrintHelper.getPosSettingModel().is_outside
        viewModel.storeName.value = PosPrintHelper.getPosSettingModel().deptName
        viewModel.deptCode.value = PosPrintHelper.getPosSettingModel().deptCode
        viewModel.choseDate.value = Date()

    }

    /**
     * The signed map carries storeTag as a string while the object keeps the raw value;
     * cashierTerminal is sent but is not part of the signed map.
     */
    fun getParam(): PosCashierPaymentRequest {

        val paramMap = hashMapOf(
            "deptcode" to PosPrintHelper.getPosSettingModel().deptCode,
            "_platform_num" to BSInternal.getInstance().getPlatformNum(),
            "cashiercode" to (BSInternal.getInstance().getLsLoginInfoModel().code ?: ""),
            "saledate" to (viewModel.choseDateStr.value?.trim()?.replace("-", "") ?: ""),

            "storeTag" to PosPrintHelper.getPosSettingModel().is_outside.toString()
        )

        return PosCashierPaymentRequest().apply {
            _platform_num = BSInternal.getInstance().getPlatformNum()
            deptcode = PosPrintHelper.getPosSettingModel().deptCode
            cashiercode = BSInternal.getInstance().getLsLoginInfoModel().code ?: ""
            saledate = viewModel.choseDateStr.value?.trim()?.replace("-", "") ?: ""
            storeTag = PosPrintHelper.getPosSettingModel().is_outside
            cashierTerminal = "1"
            sign = SignUtil.getSign(paramMap)
        }
    }

    /**
     * The start and end times are signed and sent only when handleCashierData stored them from the
     * first row of the last load.
     */
    fun getSaveParam(): PosCashierPaymentSaveRequest {
        val paramsMap = hashMapOf(
            "deptcode" to PosPrintHelper.getPosSettingModel().deptCode,
            "_platform_num" to BSInternal.getInstance().getPlatformNum(),
            "cashiercode" to (BSInternal.getInstance().getLsLoginInfoModel().code ?: ""),
            "saledate" to (viewModel.choseDateStr.value?.trim()?.replace("-", "") ?: ""),
            "cashiername" to (BSInternal.getInstance().getLsLoginInfoModel().name ?: ""),
            "storeTag" to PosPrintHelper.getPosSettingModel().is_outside.toString(),
            "deptname" to PosPrintHelper.getPosSettingModel().deptName,
        ).apply {
            viewModel.getCashierStartTime()?.let {

                put("cashierStartTime", it)
            }

            viewModel.getCashierEndTime()?.let {
                put("cashierEndTime", it)
            }


        }
        val updatedList = mutableListOf<CashierDetail>()

        val it = viewModel.listData.value?.list

        it?.apply {
            for (model in this) {

                val cashierDetail = CashierDetail().apply {
                    isCheckEdit = model.isCheckEdit
                    // For isPayin 0 rows the unedited system amount is sent until the row is
                    // edited, after which the cashier amount is sent; for other rows systemmoney
                    // is always sent, matching where updateMoney writes. For example, isPayin 0,
                    // isCheckEdit 1, cashiermoney 30 sends 30.
                    if (model.isPayin === 0) {
                        if (isCheckEdit === 0) {
                            cashiermoney = model.systemmoney
                        } else {
                            cashiermoney = model.cashiermoney
                        }
                    } else {
                        cashiermoney = model.systemmoney
                    }
                    paymentcode = model.paymentcode
                    paymentname = model.paymentname
                    cashierRemark = model.cashierRemark
                }

                updatedList.add(cashierDetail)
            }
        }


        // The same details are signed as a JSON string in the map and sent as a list in the
        // object; cashierTerminal is also added before signing.
        paramsMap["cashierDetail"] = Gson().toJson(updatedList)

        paramsMap.put("cashierTerminal", "1")

        return PosCashierPaymentSaveRequest().apply {
            _platform_num = paramsMap["_platform_num"] ?: ""
            deptcode = paramsMap["deptcode"] ?: ""
            cashiercode = paramsMap["cashiercode"] ?: ""
            cashiername = paramsMap["cashiername"] ?: ""
            saledate = paramsMap["saledate"] ?: ""
            storeTag = PosPrintHelper.getPosSettingModel().is_outside
            cashierDetail = updatedList
            deptname = paramsMap["deptname"] ?: ""

            paramsMap["cashierStartTime"]?.let { cashierStartTime = it }
            paramsMap["cashierEndTime"]?.let { cashierEndTime = it }

            cashierTerminal = "1"
            sign = SignUtil.getSign(paramsMap)
        }
    }

    /**
     * Asks for the three parameter codes in one comma-joined string. On error it stores "0" for
     * all three in the view model and SpUtil and emits an empty BaseAppEntity, which leaves the
     * mapping loop in ensureSysParams with nothing to process.
     */
    @SuppressLint("CheckResult")
    fun getSysParams(): Observable<BaseAppEntity<SystemParamsResponse>> {
        val param = GetSystemParamsRequest().apply {
            _platform_num = BSInternal.getInstance().getLsLoginInfoModel().platformNum
            paramCode = "CASHIERPAYMENTMODE,POSCONTROLCOMPULSORYPAY,CASHIERFINISHMODE"
        }
        return posApi.querySystemParams(PosUrls.sysParamListUrl, param)
            .onErrorReturn {
                viewModel.收银缴款模式.value = "0"
                SpUtil.putString("CASHIERPAYMENTMODE", "0")
                viewModel.收银结班模式.value = "0"
                SpUtil.putString("CASHIERFINISHMODE", "0")
                viewModel.POS收银控制强制缴款.value = "0"
                SpUtil.putString("POSCONTROLCOMPULSORYPAY", "0")
                BaseAppEntity()
            }
    }

}
