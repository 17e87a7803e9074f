/*
 * Maps DocumentDataModel objects to the DOCUMENT_DATA_MODEL table through EntityDao's reflective
 * binding, so this class only states the table name, the column list and how the table is created
 * and dropped.
 */
package com.telvivio.model_offline_check.dao;

import com.telvivio.model_offline_check.daomodel.DocumentDataModel;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "DOCUMENT_DATA_MODEL", in the form greenDAO's generator gives it (columns bound by {@link EntityDao}). */
public class DocumentDataModelDao extends EntityDao<DocumentDataModel> {

    /**
     * Used by both createTable and dropTable, so the two always act on the same table.
     */
    public static final String TABLENAME = "DOCUMENT_DATA_MODEL";

    /** Properties of entity DocumentDataModel; can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        /**
         * The ordinal sets the column position, the bind index (ordinal plus one) and the slot in
         * EntityDao's field array, so ordinals must run from 0 without gaps. Each name must equal
         * a declared field of DocumentDataModel. Id at ordinal 0 becomes the "_id" INTEGER PRIMARY
         * KEY AUTOINCREMENT column that EntityDao treats as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserInfo = new Property(1, String.class, "userInfo", false, "USER_INFO");
        public final static Property DeptDetail = new Property(2, String.class, "deptDetail", false, "DEPT_DETAIL");
        public final static Property ReplayDeptDetail = new Property(3, String.class, "replayDeptDetail", false, "REPLAY_DEPT_DETAIL");
        public final static Property PlanDetail = new Property(4, String.class, "planDetail", false, "PLAN_DETAIL");
        public final static Property ReplayPlanDetail = new Property(5, String.class, "replayPlanDetail", false, "REPLAY_PLAN_DETAIL");
        /**
         * Counts and times are String properties and so become TEXT columns. SQL comparison and
         * ordering on them is textual, so for example "10" sorts before "9".
         */
        public final static Property DownLoadNum = new Property(6, String.class, "downLoadNum", false, "DOWN_LOAD_NUM");
        public final static Property DownLoadTime = new Property(7, String.class, "downLoadTime", false, "DOWN_LOAD_TIME");
        public final static Property UpLoadNum = new Property(8, String.class, "upLoadNum", false, "UP_LOAD_NUM");
        public final static Property UpLoadTime = new Property(9, String.class, "upLoadTime", false, "UP_LOAD_TIME");
        public final static Property ReDownLoadTime = new Property(10, String.class, "reDownLoadTime", false, "RE_DOWN_LOAD_TIME");
        public final static Property ReDownLoadNum = new Property(11, String.class, "reDownLoadNum", false, "RE_DOWN_LOAD_NUM");
        public final static Property ReUpLoadNum = new Property(12, String.class, "reUpLoadNum", false, "RE_UP_LOAD_NUM");
        public final static Property ReUpLoadTime = new Property(13, String.class, "reUpLoadTime", false, "RE_UP_LOAD_TIME");
        public final static Property ReplaySaveTime = new Property(14, String.class, "replaySaveTime", false, "REPLAY_SAVE_TIME");
    }

    /**
     * Builds the DAO without a session. DaoSession uses the two-argument constructor and registers
     * that instance instead.
     */
    public DocumentDataModelDao(DaoConfig config) {
        super(config, DocumentDataModel.class);
    }

    public DocumentDataModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, DocumentDataModel.class);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Column types follow the property types, so here _id is INTEGER and the other fourteen
        // columns are TEXT.
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table along with all its rows. With ifExists false, a missing table makes
        // SQLite raise an error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
