package com.telvivio.model_offline_check.dao;

import com.telvivio.model_offline_check.daomodel.WareHouseModel;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "WARE_HOUSE_MODEL", in the form greenDAO's generator gives it (columns bound by {@link EntityDao}). */
public class WareHouseModelDao extends EntityDao<WareHouseModel> {

    public static final String TABLENAME = "WARE_HOUSE_MODEL";

    /** Properties of entity WareHouseModel; can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Warehouse_code = new Property(1, String.class, "warehouse_code", false, "WAREHOUSE_CODE");
        public final static Property Warehouse_name = new Property(2, String.class, "warehouse_name", false, "WAREHOUSE_NAME");
        public final static Property Category_code = new Property(3, String.class, "category_code", false, "CATEGORY_CODE");
    }

    public WareHouseModelDao(DaoConfig config) {
        super(config, WareHouseModel.class);
    }

    public WareHouseModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, WareHouseModel.class);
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
