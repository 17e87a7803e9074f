/*
 * Maps GoodsDetailsModel objects to the GOODS_DETAILS_MODEL table by declaring its twenty-seven
 * columns, which EntityDao stores and reads by reflection.
 */
package com.telvivio.model_offline_check.dao;

import com.telvivio.model_offline_check.daomodel.GoodsDetailsModel;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "GOODS_DETAILS_MODEL", in the form greenDAO's generator gives it (columns bound by {@link EntityDao}). */
public class GoodsDetailsModelDao extends EntityDao<GoodsDetailsModel> {

    /**
     * Shared by createTable and dropTable so that both act on the same table.
     */
    public static final String TABLENAME = "GOODS_DETAILS_MODEL";

    /** Properties of entity GoodsDetailsModel; can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        /**
         * Ordinals 0 to 26 fix the column order and EntityDao's bind positions 1 to 27. Each name,
         * underscores included, must equal a declared field of GoodsDetailsModel, or building the
         * DAO throws IllegalStateException.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Goods_code = new Property(1, String.class, "goods_code", false, "GOODS_CODE");
        public final static Property Goods_name = new Property(2, String.class, "goods_name", false, "GOODS_NAME");
        public final static Property Bar_code = new Property(3, String.class, "bar_code", false, "BAR_CODE");
        public final static Property Goods_spec = new Property(4, String.class, "goods_spec", false, "GOODS_SPEC");
        public final static Property Base_unit = new Property(5, String.class, "base_unit", false, "BASE_UNIT");
        public final static Property Category_code = new Property(6, String.class, "category_code", false, "CATEGORY_CODE");
        public final static Property Category_name = new Property(7, String.class, "category_name", false, "CATEGORY_NAME");
        public final static Property Brand_code = new Property(8, String.class, "brand_code", false, "BRAND_CODE");
        public final static Property Brand_name = new Property(9, String.class, "brand_name", false, "BRAND_NAME");
        /**
         * The prices and the tax rate are String properties and so become TEXT columns. SQL
         * comparison and ordering on them is textual, so "100" sorts before "20".
         */
        public final static Property Sale_price = new Property(10, String.class, "sale_price", false, "SALE_PRICE");
        public final static Property Purch_price = new Property(11, String.class, "purch_price", false, "PURCH_PRICE");
        public final static Property Purch_tax_rate = new Property(12, String.class, "purch_tax_rate", false, "PURCH_TAX_RATE");
        public final static Property Sale_mod = new Property(13, String.class, "sale_mod", false, "SALE_MOD");
        public final static Property Skuid = new Property(14, String.class, "skuid", false, "SKUID");
        public final static Property PackRate = new Property(15, String.class, "packRate", false, "PACK_RATE");
        public final static Property Category_code1 = new Property(16, String.class, "category_code1", false, "CATEGORY_CODE1");
        public final static Property Attribute16 = new Property(17, String.class, "attribute16", false, "ATTRIBUTE16");
        /**
         * These flags are String properties stored as TEXT, unlike Isbind below, whose Integer
         * property makes an INTEGER column.
         */
        public final static Property Is_batch_num = new Property(18, String.class, "is_batch_num", false, "IS_BATCH_NUM");
        public final static Property Is_validity_code = new Property(19, String.class, "is_validity_code", false, "IS_VALIDITY_CODE");
        public final static Property Is_product_date = new Property(20, String.class, "is_product_date", false, "IS_PRODUCT_DATE");
        public final static Property Is_expirate_date = new Property(21, String.class, "is_expirate_date", false, "IS_EXPIRATE_DATE");
        public final static Property Is_decimal_control = new Property(22, String.class, "is_decimal_control", false, "IS_DECIMAL_CONTROL");
        public final static Property Store_type = new Property(23, String.class, "store_type", false, "STORE_TYPE");
        public final static Property Goods_no = new Property(24, String.class, "goods_no", false, "GOODS_NO");
        /**
         * Isbind is the only Integer property here. EntityDao binds it with bindLong and reads it
         * with getInt, and a NULL column gives null when the field is an Integer.
         */
        public final static Property Isbind = new Property(25, Integer.class, "isbind", false, "ISBIND");
        /**
         * If the entity's bindedGoods field holds a list or bean rather than a String, EntityDao
         * stores its JSON in this TEXT column and parses it back into the field's type on reading.
         */
        public final static Property BindedGoods = new Property(26, String.class, "bindedGoods", false, "BINDED_GOODS");
    }

    /**
     * Builds the DAO without a session. DaoSession uses the two-argument form and registers that
     * instance.
     */
    public GoodsDetailsModelDao(DaoConfig config) {
        super(config, GoodsDetailsModel.class);
    }

    public GoodsDetailsModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GoodsDetailsModel.class);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept as it is, even if its columns differ
        // from these properties.
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table along with all its rows. Without ifExists, a missing table makes
        // SQLite raise an error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
