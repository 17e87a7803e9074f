package com.telvivio.model_offline_check.dao;

import com.telvivio.model_offline_check.daomodel.BindedGoodsModel;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "BINDED_GOODS_MODEL", in the form greenDAO's generator gives it (columns bound by {@link EntityDao}). */
public class BindedGoodsModelDao extends EntityDao<BindedGoodsModel> {

    public static final String TABLENAME = "BINDED_GOODS_MODEL";

    /** Properties of entity BindedGoodsModel; can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Goodscode = new Property(1, String.class, "goodscode", false, "GOODSCODE");
        public final static Property Bindedgoodscode = new Property(2, String.class, "bindedgoodscode", false, "BINDEDGOODSCODE");
        public final static Property Bindedcounts = new Property(3, String.class, "bindedcounts", false, "BINDEDCOUNTS");
    }

    public BindedGoodsModelDao(DaoConfig config) {
        super(config, BindedGoodsModel.class);
    }

    public BindedGoodsModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, BindedGoodsModel.class);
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
