package batch

import android.content.Context
import com.quarinex.pos.model.SingleValidityPeriodResponse2
import com.quarinex.router.Router

/**
 * Picks validity batches of one goods on the common batch screen ("saleCommonBatch", extras
 * "goods_code", "max_count", "selected_batch_list"); the chosen batches go to the callback.
 */
object CommonBatchHelper {
    @JvmStatic
    var commonBatchCallback: ((List<SingleValidityPeriodResponse2.ResultBean.DetailListBean>) -> Unit)? = null

    fun setCallback(callback: (List<SingleValidityPeriodResponse2.ResultBean.DetailListBean>) -> Unit): CommonBatchHelper {
        commonBatchCallback = callback
        return this
    }

    fun show(context: Context, goodsCode: String?, maxCount: Int,
             selected: ArrayList<SingleValidityPeriodResponse2.ResultBean.DetailListBean>?) {
        Router.getInstance().build("saleCommonBatch")
            .withString("goods_code", goodsCode)
            .withInt("max_count", maxCount)
            .withSerializable("selected_batch_list", selected)
            .navigation(context)
    }

    @JvmStatic
    fun resetCommonBatchCallback() {
        commonBatchCallback = null
    }
}
