package com.telvivio.model_offline_check.dao;

import com.telvivio.model_offline_check.daomodel.StocksLocModel;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "STOCKS_LOC_MODEL", in the form greenDAO's generator gives it (columns bound by {@link EntityDao}). */
public class StocksLocModelDao extends EntityDao<StocksLocModel> {

    public static final String TABLENAME = "STOCKS_LOC_MODEL";

    /** Properties of entity StocksLocModel; can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Goods_code = new Property(1, String.class, "goods_code", false, "GOODS_CODE");
        public final static Property Location_code = new Property(2, String.class, "location_code", false, "LOCATION_CODE");
        public final static Property Location_name = new Property(3, String.class, "location_name", false, "LOCATION_NAME");
        public final static Property Dept_code = new Property(4, String.class, "dept_code", false, "DEPT_CODE");
        public final static Property Amount = new Property(5, String.class, "amount", false, "AMOUNT");
        public final static Property Houcang_amount = new Property(6, String.class, "houcang_amount", false, "HOUCANG_AMOUNT");
    }

    public StocksLocModelDao(DaoConfig config) {
        super(config, StocksLocModel.class);
    }

    public StocksLocModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, StocksLocModel.class);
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
