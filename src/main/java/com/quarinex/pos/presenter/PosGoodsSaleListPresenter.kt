/*
 * Runs the goods sale screen of a point-of-sale client: it looks up goods by a typed or scanned
 * key, adds goods and gifts to a server-side shopping cart, and reloads that cart into the list
 * view. A lookup starts in searchGoods, which hands the key to stockPresenter; the second callback
 * of that request passes a key on to queryGoodsPage. queryGoodsPage runs a product search, fills
 * each row's stock amount from one of two stock services, and then shows a picker, opens a
 * combination or lot selection screen, or calls searchGoods again with the chosen ERP code.
 * Successful cart changes are followed by reloadData, which stores the cart in mShopCarResponse
 * and pushes its rows through loadCallback. The shop, POS and user identity are read from
 * UserSession, the POS settings model and the login info on every request.
 */
package com.quarinex.pos.presenter

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import pos.PosUrls
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.quarinex.basic.network.exception.KResultException
import com.quarinex.common.function.LoginManager
import com.quarinex.common.model.BaseAppEntity
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.function.net.KidException
import com.quarinex.pos.model.ErpStockRequest
import com.quarinex.pos.model.PosStockRequest
import com.quarinex.pos.model.QueryGoodsResponse
import com.quarinex.pos.model.QueryGoodsResponse.ProductsBean
import com.quarinex.pos.model.QueryGoodsResponse.ProductsBean.RowsBean
import com.quarinex.pos.model.QueryShopCarResponse
import com.quarinex.pos.util.PosPrintHelper
import com.quarinex.router.Router
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import prefs.SpUtil
import payment.UserSession
import java.util.Collections

/**
 * Presenter whose list items are cart SKU rows; it keeps the last fetched cart and hands
 * single-item sale requests to stockPresenter.
 */
class PosGoodsSaleListPresenter : BasePosGoodsListPresenter<PosGoodsListContract.ProductView, QueryShopCarResponse.SkuListBean>() {

    /**
     * Built lazily from this presenter and posApi, so nothing is created until the first
     * searchGoods call.
     */
    private val stockPresenter by lazy { GoodsSalePresenter(this, posApi) }

    //保存当前购物车数据
    var mShopCarResponse: QueryShopCarResponse? = null

