/*
 * Runs the action on key-up of any listed key code. Both down and up events for those keys are
 * consumed, and other keys pass through.
 */
package com.quarinex.common.utils

import android.view.KeyEvent
import android.view.View

class KeyCodeListener(private val keyCodes: List<Int>, private val action: () -> Unit) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCodes.contains(keyCode)) {
            if (event.action == KeyEvent.ACTION_UP) {
                action.invoke()
            }
            return true
        }
        return false
    }
}
