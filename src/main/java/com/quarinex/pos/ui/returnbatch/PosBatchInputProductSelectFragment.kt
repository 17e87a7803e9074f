/*
 * Lets the user assign expiry batches to a set of products, then returns the edited list through a
 * static callback. The products arrive through newInstance, and once the activity exists one batch
 * query runs for all their codes. Its result fills a recycler list whose rows show entered batches
 * and adjustable sale batches. Row buttons post add or change requests as a (batch, product) pair
 * into a view model shared with the host activity, and that model later names the product to
 * redraw. Saving checks each batch product's totals against its count, merges the positive sale
 * batches into the batch list, invokes the callback and finishes the activity.
 */
package com.quarinex.pos.ui.returnbatch

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import batchinput.BatchInputCallbackHolder
import com.blankj.utilcode.util.ToastUtils
import com.quarinex.common.base.BSBaseFragment
import com.quarinex.component.base.adapter.KWRecyclerLoadMoreAdapter
import com.quarinex.component.view.xlinearlayout.XLinearLayout
import com.quarinex.component.view.xlinearlayout.XLinearLayoutAdapter
import com.quarinex.pos.R
import com.quarinex.pos.model.AddBatchInfo
import com.quarinex.pos.model.PosBaseProductModel
import com.quarinex.pos.model.QueryBatchInfoResponse
import com.quarinex.pos.presenter.PosNormalReturnSettingBatchContract
import com.quarinex.pos.presenter.PosNormalReturnSettingBatchPresenter
import com.daldenia.component.ui.view.bbsview.AbsBBSRecyclerView
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView
import kotlinx.android.synthetic.main.pos_batch_input_product_select_fragment.*

class PosBatchInputProductSelectFragment : BSBaseFragment<PosNormalReturnSettingBatchContract.View, PosNormalReturnSettingBatchPresenter>(), PosNormalReturnSettingBatchContract.View {
    // Shared with the host activity and set in onViewCreated, so it is null before then; every use
    // goes through a safe call.
    private var viewModel: PosBatchInputViewModel? = null
    // Filled only by newInstance. The adapter shows these same model objects, the rows edit them
    // in place, and the save callback receives them.
    private val productList = ArrayList<PosBaseProductModel>()

    override fun createPresenter(): PosNormalReturnSettingBatchPresenter {
       return PosNormalReturnSettingBatchPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.pos_batch_input_product_select_fragment
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Joins every product code with commas for one query, e.g. codes A1, B2 and C3 give
        // "A1,B2,C3". An empty list gives an empty query string.
        val builder = StringBuilder()
        productList.forEachIndexed { index, posBaseProductModel ->
            builder.append(posBaseProductModel.localProductCode)
            if(index != productList.size - 1) {
                builder.append(",")
            }
        }
        loadBatchInfo(builder.toString())
    }

    // For each product flagged isBatch, stores as _batchControl the first returned batch whose
    // goodsCode equals its localProductCode. Other products get no selection.
    private fun loadBatchInfo(code:String) {
        mPresenter?.queryBatchInfo(code){
            productList.forEach { product ->
                if(!product.isBatch) return@forEach
                val batchCodes = ArrayList<QueryBatchInfoResponse.QueryBatchInfo>()
                it.forEach { batch ->
                    if(TextUtils.equals(product.localProductCode,batch.goodsCode)) {
                        batchCodes.add(batch)
                    }
                }
               val first = batchCodes.getOrNull(0)
                // The labeled return leaves the whole result lambda. So one batch product without
                // data shows a toast, and the list is never handed to the recycler view, while
                // earlier products keep the _batchControl already set.
                if(first==null) {
                    ToastUtils.showShort("${product.itemTitle}没有此商品效期数据")
                    return@queryBatchInfo
                }
                product._batchControl = first
            }
            // The list is pushed straight through the view's listener, because the load callbacks
            // registered in onViewCreated do nothing.
            product_recycler_view.bbsExecuteListener.executeSuccess(productList)
            product_recycler_view.bbsExecuteListener.executeComplete()
        }

    }

    // Has no body; this fragment takes the query result from the lambda passed to queryBatchInfo.
    override fun showBatchList(batchs: ArrayList<QueryBatchInfoResponse.QueryBatchInfo>?) {

    }

