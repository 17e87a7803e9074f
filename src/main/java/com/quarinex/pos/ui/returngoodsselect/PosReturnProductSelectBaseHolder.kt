/*
 * Holds the row logic shared by the return holders. A tick toggles selection, and the minus, plus
 * and count views change the return number. Each accepted change stores returnNum on the bound
 * model, shows it, lets the subclass refresh its amount line, rescales sub items and then calls
 * the callback. Subclasses must assign info in setData, because no handler changes anything while
 * info is null. Quantity edits are refused on unselected rows, and in read-only mode, where the
 * notice text is shown instead.
 */
package com.quarinex.pos.ui.returngoodsselect

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import input.InputCallback

import com.blankj.utilcode.util.ToastUtils
import com.quarinex.pos.R
import com.quarinex.pos.dialog.PosInputDialog
import com.quarinex.pos.model.AfterSaleProductInfo
import com.quarinex.pos.util.NotNullBigDecimal
import com.quarinex.pos.view.LineView

import toast.ToastUtil

import java.math.BigDecimal

abstract class PosReturnProductSelectBaseHolder(
    view: View,
    private val readOnly: Boolean,
    private val noticeText: String?,
    private val callback: () -> Unit,
    private val dealMode: String
) :
    RecyclerView.ViewHolder(view) {

    /**
     * 显示的基本信息
     * 原金额
     * 原数量
     * 可退数量
     * 退货数量
     * 退货金额
     */

    val fragmentManager: FragmentManager = (view.context as FragmentActivity)
        .supportFragmentManager
    val choice = view.findViewById<ImageView>(R.id.choice)
    val title = view.findViewById<TextView>(R.id.tv_title)
    val price = view.findViewById<LineView>(R.id.tv_ph)
    val number = view.findViewById<LineView>(R.id.tv_scrq)
    val returnNumber = view.findViewById<LineView>(R.id.tv_dqri)
    val returnPrice = view.findViewById<LineView>(R.id.tv_kc)
    val subtract = view.findViewById<ImageView>(R.id.iv_subtract)
    val count = view.findViewById<TextView>(R.id.tv_value)
    val add = view.findViewById<ImageView>(R.id.iv_add)
    val line = view.findViewById<View>(R.id.line)
    var info: AfterSaleProductInfo? = null

    abstract fun setData(info: AfterSaleProductInfo)
    abstract fun refreshReturnPrice()

    init {
        count.setOnClickListener {
            if (canSelect()) {
                showInputDialog()
            }
        }
        subtract.setOnClickListener {
            if (canSelect()) {
                // Minus and plus step by one from the current returnNum, treating null as 0.
                // applyReturnNum then decides whether the new value is kept.
                applyReturnNum((info!!.returnNum ?: 0) - 1)
            }
        }
        add.setOnClickListener {
            if (canSelect()) {
                applyReturnNum((info!!.returnNum ?: 0) + 1)
            }
        }
        choice.setOnClickListener {
            val model = info ?: return@setOnClickListener
            if (readOnly) {
                ToastUtil.show(choice.context, noticeText)
            } else {
                // Selecting fills in the largest returnable count, and clearing resets it to 0 and
                // drops the added batch info. updateSubItems runs after returnNum is set because
                // it reads the new value.
                model.select = !model.select
                model.returnNum = if (model.select) {
                    model.getMaxCanReturnCount(dealMode)
                } else {
                    model.addBatchInfoList.clear()
                    0
                }
                choice.isSelected = model.select
                count.text = model.returnNum.toString()
                refreshReturnPrice()
                updateSubItems()
                callback()
            }
        }
    }

    private fun updateSubItems() {
        val model = info ?: return
        // A null tradeNum counts as 1.
        val totalCount = model.tradeNum ?: 1
        if (model.subItemList != null) {
            for (subItem in model.subItemList!!) {
                // Integer division rounds each share down. With tradeNum 4 and a sub item tradeNum
                // of 6, returnNum 2 gives 6*2/4 = 3, and returnNum 1 gives 6/4 = 1.
                subItem.returnNum = subItem.tradeNum * (info?.returnNum ?: 0) / totalCount
                if (info?.select != true) {
                    subItem.addBatchInfoList.clear()
                }
            }
        }
    }

    /**
     * Returns true only for an editable row whose model is selected.
     */
    private fun canSelect(): Boolean {
        return if (readOnly) {
            ToastUtil.show(add.context, noticeText)
            false
        } else {
            info?.select == true
        }
    }

    private fun applyReturnNum(num: Int) {
        val model = info ?: return
        // Only values from 1 up to getMaxCanReturnCount(dealMode) are accepted. Any other value
        // shows a toast and leaves the model and view unchanged. For example, with a maximum of 3
        // and returnNum 3, plus asks for 4 and is refused.
        when {
            num <= 0 -> {
                ToastUtils.showShort("退货数量要大于0")
            }
            num > model.getMaxCanReturnCount(dealMode) -> {
                ToastUtils.showShort("退货数量不能大于可退数量")
            }
            else -> {
                model.returnNum = num
                count.text = num.toString()
                refreshReturnPrice()
                updateSubItems()
                callback()
            }
        }
    }

    /**
     * Uses fragmentManager, which requires the row view's context to be a FragmentActivity;
     * otherwise creating the holder fails with a cast error.
     */
    private fun showInputDialog() {
        PosInputDialog.newInstance(
            "退货数量",
            "请输入退货数量",
            null,
            "number",
            object : InputCallback {
                override fun onInput(content: String) {
                    info ?: return
                    // Empty or non-digit input is ignored without a message. Digit strings go
                    // through the same range check as the buttons.
                    if (!TextUtils.isEmpty(content) && TextUtils.isDigitsOnly(content)) {
                        applyReturnNum(content.toInt())
                    }
                }

                override fun onCancel() {}
            }).show(fragmentManager, null)
    }

    /**
     * 退货金额计算
     * 退货金额 = 原金额 * 退货数量 / 原单数量
     *
     * @return 退货金额
     */
    fun getReturnTotal(): String {
        // With no bound model the amount is "0".
        val model = info ?: return "0"
        val unitPrice: BigDecimal = NotNullBigDecimal(model.tradeTotalPayment)
        val totalCount = NotNullBigDecimal(model.tradeNum ?: 0)
        val returnCount = NotNullBigDecimal(model.returnNum ?: 0)
        // Rounds half up to 0 decimal places. For example, tradeTotalPayment 1000, tradeNum 3 and
        // returnNum 1 give 333.33..., which becomes 333.
        return unitPrice.multiply(returnCount).divide(totalCount, 0, BigDecimal.ROUND_HALF_UP).toString()
    }
}
