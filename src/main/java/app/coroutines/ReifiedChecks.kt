/*
 * Reports whether the given lambda object is an instance of reified type T.
 */
@file:JvmName("ReifiedChecks")

package app.coroutines

inline fun <reified T> isInstanceOfAny(noinline consumeAny: (Throwable) -> Unit): Boolean = consumeAny is T
