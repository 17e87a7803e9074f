package com.quarinex.abtest

/**
 * The uid group of a special rule (`special.value`): odd or even app ids.
 */
enum class HzwValueType(val value: Int) {
    ODD(1),
    EVEN(2)
}
