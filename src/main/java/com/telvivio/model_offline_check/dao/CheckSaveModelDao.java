/*
 * Maps one saved stock-count header to its table. The table has a Long primary key in _id,
 * thirteen String columns for bill numbers, times, counter, creator, department, plan bill, shelf
 * and detail list, and one Boolean column, IS_SUBMIT. Creation goes through EntityDao's
 * createTable with the Properties class, and dropping runs a quoted DROP TABLE.
 */
package com.telvivio.model_offline_check.dao;

import com.telvivio.model_offline_check.daomodel.CheckSaveModel;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "CHECK_SAVE_MODEL", in the form greenDAO's generator gives it (columns bound by {@link EntityDao}). */
public class CheckSaveModelDao extends EntityDao<CheckSaveModel> {

    public static final String TABLENAME = "CHECK_SAVE_MODEL";

    /** Properties of entity CheckSaveModel; can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        /**
         * Ordinals 0 to 14 set the column order; Id is the only primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The leading underscore is kept in both the property name and the column name.
         */
        public final static Property _platform_num = new Property(1, String.class, "_platform_num", false, "_PLATFORM_NUM");
        public final static Property BillNumber = new Property(2, String.class, "billNumber", false, "BILL_NUMBER");
        public final static Property CheckCreateTime = new Property(3, String.class, "checkCreateTime", false, "CHECK_CREATE_TIME");
        public final static Property CheckGoodsNum = new Property(4, String.class, "checkGoodsNum", false, "CHECK_GOODS_NUM");
        public final static Property CountManCode = new Property(5, String.class, "countManCode", false, "COUNT_MAN_CODE");
        public final static Property CountManName = new Property(6, String.class, "countManName", false, "COUNT_MAN_NAME");
        public final static Property CreateUserId = new Property(7, String.class, "createUserId", false, "CREATE_USER_ID");
        public final static Property CreateUserName = new Property(8, String.class, "createUserName", false, "CREATE_USER_NAME");
        public final static Property DeptCode = new Property(9, String.class, "deptCode", false, "DEPT_CODE");
        public final static Property DeptName = new Property(10, String.class, "deptName", false, "DEPT_NAME");
        public final static Property PlanBillNum = new Property(11, String.class, "planBillNum", false, "PLAN_BILL_NUM");
        public final static Property GoodsShelf = new Property(12, String.class, "goodsShelf", false, "GOODS_SHELF");
        /**
         * The only Boolean column; being boxed, it can hold null as well as true and false.
         */
        public final static Property IsSubmit = new Property(13, Boolean.class, "isSubmit", false, "IS_SUBMIT");
        /**
         * The detail list is stored as a single String column.
         */
        public final static Property DetailList = new Property(14, String.class, "detailList", false, "DETAIL_LIST");
    }

    public CheckSaveModelDao(DaoConfig config) {
        // The session-less constructor; the other one also passes a DaoSession.
        super(config, CheckSaveModel.class);
    }

    public CheckSaveModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, CheckSaveModel.class);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so a missing table is not an error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
