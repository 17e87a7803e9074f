package combination

import android.content.Context
import com.quarinex.pos.model.PosCombinationBatch
import com.quarinex.pos.model.SingleValidityPeriodResponse2
import com.quarinex.router.Router

/**
 * Picks the validity batches of each sub goods of a combination on its batch screen
 * ("saleCombinationBatch", extra "combination_goods"); the batches by sub goods code go to the
 * callback.
 */
object OnCombinationBatchSubmitListener {
    @JvmStatic
    var callback: ((Map<String, List<SingleValidityPeriodResponse2.ResultBean.DetailListBean>>) -> Unit)? = null

    fun setCallback(callback: (Map<String, List<SingleValidityPeriodResponse2.ResultBean.DetailListBean>>) -> Unit): OnCombinationBatchSubmitListener {
        this.callback = callback
        return this
    }

    fun show(context: Context, batch: PosCombinationBatch) {
        Router.getInstance().build("saleCombinationBatch")
            .withParcelable("combination_goods", batch)
            .navigation(context)
    }

    @JvmStatic
    fun release() {
        callback = null
    }
}
