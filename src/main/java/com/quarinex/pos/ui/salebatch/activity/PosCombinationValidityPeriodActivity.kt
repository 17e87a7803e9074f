package com.quarinex.pos.ui.salebatch.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.common.base.refresh.BaseRecyclerRefreshActivity
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.pos.R
import com.quarinex.pos.model.QueryGoodsResponse.ProductsBean.RowsBean
import com.quarinex.pos.model.QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean
import com.quarinex.pos.presenter.PosCombinationValidityPeriodContract
import com.quarinex.pos.presenter.PosCombinationValidityPeriodPresenter
import com.quarinex.pos.ui.salebatch.adapter.PosCombinationValidityPeriodOldAdapter
import router.Route

/**
 * Validity batches of the lot-controlled children of a combination item ("goodcombinationsselect"):
 * each child's batches with the count to sell from each; confirm adds the item with the children's
 * batches to the cart, or revises the cart line ("isUpdate"). Extras "products", "posid", "uid",
 * "index", "isUpdate", "isZenPin".
 */
@Route(path = "goodcombinationsselect")
class PosCombinationValidityPeriodActivity :
    BaseRecyclerRefreshActivity<PosCombinationValidityPeriodContract.View, PosCombinationValidityPeriodPresenter, VecBindPoBean>(),
    PosCombinationValidityPeriodContract.View {

    override fun getLayoutId(): Int = R.layout.pos_activity_combination_validity_period

    override fun createPresenter(): PosCombinationValidityPeriodPresenter = PosCombinationValidityPeriodPresenter()

    override fun createRecyclerAdapter(): RecyclerView.Adapter<*> = PosCombinationValidityPeriodOldAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TitleBarUtil.setupTitleBar(titleBarLayout, this, "选择组合效期")
        val product = intent.getSerializableExtra("products") as? RowsBean
        if (product?.vecBindPo.isNullOrEmpty()) {
            showToast("未获取到商品信息")
            finishActivity()
            return
        }
        presenter.loadGoods(product, intent.getStringExtra("posid") ?: "", intent.getStringExtra("uid") ?: "",
            intent.getIntExtra("index", 0), intent.getBooleanExtra("isUpdate", false),
            intent.getBooleanExtra("isZenPin", false))
        findViewById<View>(R.id.tv_ensure).setOnClickListener { presenter.submit() }
    }
}