    /**
     * 查找商品
     * @param keyStr 编码
     */
    @SuppressLint("CheckResult")
    private fun queryGoodsPage(keyStr: String, isZenPin: Boolean, extra: String? = null) {
        // Results are sorted on the single field areaSaleCountTemp with flag true; the server
        // reads this list from sortInfos below.
        val sort = JSONObject()
        sort["flag"] = true
        sort["sortField"] = "areaSaleCountTemp"
        val sorts = JSONArray()
        sorts.add(sort)
        // The whole query is sent as one JSON string in the wd form field and asks only for the
        // first page of 20 rows (start 0). keyStr comes from the caller, user and store ids come
        // from the session and POS settings, and the other entries are fixed values.
        val wd = JSONObject()
        wd["version"] = "20190916"
        wd["start"] = "0"
        wd["rows"] = "20"
        wd["siteId"] = "1"
        wd["userId"] = UserSession.uid
        wd["reqsource"] = "3"
        wd["pagesource"] = "宝宝店云POS"
        wd["keyStr"] = keyStr
        wd["sortInfos"] = sorts
        wd["address"] = ""
        wd["skuCooperatorId"] = 0
        wd["priceFilter"] = ""
        wd["operationModelFilter"] = ""
        // Without a POS settings model the store id is sent as an empty string.
        wd["storeId"] = PosPrintHelper.getPosSettingModel()?.deptCode ?: ""
        wd["channelId"] = "2"
        wd["couponId"] = ""
        wd["stockFilter"] = false
        wd["districtId"] = ""
        wd["bind"] = true
        wd["specReqType"] = "1"
        wd["showShield"] = true
        val params = mutableMapOf<String, String>()
        params["_platform_num"] = LoginManager.getInstance().lsLoginInfoModel?.platformNum ?: ""
        params["wd"] = wd.toJSONString()
        val apiLiveData = posApi.queryGoods(PosUrls.productIndexUrl, params)
        // After the response is unwrapped, the POSSTOCKSHOWMODE preference picks the stock source:
        // "0" queries ERP stock by erpCode, and any other value, unset included, queries stock by
        // skuId. Both helpers return the same response object with row amounts filled in. On error
        // they fall back to that object, so a failed stock call never stops the search result from
        // being handled.
        apiLiveData.compose(handleEverythingResult())
                .flatMap { qgr ->
                    if (SpUtil.getValue("POSSTOCKSHOWMODE") == "0") {
                        // Rows without an erpCode are dropped; if there are no rows the list is
                        // null, and queryErpStockForGoods sends an empty list instead.
                        val codes = qgr.content.products?.rows?.mapNotNull { it.erpCode }
                        queryErpStockForGoods(codes, qgr)
                    } else {
                        // Joins the skuIds with commas, adding a separator only before every id
                        // after the first; rows with skuIds 101 and 205 give "101,205".
                        val skuList = StringBuffer()
                        qgr.content.products?.rows?.forEach {
                            if (skuList.isNotEmpty()) {
                                skuList.append(",")
                            }
                            skuList.append(it.skuId)
                        }
                        queryStockForSkus(skuList.toString(), qgr)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The number of rows decides the outcome: none gives a toast, more than one
                    // opens a picker, and exactly one is handled directly.
                    view?.dismissDialog()
                    val rows = it.content?.products?.rows
                    //商品在数组里个数为0
                    if (rows.isNullOrEmpty()) {
                        view?.showToast("未搜索到商品")
                    }
                    //商品个数多余一个 展示挑选列表
                    else if (rows.size > 1) {
                        // With several matches the whole products page goes to the goodsselect
                        // screen, together with the gift flag and the withholding and offline-sale
                        // modes, so the user can choose one.
                        val args = Bundle()
                        args.putSerializable("products", it.content!!.products)
                        args.putString("posid", UserSession.posId)
                        args.putString("uid", UserSession.uid)
                        args.putBoolean("isZenPin", isZenPin)
                        args.putBoolean("is_withholding_mode", ismIsWithholdingMode())
                        args.putBoolean("is_XQgoodsxianjinxianchu", offlineSaleEnabled)
                        args.putInt("provideId", view.provideId())
                        Router.getInstance().build("goodsselect").with(args).navigation(view?.provideContext())
                    }
                    //反之进行组合商品和复品处理
                    else {
                        // For a single match in normal sale mode, the bound sub-goods can change
                        // the row before it is routed. In withholding or offline-sale mode the row
                        // goes straight to searchGoods.
                        rows[0].run {
                            //非预售加入购物车才进行组合和复品的处理
                            if (!ismIsWithholdingMode() && !offlineSaleEnabled) {
                                //是否存在组合商品的子商品的复品   若存在将主商品设置为复品
                                vecBindPo?.forEach { combinationsProductsBean ->
                                    if (combinationsProductsBean.islotcontrolX == 1) {
                                        // One lot-controlled sub-goods is enough to mark the
                                        // parent as lot-controlled, which sends it to a selection
                                        // screen instead of straight into the cart.
                                        islotcontrol = 1
                                    }
                                    //根据子商品的specification标识判断主商品下的复品商品是否拆分扫码
                                    if (TextUtils.equals("0", combinationsProductsBean.specificationX)) {
                                        // A sub-goods with specification "0" forces the parent's
                                        // specification and skuNumMatch to "0". The row is changed
                                        // in place, so the screens below receive these values in
                                        // the serialized row.
                                        specification = "0"
                                        skuNumMatch = "0"
                                    }
                                }
                                //判断是查找商品还是跳转复品页面
                                if (islotcontrol == 1) {
                                    //vecBindPo存在跳转组合商品页面
                                    if (!vecBindPo.isNullOrEmpty()) {
                                        // A lot-controlled row that has sub-goods goes to the
                                        // combination screen with index 0 and isUpdate false.
                                        val args = Bundle()
                                        args.putSerializable("products", this)
                                        args.putString("posid", UserSession.posId)
                                        args.putString("uid", UserSession.uid)
                                        args.putInt("index", 0)
                                        args.putBoolean("isUpdate", false)
                                        args.putBoolean("isZenPin", isZenPin)
                                        Router.getInstance().build("goodcombinationsselect").with(args).navigation(view?.provideContext())
                                    }
                                    //不存在跳转复品页面
                                    else {
                                        // A lot-controlled row with no sub-goods gets the same
                                        // arguments but goes to the single-item selection screen.
                                        val args = Bundle()
                                        args.putSerializable("products", this)
                                        args.putString("posid", UserSession.posId)
                                        args.putString("uid", UserSession.uid)
                                        args.putInt("index", 0)
                                        args.putBoolean("isUpdate", false)
                                        args.putBoolean("isZenPin", isZenPin)
                                        Router.getInstance().build("goodsinglesselect").with(args).navigation(view?.provideContext())
                                    }
                                }
                                //不是复品商品直接查找
                                else {
                                    // goodsType "1" marks a second search with the ERP code of the
                                    // matched row.
                                    searchGoods(erpCode, isZenPin, goodsType = "1")
                                }
                            } else {
                                searchGoods(erpCode, isZenPin, goodsType = "1")
                            }
                        }
                    }
                }, {
                    // Errors from the search or the unwrap step are printed and shown as a toast;
                    // stock errors never arrive here because the helpers recover from them.
                    it.printStackTrace()
                    view?.showToast(it.message)
                })
    }

