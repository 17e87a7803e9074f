package batch

import android.content.Context
import batchinput.BatchInputCallbackHolder
import com.quarinex.pos.model.PosBaseProductModel
import com.quarinex.router.Router

/**
 * Opens the batch-input screen (route "batchinput", extra "product_list") for some products and
 * delivers the products with their entered batches to the callback.
 */
class BatchInfoInputHelper private constructor(private val callback: (ArrayList<PosBaseProductModel>) -> Unit) {

    fun show(context: Context, products: ArrayList<PosBaseProductModel>) {
        BatchInputCallbackHolder.callback = callback
        Router.getInstance().build("batchinput")
            .withParcelableArrayList("product_list", products)
            .navigation(context)
    }

    companion object {
        @JvmStatic
        fun create(callback: (ArrayList<PosBaseProductModel>) -> Unit) = BatchInfoInputHelper(callback)
    }
}