    override fun showBatchLoadError(error: String?) {
        ToastUtils.showShort(error)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = product_recycler_view as BBSRecyclerView<PosBaseProductModel>
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        // A null AddBatchInfo asks for a new batch. That request is dropped once the sale batch
        // numbers already reach _count, e.g. sale numbers 2 and 3 against a count of 5. A non-null
        // AddBatchInfo is an existing batch to change and is always forwarded.
        val adapter = PosBatchProductAdapter(product_recycler_view.context) { model, addBatchInfo ->
            if(addBatchInfo == null) {
                val sum = model.itemBatchInfoSale.sumOf { it.number }
                if(sum>= model._count) return@PosBatchProductAdapter
            }
            viewModel?.editBatchDetailLiveData?.postValue(Pair(addBatchInfo,model))
        }
        // Refresh and load-more are enabled, but their request callbacks are empty, so rows only
        // arrive from loadBatchInfo.
        recyclerView.setBBSAdapter(adapter).setLayoutManager(LinearLayoutManager(activity))
            .setRefreshEnabled(true).setLoadMoreEnabled(true).setStartPage(1).setOnLoadListener(object : AbsBBSRecyclerView.OnLoadListener{
                override fun sendRequestData(refresh: Boolean, page: Int) {

                }

                override fun sendRequestLoadMoreData(page: Int) {

                }
            }).build()

        // Scoped to the activity, so the same instance is reached by anything else using this
        // activity as its owner.
        viewModel = ViewModelProvider(requireActivity())[PosBatchInputViewModel::class.java]
        // When a product's batches change, the activity goes back to page 0 and only that
        // product's row is redrawn, found by its position in productList.
        viewModel?.refreshProductBatchLiveData?.observe(viewLifecycleOwner) {
            (activity as? PosBatchInputActivity)?.goToPage(0)
            adapter.notifyItemChanged(productList.indexOf(it))
        }
        tv_save.setOnClickListener {
            // Holds products whose count is still unset, paired with their entered total, so they
            // can be applied only after every check passes.
            val adoptedCounts = ArrayList<Pair<PosBaseProductModel, Int>>()
            productList.forEach {
                if(!it.isBatch) return@forEach
                // Counts entered batches and sale batches together, e.g. entered 3 plus sale 2
                // gives 5.
                var sum = 0
                it._batchInfoList.forEach {
                    sum += it.number
                }
                it.itemBatchInfoSale.forEach {
                    sum += it.number
                }
                // Int.MAX_VALUE marks an unset count: the entered total is adopted once every
                // product passes, e.g. batches 3 and 2 set _count to 5.
                if(it._count==Int.MAX_VALUE) {
                    adoptedCounts.add(Pair(it, sum))
                } else if(sum != it._count) {
                    ToastUtils.showShort("${it.itemTitle}效期总数据需要为${it._count}")
                    return@setOnClickListener
                }
            }
            // Counts are applied only here, so a failed save leaves every _count as it was.
            adoptedCounts.forEach { it.first._count = it.second }
            // 把数量大于 0 的销售效期并入效期列表
            productList.forEach {
                val batchSaleInfos = it.itemBatchInfoSale
                val mutableList = batchSaleInfos.filter { it.number > 0 }.toMutableList()
                if(mutableList.isNotEmpty()) {
                    it._batchInfoList.addAll(mutableList)
                }
            }
            // The callback receives the same model objects, now with their merged batch lists,
            // just before the activity closes.
            BatchInputCallbackHolder.callback?.invoke(productList)
            activity?.finish()
        }
    }





    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Binds each product to a PosBatchProductViewHolder and gives every holder the listener this
    // adapter received.
    class PosBatchProductAdapter constructor(context: Context, val editBatchListener:(PosBaseProductModel,AddBatchInfo?)->Unit) : KWRecyclerLoadMoreAdapter<PosBaseProductModel>(context) {
        override fun onBindRealViewHolder(holder: RecyclerView.ViewHolder?, index: Int) {
                (holder as? PosBatchProductViewHolder)?.setData(getData()[index])
        }

