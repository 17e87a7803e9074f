package com.quarinex.component.util.cache

import com.google.gson.Gson

/**
 * Objects kept in the key-value cache as JSON (see [AppKVCache]); a value that no longer parses
 * reads as null.
 */
object CacheUtils {

    private val gson = Gson()

    @JvmStatic
    fun <T> read(fileName: String, key: String, clazz: Class<T>, bindAccount: Boolean): T? {
        val json = AppKVCache.get(fileName, key, bindAccount) ?: return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: RuntimeException) {
            null
        }
    }

    @JvmStatic
    fun write(fileName: String, key: String, value: Any?, bindAccount: Boolean): Boolean {
        if (value == null) {
            return AppKVCache.remove(fileName, key, bindAccount)
        }
        return AppKVCache.put(fileName, key, gson.toJson(value), bindAccount)
    }
}
