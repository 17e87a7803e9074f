/*
 * Drives a goods-pickup screen: it loads system flags and the device mac code, finds pickable
 * trades by order code or member, checks a member's trade password, creates work orders and
 * fetches receipt text to print. Results are published to the view model's LiveData and observable
 * fields rather than returned. getListByParamCode fills paramMap and macCode, which
 * loadPendingTrades, loadByPreOrderCode and verifyMemberPassword read later, so it needs to run
 * first. A search by order code goes loadPendingTrades, then on error loadByPreOrderCode, then an
 * optional password check, then loadPendingTrades by uid. createWorkOrder passes successful bill
 * numbers to printPrepaidCard.
 */
package com.quarinex.pos.ui.withholding.mvvm.request

import jetpack.ListData
import android.annotation.SuppressLint
import android.text.TextUtils
import com.blankj.utilcode.util.Utils
import com.quarinex.basic.network.exception.KResultException
import com.quarinex.common.function.LoginManager
import com.quarinex.component.function.net.KidException
import com.quarinex.pos.model.GetSystemParamsRequest
import com.quarinex.pos.model.MemberLoginInfo
import com.quarinex.pos.model.PosCreateWorkOrderModel
import com.quarinex.pos.model.PosCreateWorkOrderResponse
import com.quarinex.pos.model.PosPrintPrepaidCardText
import com.quarinex.pos.model.PosPrintPrepaidCardTextRequest
import com.quarinex.pos.model.PosQueryOrder4CloudTrade
import com.quarinex.pos.model.SyParamsResponse
import com.quarinex.pos.model.SystemParamsResponse
import com.quarinex.pos.presenter.PosMemberLoginRequest
import com.quarinex.pos.ui.withholding.mvvm.viewmodel.PosWithholdingViewModel
import com.quarinex.pos.util.DeviceUtil
import com.quarinex.pos.util.PosPrintHelper
import crypto.CryptoUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import crypto.Md5Util
import net.ServiceFactory
import pos.PosUrls
import pos.sale.api.PosApiService

/**
 * Extends PosMemberLoginRequest and relies on its inherited helpers (handleEverythingResult,
 * login, searchMember, showLoadingProgress, showToast); outcomes reach the UI through the injected
 * viewModel.
 */
class PosWithholdingRequest(private val viewModel: PosWithholdingViewModel) : PosMemberLoginRequest() {

    private val api2: PosApiService = ServiceFactory.createService(PosApiService::class.java)
    /**
     * Null until fetchMacCode stores a value; verifyMemberPassword concatenates it as pos_id, so
     * before that it is sent as the text null.
     */
    private var macCode: String? = null
    /**
     * Feature flags keyed by parameter code, filled by getListByParamCode; readers compare with ==
     * true, so a key that is missing counts as false.
     */
    private val paramMap = mutableMapOf<String, Boolean>()

    // Registers the device and caches the returned mac code; errors yield an empty code
    @SuppressLint("CheckResult")
    private fun fetchMacCode(): Observable<String> {
        // The sign is the MD5 of these three values plus a key, joined in this fixed query order;
        // changing the order or the separators changes the sign.
        val platformNum = LoginManager.getInstance().lsLoginInfoModel.platformNum
        val deptCode = PosPrintHelper.getPosSettingModel().deptCode
        val macAddr = DeviceUtil.getMacAddress(Utils.getApp())
        val md5Pwd = "_platform_num=$platformNum&deptCode=$deptCode&macAddress=$macAddr&key=YOUR_SIGN_KEY"
        val sign = Md5Util.md5(md5Pwd)
        // The also block stores whatever macCode came back, including null, and a null then emits
        // an empty string; onErrorReturn keeps a failed registration from failing the zip in
        // getListByParamCode.
        return api2.registerDevice(PosUrls.autoRegisterUrl, platformNum, deptCode, macAddr, sign)
                .compose(handleEverythingResult())
                .map { it.content.result.macCode.also { mac -> this.macCode = mac } ?: "" }
                .onErrorReturn { "" }
    }

