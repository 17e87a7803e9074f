/*
 * Implements the ActionCallback confirm/cancel pair for picking a location on the edit screen.
 * Cancel does nothing.
 */
package com.telvivio.model_offline_check.activity.replaycheck

import callback.ActionCallback
import com.quarinex.common.utils.TitleBarUtil
import com.telvivio.model_offline_check.R
import com.telvivio.model_offline_check.model.LocationArchivesListDTO

// On confirm, applies the chosen location and switches the task into "newly added" mode
class LocationSelectCallback(
    val activity: OffLineOfReplayEditGoodsActivity,
    val dto: LocationArchivesListDTO
) : ActionCallback {
    override fun onConfirm() {
        activity.onLocationSelected(dto)
        // Retitles the edit screen through its title_bar view to mark the new-add state.
        TitleBarUtil.setTitle(
            activity.findViewById(R.id.title_bar),
            activity,
            "复盘维护(新增)"
        )
        activity.task?.setIsNewAdd(true)
        // Runs after setIsNewAdd(true), rebuilding the batch stocks from the task and pushing them
        // back into the activity. Nothing happens when task is null.
        activity.task?.let { activity.setStocksBatchesFromActivity(activity.getBatchStocksFromActivity(it)) }
    }

    override fun onCancel() {

    }
}
