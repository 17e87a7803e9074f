/*
 * Serializable data class carrying three values, which toString prints as Triple3[first, second,
 * third].
 */
package com.quarinex.basic.base.jetpack.util

import java.io.Serializable

/**
 * 将三个对象拼成一个对象进行传递
 */
data class Triple3<out A, out B, out C>(
    val first: A,
    val second: B,
    val third: C
) : Serializable {

    override fun toString(): String = "Triple3[$first, $second, $third]"
}
