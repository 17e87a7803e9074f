/*
 * Lets the user split one product's sale quantity across its validity-period batches, then submits
 * the split or hands it back to the caller. addProduct stores the product and cart context first,
 * because confirm reads them; onRefresh then runs confirm, which queries batch stock and fills the
 * list. When updating, confirm restores the counts from the product's earlier batchInfo. finish
 * checks the pack rate, then either sells the item through GoodsSalePresenter or revises an
 * existing line; refresh submits the batches as gift info, and complete returns them without any
 * request. Most exits increment index and return it as the "index" extra.
 */
package com.quarinex.pos.presenter

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.quarinex.basic.network.exception.KResultException
import com.quarinex.common.base.refresh.BaseRecyclerRefreshPresenter
import com.quarinex.common.function.LoginManager
import com.quarinex.common.model.BApiDataEntity4
import com.quarinex.common.model.BaseAppEntity
import com.quarinex.component.eventbus.EventBusHelper
import com.quarinex.pos.event.InitShopCarEvent
import com.quarinex.pos.event.QueryShopEvent
import com.quarinex.pos.model.PosPresetSaveModel
import com.quarinex.pos.model.PresetGoodsAddItemEventBean
import com.quarinex.pos.model.QueryGoodsResponse.ProductsBean.RowsBean
import com.quarinex.pos.model.QueryShopCarResponse.SkuListBean.ChildInfoBean.BatchInfoBean
import com.quarinex.pos.model.SingleValidityPeriodRequest
import com.quarinex.pos.model.SingleValidityPeriodResponse2
import com.quarinex.pos.model.SingleValidityPeriodResponse2.ResultBean.DetailListBean
import com.quarinex.pos.ui.salebatch.adapter.PosSingleValidityPeriodAdapter
import com.quarinex.pos.util.PosPrintHelper
import app.keyboard.PrefObjectStore
import app.keyboard.SignUtil
import app.state.StatusHolder
import net.ServiceFactory
import pos.PosUrls
import pos.sale.api.PosApiService
import prefs.SpUtil
import callback.DataCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.util.ArrayList

class PosSingleValidityPeriodPresenter : BaseRecyclerRefreshPresenter<PosSingleValidityPeriodContract.View, DetailListBean>(), PosSingleValidityPeriodContract.Presenter{

    /**
     * One service instance is used by all requests this presenter makes.
     */
    private val apiService = ServiceFactory.createService(PosApiService::class.java)
    var skuId = 0
    /**
     * Set by onRefresh and used by confirm and onQueryDetailSuccess to feed rows to the refresh
     * list; it stays null until onRefresh has run.
     */
    private var callback: DataCallback<DetailListBean>? = null
    var goodsCode = ""
    var baseBarcode = ""
    var posid = ""
    var uid = ""
    /**
     * Set only by addProduct; confirm reads codes from it, update mode reads its batchInfo, and
     * complete returns it with batchInfo replaced.
     */
    private var goodsRow: RowsBean? = null
    /**
     * Every network exit and every empty-selection exit increments this before returning it.
     * complete, the isGzZenPin empty-stock path and the "12311" error path do not return it.
     */
    var index = 0
    var isUpdate = false
    var isZenPin = false //是否是赠品
    var isGzZenPin = false //是否是挂字赠品
    /**
     * -1 turns off checkPackRate, which only runs for values above zero; addProduct replaces it
     * with the row's packRate.
     */
    var packRate = -1
    /**
     * Holds quantity in thousandths, as showDetails reads it. addProduct turns a null or
     * non-integer string into 0, which turns off the quantity check: "1500" becomes 1500, and
     * "1.5" becomes 0.
     */
    var weight = -1

    override fun onRefresh(callback: DataCallback<DetailListBean>) {
        // Both gestures are turned off, so the list loads only through this call and is never
        // paged.
        getView()?.getRefreshLayout()?.setEnableRefresh(false)
        getView()?.getRefreshLayout()?.setEnableLoadMore(false)
        this.callback = callback
        confirm()
    }

    override fun onLoadMore(callback: DataCallback<DetailListBean>) {

    }

