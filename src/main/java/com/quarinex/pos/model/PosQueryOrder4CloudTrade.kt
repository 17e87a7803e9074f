/*
 * Describes one pickable line of a cloud order: the unpicked quantity, stock, weighing data and
 * optional component list, plus selection state. Server fields such as noPickNum and inventoryNum
 * have private setters, while _select, _count and _batchItem are set by callers. Selection drives
 * both maxCount and setCountResult, which clamp against noPickNum. stockNum turns inventory into
 * pieces for weighed items.
 */
package com.quarinex.pos.model

import android.text.TextUtils
import model.PosModel

class PosQueryOrder4CloudTrade : PosModel {
    var noPickNum: Int = 0
        private set
    var uid: String?= null
    var storeName: String? = null
    var tradeid: Long = 0
        private set
    var pickedNum: Int = 0
        private set
    var number: Int = 0
        private set
    val skuid: String = ""
    val goodsCode: String = ""
    val barCode: String = ""
    val title: String = ""
    var _select: Boolean = false
    var _count: Int = 0
    /**
     * 组合中是否包含批次敏感品
     */
    var isBatchItem: String? = null
        private set
    /**
     * 库存
     */
    var inventoryNum: Int = 0
        private set
    /**
     * 称重商品售卖单位 1  按件 2 称重
     */
    var meterageType: String? = null
        private set
    /**
     * 组合商品
     */
    var subtradelist: List<PosQueryOrder4CloudSubTrade>? = null
        private set
    /**
     * 单位克数
     */
    var weight: String? = null
        private set
    /**
     * 线下码
     */
    var weighingCode: String? = null
        private set
    /**
     * 备注
     */
    var remark:String = ""
    /**
     *批次列表
     */
    var _batchItem: ArrayList<SingleValidityPeriodResponse2.ResultBean.DetailListBean>? = null
    var dealcode: String? = null

    /**
     * 是否是批次商品
     */
    fun isCommonBatchGoods():Boolean{
        return TextUtils.equals(isBatchItem,"1")
    }

    /**
     * 返回数量
     */
    val maxCount: Int
        get() {
            // An unselected line offers 0, and a selected one offers all of noPickNum.
            return if (!_select) {
                0
            } else noPickNum
        }

    /**
     * 库存数
     */

    val stockNum: Int
        get() {
            if (meterageType == "2") {
                // Only an empty, non-null component list divides. A null list falls through to the
                // raw inventoryNum, as does any meterageType other than "2".
                if (subtradelist?.isEmpty() == true) {
                    var weight = 1
                    // An empty, zero or non-digit weight keeps the divisor at 1; integer division
                    // truncates, so 1000 over 300 gives 3.
                    if (!TextUtils.isEmpty(this.weight) && TextUtils.isDigitsOnly(this.weight)) {
                        weight = Integer.parseInt(this.weight)
                        if (weight == 0) {
                            weight = 1
                        }
                    }
                    return inventoryNum / weight
                }
            }
            return inventoryNum
        }

    /**
     * 组合套装是否包含敏感品
     */
    fun isCombinationBatch():Boolean{
        // A null component list counts as not batch-sensitive.
        return subtradelist?.any { it.isBatch() }?:false
    }
    /**
     * Writes _count from the selection state; an unselected line resets to 0 whatever the
     * arguments are.
     */
    fun setCountResult(isCom:Boolean,countNum:Int) {
        if (!_select) {
            _count = 0
            return
        }
        if (isCom) {
            // Combination lines are capped at one: noPickNum 5 gives 1, and noPickNum 0 gives 0.
            _count = Math.min(noPickNum, 1)
        } else {
            _count = if (countNum == 1) {
                Math.min(noPickNum, 1)
            } else {
                // The requested count is capped by noPickNum: countNum 4 with noPickNum 2 yields
                // 2, and a negative countNum passes through unchanged.
                Math.min(noPickNum, countNum)
            }
        }
    }
}
