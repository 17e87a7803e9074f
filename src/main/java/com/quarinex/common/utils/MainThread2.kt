/*
 * Holds a Handler bound to the main Looper and that looper's thread.
 */
package com.quarinex.common.utils

import android.os.Handler
import android.os.Looper

internal object MainThread2 {
    val handler: Handler = Handler(Looper.getMainLooper())
    val mainThread: Thread = Looper.getMainLooper().thread
}