    override fun confirm() {
        // An empty list goes out first to clear old rows; the real rows arrive only in
        // onQueryDetailSuccess.
        callback?.onSuccess(ArrayList())
        goodsCode = goodsRow?.erpCode ?: ""
        baseBarcode = goodsRow?.baseBarCode ?: ""
        skuId = goodsRow?.skuId?.toInt() ?: 0
        // The signature covers only goodsCode and is sent with the platform number, department
        // code and the fixed "20" argument.
        val sign = SignUtil.signGoodsCode(goodsCode)
        val request =  SingleValidityPeriodRequest(LoginManager.getInstance().getPlatformNum(),
            PosPrintHelper.getPosSettingModel().deptCode,
            goodsCode,
            sign,
            "20")
        apiService.querySingleValidity(PosUrls.validityStocksUrl,request).compose(handleEverythingResult<BaseAppEntity<SingleValidityPeriodResponse2>>(true))
            .subscribe({
                onQueryDetailSuccess(this,it)
            }, {
                onQueryDetailError(this,it)
            })
    }

    /**
     * Only stores state and makes no request, so it must come before onRefresh and finish.
     */
    override fun addProduct(
        rowsBeans: RowsBean,
        posid: String,
        uid: String,
        index: Int,
        update: Boolean,
        zenPin: Boolean,
        gzZenPin: Boolean,
        weight: String?
    ) {
        this.goodsRow = rowsBeans
        this.posid = posid
        this.uid = uid
        this.index = index
        this.isUpdate = update
        this.isZenPin = zenPin
        this.isGzZenPin = gzZenPin
        packRate = rowsBeans.packRate
        // Anything that is not a plain integer string ends up as 0, not as an error.
        this.weight = weight?.toIntOrNull()?:0
    }

    /**
     * Builds the return list from rows with a count above zero. Each batchNo joins five fields
     * with commas in this order: batch number, production date, expiry date, validity barcode,
     * state. onQueryDetailSuccess relies on this order when it splits the string. The result goes
     * back with ValidType "1", index is left unchanged, and no request is sent.
     */
    override fun complete() {
        var batchList = ArrayList<BatchInfoBean>()
        val adapter = getView()?.getRecyclerAdapter() as? PosSingleValidityPeriodAdapter
        adapter?.let {
            it.getDataList()?.let {
                var batchInfoBean: BatchInfoBean
                for (bean in it) {
                    if (bean.count > 0) {
                        batchInfoBean = BatchInfoBean()
                        batchInfoBean.batchNo = (bean.valiBatchNum + "," + bean.productDate + "," + bean.expirateDate + "," + bean.validityBarCode + "," + bean.validityState)
                        batchInfoBean.num = bean.count
                        batchList.add(batchInfoBean)
                    }
                }
            }
        }
        // Replaced even when nothing is selected or the adapter is missing, in which case the
        // product goes back with an empty list.
        goodsRow?.batchInfo = batchList
        val intent = Intent()
        intent.putExtra("ValidType", "1")
        intent.putExtra("products", goodsRow)
        getView()?.finishActivityForResult(RESULT_OK,intent)
    }

    private fun onQueryDetailSuccess(presenter: PosSingleValidityPeriodPresenter,entity : BaseAppEntity<SingleValidityPeriodResponse2>) {
        // Only the first result's detail list is used; a null content, an empty result or an empty
        // list all take the no-stock branch.
        val detailList = entity.content?.result?.firstOrNull()?.detailList
        if(detailList != null && detailList.isNotEmpty()) {
            if (!isUpdate) {
                callback?.onSuccess(detailList)
                getView()?.showValidityPeriods(detailList)
            }else{
                // Update mode copies earlier counts onto the fresh rows. A stored batchNo
                // "A,p,e,c,s" matches a row whose validityBarCode is "c" and whose productDate is
                // "p", and that row's count becomes the stored num. Rows with no match keep the
                // count the server returned, and when several entries match, the last one wins.
                val mutableList = ArrayList<DetailListBean>()

                for(detail in detailList){
                    run {
                        // batchNo: 批号,生产日期,过期日期,效期条码,效期状态
                        val batchInfo = presenter.goodsRow?.batchInfo
                        if (batchInfo != null) {
                            for (i in batchInfo) {
                                if (detail?.validityBarCode == i?.batchNo?.split(",")?.get(3)) {
                                    if (detail?.productDate == i?.batchNo?.split(",")?.get(1)) {
                                        detail?.count = i?.num ?: 0
                                    }
                                }
                            }
                        }
                    }
                    mutableList.add(detail)
                }
                callback?.onSuccess(mutableList)
                // The view gets detailList rather than mutableList, but both hold the same row
                // objects, so the restored counts show either way.
                getView()?.showValidityPeriods(detailList)
                getView()?.clearSelection()
            }
        }else{
            // With no stock, a normal item closes with a toast and index+1. An isGzZenPin item is
            // instead returned unchanged with ValidType "2", and index is left as is.
            if(!isGzZenPin) {
                index++
                val intent = Intent()
                intent.putExtra("index", index)
                getView()?.showToast("效期商品库存不足不能售卖!")
                getView()?.finishActivityForResult(RESULT_OK, intent)
            }else{
                val intent = Intent()
                intent.putExtra("ValidType", "2")
                intent.putExtra("products", goodsRow)
                getView()?.finishActivityForResult(RESULT_OK, intent)
            }
        }


    }
    /**
     * Any query failure closes the screen like the no-stock path, showing the error message and
     * returning index+1.
     */
    private fun onQueryDetailError(presenter: PosSingleValidityPeriodPresenter,throwable: Throwable) {
        index++
        val intent = Intent()
        intent.putExtra("index", index)
        getView()?.showToast(throwable.message)
        getView()?.finishActivityForResult(RESULT_OK,intent)
    }


