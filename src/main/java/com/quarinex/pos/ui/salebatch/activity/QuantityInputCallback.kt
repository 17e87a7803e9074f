/*
 * Checks a typed quantity for one validity-period batch and stores it in that batch's count.
 * Values at or below 0, or above the batch's amount, are rejected with a toast. Otherwise the
 * value is converted with toInt and the adapter redraws, while cancelling changes nothing.
 */
package com.quarinex.pos.ui.salebatch.activity

import com.blankj.utilcode.util.ToastUtils
import com.quarinex.pos.model.SingleValidityPeriodResponse2
import com.quarinex.pos.util.NotNullBigDecimal
import input.InputCallback

class QuantityInputCallback(private val detail: SingleValidityPeriodResponse2.ResultBean.DetailListBean, private val adapter: PosCombinationBatchActivity.SubGoodsAdapter
) : InputCallback {
    override fun onConfirm(content: String) {
        if (NotNullBigDecimal(content) <= NotNullBigDecimal("0")) {
            ToastUtils.showShort("销售数量不能小于等于0")
            return
        }

        if (NotNullBigDecimal(content) > NotNullBigDecimal(detail.amount.toString())) {
            ToastUtils.showShort("销售数量不能大于库存数量")
            return
        }

        detail.count = NotNullBigDecimal(content).toInt()
        adapter.notifyDataSetChanged()
    }

    override fun onCancel() {

    }
}
