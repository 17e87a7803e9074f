/*
 * Holds the state of the combination goods detail screen. It keeps bindable text fields, the child
 * item list, the current after-sale item and the current SKU. The request, created with this view
 * model, fills listData through postListData. getRequests hands that request to the base view
 * model.
 */
package com.quarinex.pos.mvvm.viewmodel

import jetpack.ListData
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.pos.model.AfterSaleProductInfo
import com.quarinex.pos.model.QueryShopCarResponse
import com.quarinex.pos.mvvm.request.PosCombinationGoodDetailsRequest

class PosCombinationGoodDetailsViewModel : JPBaseViewModel() {
    val title = ObservableField<String>()
    val goodsName = ObservableField<String>()
    val goodsCode = ObservableField<String>()
    val goodsNum = ObservableField<String>()
    val goodsRowsNum = ObservableField<String>()
    /**
     * Declared as null but set to an empty list in init, so it is non-null once construction
     * finishes.
     */
    var list: ArrayList<QueryShopCarResponse.SkuListBean.ChildInfoBean>? = null
    /**
     * lateinit: reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var info: AfterSaleProductInfo
    var jumpType: String? = ""
    var combinationGoodDetails: String? = "combinationGoodDetails"
    /**
     * Also lateinit; it must be assigned before it is read.
     */
    lateinit var skuListBean: QueryShopCarResponse.SkuListBean
    var num:Int? = 0
    var totalNum:Int? = 0
    val notifyCurrentListChanged = MutableLiveData<Boolean>()
    /**
     * Observers get a new ListData each time the request calls postListData.
     */
    val listData = MutableLiveData<ListData<QueryShopCarResponse.SkuListBean.ChildInfoBean>>()
    /**
     * This view model is passed to the request while the view model is still being constructed.
     */
    val request = PosCombinationGoodDetailsRequest(this)
    init {
        list = ArrayList()
    }
    /**
     * Returns just the one request, listed for the base class.
     */
    override fun getRequests(): List<JPBaseRequest> {
        return listOf(request)
    }



}
