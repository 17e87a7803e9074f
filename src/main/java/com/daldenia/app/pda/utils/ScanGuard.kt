package com.daldenia.app.pda.utils

import android.widget.EditText
import com.quarinex.common.utils.setOnEnterKey

/**
 * 扫码输入框防抖：所有输入框共用一个最近一次扫码时间。
 */
object ScanGuard {

    val instance: ScanGuard
        get() = this

    @Volatile
    var mLastScanTimestamp: Long = 0L

    /** Runs [action] on Enter / IME Done of [editText], at most once per 200 ms across all bound fields. */
    fun bindSearchAction(editText: EditText, selectAll: Boolean, hideKeyboardFirst: Boolean, action: () -> Unit) {
        editText.setOnEnterKey(DebouncedSelectAction(selectAll, editText, hideKeyboardFirst, action))
    }
}
