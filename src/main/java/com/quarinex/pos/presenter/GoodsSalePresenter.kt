/*
 * Sends a goods code to the POS add-item endpoint and routes the reply by its errno. Depending on
 * the code, the reply leads to the success callback, a goods-selection screen, a batch-selection
 * screen for single or combined goods, a weight-input dialog that sends the request again, or a
 * toast. requestGoodsSale is the single path to the network, and every sendGoodsSale* method only
 * forwards a subset of its parameters. Request state is shared through SpUtil: a stored
 * DisBarCodeInfo value is attached to each request, is set by errno 6 and is cleared by errno 0.
 * buildAddShopCarRequest, toRequestJson and buildSpuSkuKey only reshape a RowsBean into strings or
 * request objects, with no network or session access.
 */
package com.quarinex.pos.presenter

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.quarinex.basic.base.mvp.ExBasePresenter
import com.quarinex.basic.base.mvp.ExBaseView
import com.quarinex.basic.network.exception.KResultException
import com.quarinex.common.function.LoginManager as BSInternal
import com.quarinex.common.model.BApiDataEntity4
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.function.net.KidException
import com.quarinex.pos.dialog.PosWeightInputDialog
import com.quarinex.pos.model.AddShopCarRequest
import com.quarinex.pos.model.PosGoodsSaleAddItemData
import com.quarinex.pos.model.QueryGoodsResponse
import com.quarinex.pos.model.QueryGoodsResponse.ProductsBean.RowsBean
import com.quarinex.pos.model.QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean
import com.quarinex.pos.util.NotNullBigDecimal
import com.quarinex.pos.util.PosPrintHelper
import com.quarinex.router.Router
import input.InputCallback
import pos.PosUrls
import payment.UserSession
import pos.sale.api.PosApiService
import prefs.SpUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 商品销售Presenter
 *
 * @param T 宿主Presenter类型，仅当其为ExBasePresenter时才会发起请求
 */
