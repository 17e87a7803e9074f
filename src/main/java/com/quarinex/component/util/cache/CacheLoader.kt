/*
 * The work runs once per subscription, on the io scheduler. A cache hit is returned as is; a miss,
 * or useCache false, fetches the URL and writes the text back, updating an existing entry or
 * inserting a new one. A failed request reaches the subscriber as onError and leaves the cache
 * untouched.
 */
package com.quarinex.component.util.cache

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * 按 URL 读取内容：useCache 时先取本地 KV 缓存，否则（或未缓存）请求网络并写回缓存。
 */
object CacheLoader {

    private const val CACHE_FILE = "url_content_cache"

    private val client by lazy { OkHttpClient() }

    @JvmStatic
    fun load(context: Context, url: String, useCache: Boolean): Observable<String> {
        return Observable.fromCallable {
            val cached = if (useCache) KvCacheHelper.getValue(CACHE_FILE, url, null, null) else null
            cached ?: fetch(url).also { content ->
                if (KvCacheHelper.containsKey(CACHE_FILE, url)) {
                    KvCacheHelper.updateValue(CACHE_FILE, url, content)
                } else {
                    KvCacheHelper.insertValue(CACHE_FILE, url, content, null)
                }
            }
        }.subscribeOn(Schedulers.io())
    }

    private fun fetch(url: String): String {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            // A response without a body yields an empty string, which is then cached like any
            // other text.
            return response.body?.string().orEmpty()
        }
    }
}
