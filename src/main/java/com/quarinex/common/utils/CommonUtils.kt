package com.quarinex.common.utils

import android.view.View

/** View helpers called as static functions. */
object CommonUtils {

    /** Hides the soft keyboard shown for this view (see View.hideKeyboard). */
    @JvmStatic
    fun hideKeyboard(view: View): Boolean = view.hideKeyboard()
}
