package selector

import android.content.Context
import batch.BatchInfoInputHelper
import com.quarinex.pos.model.PosBaseProductModel

/**
 * Lets the user enter the batches/validity of some goods (the "batchinput" screen) and hands the
 * goods with their batches to the listener given in [onSelected].
 */
object ProductSelector {
    private var listener: ((List<PosBaseProductModel>) -> Unit)? = null

    fun onSelected(listener: (List<PosBaseProductModel>) -> Unit): ProductSelector {
        this.listener = listener
        return this
    }

    fun show(context: Context, products: List<PosBaseProductModel>) {
        val target = listener ?: return
        listener = null
        BatchInfoInputHelper.create { target(it) }.show(context, ArrayList(products))
    }
}
