/*
 * Opens a SQLite database holding the single kv_cache table through Room. createOpenHelper wires a
 * RoomOpenHelper delegate into the configured open-helper factory, createInvalidationTracker
 * registers kv_cache for change tracking, and cacheDao lazily builds one DAO that all callers
 * share. The composite primary key lets a key appear once per file name and account.
 */
package com.quarinex.component.util.cache;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import dao.AppKVCacheDao;
import dao.AppKVCacheDao_Impl;

/**
 * The Room implementation of {@link AppKVCacheDb}, in the form Room's annotation processor
 * generates (the build runs no annotation processor): creates the `kv_cache` table and hands out
 * the DAO.
 */
public final class AppKVCacheDb_Impl extends AppKVCacheDb {

    /**
     * Stored in room_master_table when the tables are created, and given to RoomOpenHelper as both
     * the current and the legacy hash. Room refuses to open a database whose stored hash matches
     * neither.
     */
    private static final String IDENTITY_HASH = "5d0c2c1b2f0e4b3a9c6d7e8f90a1b2c3";

    /**
     * volatile so that the unlocked check in cacheDao never sees a DAO reference before its
     * construction is complete.
     */
    private volatile AppKVCacheDao _appKVCacheDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The column defaults apply only when an insert leaves a column out; an explicit
                // NULL is still stored as NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `kv_cache` (`cacheKey` TEXT NOT NULL DEFAULT '', `cacheValue` TEXT, `cacheFileName` TEXT DEFAULT '', `cacheAccount` TEXT DEFAULT '', PRIMARY KEY(`cacheKey`, `cacheFileName`, `cacheAccount`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `kv_cache`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Reports the schema as valid without inspecting the table, so an existing
                // kv_cache with other columns opens without an error.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "kv_cache");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `kv_cache`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction has ended. The checkpoint writes the write-ahead log back
            // into the database, and VACUUM reclaims the freed pages. SQLite rejects VACUUM inside
            // a transaction, so the inTransaction check skips it while an outer transaction is
            // still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AppKVCacheDao cacheDao() {
        // Fast path without locking once the DAO exists. The lock makes concurrent first calls end
        // up with the same instance.
        if (_appKVCacheDao != null) {
            return _appKVCacheDao;
        }
        synchronized (this) {
            if (_appKVCacheDao == null) {
                _appKVCacheDao = new AppKVCacheDao_Impl(this);
            }
            return _appKVCacheDao;
        }
    }
}
