package com.dralezo.behaviortrack

/**
 * The "result" wrapper inside a response's content.
 */
class Result<T> {
    var result: T? = null
}
