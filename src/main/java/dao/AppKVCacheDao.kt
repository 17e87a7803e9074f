/*
 * Declares the Room queries over the kv_cache table, which AppKVCacheDao_Impl carries out with the
 * same SQL. Every query matches on fileName. getValue, deleteValue and getEntities also match the
 * account. containsKey and updateValue do not, so they see or change rows of any account with that
 * key.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.quarinex.component.util.cache.AppKVDbEntity

/**
 * Queries of the key-value cache table `kv_cache` (AppKVCacheDb). Rows are keyed by cacheKey,
 * file name and account; lookups also match the file name and, where given, the account.
 */
@Dao
interface AppKVCacheDao {

    /**
     * Returns a row count rather than a boolean; any result above zero means the key exists under
     * this file name for at least one account.
     */
    @Query("SELECT COUNT(*) FROM kv_cache WHERE cacheFileName = :fileName AND cacheKey = :cacheKey")
    fun containsKey(fileName: String, cacheKey: String): Int

    /**
     * REPLACE means a row that conflicts on a unique constraint is overwritten instead of failing
     * the insert; the result is the SQLite row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertValue(entity: AppKVDbEntity): Long

    /**
     * Null both when no row matches and when the stored value is null.
     */
    @Query("SELECT cacheValue FROM kv_cache WHERE cacheFileName = :fileName AND cacheKey = :cacheKey AND cacheAccount = :cacheAccount")
    fun getValue(fileName: String, cacheKey: String, cacheAccount: String): String?

    @Query("UPDATE kv_cache SET cacheValue = :cacheValue WHERE cacheFileName = :fileName AND cacheKey = :cacheKey")
    fun updateValue(fileName: String, cacheKey: String, cacheValue: String): Int

    /**
     * Returns how many rows were removed, zero when nothing matched.
     */
    @Query("DELETE FROM kv_cache WHERE cacheFileName = :fileName AND cacheKey = :cacheKey AND cacheAccount = :cacheAccount")
    fun deleteValue(fileName: String, cacheKey: String, cacheAccount: String): Int

    /**
     * Returns the rows of every account under the file name.
     */
    @Query("SELECT * FROM kv_cache WHERE cacheFileName = :fileName")
    fun getAllEntities(fileName: String): MutableList<AppKVDbEntity>?

    @Query("SELECT * FROM kv_cache WHERE cacheFileName = :fileName AND cacheAccount = :cacheAccount")
    fun getEntities(fileName: String, cacheAccount: String): MutableList<AppKVDbEntity>?

    @Query("SELECT COUNT(*) FROM kv_cache")
    fun count(): Int
}
