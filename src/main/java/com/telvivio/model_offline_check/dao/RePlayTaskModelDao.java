/*
 * Maps RePlayTaskModel objects to the RE_PLAY_TASK_MODEL table by declaring its twenty-five
 * columns. EntityDao does the binding and reading.
 */
package com.telvivio.model_offline_check.dao;

import com.telvivio.model_offline_check.daomodel.RePlayTaskModel;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "RE_PLAY_TASK_MODEL", in the form greenDAO's generator gives it (columns bound by {@link EntityDao}). */
public class RePlayTaskModelDao extends EntityDao<RePlayTaskModel> {

    /**
     * Used by both createTable and dropTable, so the two always name the same table.
     */
    public static final String TABLENAME = "RE_PLAY_TASK_MODEL";

    /** Properties of entity RePlayTaskModel; can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        /**
         * Ordinal 0 must stay the Long Id. EntityDao reads the key from the field at ordinal 0 and
         * writes the inserted row id into it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GoodsCode = new Property(1, String.class, "goodsCode", false, "GOODS_CODE");
        public final static Property GoodsName = new Property(2, String.class, "goodsName", false, "GOODS_NAME");
        public final static Property BarCode = new Property(3, String.class, "barCode", false, "BAR_CODE");
        public final static Property GoodsSpec = new Property(4, String.class, "goodsSpec", false, "GOODS_SPEC");
        public final static Property BasicUnit = new Property(5, String.class, "basicUnit", false, "BASIC_UNIT");
        public final static Property LocationCode = new Property(6, String.class, "locationCode", false, "LOCATION_CODE");
        public final static Property LocationName = new Property(7, String.class, "locationName", false, "LOCATION_NAME");
        /**
         * Amount, StoreAmount and OriginalAmount are String properties and so become TEXT columns.
         * SQL comparison and ordering on them is textual, so "9" sorts after "10".
         */
        public final static Property Amount = new Property(8, String.class, "amount", false, "AMOUNT");
        public final static Property StoreAmount = new Property(9, String.class, "storeAmount", false, "STORE_AMOUNT");
        public final static Property OriginalAmount = new Property(10, String.class, "originalAmount", false, "ORIGINAL_AMOUNT");
        public final static Property TaskState = new Property(11, String.class, "taskState", false, "TASK_STATE");
        public final static Property OldTaskState = new Property(12, String.class, "oldTaskState", false, "OLD_TASK_STATE");
        public final static Property StateDescribe = new Property(13, String.class, "stateDescribe", false, "STATE_DESCRIBE");
        public final static Property GoodsShelf = new Property(14, String.class, "goodsShelf", false, "GOODS_SHELF");
        public final static Property IsDecimalControl = new Property(15, String.class, "isDecimalControl", false, "IS_DECIMAL_CONTROL");
        public final static Property IsBatchGood = new Property(16, String.class, "isBatchGood", false, "IS_BATCH_GOOD");
        public final static Property EntryTime = new Property(17, String.class, "entryTime", false, "ENTRY_TIME");
        public final static Property CategoryCode1 = new Property(18, String.class, "categoryCode1", false, "CATEGORY_CODE1");
        /**
         * The four Boolean properties become INTEGER columns holding 1 or 0. A NULL column leaves
         * a primitive boolean field unchanged and sets a Boolean field to null.
         */
        public final static Property IsMaster = new Property(19, Boolean.class, "isMaster", false, "IS_MASTER");
        public final static Property IsSelect = new Property(20, Boolean.class, "isSelect", false, "IS_SELECT");
        public final static Property IsNewAdd = new Property(21, Boolean.class, "isNewAdd", false, "IS_NEW_ADD");
        public final static Property IsNewAddExist = new Property(22, Boolean.class, "isNewAddExist", false, "IS_NEW_ADD_EXIST");
        /**
         * LocationArchivesList and BatchGoods are String properties. If the entity fields behind
         * them hold lists, EntityDao writes them as JSON text into these TEXT columns and parses
         * them back by the fields' generic types.
         */
        public final static Property LocationArchivesList = new Property(23, String.class, "locationArchivesList", false, "LOCATION_ARCHIVES_LIST");
        public final static Property BatchGoods = new Property(24, String.class, "batchGoods", false, "BATCH_GOODS");
    }

    /**
     * Builds the DAO without a session. DaoSession uses the constructor below and registers that
     * instance.
     */
    public RePlayTaskModelDao(DaoConfig config) {
        super(config, RePlayTaskModel.class);
    }

    public RePlayTaskModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, RePlayTaskModel.class);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // This yields "_id" as INTEGER PRIMARY KEY AUTOINCREMENT, the four Boolean columns as
        // INTEGER and the other twenty as TEXT.
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops the table along with all stored rows. With ifExists false, a missing table makes
        // SQLite raise an error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
