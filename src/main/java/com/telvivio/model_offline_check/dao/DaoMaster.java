/*
 * Ties the fourteen offline-check DAOs to one database at schema version 1. createAllTables and
 * dropAllTables call each DAO's createTable or dropTable in the same fixed order. The constructor
 * registers the same fourteen DAO classes, so their configs exist for every session, and
 * newSession builds a DaoSession over them with session identity scope by default. OpenHelper
 * creates all tables when a database is first created, and DevOpenHelper drops and recreates them
 * on an upgrade, losing stored rows.
 */
package com.telvivio.model_offline_check.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** Master of DAO (schema version 1) of the offline stock count, in the form greenDAO's generator gives it. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the open helper and to AbstractDaoMaster; raising it makes Android call
     * onUpgrade on existing databases.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists fails.
        DocumentDataModelDao.createTable(db, ifNotExists);
        CheckSaveModelDao.createTable(db, ifNotExists);
        CheckSaveGoodsModelDao.createTable(db, ifNotExists);
        RePlayTaskModelDao.createTable(db, ifNotExists);
        GoodsDetailsModelDao.createTable(db, ifNotExists);
        StocksBatchModelDao.createTable(db, ifNotExists);
        StocksLocModelDao.createTable(db, ifNotExists);
        ShelfModelDao.createTable(db, ifNotExists);
        PackBarCodeModelDao.createTable(db, ifNotExists);
        WareHouseModelDao.createTable(db, ifNotExists);
        LocationModelDao.createTable(db, ifNotExists);
        LocationGoodsModelDao.createTable(db, ifNotExists);
        BatchGoodsDetilsModelDao.createTable(db, ifNotExists);
        BindedGoodsModelDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // A new DAO must be added here, in createAllTables and in the constructor, or its table or
        // config is missing.
        DocumentDataModelDao.dropTable(db, ifExists);
        CheckSaveModelDao.dropTable(db, ifExists);
        CheckSaveGoodsModelDao.dropTable(db, ifExists);
        RePlayTaskModelDao.dropTable(db, ifExists);
        GoodsDetailsModelDao.dropTable(db, ifExists);
        StocksBatchModelDao.dropTable(db, ifExists);
        StocksLocModelDao.dropTable(db, ifExists);
        ShelfModelDao.dropTable(db, ifExists);
        PackBarCodeModelDao.dropTable(db, ifExists);
        WareHouseModelDao.dropTable(db, ifExists);
        LocationModelDao.dropTable(db, ifExists);
        LocationGoodsModelDao.dropTable(db, ifExists);
        BatchGoodsDetilsModelDao.dropTable(db, ifExists);
        BindedGoodsModelDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps a platform SQLiteDatabase in greenDAO's Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets a DaoConfig in daoConfigMap, which newSession passes to every
        // session.
        registerDaoClass(DocumentDataModelDao.class);
        registerDaoClass(CheckSaveModelDao.class);
        registerDaoClass(CheckSaveGoodsModelDao.class);
        registerDaoClass(RePlayTaskModelDao.class);
        registerDaoClass(GoodsDetailsModelDao.class);
        registerDaoClass(StocksBatchModelDao.class);
        registerDaoClass(StocksLocModelDao.class);
        registerDaoClass(ShelfModelDao.class);
        registerDaoClass(PackBarCodeModelDao.class);
        registerDaoClass(WareHouseModelDao.class);
        registerDaoClass(LocationModelDao.class);
        registerDaoClass(LocationGoodsModelDao.class);
        registerDaoClass(BatchGoodsDetilsModelDao.class);
        registerDaoClass(BindedGoodsModelDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With Session scope, entities loaded through one session are cached by key within that
        // session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because onCreate runs only for a newly created database.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drops every table with IF EXISTS and then recreates them, whatever the old and new
            // versions are.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
