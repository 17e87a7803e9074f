/*
 * Groups a flat list of sale lines into one entry per order code on an IO thread. The groups are
 * then handed to the view on the main thread in their original order. The loading indicator is
 * hidden on both success and failure.
 */
package com.quarinex.pos.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
import com.quarinex.common.base.BSBasePresenterImpl
import com.quarinex.pos.model.PosVsReturnSelectSaleAssemble
import com.quarinex.pos.model.PosVsReturnSelectSaleModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PosVSReturnSelectSalePresenter : BSBasePresenterImpl<PosVSReturnSelectSaleView>() {

    @SuppressLint("CheckResult")
    fun loadSaleOrders(list: ArrayList<PosVsReturnSelectSaleModel>) {
        view.showLoadingProgress()
        Observable.just(list)
            .map {
                // A linked map keeps groups in the order each order code first appears. For
                // example, lines for A, B, A give group A with two lines, followed by group B.
                val resultMap = linkedMapOf<String, PosVsReturnSelectSaleAssemble>()
                it.forEach { save ->
                    if (!TextUtils.isEmpty(save.orderCode)) {
                        var saleAssemble = resultMap[save.orderCode]
                        if (saleAssemble == null) {
                            saleAssemble = PosVsReturnSelectSaleAssemble()
                            saleAssemble.orderCode = save.orderCode
                            // A group takes its time from its first line only; later lines do not
                            // change it.
                            saleAssemble.orderTime = save.createTime
                            resultMap[save.orderCode!!] = saleAssemble
                        }
                        saleAssemble.datas.add(save)
                    }
                }
                resultMap
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.hideLoadingProgress()
                val assembles = arrayListOf<PosVsReturnSelectSaleAssemble>()
                // Walking the keys keeps insertion order. Every value was created when its key was
                // added, so the let never skips an entry.
                it.keys.forEach { key ->
                    it[key]?.let { item ->
                        assembles.add(item)
                    }
                }
                view.showSaleList(assembles)
            }, {
                view.hideLoadingProgress()
                view.showToast(it?.message)
            })

    }
}
