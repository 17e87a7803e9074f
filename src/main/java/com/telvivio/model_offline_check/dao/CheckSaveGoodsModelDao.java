/*
 * Maps one saved counted-goods line to its table. The table has a Long primary key in _id, a
 * second Long column SAVE_ID, and twenty-three String columns for the item's codes, names, brand,
 * category, location, amount, prices, rates, stocks, entry time and batch data. Column definitions
 * live in Properties and are handed to EntityDao's createTable, and dropTable runs a quoted DROP
 * TABLE.
 */
package com.telvivio.model_offline_check.dao;

import com.telvivio.model_offline_check.daomodel.CheckSaveGoodsModel;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "CHECK_SAVE_GOODS_MODEL", in the form greenDAO's generator gives it (columns bound by {@link EntityDao}). */
public class CheckSaveGoodsModelDao extends EntityDao<CheckSaveGoodsModel> {

    public static final String TABLENAME = "CHECK_SAVE_GOODS_MODEL";

    /** Properties of entity CheckSaveGoodsModel; can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        /**
         * Ordinals run from 0 to 24 with no gaps and set the column order; Id is the only primary
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * SaveId is a boxed Long that is not part of the key, so it can be null; queries can
         * filter lines on it through this Property.
         */
        public final static Property SaveId = new Property(1, Long.class, "saveId", false, "SAVE_ID");
        public final static Property BarCode = new Property(2, String.class, "barCode", false, "BAR_CODE");
        public final static Property GoodsCode = new Property(3, String.class, "goodsCode", false, "GOODS_CODE");
        public final static Property GoodsName = new Property(4, String.class, "goodsName", false, "GOODS_NAME");
        public final static Property GoodsNo = new Property(5, String.class, "goodsNo", false, "GOODS_NO");
        public final static Property GoodsSpec = new Property(6, String.class, "goodsSpec", false, "GOODS_SPEC");
        public final static Property BasicUnit = new Property(7, String.class, "basicUnit", false, "BASIC_UNIT");
        public final static Property BrandCode = new Property(8, String.class, "brandCode", false, "BRAND_CODE");
        public final static Property BrandName = new Property(9, String.class, "brandName", false, "BRAND_NAME");
        public final static Property CategoryCode = new Property(10, String.class, "categoryCode", false, "CATEGORY_CODE");
        public final static Property CategoryName = new Property(11, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property LocationCode = new Property(12, String.class, "locationCode", false, "LOCATION_CODE");
        public final static Property LocationName = new Property(13, String.class, "locationName", false, "LOCATION_NAME");
        /**
         * Amount and the price, rate and stock columns below are Strings, so callers convert them
         * to numbers themselves.
         */
        public final static Property Amount = new Property(14, String.class, "amount", false, "AMOUNT");
        /**
         * A String flag, not a Boolean.
         */
        public final static Property IsDecimalControl = new Property(15, String.class, "isDecimalControl", false, "IS_DECIMAL_CONTROL");
        public final static Property SaleMod = new Property(16, String.class, "saleMod", false, "SALE_MOD");
        public final static Property SalePrice = new Property(17, String.class, "salePrice", false, "SALE_PRICE");
        public final static Property SkuId = new Property(18, String.class, "skuId", false, "SKU_ID");
        public final static Property TaxRate = new Property(19, String.class, "taxRate", false, "TAX_RATE");
        public final static Property UnitRate = new Property(20, String.class, "unitRate", false, "UNIT_RATE");
        public final static Property PurchPrice = new Property(21, String.class, "purchPrice", false, "PURCH_PRICE");
        public final static Property CommodityStocks = new Property(22, String.class, "commodityStocks", false, "COMMODITY_STOCKS");
        /**
         * The entry time is stored as a String.
         */
        public final static Property EntryTime = new Property(23, String.class, "entryTime", false, "ENTRY_TIME");
        /**
         * BatchGoods is the last column, at ordinal 24.
         */
        public final static Property BatchGoods = new Property(24, String.class, "batchGoods", false, "BATCH_GOODS");
    }

    public CheckSaveGoodsModelDao(DaoConfig config) {
        // The session-less constructor; the other one also passes a DaoSession.
        super(config, CheckSaveGoodsModel.class);
    }

    public CheckSaveGoodsModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, CheckSaveGoodsModel.class);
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