    /**
     * Queries ERP stock for the given goods codes, writes an amount onto every row of qgr in
     * place, and re-emits qgr. The request is bound to the activity's DESTROY event and subscribed
     * on the io scheduler. If the request fails, onErrorReturn emits qgr with its rows unchanged.
     */
    private fun queryErpStockForGoods(codes: List<String>?, qgr: BaseAppEntity<QueryGoodsResponse>): Observable<BaseAppEntity<QueryGoodsResponse>> {
        return posApi.queryErpStock(PosUrls.stocksListUrl, ErpStockRequest(goodsCodeList = codes
                ?: arrayListOf())).compose((view.provideContext() as KidBaseActivity).bindUntilEvent(ActivityEvent.DESTROY))
                .flatMap { erp ->
                    val rows = qgr.content.products.rows
                    // Each row takes the first result whose goodsCode equals its erpCode. A
                    // missing match, or an amountVo that is blank, not a number or zero, gives
                    // "--": "12" stays "12", while "0.0" and "abc" become "--".
                    rows.forEach { item ->
                        val result = erp.content.result.find {
                            it.goodsCode == item.erpCode
                        }
                        //设置可用库存，若可用库存无返回,则当成0处理
                        item.amount = if (!result?.amountVo.isNullOrBlank() && (result?.amountVo?.toFloatOrNull()
                                        ?: 0f) != 0f) {
                            result?.amountVo
                        } else {
                            "--"
                        }
                    }
                    Observable.just(qgr)
                }
                .subscribeOn(Schedulers.io())
                .onErrorReturn {
                    qgr
                }
    }

    /**
     * Sends one PosStockRequest carrying the comma-joined skuIds, serialized by Gson as a
     * one-element JSON array in the data field. It fills row amounts by skuId the same way
     * queryErpStockForGoods does and returns qgr on error.
     */
    private fun queryStockForSkus(skuId: String, qgr: BaseAppEntity<QueryGoodsResponse>): Observable<BaseAppEntity<QueryGoodsResponse>> {
        val list = arrayListOf<PosStockRequest>()
        list.add(PosStockRequest(sku_ids = skuId))
        val params = mutableMapOf<String, String>()
        params["_platform_num"] = LoginManager.getInstance().platformNum
        params["data"] = Gson().toJson(list)
        return posApi.queryMidStock(PosUrls.availableStockUrl, params).compose((view.provideContext() as KidBaseActivity).bindUntilEvent(ActivityEvent.DESTROY))
                .flatMap { stock ->
                    val rows = qgr.content.products.rows
                    // Rows are matched on the first result with the same skuId.
                    rows.forEach { item ->
                        val result = stock.content.result.find {
                            it.skuId == item.skuId
                        }
                        //优先取amountVoNew，没有时取amountVo
                        val amount = if (!result?.amountVoNew.isNullOrEmpty()) {
                            result?.amountVoNew
                        } else {
                            result?.amountVo
                        }
                        //设置可用库存，若可用库存无返回,则当成0处理
                        item.amount = if (!amount.isNullOrBlank() && (amount?.toFloatOrNull()
                                        ?: 0f) != 0f) {
                            amount
                        } else {
                            "--"
                        }
                    }
                    Observable.just(qgr)
                }.subscribeOn(Schedulers.io())
                .onErrorReturn {
                    qgr
                }
    }

