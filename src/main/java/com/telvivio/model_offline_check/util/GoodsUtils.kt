/*
 * Loads goods details and bundle records from AppConfigStore once, at construction, and answers
 * searches from those in-memory lists. searchGoods first looks for exact bar-code matches,
 * replacing each bundle item with its inner goods, and only falls back to fuzzy matching over
 * non-bundle goods when nothing matches. findGoodsByValidityCode instead queries the DAO session
 * on each call, mapping stock batch rows to goods by code. registerLifecycle must be called for
 * release to run on destroy; after release, searchGoods returns empty lists.
 */
package com.telvivio.model_offline_check.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.google.gson.Gson
import com.quarinex.component.util.LogUtil
import com.telvivio.model_offline_check.dao.GoodsDetailsModelDao
import com.telvivio.model_offline_check.dao.StocksBatchModelDao
import com.telvivio.model_offline_check.daomodel.BindedGoodsModel
import com.telvivio.model_offline_check.daomodel.GoodsDetailsModel

import offlinedata.AppConfigStore

import json.JsonUtil

class GoodsUtils: LifecycleObserver {
    //商品信息
    private var goodsDetails: ArrayList<GoodsDetailsModel>? = null
    //商品的组合信息-捆绑商品信息
    private var bindedGoods: ArrayList<BindedGoodsModel>? = null
    private var daoManager: AppConfigStore? = AppConfigStore.getInstance()

    init {
        // Both lists are snapshots taken here, so searchGoods does not see later changes in the
        // store until a new instance is created.
        goodsDetails = daoManager?.loadGoodsDetails(false)
        bindedGoods = daoManager?.loadBindedGoods(false)
    }

    //只有唯一匹配时才返回捆绑商品
    private fun findBindedGoods(goodCode: String): BindedGoodsModel? {

        // Every match is collected so they can be counted: a code with zero bundle rows, or with
        // two or more, yields null, and searchGoods then drops that bundle item.
        val target = ArrayList<BindedGoodsModel>()
        bindedGoods?.forEach {
            if (it.goodscode == goodCode) {
                target.add(it)
            }
        }
        if (target.size == 1) return target.first()
        return null
    }

    /**
     * Returns the first goods whose goods_code equals the code, or null if there is none or after
     * release.
     */
    private fun findGoodsDetails(goodCode: String): GoodsDetailsModel? {
        goodsDetails?.let {
            it.forEach { g ->
                if (g.goods_code == goodCode) {
                    return g
                }
            }
        }
        return null
    }

    //使用生命周期组件，记得注册
    public fun registerLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    public fun searchGoods(keywords: String): MutableList<GoodsDetailsModel> {
        val searchResult = ArrayList<GoodsDetailsModel>()
        var goodsDetailsMOdels = goodsDetails?.filter {
            it.bar_code == keywords
        }
        // Exact bar-code hits win: if any goods has the keyword as its bar code, fuzzy matching is
        // skipped entirely.
        if (goodsDetailsMOdels!= null && goodsDetailsMOdels.isNotEmpty()) {
            goodsDetailsMOdels?.let {
                it.forEach { gd ->
                    if (gd.isbind != 0) {
                        LogUtil.log("${gd.goods_code}是组合商品")
                        //查找当前商品的内部捆绑商品具体信息
                        val bindedGoodsModel = findBindedGoods(gd.goods_code)
                        LogUtil.log("查找${gd.goods_code}被捆绑商品")
                        bindedGoodsModel?.let {
                            LogUtil.log("查找到${gd.goods_code}的被捆绑商品${Gson().toJson(it)}")
                            val bindedCode = it.bindedgoodscode
                            //内部商品具体商品信息
                            var inGoodsDetail = findGoodsDetails(bindedCode)
                            // The inner goods goes through a Gson/JsonUtil round trip before
                            // setBindedGoods, so the bundle record is attached to the parsed
                            // object rather than directly to the cached entry g.
                            var gdetails = inGoodsDetail?.let { g ->
                                var target =
                                    JsonUtil.fromJson(Gson().toJson(g), GoodsDetailsModel::class.java)
                                target.setBindedGoods(it)
                                LogUtil.log("命中的被捆绑商品${target.goods_code} ${Gson().toJson(target)}")
                                target
                            }
                            if (gdetails != null) {
                                searchResult.add(gdetails)
                            }
                        }
                    } else {
                        searchResult.add(gd)
                    }
                }
            }
        } else {
            // Fallback example: keyword "12" matches bar code "A123" or a name containing "12",
            // but goods_code must equal "12" exactly; bundle goods are excluded here rather than
            // resolved.
            goodsDetails?.let {
                val fuzzList = ArrayList<GoodsDetailsModel>()
                it.forEach { g ->
                    //如果商品条形码是模糊匹配，或者商品名称模糊匹配，或者商品编码是精准匹配的，那么放入结果
                    if (g.bar_code.contains(keywords) ||
                            g.goods_name.contains(keywords) ||
                            g.goods_code == keywords) {
                        fuzzList.add(g)
                    }
                }
                fuzzList.forEach { fuzz ->
                    //只将非组合商品的模糊匹配结果放入最终结果
                    if (fuzz.isbind == 0) {
                        searchResult.add(fuzz)
                    }
                }
            }
        }

        return searchResult
    }

    //此扫描码来自效期码
    fun findGoodsByValidityCode(validityCode: String): List<GoodsDetailsModel> {
        val searchResult = ArrayList<GoodsDetailsModel>()
        // Reads through the DAO session rather than the cached lists, so it still works after
        // release. Each batch row adds its goods again, so two batches of one goods give
        // duplicates.
        daoManager?.let {
            val stocksBatchDao = it.getDaoSession().stocksBatchModelDao
            val queryBuilder = stocksBatchDao.queryBuilder()
            queryBuilder.where(StocksBatchModelDao.Properties.Validity_bar_code.eq(validityCode))
            queryBuilder.list()?.let { stocksBatchModelList ->
                stocksBatchModelList.forEach {  stocksBatchModel ->
                    val goodsDetailsDao = it.getDaoSession().goodsDetailsModelDao
                    val goodsDetailsListBuilder = goodsDetailsDao.queryBuilder()
                    goodsDetailsListBuilder.where(
                        GoodsDetailsModelDao.Properties.Goods_code.eq(stocksBatchModel.goods_code)
                    )
                    val findGoodsList = goodsDetailsListBuilder.list()
                    findGoodsList?.let {   gd ->
                        searchResult.addAll(gd)
                    }
                }
            }
        }
        return searchResult
    }

    //释放资源
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun release() {
        LogUtil.log("释放资源")
        // Nothing reloads the lists, so this instance stays empty for searchGoods from here on.
        goodsDetails = null
        bindedGoods = null
    }
}
