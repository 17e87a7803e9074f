/*
 * Keeps one filtered AB list; null input clears it, and a throwing predicate leaves the previous
 * list unchanged.
 */
package com.quarinex.abtest

/**
 * AB 列表过滤与缓存。
 */
class AbModelStore {

    var abList: List<KWABModel>? = null

    fun filterInto(list: List<KWABModel>?, predicate: (KWABModel) -> Boolean) {
        try {
            abList = list?.filterTo(ArrayList(), predicate)
        } catch (_: Exception) {
            // 过滤出错时保留原有列表
        }
    }
}
