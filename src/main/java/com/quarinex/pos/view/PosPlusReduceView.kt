/*
 * Quantity stepper whose tv_count text is the only stored count: plus, minus and a typed-in value
 * each read or set it, keep it within 1 to maxCount and report it to the callback. When skipUpdate
 * is true every change is only reported, and the caller must push the new value back with
 * setCount. The buttons start disabled and are recomputed only by setCount or by a change, so
 * setMax should be called before setCount; setCount(3) before setMax(5) leaves plus disabled.
 */
package com.quarinex.pos.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import input.InputCallback
import com.blankj.utilcode.util.ToastUtils
import com.quarinex.pos.R
import com.quarinex.pos.dialog.PosInputDialog
import com.quarinex.pos.util.NotNullBigDecimal
import kotlinx.android.synthetic.main.pos_plus_reduce_view.*

class PosPlusReduceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var maxCount = 0
    private var countCallback: ((Int) -> Unit)? = null

    /**是否禁止自动更新，如true不自动更新将会回调给调用者*/
    private var skipUpdate = false;

    init {
        LayoutInflater.from(context).inflate(R.layout.pos_plus_reduce_view, this, true)
        orientation = HORIZONTAL

        iv_plus.isEnabled = false
        iv_reduce.isEnabled = false
        iv_reduce.setOnClickListener {
            // With skipUpdate the decremented value is reported while nothing is displayed or
            // re-enabled. Otherwise a result of 0 is not applied, but the buttons are still
            // recomputed.
            var count = tv_count.text.toString().toInt()
            count -= 1
            if (skipUpdate) {
                countCallback?.invoke(count)
                return@setOnClickListener
            }
            if (count > 0) {
                tv_count.text = "$count"
                countCallback?.invoke(count)
            }
            updateButtons(count)
        }
        iv_plus.setOnClickListener {
            var count = tv_count.text.toString().toInt()
            count += 1
            if (skipUpdate) {
                countCallback?.invoke(count)
                return@setOnClickListener
            }
            // Example with maxCount 5: from 4 the sum 5 is accepted, and updateButtons(5) then
            // disables plus.
            if (count <= maxCount) {
                tv_count.text = "$count"
                countCallback?.invoke(count)
            }
            updateButtons(count)
        }

        tv_count.setOnClickListener {
            showInput()
        }
    }

    private fun updateButtons(count: Int) {
        // Reduce stays disabled at 1, so the lowest count the buttons can reach is 1.
        iv_plus.isEnabled = count < maxCount
        iv_reduce.isEnabled = count > 1
    }

    fun setCallback(function: ((Int) -> Unit)): PosPlusReduceView {
        countCallback = function
        return this
    }

    fun setSkipUpdate(skip: Boolean): PosPlusReduceView {
        skipUpdate = skip
        return this
    }


    fun setMax(max: Int): PosPlusReduceView {
        this.maxCount = max
        // A nonzero max does not re-enable the buttons; only setCount or a change does that.
        if (max == 0) {
            iv_plus.isEnabled = false
            iv_reduce.isEnabled = false
        }
        return this
    }

    fun setCount(count: Int): PosPlusReduceView {
        tv_count.text = "$count"
        updateButtons(count)
        return this
    }

    fun showInput() {

        // For example, with maxCount 1 and count 1 both buttons are disabled, so the count cannot
        // be edited at all.
        if (!iv_reduce.isEnabled && !iv_plus.isEnabled) {
            // 如果两个都是非可点状态，那么点击数量输入不会有任何效果
            return
        }

        val dialog: PosInputDialog = PosInputDialog.newInstance("提示", "请输入数量", "", "number", object : InputCallback{
            override fun onConfirm(content: String) {
                // The input is compared as a decimal against 0 and maxCount before it is parsed.
                // With maxCount 10, an entry of 12 or 0 only shows a toast and changes nothing.
                if (NotNullBigDecimal(content) <= NotNullBigDecimal("0")) {
                    ToastUtils.showShort("数量不能小于等于0")
                    return
                }
                if (NotNullBigDecimal(content) > NotNullBigDecimal(maxCount)) {
                    ToastUtils.showShort("不能大于最大数量$maxCount")
                    return
                }
                val count = content.toInt()
                if (skipUpdate) {
                    countCallback?.invoke(count)
                    return
                }
                if (count > 0) {
                    tv_count.text = "$count"
                    countCallback?.invoke(count)
                }
                updateButtons(count)
            }

            override fun onCancel() {

            }
        })
        dialog.show(context, null)
    }
}