    /**
     * The order matters: isGzZenPin items skip both the pack check and any request. Other items
     * must pass checkPackRate before either the sale path or the update path runs.
     */
    @SuppressLint("CheckResult")
    override fun finish() {
        if (isGzZenPin) {
            //挂字赠品不保存效期，直接带回所选批次
            complete()
            return
        }
        if (!checkPackRate()) {
            return
        }
        if (!isUpdate) {
            showDetails()
        } else {
            loadDetails()
        }
    }

    @SuppressLint("CheckResult")
    override fun loadDetails() {
        // Only rows with a count above zero go into the payload, and num adds up just those rows.
        // Nothing here compares num with weight; only checkPackRate in finish guards this path.
        val batchInfo = JSONArray()
        val adapter = getView()?.getRecyclerAdapter() as? PosSingleValidityPeriodAdapter
        var num = 0
        adapter?.let {
            it.getDataList()?.let {
                for (bean in it) {
                    if (bean.count > 0) {
                        val jsonObject = JSONObject()
                        jsonObject["BatchNo"] = (bean.valiBatchNum.toString() + "," + bean.productDate + "," + bean.expirateDate + "," + bean.validityBarCode + "," + bean.validityState)
                        jsonObject["Num"] = bean.count
                        num += bean.count
                        batchInfo.add(jsonObject)
                    }
                }
            }
        }
        // With nothing selected, the screen closes with index+1 and no request is sent.
        if (batchInfo.size == 0) {
            index++
            val intent = Intent()
            intent.putExtra("index", index)
            getView()?.finishActivityForResult(RESULT_OK,intent)
            return
        }
        val giftArray = JSONArray()
        val giftInfo = JSONObject()
        giftInfo["BatchInfo"] = batchInfo
        giftInfo["ChildSkuInfo"] = giftArray
        val final = JSONObject()
        // The payload shape is
        // {"MainSkuInfo":{"BatchInfo":[{"BatchNo":…,"Num":…}],"ChildSkuInfo":[]}}, with the child
        // list always empty.
        final["MainSkuInfo"] = giftInfo
        // All form values are strings; when login or settings data is missing, renterid and
        // entityid are sent as "".
        val map: MutableMap<String, String> = java.util.HashMap()
        map["renterid"] = LoginManager.getInstance().getLsLoginInfoModel()?.getPlatformNum()?:""
        map["entityid"] = PosPrintHelper.getPosSettingModel()?.getDeptCode()?:""
        map["posid"] = posid
        map["uid"] = uid
        map["sequence"] = goodsRow?.sequence?:""
        // Sends the total selected count, which is not scaled to thousandths the way showDetails'
        // quantity is.
        map["number"] = "" + num
        map["batchinfo"] = final.toJSONString()
        // Unlike confirm and refresh, this chain sets the io and main-thread schedulers itself.
        apiService.submitForm(PosUrls.reviseNumUrl, map)
            .compose(handleEverythingResult<BApiDataEntity4<Any?>>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSaleSuccess(this,it)
            }, {
                onSaleError(this,it)
            })
    }

    /**
     * Unlike the sale and gift paths, a successful revision does not call removePresetItem.
     */
    private fun onSaleSuccess(presenter: PosSingleValidityPeriodPresenter, entity: BApiDataEntity4<Any?>) {
        presenter.index++
        val intent = Intent()
        intent.putExtra("index", presenter.index)
        EventBusHelper.post(QueryShopEvent(presenter.uid, presenter.posid))
        presenter.getView()?.finishActivityForResult(RESULT_OK,intent)
    }

    private fun onSaleError(presenter: PosSingleValidityPeriodPresenter, error: Throwable?) {
        presenter.index++
        val intent = Intent()
        intent.putExtra("index", presenter.index)
        presenter.getView()?.showToast(error?.message)
        presenter.getView()?.finishActivityForResult(RESULT_OK,intent)
    }

    @SuppressLint("CheckResult")
    override fun showDetails() {
        val batchInfo = JSONArray()
        val adapter = getView()?.getRecyclerAdapter() as? PosSingleValidityPeriodAdapter
        var num = 0
        adapter?.let {
            it.getDataList()?.let {
                for (bean in it) {
                    num += bean.count
                    if (bean.count > 0) {
                        val jsonObject = JSONObject()
                        jsonObject["BatchNo"] = (bean.valiBatchNum.toString() + "," + bean.productDate + "," + bean.expirateDate + "," + bean.validityBarCode + "," + bean.validityState)
                        jsonObject["Num"] = bean.count
                        batchInfo.add(jsonObject)
                    }
                }
            }
        }
        // weight 以千分之一为单位
        if (weight != 0 && num * 1000 != weight) {
            // The sale quantity is shown by dividing weight by 1000 and stripping zeros: 2500
            // becomes "2.5", and 3000 becomes "3". The screen stays open and index does not
            // change, so the counts can be fixed.
            getView().showToast("商品【" + baseBarcode + "】效期销售数量【" + num + "】不等于商品销售数量【" + BigDecimal((weight / 1000f).toString()).stripTrailingZeros().toPlainString() + "】，不能销售")
            return
        }
        // The quantity check runs first, so an empty selection only gets here when weight is 0 or
        // num matches it.
        if (batchInfo.size == 0) {
            index++
            val intent = Intent()
            intent.putExtra("index", index)
            getView()?.finishActivityForResult(RESULT_OK,intent)
            return
        }
        val giftArray = JSONArray()
        val giftInfo = JSONObject()
        giftInfo["BatchInfo"] = batchInfo
        giftInfo["ChildSkuInfo"] = giftArray
        val final = JSONObject()
        final["MainSkuInfo"] = giftInfo
        // Quantity is passed as weight in thousandths. Both callbacks remove the first preset item
        // before closing, and only the success callback posts QueryShopEvent.
        val goodsSalePresenter = GoodsSalePresenter(this, apiService)
        goodsSalePresenter.requestGoodsSale(
            posid,
            uid,
            goodsCode, isZenPin,
            goodsType = "1",
            quantity = weight,
            batchInfo = final.toJSONString(),
            onResult = {
                removePresetItem()
                index++
                val intent = Intent()
                intent.putExtra("index", index)
                EventBusHelper.post(QueryShopEvent(uid, posid))
                getView()?.finishActivityForResult(RESULT_OK, intent)
            },
            onError = {
                removePresetItem()
                index++
                val intent = Intent()
                intent.putExtra("index", index)
                getView()?.showToast(it.message)
                if (TextUtils.equals("12311",(it as? KResultException)?.code)) {
                    // For error code "12311", the state is reset and a cart re-init event is
                    // posted. The screen then closes without a result, so the incremented index is
                    // never returned.
                    StatusHolder.INVALID = -1
                    EventBusHelper.post(InitShopCarEvent("1"))
                    getView()?.finishActivity()
                } else {
                    getView()?.finishActivityForResult(RESULT_OK,intent)
                }
            })
    }

    @SuppressLint("CheckResult")
    override fun refresh() {
        val batchInfo = JSONArray()
        var num = 0
        val adapter = getView()?.getRecyclerAdapter() as? PosSingleValidityPeriodAdapter
        adapter?.let {
            it.getDataList()?.let {
                for (bean in it) {
                    if (bean.count > 0) {
                        num += bean.count
                        val style = JSONObject()
                        style["BatchNo"] = (bean.valiBatchNum.toString() + "," + bean.productDate + "," + bean.expirateDate + "," + bean.validityBarCode + "," + bean.validityState)
                        style["Num"] = bean.count
                        batchInfo.add(style)
                    }
                }
            }
        }
        val giftArray = JSONArray()
        val giftInfo = JSONObject()
        giftInfo["BatchInfo"] = batchInfo
        giftInfo["ChildSkuInfo"] = giftArray
        giftInfo["ErpCode"] = goodsCode
        giftInfo["Num"] = num
        giftInfo["SkuId"] = skuId
        val giftArrays = JSONArray()
        giftArrays.add(giftInfo)
        val giftObj = JSONObject()
        giftObj["GiftInfoList"] = giftArrays
        val map: MutableMap<String, String> = java.util.HashMap()
        map["renterid"] = LoginManager.getInstance().getLsLoginInfoModel()?.getPlatformNum()?:""
        map["entityid"] = PosPrintHelper.getPosSettingModel()?.getDeptCode()?:""
        map["posid"] = posid
        map["uid"] = uid
        // The salesperson code and name are read from preferences and default to "" when they are
        // not set.
        map["trademanid"] = SpUtil.getString("sale_code_1", "")
        map["trademanname"] = SpUtil.getString("sale_man_1", "")
        map["giftinfonew"] = giftObj.toJSONString()
        apiService.queryShopCartItems(PosUrls.addGiftUrl, map).compose(handleEverythingResult())
            .subscribe({
                onSubmitSuccess(this,it)
            }, {
                onSubmitError(this,it)
            })
    }

    /**
     * Follows the same steps as showDetails' onResult: remove the preset item, increment index,
     * post QueryShopEvent and close.
     */
    private fun onSubmitSuccess(presenter: PosSingleValidityPeriodPresenter,  response: BApiDataEntity4<*>?) {
        presenter.removePresetItem()
        presenter.index++
        val intent = Intent()
        intent.putExtra("index", presenter.index)
        EventBusHelper.post(QueryShopEvent(presenter.uid, presenter.posid))
        presenter.getView()?.finishActivityForResult(RESULT_OK,intent)
    }

    /**
     * Follows the same steps as showDetails' onError, including the separate close for code
     * "12311".
     */
    private fun onSubmitError(presenter: PosSingleValidityPeriodPresenter,  throwable: Throwable?) {
        presenter.removePresetItem()
        presenter.index++
        val intent = Intent()
        intent.putExtra("index", presenter.index)
        presenter.getView()?.showToast(throwable?.message)
        if (TextUtils.equals("12311",(throwable as? KResultException)?.code)) {
            StatusHolder.INVALID = -1
            EventBusHelper.post(InitShopCarEvent("1"))
            presenter.getView()?.finishActivity()
        } else {
            presenter.getView()?.finishActivityForResult(RESULT_OK,intent)
        }
    }

    /**
     * Reads the stored preset list and drops its first entry. The remaining list is posted in
     * PresetGoodsAddItemEventBean, and nothing is posted when the list is null or empty.
     */
    fun removePresetItem() {
        val model = PrefObjectStore.getObjectGson(
            getView().provideContext(), "presetModelList",
            PosPresetSaveModel::class.java
        )
        val giftItems = model?.listModels
        if (giftItems != null && giftItems.isNotEmpty() ) {
            //删除预设赠品销售中的第一个
            giftItems.removeAt(0)
            EventBusHelper.post(PresetGoodsAddItemEventBean(giftItems))
        }
    }

    /**
     * Passes automatically when packRate is 0 or less. Otherwise the counts of all rows must add
     * up to exactly packRate: with a packRate of 6, counts 4 and 2 pass, while 4 and 1 raise a
     * toast and return false. A missing adapter gives a total of 0, so the check fails.
     */
    private fun checkPackRate(): Boolean {
        if(packRate > 0){
            val adapter = getView()?.getRecyclerAdapter() as? PosSingleValidityPeriodAdapter
            var packNum = 0
            adapter?.let {
                it.getDataList()?.let {
                    for (bean in it) {
                        packNum += bean.count
                    }
                }
            }
            if(packNum != packRate){
                getView().showToast("多包装商品[${goodsRow?.baseBarCode}]的效期销售数量[${packNum}]不等于商品销售数量[${packRate}],不能销售")
                return false
            }
        }
        return true
    }

}
