/*
 * Confirm handler that removes one stock batch from an OffLineOfCheckInputGoodsActivity's selected
 * list; cancel does nothing.
 */
package com.telvivio.model_offline_check.activity.startcheck

import callback.ActionCallback

import com.telvivio.model_offline_check.daomodel.StocksBatchModel

class StocksBatchRemoveCallback(
    private val activity: OffLineOfCheckInputGoodsActivity,
    private val model: StocksBatchModel

) : ActionCallback {

    override fun onCancel() {
        // 不执行任何操作
    }

    override fun onConfirm() {
        // Removal happens only while the activity's new-record flag is set; the adapter is then
        // refreshed with the shortened list, using decimal control "1" when there is no current
        // goods.
        if (OffLineOfCheckInputGoodsActivity.getNewRecordFlag(activity)) {
            OffLineOfCheckInputGoodsActivity.getSelectedBatchList(activity).remove(model)
            OffLineOfCheckInputGoodsActivity.getValidityAdapter(activity)?.updateData(
                OffLineOfCheckInputGoodsActivity.getSelectedBatchList(activity),
                OffLineOfCheckInputGoodsActivity.getCurrentGoods(activity)?.is_decimal_control ?: "1"
            )
        } else {
            activity.showToast("当前盘点单已提交,无法修改商品信息")
        }
    }
}
