/*
 * Immutable serializable holder that passes five values as one object and prints as Tuple5[a, b,
 * c, d, e].
 */
package com.quarinex.basic.base.jetpack.util

import java.io.Serializable

/**
 * 将五个对象拼成一个对象进行传递
 */
data class Tuple5<out A, out B, out C, out D, out E>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
    val fifth: E
) : Serializable {

    override fun toString(): String = "Tuple5[$first, $second, $third, $fourth, $fifth]"
}
