/*
 * Wraps the cache DAO so callers can pass nullable file names and accounts, mapping null to the
 * empty string that the entity's columns use as their default. Each call fetches the shared
 * database through AppKVCacheDb.get(). The builder does not allow main-thread queries, so these
 * calls belong off the main thread.
 */
package com.quarinex.component.util.cache

object KvCacheHelper {

    fun containsKey(fileName: String?, cacheKey: String?): Boolean {
        if (fileName.isNullOrBlank()) return false
        // A positive count from the DAO means the key is present, and a null key is looked up as
        // an empty one.
        return AppKVCacheDb.get().cacheDao().containsKey(fileName, cacheKey ?: "") > 0
    }

    fun insertValue(fileName: String?, key: String, cacheValue: String?, cacheAccount: String?): Boolean {
        if (key.isBlank()) return false
        val value = AppKVDbEntity(key, cacheValue, fileName ?: "", cacheAccount ?: "")
        return AppKVCacheDb.get().cacheDao().insertValue(value) > 0
    }

    fun getValue(fileName: String?, key: String, defaultValue: String? = null, cacheAccount: String?): String? {
        return AppKVCacheDb.get().cacheDao().getValue(fileName ?: "", key, cacheAccount ?: "") ?: defaultValue
    }

    fun updateValue(fileName: String?, key: String, cacheValue: String?): Boolean {
        return if (key.isBlank()) {
            false
        } else {
            // Unlike insertValue and deleteValue, this call passes no account to the DAO.
            AppKVCacheDb.get().cacheDao().updateValue(fileName ?: "", key, cacheValue ?: "") > 0
        }
    }

    fun deleteValue(fileName: String?, key: String, cacheAccount: String?): Boolean {
        return if (key.isBlank()) {
            false
        } else {
            AppKVCacheDb.get().cacheDao().deleteValue(fileName ?: "", key, cacheAccount ?: "") > 0
        }
    }

    fun getAllEntities(fileName: String?): MutableList<AppKVDbEntity>? {
        return AppKVCacheDb.get().cacheDao().getAllEntities(fileName ?: "")
    }

    fun getEntities(fileName: String?, cacheAccount: String?): MutableList<AppKVDbEntity>? {
        // Unlike getAllEntities, a blank or null file name returns null here instead of running a
        // query.
        return if (fileName.isNullOrBlank()) null else AppKVCacheDb.get().cacheDao().getEntities(fileName, cacheAccount ?: "")
    }

    fun count(): Int {
        return AppKVCacheDb.get().cacheDao().count()
    }

}
