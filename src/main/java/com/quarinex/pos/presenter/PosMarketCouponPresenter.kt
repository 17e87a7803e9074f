/*
 * Loads the market coupons available to the current store together with the products of a bill,
 * and hands both to the view at once. loadCoupons runs the coupon query and queryBillProducts on
 * the io scheduler and zips their results into a pair. Each source turns a failure into an empty
 * value, so the view still gets a pair when one request fails. Coupons already held for a batch,
 * from oldCouponList, are merged in before the pair reaches the view.
 */
package com.quarinex.pos.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
import com.quarinex.common.base.BSBasePresenterImpl
import com.quarinex.common.function.LoginManager
import com.quarinex.common.model.BaseAppEntity
import net.ServiceFactory
import pos.PosUrls
import com.quarinex.pos.model.PosBillProductModel
import com.quarinex.pos.model.PosMarketCouponContent
import com.quarinex.pos.model.PosMarketCouponModel
import com.quarinex.pos.model.PosProductDetailResultModel
import pos.sale.api.PosApiService
import com.quarinex.pos.util.PosPrintHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PosMarketCouponPresenter(var oldCouponList: ArrayList<PosMarketCouponModel>?) : BSBasePresenterImpl<PosMarketCouponView>() {
    private val api: PosApiService = ServiceFactory.createService(PosApiService::class.java)

    @SuppressLint("CheckResult")
    fun loadCoupons(data: HashMap<String, String>?) {
        val _platformNum = LoginManager.getInstance().platformNum
        // storeCode falls back to an empty string when there is no POS setting or dept code.
        val params: Map<String, String> = mutableMapOf(
                "_platform_num" to _platformNum,
                "storeCode" to (PosPrintHelper.getPosSettingModel()?.deptCode ?: "")
        )
        // onErrorReturn comes after map, so a failed request and a failed merge both become an
        // empty entity instead of ending the zip.
        val couponSource = api.queryMarketCoupon(PosUrls.marketVoucherListUrl, params)
                .map { t -> mergeOldCoupons(this, t) }
                .onErrorReturn { t -> emptyCouponEntity(t) }
                .subscribeOn(Schedulers.io())
        view?.showLoadingProgress()
        // zip waits for one item from each source and only pairs them. The second observeOn
        // overrides the first, so results are delivered on the main thread.
        Observable.zip(couponSource, queryBillProducts(data), { t1, t2 -> pairCouponResult(t1, t2) })
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { result -> onCouponsLoaded(this, result) },
                        { e -> onCouponsError(this, e) }
                )
    }

    @SuppressLint("CheckResult")
    private fun queryBillProducts(data: HashMap<String, String>?): Observable<ArrayList<PosBillProductModel>> {
        val _platformNum = LoginManager.getInstance().lsLoginInfoModel?.platformNum
        // Missing keys in data become empty strings, except isVoms, which defaults to "0". A null
        // map gives the same defaults.
        val billNumber = data?.get("billnumber") ?: ""
        val isVoms = data?.get("isVoms") ?: "0"
        val orderSource = data?.get("orderSource") ?: ""
        val orderType = data?.get("orderType") ?: ""
        val params: Map<String, String> = mutableMapOf(
                "_platform_num" to (_platformNum ?: ""),
                "billnumber" to billNumber,
                "isVoms" to isVoms,
                "nodeCode" to PosPrintHelper.getPosSettingModel().deptCode,
                "orderSource" to orderSource,
                "orderType" to orderType
        )
        return api.queryProductDetail(PosUrls.goodsDetailUrl, params)
                .map { entity -> toBillProducts(entity) }
                .onErrorReturn { t -> emptyProductList(t) }
                .subscribeOn(Schedulers.io())
    }

    // Adds the coupons already held for a batch to the loaded model with the same batch number
    private fun mergeOldCoupons(self: PosMarketCouponPresenter,
                                entity: BaseAppEntity<*>): BaseAppEntity<*> {
        // Every loaded model is compared with every old item. A batch listed twice in
        // oldCouponList gains both coupon lists, so two old entries for batch A holding 1 and 2
        // coupons add 3 to A. TextUtils.equals also matches two null batch numbers, and the entity
        // is changed in place.
        val entity1 = entity.getContent() as PosMarketCouponContent?
        entity1?.result?.list?.forEach { model ->
            self.oldCouponList?.forEach { oldItem ->
                if (TextUtils.equals(model.batchNum, oldItem.batchNum)) {
                    model.oldCouponList.addAll(oldItem.couponList)
                }
            }
        }
        return entity
    }

    private fun emptyCouponEntity(it: Throwable): BaseAppEntity<*> = BaseAppEntity<Any>()

    private fun emptyProductList(it: Throwable): ArrayList<PosBillProductModel> = ArrayList()

    private fun pairCouponResult(t1: BaseAppEntity<*>,
                                 t2: ArrayList<PosBillProductModel>): Pair<BaseAppEntity<*>, ArrayList<PosBillProductModel>>
            = Pair<BaseAppEntity<*>, ArrayList<PosBillProductModel>>(t1, t2)

    private fun onCouponsLoaded(self: PosMarketCouponPresenter,
                                result: Pair<BaseAppEntity<*>, ArrayList<PosBillProductModel>>) {
        // The result can arrive after the view has detached, and in that case nothing is shown.
        if (!self.isViewAttached) {
            return
        }
        self.view?.hideLoadingProgress()
        self.view?.apply {
            // Missing content or a missing result passes null to setCouponList rather than
            // skipping the call.
            val entity = result.first.getContent() as PosMarketCouponContent?
            setCouponList(entity?.result?.list)
        }
        self.view?.setBillProducts(result.second)
    }

    private fun onCouponsError(self: PosMarketCouponPresenter, e: Throwable) {
        if (!self.isViewAttached) {
            return
        }
        self.view?.hideLoadingProgress()
        self.view?.showToast(e.message)
    }

    private fun toBillProducts(entity: BaseAppEntity<*>): ArrayList<PosBillProductModel> {
        val products = ArrayList<PosBillProductModel>()
        // Each detail line becomes one product from its sku id and its totalAmount converted to
        // Int. Null content, result or detailList gives an empty list.
        val model = entity.getContent() as PosProductDetailResultModel?
        model?.result?.detailList?.forEach { item ->
            products.add(PosBillProductModel(item.itemSkuId, item.totalAmount.toInt()))
        }
        return products
    }
}
