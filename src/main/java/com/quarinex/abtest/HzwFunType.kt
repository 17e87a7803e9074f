package com.quarinex.abtest

/**
 * What an A/B item rewrites (`funtype`).
 */
enum class HzwFunType(val value: Int) {
    H5(1),
    ROUTER(2),
    PAGE_LAYOUT(3)
}
