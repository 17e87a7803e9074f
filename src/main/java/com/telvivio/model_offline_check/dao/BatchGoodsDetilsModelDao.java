/*
 * Maps the batch goods detail entity to its table: a Long primary key in column _id and six String
 * columns. Table creation goes through EntityDao's createTable helper with the Properties class,
 * and dropping runs plain SQL here.
 */
package com.telvivio.model_offline_check.dao;

import com.telvivio.model_offline_check.daomodel.BatchGoodsDetilsModel;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "BATCH_GOODS_DETILS_MODEL", in the form greenDAO's generator gives it (columns bound by {@link EntityDao}). */
public class BatchGoodsDetilsModelDao extends EntityDao<BatchGoodsDetilsModel> {

    public static final String TABLENAME = "BATCH_GOODS_DETILS_MODEL";

    /** Properties of entity BatchGoodsDetilsModel; can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. Id is
         * the only key, stored as _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Goods_code = new Property(1, String.class, "goods_code", false, "GOODS_CODE");
        public final static Property Goods_name = new Property(2, String.class, "goods_name", false, "GOODS_NAME");
        /**
         * These is_ flags are Strings, not Booleans, so callers compare text values.
         */
        public final static Property Is_batch_num = new Property(3, String.class, "is_batch_num", false, "IS_BATCH_NUM");
        public final static Property Is_validity_code = new Property(4, String.class, "is_validity_code", false, "IS_VALIDITY_CODE");
        public final static Property Is_product_date = new Property(5, String.class, "is_product_date", false, "IS_PRODUCT_DATE");
        public final static Property Is_expirate_date = new Property(6, String.class, "is_expirate_date", false, "IS_EXPIRATE_DATE");
    }

    public BatchGoodsDetilsModelDao(DaoConfig config) {
        // The session-less constructor; the other one also passes a DaoSession.
        super(config, BatchGoodsDetilsModel.class);
    }

    public BatchGoodsDetilsModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, BatchGoodsDetilsModel.class);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The table name is quoted, and ifExists adds IF EXISTS so dropping a missing table is not
        // an error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
