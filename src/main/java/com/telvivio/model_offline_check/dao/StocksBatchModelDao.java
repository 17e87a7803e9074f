/*
 * Maps the stock batch entity onto table STOCKS_BATCH_MODEL. The nested Properties class declares
 * its sixteen columns. Both constructors pass the entity class, and optionally a DaoSession, to
 * the shared EntityDao base. Table creation is handed to the base helper together with this
 * class's table name and Properties, while dropTable builds its own SQL.
 */
package com.telvivio.model_offline_check.dao;

import com.telvivio.model_offline_check.daomodel.StocksBatchModel;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "STOCKS_BATCH_MODEL", in the form greenDAO's generator gives it (columns bound by {@link EntityDao}). */
public class StocksBatchModelDao extends EntityDao<StocksBatchModel> {

    /**
     * createTable and dropTable both take the table name from this constant, so they always act on
     * the same table.
     */
    public static final String TABLENAME = "STOCKS_BATCH_MODEL";

    /** Properties of entity StocksBatchModel; can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        /**
         * Each greenDAO Property is (ordinal, Java type, entity field name, primary-key flag,
         * column name). Ordinals run from 0 to 15 in declaration order, and Id at ordinal 0 is the
         * only one flagged as primary key, stored in column _id as a nullable Long.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Goods_code = new Property(1, String.class, "goods_code", false, "GOODS_CODE");
        public final static Property Batch_num = new Property(2, String.class, "batch_num", false, "BATCH_NUM");
        public final static Property Vali_batch_num = new Property(3, String.class, "vali_batch_num", false, "VALI_BATCH_NUM");
        public final static Property Product_date = new Property(4, String.class, "product_date", false, "PRODUCT_DATE");
        public final static Property Expirate_date = new Property(5, String.class, "expirate_date", false, "EXPIRATE_DATE");
        public final static Property Validity_bar_code = new Property(6, String.class, "validity_bar_code", false, "VALIDITY_BAR_CODE");
        /**
         * Amount is held as a String, like the dates and times around it, so ordering on these
         * columns in SQL compares text: "10" sorts before "9".
         */
        public final static Property Amount = new Property(7, String.class, "amount", false, "AMOUNT");
        public final static Property Location_code = new Property(8, String.class, "location_code", false, "LOCATION_CODE");
        public final static Property Location_name = new Property(9, String.class, "location_name", false, "LOCATION_NAME");
        public final static Property Shelf_code = new Property(10, String.class, "shelf_code", false, "SHELF_CODE");
        public final static Property Dept_code = new Property(11, String.class, "dept_code", false, "DEPT_CODE");
        public final static Property Plan_billnum = new Property(12, String.class, "plan_billnum", false, "PLAN_BILLNUM");
        public final static Property Mtenant_id = new Property(13, String.class, "mtenant_id", false, "MTENANT_ID");
        public final static Property Create_time = new Property(14, String.class, "create_time", false, "CREATE_TIME");
        public final static Property Update_time = new Property(15, String.class, "update_time", false, "UPDATE_TIME");
    }

    public StocksBatchModelDao(DaoConfig config) {
        super(config, StocksBatchModel.class);
    }

    /**
     * Same as the one-argument form but also gives the base the session this DAO belongs to.
     */
    public StocksBatchModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, StocksBatchModel.class);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this runs DROP TABLE "STOCKS_BATCH_MODEL", which SQLite rejects with
        // an error if the table is absent. With true it adds IF EXISTS, so a missing table is a
        // no-op. The double quotes mark the name as an SQL identifier.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