        override fun onCreateRealViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            val view =
                LayoutInflater.from(parent?.context).inflate(R.layout.pos_batch_input_product_item, parent, false)
            return PosBatchProductViewHolder(view,editBatchListener)
        }
    }

    // Each row shows one product with two lists: entered batches, each with a change button, and
    // sale batches with plus and minus buttons. The add button requests a new batch.
    class PosBatchProductViewHolder constructor(itemView: View, val editBatchListener:(PosBaseProductModel,AddBatchInfo?)->Unit) : RecyclerView.ViewHolder(itemView) {
        private val titleView = itemView.findViewById<TextView>(R.id.tv_title)
        private val numberView = itemView.findViewById<TextView>(R.id.tv_number)
        private val addView = itemView.findViewById<TextView>(R.id.tv_add)
        private var batchSaleListView = itemView.findViewById<XLinearLayout<AddBatchInfo>>(R.id.list_view_sale)
        private var batchListView = itemView.findViewById<XLinearLayout<AddBatchInfo>>(R.id.list_view)
        /**
         * Change clicks do nothing until setData has bound a product.
         */
        private val batchAdapter = ChangeBatchAdapter(itemView.context) { addBatchInfo ->
            currentModel?.let {
                updateBatchInfo(addBatchInfo)
            }
        }
        private val saleAdapter=ChoiceBatchAdapter(itemView.context)
        private var currentModel:PosBaseProductModel?=null
        init {
            batchListView.setAdapter(batchAdapter)
            batchSaleListView.setAdapter(saleAdapter)
            addView.setOnClickListener {
               currentModel?.let {
                   // Checks the entered batches first; the fragment's listener then checks the
                   // sale batches.
                   if(isBatchFull()) return@setOnClickListener
                   editBatchListener.invoke(it,null)
               }
            }
        }


        /**
         * Returns false while entered batch numbers stay below _count; at or above it, e.g. 5 of
         * 5, it shows a toast and returns true. It also returns true when no product is bound.
         * When _count is Int.MAX_VALUE the sum never reaches it.
         */
        private fun isBatchFull(): Boolean {
            currentModel?.let {
                val sum = it._batchInfoList.sumOf { it.number }
                if(sum<it._count) return false
                ToastUtils.showShort("当前效期总数量等于商品数量，不能增加效期")
            }
            return true
        }

        private fun updateBatchInfo(addBatchInfo: AddBatchInfo) {
            currentModel?.let {
                editBatchListener.invoke(it,addBatchInfo)
            }
        }

        fun setData(posBaseProductModel: PosBaseProductModel) {
            currentModel = posBaseProductModel
            titleView.text = posBaseProductModel.itemTitle
            // Int.MAX_VALUE marks a count not yet set, so the label shows no number.
            val format = if(posBaseProductModel._count==Int.MAX_VALUE) {
                "数量："
            } else {
                "数量：${posBaseProductModel._count}"
            }
            numberView.text = format
            // Both lists receive the model's own lists, so edits in the sale rows change the
            // product directly.
            batchAdapter.setData(posBaseProductModel._batchInfoList)
            saleAdapter.setData(posBaseProductModel.itemBatchInfoSale)
            // Only batch products show the button that requests a new batch.
            addView.visibility = if(posBaseProductModel.isBatch) View.VISIBLE else View.GONE
        }

    }
    // Sale batch rows. The plus and minus buttons change number on the shared AddBatchInfo in
    // place, and the save check later reads that value.
    class ChoiceBatchAdapter(context: Context) : XLinearLayoutAdapter<AddBatchInfo>(context, R.layout.pos_item_choice_batch_sale) {
        @SuppressLint("SetTextI18n")
        override fun getView(i: Int, convertView: View, parent: ViewGroup, boolean: Boolean): View {
            val item = dataList[i]!!
            convertView.findViewById<TextView>(R.id.val_barcode).text="效期条码:${item.valBarCode}"
            convertView.findViewById<TextView>(R.id.name).text="批        号:${item.batchNo}"
            convertView.findViewById<TextView>(R.id.make_date).text="生产日期:${item.startTime}"
            convertView.findViewById<TextView>(R.id.expire_date).text="到期日期:${item.endTime}"
            val value = convertView.findViewById<TextView>(R.id.tv_value)
            convertView.findViewById<ImageView>(R.id.iv_subtract).setOnClickListener {
                decrementNumber(item,value,it)
            }
            convertView.findViewById<ImageView>(R.id.iv_add).setOnClickListener {
                incrementNumber(item,value,it)
            }
            return convertView
        }

        private fun incrementNumber(item: AddBatchInfo, value: TextView, it: View?) {
            item.number++
            value.text= item.number.toString()
        }

        /**
         * Floors at zero: at 0 a click does nothing, so a sale number never goes negative.
         * Increment has no upper bound.
         */
        private fun decrementNumber(info: AddBatchInfo, value: TextView, v: View?) {
            val number = info.number - 1
            if(number<0) return
            info.number=number
            value.text= info.number.toString()
        }

    }
    // Entered batch rows. The change button passes the tapped AddBatchInfo up to the row holder,
    // which adds the bound product.
    class ChangeBatchAdapter(context: Context, val editBatchListener:(AddBatchInfo)->Unit) : XLinearLayoutAdapter<AddBatchInfo>(context, R.layout.pos_item_change_batch_item) {
        @SuppressLint("SetTextI18n")
        override fun getView(i: Int, convertView: View, parent: ViewGroup, boolean: Boolean): View {
            val item = dataList[i]!!
            convertView.findViewById<TextView>(R.id.val_barcode).text="效期条码:${item.valBarCode}"
            convertView.findViewById<TextView>(R.id.name).text="批        号:${item.batchNo}"
            convertView.findViewById<TextView>(R.id.make_date).text="生产日期:${item.startTime}"
            convertView.findViewById<TextView>(R.id.expire_date).text="到期日期:${item.endTime}"
            convertView.findViewById<TextView>(R.id.number).text="数        量:${item.number}"
            convertView.findViewById<TextView>(R.id.change).setOnClickListener {
                editBatchListener.invoke(item)
            }
            return convertView
        }
    }

    companion object {
        /**
         * Copies the given models into productList before the view exists, so onActivityCreated
         * has codes to query.
         */
        fun newInstance(currentList: List<PosBaseProductModel>): PosBatchInputProductSelectFragment {
            val fragment = PosBatchInputProductSelectFragment()
            fragment.productList.addAll(currentList)
            return fragment
        }
    }
}