class GoodsSalePresenter<T>(
    var t: T,
    var posApi: PosApiService? = null
) {

    /**
     * Maps a row's batch selections into an AddShopCarRequest. When vecBindPo has entries, each
     * bound child becomes a ChildSkuInfo keyed by erpCodeX with its own batch list, and the row's
     * own addBatchInfoList is ignored. Otherwise the row's addBatchInfoList becomes
     * mainSkuInfo.batchInfo. When neither is present, mainSkuInfo carries no children and no
     * batches. A child whose addBatchInfoList is null still gets an empty batch list, not a null
     * one.
     */
    fun buildAddShopCarRequest(bean: RowsBean): AddShopCarRequest {
        val shopCarRequest = AddShopCarRequest()
        val mainSkuInfo = AddShopCarRequest.MainSkuInfo()
        if (bean.vecBindPo != null && bean.vecBindPo.isNotEmpty()) {
            val childSkuInfo: ArrayList<AddShopCarRequest.ChildSkuInfo> = ArrayList()
            for (vecBindPo in bean.vecBindPo) {
                val childSkuInfoItem = AddShopCarRequest.ChildSkuInfo()
                childSkuInfoItem.erpCode = vecBindPo.erpCodeX
                val batchInfoList: ArrayList<AddShopCarRequest.BatchInfo> = ArrayList()
                if (vecBindPo.addBatchInfoList != null) {
                    for (addBatchInfo in vecBindPo.addBatchInfoList) {
                        val batchInfo = AddShopCarRequest.BatchInfo()
                        // batchNo packs five fields joined by commas in a fixed order: batchNo,
                        // startTime, endTime, valBarCode, validityState. Kotlin string templates
                        // render a null field as the text "null", so the string always has five
                        // parts.
                        batchInfo.batchNo = ("${addBatchInfo.batchNo},${addBatchInfo.startTime},${addBatchInfo.endTime},${addBatchInfo.valBarCode},${addBatchInfo.validityState}")
                        batchInfo.num = addBatchInfo.number
                        batchInfoList.add(batchInfo)
                    }
                }
                childSkuInfoItem.batchInfo = batchInfoList
                childSkuInfo.add(childSkuInfoItem)
            }
            mainSkuInfo.childSkuInfo = childSkuInfo
        } else if (bean.addBatchInfoList != null) {
            val batchInfo: ArrayList<AddShopCarRequest.BatchInfo> = ArrayList()
            if (bean.addBatchInfoList != null) {
                for (addBatchInfo in bean.addBatchInfoList) {
                    val batchInfoItem = AddShopCarRequest.BatchInfo()
                    // Same five-field comma layout as the child batches, so both paths produce
                    // batchNo strings in an identical format.
                    batchInfoItem.batchNo = ("${addBatchInfo.batchNo},${addBatchInfo.startTime},${addBatchInfo.endTime},${addBatchInfo.valBarCode},${addBatchInfo.validityState}")
                    batchInfoItem.num = addBatchInfo.number
                    batchInfo.add(batchInfoItem)
                }
            }
            mainSkuInfo.batchInfo = batchInfo
        }
        shopCarRequest.mainSkuInfo = mainSkuInfo
        return shopCarRequest
    }

    /**
     * Returns fastjson text of buildAddShopCarRequest only for lot-controlled rows. That means
     * either islotcontrol renders as "1", or at least one bound child has islotcontrolX equal to
     * 1. A null row, or a row without lot control, yields null rather than an empty string.
     */
    fun toRequestJson(bean: RowsBean? = null): String? {
        if (bean == null) {
            return null
        }
        // && binds tighter than ||, so this reads as: islotcontrol is "1", or (vecBindPo is
        // non-null and some child has islotcontrolX == 1).
        if ("1" == bean.islotcontrol.toString() || bean.vecBindPo != null && bean.vecBindPo.any { it.islotcontrolX == 1 }) {
            return JSON.toJSONString(buildAddShopCarRequest(bean))
        }
        return null
    }

    /**
     * Builds "spu,sku" pairs joined by "|". With bound children, the pairs come from each child's
     * spuIdX/skuIdX, not from the row's own ids; two children (A,1) and (B,2) give "A,1|B,2". Both
     * the row's spuId and skuId must be non-empty even in the child case, otherwise the result is
     * "". A null bean also gives "".
     */
    fun buildSpuSkuKey(bean: RowsBean? = null): String {
        var spuSkuKey = ""
        if (bean != null) {
            val spuId = bean.spuId
            val skuId = bean.skuId
            if (!TextUtils.isEmpty(spuId) && !TextUtils.isEmpty(skuId)) {
                if (bean.vecBindPo != null && bean.vecBindPo.isNotEmpty()) {
                    for (vecBindPo in bean.vecBindPo) {
                        spuSkuKey += vecBindPo.spuIdX + "," + vecBindPo.skuIdX + "|"
                    }
                } else {
                    spuSkuKey += "$spuId,$skuId|"
                }
                // Drops the "|" appended after the last pair. Both branches append at least one
                // pair before reaching this line, so the length is at least 1 here.
                spuSkuKey = spuSkuKey.substring(0, spuSkuKey.length - 1)
            }
        }
        return spuSkuKey
    }

    /**
     * Builds the add-item request from the arguments and stored session state, then dispatches on
     * the returned errno. The view's loading progress stays shown until a response or an error
     * arrives, and is hidden at once when no request is sent.
     */
    @JvmOverloads
    @SuppressLint("CheckResult")
    fun requestGoodsSale(
        posId: String? = null,
        uid: String? = null,
        keyStr: String,
        isZenPin: Boolean = false,
        callback: (() -> Unit)? = null,
        goodsType: String = "2",
        quantity: Int = 0,
        isReturnMode: Boolean = false,
        batchInfo: String? = null,
        skuList: String? = null,
        spu: String? = null,
        isWithholding: Boolean = false,
        isCashFlag: Boolean = false,
        onResult: ((BApiDataEntity4<PosGoodsSaleAddItemData>) -> Unit)? = null,
        onErrorResult: ((String) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ) {
        // Unless the host is an ExBasePresenter with a non-null view, this returns before progress
        // is shown, so no request is sent and no callback runs.
        val view = (t as? ExBasePresenter<*>)?.view ?: return

        view.showLoadingProgress()

        // Explicit ids take precedence over UserSession values. The caller's nullable originals
        // are also passed along as rawPosId/rawUid, so the weight-dialog retry resolves them again
        // instead of reusing these.
        val finalPosId = posId ?: UserSession.posId
        val finalUid = uid ?: UserSession.uid
        val loginInfo = BSInternal.getInstance().lsLoginInfoModel
        // renterid and entityid fall back to "" when the login info or the POS setting model is
        // missing; the request is still sent with empty values.
        val renterid = loginInfo?.platformNum ?: ""
        val entityid = PosPrintHelper.getPosSettingModel()?.deptCode ?: ""

        val map: MutableMap<String, String> = mutableMapOf()
        map["renterid"] = renterid
        map["entityid"] = entityid
        map["posid"] = finalPosId
        map["uid"] = finalUid
        map["goodscode"] = keyStr
        // IscheckWeight is always "1". weight carries quantity as an integer string; the
        // weight-dialog retry puts the entered value times 1000 here, so an entry of 1.25 is sent
        // as "1250".
        map["IscheckWeight"] = "1"
        map["weight"] = quantity.toString()
        map["goodstype"] = goodsType
        // Both values are read with a "" default, so these two keys are present in every request.
        map["trademanid"] = SpUtil.getString("sale_code_1", "")
        map["trademanname"] = SpUtil.getString("sale_man_1", "")

        // A non-blank DisBarCodeInfo stored by an earlier errno "6" reply goes out with every
        // request until an errno "0" reply clears it.
        if (!SpUtil.getStringOrNull("DisBarCodeInfo").isNullOrBlank()) {
            map["disbarcodeinfo"] = SpUtil.getStringOrNull("DisBarCodeInfo")!!
        }

        // Optional fields are left out of the map entirely when null or blank, rather than being
        // sent empty.
        if (!batchInfo.isNullOrBlank()) {
            map["batchinfo"] = batchInfo
        }
        if (!skuList.isNullOrBlank()) {
            map["skulist"] = skuList
        }
        if (!spu.isNullOrBlank()) {
            map["spu"] = spu
        }

        // posApi为null时不发请求
        val api = posApi ?: run {
            // Progress is already showing at this point, and this early return also skips every
            // callback, including onError.
            view.hideLoadingProgress()
            return
        }
        // isZenPin selects the gift URL instead of the normal add-item URL; the same parameter map
        // is posted in either case.
        val observable = api.addGoodsSaleItem(
            if (isZenPin) PosUrls.addGiftNewUrl else PosUrls.addItemNewUrl,
            map
        )
        // The request and isResultOk both run on the io scheduler. isResultOk throws for any errno
        // it does not list, and that error reaches the error consumer, which hides progress and
        // calls onError. Only listed codes cross to the main thread for handleSaleResponse.
        observable
            ?.subscribeOn(Schedulers.io())
            ?.filter { isResultOk(it) }
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                handleSaleResponse(
                    view = view,
                    onResult = onResult,
                    posId = finalPosId,
                    uid = finalUid,
                    isZenPin = isZenPin,
                    isWithholding = isWithholding,
                    isCashFlag = isCashFlag,
                    isReturnMode = isReturnMode,
                    map = map,
                    callback = callback,
                    keyStr = keyStr,
                    goodsType = goodsType,
                    onErrorResult = onErrorResult,
                    batchInfo = batchInfo,
                    presenter = this,
                    rawPosId = posId,
                    rawUid = uid
                ),
                Consumer { e -> handleError(view, onError, e) }
            )
    }

    /**
     * The handlers live in the companion and have no instance access, so handleSaleResponse
     * receives the presenter explicitly for the weight-dialog retry.
     */
    companion object {
        /**
         * Each errno listed here has a matching branch in handleSaleResponse. The function returns
         * true for those codes and throws for all others, so it never returns false and the filter
         * never drops an item.
         */
        private fun isResultOk(entity: BApiDataEntity4<*>): Boolean {
            when (entity.errno) {
                "0",
                "1",
                "2",
                "3",
                "5",
                "6",
                "8",
                "9",
                "10",
                "13568" -> return true
            }
            // The exception carries errno and errmsg to onError through handleError.
            throw KResultException(entity.errno, entity.errmsg)
        }

        /**
         * Builds the success consumer. It hides progress first, then switches on errno. Its
         * parameters capture the original request so that selection screens and the weight retry
         * can continue the same sale.
         */
        private fun handleSaleResponse(
            view: ExBaseView,
            onResult: ((BApiDataEntity4<PosGoodsSaleAddItemData>) -> Unit)?,
            posId: String,
            uid: String,
            isZenPin: Boolean,
            isWithholding: Boolean,
            isCashFlag: Boolean,
            isReturnMode: Boolean,
            map: Map<String, String>,
            callback: (() -> Unit)?,
            keyStr: String,
            goodsType: String,
            onErrorResult: ((String) -> Unit)?,
            batchInfo: String?,
            presenter: GoodsSalePresenter<*>,
            rawPosId: String?,
            rawUid: String?,
        ) = Consumer<BApiDataEntity4<PosGoodsSaleAddItemData>> { entity ->
            view.hideLoadingProgress()

            // Handles errno "1" and "8". Each returned goods entry becomes a RowsBean with code,
            // barcode, skuId, name and price (a null price becomes 0). These are wrapped in a
            // ProductsBean under "products", and the "goodsselect" route opens with the session
            // flags. Null data or a null goodsList still opens the screen, with an empty list.
            fun showGoodsSelect() {
                val arg = Bundle().apply {
                    val list = ArrayList<RowsBean>()
                    val dataList = entity.data?.goodsList?.map { goods ->
                        RowsBean().also {
                            it.erpCode = goods.goodsCode
                            it.skuBarCode = goods.baseBarCode
                            it.skuId = goods.skuId
                            it.skuTitle = goods.goodsName
                            it.areaPrice = goods.salePrice ?: 0
                        }
                    }
                    if (dataList != null) {
                        list.addAll(dataList)
                    }
                    QueryGoodsResponse.ProductsBean().apply {
                        rows = list
                    }.also {
                        putSerializable("products", it)
                    }

                    putString("posid", posId)
                    putString("uid", uid)
                    putBoolean("isZenPin", isZenPin)
                    putBoolean("isNewAddCart", true)
                    putBoolean("is_withholding_mode", isWithholding)
                    putBoolean("is_XQgoodsxianjinxianchu", isCashFlag)
                    putInt("provideId", view.provideId())
                }
                Router.getInstance()
                    .build("goodsselect")
                    .with(arg)
                    .navigation(view.provideContext())
            }

            // Handles errno "2" and "9". A RowsBean is built from the first goods entry only and
            // marked islotcontrol = 1. Return mode uses the bundle key "info" and the
            // "normalreturnchoicesinglebatch" route; sale mode uses "products" and
            // "goodsinglesselect".
            fun showSingleSelect() {
                val product = RowsBean().apply {
                    erpCode = entity.data?.goodsList?.getOrNull(0)?.goodsCode
                    baseBarCode = entity.data?.goodsList?.getOrNull(0)?.baseBarCode
                    skuId = entity.data?.goodsList?.getOrNull(0)?.skuId
                    packRate = entity.data?.goodsList?.get(0)?.packRate ?: -1
                    skuTitle = entity.data?.goodsList?.get(0)?.goodsName ?: ""
                    baseBarCode = entity.data?.goodsList?.getOrNull(0)?.baseBarCode
                    islotcontrol = 1
                }
                var arg = Bundle()
                if (isReturnMode) {
                    arg.putSerializable("info", product)
                } else {
                    arg.putSerializable("products", product)
                }
                arg.putString("posid", posId)
                arg.putString("uid", uid)
                arg.putInt("index", 0)
                arg.putBoolean("isUpdate", false)
                arg.putBoolean("isZenPin", isZenPin)
                // Forwards the weight that was sent in this request, or "0" if the map has no
                // weight entry.
                arg.putString("weight", map["weight"] ?: "0")
                // This is the only place callback runs: it runs before navigation here, and no
                // other errno branch invokes it.
                callback?.invoke()
                if (!isReturnMode) {
                    Router.getInstance().build("goodsinglesselect").with(arg).navigation(view.provideContext())
                } else {
                    Router.getInstance().build("normalreturnchoicesinglebatch").with(arg).navigation(view.provideContext())
                }
            }

            when (entity.errno) {
                "0" -> {
                    // Clearing the stored value to "" makes the blank check in requestGoodsSale
                    // skip disbarcodeinfo on later requests.
                    SpUtil.putString("DisBarCodeInfo", "")
                    onResult?.invoke(entity)
                }
                "1", "8" -> showGoodsSelect()
                "2", "9" -> showSingleSelect()
                "3" -> {
                    // Handles errno "3" as a combination. erpCode is the scanned keyStr and
                    // erpType is the requested goodsType. Each childInfo entry becomes a
                    // VecBindPoBean with name, code, amount (null becomes 0) and a lot flag from
                    // validTypeInt(). Routing by return mode follows the same split as
                    // showSingleSelect, using the combination routes.
                    val arg = Bundle()
                    val product = RowsBean().apply {
                        erpCode = keyStr
                        erpType = goodsType
                        val list = ArrayList<VecBindPoBean>()
                        val data = entity.data
                        data?.childInfo?.map { info ->
                            VecBindPoBean().apply {
                                skuTitleX = info.goodsName
                                erpCodeX = info.goodsCode
                                count = info.amount ?: 0
                                islotcontrolX = info.validTypeInt()
                            }
                        }?.also {
                            list.addAll(it)
                        }
                        islotcontrol = 1
                        vecBindPo = list

                    }
                    if (isReturnMode) {
                        arg.putSerializable("info", product)
                    } else {
                        arg.putSerializable("products", product)
                    }
                    arg.putString("posid", posId)
                    arg.putString("uid", uid)
                    arg.putInt("index", 0)
                    arg.putBoolean("isUpdate", false)
                    arg.putBoolean("isZenPin", isZenPin)
                    if (!isReturnMode) {
                        Router.getInstance().build("goodcombinationsselect").with(arg).navigation(view.provideContext())
                    } else {
                        Router.getInstance().build("normalreturnchoicemultiplebatch").with(arg).navigation(view.provideContext())
                    }
                }
                "5" -> onErrorResult?.invoke(keyStr)
                "6" -> {
                    // An empty DisBarCodeInfo throws inside the success consumer. RxJava's lambda
                    // observer passes an exception thrown from onNext to the error consumer, so
                    // handleError runs and onError receives the KidException. A non-empty value is
                    // stored for later requests.
                    if (TextUtils.isEmpty(entity.DisBarCodeInfo)) {
                        throw KidException()
                    } else {
                        view.showToast("获取品类折扣成功，请继续添加商品")
                        SpUtil.putString("DisBarCodeInfo", entity.DisBarCodeInfo)
                    }
                }
                "10" -> {
                    // Handles errno "10" using only the first childInfo entry. A missing entry, or
                    // a context that is not a KidBaseActivity, ends the branch silently; progress
                    // is already hidden at this point.
                    val child = entity.data?.childInfo?.get(0) ?: return@Consumer
                    val act = view.provideContext() as? KidBaseActivity ?: return@Consumer
                    // The dialog is shown under the "weightDialog" tag, and the same tag is used
                    // later to find and dismiss it after a valid entry.
                    PosWeightInputDialog.createDialog(child.goodsName, child.salePrice ?: 0, child.baseBarCode, "请输入重量", "", "point", object : InputCallback {
                        override fun onInput(content: String) {
                            var boxNum = 0
                            // boxNum is the sum of num over mainSkuInfo.batchInfo in the batchInfo
                            // JSON, parsed with Gson. If parsing fails or the structure is absent,
                            // boxNum stays 0, and 0 turns the check below off.
                            try {
                                val addShopCarRequest = Gson().fromJson(batchInfo, AddShopCarRequest::class.java)
                                boxNum = addShopCarRequest?.mainSkuInfo?.batchInfo?.sumOf {
                                    it.num
                                } ?: 0
                            } catch (_: Exception) {
                            }
                            // Converts the entered text to an integer in the same units as boxNum
                            // * 1000; an entry of "1.25" becomes 1250.
                            val newWaightNum = NotNullBigDecimal(content).multiply(NotNullBigDecimal("1000")).toInt()
                            // Batch count and entered weight must agree in those units. With
                            // boxNum 2, an entry of "2" (2000) passes, while "1.5" (1500) shows
                            // the toast and leaves the dialog open for another entry.
                            if (boxNum > 0 && boxNum * 1000 != newWaightNum) {
                                view.showToast("商品【${child.baseBarCode}】效期销售数量【${boxNum}】不等于商品销售数量【${content}】，不能销售")
                            } else {
                                // Sends the request again with the child's goods code, goodsType
                                // "1" and the scaled weight. callback, skuList, spu, the
                                // withholding and cash flags, onErrorResult and onError are not
                                // carried over, so they take their defaults on this call.
                                presenter.requestGoodsSale(
                                    posId = rawPosId,
                                    uid = rawUid,
                                    keyStr = child.goodsCode.toString(),
                                    quantity = newWaightNum,
                                    goodsType = "1",
                                    isZenPin = isZenPin,
                                    isReturnMode = isReturnMode,
                                    batchInfo = batchInfo,
                                    onResult = onResult
                                )

                                // The dialog is looked up by its tag and dismissed only after the
                                // new request has been dispatched.
                                val dialog = act.supportFragmentManager.findFragmentByTag("weightDialog")
                                val inputDialog = (dialog as? PosWeightInputDialog)
                                inputDialog?.dismissAllowingStateLoss()
                            }
                        }

                        // Cancelling sends nothing; progress was already hidden when this reply
                        // arrived.
                        override fun onCancel() {
                        }
                    }).show(act.supportFragmentManager, "weightDialog")
                }
                "13568" -> {
                    // Shows the server's errMsg with fixed text appended; no callback runs for
                    // this code.
                    view.showToast(entity.errMsg + ",请到“店铺通-商品库存”模块查询商品库存。")
                }
            }
        }

        /**
         * Shared failure path for network errors, the KResultException from isResultOk, and
         * exceptions thrown inside the success consumer. All of these hide progress before onError
         * runs.
         */
        private fun handleError(view: ExBaseView, onError: ((Throwable) -> Unit)?, e: Throwable) {
            view.hideLoadingProgress()
            onError?.invoke(e)
        }
    }

    // 兼容Java的便捷方法（Java友好）

    @JvmOverloads
    @SuppressLint("CheckResult")
    fun sendGoodsSale(keyStr: String) {
        // Uses the UserSession posId and uid and every default: goodsType "2", quantity 0, a
        // normal non-gift sale, and no callbacks.
        requestGoodsSale(keyStr = keyStr)
    }

    @JvmOverloads
    @SuppressLint("CheckResult")
    fun sendGoodsSaleForPos(posId: String?, keyStr: String) {
        // A null posId falls back to UserSession.posId in requestGoodsSale.
        requestGoodsSale(posId = posId, keyStr = keyStr)
    }

    @JvmOverloads
    @SuppressLint("CheckResult")
    fun sendGoodsSaleForPosUid(posId: String?, uid: String?, keyStr: String) {
        requestGoodsSale(posId = posId, uid = uid, keyStr = keyStr)
    }

    @JvmOverloads
    @SuppressLint("CheckResult")
    fun sendGoodsSaleWithFlag(posId: String?, uid: String?, keyStr: String, isZenPin: Boolean) {
        // The only difference from sendGoodsSaleForPosUid is that isZenPin can select the gift
        // URL.
        requestGoodsSale(posId = posId, uid = uid, keyStr = keyStr, isZenPin = isZenPin)
    }

    @JvmOverloads
    @SuppressLint("CheckResult")
    fun sendGoodsSaleWithCallback(
        posId: String?, uid: String?, keyStr: String, isZenPin: Boolean, callback: (() -> Unit)?
    ) {
        // callback only runs when the reply's errno is "2" or "9".
        requestGoodsSale(posId = posId, uid = uid, keyStr = keyStr, isZenPin = isZenPin, callback = callback)
    }

    @JvmOverloads
    @SuppressLint("CheckResult")
    fun sendGoodsSaleWithGoodsType(
        posId: String?, uid: String?, keyStr: String, isZenPin: Boolean, callback: (() -> Unit)?, goodsType: String
    ) {
        requestGoodsSale(posId = posId, uid = uid, keyStr = keyStr, isZenPin = isZenPin, callback = callback, goodsType = goodsType)
    }

    @JvmOverloads
    @SuppressLint("CheckResult")
    fun sendGoodsSaleWithQuantity(
        posId: String?, uid: String?, keyStr: String, isZenPin: Boolean, callback: (() -> Unit)?, goodsType: String, quantity: Int
    ) {
        // quantity is sent as the weight field, after toString.
        requestGoodsSale(posId = posId, uid = uid, keyStr = keyStr, isZenPin = isZenPin, callback = callback, goodsType = goodsType, quantity = quantity)
    }

    @JvmOverloads
    @SuppressLint("CheckResult")
    fun sendGoodsSaleWithWithholding(
        posId: String?,
        uid: String?,
        keyStr: String,
        isZenPin: Boolean,
        callback: (() -> Unit)?,
        goodsType: String,
        quantity: Int,
        isReturnMode: Boolean
    ) {
        // isReturnMode only changes the bundle keys and routes for errno "2", "3" and "9"; the
        // request map itself is the same.
        requestGoodsSale(
            posId = posId, uid = uid, keyStr = keyStr, isZenPin = isZenPin, callback = callback, goodsType = goodsType,
            quantity = quantity, isReturnMode = isReturnMode
        )
    }

    @JvmOverloads
    @SuppressLint("CheckResult")
    fun sendGoodsSaleWithBatchInfo(
        posId: String?,
        uid: String?,
        keyStr: String,
        isZenPin: Boolean,
        callback: (() -> Unit)?,
        goodsType: String,
        quantity: Int,
        isReturnMode: Boolean,
        batchInfo: String?
    ) {
        // batchInfo is sent as "batchinfo" when not blank, and it is also the JSON that the errno
        // "10" weight check parses.
        requestGoodsSale(
            posId = posId,
            uid = uid,
            keyStr = keyStr,
            isZenPin = isZenPin,
            callback = callback,
            goodsType = goodsType,
            quantity = quantity,
            isReturnMode = isReturnMode,
            batchInfo = batchInfo
        )
    }

    @JvmOverloads
    @SuppressLint("CheckResult")
    fun sendGoodsSaleWithSkuList(
        posId: String?,
        uid: String?,
        keyStr: String,
        isZenPin: Boolean,
        callback: (() -> Unit)?,
        goodsType: String,
        quantity: Int,
        isReturnMode: Boolean,
        batchInfo: String?,
        skuList: String?
    ) {
        // skuList is left out of the request when null or blank.
        requestGoodsSale(
            posId = posId,
            uid = uid,
            keyStr = keyStr,
            isZenPin = isZenPin,
            callback = callback,
            goodsType = goodsType,
            quantity = quantity,
            isReturnMode = isReturnMode,
            batchInfo = batchInfo,
            skuList = skuList,
        )
    }

    @JvmOverloads
    @SuppressLint("CheckResult")
    fun sendGoodsSaleWithSpu(
        posId: String?,
        uid: String?,
        keyStr: String,
        isZenPin: Boolean,
        callback: (() -> Unit)?,
        goodsType: String,
        quantity: Int,
        isReturnMode: Boolean,
        batchInfo: String?,
        skuList: String?,
        spu: String?
    ) {
        // spu is left out of the request when null or blank.
        requestGoodsSale(
            posId = posId,
            uid = uid,
            keyStr = keyStr,
            isZenPin = isZenPin,
            callback = callback,
            goodsType = goodsType,
            quantity = quantity,
            isReturnMode = isReturnMode,
            batchInfo = batchInfo,
            skuList = skuList,
            spu = spu,
        )
    }

    @JvmOverloads
    @SuppressLint("CheckResult")
    fun sendGoodsSaleWithCashFlag(
        posId: String?,
        uid: String?,
        keyStr: String,
        isZenPin: Boolean,
        callback: (() -> Unit)?,
        goodsType: String,
        quantity: Int,
        isReturnMode: Boolean,
        batchInfo: String?,
        skuList: String?,
        spu: String?,
        isWithholding: Boolean
    ) {
        // Forwards isWithholding but not isCashFlag, which stays false.
        requestGoodsSale(
            posId = posId,
            uid = uid,
            keyStr = keyStr,
            callback = callback,
            goodsType = goodsType,
            quantity = quantity,
            isZenPin = isZenPin,
            isReturnMode = isReturnMode,
            batchInfo = batchInfo,
            skuList = skuList,
            spu = spu,
            isWithholding = isWithholding
        )
    }

    @JvmOverloads
    @SuppressLint("CheckResult")
    fun sendGoodsSaleWithReturnMode(
        posId: String?,
        uid: String?,
        keyStr: String,
        isZenPin: Boolean,
        callback: (() -> Unit)?,
        goodsType: String,
        quantity: Int,
        isReturnMode: Boolean,
        batchInfo: String?,
        skuList: String?,
        spu: String?,
        isWithholding: Boolean,
        isCashFlag: Boolean,
    ) {
        // First overload in this chain that forwards isCashFlag; it reaches the errno "1"/"8"
        // goods-selection bundle.
        requestGoodsSale(
            posId = posId,
            uid = uid,
            keyStr = keyStr,
            callback = callback,
            goodsType = goodsType,
            quantity = quantity,
            isZenPin = isZenPin,
            isWithholding = isWithholding,
            batchInfo = batchInfo,
            skuList = skuList,
            spu = spu,
            isCashFlag = isCashFlag,
            isReturnMode = isReturnMode
        )
    }

    @JvmOverloads
    @SuppressLint("CheckResult")
    fun sendGoodsSaleWithResultCallback(
        posId: String?,
        uid: String?,
        keyStr: String,
        isZenPin: Boolean,
        callback: (() -> Unit)?,
        goodsType: String,
        quantity: Int,
        isReturnMode: Boolean,
        batchInfo: String?,
        skuList: String?,
        spu: String?,
        isWithholding: Boolean,
        isCashFlag: Boolean,
        onResult: ((BApiDataEntity4<PosGoodsSaleAddItemData>) -> Unit)?
    ) {
        // onResult runs only for errno "0"; a weight-dialog retry also passes it along.
        requestGoodsSale(
            posId = posId,
            uid = uid,
            keyStr = keyStr,
            callback = callback,
            goodsType = goodsType,
            quantity = quantity,
            isZenPin = isZenPin,
            isWithholding = isWithholding,
            batchInfo = batchInfo,
            skuList = skuList,
            spu = spu,
            isCashFlag = isCashFlag,
            isReturnMode = isReturnMode,
            onResult = onResult
        )
    }

    @JvmOverloads
    @SuppressLint("CheckResult")
    fun sendGoodsSaleWithErrorCallback(
        posId: String?,
        uid: String?,
        keyStr: String,
        isZenPin: Boolean,
        callback: (() -> Unit)?,
        goodsType: String,
        quantity: Int,
        isReturnMode: Boolean,
        batchInfo: String?,
        skuList: String?,
        spu: String?,
        isWithholding: Boolean,
        isCashFlag: Boolean,
        onResult: ((BApiDataEntity4<PosGoodsSaleAddItemData>) -> Unit)?,
        onErrorResult: ((String) -> Unit)?
    ) {
        // onErrorResult receives keyStr only for errno "5". None of these overloads passes
        // onError, so for their callers a failure only hides progress.
        requestGoodsSale(
            posId = posId,
            uid = uid,
            keyStr = keyStr,
            callback = callback,
            goodsType = goodsType,
            quantity = quantity,
            isZenPin = isZenPin,
            isWithholding = isWithholding,
            batchInfo = batchInfo,
            skuList = skuList,
            spu = spu,
            isCashFlag = isCashFlag,
            isReturnMode = isReturnMode,
            onResult = onResult,
            onErrorResult = onErrorResult
        )
    }
}
