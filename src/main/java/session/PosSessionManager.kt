package session

import batchinput.BatchInputCallbackHolder

/**
 * What a POS screen leaves behind for the next one; released when the batch-input screen closes.
 */
object PosSessionManager {
    @JvmStatic
    fun release() {
        BatchInputCallbackHolder.callback = null
    }
}