    /** Reset by the sale screen when a cashier screen cancels its order. */
    var cancelState = false

    /**
     * The plain lookup path; it uses searchGoods' defaults, goodsType "0" and quantity 0.
     */
    override fun queryGoods(keyStr: String, isZenPin: Boolean, extra: String?) = searchGoods(keyStr, isZenPin, extra)

    /**
     * Sends a sale request through stockPresenter using the session POS id and uid. When bean is
     * given it is turned into request JSON and a spu/sku key. The success callback refreshes the
     * cart, the second callback runs queryGoodsPage with the string it receives, and the failure
     * callback shows the error. Callers pass goodsType "1" after a single product match and "2"
     * from onDiscountChecked.
     */
    @SuppressLint("CheckResult")
    fun searchGoods(keyStr: String, isZenPin: Boolean = false, extra: String? = null, goodsType: String = "0", quantity: Int = 0, bean: RowsBean? = null) {
        stockPresenter.requestGoodsSale(UserSession.posId, UserSession.uid, keyStr, isZenPin, null, goodsType, quantity,
                false, stockPresenter.toRequestJson(bean), stockPresenter.buildSpuSkuKey(bean), bean?.spuId,
                false, false, {
            // The dialog is dismissed and a non-empty batchPricePoint from the first SKU is shown
            // only when skuList has items. reloadData(false) runs in every success case.
            if (it.data?.skuList?.isNotEmpty() == true) {
                if (!TextUtils.isEmpty(it.data?.skuList?.get(0)?.batchPricePoint)) {
                    view?.showToast(it.data!!.skuList!![0].batchPricePoint)
                }
                view?.dismissDialog()
            }
            reloadData(false)
        }, {
            queryGoodsPage(it, isZenPin, extra)
        }, {
            // An error that is not a KResultException shows an empty toast. Code 12311 also
            // reinitializes the cart.
            view?.showToast((it as? KResultException)?.message ?: "")
            if (TextUtils.equals("12311", (it as? KResultException)?.code)) {
                initShoppingCart()
            }
        })
    }

    @SuppressLint("CheckResult")
    override fun deleteOrder(code: String) {
        // Cancels the order with the fixed second argument "1", then reloads with showList true.
        // That shows the cart's SKU list when it has items and reinitializes the cart when it is
        // empty.
        posApi.cancelDeal(PosUrls.cancelOrderUrl, code, "1").compose(handleEverythingResult(true))
                .subscribe({
                    view?.showToast("订单删除成功")
                    reloadData(true)
                }, {
                    view?.showToast(it.message)
                })
    }

