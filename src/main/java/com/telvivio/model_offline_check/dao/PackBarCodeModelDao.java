package com.telvivio.model_offline_check.dao;

import com.telvivio.model_offline_check.daomodel.PackBarCodeModel;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "PACK_BAR_CODE_MODEL", in the form greenDAO's generator gives it (columns bound by {@link EntityDao}). */
public class PackBarCodeModelDao extends EntityDao<PackBarCodeModel> {

    public static final String TABLENAME = "PACK_BAR_CODE_MODEL";

    /** Properties of entity PackBarCodeModel; can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Goods_code = new Property(1, String.class, "goods_code", false, "GOODS_CODE");
        public final static Property Bar_code = new Property(2, String.class, "bar_code", false, "BAR_CODE");
        public final static Property Pack_rate = new Property(3, String.class, "pack_rate", false, "PACK_RATE");
    }

    public PackBarCodeModelDao(DaoConfig config) {
        super(config, PackBarCodeModel.class);
    }

    public PackBarCodeModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, PackBarCodeModel.class);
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
