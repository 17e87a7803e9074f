package com.telvivio.model_offline_check.dao;

import com.telvivio.model_offline_check.daomodel.LocationModel;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "LOCATION_MODEL", in the form greenDAO's generator gives it (columns bound by {@link EntityDao}). */
public class LocationModelDao extends EntityDao<LocationModel> {

    public static final String TABLENAME = "LOCATION_MODEL";

    /** Properties of entity LocationModel; can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Location_code = new Property(1, String.class, "location_code", false, "LOCATION_CODE");
        public final static Property Location_name = new Property(2, String.class, "location_name", false, "LOCATION_NAME");
        public final static Property Warehouse_code = new Property(3, String.class, "warehouse_code", false, "WAREHOUSE_CODE");
        public final static Property Dept_code = new Property(4, String.class, "dept_code", false, "DEPT_CODE");
    }

    public LocationModelDao(DaoConfig config) {
        super(config, LocationModel.class);
    }

    public LocationModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, LocationModel.class);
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
