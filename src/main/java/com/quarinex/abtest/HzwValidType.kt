package com.quarinex.abtest

/**
 * Whether an A/B item is in force (`valid`).
 */
enum class HzwValidType(val value: String) {
    INVALID("0"),
    VALID("1")
}
