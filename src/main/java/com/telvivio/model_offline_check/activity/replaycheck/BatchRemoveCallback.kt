/*
 * Implements the ActionCallback confirm/cancel pair for removing one BatchGoodsDTO from the
 * activity's task. Cancel does nothing.
 */
package com.telvivio.model_offline_check.activity.replaycheck

import callback.ActionCallback
import com.telvivio.model_offline_check.model.BatchGoodsDTO

// On confirm, removes the batch from the task and refreshes the batch list
class BatchRemoveCallback(
    val activity: com.telvivio.model_offline_check.activity.replaycheck.OffLineOfReplayEditGoodsActivity,
    private val dto: BatchGoodsDTO
) : ActionCallback {
    override fun onConfirm() {
        if (activity.task?.batchGoods != null) {
            activity.task?.batchGoods?.remove(dto)
            activity.refreshShelfStr()
            // When isShortValidity() holds, the validity column is switched on before
            // refreshGoods, so the redrawn list shows it; otherwise the flag is left unchanged.
            if (activity.isShortValidity()) {
                activity.validityAdapter?.setIsShowValidity(true)
            }
            activity.validityAdapter?.refreshGoods(activity.task?.batchGoods, activity.getMode())
        }
    }

    override fun onCancel() {

    }
}
