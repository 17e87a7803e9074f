/*
 * Shows the child rows of a combination product, built either from an after-sale record or from a
 * shopping-cart SKU that arrives as a JSON intent extra. initData parses that extra according to
 * JumpType. It fills the view model's header fields and its child list, and stores the parent
 * quantity (plus the total trade quantity for after-sale). initView sets up a list with refresh
 * and load-more turned off. bindData then starts one refresh when no data is loaded, which posts
 * the view model's list to its request object. The adapter derives each row's displayed quantity
 * from the parent quantity.
 */
package com.quarinex.pos.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.ViewDataBinding
import binding.BR
import com.alibaba.fastjson.JSON
import com.quarinex.basic.base.jetpack.JPBaseActivity
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.basic.base.jetpack.adapter.JPRecyclerViewLoadMoreAdapter
import com.quarinex.pos.R
import com.quarinex.pos.databinding.PosCombinationGoodDetailsItemLayoutBinding
import com.quarinex.pos.databinding.PosCombinationGoodDetailsLayoutBinding
import com.quarinex.pos.model.AfterSaleProductInfo
import com.quarinex.pos.model.QueryShopCarResponse
import com.quarinex.pos.mvvm.viewmodel.PosCombinationGoodDetailsViewModel
import com.daldenia.component.ui.view.bbsview.AbsBBSRecyclerView
import databind.DataBindConfig
import router.Route
import java.text.DecimalFormat

@Route(path = "PosCombinationGoodDetailsActivity")
class PosCombinationGoodDetailsActivity : JPBaseActivity<PosCombinationGoodDetailsLayoutBinding>() {
    private lateinit var mPageViewModel: PosCombinationGoodDetailsViewModel

    override fun bindData(bundle: Bundle?) {
        super.bindData(bundle)
        mPageViewModel.title.set("组合详情")
        // Starts loading only when listData holds no items, so an already filled list is not
        // posted again.
        if (mPageViewModel.listData.value?.list.isNullOrEmpty())
            binding.recyclerView.startRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.pos_combination_good_details_layout
    }

    override fun initData(savedInstanceState: Bundle?, bundle: Bundle?) {
        super.initData(savedInstanceState, bundle)
        // toString turns a missing extra into "null", so every JumpType other than "1" goes down
        // the cart branch.
        mPageViewModel.jumpType = intent.getStringExtra("JumpType").toString()
        // Without the details extra, no header fields or rows are filled.
        if (intent.getStringExtra(mPageViewModel.combinationGoodDetails) == null)
            return
        if (mPageViewModel.jumpType == "1") {
            mPageViewModel.info = JSON.parseObject(intent.getStringExtra(mPageViewModel.combinationGoodDetails), AfterSaleProductInfo::class.java)
            mPageViewModel.goodsName.set(mPageViewModel.info.itemTitle)
            mPageViewModel.goodsCode.set(mPageViewModel.info.productCode)
            mPageViewModel.goodsNum.set("x" + mPageViewModel.info.returnNum)
            mPageViewModel.goodsRowsNum.set("合计" + mPageViewModel.info.subItemList?.size + "行")
            mPageViewModel.num = mPageViewModel.info.returnNum
            // totalNum is set only in this branch, and the adapter divides by it only when
            // jumpType is "1".
            mPageViewModel.totalNum = mPageViewModel.info.tradeNum
            // Copies each after-sale sub item into a ChildInfoBean, so both sources feed the
            // adapter the same row type.
            for (i in 0 until mPageViewModel.info.subItemList?.size!!) {
                val obj = QueryShopCarResponse.SkuListBean.ChildInfoBean()
                obj.goodsNameX = mPageViewModel.info.subItemList!![i].itemTitle
                obj.baseBarCodeX = mPageViewModel.info.subItemList!![i].productCode
                obj.meterageTypeX = mPageViewModel.info.subItemList!![i].measureAttr
                obj.amount = mPageViewModel.info.subItemList!![i].tradeNum
                // The weight is divided by 1000 and kept as text, e.g. 1500 becomes "1.5".
                obj.weightX = (mPageViewModel.info.subItemList!![i].weight / 1000.toFloat()).toString()
                mPageViewModel.list?.add(obj)
            }
        } else {
            mPageViewModel.skuListBean = JSON.parseObject(intent.getStringExtra(mPageViewModel.combinationGoodDetails), QueryShopCarResponse.SkuListBean::class.java)
            mPageViewModel.goodsName.set(mPageViewModel.skuListBean.goodsName)
            mPageViewModel.goodsCode.set(mPageViewModel.skuListBean.baseBarCode)
            mPageViewModel.goodsNum.set("x" + mPageViewModel.skuListBean.saleAmount)
            mPageViewModel.goodsRowsNum.set("合计" + mPageViewModel.skuListBean.childInfo.size + "行")
            mPageViewModel.num = mPageViewModel.skuListBean.saleAmount
            mPageViewModel.list?.addAll(mPageViewModel.skuListBean.childInfo)
        }
    }

