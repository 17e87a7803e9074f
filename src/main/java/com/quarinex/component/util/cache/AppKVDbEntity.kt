package com.quarinex.component.util.cache

import androidx.room.ColumnInfo
import androidx.room.Entity
import model.PosModel

/**
 * Rows are keyed by cacheKey, file name and account, so one key under different file names or
 * accounts keeps a row for each.
 */
@Entity(tableName = "kv_cache", primaryKeys = ["cacheKey", "cacheFileName", "cacheAccount"])
data class AppKVDbEntity(

    @ColumnInfo(
        name = "cacheKey",
        defaultValue = ""
    )
    val cacheKey: String,

    @ColumnInfo(name = "cacheValue")
    val cacheValue: String?,

    @ColumnInfo(
        name = "cacheFileName",
        defaultValue = ""
    )
    val cacheFileName: String?,

    @ColumnInfo(
        name = "cacheAccount",
        defaultValue = ""
    )
    val cacheAccount: String?
) : PosModel
