package com.quarinex.pos.ui.salebatch.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.common.base.refresh.BaseRecyclerRefreshActivity
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.pos.R
import com.quarinex.pos.dialog.PosInputDialog
import com.quarinex.pos.model.QueryGoodsResponse.ProductsBean.RowsBean
import com.quarinex.pos.model.SingleValidityPeriodResponse2.ResultBean.DetailListBean
import com.quarinex.pos.presenter.PosSingleValidityPeriodContract
import com.quarinex.pos.presenter.PosSingleValidityPeriodPresenter
import com.quarinex.pos.ui.salebatch.adapter.PosSingleValidityPeriodAdapter
import com.quarinex.pos.util.NotNullBigDecimal
import input.InputCallback
import router.Route

/**
 * Validity batches of one goods being sold ("goodsinglesselect"): the goods' batches in the
 * store, the count to sell from each; confirm adds the goods with the chosen batches to the cart
 * (or revises a cart line, or hands the batches of a gift back), as the extras say ("products",
 * "posid", "uid", "index", "isUpdate", "isZenPin", "isGzZenPin", "weight").
 */
@Route(path = "goodsinglesselect")
class PosSingleValidityPeriodActivity :
    BaseRecyclerRefreshActivity<PosSingleValidityPeriodContract.View, PosSingleValidityPeriodPresenter, DetailListBean>(),
    PosSingleValidityPeriodContract.View, PosSingleValidityPeriodContract.Listener {

    override fun getLayoutId(): Int = R.layout.pos_activity_single_validity_period

    override fun createPresenter(): PosSingleValidityPeriodPresenter = PosSingleValidityPeriodPresenter()

    override fun createRecyclerAdapter(): RecyclerView.Adapter<*> = PosSingleValidityPeriodAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TitleBarUtil.setupTitleBar(titleBarLayout, this, "选择效期")
        val product = intent.getSerializableExtra("products") as? RowsBean
        if (product == null) {
            showToast("未获取到商品信息")
            finishActivity()
            return
        }
        presenter.addProduct(product, intent.getStringExtra("posid") ?: "", intent.getStringExtra("uid") ?: "",
            intent.getIntExtra("index", 0), intent.getBooleanExtra("isUpdate", false),
            intent.getBooleanExtra("isZenPin", false), intent.getBooleanExtra("isGzZenPin", false),
            intent.getStringExtra("weight"))
        findViewById<View>(R.id.tv_ensure).setOnClickListener { presenter.finish() }
    }

    override fun showValidityPeriods(detailList: List<DetailListBean>) {
        recyclerAdapter?.notifyDataSetChanged()
    }

    /** Redraws the rows from the counts the batches hold now. */
    override fun clearSelection() {
        recyclerAdapter?.notifyDataSetChanged()
    }

    /** A typed count is kept within 0 and the batch stock. */
    override fun setValueOnClickListener(listBean: DetailListBean) {
        PosInputDialog.newInstance("提示", "请输入数量", "", "number", object : InputCallback {
            override fun onConfirm(content: String) {
                if (NotNullBigDecimal(content) < NotNullBigDecimal("0")) {
                    showToast("销售数量不能小于0")
                } else if (NotNullBigDecimal(content) > NotNullBigDecimal(listBean.amount)) {
                    showToast("销售数量不能大于库存数量")
                } else {
                    listBean.count = NotNullBigDecimal(content).toInt()
                    clearSelection()
                }
            }

            override fun onCancel() {
            }
        }).show(supportFragmentManager, null)
    }
}