    /**
     * 添加赠品
     * @param goodsCode 编码
     * @param goodsType 商品赠品类型
     * @param bean 选中的商品信息
     */
    @SuppressLint("CheckResult")
    override fun onGoodsAdded(goodsCode: String, goodsType: String, bean: RowsBean?) {
        // Adds goodsCode as a gift of type goodsType to the session cart. When bean is given, a
        // structured gift description is attached. The server's errno then picks what happens
        // next: reload, choose among returned goods, or show a stock hint.
        view?.showLoadingProgress()
        // giftinfo is "code,type", for example "A100,2". The salesperson code and name come from
        // the sale_code_1 and sale_man_1 preferences and default to empty.
        val parmas = hashMapOf<String, String>()
        parmas["renterid"] = LoginManager.getInstance().lsLoginInfoModel?.platformNum ?: ""
        parmas["entityid"] = PosPrintHelper.getPosSettingModel()?.deptCode ?: ""
        parmas["posid"] = UserSession.posId
        parmas["uid"] = UserSession.uid
        parmas["giftinfo"] = "$goodsCode,$goodsType"
        parmas["trademanid"] = SpUtil.getString("sale_code_1", "")
        parmas["trademanname"] = SpUtil.getString("sale_man_1", "")
        //若带有商品信息，则需要配置giftinfonew
        if (bean != null) {
            val spuId = bean.spuId
            val skuId = bean.skuId
            //组合复品关系里面有spuId和SkuId这两个必填字段 加上！判空条件
            if (!TextUtils.isEmpty(spuId) && !TextUtils.isEmpty(skuId)) {
                // giftinfonew is built only when both spuId and skuId are non-empty. The quantity
                // is fixed at 1, the weight at 0, and SkuId is sent as a number parsed from the
                // string.
                val giftInfo = JSONObject()
                giftInfo["Spu"] = spuId
                giftInfo["SkuId"] = skuId.toLong()
                giftInfo["ErpCode"] = goodsCode
                giftInfo["Num"] = 1
                giftInfo["Weight"] = 0
                if (!bean.vecBindPo.isNullOrEmpty()) {
                    // Each bound sub-goods becomes a ChildSkuInfo entry with its own ERP code, spu
                    // and numeric skuId.
                    val levaSkuInfo = JSONArray()
                    bean.vecBindPo.forEach {
                        val child = JSONObject()
                        child["ErpCode"] = it.erpCodeX
                        child["Spu"] = it.spuIdX
                        child["SkuId"] = it.skuIdX.toLong()
                        levaSkuInfo.add(child)
                    }
                    giftInfo["ChildSkuInfo"] = levaSkuInfo
                }
                val giftInfoList = JSONArray()
                giftInfoList.add(giftInfo)
                val giftInfoNew = JSONObject()
                giftInfoNew["GiftInfoList"] = giftInfoList
                // The value sent has the shape {"GiftInfoList":[{Spu, SkuId, ErpCode, Num, Weight,
                // ChildSkuInfo?}]}.
                parmas["giftinfonew"] = giftInfoNew.toJSONString()
            }
        }
        posApi.queryGoodsSaleItem(PosUrls.addGiftUrl, parmas).subscribeOn(Schedulers.io())
                .filter {
                    // Only errno 0, 8 and 13568 pass; errno 2 also passes in withholding mode. Any
                    // other errno throws KidException, which goes to the error callback. Errno 2
                    // has no branch in the when below, so in that case only the progress indicator
                    // is hidden.
                    if ("0" != it.errno && "8" != it.errno && "13568" != it.errno) {
                        if (TextUtils.equals(it.errno, "2") && ismIsWithholdingMode()) {
                            return@filter true
                        }
                        throw KidException()
                    }
                    return@filter true
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.hideLoadingProgress()
                    when (it.errno) {
                        "0" -> {
                            // errno 0 means the gift was added, so the cart is reloaded without
                            // the SKU list.
                            reloadData(false)
                        }
                        "8" -> {
                            // errno 8 returns candidate goods. Each becomes a RowsBean, with
                            // areaPrice 0 when salePrice is missing, so the goodsselect screen can
                            // offer them as gift choices (isZenPin and isNewAddCart true).
                            val args = Bundle()
                            //构造单品列表构造所需要的参数products
                            val rows = arrayListOf<RowsBean>()
                            it.data?.goodsList?.forEach {
                                val bean = RowsBean()
                                bean.erpCode = it.goodsCode
                                bean.skuBarCode = it.baseBarCode
                                bean.skuId = it.skuId
                                bean.skuTitle = it.goodsName
                                bean.areaPrice = it.salePrice?.toInt() ?: 0
                                rows.add(bean)
                            }
                            val productsBean = ProductsBean()
                            productsBean.rows = rows
                            args.putSerializable("products", productsBean)
                            args.putString("posid", UserSession.posId)
                            args.putString("uid", UserSession.uid)
                            args.putBoolean("isZenPin", true)
                            args.putBoolean("isNewAddCart", true)
                            args.putBoolean("is_withholding_mode", ismIsWithholdingMode())
                            args.putBoolean("is_XQgoodsxianjinxianchu", offlineSaleEnabled)
                            Router.getInstance().build("goodsselect").with(args).navigation(view?.provideContext())
                        }
                        "13568" -> {
                            // errno 13568 shows the server message followed by a hint about where
                            // to check stock.
                            view?.showToast(it.errMsg + ",请到“店铺通-商品库存”模块查询商品库存。")
                        }
                    }
                }, {
                    // Filter and network errors hide the progress indicator and show the message.
                    // Code 12311 reinitializes the cart.
                    view?.hideLoadingProgress()
                    view?.showToast(it.message)
                    if (TextUtils.equals("12311", (it as? KResultException)?.code)) {
                        initShoppingCart()
                    }
                })
    }

    /**
     * 重新加载数据
     */
    @SuppressLint("CheckResult")
    override fun reloadData(showList: Boolean) {
        // Fetches the cart for UserSession.uid and stores it in mShopCarResponse. It stops with a
        // toast before any request when the store code or uid is empty. showList chooses between
        // asking the view to show the cart's SKU list and filling the list through loadCallback.
        if (TextUtils.isEmpty(PosPrintHelper.getPosSettingModel()?.deptCode ?: "")
                || TextUtils.isEmpty(UserSession.uid)) {
            view?.showToast("参数缺少，初始化购物车失败，请重新设置店铺")
            return
        }
        val parmas = hashMapOf<String, String>()
        parmas["renterid"] = LoginManager.getInstance().lsLoginInfoModel?.platformNum ?: ""
        parmas["entityid"] = PosPrintHelper.getPosSettingModel()?.deptCode ?: ""
        parmas["posid"] = UserSession.posId
        parmas["uid"] = UserSession.uid
        posApi.queryShopCart(PosUrls.cartInfoUrl, parmas).compose(handleEverythingResult(true))
                .subscribe({ responseBeanApiResponse ->
                    view?.dismissDialog()
                    mShopCarResponse = responseBeanApiResponse.data
                    if (null != mShopCarResponse && !mShopCarResponse!!.skuList.isNullOrEmpty()) {
                        // With items and showList true the view gets the list, source as a string
                        // and whether prePick is "1". The early return skips initShoppingCart
                        // below.
                        if (showList) {
                            view?.showSkuList(mShopCarResponse!!.skuList, mShopCarResponse!!.source.toString(), TextUtils.equals(mShopCarResponse!!.prePick, "1"))
                            return@subscribe
                        } else if (mShopCarResponse!!.source == 0) {
                            view?.setLoading(TextUtils.equals(mShopCarResponse!!.prePick, "1"))
                            val skuListBeans = mShopCarResponse!!.skuList ?: ArrayList()
                            Collections.reverse(skuListBeans)
                            loadCallback.onSuccess(skuListBeans)
                        } else {
                            view?.clearCart()
                        }
                    } else {
                        // A null or empty cart still updates the prePick loading flag and loads an
                        // empty list.
                        view?.setLoading(TextUtils.equals(mShopCarResponse?.prePick, "1"))
                        loadCallback.onSuccess(arrayListOf())
                    }
                    // Reached with showList true only when the cart was null or empty, so the cart
                    // is reinitialized only then.
                    if (showList) {
                        initShoppingCart()
                    }
                }, {
                    // The list is always emptied first. Code 13587 asks the view to refresh, code
                    // 12311 reinitializes the cart, and other KResultException messages are
                    // toasted; other errors show nothing.
                    loadCallback.onSuccess(arrayListOf())
                    if (it is KResultException) {
                        if (TextUtils.equals("13587", it.code)) {
                            view?.refreshList()
                        } else if (TextUtils.equals("12311", it.code)) {
                            initShoppingCart()
                        } else {
                            view?.showToast(it.message)
                        }
                    }
                })
    }


    /**
     *  @param keyStr 商品编码
     *  @param isZenPin 是否属于赠品
     */
    @SuppressLint("CheckResult")
    override fun onDiscountChecked(keyStr: String, isZenPin: Boolean, handGift: String) {
        // An empty key is rejected before any request. Otherwise the key is searched as goodsType
        // "2".
        if (TextUtils.isEmpty(keyStr)) {
            view?.showToast("请输入查询信息")
            return
        }
        searchGoods(keyStr, isZenPin, goodsType = "2")
    }

    /**
     * 加载指定uid的购物车
     *
     * @param uid 买家id
     */
    @SuppressLint("CheckResult")
    override fun onSkuSubmitted(uid: String, showList: Boolean, bean: QueryShopCarResponse.SkuListBean?) {
        // Same request and handling as reloadData but for the uid argument, and without the
        // setLoading calls. UserSession.uid is left unchanged, so a later reloadData loads the
        // session user's cart again.
        if (TextUtils.isEmpty(PosPrintHelper.getPosSettingModel()?.deptCode ?: "")
                || TextUtils.isEmpty(uid)) {
            view?.showToast("参数缺少，初始化购物车失败，请重新设置店铺")
            return
        }
        //与reloadData的请求相同，只是uid由参数传入
        val parmas = hashMapOf<String, String>()
        parmas["renterid"] = LoginManager.getInstance().lsLoginInfoModel?.platformNum ?: ""
        parmas["entityid"] = PosPrintHelper.getPosSettingModel()?.deptCode ?: ""
        parmas["posid"] = UserSession.posId
        parmas["uid"] = uid
        posApi.queryShopCart(PosUrls.cartInfoUrl, parmas).compose(handleEverythingResult(true))
                .subscribe({ responseBeanApiResponse ->
                    view?.dismissDialog()
                    mShopCarResponse = responseBeanApiResponse.data
                    if (null != mShopCarResponse && !mShopCarResponse!!.skuList.isNullOrEmpty()) {
                        if (showList) {
                            view?.showSkuList(mShopCarResponse!!.skuList, mShopCarResponse!!.source.toString(), TextUtils.equals(mShopCarResponse!!.prePick, "1"))
                            return@subscribe
                        } else if (mShopCarResponse!!.source == 0) {
                            val skuListBeans = mShopCarResponse!!.skuList ?: ArrayList()
                            Collections.reverse(skuListBeans)
                            loadCallback.onSuccess(skuListBeans)
                        } else {
                            view?.clearCart()
                        }
                    } else {
                        loadCallback.onSuccess(arrayListOf())
                    }
                    if (showList) {
                        initShoppingCart()
                    }
                }, {
                    loadCallback.onSuccess(arrayListOf())
                    if (it is KResultException) {
                        if (TextUtils.equals("13587", it.code)) {
                            view?.refreshList()
                        } else if (TextUtils.equals("12311", it.code)) {
                            initShoppingCart()
                        } else {
                            view?.showToast(it.message)
                        }
                    }
                })
    }

    override fun renderItems(skuListBeans: List<QueryShopCarResponse.SkuListBean>, xtFlag: String) {
        // Passes the given rows to the list as they are, with no reordering.
        loadCallback.onSuccess(skuListBeans)
    }

    @SuppressLint("CheckResult")
    override fun recallOrder(orderid: String) {
        val params = hashMapOf<String, String>()
        params["bdealcode"] = orderid
        // Recalls the order by its code in bdealcode; on success the cart is reloaded without the
        // SKU list.
        posApi.submitForm(PosUrls.recallOrderUrl, params).compose(handleEverythingResult(true))
                .subscribe({
                    view?.showToast("订单召回成功")
                    reloadData(false)
                }, {
                    view?.showToast(it.message)
                })
    }

    override fun loadEmptyList() {
        loadCallback.onSuccess(arrayListOf())
    }

    @SuppressLint("CheckResult")
    override fun checkPosStatus(showEmpty: Boolean) {
        val map = HashMap<String, String>()
        map["renterid"] = LoginManager.getInstance().lsLoginInfoModel?.platformNum ?: ""
        map["entityid"] = PosPrintHelper.getPosSettingModel()?.deptCode ?: ""
        map["posid"] = UserSession.posId
        map["uid"] = UserSession.uid
        // Posts the shop, POS and uid identity to the clean endpoint. On success the view shows
        // its empty state only when showEmpty is true; no cart reload follows.
        posApi.submitForm(PosUrls.cleanUrl, map).compose(handleEverythingResult())
                .subscribe({
                    if (showEmpty) {
                        view?.showEmpty()
                    }
                }, {
                    view?.showToast(it.message)
                })
    }

    override fun updateUid(uid: String) {
        // The uid is written to the shared session before reloading, so every later request that
        // reads UserSession.uid uses the new buyer.
        UserSession.uid = uid
        reloadData(false)
    }
}
