package com.quarinex.abtest

/**
 * The system an A/B item is for (`os`).
 */
enum class HzwOsType(val value: Int) {
    ANDROID(1),
    IOS(2)
}
