/*
 * Drives an offline-return cart screen: scans, keyword searches and picked products become
 * form-style calls on PosApiService, and the replies update the view, open product or batch
 * selection screens, or reload the cart. Most requests carry the same identity fields: renterid
 * from the login model, entityid from the POS setting's deptCode, and posid and uid from
 * setUserAndPos, so setUserAndPos should run before the cart calls. getSysParams fills the
 * batch-code prefix and the return flag that later scans read. After a line edit the code calls
 * setScanEnabled(false) to read the cart again. In several error handlers, code 12311 leads to
 * refreshCart and 13587 leads to reset, which checks for pending orders before the cart is cleaned
 * and initialised again.
 */
package com.quarinex.pos.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.quarinex.basic.network.exception.KResultException
import com.quarinex.common.base.BSBasePresenterImpl
import com.quarinex.common.function.LoginManager
import com.quarinex.common.model.BApiDataEntity4
import com.quarinex.common.model.BaseAppEntity
import com.quarinex.component.eventbus.EventBusHelper
import com.quarinex.component.function.net.KidException
import com.quarinex.component.util.LogUtil
import com.quarinex.pos.model.SystemParamsInfo
import com.quarinex.pos.model.AddGiftCarRequest
import com.quarinex.pos.model.AddShopCarRequest
import com.quarinex.pos.model.HandDiscountCheckRequest
import com.quarinex.pos.model.LoadCashierRequest
import com.quarinex.pos.model.PosGoodsSaleAddItemData
import com.quarinex.pos.model.PosPresetSaveModel
import com.quarinex.pos.model.PresetGoodsAddItemEventBean
import com.quarinex.pos.model.QueryGoodsResponse
import com.quarinex.pos.model.QueryShopCarResponse
import com.quarinex.pos.util.NotNullBigDecimal
import com.quarinex.pos.util.PosBusinessParam
import com.quarinex.pos.util.PosBusinessParamHelper
import com.quarinex.pos.util.PosPrintHelper
import com.quarinex.router.Router
import app.keyboard.PrefObjectStore
import app.keyboard.SignUtil
import app.state.StatusHolder
import payment.UserSession
import pos.PosUrls
import pos.sale.api.PosApiService
import net.ServiceFactory
import prefs.SpUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap

/**
 * Keeps per-session values (posId, uid, companyId, batch-code prefix, return flag) that each
 * request builder reads when it is called, so a change through a setter only affects later
 * requests, not ones already sent.
 */
