/*
 * Runs the given action when a TextView editor action matches one of actionIds and consumes that
 * event. Any other action returns false.
 */
package com.quarinex.common.utils

import android.view.KeyEvent
import android.widget.TextView

class ActionIdListener(private val actionIds: List<Int>, private val action: () -> Unit) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionIds.contains(actionId)) {
            action.invoke()
            return true
        }
        return false
    }
}
