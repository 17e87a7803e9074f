/*
 * Runs a scan callback at most once per 200 ms. The window is shared through ScanGuard across
 * every instance.
 */
package com.daldenia.app.pda.utils

import android.widget.EditText
import com.quarinex.common.utils.hideKeyboard

/**
 * 按需全选输入框，并对扫码回调做防抖处理
 */
internal class DebouncedSelectAction(
    private val selectAll: Boolean,
    private val editText: EditText,
    private val hideKeyboardFirst: Boolean,
    private val action: () -> Unit
) : () -> Unit {


    override fun invoke() {
        // The text is selected even when the call is then dropped as a repeat.
        if (selectAll) {
            editText.selectAll()
        }
        val current = System.currentTimeMillis()
        // 过滤重复扫码，避免连续执行。
        if (current - ScanGuard.instance.mLastScanTimestamp < 200) {
            return
        }
        if (hideKeyboardFirst)
            editText.hideKeyboard()
        ScanGuard.instance.mLastScanTimestamp = System.currentTimeMillis()
        action()
    }
}
