/*
 * Serializable data class carrying four values, which toString prints as Tuple4[first, second,
 * third, fourth].
 */
package com.quarinex.basic.base.jetpack.util

import java.io.Serializable

/**
 * 将四个对象拼成一个对象进行传递
 */
data class Tuple4<out A, out B, out C, out D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D
) : Serializable {

    override fun toString(): String = "Tuple4[$first, $second, $third, $fourth]"
}