class PosNormalReturnPresenter(context: Context) :
    BSBasePresenterImpl<PosNormalReturnContract.View>(), PosNormalReturnContract.NormalReturnActions {

    /**
     * Terminal id sent as posid. Most maps turn null into an empty string. Only setUserAndPos
     * assigns it.
     */
    private var posId: String? = null
    /**
     * Cart owner id. refreshCart, reset, setScanEnabled and loadSkuDetail stop with a toast before
     * any request when it is empty.
     */
    var uid: String? = null
    /**
     * One service instance per presenter. Every network call in this class goes through it, and
     * the lazy helper is given the same instance.
     */
    private val posApi = ServiceFactory.createService(PosApiService::class.java)
    private val commonPresenter = CommonPresenter()
    private var context: Context? = null
    /**
     * Stays false until the business-parameter request in getSysParams succeeds. It is then true
     * only when the value is exactly "1". While true, handleGoodsQueryResult skips both batch
     * selection screens and adds the item directly, and the flag is forwarded to the multi-result
     * chooser screen.
     */
    var isXQgoodsxianjinxianchu = false
    /**
     * Sent as companyCode by onQueryError. An empty string goes into the signed map when it is
     * null.
     */
    private var companyId: String? = null
    /**
     * Filled by getSysParams. applyDiscount treats 13- or 18-character keys that start with it as
     * batch codes. While it is null, an empty prefix is used, so every key of those lengths takes
     * the batch path.
     */
    private var patchCodePrefix: String? = null

    /**
     * Built on the first queryGoods call. It is tied to this presenter and shares posApi, so the
     * goods-sale request uses the same service as the cart calls.
     */
    private val helper: GoodsSalePresenter<PosNormalReturnPresenter> by lazy {
        GoodsSalePresenter(this, posApi)
    }


    init {
        this.context = context
    }

    fun setCompanyId(companyId: String?) {
        this.companyId = companyId
    }

    /**
     * Adds a chosen return product to the cart through the gift-add endpoint. The item payload
     * goes in giftinfonew: lot-controlled goods use the batch-aware request from
     * buildGiftCarRequest, and other goods use a hand-built JSON with a quantity of 1. If the
     * product has no skuId and is not lot-controlled, the request is sent without giftinfonew.
     */
    @SuppressLint("CheckResult")
    override fun chooseReturnProduct(rowsBean: QueryGoodsResponse.ProductsBean.RowsBean) {
        val addGiftCarParams = HashMap<String, String>()
        val platformNum = LoginManager.getInstance().lsLoginInfoModel?.platformNum

        addGiftCarParams["renterid"] = platformNum ?: ""
        addGiftCarParams["entityid"] = PosPrintHelper.getPosSettingModel()?.deptCode ?: ""
        addGiftCarParams["posid"] = posId ?: ""
        addGiftCarParams["uid"] = uid ?: ""
        addGiftCarParams["trademanid"] = SpUtil.getString("sale_code_1", "")
        addGiftCarParams["trademanname"] = SpUtil.getString("sale_man_1", "")

        // spu and skulist are only added when present. skulist joins the spuId and the skuId with
        // a comma, e.g. spuId "10" and skuId "20" give "10,20".
        if(!TextUtils.isEmpty(rowsBean.spuId)) {
            addGiftCarParams["spu"] = rowsBean.spuId
        }
        if(!TextUtils.isEmpty(rowsBean.skuId)) {
            addGiftCarParams["skulist"] = rowsBean.spuId + "," + rowsBean.skuId
        }

        // A product counts as lot-controlled when its own islotcontrol reads "1" or any bound
        // child has islotcontrolX equal to 1. One such child is enough to send the whole item in
        // batch form.
        if (TextUtils.equals("1", rowsBean.islotcontrol.toString()) ||
            (rowsBean?.vecBindPo != null && rowsBean.vecBindPo.size > 0 &&
                    rowsBean.vecBindPo.any {
                        it.islotcontrolX == 1
                    }
                    )
        ) {
            // The batch form takes its quantity from returnNum and its batch rows from
            // addBatchInfoList, so those must already be filled by the batch selection screens.
            val gifInfo = buildGiftCarRequest(rowsBean)
            val giftinfonew = Gson().toJson(gifInfo)
            addGiftCarParams["giftinfonew"] = giftinfonew
        } else {
            // Without a skuId this branch adds nothing, and the request goes out with only the
            // identity, sales-person and spu/skulist fields.
            if (!TextUtils.isEmpty(rowsBean.skuId)) {
                val mainSkuInfo = JSONObject()
                if(!TextUtils.isEmpty(rowsBean.spuId)) {
                    mainSkuInfo["Spu"] = rowsBean.spuId
                }
                // SkuId is sent as a number and ErpCode as given. Num is fixed at 1 and Weight at
                // 0, so each call adds a single unit.
                mainSkuInfo["SkuId"] = rowsBean.skuId.toLong()
                mainSkuInfo["ErpCode"] = rowsBean.erpCode
                mainSkuInfo["Num"] = 1
                mainSkuInfo["Weight"] = 0
                // Each bound child becomes a ChildSkuInfo entry with its own ErpCode, Spu and
                // numeric SkuId. An empty or null vecBindPo leaves ChildSkuInfo out.
                if (rowsBean.vecBindPo != null && rowsBean.vecBindPo.size > 0) {
                    val childSkuInfoList = JSONArray()
                    for (bindPo in rowsBean.vecBindPo) {
                        val childSkuInfo = JSONObject()
                        childSkuInfo["ErpCode"] = bindPo.erpCodeX
                        childSkuInfo["Spu"] = bindPo.spuIdX
                        childSkuInfo["SkuId"] = bindPo.skuIdX.toLong()
                        childSkuInfoList.add(childSkuInfo)
                    }
                    mainSkuInfo["ChildSkuInfo"] = childSkuInfoList
                }
                val giftInfoList = JSONArray()
                giftInfoList.add(mainSkuInfo)
                val giftInfo = JSONObject()
                giftInfo["GiftInfoList"] = giftInfoList
                // A giftinfonew string already on the row wins over the built one. Otherwise Gson
                // serialises the map to something like
                // {"GiftInfoList":[{"Spu":"10","SkuId":20,"ErpCode":"E1","Num":1,"Weight":0}]}.
                val giftInfoNew =
                    if (TextUtils.isEmpty(rowsBean.giftinfonew)) Gson().toJson(giftInfo) else rowsBean.giftinfonew
                addGiftCarParams["giftinfonew"] = giftInfoNew
            }
        }

        // On success the view only shows a success message. The caller has to reload the cart if
        // it needs the new line. On failure the message is shown, and code 12311 also triggers
        // refreshCart.
        posApi.queryShopCartItems(
            PosUrls.addGiftUrl,
            addGiftCarParams
        )
            .compose(handleEverythingResult())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    getView()?.showOperationSuccess()
                },
                { e ->
                    getView()?.showSelectError(e.message)
                    if (TextUtils.equals(
                            "12311",
                            (e as? KResultException)?.code
                        )
                    ) {
                        refreshCart()
                    }
                }
            )
    }

    /**
     * Same request and error handling as the end of chooseReturnProduct, but the caller supplies
     * the whole map, e.g. from buildGoodsParams or buildGiftInfoParams.
     */
    @SuppressLint("CheckResult")
    fun addToCart(params: Map<String, String>) {
        posApi.queryShopCartItems(PosUrls.addGiftUrl, params)
            .compose(handleEverythingResult())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    getView()?.showOperationSuccess()
                },
                { e ->
                    getView()?.showSelectError(e.message)
                    if (TextUtils.equals("12311", (e as? KResultException)?.code)) {
                        refreshCart()
                    }
                }
            )
    }

    @SuppressLint("CheckResult")
    override fun removeReturnProduct(rowsBean: QueryGoodsResponse.ProductsBean.RowsBean) {

    }

    fun updateOrderInfo(info: String?, extra: String?) {

    }

    /**
     * Must run before the cart calls: the builders read these fields at call time, and refreshCart
     * and reset return early while uid is empty.
     */
    fun setUserAndPos(uid: String?, posId: String?) {
        this.uid = uid
        this.posId = posId
    }

    /**
     * Looks up goods through the shared GoodsSalePresenter helper. Its result goes to
     * resultCallback, its errors go to errCallback, and its keyword callback falls back to a
     * catalogue search through searchGoods.
     */
    @SuppressLint("CheckResult")
    fun queryGoods(
        zhenpin: Boolean,
        keyStr: String,
        searchType: String? = null,
        erpType: String? = null,
        goodsBean: QueryGoodsResponse.ProductsBean.RowsBean? = null,
        resultCallback: ((BApiDataEntity4<PosGoodsSaleAddItemData>) -> Unit)? = null,
        errCallback: ((Throwable) -> Unit)? = null
    ) {
        // erpType defaults to "2" when the caller passes none. The spu/sku key and spuId come from
        // goodsBean and are null when goodsBean is null. The string given to the second lambda is
        // used as the search keyword for searchGoods.
        helper.requestGoodsSale(posId, uid, keyStr, zhenpin, null, erpType ?: "2", 0,
            true, searchType, helper.buildSpuSkuKey(goodsBean), goodsBean?.spuId, false, false,
            { resultCallback?.invoke(it) }, {
                searchGoods(it, zhenpin)
            }, { errCallback?.invoke(it) }
        )
    }


    /**
     * Builds the identity and sales-person map plus goodscode set to keyStr and goodstype "0".
     * Nothing is sent here; the map is meant for addToCart.
     */
    fun buildGoodsParams(keyStr: String): Map<String, String> {
        val platformNum = LoginManager.getInstance().lsLoginInfoModel?.platformNum
        return mutableMapOf(
            "renterid" to (platformNum ?: ""),
            "entityid" to (PosPrintHelper.getPosSettingModel()?.deptCode ?: ""),
            "posid" to (this.posId ?: ""),
            "uid" to (this.uid ?: ""),
            "goodscode" to keyStr,
            "goodstype" to "0",
            "trademanid" to SpUtil.getString("sale_code_1", ""),
            "trademanname" to SpUtil.getString("sale_man_1", "")
        )
    }

    /**
     * Same identity and sales-person fields as buildGoodsParams, with the whole gift request
     * serialised by Gson into giftinfonew.
     */
    fun buildGiftInfoParams(giftInfo: AddGiftCarRequest): Map<String, String> {
        val platformNum = LoginManager.getInstance().lsLoginInfoModel?.platformNum
        return mutableMapOf(
            "renterid" to (platformNum ?: ""),
            "entityid" to (PosPrintHelper.getPosSettingModel()?.deptCode ?: ""),
            "posid" to (this.posId ?: ""),
            "uid" to (this.uid ?: ""),
            "trademanid" to SpUtil.getString("sale_code_1", ""),
            "trademanname" to SpUtil.getString("sale_man_1", ""),
            "giftinfonew" to Gson().toJson(giftInfo)
        )
    }

    /**
     * 按关键字搜索商品
     */
    @SuppressLint("CheckResult")
    private fun searchGoods(keyStr: String, zhenpin: Boolean) {
        // The query asks for the first 20 rows (start "0", rows "20") sorted on areaSaleCountTemp
        // with flag true, limited to this store through storeId set to the POS setting's deptCode.
        val sortInfo = JSONObject()
        sortInfo["flag"] = true
        sortInfo["sortField"] = "areaSaleCountTemp"
        val sortInfos = JSONArray()
        sortInfos.add(sortInfo)
        val wd = JSONObject()
        wd["version"] = "20190916"
        wd["start"] = "0"
        wd["rows"] = "20"
        wd["siteId"] = "1"
        wd["userId"] = this.uid
        wd["reqsource"] = "3"
        wd["pagesource"] = "宝宝店云POS"
        wd["keyStr"] = keyStr
        wd["sortInfos"] = sortInfos
        wd["address"] = ""
        wd["skuCooperatorId"] = 0
        wd["priceFilter"] = ""
        wd["operationModelFilter"] = ""
        wd["storeId"] = PosPrintHelper.getPosSettingModel().deptCode
        wd["channelId"] = "2"
        wd["couponId"] = ""
        wd["stockFilter"] = false
        wd["districtId"] = ""
        wd["bind"] = true
        wd["specReqType"] = "1"
        wd["showShield"] = true
        // The search options travel as one JSON string under "wd", next to the platform number.
        val goodsParams = mutableMapOf(
            "_platform_num" to (LoginManager.getInstance().lsLoginInfoModel?.platformNum ?: ""),
            "wd" to wd.toJSONString()
        )
        posApi.queryGoods(
            PosUrls.goodsDetailUrl,
            goodsParams
        )
            .compose(handleEverythingResult())
            .subscribe(
                {
                    // The zhenpin flag becomes the enablement flag of handleGoodsQueryResult. It
                    // is passed on as isZenPin to the screens opened from there.
                    handleGoodsQueryResult(zhenpin, it)
                },
                {
                    // A failed search reaches the view twice, once as a toast and once as a
                    // discount error.
                    it.printStackTrace()
                    getView()?.showToast(it.message)
                    getView()?.showDiscountError(it.message)
                }
            )
    }

    /**
     * 赠品加车
     */
    @SuppressLint("CheckResult")
    fun submitGiftInfo(erpCode: String) {
        // Adds a gift by ERP code through the gift-add endpoint with a fixed quantity, e.g.
        // erpCode "A100" gives giftinfo "A100,1".
        val addGiftCarParams = HashMap<String, String>()
        val platformNum = LoginManager.getInstance().lsLoginInfoModel?.platformNum

        addGiftCarParams["renterid"] = platformNum ?: ""
        addGiftCarParams["entityid"] = PosPrintHelper.getPosSettingModel()?.deptCode ?: ""
        addGiftCarParams["giftinfo"] = erpCode + ",1"
        addGiftCarParams["posid"] = posId ?: ""
        addGiftCarParams["uid"] = uid ?: ""
        addGiftCarParams["trademanid"] = SpUtil.getString("sale_code_1", "")
        addGiftCarParams["trademanname"] = SpUtil.getString("sale_man_1", "")

        posApi.queryGoodsSaleItem(
            PosUrls.addGiftUrl,
            addGiftCarParams
        ).subscribeOn(Schedulers.io())
            .filter(
                {
                    when (it.errno) {
                        "0", "8" -> true
                        else -> throw KidException()
                    }
                }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // hideLoadingProgress runs only on this success path. The error consumer does not
                // call it.
                getView()?.hideLoadingProgress()
                if (it?.errno == "0") {
                    getView()?.showOperationSuccess()
                } else if (it?.errno == "8") {
                    val bundle = Bundle()
                    val list = mutableListOf<QueryGoodsResponse.ProductsBean.RowsBean>()

                    if (it?.data?.goodsList != null && it.data?.goodsList?.size!! > 0) {
                        // Each candidate keeps its code, barcode, skuId and name. areaPrice comes
                        // from salePrice converted with toInt and is 0 when salePrice is null.
                        list.addAll(it.data?.goodsList!!.map { it2 ->
                            val bean = QueryGoodsResponse.ProductsBean.RowsBean()
                            bean.erpCode = it2.goodsCode
                            bean.skuBarCode = it2.baseBarCode
                            bean.skuId = it2.skuId
                            bean.skuTitle = it2.goodsName
                            bean.areaPrice = it2.salePrice?.toInt() ?: 0
                            bean
                        })
                    }

                    val products = QueryGoodsResponse.ProductsBean()
                    products.rows = list
                    bundle.putSerializable("products", products)
                    bundle.putString("posid", this.posId)
                    bundle.putString("uid", this.uid)
                    bundle.putBoolean("isZenPin", true)
                    bundle.putBoolean("isYpdm", true)
                    bundle.putBoolean("isNewAddCart", true)
                    Router.getInstance().build("normalreturnchoiceproduct")
                        .with(bundle).navigation(getView()?.provideContext())
                }
            }, {
                getView()?.showSelectError(it.message)
                if (TextUtils.equals("12311", (it as? KResultException)?.code)) {
                    refreshCart()
                }
            })
    }

    /**
     * Uses the uid and posid passed in, not the fields. Unlike the other cart loaders, this one
     * reaches the view with getView()!! for the missing-parameter toast.
     */
    @SuppressLint("CheckResult")
    override fun queryProductByCode(uid: String, posid: String) {
        val posSettingModel = PosPrintHelper.getPosSettingModel()
        if (TextUtils.isEmpty(posSettingModel?.deptCode) || TextUtils.isEmpty(uid)) {
            getView()!!.showToast("参数缺少，初始化购物车失败，请重新设置店铺")
            return
        }
        val params = HashMap<String, String>()
        val platformNum = LoginManager.getInstance().lsLoginInfoModel?.platformNum

        params["renterid"] = platformNum ?: ""
        params["entityid"] = PosPrintHelper.getPosSettingModel()?.deptCode ?: ""
        params["posid"] = posid
        params["uid"] = uid
        posApi.queryShopCart(
            PosUrls.cartInfoUrl,
            params
        )
            .compose(handleEverythingResult())
            .map {
                // An unsuccessful reply or a missing data object is turned into KResultException
                // with the server code, so the error consumer below can match on that code.
                if (it.isSuccessful && it.data != null) {
                    return@map it.data as QueryShopCarResponse
                } else {
                    throw KResultException(it.code, it.message)
                }
            }
            .subscribe(
                {
                    // Source 1 only refreshes the list. For any other source, an empty cart is
                    // initialised through refreshCart. A non-empty cart sets StatusHolder.INVALID
                    // to 0 and opens posproductsale, passing uid under the suspendListBean key.
                    when (it.source) {
                        1 -> {
                            this.getView()?.refreshShopCart(it)
                        }
                        else -> {
                            if (it.skuList == null || it.skuList?.size!! <= 0) {
                                this.refreshCart()
                            } else {
                                StatusHolder.INVALID = 0
                                val bunlde = Bundle()
                                bunlde.putString("suspendListBean", uid)
                                bunlde.putString("posid", posid)
                                Router.getInstance().build("posproductsale").with(bunlde)
                                    .navigation(getView()!!.provideContext())
                            }
                        }
                    }
                },
                {
                    // For KResultException, 13587 switches to reset and 12311 to refreshCart, and
                    // neither shows a message. Every other error is shown through
                    // showCouponMessage.
                    if (it is KResultException) {
                        if (TextUtils.equals(
                                "13587",
                                it?.code
                            )
                        ) {
                            this.reset()
                            return@subscribe
                        }

                        if (TextUtils.equals(
                                "12311",
                                it?.code
                            )
                        ) {
                            this.refreshCart()
                            return@subscribe
                        }
                    }
                    getView()?.showCouponMessage(it.message)
                }
            )
    }


    /**
     * Reads the cart and chooses a view update. With an empty cart the list is refreshed and, when
     * enablement is true, refreshCart also runs. With a non-empty cart and enablement true,
     * showShopCart runs and the method returns before that refreshCart. With enablement false,
     * source 1 refreshes the list and any other source opens posproductsale.
     */
    @SuppressLint("CheckResult")
    override fun setScanEnabled(enablement: Boolean) {
        val posSettingModel = PosPrintHelper.getPosSettingModel()
        if (TextUtils.isEmpty(posSettingModel?.deptCode) || TextUtils.isEmpty(uid)) {
            getView()?.showToast("参数缺少，初始化购物车失败，请重新设置店铺")
            return
        }
        val params = HashMap<String, String>()
        val platformNum = LoginManager.getInstance().lsLoginInfoModel?.platformNum
        params["renterid"] = platformNum ?: ""
        params["entityid"] = PosPrintHelper.getPosSettingModel()?.deptCode ?: ""
        params["posid"] = posId ?: ""
        params["uid"] = uid ?: ""
        posApi.queryShopCart(
            PosUrls.cartInfoUrl,
            params
        )
            .compose(handleEverythingResult())
            .map {
                if (it.isSuccessful && it.data != null) {
                    return@map it.data as QueryShopCarResponse
                } else {
                    throw KResultException(it.code, it.message)
                }
            }
            .subscribe(
                {
                    if (it.skuList == null || it.skuList?.size!! <= 0) {
                        getView()?.refreshShopCart(it)
                    } else {
                        if (enablement) {
                            getView()?.showShopCart(it)
                            return@subscribe
                        }
                        when (it.source) {
                            1 -> {
                                this.getView()?.refreshShopCart(it)
                            }
                            else -> {
                                StatusHolder.INVALID = 0
                                val bunlde = Bundle()
                                bunlde.putString("suspendListBean", this.uid)
                                bunlde.putString("posid", this.posId)
                                Router.getInstance().build("posproductsale").with(bunlde)
                                    .navigation(getView()!!.provideContext())
                            }
                        }
                    }

                    // Only reached when enablement is false or the cart was empty, because the
                    // non-empty enablement path returns earlier. So refreshCart runs here only for
                    // an empty cart with enablement true.
                    if (enablement) {
                        this.refreshCart()
                    }
                },
                {
                    if (it is KResultException) {
                        if (TextUtils.equals(
                                "13587",
                                it?.code
                            )
                        ) {
                            this.reset()
                            return@subscribe
                        }

                        if (TextUtils.equals(
                                "12311",
                                it?.code
                            )
                        ) {
                            this.refreshCart()
                            return@subscribe
                        }
                    }
                    getView()?.showCouponMessage(it.message)
                }
            )


    }

    /**
     * Follows the same request, branches and error codes as setScanEnabled, including the early
     * return for a non-empty cart when enablement is true.
     */
    @SuppressLint("CheckResult")
    fun loadSkuDetail(enablement: Boolean, skuBeans: QueryShopCarResponse.SkuListBean?) {
        val posSettingModel = PosPrintHelper.getPosSettingModel()
        if (TextUtils.isEmpty(posSettingModel?.deptCode) || TextUtils.isEmpty(uid)) {
            getView()?.showToast("参数缺少，初始化购物车失败，请重新设置店铺")
            return
        }
        val params = HashMap<String, String>()
        val platformNum = LoginManager.getInstance().lsLoginInfoModel?.platformNum

        params["renterid"] = platformNum ?: ""
        params["entityid"] = PosPrintHelper.getPosSettingModel()?.deptCode ?: ""
        params["posid"] = posId ?: ""
        params["uid"] = uid ?: ""
        posApi.queryShopCart(
            PosUrls.cartInfoUrl,
            params
        )
            .compose(handleEverythingResult())
            .map {
                if (it.isSuccessful && it.data != null) {
                    return@map it.data as QueryShopCarResponse
                } else {
                    throw KResultException(it.code, it.message)
                }
            }
            .subscribe(
                {
                    if (it.skuList == null || it.skuList?.size!! <= 0) {
                        getView()?.refreshShopCart(it)
                    } else {
                        if (enablement) {
                            getView()?.showShopCart(it)
                            return@subscribe
                        }
                        when (it.source) {
                            1 -> {
                                this.getView()?.refreshShopCart(it)
                            }
                            else -> {
                                StatusHolder.INVALID = 0
                                val bunlde = Bundle()
                                bunlde.putString("suspendListBean", this.uid)
                                bunlde.putString("posid", this.posId)
                                Router.getInstance().build("posproductsale").with(bunlde)
                                    .navigation(getView()!!.provideContext())
                            }
                        }
                    }

                    if (enablement) {
                        this.refreshCart()
                    }
                },
                {
                    if (it is KResultException) {
                        if (TextUtils.equals(
                                "13587",
                                it?.code
                            )
                        ) {
                            this.reset()
                            return@subscribe
                        }

                        if (TextUtils.equals(
                                "12311",
                                it?.code
                            )
                        ) {
                            this.refreshCart()
                            return@subscribe
                        }
                    }
                    getView()?.showCouponMessage(it.message)
                }
            )

    }

    /**
     * Cancels the order with type "1". On success the cart is read again with
     * setScanEnabled(true), so an empty cart is then initialised.
     */
    @SuppressLint("CheckResult")
    override fun showMessage(orderCode: String) {
        posApi.cancelDeal(PosUrls.cancelOrderUrl, orderCode, "1")
            .compose(handleEverythingResult(true))
            .subscribe(
                {
                    this.getView()?.showToast("订单删除成功")
                    this.setScanEnabled(true)
                },
                {
                    this.getView()?.showToast(it.message)
                }
            )
    }


    /**
     * 商品扫描枪码查询处理
     */
    private fun handleGoodsQueryResult(enablement: Boolean, result: BaseAppEntity<QueryGoodsResponse>) {
        // Called with the catalogue search reply. No rows gives a toast, several rows open the
        // chooser, and a single row is either routed to batch selection or added directly through
        // queryGoods.
        val rows = result.content?.products?.rows
        if (rows.isNullOrEmpty()) {
            getView()?.showToast("未搜索到商品信息")
            return
        }

        // With more than one match the choice is left to the normalreturnchoiceproduct screen,
        // which receives the full products object and the current return flag.
        if (rows.size > 1) {
            val bundle = Bundle()
            bundle.putSerializable("products", result.content!!.products)
            bundle.putString("posid", this.posId)
            bundle.putString("uid", this.uid)
            bundle.putBoolean("isZenPin", enablement)
            bundle.putBoolean("is_XQgoodsxianjinxianchu", isXQgoodsxianjinxianchu)
            Router.getInstance().build("normalreturnchoiceproduct").with(bundle)
                .navigation(getView()?.provideContext())
            return
        }

        // Copies child flags onto the single row in place: any child with islotcontrolX 1 makes
        // the row lot-controlled, and any child with specificationX "0" sets both specification
        // and skuNumMatch to "0".
        var goodsBean = rows[0]
        val vecBindPoX = goodsBean.vecBindPo
        if (vecBindPoX != null) {
            for (goods in vecBindPoX) {
                if (goods.islotcontrolX == 1) {
                    goodsBean.islotcontrol = 1
                }
                if (TextUtils.equals("0", goods.specificationX)) {
                    goodsBean.specification = "0"
                    goodsBean.skuNumMatch = "0"
                }
            }
        }

        /**
         * 零级分类有批次及组合商品则弹窗跳转选择数量，否则直接进行添加
         **/
        if (!isXQgoodsxianjinxianchu && goodsBean.islotcontrol == 1) {
            // Bound goods open the multiple-batch screen and plain goods open the single-batch
            // screen. Both get index 0 and isUpdate false, and they take posid and uid from
            // UserSession rather than from this presenter's fields.
            val vecBindPo = goodsBean.vecBindPo
            if (!vecBindPo.isNullOrEmpty()) {
                var bundle = Bundle()
                bundle.putSerializable("info", (goodsBean))
                bundle.putString("posid", UserSession.posId)
                bundle.putString("uid", UserSession.uid)
                bundle.putInt("index", 0)
                bundle.putBoolean("isUpdate", false)
                bundle.putBoolean("isZenPin", enablement)
                Router.getInstance().build("normalreturnchoicemultiplebatch").with(bundle)
                    .navigation(getView()?.provideContext())
            } else {
                var bundle = Bundle()
                bundle.putSerializable("info", goodsBean)
                bundle.putString("posid", UserSession.posId)
                bundle.putString("uid", UserSession.uid)
                bundle.putInt("index", 0)
                bundle.putBoolean("isUpdate", false)
                bundle.putBoolean("isZenPin", enablement)
                Router.getInstance().build("normalreturnchoicesinglebatch").with(bundle)
                    .navigation(getView()?.provideContext())
            }
        } else {
            // A missing erpType falls back to "1" here, not the "2" default of queryGoods. Success
            // and error both drop the first preset entry through removePresetGoods, and error code
            // 12311 also triggers refreshCart.
            this.queryGoods(enablement, goodsBean.erpCode,
                erpType = if (TextUtils.isEmpty(goodsBean.erpType)) "1" else goodsBean.erpType,
                resultCallback = {
                    this.getView()?.showOperationSuccess()
                    this.removePresetGoods()
                },
                errCallback = {
                    this.getView()?.showErrorMessage(it.message)
                    this.removePresetGoods()

                    if (TextUtils.equals("12311", (it as? KResultException)?.code)) {
                        this.refreshCart()
                    }
                }
            )
        }
    }


    /**
     * Reads the stored preset list under "presetModelList", removes its first entry and posts the
     * remaining list as a PresetGoodsAddItemEventBean. It returns without posting when the model
     * or its list is missing or empty.
     */
    fun removePresetGoods() {
        val presetModel = PrefObjectStore.getObjectGson(
            getView().provideContext(),
            "presetModelList",
            PosPresetSaveModel::class.java
        )

        if (presetModel?.listModels == null || presetModel.listModels.isNullOrEmpty()) {
            return
        }
        presetModel.listModels?.removeAt(0)
        EventBusHelper.post(PresetGoodsAddItemEventBean(presetModel.listModels))
    }

    /**
     * 对外调用，初始化购物车信息
     */
    @SuppressLint("CheckResult")
    override fun reset() {
        // Looks for pending orders of this cashier before the cart is reset. With none, the cart
        // is cleaned and initialised. Otherwise the first order is checked through onQueryError.
        val posSettingModel = PosPrintHelper.getPosSettingModel()
        if (TextUtils.isEmpty(posSettingModel?.deptCode) || TextUtils.isEmpty(uid)) {
            getView()!!.showToast("参数缺少，初始化购物车失败，请重新设置店铺")
            return
        }

        val queryOrderListParams = HashMap<String, String>()
        queryOrderListParams["uid"] = uid ?: ""
        queryOrderListParams["state"] = "1"
        queryOrderListParams["entityid"] = PosPrintHelper.getPosSettingModel()?.deptCode ?: ""
        queryOrderListParams["posid"] = posId ?: ""
        queryOrderListParams["cashieredId"] = LoginManager.getInstance().lsLoginInfoModel?.code ?: ""
        // Both bounds are in seconds. The window starts two days back (172,800,000 ms) and ends
        // one hour ahead (3,600,000 ms), e.g. now = 1,000,000,000,000 ms gives 999,827,200 to
        // 1,000,003,600.
        val beginTime = (System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000) / 1000
        queryOrderListParams["startTime"] = beginTime.toString()
        val incTime = (System.currentTimeMillis() + 1 * 60 * 60 * 1000) / 1000
        queryOrderListParams["endTime"] = incTime.toString()
        queryOrderListParams["dealSource"] = "1"

        posApi.queryOrderList(PosUrls.orderListUrl, queryOrderListParams)
            .compose(handleEverythingResult(true))
            .subscribe(
                {
                    // No orders in state "1" means nothing is pending. setBatchEnabled(true) then
                    // cleans the cart, initialises it again and clears the input.
                    if (it.data?.bdealList.isNullOrEmpty()) {
                        this.setBatchEnabled(true)
                        return@subscribe
                    }

                    // Only the first order in the list is examined. Any others are left for a
                    // later reset.
                    val firstModel = it.data?.bdealList?.getOrNull(0)
                    if (firstModel != null) {
                        this.onQueryError(firstModel.bdealCode)
                    }
                },
                {
                    getView()?.showToast(it?.message)
                }
            )
    }

    /**
     * Initialises the cart for this terminal and user with source "1" and a fixed version string,
     * and sends the login userId as cashier. Success only sets StatusHolder.INVALID to 1 and does
     * not redraw the view.
     */
    @SuppressLint("CheckResult")
    override fun refreshCart() {
        val posSettingModel = PosPrintHelper.getPosSettingModel()
        if (TextUtils.isEmpty(posSettingModel?.deptCode) || TextUtils.isEmpty(uid)) {
            getView()?.showToast("参数缺少，初始化购物车失败，请重新设置店铺")
            return
        }
        val initialCartParams = hashMapOf<String, String>()

        initialCartParams["renterid"] = LoginManager.getInstance().lsLoginInfoModel.platformNum
        initialCartParams["entityid"] = PosPrintHelper.getPosSettingModel().deptCode
        initialCartParams["posid"] = this.posId ?: ""
        initialCartParams["uid"] = this.uid ?: ""
        initialCartParams["cashier"] = LoginManager.getInstance().lsLoginInfoModel.userId
        initialCartParams["source"] = "1"
        initialCartParams["version"] = "20200527"

        posApi.submitCartItem(PosUrls.initialiseUrl, initialCartParams)
            .compose(handleEverythingResult())
            .subscribe(
                {
                    StatusHolder.INVALID = 1
                },
                {
                    // 13587 switches to reset. 12311 calls refreshCart again, so the initialise is
                    // retried for as long as the server keeps returning that code.
                    if (TextUtils.equals("13587", (it as? KResultException)?.code)) {
                        this.reset()
                        return@subscribe
                    }

                    if (TextUtils.equals("12311", (it as? KResultException)?.code)) {
                        this.refreshCart()
                        return@subscribe
                    }

                    getView()?.showToast(it.message)
                }
            )

    }

    /**
     * Changes a cart line found by sequence. Type 2 is a weighed item: number is fixed at "1",
     * weight is sent and the weight endpoint is used. Any other type sends num to the quantity
     * endpoint. patchcodes is only sent when non-empty.
     */
    @SuppressLint("CheckResult")
    override fun updateQuantity(sequence: String, type: Int, num: Int, weight: Int, patchcodes: String) {
        val updateItemParams = hashMapOf<String, String>()

        updateItemParams["renterid"] = LoginManager.getInstance().lsLoginInfoModel.platformNum
        updateItemParams["entityid"] = PosPrintHelper.getPosSettingModel().deptCode
        updateItemParams["posid"] = this.posId ?: ""
        updateItemParams["uid"] = this.uid ?: ""
        updateItemParams["sequence"] = sequence

        // For example, type 2 with weight 500 sends number "1" and weight "500". Type 1 with num 3
        // sends number "3" and no weight.
        if (type == 2) {
            updateItemParams["number"] = "1"
            updateItemParams["weight"] = weight.toString()
        } else {
            updateItemParams["number"] = num.toString()
        }
        if(!TextUtils.isEmpty(patchcodes)) {
            updateItemParams["batchinfo"] = patchcodes
        }

        posApi.submitCartItem(if (type == 2) PosUrls.reviseWeightUrl else PosUrls.reviseNumUrl, updateItemParams)
            .compose(handleEverythingResult())
            .subscribe(
                {
                    // A successful change is followed by a cart read without enablement, which
                    // refreshes the list or opens posproductsale depending on the cart source.
                    this.setScanEnabled(false)
                },
                {
                    getView()?.showToast(it.message)
                })
    }

    /**
     * Sends the line's own trademanId and trademanName to the sales-person revision endpoint for
     * that sequence, then reads the cart again on success.
     */
    @SuppressLint("CheckResult")
    override fun removeSku(skuListBean: QueryShopCarResponse.SkuListBean) {
        val trademanParams = HashMap<String, String>()
        val platformNum = LoginManager.getInstance().lsLoginInfoModel?.platformNum
        trademanParams["renterid"] = platformNum ?: ""
        trademanParams["entityid"] = PosPrintHelper.getPosSettingModel()?.deptCode ?: ""
        trademanParams["posid"] = posId ?: ""
        trademanParams["uid"] = uid ?: ""
        trademanParams["sequence"] = skuListBean.sequence.toString()
        trademanParams["trademanid"] = skuListBean.trademanId
        trademanParams["trademanname"] = skuListBean.trademanName

        posApi.submitCartItem(PosUrls.reviseTradeManUrl, trademanParams)
            .compose(handleEverythingResult())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    this.setScanEnabled(false)
                },
                {
                    getView()?.showToast(it.message)
                })
    }

    /**
     * Recalls an order with only its bdealcode, without the identity fields. On success it shows a
     * message and reads the cart again.
     */
    @SuppressLint("CheckResult")
    override fun showAlert(orderNumber: String) {
        val removeItemParams = hashMapOf<String, String>()

        removeItemParams["bdealcode"] = orderNumber
        posApi.submitCartItem(PosUrls.recallOrderUrl, removeItemParams)
            .compose(handleEverythingResult(true))
            .subscribe(
                {

                    this?.getView()?.showToast("订单召回成功")
                    this?.setScanEnabled(false)
                },
                {
                    this?.getView()?.showToast(it.message)
                }
            )
    }

    /**
     * Sets the price of the cart line with this sequence to the given string as is, then reads the
     * cart again on success.
     */
    @SuppressLint("CheckResult")
    override fun submitReturn(
        sequence: String,
        price: String
    ) {
        val addGiftCarParams = HashMap<String, String>()
        val platformNum = LoginManager.getInstance().lsLoginInfoModel?.platformNum
        addGiftCarParams["renterid"] = platformNum ?: ""
        addGiftCarParams["entityid"] = PosPrintHelper.getPosSettingModel()?.deptCode ?: ""
        addGiftCarParams["posid"] = posId ?: ""
        addGiftCarParams["uid"] = uid ?: ""
        addGiftCarParams["sequence"] = sequence
        addGiftCarParams["price"] = price

        posApi.submitCartItem(PosUrls.revisePriceUrl, addGiftCarParams)
                .compose(handleEverythingResult())
                .subscribe(
                        {
                            this.setScanEnabled(false)
                        },
                        {
                            getView()?.showToast(it.message)
                        })
    }

    /**
     * 删除购物车商品
     */
    @SuppressLint("CheckResult")
    override fun showBarcodeError(sequence: String) {
        // Removes a line by sequence through the delete endpoint and reloads the cart on success.
        // Errors only show a toast.
        val removeItemParams = hashMapOf<String, String>()

        removeItemParams["renterid"] = LoginManager.getInstance().lsLoginInfoModel?.platformNum
            ?: ""
        removeItemParams["entityid"] = PosPrintHelper.getPosSettingModel()?.deptCode ?: ""
        removeItemParams["posid"] = posId ?: ""
        removeItemParams["uid"] = uid ?: ""
        removeItemParams["sequence"] = sequence

        posApi.submitCartItem(PosUrls.deleteItemUrl, removeItemParams)
                .compose(handleEverythingResult())
                .subscribe(
                        {
                            this.setScanEnabled(false)
                        },
                        {
                            getView()?.showToast(it.message)
                        })
    }

    /**
     * Builds the single-entry gift request used for lot-controlled returns. Goods with bound
     * children carry a batch list per child, and plain goods carry their own batch list. In both
     * cases num is returnNum and skuId comes from the row.
     */
    fun buildGiftCarRequest(rowsBean: QueryGoodsResponse.ProductsBean.RowsBean): AddGiftCarRequest {
        val addGiftCarRequest = AddGiftCarRequest()
        val giftInfo = AddGiftCarRequest.GiftInfo()
        giftInfo.num = rowsBean.returnNum
        giftInfo.erpCode = rowsBean.erpCode

        if (!rowsBean.vecBindPo.isNullOrEmpty()) {
            val childSkuInfoList = ArrayList<AddShopCarRequest.ChildSkuInfo>()
            for (bindPo in rowsBean.vecBindPo) {
                val childSkuInfo = AddShopCarRequest.ChildSkuInfo()
                childSkuInfo.erpCode = bindPo.erpCodeX
                val childBatchInfoList = ArrayList<AddShopCarRequest.BatchInfo>()
                if (bindPo.addBatchInfoList != null) {
                    for (batch in bindPo.addBatchInfoList) {
                        val batchInfoX = AddShopCarRequest.BatchInfo()
                        // Each batch is encoded as one comma-joined string of batch number, start,
                        // end, validity barcode and validity state, e.g. "B1,s,e,v,1", with its
                        // count in num.
                        batchInfoX.batchNo = batch.batchNo + "," + batch.startTime + "," + batch.endTime + "," + batch.valBarCode + "," + batch.validityState
                        batchInfoX.num = batch.number
                        childBatchInfoList.add(batchInfoX)
                    }
                }
                childSkuInfo.batchInfo = childBatchInfoList
                childSkuInfoList.add(childSkuInfo)
            }
            giftInfo.childSkuInfo = childSkuInfoList
            giftInfo.skuId = rowsBean.skuId.toInt()
        } else {
            val batchInfoList = ArrayList<AddShopCarRequest.BatchInfo>()
            if (rowsBean.addBatchInfoList != null) {
                for (batch in rowsBean.addBatchInfoList) {
                    val batchInfo = AddShopCarRequest.BatchInfo()
                    batchInfo.batchNo = batch.batchNo + "," + batch.startTime + "," + batch.endTime + "," + batch.valBarCode + "," + batch.validityState
                    batchInfo.num = batch.number
                    batchInfoList.add(batchInfo)
                }
            }
            giftInfo.batchInfo = batchInfoList
            giftInfo.skuId = rowsBean.skuId.toInt()
        }
        // The list always holds exactly one GiftInfo, so each call adds one product.
        addGiftCarRequest.giftInfoList = ArrayList()
        addGiftCarRequest.giftInfoList.add(giftInfo)
        return addGiftCarRequest
    }

    /**
     * Builds only the batch part of a normal cart request. Children with batch lists go in when
     * vecBindPo has entries, and otherwise the row's own batch list. With neither, mainSkuInfo
     * stays empty, and no quantity or sku is set here.
     */
    fun buildAddShopCarRequest(rowsBean: QueryGoodsResponse.ProductsBean.RowsBean): AddShopCarRequest {
        val addShopCarRequest = AddShopCarRequest()

        var mainSkuInfo = AddShopCarRequest.MainSkuInfo()

        if (rowsBean.vecBindPo != null && rowsBean.vecBindPo.size > 0) {
            val childSkuInfoList = arrayListOf<AddShopCarRequest.ChildSkuInfo>()
            rowsBean.vecBindPo.forEach { it1 ->
                val childSkuInfo = AddShopCarRequest.ChildSkuInfo()
                childSkuInfo.erpCode = it1.erpCodeX

                val childBatchInfoList = arrayListOf<AddShopCarRequest.BatchInfo>()
                it1.addBatchInfoList?.forEach { it2 ->
                    val batchInfoX = AddShopCarRequest.BatchInfo()
                    batchInfoX.batchNo = it2.batchNo + "," + it2.startTime + "," + it2.endTime + "," + it2.valBarCode + "," + it2.validityState
                    batchInfoX.num = it2.number
                    childBatchInfoList.add(batchInfoX)
                }
                childSkuInfo.batchInfo = childBatchInfoList
                childSkuInfoList.add(childSkuInfo)
            }
            mainSkuInfo.childSkuInfo = childSkuInfoList
        } else {
            if (rowsBean.addBatchInfoList != null) {
                val batchInfoList = arrayListOf<AddShopCarRequest.BatchInfo>()
                rowsBean.addBatchInfoList?.forEach { it1 ->
                    val batchInfo = AddShopCarRequest.BatchInfo()
                    batchInfo.batchNo = it1.batchNo + "," + it1.startTime + "," + it1.endTime + "," + it1.valBarCode + "," + it1.validityState
                    batchInfo.num = it1.number
                    batchInfoList.add(batchInfo)
                }
                mainSkuInfo.batchInfo = batchInfoList
            }
        }
        addShopCarRequest.mainSkuInfo = mainSkuInfo

        return addShopCarRequest
    }

    /**
     * Entry point for typed or scanned keys. It does nothing while the sales-person dialog is
     * open, and an empty key gives a toast.
     */
    @SuppressLint("CheckResult")
    override fun applyDiscount(keyStr: String, enablement: Boolean) {
        if (this?.getView()?.isShowSaleManDialog != null && this?.getView()?.isShowSaleManDialog == true) {
            return
        }

        if (TextUtils.isEmpty(keyStr)) {
            getView()?.showToast("请输入查询信息")
            return
        }
        // With prefix "P", a 13-character key such as "P123456789012" is treated as a batch code:
        // the cart is read again when the lookup succeeds, and the error is shown as a toast when
        // it fails.
        if ((keyStr.length == 13 || keyStr.length == 18) && keyStr.startsWith(this.patchCodePrefix ?: "")) {
            this.queryGoods(
                enablement, keyStr,
                resultCallback = {
                    this.setScanEnabled(false)
                },
                errCallback = {
                    this.getView().showToast(it.message)
                }
            )
        } else {
            // Other keys go through the same lookup with no callbacks, so a result only reaches
            // the view through the helper and the searchGoods fallback.
            this.queryGoods(enablement, keyStr)
        }
    }

    /**
     * Runs two independent requests. The system parameters give the batch-code prefix and the
     * preset barcode settings. The offline-return business parameter sets isXQgoodsxianjinxianchu.
     * The order in which they finish does not matter, since they write different values.
     */
    @SuppressLint("CheckResult")
    override fun getSysParams() {
        posApi.querySyParams(PosUrls.paramsByKeyUrl)
            .compose(handleEverythingResult())
            .subscribe(
                {
                    // The prefix is kept in memory for applyDiscount. The preset barcode count and
                    // prefix are stored as strings in PrefObjectStore so other screens can read
                    // them later.
                    this.patchCodePrefix = it.content?.result?.patchCodePerfix
                    PrefObjectStore.putString(this.getView().provideContext(), "presetBarcodeCount", it?.content?.result?.PERIODBARCODECOUNT)
                    PrefObjectStore.putString(this.getView().provideContext(), "presetBarcodeFix", it?.content?.result?.PERIODBARCODEPREFIX)
                },
                {
                    this.getView()?.showToast(it.message)
                }
            )

        val businessParams = arrayListOf(PosBusinessParam.线下退货.paramCode)
        PosBusinessParamHelper.fetchBusinessParams(
            PosPrintHelper.getPosSettingModel().deptCode,
            PosBusinessParam.线下退货.businessCode,
            businessParams
        )
            .compose(handleEverythingResult(false))
            .subscribe(
                {
                    val value = PosBusinessParamHelper.findParamValue(
                        it.data,
                        PosBusinessParam.线下退货.businessCode,
                        PosBusinessParam.线下退货.paramCode
                    )
                    // A missing value is cached as "0". A failure of this request is only logged,
                    // which leaves the flag false.
                    PosBusinessParamHelper.cacheParam(
                        PosBusinessParam.线下退货,
                        value ?: "0"
                    )
                    isXQgoodsxianjinxianchu = TextUtils.equals("1", value)
                },
                { LogUtil.logError("queryBusinessParam", it) }
            )
    }

    /**
     * Asks for the listed parameter keys in one comma-separated call. A reply that is not an
     * ArrayList, or an empty one, goes to showStockError with an empty message; otherwise the list
     * goes to showSystemParams.
     */
    override fun getSystemParams() {
        commonPresenter.querySystemParams(
            "INTEGRALPROCESSMETHOD,MAXBILLAMOUNT,MAXBILLMONEY,HANDREBATECAUSEINPUTMODE,GOODSAGIOSHOWMODE,ISENABLEBILLSALEMAN,ISCLEARPROM,POSCONTROLCOMPULSORYPAY,POSCASHIERPAYREMINDTIME",
            object : CommonContract.Callback() {
            override fun onSuccess(bo: Any) {
                val list = bo as? ArrayList<SystemParamsInfo>
                if (list.isNullOrEmpty()) {
                    getView()?.showStockError("")
                } else {
                    getView()?.showSystemParams(list)
                }
            }

            override fun onFail(msg: String) {
                getView()?.showStockError(msg)
            }

        })
    }


    /**
     * Loads the cashier state of a pending order. When paidList is empty the view gets
     * showWarning, and when anything has been paid it gets showBatchError, in both cases with the
     * order code.
     */
    @SuppressLint("CheckResult")
    override fun onQueryError(orderCode: String) {
        val tradeTime = System.currentTimeMillis().toString()
        // This map is used only to compute the signature. It repeats the request fields with nulls
        // replaced by empty strings and uses a single timestamp shared with the request.
        val params = hashMapOf<String, String>()
        params["_platform_num"] =
            LoginManager.getInstance().lsLoginInfoModel?.platformNum ?: ""
        params["nodeCode"] = PosPrintHelper.getPosSettingModel()?.deptCode ?: ""
        params["billNumber"] = orderCode
        params["orderSource"] = "6"
        params["orderType"] = "16"
        params["owner"] = "ztxx"
        params["billMode"] = "3"
        params["replacementFlag"] = "0"
        params["oldbillNumber"] = ""
        params["timestamp"] = tradeTime
        params["posid"] = this.posId ?: ""
        params["companyCode"] = this.companyId ?: ""
        params["storeTag"] = (PosPrintHelper.getPosSettingModel()?.is_outside ?: 0).toString()
        val queryParams = LoadCashierRequest()
        queryParams._platform_num = LoginManager.getInstance().lsLoginInfoModel?.platformNum ?: ""
        queryParams.nodeCode = PosPrintHelper.getPosSettingModel()?.deptCode ?: ""
        queryParams.billNumber = orderCode
        queryParams.orderSource = "6"
        queryParams.orderType = "16"
        queryParams.owner = "ztxx"
        queryParams.billMode = "3"
        queryParams.replacementFlag = "0"
        queryParams.oldbillNumber = ""
        queryParams.timestamp = tradeTime
        queryParams.posid = this.posId
        queryParams.companyCode = this.companyId
        queryParams.storeTag = (PosPrintHelper.getPosSettingModel()?.is_outside ?: 0).toString()
        // The sign is computed from params, not from queryParams, so a field changed only on the
        // request object is not reflected in it.
        queryParams.sign = SignUtil.getSign(params)
        posApi.loadCashier(
            PosUrls.loadCashierUrl,
            queryParams
        )
            .compose(handleEverythingResult(true))
            .subscribe(
                {
                    val paidList = it.content?.result?.paidList

                    if (paidList.isNullOrEmpty()) {
                        this.getView()?.showWarning(orderCode)
                    } else {
                        this.getView()?.showBatchError(orderCode)
                    }
                },
                {
                    this.getView()?.showToast(it.message)
                }
            )
    }

    /**
     * Cleans the cart for this terminal and user. When enablement is true the cart is initialised
     * again through refreshCart. On success the input is always cleared, and failures go to
     * showErrorMessage.
     */
    @SuppressLint("CheckResult")
    override fun setBatchEnabled(enablement: Boolean) {
        val initialCartParams = hashMapOf<String, String>()

        initialCartParams["renterid"] =
            LoginManager.getInstance().lsLoginInfoModel?.platformNum ?: ""
        initialCartParams["entityid"] = PosPrintHelper.getPosSettingModel()?.deptCode ?: ""
        initialCartParams["posid"] = this.posId ?: ""
        initialCartParams["uid"] = this.uid ?: ""

        posApi.submitCartItem(PosUrls.cleanUrl, initialCartParams)
            .compose(handleEverythingResult())
            .subscribe(
                {
                    if (enablement) {
                        this.refreshCart()
                    }
                    this.getView()?.clearInput()
                },
                {
                    this.getView()?.showErrorMessage(it.message)
                }
            )
    }

    /**
     * Applies a manual discount to the cart line with this sequence. handleShare 0 sends koulv as
     * a ratio, and any other value sends koulv as the sale amount. On success the cart is read
     * again.
     */
    @SuppressLint("CheckResult")
    override fun addSkuToCart(
        handleShare: Int,
        enablement: Boolean,
        skuBeans: QueryShopCarResponse.SkuListBean,
        reasonCode: String,
        reasonName: String
    ) {
        val addGiftCarParams = HashMap<String, String>()
        val platformNum = LoginManager.getInstance().lsLoginInfoModel?.platformNum
        addGiftCarParams["renterid"] = platformNum ?: ""
        addGiftCarParams["entityid"] = PosPrintHelper.getPosSettingModel()?.deptCode ?: ""
        addGiftCarParams["posid"] = posId ?: ""
        addGiftCarParams["uid"] = uid ?: ""
        addGiftCarParams["sequence"] = skuBeans.sequence.toString()

        // For example, handleShare 0 with koulv "85" sends discountratio "85" and an empty
        // discountamount. handleShare 1 with koulv "1700" sends salemoney "1700" and no ratio.
        if (handleShare == 0) {
            addGiftCarParams["discountamount"] = ""
            addGiftCarParams["discountratio"] = skuBeans.koulv
        } else {
            addGiftCarParams["salemoney"] = skuBeans.koulv
        }
        //积分加车类型 1积分加车，否非积分加车
        addGiftCarParams["scoreflag"] = if (enablement) "1" else "2"
        addGiftCarParams["reasoncode"] = reasonCode
        addGiftCarParams["reasonname"] = reasonName

        posApi.submitCartItem(PosUrls.handDiscountUrl, addGiftCarParams)
            .compose(handleEverythingResult())
            .subscribe(
                {
                    this.setScanEnabled(false)
                },
                {
                    this.getView()?.showToast(it.message)
                }
            )
    }

    /**
     * When the "handcheck" preference is "1", the discount is first checked by the server and only
     * added if the reply says it is allowed. Otherwise it is added directly through addSkuToCart.
     */
    @SuppressLint("CheckResult")
    override fun changeSkuNum(
        handleShare: Int,
        enablement: Boolean,
        skuBeans: QueryShopCarResponse.SkuListBean,
        reasonCode: String,
        reasonName: String
    ) {
        //手动合理验证
        if (!TextUtils.isEmpty(SpUtil.get("handcheck")) && TextUtils.equals("1", SpUtil.get("handcheck"))) {
            // Only these four values are signed: platform, department, employee code and goods
            // code. The discount figures below are not part of the sign.
            val signParams = hashMapOf<String, String>()
            signParams["platformNum"] =
                LoginManager.getInstance().lsLoginInfoModel?.platformNum ?: ""
            signParams["deptCode"] = PosPrintHelper.getPosSettingModel()?.deptCode ?: ""
            signParams["empCode"] = LoginManager.getInstance().lsLoginInfoModel?.code ?: ""
            signParams["goodsCode"] = skuBeans.goodsCode

            var param = HandDiscountCheckRequest()
            param.platformNum =
                LoginManager.getInstance().lsLoginInfoModel?.platformNum ?: ""
            // discountType is fixed at "2" and discountMode carries handleShare as text, so the
            // server can read discountPrice as either a computed price or a direct amount.
            param.discountType = "2"
            param.deptCode = PosPrintHelper.getPosSettingModel()?.deptCode ?: ""
            param.discountMode = handleShare.toString()
            param.empCode = LoginManager.getInstance().lsLoginInfoModel?.code ?: ""

            //salePrice*koulv/100 或 koulv
            if (handleShare == 0) {
                // When handleShare is 0, koulv is a percentage of salePrice: 2000 × 85 / 100 =
                // 1700.00, sent as "1700". Any remaining fraction is rounded half-up to a whole
                // number before conversion.
                param.discountPrice = NotNullBigDecimal(skuBeans.salePrice).multiply(
                    NotNullBigDecimal(
                        skuBeans.koulv
                    )
                ).divide(BigDecimal("100"), 2, BigDecimal.ROUND_HALF_UP)
                    .setScale(0, BigDecimal.ROUND_HALF_UP)
                    .longValueExact().toString()
            } else {
                // In amount mode koulv is passed through unchanged as the discount price.
                param.discountPrice = skuBeans.koulv
            }
            param.salePrice = skuBeans.salePrice.toString()
            param.goodsCode = skuBeans.goodsCode
            param.goodsName = skuBeans.goodsName
            param.spuId = skuBeans.spuId
            param.barCode = skuBeans.baseBarCode
            param.sign = SignUtil.getSign(signParams)

            // A rejected check shows the server's remark and leaves the cart unchanged. An
            // accepted one goes on to addSkuToCart with the same arguments.
            posApi.checkHandDiscount(PosUrls.judgeDiscountUrl, param)
                .compose(handleEverythingResult())
                .subscribe(
                    {
                        if (it.content.result.isSuccess) {
                            this.addSkuToCart(handleShare, enablement, skuBeans, reasonCode, reasonName)
                        } else {
                            this.getView()?.showToast(it.content.result.remark)
                        }

                    },
                    {
                        this.getView()?.showToast(it.message)
                    }
                )

        } else {
            // Without the check preference the discount goes straight to the cart.
            this.addSkuToCart(handleShare, enablement, skuBeans, reasonCode, reasonName)
        }
    }


}
