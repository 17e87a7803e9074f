/*
 * Holds a single lazily built Room database for the key-value cache table, reached through get()
 * and then cacheDao().
 */
package com.quarinex.component.util.cache

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.quarinex.basic.app.UVBaseApplication
import dao.AppKVCacheDao

@Database(
    entities = [
        (AppKVDbEntity::class),
    ], version = 1
)
abstract class AppKVCacheDb : RoomDatabase() {

    abstract fun cacheDao(): AppKVCacheDao

    companion object {

        @Volatile
        private var instance: AppKVCacheDb? = null

        fun get(): AppKVCacheDb {
            // Double-checked locking: the volatile field lets later calls skip the lock, and the
            // second null check inside the lock stops two threads from each building a database.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase().also { instance = it }
            }
        }

        private fun buildDatabase(): AppKVCacheDb {
            val context = UVBaseApplication.getInstance().applicationContext
            return Room.databaseBuilder(context, AppKVCacheDb::class.java, "kv_cache.db")
                .enableMultiInstanceInvalidation().build()
        }
    }

}
