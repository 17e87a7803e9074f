/*
 * Forwards an add-item result to the given handler. When no handler is given, it tells the
 * presenter's view that the operation succeeded.
 */
package com.quarinex.pos.presenter

import com.quarinex.common.model.BApiDataEntity4
import com.quarinex.pos.model.PosGoodsSaleAddItemData

class ResultCallback(
        private val callback: ((BApiDataEntity4<PosGoodsSaleAddItemData>) -> Unit)?,
        private val presenter: PosNormalReturnPresenter) : Function1<BApiDataEntity4<PosGoodsSaleAddItemData>, Unit> {
    override fun invoke(it: BApiDataEntity4<PosGoodsSaleAddItemData>) {
        if (callback != null) {
            callback.invoke(it)
        } else {
            presenter.view?.showOperationSuccess()
        }
    }
}