    override fun initDataBindConfig(): DataBindConfig {
        return DataBindConfig(layoutId)
                .addBindingParam(BR.vm, mPageViewModel)
    }

    override fun initView(view: View?) {
        super.initView(view)
        // With refresh and load-more disabled, rows come in only through the startRefresh call in
        // bindData, and both callbacks just hand over the local list.
        binding.recyclerView.setBBSAdapter(ChildItemAdapter(mContext))
                .setRefreshEnabled(false)
                .setLoadMoreEnabled(false)
                .setStartPage(1)
                .setOnLoadListener(object : AbsBBSRecyclerView.OnLoadListener {
                    override fun sendRequestData(b: Boolean, i: Int) {
                        syncListToRequest()
                    }

                    override fun sendRequestLoadMoreData(i: Int) {
                        syncListToRequest()
                    }
                })
                .build()
    }

    override fun initViewModel(): JPBaseViewModel {
        // The lateinit view model field is assigned only here, and reading it before this runs
        // throws.
        mPageViewModel = getActivityViewModel(PosCombinationGoodDetailsViewModel::class.java) as PosCombinationGoodDetailsViewModel
        return mPageViewModel
    }

    /**
     * 将子商品列表交给请求对象
     */
    private fun syncListToRequest() {
        mPageViewModel.request.postListData(mPageViewModel.list!!)
    }

    inner class ChildItemAdapter(context: Context?) : JPRecyclerViewLoadMoreAdapter<QueryShopCarResponse.SkuListBean.ChildInfoBean>(context) {
        override fun getItemLayoutId(viewType: Int): Int {
            // View type 0 uses the child row layout, and every other view type falls back to the
            // base adapter's layout.
            if (viewType == 0) {
                return R.layout.pos_combination_good_details_item_layout
            }
            return super.getItemLayoutId(viewType)
        }

        override fun bindItem(binding: ViewDataBinding, position: Int) {
            if (binding is PosCombinationGoodDetailsItemLayoutBinding) {
                val itemInfo: QueryShopCarResponse.SkuListBean.ChildInfoBean = data[position]
                binding.vm = itemInfo
                // Shows the row's 1-based position.
                binding.leftNum = (position + 1).toString()
                // Rows with meterageTypeX 2 show a weight in kg, and all other rows show a
                // whole-number count.
                if (itemInfo.meterageTypeX != 2) {
                    val num: Int
                    // In the after-sale case, integer division runs before the multiply, e.g.
                    // amount 3, totalNum 2, num 4 gives 3/2=1, then 1*4=4. In the cart case, num 2
                    // and amount 3 give 6.
                    if (mPageViewModel.jumpType == "1") {
                        /**售后数量计算方式 */
                        num = ((itemInfo.amount / mPageViewModel.totalNum!!) * mPageViewModel.num!!)
                    } else {
                        /**普通数量计算方式 */
                        num = mPageViewModel.num?.times(itemInfo.amount)!!
                    }
                    // The count is stored as text for the row binding.
                    binding.num = num.toString()
                } else {
                    /**称重商品 */
                    if (!TextUtils.isEmpty(itemInfo.weightX)) {
                        // An empty weightX clears this row's num, so no quantity is shown.
                        val w: Float = mPageViewModel.num?.toFloat()!! * itemInfo.weightX.toFloat()
                        // The pattern keeps at most three decimals and drops trailing zeros, e.g.
                        // num 2 with weightX "1.5" gives "3kg", and num 1 with weightX "1.25"
                        // gives "1.25kg".
                        val decimalFormat = DecimalFormat("#.###")
                        binding.num = decimalFormat.format(w) + "kg"
                    } else {
                        binding.num = null
                    }
                }
            }
        }
    }
}
