package batchinput

import com.quarinex.pos.model.PosBaseProductModel

/**
 * Holds the receiver of the batch-input screen ("batchinput"): the products with their entered
 * batches are handed back to it when the user saves.
 */
object BatchInputCallbackHolder {
    @JvmStatic
    var callback: ((ArrayList<PosBaseProductModel>) -> Unit)? = null
}
