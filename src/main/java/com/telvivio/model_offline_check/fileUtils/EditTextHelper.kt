package com.telvivio.model_offline_check.fileUtils

import android.widget.EditText

/** Amount fields of the count screens: a tap selects the whole amount so typing replaces it. */
object EditTextHelper {

    @JvmStatic
    fun setup(editText: EditText) {
        editText.setSelectAllOnFocus(true)
    }

    @JvmStatic
    fun attach(editText: EditText) {
        setup(editText)
    }

    /** A recycled row drops the focus and listeners of the row it showed before. */
    @JvmStatic
    fun resetInput(editText: EditText) {
        editText.onFocusChangeListener = null
        editText.setOnKeyListener(null)
        editText.clearFocus()
    }
}
