package com.quarinex.component.util.cache

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import model.PosModel

/**
 * Rows are keyed by cacheKey alone, so one key under different file names or accounts shares a
 * single row.
 */
@Entity(tableName = "kv_cache")
data class AppKVDbEntity(

    @PrimaryKey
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
