/*
 * Publishes a list of combination child items to the view model's listData as a ListData flagged
 * true, which observers of that LiveData then receive.
 */
package com.quarinex.pos.mvvm.request

import jetpack.ListData
import android.annotation.SuppressLint
import com.quarinex.basic.base.jetpack.JPBaseRequestV2
import com.quarinex.pos.model.QueryShopCarResponse
import com.quarinex.pos.mvvm.viewmodel.PosCombinationGoodDetailsViewModel

class PosCombinationGoodDetailsRequest(private val viewModel: PosCombinationGoodDetailsViewModel) : JPBaseRequestV2(viewModel) {

    @SuppressLint("CheckResult")
    fun postListData(bean: ArrayList<QueryShopCarResponse.SkuListBean.ChildInfoBean>){
        // A new list is posted, so later adds or removes on the caller's list do not change it;
        // the elements themselves are shared.
        val list = ArrayList<QueryShopCarResponse.SkuListBean.ChildInfoBean>()
        list.addAll(bean)
        // LiveData.value must be set on the main thread.
        viewModel.listData.value = ListData(list,true)
    }

}