    /**
     * Queries the first page (startidx 0, page size 10) of pre-pick orders for this store,
     * optionally narrowed by order code and/or member uid, and publishes the pickable trades; an
     * empty argument is left out of the query.
     */
    @SuppressLint("CheckResult")
    fun loadPendingTrades(dealCode: String = "", uid: String = "") {
        val map = mutableMapOf(
                "storeCode" to PosPrintHelper.getPosSettingModel().deptCode,
                "startidx" to "0",
                "pagesz" to "10"
        )
        if (!TextUtils.isEmpty(dealCode)) {
            map["bdealcode"] = dealCode
        }
        if (!TextUtils.isEmpty(uid)) {
            map["uid"] = uid
        }
        api2.queryOrderForCloud(PosUrls.queryOrderPrePickUrl, map)
                .compose(handleEverythingResult())
                .map { entity ->
                    val trades = mutableListOf<PosQueryOrder4CloudTrade>()
                    // Flattens deals into their trades, keeping only those with noPickNum above 0
                    // and copying the deal's code, store name and uid onto each; e.g. a deal whose
                    // trades have noPickNum 2 and 0 contributes one trade.
                    entity.data?.deallist?.forEach { deal ->
                        deal.tradelist?.filter { it.noPickNum > 0 }?.forEach { trade ->
                            trade.dealcode = deal.dealcode
                            trade.storeName = deal.storeName
                            trade.uid = deal.uid
                            trades.add(trade)
                        }
                    }
                    trades
                }
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ trades ->
                    if (trades.isEmpty()) {
                        // The empty text depends on how the search was made: the member text when
                        // a uid was given, else the order-code text.
                        viewModel.emptyViewLiveData.value = if (!TextUtils.isEmpty(uid)) {
                            "当前会员没有可提货商品"
                        } else {
                            "当前预提单号没有可提货商品"
                        }
                    } else {
                        val first = trades[0]
                        // Auto-selects only when there is exactly one trade, it has stock, and it
                        // is neither kind of batch goods; the count is set from inventoryNum with
                        // the STASHTAKEAMOUNTDEFAULTONE flag, which reads as false if
                        // getListByParamCode has not loaded it.
                        if (trades.size == 1 && first.stockNum > 0 && !first.isCommonBatchGoods() && !first.isCombinationBatch()) {
                            first._select = true
                            val isDefaultOne = paramMap["STASHTAKEAMOUNTDEFAULTONE"] == true
                            first.setCountResult(isDefaultOne, first.inventoryNum)
                            viewModel.listData.value = ListData(trades, true)
                            viewModel.selectSize.set("已选数量：1")
                        } else {
                            if (trades.isNotEmpty()) {
                                viewModel.listData.value = ListData(trades, true)
                                viewModel.selectSize.set("已选数量：0")
                            }
                        }
                        // When searching by order code, the uid from the first trade is used to
                        // log the member in so the member view gets filled; a failed login clears
                        // it.
                        if (TextUtils.isEmpty(uid) && !TextUtils.isEmpty(first.uid)) {
                            login(null, first.uid, { member: MemberLoginInfo ->
                                viewModel.memberLoginViewLiveData.value = member
                            }, { _: String ->
                                viewModel.memberLoginViewLiveData.value = null
                            })
                        }
                    }
                }, {
                    // A failed query by order code is retried as a member lookup through
                    // loadByPreOrderCode; a failed query by uid just shows the member empty text.
                    if (TextUtils.isEmpty(uid)) {
                        loadByPreOrderCode(dealCode)
                    } else {
                        viewModel.emptyViewLiveData.value = "当前会员没有可提货商品"
                    }
                })
    }

    /**
     * Loads five system flags, the sy params and the mac code in parallel, and publishes paramMap
     * once all three have finished.
     */
    @SuppressLint("CheckResult")
    fun getListByParamCode() {
        val param = GetSystemParamsRequest().apply {
            set_platform_num(LoginManager.getInstance().lsLoginInfoModel.platformNum)
            paramCode = "LASTSALEMAN,BILLMUSTINPUTSALEMAN,POSSALEMANSTORECONTROL,STASHTAKEAMOUNTDEFAULTONE,GOODSTAKEENABLEPWD"
        }
        val request1 = api2.querySystemParams(PosUrls.sysParamListUrl, param)
                .compose(handleEverythingResult(false))
                .map { it.content as SystemParamsResponse }
                .onErrorReturn { SystemParamsResponse() }
        val request2 = api2.querySyParams(PosUrls.paramsByKeyUrl)
                .compose(handleEverythingResult(false))
                .map { it.content as SyParamsResponse }
                .onErrorReturn { SyParamsResponse() }
        val request3 = fetchMacCode()
        showLoadingProgress()
        // Each source falls back to a default object or an empty string on error, so a failed
        // request yields false flags instead of reaching the error branch; the mac code is ignored
        // here because fetchMacCode has already cached it.
        Observable.zip(request1, request2, request3,
                Function3<SystemParamsResponse, SyParamsResponse, String, Map<String, Boolean>> { sysParam, syParam, _ ->
                    val map = mutableMapOf<String, Boolean>()
                    sysParam.result?.forEach {
                        // Only the five requested codes are kept; a paramValue of exactly "1"
                        // gives true and any other value false, e.g. LASTSALEMAN with "0" gives
                        // false.
                        when {
                            TextUtils.equals(it.paramCode, "LASTSALEMAN") -> {
                                map["LASTSALEMAN"] = TextUtils.equals(it.paramValue, "1")
                            }
                            TextUtils.equals(it.paramCode, "BILLMUSTINPUTSALEMAN") -> {
                                map["BILLMUSTINPUTSALEMAN"] = TextUtils.equals(it.paramValue, "1")
                            }
                            TextUtils.equals(it.paramCode, "POSSALEMANSTORECONTROL") -> {
                                map["POSSALEMANSTORECONTROL"] = TextUtils.equals(it.paramValue, "1")
                            }
                            TextUtils.equals(it.paramCode, "STASHTAKEAMOUNTDEFAULTONE") -> {
                                map["STASHTAKEAMOUNTDEFAULTONE"] = TextUtils.equals(it.paramValue, "1")
                            }
                            TextUtils.equals(it.paramCode, "GOODSTAKEENABLEPWD") -> {
                                map["GOODSTAKEENABLEPWD"] = TextUtils.equals(it.paramValue, "1")
                            }
                        }
                    }
                    // Results merge into the shared paramMap, so keys from earlier loads that are
                    // absent from this response keep their old values.
                    paramMap.putAll(map)
                    paramMap["chkInventory"] = TextUtils.equals(syParam.result?.chkInventory, "1")
                    // A null result or a null flag counts as false.
                    paramMap["XQgoodsxianjinxianchu"] = syParam.result?.isXQgoodsxianjinxianchu
                            ?: false
                    paramMap
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    hideLoadingProgress()
                    viewModel.paramLiveData.value = paramMap
                }, {
                    hideLoadingProgress()
                    // On failure observers get an empty map, while paramMap itself is left as it
                    // was.
                    viewModel.paramLiveData.value = mutableMapOf<String, Boolean>()
                })
    }

    // Fetches the crypt key first, then checks the member's trade password with it
    @SuppressLint("CheckResult")
    fun verifyMemberPassword(model: MemberLoginInfo, pwd: String, closeDialog: () -> Unit) {
        // One random IV is generated and reused for both the crypt-info request and the password
        // check, so both payloads are encrypted under the same IV.
        val iv = CryptoUtils.generateIv()
        // The first payload is encrypted with the platform key; only crptVersion, _platform_num
        // and the encoded iv are sent in plain form alongside it.
        val map = mutableMapOf(
                "crptVersion" to "0",
                "_platform_num" to LoginManager.getInstance().platformNum,
                "iv" to CryptoUtils.encodeIv(iv),
                "data" to CryptoUtils.encrypt(CryptoUtils.getPlatformKey(LoginManager.getInstance().platformNum), iv, "_platform_num=" + LoginManager.getInstance().platformNum + "&crptVersion=0")
        )
        showLoadingProgress()
        api2.getCryptInfo(PosUrls.cryptInfoUrl, map)
                .flatMap {
                    // An empty secretkey aborts the chain with the response's code and message,
                    // which the error handler shows as a toast.
                    if (TextUtils.isEmpty(it.secretkey)) {
                        throw KResultException(it.code, it.message)
                    } else {
                        // The second payload embeds the returned secretkey, the cached macCode as
                        // pos_id, the plain password and the member's uid, and is encrypted with
                        // secretkey; it overwrites data in the same map, so the other fields are
                        // sent again unchanged.
                        val info = "_platform_num=" + LoginManager.getInstance()
                                .platformNum + "&authMode=" + "dralezo" + "&crptVersion=" + "0" + "&department_id=" + PosPrintHelper.getPosSettingModel().deptCode + "&encryptKey=" + it.secretkey + "&mobile_num=" + model.mobile_num + "&pos_id=" + this.macCode + "&pwd=" + pwd + "&uid=" + model.uid
                        map["data"] = CryptoUtils.encrypt(it.secretkey, iv, info.trim())
                    }
                    api2.checkTradePassword(PosUrls.checkTradePasswdUrl, map)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // In RxJava 2, throwing inside the success callback sends the exception to the
                    // error handler, so a rejected password is toasted with error_msg.
                    if (!it.isSuccess) {
                        throw KidException(it.error_msg)
                    }
                    // On success the trades for this member are reloaded before the dialog is
                    // closed.
                    loadPendingTrades(uid = model.uid)
                    closeDialog.invoke()
                }, {
                    hideLoadingProgress()
                    // Falls back to a fixed password-error text when the exception has no message.
                    showToast(if (TextUtils.isEmpty(it.message)) "会员密码错误，不能提货" else it.message)
                })
    }

    /**
     * Submits a work order, then prints the receipt for each bill that succeeded and reports any
     * failures together.
     */
    @SuppressLint("CheckResult")
    fun createWorkOrder(model: PosCreateWorkOrderModel) {
        showLoadingProgress()
        api2.createWorkOrder(PosUrls.createWorkOrderUrl, model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ entity ->
                    viewModel.createLiveData.postValue(true)
                    // createLiveData is posted true as soon as a response arrives, before the
                    // individual results are checked; with no pickup receipt template configured,
                    // nothing is printed.
                    if (TextUtils.isEmpty(PosPrintHelper.getPosSettingModel().withholdPickTemplateCode)) {
                        showToast("请配置预提提货小票模板")
                        hideLoadingProgress()
                    } else {
                        val buffer = StringBuffer()
                        val printTextRequest = PosPrintPrepaidCardTextRequest()
                        (entity.content as PosCreateWorkOrderResponse).result?.forEachIndexed { index, it ->
                            if (!it.isSuccess) {
                                // A comma separates each failure message from the previous one; for
                                // example, results [fail "A", ok "X", fail "B"] give "A,B" and
                                // billNumberList ["X"].
                                if (buffer.isNotEmpty()) {
                                    buffer.append(",")
                                }
                                buffer.append(it.msg)
                            } else {
                                // For a successful result, msg carries the bill number; a null msg
                                // adds an empty entry.
                                printTextRequest.billNumberList.add(it.msg ?: "")
                            }
                        }
                        if (printTextRequest.billNumberList.isNotEmpty()) {
                            // Printing starts before the failures are thrown, so successful bills
                            // still print when some fail; the throw then reaches the error
                            // handler, which hides progress and toasts the joined messages.
                            printPrepaidCard(printTextRequest)
                        }
                        if (buffer.isNotEmpty()) {
                            throw KidException(buffer.toString())
                        }
                    }
                }, {
                    hideLoadingProgress()
                    showToast(it.message)
                })
    }

    /**
     * Looks up a member by the given code. When the result has a uid, the member goes to
     * memberPwdCheck if GOODSTAKEENABLEPWD is set, leaving trade loading to verifyMemberPassword;
     * otherwise the member's trades are loaded directly.
     */
    fun loadByPreOrderCode(code: String) {
        searchMember(code, {
            // A result without a uid counts as no member: the member view is cleared and the
            // member empty text is shown.
            if (TextUtils.isEmpty(it.uid)) {
                viewModel.memberLoginViewLiveData.value = null
                viewModel.emptyViewLiveData.value = "当前会员没有可提货商品"
            } else {
                viewModel.memberLoginViewLiveData.value = it
                if (paramMap["GOODSTAKEENABLEPWD"] == true) {
                    viewModel.memberPwdCheck.value = it
                } else {
                    loadPendingTrades(uid = it.uid)
                }
            }
        }, {
            // A failed lookup shows the order-code empty text.
            viewModel.emptyViewLiveData.value = "当前预提单号没有可提货商品"
            viewModel.memberLoginViewLiveData.value = null
        })
    }

    ///打印预提提货小票
    @SuppressLint("CheckResult")
    fun printPrepaidCard(posPrintTextRequest: PosPrintPrepaidCardTextRequest) {
        // Requests the receipt text for the given bill numbers and publishes it to printText.
        showLoadingProgress()
        api2.printPrepaidCardRecord(PosUrls.prepaidCardTextUrl, posPrintTextRequest)
                .compose(handleEverythingResult())
                .subscribe({
                    val printText = (it.content as PosPrintPrepaidCardText).result?.printText
                    // Empty print text is thrown so that the error handler hides progress and
                    // toasts it like any other failure.
                    if (TextUtils.isEmpty(printText)) {
                        throw KidException("打印内容为空")
                    } else {
                        hideLoadingProgress()
                        viewModel.printText.value = printText
                    }
                }, {
                    hideLoadingProgress()
                    showToast(it.message)
                })
    }
}
