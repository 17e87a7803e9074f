package com.telvivio.model_offline_check.dao;

import com.telvivio.model_offline_check.daomodel.ShelfModel;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "SHELF_MODEL", in the form greenDAO's generator gives it (columns bound by {@link EntityDao}). */
public class ShelfModelDao extends EntityDao<ShelfModel> {

    public static final String TABLENAME = "SHELF_MODEL";

    /** Properties of entity ShelfModel; can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Shelf_code = new Property(1, String.class, "shelf_code", false, "SHELF_CODE");
        public final static Property Shelf_desc = new Property(2, String.class, "shelf_desc", false, "SHELF_DESC");
        public final static Property Category_code = new Property(3, String.class, "category_code", false, "CATEGORY_CODE");
    }

    public ShelfModelDao(DaoConfig config) {
        super(config, ShelfModel.class);
    }

    public ShelfModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, ShelfModel.class);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
