/*
 * Adapts an optional error handler into a function that ignores errors when none is given.
 */
package com.quarinex.pos.presenter

class ErrorCallback(private val callback: ((Throwable) -> Unit)?) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        callback?.invoke(it)
    }
}
